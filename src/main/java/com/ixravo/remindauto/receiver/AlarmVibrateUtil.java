/*
 * Starts and stops vibration for an alarm. The Vibrator is kept in a static field so cancelVirate
 * can stop what vibrate started.
 */
package com.ixravo.remindauto.receiver;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 提醒震动
 */
public class AlarmVibrateUtil {

    private static Vibrator mVibrator;

    /**
     * 按 pattern 震动，repeat 与 Vibrator.vibrate(long[], int) 相同：pattern 中从该下标起循环，-1 不循环
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: pattern {0, 500, 1000} with repeat 0 waits 0 ms, buzzes 500 ms and rests
            // 1000 ms, then loops from the start.
            mVibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
        } else {
            mVibrator.vibrate(pattern, repeat);
        }
    }

    /**
     * 停止震动
     */
    public static void cancelVirate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }
}
