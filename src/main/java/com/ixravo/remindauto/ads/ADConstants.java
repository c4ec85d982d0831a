/*
 * Holds the string keys, page names and default ad unit values that the ad code shares. For each
 * ad id, the getter reads the SPUtil store under its own key with "" as the default and returns a
 * fixed default string when that read is empty. The matching setter ignores an empty argument;
 * otherwise it writes the value both to a public static field and to the store under the key the
 * getter reads. The getters never read those static fields, so they can disagree. The remaining
 * constants are store key names and page names, which AbsADParent joins to build per-page keys.
 */
package com.ixravo.remindauto.ads;

import com.ixravo.remindauto.utils.SPUtil;

/**
 *
 * 广告相关的参数的配置
 */
public class ADConstants {


    /**
     * Store key names for the app's background and load times, kept apart from the per-ad-type
     * keys further down.
     */
    public static final String AD_APP_BACKGROUND_TIME = "ad_app_background_time";
    public static final String AD_APP_LOAD_TIME = "ad_app_load_time";


    /**
     * Page names; AbsADParent puts the current page in front of a key, so mPage "home_page" with
     * AD_INSERT_LAST_SHOW gives the store key "home_pagead_insert_last_origin".
     */
    public static final String SETTING_PAGE = "setting_page";  //关于页

    public static final String START_PAGE = "start_page"; //开屏页
    public static final String HOME_PAGE = "home_page";  //首页
    public static final String LISTENING_PAGE = "listening_page"; // 标签页
    /**
     * Lower-case like its value; the string matches the release_event_page field in AdPage, as the
     * other page names match their AdPage fields.
     */
    public static final String release_event_page = "release_event_page";

    public static final String EXIT_PAGE = "exit_page";  //退出弹窗

    /**
     * Store holds "" or nothing under "ToutiaoId": the fixed default is returned; store holds
     * "abc": "abc" is returned.
     */
    public static String getToutiaoId() {
        String toutiaoId = SPUtil.getInstance().getString("ToutiaoId", "");
        if (toutiaoId.equals("")) {
            return "TOUTIAO_APP_ID_PLACEHOLDER";
        } else {
            return toutiaoId;
        }
    }

    /**
     * An empty argument changes neither the field nor the store; a null argument throws
     * NullPointerException from equals before anything is written.
     */
    public static void setToutiaoId(String ToutiaoId) {
        if (!ToutiaoId.equals("")) {
            ADConstants.TOUTIAO_ID = ToutiaoId;
            SPUtil.getInstance().putString("ToutiaoId", ToutiaoId);
        }
    }

    /**
     * The key read here must stay identical to the one setToutiaoSplashId writes, or a saved id
     * would never be read back.
     */
    public static String getToutiaoSplashId() {
        String toutiaoSplashId = SPUtil.getInstance().getString("ToutiaoSplashId", "");
        if (toutiaoSplashId.equals("")) {
            return "TOUTIAO_SPLASH_ID_PLACEHOLDER";
        } else {
            return toutiaoSplashId;
        }
    }

    /**
     * Writes the field first and then the store, so even a failing store write leaves the field
     * already changed.
     */
    public static void setToutiaoSplashId(String ToutiaoSplashId) {
        if (!ToutiaoSplashId.equals("")) {
            ADConstants.TOUTIAO_SPLASH_ID = ToutiaoSplashId;
            SPUtil.getInstance().putString("ToutiaoSplashId", ToutiaoSplashId);
        }
    }

    /**
     * Same empty-means-default rule as getToutiaoId, under "ToutiaoBannerId".
     */
    public static String getToutiaoBannerId() {
        String toutiaoBannerId = SPUtil.getInstance().getString("ToutiaoBannerId", "");
        if (toutiaoBannerId.equals("")) {
            return "TOUTIAO_BANNER_ID_PLACEHOLDER";
        } else {
            return toutiaoBannerId;
        }
    }

    public static void setToutiaoBannerId(String ToutiaoBannerId) {
        if (!ToutiaoBannerId.equals("")) {
            ADConstants.TOUTIAO_BANNER_ID = ToutiaoBannerId;
            SPUtil.getInstance().putString("ToutiaoBannerId", ToutiaoBannerId);
        }
    }

    /**
     * Each getter reads the store on every call; nothing is cached between calls.
     */
    public static String getToutiaoInsertId() {
        String toutiaoInsertId = SPUtil.getInstance().getString("ToutiaoInsertId", "");
        if (toutiaoInsertId.equals("")) {
            return "TOUTIAO_INSERT_ID_PLACEHOLDER";
        } else {
            return toutiaoInsertId;
        }
    }

    public static void setToutiaoInsertId(String ToutiaoInsertId) {
        if (!ToutiaoInsertId.equals("")) {
            ADConstants.TOUTIAO_INSERT_ID = ToutiaoInsertId;
            SPUtil.getInstance().putString("ToutiaoInsertId", ToutiaoInsertId);
        }
    }

    /**
     * The method and key drop the Id suffix the other getters use; callers must use
     * "ToutiaoNative" exactly.
     */
    public static String getToutiaoNative() {
        String toutiaoNative = SPUtil.getInstance().getString("ToutiaoNative", "");
        if (toutiaoNative.equals("")) {
            return "TOUTIAO_NATIVE_ID_PLACEHOLDER";
        } else {
            return toutiaoNative;
        }
    }

    public static void setToutiaoNative(String ToutiaoNative) {
        if (!ToutiaoNative.equals("")) {
            ADConstants.TOUTIAO_NATIVE = ToutiaoNative;
            SPUtil.getInstance().putString("ToutiaoNative", ToutiaoNative);
        }
    }

    /**
     * Reads "ToutiaoJili" but falls back to the REWARD-named default string; the key and the
     * fallback keep their names as they stand.
     */
    public static String getToutiaoJili() {
        String toutiaoJili = SPUtil.getInstance().getString("ToutiaoJili", "");
        if (toutiaoJili.equals("")) {
            return "TOUTIAO_REWARD_ID_PLACEHOLDER";
        } else {
            return toutiaoJili;
        }
    }

    public static void setToutiaoJili(String ToutiaoJili) {
        if (!ToutiaoJili.equals("")) {
            ADConstants.TOUTIAO_JILI = ToutiaoJili;
            SPUtil.getInstance().putString("ToutiaoJili", ToutiaoJili);
        }
    }


    /**
     * The Gdt group follows the same rule: read the store, and if it gives "" return the fixed
     * default.
     */
    public static String getGdtAppKey() {
        String gdtAppKey = SPUtil.getInstance().getString("GdtAppKey", "");
        if (gdtAppKey.equals("")) {
            return "GDT_APP_KEY_PLACEHOLDER";
        } else {
            return gdtAppKey;
        }
    }

    /**
     * Updates GDT_APP_KEY as well as the store; getGdtAppKey reads only the store.
     */
    public static void setGdtAppKey(String gdtAppKey) {
        if (!gdtAppKey.equals("")) {
            ADConstants.GDT_APP_KEY = gdtAppKey;
            SPUtil.getInstance().putString("GdtAppKey", gdtAppKey);
        }
    }


    /**
     * Same pattern under "GdtInsertId".
     */
    public static String getGdtInsertId() {
        String gdtInsertId = SPUtil.getInstance().getString("GdtInsertId", "");
        if (gdtInsertId.equals("")) {
            return "GDT_INSERT_ID_PLACEHOLDER";
        } else {
            return gdtInsertId;
        }
    }

    public static void setGdtInsertId(String gdtInsertId) {
        if (!gdtInsertId.equals("")) {
            ADConstants.GDT_INSERT_ID = gdtInsertId;
            SPUtil.getInstance().putString("GdtInsertId", gdtInsertId);
        }
    }


    public static String getGdtSplashId() {
        String gdtSplashId = SPUtil.getInstance().getString("GdtSplashId", "");
        if (gdtSplashId.equals("")) {
            return "GDT_SPLASH_ID_PLACEHOLDER";
        } else {
            return gdtSplashId;
        }
    }

    public static void setGdtSplashId(String gdtSplashId) {
        if (!gdtSplashId.equals("")) {
            ADConstants.GDT_SPLASH_ID = gdtSplashId;
            SPUtil.getInstance().putString("GdtSplashId", gdtSplashId);
        }
    }

    public static String getGdtBannerId() {
        String gdtBannerId = SPUtil.getInstance().getString("GdtBannerId", "");
        if (gdtBannerId.equals("")) {
            return "GDT_BANNER_ID_PLACEHOLDER";
        } else {
            return gdtBannerId;
        }
    }

    public static void setGdtBannerId(String gdtBannerId) {
        if (!gdtBannerId.equals("")) {
            ADConstants.GDT_BANNER_ID = gdtBannerId;
            SPUtil.getInstance().putString("GdtBannerId", gdtBannerId);
        }
    }


    public static String getGdtNativeId() {
        String gdtNativeId = SPUtil.getInstance().getString("GdtNativeId", "");
        if (gdtNativeId.equals("")) {
            return "GDT_NATIVE_ID_PLACEHOLDER";
        } else {
            return gdtNativeId;
        }
    }

    public static void setGdtNativeId(String gdtNativeId) {
        if (!gdtNativeId.equals("")) {
            ADConstants.GDT_NATIVE_ID = gdtNativeId;
            SPUtil.getInstance().putString("GdtNativeId", gdtNativeId);
        }
    }


    public static String getGdtJiliId() {
        String gdtJiliId = SPUtil.getInstance().getString("GdtJiliId", "");
        if (gdtJiliId.equals("")) {
            return "GDT_REWARD_ID_PLACEHOLDER";
        } else {
            return gdtJiliId;
        }
    }

    public static void setGdtJiliId(String gdtJiliId) {
        if (!gdtJiliId.equals("")) {
            ADConstants.GDT_JILI_ID = gdtJiliId;
            SPUtil.getInstance().putString("GdtJiliId", gdtJiliId);
        }
    }


    /**
     * These fields start at the same strings the getters return for an empty store, so the two
     * agree until a setter runs. An id saved in an earlier run shows up in its getter, while the
     * field here keeps its initial string until a setter is called again.
     */
    public static String TOUTIAO_ID = "TOUTIAO_APP_ID_PLACEHOLDER";
    public static String TOUTIAO_SPLASH_ID = "TOUTIAO_SPLASH_ID_PLACEHOLDER";
    public static String TOUTIAO_BANNER_ID = "TOUTIAO_BANNER_ID_PLACEHOLDER";
    public static String TOUTIAO_INSERT_ID = "TOUTIAO_INSERT_ID_PLACEHOLDER";
    public static String TOUTIAO_NATIVE = "TOUTIAO_NATIVE_ID_PLACEHOLDER";
    public static String TOUTIAO_JILI = "TOUTIAO_REWARD_ID_PLACEHOLDER";

    public static String GDT_APP_KEY = "GDT_APP_KEY_PLACEHOLDER";
    public static String GDT_INSERT_ID = "GDT_INSERT_ID_PLACEHOLDER";
    public static String GDT_SPLASH_ID = "GDT_SPLASH_ID_PLACEHOLDER";
    public static String GDT_BANNER_ID = "GDT_BANNER_ID_PLACEHOLDER";
    public static String GDT_NATIVE_ID = "GDT_NATIVE_ID_PLACEHOLDER";
    public static String GDT_JILI_ID = "GDT_REWARD_ID_PLACEHOLDER";

    /**
     * Keys for list positions one to four on the home page.
     */
    public static final String HOME_PAGE_LIST1 = "home_page_list1";  // 列表 位置1
    public static final String HOME_PAGE_LIST2 = "home_page_list2";  // 列表 位置2
    public static final String HOME_PAGE_LIST3 = "home_page_list3";  // 列表 位置3
    public static final String HOME_PAGE_LIST4 = "home_page_list4";  // 列表 位置4

    /**
     * Store keys for the ad key set and the VIP flag.
     */
    public static final String AD_KEYS = "ad_keys";
    public static final String AD_VIP = "ad_vip";


    public static final String AD_SPLASH_STATUS = "ad_splash_status"; // 开屏类型

    public static final String CLICK_COUNT_CHENGYU = "click_chengyu";  //成語計數
    public static final String CLICK_COUNT_APK = "click_apk";


    public static final String AD_BANNER_NEVER_SHOW = "ad_banner_never_show"; // Banner 永不展示标签
    /**
     * Unlike the other keys, its value is upper case; store keys are case-sensitive, so it must be
     * used exactly as written.
     */
    public static final String AD_BANNER_LAST_CHANGE = "AD_BANNER_LAST_CHANGE"; // Banner 下次展示标签
    public static final String AD_BANNER_IS_TIMER = "ad_banner_is_timer"; // Banner 是否轮播 标签
    public static final String AD_SPREAD_PERIOD = "ad_spread_period"; //广告展示时间间隔 标签

    public static final String HAS_VIDEO = "has_video"; //有没有视频广告 标签
    public static final String TAG_VIDEO = "tag_video";  //视频广告是第几个？ 标签


    /**
     * AbsADParent.saveVideoShowTime writes a timestamp under AD_VIDEO_LAST_SHOW, plus the count
     * and maximum below, with no page prefix, so every page shares them.
     */
    public static final String AD_VIDEO_SHOW_PERIOD = "ad_video_change_period"; //视频广告   标签
    public static final String AD_VIDEO_LAST_SHOW = "ad_video_last_origin"; //'最近一次展示视频广告的时间' - 标签
    public static final String AD_VIDEO_STATUS = "ad_video_status"; //视频广告 开关 标签
    public static final String AD_VIDEO_SHOW_TIMES = "ad_video_times"; // 最高每天展示几次 视频广告 标签
    public static final String AD_VIDEO_SHOW_COUNT = "ad_video_count"; // 现在记录到几次视频广告展示 视频广告 标签


    public static final String AD_INSERT_STATUS = "ad_insert_status";   //插屏广告 开关 标签
    /**
     * Used only as a suffix after the page name, so every page keeps its own last-show time.
     */
    public static final String AD_INSERT_LAST_SHOW = "ad_insert_last_origin";//插屏广告   最近一次展示插屏广告的时间 标签
    public static final String AD_INSERT_SHOW_PERIOD = "ad_insert_change_period";//弹窗广告  更换频率：标签


    public static final String AD_NATIVE_STATUS = "ad_native_status";    //原生广告 开关 标签
    /**
     * Native keys follow the same status, last-show and period layout as the insert keys above.
     */
    public static final String AD_NATIVE_LAST_SHOW = "ad_native_last_origin";  //最近一次展示广告的时间
    public static final String AD_NATIVE_SHOW_PERIOD = "ad_native_change_period";//原生广告  标签








    /**
     * Final values, so unlike the Toutiao and Gdt ids they cannot be replaced at run time through
     * the store.
     */
    public static final String AD_GOOGLE_APPID = "ca-app-pub-0000000000000000~0000000000";
    public static final String AD_GOOGLE_INSERT = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_GOOGLE_BANNER = "ca-app-pub-0000000000000000/0000000000";


    /**
     * Two final endpoint strings; each ends in a different path.
     */
    public static final String YTK_ADCONFIG = "http://203.0.113.10:8080/ytkapplicaton/anDaoShuRi";
    public static final String YTK_ADCONFIG_VIVO = "http://203.0.113.10:8080/ytkapplicaton/anDaoShuRiVivo";

}
