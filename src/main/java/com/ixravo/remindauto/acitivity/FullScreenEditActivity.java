/*
 * Shows one reminder full screen in one of two modes, picked by the jump_flag extra. With "2" it
 * loads the reminder from ReminderDatabase, registers for the application's countdown callbacks
 * and keeps a live countdown text. Otherwise it shows a static preview built only from intent
 * extras. Countdown text comes from getInterval1, which asks initNextBirthday for the next
 * occurrence once a birthday is a day or more past; getTimeInterval, initNextMemories and
 * initNextBirthday call one another to move a past date forward. Buttons share a PNG screenshot,
 * open the editor for the reminder type, or hand the background bitmap to RemindApplication and
 * open the system live-wallpaper chooser.
 */
package com.ixravo.remindauto.acitivity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.callback.CountDownCallback;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.file.BitmapUtil;
import com.ixravo.remindauto.file.ImageSaveUtil;
import com.ixravo.remindauto.file.ScreenShotUtil;
import com.ixravo.remindauto.service.WallPaperService;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.TimeUtils;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FullScreenEditActivity extends AppCompatActivity implements CountDownCallback{

    /**
     * Loaded from ReminderDatabase in edit mode only; initNextMemories reads its lunar flag, so
     * that path needs it set.
     */
    private Reminder mReceivedReminder;
    private int mReceivedID;
    private String title,dateTime,mSize;
    /**
     * Seconds to the target, negative once it has passed; starts from the cout_time extra (0 when
     * absent) and drops by one on each onCountDown.
     */
    long cout_time;
    /**
     * Last bitmap captured by getScreenShot.
     */
    Bitmap bitmap = null;
    String mBackgroundImage;
    /**
     * "2" selects the edit view; "1" makes the confirm buttons return result 10000 and close.
     */
    String mJump_flag;
    /**
     * Lunar month and day as stored strings; initNextBirthday and initNextMemories run
     * Integer.parseInt on them, so they must be numeric there.
     */
    String mLunarMonth;
    String mLunarDay;
    String mDate;
    /**
     * Color string for Color.parseColor in bindView: the reminder's own color, or the text_color
     * extra when that is null or empty.
     */
    String mColor;
    /**
     * "1" and "2" pick the anniversary and birthday paths in the interval methods and the editor
     * opened on edit; any other value takes the plain countdown path.
     */
    private String mThingsType;
    private String mTitle;
    private String mRemark;

    @BindView(R.id.iv_back)
    ImageView iv_back;


    @BindView(R.id.iv_background)
    ImageView iv_background;

    @BindView(R.id.rel_content)
    RelativeLayout rel_content;


    @BindView(R.id.ll_preview)
    LinearLayout ll_preview;

    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;

    @BindView(R.id.btn_setbackground)
    Button btn_setbackground;

    @BindView(R.id.iv_confirm_preview)
    ImageView iv_confirm_preview;

    @BindView(R.id.title_content_text)
    TextView title_content_text;

    @BindView(R.id.title_right_edit)
    TextView title_right_edit;


    @BindView(R.id.title_right_share)
    TextView title_right_share;

    @BindView(R.id.tv_remind_countdowntime)
    TextView tv_remind_countdowntime;


    @BindView(R.id.tv_remind_title)
    TextView tv_remind_title;

    @BindView(R.id.tv_remind_time)
    TextView tv_remind_time;

    @BindView(R.id.ll_root)
    FrameLayout ll_root;

    @BindView(R.id.tv_remind_remark)
    TextView tv_remind_remark;



    @BindView(R.id.title_left_text)
    ImageView title_left_text;

    /**
     * Path of the newest screenshot PNG in the app's external files directory; the share action
     * builds its content URI from it.
     */
    private String screenPath;

    /**
     * Opened only in edit mode and passed on to RemindApplication when the wallpaper is set.
     */
    private ReminderDatabase reminderDatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Views must be bound before the visibility and text calls below; this call also wires
        // onViewClicked.
        ButterKnife.bind(this);

        // The jump_flag extra is required, since equals is called on it directly.
        mJump_flag = getIntent().getStringExtra("jump_flag");

        if (mJump_flag.equals("2"))
        {
            // Edit mode shows the edit controls and hides the preview controls.
            if (ll_edit.getVisibility() == View.GONE) {
                ll_edit.setVisibility(View.VISIBLE);
                ll_preview.setVisibility(View.GONE);
            }
            // Pairs with the removal in onDestroy; onCountDown is the only place the countdown
            // text changes afterwards, so without this it would stay fixed.
            RemindApplication.mCountDownCallbacks.addCountDownCallback(this);
            // reminder_id arrives as a string; a missing or non-numeric extra throws
            // NumberFormatException here.
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));

            mJump_flag = getIntent().getStringExtra("jump_flag");
            dateTime = getIntent().getStringExtra("date_time");
            title = getIntent().getStringExtra("title");
            mSize = getIntent().getStringExtra("text_size");
            String mTextColor = getIntent().getStringExtra("text_color");
            reminderDatabase = new ReminderDatabase(this);
            mReceivedReminder = reminderDatabase.getReminder(mReceivedID);

            mThingsType=mReceivedReminder.getmThingsType();
            mLunarMonth=mReceivedReminder.getmLunarMonth();
            mLunarDay=mReceivedReminder.getmLunarDay();
            mDate=mReceivedReminder.getmDateTime();
            mColor=mReceivedReminder.getmTextColor();
            mBackgroundImage=mReceivedReminder.getmBackImage();
            Log.e("设置的背景",mBackgroundImage);

            // Absent extra leaves 0, which getInterval1 shows as 生日快乐！ for birthdays and as
            // 0天0小时0分0秒 for other types.
            cout_time = getIntent().getLongExtra("cout_time",0);

            initTypePop();

            if (mColor != null && mColor.length() > 0)
            {
            }
            else
            {
                mColor = mTextColor;
            }
            // Must run last, because bindView reads mThingsType, mColor, mSize, title, dateTime
            // and cout_time set above.
            bindView();
        }
        else
        {
            if (ll_preview.getVisibility() == View.GONE) {
                ll_preview.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
            }
            // Preview mode takes everything from extras and never touches the database, so the
            // countdown text is static and cout_time stays 0.
            mBackgroundImage = getIntent().getStringExtra("background");
            String title = getIntent().getStringExtra("title");
            String remindertime = getIntent().getStringExtra("time");
            String countDownTime = getIntent().getStringExtra("couttime");
            String mTextColor = getIntent().getStringExtra("textcolor");

            int textColor;
            // Any failure, including a null or malformed textcolor extra, falls back to white.
            try {
                textColor = Color.parseColor(mTextColor);
            } catch (Exception e) {
                textColor = Color.parseColor("#FFFFFF");
            }

            tv_remind_countdowntime.setText(countDownTime);
            tv_remind_countdowntime.setTextColor(textColor);
            tv_remind_title.setText(title);
            tv_remind_title.setTextColor(textColor);
            tv_remind_time.setText(remindertime);
            tv_remind_time.setTextColor(textColor);
            tv_remind_remark.setTextColor(textColor);

            // The placeholder shows while the image loads; RESULT keeps the resized image in the
            // disk cache rather than the source.
            Glide.with(this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_background);
            btn_setbackground.setText("设为背景");

        }
        Log.e("FullScreenEditActivity",cout_time+"");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the edit-mode screen from the fields set in onCreate: countdown text, title, date,
     * remark, one color for all four texts, sizes from mSize, and the background through Glide.
     */
    private void bindView() {
            btn_setbackground.setText("设为壁纸");
            tv_remind_countdowntime.setText(getInterval1(cout_time,mThingsType));
            tv_remind_title.setText(title);
            tv_remind_time.setText(dateTime);
            tv_remind_remark.setText(mReceivedReminder.getmRemark());


            // There is no fallback here: mColor must be a non-null value Color.parseColor accepts,
            // such as #RRGGBB, or this throws.
            tv_remind_title.setTextColor(Color.parseColor(mColor));
            tv_remind_time.setTextColor(Color.parseColor(mColor));
            tv_remind_remark.setTextColor(Color.parseColor(mColor));
            tv_remind_countdowntime.setTextColor(Color.parseColor(mColor));



            // Levels 1 to 5 raise every size by 5sp: level 1 gives countdown 15, title 20, date 5,
            // and level 5 gives 35, 40, 25. Any other value gets the level-3 sizes. The remark
            // keeps its layout size, and mSize must be non-null.
            if (mSize.equals("1"))
        {
            tv_remind_countdowntime.setTextSize(15);
            tv_remind_title.setTextSize(20);
            tv_remind_time.setTextSize(5);

        }
        else if (mSize.equals("2"))
        {
            tv_remind_countdowntime.setTextSize(20);
            tv_remind_title.setTextSize(25);
            tv_remind_time.setTextSize(10);

        }
        else if (mSize.equals("3"))
        {
            tv_remind_countdowntime.setTextSize(25);
            tv_remind_title.setTextSize(30);
            tv_remind_time.setTextSize(15);

        }
        else if (mSize.equals("4"))
        {
            tv_remind_countdowntime.setTextSize(30);
            tv_remind_title.setTextSize(35);
            tv_remind_time.setTextSize(20);

        }

        else if (mSize.equals("5"))
        {
            tv_remind_countdowntime.setTextSize(35);
            tv_remind_title.setTextSize(40);
            tv_remind_time.setTextSize(25);

        }
        else
            {
                tv_remind_countdowntime.setTextSize(25);
                tv_remind_title.setTextSize(30);
                tv_remind_time.setTextSize(15);
            }



            Glide.with(this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_background);

    }

    /**
     * Each callback counts one second down, then refreshes the on-screen text and pushes title,
     * remaining seconds and date to RemindApplication.setWallData, so both show the same value.
     */
    @Override
    public void onCountDown() {
        cout_time = cout_time -1 ;
        if (tv_remind_countdowntime != null)
        {
            tv_remind_countdowntime.setText(getInterval1(cout_time,mThingsType));
            RemindApplication.setWallData(title,cout_time,dateTime);
        }
    }

    /**
     * Formats a signed second count as 天/小时/分/秒. Birthdays (type "2") up to a day past show the
     * greeting, and further past the next birthday is computed. Other types show the magnitude
     * with no sign, so 3700 and -3700 both give 0天1小时1分40秒.
     */
    public String getInterval1(long time, String things_type) {
        String timeInterval = "0天0小时0分0秒";
        long leftTime = 0;
        long day = 0;
        long hour = 0;
        long minute = 0;
        long second = 0;

        if (things_type.equals("2")) {

            Log.e("FullScreengetInterval1", "时间差time="+time+"TimeCountBean的time=");
            if(time > 0){

                // Example: 90061 seconds gives day 1, hour 3661/3600 = 1, minute 61/60 = 1, second
                // 1, so 1天1小时1分1秒.
                day = time / (24 * 60 * 60);
                hour = (time % (24 * 60 * 60)) / (60 * 60);
                minute = (time % (60 * 60)) / 60;
                second = time % 60;
                timeInterval = day + "天" + hour + "小时" + minute + "分" + second + "秒";
            }else {
                // Zero or negative means the birthday moment has arrived or passed; leftTime is
                // how long ago.
                leftTime = -time;

                day = leftTime / (24 * 60 * 60);
                // From exactly now to 86399 seconds past, day is 0, so the whole first day shows
                // the greeting; at 86400 seconds past, day becomes 1 and the next birthday is
                // looked up.
                if (leftTime==0||day<1){
                    timeInterval="生日快乐！";
                }else {
                   // Past the birthday day, days, hours, minutes and seconds all come from the
                   // interval to the next birthday.
                   long t = initNextBirthday(things_type,mLunarMonth,mLunarDay);
                    day = t / (24 * 60 * 60);
                    hour = (t % (24 * 60 * 60)) / (60 * 60);
                    minute = (t % (60 * 60)) / 60;
                    second = t % 60;
                    timeInterval = day + "天" + hour + "小时" + minute + "分" + second + "秒";

                }

            }
        } else {
            // Zero counts as not yet passed here; it prints all zeros either way.
            if (time >= 0) {
                day = time / (24 * 60 * 60);
                hour = (time % (24 * 60 * 60)) / (60 * 60);
                minute = (time % (60 * 60)) / 60;
                second = time % 60;
                Log.e("FullScreengetInterval1", time+ "-----" + day + "日-" + hour + "时-" + minute + "分-" + second + "秒-");

                timeInterval = day + "天" + hour + "小时" + minute + "分" + second + "秒";
            } else {//对非生日进行时间处理
                // A past target shows how long ago it was, in the same format with no minus sign.
                leftTime = -time;

                day = leftTime / (24 * 60 * 60);
                hour = (leftTime % (24 * 60 * 60)) / (60 * 60);
                minute = (leftTime % (60 * 60)) / 60;
                second = leftTime % 60;
                Log.e("FullScreengetInterval1",  leftTime+ "-----" + day + "日-" + hour + "时-" + minute + "分-" + second + "秒-");
                timeInterval = day + "天" + hour + "小时" + minute + "分" + second + "秒";

            }
        }
        return timeInterval;
    }


    /**
     * Parses date as yyyy-MM-dd HH:mm:ss in the default time zone and returns target minus now in
     * whole seconds, positive when ahead. Birthdays more than a day past and anniversaries past at
     * all move to their next occurrence; other types return the raw, possibly negative difference.
     * A ParseException leaves the result 0.
     */
    public long getTimeInterval(String date,String type,String lunar_month,String lunar_day) {
        if (type.equals("2"))
        {//生日
            long secondTime = 0;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = null;
            try {
                Date date2 = new Date();
                date1 = format.parse(date);

                Log.e("FullScreenget生日",date+"|"+lunar_month+"月"+lunar_day+"日");

                long a = date1.getTime();
                long b = date2.getTime();
                Log.e("FullScreenget生日开始结束时间","a="+a+"|b="+b);

                // The millisecond difference divided by 1000 truncates toward zero: 1500 ms past
                // gives -1, and 999 ms ahead gives 0.
                secondTime = (new BigDecimal(a)).subtract(new BigDecimal(b)).longValue() / 1000;
                // A birthday up to one day past keeps its small negative value so getInterval1 can
                // show the greeting; beyond that initNextBirthday replaces it. Example: -90000 is
                // replaced, -80000 is kept.
                if (secondTime < 0 && Math.abs(secondTime) > 24 * 60 * 60 )
                {
                    Log.e("getTimeInterval今年生日已过",date+lunar_month+"月"+lunar_day+"日");

                   // initNextBirthday calls back into this method with a new midnight date, so the
                   // recursion ends once that date is less than a day past.
                   return initNextBirthday(type,lunar_month,lunar_day);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("FullScreengetTimeInterval结果",secondTime+"");

            return secondTime;
        }
        else if (type.equals("1"))
        {
            long secondTime = 0;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = null;
            try {
                Date date2 = new Date();
                date1 = format.parse(date);

                Log.e("getTimeInterval纪念日",date+"|"+lunar_month+"月"+lunar_day+"日");

                long a = date1.getTime();
                long b = date2.getTime();
                Log.e("getTimeInterval纪念日开始结束","a="+a+"|b="+b);
                secondTime = (new BigDecimal(a)).subtract(new BigDecimal(b)).longValue() / 1000;
                // Even one second past moves the anniversary forward; there is no one-day grace as
                // for birthdays.
                if (secondTime < 0 )
                {
                    Log.e("getTimeInterval今年纪念日已过",date+lunar_month+"月"+lunar_day+"日");

                    // initNextMemories calls back here with a later date; for solar anniversaries
                    // each round adds one year, so a date 2.5 years past takes three rounds to lie
                    // ahead.
                    return initNextMemories(date,type,lunar_month,lunar_day);

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果",secondTime+"");

            return secondTime;
        }else {

        // Plain reminders have no rollover, so a passed target returns a negative count.
        long secondTime = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            Date date2 = new Date();
            date1 = format.parse(date);

            long a = date1.getTime();
            long b = date2.getTime();

            BigDecimal result = new BigDecimal(a).subtract(new BigDecimal(b));

            secondTime = result.longValue() / 1000;

            Log.e("FullScreengetTimeInterval", date + "时间差" + secondTime + "a=" + a + "b=" + b + "re=" + result.longValue());


        } catch (ParseException e) {
            e.printStackTrace();
        }

            return secondTime;
        }
    }

    /**
     * Finds the next occurrence of an anniversary as a date string and returns getTimeInterval for
     * it. Lunar reminders turn the stored lunar month and day into a solar date at midnight; solar
     * ones add one calendar year to the given date. Any other flag, or any exception in the solar
     * branch, returns System.currentTimeMillis() instead. Reads mReceivedReminder, so it needs
     * edit mode.
     */
    private long initNextMemories(String date, String types, String lunar_month, String lunar_day) {
        // 计算目标纪念日与当前时间的差值，返回从当前时间到下一次目标纪念日的时间差，单位为秒

        String lunarFlag = mReceivedReminder.getmIsLunar();
        //是否是农历
        if (lunarFlag.equals("1"))//是农历类型的提醒事项
        {
            //下次的农历
            //生日转为阳历
            int lunarMonth = Integer.parseInt(lunar_month);
            int lunarDay = Integer.parseInt(lunar_day);

            // The occurrence in today's lunar year while it is still ahead, else in the next one.
            int[] solarday = LunarCalendar.nextSolar(lunarMonth, lunarDay, false);
            Log.e("initNextMemories", "下次的农历纪念日是:" + lunarMonth + "月" + lunarDay + "日");

            //下次的阳历
            int ryear = solarday[0];
            int rmonth = solarday[1];
            int rday = solarday[2];

            // Zero-pads month and day, so month 3, day 7 give -03-07; the trailing pieces join to
            // 00:00:00, matching the pattern getTimeInterval parses.
            String nextSolarDay = ryear + "-" + ((rmonth < 10) ? ("0" + rmonth) : rmonth) + "-" + ((rday < 10) ? ("0" + rday) : rday) + " " + 0 + "0" + ":00:00";
            Log.e("initNextMemories", "下次的阳历纪念日是:" + ryear + "年" + rmonth + "月" + rday + "日");

            // The original lunar month and day are passed along so a further rollover can reuse
            // them.
            return getTimeInterval(nextSolarDay, types,lunar_month,lunar_day);

        } else if (lunarFlag.equals("0")) {
            //是阳历类型
            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = null;
            try {
                date1 = format.parse(date);
                long a = date1.getTime();
                calendar.setTimeInMillis(a);
                // Calendar.add clamps the day, so 29 February becomes 28 February in a non-leap
                // year.
                calendar.add(Calendar.YEAR, 1);
                Date nextYearDate = new Date(calendar.getTimeInMillis());

                // The result must be text getTimeInterval can parse as yyyy-MM-dd HH:mm:ss;
                // otherwise it catches a ParseException there and returns 0.
                String solarDay = TimeUtils.dateToTimeComplete(nextYearDate.getTime());

                return getTimeInterval(solarDay, types,lunar_month,lunar_day);
            } catch (java.lang.Exception e) {

                return System.currentTimeMillis();
            }

        } else {
            Log.e("initNextMemories", "纪念日标签异常");
            return System.currentTimeMillis();
        }
    }

    /**
     * Seconds from now until the lunar birthday in today's lunar year while it is today or still
     * ahead (today shows the greeting), else in the next lunar year, converted to a solar date at
     * midnight.
     */
    private long initNextBirthday(String type, String lunar_month,String lunar_day) {
        //返回从当前时间到下一次目标生日的时间差，单位为秒

        //下次的农历
        //生日转为阳历
        int lunarMonth = Integer.parseInt(lunar_month);
        int lunarDay = Integer.parseInt(lunar_day);

        int[] solarday = LunarCalendar.nextSolar(lunarMonth, lunarDay, true);

        //下次的阳历
        int ryear = solarday[0];
        int rmonth = solarday[1];
        int rday = solarday[2];

        // 00 is an int literal that prints as 0, so with the "0" after it the time reads 00:00:00;
        // month 11, day 5 give -11-05.
        String nextSolarDay = ryear + "-" + ((rmonth < 10)?("0"+rmonth):rmonth ) + "-" + ((rday<10)?("0"+rday):rday) + " " + 00 + "0" + ":00:00";
        // Goes back through getTimeInterval, so a birthday less than a day past keeps its negative
        // value instead of rolling over again.
        return getTimeInterval(nextSolarDay,type,lunar_month,lunar_day);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops onCountDown calls once this screen is gone.
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(this);
    }

    private EasyPopup typePop;
    /**
     * Builds the popup from layout_things_type; it closes on an outside touch and dims the screen
     * behind to 0.4. It is built in edit mode only, and initViews attaches nothing.
     */
    private void initTypePop() {

        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {

                    }
                })
                .apply();

    }


    /**
     * title_content_text is bound here but has no case in the switch, so its clicks do nothing.
     */
    @OnClick({R.id.iv_back,R.id.title_left_text, R.id.btn_setbackground, R.id.iv_confirm_preview,R.id.title_right_share,R.id.title_right_edit,R.id.title_content_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_setbackground:
            case  R.id.iv_confirm_preview:
                // Edit mode sets the wallpaper, but only when GetDataUtils.isVip() is true, and
                // otherwise opens BuyVipActivity. A preview opened with flag "1" returns result
                // code 10000 to its caller and closes; other flags do nothing.
                if (mJump_flag.equals("2"))
                {
                    if (GetDataUtils.isVip())
                        startService(WallPaperService.class);
                    else
                        startActivity(new Intent(this,BuyVipActivity.class));

                }
                else if (mJump_flag.equals("1"))
                {
                    setResult(10000);
                    finish();
                }
                break;
            case  R.id.title_right_share:
               //分享
                getScreenShot();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The authority must match a FileProvider declared as the package name plus
                // .app_file_provider, and the file must lie in a directory that provider exposes,
                // or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+".app_file_provider",new File(screenPath));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.title_right_edit:

                // Opens the editor matching the type, sending the id as a string and the texts now
                // on screen, then finishes so this screen is not left behind the editor.
                if (mThingsType.equals("1")) {
                    Intent modifyIntent = new Intent(this, MemoriesActivity.class);
                    modifyIntent.putExtra("reminder_id", String.valueOf(mReceivedID));
                    modifyIntent.putExtra("things_type",mThingsType);
                    modifyIntent.putExtra("title",tv_remind_title.getText().toString());
                    modifyIntent.putExtra("counttime",tv_remind_countdowntime.getText().toString());
                    modifyIntent.putExtra("dateTime",tv_remind_time.getText().toString());
                    startActivity(modifyIntent);

                    finish();
                }
                else  if (mThingsType.equals("2"))
                {
                    Intent modifyIntent = new Intent(this, BirthdayEditActivity.class);
                    modifyIntent.putExtra("reminder_id", String.valueOf(mReceivedID));
                    modifyIntent.putExtra("things_type",mThingsType);
                    modifyIntent.putExtra("title",tv_remind_title.getText().toString());
                    modifyIntent.putExtra("counttime",tv_remind_countdowntime.getText().toString());
                    modifyIntent.putExtra("dateTime",tv_remind_time.getText().toString());
                    startActivity(modifyIntent);

                    finish();
                }
                else
                {
                    Intent modifyIntent = new Intent(this, ReminderEditActivity.class);

                    modifyIntent.putExtra("reminder_id", String.valueOf(mReceivedID));
                    modifyIntent.putExtra("things_type",mThingsType);
                    modifyIntent.putExtra("title",tv_remind_title.getText().toString());
                    modifyIntent.putExtra("counttime",tv_remind_countdowntime.getText().toString());
                    modifyIntent.putExtra("dateTime",tv_remind_time.getText().toString());
                    startActivity(modifyIntent);

                    finish();
                }

                break;

            case  R.id.title_left_text:
                finish();
                break;
        }
    }

    /**
     * Renders ll_root into a bitmap, saves it as PNG at a new timestamped path and returns it.
     * ARGB_4444 takes 2 bytes a pixel, so a 1080 by 1920 root needs 4,147,200 bytes.
     */
    public Bitmap getScreenShot()
    {
        int height=0;
        int width=0;
        height = ll_root.getHeight();
        width = ll_root.getWidth();

        // The millisecond time in the name gives each capture its own file, so earlier shares are
        // not overwritten.
        screenPath = getExternalFilesDir("")+"/remindauto_"+System.currentTimeMillis()+".png";
        Log.e("getScreenShot","h="+height+"w="+width);
        // Before layout the root has no size: no capture is made and nothing is saved, the result
        // comes from BitmapUtil.loadFromFile on the new path, and screenPath still changes.
        if(width==0||height==0){
            return BitmapUtil.loadFromFile(screenPath);
        }
        // The view is captured anew on every call, so each share holds the screen as it is now.
        //指定所要获取的截图view区域

        bitmap =  ScreenShotUtil.capture(ll_root,width, height, true, Bitmap.Config.ARGB_4444);

        //指定保存截图图片的名称，.png最后面表示要保存的图片格式

        ImageSaveUtil.saveBitmapPng(bitmap,screenPath);
        return bitmap;
    }
    /**
     * Overloads Context.startService(Intent) with a Class parameter and starts nothing itself: it
     * stores the reminder and the background as drawn, then opens the system live-wallpaper
     * preview for that service component.
     */
    private void startService(Class serviceClass){
        // Renders the ImageView as it is shown now, including the placeholder if the Glide load
        // has not finished.
        iv_background.buildDrawingCache();
        Bitmap bitmap=iv_background.getDrawingCache();
        Log.e("墙纸bitmap对象服务前",bitmap.toString());
        RemindApplication.setmSelectReminder(mReceivedID,reminderDatabase,bitmap);
        Intent intent=new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(this,serviceClass));
        // Request code 118 is the value onActivityResult checks.
        startActivityForResult(intent,118);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result, including a cancel, shows the cancel toast.
        if(requestCode == 118 && resultCode==RESULT_OK){
            Toast.makeText(this,"设置壁纸成功",Toast.LENGTH_SHORT).show();
        }else
            Toast.makeText(this,"取消设置壁纸",Toast.LENGTH_SHORT).show();
    }

}
