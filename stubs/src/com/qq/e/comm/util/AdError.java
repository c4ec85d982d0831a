// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the error a failed load reports.
package com.qq.e.comm.util;

public class AdError {

    /** GDT's error code for a request that got no ad. */
    public static final int NO_FILL_CODE = 5004;
    public static final String NO_FILL_MSG = "no fill";

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
