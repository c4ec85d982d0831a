/*
 * A started service that keeps a foreground notification showing a title and a description, and
 * runs a once-per-second tick that calls a callback held by the application. onCreate starts the
 * tick on a Handler and registers a receiver for screen and dialog broadcasts. onStartCommand then
 * dispatches on the intent action to show the notification, restart or stop the tick, or tear the
 * service down. When the screen turns off, the selected reminder is reloaded and getTimeInterval
 * turns its "yyyy-MM-dd HH:mm:ss" target into whole seconds from now. Birthdays (type "2") and
 * anniversaries (type "1") are rolled forward to their next occurrence, and the result is stored
 * in the application's shared mCountTime.
 */
package com.ixravo.remindauto.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixravo.remindauto.HomeActivity;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Runs only as a started service; the four public action strings are the commands onStartCommand
 * accepts.
 */
public class CountDownService extends Service {
    private static final String TAG = "alservice";
    private static final String CHANNEL_ID = "com.ixravo.remind.Id";
    private static final String CHANNEL_NAME = "Default";
    public static final String ACTION_START_REMIND_SERVICE = "ACTION_START_REMIND_SERVICE";
    public static final String ACTION_STOP_REMIND_SERVICE = "ACTION_STOP_REMIND_SERVICE";
    public static final String STOP_COUNT_REMIND_SERVICE = "STOP_COUNT_REMIND_SERVICE";
    public static final String RESTART_COUNT_REMIND_SERVICE = "RESTART_COUNT_REMIND_SERVICE";
    private static final String KEY_RINGTONE = "ring_tone";
    // 通知信息
    String title;
    String desc;
    /**
     * The same id is passed to every startForeground call, so starting again replaces the shown
     * notification rather than adding one.
     */
    private static final int NOTIF_ID = 182;
    // 闹钟
    private AlarmManager alarmManager;
    // 点击事件
    private PendingIntent pendingIntent;
    // 通知栏管理器
    private NotificationManager notificationManager;
    // 通知栏 RemoteViews
    private RemoteViews remoteViewsSmall;
    // 通知
    private Notification notification;
    private Intent startNotification;
    /**
     * Set when the screen turns off; initNextMemories reads its lunar flag, so it must be loaded
     * before a past anniversary is computed.
     */
    private Reminder mReminder;
    private ReminderDatabase reminderDatabase;

    private NotificationCompat.Builder builder;

    private BroadcastReceiver mReceiver;

    private boolean started = false;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by throwing, so the service is driven only through the actions
        // handled in onStartCommand.
        throw new UnsupportedOperationException("服务绑定异常");
    }

    /**
     * Returns target minus now in whole seconds; integer division truncates toward zero, so a
     * difference of 90,500 ms gives 90 and -1,900 ms gives -1. In every branch, a parse failure
     * returns 0.
     */
    public long getTimeInterval(String dateTime, String mThingsType, String mLunarMonth,
                                String mLunarDay) {
        long re= 0L;
        if (mThingsType.equals("2")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                java.util.Date currentDate = new java.util.Date();
                java.util.Date date = df.parse(dateTime);
                Log.e("FullScreenget生日",dateTime+"|"+mLunarMonth+"月"+mLunarDay+"日");
                long timeA = date.getTime();
                long timeB = currentDate.getTime();
                Log.e("FullScreenget生日开始结束时间","a="+timeA+"|b="+timeB);
                BigDecimal a = new BigDecimal(timeA);
                BigDecimal b = new BigDecimal(timeB);
                // Between -86400 and 0 this negative value is returned as is; below that the
                // birthday is rolled forward.
                re=a.subtract(b).longValue()/1000;
                // 判断时间 ，判断生日
                if (re < 0) {
                    // A birthday stays on its current date for up to one full day (86400 s) after
                    // it passes, and returns a negative value in that time. Only after that does
                    // it move to its next lunar date.
                    if (Math.abs(re) > 24 * 60 * 60) {
                        Log.e("getTimeInterval今年生日已过", dateTime + mLunarMonth + "月" + mLunarDay + "日");
                        // initNextBirthday builds the next solar date and calls back into this
                        // method, so the value returned is already the new interval.
                        re=initNextBirthday(mThingsType, mLunarMonth, mLunarDay);
                        return re;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("FullScreengetTimeInterval结果", re+"");
            return re;
        } else if (mThingsType.equals("1")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long re1 =0L;
            try {
                java.util.Date currentDate = new java.util.Date();
                java.util.Date date = df.parse(dateTime);
                Log.e("getTimeInterval纪念日",dateTime+"|"+mLunarMonth+"月"+mLunarDay+"日");
                long timeA = date.getTime();
                long timeB = currentDate.getTime();
                Log.e("getTimeInterval纪念日开始结束","a="+timeA+"|b="+timeB);
                BigDecimal a = new BigDecimal(timeA);
                BigDecimal b = new BigDecimal(timeB);
                re1=a.subtract(b).longValue()/1000;
                // Unlike birthdays, an anniversary gets no one-day grace: any negative difference,
                // even one second, rolls it forward at once.
                if (re1 < 0) {
                    Log.e("getTimeInterval今年纪念日已过", dateTime + mLunarMonth + "月" + mLunarDay + "日");
                    // The rolled-forward interval is returned directly; for solar anniversaries
                    // this may recurse several times, one year per call.
                    re1=initNextMemories(dateTime,mThingsType,mLunarMonth,mLunarDay);
                    return re1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("getTimeInterval结果", re1+"");
            return re1;
        } else
            {// 如果是普通倒数日
        // Plain countdowns are never rolled forward, so a target in the past yields a negative
        // number of seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            java.util.Date currentDate = new java.util.Date();//现在时间
            java.util.Date date = df.parse(dateTime);
            long timeA = date.getTime();
            long timeB = currentDate.getTime();
            BigDecimal a = new BigDecimal(timeA);
            BigDecimal b = new BigDecimal(timeB);//现在时间
            re=a.subtract(b).longValue()/1000;
            Log.e("FullScreengetTimeInterval",dateTime+"时间差"+re+"a="+timeA+"b="+timeB+"re="+a.subtract(b).longValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re;
    }
    }


    // 处理初始化下一个纪念日（周期性纪念日）
    private long initNextMemories(String mTargetDateTime,String mThingsType,String mLunarMonth,String mLunarDay) {
        // The lunar choice comes from the loaded reminder, not from the parameters, which only
        // carry the lunar month and day.
        String lunarOrNot = mReminder.getmIsLunar();
        // 是否农历
        if (lunarOrNot.equals("1")) {
            // Uses the current lunar year, not the solar one: the occurrence in it while that is
            // still ahead, else the one in the following lunar year.
            int month=Integer.parseInt(mLunarMonth);
            int day=Integer.parseInt(mLunarDay);
            Log.e("initNextMemories","下一个农历纪念日是:"+month+"月"+day+"日");

            int solarDate[]=LunarCalendar.nextSolar(month,day,false);
            // Pads to two digits, so month 3 and day 7 become "03" and "07", matching the layout
            // of stored date-times.
            String monthText=(solarDate[1]<10)?"0"+solarDate[1]:solarDate[1]+"";
            String dayText=(solarDate[2]<10)?"0"+solarDate[2]:solarDate[2]+"";
            Log.e("initNextMemories","下一个阳历纪念日是:"+solarDate[0]+"年"+solarDate[1]+"月"+solarDate[2]+"日");
            // The hour is "00", so the rebuilt target is midnight at the start of that solar day.
            String hour="0"+0;
            String finalTime=solarDate[0]+"-"+monthText+"-"+dayText+" "+hour+":00:00";
            // Type "1" is passed again, so getTimeInterval re-checks the new date and can roll it
            // further if it is still past.
            return getTimeInterval(finalTime,mThingsType,mLunarMonth,mLunarDay);
        } else if(lunarOrNot.equals("0")){
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                java.util.Date date = df.parse(mTargetDateTime);
                calendar.setTimeInMillis(date.getTime());
                // 先增加一年
                calendar.add(Calendar.YEAR,1);
                // 再重新计算时间
                return getTimeInterval(TimeUtils.dateToTimeComplete(calendar.getTimeInMillis()),mThingsType,mLunarMonth,mLunarDay);
            } catch (Exception e) {
                return System.currentTimeMillis();
            }
        } else {
            Log.e("initNextMemories","纪念日标签异常");
            return System.currentTimeMillis();
        }
    }


    // 计算下一次的农历生日：今年的还没过就用今年的
    private long initNextBirthday(String mThingsType,String mLunarMonth,String mLunarDay) {
        // 生日标签，不需要判断
        int month=Integer.parseInt(mLunarMonth);
        int day=Integer.parseInt(mLunarDay);
        // Passes true where initNextMemories passes false; the array holds year, month and day at
        // indexes 0, 1 and 2.
        int solarDate[] = LunarCalendar.nextSolar(month,day,true);
        String monthText=(solarDate[1]<10)?"0"+solarDate[1]:solarDate[1]+"";
        String dayText=(solarDate[2]<10)?"0"+solarDate[2]:solarDate[2]+"";
        String hour="0"+0;
        String finalTime=solarDate[0]+"-"+monthText+"-"+dayText+" "+hour+":00:00";
        // Since the birthday branch of getTimeInterval re-checks this date, a result up to one day
        // old is still returned rather than rolled again.
        return getTimeInterval(finalTime,mThingsType,mLunarMonth,mLunarDay);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "服务启动！");
        // Created lazily and shared with restartCountDown, so both post the same Runnable.
        if (timeCount == null) {
            timeCount = new TimeCount();
        }
        // Removing before posting keeps a single tick chain; the first tick comes one second after
        // creation.
        mhandler.removeCallbacks(timeCount);
        mhandler.postDelayed(timeCount, 1000);
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, final Intent intent) {
                Log.e("countdownservice","收到广播");
                if(intent!=null&&!TextUtils.isEmpty(intent.getAction())){
                    if (intent.getAction() == Intent.ACTION_SCREEN_OFF) {
                        Log.e("countdownservice","收到黑屏广播");
                        try {
                            // Both the database and the selected reminder id are re-read on each
                            // screen-off, so mCountTime follows the current selection.
                            reminderDatabase = RemindApplication.getmReminderDatabase();
                            if(reminderDatabase!= null){
                                mReminder = reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
                            }
                            // If the database is null, the previous mReminder is used; if none was
                            // ever loaded, the exception is caught below and mCountTime keeps its
                            // old value.
                            RemindApplication.mCountTime = getTimeInterval(mReminder.getmDateTime(),mReminder.getmThingsType(),
                                    mReminder.getmLunarMonth(), mReminder.getmLunarDay());
                            Log.e("墙纸的倒数和黑屏重置的倒数2",""+RemindApplication.mCountTime);
                        } catch (Exception e) {
                            Log.e("countdownservice","墙纸数据归位异常");
                        }
                    }else if(intent.getAction() == Intent.ACTION_SCREEN_ON) {
                        Log.e("锁屏广播", "屏幕亮屏广播 :ACTION_SCREEN_ON");
                    }else if(intent.getAction() == Intent.ACTION_USER_PRESENT) {
                        Log.e("锁屏广播", "屏幕解锁广播 :ACTION_USER_PRESENT");
                    }else if(intent.getAction() == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                        Log.e("锁屏广播", "ACTION_CLOSE_SYSTEM_DIALOGS");
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered at runtime for the service's lifetime; onDestroy unregisters it.
        registerReceiver(mReceiver, filter);
    }

    /**
     * Bound to the thread that constructs the service; it handles no messages and only runs the
     * posted tick.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Removes before posting so a restart never leaves two tick chains running.
     */
    private void restartCountDown(){
        if (timeCount == null) {
            timeCount = new TimeCount();
        }
        mhandler.removeCallbacks(timeCount);
        mhandler.postDelayed(timeCount, 1000);
    }

    /**
     * Each run calls the application's callback, then reposts itself, so ticks continue once a
     * second until removeCallbacks is called.
     */
    class TimeCount implements Runnable {
        @Override
        public void run() {
            RemindApplication.mCountDownCallbacks.onCountDown();
            mhandler.postDelayed(this, 1000);
        }
    }

    TimeCount timeCount;

    /**
     * A null intent or an empty or unknown action does nothing; the base class's default start
     * mode is returned for all actions.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
           String action = intent.getAction();
           if(action != null && !action.isEmpty()){
               switch (action){
                   case ACTION_START_REMIND_SERVICE:
                       title = intent.getStringExtra("title");
                       desc = intent.getStringExtra("desc");
                       startForegroundService();
                       break;
                   case RESTART_COUNT_REMIND_SERVICE:
                       title = intent.getStringExtra("title");
                       desc = intent.getStringExtra("desc");
                       startForegroundService();
                       // Restart both rebuilds the notification with the new text and resets the
                       // tick to fire one second from now.
                       restartCountDown();
                       break;
                   case STOP_COUNT_REMIND_SERVICE:
                       // Stops only the tick; the notification and the service stay up.
                       mhandler.removeCallbacks(timeCount);
                       break;
                   case ACTION_STOP_REMIND_SERVICE:
                       // Removes the notification and stops the service, after which onDestroy
                       // clears the tick and the receiver.
                       stopForegroundService();
                       break;
               }
           }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacks(timeCount);
        unregisterReceiver(mReceiver);   //反注册广播
    }

    /**
     * Builds a fresh notification from the current title and desc on each call; because NOTIF_ID
     * is reused, a second call updates what is shown.
     */
    private void startForegroundService() {
        // An int from the app's meta-data, used both as the small icon and as the image in the
        // custom view.
        int appIconId = PackageUtils.getAppMetaIntData(this, "app_icon");
        //获取系统通知管理
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later a notification needs its channel to exist before it is
            // posted.
            createNotificationChannel(CHANNEL_ID,CHANNEL_NAME);
        }
        //开启前台服务
        remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.layout_record_notification_small);
        remoteViewsSmall.setInt(R.id.container, "setBackgroundColor", Color.parseColor("#ffffff"));
        remoteViewsSmall.setTextViewText(R.id.tv_title, title);
        remoteViewsSmall.setTextViewText(R.id.tv_desc, desc);
        remoteViewsSmall.setTextViewText(R.id.name, getPackageManager().getApplicationLabel(getApplicationInfo()));
        remoteViewsSmall.setImageViewResource(R.id.icon, appIconId);

        Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is given
        // there and no flags below it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, notificationIntent, 0);
        }

        // 创建通知
        builder = new NotificationCompat.Builder(this,CHANNEL_ID);
        builder.setWhen(System.currentTimeMillis());// 通知产生的时间，会在通知信息里显示
        builder.setSmallIcon(appIconId);//设置通知图标
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(pendingIntent);
        builder.setCustomContentView(remoteViewsSmall);
        // Together with no defaults and a null sound, this keeps repeated starts and updates
        // silent.
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(0);
        builder.setSound(null);

        notification = builder.build();
        // Promotes the service to the foreground with this notification; started marks it until
        // stopForegroundService.
        startForeground(NOTIF_ID, notification);
        started = true;
        Log.e("标题和内容","->"+title);
        Log.e("标题和内容","->"+desc);
    }

    /**
     * Creates the channel only if it is missing, so an existing channel keeps the settings it was
     * first created with; the returned id is not used by the caller.
     */
    private String createNotificationChannel(String channelId, String channelName) {
        if(notificationManager.getNotificationChannel(channelId)==null) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null,null);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    private void stopForegroundService() {
        // True removes the notification along with the foreground state; stopSelf then ends the
        // service.
        stopForeground(true);
        stopSelf();
        started = false;
    }
}
