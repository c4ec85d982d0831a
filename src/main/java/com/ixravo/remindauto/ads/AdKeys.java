/*
 * Plain holder for two groups of six ad keys each, one read and one write method per field. The
 * fields have no initial values, so each getter returns null until its setter runs.
 */
package com.ixravo.remindauto.ads;

public class AdKeys {


    /**
     * The six Toutiao fields line up one for one with the six Toutiao id accessors in ADConstants.
     */
    String kTouTiaoAppKey;               //TouTiaoApp接口key

    String kTouTiaoKaiPing;            //TouTiao开屏广告key

    String kTouTiaoBannerKey;            //TouTiao标题广告key

    String kTouTiaoChaPingKey;            //TouTiao插屏广告key

    String kTouTiaoJiLiKey;            //TouTiao激励广告key

    String kTouTiaoSeniorKey;         //TouTiao原生广告key




    /**
     * The six Gdt fields line up the same way with the six Gdt accessors in ADConstants.
     */
    String kGDTMobSDKAppKey;           //GDTMobSDK接口key

    String kGDTMobSDKChaPingKey;       //广点通插屏广告key

    String kGDTMobSDKKaiPingKey;       //广点通开屏key

    String kGDTMobSDKBannerKey;        //广点通标题广告key

    String kGDTMobSDKNativeKey;        //广点通原生广告key

    String kGDTMobSDKJiLiKey;          //广点激励广告key


    /**
     * Getter and setter names keep the lower-case k prefix of their fields.
     */
    public String getkTouTiaoAppKey() {
        return kTouTiaoAppKey;
    }

    /**
     * Stores any value, null and "" included; unlike the ADConstants setters it skips nothing and
     * writes nothing to the store.
     */
    public void setkTouTiaoAppKey(String kTouTiaoAppKey) {
        this.kTouTiaoAppKey = kTouTiaoAppKey;
    }

    public String getkTouTiaoKaiPing() {
        return kTouTiaoKaiPing;
    }

    public void setkTouTiaoKaiPing(String kTouTiaoKaiPing) {
        this.kTouTiaoKaiPing = kTouTiaoKaiPing;
    }

    public String getkTouTiaoBannerKey() {
        return kTouTiaoBannerKey;
    }

    public void setkTouTiaoBannerKey(String kTouTiaoBannerKey) {
        this.kTouTiaoBannerKey = kTouTiaoBannerKey;
    }

    public String getkTouTiaoChaPingKey() {
        return kTouTiaoChaPingKey;
    }

    public void setkTouTiaoChaPingKey(String kTouTiaoChaPingKey) {
        this.kTouTiaoChaPingKey = kTouTiaoChaPingKey;
    }

    public String getkTouTiaoJiLiKey() {
        return kTouTiaoJiLiKey;
    }

    public void setkTouTiaoJiLiKey(String kTouTiaoJiLiKey) {
        this.kTouTiaoJiLiKey = kTouTiaoJiLiKey;
    }

    public String getkTouTiaoSeniorKey() {
        return kTouTiaoSeniorKey;
    }

    public void setkTouTiaoSeniorKey(String kTouTiaoSeniorKey) {
        this.kTouTiaoSeniorKey = kTouTiaoSeniorKey;
    }


    /**
     * The Gdt accessors start here and follow the same pattern as the Toutiao ones.
     */
    public String getkGDTMobSDKAppKey() {
        return kGDTMobSDKAppKey;
    }

    public void setkGDTMobSDKAppKey(String kGDTMobSDKAppKey) {
        this.kGDTMobSDKAppKey = kGDTMobSDKAppKey;
    }

    public String getkGDTMobSDKChaPingKey() {
        return kGDTMobSDKChaPingKey;
    }

    public void setkGDTMobSDKChaPingKey(String kGDTMobSDKChaPingKey) {
        this.kGDTMobSDKChaPingKey = kGDTMobSDKChaPingKey;
    }

    public String getkGDTMobSDKKaiPingKey() {
        return kGDTMobSDKKaiPingKey;
    }

    public void setkGDTMobSDKKaiPingKey(String kGDTMobSDKKaiPingKey) {
        this.kGDTMobSDKKaiPingKey = kGDTMobSDKKaiPingKey;
    }

    public String getkGDTMobSDKBannerKey() {
        return kGDTMobSDKBannerKey;
    }

    public void setkGDTMobSDKBannerKey(String kGDTMobSDKBannerKey) {
        this.kGDTMobSDKBannerKey = kGDTMobSDKBannerKey;
    }

    public String getkGDTMobSDKNativeKey() {
        return kGDTMobSDKNativeKey;
    }

    public void setkGDTMobSDKNativeKey(String kGDTMobSDKNativeKey) {
        this.kGDTMobSDKNativeKey = kGDTMobSDKNativeKey;
    }

    public String getkGDTMobSDKJiLiKey() {
        return kGDTMobSDKJiLiKey;
    }

    public void setkGDTMobSDKJiLiKey(String kGDTMobSDKJiLiKey) {
        this.kGDTMobSDKJiLiKey = kGDTMobSDKJiLiKey;
    }
}
