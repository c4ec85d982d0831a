// Stand-in for the Tencent GDT (YLH) ad SDK, which the Maven registry does not serve:
// the size asked for an express ad.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
        // no ad is ever laid out, so the size is not kept
    }
}
