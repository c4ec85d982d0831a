/*
 * Counts the activities that are started and not yet stopped, to keep
 * RemindApplication.isForeground current. Each start raises the count and sets the flag true; each
 * stop lowers the count and sets the flag to whether any remain. Every resume also sets isShowAd
 * back to true. init registers a new instance, which keeps its own count.
 */
package com.ixravo.remindauto.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 程序生命周期监听：数已启动（onStart 未 onStop）的页面，有页面可见时
 * RemindApplication.isForeground 为 true，全部不可见时为 false。
 */
public class ForegroundObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * 回到前台时是否可以展示广告。离开应用去支付、相册、权限设置前置为 false，
     * 这一次回来不出广告；回到前台之后重新置为 true。
     */
    public static boolean isShowAd = true;

    private int startedCount = 0;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ForegroundObserver());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        RemindApplication.isForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的这一次已经过去，之后照常
        isShowAd = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A floor at zero, so a stop without a matching start cannot make the count negative.
        if (startedCount > 0) {
            startedCount--;
        }
        RemindApplication.isForeground = startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
