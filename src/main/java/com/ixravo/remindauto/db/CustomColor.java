/*
 * Holds one stored reminder row as plain values while ReminderDatabase.onUpgrade copies rows
 * between tables: getCustomColors builds one instance per row and insertCustomColor writes its
 * values back out. Every column value except the integer id is kept as a String, and the object
 * does no checking or conversion.
 */
package com.ixravo.remindauto.db;

/**
 * 
 * 类说明：   便签的实体类
 *
 */
public class CustomColor {
	/**
	 * Column values are stored as text exactly as read from the cursor, so repeat, active and
	 * repeat_no hold strings even though the table declares them BOOLEAN and INTEGER.
	 */
	private String mTitle,mDateTime,mThingsType,mRemark,mDayType,mIsLunar,mLunarStr,mLunarMonth,mLunarDay,mActive;
	/**
	 * No constructor sets this, so it stays null unless setmTime is called; neither copy method in
	 * ReminderDatabase reads or writes it.
	 */
	private String mTime;
	private String mRepeat, mRepeatNo, mRepeatType;
	private String mTextColor, mBackImage;
	private int mID;

	/**
	 * Arguments follow the table's column order; getCustomColors passes empty strings for
	 * TextColor and BackImage, and null column values pass through unchanged.
	 */
	public CustomColor(int ID, String Title, String DateTime,String ThingsType,String Remark,String DayType,String IsLunar,String LunarStr,String LunarMonth,String LunarDay,String Repeat, String RepeatNo, String RepeatType, String Active, String TextColor, String BackImage){
		this.mID=ID;
		this.mTitle=Title;
		this.mDateTime=DateTime;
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
	
	public int getmID() {
		return mID;
	}
	public void setmID(int mID) {
		this.mID = mID;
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

	public String getmThingsType() {
		return mThingsType;
	}

	public void setmThingsType(String mThingsType) {
		this.mThingsType = mThingsType;
	}

	public String getmRemark() {
		return mRemark;
	}

	public void setmRemark(String mRemark) {
		this.mRemark = mRemark;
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

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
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

	public String getmDayType() {
		return mDayType;
	}

	public void setmDayType(String mDayType) {
		this.mDayType = mDayType;
	}

	/**
	 * insertCustomColor writes an empty string to the text color and background columns, so these
	 * two values are not copied by that path, whatever they hold.
	 */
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
	
	
}
