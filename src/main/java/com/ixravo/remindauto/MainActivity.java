/*
 * Runs the main screen of a countdown-reminder app. It loads reminders from ReminderDatabase,
 * turns each into a TimeCountBean holding the seconds left, and lists them in a SwipeRecyclerView
 * beside a settings drawer. generateData builds the row lists mItems and mTotalItems, plus IDmap
 * (row to reminder ID) and mShownIndexes (row to database index). onCountDown, registered with
 * RemindApplication as a CountDownCallback, lowers every bean by one on each call and formats it
 * by day type before the adapter copies the texts into the rows. Long press or the sort entry
 * starts an edit mode that stops the countdown service, shows every reminder and lets rows be
 * dragged or deleted, each drag rewriting the whole table; leaving it through the drawer, the done
 * button or onStop restarts the service. Add and edit screens return with request code 111, which
 * reloads everything from the database, and the text settings screen returns 413.
 */
package com.ixravo.remindauto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MotionEventCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixravo.remindauto.acitivity.BirthdayEditActivity;
import com.ixravo.remindauto.acitivity.FeedbackActivity;
import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.acitivity.MemoriesActivity;
import com.ixravo.remindauto.acitivity.ReminderEditActivity;
import com.ixravo.remindauto.acitivity.TextSettingActivity;
import com.ixravo.remindauto.acitivity.WebViewActivity2;
import com.ixravo.remindauto.ads.AdController;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.ReminderItem;
import com.ixravo.remindauto.bean.TimeCountBean;
import com.ixravo.remindauto.callback.CountDownCallback;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.utils.BlurTransformation;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.CleanMessageUtil;
import com.ixravo.remindauto.utils.DateTimeSorter;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.TimeUtils;
import com.ixravo.remindauto.wiget.ExitDialog;
import com.ixravo.remindauto.wiget.GiftPopup;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.XGravity;
import com.zyyoona7.popup.YGravity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles two kinds of events: taps in the add popup come to onGiftItemClick, and ticks from the
 * shared countdown callback list come to onCountDown; both work on the row lists declared below.
 */
public class MainActivity extends AppCompatActivity implements GiftPopup.OnGiftItemClickListenner, CountDownCallback {

    @BindView(R.id.title_left_text)
    ImageView title_left_text;
    @BindView(R.id.title_content_text)
    TextView title_content_text;
    @BindView(R.id.title_right_drag)
    TextView title_right_drag;
    @BindView(R.id.constrant_video)
    ConstraintLayout constrant_video;
    @BindView(R.id.title_right_text)
    ImageView title_right_text;
    @BindView(R.id.sw_notifyopen)
    Switch sw_notifyopen;
    @BindView(R.id.sw_bjxhopen)
    Switch sw_bjxhopen;
    @BindView(R.id.iv_main_back)
    ImageView iv_main_back;

    @BindView(R.id.sw_recentopen)
    Switch sw_recentopen;
    @BindView(R.id.rel_textSize)
    RelativeLayout rel_textSize;
    @BindView(R.id.ll_dragTag)
    LinearLayout ll_dragTag;
    @BindView(R.id.rel_sort)
    RelativeLayout rel_sort;
    @BindView(com.ixravo.daoshuri.R.id.rel_fwxy)
    RelativeLayout rel_fwxy;
    @BindView(com.ixravo.daoshuri.R.id.ll_ad_native)
    FrameLayout ll_ad_native;
    @BindView(com.ixravo.daoshuri.R.id.rel_clear)
    RelativeLayout rel_clear;
    @BindView(com.ixravo.daoshuri.R.id.rel_yszc)
    RelativeLayout rel_yszc;
    @BindView(com.ixravo.daoshuri.R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(com.ixravo.daoshuri.R.id.rel_feedback)
    RelativeLayout rel_feedback;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recycler_view;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.ad_container_setting_fl)
    FrameLayout ad_container_setting_fl;
    /**
     * Created in initRecyclerView; it keeps no list of its own and reads the activity's mItems,
     * mDateList and IDmap directly.
     */
    private RemindsAdapter mAdapter;

    /**
     * Rows shown by the adapter. Index i here, index i in mDateList, key i in IDmap and the entry
     * of reminderDatabase.getAllReminders() at mShownIndexes.get(i) are all expected to describe
     * the same reminder; the swap, delete and reload code below keeps them in step.
     */
    private ArrayList<ReminderItem> mItems;
    /**
     * Bottom popup of reminder kinds, opened from title_right_text; its item taps come back to
     * onGiftItemClick.
     */
    private GiftPopup mGiftPopup;
    // 列表位置与提醒ID的对应关系
    private final LinkedHashMap<Integer, Integer> IDmap = new LinkedHashMap<>();
    /**
     * Holder for the reminder being rewritten by updateNextBirthReminder; each call assigns it
     * again.
     */
    private Reminder mReminder;
    private final SimpleDateFormat mFormatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final SimpleDateFormat mFormatter3 = new SimpleDateFormat("yyyy-MM-dd HH");
    private final SimpleDateFormat mFormatter4 = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat mFormatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * One countdown bean per shown row, in the same order as mItems. With no filter it is also in
     * database order, which generateData relies on when it reads mDateList by database index.
     */
    ArrayList<TimeCountBean> mDateList = new ArrayList<>();
    ArrayList<TimeCountBean> mTargetDateList = new ArrayList<>();
    /**
     * Last cache size text read from CleanMessageUtil; it starts as "0.0" and is still what
     * tv_cache_size shows when a later read throws.
     */
    String cacheSize = "0.0";

    /**
     * Current type filter: "-1" means every reminder, "0" to "9" a single things type. The delete
     * handlers and onActivityResult check it to decide whether to filter again after rebuilding.
     */
    private String mSlectThingsType = "-1";
    /**
     * Rows of the current filter. selectType hands this list object itself to the adapter, so
     * mItems then refers to it.
     */
    private final ArrayList<ReminderItem> mSlelectTypeItems = new ArrayList<>();
    /**
     * Every reminder as a ReminderItem in database order, rebuilt by generateData; selectType
     * filters from it and the delete handlers remove from it by database index.
     */
    private final ArrayList<ReminderItem> mTotalItems = new ArrayList<>();
    // Database index of each shown row, rebuilt with IDmap.
    private final ArrayList<Integer> mShownIndexes = new ArrayList<>();

    /**
     * Type filter popup shown under the title; initTypePop builds it once.
     */
    private EasyPopup typePop;
    /**
     * Edit mode flag. While true, non-top rows use the drag layout, onItemMove reorders rows and
     * the database, the delete icons act, and taps on normal holders do not open the editor.
     */
    private boolean isLongclick = false;
    /**
     * Text size handed to TextSettingActivity and FullScreenEditActivity, replaced by the 413
     * result.
     */
    String mSize = "3";//默认三号字体
    /**
     * Fallback text color for rows whose own color is empty. It goes through Color.parseColor, so
     * it must be a color string such as "#FFFFFF".
     */
    String mColor = "#FFFFFF";//默认ffffff
    int time = 0;
    /**
     * Image of the first reminder in database order, loaded into iv_main_back by Glide and
     * refreshed after loads and drags.
     */
    String mBackgroundImage;
    /**
     * File path of the copied default background, given to the first-run reminder.
     */
    String mBackgroundImage1;

    public MainActivity() {
    }

    /**
     * Spinner shown while the cache is cleared; kept so dismissProgresDialog can close it.
     */
    ProgressDialog progressDialog;
    /**
     * Video ad controller built on each tap of constrant_video; only the one held last is
     * destroyed in onDestroy.
     */
    AdController videoAdController;
    /**
     * Native ad controller for ll_ad_native, built again on every onResume.
     */
    private AdController adController;

    /**
     * Order matters here: views are bound before bindView touches them, the database exists before
     * the first-run insert, and initRecyclerView (inside bindView) creates mAdapter before
     * startCountDown fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏设置
        ButterKnife.bind(this);
        // Joins the countdown callback list; onDestroy removes this activity again.
        RemindApplication.mCountDownCallbacks.addCountDownCallback(this);
        reminderDatabase = new ReminderDatabase(getApplicationContext());
        bindView();
        initTypePop();
        initGiftPop();
        // The default new-year reminder is inserted only while the is_first_in flag is unset, and
        // the flag is set right after, so later launches skip it.
        if (!SPUtil.getInstance().getBoolean("is_first_in")) {
            addFirstInDefaultReminder();
            SPUtil.getInstance().putBoolean("is_first_in", true);
        }
        startCountDown();
    }

    private ReminderDatabase reminderDatabase;

    /**
     * Inserts one starter reminder for lunar month 12, day 30 of the current lunar year at
     * midnight, with its lunar text and a copy of the bundled background as its image.
     */
    private void addFirstInDefaultReminder() {
        //使用 Calendar 类获取公历农历等的某天具体时间的算法
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(c.YEAR);    //获取年
        int nowMonth = c.get(c.MONTH) + 1;    //获取月份，0表示1月份
        int nowDay = c.get(c.DAY_OF_MONTH);    //获取当前天数
        // lunarDate[0] is the lunar year that contains today; lunar 12/30 of that year is
        // converted back to a solar year, month and day.
        int[] lunarDate = com.ixravo.remindauto.utils.LunarCalendar.solarToLunar(nowYear, nowMonth, nowDay);
        int[] nextSolarDate = com.ixravo.remindauto.utils.LunarCalendar.lunarToSolar(lunarDate[0], 12, 30, false);
        int hour = 0;
        int minute = 0;
        // Builds "yyyy-MM-dd HH:mm:ss" by hand: months and days below 10 get a leading zero, so
        // month 2 and day 9 become "02" and "09"; hour and minute are 0 here, giving "00:00:00".
        String dateTime = nextSolarDate[0] + "-" + (nextSolarDate[1] < 10 ? ("0" + nextSolarDate[1]) : nextSolarDate[1]) + "-" + (nextSolarDate[2] < 10 ? ("0" + nextSolarDate[2]) : nextSolarDate[2]) + " " + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute == 0 ? "00" : minute) + ":00";
        Date date = null;
        // The same date, without the time, is parsed for ChineseCalendar, whose text becomes the
        // reminder's lunar string.
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(nextSolarDate[0] + "-" + (nextSolarDate[1] < 10 ? ("0" + nextSolarDate[1]) : nextSolarDate[1]) + "-" + (nextSolarDate[2] < 10 ? ("0" + nextSolarDate[2]) : nextSolarDate[2]));
        } catch (Exception e) {
        }
        ChineseCalendar mChineseCalendar = new ChineseCalendar(date);
        String mLunarDate = mChineseCalendar.toRemindAutoString();
        // Decodes the bundled main_background and writes it as a quality-100 JPEG into the app's
        // private files directory, so the reminder can point to it by file path.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.main_background);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = this.openFileOutput("main_background.jpg", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is set whether or not the write above succeeded; write failures are only
        // printed.
        mBackgroundImage1 = this.getFilesDir() + "/" + "main_background.jpg";
        // Stores the built date time, the lunar text with 子时 appended, white text color and the
        // copied image path.
        reminderDatabase.addReminder(new Reminder("除夕倒计时", dateTime, "6", "新年", "0000", "1", mLunarDate + "子时", String.valueOf(12), String.valueOf(30), "", "", "", "true", "#FFFFFF", mBackgroundImage1));
    }

    /**
     * Fills mDateList from the database in order, passing each reminder's database index so a past
     * birthday is rolled forward on its own row, shows the first reminder's image, builds the
     * rows, then starts the service.
     */
    private void startCountDown() {
        List<Reminder> reminders = reminderDatabase.getAllReminders();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = reminders.get(i);
            String dateTime = reminder.getmDateTime();

            // 添加倒数列表
            mDateList.add(new TimeCountBean(dateTime, getTimeInterval(dateTime, reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), i), reminder.getmDayType(), reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), reminder.getmTextColor(), reminder.getmBackImage()));
            Log.e("onActivityResult-date", dateTime);
            // Only the first reminder in database order decides the main background.
            if (i == 0) {
                mBackgroundImage = reminder.getmBackImage();
            }
        }
        // This load has no blur even when bjxh_open is set; the blurred load runs only when that
        // switch changes.
        Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
        // generateData does not read the count, so every reminder becomes a row.
        mAdapter.setItemCount(getDefaultItemCount());
        // 启动倒数计时服务
        startCountDownService();
    }

    /**
     * Starts CountDownService with the start action. The first reminder's title and remark go
     * along as extras; with no reminders the intent carries no extras.
     */
    private void startCountDownService() {
        Intent intent = new Intent(getApplicationContext(), CountDownService.class);
        intent.setAction("ACTION_START_REMIND_SERVICE");
        List<Reminder> reminders = reminderDatabase.getAllReminders();
        if (reminders.size() > 0) {
            String title = reminders.get(0).getTitle();
            String desc = reminders.get(0).getmRemark();
            intent.putExtra("title", title);
            intent.putExtra("desc", desc);
        }
        startService(intent);
    }

    /**
     * Same as startCountDownService but with the restart action; it runs each time edit mode ends.
     */
    private void reStartCountDownService() {
        Intent intent = new Intent(getApplicationContext(), CountDownService.class);
        intent.setAction("RESTART_COUNT_REMIND_SERVICE");
        List<Reminder> reminders = reminderDatabase.getAllReminders();
        if (reminders.size() > 0) {
            String title = reminders.get(0).getTitle();
            String desc = reminders.get(0).getmRemark();
            intent.putExtra("title", title);
            intent.putExtra("desc", desc);
        }
        startService(intent);
    }

    /**
     * Sends the stop action; it runs each time edit mode starts.
     */
    private void stopCountDownService() {
        Intent intent = new Intent(getApplicationContext(), CountDownService.class);
        intent.setAction("STOP_COUNT_REMIND_SERVICE");
        startService(intent);
    }


    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs once per tick from the countdown callback list. mDateList, mShownIndexes and mItems
     * must line up by row, and mShownIndexes.get(i) is passed so a birthday rolled forward updates
     * the right database row.
     */
    @Override
    public void onCountDown() {
        for (int i = 0; i < mDateList.size(); i++) {
            TimeCountBean bean = mDateList.get(i);
            long time = bean.getTime();
            String thingsType = bean.getThingsType();
            long time1 = time - 1;

            // A day type outside the four cases leaves this literal "null" as the row text.
            String timeStr = "null";
            String dayType = bean.getDayType();
            // The stored time is set before formatting, so a birthday the formatter rolls forward
            // keeps the new time it sets. mShownIndexes gives the row's database index.
            bean.setTime(time1);
            // The day type picks the precision: "0000" days to seconds, "000" to minutes, "00" to
            // hours, "0" days only. Example: 90,061 seconds gives 1天1小时1分1秒, 1天1小时1分, 1天1小时 or 1天.
            switch (dayType) {
                case "0000":
                    timeStr = getInterval1(time1, thingsType, bean, mShownIndexes.get(i));
                    break;
                case "000":
                    timeStr = getInterval2(time1, thingsType, bean, mShownIndexes.get(i));
                    break;
                case "00":
                    timeStr = getInterval3(time1, thingsType, bean, mShownIndexes.get(i));
                    break;
                case "0":
                    timeStr = getInterval4(time1, thingsType, bean, mShownIndexes.get(i));
                    break;
            }
            bean.setTimeStr(timeStr);
            Log.e("TimeCount", "共有" + mDateList.size());
            Log.e("TimeCount", time1 + "||" + timeStr);
        }

        // Copies each bean's text into the row at the same index and redraws the whole list.
        mAdapter.coutDownDate(mDateList);
    }

    /**
     * Closes the drawer and the popup, then opens an editor for the tapped kind; positions 0 to 8
     * send their own number as things_type. Position 1 opens MemoriesActivity, 2
     * BirthdayEditActivity and the rest ReminderEditActivity, all with request 111 so the list
     * reloads on return; position 9 first asks for a custom title.
     */
    @Override
    public void onGiftItemClick(int position, View view) {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        }
        if (mGiftPopup.isShowing()) {
            mGiftPopup.dismiss();
        }
        switch (position) {
            case 0:
                Intent intent_xz = new Intent(this, ReminderEditActivity.class);
                intent_xz.putExtra("things_type", "0");
                startActivityForResult(intent_xz, 111);
                break;
            case 1:
                Intent intent_jn = new Intent(this, MemoriesActivity.class);
                intent_jn.putExtra("things_type", "1");
                startActivityForResult(intent_jn, 111);
                break;
            case 2:
                Intent intent_sr = new Intent(this, BirthdayEditActivity.class);
                intent_sr.putExtra("things_type", "2");
                startActivityForResult(intent_sr, 111);
                break;
            case 3:
                Intent intent_gzr = new Intent(this, ReminderEditActivity.class);
                intent_gzr.putExtra("things_type", "3");
                startActivityForResult(intent_gzr, 111);
                break;
            case 4:
                Intent intent_xxr = new Intent(this, ReminderEditActivity.class);
                intent_xxr.putExtra("things_type", "4");
                startActivityForResult(intent_xxr, 111);
                break;
            case 5:
                Intent intent_crj = new Intent(this, ReminderEditActivity.class);
                intent_crj.putExtra("things_type", "5");
                startActivityForResult(intent_crj, 111);
                break;
            case 6:
                Intent intent_xn = new Intent(this, ReminderEditActivity.class);
                intent_xn.putExtra("things_type", "6");
                startActivityForResult(intent_xn, 111);
                break;
            case 7:
                Intent intent_qt = new Intent(this, ReminderEditActivity.class);
                intent_qt.putExtra("things_type", "7");
                startActivityForResult(intent_qt, 111);
                break;
            case 8:
                Intent intent_jr = new Intent(this, ReminderEditActivity.class);
                intent_jr.putExtra("things_type", "8");
                startActivityForResult(intent_jr, 111);
                break;
            case 9:
                // For the custom kind, the editor opens only after setRepeatNo accepts a title.
                setRepeatNo(this);
                break;
        }
    }

    private String ownTitle;

    /**
     * Asks for a custom title of at most three characters and opens ReminderEditActivity with
     * things_type "9" and that title. Length is checked before trimming: " ab" passes and is sent
     * as "ab", while "abcd" is refused with a toast. An empty entry only sets ownTitle to 自定义 and
     * shows a toast; nothing opens.
     */
    public void setRepeatNo(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入自定义标题");
        final EditText input = new EditText(this);
        builder.setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int length = input.getText().toString().length();
                if (input.getText().toString().length() == 0) {
                    ownTitle = "自定义";
                    Toast.makeText(MainActivity.this, "请输入自定义的标题", Toast.LENGTH_SHORT).show();
                } else if (length > 3) {
                    Toast.makeText(MainActivity.this, "请输入不超过三个字符", Toast.LENGTH_SHORT).show();
                } else {
                    ownTitle = input.getText().toString().trim();
                    Intent intent1 = new Intent(MainActivity.this, ReminderEditActivity.class);
                    intent1.putExtra("things_type", "9");
                    intent1.putExtra("ownTitle", ownTitle);
                    startActivityForResult(intent1, 111);
                }
            }
        });
        // Cancel only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        //显示AlertDialog
        builder.show();
    }

    /**
     * Builds the add popup once, with focus and outside-tap dismissal on and the background dimmed
     * while it shows.
     */
    private void initGiftPop() {

        mGiftPopup = GiftPopup.create()
                .setContext(MainActivity.this)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        mGiftPopup.setOnItemClickListenner(MainActivity.this);
    }

    /**
     * 筛选事件类型
     *
     * @param thingsType 事件类型
     */
    private void selectType(String thingsType) {
        // All three lists are rebuilt from scratch for the chosen type.
        mSlelectTypeItems.clear();
        mDateList.clear();
        // IDmap keys follow the filtered rows; mTotalItems is in database order, so j is the
        // row's database index.
        IDmap.clear();
        // reminders.get(j) matches mTotalItems.get(j) only while mTotalItems is in database order
        // and as long as the table.
        List<Reminder> reminders = reminderDatabase.getAllReminders();
        mShownIndexes.clear();
        for (int j = 0; j < mTotalItems.size(); j++) {
            ReminderItem item = mTotalItems.get(j);
            if (item.getmThingsType().equals(thingsType)) {
                IDmap.put(mSlelectTypeItems.size(), reminders.get(j).getID());
                mShownIndexes.add(j);
                mSlelectTypeItems.add(item);
            }
        }

        // Recomputes each shown row's countdown; the database index goes along so a past birthday
        // is rolled forward on its own row.
        for (int i = 0; i < mSlelectTypeItems.size(); i++) {
            ReminderItem item = mSlelectTypeItems.get(i);
            String dateTime = item.getmDateTime();
            mDateList.add(new TimeCountBean(dateTime, getTimeInterval(dateTime, item.getmThingsType(), item.getmLunarMonth(), item.getmLunarDay(), mShownIndexes.get(i)), item.getmDayType(), item.getmThingsType(), item.getmLunarMonth(), item.getmLunarDay(), item.getmColor(), item.getmImage()));
            Log.e("onActivityResult-date", getTimeInterval(dateTime, item.getmThingsType(), item.getmLunarMonth(), item.getmLunarDay(), mShownIndexes.get(i)) + "--" + dateTime);
        }

        // After this, mItems is this same list object, so a later setItemCount clears and refills
        // it too.
        mAdapter.setData(mSlelectTypeItems);
    }

    /**
     * Shows every reminder again under the title 全部. mDateList is rebuilt from the database first,
     * because generateData reads it by database index.
     */
    private void showAllTypes() {
        title_content_text.setText("全部");
        mSlectThingsType = "-1";
        List<Reminder> reminders = reminderDatabase.getAllReminders();
        mDateList.clear();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = reminders.get(i);
            String dateTime = reminder.getmDateTime();
            mDateList.add(new TimeCountBean(dateTime, getTimeInterval(dateTime, reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), i), reminder.getmDayType(), reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), reminder.getmTextColor(), reminder.getmBackImage()));
        }
        // Rebuilds mItems, mTotalItems, IDmap and mShownIndexes for every reminder and redraws.
        mAdapter.setItemCount(getDefaultItemCount());
    }

    /**
     * The type filter under the title, as on the home screen: 全部 shows every reminder, the other
     * items (in the order of ids) filter by type code 0 to 9 and put their label in the title.
     */
    private void initTypePop() {
        typePop = EasyPopup.create().setContentView(this, R.layout.layout_main_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.4f)
                .setOnViewListener((view, popup) -> {
                    int[] ids = {R.id.tv_type_all, R.id.tv_type_work, R.id.tv_type_jnr, R.id.tv_type_birth, R.id.tv_type_play, R.id.tv_type_study,
                            R.id.tv_type_love, R.id.tv_type_holiday, R.id.tv_type_things, R.id.tv_type_life, R.id.tv_type_myown};
                    for (int i = 0; i < ids.length; i++) {
                        // The first id maps to "-1" and the rest to "0" through "9"; for example
                        // ids[3] (tv_type_birth) gives "2", the birthday type that getTimeInterval
                        // rolls forward.
                        final String type = String.valueOf(i - 1);
                        view.findViewById(ids[i]).setOnClickListener(v -> {
                            if (type.equals("-1")) {
                                showAllTypes();
                            } else {
                                mSlectThingsType = type;
                                // The tapped TextView's own label becomes the title.
                                title_content_text.setText(((TextView) v).getText());
                                selectType(type);
                            }
                            // The popup closes after either choice.
                            popup.dismiss();
                        });
                    }
                })
                .apply();
    }

    /**
     * Restores the three drawer switches, wires their listeners, sets up the list, shows the cache
     * size and the video entry, and hooks the drawer so that opening it ends edit mode.
     */
    private void bindView() {
        //设置开关按钮缓存的状态
        sw_notifyopen.setChecked(SPUtil.getInstance().getBoolean("notify_open"));
        sw_bjxhopen.setChecked(SPUtil.getInstance().getBoolean("bjxh_open"));
        sw_recentopen.setChecked(SPUtil.getInstance().getBoolean("recent_top_open"));
        sw_notifyopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance().putBoolean("notify_open", isChecked);
            }
        });

        sw_bjxhopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance().putBoolean("bjxh_open", isChecked);
                // Reloads the current background through BlurTransformation when turned on, and
                // without it when turned off.
                if (isChecked) {
                    Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).transform(new BlurTransformation(MainActivity.this)).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
                } else {
                    Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
                }
            }

        });

        sw_recentopen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance().putBoolean("recent_top_open", isChecked);
            }
        });
        // Creates mAdapter, which startCountDown fills later.
        initRecyclerView();

        // If reading the size throws, cacheSize keeps its earlier value, and the final setText
        // shows that value.
        try {
            cacheSize = CleanMessageUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            tv_cache_size.setText("0.0MB");
        }
        tv_cache_size.setText(cacheSize);

        // Only onDrawerOpened does any work; the other drawer events are ignored.
        drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer leaves edit mode: the adapter is set again so rows are
                // created with the normal layout, the drag tag and done button hide, and the
                // service restarts. The flag check keeps this from running twice when
                // title_left_text has already left edit mode.
                if (isLongclick) {
                    isLongclick = false;
                    recycler_view.setAdapter(mAdapter);
                    if (ll_dragTag.getVisibility() == View.VISIBLE) {
                        ll_dragTag.setVisibility(View.GONE);
                        title_right_drag.setVisibility(View.GONE);
                        title_right_text.setVisibility(View.VISIBLE);
                    }
                    reStartCountDownService();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // The video entry shows only while the has_video preference is set.
        if (SPUtil.getInstance().getBoolean("has_video")) {
            constrant_video.setVisibility(View.VISIBLE);
        } else {
            constrant_video.setVisibility(View.GONE);
        }

        constrant_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new controller for the setting page's video slot and shows it
                // at once.
                videoAdController = new AdController.Builder(MainActivity.this).setPage("setting_page").setTag_ad("tag_video").setNativeAdLayout(ad_container_setting_fl).create();
                videoAdController.show();
            }
        });
    }

    /**
     * Passed to setItemCount and onDeleteItem; generateData does not read it.
     */
    protected int getDefaultItemCount() {
        return 100;
    }

    /**
     * Long-press dragging is on at all times, but the move listener accepts a move only in edit
     * mode and returns false otherwise, refusing it.
     */
    private void initRecyclerView() {
        recycler_view.setLayoutManager(getLayoutManager());
        mAdapter = new RemindsAdapter();
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLongPressDragEnabled(true);
        OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                //如果处于长按编辑模式，则启用拖动排序的功能
                if (isLongclick) {
                    //此方法在Item拖拽交换位置时被调用。
                    // 第一个参数是要交换为之的Item，第二个是目标位置的Item
                    //第一个viewholder的位置
                    int fromPosition = srcHolder.getAdapterPosition();
                    //第二个viewholder的位置
                    int toPosition = targetHolder.getAdapterPosition();
                    // Swaps rows by adapter position and the backing reminders by database index.
                    // Edit mode starts from showAllTypes on both entry paths, so mShownIndexes is
                    // 0, 1, 2 and so on, and the two indexes agree; that is why mShownIndexes
                    // itself is not swapped.
                    Collections.swap(mItems, fromPosition, toPosition);
                    Collections.swap(mDateList, fromPosition, toPosition);
                    Collections.swap(mTotalItems, mShownIndexes.get(fromPosition), mShownIndexes.get(toPosition));
                    List<Reminder> reminders = reminderDatabase.getAllReminders();
                    // Example: dragging row 1 onto row 2 with reminders A, B, C gives the list A,
                    // C, B, which the loops below write back as the table's new order.
                    Collections.swap(reminders, mShownIndexes.get(fromPosition), mShownIndexes.get(toPosition));
                    //先从数据库中删除所有
                    for (Reminder reminder : reminders) {
                        // The table is emptied and refilled so its stored order follows the list;
                        // every accepted move rewrites all rows.
                        reminderDatabase.deleteReminder(reminder);
                    }
                    //再将调换顺序后的放入数据库
                    for (Reminder reminder : reminders) {
                        reminderDatabase.addReminder(reminder);
                    }
                    // The re-added rows have new ids, so IDmap is rebuilt from them.
                    reminders = reminderDatabase.getAllReminders();
                    for (int k = 0; k < mShownIndexes.size(); k++) {
                        IDmap.put(k, reminders.get(mShownIndexes.get(k)).getID());
                    }
                    //数据更新
                    mAdapter.notifyItemMoved(fromPosition, toPosition);

                    //交换后刷新背景图片
                    mBackgroundImage = mItems.get(0).getmImage();
                    // The first row may have changed, so the background follows it.
                    Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
                    // true tells the list the move happened; the outer false refuses it.
                    return true;
                }
                return false;
            }

            // Swipe dismissal is not handled.
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }
        };
        recycler_view.setOnItemMoveListener(itemMoveListener);

    }

    /**
     * Some recyclerview can be added header,it should be obtained first LayoutManage.
     *
     * @return layoutManager.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false);
    }

    /**
     * Builds and shows a new native ad on every resume, replacing the stored controller, and
     * reports the resume to Umeng analytics, paired with onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adController = new AdController.Builder(this).setNativeAdLayout(ll_ad_native).setPage("release_event_page").create();
        adController.show();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng analytics session begun in onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * recyclerview’s adapter
     */
    public class RemindsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Creates the activity's mItems list, so mItems exists only once initRecyclerView has run.
         */
        RemindsAdapter() {
            mItems = new ArrayList<>();
        }

        /**
         * Position 0 is HEAD and uses the top layout; every other position is ITEM.
         */
        private static final int HEAD = 1;
        private static final int ITEM = 2;

        /**
         * Rebuilds mItems from the database and redraws all rows.
         */
        void setItemCount(int count) {
            mItems.clear();
            mItems.addAll(generateData(count));
            notifyDataSetChanged();
        }

        /**
         * Like setItemCount but without a redraw call; the delete handler has already sent
         * notifyItemRemoved for the removed row.
         */
        void onDeleteItem(int count) {
            mItems.clear();
            mItems.addAll(generateData(count));
        }


        /**
         * Removes one row by adapter position and animates its removal; an empty list is left
         * alone.
         */
        void removeItemSelected(int selected) {
            if (mItems.isEmpty()) {
                return;
            }
            mItems.remove(selected);
            notifyItemRemoved(selected);
        }

        public void coutDownDate(ArrayList<TimeCountBean> list) {
            coutDownTime(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEAD;
            }
            return ITEM;
        }

        /**
         * viewType 1 is HEAD, which gets the top layout in both modes. Other rows get the drag
         * layout in edit mode; onBindViewHolder casts by isLongclick, so holders must be created
         * again whenever the mode changes, which is why the adapter is set again on each switch.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter_top, parent, false);
                return new VerticalItemHolder(view);
            }
            if (isLongclick) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter_drag, parent, false);
                return new VerticalItemHolderDrag(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter, parent, false);
            return new VerticalItemHolder(view);
        }

        /**
         * Three cases: position 0 binds the top holder and shows its delete icon only in edit
         * mode; other rows bind the drag holder in edit mode or the normal holder otherwise. Each
         * reads mItems and mDateList at the same position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position > 0) {
                //判断长按编辑的与未长按编辑所有的holder和数据样式设置
                if (isLongclick) {
                    final VerticalItemHolderDrag holderDrag = (VerticalItemHolderDrag) holder;

                    ReminderItem item = mItems.get(position);

                    // The global color is set first, then replaced by the row's own color; a null
                    // or empty row color falls back to mColor.
                    holderDrag.tv_title.setTextColor(Color.parseColor(mColor));
                    holderDrag.tv_datetime.setTextColor(Color.parseColor(mColor));
                    holderDrag.tv_count_down_time.setTextColor(Color.parseColor(mColor));
                    String mColorStr = item.getmColor();
                    if (mColorStr == null || mColorStr.length() <= 0) {
                        mColorStr = mColor;
                    }

                    holderDrag.tv_title.setTextColor(Color.parseColor(mColorStr));
                    holderDrag.tv_datetime.setTextColor(Color.parseColor(mColorStr));
                    holderDrag.tv_count_down_time.setTextColor(Color.parseColor(mColorStr));
                    // The sign of the remaining seconds picks the suffix: 还有 for zero or more, 已过
                    // for a past time.
                    long time = mDateList.get(position).getTime();
                    if (time >= 0) {
                        holderDrag.tv_title.setText(item.getmTitle() + "还有");
                    } else {
                        holderDrag.tv_title.setText(item.getmTitle() + "已过");
                    }
                    // isLunar "0" shows the solar date and its weekday from getWeek; any other
                    // value shows the stored lunar text.
                    if (item.getmIsLunar().equals("0")) {
                        holderDrag.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(item.getmDateTime())) + " " + getWeek(item.getmDateTime()));
                    } else {
                        holderDrag.tv_datetime.setText(item.getmLunarStr());
                    }
                    holderDrag.tv_count_down_time.setText(item.getmCountDownTime());

                    // 调用拖拽
                    recycler_view.startDrag(holderDrag);
                    //在触屏时判断是否处于长按编辑的状态，如果处于长按编辑状态，就调动拖拽
                    holderDrag.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && isLongclick) {
                                recycler_view.startDrag(holderDrag);
                            }
                            // Returning false leaves the touch to the normal click handling.
                            return false;
                        }
                    });

                    // Removes the reminder at this row from the database, IDmap, mTotalItems,
                    // mItems and mDateList, then rebuilds the rows.
                    holderDrag.img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The loop only acts when i equals the row's current adapter position
                            // (a drag moves rows without rebinding), so a tap deletes at most one
                            // reminder. IDmap must hold an entry for that position, or unboxing
                            // the null throws.
                            int at = holderDrag.getAdapterPosition();
                            int size = IDmap.size();
                            for (int i = size; i >= 0; i--) {
                                if (i == at) {
                                    //删除键值对应
                                    int id = IDmap.get(i);
                                    Reminder reminder = reminderDatabase.getReminder(id);
                                    reminderDatabase.deleteReminder(reminder);
                                    IDmap.remove(i);
                                    // The int cast makes this ArrayList.remove(int index); passing
                                    // the Integer would call remove(Object) and search for an
                                    // equal element instead.
                                    mTotalItems.remove((int) mShownIndexes.get(i));
                                    mAdapter.removeItemSelected(i);
                                    //别忘记了刷新数据不能忘了这里
                                    mDateList.remove(i);
                                }
                            }
                            // generateData reads mDateList by database index, so the mDateList
                            // removal above must happen before this rebuild; otherwise later rows
                            // would pick up the wrong countdown. A filtered mDateList holds only
                            // the shown rows, so that list is filtered again from mTotalItems.
                            if ("-1".equals(mSlectThingsType)) {
                                mAdapter.onDeleteItem(getDefaultItemCount());
                            } else {
                                selectType(mSlectThingsType);
                            }
                            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Normal-mode row: same text and color rules as the drag branch, without a
                    // delete icon. startDrag is called here too, but onItemMove refuses moves
                    // outside edit mode.
                    final VerticalItemHolder holderOne = (VerticalItemHolder) holder;
                    recycler_view.startDrag(holderOne);
                    ReminderItem item = mItems.get(position);
                    holderOne.tv_title.setTextColor(Color.parseColor(mColor));
                    holderOne.tv_datetime.setTextColor(Color.parseColor(mColor));
                    holderOne.tv_count_down_time.setTextColor(Color.parseColor(mColor));
                    String mColorStr = item.getmColor();
                    if (mColorStr == null || mColorStr.length() <= 0) {
                        mColorStr = mColor;
                    }
                    Log.e("背景界面设置的颜色", mColorStr);
                    holderOne.tv_title.setTextColor(Color.parseColor(mColorStr));
                    holderOne.tv_datetime.setTextColor(Color.parseColor(mColorStr));
                    holderOne.tv_count_down_time.setTextColor(Color.parseColor(mColorStr));
                    long time = mDateList.get(position).getTime();
                    if (time >= 0) {
                        holderOne.tv_title.setText(item.getmTitle() + "还有");
                    } else {
                        holderOne.tv_title.setText(item.getmTitle() + "已过");
                    }
                    if (item.getmIsLunar().equals("0")) {
                        holderOne.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(item.getmDateTime())) + " " + getWeek(item.getmDateTime()));
                    } else {
                        holderOne.tv_datetime.setText(item.getmLunarStr());
                    }
                    holderOne.tv_count_down_time.setText(item.getmCountDownTime());
                    holderOne.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && isLongclick) {
                                recycler_view.startDrag(holderOne);
                            }
                            return false;
                        }
                    });
                }

            } else {
                // Top row: bound with the same rules; its holder's delete icon is shown and given
                // a handler only in edit mode.
                final VerticalItemHolder holderOne = (VerticalItemHolder) holder;
                recycler_view.startDrag(holderOne);
                ReminderItem item = mItems.get(position);
                holderOne.tv_title.setTextColor(Color.parseColor(mColor));
                holderOne.tv_datetime.setTextColor(Color.parseColor(mColor));
                holderOne.tv_count_down_time.setTextColor(Color.parseColor(mColor));
                String mColorStr = item.getmColor();
                if (mColorStr == null || mColorStr.length() <= 0) {
                    mColorStr = mColor;
                }
                Log.e("背景界面设置的颜色", mColorStr);
                holderOne.tv_title.setTextColor(Color.parseColor(mColorStr));
                holderOne.tv_datetime.setTextColor(Color.parseColor(mColorStr));
                holderOne.tv_count_down_time.setTextColor(Color.parseColor(mColorStr));
                long time = mDateList.get(position).getTime();
                if (time >= 0) {
                    holderOne.tv_title.setText(item.getmTitle() + "还有");
                } else {
                    holderOne.tv_title.setText(item.getmTitle() + "已过");
                }
                if (item.getmIsLunar().equals("0")) {
                    holderOne.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(item.getmDateTime())) + " " + getWeek(item.getmDateTime()));
                } else {
                    holderOne.tv_datetime.setText(item.getmLunarStr());
                }
                holderOne.tv_count_down_time.setText(item.getmCountDownTime());

                if (isLongclick) {
                    holderOne.img_delete.setVisibility(View.VISIBLE);
                    holderOne.img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same deletion as on drag rows, except that the IDmap key is not
                            // removed here; generateData or selectType rewrites the IDmap keys
                            // from 0 afterwards.
                            int at = holderOne.getAdapterPosition();
                            int size = IDmap.size();
                            for (int i = size; i >= 0; i--) {
                                if (i == at) {
                                    //删除键值对应
                                    int id = IDmap.get(i);
                                    Reminder reminder = reminderDatabase.getReminder(id);
                                    reminderDatabase.deleteReminder(reminder);

                                    mTotalItems.remove((int) mShownIndexes.get(i));
                                    mAdapter.removeItemSelected(i);
                                    //别忘记了刷新数据不能忘了这里
                                    mDateList.remove(i);
                                }
                            }
                            if ("-1".equals(mSlectThingsType)) {
                                mAdapter.onDeleteItem(getDefaultItemCount());
                            } else {
                                selectType(mSlectThingsType);
                            }
                            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Outside edit mode the icon is hidden.
                    holderOne.img_delete.setVisibility(View.GONE);
                }

                holderOne.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && isLongclick) {
                            recycler_view.startDrag(holderOne);
                        }
                        return false;
                    }
                });
            }
        }

        /**
         * Makes the adapter read the given list object itself, not a copy, then redraws.
         */
        void setData(ArrayList<ReminderItem> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The row count follows mItems; mDateList needs at least as many entries, since
            // binding and coutDownTime index it by row.
            return mItems.size();
        }


        /**
         * Copies the text of list entry i into row i; list must be at least as long as mItems.
         */
        public void coutDownTime(ArrayList<TimeCountBean> list) {
            for (int i = 0; i < mItems.size(); i++) {
                mItems.get(i).setmCountDownTime(list.get(i).getTimeStr());
            }
        }

        /**
         * Reads all reminders into parallel field lists and builds one row per reminder. The
         * DateTimeSorter entries are made in index order and not sorted here, so rows keep
         * database order and mShownIndexes becomes 0, 1, 2 and so on. Each row's countdown text
         * comes from mDateList at its database index.
         */
        public List<ReminderItem> generateData(int count) {
            List<ReminderItem> items = new ArrayList<>();
            mTotalItems.clear();
            mShownIndexes.clear();
            List<Reminder> reminders = reminderDatabase.getAllReminders();
            List<String> titles = new ArrayList<>();
            List<String> repeat = new ArrayList<>();
            List<String> repeatNo = new ArrayList<>();
            List<String> repeatType = new ArrayList<>();
            List<String> isActiveList = new ArrayList<>();
            List<String> dateTime = new ArrayList<>();
            List<String> thingsType = new ArrayList<>();
            List<String> dayType = new ArrayList<>();
            List<String> isLunar = new ArrayList<>();
            List<String> lunarStr = new ArrayList<>();
            List<String> lunarMonth = new ArrayList<>();
            List<String> lunarDay = new ArrayList<>();
            List<String> textColor = new ArrayList<>();
            List<String> backImage = new ArrayList<>();
            List<Long> mTimeList = new ArrayList<>();
            List<Integer> id = new ArrayList<>();
            List<DateTimeSorter> sortedList = new ArrayList<>();
            for (Reminder reminder : reminders) {
                titles.add(reminder.getTitle());
                dateTime.add(reminder.getmDateTime());
                thingsType.add(reminder.getmThingsType());
                dayType.add(reminder.getmDayType());
                isLunar.add(reminder.getmIsLunar());
                lunarStr.add(reminder.getmLunarStr());
                lunarMonth.add(reminder.getmLunarMonth());
                lunarDay.add(reminder.getmLunarDay());
                repeat.add(reminder.getRepeat());
                repeatNo.add(reminder.getRepeatNo());
                repeatType.add(reminder.getRepeatType());
                isActiveList.add(reminder.getActive());
                textColor.add(reminder.getmTextColor());
                backImage.add(reminder.getmBackImage());
                id.add(reminder.getID());
            }

            int myIndex = 0;
            for (int i = 0; i < titles.size(); i++) {
                sortedList.add(new DateTimeSorter(myIndex, dateTime.get(i)));
                myIndex++;
            }
            int j = 0;
            for (DateTimeSorter sorter : sortedList) {
                int origIndex = sorter.getIndex();
                // mTotalItems and the returned rows get separate ReminderItem objects with the
                // same values, so countdown text later written into mItems does not reach
                // mTotalItems.
                mTotalItems.add(new ReminderItem(titles.get(origIndex), dateTime.get(origIndex), thingsType.get(origIndex), mDateList.get(origIndex).getTimeStr(), dayType.get(origIndex), isLunar.get(origIndex), lunarStr.get(origIndex), lunarMonth.get(origIndex), lunarDay.get(origIndex), repeat.get(origIndex), repeatNo.get(origIndex), repeatType.get(origIndex), isActiveList.get(origIndex), textColor.get(origIndex), backImage.get(origIndex)));
                items.add(new ReminderItem(titles.get(origIndex), dateTime.get(origIndex), thingsType.get(origIndex), mDateList.get(origIndex).getTimeStr(), dayType.get(origIndex), isLunar.get(origIndex), lunarStr.get(origIndex), lunarMonth.get(origIndex), lunarDay.get(origIndex), repeat.get(origIndex), repeatNo.get(origIndex), repeatType.get(origIndex), isActiveList.get(origIndex), textColor.get(origIndex), backImage.get(origIndex)));
                // Example: three reminders with IDs 7, 9 and 12 give IDmap {0=7, 1=9, 2=12} and
                // mShownIndexes [0, 1, 2].
                IDmap.put(j, id.get(origIndex));
                mShownIndexes.add(origIndex);

                Log.e("generateData-dateList", mDateList.get(origIndex).getTimeStr() + "--" + mDateList.get(origIndex).getTime() + "--" + mDateList.get(origIndex).getLunarMonth() + "-" + mDateList.get(origIndex).getLunarDay() + "-" + mDateList.get(origIndex).getColor() + "-" + mDateList.get(origIndex).getImage());

                j++;
            }
            for (ReminderItem item : items) {
                Log.e("generateData-mItems", item.getmTitle() + "--" + item.getmDateTime());
            }
            //将要显示的items数据返回
            return items;
        }

        /**
         * Holder for the top row and for normal rows: a tap opens the full-screen view of that
         * reminder and a long press enters edit mode.
         */
        public class VerticalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            View view;
            TextView tv_title, tv_datetime, tv_count_down_time;
            ImageView img_delete;

            public VerticalItemHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                itemView.setLongClickable(true);
                this.view = itemView;
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_datetime = itemView.findViewById(R.id.tv_datetime);
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time);
                img_delete = itemView.findViewById(R.id.img_delete);
            }

            @Override
            public void onClick(View view) {
                // Taps are ignored in edit mode.
                if (!isLongclick) {
                    int position = recycler_view.getChildAdapterPosition(view);
                    int id = 0;
                    //点击空的itemview会出现空指针
                    try {
                        // A position with no IDmap entry yields null; unboxing it throws, and the
                        // catch drops the tap.
                        id = IDmap.get(position);
                    } catch (NullPointerException e) {
                        return;
                    }
                    // The row's visible date and title text, including the 还有 or 已过 suffix, are
                    // passed on as shown.
                    VerticalItemHolder holder = (VerticalItemHolder) recycler_view.findViewHolderForAdapterPosition(position);
                    selectReminder(id, mDateList.get(position).getTime(), holder.tv_datetime.getText().toString(), holder.tv_title.getText().toString());
                }
            }


            /**
             * Sets the title; the null or empty check guards substring(0, 1), which needs at least
             * one character.
             */
            public void setReminderTitle(String title) {
                tv_title.setText(title);
                if (title == null || title.isEmpty()) {
                    return;
                }
                String tempContent = title.substring(0, 1);
            }

            /**
             * Consumes the long press so no click follows. In edit mode it does nothing more;
             * otherwise it takes the same steps as goToLongclickState.
             */
            @Override
            public boolean onLongClick(View v) {
                if (isLongclick) {
                    return true;
                }
                stopCountDownService();
                // Dragging and deleting rewrite rows by database order, so a filtered list is
                // shown in full first.
                showAllTypes();
                isLongclick = true;
                if (isLongclick) {
                    title_right_text.setVisibility(View.GONE);
                    title_right_drag.setVisibility(View.VISIBLE);
                }

                // Setting the adapter again creates the rows anew with the drag layout.
                recycler_view.setAdapter(mAdapter);
                if (ll_dragTag.getVisibility() == View.GONE) {
                    ll_dragTag.setVisibility(View.VISIBLE);
                }
                return true;
            }


        }

        /**
         * Holder for non-top rows in edit mode; it has no click or long-click listener, so tapping
         * such a row opens nothing.
         */
        public class VerticalItemHolderDrag extends RecyclerView.ViewHolder {

            View view;
            TextView tv_title, tv_datetime, tv_count_down_time;
            ImageView img_delete;

            public VerticalItemHolderDrag(View itemView) {
                super(itemView);
                this.view = itemView;
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_datetime = itemView.findViewById(R.id.tv_datetime);
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time);
                img_delete = itemView.findViewById(R.id.img_delete);
            }


        }

        /**
         * Orders DateTimeSorter entries by their date time parsed as "yyyy-MM-dd hh:mm", a 12-hour
         * pattern. DateFormat.parse(String) stops once the pattern is matched, so a trailing ":ss"
         * is ignored; text that does not parse throws IllegalArgumentException wrapping the
         * ParseException.
         */
        public class DateTimeComparator implements Comparator {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm");

            @Override
            public int compare(Object a, Object b) {
                String o1 = ((DateTimeSorter) a).getDateTime();
                String o2 = ((DateTimeSorter) b).getDateTime();

                try {
                    return f.parse(o1).compareTo(f.parse(o2));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    /**
     * ButterKnife routes clicks on the listed views here, and the switch picks the action by view
     * id.
     */
    @OnClick({R.id.rel_textSize, R.id.rel_sort, com.ixravo.daoshuri.R.id.rel_fwxy, com.ixravo.daoshuri.R.id.rel_clear, com.ixravo.daoshuri.R.id.rel_yszc, R.id.title_content_text, R.id.title_left_text, R.id.title_right_drag, R.id.title_right_text, com.ixravo.daoshuri.R.id.rel_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_text:
                // Opening the drawer from this button also ends edit mode. Because isLongclick is
                // cleared here first, onDrawerOpened then finds it false and does not restart the
                // service again.
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                drawer_layout.openDrawer(GravityCompat.START);
                if (isLongclick) {
                    isLongclick = false;
                    recycler_view.setAdapter(mAdapter);
                    if (ll_dragTag.getVisibility() == View.VISIBLE) {
                        ll_dragTag.setVisibility(View.GONE);
                        title_right_drag.setVisibility(View.GONE);
                        title_right_text.setVisibility(View.VISIBLE);
                    }
                    reStartCountDownService();
                }
                break;
            case R.id.title_content_text:
                // Shows the type filter centred under the title.
                typePop.showAtAnchorView(view, YGravity.BELOW, XGravity.CENTER);
                break;
            // The done button leaves edit mode with the same steps as opening the drawer.
            case R.id.title_right_drag:
                isLongclick = false;
                recycler_view.setAdapter(mAdapter);
                if (ll_dragTag.getVisibility() == View.VISIBLE) {
                    ll_dragTag.setVisibility(View.GONE);
                    title_right_drag.setVisibility(View.GONE);
                    title_right_text.setVisibility(View.VISIBLE);
                }

                reStartCountDownService();
                break;
            case R.id.title_right_text:
                // Opens the add popup along the bottom of the screen.
                mGiftPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rel_sort:
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START);
                }
                //进入长按事件编辑状态，启动拖动排序
                goToLongclickState();
                Toast.makeText(this, "长按条目上下拖动进行排序", Toast.LENGTH_SHORT).show();
                break;
            case com.ixravo.daoshuri.R.id.rel_fwxy:
                // Both web pages use WebViewActivity2 and differ only by type_key: 0 here, 1 for
                // rel_yszc.
                Intent fwxy = new Intent(MainActivity.this, WebViewActivity2.class);
                fwxy.putExtra("type_key", 0);
                startActivity(fwxy);
                break;
            case com.ixravo.daoshuri.R.id.rel_clear:
                showClearCacheDialog();
                break;
            case com.ixravo.daoshuri.R.id.rel_yszc:
                Intent yszc = new Intent(MainActivity.this, WebViewActivity2.class);
                yszc.putExtra("type_key", 1);
                startActivity(yszc);
                break;
            case com.ixravo.daoshuri.R.id.rel_feedback:
                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                break;
            case R.id.rel_textSize:
                // The preview shows the top row; the result (413) sets mSize and mColor.
                Intent textSize = new Intent(MainActivity.this, TextSettingActivity.class);
                if (!mItems.isEmpty()) {
                    textSize.putExtra("title", mItems.get(0).getmTitle());
                    textSize.putExtra("counttime", mItems.get(0).getmCountDownTime());
                    textSize.putExtra("dateTime", mItems.get(0).getmDateTime());
                }
                textSize.putExtra("text_color", mColor);
                textSize.putExtra("text_size", mSize);
                startActivityForResult(textSize, 413);
                break;
        }
    }

    /**
     * 进入长按编辑状态，启动拖动排序
     */
    private void goToLongclickState() {
        // The service is stopped and every reminder shown before the flag is set, so the rows are
        // first rebuilt in database order; setting the adapter afterwards creates them again with
        // the drag layout.
        stopCountDownService();
        showAllTypes();
        isLongclick = true;
        //刷新为编辑布局显示版
        title_right_text.setVisibility(View.GONE);
        title_right_drag.setVisibility(View.VISIBLE);
        recycler_view.setAdapter(mAdapter);
        if (ll_dragTag.getVisibility() == View.GONE) {
            ll_dragTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Edit mode does not outlast leaving the screen: it is ended here with the same steps as the
     * done button, restarting the service.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isLongclick) {
            isLongclick = false;
            recycler_view.setAdapter(mAdapter);
            if (ll_dragTag.getVisibility() == View.VISIBLE) {
                ll_dragTag.setVisibility(View.GONE);
                title_right_drag.setVisibility(View.GONE);
                title_right_text.setVisibility(View.VISIBLE);
            }
            reStartCountDownService();
        }
    }

    /**
     * Waits 200 ms on the application handler, then closes the spinner, confirms with a toast and
     * shows the cache size read again.
     */
    public void refreshUI() {
        RemindApplication.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgresDialog();
                Toast.makeText(MainActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                try {
                    cacheSize = CleanMessageUtil.getTotalCacheSize(MainActivity.this);
                } catch (Exception e) {
                    tv_cache_size.setText("0.0MB");
                }
                tv_cache_size.setText(cacheSize);
            }
        }, 200);
    }

    /**
     * Does nothing when no spinner was shown or it is already closed.
     */
    public void dismissProgresDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call builds a new spinner that the back key cannot cancel, replacing the stored one.
     */
    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(MainActivity.this, ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Asks for confirmation in a centred custom dialog; on confirm it shows the spinner, clears
     * all caches and schedules refreshUI.
     */
    public void showClearCacheDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.my_dialog);
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_tip_dialog, null);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView sure = view.findViewById(R.id.tv_sure);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("确定清除缓存？");
        cancel.setOnClickListener(v -> dialog.dismiss());

        sure.setOnClickListener(v -> {
            dialog.dismiss();
            showProgressDialog("清除中...");
            // clearAllCache runs on the click's thread before refreshUI is scheduled.
            CleanMessageUtil.clearAllCache(this);
            refreshUI();
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
    }


    /**
     * Request 111, from any add or edit screen and for any result code, reloads all reminders; 413
     * takes the text size and color from TextSettingActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            //从数据库中获取到提醒
            List<Reminder> reminders = reminderDatabase.getAllReminders();
            mDateList.clear();
            int last = reminders.size() - 1;
            Log.e("条目总数", reminders.size() + "|" + mTotalItems.size());
            //将最新添加的提醒放在第一个
            if (last >= 1) {
                if (reminders.size() > mTotalItems.size()) {

                    reminders.add(0, reminders.remove(last));
                    //先从数据库中删除所有
                    for (Reminder reminder : reminders) {
                        reminderDatabase.deleteReminder(reminder);
                    }
                    //再将调换顺序后的放入数据库
                    for (Reminder reminder : reminders) {
                        reminderDatabase.addReminder(reminder);
                    }
                }
            }
            // The in-memory list already has the new order, so its indexes match the rewritten
            // table and are passed on as database indexes.
            for (int i = 0; i < reminders.size(); i++) {
                Reminder reminder = reminders.get(i);

                String dateTime = reminder.getmDateTime();
                // 添加倒数列表
                long timeInterval = getTimeInterval(dateTime, reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), i);
                mDateList.add(new TimeCountBean(dateTime, timeInterval, reminder.getmDayType(), reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), reminder.getmTextColor(), reminder.getmBackImage()));
                Log.e("onActivityResult", "时间:" + timeInterval + "|");
                if (i == 0) {
                    mBackgroundImage = reminder.getmBackImage();
                }
            }
            // The first reminder, which may be the new one, sets the background.
            Glide.with(MainActivity.this).load(mBackgroundImage).placeholder(R.mipmap.main_background).diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv_main_back);
            mAdapter.setItemCount(getDefaultItemCount());
            // A type filter in effect is applied again to the rebuilt lists.
            if (!"-1".equals(mSlectThingsType)) {
                selectType(mSlectThingsType);
            }
        }
        // Reads the chosen size and color; mColor becomes the fallback row color at the next bind.
        if (requestCode == 413) {
            mSize = data.getStringExtra("text_size");
            mColor = data.getStringExtra("text_color");
        }
    }

    /**
     * id is the reminder's database ID, sent as the string extra "reminder_id"; time is the
     * remaining seconds.
     */
    private void selectReminder(final int id, long time, String dateTime, String title) {
        String str_id = Integer.toString(id);
        Intent selectIntent = new Intent(this, FullScreenEditActivity.class);
        selectIntent.putExtra("reminder_id", str_id);
        selectIntent.putExtra("jump_flag", "2");
        selectIntent.putExtra("cout_time", time);
        Log.e("selectReminder", "跳转之前的时间差time=" + time);
        selectIntent.putExtra("date_time", dateTime);
        selectIntent.putExtra("title", title);
        // The current text size and color go along for the full-screen display.
        selectIntent.putExtra("text_size", mSize);
        selectIntent.putExtra("text_color", mColor);
        // Request 111 makes the list reload from the database when that screen returns.
        startActivityForResult(selectIntent, 111);
    }

    /**
     * 计算目标时间与当前时间相差的秒数，生日已过时改为下一次的生日
     */
    public long getTimeInterval(String dateTime, String thingsType, String month, String day, int pos) {
        String strDateTime = "";

        long time = 0;
        // Every branch parses "yyyy-MM-dd HH:mm:ss" and divides the millisecond difference by
        // 1000, rounding toward zero: 90,061,500 ms ahead gives 90,061, and 1,500 ms past gives
        // -1. A parse failure returns 0.
        if (thingsType.equals("2")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date curDate = new Date();
                Date birthDate = sdf1.parse(dateTime);
                strDateTime = dateTime + "|" + month + "月" + day + "日";
                Log.e("getTimeInterval生日", strDateTime);
                long a = birthDate.getTime();
                long b = curDate.getTime();
                Log.e("getTimeInterval生日开始结束时间", "a=" + a + "|" + "b=" + b);
                // Example: 25 hours past gives -90,000, beyond 86,400, so the reminder is moved to
                // its next lunar date.
                time = new BigDecimal(a).subtract(new BigDecimal(b)).longValue() / (1000);
                // A birthday that passed less than or equal to one day ago (-86,400 <= time < 0)
                // keeps its negative value so the "生日快乐！" text can show. Anything older is moved
                // to its next lunar date.
                if (time < 0 && Math.abs(time) > 24 * 60 * 60) {
                    //时间是负数
                    strDateTime = dateTime + month + "月" + day + "日";
                    Log.e("getTimeInterval今年生日已过", strDateTime);
                    //需要初始化带下一次生日提醒事件
                    return initNextBirthday(thingsType, month, day, pos);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果", time + "");
            return time;
        } else if (thingsType.equals("1")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date curDate1 = new Date();
                Date anniversaryDate = sdf1.parse(dateTime);
                long a1 = anniversaryDate.getTime();
                long b1 = curDate1.getTime();
                BigDecimal bigDecimal1 = new BigDecimal(a1);
                BigDecimal bigDecimal2 = new BigDecimal(b1);
                BigDecimal subtract = bigDecimal1.subtract(bigDecimal2);
                time = subtract.longValue() / (1000);
                Log.e("getTimeInterval", dateTime + "时间差" + time + "a=" + a1 + "b=" + b1 + "re=" + subtract.longValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return time;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date curDate1 = new Date();
                Date targetDate = sdf.parse(dateTime);
                long a = targetDate.getTime();
                long b = curDate1.getTime();
                BigDecimal bigDecimal1 = new BigDecimal(a);
                BigDecimal bigDecimal2 = new BigDecimal(b);
                BigDecimal subtract = bigDecimal1.subtract(bigDecimal2);
                time = subtract.longValue() / (1000);
                Log.e("getTimeInterval纪念日", dateTime + "时间差" + time + "a=" + a + "b=" + b + "re=" + subtract.longValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果", time + "");
            return time;
        }
    }

    /**
     * Finds the solar date of the stored lunar month and day in the current lunar year while it is
     * today or still ahead, else in the lunar year after, stores it as midnight for the reminder at
     * database index pos, then recomputes the interval from that new date. month and day must
     * parse as integers, or NumberFormatException is thrown.
     */
    private long initNextBirthday(String thingsType, String month, String day, int pos) {
        //初始化下一次的农历生日时间（今年的还没到就用今年的，当天也算）
        int mMonth = Integer.parseInt(month);
        int mDay = Integer.parseInt(day);
        int[] nextSolarDate = com.ixravo.remindauto.utils.LunarCalendar.nextSolar(mMonth, mDay, true);
        Log.e("initNextBirthday", "下一个农历生日是:" + mMonth + "月" + mDay + "日");
        // The hour part is a fixed "00"; a next date of solar month 3, day 5 gives "yyyy-03-05
        // 00:00:00" with its year in front.
        String nextTime = nextSolarDate[0] + "-" + (nextSolarDate[1] < 10 ? ("0" + nextSolarDate[1]) : nextSolarDate[1]) + "-" + (nextSolarDate[2] < 10 ? ("0" + nextSolarDate[2]) : nextSolarDate[2]) + " " + (0 < 10 ? ("0" + 0) : 0) + ":" + "00" + ":00";
        Log.e("initNextBirthday", "下一个阳历生日是:" + nextSolarDate[0] + "年" + nextSolarDate[1] + "月" + nextSolarDate[2] + "日");
        //更改数据库中该条目的时间
        updateNextBirthReminder(pos, nextTime);
        //重新获取下一次的生日提醒时间
        return getTimeInterval(nextTime, thingsType, month, day, pos);
    }


    /**
     * Days only. For birthdays (type 2), a value above 0 shows days; 0 down to -86,399 shows
     * 生日快乐！; -86,400 or below rolls the birthday to its next lunar date, stores that time in the
     * bean and shows its days. Other types show the days of the absolute value, so 90,061 and
     * -90,061 both give 1天.
     */
    public String getInterval4(long time1, String thingsType, TimeCountBean bean, int pos) {
        String str = "";
        if (thingsType.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time1 + "TimeCountBean的time=" + bean.getTime());
            if (time1 > 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天";
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                // Zero and anything less than one day past show 生日快乐！.
                if (r == 0 || r < 24 * 60 * 60) {
                    str = "生日快乐！";
                } else {
                    //初始化下一次生日的事件
                    long timeInterval = initNextBirthday(bean.getThingsType(), bean.getLunarMonth(), bean.getLunarDay(), pos);
                    // The bean keeps the rolled time, so the next tick counts down from the new
                    // date.
                    bean.setTime(timeInterval);
                    day = timeInterval / (24 * 60 * 60);
                    long hour = (timeInterval % (24 * 60 * 60)) / (60 * 60);
                    long min = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) / 60;
                    long sce = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) % 60;
                    str = day + "天";
                }
            }
        } else {
            if (time1 >= 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天";
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                long hour = (r % (24 * 60 * 60)) / (60 * 60);
                long min = ((r % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((r % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天";
            }
        }
        return str;
    }

    /**
     * Same rules as getInterval4 with hours added: 90,061 seconds gives 1天1小时.
     */
    public String getInterval3(long time1, String thingsType, TimeCountBean bean, int pos) {
        String str = "";
        if (thingsType.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time1 + "TimeCountBean的time=" + bean.getTime());
            if (time1 > 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时";
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                if (r == 0 || r < 24 * 60 * 60) {
                    str = "生日快乐！";
                } else {
                    //初始化下一次生日的事件
                    long timeInterval = initNextBirthday(bean.getThingsType(), bean.getLunarMonth(), bean.getLunarDay(), pos);
                    bean.setTime(timeInterval);
                    day = timeInterval / (24 * 60 * 60);
                    long hour = (timeInterval % (24 * 60 * 60)) / (60 * 60);
                    long min = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) / 60;
                    long sce = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) % 60;
                    str = day + "天" + hour + "小时";
                }
            }
        } else {
            if (time1 >= 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时";
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                long hour = (r % (24 * 60 * 60)) / (60 * 60);
                long min = ((r % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((r % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时";
            }
        }
        return str;
    }

    /**
     * Same rules with minutes added: 90,061 seconds gives 1天1小时1分.
     */
    public String getInterval2(long time1, String thingsType, TimeCountBean bean, int pos) {
        String str = "";
        if (thingsType.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time1 + "TimeCountBean的time=" + bean.getTime());
            if (time1 > 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时" + min + "分";
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                if (r == 0 || r < 24 * 60 * 60) {
                    str = "生日快乐！";
                } else {
                    //初始化下一次生日的事件
                    long timeInterval = initNextBirthday(bean.getThingsType(), bean.getLunarMonth(), bean.getLunarDay(), pos);
                    bean.setTime(timeInterval);
                    day = timeInterval / (24 * 60 * 60);
                    long hour = (timeInterval % (24 * 60 * 60)) / (60 * 60);
                    long min = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) / 60;
                    long sce = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) % 60;
                    str = day + "天" + hour + "小时" + min + "分";
                }
            }
        } else {
            if (time1 >= 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时" + min + "分";
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                long hour = (r % (24 * 60 * 60)) / (60 * 60);
                long min = ((r % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((r % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时" + min + "分";
            }
        }
        return str;
    }

    /**
     * Same rules down to the second: 90,061 seconds is 1 day (86,400), 1 hour (3,600), 1 minute
     * (60) and 1 second, shown as 1天1小时1分1秒.
     */
    public String getInterval1(long time1, String thingsType, TimeCountBean bean, int pos) {
        String str = "";
        if (thingsType.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time1 + "TimeCountBean的time=" + bean.getTime());
            if (time1 > 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时" + min + "分" + sce + "秒";
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                if (r == 0 || r < 24 * 60 * 60) {
                    str = "生日快乐！";
                } else {
                    //初始化下一次生日的事件
                    long timeInterval = initNextBirthday(bean.getThingsType(), bean.getLunarMonth(), bean.getLunarDay(), pos);
                    bean.setTime(timeInterval);
                    day = timeInterval / (24 * 60 * 60);
                    long hour = (timeInterval % (24 * 60 * 60)) / (60 * 60);
                    long min = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) / 60;
                    long sce = ((timeInterval % (24 * 60 * 60)) % (60 * 60)) % 60;
                    str = day + "天" + hour + "小时" + min + "分" + sce + "秒";
                }
            }
        } else {
            if (time1 >= 0) {
                long day = time1 / (24 * 60 * 60);
                long hour = (time1 % (24 * 60 * 60)) / (60 * 60);
                long min = ((time1 % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((time1 % (24 * 60 * 60)) % (60 * 60)) % 60;
                str = day + "天" + hour + "小时" + min + "分" + sce + "秒";
                //时间大于0
                Log.e("getinterval", time1 + "-----" + day + "日-" + hour + "时-" + min + "分-" + sce + "秒-");
            } else {
                long r = -time1;
                //天
                long day = r / (24 * 60 * 60);
                long hour = (r % (24 * 60 * 60)) / (60 * 60);
                long min = ((r % (24 * 60 * 60)) % (60 * 60)) / 60;
                long sce = ((r % (24 * 60 * 60)) % (60 * 60)) % 60;
                Log.e("getinterval", r + "-----" + day + "日-" + hour + "时-" + min + "分-" + sce + "秒-");
                str = day + "天" + hour + "小时" + min + "分" + sce + "秒";
            }
        }
        return str;
    }

    /**
     * 修改数据库中下一次生日的提醒
     *
     * @param pos 条目位置
     */
    public void updateNextBirthReminder(int pos, String dateTime) {
        // pos indexes getAllReminders(), so it must be a database index such as mShownIndexes
        // gives, not a filtered row position.
        List<Reminder> reminders = reminderDatabase.getAllReminders();
        mReminder = reminders.get(pos);
        // Only the date time changes; the other setters write back the values just read.
        mReminder.setTitle(mReminder.getTitle());
        mReminder.setmDateTime(dateTime);
        mReminder.setmDayType(mReminder.getmDayType());
        mReminder.setmRemark(mReminder.getmRemark());
        mReminder.setmIsLunar(mReminder.getmIsLunar());
        mReminder.setmLunarStr(mReminder.getmLunarStr());
        mReminder.setmLunarMonth(mReminder.getmLunarMonth());
        mReminder.setmLunarDay(mReminder.getmLunarDay());
        mReminder.setActive(mReminder.getActive());
        reminderDatabase.updateReminder(mReminder);
    }

    /**
     * Back first closes an open drawer; otherwise the default behaviour runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Parses the leading yyyy-MM-dd of sdate (DateFormat.parse ignores text after it) and maps
     * DAY_OF_WEEK 1 to 7 onto 周日 to 周六. If parsing fails, the calendar keeps the current time, so
     * today's weekday is returned.
     */
    public static String getWeek(String sdate) {
        // 再转换为时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(sdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 星期的范围 1~7，1=星期日 7=星期六，其他类推

        int dayWeek = c.get(Calendar.DAY_OF_WEEK);
        String week = "";

        if (dayWeek == 1) {
            week = week + "" + "周日";
        }
        if (dayWeek == 2) {
            week += "周一";
        }
        if (dayWeek == 3) {
            week += "周二";
        }
        if (dayWeek == 4) {
            week += "周三";
        }
        if (dayWeek == 5) {
            week += "周四";
        }
        if (dayWeek == 6) {
            week += "周五";
        }
        if (dayWeek == 7) {
            week += "周六";
        }
        return week;
    }


    /**
     * Saves mDateList under count_down_list, leaves the countdown callback list, and destroys any
     * ad controllers still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁的时候，调用保存数据到sp中
        SPUtil.getInstance().putListData("count_down_list", mDateList);
        // 释放回调服务
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(this);
        if (videoAdController != null) {
            videoAdController.destroy();
        }
        if (adController != null) {
            adController.destroy();
        }
    }

    /**
     * 对图片进行模糊处理
     *
     * @param bitmap 传入原始图片的bitmap
     * @return 返回模糊化的图片的bitmap
     */
    private Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            //使用RenderScript对图片进行模糊化处理
            RenderScript rs = RenderScript.create(this);
            // Create another bitmap that will hold the results of the filter.
            Bitmap blurredBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // ScriptIntrinsicBlur accepts a radius of at most 25, so the pass runs 16 times, each
            // reading the previous result.
            for (int i = 0; i < 16; i++) {
                // Create an Intrinsic Blur Script using the Renderscript
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
                Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
                Allocation allOut = Allocation.createFromBitmap(rs, blurredBitmap);
                // Set the radius of the blur
                blurScript.setRadius(25.f);
                // Perform the Renderscript
                blurScript.setInput(allIn);
                blurScript.forEach(allOut);
                // Copy the final bitmap created by the out Allocation to the outBitmap
                allOut.copyTo(blurredBitmap);

                //把上一次的结果做为下一次的入参
                bitmap.recycle();
                // The caller's bitmap is recycled in the first pass, so it must not be used after
                // this call.
                bitmap = Bitmap.createBitmap(blurredBitmap, 0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
            }
            // Releases the RenderScript context once all passes are done.
            rs.destroy();
            return blurredBitmap;
        } else {
            return null;
        }
    }

    /**
     * Back with the drawer open goes to the default handling. Back with the drawer closed shows
     * ExitDialog instead of leaving. Any other key, and the dialog case, return false without
     * calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                return super.onKeyDown(keyCode, event);
            }
            ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.show();
        }
        return false;
    }
}
