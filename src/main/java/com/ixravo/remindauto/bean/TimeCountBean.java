/*
 * Holds one reminder's countdown row. Only timeStr and time change as the display refreshes; the
 * other six values are fixed at construction and only read. Being Serializable, it can travel in a
 * Bundle.
 */
package com.ixravo.remindauto.bean;

import java.io.Serializable;

/**
 * 一条提醒的倒计时：timeStr 起初是提醒的日期 "yyyy-MM-dd HH:mm:ss"，每秒刷新后是显示的倒计时文字；
 * time 是距目标的秒数（已过为负）。
 */
public class TimeCountBean implements Serializable {

    private String timeStr;
    /**
     * Seconds to the target, negative once the target has passed; for example, a target reached 90
     * seconds ago gives -90.
     */
    private long time;
    private String dayType;
    private String thingsType;
    private String lunarMonth;
    private String lunarDay;
    private String color;
    private String image;

    public TimeCountBean(String timeStr, long time, String dayType, String thingsType,
                         String lunarMonth, String lunarDay, String color, String image) {
        this.timeStr = timeStr;
        this.time = time;
        this.dayType = dayType;
        this.thingsType = thingsType;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.color = color;
        this.image = image;
    }

    public String getTimeStr() {
        return timeStr;
    }

    /**
     * Overwrites the starting date text, so after the first refresh the original date string is no
     * longer held by this object.
     */
    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDayType() {
        return dayType;
    }

    public String getThingsType() {
        return thingsType;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
