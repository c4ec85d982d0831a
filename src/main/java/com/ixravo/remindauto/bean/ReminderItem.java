/*
 * Holds one reminder or countdown entry as text values: title, target date-time, event type,
 * day-count mode, solar or lunar choice with lunar month and day, countdown text, repeat settings,
 * active flag, colour and icon. Every value, flags and numbers included, is kept as a String, and
 * the class does no parsing or checking of its own. Because it implements Serializable, a whole
 * entry can be passed between components or written out as one object, and its serialized form
 * depends on the class's field layout.
 */
package com.ixravo.remindauto.bean;

import java.io.Serializable;

public class ReminderItem implements Serializable{
    /**
     * Fields have no access modifier, so code in the same package can read and write them directly
     * without going through the setters.
     */
    String mTitle;	//日程备注标题
    String mDateTime;	//目标日期时间
    String mThingsType;	//事务类型
    String mDayType; //天数类型:1-天数;-1-距离天数
    /**
     * Flag values here and in the other fields are Strings, so compare them with equals, as in
     * "1".equals(mIsLunar), rather than with ==.
     */
    String mIsLunar;  //公历/农历,0公历/1农历
    String mLunarStr;  //农历月日 -1月 -2日
    /**
     * Nothing in the class keeps mLunarMonth and mLunarDay in step with mLunarStr; each is set on
     * its own.
     */
    String mLunarMonth;
    String mLunarDay;
    String mCountDownTime;	//距离时间
    String mRepeat;	//是否重复
    String mRepeatNo;	//重复间隔
    String mRepeatType;	//重复类型
    String mActive; //是否已过期
    String mColor; //颜色
    String mImage; //图标

    /**
     * The parameter order differs from the field order: countDownTime is the fourth argument,
     * ahead of dayType, so the fourth value passed lands in mCountDownTime and the fifth in
     * mDayType.
     */
    public ReminderItem(String title, String dateTime, String thingsType, String countDownTime, String dayType, String isLunar, String lunarStr, String lunarMonth, String lunarDay, String repeat, String repeatNo, String repeatType, String active, String color, String image) {
        super();
        mTitle = title;
        mDateTime = dateTime;
        mThingsType = thingsType;
        mDayType = dayType;
        mIsLunar = isLunar;
        mLunarStr = lunarStr;
        mLunarMonth = lunarMonth;
        mLunarDay = lunarDay;
        mCountDownTime = countDownTime;
        mRepeat = repeat;
        mRepeatNo = repeatNo;
        mRepeatType = repeatType;
        mActive = active;
        mColor = color;
        mImage = image;
    }

    /**
     * Each getter and setter only reads or replaces its field with no checks; null passes through
     * unchanged.
     */
    public String getmColor() {
        return mColor;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmLunarMonth() {
        return mLunarMonth;
    }

    public void setmLunarMonth(String mLunarMonth) {
        this.mLunarMonth = mLunarMonth;
    }

    public String getmLunarDay() {
        return mLunarDay;
    }

    public void setmLunarDay(String mLunarDay) {
        this.mLunarDay = mLunarDay;
    }

    public String getmIsLunar() {
        return mIsLunar;
    }

    public void setmIsLunar(String mIsLunar) {
        this.mIsLunar = mIsLunar;
    }

    public String getmLunarStr() {
        return mLunarStr;
    }

    public void setmLunarStr(String mLunarStr) {
        this.mLunarStr = mLunarStr;
    }

    public String getmDayType() {
        return mDayType;
    }

    public void setmDayType(String mDayType) {
        this.mDayType = mDayType;
    }

    public String getmThingsType() {
        return mThingsType;
    }

    public void setmThingsType(String mThingsType) {
        this.mThingsType = mThingsType;
    }

    public String getmCountDownTime() {
        return mCountDownTime;
    }

    public void setmCountDownTime(String mCountDownTime) {
        this.mCountDownTime = mCountDownTime;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public void setmDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }

    public String getmRepeat() {
        return mRepeat;
    }

    public void setmRepeat(String mRepeat) {
        this.mRepeat = mRepeat;
    }

    public String getmRepeatNo() {
        return mRepeatNo;
    }

    public void setmRepeatNo(String mRepeatNo) {
        this.mRepeatNo = mRepeatNo;
    }

    public String getmRepeatType() {
        return mRepeatType;
    }

    public void setmRepeatType(String mRepeatType) {
        this.mRepeatType = mRepeatType;
    }

    public String getmActive() {
        return mActive;
    }

    public void setmActive(String mActive) {
        this.mActive = mActive;
    }
}
