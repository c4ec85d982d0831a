package com.ixravo.remindauto.ads;

/**
 *
 * 上报广告状态
 */
 interface AdReportListener {

    //广告状态： showAD 展示广告  onClickAD(); 点击广告  onFailedAD(); 加载广告跳过,不请求  onNoAD() 广告加载失败 onClosedAD(); 广告关闭


    void onShowAD(String adProvider,String adType,String page);

    void onClickAD(String adProvider,String adType,String page);

    /**
     * Unlike the other callbacks, this one reports an int status code and an enum origin rather
     * than strings.
     */
    void onFailedAD(int statusCode, AD.AdOrigin origin);

    void onNoAD(String adProvider,String adType,String page);

    void onClosedAD();
}
