// Stand-in for the Pangle (ByteDance CSJ) ad SDK, which the Maven registry does not serve:
// the error a failed splash load reports.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
