/*
 * Drives AlarmService, CountDownService and WallPaperService under Robolectric against the same
 * reminder database the tests write to. The main looper is advanced in one-second steps to run
 * each service's per-second work. The alarm tests insert reminders due a lead time ahead and read
 * the repeat-number field turning to "1" as the sign that a reminder rang. They also check the
 * vibrator, the media player, the scheduled AlarmManager alarm and the notification AlarmReceiver
 * posts. The tick test counts calls to a callback registered on RemindApplication across stop,
 * restart and destroy commands. The wallpaper tests set RemindApplication's static selection and
 * count, start an engine, and read the text it drew from the shadow canvas.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.callback.CountDownCallback;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.receiver.AlarmMediaPlayer;
import com.ixravo.remindauto.receiver.AlarmReceiver;
import com.ixravo.remindauto.receiver.AlarmVibrateUtil;
import com.ixravo.remindauto.service.AlarmService;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.service.WallPaperService;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The three services as the app starts them: the alarm, the one-second tick, the live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The services find the reminders inserted through this instance, so tests insert here and
     * check results here.
     */
    private final ReminderDatabase db = new ReminderDatabase(app);

    @After
    public void tearDown() {
        // The player and the vibrator are static, so ringing started in one test would go on into
        // the next without these calls.
        AlarmMediaPlayer.stop();
        AlarmVibrateUtil.cancelVirate();
    }

    /**
     * The fixed fields are the ones the assertions lean on. The remark is "备注" plus the title, as
     * the notifications show it. The repeat number starts at "0" and becomes "1" once a reminder
     * rings. The text colour is red, as the wallpaper's count paint shows. leadMinutes goes into
     * the repeat-type slot.
     */
    private int add(String title, String dateTime, String type, String isLunar, String month, String day,
                    String leadMinutes, String active) {
        return db.addReminder(new Reminder(title, dateTime, type, "备注" + title, "0", isLunar, "", month, day,
                "no", "0", leadMinutes, active, "#FF0000", ""));
    }

    @Test
    public void reminderDueWithinItsLeadTimeRingsAndNotifies_switchedOffOneDoesNot() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created is recorded, so players.get(0) is the one that plays the alarm
        // sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers a 60-second clip for the default alarm URI so the shadow player can load that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Started with ACTION_START_ALARM_SERVICE, the service goes to the foreground, and that
        // notification's tap target is HomeActivity.
        AlarmService service = Robolectric.buildService(AlarmService.class, new Intent(app, AlarmService.class)
                .setAction(AlarmService.ACTION_START_ALARM_SERVICE)).create().startCommand(0, 1).get();
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());
        // Due 15 min (its lead time) plus 1.9..2 s from the real clock: the one-second check finds it 1..2 s ahead.
        // The database is opened first, so the time that counts holds only the two inserts.
        db.getAllReminders();
        // The first formatting call is made before the timed part, so that its cost falls outside
        // the window.
        TimeUtils.dateToTimeComplete(System.currentTimeMillis());
        while (System.currentTimeMillis() % 1000 > 100) Thread.sleep(2);
        // Worked example: with now at 12:00:00.050, due is 12:00:00.000 + 2 s + 15 min = 12:15:02.
        // With the lead time taken off, that is 12:00:02, just under two seconds away.
        long due = System.currentTimeMillis() / 1000 * 1000 + 2000 + 15 * 60_000;
        int on = add("开会", TimeUtils.dateToTimeComplete(due), "0", "0", "", "", "15", "true");
        int off = add("关掉的", TimeUtils.dateToTimeComplete(due), "0", "0", "", "", "15", "false");
        // One second of looper time runs a single poll.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // "1" marks the reminder that rang. The switched-off one keeps "0" even though it has the
        // same due time.
        assertEquals("1", db.getReminder(on).getRepeatNo());
        assertEquals("0", db.getReminder(off).getRepeatNo());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only the active reminder gets an alarm, and it fires at the due time less the lead time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(due - 15 * 60_000, alarm.getTriggerAtMs());
        // The alarm's PendingIntent is expected to be immutable.
        assertTrue(shadowOf(alarm.operation).isImmutable());

        // The alarm's broadcast reaches AlarmReceiver, which posts the reminder's notification.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // The saved broadcast is handed to the receiver directly, with no alarm firing in between.
        new AlarmReceiver().onReceive(app, broadcast);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("开会", shadowOf(posted).getContentTitle());
        assertEquals("备注开会", shadowOf(posted).getContentText());
    }

    @Test
    public void aLatePollRingsWhatFellDueSinceThePollBefore_andDestroyEndsThePolling() throws Exception {
        // Only create is called here, and the polling starts with it.
        ServiceController<AlarmService> alarm = Robolectric.buildService(AlarmService.class).create();
        db.getAllReminders();
        // This runs the first poll, before the reminders below exist.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Due over two seconds after the first poll; the next poll comes so late that it is under one second ahead.
        // A reminder before it with no lead time stored does not keep it from ringing.
        long due = (System.currentTimeMillis() / 1000 + 3) * 1000;
        // A null lead time is stored for this one, and the poll must get past it to reach the next
        // reminder.
        add("没有提前时间", TimeUtils.dateToTimeComplete(due), "0", "0", "", "", null, "true");
        int id = add("晚到", TimeUtils.dateToTimeComplete(due), "0", "0", "", "", "0", "true");
        while (System.currentTimeMillis() < due - 900) Thread.sleep(5);
        // This poll runs less than a second before the due time. The reminder must still ring,
        // since it fell due after the poll before.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("1", db.getReminder(id).getRepeatNo());

        // Each poll logs under this tag, so an unchanged log count after destroy shows the polling
        // stopped.
        int polls = ShadowLog.getLogsForTag("提醒共有的数量").size();
        alarm.destroy();
        seconds(2);
        assertEquals(polls, ShadowLog.getLogsForTag("提醒共有的数量").size());
    }

    @Test
    public void tickReachesRegisteredCallbacksAndNotificationShowsFirstReminder() {
        SPUtil.getInstance().putBoolean("is_first_in", true);
        add("第一个", "2031-01-01 00:00:00", "0", "0", "", "", "0", "true");
        add("第二个", "2032-01-01 00:00:00", "0", "0", "", "", "0", "true");
        int[] ticks = {0};
        CountDownCallback counter = () -> ticks[0]++;
        // The callback list is static on RemindApplication, so the counter is removed at the end
        // to keep it away from later tests.
        RemindApplication.mCountDownCallbacks.addCountDownCallback(counter);
        // The home screen starts the services; the host runs the tick service from its intent.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent start;
        while (!(start = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(CountDownService.class.getName())) ;
        // Robolectric records a started service without running it, so the test builds the service
        // from that intent.
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class, start).create().startCommand(0, 1);
        // The notification shows the earliest reminder, the 2031 one ahead of 2032.
        assertEquals("第一个 备注第一个", notificationText(service));

        seconds(3);
        // Three looper seconds give three ticks.
        assertEquals(3, ticks[0]);
        // After STOP the ticks halt, as the unchanged count three seconds later shows.
        service.withIntent(new Intent(CountDownService.STOP_COUNT_REMIND_SERVICE)).startCommand(0, 2);
        seconds(3);
        assertEquals(3, ticks[0]);
        // RESTART resumes the ticks and replaces the notification's title and description with the
        // extras.
        service.withIntent(new Intent(CountDownService.RESTART_COUNT_REMIND_SERVICE).putExtra("title", "新的")
                .putExtra("desc", "说明")).startCommand(0, 3);
        seconds(2);
        assertEquals(5, ticks[0]);
        assertEquals("新的 说明", notificationText(service));

        // Stopped and destroyed, the service ticks no more.
        service.withIntent(new Intent(CountDownService.ACTION_STOP_REMIND_SERVICE)).startCommand(0, 4).destroy();
        seconds(2);
        // The count stays at 5 after destroy, so nothing ticks once the service is gone.
        assertEquals(5, ticks[0]);
        RemindApplication.mCountDownCallbacks.removeCountDownCallback(counter);
        home.destroy();
    }

    /** The main looper runs one second at a time, as the real clock would. */
    private static void seconds(int n) {
        // Each step runs the looper one second ahead, so one-second tasks run once per step.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private String notificationText(ServiceController<CountDownService> service) {
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        FrameLayout parent = new FrameLayout(app);
        // The RemoteViews are inflated into a throwaway parent so the text of its two views can be
        // read.
        android.view.View view = n.contentView.apply(app, parent);
        return ((TextView) view.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) view.findViewById(R.id.tv_desc)).getText();
    }

    @Test
    public void wallpaperDrawsTheSelectedCountdownEachSecond() {
        // 90061 seconds is 86400 + 3600 + 60 + 1, which is one day, one hour, one minute and one
        // second. A frame draws three texts: the title with 还有, the count and the date.
        ShadowLegacyCanvas drawn = drawSelected("考研", "0", "2031-01-01 08:00:00", 90061);
        assertEquals(3, drawn.getTextHistoryCount());
        assertEquals("考研还有", drawn.getDrawnTextEvent(0).text);
        assertEquals("1天1小时1分1秒", drawn.getDrawnTextEvent(1).text);
        assertEquals("2031-01-01 08:00:00", drawn.getDrawnTextEvent(2).text);
        assertEquals(Color.RED, drawn.getDrawnTextEvent(1).paint.getColor());
        // The canvas description also records the bitmap passed to setmSelectReminder.
        assertTrue(drawn.getDescription().contains("Bitmap"));

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Each frame appends three texts, so the count of the latest frame is second from the end.
        // It is one second lower than before.
        assertEquals("1天1小时1分0秒", drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 2).text);
        // Once passed: the title ends in 已过 and the count shows the time since.
        RemindApplication.mCountTime = -5;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        int last = drawn.getTextHistoryCount();
        assertEquals("考研已过", drawn.getDrawnTextEvent(last - 3).text);
        assertEquals("0天0小时0分5秒", drawn.getDrawnTextEvent(last - 2).text);
    }

    @Test
    public void wallpaperGreetsABirthdayForADayAndAnAnniversaryFor20Seconds() {
        // Type "2" is a birthday: -86399 is one second short of a day past, so the greeting still
        // shows. Type "1" is an anniversary: -19 falls inside its 20 seconds.
        assertEquals("生日快乐！", drawSelected("妈妈", "2", "2020-01-01 00:00:00", -86399).getDrawnTextEvent(1).text);
        assertEquals("纪念日到了！", drawSelected("相识", "1", "2020-01-01 00:00:00", -19).getDrawnTextEvent(1).text);
    }

    @Test
    public void wallpaperRollsASolarAnniversaryYearsOldAndALunarBirthdayToTheirNextDates() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.HOUR_OF_DAY, 2);
        date.add(Calendar.YEAR, -3);
        // The date is three years back plus two hours, and the seconds passed are three 365-day
        // years.
        drawSelected("相识", "1", TimeUtils.dateToTimeComplete(date.getTimeInMillis()), -3L * 365 * 86400);
        // Three one-year steps reach the date two hours from now; the frame then counts down one second.
        long left = RemindApplication.mCountTime;
        // The count is between 7141 and 7199 seconds, which is two hours less at least the one
        // second counted down and some slack for the test's own run time.
        assertTrue(String.valueOf(left), left <= 7200 - 1 && left > 7200 - 60);
        // A lunar birthday days past is stored on its date in this lunar year while that is ahead (an ordinary month's).
        Calendar soon = Calendar.getInstance();
        int[] l = CalendarRulesTest.lunarDateAhead(soon);
        // l[1] and l[2] go in as the lunar month and day, and is-lunar is set to "1".
        int id = add("妈妈", "2020-01-01 00:00:00", "2", "1", String.valueOf(l[1]), String.valueOf(l[2]), "0", "true");
        RemindApplication.setmSelectReminder(id, db, Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        RemindApplication.setWallData("妈妈还有", -3 * 86400L, "2020-01-01 00:00:00");
        startEngine(Robolectric.buildService(WallPaperService.class).create().get());
        // After the engine draws, the stored date becomes that lunar day's solar date, taken from
        // soon, at midnight.
        assertEquals(TimeUtils.dateToTimeComplete(soon.getTimeInMillis()).substring(0, 10) + " 00:00:00", db.getReminder(id).getmDateTime());
    }

    @Test
    public void aPreviewBesideTheActiveWallpaperStillCountsOneSecondPerSecond() {
        select("考研", "0", "2031-01-01 08:00:00", 100);
        WallpaperService service = Robolectric.buildService(WallPaperService.class).create().get();
        startEngine(service);
        // A second engine from the same service, like a preview beside the active wallpaper, must
        // not make the count drop twice per second.
        startEngine(service);
        long first = RemindApplication.mCountTime;
        seconds(3);
        // Three seconds take exactly three off the count.
        assertEquals(first - 3, RemindApplication.mCountTime);
    }

    /** Creates an engine as the system does and lets it draw its first frame. */
    private static WallpaperService.Engine startEngine(WallpaperService service) {
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The host lets the engine draw once its surface is ready.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        // Turning visible is what starts the engine drawing its first frame.
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Selects a new reminder for the wallpaper as the full screen does. */
    private void select(String title, String type, String dateTime, long seconds) {
        int id = add(title, dateTime, type, "0", "", "", "0", "true");
        // The 10×20 bitmap is the background that the canvas description shows.
        RemindApplication.setmSelectReminder(id, db, Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        // The seconds passed become RemindApplication's count, and the title with 还有 becomes the
        // first line drawn.
        RemindApplication.setWallData(title + "还有", seconds, dateTime);
    }

    /** Selects a new reminder for the wallpaper, and draws the engine's first frame. */
    private ShadowLegacyCanvas drawSelected(String title, String type, String dateTime, long seconds) {
        select(title, type, dateTime, seconds);
        WallpaperService.Engine engine = startEngine(Robolectric.buildService(WallPaperService.class).create().get());
        // The holder's canvas is the one the engine drew on. Its shadow keeps the history of the
        // text drawn there.
        Canvas canvas = engine.getSurfaceHolder().lockCanvas();
        engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }
}
