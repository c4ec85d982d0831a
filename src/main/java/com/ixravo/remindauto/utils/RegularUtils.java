/*
 * Checks phone numbers and passwords against whole-string regex patterns; null input always
 * returns false.
 */
package com.ixravo.remindauto.utils;

import java.util.regex.Pattern;

/**
 * 手机号和密码的格式校验
 */
public class RegularUtils {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 密码：6-16 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean validatePhoneNumber(String phone) {
        // matches() requires the entire string to fit the pattern, so any extra character before
        // or after fails.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
