/*
 * Plain holder for a lunar year, month, day and leap flag.
 */
package com.ixravo.remindauto.utils;

class Lunar {
    /** 农历年 */
    public int lunarYear;

    /** 农历中的月 */
    public int lunarMonth;

    /** 农历中的日 */
    public int lunarDay;

    /** 是否是农历闰年 */
    public boolean isleap;

}
