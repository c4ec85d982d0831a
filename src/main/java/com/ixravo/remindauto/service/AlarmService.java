/*
 * Runs a once-a-second polling loop on the service's handler that reads all reminders, works out
 * each one's next fire time, and rings those falling in the current window. Ringing a reminder
 * stores an incremented repeat counter, sets an AlarmManager broadcast to AlarmReceiver, and
 * starts sound and vibration that a per-reminder Timer stops after about twenty seconds.
 * lastPollTime links each poll to the one before it, so the windows follow on without gaps.
 * Polling starts in onCreate and ends in onDestroy; onStartCommand only adds the foreground
 * notification when it receives the action constant.
 */
package com.ixravo.remindauto.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixravo.remindauto.HomeActivity;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.ads.PackageUtils;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.receiver.AlarmMediaPlayer;
import com.ixravo.remindauto.receiver.AlarmReceiver;
import com.ixravo.remindauto.receiver.AlarmVibrateUtil;
import com.ixravo.remindauto.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background service that polls the reminder table once a second and rings any reminder due less
 * than two seconds from now that the previous poll did not cover. Promoting it to foreground is
 * done only through ACTION_START_ALARM_SERVICE.
 */
public class AlarmService extends Service {

    /**
     * Intent action that onStartCommand matches exactly to promote the service to foreground; any
     * other action, or none, leaves the service in the background.
     */
    public static final String ACTION_START_ALARM_SERVICE = "ACTION_START_ALARM_SERVICE";
    private static final int NOTIF_ID = 182;
    /**
     * Used both to create the channel and to build the notification; the channel is created only
     * when absent, so its settings are fixed the first time it is made.
     */
    private static final String CHANNEL_ID = "com.ixravo.remind.Id";
    private static final String CHANNEL_NAME = "Default";
    private static final String KEY_RINGTONE = "ring_tone";
    private static final String TAG = "AlarmService";
    private NotificationCompat.Builder builder;
    private Notification notification;
    private RemoteViews remoteViewsSmall;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private Intent startNotificationIntent;
    private NotificationManager notificationManager;
    private ReminderDatabase reminderDatabase;
    /**
     * Fresh copy of the reminder being rung, loaded by ID just before updateReminder, which reads
     * and writes it back.
     */
    private Reminder mReceivedReminder;
    private int ringTime = 0;
    // 上次轮询的时间：本次的提醒窗口接在上次窗口之后，轮询来迟也不会跳过提醒
    private long lastPollTime = 0;

    public AlarmService() {
    }

    //实时监听闹钟
    Handler mhandler = new Handler() {
        // Messages are not used; the handler only posts the polling runnable, which runs on the
        // looper of the thread that built the service, the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // Opened once per service instance and shared by every poll and by updateReminder.
        reminderDatabase = new ReminderDatabase(getApplicationContext());
        // The runnable re-posts itself after each run, so polling continues until onDestroy
        // removes it. The first check happens one second after creation.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkDueReminders();//提醒
                //要做的事情，这里再次调用此Runnable对象，以实现每隔一秒实现一次的定时器操作
                mhandler.postDelayed(this, 1000L);
            }
        }, 1000L);

        Log.e(TAG, "服务启动！");
    }

    /**
     * 提醒
     */
    private void checkDueReminders() {

        // Computes each reminder's next fire time as: stored date, minus the advance notice, plus
        // repeatNo intervals. An exception skips only the reminder that raised it.
        Calendar calendar = Calendar.getInstance();
        // One timestamp serves the whole tick: the window bounds and lastPollTime both use it, so
        // time spent inside the loop does not shift the window.
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);

        // Every reminder is read and recomputed on each tick; nothing but lastPollTime carries
        // over between ticks.
        List<Reminder> reminders = reminderDatabase.getAllReminders();
        Log.e("提醒共有的数量", String.valueOf(reminders.size()));
        for (Reminder reminder : reminders) {
            try {
                // A reminder switched off (active "false", the editors' sw_remind) does not ring.
                if ("false".equals(reminder.getActive())) continue;
                //数据解析准备
                int ID = reminder.getID();
                String mDateTime = reminder.getmDateTime();
                // getRepeatType supplies the advance-notice key for the first switch below, in
                // minutes ("15", "60", "1440" and so on).
                String preRingTime = reminder.getRepeatType();
                String repeat = reminder.getRepeat();

                // A missing repeat value means no repetition; a null preRingTime is not defaulted,
                // and switching on it throws, which skips this reminder through the outer catch.
                if (repeat == null) {
                    repeat = "no";

                }
                String mRepeatNo = reminder.getRepeatNo();
                int repeatNo = 0;
                try {
                    // repeatNo counts how many times the reminder has already rung; an unparsable
                    // or null value leaves it at 0, so no repeat interval is added.
                    repeatNo = Integer.parseInt(mRepeatNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // SimpleDateFormat uses the device's default time zone, so the stored text is read
                // as local wall-clock time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The stored date must match this pattern exactly. A parse failure or a null date
                // skips this reminder in this tick.
                Date date = formatter.parse(mDateTime);
                long timeInMillis = date.getTime();

                // ringDuring is the advance notice in milliseconds; "0" and unknown keys leave the
                // time unchanged. Example: a stored time of 10:00:00 with "30" gives 09:30:00.
                long ringDuring = 0;

                //提前提醒时间
                switch (preRingTime) {
                    case "0":
                        break;
                    case "15":
                        ringDuring = 15 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    case "30":
                        ringDuring = 30 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    case "60":
                        ringDuring = 60 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    case "180":
                        ringDuring = 3 * 60 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    case "360":
                        ringDuring = 6 * 60 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    case "720"://注意时间单位，安卓中的时间用毫秒
                        ringDuring = 12 * 60 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    case "1440":
                        ringDuring = 24 * 60 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    case "4320":
                        // Three days is 259,200,000 ms, which still fits in an int, so every
                        // advance-notice product here stays within int range.
                        ringDuring = 3 * 24 * 60 * 60 * 1000;
                        timeInMillis = timeInMillis - ringDuring;
                        break;
                    default:
                        break;

                }

                //重复时间
                switch (repeat) {

                    // Each repeat case adds repeatNo whole intervals to the advance-adjusted time.
                    // Example: 09:30:00 on day 1 with repeat "d" and repeatNo 2 gives 09:30:00 on
                    // day 3. "no" and unknown keys keep the base time, so such a reminder can only
                    // match one window.
                    case "no":
                        break;
                    case "h":
                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 60 * 60 * 1000L;
                        }
                        Log.e("提醒进了h", String.valueOf(repeatNo));
                        break;
                    case "d":
                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 24 * 60 * 60 * 1000L;
                        }
                        Log.e("提醒进了d", String.valueOf(repeatNo));
                        break;
                    case "3d":
                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 3 * 24 * 60 * 60 * 1000L;
                        }
                        Log.e("提醒进了3d", String.valueOf(repeatNo));
                        break;
                    case "7d":
                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 7 * 24 * 60 * 60 * 1000L;
                        }
                        Log.e("提醒进了7d", String.valueOf(repeatNo));
                        break;
                    case "30d":

                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 30 * 24 * 60 * 60 * 1000L;
                        }
                        Log.e("提醒进了30d", String.valueOf(repeatNo));
                        break;
                    case "90d":
                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 90 * 24 * 60 * 60 * 1000L;
                        }
                        Log.e("提醒进了90d", String.valueOf(repeatNo));
                        break;
                    case "180d":
                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 180 * 24 * 60 * 60 * 1000L;
                        }
                        Log.e("提醒进了180d", String.valueOf(repeatNo));
                        break;
                    case "365d":
                        if (repeatNo > 0) {
                            timeInMillis = timeInMillis + (repeatNo) * 365L * 24L * 60L * 60L * 1000L;
                        }
                        Log.e("提醒进了365d", String.valueOf(repeatNo));
                        break;
                    default:
                        break;

                }

                Log.e("提醒时间和当前时间", timeInMillis + "$" + System.currentTimeMillis());
                //判断2秒内有效：窗口从上次轮询的窗口末尾接起，首次轮询为1到2秒后
                long windowStart = lastPollTime > 0 ? lastPollTime + 2000 : currentTime + 1000;
                // Example: a previous poll at T and this one at T+1000 give the window [T+2000,
                // T+3000), which begins where the previous window ended. If this poll comes at
                // T+5000, the window is [T+2000, T+7000), so times that passed while polls were
                // delayed still ring.
                if (timeInMillis >= windowStart && timeInMillis < currentTime + 2000) {
                    Log.e(TAG, "被提醒了一条:" + mDateTime);
                    Log.e("被提醒时间和当前时间", timeInMillis + "$" + System.currentTimeMillis());

                    // Storing the incremented count moves this reminder's computed time one
                    // interval later, so the next window does not match it again. For "no" the
                    // time stays put, and the window moving forward is what stops it from ringing
                    // twice.
                    repeatNo = repeatNo + 1;
                    if (reminderDatabase != null) {
                        // updateReminder reads mReceivedReminder, so it must be assigned first; an
                        // exception in these two calls ends this reminder's handling before any
                        // ringing starts.
                        mReceivedReminder = reminderDatabase.getReminder(ID);
                        updateReminder(repeatNo);
                    }

                    Log.e("提醒的id", String.valueOf(ID));
                    Log.e("提醒的repeat", repeat);
                    Log.e("提醒的repeatNo", String.valueOf(repeatNo));

                    //发通知
                    startNotificationIntent = new Intent(this, AlarmReceiver.class);
                    // Extras carried to AlarmReceiver: the title, the remark and the ringtone
                    // preference at the moment of ringing.
                    startNotificationIntent.putExtra("title", reminder.getTitle());
                    startNotificationIntent.putExtra("dsc", reminder.getmRemark());
                    startNotificationIntent.putExtra("ringTone", SPUtil.getInstance().getString(KEY_RINGTONE, ""));

                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    //这里的ID要跟区分闹钟一样，如果flag是PendingIntent.FLAG_UPDATE_CURRENT的话，后面设置的闹钟会取消前面的闹钟
                    pendingIntent = PendingIntent.getBroadcast(this, reminder.getID(), startNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
                            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));

                    // Sound and vibration start here in the service, apart from the broadcast, and
                    // the timer below stops them.
                    AlarmVibrateUtil.vibrate(getApplicationContext(), new long[]{500, 500}, 0);
                    AlarmMediaPlayer.playing(getApplicationContext());
                    Log.e(TAG, "发送单次提醒");
                    Log.e(TAG, "标题是:" + reminder.getTitle());
                    Log.e(TAG, "时间是:" + timeInMillis);
                    Log.e(TAG, "日期是:" + System.currentTimeMillis() / 1000 / 60 / 60 / 24);
                    Log.e(TAG, "铃声：" + SPUtil.getInstance().getString(KEY_RINGTONE, ""));
                    // The alarm is due less than two seconds from now (or just passed, when the
                    // poll came late), so AlarmReceiver gets its broadcast almost at once.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
                    Log.e("alarmManager", "setRepeating执行了设置的时间点a=" + timeInMillis);

                    AlarmMediaPlayer.playing(getApplicationContext());
                    // Ticks every second starting immediately. Each reminder's timer keeps its own
                    // count and cancels its own pending intent.
                    final PendingIntent ringIntent = pendingIntent;
                    // A Timer runs its tasks on its own background thread, so the stop calls below
                    // happen off the main thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        private int ringTime = 0;

                        @Override
                        public void run() {
                            // Runs at 0 s, 1 s, 2 s and so on; the 21st run, about 20 seconds
                            // after the start, passes the check and stops everything.
                            ringTime++;
                            //约20秒后停止铃声和震动
                            if (ringTime > 20) {
                                //停止播放铃声
                                AlarmMediaPlayer.stop();
                                //停止震动
                                AlarmVibrateUtil.cancelVirate();

                                // Cancelling with the same PendingIntent drops the alarm if it has
                                // not fired yet.
                                alarmManager.cancel(ringIntent);
                                ringTime = 0;
                                // Ends this Timer after the current run, so the task does not tick
                                // again.
                                timer.cancel();
                                Log.e("alarmManager", "alarmManager=" + alarmManager.toString());
                            }
                        }
                    }, 0, 1000);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Recorded after the loop, even when there are no reminders, so the next window starts
        // where this one ended.
        lastPollTime = currentTime;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the self-reposting runnable; timers that are already
        // running go on until their own twenty-second stop.
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart by the system, or any other action leaves the service
        // unpromoted.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && !action.isEmpty()) {
                if (action.equals(ACTION_START_ALARM_SERVICE)) {
                    startForegroundService();
                }
            }
        }
        // Returns the Service default, which for current target SDKs asks the system to recreate
        // the service if it is killed.
        return super.onStartCommand(intent, flags, startId);

    }

    private void startForegroundService() {
        // The icon resource comes from app metadata under "app_icon" and is used for both the
        // small icon and the custom view.
        final int icon = PackageUtils.getAppMetaIntData(this, "app_icon");
        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android O; on earlier versions NotificationCompat ignores the
        // channel id given to the builder.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME);
        }

        // The custom layout shows the app label and icon on a white background instead of the
        // standard template.
        remoteViewsSmall = new RemoteViews(getPackageName(),
                R.layout.layout_record_notification_small);
        remoteViewsSmall.setInt(R.id.container, "setBackgroundColor", Color.parseColor("#ffffff"));
        remoteViewsSmall.setTextViewText(R.id.name, getPackageManager().getApplicationLabel(getApplicationInfo()));
        remoteViewsSmall.setImageViewResource(R.id.icon, icon);

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        PendingIntent pendingIntent = null;
        // From Android S a PendingIntent must declare its mutability; FLAG_IMMUTABLE meets that
        // requirement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        }

        builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(icon);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(pendingIntent);
        builder.setCustomContentView(remoteViewsSmall);
        // setOnlyAlertOnce, no defaults and a null sound keep the notification silent on pre-O
        // devices, where channel settings do not apply.
        builder.setOnlyAlertOnce(true);
        builder.setDefaults(0);
        builder.setSound(null);

        notification = builder.build();
        // Each ACTION_START_ALARM_SERVICE intent rebuilds the notification and reposts it under
        // the same id, replacing the earlier one.
        startForeground(NOTIF_ID, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String id, String name) {
        // Settings are applied only when the channel is first created; later calls find it and
        // leave it unchanged.
        if (notificationManager.getNotificationChannel(id) == null) {
            NotificationChannel channel = new NotificationChannel(id,
                    name, NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        return id;
    }

    /**
     * Update reminder
     */
    public void updateReminder(int number) {
        // Stores the count as text, the same form the poll parses back with Integer.parseInt.
        mReceivedReminder.setRepeatNo(String.valueOf(number));
        reminderDatabase.updateReminder(mReceivedReminder);

    }

}
