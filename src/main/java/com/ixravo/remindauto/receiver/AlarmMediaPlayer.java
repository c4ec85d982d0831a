/*
 * Plays the alarm sound in a loop through one static MediaPlayer shared by all callers. playing
 * and stop lock on the class, so they cannot interleave. The player is stored only after it has
 * started, so a failed attempt leaves the field null and the next call tries again.
 */
package com.ixravo.remindauto.receiver;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixravo.remindauto.constants.Constants;
import com.ixravo.remindauto.utils.SPUtil;

/**
 * 提醒铃声：循环播放设置的铃声（SP ring_tone_path），没有设置时用系统闹钟铃声。
 * 同一时间只有一个播放器；重复调用 playing 或 stop 没有副作用。
 */
public class AlarmMediaPlayer {

    private static final String TAG = "AlarmMediaPlayer";
    private static MediaPlayer mMediaPlayer;

    public static synchronized void playing(Context context) {
        if (mMediaPlayer != null) {
            // 已经在响
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, ringtoneUri(context));
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setLooping(true);
            player.prepare();
            player.start();
            mMediaPlayer = player;
        } catch (Exception e) {
            Log.e(TAG, "铃声播放失败", e);
            // Frees the native resources of the player that was never stored.
            player.release();
        }
    }

    public static synchronized void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            // isPlaying can throw IllegalStateException in a bad player state; the catch logs it
            // and release still runs.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "铃声停止失败", e);
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    private static Uri ringtoneUri(Context context) {
        String path = SPUtil.getInstance().getString(Constants.RINGTONE_PATH, "");
        if (!TextUtils.isEmpty(path)) {
            return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
        }
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        // No alarm tone is chosen in system settings, so it falls back to the generic default
        // alarm URI.
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        return uri;
    }
}
