// Stand-in for the Pangle (ByteDance CSJ) ad SDK, which the Maven registry does not serve:
// an image of a native ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    boolean isValid();
}
