/*
 * Drives HomeActivity under Robolectric the way a user would. Each test seeds reminders straight
 * into ReminderDatabase, starts the screen, clicks views and drains the main looper. It then
 * checks the database, the shown cards, toasts, dialogs, popups and the intents and services the
 * screen started. Countdown ticks are simulated by calling
 * RemindApplication.mCountDownCallbacks.onCountDown directly, and each click or tick is followed
 * by idle() so posted UI work has run before anything is read. The static helpers here (start,
 * idle, popup, card, drag, seconds, nextStarted and others) are also imported by MainActivityTest,
 * so changing one affects both files.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.acitivity.BackgroundActivityNew;
import com.ixravo.remindauto.acitivity.BirthdayEditActivity;
import com.ixravo.remindauto.acitivity.FullScreenEditActivity;
import com.ixravo.remindauto.acitivity.MemoriesActivity;
import com.ixravo.remindauto.acitivity.ReminderEditActivity;
import com.ixravo.remindauto.acitivity.SettingActivity;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.ReminderItem;
import com.ixravo.remindauto.bean.SerializableMap;
import com.ixravo.remindauto.bean.TimeCountBean;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.AlarmService;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.SPUtil;
import com.ixravo.remindauto.wiget.ExitDialog;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** HomeActivity's jobs (gaps/home.md H1–H17), run through the screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Same pattern as the date-time strings stored in reminders, such as "2024-03-10 08:00:00";
     * at, secondsTo and the rollover checks all format and parse through it.
     */
    static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A separate handle on the app database; reminders added through it before start() are what
     * the screen reads when it builds its list.
     */
    final ReminderDatabase db = new ReminderDatabase(app);

    /**
     * Date-time offset from the current clock: at(86400_000L) is this time tomorrow, and at(-3 *
     * 86400_000L) is three days ago.
     */
    static String at(long offsetMs) {
        return FORMAT.format(new Date(System.currentTimeMillis() + offsetMs));
    }

    /**
     * Every seeded reminder shares the same remaining fields; only title, type and date vary.
     * Returns the id from addReminder, which tests compare with reminder_id extras and id maps.
     */
    int add(String title, String type, String dateTime) {
        return db.addReminder(new Reminder(title, dateTime, type, "备注", "0000", "0", "", "1", "1", "", "0", "no", "true", "#FFFFFF", ""));
    }

    /**
     * Runs everything queued on the main looper; without it, popups, toasts and list rebuilds
     * posted by a click or tick are not yet visible.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the home screen; seeded = false keeps the first-run reminder out. */
    static HomeActivity start(boolean seeded) {
        // With is_first_in already true the screen skips its own first-run reminder, so the
        // database holds only what the test added; start(true) leaves the flag unset and the
        // screen seeds.
        if (!seeded) SPUtil.getInstance().putBoolean("is_first_in", true);
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // laid out and RecyclerView binds rows, which row() and card() rely on.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        idle();
        return c.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(View activityRoot, int recyclerId, int position) {
        RecyclerView rv = activityRoot.findViewById(recyclerId);
        // findViewHolderForAdapterPosition gives null for a position with no bound view, so this
        // throws for rows off screen.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row of the screen's list (recycler_view on both main screens). */
    static View card(Activity a, int position) {
        return row(a.getWindow().getDecorView(), R.id.recycler_view, position);
    }

    static int cards(Activity a) {
        // Counts adapter items rather than bound views, so rows off screen are included.
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    static View popup() {
        // Idles first because the click only posts the popup; the assert then fails the test if
        // the latest PopupWindow is not showing.
        idle();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Row of the type sheet (GiftPopup) now shown. */
    static View sheetRow(int position) {
        RecyclerView sheet = popup().findViewById(R.id.rv_gift);
        // Rows beyond the visible part of the sheet have no view holder until scrolled in, so
        // position 9 (the custom kind) needs the scroll and idle before lookup.
        sheet.scrollToPosition(position);
        idle();
        return sheet.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Seconds shown by "X天X小时X分X秒". */
    static long seconds(String shown) {
        // The whole string must match, so any other text, such as a message in place of a
        // countdown, fails with the shown text as the message.
        Matcher m = Pattern.compile("(\\d+)天(\\d+)小时(\\d+)分(\\d+)秒").matcher(shown);
        assertTrue(shown, m.matches());
        // For "1天1小时1分1秒" this gives 86400 + 3600 + 60 + 1 = 90061.
        return Long.parseLong(m.group(1)) * 86400 + Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4));
    }

    static long secondsTo(String dateTime) throws Exception {
        // Negative when dateTime is past; integer division truncates toward zero.
        return (FORMAT.parse(dateTime).getTime() - System.currentTimeMillis()) / 1000;
    }

    static Intent nextStarted(Activity a, Class<?> expected, int requestCode) {
        // Pops the next activity started for result, so successive calls see successive launches
        // in order.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    static List<String> titles(ReminderDatabase db) {
        List<String> titles = new ArrayList<>();
        // Keeps database order, which is the order the tests expect the screens and drag
        // operations to produce.
        for (Reminder r : db.getAllReminders()) titles.add(r.getTitle());
        return titles;
    }

    @Test
    public void firstRunSeedsNewYearsEveCountsDownThenSettingsBackAndEmptyList() throws Exception {
        // The first-run flag is left unset, so the screen adds its own reminder.
        HomeActivity a = start(true);
        List<Reminder> all = db.getAllReminders();
        assertEquals(1, all.size());
        Reminder eve = all.get(0);
        Calendar now = Calendar.getInstance();
        // Expected seed date: the lunar year of today, then lunar 12/30 of that year converted
        // back to a solar {year, month, day}.
        int lunarYear = LunarCalendar.solarToLunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))[0];
        int[] d = LunarCalendar.lunarToSolar(lunarYear, 12, 30, false);
        String date = String.format("%d-%02d-%02d", d[0], d[1], d[2]);
        assertEquals(date + " 00:00:00", eve.getmDateTime());
        // The fields are joined with "|" so a mismatch shows every field at once.
        assertEquals("除夕倒计时|6|新年|0000|1|12|30|0|no|true|#FFFFFF", String.join("|", eve.getTitle(), eve.getmThingsType(), eve.getmRemark(),
                eve.getmDayType(), eve.getmIsLunar(), eve.getmLunarMonth(), eve.getmLunarDay(), eve.getRepeatNo(), eve.getRepeatType(), eve.getActive(), eve.getmTextColor()));
        assertEquals(new ChineseCalendar(new SimpleDateFormat("yyyy-MM-dd").parse(date)).toRemindAutoString() + "子时", eve.getmLunarStr());
        assertEquals(app.getFilesDir() + "/main_background.jpg", eve.getmBackImage());
        // The seed's background image is a file written under filesDir, and it must not be empty.
        assertTrue(new File(eve.getmBackImage()).length() > 0);
        assertTrue(SPUtil.getInstance().getBoolean("is_first_in"));

        // Started services are popped in order: the alarm service first, then the tick service,
        // which carries the first reminder's title and remark.
        Intent alarm = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
        assertEquals("ACTION_START_ALARM_SERVICE", alarm.getAction());
        Intent tick = shadowOf(app).getNextStartedService();
        assertEquals(CountDownService.class.getName(), tick.getComponent().getClassName());
        assertEquals("ACTION_START_REMIND_SERVICE", tick.getAction());
        assertEquals("除夕倒计时", tick.getStringExtra("title"));
        assertEquals("新年", tick.getStringExtra("desc"));

        // One card; the header copies card 0.
        View root = a.getWindow().getDecorView();
        assertEquals(1, cards(a));
        assertEquals("除夕倒计时还有", text(card(a, 0), R.id.tv_title));
        assertEquals(eve.getmLunarStr(), text(root, R.id.tv_datetime));
        // The tick service's callback: each tick takes one second off the shown countdown.
        RemindApplication.mCountDownCallbacks.onCountDown();
        idle();
        long first = seconds(text(root, R.id.tv_count_down_time));
        // One tick shows one second less than the time left to the eve; the tolerance of one
        // second covers clock movement between the tick and secondsTo.
        assertTrue(Math.abs(secondsTo(eve.getmDateTime()) - 1 - first) <= 1);
        RemindApplication.mCountDownCallbacks.onCountDown();
        idle();
        // The first reading is from the header and this one from card 0, so the header and the
        // card show the same value, exactly one second lower.
        assertEquals(first - 1, seconds(text(card(a, 0), R.id.tv_count_down_time)));

        // Deleting the last reminder blanks the header; set background is then refused.
        card(a, 0).performLongClick();
        click(popup(), R.id.tv_delede);
        assertEquals(0, db.getAllReminders().size());
        assertEquals("", text(root, R.id.tv_title));
        assertEquals("", text(root, R.id.tv_count_down_time));
        // With no reminder left, set background shows a toast and starts no activity.
        click(root, R.id.tv_setbackground);
        assertEquals("当前无规划时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        click(root, R.id.title_left_text);
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Back does not finish the screen; it shows ExitDialog and the activity stays alive.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void typeSheetOpensTheEditorOfEachKindAndNewestComesFirstOnReturn() {
        add("旧", "0", at(86400_000L));
        add("旧二", "0", at(86400_000L));
        HomeActivity a = start(false);
        View root = a.getWindow().getDecorView();
        // Sheet positions and the editor each opens: 0 and 5 open ReminderEditActivity, 1 opens
        // MemoriesActivity and 2 opens BirthdayEditActivity. Even i opens the sheet from iv_add
        // and odd i from title_right_text, so both entry points are covered.
        int[] positions = {0, 1, 2, 5};
        Class<?>[] editors = {ReminderEditActivity.class, MemoriesActivity.class, BirthdayEditActivity.class, ReminderEditActivity.class};
        Intent editor = null;
        for (int i = 0; i < positions.length; i++) {
            click(root, i % 2 == 0 ? R.id.iv_add : R.id.title_right_text);
            sheetRow(positions[i]).performClick();
            editor = nextStarted(a, editors[i], 0x6f);
            // The editor learns the kind only from things_type, which is the sheet position as a
            // string.
            assertEquals(String.valueOf(positions[i]), editor.getStringExtra("things_type"));
        }
        // The editor stores a reminder and returns: the list is rebuilt with the new one first,
        // the others keep their order.
        add("新", "5", at(2 * 86400_000L));
        shadowOf(a).receiveResult(editor, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("新", "旧", "旧二"), titles(db));
        assertEquals("新还有", text(card(a, 0), R.id.tv_title));
        assertEquals("新还有", text(root, R.id.tv_title));
    }

    @Test
    public void customKindAsksForATitleOfOneToThreeCharacters() {
        HomeActivity a = start(false);
        // The cases: empty asks for a title; "abcd" is too long; "  ab" is four characters with
        // its spaces and is refused; " ab" is three and passes. The editor then gets "ab", so the
        // length is checked before trimming and the title is trimmed only once accepted.
        String[] typed = {"", "abcd", "  ab", " ab"};
        String[] toasts = {"请输入自定义的标题", "请输入不超过三个字符", "请输入不超过三个字符", null};
        for (int i = 0; i < typed.length; i++) {
            // Reset so that a case with no toast reads null rather than the previous case's toast.
            ShadowToast.reset();
            click(a.getWindow().getDecorView(), R.id.iv_add);
            sheetRow(9).performClick();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请输入自定义标题", shadowOf(dialog).getTitle().toString());
            ((EditText) shadowOf(dialog).getView()).setText(typed[i]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Refused input starts nothing; only the accepted last case launches the editor, which
            // is read after the loop.
            if (toasts[i] != null) assertNull(shadowOf(a).getNextStartedActivity());
        }
        Intent editor = nextStarted(a, ReminderEditActivity.class, 0x6f);
        assertEquals("9", editor.getStringExtra("things_type"));
        assertEquals("ab", editor.getStringExtra("ownTitle"));
    }

    @Test
    public void filterByKindActsOnTheShownReminders() {
        add("工作一", "0", at(86400_000L));
        int birthday = add("生日", "2", at(2 * 86400_000L));
        add("工作二", "0", at(3 * 86400_000L));
        HomeActivity a = start(false);
        View root = a.getWindow().getDecorView();
        click(root, R.id.title_content_text);
        // Filtering to birthdays (type "2") leaves one card and puts the kind's name in the title
        // bar.
        click(popup(), R.id.tv_type_birth);
        assertEquals("生日", text(root, R.id.title_content_text));
        assertEquals(1, cards(a));
        assertEquals("生日还有", text(card(a, 0), R.id.tv_title));

        // Tap: the full screen gets the shown reminder with the extras it reads.
        card(a, 0).performClick();
        Intent full = nextStarted(a, FullScreenEditActivity.class, 0x6f);
        // The id is that of the shown reminder, not that of position 0 in the whole database,
        // which is the first work reminder.
        assertEquals(String.valueOf(birthday), full.getStringExtra("reminder_id"));
        assertEquals("2", full.getStringExtra("jump_flag"));
        assertEquals("生日还有", full.getStringExtra("title"));
        assertEquals(text(card(a, 0), R.id.tv_datetime), full.getStringExtra("date_time"));
        // The birthday is two days ahead, and the check only bounds cout_time from below.
        assertTrue(full.getLongExtra("cout_time", 0) > 86000);
        assertEquals("3", full.getStringExtra("text_size"));
        assertEquals("#000000", full.getStringExtra("text_color"));

        // Set background: the shown list and its position-to-id map.
        click(root, R.id.tv_setbackground);
        Intent background = shadowOf(a).getNextStartedActivity();
        assertEquals(BackgroundActivityNew.class.getName(), background.getComponent().getClassName());
        // Set background receives only the filtered list, with its position-to-id map sending 0 to
        // the birthday's id.
        assertEquals("生日", ((List<ReminderItem>) background.getSerializableExtra("list")).get(0).getmTitle());
        assertEquals(Integer.valueOf(birthday), ((SerializableMap) background.getSerializableExtra("IDmap")).getMap().get(0));

        // Long-press delete removes the shown reminder, not the one at the same index of all.
        card(a, 0).performLongClick();
        click(popup(), R.id.tv_delede);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Both work reminders remain, proving the delete used the filtered list's id.
        assertEquals(Arrays.asList("工作一", "工作二"), titles(db));
        assertEquals(0, cards(a));

        click(root, R.id.title_content_text);
        // Choosing all again restores the two remaining cards and the title text.
        click(popup(), R.id.tv_type_all);
        assertEquals("全部", text(root, R.id.title_content_text));
        assertEquals(2, cards(a));
    }

    @Test
    public void aChosenKindStaysAfterAReturnOnBothMainScreens() {
        add("工作", "0", at(86400_000L));
        add("生日", "2", at(2 * 86400_000L));
        add("学习", "4", at(3 * 86400_000L));
        HomeActivity a = start(false);
        View root = a.getWindow().getDecorView();
        click(root, R.id.title_content_text);
        click(popup(), R.id.tv_type_birth);
        card(a, 0).performClick();
        // A RESULT_OK return rebuilds the list, but the chosen kind is reapplied rather than
        // reset.
        shadowOf(a).receiveResult(nextStarted(a, FullScreenEditActivity.class, 0x6f), Activity.RESULT_OK, null);
        idle();
        assertEquals("生日", text(root, R.id.title_content_text));
        assertEquals(1, cards(a));
        assertEquals("生日还有", text(card(a, 0), R.id.tv_title));
        // Sort mode still orders every reminder; leaving it shows the kind again.
        click(root, R.id.tv_sort);
        // The drag list holds all three reminders regardless of the kind; confirming returns to
        // the one-card filtered list.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.recycler_view_drag)).getAdapter().getItemCount());
        click(root, R.id.iv_drag_confirm);
        assertEquals(1, cards(a));
        assertEquals("生日还有", text(card(a, 0), R.id.tv_title));

        // The older main screen, back from a screen it opened with request 111.
        MainActivity m = MainActivityTest.start();
        View mRoot = m.getWindow().getDecorView();
        click(mRoot, R.id.title_content_text);
        click(popup(), R.id.tv_type_birth);
        card(m, 0).performClick();
        shadowOf(m).receiveResult(nextStarted(m, FullScreenEditActivity.class, 111), Activity.RESULT_OK, null);
        idle();
        assertEquals("生日", text(mRoot, R.id.title_content_text));
        assertEquals(1, cards(m));
        assertEquals("生日还有", text(card(m, 0), R.id.tv_title));
    }

    @Test
    public void aKindWithNoRemindersBlanksTheHeader() {
        add("工作", "0", at(86400_000L));
        HomeActivity a = start(false);
        View root = a.getWindow().getDecorView();
        assertEquals("工作还有", text(root, R.id.tv_title));
        click(root, R.id.title_content_text);
        // tv_type_play matches none of the stored reminders, so the list is empty and every header
        // field is cleared.
        click(popup(), R.id.tv_type_play);
        assertEquals(0, cards(a));
        assertEquals("", text(root, R.id.tv_title));
        assertEquals("", text(root, R.id.tv_count_down_time));
        assertEquals("", text(root, R.id.tv_datetime));
    }

    @Test
    public void sortModeDragsInTheListAndDatabaseThenLeaves() throws Exception {
        add("甲", "0", at(86400_000L));
        add("乙", "0", at(2 * 86400_000L));
        add("丙", "0", at(3 * 86400_000L));
        HomeActivity a = start(false);
        View root = a.getWindow().getDecorView();
        // Drains the services started at launch so that the next one popped is the one caused by
        // entering sort mode.
        while (shadowOf(app).getNextStartedService() != null) { }
        click(root, R.id.tv_sort);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_sort).getVisibility());
        assertEquals("上下拖动条目进行排序", ShadowToast.getTextOfLatestToast());
        // Entering sort mode stops the tick service.
        assertEquals("STOP_COUNT_REMIND_SERVICE", shadowOf(app).getNextStartedService().getAction());

        // Dragging row 0 onto row 1 swaps the two in the database, and the main list follows the
        // new order.
        drag(root.findViewById(R.id.recycler_view_drag), 0, 1);
        assertEquals(Arrays.asList("乙", "甲", "丙"), titles(db));
        assertEquals("乙还有", text(card(a, 0), R.id.tv_title));
        // The moved row deletes its own reminder.
        View moved = row(root, R.id.recycler_view_drag, 1);
        assertEquals("甲还有", text(moved, R.id.tv_title));
        moved.findViewById(R.id.img_delete).performClick();
        idle();
        assertEquals(Arrays.asList("乙", "丙"), titles(db));

        click(root, R.id.iv_drag_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.fl_sort).getVisibility());
        // Leaving sort mode restarts the tick service with the new first reminder's title.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals("RESTART_COUNT_REMIND_SERVICE", restart.getAction());
        assertEquals("乙", restart.getStringExtra("title"));
    }

    /** Drags a row by its handle over another, as a finger does. */
    static void drag(RecyclerView rv, int from, int to) {
        View handle = rv.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.iv_drug_image);
        int[] loc = new int[2];
        handle.getLocationInWindow(loc);
        int[] rvLoc = new int[2];
        rv.getLocationInWindow(rvLoc);
        // Centre of the handle in the RecyclerView's coordinates, since events dispatched to rv
        // are read relative to it.
        float x = loc[0] - rvLoc[0] + handle.getWidth() / 2f, y = loc[1] - rvLoc[1] + handle.getHeight() / 2f;
        // Past the target's middle, where ItemTouchHelper swaps.
        float dy = 1.5f * (rv.findViewHolderForAdapterPosition(to).itemView.getTop() - rv.findViewHolderForAdapterPosition(from).itemView.getTop());
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // No idling while the finger is down: the auto-scroll near an edge re-posts itself each frame.
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart with rising event times, the last reaching y + dy.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Lifting at 300 ms drops the row; the idle then runs the drop handling that writes the
        // new order.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    @Test
    public void dayTypeFormatsAndBirthdayAnniversaryWindows() {
        // Day type "x" in place of "0000", which none of the formats handle.
        db.addReminder(new Reminder("怪", at(86400_000L), "0", "", "x", "0", "", "1", "1", "", "0", "no", "true", "#FFFFFF", ""));
        HomeActivity a = start(false);
        TimeCountBean bean = new TimeCountBean("", 0, "0000", "0", "1", "1", "", "");
        // 90061 s is 1 day, 1 hour, 1 minute and 1 second; getInterval1 to getInterval4 drop
        // seconds, then minutes, then hours.
        assertEquals("1天1小时1分1秒", a.getInterval1(90061, "0", bean, 0));
        assertEquals("1天1小时1分", a.getInterval2(90061, "0", bean, 0));
        assertEquals("1天1小时", a.getInterval3(90061, "0", bean, 0));
        assertEquals("1天", a.getInterval4(90061, "0", bean, 0));
        // For type "7" a negative interval still shows its size as a countdown.
        assertEquals("1天1小时1分1秒", a.getInterval1(-90061, "7", bean, 0));
        // A birthday (type "2") less than a day past shows a greeting, and an anniversary (type
        // "1") 19 s past shows its message instead of a count.
        assertEquals("生日快乐！", a.getInterval2(-86399, "2", bean, 0));
        assertEquals("纪念日到了！", a.getInterval1(-19, "1", bean, 0));
        assertEquals("周日", HomeActivity.getWeek("2024-03-10 08:00:00"));

        // A day type the formats do not know shows "null" on the next tick.
        RemindApplication.mCountDownCallbacks.onCountDown();
        idle();
        assertEquals("null", text(card(a, 0), R.id.tv_count_down_time));
    }

    @Test
    public void pastBirthdayAndAnniversaryRollForwardAndAreStoredOnce() throws Exception {
        String work = at(86400_000L);
        add("工作", "0", work);
        // A birthday more than a day past moves to its lunar date (1/1) in the next lunar year.
        add("生日", "2", at(-3 * 86400_000L));
        // An anniversary two seconds ahead passes while the filtered list is shown.
        String anniversary = at(2000);
        add("纪念", "1", anniversary);
        HomeActivity a = start(false);
        Calendar now = Calendar.getInstance();
        int lunarYear = LunarCalendar.solarToLunar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))[0];
        int[] d = LunarCalendar.lunarToSolar(lunarYear + 1, 1, 1, false);
        // Index 1 is the birthday in database order; it was three days past, so it moves to lunar
        // 1/1 of the next lunar year at midnight.
        assertEquals(String.format("%d-%02d-%02d 00:00:00", d[0], d[1], d[2]), db.getAllReminders().get(1).getmDateTime());

        View root = a.getWindow().getDecorView();
        click(root, R.id.title_content_text);
        click(popup(), R.id.tv_type_jnr);
        // Nineteen ticks take the two-second lead well below zero, so the card shows the passed
        // title and message while the date is still unchanged.
        for (int i = 0; i < 19; i++) RemindApplication.mCountDownCallbacks.onCountDown();
        idle();
        assertEquals("纪念已过", text(card(a, 0), R.id.tv_title));
        assertEquals("纪念日到了！", text(card(a, 0), R.id.tv_count_down_time));
        // Five more ticks roll the anniversary one year ahead in its own row, leave the work
        // reminder untouched, and the card shows a countdown again.
        for (int i = 0; i < 5; i++) RemindApplication.mCountDownCallbacks.onCountDown();
        idle();
        Calendar next = Calendar.getInstance();
        next.setTime(FORMAT.parse(anniversary));
        next.add(Calendar.YEAR, 1);
        List<Reminder> all = db.getAllReminders();
        assertEquals(FORMAT.format(next.getTime()), all.get(2).getmDateTime());
        assertEquals(work, all.get(0).getmDateTime());
        long shown = seconds(text(card(a, 0), R.id.tv_count_down_time));
        // The shown count is about three seconds under the real time left, with two seconds of
        // slack either way.
        assertTrue(shown + " vs " + secondsTo(all.get(2).getmDateTime()), Math.abs(secondsTo(all.get(2).getmDateTime()) - 3 - shown) <= 2);
    }

    @Test
    public void aPastLunarBirthdayOrAnniversaryGoesToThisLunarYearsDateWhileStillAhead() {
        Calendar soon = Calendar.getInstance();
        // As used here, lunarDateAhead moves soon to a solar date ahead of now and returns its
        // lunar date, with month at [1] and day at [2].
        int[] l = CalendarRulesTest.lunarDateAhead(soon);
        String past = at(-400 * 86400_000L);
        for (String type : new String[]{"2", "1"}) {
            // Birthday and anniversary, each titled by its type, marked lunar and dated 400 days
            // back.
            db.addReminder(new Reminder(type, past, type, "", "0000", "1", "", String.valueOf(l[1]), String.valueOf(l[2]), "", "0", "no", "true", "#FFFFFF", ""));
        }
        start(false);
        String expected = new SimpleDateFormat("yyyy-MM-dd").format(soon.getTime()) + " 00:00:00";
        // Both move to the solar date of this lunar year's month and day at midnight, not to next
        // year's.
        for (Reminder r : db.getAllReminders()) assertEquals(r.getTitle(), expected, r.getmDateTime());
    }

    @Test
    public void aDestroyedHomeScreenNoLongerTicks() {
        add("工作", "0", at(86400_000L));
        SPUtil.getInstance().putBoolean("is_first_in", true);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // mDateList holds the beans the screen counts down; one is kept so it can be checked after
        // destroy.
        TimeCountBean bean = c.get().mDateList.get(0);
        c.pause().stop().destroy();
        long left = bean.getTime();
        // After destroy, a tick must leave the bean's time unchanged.
        RemindApplication.mCountDownCallbacks.onCountDown();
        assertEquals(left, bean.getTime());
    }

    @Test
    public void anAnniversaryThatPassesBeforeAFilterRollsItsOwnRow() throws Exception {
        SPUtil.getInstance().putBoolean("is_first_in", true);
        // Started with an empty database; the reminders added next are only loaded by the resume
        // below.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        // The anniversary is five seconds ahead, so it passes during the sleep below.
        String anniversary = at(5000), work = at(86400_000L);
        add("纪念", "1", anniversary);
        add("工作", "0", work);
        add("工作二", "0", work);
        // A return rebuilds the list (newest on top) while the anniversary is still ahead.
        c.pause().resume();
        idle();
        // Skips rather than fails when the anniversary has already rolled over during the reload,
        // which a slow run can cause.
        Assume.assumeTrue(anniversary.equals(db.getAllReminders().get(1).getmDateTime()));
        // A real sleep until a second past the anniversary, since the rollover depends on the wall
        // clock, not on ticks.
        Thread.sleep(Math.max(0, FORMAT.parse(anniversary).getTime() + 1000 - System.currentTimeMillis()));
        click(c.get().getWindow().getDecorView(), R.id.title_content_text);
        click(popup(), R.id.tv_type_jnr);
        Calendar next = Calendar.getInstance();
        next.setTime(FORMAT.parse(anniversary));
        next.add(Calendar.YEAR, 1);
        List<String> dates = new ArrayList<>();
        for (Reminder r : db.getAllReminders()) dates.add(r.getmDateTime());
        // Filtering rolls the anniversary one year in its own row; the two work reminders around
        // it keep their dates.
        assertEquals(Arrays.asList(work, FORMAT.format(next.getTime()), work), dates);
    }
}
