/*
 * Application subclass that sets itself up when the process starts: it records itself in two
 * static fields, creates a main-thread handler, and initialises preferences, the countdown
 * callback, analytics, lifecycle observation, the cache and file directories. Alarm-popup and
 * wallpaper-countdown state is kept in public static fields, so every component in the process
 * shares one copy. setmSelectReminder and setWallData fill those fields before the popup reads
 * them through the getters.
 */
package com.ixravo.remindauto.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.callback.CountDownCallbackImp;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.file.FileAccessor;
import com.ixravo.remindauto.utils.AppCache;
import com.ixravo.remindauto.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class RemindApplication extends Application {

    /**
     * Assigned in onCreate, which runs after attachBaseContext, so it is still null while
     * attachBaseContext runs.
     */
    public static RemindApplication sInstance;
    public static RemindApplication getsInstance() {
        return sInstance;
    }

    /**
     * Bound to the main looper, so tasks posted to it from any thread run on the UI thread.
     */
    public static Handler handler;
    public static boolean isFirstInApp = true;      //是不是第一次进入应用
    /**
     * Written only by setmSelectReminder and stays null until that call.
     */
    private static ReminderDatabase mReminderDatabase = null;       //数据库
    public static int mSelectReminderId = 0;                       //当前选择的闹钟ID
    public static Bitmap mWallpaperBitmap;         // 壁纸
    public static CountDownCallbackImp mCountDownCallbacks; // 闹钟弹出框增加壁纸倒计时 显示倒计时结束方法
    public static boolean isForeground = false; // 程序是否在前台
    public static Reminder mSelectReminder;     // 选择的闹钟   倒计时时
    public static String mWalltitle;            // 壁纸名    倒计时时
    public static String mDateTime;             // 到点时间    倒计时时
    public static long mCountTime;              // 倒计时开始时间   倒计时时
    public static boolean isFromStart = true;    // 是不是从开机走过来的
    public static boolean isWallPaperShow;   //判断通知栏点击还是壁纸点击发开闹弹窗
    public static String leftVideoTimeStr; //看视频获取清理缓存剩余时间   停止播放时间
    public static boolean isHandle; //是否显示敲门结果截屏

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before MultiDex.install and before onCreate, so getInstance and getApplication
        // already return this object during early startup.
        instance = this;
        MultiDex.install(this);
    }

    private static RemindApplication instance;

    public static RemindApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;

        handler = new Handler(Looper.getMainLooper());
        SPUtil.init(this);
        initCountDownCallbackInstance();
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        //程序生命周期监听
        ForegroundObserver.init(this);
        //优化流
        AppCache.get().init(this);
        //初始化文件目录
        FileAccessor.initFileAccess();

        // getApplication here is the static accessor returning instance, and the channel is read
        // from the UMENG_CHANNEL manifest meta-data.
        UMConfigure.preInit(this.getApplication(), "YOUR_UMENG_APPKEY", PackageUtils.getAppMetaData(this,"UMENG_CHANNEL"));
    }

    //单例返回RemindApplication实例
    public static RemindApplication getApplication() {
        return instance;
    }

    /*
            闹钟弹框和壁纸的初始化
         */
    public static void setmSelectReminder(int id, ReminderDatabase database,Bitmap bitmap) {
        mSelectReminderId = id;
        mReminderDatabase = database;

        // Stores the result of Bitmap.createBitmap rather than the caller's reference; a null
        // bitmap fails here.
        mWallpaperBitmap = Bitmap.createBitmap(bitmap);

    }

    /**
     * 闹钟弹框删除闹钟需要
     */
    public static ReminderDatabase getmReminderDatabase() {
        return mReminderDatabase;
    }
    /**
     * 选择的闹钟
     */
    public static int getSelectReminderId() {
        return mSelectReminderId;
    }


    public  void initCountDownCallbackInstance() {
        mCountDownCallbacks = CountDownCallbackImp.getInstance();
    }

    public float getScreenHeight(){
        // heightPixels is an int widened to float, taken from the base context's display metrics.
        return getBaseContext().getResources().getDisplayMetrics().heightPixels;
    }
    public float getScreenWidth(){
        return getBaseContext().getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 倒计时 存在内存中
     */
    public static void setWallData(String title, long time, String date) {
        mWalltitle = title;
        mCountTime = time;
        mDateTime = date;
    }

    /**
     * 是否加载广告标志
     */
    private boolean haveAD = true;
    /**
     * Only writes the flag, which starts as true.
     */
    public void setHaveAD(boolean have) {
        haveAD = have;
    }


}
