/*
 * Runs a screen that either creates one reminder or edits an existing one, chosen by whether the
 * intent carries a "reminder_id" extra. In edit mode onCreate loads the reminder from
 * ReminderDatabase, fills the fields and labels from it, and confirm calls updateReminder;
 * otherwise it writes a default background image file, and confirm calls saveReminder to insert a
 * new Reminder. Popups, the Gregorian picker and the lunar date dialog write shared fields
 * (mSelectDate, mDateTime, mRepeat, mRepeatType, day_type, mIsLunar, hasSelectTime), and the save
 * paths read those fields. onCreate's order matters: initTimerPicker puts the current time in
 * tv_datetime, initTimeDate reads that text, an edit load then overwrites it, and bindView copies
 * the final text into mSelectDate.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;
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
import java.util.Date;
import java.util.List;

/**
 * Implements HorizontalColorsAdapter.OnColorChanged, and onColorChanged is where a chosen swatch
 * becomes the value saved as mColor.
 */
public class ReminderEditActivity extends AppCompatActivity implements HorizontalColorsAdapter.OnColorChanged {

    @BindView(R.id.img_cancel)
    ImageView img_cancel;
    @BindView(R.id.img_confirm)
    ImageView img_confirm;
    @BindView(R.id.edit_title)
    MaterialEditText edit_title;
    @BindView(R.id.edit_remark)
    MaterialEditText edit_remark;
    @BindView(R.id.tv_datetime)
    TextView tv_datetime;
    @BindView(R.id.tv_dhms)
    TextView tv_dhms;
    @BindView(R.id.tv_repeat)
    TextView tv_repeat;
    @BindView(R.id.tv_remind_type)
    TextView tv_remind_type;
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.ll_ring_tong)
    LinearLayout ll_ring_tong;
    @BindView(R.id.img_time_type)
    ImageView img_time_type;
    @BindView(R.id.tv_ringtong)
    TextView tv_ringtong;
    @BindView(R.id.sw_remind)
    Switch sw_remind;
    @BindView(R.id.rv_color)
    RecyclerView rv_color;
    @BindView(R.id.iv_backimage)
    ImageView iv_backimage;
    @BindView(R.id.rel_setbackground)
    RelativeLayout rel_setbackground;
    @BindView(R.id.ll_setbackground)
    LinearLayout ll_setbackground;

    /**
     * Kept as the text "true" or "false" rather than a boolean; the switch listener in bindView
     * writes only those two values, and both save paths store the text as is.
     */
    private String mActive = "false";
    private String mTitle;
    private String mDateTime;
    private String mSelectDate;
    String mColor;
    private String mRemark;
    /**
     * Lead time in minutes, held as text, with "0" meaning on time; both save paths parse it with
     * Long.parseLong and treat unparsable text as 0.
     */
    private String mRepeatType = "0";
    /**
     * Repeat code such as "no", "h", "d" or "365d", written by the repeat popup or loaded from the
     * stored reminder; the onCreate switch maps each code back to its label.
     */
    String mRepeat;
    /**
     * Copied from the loaded reminder in edit mode only; neither save path writes it back.
     */
    String mRepeatNo;
    String mBackgroundImage;
    private String mThingsType = null;
    private RingtonePreference mRingtone;
    private String mRingtong;
    private int mReceivedID;
    private Reminder mReceivedReminder;
    private CustomDatePicker mDatePicker;
    private CustomDatePicker mTimerPicker;
    private EasyPopup mReapeatPop;
    private EasyPopup mRepeatTypePop;
    private EasyPopup typePop;
    private EasyPopup timeTypePop;

    /**
     * Set to true only after a reminder id was loaded, which routes the confirm button to
     * updateReminder instead of saveReminder.
     */
    private boolean mEditOrAdd = false;
    // 是否选择阴历
    private boolean mIsLunar = false;
    // 天数、时间、分钟、秒钟选择，默认选择 天时分秒
    private String day_type = "0000";
    /**
     * counttime is read from the intent only in edit mode and nothing else here uses it; ownTitle
     * is shown as the screen title for things type "9".
     */
    private String counttime, ownTitle = "";
    private ReminderDatabase rb;
    /**
     * Set only by the two picker callbacks, so it starts false even in edit mode; the repeat and
     * lead-time popups and checkEdit all refuse to go on while it is false.
     */
    private boolean hasSelectTime = false;
    @BindView(R.id.ll_ad_native)
    FrameLayout ll_ad_native;
    private AdController adController;
    DateDayDialog timeDateDialog;
    HorizontalColorsAdapter colorAdapter;
    /**
     * Filled once by initColorRecycler and handed to the adapter; its order sets the adapter
     * positions.
     */
    List<ColorsBean> colorList = new ArrayList<>();
    private PreferenceScreen preferenceScreen;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics SDK records each span the
        // screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onColorChanged(String color) {
        // Color.parseColor throws IllegalArgumentException for text it can't parse, so any color
        // passed in must be in a form it accepts, such as the "#RRGGBB" entries of colorList.
        iv_backimage.setBackgroundColor(Color.parseColor(color));
        // mColor is the value both save paths store as the reminder's text color.
        mColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_remind_edit_things);
        // Must run before any @BindView field is touched; the init methods called below all use
        // bound views.
        ButterKnife.bind(this);


        Log.e("埋点onCreate1", mSelectDate+"|"+mDateTime);
        // 计时单位弹窗
        initTypePop();
        // 提前提醒弹窗
        initRepeatType();
        // 重复弹窗
        initReapeat();
        // 选择公元年月日时分
        initTimerPicker();
        // 选择农历年月日+时辰
        initTimeDate();

        // The palette is built after the pickers and popups. All of these run before the intent is
        // read, so they see default field values, not a loaded reminder.
        initColorRecycler();
        Log.e("埋点onCreate2", mSelectDate+"|"+mDateTime);

        // By this point initTimerPicker has put the current time in tv_datetime and initTimeDate
        // has already seeded its dialog from that text, so an edit load below changes the display
        // but not the dialog's starting date.
        Intent receivingEnd = getIntent();
        mThingsType = receivingEnd.getStringExtra("things_type");
        //当所有标题都选择自定义时，使用下面的标题名
        ownTitle = receivingEnd.getStringExtra("ownTitle");
        // The id arrives as a string extra; Integer.parseInt below throws NumberFormatException if
        // it is not a plain integer.
        String intentID = receivingEnd.getStringExtra("reminder_id");
        if (intentID != null) {
            mReceivedID = Integer.parseInt(receivingEnd.getStringExtra("reminder_id"));
            rb = new ReminderDatabase(this);
            // Every later field in this branch is copied from this object, and updateReminder
            // writes the changes back into the same instance before passing it to
            // rb.updateReminder.
            mReceivedReminder = rb.getReminder(mReceivedID);
            mTitle = mReceivedReminder.getTitle();
            mDateTime = mReceivedReminder.getmDateTime();
            mRemark = mReceivedReminder.getmRemark();
            mThingsType = mReceivedReminder.getmThingsType();
            day_type = mReceivedReminder.getmDayType();
            mActive = mReceivedReminder.getActive();
            mRepeat = mReceivedReminder.getRepeat();
            // A missing repeat code falls back to "no", so the String switch below has a value,
            // and a save that does not touch repeat stores "no".
            if (mRepeat == null) {
                mRepeat = "no";
            }
            mRepeatNo = mReceivedReminder.getRepeatNo();
            mRepeatType = mReceivedReminder.getRepeatType();
            // The calendar flag is loaded too, so an update keeps it unless the user toggles it.
            mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            // Only the lunar case changes the icon; a Gregorian reminder keeps whatever icon the
            // layout declares.
            if (mIsLunar) img_time_type.setImageResource(R.mipmap.icon_yinli);

            // mActive must be non-null here because equals is called on it; "true" turns the
            // switch on and any other text turns it off.
            sw_remind.setChecked(mActive.equals("true"));
            mColor = mReceivedReminder.getmTextColor();
            // An empty or missing stored color falls back to white, so parseColor below always
            // gets text.
            if (mColor == null || mColor.length() <= 0) {
                mColor = "#FFFFFF";
            }
            iv_backimage.setBackgroundColor(Color.parseColor(mColor));
            mBackgroundImage = mReceivedReminder.getmBackImage();

            edit_title.setText(mTitle);

            // Replaces the current-time text that initTimerPicker wrote; bindView later copies
            // this stored value into mSelectDate, which updateReminder saves if no new pick
            // happens.
            tv_datetime.setText(mDateTime);

            // A String switch throws NullPointerException when its value is null, so the stored
            // repeat type must be present; values outside these nine cases leave the layout's
            // default label.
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

            // Same mapping the repeat popup writes, read in reverse; a code not listed here leaves
            // tv_repeat with its layout text.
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

            // The ring tone label comes from the shared preference "ring_tone", not from the
            // reminder, and an absent key shows an empty label.
            mRingtong = SPUtil.getInstance().getString("ring_tone","");
            tv_ringtong.setText(mRingtong);
            counttime = receivingEnd.getStringExtra("counttime");
            // From here on, confirm updates the loaded reminder instead of inserting a new one.
            mEditOrAdd = true;
            Log.e("埋点onCreate3", mSelectDate+"|"+mDateTime);
        } else {
            // Add mode decodes the bundled background and writes it as a quality-100 JPEG into
            // app-private storage, so the new reminder can store a file path for its background
            // image.
            Bitmap backgroundBitmap = BitmapFactory
                    .decodeResource(this.getResources(),
                            R.mipmap.main_background);
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any existing file of this name, so each opening of the
                // screen in add mode rewrites the same file.
                fos = openFileOutput("main_background.jpg", MODE_PRIVATE);
                backgroundBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is assigned whether or not the write above succeeded; the caught exceptions
            // are only printed.
            mBackgroundImage = getFilesDir()+"/"+"main_background.jpg";
            mColor = "#FFFFFF";
            mEditOrAdd = false;
        }
        // Runs last so it reads the final tv_datetime text, things type and day_type, whichever
        // branch set them.
        bindView();
    }

    private void initColorRecycler() {
        // The first entry, white, is also the color used when no other color was chosen or stored.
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
        // A horizontal LinearLayoutManager lays the swatches out in a single scrolling row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(manager);
        colorAdapter = new HorizontalColorsAdapter(colorList, this, this);
        rv_color.setAdapter(colorAdapter);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Rebinds every swatch each time the screen returns to the front.
        colorAdapter.notifyDataSetChanged();
    }

    private void bindView() {
        // In edit mode this is the stored date-time that onCreate displayed; in add mode it is the
        // current-time text from initTimerPicker, which checkEdit's hasSelectTime rule keeps from
        // being saved until a picker replaces it.
        mSelectDate = tv_datetime.getText().toString();
        //Set text of popup_edit_remark
        edit_remark.setText(mRemark);

        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard only when the remark field loses focus; getSystemService
                // may return null, hence the check.
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // Keeps mActive in step with the switch, so the stored text always matches its last
        // visible state.
        sw_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mActive = "true";
                } else {
                    mActive = "false";
                }
            }
        });
        // Only these codes change the title and hint; a null or unknown type keeps the layout's
        // text. Type "9" shows ownTitle from the intent, which may itself be null.
        if (mThingsType != null) {
            switch (mThingsType) {
                case "0":
                    tv_activity_title.setText("记工作");
                    edit_title.setHint("备忘工作事项进展情况");
                    break;
                case "3":
                    tv_activity_title.setText("记娱乐");
                    edit_title.setHint("距离上次聚会是多久了");
                    break;
                case "4":
                    tv_activity_title.setText("记学习");
                    edit_title.setHint("更加专注高效提升学习");
                    break;
                case "5":
                    tv_activity_title.setText("记爱情");
                    edit_title.setHint("你和爱人在一起多久了");
                    break;
                case "6":
                    tv_activity_title.setText("记节日");
                    edit_title.setHint("倒数传统节日等放假");
                    break;
                case "7":
                    tv_activity_title.setText("记事件");
                    edit_title.setHint("每个小计划通通写下来");
                    break;
                case "8":
                    tv_activity_title.setText("记生活");
                    edit_title.setHint("更加专注高效提升学习");
                    break;
                case "9":
                    tv_activity_title.setText(ownTitle);
                    edit_title.setHint("自定义你的分类");
                    break;
            }
        }
        // The number of zeros selects the units shown, e.g. "000" gives 天时分; these are the same
        // four values the unit popup writes, and any other text leaves the label untouched.
        if (day_type.equals("0000")) {
            tv_dhms.setText("天时分秒");
        } else if (day_type.equals("000")) {
            tv_dhms.setText("天时分");
        } else if (day_type.equals("00")) {
            tv_dhms.setText("天时");
        } else if (day_type.equals("0")) {
            tv_dhms.setText("天");
        }
    }

    private void initTimerPicker() {
        // These two strings set the earliest and latest moments the picker allows.
        String beginTime = "1999-10-01 08:00";
        String endTime = "2029-10-01 08:00";
        // Writes the current time into tv_datetime on every open; initTimeDate reads this text
        // next, and in edit mode onCreate overwrites it afterwards.
        tv_datetime.setText(DateFormatUtils.long2Str(System.currentTimeMillis(), true));
        Log.e("埋点initTimerPicker1", mSelectDate+"|"+mDateTime);
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Formatted with the same helper and flag as the initial text above, so the
                // display keeps one format before and after a pick.
                String nowTime = DateFormatUtils.long2Str(timestamp, true);
                tv_datetime.setText(nowTime);
                // Appending ":00" adds a seconds field so the value fits the "yyyy-MM-dd HH:mm:ss"
                // pattern that timeIsOver parses; mDateTime is kept equal so the lead-time check
                // uses the new pick.
                mSelectDate = nowTime+":00";
                mDateTime = mSelectDate;
                hasSelectTime = true;
                Log.e("埋点initTimerPicker2", mSelectDate+"|"+mDateTime);
            }
        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    private void initTimeDate() {
        // This is the current-time text written by initTimerPicker, because onCreate calls this
        // method before any reminder is loaded.
        String mDateStr = tv_datetime.getText().toString().trim();
        if (mDateStr != null && mDateStr.length() > 3) {
            // Drops the last two characters when the text is longer than three; shorter text goes
            // to the dialog unchanged.
            mDateStr = mDateStr.substring(0, mDateStr.length() - 2);
        }
        timeDateDialog = new DateDayDialog(this, mDateStr, new DateDayDialog.DateDialogValue() {
            @Override
            public boolean findDateDialogValue(String dateValue, DateDetail dateDetail, boolean isLunar) {
                // The dialog's own calendar choice replaces mIsLunar, so the flag saved later
                // follows the last pick rather than only the icon toggle.
                mIsLunar = isLunar;
                String chooseTime = "";
                if (isLunar){
                    // Maps a 24-hour value to a two-hour period label, with 23 and 0 sharing the
                    // first period; e.g. hour 13 or 14 gives 未时. An hour outside 0 to 23 leaves
                    // chooseTime empty.
                    switch (dateDetail.getHour()) {
                        case 23:
                        case 00:
                            chooseTime = "子时";
                            break;
                        case 01:
                        case 02:
                            chooseTime = "丑时";
                            break;
                        case 03:
                        case 04:
                            chooseTime = "寅时";
                            break;
                        case 05:
                        case 06:
                            chooseTime = "卯时";
                            break;
                        case 07:
                        // Literals such as 00 to 07 are octal in Java but equal their decimal
                        // values; 8 and 9 are written without a leading zero because 08 and 09 are
                        // not valid octal.
                        case 8:
                            chooseTime = "辰时";
                            break;
                        case 9:
                        case 10:
                            chooseTime = "巳时";
                            break;
                        case 11:
                        case 12:
                            chooseTime = "午时";
                            break;
                        case 13:
                        case 14:
                            chooseTime = "未时";
                            break;
                        case 15:
                        case 16:
                            chooseTime = "申时";
                            break;
                        case 17:
                        case 18:
                            chooseTime = "酉时";
                            break;
                        case 19:
                        case 20:
                            chooseTime = "戌时";
                            break;
                        case 21:
                        case 22:
                            chooseTime = "亥时";
                            break;
                    }
                    String dayStr = String.valueOf(TimeUtils.getDaysOfTowDiffDate(dateValue, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    // Appends minutes and seconds, so for the result to fit timeIsOver's pattern,
                    // dateValue must end at the hour.
                    mSelectDate = dateValue+":00:00";
                    Date date = null;
                    try {
                        // DateFormat.parse(String) reads from the start and ignores trailing text,
                        // so only the leading yyyy-MM-dd part of dateValue is used; a failure
                        // leaves date null.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(dateValue);
                    } catch (Exception e) {
                    }
                    ChineseCalendar chineseCalendar = new ChineseCalendar(date);
                    // 日期转为农历格式
                    String lunarStr = chineseCalendar.toRemindAutoString();
                    // The display shows the lunar label plus the period, while mSelectDate keeps
                    // the Gregorian value; saveReminder and updateReminder store both, one as the
                    // time and one as the display string.
                    tv_datetime.setText(lunarStr+chooseTime);
                    hasSelectTime = true;
                } else {
                    String dayStr = String.valueOf(TimeUtils.getDaysOfTowDiffDate(dateValue, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    // The Gregorian branch shows the pick as CustomDatePicker does.
                    mSelectDate = dateValue+":00:00";
                    // Shown with one ":00" for the minutes, while mSelectDate above also carries
                    // the seconds.
                    tv_datetime.setText(dateValue+":00");
                    hasSelectTime = true;
                }
                // Both branches leave mDateTime equal to mSelectDate, so a later lead-time check
                // sees the time just picked.
                mDateTime = mSelectDate;
                return true;
            }
        }).builder().setPositiveButton("确定", null)
                .setNegativeButton("取消", null);
    }

    /**
     * Returns true only when the target time minus the lead time is still in the future. It reads
     * mDateTime, which the pickers and the stored reminder set. A null or unparsable
     * value makes parse throw, and the method returns false without a toast.
     */
    private boolean timeIsOver(long mins) {
        try {
            // The pattern needs a seconds field; values from the two pickers end in ":00" or
            // ":00:00", and a value loaded in edit mode must already have that form.
            Date targetDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDateTime);
            // Example: target 10:00:00, lead 15 minutes, now 09:50:00 gives (600000 - 900000) /
            // 1000 = -300 seconds, so the toast shows and false is returned.
            long leftTime = (targetDate.getTime() - mins*60*1000 - System.currentTimeMillis()) / 1000;
            // Integer division truncates toward zero, so a shortfall of less than one second
            // becomes 0 and still passes.
            if (leftTime < 0) {
                Toast.makeText(this, "提前时间小于当前时间不合法", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private void initReapeat() {
        // The popup and its click handlers are built once by apply and reused on every tap of
        // tv_repeat.
        mReapeatPop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_repeat)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        view.findViewById(R.id.tv_do_not).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every repeat option has this same guard: without a picked time
                                // it shows a toast, closes the popup and leaves mRepeat and the
                                // label as they were.
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("不重复");
                                // "no" is the same code onCreate uses when a stored reminder has
                                // no repeat value.
                                mRepeat = "no";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_hour).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每小时");
                                mRepeat = "h";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每天");
                                mRepeat = "d";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每三天");
                                mRepeat = "3d";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_7day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每七天");
                                mRepeat = "7d";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_30day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每月");
                                // "30d" pairs with the monthly label, matching the mapping
                                // onCreate applies when it loads a reminder.
                                mRepeat = "30d";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_90day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每三月");
                                mRepeat = "90d";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_180day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每半年");
                                mRepeat = "180d";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_every_365day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                tv_repeat.setText("每年");
                                // "365d" is the last option; every code written here has a
                                // matching case in the onCreate switch.
                                mRepeat = "365d";
                                basePopup.dismiss();
                            }
                        });
                    }
                })
                .apply();
    }

    private void initRepeatType() {
        // Each lead-time option uses one minute count three times: as the argument to timeIsOver,
        // as the stored mRepeatType text and in the matching onCreate label case.
        mRepeatTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_in_time)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        view.findViewById(R.id.tv_on_time).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                // On time stores "0", which both save paths skip when they check
                                // the lead time.
                                tv_remind_type.setText("准时");
                                mRepeatType = "0";
                                basePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_before_15min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                // A lead is accepted only when target minus lead is still ahead of
                                // now; timeIsOver shows its own toast when it is not.
                                if (timeIsOver(15)) {
                                    tv_remind_type.setText("提前15分钟");
                                    mRepeatType = "15";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    // On rejection the lead falls back to "0" while tv_remind_type
                                    // keeps its previous text.
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_30min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                if (timeIsOver(30)) {
                                    tv_remind_type.setText("提前30分钟");
                                    mRepeatType = "30";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_60min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                if (timeIsOver(60)) {
                                    tv_remind_type.setText("提前1小时");
                                    mRepeatType = "60";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_180min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                if (timeIsOver(180)) {
                                    tv_remind_type.setText("提前3小时");
                                    mRepeatType = "180";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_360min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                if (timeIsOver(360)) {
                                    tv_remind_type.setText("提前6小时");
                                    mRepeatType = "360";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_720min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                if (timeIsOver(720)) {
                                    tv_remind_type.setText("提前12小时");
                                    mRepeatType = "720";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_1day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                // 1440 minutes is 24 × 60, one day.
                                if (timeIsOver(1440)) {
                                    tv_remind_type.setText("提前1天");
                                    mRepeatType = "1440";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!hasSelectTime) {
                                    Toast.makeText(ReminderEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    basePopup.dismiss();
                                    return;
                                }
                                // 4320 minutes is 3 × 1440, three days.
                                if (timeIsOver(4320)) {
                                    tv_remind_type.setText("提前三天");
                                    mRepeatType = "4320";
                                    basePopup.dismiss();
                                } else {
                                    Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                    mRepeatType = "0";
                                    basePopup.dismiss();
                                }
                            }
                        });
                    }
                })
                .apply();
    }


    private void initTypePop() {
        // Unlike the other two popups, the unit choices need no picked time; each one writes
        // day_type and the matching label.
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        // 天时分秒
                        view.findViewById(R.id.tv_dhms).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分秒");
                                day_type = "0000";
                                basePopup.dismiss();
                            }
                        });
                        // 天时分
                        view.findViewById(R.id.tv_dhm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分");
                                day_type = "000";
                                basePopup.dismiss();
                            }
                        });
                        // 天时
                        view.findViewById(R.id.tv_dh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时");
                                day_type = "00";
                                basePopup.dismiss();

                            }
                        });
                        // 天
                        view.findViewById(R.id.tv_d).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天");
                                day_type = "0";
                                basePopup.dismiss();
                            }
                        });

                    }
                })
                .apply();
    }


    @OnClick({R.id.img_cancel, R.id.img_confirm, R.id.tv_repeat, R.id.tv_datetime, R.id.ll_type,
            R.id.img_time_type, R.id.tv_remind_type, R.id.ll_ring_tong, R.id.rel_setbackground})
    public void onViewClicked(View view) {
        // All clicks bound by @OnClick above arrive here and are dispatched by view id.
        switch (view.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.img_confirm:
                // mEditOrAdd, set in onCreate, decides between updating the loaded reminder and
                // inserting a new one.
                if (mEditOrAdd) {
                    updateReminder();
                } else {
                    saveReminder();
                }
                break;
            case R.id.tv_repeat:
                mReapeatPop.showAtAnchorView(view, 2, 0);
                break;

            case R.id.tv_remind_type:
                mRepeatTypePop.showAtAnchorView(view, 2, 0);
                break;

            case R.id.tv_datetime:
                // mIsLunar picks the picker: the lunar dialog gets setLunar after it is shown, and
                // the Gregorian picker is opened at the text currently displayed.
                if (mIsLunar) {
                    timeDateDialog.show();
                    timeDateDialog.setLunar();
                } else {
                    mTimerPicker.show(tv_datetime.getText().toString());
                }
                break;
            case R.id.ll_type:
                typePop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.img_time_type:
                // Toggling only flips the flag and icon; tv_datetime, mSelectDate and
                // hasSelectTime stay as they are until the next pick.
                if (mIsLunar) {
                    // 公元
                    img_time_type.setImageResource(R.mipmap.icon_yangli);
                    mIsLunar = false;
                } else {
                    // 阴历
                    img_time_type.setImageResource(R.mipmap.icon_yinli);
                    mIsLunar = true;
                }
                break;
            case R.id.ll_ring_tong:
                Intent intent = new Intent(ReminderEditActivity.this, RingtongSettingsActivity.class);
                // Request code 119 is matched in onActivityResult to read the chosen ring tone.
                startActivityForResult(intent, 119);
                break;
            case R.id.rel_setbackground:
                // Each tap flips the background panel between GONE and VISIBLE.
                if (ll_setbackground.getVisibility() == View.GONE) {
                    ll_setbackground.setVisibility(View.VISIBLE);
                } else {
                    ll_setbackground.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data leaves the ring tone label unchanged.
        if (119 == requestCode && data != null) {
            mRingtong = data.getStringExtra("ring_tong");
            tv_ringtong.setText(mRingtong);
        }
        // Request 303 carries both a color and an image path; without data both fields keep their
        // values.
        if (303 == requestCode) {
            if (data != null) {
                mColor = data.getStringExtra("color");
                mBackgroundImage = data.getStringExtra("image");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimerPicker is always built in onCreate, so it is non-null here, while adController
        // needs the null check.
        mTimerPicker.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
    }

    /**
     * Checks that a target time was chosen and a title was entered.
     */
    private boolean checkEdit() {
        // The title is read up front, but hasSelectTime is checked first, so a missing time is
        // reported before a missing title.
        String titleToCheck = edit_title.getText().toString();
        if (!hasSelectTime) {
            Toast.makeText(ReminderEditActivity.this, "请选择目标时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only an empty title fails; a title of spaces passes.
        if (titleToCheck.length() == 0 || titleToCheck == null) {
            Toast.makeText(ReminderEditActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        } else{
            return true;
        }
    }

    /**
     * saveReminder method runs when the save button is pressed
     * Checks edit and saves the reminder to the reminder database
     */
    public void saveReminder() {
        if (!checkEdit()) {
            return;
        }
        // An unparsable lead time stays 0 and skips the check below, the same as an on-time
        // reminder.
        long rTime = 0L;
        try {
            rTime = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        // The lead is checked again at save time, since time has passed since it was chosen in the
        // popup.
        if (rTime != 0) {
            if (!timeIsOver(rTime)) {
                Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A new database helper is created for each save; the rb field is set only in edit mode.
        ReminderDatabase database = new ReminderDatabase(this);
        // 新建提醒
        Reminder reminder = new Reminder(edit_title.getText().toString(), mSelectDate,
                mThingsType, edit_remark.getText().toString(), day_type, mIsLunar?"1": "0",
                tv_datetime.getText().toString(), "", "",
                mRepeat, "0", mRepeatType, mActive, mColor, mBackgroundImage);
        // The reminder carries mSelectDate as its time and the tv_datetime text as its display
        // string; after a lunar pick the two differ, one Gregorian and one lunar.
        database.addReminder(reminder);
        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();
        // Closes the screen only after the insert call returns; a failed check above returns
        // before this and keeps the screen open.
        finish();


    }

    /**
     * updateReminder method runs when the save button is pressed
     * Updates the received reminder in the reminder database
     */
    public void updateReminder() {
        // Unlike saveReminder, this path does not call checkEdit, so an empty title or an
        // untouched time is accepted; the lead check runs on the loaded or newly picked mDateTime.
        Log.e("埋点updateReminder", mSelectDate+"|"+mDateTime);
        long rTime = 0L;
        try {
            rTime = Long.parseLong(mRepeatType);
        } catch (Exception e) {
        }
        if (rTime != 0) {
            if (!timeIsOver(rTime)) {
                Toast.makeText(ReminderEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // 更新
        mReceivedReminder.setTitle(edit_title.getText().toString());
        // 公历
        if (mSelectDate!=null&&mSelectDate.length()>0){
            // mSelectDate is the value bindView copied from the display or the latest pick;
            // mDateTime is used only when mSelectDate is empty.
            mReceivedReminder.setmDateTime(mSelectDate);
        }else{
            mReceivedReminder.setmDateTime(mDateTime);
        }
        // 显示的日期字符串
        if (!mIsLunar || hasSelectTime) mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        // The line above rewrites the display string unless the reminder is lunar and no new time
        // was picked, because tv_datetime then holds the raw stored date-time rather than a lunar
        // label.
        mReceivedReminder.setmIsLunar(mIsLunar?"1":"0");
        mReceivedReminder.setmDayType(day_type);
        // 备注
        mReceivedReminder.setmRemark(edit_remark.getText().toString());
        mReceivedReminder.setmThingsType(mThingsType);
        mReceivedReminder.setRepeat(mRepeat);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);
        // rb was created in onCreate's edit branch, which is the only branch that sets mEditOrAdd
        // and routes confirm here.
        rb.updateReminder(mReceivedReminder);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
