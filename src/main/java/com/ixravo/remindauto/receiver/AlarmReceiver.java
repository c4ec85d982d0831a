/*
 * Turns an alarm broadcast into a high-priority notification. It reads the three string extras,
 * makes sure the channel exists, builds a tap intent to the home screen and then posts the
 * notification under a fresh id.
 */
package com.ixravo.remindauto.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixravo.remindauto.HomeActivity;

/**
 * 提醒到点：AlarmService 用 AlarmManager 发来的广播，按 extras 里的 title、dsc、ringTone 发通知。
 * 点通知打开首页。
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "com.ixravo.remind.alarm";
    private static final String CHANNEL_NAME = "提醒";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any missing extra is null, and the matching title or text is then empty in the
        // notification.
        String title = intent.getStringExtra("title");
        String dsc = intent.getStringExtra("dsc");
        String ringTone = intent.getStringExtra("ringTone");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel's importance is fixed once it is created, so the channel is made only when
        // missing; before Android O there are no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        Intent homeIntent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP clears
        // activities above an existing home screen instead of stacking another.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 and up require each PendingIntent to state whether it is mutable.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with the same intent gives back one PendingIntent for every alarm,
        // updated in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, homeIntent, flags);

        // Zero means the app has no icon set, so a system reminder icon is used instead.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(dsc)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // 铃声是可播放的地址时作通知声音（Android O 以下有效，O 起由通知渠道决定）
        if (!TextUtils.isEmpty(ringTone) && ringTone.contains("://")) {
            builder.setSound(Uri.parse(ringTone));
        }
        // 每次提醒一条新通知，不覆盖前一条
        manager.notify((int) (System.currentTimeMillis() & 0x7fffffff), builder.build());
    }
}
