/*
 * Exercises FullScreenEditActivity, which shows a single reminder's countdown, background picture
 * and text style, along with BackgroundActivityNew and TextSettingActivity, which feed choices
 * back to it. Reminders are seeded into the database through helpers from EditorsTest (seed, row,
 * vip, idle, click, start, swatch). Each full screen is opened with the extras that full() builds.
 * CountDownService is created only where a test needs the countdown to tick. Choices come back as
 * activity results: request codes 118 and 163, a preview confirm code of 10000, and the text
 * settings' size and colour extras.
 */
package com.ixravo.remindauto;

import static com.ixravo.remindauto.EditorsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixravo.remindauto.acitivity.*;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.ReminderItem;
import com.ixravo.remindauto.bean.SerializableMap;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.service.WallPaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

/** The full screen, backgrounds and text style. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    /** As HomeActivity.selectReminder opens it. */
    static FullScreenEditActivity full(int id, long seconds, String size) {
        // cout_time is the seconds left to show, and text_size is a key into the activity's size
        // table rather than a size in sp.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenEditActivity.class).putExtra("reminder_id", String.valueOf(id))
                .putExtra("jump_flag", "2").putExtra("cout_time", seconds).putExtra("date_time", "2030-05-01").putExtra("title", "旧标题")
                .putExtra("text_size", size).putExtra("text_color", "#FFFFFF");
        FullScreenEditActivity a = Robolectric.buildActivity(FullScreenEditActivity.class, intent).setup().get();
        // Drains the main looper so that work posted during setup, such as database loads, has
        // finished before the test looks at views.
        idle();
        return a;
    }

    /** Text sizes in sp of title, countdown and date. */
    static String sizes(Activity a) {
        String s = "";
        for (int id : new int[]{R.id.tv_remind_title, R.id.tv_remind_countdowntime, R.id.tv_remind_time})
            s += ((TextView) a.findViewById(id)).getTextSize() / a.getResources().getDisplayMetrics().scaledDensity + " ";
        return s.trim();
    }

    /**
     * Seeds a kind "0" reminder due 2030-05-01 08:00 and returns its database id.
     */
    static int plain() { return seed("0", "2030-05-01 08:00:00", "0", null, null, "0"); }

    static String result(Activity a) {
        Intent data = shadowOf(a).getResultIntent();
        // Packs the result code and the returned text_size and text_color extras into one string,
        // so a single assertion checks all three.
        return shadowOf(a).getResultCode() + " " + data.getStringExtra("text_size") + " " + data.getStringExtra("text_color");
    }

    @Test
    public void countdownTicksInTheReminderColourAndChosenSize() {
        int id = plain();
        // 90061 s = 86400 + 3600 + 60 + 1, which is why the first text is 1 day, 1 hour, 1 minute
        // and 1 second.
        FullScreenEditActivity a = full(id, 90061, "5");
        TextView countdown = a.findViewById(R.id.tv_remind_countdowntime);
        assertEquals("1天1小时1分1秒", countdown.getText().toString());
        // The countdown takes the reminder's colour, #FF2A2A, as an opaque ARGB int.
        assertEquals(0xFFFF2A2A, countdown.getCurrentTextColor());
        assertEquals("40.0 35.0 25.0", sizes(a));
        // The countdown only moves once the service exists; each one-second idle of the looper
        // then takes exactly one second off the text.
        Robolectric.buildService(CountDownService.class).create();
        for (String next : new String[]{"1天1小时1分0秒", "1天1小时0分59秒"}) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(next, countdown.getText().toString());
        }
        // The size table: "1" smallest, unknown values as "3".
        assertEquals("20.0 15.0 5.0", sizes(full(id, 0, "1")));
        // "9" is not in the table, so it gets the same 30/25/15 sizes as the default "3".
        assertEquals("30.0 25.0 15.0", sizes(full(id, 0, "9")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundShowsTheReminderPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sky.png");
        // A solid 40x30 PNG of one known colour, so any pixel of the shown drawable identifies the
        // picture.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Reminder r = row(plain());
        r.setmBackImage(file.getPath());
        new ReminderDatabase(RuntimeEnvironment.getApplication()).updateReminder(r);
        ImageView background = full(r.getID(), 100, "3").findViewById(R.id.iv_background);
        Bitmap shown = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The picture loads asynchronously, so this polls up to 200 times. Each pass sleeps 50 ms
        // of real time, advances the looper 50 ms, and redraws the current drawable into a bitmap
        // until its centre pixel matches, for a cap of about ten seconds.
        for (int i = 0; i < 200 && shown.getPixel(20, 15) != 0xFF3366CC; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            background.getDrawable().setBounds(0, 0, 40, 30);
            background.getDrawable().draw(new Canvas(shown));
        }
        assertEquals(0xFF3366CC, shown.getPixel(20, 15));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsTheScreenAsItIsNow() throws Exception {
        FullScreenEditActivity a = full(plain(), 100, "3");
        Robolectric.buildService(CountDownService.class).create();
        String first = null;
        byte[] before = null;
        // Two shares one tick apart must give different file names and different bytes, showing
        // that the screen is captured anew each time and not reused.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            click(a, R.id.title_right_share);
            Intent send = shadowOf(a).getNextStartedActivity();
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(Intent.ACTION_SEND + " image/* com.ixravo.remindauto.app_file_provider", send.getAction() + " " + send.getType() + " " + uri.getAuthority());
            // The shared PNG lives in the app's external files directory, named by the content
            // URI's last path segment.
            File png = new File(a.getExternalFilesDir(""), uri.getLastPathSegment());
            assertTrue(png.getName(), png.length() > 0);
            // The left argument is evaluated before the assignment, so this compares the previous
            // name with the new one; on the first pass the previous name is null.
            assertNotEquals(first, first = png.getName());
            // The same trick compares the previous file's bytes with the new file's bytes.
            assertFalse(Arrays.equals(before, before = Files.readAllBytes(png.toPath())));
        }
    }

    @Test
    public void aLunarAnniversaryOrBirthdayCountsToThisLunarYearsDayWhileItIsAhead() {
        Calendar day = Calendar.getInstance();
        // l[1] and l[2] are the month and day of a lunar date still ahead of today this lunar
        // year.
        int[] l = CalendarRulesTest.lunarDateAhead(day);
        String month = String.valueOf(l[1]), date = String.valueOf(l[2]);
        FullScreenEditActivity a = full(seed("1", "2000-01-01 08:00:00", "1", month, date, "0"), 100, "3");
        // For kind "1", the interval must be the seconds until midnight of that day, within two
        // seconds of slack for the time the test itself takes.
        long seconds = a.getTimeInterval("2000-01-01 08:00:00", "1", month, date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        assertEquals((day.getTimeInMillis() - System.currentTimeMillis()) / 1000, seconds, 2);
        // Kind "2" uses the same lunar date and must give the same interval.
        seconds = a.getTimeInterval("2000-01-01 08:00:00", "2", month, date);
        assertEquals((day.getTimeInMillis() - System.currentTimeMillis()) / 1000, seconds, 2);
        // Three days past a birthday, the days shown are those to the next one too.
        assertTrue(a.getInterval1(-3 * 86400L, "2").startsWith(seconds / 86400 + "天"));
    }

    @Test
    public void editOpensTheEditorOfTheKind() {
        // Kinds "1", "2" and "7" map in order to these three editors; comparing class name plus id
        // checks both the target and the reminder_id passed on.
        Class<?>[] editors = {MemoriesActivity.class, BirthdayEditActivity.class, ReminderEditActivity.class};
        String[] kinds = {"1", "2", "7"};
        for (int i = 0; i < 3; i++) {
            int id = seed(kinds[i], "2030-05-01 08:00:00", "0", "5", "1", "0");
            FullScreenEditActivity a = full(id, 100, "3");
            click(a, R.id.title_right_edit);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(editors[i].getName() + id, next.getComponent().getClassName() + next.getStringExtra("reminder_id"));
            // Opening the editor also finishes the full screen.
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void wallpaperIsForVipOnly() {
        int id = plain();
        FullScreenEditActivity a = full(id, 100, "3");
        vip(false);
        // Without VIP, the background button leads to BuyVipActivity.
        click(a, R.id.btn_setbackground);
        assertEquals(BuyVipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        vip(true);
        click(a, R.id.btn_setbackground);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // With VIP it opens the live wallpaper chooser with request code 118, which is glued onto
        // the action so both are checked in one comparison.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER + 118, chooser.intent.getAction() + chooser.requestCode);
        assertEquals(new ComponentName(a, WallPaperService.class), chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The reminder's id is stored application-wide before the chooser opens.
        assertEquals(id, RemindApplication.getSelectReminderId());
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("设置壁纸成功", toast());
    }

    @Test
    public void backgroundIsSavedOnlyWhenThePreviewConfirms() {
        vip(true);
        int id = plain();
        ArrayList<ReminderItem> list = new ArrayList<>();
        // The last field, "/bg.jpg", is the background already saved for the reminder, and it must
        // survive a cancelled preview.
        list.add(new ReminderItem("旧标题", "2030-05-01 08:00:00", "0", "3天", "0000", "0", "", null, null, "no", "0", "0", "true", "#FF2A2A", "/bg.jpg"));
        LinkedHashMap<Integer, Integer> ids = new LinkedHashMap<>();
        ids.put(0, id);
        SerializableMap map = new SerializableMap();
        map.setMap(ids);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundActivityNew.class).putExtra("list", list).putExtra("IDmap", map);
        BackgroundActivityNew b = Robolectric.buildActivity(BackgroundActivityNew.class, intent).setup().get();
        idle();
        RecyclerView grid = b.findViewById(R.id.rv_list);
        // The background grid offers seven pictures.
        assertEquals(7, grid.getAdapter().getItemCount());
        // Tapping the second tile opens a popup that lists the passed reminders; picking the first
        // one starts the preview for result with request code 163.
        click(grid.getChildAt(1).findViewById(R.id.iv_image));
        RecyclerView reminders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_gift);
        click(reminders.getChildAt(0));
        ShadowActivity.IntentForResult preview = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(163, preview.requestCode);
        FullScreenEditActivity p = Robolectric.buildActivity(FullScreenEditActivity.class, preview.intent).setup().get();
        // The preview shows the item's title and countdown text, and the background button is
        // relabelled for setting the picture.
        assertEquals("旧标题|3天|设为背景", text(p, R.id.tv_remind_title) + "|" + text(p, R.id.tv_remind_countdowntime) + "|" + text(p, R.id.btn_setbackground));
        click(p, R.id.iv_confirm_preview);
        // Confirming the preview finishes it with result code 10000, the only code that makes the
        // grid save the picture.
        assertEquals(10000, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
        // A cancelled preview shows a cancel toast and keeps "/bg.jpg" in the database.
        shadowOf(b).receiveResult(preview.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消设置", toast());
        assertEquals("/bg.jpg", row(id).getmBackImage());
        // Code 10000 saves the second tile's picture, stored as sky1.jpg in the files directory,
        // as the reminder's background.
        shadowOf(b).receiveResult(preview.intent, 10000, null);
        assertEquals("背景设置成功", toast());
        assertEquals(new File(b.getFilesDir(), "sky1.jpg").getPath(), row(id).getmBackImage());
        vip(false);
        // After VIP is turned off, tapping the third tile leads to BuyVipActivity instead.
        click(grid.getChildAt(2).findViewById(R.id.iv_image));
        assertEquals(BuyVipActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textStyleChangesThePreviewAndIsReturned() {
        vip(true);
        TextSettingActivity t = start(TextSettingActivity.class, "title", "标题", "counttime", "1天", "text_size", "3");
        assertEquals("标题", text(t, R.id.tv_remind_title));
        click(t, R.id.iv_dot_size5);
        // Size "5" in this preview sets the title to 35 sp and the countdown to 40 sp, the reverse
        // of the full screen's order for the same key.
        assertEquals("35.0 40.0 25.0", sizes(t));
        ((TabLayout) t.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        swatch(t, 4);
        assertEquals(0xFFFF2A2A, ((TextView) t.findViewById(R.id.tv_remind_title)).getCurrentTextColor());
        click(t, R.id.img_confirm);
        // Confirming returns result code 3 with the chosen size "5" and colour.
        assertEquals("3 5 #FF2A2A", result(t));
        // Cancel (way 0) and Back (way 1) are checked the same way. Each still finishes with code
        // 3 and carries the size just tapped, "1", while the colour stays at the default white.
        for (int way = 0; way < 2; way++) {
            t = start(TextSettingActivity.class);
            click(t, R.id.iv_dot_size1);
            if (way == 0) click(t, R.id.img_cancel);
            else t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(t.isFinishing());
            assertEquals("3 1 #FFFFFF", result(t));
        }
    }
}
