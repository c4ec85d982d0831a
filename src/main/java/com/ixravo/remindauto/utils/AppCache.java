/*
 * Eager singleton whose init must run before its context is used. init also hooks memory callbacks
 * that shrink Glide's memory cache.
 */
package com.ixravo.remindauto.utils;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;

/**
 * 应用级缓存：保存 Application 的 Context；系统内存紧张时释放 Glide 的内存缓存。
 */
public class AppCache {

    private static final AppCache INSTANCE = new AppCache();
    private Context context;

    private AppCache() {
    }

    public static AppCache get() {
        return INSTANCE;
    }

    public void init(Application application) {
        // The application context lives as long as the process, so holding it statically keeps no
        // Activity alive.
        context = application.getApplicationContext();
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Levels below TRIM_MEMORY_RUNNING_LOW, such as RUNNING_MODERATE, leave the cache
                // untouched.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    Glide.get(context).trimMemory(level);
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Glide.get(context).clearMemory();
            }
        });
    }
}
