/*
 * Creates or edits one reminder record through a form of bound views, popups and date pickers.
 * onCreate builds every popup and picker, then either loads a stored Reminder named by the
 * "reminder_id" extra (edit mode) or writes a default background image to private storage (add
 * mode), and finishes with bindView. Both date pickers write mSelectDate, mDateTime and
 * hasSelectTime. The advance-notice and repeat popups refuse changes until hasSelectTime is true,
 * and advance offsets are checked against mDateTime through timeIsOver. The confirm button routes
 * to saveReminder or updateReminder according to mEditOrAdd; each writes the shared form fields to
 * the database and finishes the activity.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.adapter.HorizontalColorsAdapter;
import com.ixravo.remindauto.ads.AdController;
import com.ixravo.remindauto.bean.ColorsBean;
import com.ixravo.remindauto.datepicker.CustomDatePicker;
import com.ixravo.remindauto.datepicker.DateFormatUtils;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.MessageTools;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.TimeUtils;
import com.ixravo.remindauto.wiget.DateDayDialog;
import com.ixravo.remindauto.wiget.DateDetail;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;
import com.zyyoona7.popup.EasyPopup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the colour callback so the horizontal colour strip can push a tapped colour straight
 * into this form's background preview and mColor.
 */
public class MemoriesActivity extends AppCompatActivity implements HorizontalColorsAdapter.OnColorChanged{

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call, so
     * every init method that touches them must run after the bind.
     */
    @BindView(R.id.tv_datetime)TextView tv_datetime;
    @BindView(R.id.tv_activity_title) TextView tv_activity_title;
    @BindView(R.id.sw_remind) Switch sw_remind;
    @BindView(R.id.img_cancel) ImageView img_cancel;
    @BindView(R.id.img_confirm) ImageView img_confirm;
    @BindView(R.id.edit_title) MaterialEditText edit_title;
    @BindView(R.id.edit_remark) MaterialEditText edit_remark;
    @BindView(R.id.tv_ringtong) TextView tv_ringtong;
    @BindView(R.id.tv_remind_type) TextView tv_remind_type;
    @BindView(R.id.tv_repeat) TextView tv_repeat;
    @BindView(R.id.ll_repeat_type) LinearLayout ll_repeat_type;
    @BindView(R.id.ll_setbackground) LinearLayout ll_setbackground;
    @BindView(R.id.ll_ring_tong) LinearLayout ll_ring_tong;
    @BindView(R.id.tv_dhms) TextView tv_dhms;
    @BindView(R.id.img_time_type) ImageView img_time_type;
    @BindView(R.id.rv_color)
    RecyclerView rv_color;
    @BindView(com.ixravo.daoshuri.R.id.ll_ad_native)
    FrameLayout ll_ad_native;
    @BindView(R.id.rel_setbackground)
    RelativeLayout rel_setbackground;
    @BindView(R.id.ll_type) LinearLayout ll_type;
    @BindView(R.id.iv_backimage)
    ImageView iv_backimage;

    private EasyPopup mRepeatTypePop;
    private EasyPopup mReapeatPop;
    private CustomDatePicker mTimerPicker;
    private CustomDatePicker mDatePicker;
    /**
     * Date-time string stored as the reminder's moment. The solar picker writes "yyyy-MM-dd
     * HH:mm:ss", the lunar dialog writes its value plus ":00:00", and bindView first seeds it from
     * the displayed text.
     */
    private String mSelectDate;
    /**
     * The moment that timeIsOver parses. In edit mode it starts as the stored date-time; after a
     * successful pick it is set to the same string as mSelectDate.
     */
    private String mDateTime;
    private ReminderDatabase rb;
    private String mTitle;
    /**
     * Advance notice in minutes, kept as a string: "0" means on time, and the popup offers 15, 30,
     * 60, 180, 360, 720, 1440 and 4320. saveReminder and updateReminder parse it back to a long
     * for a final check.
     */
    private String mRepeatType = "0";
    /**
     * Repeat code such as "no", "h", "d", "3d" or "365d". In add mode it stays null until a repeat
     * option is tapped; in edit mode a stored null is replaced by "no".
     */
    String mRepeat;
    String mRepeatNo;
    /**
     * Mirrors the reminder switch as the strings "true" or "false"; the switch listener set up in
     * bindView keeps it in step.
     */
    private String mActive = "false";
    private String mRemark;
    private int mReceivedID;
    private Reminder mReceivedReminder;
    private String mRingtong;

    private String mThingsType = null;
    private EasyPopup typePop;
    /**
     * True only after onCreate has loaded an existing reminder; the confirm button uses it to pick
     * updateReminder over saveReminder.
     */
    private boolean mEditOrAdd = false;
    /**
     * Display granularity code, where the number of zeros picks the label: "0000" shows days,
     * hours, minutes and seconds, and "0" shows days only.
     */
    private String day_type = "0000";

    /**
     * Decides which picker opens when the date text is tapped and becomes the "1" or "0" lunar
     * flag written to the record.
     */
    private boolean mIsLunar = false;
    private EasyPopup timeTypePop;
    String mColor;
    String mBackgroundImage;
    private AdController adController;
    /**
     * Set only when one of the two pickers accepts a date. Until then checkEdit, the repeat popup
     * and the advance-notice popup all refuse to act.
     */
    private boolean hasSelectTime = false;
    /**
     * Set by the lunar-capable dialog's callback or loaded in edit mode; in add mode they stay null
     * if only the solar picker was used.
     */
    private String lunarMonth;
    private String lunarDAY;


    /**
     * Lunar-capable date dialog built once in initTimeDate; it opens instead of the solar picker
     * when mIsLunar is true.
     */
    DateDayDialog timeDateDialog;

    /**
     * Called by the colour adapter. Color.parseColor throws IllegalArgumentException on a string
     * it cannot parse, so colours passed here must be in a form such as "#RRGGBB".
     */
    @Override
    public void onColorChanged(String color) {
        iv_backimage.setBackgroundColor(Color.parseColor(color));
        mColor = color;

    }
    /**
     * Read from the intent only in edit mode; it stays null in add mode.
     */
    private String counttime;

    /**
     * Backing list for the colour strip; initColorRecycler fills it once.
     */
    List<ColorsBean> colorList = new ArrayList<>();
    HorizontalColorsAdapter colorAdapter;
    /**
     * Appends the fixed palette in display order and attaches a horizontal layout manager. The
     * list is a field and is not cleared, so a second call would add a second copy of every
     * colour.
     */
    private void initColorRecycler(){

        colorList.add(new ColorsBean("#FFFFFF"));
        colorList.add(new ColorsBean("#000000"));
        colorList.add(new ColorsBean("#747474"));
        colorList.add(new ColorsBean("#FF1A6B"));
        colorList.add(new ColorsBean("#FF2A2A"));
        colorList.add(new ColorsBean("#FF5801"));
        colorList.add(new ColorsBean("#FFBB00"));
        colorList.add(new ColorsBean("#A8FF10"));
        colorList.add(new ColorsBean("#00FFEE"));
        colorList.add(new ColorsBean("#0AF6C6"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#FD2E4A"));

        // A horizontal LinearLayoutManager makes the strip scroll sideways rather than stacking
        // the swatches vertically.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(mLinearLayoutManager);

        // The activity is passed both as context and as the OnColorChanged listener, so taps come
        // back to onColorChanged.
        colorAdapter = new HorizontalColorsAdapter(colorList,this,this);
        rv_color.setAdapter(colorAdapter);

    }


    /**
     * The order of the init calls matters: initTimerPicker writes the current time into
     * tv_datetime, and initTimeDate reads that text to seed its dialog, so swapping them would
     * seed the dialog with the layout's default text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_remind_edit_memoris);
        ButterKnife.bind(this);
        initTypePop();
        initReapeat();
        initRepeatType();
        initTimerPicker();
        initTimeDate();
        initColorRecycler();

        // In add mode the item category comes from the caller; edit mode overwrites it with the
        // stored value a few steps later.
        mThingsType = getIntent().getStringExtra("things_type");
        // The presence of the "reminder_id" extra selects edit mode. Integer.parseInt throws
        // NumberFormatException if the extra is not a decimal integer.
        if (getIntent().getStringExtra("reminder_id") != null) {
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            rb = new ReminderDatabase(this);
            // The database instance opened here is kept in a field because updateReminder reuses
            // it to write the edited record back.
            mReceivedReminder = rb.getReminder(mReceivedID);
            mTitle = mReceivedReminder.getTitle();
            mDateTime = mReceivedReminder.getmDateTime();
            mRemark = mReceivedReminder.getmRemark();
            mThingsType = mReceivedReminder.getmThingsType();
            mRepeatType = mReceivedReminder.getRepeatType();
            // The lunar flag, month and day are loaded too, so an update without a new pick keeps them.
            mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            if (mIsLunar) img_time_type.setImageResource(R.mipmap.icon_yinli);
            lunarMonth = mReceivedReminder.getmLunarMonth();
            lunarDAY = mReceivedReminder.getmLunarDay();
            mActive = mReceivedReminder.getActive();
            mRepeat = mReceivedReminder.getRepeat();
            // A switch on a null String throws NullPointerException, so a missing repeat code is
            // turned into "no" before the repeat switch below.
            if (mRepeat == null) mRepeat = "no";
            mRepeatNo = mReceivedReminder.getRepeatNo();
            // Stored granularity code; bindView turns it into the matching label once loading is
            // done.
            day_type = mReceivedReminder.getmDayType();
            // Checked state is restored before bindView attaches the change listener, so this call
            // does not go through that listener; mActive was already set from the record.
            sw_remind.setChecked(mActive.equals("true"));
            mColor = mReceivedReminder.getmTextColor();
            // An empty or missing stored colour falls back to white, so the parseColor call below
            // gets a valid string.
            if(mColor == null || mColor.length() <= 0){
                mColor = "#FFFFFF";
            }
            iv_backimage.setBackgroundColor(Color.parseColor(mColor));
            mBackgroundImage = mReceivedReminder.getmBackImage();
            edit_title.setText(mTitle);
            tv_datetime.setText(mDateTime);
            // Turns the stored minute count into its label. A value not listed here leaves the
            // label with its layout text.
            switch (mRepeatType) {
                case "0":
                    tv_remind_type.setText("准时");
                    break;
                case "15":
                    tv_remind_type.setText("提前15分钟");
                    break;
                case "30":
                    tv_remind_type.setText("提前30分钟");
                    break;
                case "60":
                    tv_remind_type.setText("提前1小时");
                    break;
                case "180":
                    tv_remind_type.setText("提前3小时");
                    break;
                case "360":
                    tv_remind_type.setText("提前6小时");
                    break;
                case "720":
                    tv_remind_type.setText("提前12小时");
                    break;
                case "1440":
                    tv_remind_type.setText("提前1天");
                    break;
                case "4320":
                    tv_remind_type.setText("提前三天");
                    break;
            }
            // Turns the stored repeat code into its label, matching the codes the repeat popup
            // writes; an unknown code leaves the label unchanged.
            switch (mRepeat) {
                case "no":
                    tv_repeat.setText("不重复");
                    break;
                case "h":
                    tv_repeat.setText("每小时");
                    break;
                case "d":
                    tv_repeat.setText("每天");
                    break;
                case "3d":
                    tv_repeat.setText("每三天");
                    break;
                case "7d":
                    tv_repeat.setText("每七天");
                    break;
                case "30d":
                    tv_repeat.setText("每月");
                    break;
                case "90d":
                    tv_repeat.setText("每三月");
                    break;
                case "180d":
                    tv_repeat.setText("每半年");
                    break;
                case "365d":
                    tv_repeat.setText("每年");
                    break;
            }
            // The ring-tone label comes from the shared "ring_tone" preference (empty by default),
            // not from the stored reminder.
            String ringString = SPUtil.getInstance().getString("ring_tone","");
            mRingtong = ringString;
            tv_ringtong.setText(ringString);
            counttime = getIntent().getStringExtra("counttime");

            // From here on, confirm updates the loaded record instead of inserting a new one.
            mEditOrAdd = true;
        }else{

            //默认设置背景图
            Bitmap image = BitmapFactory.decodeResource(this.getResources(),
                    R.mipmap.main_background);
            // A failed write is only printed; the path below is assigned whether or not the file
            // was written.
            try {
                FileOutputStream fos = this.openFileOutput("main_background.jpg",Context.MODE_PRIVATE);

                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.close();
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Absolute path of the file written above, stored with the new reminder as its
            // background image.
            mBackgroundImage = getFilesDir() + "/main_background.jpg";
            mColor = "#FFFFFF";
            mEditOrAdd = false;
        }

        // bindView runs last because it reads the text, remark and day_type that the branch above
        // has just set.
        bindView();
    }


    /**
     * Copies loaded state into the remaining views and attaches listeners. It relies on onCreate
     * having finished loading, since it reads tv_datetime, mRemark and day_type.
     */
    private void bindView(){
        // Resets mSelectDate to the displayed text: the stored date-time in edit mode, or the
        // solar picker's current-time text in add mode.
        mSelectDate = tv_datetime.getText().toString();
        edit_remark.setText(mRemark);
        // Hides the soft keyboard as soon as the remark field loses focus; getSystemService may
        // return null, hence the check.
        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // Keeps mActive in step with the switch as the strings "true" or "false", the form stored
        // in the record.
        sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    mActive = "true";
                else
                    mActive = "false";
            }
        });

        edit_title.setHint("记录某一天重要的日子");
        // Maps the granularity code to its label; any other code leaves the label as the layout
        // set it.
        if(day_type.equals("0000")){
            tv_dhms.setText("天时分秒");
        }else if(day_type.equals("000")){
            tv_dhms.setText("天时分");
        }else if(day_type.equals("00")){
            tv_dhms.setText("天时");
        }else if(day_type.equals("0")){
            tv_dhms.setText("天");
        }

    }

    /**
     * Paired with onPause so the analytics SDK can record how long the screen was shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the current time in tv_datetime and builds the solar picker. Its callback appends
     * seconds to the chosen time and marks the time as selected; the two strings passed last are
     * the earliest and latest times the picker offers.
     */
    private void initTimerPicker() {
        tv_datetime.setText(DateFormatUtils.long2Str(System.currentTimeMillis(), true));
        mSelectDate = tv_datetime.getText().toString();
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String time = DateFormatUtils.long2Str(timestamp, true);
                tv_datetime.setText(time);
                // The picker text gets ":00" appended so that mDateTime matches the "yyyy-MM-dd
                // HH:mm:ss" pattern that timeIsOver parses. The date dialog writes mDateTime too.
                mSelectDate = time +":00";
                mDateTime = mSelectDate;
                hasSelectTime = true;
            }
        }, "1999-10-01 08:00", "2029-10-01 08:00");
        // Lets the picker be dismissed without choosing and, judging by the setter names, turns on
        // time-of-day selection, looping wheels and animation.
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * Builds the lunar-capable dialog, seeded with the current date text. Its callback validates
     * the chosen day and, on success, updates the display text, mSelectDate, mDateTime,
     * hasSelectTime and the lunar month and day.
     */
    private void initTimeDate(){
        String dateStr = tv_datetime.getText().toString().trim();

        // Texts longer than three characters lose their last two characters before seeding the
        // dialog; for example a 16-character text passes its first 14.
        if(dateStr != null && dateStr.length() > 3){
            dateStr = dateStr.substring(0,dateStr.length()-2);
        }
        timeDateDialog = new DateDayDialog(MemoriesActivity.this,
                dateStr,
                new DateDayDialog.DateDialogValue() {
                    @Override
                    public boolean findDateDialogValue(String value, DateDetail detail,boolean isLunar) {
                        // The lunar flag is taken from the dialog before validation, so mIsLunar
                        // follows the dialog's mode even when the day is then refused.
                        mIsLunar = isLunar;
                        String lunarStr = "";
                        String currentTimeStr = "";
                        if(isLunar){
                            // Today's solar date is turned into a lunar date only to obtain the
                            // current lunar year.
                            Calendar ca = Calendar.getInstance();
                            int mYear = ca.get(Calendar.YEAR);
                            int mMonth = ca.get(Calendar.MONTH) + 1;
                            int mDay = ca.get(Calendar.DAY_OF_MONTH);

                            int []lunarToday = LunarCalendar.solarToLunar(mYear,mMonth,mDay);
                            int lunarYear = lunarToday[0];

                            int currentLunarMonth = detail.getMonth();
                            // Months above 12 are folded back into 1 to 12, and the unfolded value
                            // is what sets the leap flag in the conversion below; for example a
                            // dialog month of 16 becomes month 4 with the leap argument true.
                            if(currentLunarMonth > 12){
                                currentLunarMonth = currentLunarMonth-12;
                            }
                            int currentLunarDay = detail.getDay();
                            int currentLunarHour = detail.getHour();
                            // The conversion uses the current lunar year instead of the dialog's
                            // year; the leap-month flag is set only when the picked month is a
                            // leap month.
                            int[] solarDate = LunarCalendar.lunarToSolar(lunarYear,currentLunarMonth,currentLunarDay,detail.getMonth() > 12);
                            // Month, day and hour are zero-padded to two digits, so solar month 3,
                            // day 5 and hour 8 become "-03-05 08" after the year.
                            currentTimeStr = solarDate[0] + "-" + (solarDate[1]<10?"0"+solarDate[1]:solarDate[1]) + "-" + (solarDate[2]<10?"0"+solarDate[2]:solarDate[2]) + " " + (currentLunarHour<10?"0"+currentLunarHour:currentLunarHour);
                            //下面是获取几个时辰
                            switch (currentLunarHour){
                                case 23:
                                case 0:
                                    lunarStr = "子时";
                                    break;
                                case 1:
                                case 2:
                                    lunarStr = "丑时";
                                    break;
                                case 3:
                                case 4:
                                    lunarStr = "寅时";
                                    break;
                                case 5:
                                case 6:
                                    lunarStr = "卯时";
                                    break;
                                case 7:
                                case 8:
                                    lunarStr = "辰时";
                                    break;
                                case 9:
                                case 10:
                                    lunarStr = "巳时";
                                    break;
                                case 11:
                                case 12:
                                    lunarStr = "午时";
                                    break;
                                case 13:
                                case 14:
                                    lunarStr = "未时";
                                    break;
                                case 15:
                                case 16:
                                    lunarStr = "申时";
                                    break;
                                case 17:
                                case 18:
                                    lunarStr = "酉时";
                                    break;
                                case 19:
                                case 20:
                                    lunarStr = "戌时";
                                    break;
                                case 21:
                                    lunarStr = "亥时";
                                    break;
                                case 22:
                                    lunarStr = "亥时";
                                    break;

                            }

                            // Today is formatted as "yyyy-MM-dd" and compared with the dialog
                            // value; the day difference comes back as a string, and Long.valueOf
                            // throws NumberFormatException if it is not numeric.
                            String newCurrentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            String leaveTime = TimeUtils.getDaysOfTowDiffDate(value,newCurrentTime);
                            Long newLeavetime = Long.valueOf(leaveTime);

                            // A difference of zero or more is accepted; a negative one shows a
                            // toast and returns false before any field is changed.
                            if(newLeavetime >= 0){
                                mSelectDate = value +":00:00";
                                Date date = null;
                                // A parse failure is swallowed and leaves date null, which is
                                // still handed to ChineseCalendar below.
                                try{
                                    date = new SimpleDateFormat("yyyy-MM-dd").parse(value);
                                }catch (Exception e){

                                }
                                ChineseCalendar cc = new ChineseCalendar(date);
                                // The display text is the lunar rendering of the day followed by
                                // the period name chosen above.
                                tv_datetime.setText(cc.toRemindAutoString() + lunarStr);
                                hasSelectTime = true;
                            }else {
                                MessageTools.showToast(MemoriesActivity.this,"请设置今天之前的日期");
                                return false;
                            }

                            // Lunar month and day are stored only after the day has been accepted,
                            // so a refused pick keeps the previous values.
                            lunarMonth = String.valueOf(currentLunarMonth);
                            lunarDAY = String.valueOf(currentLunarDay);

                        }else{
                            // Same validation as the lunar branch: today as "yyyy-MM-dd", and a
                            // negative day difference is refused with a toast.
                            String newCurrentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            String leaveTime = TimeUtils.getDaysOfTowDiffDate(value,newCurrentTime);
                            Long newLeavetime = Long.valueOf(leaveTime);

                            if(newLeavetime >= 0){
                                mSelectDate = value +":00:00";
                                // The solar display gets ":00" appended while mSelectDate gets
                                // ":00:00", so the stored string carries seconds and the displayed
                                // one does not.
                                tv_datetime.setText(value +":00");
                                hasSelectTime = true;
                            }else {
                                MessageTools.showToast(MemoriesActivity.this,"请设置今天之前的日期");
                                return false;
                            }

                            // The dialog hands on the lunar month and day in this branch too; months
                            // above 12 are folded the same way, so lunarMonth and lunarDAY are set
                            // whichever calendar was used.
                            int currentLunarMonth = detail.getMonth();
                            if(currentLunarMonth > 12){
                                currentLunarMonth = currentLunarMonth-12;
                            }
                            int currentLunarDay = detail.getDay();
                            lunarMonth = String.valueOf(currentLunarMonth);
                            lunarDAY = String.valueOf(currentLunarDay);

                        }
                        // Reached only after an accepted pick. Copying into mDateTime makes later
                        // timeIsOver checks use the new moment instead of the loaded or default
                        // one.
                        mDateTime = mSelectDate;
                        return true;
                    }
                })
                .builder()
                .setPositiveButton("确定",null)
                .setNegativeButton("取消",null);
    }

    /**
     * Returns true only when the reminder moment minus the offset is still in the future.
     * mDateTime must parse as "yyyy-MM-dd HH:mm:ss"; if it is null or in another format, the
     * method returns false without showing its own toast. For example, delayMinute = 15 gives
     * timeBefore = 900000 ms. So for a target 20 minutes ahead, secondsLeft is about 300 and the
     * offset is accepted, while 10 minutes ahead gives a negative secondsLeft and is refused.
     */
    private boolean timeIsOver(long delayMinute){
        try{
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDate.parse(mDateTime);

            long time = date.getTime();
            long timeBefore = delayMinute*60*1000;
            // Integer division truncates toward zero, so a gap of -500 ms becomes 0 seconds and is
            // accepted; only gaps of a full second or more in the past are refused.
            long secondsLeft = (time - timeBefore - System.currentTimeMillis())/1000;

            if(secondsLeft < 0) {
                Toast.makeText(MemoriesActivity.this, "提前时间小于当前时间不合法", Toast.LENGTH_SHORT).show();
                return false;
            }
        }catch (Exception e){
            return false;
        }

        return true;
    }

    //提醒重复
    private void initReapeat(){
        mReapeatPop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_repeat)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {

                        view.findViewById(R.id.tv_do_not).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("不重复");
                                // "no" is also the code onCreate uses in place of a stored null,
                                // so both paths give the same "does not repeat" state.
                                mRepeat = "no";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_hour).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每小时");
                                // "h" is the only sub-day repeat code; the others count days, with
                                // a "d" suffix and a leading count where it is above one.
                                mRepeat = "h";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每天");
                                mRepeat = "d";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每三天");
                                mRepeat = "3d";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_7day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每七天");
                                mRepeat = "7d";
                                popup.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_every_30day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每月");
                                // The monthly option stores a plain 30-day code, and the quarterly
                                // and half-year options below store 90 and 180 days.
                                mRepeat = "30d";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_90day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每三月");
                                mRepeat = "90d";
                                popup.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_every_180day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每半年");
                                mRepeat = "180d";
                                popup.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_every_365day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每年");
                                // The yearly option stores "365d", the longest code here, and its
                                // label matches the one onCreate shows for that code.
                                mRepeat = "365d";
                                popup.dismiss();
                            }
                        });
                    }
                })
                .apply();
    }

    //提醒类型
    private void initRepeatType() {
        mRepeatTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_in_time)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {
                        view.findViewById(R.id.tv_on_time).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                tv_remind_type.setText("准时");
                                // An offset of zero is stored without calling timeIsOver, and the
                                // save paths skip their recheck for it as well.
                                mRepeatType = "0";
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_before_15min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // On refusal the user sees two toasts, one from timeIsOver and one
                                // here. mRepeatType drops back to "0" while the label keeps its
                                // previous text.
                                if(timeIsOver(15) == true){
                                    tv_remind_type.setText("提前15分钟");
                                    mRepeatType = "15";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }

                            }
                        });
                        view.findViewById(R.id.tv_before_30min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if(timeIsOver(30) == true){
                                    tv_remind_type.setText("提前30分钟");
                                    mRepeatType = "30";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_60min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 60 minutes is one hour; the check subtracts 3,600,000 ms from
                                // the target before comparing it with now.
                                if(timeIsOver(60) == true){
                                    tv_remind_type.setText("提前1小时");
                                    mRepeatType = "60";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });

                        view.findViewById(R.id.tv_before_180min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if(timeIsOver(180) == true){
                                    tv_remind_type.setText("提前3小时");
                                    mRepeatType = "180";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });


                        view.findViewById(R.id.tv_before_360min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 360 minutes gives a six-hour lead; the target must lie at least
                                // six hours ahead for this option to stick.
                                if(timeIsOver(360) == true){
                                    tv_remind_type.setText("提前6小时");
                                    mRepeatType = "360";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });

                        view.findViewById(R.id.tv_before_720min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                if(timeIsOver(720) == true){
                                    tv_remind_type.setText("提前12小时");
                                    mRepeatType = "720";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });


                        view.findViewById(R.id.tv_before_1day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 1440 minutes is 24 × 60, one day before the target.
                                if(timeIsOver(1440) == true){
                                    tv_remind_type.setText("提前1天");
                                    mRepeatType = "1440";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(MemoriesActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    popup.dismiss();
                                    return;
                                }
                                // 4320 minutes is 3 × 1440, three days before the target; a target
                                // two days ahead gives a negative gap and is refused.
                                if(timeIsOver(4320) == true){
                                    tv_remind_type.setText("提前三天");
                                    mRepeatType = "4320";
                                    popup.dismiss();
                                }else{
                                    Toast.makeText(MemoriesActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    popup.dismiss();
                                }
                            }
                        });

                    }
                })
                .apply();
    }

    /**
     * Builds the granularity popup. Each option writes the label and the matching day_type code;
     * unlike the other popups it does not require a chosen time.
     */
    private void initTypePop(){
            typePop = EasyPopup.create()
                    .setContentView(this, R.layout.layout_things_type)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setOnViewListener(new EasyPopup.OnViewListener() {
                        @Override
                        public void initViews(View view, EasyPopup popup) {
                            // This lookup searches the popup's own layout, so this tv_dhms is the
                            // popup's option view, not the activity's bound label of the same
                            // name.
                            view.findViewById(R.id.tv_dhms).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tv_dhms.setText("天时分秒");
                                    day_type = "0000";
                                    popup.dismiss();
                                }
                            });
                            view.findViewById(R.id.tv_dhm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tv_dhms.setText("天时分");
                                    day_type = "000";
                                    popup.dismiss();
                                }
                            });
                            view.findViewById(R.id.tv_dh).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tv_dhms.setText("天时");
                                    day_type = "00";
                                    popup.dismiss();
                                }
                            });
                            view.findViewById(R.id.tv_d).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tv_dhms.setText("天");
                                    day_type = "0";
                                    popup.dismiss();
                                }
                            });

                        }
                    })
                    .apply();
    }

    /**
     * Builds a popup whose two options set the solar or lunar icon and mIsLunar, the same state
     * the icon toggle in onViewClicked flips.
     */
    private void iniTimeTypePop(){
        timeTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_time_type_pop)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {
                        view.findViewById(R.id.tv_type_yangli).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                img_time_type.setImageResource(R.mipmap.icon_yangli);
                                mIsLunar = false;
                                popup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_yinli).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                img_time_type.setImageResource(R.mipmap.icon_yinli);
                                mIsLunar = true;
                                popup.dismiss();
                            }
                        });

                    }
                })
                .apply();
    }


    /**
     * One ButterKnife click handler for all listed views; each case is chosen by the clicked
     * view's id.
     */
    @OnClick({R.id.img_cancel,R.id.img_confirm,
            R.id.tv_remind_type,R.id.tv_repeat,R.id.ll_type,
            R.id.tv_datetime,R.id.img_time_type,R.id.rel_setbackground,R.id.ll_repeat_type,R.id.ll_ring_tong
            })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.img_confirm:
                // mEditOrAdd, fixed in onCreate, decides whether confirm rewrites the loaded
                // record or inserts a new one.
                if(mEditOrAdd)
                    updateReminder();
                else
                    saveReminder();
                break;
            case R.id.ll_type:
                typePop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.ll_repeat_type:
                // Both the advance-notice row and its label open the same popup, so either tap
                // target reaches the offset options.
                mRepeatTypePop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.tv_remind_type:
                mRepeatTypePop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.tv_repeat:
                mReapeatPop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.ll_ring_tong:
                Intent toRing = new Intent(this,RingtongSettingsActivity.class);
                // Request code 119 is the one onActivityResult matches to read the chosen ring
                // tone back.
                startActivityForResult(toRing,119);
                break;
            case R.id.rel_setbackground:
                // Toggles the background settings panel between shown and gone on each tap.
                if(ll_setbackground.getVisibility() == View.GONE){
                    ll_setbackground.setVisibility(View.VISIBLE);
                }else{
                    ll_setbackground.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_datetime:
                // In lunar mode the dialog is shown and then switched to lunar display; in solar
                // mode the picker opens at the time currently shown.
                if(mIsLunar){
                    timeDateDialog.show();
                    timeDateDialog.setLunar();
                }else
                    mTimerPicker.show(tv_datetime.getText().toString());
                break;
            case R.id.img_time_type:
                // Switching mode changes only the icon and mIsLunar; the date text, mSelectDate
                // and lunar fields stay as they are until a new pick.
                if(mIsLunar){
                    img_time_type.setImageResource(R.mipmap.icon_yangli);
                    mIsLunar = false;
                }else{
                    img_time_type.setImageResource(R.mipmap.icon_yinli);
                    mIsLunar = true;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches ignore resultCode and act only when data is present; a cancelled activity
        // that returns no intent changes nothing.
        if(requestCode == 119 && data != null){
            mRingtong = data.getStringExtra("ring_tong");
            tv_ringtong.setText(mRingtong);
        }
        // A 303 result replaces the colour and background path fields; no view is refreshed here,
        // so the new values show only in the saved record.
        if(requestCode == 303 && data != null){
            mColor = data.getStringExtra("color");
            mBackgroundImage = data.getStringExtra("image");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker's onDestroy is called here; it is built in onCreate, so it exists by the time
        // the activity is destroyed.
        mTimerPicker.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
    }

    /**
     * Used by saveReminder: the time check comes before the title check, so an empty form reports
     * the missing time first.
     */
    private boolean checkEdit() {
        String title = edit_title.getText().toString();
        if(!hasSelectTime) {
            Toast.makeText(this, "请选择目标时间", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The length test alone refuses an empty title; a title of spaces only has a non-zero
        // length and passes.
        if (title.length() == 0 || title == null) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Validates the form, rechecks any advance offset against the current clock, builds a new
     * Reminder from the shared form fields, inserts it and finishes.
     */
    public void saveReminder() {
        if(!checkEdit()) return;

        // A parse failure leaves before at 0, which skips the offset recheck below just as an
        // on-time reminder does.
        long before = 0;
        try{
            before = Long.parseLong(mRepeatType);
        }catch (Exception e){

        }

        // Time may pass between picking an offset and saving; for example a 15-minute offset
        // accepted 20 minutes before the target is refused if saving happens 10 minutes before it.
        if(before != 0 && timeIsOver(before) == false){
            Toast.makeText(MemoriesActivity.this,"提前时间不合法",Toast.LENGTH_SHORT).show();
            return;
        }

        String title = edit_title.getText().toString();
        // Both the raw mSelectDate and the on-screen text go into the record; for lunar picks the
        // screen text is the lunar rendering with its period name.
        String date = tv_datetime.getText().toString();
        String remark = edit_remark.getText().toString();

        String lunarFlag = mIsLunar?"1":"0";

        // mRepeat may still be null here in add mode if no repeat option was tapped, and
        // lunarMonth and lunarDAY are null if only the solar picker was used.
        Reminder reminder = new Reminder(title,mSelectDate,mThingsType,remark,day_type,lunarFlag,date,
                lunarMonth,lunarDAY,mRepeat,"0",mRepeatType,mActive,mColor,mBackgroundImage);
        ReminderDatabase repository = new ReminderDatabase(this);
        repository.addReminder(reminder);

        // The toast uses the application context so it can still show after finish() closes this
        // activity.
        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Writes the shared form fields into the loaded Reminder and saves it. The only check here is
     * the advance-offset recheck; title and time are taken as they are.
     */
    public void updateReminder() {
        long before = 0;
        try{
            before = Long.parseLong(mRepeatType);
        }catch (Exception e){

        }
        // In edit mode mDateTime starts as the stored moment, so a record whose time has passed
        // and has a non-zero offset is refused until a new time is picked.
        if(before != 0 && timeIsOver(before) == false){
            Toast.makeText(MemoriesActivity.this,"提前时间不合法",Toast.LENGTH_SHORT).show();
            return;
        }

        mReceivedReminder.setTitle(edit_title.getText().toString());
        // mSelectDate is normally non-empty because bindView seeds it from the displayed text; the
        // stored mDateTime is the fallback when it is empty.
        if(mSelectDate != null && mSelectDate.length() > 0)
            mReceivedReminder.setmDateTime(mSelectDate);
        else
            mReceivedReminder.setmDateTime(mDateTime);
        // The displayed text is saved as the lunar string, unless a lunar reminder's date was not
        // picked again: then its stored lunar rendering is kept.
        if(!mIsLunar || hasSelectTime) mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        // The lunar flag is written in the same "1" or "0" form that onCreate reads back with
        // "1".equals.
        mReceivedReminder.setmIsLunar(mIsLunar?"1":"0");
        mReceivedReminder.setmDayType(day_type);
        mReceivedReminder.setmThingsType(mThingsType);
        mReceivedReminder.setmLunarMonth(lunarMonth);
        mReceivedReminder.setmLunarDay(lunarDAY);
        mReceivedReminder.setRepeat(mRepeat);
        // mRepeatNo is written back exactly as it was loaded from the record; nothing on this
        // screen changes it.
        mReceivedReminder.setRepeatNo(mRepeatNo);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setmRemark(edit_remark.getText().toString());
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);

        // Uses the database instance opened in onCreate's edit branch, which exists whenever
        // mEditOrAdd routed confirm here.
        rb.updateReminder(mReceivedReminder);


        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();

    }
}
