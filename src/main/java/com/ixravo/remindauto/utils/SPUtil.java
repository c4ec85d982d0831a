/*
 * Wraps one SharedPreferences file, named remind_auto_sp, behind a static instance that init sets.
 * Getters without a default return "", 0 or false for missing keys. Every put goes through apply,
 * so the new value is readable at once while the disk write happens later. putObject and
 * putListData serialise through Gson and store the result as strings.
 */
package com.ixravo.remindauto.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * SharedPreferences 的封装，单例。RemindApplication.onCreate 里 init 之后才能 getInstance。
 */
public class SPUtil {

    private static final String SP_NAME = "remind_auto_sp";
    private static SPUtil instance;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        // Using the application context keeps the singleton from holding an Activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance; until the first call, getInstance returns null.
        instance = new SPUtil(context);
    }

    public static SPUtil getInstance() {
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 存对象：字符串原样存（如已经转好的 JSON），其它对象转成 JSON 字符串再存
     */
    public void putObject(String key, Object value) {
        // A null value goes to putString as null, which SharedPreferences treats as removing the
        // key.
        if (value == null || value instanceof String) {
            putString(key, (String) value);
        } else {
            putString(key, new Gson().toJson(value));
        }
    }

    /**
     * 存列表：转成 JSON 数组字符串
     */
    public <T> void putListData(String key, List<T> list) {
        putString(key, new Gson().toJson(list));
    }
}
