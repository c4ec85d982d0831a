/*
 * Carries one reminder's column values to and from ReminderDatabase, which fills it from a cursor
 * and reads it back into ContentValues for insert and update. It offers three constructors: one
 * with an id for rows already stored, one without for rows not yet inserted, and an empty one
 * filled through setters. Accessors mix two naming styles, getTitle and getmDateTime for example,
 * and each simply reads or writes its field.
 */
package com.ixravo.remindauto.db;

public class Reminder {

    /**
     * All column values are kept as Strings; the database stores them as given, and null is
     * allowed for any of them.
     */
    private String mTitle,mDateTime,mThingsType,mRemark,mDayType,mIsLunar,mLunarStr,mLunarMonth,mLunarDay,mActive;
    /**
     * mTime has no matching table column, so it is not saved and comes back null from every
     * database read.
     */
    private String mTime;
    private String mRepeat, mRepeatNo, mRepeatType;
    private String mTextColor, mBackImage;
    /**
     * Stays 0 until set; updateReminder and deleteReminder match rows on this value.
     */
    private int mID;
    
    public Reminder(int ID, String Title, String DateTime,String ThingsType,String Remark,String DayType,String IsLunar,String LunarStr,String LunarMonth,String LunarDay,String Repeat, String RepeatNo, String RepeatType, String Active, String TextColor, String BackImage) {
        this.mID = ID;
        this.mTitle = Title;
        this.mDateTime = DateTime;
        this.mThingsType=ThingsType;
        this.mRemark=Remark;
        this.mDayType=DayType;
        this.mIsLunar=IsLunar;
        this.mLunarStr=LunarStr;
        this.mLunarMonth=LunarMonth;
        this.mLunarDay=LunarDay;
        this.mRepeat = Repeat;
        this.mRepeatNo = RepeatNo;
        this.mRepeatType = RepeatType;
        this.mActive = Active;
        this.mTextColor = TextColor;
        this.mBackImage = BackImage;
    }

    /**
     * Leaves mID at 0; addReminder ignores the id anyway and returns the one SQLite assigns, which
     * the caller has to store with setID before it can update or delete that row.
     */
    public Reminder(String Title, String DateTime, String ThingsType, String Remark, String DayType, String IsLunar, String LunarStr, String LunarMonth, String LunarDay, String Repeat, String RepeatNo, String RepeatType, String Active, String TextColor, String BackImage) {
        this.mTitle = Title;
        this.mDateTime = DateTime;
        this.mThingsType=ThingsType;
        this.mRemark=Remark;
        this.mDayType=DayType;
        this.mIsLunar=IsLunar;
        this.mLunarStr=LunarStr;
        this.mLunarMonth=LunarMonth;
        this.mLunarDay=LunarDay;
        this.mRepeat = Repeat;
        this.mRepeatNo = RepeatNo;
        this.mRepeatType = RepeatType;
        this.mActive = Active;
        this.mTextColor = TextColor;
        this.mBackImage = BackImage;
    }

    /**
     * Used by getAllReminders, which then sets each of the 16 stored columns through setters.
     */
    public Reminder() {

    }

    public String getmTextColor() {
        return mTextColor;
    }

    public void setmTextColor(String mTextColor) {
        this.mTextColor = mTextColor;
    }

    public String getmBackImage() {
        return mBackImage;
    }

    public void setmBackImage(String mBackImage) {
        this.mBackImage = mBackImage;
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

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getmThingsType() {
        return mThingsType;
    }

    public void setmThingsType(String mThingsType) {
        this.mThingsType = mThingsType;
    }

    public int getID() {
		return mID;
	}
	public void setID(int ID) {
		this.mID = ID;
	}
	public String getTitle() {
        return mTitle;
    }
    public void setTitle(String Title) {
        this.mTitle = Title;
    }
    public String getmDateTime() {
		return mDateTime;
	}
	public void setmDateTime(String DateTime) {
		this.mDateTime = DateTime;
	}
	public String getTime() {
        return mTime;
    }
    public void setTime(String Time) {
        this.mTime = Time;
    }
    public String getRepeatType() {
        return mRepeatType;
    }
    public void setRepeatType(String RepeatType) {
        this.mRepeatType = RepeatType;
    }
    public String getRepeatNo() {
        return mRepeatNo;
    }
    public void setRepeatNo(String RepeatNo) {
        this.mRepeatNo = RepeatNo;
    }
    /**
     * Holds the repeat flag as the text read from a BOOLEAN column, so callers compare it as a
     * String rather than a Java boolean.
     */
    public String getRepeat() {
        return mRepeat;
    }
    public void setRepeat(String Repeat) {
        this.mRepeat = Repeat;
    }
    /**
     * Like getRepeat, the active flag is text read back from a BOOLEAN column, not a parsed
     * boolean.
     */
    public String getActive() {
        return mActive;
    }
    public void setActive(String Active) {
        this.mActive = Active;
    }
}
