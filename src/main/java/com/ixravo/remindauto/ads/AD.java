package com.ixravo.remindauto.ads;

/**
 *
 * 广告的TYPE 和广告的ORIGIN
 * Wrapper Class
 * Just for be less cumbersome.
 */
public abstract class AD {
    public enum AdType {
        SPLASH,
        BANNER,
        INSET,
        NATIVE,
        EXIT,
        SETTING
    }

    /**
     * Lowercase constants, so name() returns these exact strings, e.g. "gdt".
     */
    public enum AdOrigin {
        gdt,
        bd,
        google,
        toutiao
    }
}
