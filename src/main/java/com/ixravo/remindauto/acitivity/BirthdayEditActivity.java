/*
 * Edits or creates one birthday countdown reminder on a single screen. onCreate builds the popups,
 * the date dialog and the colour strip. It then either loads an existing reminder named by the
 * "reminder_id" extra or prepares defaults, and bindView finishes the form. User picks land in
 * shared fields (target time, lead minutes, repeat code, unit style, colour, background, active
 * flag) through popup and dialog listeners, and the lead-time and repeat popups accept a choice
 * only after a date has been picked in this session. The confirm button calls saveReminder for a
 * new reminder or updateReminder for a loaded one; each checks the lead time against the target
 * before writing to ReminderDatabase.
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
 * Serves as the colour-pick callback for its own colour adapter. The annotated views are bound by
 * ButterKnife in onCreate, so they are null before that call.
 */
public class BirthdayEditActivity extends AppCompatActivity implements HorizontalColorsAdapter.OnColorChanged {
    public static final String EXTRA_REMINDER_ID = "Reminder_ID";

    /**
     * Holds the loaded reminder in edit mode, and updateReminder writes the form back into this
     * same object. It stays null when adding.
     */
    private Reminder mReceivedReminder;
    private int mReceivedID;
    /**
     * Created only in the edit branch of onCreate. Its only reader, updateReminder, runs only when
     * mEditOrAdd is true, and that same branch sets the flag.
     */
    private ReminderDatabase reminderDatabase;
    /**
     * These are the popup for lead time before the target (mRepeatTypePop), the popup for the
     * repeat interval (mReapeatPop) and the popup for countdown units (typePop), each built once
     * in onCreate.
     */
    private EasyPopup mRepeatTypePop;
    private EasyPopup mReapeatPop;
    private EasyPopup typePop;
    private EasyPopup timeTypePop;


    @BindView(R.id.img_time_type)
    ImageView img_time_type;

    @BindView(R.id.edit_title)
    MaterialEditText edit_title;

    @BindView(R.id.edit_remark)
    MaterialEditText edit_remark;

    @BindView(R.id.sw_remind)
    Switch sw_remind;

    @BindView(R.id.tv_remind_type)
    TextView tv_remind_type;

    @BindView(R.id.tv_repeat)
    TextView tv_repeat;

    @BindView(R.id.tv_ringtong)
    TextView tv_ringtong;

    @BindView(R.id.tv_dhms)
    TextView tv_dhms;

    @BindView(R.id.tv_datetime)
    TextView tv_datetime;

    @BindView(R.id.img_confirm)
    ImageView img_confirm;

    @BindView(R.id.img_cancel)
    ImageView img_cancel;

    @BindView(R.id.iv_backimage)
    ImageView iv_backimage;

    @BindView(R.id.ll_setbackground)
    LinearLayout ll_setbackground;

    @BindView(R.id.rel_setbackground)
    RelativeLayout rel_setbackground;

    @BindView(R.id.rv_color)
    RecyclerView rv_color;

    @BindView(R.id.ll_ring_tong)
    LinearLayout ll_ring_tong;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;

    @BindView(com.ixravo.daoshuri.R.id.ll_ad_native)
    FrameLayout ll_ad_native;

    /**
     * True when a reminder was loaded for editing. It decides whether confirm updates the reminder
     * or inserts a new one.
     */
    private boolean mEditOrAdd;
    /**
     * Active flag kept as the text "true" or "false", mirroring sw_remind. It is stored in the
     * reminder as a string.
     */
    private String mActive = "false";
    private String mTitle;
    /**
     * Lunar month and day as decimal text. The date dialog sets them on every accepted pick, in
     * solar mode too, with leap months folded back into 1 to 12.
     */
    private String lunarMonth;
    private String lunarDAY;
    /**
     * Target time in the "yyyy-MM-dd HH:mm:ss" form that timeIsOver parses. It is loaded from the
     * reminder or set by the date dialog.
     */
    private String mDateTime;
    private String mRemark;
    private String mRingtong;
    /**
     * Defaults to lunar but is overwritten by the loaded reminder or by each dialog callback. A
     * new reminder never saves this default untouched, because checkEdit demands a pick, and every
     * pick goes through the callback that sets it.
     */
    private boolean mIsLunar = true;
    private String mThingsType = null;
    private String counttime;
    DateDayDialog timeDateDialog;
    /**
     * Countdown unit style, where the number of zeros is the number of units shown: "0000" shows
     * days, hours, minutes and seconds, down to "0" for days only.
     */
    private String day_type="0000";
    /**
     * Set only when the date dialog accepts a pick, never by loading. While it is false, the
     * lead-time popup, the repeat popup and checkEdit all refuse to proceed.
     */
    private  boolean hasSelectTime=false;
    /**
     * Repeat code: "no", "h", or a day count with a "d" suffix such as "7d" or "365d".
     */
    String mRepeat;
    String mRepeatNo;
    /**
     * Lead time in minutes as text, with "0" meaning on time. saveReminder and updateReminder
     * parse it back to a number for the time check.
     */
    private String mRepeatType = "0";
    String mColor;
    String mBackgroundImage;
    /**
     * Set only by the date dialog. In edit mode it stays null until the date is picked again, and
     * updateReminder then falls back to mDateTime.
     */
    String mSelectDate;//选择的时間
    /**
     * Palette shown in rv_color, filled in initColorRecycler.
     */
    List<ColorsBean> colorList = new ArrayList<>();
    HorizontalColorsAdapter colorAdapter;

    /**
     * Popups, the dialog and the colour list are built before the intent is read, so the date
     * dialog receives tv_datetime's text as it stands before the edit branch fills it in. bindView
     * runs last because it reads day_type and mRemark, which only the branches below set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_remind_edit_births);
        ButterKnife.bind(this);
        initTypePop();
        initReapeat();
        initRepeatType();
        initTimeDate();
        initColorRecycler();

        // The category extra applies to new reminders; the edit branch replaces it with the stored
        // category.
        mThingsType = getIntent().getStringExtra("things_type");
        if (getIntent().getStringExtra("reminder_id") != null) {
            // The id arrives as a string extra. Non-numeric text makes Integer.parseInt throw, and
            // the activity then fails to start.
            mReceivedID = Integer.parseInt(getIntent().getStringExtra("reminder_id"));
            reminderDatabase = new ReminderDatabase(this);
            mReceivedReminder = reminderDatabase.getReminder(mReceivedID);
            mTitle = mReceivedReminder.getTitle();
            mDateTime = mReceivedReminder.getmDateTime();
            mRemark = mReceivedReminder.getmRemark();
            mThingsType = mReceivedReminder.getmThingsType();
            mRepeatType = mReceivedReminder.getRepeatType();
            // The lunar flag, month and day are loaded too, so an update without a new pick keeps them.
            mIsLunar = "1".equals(mReceivedReminder.getmIsLunar());
            lunarMonth = mReceivedReminder.getmLunarMonth();
            lunarDAY = mReceivedReminder.getmLunarDay();
            mActive = mReceivedReminder.getActive();
            mRepeat = mReceivedReminder.getRepeat();
            if (mRepeat == null) {
                mRepeat = "no";
            }
            day_type=mReceivedReminder.getmDayType();
            // Only the exact text "true" checks the switch, and a null active value would make
            // equals throw. The change listener is attached later in bindView, so this initial
            // check does not fire it.
            sw_remind.setChecked(mActive.equals("true"));
            mColor=mReceivedReminder.getmTextColor();
            // A missing or empty stored colour falls back to white before Color.parseColor, which
            // throws on text it cannot parse.
            if(mColor==null||mColor.length()<=0){
                mColor="#FFFFFF";
            }
            iv_backimage.setBackgroundColor(Color.parseColor(mColor));
            mBackgroundImage=mReceivedReminder.getmBackImage();

            edit_title.setText(mTitle);
            // Stored lead minutes map back to their labels. A value outside these nine leaves
            // tv_remind_type as the layout had it, and a null value would make the switch throw.
            switch (mRepeatType){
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
            // Null was turned into "no" above because a switch on a null String throws. Unknown
            // codes leave the label untouched.
            switch (mRepeat){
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
            tv_datetime.setText(mDateTime);
            // The ringtone label comes from the shared preference "ring_tone", empty when unset,
            // not from the reminder itself.
            mRingtong=SPUtil.getInstance().getString("ring_tone", "");
            tv_ringtong.setText(mRingtong);
            counttime=getIntent().getStringExtra("counttime");
            // hasSelectTime stays false here, so until a new date is picked, the lead-time and
            // repeat popups reject every choice.
            mEditOrAdd = true;
        } else {
            // A new reminder gets the bundled background written out as a private JPEG at quality
            // 100, and its path becomes mBackgroundImage. The path is set even if writing fails,
            // because the catch blocks only print the stack trace.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.main_background);
            FileOutputStream out = null;
            try {
                // MODE_PRIVATE replaces any existing file of the same name, so each new-reminder
                // session rewrites this one file.
                out = this.openFileOutput("main_background." +"jpg", Context.MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBackgroundImage=this.getFilesDir() + "/main_background.jpg";
            // White matches the first palette entry and the edit branch's fallback colour.
            mColor="#FFFFFF";
            mEditOrAdd = false;
        }
        bindView();
    }

    /**
     * Fills the palette with thirteen fixed hex colours, white first. Each must be in a form
     * Color.parseColor accepts, since onColorChanged parses the chosen code directly.
     */
    private void initColorRecycler() {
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

        // A horizontal orientation makes the swatches scroll as a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_color.setLayoutManager(linearLayoutManager);

        // The activity is passed for both trailing arguments. It implements OnColorChanged,
        // through which a tapped swatch reaches onColorChanged.
        colorAdapter=new HorizontalColorsAdapter(colorList,this,this);
        rv_color.setAdapter(colorAdapter);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Redraws every swatch each time the activity resumes, including after returning from
        // another screen.
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the remark, wires the focus and switch listeners, and sets the unit label from
     * day_type. It must run after onCreate has set mRemark and day_type.
     */
    private void bindView() {

        edit_remark.setText(mRemark);
        edit_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focus-lost case acts; gaining focus leaves the keyboard to the system.
                if(!hasFocus){
                    InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!=null) {
                        // -- hidden keyboard --
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });


        // Keeps mActive in step with the switch. The value is read only when saving or updating.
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


        edit_title.setHint("生日倒数写下你的祝福");
        // Mirrors the typePop choices, and any other day_type leaves tv_dhms as the layout set it.
        // A null day_type loaded from storage would make equals throw.
        if(day_type.equals("0000")){
            tv_dhms.setText("天时分秒");
        }else   if(day_type.equals("000")){
            tv_dhms.setText("天时分");
        }else    if(day_type.equals("00")){
            tv_dhms.setText("天时");
        }else    if(day_type.equals("0")){
            tv_dhms.setText("天");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns true when the target time minus delayMinute is still ahead of now, and false
     * otherwise. For a target 10 minutes away and delayMinute 15: (600000 - 900000) / 1000 = -300
     * seconds, so it shows a toast and returns false.
     */
    private boolean timeIsOver(long delayMinute){
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(mDateTime);
            // Integer division truncates toward zero, so a shortfall under one second counts as
            // valid: -500 ms / 1000 gives 0, which is not below 0.
            long secondsLeft = (date.getTime() - delayMinute*60*1000 - System.currentTimeMillis()) / 1000;
            if(secondsLeft<0){
                Toast.makeText(this, "提前时间小于当前时间不合法", Toast.LENGTH_SHORT).show();
                return  false;
            }else{
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called by the colour adapter. The chosen code becomes both the preview background and
     * mColor, which save and update store.
     */
    @Override
    public void onColorChanged(String colorCode) {
        iv_backimage.setBackgroundColor(Color.parseColor(colorCode));
        mColor=colorCode;
    }


    /**
     * Results are matched by request code alone, and a null Intent is ignored; resultCode is not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 119 matches the request code used when the ringtone row is tapped in onViewClicked.
        if (requestCode == 119 && data != null) {
            mRingtong = data.getStringExtra("ring_tong");
            tv_ringtong.setText(mRingtong);
        }
        // A 303 result replaces both the text colour and the background image path at once.
        if(requestCode == 303 && data != null){
            mColor=data.getStringExtra("color");
            mBackgroundImage=data.getStringExtra("image");
        }
    }

    /**
     * Builds the repeat popup once. Each option writes a code to mRepeat and its label to
     * tv_repeat, but only after a date has been picked.
     */
    private void initReapeat() {
        mReapeatPop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_repeat)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup mReapeatPop) {
                        view.findViewById(R.id.tv_do_not).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a picked date, the popup just closes with a toast and
                                // mRepeat keeps its value.
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("不重复");
                                    mRepeat = "no";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_hour).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每小时");
                                    mRepeat = "h";
                                    mReapeatPop.dismiss();
                                }
                            }

                        });
                        view.findViewById(R.id.tv_every_day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每天");
                                    mRepeat = "d";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每三天");
                                    mRepeat = "3d";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_7day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每七天");
                                    mRepeat = "7d";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_30day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每月");
                                    mRepeat = "30d";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_90day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每三月");
                                    mRepeat = "90d";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_180day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每半年");
                                    mRepeat = "180d";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_every_365day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mReapeatPop.dismiss();
                                }else{
                                    tv_repeat.setText("每年");
                                    mRepeat = "365d";
                                    mReapeatPop.dismiss();
                                }
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Builds the lead-time popup. Every option except on-time is checked with timeIsOver against
     * the current mDateTime before it is kept.
     */
    private void initRepeatType() {
        mRepeatTypePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_remind_in_time)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup mRepeatTypePop) {
                        view.findViewById(R.id.tv_on_time).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    tv_remind_type.setText("准时");
                                    mRepeatType = "0";
                                    mRepeatTypePop.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_15min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    // For a target 10 minutes away, timeIsOver(15) is false, so
                                    // the else branch runs, and the user then sees two toasts: one
                                    // from timeIsOver and one here.
                                    if(timeIsOver(15)){
                                        tv_remind_type.setText("提前15分钟");
                                        mRepeatType = "15";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        // A rejected lead resets mRepeatType to "0", the on-time
                                        // value.
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_30min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    if(timeIsOver(30)){
                                        tv_remind_type.setText("提前30分钟");
                                        mRepeatType = "30";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_60min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    if(timeIsOver(60)){
                                        tv_remind_type.setText("提前1小时");
                                        mRepeatType = "60";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_180min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    if(timeIsOver(180)){
                                        tv_remind_type.setText("提前3小时");
                                        mRepeatType = "180";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_360min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    if(timeIsOver(360)){
                                        tv_remind_type.setText("提前6小时");
                                        mRepeatType = "360";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_720min).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    if(timeIsOver(720)){
                                        tv_remind_type.setText("提前12小时");
                                        mRepeatType = "720";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_1day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    // 1440 minutes is one day; the 4320 below is three days.
                                    if(timeIsOver(1440)){
                                        tv_remind_type.setText("提前1天");
                                        mRepeatType = "1440";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                        view.findViewById(R.id.tv_before_3day).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!hasSelectTime){
                                    Toast.makeText(BirthdayEditActivity.this, "请先选择目标时间", Toast.LENGTH_SHORT).show();
                                    mRepeatTypePop.dismiss();
                                }else{
                                    if(timeIsOver(4320)){
                                        tv_remind_type.setText("提前三天");
                                        mRepeatType = "4320";
                                        mRepeatTypePop.dismiss();
                                    }else{
                                        Toast.makeText(BirthdayEditActivity.this, "提前时间不合法", Toast.LENGTH_SHORT).show();
                                        mRepeatType = "0";
                                        mRepeatTypePop.dismiss();
                                    }
                                }
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Builds the unit-style popup. Unlike the lead-time and repeat popups, its options need no
     * picked date.
     */
    private void initTypePop() {
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.layout_things_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, final EasyPopup typePop) {
                        // Each option sets the label and the matching day_type, where the zero
                        // count stands for the number of units.
                        view.findViewById(R.id.tv_dhms).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分秒");
                                day_type="0000";
                                typePop.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dhm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时分");
                                day_type="000";
                                typePop.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_dh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天时");
                                day_type="00";
                                typePop.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_d).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dhms.setText("天");
                                day_type="0";
                                typePop.dismiss();
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Builds the date dialog once, seeded with tv_datetime's current text. Its callback decides
     * whether a pick is accepted and returns true or false accordingly.
     */
    private void initTimeDate() {
        String dateTime = tv_datetime.getText().toString().trim();
        // Text longer than three characters loses its last two characters before seeding the
        // dialog; shorter text, including empty text, passes as is.
        if (dateTime != null && dateTime.length() > 3)
            dateTime = dateTime.substring(0, dateTime.length() - 2);
        timeDateDialog = new DateDayDialog(this, dateTime, new DateDayDialog.DateDialogValue() {
            @Override
            public boolean findDateDialogValue(String date, DateDetail dateDetail, boolean isLunar) {
                // The lunar flag is stored before validation, so even a rejected pick changes
                // mIsLunar.
                mIsLunar = isLunar;
                if (isLunar) {//判断是否为农历

                    // Only today's date is used here, to find the current lunar year in
                    // lunarDayInt[0].
                    Calendar day = Calendar.getInstance();
                    int currentYear = day.get(Calendar.YEAR);
                    int currentMonth = day.get(Calendar.MONTH) + 1;
                    int currentDay = day.get(Calendar.DATE);

                    int[] lunarDayInt = LunarCalendar.solarToLunar(currentYear, currentMonth, currentDay);

                    // Months above 12 encode leap months: 16 becomes month 4, and the leap flag is
                    // set below.
                    int pickedMonth=dateDetail.getMonth();
                    if(pickedMonth>12){
                        pickedMonth=pickedMonth-12;
                    }

                    // The lunar year passed in is today's lunar year, not the picked year, so the
                    // chosen lunar month and day are converted to a solar date inside the current
                    // lunar year. The leap flag is set only when the picked month is a leap month.
                    int[] solarDayInt = LunarCalendar.lunarToSolar(lunarDayInt[0], pickedMonth, dateDetail.getDay(), dateDetail.getMonth() > 12);
                    // Builds "yyyy-MM-dd HH" with zero padding, so solar month 3, day 7 and hour 8
                    // become "03", "07" and "08".
                    String dates = solarDayInt[0] + "-" + (solarDayInt[1] < 10 ? "0" + solarDayInt[1] : solarDayInt[1]) + "-" + (solarDayInt[2] < 10 ? "0" + solarDayInt[2] : solarDayInt[2]) + " " + (dateDetail.getHour() < 10 ? "0" + dateDetail.getHour() : dateDetail.getHour());

                    String time="";
                    // Maps the hour to one of twelve two-hour periods, with 23 and 0 sharing the
                    // first. An hour outside 0 to 23 leaves time empty.
                    switch (dateDetail.getHour()){
                        case 23:
                        case 0:
                            time="子时";
                            break;
                        case 1:
                        case 2:
                            time="丑时";
                            break;
                        case 3:
                        case 4:
                            time="寅时";
                            break;
                        case 5:
                        case 6:
                            time="卯时";
                            break;
                        case 7:
                        case 8:
                            time="辰时";
                            break;
                        case 9:
                        case 10:
                            time="巳时";
                            break;
                        case 11:
                        case 12:
                            time="午时";
                            break;
                        case 13:
                        case 14:
                            time="未时";
                            break;
                        case 15:
                        case 16:
                            time="申时";
                            break;
                        case 17:
                        case 18:
                            time="酉时";
                            break;
                        case 19:
                        case 20:
                            time="戌时";
                            break;
                        case 21:
                        case 22:
                            time="亥时";
                            break;
                    }



                    // The day difference is computed from the picked date, not from the converted
                    // solar date, and only a non-negative result is accepted.
                    Long dayNum = Long.valueOf(TimeUtils.getDaysOfTowDiffDate(date, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    if (dayNum >= 0) {
                        // The stored time always ends in ":00:00", so an hour of 08 gives
                        // "08:00:00", which matches the pattern timeIsOver parses.
                        mSelectDate = dates + ":00:00";
                        mDateTime = mSelectDate;
                        Date parsedDate = null;
                        try {
                            // DateFormat.parse reads only the leading date and ignores the rest,
                            // so any hour suffix in date is skipped. A failed parse leaves
                            // parsedDate null.
                            parsedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                        }catch (Exception ex){
                        }
                        ChineseCalendar chinese = new ChineseCalendar(parsedDate);
                        // The label is the calendar text for the picked date plus the period name,
                        // and updateReminder may later store it as the lunar string.
                        tv_datetime.setText(chinese.toRemindAutoString()+time);
                        hasSelectTime=true;
                        // Month and day are kept as picked, after the leap fold, for the lunar
                        // fields of the reminder.
                        lunarMonth = String.valueOf(pickedMonth);
                        lunarDAY = String.valueOf(dateDetail.getDay());
                        return true;
                    } else {
                        MessageTools.showToast(BirthdayEditActivity.this, "请设置今天之前的日期");
                    }
                } else {
                    Long dayNum = Long.valueOf(TimeUtils.getDaysOfTowDiffDate(date, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                    if (dayNum >= 0) {
                        // date plus ":00:00" must satisfy "yyyy-MM-dd HH:mm:ss", so the dialog's
                        // date text carries the hour; the label shows it with ":00".
                        mSelectDate = date + ":00:00";
                        mDateTime = mSelectDate;
                        tv_datetime.setText(date + ":00");
                        hasSelectTime=true;
                        // Lunar month and day are filled from the picker even in solar mode, and
                        // months above 12 are folded the same way.
                        int pickedMonth=dateDetail.getMonth();
                        if(pickedMonth>12){
                            pickedMonth=pickedMonth-12;
                        }

                        lunarMonth = String.valueOf(pickedMonth);
                        lunarDAY = String.valueOf(dateDetail.getDay());
                        return true;
                    } else {
                        MessageTools.showToast(BirthdayEditActivity.this, "请设置今天之前的日期");
                    }
                }
                // Reached only after a rejected pick; false reports the rejection to the dialog.
                return false;
            }
        }).builder().setPositiveButton("确定", null).setNegativeButton("取消", null);
    }

    /**
     * A single ButterKnife click handler serves all the listed views, and an id with no case below
     * does nothing.
     */
    @OnClick({
            R.id.img_cancel,
            R.id.img_confirm,
            R.id.ll_type,
            R.id.tv_remind_type,
            R.id.tv_repeat,
            R.id.ll_ring_tong,
            R.id.rel_setbackground,
            R.id.tv_datetime,
            R.id.img_time_type})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.img_confirm:
                // mEditOrAdd, set in onCreate, sends loaded reminders to update and new ones to
                // insert.
                if (mEditOrAdd) {
                    updateReminder();
                } else {
                    saveReminder();
                }
                break;
            case R.id.ll_ring_tong:
                // 119 must match the code tested in onActivityResult.
                startActivityForResult(new Intent(this, RingtongSettingsActivity.class), 119);
                break;
            case R.id.tv_datetime:
                // setLunar runs after show, so it acts on the dialog once it is visible.
                timeDateDialog.show();
                timeDateDialog.setLunar();
                break;
            case R.id.ll_type:
                // Each popup opens anchored to the tapped view with the same placement arguments.
                typePop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.tv_remind_type:
                mRepeatTypePop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.tv_repeat:
                mReapeatPop.showAtAnchorView(view, 2, 0);
                break;
            case R.id.rel_setbackground:
                // Toggles the background panel; any visibility other than GONE, including
                // INVISIBLE, hides it.
                if(ll_setbackground.getVisibility()==View.GONE){
                    ll_setbackground.setVisibility(View.VISIBLE);
                }else{
                    ll_setbackground.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Inserts a new reminder. checkEdit runs first, then the lead-time check, then a single
     * addReminder call before the screen is left.
     */
    public void saveReminder() {
        if (!checkEdit()) {
            return;
        }
        // A lead that fails to parse leaves time at 0, and 0 skips the check, since on-time needs
        // none.
        long time = 0;
        try {
            time = Long.parseLong(mRepeatType);
        }catch (Exception e){
        }
        // The lead is checked again at save time because the clock may have passed it since it was
        // chosen. For example, a 60-minute lead on a target now 30 minutes away is refused.
        if (time != 0 && !timeIsOver(time)) {
            Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        // mSelectDate is non-null here because checkEdit demanded hasSelectTime, which is set
        // together with it. The displayed label is passed as the lunar string.
        Reminder reminder = new Reminder(edit_title.getText().toString(), mSelectDate, mThingsType,
                edit_remark.getText().toString(), day_type, mIsLunar ? "1" : "0",
                tv_datetime.getText().toString(), lunarMonth, lunarDAY, mRepeat, "0", mRepeatType, mActive,
                mColor,mBackgroundImage);

        ReminderDatabase rb = new ReminderDatabase(this);
        rb.addReminder(reminder);
        Toast.makeText(getApplicationContext(), "已保存", Toast.LENGTH_SHORT).show();

        // Leaves through onBackPressed rather than finish, so the default back handling closes the
        // screen.
        BirthdayEditActivity.this.onBackPressed();
    }

    /**
     * The date is checked before the title, so only the first missing field is reported.
     */
    private boolean checkEdit() {
        String title = edit_title.getText().toString();
        // Only saveReminder calls this method, so the edit-mode state where hasSelectTime is false
        // never reaches this check.
        if(!hasSelectTime){
            Toast.makeText(this, "请选择目标时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (title.length() == 0 || title == null) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private AdController adController;

    /**
     * Dismisses typePop and releases the ad controller if one was set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        typePop.dismiss();
        if(adController != null){
            adController.destroy();
        }
    }


    /**
     * Writes the form back into mReceivedReminder and saves it through the database opened in
     * onCreate. It runs only in edit mode, so both objects are non-null.
     */
    public void updateReminder() {
        long time = 0;
        try {
            time = Long.parseLong(mRepeatType);
        }catch (Exception e){
        }
        // The check uses mDateTime, which holds the loaded time unless a new date was picked. A
        // stored target already within its lead blocks the update until the lead or the date
        // changes.
        if (time != 0 && !timeIsOver(time)) {
            Toast.makeText(this, "提前时间不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        mReceivedReminder.setTitle(edit_title.getText().toString());
        // Without a new pick, mSelectDate is null and the loaded time is kept.
        if (mSelectDate != null && mSelectDate.length() > 0) {
            mReceivedReminder.setmDateTime(mSelectDate);
        } else {
            mReceivedReminder.setmDateTime(mDateTime);
        }
        mReceivedReminder.setmDayType(day_type);
        mReceivedReminder.setmRemark(edit_remark.getText().toString());
        mReceivedReminder.setmIsLunar(mIsLunar?"1":"0");
        // The displayed label is stored as the lunar string, unless a lunar birthday's date was not
        // picked again: then its stored lunar text is kept.
        if (!mIsLunar || hasSelectTime) mReceivedReminder.setmLunarStr(tv_datetime.getText().toString());
        // Lunar month and day stay as loaded unless the dialog accepted a new pick.
        mReceivedReminder.setmLunarMonth(lunarMonth);
        mReceivedReminder.setmLunarDay(lunarDAY);
        mReceivedReminder.setRepeat(mRepeat);
        mReceivedReminder.setRepeatType(mRepeatType);
        mReceivedReminder.setActive(mActive);
        mReceivedReminder.setmTextColor(mColor);
        mReceivedReminder.setmBackImage(mBackgroundImage);

        // Saved through the database instance created in onCreate's edit branch, after which the
        // screen closes.
        reminderDatabase.updateReminder(mReceivedReminder);
        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();

    }

}
