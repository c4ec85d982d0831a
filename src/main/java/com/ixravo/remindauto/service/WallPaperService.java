/*
 * Runs a live wallpaper that paints a stored background bitmap with a reminder's title, a
 * countdown and a date, and redraws it once a second. onCreateEngine loads the selected reminder
 * into a field that all engines share. Each ScreenEngine's drawScreen locks the surface, draws the
 * background and three centered text lines, posts the frame, then re-posts itself through a
 * Handler after 1000 ms. The countdown lives in RemindApplication.mCountTime, which one engine
 * decrements each frame, and getInterval1 formats it by reminder type. When a birthday or
 * anniversary has passed, getTimeInterval, initNextBirthday and initNextMemories call each other
 * to find the next occurrence and reset the shared count to its interval; for birthdays they also
 * save the new date to the database.
 */
package com.ixravo.remindauto.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 动态壁纸Service
 *
 */
public class WallPaperService extends WallpaperService {
    /**
     * Snapshot of the shared RemindApplication.mCountTime, taken once, on this service's first
     * drawn frame.
     */
    private long mCountTime;
    /**
     * Reminder shown by every engine of this service; loaded in onCreateEngine, reloaded in
     * drawScreen while null, and changed in place by updateNextBirthReminder.
     */
    private Reminder mReminder;
    private ReminderDatabase reminderDatabase;
    // 预览和桌面的引擎同时运行时，只由这一个引擎减少共用的倒数
    private ScreenEngine countingEngine;
    public WallPaperService() {
    }

    /**
     * Called for each new engine, such as preview and desktop, so the reminder is re-read for the
     * currently selected id every time and every engine then draws that same reminder.
     */
    @Override
    public Engine onCreateEngine() {
        reminderDatabase = RemindApplication.getmReminderDatabase();
        if (reminderDatabase != null) {
            mReminder = reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
        }
        Log.e("墙纸onCreateEngine", "onCreateEngine");
        return new ScreenEngine();

    }

    /**
     * One drawing surface; its state is per engine, but the countdown and reminder it shows are
     * shared with any other engine of this service.
     */
    class ScreenEngine extends Engine {
        /**
         * True until the first frame is drawn; it gates both the mCountTime snapshot in drawScreen
         * and the draw started from onVisibilityChanged.
         */
        private boolean isDrawBackground = true;
        private boolean isVisible;
        /**
         * Screen size is read once when the engine is built and used both for the background
         * rectangle and to center the text.
         */
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        private Paint paint = new Paint();
        /**
         * Bound to the looper of the thread that builds the engine; it is used only to delay
         * drawRunnable, so handleMessage adds nothing.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }

        };
        /**
         * The same Runnable instance is always posted, which is what lets removeCallbacks find and
         * cancel the pending frame.
         */
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawScreen();
            }
        };
        /**
         * Holds the canvas locked by drawScreen so setDrawBackground can draw on it; it is only
         * valid between lockCanvas and unlockCanvasAndPost.
         */
        Canvas canvas = null;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Log.e("墙纸ScreenEngine-oncreate", "墙纸ScreenEngine-oncreate");
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.FILL);
            // Center alignment makes the x passed to drawText the middle of the string, so width /
            // 2 centers every line.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.DEFAULT);
        }

        Rect mSrcRect, mDestRect;

        /**
         * Must run only inside drawScreen's locked section, because it draws on the canvas field.
         */
        private void setDrawBackground() {
            try {
                Bitmap bitmap = RemindApplication.mWallpaperBitmap;
                mSrcRect = new Rect(0, 0, width, height);
                mDestRect = new Rect(0, 0, width, height);
                Log.e("墙纸bitmap对象", bitmap.toString());
                // A null source rectangle draws the whole bitmap, scaled into the screen-sized
                // destination, so a bitmap of any size fills width by height.
                canvas.drawBitmap(bitmap, null, mDestRect, paint);
            } catch (Exception ex) {
                Log.e("墙纸", ex.getMessage());
                ex.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.e("墙纸onVisibilityChanged", visible + "");
            // isDrawBackground becomes false after the first drawn frame. From then on, visibility
            // changes start no new draw and the postDelayed loop alone keeps the wallpaper
            // updating. Before that, a draw here takes the place of the pending one.
            if (isDrawBackground) {
                drawScreen();
            }
        }

        /**
         * Draws one frame in a fixed order: lock, background, title, countdown and date, then post
         * in finally, and only after that count down and schedule the next frame. On a 1080x1920
         * screen the three text baselines fall at x 540 and y 760, 960 and 1160.
         */
        private void drawScreen() {
            SurfaceHolder holder = getSurfaceHolder();
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // 绘制壁纸
                    setDrawBackground();
                    canvas.save();
                    String textColor = "#FFFFFF";
                    // While the reminder is still missing it is fetched here, but this frame keeps
                    // the default white color.
                    if (mReminder != null) {
                        textColor = mReminder.getmTextColor();
                    } else if (reminderDatabase != null) {
                        mReminder = reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
                    }
                    // Null or empty colors fall back to white; a string that Color.parseColor
                    // rejects throws IllegalArgumentException, which reaches the catch below.
                    if (textColor == null || textColor.length() <= 0) {
                        textColor = "#FFFFFF";
                    }
                    paint.setColor(Color.parseColor(textColor));
                    paint.setTextSize(90f);
                    // A negative count means the target time has passed, so the title's last two
                    // characters are replaced with 已过. For example, a six-character title keeps
                    // its first four characters. A title shorter than two characters makes
                    // substring throw.
                    if (RemindApplication.mCountTime < 0) {
                        if (RemindApplication.mWalltitle != null) {
                            String title = RemindApplication.mWalltitle.substring(0, RemindApplication.mWalltitle.length() - 2) + "已过";
                            canvas.drawText(title, width / 2,
                                    height / 2 - 200, paint);
                        }
                    } else {
                        if (RemindApplication.mWalltitle != null) {
                            canvas.drawText(RemindApplication.mWalltitle, width / 2,
                                    (height / 2 - 200), paint);
                        }
                    }

                    paint.setTextSize(100f);
                    // Only the first frame copies the shared count and clears the flag, so from
                    // then on onVisibilityChanged no longer draws.
                    if (isDrawBackground) {
                        mCountTime = RemindApplication.mCountTime;
                        isDrawBackground = false;
                    }
                    // The number shown always comes from the shared RemindApplication.mCountTime,
                    // so every engine shows the same count.
                    if (mReminder != null) {
                        canvas.drawText(getInterval1(RemindApplication.mCountTime, mReminder.getmThingsType()), width / 2,
                                height / 2, paint);
                        Log.e("墙纸的倒数和黑屏重置的倒数1", RemindApplication.mCountTime + "");
                    } else {
                        mReminder = reminderDatabase.getReminder(RemindApplication.getSelectReminderId());
                        canvas.drawText(getInterval1(RemindApplication.mCountTime, mReminder.getmThingsType()), width / 2,
                                height / 2, paint);
                    }

                    RemindApplication.isWallPaperShow = true;
                    paint.setTextSize(60f);
                    canvas.drawText(RemindApplication.mDateTime, width / 2, height / 2 + 200, paint);
                    canvas.restore();
                    Log.e("墙纸:", "时间:" + RemindApplication.mCountTime + "|" + RemindApplication.mDateTime + "|application时间："
                            + RemindApplication.mCountTime);
                }
            } catch (Exception e) {
                Intent i = new Intent();
                i.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                i.setPackage(getPackageName());
                stopService(i);
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // 每隔1秒绘制一次
            if (countingEngine == null) countingEngine = this;
            if (countingEngine == this) RemindApplication.mCountTime--;
            // Each frame schedules the next one, replacing any frame still pending, so the engine
            // runs one one-second loop. onDestroy removes the pending runnable to end it.
            handler.removeCallbacks(drawRunnable);
            handler.postDelayed(drawRunnable, 1000);
        }

        /**
         * Cancelling the pending frame ends this engine's loop, and giving up the counting role
         * lets the next engine that draws take it over.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunnable);
            if (countingEngine == this) countingEngine = null;
        }

        // 获取时间间隔
        public String getInterval1(long Timelong, String mThingsType) {
            String timeText = "";
            if (mThingsType.equals("2")) {
                Log.e("getInterval1", "时间差time=" + Timelong + "TimeCountBean的time=");
                // Birthday type: a zero or negative count less than 86400 seconds past shows the
                // greeting. Anything further past calls initNextBirthday, which saves the new date
                // and resets the shared count, so later frames count down to the next birthday.
                if (Timelong > 0) {//生日未到
                    long day = Timelong / (60 * 60 * 24);//天
                    long hour = Timelong % (60 * 60 * 24) / 3600;//时
                    long minute = (Timelong % 3600) / 60;//分
                    long second = Timelong % 60;//秒
                    timeText = day + "天" + hour + "小时" + minute + "分" + second + "秒";
                } else {
                    long pastSeconds = -Timelong;//生日已过
                    long day = pastSeconds / (60 * 60 * 24);//天
                    if (pastSeconds == 0 || pastSeconds < (60 * 60 * 24) * 1) {//如果生日已过一天以内
                        timeText = "生日快乐！";
                    } else {//如果生日已过一天以上
                        Long nextBirthday = initNextBirthday(mThingsType, mReminder.getmLunarMonth(), mReminder.getmLunarDay());//获取下次提醒时间
                        long hour = nextBirthday % (60 * 60 * 24) / 3600;//时
                        long minute = (nextBirthday % 3600) / 60;//分
                        long second = nextBirthday % 60;//秒
                        // Days, hours, minutes and seconds all come from the interval to the next
                        // birthday.
                        timeText = nextBirthday / (60 * 60 * 24) + "天" + hour + "小时" + minute + "分" + second + "秒";
                    }
                }
            } else if (mThingsType.equals("1")) {
                if (Timelong > 0) {//纪念日未到
                    long day = Timelong / (60 * 60 * 24);//天
                    long hour = Timelong % (60 * 60 * 24) / 3600;//时
                    long minute = (Timelong % 3600) / 60;//分
                    long second = Timelong % 60;//秒
                    timeText = day + "天" + hour + "小时" + minute + "分" + second + "秒";
                } else {
                    long pastSeconds = -Timelong;//纪念日已过
                    long day = pastSeconds / (60 * 60 * 24);//天
                    // Anniversary type: the greeting lasts only 20 seconds. After that
                    // initNextMemories runs, and its getTimeInterval call stores the new interval
                    // into the shared count, so following frames count toward the next
                    // anniversary.
                    if (pastSeconds == 0 || pastSeconds < 20) {//如果纪念日已过20秒以内
                        timeText = "纪念日到了！";
                    } else {//如果纪念日已过一段时间
                        Long nextMemories = initNextMemories(mReminder.getmDateTime(), mThingsType, mReminder.getmLunarMonth(), mReminder.getmLunarDay());//获取下次提醒时间
                        long hour = nextMemories % (60 * 60 * 24) / 3600;//时
                        long minute = (nextMemories % 3600) / 60;//分
                        long second = nextMemories % 60;//秒
                        timeText = nextMemories / (60 * 60 * 24) + "天" + hour + "小时" + minute + "分" + second + "秒";
                    }
                }
            } else {
                // Any other type shows the plain interval. Zero gives 0天0小时0分0秒, and past times
                // show the elapsed magnitude in the same format, while the title marks them as
                // past.
                if (Timelong >= 0) {
                    long day = Timelong / (60 * 60 * 24);//天
                    long hour = Timelong % (60 * 60 * 24) / 3600;//时
                    long minute = (Timelong % 3600) / 60;//分
                    long second = Timelong % 60;//秒
                    timeText = day + "天" + hour + "小时" + minute + "分" + second + "秒";
                    Log.e("getinterval", Timelong + "-----" + day + "日-" + hour + "时-" + minute + "分-" + second + "秒-");
                } else {
                    long pastSeconds = -(Timelong);//已经过的秒数
                    long day = pastSeconds / (60 * 60 * 24);//天
                    long hour = pastSeconds % (60 * 60 * 24) / 3600;//时
                    long minute = (pastSeconds % 3600) / 60;//分
                    long second = pastSeconds % 60;//秒
                    Log.e("getinterval", pastSeconds + "-----" + day + "日-" + hour + "时-" + minute + "分-" + second + "秒-");
                    timeText = day + "天" + hour + "小时" + minute + "分" + second + "秒";
                }
            }
            return timeText;
        }


        // 获取时间间隔
        public long getTimeInterval(String dateTime, String mThingsType, final String LunarMonth, final String LunarDay) {
            if (mThingsType.equals("2")) {
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long re = 0l;
                try {
                    // 获取当前阳历时间
                    Date now = new Date();
                    Date target = dfs.parse(dateTime);
                    Log.e("getTimeInterval生日", dateTime + "|" + LunarMonth + "月" + LunarDay + "日");
                    long a = target.getTime();
                    long b = now.getTime();
                    Log.e("getTimeInterval生日开始结束时间", "a=" + a + "|b=" + b);
                    BigDecimal targetMillis = new BigDecimal(a);
                    BigDecimal nowMillis = new BigDecimal(b);
                    //获取时间差
                    re = targetMillis.subtract(nowMillis).longValue();
                    //获取时间差秒值
                    re = re / 1000;
                    // A birthday exactly 86400 seconds past still returns the negative value. Only
                    // more than a day past switches to the next birthday's date.
                    if (re < 0 && Math.abs(re) > 60 * 60 * 24) {//生日已过一天以上，获取下次生日
                        Log.e("getTimeInterval今年生日已过", dateTime + LunarMonth + "月" + LunarDay + "日");
                        return initNextBirthday(mThingsType, LunarMonth, LunarDay);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("getTimeInterval结果", re + "");
                return re;
            } else if (mThingsType.equals("1")) {
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long re = 0l;
                try {
                    // 获取当前阳历时间
                    Date now = new Date();
                    //解析纪念日时间
                    Date target = dfs.parse(dateTime);
                    Log.e("getTimeInterval纪念日", dateTime + "|" + LunarMonth + "月" + LunarDay + "日");
                    long a = target.getTime();
                    long b = now.getTime();
                    Log.e("getTimeInterval纪念日开始结束", "a=" + a + "|b=" + b);
                    BigDecimal targetMillis = new BigDecimal(a);
                    BigDecimal nowMillis = new BigDecimal(b);
                    re = targetMillis.subtract(nowMillis).longValue();
                    re = re / 1000;
                    RemindApplication.mCountTime = re;
                    if (re < 0) {//纪念日已过，获取下次纪念日

                        Log.e("getTimeInterval今年纪念日已过", dateTime + LunarMonth + "月" + LunarDay + "日");
                        return initNextMemories(dateTime, mThingsType, LunarMonth, LunarDay);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("getTimeInterval结果", re + "");
                return re;
            } else {
                // Other types only compute the interval and change no shared state.
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date now = new Date();
                    Date target = dfs.parse(dateTime);
                    long a = target.getTime();
                    long b = now.getTime();
                    BigDecimal targetMillis = new BigDecimal(a);
                    BigDecimal nowMillis = new BigDecimal(b);
                    BigDecimal re = targetMillis.subtract(nowMillis);
                    long seconds = re.longValue() / 1000;
                    Log.e("getTimeInterval", dateTime + "时间差" + seconds + "a=" + a + "b=" + b + "re=" + re.longValue());
                    return seconds;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return 0l;
        }

        //当前农历纪念日已过，获取下一个纪念日 , 日期标签：1老农历 0阳历
        private long initNextMemories(String mDate, String thingsType, String LunarMonth, String LunarDay) {
            long re = 0l;
            String mIsLunar = mReminder.getmIsLunar();
            if (mIsLunar == null) return re;
            if (mIsLunar.equals("1")) {
                int month = Integer.parseInt(LunarMonth);
                int day = Integer.parseInt(LunarDay);

                // The target is the same lunar month and day in today's lunar year while it is
                // still ahead, else in the lunar year after.
                int[] solarDate = LunarCalendar.nextSolar(month, day, false);
                Log.e("initNextMemories", "下一个农历纪念日是:" + month + "月" + day + "日");
                // Zero-padded to match the parse pattern. For example, solarDate {y, 3, 7} becomes
                // "y-03-07 00:00:00", midnight local time.
                String date = solarDate[0] + "-" + (solarDate[1] < 10 ? ("0" + solarDate[1]) : (solarDate[1])) + "-" +(solarDate[2] < 10 ? ("0" + solarDate[2]) : (solarDate[2]))
                        + " " + "0" + 0 + ":00:00";
                Log.e("initNextMemories", "下一个阳历纪念日是:" + solarDate[0] + "年" + solarDate[1] + "月" + solarDate[2] + "日");
                re = this.getTimeInterval(date, thingsType, LunarMonth, LunarDay);
            } else if (mIsLunar.equals("0")) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // One year is added to the date just tried; if that is still past,
                    // getTimeInterval comes back here with the new date.
                    c.setTimeInMillis(sdf.parse(mDate).getTime());
                    c.add(Calendar.YEAR, 1);
                    String date = TimeUtils.dateToTimeComplete(c.getTimeInMillis());
                    re = this.getTimeInterval(date, thingsType, LunarMonth, LunarDay);
                } catch (Exception e) {
                    re = System.currentTimeMillis();
                }
            } else {
                re = System.currentTimeMillis();
                Log.e("initNextMemories", "纪念日标签异常");
            }
            return re;
        }

        //当前农历生日已过，获取下一年生日 LunarMonth表示农历月，LunarDay表示农历日
        private long initNextBirthday(String thingsType, String LunarMonth, String LunarDay) {
            String date;
            // The birthday moves to its lunar date in today's lunar year while that is today or
            // still ahead (today shows the greeting), else in the next lunar year, converted to
            // solar at midnight.
            //农历转阳历
            int[] solarDate = LunarCalendar.nextSolar(Integer.parseInt(LunarMonth), Integer.parseInt(LunarDay), true);
            date = solarDate[0] + "-" + (solarDate[1] < 10 ? ("0" + solarDate[1]) : (solarDate[1])) + "-" + (solarDate[2] < 10 ? ("0" + solarDate[2]) : (solarDate[2])) + " " + "0" + 0 + ":00:00";
            // The new solar date is saved before the interval is computed. The reminder's stored
            // date therefore already points at the next birthday.
            updateNextBirthReminder(date);//更新下一次生日时间
            RemindApplication.mCountTime = getTimeInterval(date, thingsType, LunarMonth, LunarDay);
            return RemindApplication.mCountTime;
        }


        /**
         * Only the date-time changes; the other setters write back the values just read, and then
         * the whole reminder is saved. mReminder and reminderDatabase must both be non-null. Since
         * mReminder is shared, every engine sees the new date at once.
         */
        public void updateNextBirthReminder(String date) {
            mReminder.setTitle(mReminder.getTitle());
            mReminder.setmDateTime(date);
            mReminder.setmDayType(mReminder.getmDayType());
            mReminder.setmRemark(mReminder.getmRemark());
            mReminder.setmIsLunar(mReminder.getmIsLunar());
            mReminder.setmLunarStr(mReminder.getmLunarStr());
            mReminder.setmLunarMonth(mReminder.getmLunarMonth());
            mReminder.setmLunarDay(mReminder.getmLunarDay());
            mReminder.setActive(mReminder.getActive());
            reminderDatabase.updateReminder(mReminder);
        }
    }
}
