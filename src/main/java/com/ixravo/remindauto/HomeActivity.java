/*
 * Runs the home screen of a countdown reminder list. It reads every row from ReminderDatabase and
 * turns each into a TimeCountBean in mDateList holding the signed seconds until its date; the
 * adapters' generateData then builds ReminderItem cards from the rows plus those beans.
 * onCountDown takes one second off each bean per call, formats its text by day type, rolls past
 * birthdays and anniversaries forward in the database, and copies the text into mItems. mDateList,
 * mItems, mTotalItems, IDmap and mShownIndexes are kept index-aligned, so mDateList must be
 * rebuilt before any generateData call. Filtering, drag sorting, deleting and adding all end in
 * reCountdown or selectType.
 */
package com.ixravo.remindauto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixravo.remindauto.acitivity.BackgroundActivityNew;
import com.ixravo.remindauto.acitivity.BirthdayEditActivity;
import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.acitivity.MemoriesActivity;
import com.ixravo.remindauto.acitivity.ReminderEditActivity;
import com.ixravo.remindauto.acitivity.SettingActivity;
import com.ixravo.remindauto.ads.AdController;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.ReminderItem;
import com.ixravo.remindauto.bean.SerializableMap;
import com.ixravo.remindauto.bean.TimeCountBean;
import com.ixravo.remindauto.callback.CountDownCallback;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.AlarmService;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.DateTimeSorter;
import com.ixravo.remindauto.utils.GetDataUtils;
import com.ixravo.remindauto.utils.LoginUtils;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.TimeUtils;
import com.ixravo.remindauto.wiget.Clock;
import com.ixravo.remindauto.wiget.ExitDialog;
import com.ixravo.remindauto.wiget.GiftPopup;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zyyoona7.popup.EasyPopup;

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
 * The home screen itself. It receives the add-menu choices from GiftPopup and the countdown ticks
 * as a CountDownCallback; the callback is registered in onCreate and removed in onDestroy, so
 * ticks reach it only between those two calls.
 */
public class HomeActivity extends AppCompatActivity implements GiftPopup.OnGiftItemClickListenner, CountDownCallback {
    /**
     * Native ad container handed to AdController in onCreate; onResume hides it when
     * GetDataUtils.isVip() is true and shows it otherwise.
     */
    @BindView(com.ixravo.daoshuri.R.id.ll_ad_native)
    FrameLayout ll_ad_native;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recycler_view;
    /**
     * Vertical list shown only inside fl_sort; long-press dragging reorders rows, and onItemMove
     * writes the new order to the database.
     */
    @BindView(R.id.recycler_view_drag)
    SwipeRecyclerView recycler_view_drag;
    @BindView(R.id.tv_datetime)
    TextView tv_datetime;
    @BindView(R.id.clock_view)
    Clock clock_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_count_down_time)
    TextView tv_count_down_time;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_drag_confirm)
    ImageView iv_drag_confirm;
    /**
     * Sort-mode overlay. Its visibility changes together with isLongclickViewVisible in
     * showLongclickView, dismissLongClickView and onStop.
     */
    @BindView(R.id.fl_sort)
    FrameLayout fl_sort;
    @BindView(R.id.title_content_text)
    TextView title_content_text;

    @BindView(com.ixravo.daoshuri.R.id.iv_backtohome)
    ImageView iv_backtohome;

    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.tv_setbackground)
    TextView tv_setbackground;
    private RemindsAdapter mAdapter;
    private DrugsAdapter mDrugsAdapter;
    private GiftPopup mGiftPopup;
    /**
     * Scratch reference to the row last loaded by updateNextBirthReminder or initNextMemories; it
     * is overwritten on each roll-forward, so nothing else should depend on its value.
     */
    private Reminder mReminder;
    /**
     * Background image path of the first database row, refreshed by startCountDown and
     * reCountdown.
     */
    String mBackgroundImage;
    /**
     * Path of the app-private copy of the bundled background, written once by
     * addFirstInDefaultReminder and stored on the default row.
     */
    String mBackgroundImage1;
    /**
     * One TimeCountBean per row, holding the seconds left and the last formatted text. After a
     * full rebuild it is in database order with one entry per row; after selectType it holds only
     * the filtered rows, in card order. generateData reads it by database index, so a full rebuild
     * must refill it first.
     */
    ArrayList<TimeCountBean> mDateList = new ArrayList<>();
    private EasyPopup mDeletePop;
    private EasyPopup typePop;
    /**
     * Adapter position of the card last long-pressed, read by the delete popup.
     */
    private int mDeletePosition;
    /**
     * Text size and colour defaults, replaced by the result for request code 0x19D. Both are sent
     * to FullScreenEditActivity, and mColor is the fallback text colour in DrugsAdapter.
     */
    String mSize = "3";
    String mColor = "#000000";
    /**
     * True while the sort overlay is shown. onItemMove ignores drags while it is false, and
     * reCountdown skips re-filtering while it is true, so the drag list keeps every row.
     */
    private boolean isLongclickViewVisible = false;
    /**
     * The single list both adapters read. Each adapter constructor assigns a new list to this
     * field, so after initRecyclerView both adapters use the list made by DrugsAdapter's
     * constructor. A refill through either adapter therefore changes what both show.
     */
    private ArrayList<ReminderItem> mItems;
    /**
     * Filtered cards built by selectType. setData makes mItems point at this same list, so
     * clearing it also empties mItems.
     */
    private ArrayList<ReminderItem> mSlelectTypeItems = new ArrayList<>();
    private ReminderDatabase reminderDb;
    /**
     * Custom type title from setRepeatNo, passed to the editor as the ownTitle extra.
     */
    private String ownTitle;
    private AdController adController;
    /**
     * Display position to database id, rebuilt by generateData and, for a filtered list, by
     * selectType.
     */
    private LinkedHashMap<Integer, Integer> IDmap = new LinkedHashMap<>();
    /**
     * All rows from the last generateData, in database order. selectType filters this list, and
     * reCountdown compares its size with the database row count to spot a newly added row.
     */
    private ArrayList<ReminderItem> mTotalItems = new ArrayList<>();
    /**
     * Database index of each card while a filter shows a subset (empty when all are shown), for
     * the roll-forward helpers, which rewrite rows by database index.
     */
    private ArrayList<Integer> mShownIndexes = new ArrayList<>();
    /**
     * Current filter code; "-1" means every type is shown. Delete and reCountdown read it to
     * decide whether to filter again.
     */
    private String mSlectThingsType = "-1";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ButterKnife.bind(this);
        RemindApplication.mCountDownCallbacks.addCountDownCallback(HomeActivity.this);
        // Starts AlarmService with its start action. From API 26, startForegroundService is used,
        // and the platform then requires the service to call startForeground shortly after it
        // starts; older versions use a plain startService.
        Intent intent=new Intent(getApplicationContext(),AlarmService.class);
        intent.setAction("ACTION_START_ALARM_SERVICE");
        if (Build.VERSION.SDK_INT >= 26) {
            this.startForegroundService(intent);
        }else{
            this.startService(intent);
        }
        // The database must exist before addFirstInDefaultReminder and startCountDown, which both
        // go through it.
        reminderDb = new ReminderDatabase(getApplicationContext());
        bindView();
        initTypePop();
        initGiftPop();
        // Runs on first launch only: it adds the default row and sets the flag. This happens
        // before startCountDown, so that row is part of the first list.
        if (!SPUtil.getInstance().getBoolean("is_first_in")) {
            addFirstInDefaultReminder();
            SPUtil.getInstance().putBoolean("is_first_in", true);
        }
        adController = new AdController.Builder(this).setPage("home_page")
                .setNativeAdLayout(ll_ad_native).create();
        adController.show();

        // Builds mDateList and the cards for the first time and starts CountDownService. onResume
        // runs reCountdown right after onCreate, which clears mDateList and rebuilds the same data
        // from the database.
        startCountDown();
        // Resumes a saved login: third-party login when isloginbythird is set, mobile login
        // otherwise.
        if (SPUtil.getInstance().getBoolean("islogin")){
            if (SPUtil.getInstance().getBoolean("isloginbythird")){
                LoginUtils.otherLogin();
            }else {
                LoginUtils.loginByMobile();
            }
        }
    }

    /**
     * Handles clicks on the views listed in the annotation. The add icon and the right title text
     * both open the add menu at the bottom of the screen; the back icon and the confirm icon both
     * leave sort mode.
     */
    @OnClick({R.id.iv_add, R.id.title_left_text, R.id.title_right_text, com.ixravo.daoshuri.R.id.iv_backtohome, R.id.tv_sort, R.id.iv_drag_confirm, R.id.tv_setbackground, R.id.title_content_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                mGiftPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.title_left_text:
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                break;
            case R.id.title_right_text:
                mGiftPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case com.ixravo.daoshuri.R.id.iv_backtohome:
                dismissLongClickView();
                break;
            case R.id.tv_sort:
                showLongclickView();
                Toast.makeText(HomeActivity.this, "上下拖动条目进行排序", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_drag_confirm:
                dismissLongClickView();
                Toast.makeText(HomeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_setbackground:
                // The background screen needs at least one card; with none, a toast is shown and
                // nothing opens.
                if (mItems.size() <= 0) {
                    Toast.makeText(HomeActivity.this, "当前无规划时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(HomeActivity.this, BackgroundActivityNew.class);
                SerializableMap serializableMap = new SerializableMap();
                // IDmap goes along with the card list inside SerializableMap, so the next screen
                // can turn a card position into a database id; both reflect the current filter.
                serializableMap.setMap(IDmap);
                intent.putExtra("list", mItems);
                intent.putExtra("IDmap", serializableMap);
                startActivity(intent);
                break;
            case R.id.title_content_text:
                // Opens the type filter popup anchored to the title text.
                typePop.showAtAnchorView(view, 2, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the type filter popup once. Each entry stores its type code in mSlectThingsType,
     * writes its label to the title and dismisses the popup; the 全部 entry shows every row, and the
     * others call selectType with their code.
     */
    private void initTypePop() {
        typePop = EasyPopup.create().setContentView(this, R.layout.layout_main_type)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup mBasePopup) {
                        view.findViewById(R.id.tv_type_all).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "-1";
                                title_content_text.setText("全部");
                                // The all-types entry rebuilds mDateList from the database in
                                // database order. setItemCount then rebuilds mItems, mTotalItems
                                // and IDmap and clears mShownIndexes, so card positions are
                                // database indexes again. Unlike reCountdown, it does not move a
                                // newly added row to the front.
                                List<Reminder> allReminders = reminderDb.getAllReminders();
                                mDateList.clear();
                                for (int i = 0; i < allReminders.size(); i++) {
                                    Reminder reminder = allReminders.get(i);
                                    String timeStr = reminder.getmDateTime();
                                    TimeCountBean timeCountBean = new TimeCountBean(timeStr, getTimeInterval(
                                            timeStr, reminder.getmThingsType(), reminder.getmLunarMonth(),
                                            reminder.getmLunarDay(), i) - 0l, reminder.getmDayType(),
                                            reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), reminder.getmTextColor(),
                                            reminder.getmBackImage());
                                    mDateList.add(timeCountBean);


                                }
                                mAdapter.setItemCount(getDefaultItemCount());
                                mBasePopup.dismiss();
                            }
                        });

                        view.findViewById(R.id.tv_type_work).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The entries below use the same type strings, "0" to "9", that
                                // onGiftItemClick passes as the things_type extra.
                                mSlectThingsType = "0";
                                title_content_text.setText("工作");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_birth).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "2";
                                title_content_text.setText("生日");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_jnr).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "1";
                                title_content_text.setText("纪念日");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_study).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "4";
                                title_content_text.setText("学习");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_play).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "3";
                                title_content_text.setText("娱乐");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_holiday).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "6";
                                title_content_text.setText("节日");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_love).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "5";
                                title_content_text.setText("爱情");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_life).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "8";
                                title_content_text.setText("生活");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_things).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "7";
                                title_content_text.setText("事件");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                        view.findViewById(R.id.tv_type_myown).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSlectThingsType = "9";
                                title_content_text.setText("自定义");
                                selectType(mSlectThingsType);
                                mBasePopup.dismiss();
                            }
                        });
                    }
                })
                .apply();
    }

    /**
     * Filters mTotalItems (the last full rebuild) by type code and rebuilds mDateList, IDmap and
     * mShownIndexes for the filtered list, so their indexes match mItems. setData makes mItems the
     * same list object as mSlelectTypeItems. The next selectType's clear() therefore empties both
     * until the list is refilled.
     */
    private void selectType(String selectType) {
        // All four lists are cleared before refilling, so IDmap and mShownIndexes then describe
        // only the filtered cards. Example: rows [A work, B birthday, C work] with filter "0" give
        // cards [A, C], IDmap {0→id of A, 1→id of C} and mShownIndexes [0, 2].
        mSlelectTypeItems.clear();
        mDateList.clear();
        IDmap.clear();
        mShownIndexes.clear();
        // mTotalItems is in database order, so index j is the row's database index.
        List<Reminder> allReminders = reminderDb.getAllReminders();
        for (int j = 0; j < mTotalItems.size(); j++) {
            ReminderItem item = mTotalItems.get(j);
            if (item.getmThingsType().equals(selectType)) {
                // The key is the card's position in the filtered list; the value is the id of
                // database row j.
                IDmap.put(mSlelectTypeItems.size(), allReminders.get(j).getID());
                mShownIndexes.add(j);
                mSlelectTypeItems.add(item);
            }
        }
        for (int i = 0; i < mSlelectTypeItems.size(); i++) {
            ReminderItem item = mSlelectTypeItems.get(i);
            String timeStr = item.getmDateTime();
            // The database index mShownIndexes.get(i) is passed as position, so a birthday or
            // anniversary rolled forward here rewrites its own row and not the row at the card
            // position.
            TimeCountBean timeCountBean = new TimeCountBean(timeStr, getTimeInterval(
                    timeStr, item.getmThingsType(), item.getmLunarMonth(),
                    item.getmLunarDay(), mShownIndexes.get(i)) - 0l, item.getmDayType(),
                    item.getmThingsType(), item.getmLunarMonth(), item.getmLunarDay(), item.getmColor(),
                    item.getmImage());
            mDateList.add(timeCountBean);
            Log.e("onActivityResult-date", (getTimeInterval(
                    timeStr, item.getmThingsType(), item.getmLunarMonth(),
                    item.getmLunarDay(), mShownIndexes.get(i)) - 0l) + "--" + timeStr);
        }

        // After this call mItems is mSlelectTypeItems, and mDateList has one bean per card in the
        // same order, which onCountDown and coutDownTime rely on.
        mAdapter.setData(mSlelectTypeItems);
        // With no match the list binds no card, so nothing at position 0 refreshes the header
        // texts; they are blanked here.
        if (mItems.size() <= 0) {
            tv_datetime.setText("");
            tv_count_down_time.setText("");
            tv_title.setText("");
        }
    }

    private void showLongclickView() {
        // The service is stopped while sorting, because each drag deletes and re-adds every row.
        stopCountDownService();
        if (fl_sort.getVisibility() == View.GONE) {
            isLongclickViewVisible = true;
            fl_sort.setVisibility(View.VISIBLE);
        }
        // Sorting orders every reminder, so a filtered mDateList is rebuilt in full first.
        reCountdown();
        // Refills the shared mItems with every row for the drag list; generateData returns one
        // item per database row whatever count is passed.
        mDrugsAdapter.setItemCount(100);
    }

    /**
     * Leaving sort mode restarts the countdown service, rebuilds the list (filtered again) and
     * re-attaches mAdapter. With no reminders left, the header texts are blanked because no
     * position-0 bind will overwrite them.
     */
    private void dismissLongClickView() {
        reStartCountDownService();
        if (fl_sort.getVisibility() == View.VISIBLE) {
            isLongclickViewVisible = false;
            fl_sort.setVisibility(View.GONE);
        }
        reCountdown();
        // Setting the adapter again makes the card list bind from the rebuilt mItems.
        recycler_view.setAdapter(mAdapter);
        if (mItems.size() <= 0) {
            tv_datetime.setText("");
            tv_count_down_time.setText("");
            tv_title.setText("");
        }
    }

    /**
     * When the screen stops in sort mode, the overlay closes and the service restarts, so the
     * service is not left stopped. No rebuild happens here; onResume's reCountdown does it when
     * the screen returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (fl_sort.getVisibility() == View.VISIBLE) {
            isLongclickViewVisible = false;
            fl_sort.setVisibility(View.GONE);
            reStartCountDownService();
            recycler_view.setAdapter(mAdapter);
        }
    }

    private void bindView() {
        initRecyclerView();
    }

    /**
     * Builds the add menu with this activity as its click listener, so choices arrive in
     * onGiftItemClick.
     */
    private void initGiftPop() {
        mGiftPopup = GiftPopup.create()
                .setContext(this)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        mGiftPopup.setOnItemClickListenner(this);
    }

    /**
     * Closes the add menu and opens the editor for the chosen entry. Positions 0 to 8 send the
     * same number as the things_type string: 1 opens MemoriesActivity, 2 opens
     * BirthdayEditActivity, and the rest open ReminderEditActivity. All use request code 0x6f, so
     * onActivityResult rebuilds the list when the editor returns. Position 9 first asks for a
     * custom title.
     */
    @Override
    public void onGiftItemClick(int position, View view) {
        if (mGiftPopup.isShowing()) {
            mGiftPopup.dismiss();
        }
        switch (position) {
            case 0:
                //工作日
                Intent intent0 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                intent0.putExtra("things_type", "0");
                startActivityForResult(intent0, 0x6f);
                break;
            case 1:
                Intent intent1 = new Intent(HomeActivity.this, MemoriesActivity.class);
                intent1.putExtra("things_type", "1");
                startActivityForResult(intent1, 0x6f);
                break;
            case 2:
                Intent intent2 = new Intent(HomeActivity.this, BirthdayEditActivity.class);
                intent2.putExtra("things_type", "2");
                startActivityForResult(intent2, 0x6f);
                break;
            case 3:
                Intent intent3 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                intent3.putExtra("things_type", "3");
                startActivityForResult(intent3, 0x6f);
                break;
            case 4:
                Intent intent4 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                intent4.putExtra("things_type", "4");
                startActivityForResult(intent4, 0x6f);
                break;
            case 5:
                Intent intent5 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                intent5.putExtra("things_type", "5");
                startActivityForResult(intent5, 0x6f);
                break;
            case 6:
                Intent intent6 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                intent6.putExtra("things_type", "6");
                startActivityForResult(intent6, 0x6f);
                break;
            case 7:
                Intent intent7 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                intent7.putExtra("things_type", "7");
                startActivityForResult(intent7, 0x6f);
                break;
            case 8:
                Intent intent8 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                intent8.putExtra("things_type", "8");
                startActivityForResult(intent8, 0x6f);
                break;
            case 9:
                setRepeatNo(HomeActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * The back key opens ExitDialog. The method returns false for every key and never calls the
     * superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ExitDialog(this).show();
        }
        return false;
    }

    /**
     * Rebuilds the whole list each time the screen becomes visible, so edits made on other screens
     * show up. It then starts the analytics session for this page and sets the ad container's
     * visibility.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reCountdown();

        MobclickAgent.onResume(this);
        if (GetDataUtils.isVip()) {
            ll_ad_native.setVisibility(View.GONE);
        } else {
            ll_ad_native.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for a custom type title before opening the editor with type "9". An empty entry sets
     * ownTitle to the default label and only shows a toast. An entry longer than three characters
     * shows a toast and returns. In both cases the dialog closes and no editor opens.
     */
    public void setRepeatNo(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入自定义标题");
        final EditText input = new EditText(this);
        builder.setView(input);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Length is measured before trimming: "abc" and "ab " pass (the latter is sent as
                // "ab"), while "abcd" and "  a  " are rejected.
                int length = input.getText().toString().length();

                if (input.getText().toString().length() == 0) {
                    ownTitle = "自定义";
                    Toast.makeText(HomeActivity.this, "请输入自定义的标题", Toast.LENGTH_SHORT).show();

                } else {
                    if (length > 3) {
                        Toast.makeText(HomeActivity.this, "请输入不超过三个字符", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ownTitle = input.getText().toString().trim();

                    Intent intent9 = new Intent(HomeActivity.this, ReminderEditActivity.class);
                    intent9.putExtra("things_type", "9");
                    intent9.putExtra("ownTitle", ownTitle);
                    startActivityForResult(intent9, 0x6f);

                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Adds one default row on first launch. It counts down to the solar date of lunar 12/30 in the
     * lunar year that contains today.
     */
    private void addFirstInDefaultReminder() {
        String timeString = "";
        Calendar calendar = Calendar.getInstance();//获取系统的日期
        //年份
        int currentYear = calendar.get(Calendar.YEAR);
        //月份
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        int[] current = LunarCalendar.solarToLunar(currentYear, currentMonth, currentDay);
        // solar date of the last day (12/30) of the current lunar year
        int[] newYearEve = LunarCalendar.lunarToSolar(current[0], 12, 30, false);
        // Zero-pads the month and day and appends "00" plus ":00:00", giving the "yyyy-MM-dd
        // HH:mm:ss" form that getTimeInterval parses. Example: newYearEve {Y, 2, 5} gives "Y-02-05
        // 00:00:00".
        timeString = new StringBuffer().append(newYearEve[0]).append("-").append(newYearEve[1] < 10 ? "0" + newYearEve[1] : newYearEve[1]).append("-").append(newYearEve[2] < 10 ? "0" + newYearEve[2] : newYearEve[2]).append(" ").append("0" + 0).toString()
                + ":" + "00:00";

        Date date = null;
        try {
            // Only the date part is parsed, to build ChineseCalendar's lunar text; if parsing
            // fails, the exception is swallowed and date stays null.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(new StringBuffer().append(newYearEve[0]).append("-").append(newYearEve[1] < 10 ? "0" + newYearEve[1] : newYearEve[1]).append("-").append(newYearEve[2] < 10 ? "0" + newYearEve[2] : newYearEve[2]).toString());
        } catch (Exception e) {
        }

        ChineseCalendar mChineseCalendar = new ChineseCalendar(date);

        // Copies the bundled background into the app's private files as a JPEG at quality 100.
        // Write errors are only printed, and the path below is stored on the row even then.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.main_background);
        //这里指定保存到磁盘上的文件名
        FileOutputStream out;
        try {
            out = HomeActivity.this.openFileOutput("main_background" + ".jpg", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mBackgroundImage1 = this.getFilesDir() + "/" + "main_background" + ".jpg";
        // Saves the row with the midnight date string, the lunar text from ChineseCalendar with a
        // suffix, the strings "12" and "30", white text and the background path.
        reminderDb.addReminder(new Reminder("除夕倒计时", timeString, "6", "新年", "0000", "1", mChineseCalendar.toRemindAutoString() + "子时", String.valueOf(12), String.valueOf(30), "", "0", "no", "true", "#FFFFFF", mBackgroundImage1));
    }


    /**
     * Sets up both lists. The delete popup is built first because every card holder's long click
     * shows it.
     */
    private void initRecyclerView() {
        initDeletePop();
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each adapter's constructor replaces mItems with a new list. DrugsAdapter is made second,
        // so its list is the one both adapters share.
        mAdapter = new RemindsAdapter();
        recycler_view.setAdapter(mAdapter);
        recycler_view_drag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDrugsAdapter = new DrugsAdapter();
        recycler_view_drag.setAdapter(mDrugsAdapter);
        // Long-press dragging is enabled for the drag list; onItemMove below acts only in sort
        // mode.
        recycler_view_drag.setLongPressDragEnabled(true);
        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                if (isLongclickViewVisible) {
                    int fromPosition = srcHolder.getAdapterPosition();
                    int toPosition = targetHolder.getAdapterPosition();
                    // mItems and mDateList are swapped together so their positions keep matching.
                    // Example: rows [A, B, C] dragged from 0 to 1 become [B, A, C] in both lists
                    // and in the database.
                    Collections.swap(mItems, fromPosition, toPosition);
                    Collections.swap(mDateList, fromPosition, toPosition);
                    //互换位置在数据库中并保存
                    List<Reminder> allReminders = reminderDb.getAllReminders();
                    // Every row is deleted and re-added in the swapped order, the same way
                    // reCountdown writes a new order back.
                    Collections.swap(allReminders, fromPosition, toPosition);
                    for (Reminder reminder : allReminders) {
                        reminderDb.deleteReminder(reminder);
                    }
                    for (Reminder reminder : allReminders) {
                        reminderDb.addReminder(reminder);
                    }
                    // The re-added rows have new ids, so IDmap is rebuilt from them.
                    allReminders = reminderDb.getAllReminders();
                    for (int k = 0; k < allReminders.size(); k++) {
                        // Keys 0 to n-1 are overwritten with the new ids. With a filter applied
                        // this would replace the filtered mapping, which is why showLongclickView
                        // rebuilds the full list first.
                        IDmap.put(k, allReminders.get(k).getID());
                    }

                    // Both adapters are notified, because they read the same mItems.
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    mDrugsAdapter.notifyItemMoved(fromPosition, toPosition);
                    //true的话原Item会移动到目标Item的位置，false的话则不会
                    return true;
                }
                //true的话原Item会移动到目标Item的位置，false的话则不会
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        recycler_view_drag.setOnItemMoveListener(mItemMoveListener);
    }

    /**
     * Builds the long-press delete popup for the card list.
     */
    private void initDeletePop() {
        mDeletePop = EasyPopup.create().setContentView(this, R.layout.layout_longclick_delete)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true).setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup mBasePopup) {
                        view.findViewById(R.id.tv_delede).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the index equal to mDeletePosition matches, so one row is
                                // deleted. Example: with three cards and a long press on position
                                // 1, the loop checks 3, 2, 1, finds the id at IDmap key 1, deletes
                                // that row and drops index 1 from mItems and mDateList.
                                for (int i = IDmap.size(); i >= 0; i--) {
                                    if (i == mDeletePosition) {

                                        int id = IDmap.get(i);
                                        Reminder reminder = reminderDb.getReminder(id);
                                        reminderDb.deleteReminder(reminder);
                                        mAdapter.removeItemSelected(i);
                                        mAdapter.notifyDataSetChanged();

                                        // Removing the same index from mDateList keeps it
                                        // one-to-one with the remaining rows, which the rebuild
                                        // below reads by index.
                                        mDateList.remove(i);


                                    }
                                }


                                // With every type shown, onDeleteItem regenerates mItems,
                                // mTotalItems and IDmap from the database, using the trimmed
                                // mDateList.
                                if ("-1".equals(mSlectThingsType)) {
                                    mAdapter.onDeleteItem(getDefaultItemCount());
                                } else {
                                    // generateData needs mDateList for every row, so a filtered
                                    // list is rebuilt from the database and filtered again.
                                    reCountdown();
                                    selectType(mSlectThingsType);
                                }
                                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                // Blanks the header when the last card is gone, since no
                                // position-0 bind will overwrite it.
                                if (mItems.size() <= 0) {
                                    tv_datetime.setText("");
                                    tv_count_down_time.setText("");
                                    tv_title.setText("");
                                }
                                mBasePopup.dismiss();

                            }
                        });
                    }
                })
                .apply();

    }

    /**
     * The count passed to setItemCount and onDeleteItem; the list length comes from the database
     * rows, not from this value.
     */
    protected int getDefaultItemCount() {
        return 100;
    }

    /**
     * Appends one bean per row to mDateList without clearing it, which matches its single call
     * from onCreate while the list is still empty. It then builds the cards and starts
     * CountDownService. Position i is the database index used by any roll-forward.
     */
    private void startCountDown() {
        List<Reminder> allReminders = reminderDb.getAllReminders();

        for (int i = 0; i < allReminders.size(); i++) {
            Reminder reminder = allReminders.get(i);
            String timeStr = reminder.getmDateTime();
            TimeCountBean timeCountBean = new TimeCountBean(timeStr, getTimeInterval(
                    timeStr, reminder.getmThingsType(), reminder.getmLunarMonth(),
                    reminder.getmLunarDay(), i) - 0l, reminder.getmDayType(),
                    reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), reminder.getmTextColor(),
                    reminder.getmBackImage());
            mDateList.add(timeCountBean);
            Log.e("onActivityResult-date", (timeStr));
            if (i == 0) {
                mBackgroundImage = reminder.getmBackImage();
            }
        }

        mAdapter.setItemCount(getDefaultItemCount());
        startCountDownService();
    }

    /**
     * 启动CountDownService
     */
    private void startCountDownService() {
        // The first row's title and remark are sent as extras; with no rows, the service starts
        // without them.
        Intent intent=new Intent(getApplicationContext(),CountDownService.class);
        intent.setAction("ACTION_START_REMIND_SERVICE");
        List<Reminder> reminders = reminderDb.getAllReminders();
        if(reminders.size()>0){
            String strTitle = reminders.get(0).getTitle();
            String strDesc = reminders.get(0).getmRemark();
            intent.putExtra("title",strTitle);
            intent.putExtra("desc",strDesc);
        }
        startService(intent);
    }

    /**
     * 重启CountDownService
     */
    private void reStartCountDownService() {
        // Sends the same extras as startCountDownService, with the restart action.
        Intent intent=new Intent(getApplicationContext(),CountDownService.class);
        intent.setAction("RESTART_COUNT_REMIND_SERVICE");
        List<Reminder> reminders = reminderDb.getAllReminders();
        if(reminders.size()>0){
            String strTitle = reminders.get(0).getTitle();
            String strDesc = reminders.get(0).getmRemark();
            intent.putExtra("title",strTitle);
            intent.putExtra("desc",strDesc);
        }
        startService(intent);
    }

    /**
     * 停止CountDownService
     */
    private void stopCountDownService() {
        Intent intent=new Intent(getApplicationContext(),CountDownService.class);
        // Sent through startService with the stop action and no extras.
        intent.setAction("STOP_COUNT_REMIND_SERVICE");
        startService(intent);
    }

    /**
     * Ends the analytics session started in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Rebuilds mDateList from the database and refreshes the adapter, then applies the current
     * filter again outside sort mode. It runs on every onResume and whenever a screen opened with
     * request code 0x6f returns. Unlike startCountDown it clears mDateList first, so repeated
     * calls do not duplicate entries.
     */
    private void reCountdown() {
         List<Reminder> allRemind = reminderDb.getAllReminders();
        mDateList.clear();
        // Index of the last row; a value of at least 1 means there are two or more rows.
        int allRemindSize = allRemind.size() - 1;
        Log.e("条目总数",allRemind.size()+"|"+mTotalItems.size());
        // Needs at least two rows. If the database now holds more rows than the last rebuilt list
        // (mTotalItems), the last row returned (the new one) is moved to the front, the others
        // keeping their order, and all rows are written back in that order. The following
        // setItemCount refills mTotalItems, so the sizes match again and the move is not repeated
        // on the next resume.
        if (allRemindSize >= 1) {
            if(allRemind.size()>mTotalItems.size()){
                // Example: mTotalItems holds 3 items and the database holds 4 rows [A, B, C, D].
                // The list becomes [D, A, B, C], and all four rows are rewritten in that order, so
                // D gets the first card.
                allRemind.add(0, allRemind.remove(allRemindSize));
                for (Reminder reminder : allRemind) {
                    reminderDb.deleteReminder(reminder);
                }
                for (Reminder reminder : allRemind) {
                    reminderDb.addReminder(reminder);
                }
            }

        }

        // Beans are built in the possibly reordered list order, which is the order just written,
        // so index i matches database row i for the roll-forward helpers.
        for (int i = 0; i < allRemind.size(); i++) {
            Reminder reminder = allRemind.get(i);
            String timeStr = reminder.getmDateTime();
            long interval = getTimeInterval(
                    timeStr, reminder.getmThingsType(), reminder.getmLunarMonth(),
                    reminder.getmLunarDay(), i) - 0l;
            TimeCountBean timeCountBean = new TimeCountBean(timeStr, interval, reminder.getmDayType(),
                    reminder.getmThingsType(), reminder.getmLunarMonth(), reminder.getmLunarDay(), reminder.getmTextColor(),
                    reminder.getmBackImage());
            mDateList.add(timeCountBean);
            Log.e("onActivityResult", "时间:" + interval + "|");
            if (i == 0) {
                mBackgroundImage = reminder.getmBackImage();
            }


        }
        // Rebuilds the full card list and clears mShownIndexes. Any filter is applied again just
        // below, except in sort mode, where every row must stay.
        mAdapter.setItemCount(getDefaultItemCount());
        if (!isLongclickViewVisible && !"-1".equals(mSlectThingsType)) {
            selectType(mSlectThingsType);
        }
    }

    /**
     * Request 0x6f is used by every editor and by the full-screen view opened from this screen, so
     * any of them returning rebuilds the list. Request 0x19D carries the text size and colour
     * extras. onResume follows this call and rebuilds again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x6f) {
            reCountdown();
        }
        if (requestCode == 0x19D) {
            mSize = data.getStringExtra("text_size");
            mColor = data.getStringExtra("text_color");
        }
    }

    /**
     * Seconds from now until the given date; birthdays and anniversaries that
     * have already passed are moved to the next year.
     */
    public long getTimeInterval(String dateString, String thing, String month, String day, int position) {
        long diff = 0;
        // Birthdays (type "2"): the stored "yyyy-MM-dd HH:mm:ss" date minus now, in whole seconds.
        // A date more than a day (86400 s) in the past is rolled forward; within the first day the
        // negative value is returned so the card can show the greeting. Example: 3600 s past
        // returns -3600; 90000 s past calls initNextBirthday.
        if (thing.equals("2")) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = new Date();
                Date date1 = sdf.parse(dateString);
                Log.e("getTimeInterval生日", dateString + "|" + month + "月" + day + "日");
                long a = date1.getTime();
                long b = date.getTime();
                Log.e("getTimeInterval生日开始结束时间", "a=" + a + "|b=" + b);
                BigDecimal bignum1 = new BigDecimal(a);
                BigDecimal bignum2 = new BigDecimal(b);
                BigDecimal bignum3 = bignum1.subtract(bignum2);
                // Milliseconds are divided by 1000 with truncation toward zero: 1500 ms gives 1,
                // and -1500 ms gives -1.
                diff = new BigDecimal(bignum3.longValue()).longValue() / 1000;
                if (diff < 0) {
                    long aresult = Math.abs(diff);
                    if (aresult > 86400) {
                        Log.e("getTimeInterval今年生日已过", dateString + month + "月" + day + "日");
                        return initNextBirthday(thing, month, day, position);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e("getTimeInterval结果", diff + "");
            return diff;
        } else if (thing.equals("1")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = new Date();
                Date date1 = sdf.parse(dateString);
                Log.e("getTimeInterval纪念日", dateString + "|" + month + "月" + day + "日");
                long a = date1.getTime();
                long b = date.getTime();
                Log.e("getTimeInterval纪念日开始结束", "a=" + a + "|b=" + b);
                BigDecimal bignum1 = new BigDecimal(a);
                BigDecimal bignum2 = new BigDecimal(b);
                BigDecimal bignum3 = bignum1.subtract(bignum2);
                diff = new BigDecimal(bignum3.longValue()).longValue() / 1000;
                if (diff < 0) {


                    Log.e("getTimeInterval今年纪念日已过", dateString + month + "月" + day + "日");
                    return initNextMemories(dateString, thing, month, day, position);


                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e("getTimeInterval结果", diff + "");
            return diff;
        } else {
            // Every other type returns the plain signed difference. A past date stays negative,
            // which the cards show with the 已过 suffix; a parse failure returns 0.
            diff = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = new Date();
                Date date1 = sdf.parse(dateString);
                long a = date1.getTime();
                long b = date.getTime();
                BigDecimal bignum1 = new BigDecimal(a);
                BigDecimal bignum2 = new BigDecimal(b);
                BigDecimal bignum3 = bignum1.subtract(bignum2);
                diff = new BigDecimal(bignum3.longValue()).longValue() / 1000;
                Log.e("getTimeInterval纪念日", dateString + "时间差" + diff + "a=" + a + "b=" + b + "re=" + bignum3.longValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果", diff + "");
            return diff;
        }


    }

    /**
     * Moves a past anniversary forward, stores the new date on the row at position, and recomputes
     * the interval from it. Lunar rows ("1") take the stored lunar month and day in today's lunar
     * year while that date is still ahead, else in the next lunar year. Solar rows ("0") add one
     * calendar year to dateString. The result goes back through getTimeInterval, so a solar date
     * still in the past moves forward again, one year per call, and each call writes the database.
     */
    private long initNextMemories(String dateString, String thing, String month, String day, int position) {
        List<Reminder> reminders = reminderDb.getAllReminders();
        // position is a database index, so filtered callers pass the value from mShownIndexes.
        mReminder = reminders.get(position);
        String isLunar = mReminder.getmIsLunar();
        // Lunar rows use the month and day passed in, not the stored date string.
        if (isLunar.equals("1")) {
            int reminderMonth = Integer.parseInt(month);
            int reminderDay = Integer.parseInt(day);
            // dayNext is {year, month, day} in solar terms and is formatted as midnight. Example:
            // {Y, 9, 3} becomes "Y-09-03 00:00:00".
            int[] dayNext = LunarCalendar.nextSolar(reminderMonth, reminderDay, false);
            Log.e("initNextMemories", "下一个农历纪念日是:" + reminderMonth + "月" + reminderDay + "日");
            String dateTime = new StringBuffer().
                    append(dayNext[0]).
                    append("-").
                    append(dayNext[1] < 10 ? "0" + dayNext[1] : dayNext[1]).
                    append("-").
                    append(dayNext[2] < 10 ? "0" + dayNext[2] : dayNext[2]).
                    append(" ").
                    append("0" + 0).
                    toString() + ":" + "00:00";
            Log.e("initNextMemories", "下一个阳历纪念日是:" + dayNext[0] + "年" + dayNext[1] + "月" + dayNext[2] + "日");

            updateNextBirthReminder(position, dateTime);
            return getTimeInterval(dateTime, thing, month, day, position);

        } else if (isLunar.equals("0")) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = 0;
            try {
                Date date = simpleDateFormat.parse(dateString);
                time = date.getTime();
                c.setTimeInMillis(time);
                // Calendar.add keeps the time of day and clamps a day that does not exist, so a
                // stored Feb 29 moves to Feb 28 of a non-leap year. Example: "Y-03-15 10:00:00"
                // becomes "(Y+1)-03-15 10:00:00".
                c.add(Calendar.YEAR, 1);
                String s = TimeUtils.dateToTimeComplete(c.getTimeInMillis());
                updateNextBirthReminder(position, s);
                return getTimeInterval(s, thing, month, day, position);
            } catch (Exception e) {
                return System.currentTimeMillis();
            }

        } else {
            Log.e("initNextMemories", "纪念日标签异常");
            return System.currentTimeMillis();
        }
    }

    /**
     * Birthdays always roll forward by lunar date. The stored lunar month and day are placed in
     * today's lunar year while that date is today or still ahead (today shows the birthday
     * greeting), else in the next lunar year, and converted to solar midnight. Integer.parseInt
     * throws NumberFormatException if month or day is not numeric. The new date is written to the
     * row at position before the interval is recomputed.
     */
    private long initNextBirthday(String thing, String month, String day, int position) {
        int reminderMonth = Integer.parseInt(month);
        int reminderDay = Integer.parseInt(day);
        int[] dayNext = LunarCalendar.nextSolar(reminderMonth, reminderDay, true);
        Log.e("initNextBirthday", "下一个农历生日是:" + reminderMonth + "月" + reminderDay + "日");
        // Uses the same formatting as the default row: {Y, 2, 5} gives "Y-02-05 00:00:00", the
        // pattern getTimeInterval parses back.
        String dateTime = new StringBuffer().
                append(dayNext[0]).
                append("-").
                append(dayNext[1] < 10 ? "0" + dayNext[1] : dayNext[1]).
                append("-").
                append(dayNext[2] < 10 ? "0" + dayNext[2] : dayNext[2]).
                append(" ").
                append("0" + 0).
                toString() + ":" + "00:00";
        Log.e("initNextBirthday", "下一个阳历生日是:" + dayNext[0] + "年" + dayNext[1] + "月" + dayNext[2] + "日");
        updateNextBirthReminder(position, dateTime);
        return getTimeInterval(dateTime, thing, month, day, position);

    }

    /**
     * Formats a tick for day type "0000" as days, hours, minutes and seconds. Example: 90061 s is
     * 1 day, 1 hour, 1 minute and 1 second, so "1天1小时1分1秒". time is the value already decremented
     * by onCountDown, and position is the row's database index.
     */
    public String getInterval1(long time, String thigns, TimeCountBean timeCountBean, int position) {
        String result = "";
        if (thigns.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + timeCountBean.getTime());
            if (time > 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                // At zero, or less than a day past, the birthday greeting shows. Beyond that, the
                // row rolls to the next birthday and the bean's time is replaced, so later ticks
                // count down from the new date.
                if (aresult == 0 || aresult < 86400) {
                    result = "生日快乐！";
                } else {
                    long nextTime = initNextBirthday(timeCountBean.getThingsType(), timeCountBean.getLunarMonth(), timeCountBean.getLunarDay(), position);

                    timeCountBean.setTime(nextTime);
                    days = nextTime / (60 * 60 * 24);
                    long hours = nextTime % (60 * 60 * 24) / (60 * 60);
                    long minutes = nextTime % (60 * 60) / 60;
                    long seconds = nextTime % 60;
                    result = days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
                }

            }
        } else if (thigns.equals("1")) {

            if (time > 0) {

                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                // Anniversaries show their arrival text for the first 20 seconds at or after zero
                // (absolute value 0 to 19). After that they roll forward to the next occurrence
                // and store the new seconds in the bean.
                if (aresult == 0 || aresult < 20) {
                    result = "纪念日到了！";
                } else {
                    // The stored date, not timeStr, which holds the display text after a tick.
                    long nextTime = initNextMemories(reminderDb.getAllReminders().get(position).getmDateTime(), thigns, timeCountBean.getLunarMonth(), timeCountBean.getLunarDay(), position);
                    timeCountBean.setTime(nextTime);
                    days = nextTime / (60 * 60 * 24);
                    long hours = nextTime % (60 * 60 * 24) / (60 * 60);
                    long minutes = nextTime % (60 * 60) / 60;
                    long seconds = nextTime % 60;
                    result = days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
                }
            }
        } else {
            // Other types show a normal countdown at zero or later. Once past, the elapsed time is
            // formatted from the absolute value with the same units. Example: -3661 gives
            // "0天1小时1分1秒".
            if (time >= 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
                Log.e("getinterval", time + "-----" + days + "日-" + hours + "时-" + minutes + "分-" + seconds + "秒-");
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                long hours = aresult % (60 * 60 * 24) / (60 * 60);
                long minutes = aresult % (60 * 60) / 60;
                long seconds = aresult % 60;
                Log.e("getinterval", aresult + "-----" + days + "日-" + hours + "时-" + minutes + "分-" + seconds + "秒-");
                result = days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
            }

        }
        return result;
    }

    /**
     * Works like getInterval1 for day type "000", but without seconds: 90061 gives "1天1小时1分". Only
     * birthdays roll forward here; anniversaries are formatted like every other type, from the
     * absolute value once past.
     */
    public String getInterval2(long time, String thigns, TimeCountBean timeCountBean, int position) {
        String result = "";
        if (thigns.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + timeCountBean.getTime());
            if (time > 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天" + hours + "小时" + minutes + "分";
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                if (aresult == 0 || aresult < 86400) {
                    result = "生日快乐！";
                } else {
                    long nextTime = initNextBirthday(timeCountBean.getThingsType(), timeCountBean.getLunarMonth(), timeCountBean.getLunarDay(), position);
                    timeCountBean.setTime(nextTime);
                    days = nextTime / (60 * 60 * 24);
                    long hours = nextTime % (60 * 60 * 24) / (60 * 60);
                    long minutes = nextTime % (60 * 60) / 60;
                    long seconds = nextTime % 60;
                    result = days + "天" + hours + "小时" + minutes + "分";
                }

            }
        } else {
            if (time >= 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天" + hours + "小时" + minutes + "分";
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                long hours = aresult % (60 * 60 * 24) / (60 * 60);
                long minutes = aresult % (60 * 60) / 60;
                long seconds = aresult % 60;
                result = days + "天" + hours + "小时" + minutes + "分";


            }
        }

        return result;

    }

    /**
     * Day type "00" shows days and hours only, so 90061 gives "1天1小时". Birthday handling matches
     * getInterval2.
     */
    public String getInterval3(long time, String thigns, TimeCountBean timeCountBean, int position) {
        String result = "";
        if (thigns.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + timeCountBean.getTime());
            if (time > 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天" + hours + "小时";

            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                if (aresult == 0 || aresult < 86400) {
                    result = "生日快乐！";
                } else {
                    long nextTime = initNextBirthday(timeCountBean.getThingsType(), timeCountBean.getLunarMonth(), timeCountBean.getLunarDay(), position);
                    timeCountBean.setTime(nextTime);
                    days = nextTime / (60 * 60 * 24);
                    long hours = nextTime % (60 * 60 * 24) / (60 * 60);
                    long minutes = nextTime % (60 * 60) / 60;
                    long seconds = nextTime % 60;
                    result = days + "天" + hours + "小时";
                }

            }
        } else {
            if (time >= 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天" + hours + "小时";
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                long hours = aresult % (60 * 60 * 24) / (60 * 60);
                long minutes = aresult % (60 * 60) / 60;
                long seconds = aresult % 60;
                result = days + "天" + hours + "小时";


            }
        }

        return result;
    }

    /**
     * Day type "0" shows whole days only: 90061 gives "1天" and 86399 gives "0天". Birthday handling
     * matches getInterval2.
     */
    public String getInterval4(long time, String thigns, TimeCountBean timeCountBean, int position) {
        String result = "";
        if (thigns.equals("2")) {
            Log.e("getInterval1", "时间差time=" + time + "TimeCountBean的time=" + timeCountBean.getTime());
            if (time > 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天";
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                if (aresult == 0 || aresult < 86400) {
                    result = "生日快乐！";
                } else {
                    long nextTime = initNextBirthday(timeCountBean.getThingsType(), timeCountBean.getLunarMonth(), timeCountBean.getLunarDay(), position);
                    timeCountBean.setTime(nextTime);
                    days = nextTime / (60 * 60 * 24);
                    long hours = nextTime % (60 * 60 * 24) / (60 * 60);
                    long minutes = nextTime % (60 * 60) / 60;
                    long seconds = nextTime % 60;
                    result = days + "天";
                }

            }
        } else {
            if (time >= 0) {
                long days = time / (60 * 60 * 24);
                long hours = time % (60 * 60 * 24) / (60 * 60);
                long minutes = time % (60 * 60) / 60;
                long seconds = time % 60;
                result = days + "天";
            } else {
                long aresult = Math.abs(time);
                long days = aresult / (60 * 60 * 24);
                long hours = aresult % (60 * 60 * 24) / (60 * 60);
                long minutes = aresult % (60 * 60) / 60;
                long seconds = aresult % 60;
                result = days + "天";


            }
        }

        return result;
    }

    /**
     * Writes a new date-time onto the row at database index position and saves it through
     * updateReminder. Every other setter writes back the value just read, so only the date
     * changes. Both roll-forward helpers call this before recomputing the interval.
     */
    public void updateNextBirthReminder(int position, String updateDateTime) {
        List<Reminder> reminders = reminderDb.getAllReminders();
        mReminder = reminders.get(position);
        mReminder.setTitle(mReminder.getTitle());
        mReminder.setmDateTime(updateDateTime);
        mReminder.setmDayType(mReminder.getmDayType());
        mReminder.setmRemark(mReminder.getmRemark());
        mReminder.setmIsLunar(mReminder.getmIsLunar());
        mReminder.setmLunarStr(mReminder.getmLunarStr());
        mReminder.setmLunarMonth(mReminder.getmLunarMonth());
        mReminder.setmLunarDay(mReminder.getmLunarDay());
        mReminder.setActive(mReminder.getActive());
        reminderDb.updateReminder(mReminder);

    }

    /**
     * Returns the Chinese short weekday for a string that starts with "yyyy-MM-dd". parse(String)
     * stops after the date, so a trailing time is allowed. If parsing fails, the calendar keeps
     * the current time and today's weekday is returned.
     */
    public static String getWeek(String time) {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so exactly one branch
        // matches.
        int weekNumber = c.get(Calendar.DAY_OF_WEEK);
        if (weekNumber == 1) {
            Week += "周日";
        }
        if (weekNumber == 2) {
            Week += "周一";
        }
        if (weekNumber == 3) {
            Week += "周二";
        }
        if (weekNumber == 4) {
            Week += "周三";
        }
        if (weekNumber == 5) {
            Week += "周四";
        }
        if (weekNumber == 6) {
            Week += "周五";
        }
        if (weekNumber == 7) {
            Week += "周六";

        }
        return Week;
    }

    /**
     * Opens the full-screen view for one card with request code 0x6f, so returning rebuilds the
     * list. The id is sent as a string, along with the seconds left, the header texts, mSize and
     * mColor.
     */
    private void selectReminder(int id, long time, String dateTime, String title) {
        // Edit the selected Reminder
        String rid = Integer.toString(id);
        Intent intent = new Intent(HomeActivity.this, FullScreenEditActivity.class);
        // Put Reminder ID in Intent Extra
        intent.putExtra("reminder_id", rid);
        intent.putExtra("jump_flag", "2");
        intent.putExtra("cout_time", time);
        Log.e("selectReminder", "跳转之前的时间差time=" + time);
        intent.putExtra("date_time", dateTime);
        intent.putExtra("title", title);
        intent.putExtra("text_size", mSize);
        intent.putExtra("text_color", mColor);
        startActivityForResult(intent, 0x6f);
    }

    /**
     * Orders items by their parsed date-time, earlier first; if either string fails to parse, the
     * pair compares as 0.
     */
    public class DateTimeComparator implements Comparator<ReminderItem> {
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public int compare(ReminderItem item1, ReminderItem item2) {
            try {
                Date date1 = f.parse(item1.getmDateTime());
                Date date2 = f.parse(item2.getmDateTime());
                if (date1.getTime() < date2.getTime()) {
                    return -1;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Sorts mItems by date in place and rebinds, only when the recent_top_open preference is true.
     */
    private void sortByTime() {
        boolean isSort = SPUtil.getInstance().getBoolean("recent_top_open", false);
        if (isSort) {
            Collections.sort(mItems, new DateTimeComparator());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on each countdown tick. Every bean loses one second, its text is formatted by the row's
     * day type, and the texts are copied into mItems and rebound. Example: a bean at 61 with day
     * type "0000" becomes 60 and shows "0天0小时1分0秒".
     */
    @Override
    public void onCountDown() {
        for (int i = 0; i < mDateList.size(); i++) {
            TimeCountBean timeCountBean = mDateList.get(i);
            long time = timeCountBean.getTime();
            String tiempStr = "";
            String thingsType = timeCountBean.getThingsType();
            long times1 = time - 1;
            String dayType = timeCountBean.getDayType();
            // Set before formatting, so a roll-forward's setTime(nextTime) is kept.
            timeCountBean.setTime(times1);
            // Filtered cards need the database index for roll-forwards; with no filter, the list
            // index already is the database index.
            int position = mShownIndexes.isEmpty() ? i : mShownIndexes.get(i);
            switch (dayType) {
                case "0000":
                    tiempStr = getInterval1(times1, thingsType, timeCountBean, position);
                    break;
                case "000":

                    tiempStr = getInterval2(times1, thingsType, timeCountBean, position);
                    break;
                case "00":

                    tiempStr = getInterval3(times1, thingsType, timeCountBean, position);
                    break;
                case "0":
                    tiempStr = getInterval4(times1, thingsType, timeCountBean, position);
                    break;
                // An unknown day type shows the literal text "null".
                default:
                    tiempStr = "null";
                    break;
            }
            timeCountBean.setTimeStr(tiempStr);

            Log.e("TimeCount", "共有" + mDateList.size());


            Log.e("TimeCount", times1 + "||" + tiempStr);
        }
        // coutDownTime copies text from mDateList to mItems index by index, so mDateList must have
        // at least as many entries as mItems.
        mAdapter.coutDownDate(mDateList);
    }

    /**
     * Horizontal card list. It holds no data of its own: it reads the activity's mItems for text
     * and mDateList for the sign of the seconds, both by position.
     */
    public class RemindsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        RemindsAdapter() {
            mItems = new ArrayList<>();
        }

        /**
         * Refills the shared list from generateData and redraws; mDateList must already be
         * current.
         */
        void setItemCount(int count) {
            mItems.clear();
            mItems.addAll(generateData(count));
            notifyDataSetChanged();
        }

        /**
         * Removes one card and animates its removal; on an empty list it does nothing.
         */
        void removeItemSelected(int position) {
            if (mItems.isEmpty()) {
                return;
            }
            mItems.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Regenerates the list like setItemCount, but leaves the redraw to the caller or the next
         * tick.
         */
        void onDeleteItem(int count) {
            mItems.clear();
            mItems.addAll(generateData(count));
        }

        /**
         * Called by onCountDown: copies the texts, then redraws every card.
         */
        public void coutDownDate(ArrayList<TimeCountBean> items) {
            coutDownTime(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(final int position) {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter_blue, parent, false);

            return new HorizontalItemHolder(view);
        }

        /**
         * Binds one card. The title gets 还有 while its bean's seconds are zero or more, and 已过 once
         * they are negative. A solar row shows the formatted date and weekday; a lunar row shows
         * its stored lunar text.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            HorizontalItemHolder holder1 = (HorizontalItemHolder) holder;
            ReminderItem reminderItem = mItems.get(position);
            String textColor = reminderItem.getmColor();
            // Only logs the colour; the card's text colour is not changed here.
            Log.e("背景界面设置的颜色", textColor.length() <= 0 || textColor == null ? mColor : textColor);

            if (mDateList.get(position).getTime() >= 0) {
                holder1.tv_title.setText(reminderItem.getmTitle() + "还有");
            } else {
                holder1.tv_title.setText(reminderItem.getmTitle() + "已过");
            }
            if (reminderItem.getmIsLunar().equals("0")) {

                holder1.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(reminderItem.getmDateTime()))
                        + " " + getWeek(reminderItem.getmDateTime()));
            } else {
                holder1.tv_datetime.setText(reminderItem.getmLunarStr());
            }
            String strTime = reminderItem.getmCountDownTime();
            holder1.tv_count_down_time.setText(strTime);

            // The large header mirrors card 0, so it is refreshed only when that card binds;
            // callers blank it when the list empties.
            if (position == 0) {
                tv_title.setText(holder1.tv_title.getText());
                tv_count_down_time.setText(holder1.tv_count_down_time.getText());
                tv_datetime.setText(holder1.tv_datetime.getText());
            }

        }


        /**
         * Replaces the field itself, not its contents, so the other adapter sees the new list too.
         */
        void setData(ArrayList<ReminderItem> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Copies each bean's formatted text onto the card at the same index.
         */
        public void coutDownTime(ArrayList<TimeCountBean> items) {
            for (int i = 0; i < mItems.size(); i++) {
                ReminderItem reminderItem = mItems.get(i);
                reminderItem.setmCountDownTime(items.get(i).getTimeStr());


            }
        }

        /**
         * Builds one ReminderItem per database row in database order, fills mTotalItems with equal
         * copies, and fills IDmap with position-to-id pairs. The countdown text comes from
         * mDateList at the same index, so mDateList needs an entry for every row first. count does
         * not limit the result, and mShownIndexes is cleared because the list is unfiltered.
         */
        public List<ReminderItem> generateData(int count) {
            ArrayList<ReminderItem> items = new ArrayList<>();
            mTotalItems.clear();
            mShownIndexes.clear();

            List<Reminder> allReminders = reminderDb.getAllReminders();
            List<String> textTitle = new ArrayList<>();
            List<String> repeatList = new ArrayList<>();
            List<String> repeatNoList = new ArrayList<>();
            List<String> repeatTypeList = new ArrayList<>();
            List<String> active = new ArrayList<>();
            List<String> dateTimeList = new ArrayList<>();
            List<String> thingsTypeList = new ArrayList<>();
            List<String> dayTypeList = new ArrayList<>();
            List<String> isLunarList = new ArrayList<>();
            List<String> strLunarList = new ArrayList<>();
            List<String> monthList = new ArrayList<>();
            List<String> dayLunarList = new ArrayList<>();
            List<String> colorList = new ArrayList<>();
            List<String> backImageList = new ArrayList<>();
            List<String> countDown = new ArrayList<>();
            List<Integer> reminderIdList = new ArrayList<>();
            List<DateTimeSorter> dateTimeSorter = new ArrayList<>();

            // Each row's fields are split into parallel lists indexed by database position.
            for (Reminder reminder : allReminders) {
                textTitle.add(reminder.getTitle());
                dateTimeList.add(reminder.getmDateTime());
                thingsTypeList.add(reminder.getmThingsType());
                dayTypeList.add(reminder.getmDayType());
                isLunarList.add(reminder.getmIsLunar());

                strLunarList.add(reminder.getmLunarStr());

                monthList.add(reminder.getmLunarMonth());
                dayLunarList.add(reminder.getmLunarDay());
                repeatList.add(reminder.getRepeat());
                repeatNoList.add(reminder.getRepeatNo());
                repeatTypeList.add(reminder.getRepeatType());
                active.add(reminder.getActive());
                colorList.add(reminder.getmTextColor());
                backImageList.add(reminder.getmBackImage());
                reminderIdList.add(reminder.getID());


            }
            // Each DateTimeSorter is made with index k equal to i, and the list is read back in
            // insertion order, so index below is the database position.
            int k = 0;
            for (int i = 0; i < textTitle.size(); i++) {
                dateTimeSorter.add(new DateTimeSorter(k, dateTimeList.get(i)));
                k++;
            }

            int jj = 0;
            for (DateTimeSorter sorter : dateTimeSorter) {

                int index = sorter.getIndex();

                // New cards carry the bean's last formatted text until the next tick replaces it.
                mTotalItems.add(new ReminderItem(textTitle.get(index), dateTimeList.get(index), thingsTypeList.get(index), mDateList.get(index).getTimeStr(), dayTypeList.get(index),
                        isLunarList.get(index), strLunarList.get(index), monthList.get(index), dayLunarList.get(index), repeatList.get(index), repeatNoList.get(index), repeatTypeList.get(index), active.get(index),
                        colorList.get(index), backImageList.get(index)));
                items.add(new ReminderItem(textTitle.get(index), dateTimeList.get(index), thingsTypeList.get(index), mDateList.get(index).getTimeStr(), dayTypeList.get(index),
                        isLunarList.get(index), strLunarList.get(index), monthList.get(index), dayLunarList.get(index), repeatList.get(index), repeatNoList.get(index), repeatTypeList.get(index), active.get(index),
                        colorList.get(index), backImageList.get(index)));
                // Keys run from 0 to n-1 in card order.
                IDmap.put(jj, reminderIdList.get(index));
                Log.e("generateData-dateList", mDateList.get(index).getTimeStr() + "--" + mDateList.get(index).getTime() + "--" + mDateList.get(index).getLunarMonth() + "-" + mDateList.get(index).getLunarDay() + "-" + mDateList.get(index).getColor() + "-" + mDateList.get(index).getImage());
                jj++;
            }

            for (ReminderItem test : items) {
                Log.e("generateData-mItems", test.getmTitle() + "--" + test.getmDateTime());
            }
            return items;
        }

        /**
         * Holder for one card: a tap opens the full-screen view, and a long press opens the delete
         * popup.
         */
        public class HorizontalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            View view;
            TextView tv_title;
            TextView tv_datetime;
            TextView tv_count_down_time;
            ImageView img_delete;


            public HorizontalItemHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                view = itemView;
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_datetime = itemView.findViewById(R.id.tv_datetime);
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time);
                img_delete = itemView.findViewById(R.id.img_delete);

            }

            /**
             * Records the card's current adapter position for the delete popup and consumes the
             * long press, so no tap follows.
             */
            @Override
            public boolean onLongClick(View v) {
                mDeletePosition = recycler_view.getChildAdapterPosition(v);
                mDeletePop.showAtAnchorView(v, 2, 0);
                return true;
            }

            @Override
            public void onClick(View v) {
                int position = recycler_view.getChildAdapterPosition(v);
                try {

                    // IDmap turns the tapped position into a database id. If the key is missing,
                    // unboxing throws NullPointerException, as does a holder that is not laid out;
                    // the catch ignores the tap in both cases.
                    int id = IDmap.get(position);

                    HorizontalItemHolder holder1 = (HorizontalItemHolder) recycler_view.findViewHolderForAdapterPosition(position);
                    selectReminder(id, mDateList.get(position).getTime(), holder1.tv_datetime.getText().toString(), holder1.tv_title.getText().toString());
                } catch (NullPointerException exception) {

                }
            }

        }
    }

    /**
     * Drag list shown in sort mode. It reads the same mItems and mDateList as the card list, and
     * its delete button removes rows directly.
     */
    public class DrugsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        DrugsAdapter() {
            mItems = new ArrayList<>();
        }

        /**
         * Refills the shared list and redraws; showLongclickView uses it to show every row.
         */
        void setItemCount(int count) {
            mItems.clear();
            mItems.addAll(generateData(count));
            notifyDataSetChanged();
        }

        /**
         * Regenerates the shared list from the database without a redraw.
         */
        void onDeleteItem(int count) {
            mItems.clear();
            mItems.addAll(generateData(count));

        }

        void removeItemSelected(int position) {
            if (mItems.isEmpty()) {
                return;
            }
            mItems.remove(position);
            notifyItemRemoved(position);

        }

        public void coutDownDate(ArrayList<TimeCountBean> items) {
            coutDownTime(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(final int position) {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminds_adapter_drag, parent, false);
            return new DrugsAdapter.VerticalItemHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            VerticalItemHolder holderDrag = (VerticalItemHolder) holder;
            ReminderItem reminderItem = mItems.get(position);
            // The default colour is applied first, then replaced by the row's own colour when one
            // is set. Color.parseColor throws IllegalArgumentException for a string it cannot
            // read.
            holderDrag.tv_title.setTextColor(Color.parseColor(mColor));
            holderDrag.tv_datetime.setTextColor(Color.parseColor(mColor));
            holderDrag.tv_count_down_time.setTextColor(Color.parseColor(mColor));
            String textColor = reminderItem.getmColor();
            if (textColor.length() > 0 && textColor != null) {
                holderDrag.tv_title.setTextColor(Color.parseColor(textColor));
                holderDrag.tv_datetime.setTextColor(Color.parseColor(textColor));
                holderDrag.tv_count_down_time.setTextColor(Color.parseColor(textColor));
            } else {

                holderDrag.tv_title.setTextColor(Color.parseColor(mColor));
                holderDrag.tv_datetime.setTextColor(Color.parseColor(mColor));
                holderDrag.tv_count_down_time.setTextColor(Color.parseColor(mColor));
            }

            if (mDateList.get(position).getTime() >= 0) {
                holderDrag.tv_title.setText(reminderItem.getmTitle() + "还有");
            } else {
                holderDrag.tv_title.setText(reminderItem.getmTitle() + "已过");
            }
            if (reminderItem.getmIsLunar().equals("0")) {

                holderDrag.tv_datetime.setText(TimeUtils.DateToStr(TimeUtils.StrToDate(reminderItem.getmDateTime()))
                        + " " + getWeek(reminderItem.getmDateTime()));
            } else {
                holderDrag.tv_datetime.setText(reminderItem.getmLunarStr());
            }
            String strTime = reminderItem.getmCountDownTime();
            holderDrag.tv_count_down_time.setText(strTime);

            recycler_view_drag.startDrag(holderDrag);
            //定位按钮拖动排序 辨别排序与滑动的冲突，让系统识别我们往哪个方向滑动，如果不加的回，我们会发现在滑动RecyclerView之后，系统会把它当成一个拖动事件去处理
            holderDrag.iv_drug_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = MotionEventCompat.getActionMasked(event);
                    // Touching the handle starts a drag on ACTION_DOWN, without a long press;
                    // returning false leaves the event to other handlers.
                    if (action == MotionEvent.ACTION_DOWN) {
                        //开始拖动
                        recycler_view_drag.startDrag(holderDrag);
                    }
                    return false;
                }
            });

            //删除
            holderDrag.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current adapter position (a drag moves rows without rebinding).
                    // IDmap converts it to the database id.
                    int at = holderDrag.getAdapterPosition();
                    // Uses the same single-match loop as the card delete popup, keyed by this
                    // row's current position. The row, its item and its bean are removed, then
                    // onDeleteItem rebuilds the list from the database.
                    for (int i = IDmap.size(); i >= 0; i--) {
                        if (i == at) {

                            int id = IDmap.get(i);
                            Reminder reminder = reminderDb.getReminder(id);
                            reminderDb.deleteReminder(reminder);
                            mDrugsAdapter.removeItemSelected(i);
                            mDrugsAdapter.notifyDataSetChanged();

                            mDateList.remove(i);
                        }
                    }


                    mDrugsAdapter.onDeleteItem(getDefaultItemCount());
                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                }
            });


        }

        void setData(ArrayList<ReminderItem> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Copies each bean's text onto the row at the same index, as RemindsAdapter does.
         */
        public void coutDownTime(ArrayList<TimeCountBean> items) {
            for (int i = 0; i < mItems.size(); i++) {
                ReminderItem reminderItem = mItems.get(i);
                reminderItem.setmCountDownTime(items.get(i).getTimeStr());

            }
        }

        /**
         * Builds the same items as RemindsAdapter.generateData and refills mTotalItems and IDmap
         * the same way.
         */
        public List<ReminderItem> generateData(int count) {
            ArrayList<ReminderItem> items = new ArrayList<>();
            mTotalItems.clear();
            mShownIndexes.clear();

            List<Reminder> allReminders = reminderDb.getAllReminders();
            List<String> textTitle = new ArrayList<>();
            List<String> repeatList = new ArrayList<>();
            List<String> repeatNoList = new ArrayList<>();
            List<String> repeatTypeList = new ArrayList<>();
            List<String> active = new ArrayList<>();
            List<String> dateTimeList = new ArrayList<>();
            List<String> thingsTypeList = new ArrayList<>();
            List<String> dayTypeList = new ArrayList<>();
            List<String> isLunarList = new ArrayList<>();
            List<String> strLunarList = new ArrayList<>();
            List<String> monthList = new ArrayList<>();
            List<String> dayLunarList = new ArrayList<>();
            List<String> colorList = new ArrayList<>();
            List<String> backImageList = new ArrayList<>();
            List<String> countDown = new ArrayList<>();
            List<Integer> reminderIdList = new ArrayList<>();
            List<DateTimeSorter> dateTimeSorter = new ArrayList<>();

            for (Reminder reminder : allReminders) {
                textTitle.add(reminder.getTitle());
                dateTimeList.add(reminder.getmDateTime());
                thingsTypeList.add(reminder.getmThingsType());
                dayTypeList.add(reminder.getmDayType());
                isLunarList.add(reminder.getmIsLunar());

                strLunarList.add(reminder.getmLunarStr());

                monthList.add(reminder.getmLunarMonth());
                dayLunarList.add(reminder.getmLunarDay());
                repeatList.add(reminder.getRepeat());
                repeatNoList.add(reminder.getRepeatNo());
                repeatTypeList.add(reminder.getRepeatType());
                active.add(reminder.getActive());
                colorList.add(reminder.getmTextColor());
                backImageList.add(reminder.getmBackImage());
                reminderIdList.add(reminder.getID());


            }
            int k = 0;
            for (int i = 0; i < textTitle.size(); i++) {
                dateTimeSorter.add(new DateTimeSorter(k, dateTimeList.get(i)));
                k++;
            }

            int jj = 0;
            for (DateTimeSorter sorter : dateTimeSorter) {

                int index = sorter.getIndex();
                if (index == dateTimeSorter.size()) {
                    break;
                }

                mTotalItems.add(new ReminderItem(textTitle.get(index), dateTimeList.get(index), thingsTypeList.get(index), mDateList.get(index).getTimeStr(), dayTypeList.get(index),
                        isLunarList.get(index), strLunarList.get(index), monthList.get(index), dayLunarList.get(index), repeatList.get(index), repeatNoList.get(index), repeatTypeList.get(index), active.get(index),
                        colorList.get(index), backImageList.get(index)));
                items.add(new ReminderItem(textTitle.get(index), dateTimeList.get(index), thingsTypeList.get(index), mDateList.get(index).getTimeStr(), dayTypeList.get(index),
                        isLunarList.get(index), strLunarList.get(index), monthList.get(index), dayLunarList.get(index), repeatList.get(index), repeatNoList.get(index), repeatTypeList.get(index), active.get(index),
                        colorList.get(index), backImageList.get(index)));
                IDmap.put(jj, reminderIdList.get(index));
                Log.e("generateData-dateList", mDateList.get(index).getTimeStr() + "--" + mDateList.get(index).getTime() + "--" + mDateList.get(index).getLunarMonth() + "-" + mDateList.get(index).getLunarDay() + "-" + mDateList.get(index).getColor() + "-" + mDateList.get(index).getImage());
                jj++;
            }

            for (ReminderItem test : items) {
                Log.e("generateData-mItems", test.getmTitle() + "--" + test.getmDateTime());
            }

            return items;

        }


        /**
         * Holder for one drag row; iv_drug_image is the handle that starts a drag on touch.
         */
        public class VerticalItemHolder extends RecyclerView.ViewHolder {
            View view;
            TextView tv_title;
            TextView tv_datetime;
            TextView tv_count_down_time;
            ImageView img_delete;
            ImageView iv_drug_image;

            public VerticalItemHolder(View itemView) {
                super(itemView);

                view = itemView;
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_datetime = itemView.findViewById(R.id.tv_datetime);
                tv_count_down_time = itemView.findViewById(R.id.tv_count_down_time);
                img_delete = itemView.findViewById(R.id.img_delete);
                iv_drug_image = itemView.findViewById(R.id.iv_drug_image);

            }

        }
    }

    /**
     * Unregisters the countdown callback and releases the ad controller, undoing what onCreate set
     * up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(this);
        if (adController != null) {
            adController.destroy();
        }
    }
}
