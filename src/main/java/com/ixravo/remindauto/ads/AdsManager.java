/*
 * Fetches the ad configuration through BaseOkhttp and copies a parsed response into SPUtil storage
 * and the ADConstants setters. getState starts the request with this object as its callback, so
 * the response comes back through onSuccess or onFailure. onSuccess stores each page section as a
 * JSON string under a fixed key, plus two booleans and the advertisement id block, then pushes the
 * individual ids into ADConstants. The class keeps no fields, so a call works only on the response
 * it is given.
 */
package com.ixravo.remindauto.ads;

import android.util.Log;

import com.ixravo.remindauto.base.BaseOkhttp;
import com.ixravo.remindauto.utils.SPUtil;
import com.google.gson.Gson;

import java.util.Map;

public class AdsManager implements BaseOkhttp.RequestCallback {
    /**
     * Expects "name", "channel" and "version" in params; missing entries are only visible in the
     * log line below, where they appear as the text null.
     */
    public void getState(Map<String, String> params) {
        BaseOkhttp.getInstance().getAdConfig(params, this);
        // Runs right after the request is handed off, so it logs what was sent, not whether it
        // succeeded.
        Log.e("广告请求参数", params.get("name") + "|" + params.get("channel") + "|" + params.get("version"));
    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        AdsConfig adsStatus;
        try {
            // A malformed body throws here and is caught below, and the method returns before
            // anything is stored.
            adsStatus = gson.fromJson(result, AdsConfig.class);
            // Gson returns null for an empty body, so this guard keeps the later getData chains
            // from running on nothing.
            if (adsStatus == null) {
                return;
            }
            LogUtils.e("AdsStatus请求成功" + result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Every write below walks getData() without null checks, so a missing section throws, is
        // caught at the end, and stops the remaining writes; keys already written keep their new
        // values while later ones keep older ones.
        try {
            //保存开屏语句广告字段
            SPUtil.getInstance().putBoolean("ad_splash_status", adsStatus.getData().getStart_page().getSpread_screen().getStatus());

            // Page sections are saved as JSON text, so whoever reads "start_page" and the other
            // page keys must parse them back with a matching type.
            SPUtil.getInstance().putString("start_page", gson.toJson(adsStatus.getData().getStart_page()));
            LogUtils.e("AdsManager----", "getStart_page===" + gson.toJson(adsStatus.getData().getStart_page()));
            SPUtil.getInstance().putString("home_page", gson.toJson(adsStatus.getData().getHome_page()));
            LogUtils.e("AdsManager----", "getHome_pagenew===" + gson.toJson(adsStatus.getData().getHome_page()));
            SPUtil.getInstance().putString("release_event_page", gson.toJson(adsStatus.getData().getRelease_event_page()));
            LogUtils.e("AdsManager----", "getRelease_event_page===" + gson.toJson(adsStatus.getData().getRelease_event_page()));
            SPUtil.getInstance().putString("exit_page", gson.toJson(adsStatus.getData().getExit_page()));
            LogUtils.e("AdsManager----", "getExit_page===" + gson.toJson(adsStatus.getData().getExit_page()));
            SPUtil.getInstance().putString("setting_page", gson.toJson(adsStatus.getData().getSetting_page()));
            LogUtils.e("AdsManager----", "getSetting_page===" + gson.toJson(adsStatus.getData().getSetting_page()));
            // If setting_page or its incentive_video is absent, the exception stops here, before
            // "ad_keys" and all ADConstants ids are set.
            SPUtil.getInstance().putBoolean("has_video", adsStatus.getData().getSetting_page().getIncentive_video().getStatus());
            LogUtils.e("AdsManager----", "getHas_Video===" + adsStatus.getData().getSetting_page().getIncentive_video().getStatus());

            // The whole advertisement block is stored under "ad_keys" before the individual ids
            // are copied out, so the stored copy and ADConstants can differ if a later getter
            // throws.
            SPUtil.getInstance().putObject("ad_keys", gson.toJson(adsStatus.getData().getAdvertisement()));
            // The first six setters take ids from the kTouTiao fields and the last six from the
            // kGDTMobSDK fields, each matched to a setter by ad slot.
            ADConstants.setToutiaoId(adsStatus.getData().getAdvertisement().getkTouTiaoAppKey());
            ADConstants.setToutiaoBannerId(adsStatus.getData().getAdvertisement().getkTouTiaoBannerKey());
            ADConstants.setToutiaoNative(adsStatus.getData().getAdvertisement().getkTouTiaoSeniorKey());
            ADConstants.setToutiaoInsertId(adsStatus.getData().getAdvertisement().getkTouTiaoChaPingKey());
            ADConstants.setToutiaoSplashId(adsStatus.getData().getAdvertisement().getkTouTiaoKaiPing());
            ADConstants.setToutiaoJili(adsStatus.getData().getAdvertisement().getkTouTiaoJiLiKey());
            ADConstants.setGdtAppKey(adsStatus.getData().getAdvertisement().getkGDTMobSDKAppKey());
            ADConstants.setGdtBannerId(adsStatus.getData().getAdvertisement().getkGDTMobSDKBannerKey());
            ADConstants.setGdtNativeId(adsStatus.getData().getAdvertisement().getkGDTMobSDKNativeKey());
            ADConstants.setGdtInsertId(adsStatus.getData().getAdvertisement().getkGDTMobSDKChaPingKey());
            ADConstants.setGdtSplashId(adsStatus.getData().getAdvertisement().getkGDTMobSDKKaiPingKey());
            ADConstants.setGdtJiliId(adsStatus.getData().getAdvertisement().getkGDTMobSDKJiLiKey());
            // These log lines only print ids already set above; removing them changes no stored
            // state.
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkTouTiaoAppKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkTouTiaoKaiPing()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkTouTiaoBannerKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkTouTiaoChaPingKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkTouTiaoJiLiKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkTouTiaoSeniorKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkGDTMobSDKAppKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkGDTMobSDKChaPingKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkGDTMobSDKKaiPingKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkGDTMobSDKBannerKey()));
            LogUtils.e("AdsManager----", "AD_KEYS===" + gson.toJson(adsStatus.getData().getAdvertisement().getkGDTMobSDKNativeKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String data, Exception e) {
        LogUtils.showLog("AdsManager 请求失败");
    }
}
