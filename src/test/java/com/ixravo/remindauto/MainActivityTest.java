/*
 * Drives MainActivity, the drawer screen, with the same Robolectric approach and
 * HomeActivityTest's static helpers. The tests cover its list and kind filter, edit-mode dragging
 * and deleting, drawer pages and switches, the text-size round trip, birthday rollover and
 * newest-first order. The local add() dates each new reminder one day later than the last, so date
 * order matches insertion order, and its third argument sets the title colour. start() always
 * marks the first run done, so no seed reminder is added.
 */
package com.ixravo.remindauto;

import static com.ixravo.remindauto.HomeActivityTest.at;
import static com.ixravo.remindauto.HomeActivityTest.card;
import static com.ixravo.remindauto.HomeActivityTest.cards;
import static com.ixravo.remindauto.HomeActivityTest.click;
import static com.ixravo.remindauto.HomeActivityTest.drag;
import static com.ixravo.remindauto.HomeActivityTest.idle;
import static com.ixravo.remindauto.HomeActivityTest.nextStarted;
import static com.ixravo.remindauto.HomeActivityTest.popup;
import static com.ixravo.remindauto.HomeActivityTest.seconds;
import static com.ixravo.remindauto.HomeActivityTest.secondsTo;
import static com.ixravo.remindauto.HomeActivityTest.text;
import static com.ixravo.remindauto.HomeActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ixravo.remindauto.acitivity.FeedbackActivity;
import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.acitivity.TextSettingActivity;
import com.ixravo.remindauto.acitivity.WebViewActivity2;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.CleanMessageUtil;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.wiget.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** MainActivity's jobs (gaps/home.md M1–M12): the older drawer screen, started directly. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ReminderDatabase db = new ReminderDatabase(app);

    int add(String title, String type, String color) {
        // With none stored the date is tomorrow, with one stored two days ahead, and so on.
        return db.addReminder(new Reminder(title, at(86400_000L * (1 + db.getRemindersCount())), type, "", "0000", "0", "", "1", "1", "", "", "", "true", color, ""));
    }

    static MainActivity start() {
        // Marks the first run done so no seed reminder joins the list.
        SPUtil.getInstance().putBoolean("is_first_in", true);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return a;
    }

    @Test
    public void listFilterAndRowTapOpenTheFullScreen() {
        add("工作", "0", "#FF0000");
        int birthday = add("生日", "2", "");
        MainActivity a = start();
        View root = a.getWindow().getDecorView();
        assertEquals(2, cards(a));
        TextView top = card(a, 0).findViewById(R.id.tv_title);
        assertEquals("工作还有", top.getText().toString());
        // The stored "#FF0000" shows as red; the birthday's empty colour falls back to white.
        assertEquals(Color.RED, top.getCurrentTextColor());
        TextView second = card(a, 1).findViewById(R.id.tv_title);
        assertEquals(Color.WHITE, second.getCurrentTextColor());

        click(root, R.id.title_content_text);
        click(popup(), R.id.tv_type_birth);
        assertEquals("生日", text(root, R.id.title_content_text));
        assertEquals(1, cards(a));
        card(a, 0).performClick();
        // MainActivity opens the full screen with request code 111.
        Intent full = nextStarted(a, FullScreenEditActivity.class, 111);
        assertEquals(String.valueOf(birthday), full.getStringExtra("reminder_id"));
        assertEquals("2", full.getStringExtra("jump_flag"));
        assertEquals("生日还有", full.getStringExtra("title"));
        // Building the full screen from that intent shows the passed title.
        FullScreenEditActivity screen = Robolectric.buildActivity(FullScreenEditActivity.class, full).setup().get();
        assertEquals("生日还有", text(screen.getWindow().getDecorView(), R.id.tv_remind_title));

        click(root, R.id.title_content_text);
        click(popup(), R.id.tv_type_all);
        assertEquals("全部", text(root, R.id.title_content_text));
        assertEquals(2, cards(a));
    }

    @Test
    public void editModeDragsAndDeletesTheMovedRow() {
        int gone = add("废", "0", "");
        add("甲", "0", "");
        // A gap in the ids: the rows re-added by a drag get new ones.
        db.deleteReminder(db.getReminder(gone));
        add("乙", "0", "");
        add("丙", "0", "");
        MainActivity a = start();
        View root = a.getWindow().getDecorView();
        // Drains launch-time services so the next one popped comes from entering edit mode.
        while (shadowOf(app).getNextStartedService() != null) { }
        // rel_sort enters edit mode, stopping the tick service and showing ll_dragTag.
        click(root, R.id.rel_sort);
        assertEquals("长按条目上下拖动进行排序", ShadowToast.getTextOfLatestToast());
        assertEquals("STOP_COUNT_REMIND_SERVICE", shadowOf(app).getNextStartedService().getAction());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_dragTag).getVisibility());

        // Row 1 is 乙; dragging it to row 2 gives 甲, 丙, 乙 in the database.
        drag(root.findViewById(R.id.recycler_view), 1, 2);
        assertEquals(Arrays.asList("甲", "丙", "乙"), titles(db));
        View moved = card(a, 2);
        assertEquals("乙还有", text(moved, R.id.tv_title));
        // The row now at position 2 deletes its own reminder, 乙.
        moved.findViewById(R.id.img_delete).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("甲", "丙"), titles(db));

        // Leaving edit mode hides the tag bar and restarts the tick service.
        click(root, R.id.title_right_drag);
        assertEquals(View.GONE, root.findViewById(R.id.ll_dragTag).getVisibility());
        assertEquals("RESTART_COUNT_REMIND_SERVICE", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void editModeDeletesARowThenTheRowThatMovedUpWithoutARebind() {
        add("甲", "0", "");
        add("乙", "0", "");
        add("丙", "0", "");
        MainActivity a = start();
        click(a.getWindow().getDecorView(), R.id.rel_sort);
        // The first delete removes 乙 and 丙 moves up to row 1; the second delete must act on the
        // row's current position and remove 丙, leaving only 甲.
        card(a, 1).findViewById(R.id.img_delete).performClick();
        idle();
        card(a, 1).findViewById(R.id.img_delete).performClick();
        idle();
        assertEquals(Arrays.asList("甲"), titles(db));
    }

    @Test
    public void aKindChosenInEditModeDragsAndDeletesTheShownRows() {
        add("周会", "0", "");
        add("相识", "1", "");
        add("复盘", "0", "");
        add("周报", "0", "");
        MainActivity a = start();
        View root = a.getWindow().getDecorView();
        // Long-pressing a card enters edit mode here, as rel_sort does, before a kind is chosen.
        card(a, 1).performLongClick();
        idle();
        click(root, R.id.title_content_text);
        click(popup(), R.id.tv_type_work);
        // The work kind shows three of the four reminders.
        assertEquals(3, cards(a));

        drag(root.findViewById(R.id.recycler_view), 1, 2);
        // The shown rows 周会, 复盘 and 周报 have 复盘 and 周报 swapped; 相识, which is not shown, keeps its
        // place.
        assertEquals(Arrays.asList("周会", "相识", "周报", "复盘"), titles(db));
        View moved = card(a, 2);
        assertEquals("复盘还有", text(moved, R.id.tv_title));
        moved.findViewById(R.id.img_delete).performClick();
        idle();
        assertEquals(Arrays.asList("周会", "相识", "周报"), titles(db));
        assertEquals("周报还有", text(card(a, 1), R.id.tv_title));
        // Row 0 of the filtered list is 周会, and deleting it leaves 周报 as the only shown row.
        card(a, 0).findViewById(R.id.img_delete).performClick();
        idle();
        assertEquals(Arrays.asList("相识", "周报"), titles(db));
        assertEquals(1, cards(a));
        assertEquals("周报还有", text(card(a, 0), R.id.tv_title));
    }

    @Test
    public void drawerPagesCacheVideoBackAndSwitches() throws Exception {
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 1 MiB file in the cache dir gives the clear action something to remove.
            out.write(new byte[1 << 20]);
        }
        // The has_video flag makes the video section visible.
        SPUtil.getInstance().putBoolean("has_video", true);
        MainActivity a = start();
        View root = a.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.constrant_video).getVisibility());
        // Drawer page ids come from the com.ixravo.daoshuri R class; page i is opened with
        // type_key i.
        int[] pages = {com.ixravo.daoshuri.R.id.rel_fwxy, com.ixravo.daoshuri.R.id.rel_yszc};
        for (int i = 0; i < pages.length; i++) {
            click(root, pages[i]);
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
            assertEquals(i, page.getIntExtra("type_key", -1));
        }
        click(root, com.ixravo.daoshuri.R.id.rel_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(root, com.ixravo.daoshuri.R.id.rel_clear);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存？", text(ask.getWindow().getDecorView(), R.id.tv_title));
        // Confirming deletes the cache at once and shows a spinner, which is gone after 200 ms of
        // looper time, followed by a toast.
        ask.findViewById(R.id.tv_sure).performClick();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertFalse(cached.exists());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertFalse(spinner.isShowing());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The cache-size label is refreshed to the size measured after clearing.
        assertEquals(CleanMessageUtil.getTotalCacheSize(app), text(root, com.ixravo.daoshuri.R.id.tv_cache_size));

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertFalse(a.isFinishing());

        int[] ids = {R.id.sw_notifyopen, R.id.sw_bjxhopen, R.id.sw_recentopen};
        // Each switch click stores its key as true, and a new MainActivity reads them back as
        // checked.
        for (int id : ids) click(root, id);
        for (String key : new String[]{"notify_open", "bjxh_open", "recent_top_open"}) assertTrue(key, SPUtil.getInstance().getBoolean(key));
        MainActivity again = start();
        for (int id : ids) assertTrue(((Switch) again.findViewById(id)).isChecked());
    }

    @Test
    public void textSizeRoundTripReachesTheFullScreen() {
        add("工作", "0", "");
        MainActivity a = start();
        View root = a.getWindow().getDecorView();
        click(root, R.id.rel_textSize);
        // Text size opens TextSettingActivity with request 413, passing the first reminder's
        // title, date, colour and current size "3".
        Intent ask = nextStarted(a, TextSettingActivity.class, 413);
        assertEquals("工作", ask.getStringExtra("title"));
        assertEquals(db.getAllReminders().get(0).getmDateTime(), ask.getStringExtra("dateTime"));
        assertEquals("#FFFFFF", ask.getStringExtra("text_color"));
        assertEquals("3", ask.getStringExtra("text_size"));

        TextSettingActivity setting = Robolectric.buildActivity(TextSettingActivity.class, ask).setup().get();
        // Choosing size 5 and confirming returns result code 3, which is delivered back against
        // the original request.
        click(setting.getWindow().getDecorView(), R.id.iv_dot_size5);
        click(setting.getWindow().getDecorView(), R.id.img_confirm);
        assertEquals(3, shadowOf(setting).getResultCode());
        shadowOf(a).receiveResult(ask, 3, shadowOf(setting).getResultIntent());

        card(a, 0).performClick();
        Intent full = nextStarted(a, FullScreenEditActivity.class, 111);
        // The next full-screen launch carries size "5", shown as a 40 sp title.
        assertEquals("5", full.getStringExtra("text_size"));
        assertEquals("#FFFFFF", full.getStringExtra("text_color"));
        FullScreenEditActivity screen = Robolectric.buildActivity(FullScreenEditActivity.class, full).setup().get();
        float sp40 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, app.getResources().getDisplayMetrics());
        assertEquals(sp40, ((TextView) screen.findViewById(R.id.tv_remind_title)).getTextSize(), 0.5f);
    }

    @Test
    public void aBirthdayADayOverdueDuringTicksRollsItsOwnRowOnceAndShowsTheNewCountdown() throws Exception {
        add("工作", "0", "");
        // The birthday is 30 seconds short of being a full day past, so it rolls over during the
        // ticks below.
        String past = at(-86400_000L + 30_000L);
        db.addReminder(new Reminder("生日", past, "2", "", "0000", "1", "", "1", "1", "", "", "", "true", "", ""));
        MainActivity a = start();
        String work = db.getAllReminders().get(0).getmDateTime();
        click(a.getWindow().getDecorView(), R.id.title_content_text);
        click(popup(), R.id.tv_type_birth);
        // Ticks directly, at most 90 times, until the birthday's stored date changes.
        for (int k = 0; k < 90 && past.equals(db.getAllReminders().get(1).getmDateTime()); k++) {
            a.onCountDown();
            idle();
        }
        String next = db.getAllReminders().get(1).getmDateTime();
        long shown = seconds(text(card(a, 0), R.id.tv_count_down_time));
        // After the roll, the shown count matches the time to the new date within two seconds.
        assertTrue(shown + " vs " + next, Math.abs(secondsTo(next) - shown) <= 2);
        // One more tick must not roll the birthday a second time.
        a.onCountDown();
        idle();
        assertEquals("生日还有", text(card(a, 0), R.id.tv_title));
        assertEquals(next, db.getAllReminders().get(1).getmDateTime());
        assertEquals(work, db.getAllReminders().get(0).getmDateTime());
    }

    @Test
    public void aPastLunarBirthdayGoesToThisLunarYearsDateWhileStillAhead() {
        Calendar soon = Calendar.getInstance();
        int[] l = CalendarRulesTest.lunarDateAhead(soon);
        db.addReminder(new Reminder("生日", at(-400 * 86400_000L), "2", "", "0000", "1", "", String.valueOf(l[1]), String.valueOf(l[2]), "", "", "", "true", "", ""));
        start();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(soon.getTime()) + " 00:00:00", db.getAllReminders().get(0).getmDateTime());
    }

    @Test
    public void aNewReminderGoesFirstAndTheOthersKeepTheirOrder() {
        add("甲", "0", "");
        add("乙", "0", "");
        add("丙", "0", "");
        MainActivity a = start();
        add("新", "0", "");
        // Delivers the return directly with request 111; the new reminder goes first and the
        // others keep their order.
        a.onActivityResult(111, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("新", "甲", "乙", "丙"), titles(db));
        assertEquals("新还有", text(card(a, 0), R.id.tv_title));
    }
}
