/*
 * Collects application-wide values in one place: mostly string keys named for settings, caches,
 * page arguments and event reporting, plus a page size, screen metrics, remote base addresses and
 * service credentials. Nearly all fields are static final; width, height, screenDensity and
 * T_BUGLY_APPID are plain statics that other code can reassign at run time. Final int and String
 * literals are inlined into the classes that use them, so changing one means recompiling those
 * classes too. Every string value in the class is distinct, so no two keys alias each other.
 */
package com.ixravo.remindauto.constants;

/**
 * 应用程序的常量类
 */
public class Constants {

    /**
     * Items per page; counting pages from zero, page 2 covers items 20 to 29.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * A different string from NIGHT_MODE below, so a value saved under one key is not seen under
     * the other.
     */
    public static final String ISNIGHT = "isNight";                                 //夜间模式

    public static final String IS_AGREE = "isAgree";                                //是否同意隐私协议

    /**
     * Not final and not set here, so it reads 0 until other code stores the screen size.
     */
    public static int width;                                                       //屏幕的宽
    public static int height;                                                      //屏幕的高
    /**
     * Defaults to 0.0f until assigned; dividing by it before then yields Infinity or NaN rather
     * than an exception, because this is float arithmetic.
     */
    public static float screenDensity;                                             //密度

    public static final String KEY_RINGTONE = "ring_tone";                          //系统默认铃声
    public static final String RINGTONE_PATH = "ring_tone_path";                    //提醒的铃声的路径

    /**
     * User-Agent text in name/version form; UAConfig_ below is a separate cache key, not an agent
     * value.
     */
    public static final String UAConfig = "wotingpingshu/1.1.8";                    //User-Agent
    public static final String UAConfig_ = "uaconfig_";                             //User-Agent 的缓存* key

    /**
     * A single dot; regex-based methods such as String.split treat an unquoted dot as any
     * character, so pass it through Pattern.quote there.
     */
    public static final String EXTENSION_SEPARATOR = ".";                           //切割的标志
    public static final String ALBUM_DETAIL = "qt_album_detail";                    //专辑说明
    public static final String ALBUM_TRACK = "qt_album_track";                      //专辑列表
    public static final String ACACHE_CLASSIFY = "acache_classify";                 //缓存数据

    /**
     * First-run keys are spread over IS_FIRST_IN, FIRST_IN_TIME and CONFIG_APP_FIRST, three
     * separate strings.
     */
    public static final String IS_FIRST_IN = "is_first_in";                         //是否是第一次进入应用

    public static final String CLICK_COUNT_APK = "click_apk";//统计点击APK情况
    public static final String CLICK_COUNT_CHENGYU = "click_chengyu";//统计点击成语查询情况

    public static final String BOOK_STATUS = "book_status_book_id";//图书更新操作记录

    public static final String UPDATA_LISTENER_PROGRESS = "updata_listener_progress";//更新收听进度
    public final static String UPDATA_COLLECT = "updata_collect";//更新收藏
    public final static String UPDATA_HISTORY = "updata_history";//更新历史

    public final static String BOOK_SEARCH_HISTORY = "book_search_history";//搜索历史

    public static final String NIGHT_MODE = "night_mode";//是否夜间模式

    public static final String FIRST_IN_TIME = "first_in_time";                 //保存第一次进入应用的时间
    /**
     * Download page addresses for three other apps, each choosing the app by a package name in its
     * query string.
     */
    public static final String LRTXS_Simple_download = "http://a.app.qq.com/o/simple.jsp?pkgname=com.yuntk.ibook";//落日听小说
    public static final String QBXS_Simple_download = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.yuntk.novel.all";//全本小说
    public static final String RMTS_Simple_download = "http://a.app.qq.com/o/simple.jsp?pkgname=com.yuntk.listener";//热门听书

    public static final String BROWSER_DIR = "twx_reminders";
    public static final String BOOK_ID = "near_book_id";

    //播放
    public static final String PLAY_MODE = "play_mode";
    //配置数据
    public static final String CONFIG_APP_FIRST = "config_app_first";

    //App名称
    public static final String APPLICATION_NAME = "twx_reminder";

    public final static String BOOK_DOWNLOAD_RECORD1 = "book_download_record1";//下载数据

    //请求触头条广告
    public static final String NATIVEREQUESTSUCCESS_TOUTIAO = "nativeRequestSuccess_toutiao";//请求信息流广告成功
    /**
     * Event keys for the first ad provider; the second group below follows the same naming, each
     * value spelling its constant's name in camel case plus a provider suffix.
     */
    public static final String NATIVEREQUEST_TOUTIAO = "nativeRequest_toutiao";//请求信息流广告
    public static final String NATIVEREQUESTERROR_TOUTIAO = "nativeRequestError_toutiao";//请求信息流广告失败
    public static final String NATIVEONRENDERFAIL_TOUTIAO = "nativeonRenderFail_toutiao";//信息流广告渲染失败
    public static final String NATIVESHOW_TOUTIAO = "nativeShow_toutiao";//信息流广告展示
    public static final String SPREADREQUESTSUCCESS_TOUTIAO = "spreadRequestSuccess_toutiao";
    public static final String SPREADREQUEST_TOUTIAO = "spreadRequest_toutiao";//请求开屏广告
    public static final String SPREADREQUESTERROR_TOUTIAO = "spreadRequestError_toutiao";//开屏失败
    /**
     * This group has a splash timeout key where the second group has a splash render-failure key,
     * so the two sets do not match one to one.
     */
    public static final String SPREADTIMEOUT_TOUTIAO = "spreadTimeOut_toutiao";//开屏广告超时
    public static final String SPREADSHOW_TOUTIAO = "spreadShow_toutiao";//开屏广告展示

    //请求广点通广告
    public static final String NATIVEREQUESTSUCCESS_GDT = "nativeRequestSuccess_gdt";//请求信息流广告成功
    public static final String NATIVEREQUEST_GDT = "nativeRequest_gdt";//请求信息流广告
    public static final String NATIVEREQUESTERROR_GDT = "nativeRequestError_gdt";//请求信息流广告失败
    public static final String NATIVEONRENDERFAIL_GDT = "nativeonRenderFail_gdt";//信息流广告渲染失败
    public static final String NATIVESHOW_GDT = "nativeShow_gdt";//信息流广告展示
    public static final String SPREADREQUESTSUCCESS_GDT = "spreadRequestSuccess_gdt";
    public static final String SPREADREQUEST_GDT = "spreadRequest_gdt";//请求开屏广告
    public static final String SPREADREQUESTERROR_GDT = "spreadRequestError_gdt";//开屏失败
    public static final String SPREADONRENDERFAIL_GDT = "spreadonRenderFail_gdt";//开屏广告渲染失败
    public static final String SPREADSHOW_GDT = "spreadShow_gdt";//开屏广告展示


    /**
     * Two base addresses for the same remote API, a staging host and a live host; nothing in this
     * class chooses between them.
     */
    public static final String QT_TEST_URL = "https://open.staging.qingting.fm";
    public static final String QT_URL = "https://api.open.qingting.fm";
    public static final String QT_CLIENTID = "YOUR_QT_CLIENT_ID";
    public static final String QT_CLIENTSECRET = "YOUR_QT_CLIENT_SECRET";

    //收入页面
    public static final String PLAY_PAGE_TITLE = "play_page_title";                 //传入标题
    public static final String PLAY_PAGE_CON = "play_page_con";
    public static final String PLAY_PAGE_PIC = "play_page_pic";
    public static final String PLAY_PAGE_BOOK_ID = "play_page_book_id";             //传入id
    public static final String PLAY_PAGE_EPISODES = "play_page_episodes";             //集数
    public static final String PLAY_PAGE_TYPE = "play_page_type";                   //书或者音乐
    public static final String PLAY_PAGE_TITLE_NAME = "play_page_title_name";       //书或者音乐中的单集名字
    public static final String PLAY_CLICK_POSITION = "play_click_position";       //点击单章节位置
    //bugly
    public static String T_BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    //APP意见反馈
    public static final String FEEDBACK_KEY = "YOUR_FEEDBACK_KEY";                   //FeedBack.Key
    /**
     * Unlike T_BUGLY_APPID just above, the feedback key and secret are final and cannot be
     * reassigned at run time.
     */
    public static final String FEEDBACK_SECRET = "YOUR_FEEDBACK_SECRET";//FeedBack.Secret

    //推送相关
    public static final String RECENT_TOP_OPEN = "recent_top_open";
    /**
     * These are keys only; the constants hold no on/off state themselves.
     */
    public static final String BJXH_OPEN = "bjxh_open";
    public static final String NOTIFY_OPEN = "notify_open";
    //欧气盒子
    public static final String REMINDER_TYPE = "reminder_type";
    public static final String REMINDER_ID = "reminder_id";
    public static final String COUNT_DOWN_LIST = "count_down_list";
    public static final String TEXT_COLOR = "text_color";
    public static final String TEXT_SIZE = "text_size";
    /**
     * Distinct from PLAY_CLICK_POSITION, so the two positions are stored and read separately.
     */
    public static final String PLAY_POSITION = "play_position";

}
