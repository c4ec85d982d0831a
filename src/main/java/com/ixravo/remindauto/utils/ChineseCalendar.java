/*
 * Converts a solar date's year, month and day to a lunar date once, in the constructor, and then
 * formats the lunar month and day as Chinese text.
 */
package com.ixravo.remindauto.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 公历日期对应的农历文字，如 "腊月三十"、"正月初一"、"闰四月十五"。
 */
public class ChineseCalendar {

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final Lunar lunar;

    /**
     * @param date 公历日期（按本地时区取年月日）；为 null 时取今天
     */
    public ChineseCalendar(Date date) {
        // Only the date fields are used, so the time of day does not matter.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        MyDate solar = new MyDate();
        solar.iYear = calendar.get(Calendar.YEAR);
        solar.iMonth = calendar.get(Calendar.MONTH) + 1;
        solar.iDay = calendar.get(Calendar.DAY_OF_MONTH);
        lunar = LunarCalendar.solarToLunar(solar);
    }

    /**
     * 农历月日文字，闰月前加 "闰"
     */
    public String toRemindAutoString() {
        return (lunar.isleap ? "闰" : "") + MONTH_NAMES[lunar.lunarMonth - 1] + dayName(lunar.lunarDay);
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Other days split into tens and units: 15 gives 十 and 五, 23 gives 廿三, and 1 gives 初一.
        // Multiples of ten are handled above because day % 10 - 1 would be -1.
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
    }
}
