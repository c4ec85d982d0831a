// Stand-in for the Pangle (ByteDance CSJ) ad SDK, which the Maven registry does not serve:
// the manager that makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
