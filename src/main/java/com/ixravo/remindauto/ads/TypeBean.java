package com.ixravo.remindauto.ads;

import com.ixravo.audiorecorder.ads.KtStatusBean;

/**
 * One page's ad settings, as the server sends them inside AdPage and as AdsManager stores them
 * (a JSON string under the page name). The field names are the JSON keys. A kind of ad the
 * server leaves out stays null.
 */
public class TypeBean {

    KtStatusBean spread_screen;     //开屏广告

    KtStatusBean banner_screen;     //Banner广告

    KtStatusBean native_screen;     //原生广告

    KtStatusBean insert_screen;     //插屏广告

    KtStatusBean incentive_video;   //激励视频广告

    public KtStatusBean getSpread_screen() {
        return spread_screen;
    }

    public KtStatusBean getBanner_screen() {
        return banner_screen;
    }

    public KtStatusBean getNative_screen() {
        return native_screen;
    }

    public KtStatusBean getInsert_screen() {
        return insert_screen;
    }

    public KtStatusBean getIncentive_video() {
        return incentive_video;
    }
}
