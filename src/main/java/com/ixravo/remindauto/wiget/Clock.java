/*
 * Draws an analog clock scaled to the smaller of the view's width and height. A self-rescheduling
 * Runnable triggers each redraw: attaching posts it and detaching removes it, so nothing stays
 * queued after the view leaves the window. onDraw reads the time afresh each frame and draws the
 * marks and hands through hand, which shares one Paint whose colour and stroke width change as it
 * goes.
 */
package com.ixravo.remindauto.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock face showing the current time: a ring with twelve hour marks and the hour, minute and
 * second hands. It redraws every second while it is attached to a window.
 */
public class Clock extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // The delay aims at the next whole second: at 12:00:00.250 it waits 750 ms, so the
            // second hand moves close to each real tick.
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of the smaller half-dimension, leaving a margin for the ring's stroke.
        float radius = Math.min(cx, cy) * 0.9f;
        // A view with zero width or height draws nothing.
        if (radius <= 0) {
            return;
        }
        // The colour is set back to white each frame because the second hand leaves the shared
        // paint red.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 30);
        canvas.drawCircle(cx, cy, radius, paint);
        for (int i = 0; i < 12; i++) {
            // Each mark runs from 85% to 100% of the radius, 30 degrees apart.
            hand(canvas, cx, cy, i * 30f, radius * 0.85f, radius, radius / 30);
        }
        Calendar now = Calendar.getInstance();
        int second = now.get(Calendar.SECOND);
        float minute = now.get(Calendar.MINUTE) + second / 60f;
        // HOUR runs 0 to 11, and the minute fraction moves the hour hand smoothly: 3:30 gives 3.5
        // * 30 = 105 degrees.
        float hour = now.get(Calendar.HOUR) + minute / 60f;
        hand(canvas, cx, cy, hour * 30f, 0, radius * 0.5f, radius / 15);
        // Six degrees per minute, including the fraction that comes from the seconds.
        hand(canvas, cx, cy, minute * 6f, 0, radius * 0.7f, radius / 22);
        paint.setColor(Color.RED);
        hand(canvas, cx, cy, second * 6f, 0, radius * 0.8f, radius / 60);
    }

    /** A line along the given angle (degrees clockwise from 12 o'clock) between two radii. */
    private void hand(Canvas canvas, float cx, float cy, float degrees, float from, float to, float width) {
        double angle = Math.toRadians(degrees);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        paint.setStrokeWidth(width);
        // Screen y grows downward, so subtracting cos puts angle 0 at 12 o'clock and makes
        // positive angles turn clockwise.
        canvas.drawLine(cx + from * sin, cy - from * cos, cx + to * sin, cy - to * cos, paint);
    }
}
