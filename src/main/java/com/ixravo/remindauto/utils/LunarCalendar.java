/*
 * Converts between Gregorian and lunar dates by counting days from a fixed base day. Both
 * directions first map a date to a day count since 1970-01-01 through epochDay or civilFromDays,
 * then walk lunar years and months whose lengths come from bit fields read through info. The
 * public int-array methods wrap the package-level versions that take Lunar and MyDate holders, and
 * nextSolar combines both directions. Every year lookup passes through info, so any year outside
 * the table throws IllegalArgumentException.
 */
package com.ixravo.remindauto.utils;

import java.util.Calendar;

/**
 * 公历与农历互转，支持 1900 年至 2100 年。
 * 以公历 1900-01-31（农历 1900 年正月初一）为起点，按每年的农历信息表推算。
 */
public class LunarCalendar {

    /** 农历信息表的第一年 */
    private static final int MIN_YEAR = 1900;
    /** 农历信息表的最后一年 */
    private static final int MAX_YEAR = 2100;

    /**
     * 1900-2100 每年的农历信息，每项 17 位：
     * 第 0-3 位：闰哪个月，0 表示不闰；
     * 第 4-15 位：从第 15 位（正月）到第 4 位（腊月），1 为大月 30 天，0 为小月 29 天；
     * 第 16 位：闰月为大月（30 天）时为 1，小月（29 天）时为 0。
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, //1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, //1910-1919
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, //1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, //1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, //1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, //1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, //1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, //1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, //1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, //1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, //2000-2009
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, //2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, //2020-2029
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, //2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, //2040-2049
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, //2050-2059
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, //2060-2069
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, //2070-2079
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, //2080-2089
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, //2090-2099
            0x0d520 //2100
    };

    /** 公历 1900-01-31 的日序号（自 1970-01-01 起的天数），即农历 1900 年正月初一 */
    private static final long BASE_DAY = epochDay(1900, 1, 31);

    /**
     * 农历某年闰哪个月，没有闰月返回 0
     */
    public static int leapMonth(int lunarYear) {
        // The low four bits hold the number of the leap month; info has already range-checked the
        // year.
        return info(lunarYear) & 0xf;
    }

    /**
     * 农历某年闰月的天数，没有闰月返回 0
     */
    private static int leapDays(int lunarYear) {
        if (leapMonth(lunarYear) == 0) {
            return 0;
        }
        return (info(lunarYear) & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * 农历某年某月（非闰月）的天数
     */
    private static int monthDays(int lunarYear, int month) {
        // Shifting 0x10000 right by month picks bit 16 - month: month 1 tests 0x8000 (bit 15),
        // month 12 tests 0x10 (bit 4).
        return (info(lunarYear) & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /**
     * 农历某年的总天数
     */
    private static int yearDays(int lunarYear) {
        // Sums twelve regular months plus any leap month; twelve 29-day months and no leap month
        // give 348 days.
        int sum = 0;
        for (int month = 1; month <= 12; month++) {
            sum += monthDays(lunarYear, month);
        }
        return sum + leapDays(lunarYear);
    }

    private static int info(int lunarYear) {
        if (lunarYear < MIN_YEAR || lunarYear > MAX_YEAR) {
            // Every table access goes through here, so a date past the table ends a year walk with
            // this exception and never reads beyond the array.
            throw new IllegalArgumentException("农历年份超出范围 " + MIN_YEAR + "-" + MAX_YEAR + ": " + lunarYear);
        }
        // Index 0 is 1900, so 2100 maps to index 200, the last of the 201 entries.
        return LUNAR_INFO[lunarYear - MIN_YEAR];
    }

    /**
     * 公历转农历
     *
     * @return {农历年, 农历月, 农历日, 是否闰月(1 是, 0 否)}
     */
    public static int[] solarToLunar(int year, int month, int day) {
        MyDate solar = new MyDate();
        solar.iYear = year;
        solar.iMonth = month;
        solar.iDay = day;
        Lunar lunar = solarToLunar(solar);
        return new int[]{lunar.lunarYear, lunar.lunarMonth, lunar.lunarDay, lunar.isleap ? 1 : 0};
    }

    /**
     * 农历转公历。isLeap 表示 lunarMonth 是闰月，只在 lunarMonth 正是该年闰月时才起作用；
     * 日子超过该月天数时取该月最后一天（如小月的腊月三十取腊月廿九）。
     *
     * @return {公历年, 公历月(1-12), 公历日}
     */
    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay, boolean isLeap) {
        Lunar lunar = new Lunar();
        lunar.lunarYear = lunarYear;
        lunar.lunarMonth = lunarMonth;
        lunar.lunarDay = lunarDay;
        lunar.isleap = isLeap;
        MyDate solar = lunarToSolar(lunar);
        return new int[]{solar.iYear, solar.iMonth, solar.iDay};
    }

    /**
     * 农历某月某日（普通月，不是闰月）下一次的公历日期：今天所在农历年的这一天还在前面就用它，否则用下一个农历年的。
     * todayCounts 为 true 时今天本身也算（生日当天显示祝福）。
     *
     * @return {公历年, 公历月(1-12), 公历日}
     */
    public static int[] nextSolar(int lunarMonth, int lunarDay, boolean todayCounts) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        // Only today's lunar year is used; the target month and day come from the arguments.
        int lunarYear = solarToLunar(year, month, day)[0];
        int[] solar = lunarToSolar(lunarYear, lunarMonth, lunarDay, false);
        // Dates become yyyymmdd integers so they compare in calendar order: 2024-03-05 becomes
        // 20240305.
        int date = solar[0] * 10000 + solar[1] * 100 + solar[2], today = year * 10000 + month * 100 + day;
        // If this lunar year's occurrence is already past, or is today while todayCounts is false,
        // the occurrence in the next lunar year is returned instead.
        return date > today || (todayCounts && date == today) ? solar : lunarToSolar(lunarYear + 1, lunarMonth, lunarDay, false);
    }

    static Lunar solarToLunar(MyDate solar) {
        // offset is the day count from the base lunar new year, so 1900-01-31 gives 0 and
        // 1900-02-01 gives 1.
        long offset = epochDay(solar.iYear, solar.iMonth, solar.iDay) - BASE_DAY;
        if (offset < 0) {
            throw new IllegalArgumentException("公历日期早于 1900-01-31: " + solar);
        }
        int year = MIN_YEAR;
        int days = yearDays(year);
        // Whole lunar years are subtracted until offset fits inside one; offset is then the
        // 0-based day within lunar year year.
        while (offset >= days) {
            offset -= days;
            year++;
            days = yearDays(year);
        }
        int leap = leapMonth(year);
        int month = 1;
        boolean isLeap = false;
        // Months are walked in calendar order, with the leap month slotted right after the regular
        // month of the same number; the loop ends because offset is already less than the year's
        // length.
        while (true) {
            int len = isLeap ? leapDays(year) : monthDays(year, month);
            if (offset < len) {
                break;
            }
            offset -= len;
            if (!isLeap && month == leap) {
                // 本月之后是闰月
                isLeap = true;
            } else {
                // After a leap month, or after any regular month that is not the leap one, the
                // month number advances.
                isLeap = false;
                month++;
            }
        }
        Lunar lunar = new Lunar();
        lunar.lunarYear = year;
        lunar.lunarMonth = month;
        // offset is 0-based within the month, hence the +1: offset 0 is day 1.
        lunar.lunarDay = (int) offset + 1;
        lunar.isleap = isLeap;
        return lunar;
    }

    static MyDate lunarToSolar(Lunar lunar) {
        int year = lunar.lunarYear;
        int month = lunar.lunarMonth;
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("农历月份超出范围 1-12: " + month);
        }
        // Called only for its range check, so an out-of-range year throws before any summing.
        info(year);
        long offset = 0;
        // Adds whole lunar years from 1900 up to the target year, one year per iteration.
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        // A leap request is used only when the year's leap month equals month; otherwise the
        // regular month is taken without any error.
        boolean isLeap = lunar.isleap && leap == month;
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            // A leap month before the target month adds its own days right after its regular
            // namesake.
            if (m == leap) {
                offset += leapDays(year);
            }
        }
        int length;
        if (isLeap) {
            // 闰月排在同名的正常月之后
            offset += monthDays(year, month);
            length = leapDays(year);
        } else {
            length = monthDays(year, month);
        }
        // Clamps the day into 1..length, so 0 or a negative day becomes the 1st and day 30 in a
        // 29-day month becomes the 29th.
        int day = Math.max(1, Math.min(lunar.lunarDay, length));
        offset += day - 1;
        // Adding BASE_DAY back gives a 1970-based day count, which civilFromDays turns into a
        // Gregorian date.
        long[] ymd = civilFromDays(BASE_DAY + offset);
        MyDate solar = new MyDate();
        solar.iYear = (int) ymd[0];
        solar.iMonth = (int) ymd[1];
        solar.iDay = (int) ymd[2];
        return solar;
    }

    /**
     * 公历日期距 1970-01-01 的天数（前推的格里历）
     */
    private static long epochDay(long year, long month, long day) {
        // January and February count as months 11 and 12 of the previous year, so a leap day falls
        // at the end of the shifted year.
        long y = month <= 2 ? year - 1 : year;
        // floorDiv keeps era correct for negative years; yoe is the year within a 400-year cycle,
        // 0 to 399.
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        long mp = (month + 9) % 12;
        // Day of the shifted year with March as month 0; (153 * mp + 2) / 5 is the number of days
        // before month mp.
        long doy = (153 * mp + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        // 1970-01-01 gives era 4, yoe 369, doy 306, doe 135080, and 4 * 146097 + 135080 - 719468 =
        // 0.
        return era * 146097 + doe - 719468;
    }

    /**
     * 由距 1970-01-01 的天数得到公历 {年, 月, 日}
     */
    private static long[] civilFromDays(long days) {
        // Moves the origin back by the same 719468 days that epochDay subtracts, reversing its
        // last step.
        long z = days + 719468;
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        // Removes the leap days counted every 4, 100 and 400 years within the 146097-day era
        // before dividing by 365.
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        long d = doy - (153 * mp + 2) / 5 + 1;
        // mp counts from March, so mp 10 and 11 are January and February, which belong to the next
        // civil year (y gets +1).
        long m = mp < 10 ? mp + 3 : mp - 9;
        long y = yoe + era * 400 + (m <= 2 ? 1 : 0);
        return new long[]{y, m, d};
    }
}
