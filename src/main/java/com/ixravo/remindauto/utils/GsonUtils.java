/*
 * Parses JSON into a given class through one Gson instance that every call shares.
 */
package com.ixravo.remindauto.utils;

import com.google.gson.Gson;

/**
 * JSON 解析。JSON 与类型不符时抛出 JsonSyntaxException，由调用处处理。
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
