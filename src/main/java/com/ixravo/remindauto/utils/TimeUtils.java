/*
 * Formats and parses dates with SimpleDateFormat, creating a new formatter on each call. Full
 * timestamps and date-only strings use the device's default time zone, except in
 * getDaysOfTowDiffDate, which parses in UTC.
 */
package com.ixravo.remindauto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期与字符串的转换
 */
public class TimeUtils {

    private static final String PATTERN_COMPLETE = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_DATE = "yyyy-MM-dd";

    /**
     * 毫秒时间转 "yyyy-MM-dd HH:mm:ss"（本地时间）
     */
    public static String dateToTimeComplete(long millis) {
        return new SimpleDateFormat(PATTERN_COMPLETE).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 Date，解析失败返回 null
     */
    public static Date StrToDate(String str) {
        try {
            return new SimpleDateFormat(PATTERN_COMPLETE).parse(str);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Date 转 "yyyy-MM-dd"，null 返回 ""
     */
    public static String DateToStr(Date date) {
        if (date == null) {
            return "";
        }
        // Only the date part is kept; the time of day is dropped.
        return new SimpleDateFormat(PATTERN_DATE).format(date);
    }

    /**
     * 两个日期相差的天数（endDate - startDate），只取两者开头的 "yyyy-MM-dd"。
     * 任一日期解析失败时返回 "0"。
     */
    public static String getDaysOfTowDiffDate(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_DATE);
        // 按 UTC 解析，两日期之差正好是整天数，不受夏令时影响
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long start = format.parse(startDate).getTime();
            long end = format.parse(endDate).getTime();
            // parse reads only the leading date, so "2024-03-10 08:00:00" against a start of
            // "2024-03-01" gives 9. The result is negative when endDate comes first.
            return String.valueOf((end - start) / (24 * 60 * 60 * 1000L));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
