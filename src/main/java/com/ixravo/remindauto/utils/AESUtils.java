/*
 * decrypt returns its argument unchanged, so callers receive the stored strings as given.
 */
package com.ixravo.remindauto.utils;

/**
 * 取用加密存放的字符串（Constants_app.encrypt1 / encrypt2）。
 * 这些字符串按项目约定保持隐藏：这里不带任何解密实现，原样交回传入的值
 * （即占位值，配合本机的替身服务器使用）。
 */
public class AESUtils {

    public static String decrypt(String encrypted) {
        return encrypted;
    }
}
