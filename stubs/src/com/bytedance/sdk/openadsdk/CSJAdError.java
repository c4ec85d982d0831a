// Stand-in for the Pangle (ByteDance CSJ) ad SDK, which the Maven registry does not serve:
// the error a failed splash load reports.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
