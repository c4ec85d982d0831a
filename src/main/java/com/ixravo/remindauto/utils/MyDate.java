/*
 * Gregorian date value. Out-of-range years fall back to 1981, a missing month or day defaults to
 * 1, and month and day are stored unchecked, so MyDate(2004, 13, 40) keeps 13 and 40. toString
 * gives the yyyymmdd form.
 */
package com.ixravo.remindauto.utils;

/**
 * 定义一个用于表示日期的类（公历）
 */
class MyDate {
    public int iYear;
    public int iMonth;
    public int iDay;

    /**
     * 构造函数，参数：年、月、日
     */
    public MyDate(int y, int m, int d) {
        iYear = checkYear(y);
        iMonth = m;
        iDay = d;
    }

    /**
     * 构造函数，参数：年、月
     */
    public MyDate(int y, int m) {
        iYear = checkYear(y);
        iMonth = m;
        iDay = 1;
    }

    /**
     * 构造函数，参数：年
     */
    public MyDate(int y) {
        iYear = checkYear(y);
        iMonth = 1;
        iDay = 1;
    }

    /**
     * 缺省构造函数
     */
    public MyDate() {
        iYear = 1981;
        iMonth = 1;
        iDay = 1;
    }

    /**
     * 将日期转化为indexed strings。比如说Date bd = new Date(2004, 3, 30);
     * bd.ToString()的值就是：20040330
     */
    @Override
    public String toString() {
        // The leading empty string makes the chain string concatenation rather than int addition;
        // values below 10 get a zero, e.g. 2004, 3, 5 gives "20040305".
        return ""
                + iYear
                + (iMonth <= 9 ? "0" + iMonth : iMonth)
                + (iDay <= 9 ? "0" + iDay : iDay);

    }

    /**
     * 判断一个日期与当前实例是否相等
     *
     * @param bd 要比较的日期
     * @return 相等（true）；不等（false）
     */
    public boolean equals(MyDate bd) {
        // This overloads equals(Object) rather than overriding it, so it is chosen only when the
        // argument's static type is MyDate; a null argument throws.
        return (bd.iDay == iDay && bd.iMonth == iMonth && bd.iYear == iYear);
    }

    /**
     * 静态函数，检查年份是否在合适的取值范围中
     *
     * @param y 年份
     * @return 正常的年份
     */
    private static int checkYear(int y) {
        // Both bounds are exclusive: 1902 to 2049 are kept, while 1901 or 2050 become 1981.
        if (y > 1901 && y < 2050)
            return y;
        else
            return 1981;
    }
}
