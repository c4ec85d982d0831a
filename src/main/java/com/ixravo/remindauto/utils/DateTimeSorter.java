/*
 * Immutable pair of a list position and a date-time string; it defines no ordering itself, so
 * callers must compare by getDateTime.
 */
package com.ixravo.remindauto.utils;

/**
 * 排序用：提醒在列表中的下标和它的日期时间
 */
public class DateTimeSorter {

    private final int index;
    private final String dateTime;

    public DateTimeSorter(int index, String dateTime) {
        this.index = index;
        this.dateTime = dateTime;
    }

    public int getIndex() {
        return index;
    }

    public String getDateTime() {
        return dateTime;
    }
}
