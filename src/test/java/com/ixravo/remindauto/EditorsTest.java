/*
 * Robolectric tests of the three reminder editors: ReminderEditActivity, BirthdayEditActivity and
 * MemoriesActivity. Each test starts an editor with the extras its callers pass, works its rows
 * through clicks, popups and picker dialogs, taps confirm and reads the stored Reminder back. The
 * static helpers are shared with FullScreenTest. They idle the main looper after each click, so
 * dialogs, toasts and popups exist before they are read.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.acitivity.*;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The three reminder editors: create, the checks they rest on, edit, and the lunar edit path. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Minute-precision pattern of the date row. It is used both to predict the shown text and to
     * parse it back into a time.
     */
    static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    // --- helpers shared with FullScreenTest ---
    static void vip(boolean on) {
        // Expiry 30 days ahead (86400000 ms × 30). An empty userbean makes the user not VIP.
        String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L * 30));
        SPUtil.getInstance().putString("userbean", on ? "{\"msg\":\"OK\",\"data\":{\"id\":1,\"is_vip\":1,\"vip_type\":1,\"vip_expire_time\":\"" + expire + "\"}}" : "");
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void click(View v) { v.performClick(); idle(); }

    static void click(Activity a, int id) { click(a.findViewById(id)); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    /**
     * Pipe-joined snapshot of the stored columns, so one assertEquals covers them all. String.join
     * writes a null column as the text null, which the edit test expects.
     */
    static String fields(Reminder r) {
        return String.join("|", r.getTitle(), r.getmRemark(), r.getmThingsType(), r.getmDayType(), r.getmIsLunar(), r.getmLunarMonth(),
                r.getmLunarDay(), r.getRepeat(), r.getRepeatType(), r.getActive(), r.getmTextColor());
    }

    /**
     * Extras come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException on the
     * last name.
     */
    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /**
     * The fixed title, remark, colour and background written here are the values the edit tests
     * expect to survive an edit.
     */
    static int seed(String type, String dateTime, String isLunar, String lunarMonth, String lunarDay, String repeatType) {
        return new ReminderDatabase(RuntimeEnvironment.getApplication()).addReminder(new Reminder("旧标题", dateTime, type, "备注", "0000",
                isLunar, "农历文字", lunarMonth, lunarDay, "h", "0", repeatType, "true", "#FF2A2A", "/bg.jpg"));
    }

    static Reminder row(int id) { return new ReminderDatabase(RuntimeEnvironment.getApplication()).getReminder(id); }

    /**
     * Takes the row count as the id of the newest row, which holds only while ids start at one and
     * no row has been deleted.
     */
    static Reminder last() { return row(new ReminderDatabase(RuntimeEnvironment.getApplication()).getRemindersCount()); }

    /**
     * Clicks the image of swatch i in the colour list; the tests use index 4, which gives #FF2A2A.
     */
    static void swatch(Activity a, int i) { click(((RecyclerView) a.findViewById(R.id.rv_color)).getChildAt(i).findViewById(R.id.iv_photo)); }

    /** Taps an option of the popup the last row opened. */
    static void popup(Activity a, int anchor, int option) {
        click(a, anchor);
        // The popup is read from the latest PopupWindow, so the anchor click must open one before
        // the option is searched for.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option));
    }

    /** Sets the tagged NumberPickers of the latest dialog (tag, value pairs) and confirms it. */
    static Dialog pick(Object... tagValues) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Pickers are found by tag, so pairs can be given in any order and untouched pickers keep
        // their preset. button1 is the dialog's positive button.
        for (int i = 0; i < tagValues.length; i += 2) ((NumberPicker) d.getWindow().getDecorView().findViewWithTag(tagValues[i])).setValue((Integer) tagValues[i + 1]);
        click(d.findViewById(android.R.id.button1));
        return d;
    }

    /** Picks now + minutes in CustomDatePicker; returns the time it can give (its range ends 2029-10-01 08:00). */
    static String pickSolar(Activity a, int minutes) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        click(a, R.id.tv_datetime);
        pick("year", c.get(Calendar.YEAR), "month", c.get(Calendar.MONTH) + 1, "day", c.get(Calendar.DAY_OF_MONTH),
                "hour", c.get(Calendar.HOUR_OF_DAY), "minute", c.get(Calendar.MINUTE));
        // The expected text is capped at the picker's last selectable minute, because a pick past
        // its range shows that minute instead.
        return MINUTE.format(new Date(Math.min(c.getTimeInMillis(), MINUTE.parse("2029-10-01 08:00").getTime())));
    }

    static int lunarYearNow() {
        Calendar c = Calendar.getInstance();
        return LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))[0];
    }

    /** The ringtone row opens RingtongSettingsActivity for 119; its pick (or a back-out) comes back to the editor. */
    static void ringtone(Activity editor, boolean pickFirst) {
        click(editor, R.id.ll_ring_tong);
        // Only the target class is checked, not the request code.
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RingtongSettingsActivity.class.getName(), next.getComponent().getClassName());
        RingtongSettingsActivity ring = Robolectric.buildActivity(RingtongSettingsActivity.class, next).setup().get();
        ListView list = ring.findViewById(R.id.lv_ringtong);
        // pickFirst taps the first ringtone, and back leaves without a pick. receiveResult then
        // replays into the editor whatever result code and intent the ringtone screen set.
        if (pickFirst) list.performItemClick(list.getChildAt(0), 0, 0);
        else ring.onBackPressed();
        assertTrue(ring.isFinishing());
        shadowOf(editor).receiveResult(next, shadowOf(ring).getResultCode(), shadowOf(ring).getResultIntent());
    }

    // --- ReminderEditActivity ---

    @Test
    public void newReminderIsSavedWithEveryChoice() throws Exception {
        vip(true);
        ReminderEditActivity a = start(ReminderEditActivity.class, "things_type", "5");
        assertEquals("记爱情", text(a, R.id.tv_activity_title));
        // Three days ahead (3 × 24 × 60 minutes), so the one-day lead below is normally accepted.
        assertEquals(pickSolar(a, 3 * 24 * 60), text(a, R.id.tv_datetime));
        popup(a, R.id.ll_type, R.id.tv_dh);
        assertEquals("天时", text(a, R.id.tv_dhms));
        popup(a, R.id.tv_remind_type, R.id.tv_before_1day);
        // The code's rule: accepted only while target − 1 day is still ahead.
        boolean ahead = MINUTE.parse(text(a, R.id.tv_datetime)).getTime() - 86400000L > System.currentTimeMillis();
        assertEquals(ahead ? "提前1天" : "准时", text(a, R.id.tv_remind_type));
        popup(a, R.id.tv_repeat, R.id.tv_every_7day);
        assertEquals("每七天", text(a, R.id.tv_repeat));
        click(a, R.id.sw_remind);
        click(a, R.id.rel_setbackground);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_setbackground).getVisibility());
        swatch(a, 4);
        assertEquals(0xFFFF2A2A, ((ColorDrawable) a.findViewById(R.id.iv_backimage).getBackground()).getColor());
        ringtone(a, true);
        assertEquals(RingtongSettingsActivity.DEFAULT_RING, text(a, R.id.tv_ringtong));
        type(a, R.id.edit_title, "纪念日");
        type(a, R.id.edit_remark, "一起");
        click(a, R.id.img_confirm);
        assertEquals("已保存", toast());
        assertTrue(a.isFinishing());
        Reminder r = last();
        // The expected columns follow the choices above. A one-day lead is stored as 1440 minutes
        // and a refused one as 0; 00 is the day-and-hour display and 7d the every-seven-days
        // repeat.
        assertEquals("纪念日|一起|5|00|0|||7d|" + (ahead ? "1440" : "0") + "|true|#FF2A2A", fields(r));
        assertEquals(text(a, R.id.tv_datetime) + ":00", r.getmDateTime());
        // The picked colour is saved as an image file whose path is stored in the row.
        assertTrue(new java.io.File(r.getmBackImage()).isFile());
    }

    @Test
    public void checksRefuseMissingDateEmptyTitlePastLeadTimeAndColourWithoutVip() throws Exception {
        // vip is not set, so userbean is empty. Tapping a swatch sends the user to BuyVipActivity
        // and leaves the background unchanged.
        ReminderEditActivity a = start(ReminderEditActivity.class, "things_type", "0");
        click(a, R.id.rel_setbackground);
        Object background = a.findViewById(R.id.iv_backimage).getBackground();
        swatch(a, 4);
        assertEquals(BuyVipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertSame(background, a.findViewById(R.id.iv_backimage).getBackground());
        // The checks run in a fixed order: the missing date first, then the lead and repeat rows,
        // which refuse while no date is set.
        click(a, R.id.img_confirm);
        assertEquals("请选择目标时间", toast());
        popup(a, R.id.tv_remind_type, R.id.tv_before_15min);
        assertEquals("请先选择目标时间", toast());
        popup(a, R.id.tv_repeat, R.id.tv_every_day);
        assertEquals("请先选择目标时间", toast());
        String lead = text(a, R.id.tv_remind_type), repeat = text(a, R.id.tv_repeat);
        // Ten minutes ahead, a 15-minute lead would start at now − 5 min, so it is refused and the
        // earlier texts stay.
        pickSolar(a, 10);
        popup(a, R.id.tv_remind_type, R.id.tv_before_15min);
        assertEquals("提前时间不合法", toast());
        assertEquals(lead, text(a, R.id.tv_remind_type));
        assertEquals(repeat, text(a, R.id.tv_repeat));
        // The empty title is the last check left. Nothing is saved and the editor stays open.
        click(a, R.id.img_confirm);
        assertEquals("请输入标题", toast());
        assertFalse(a.isFinishing());
        assertEquals(0, new ReminderDatabase(a).getRemindersCount());
    }

    @Test
    public void lunarPickShowsLunarTextAndHour() throws Exception {
        ReminderEditActivity a = start(ReminderEditActivity.class, "things_type", "6");
        // This toggle switches the date row to the lunar picker, whose pick is shown as lunar text
        // plus an hour name.
        click(a, R.id.img_time_type);
        click(a, R.id.tv_datetime);
        pick("year", 2030, "month", 1, "day", 5, "hour", 20);
        // The expected text is derived the same way the editor derives it: lunar to solar, the
        // solar day back to lunar text, then the hour name for 20:00.
        int[] solar = LunarCalendar.lunarToSolar(2030, 1, 5, false);
        String day = String.format("%04d-%02d-%02d", solar[0], solar[1], solar[2]);
        String shown = new ChineseCalendar(new SimpleDateFormat("yyyy-MM-dd").parse(day)).toRemindAutoString() + "戌时";
        assertEquals(shown, text(a, R.id.tv_datetime));
        type(a, R.id.edit_title, "清明");
        click(a, R.id.img_confirm);
        assertEquals(day + " 20:00:00|1|" + shown, last().getmDateTime() + "|" + last().getmIsLunar() + "|" + last().getmLunarStr());
    }

    @Test
    public void aLeadTimeIsCheckedAgainstTheDateJustPickedInTheDialog() throws Exception {
        ReminderEditActivity a = start(ReminderEditActivity.class, "things_type", "6");
        click(a, R.id.img_time_type);
        click(a, R.id.tv_datetime);
        // With no pairs, the dialog's preset (lunar today at the current hour) is confirmed, and a
        // time that has already begun leaves no room for a lead.
        pick(); // lunar today at this hour: already begun
        popup(a, R.id.tv_remind_type, R.id.tv_before_15min);
        assertEquals("提前时间不合法", toast());
        click(a, R.id.tv_datetime);
        // The next lunar year leaves the one-day lead room to fit.
        pick("year", lunarYearNow() + 1, "month", 1, "day", 5, "hour", 20);
        popup(a, R.id.tv_remind_type, R.id.tv_before_1day);
        assertEquals("提前1天", text(a, R.id.tv_remind_type));
        // A new birthday counts to its day in this lunar year: 腊月廿九 (13th in a leap year's list) is ahead save in its last days.
        BirthdayEditActivity b = start(BirthdayEditActivity.class, "things_type", "2");
        click(b, R.id.tv_datetime);
        // Month 13 is the lunar twelfth month in a leap year, because the leap month adds an entry
        // earlier in the list. The year picked does not matter, since a birthday counts in this
        // lunar year.
        pick("year", 2005, "month", LunarCalendar.leapMonth(lunarYearNow()) == 0 ? 12 : 13, "day", 29, "hour", 23);
        popup(b, R.id.tv_remind_type, R.id.tv_before_1day);
        int[] day = LunarCalendar.lunarToSolar(lunarYearNow(), 12, 29, false);
        // Worked rule: the lead is kept only while 23:00 on this lunar year's day, minus 86400000
        // ms, is still after now.
        boolean ahead = MINUTE.parse(String.format("%04d-%02d-%02d 23:00", day[0], day[1], day[2])).getTime() - 86400000L > System.currentTimeMillis();
        assertEquals(ahead ? "提前1天" : "准时", text(b, R.id.tv_remind_type));
        // An anniversary takes today at 23:00 at the latest.
        MemoriesActivity m = start(MemoriesActivity.class, "things_type", "1");
        click(m, R.id.img_time_type);
        click(m, R.id.tv_datetime);
        pick("hour", 23);
        popup(m, R.id.tv_remind_type, R.id.tv_before_15min);
        // 23:00 minus a 15-minute lead is 22:45 today; the lead is kept only if that time is still
        // ahead.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 22);
        at.set(Calendar.MINUTE, 45);
        assertEquals(at.getTimeInMillis() > System.currentTimeMillis() ? "提前15分钟" : "准时", text(m, R.id.tv_remind_type));
    }

    @Test
    public void editLoadsAndUpdatesKeepingTheCalendar() {
        // The stored ringtone name is what the ringtone row shows when an existing reminder is
        // edited.
        SPUtil.getInstance().putString("ring_tone", "晨光");
        // A repeat type of 4320 minutes is 3 × 1440, which the lead row shows as three days ahead.
        int id = seed("3", "2030-05-01 08:00:00", "1", null, null, "4320");
        ReminderEditActivity a = start(ReminderEditActivity.class, "reminder_id", String.valueOf(id), "things_type", "3");
        assertEquals("旧标题 提前三天 每小时 晨光", text(a, R.id.edit_title) + " " + text(a, R.id.tv_remind_type) + " "
                + text(a, R.id.tv_repeat) + " " + text(a, R.id.tv_ringtong));
        type(a, R.id.edit_title, "新标题");
        click(a, R.id.img_confirm);
        assertEquals("修改成功", toast());
        // The lunar month and day stay null as seeded, and the date is unchanged, so an edit of
        // the title rewrites no other column.
        assertEquals("新标题|备注|3|0000|1|null|null|h|4320|true|#FF2A2A", fields(row(id)));
        assertEquals("2030-05-01 08:00:00", row(id).getmDateTime());
    }

    // --- BirthdayEditActivity and MemoriesActivity ---

    @Test
    public void birthdayRefusesAFutureDateAndSavesTheLunarDay() {
        BirthdayEditActivity a = start(BirthdayEditActivity.class, "things_type", "2");
        click(a, R.id.tv_datetime);
        Dialog d = pick("year", lunarYearNow() + 1, "month", 1, "day", 15, "hour", 19);
        assertEquals("请设置今天之前的日期", toast());
        // A future date is refused and the dialog stays open, so the next pick works on the same
        // pickers.
        assertTrue(d.isShowing());
        // Only the year changes; month 1, day 15 and 19:00 are kept from the first pick.
        pick("year", lunarYearNow() - 20);
        assertFalse(d.isShowing());
        assertTrue(text(a, R.id.tv_datetime).endsWith("戌时"));
        type(a, R.id.edit_title, "妈妈生日");
        click(a, R.id.img_confirm);
        Reminder r = last();
        assertEquals("妈妈生日||2|0000|1|1|15|null|0|false|#FFFFFF", fields(r));
        assertTrue(r.getmDateTime().endsWith(" 19:00:00"));
    }

    @Test
    public void anniversaryRowsAnswerAndAFutureLunarDateIsRefused() {
        MemoriesActivity a = start(MemoriesActivity.class, "things_type", "1");
        click(a, R.id.ll_repeat_type);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ringtone(a, false);
        assertEquals("", text(a, R.id.tv_ringtong));
        click(a, R.id.img_time_type);
        click(a, R.id.tv_datetime);
        Dialog d = pick("year", lunarYearNow() + 1, "month", 1, "day", 2, "hour", 8);
        assertEquals("请设置今天之前的日期", toast());
        pick("year", lunarYearNow() - 3);
        assertFalse(d.isShowing());
        type(a, R.id.edit_title, "相识");
        click(a, R.id.img_confirm);
        assertEquals("相识||1|0000|1|1|2|null|0|false|#FFFFFF", fields(last()));
    }

    @Test
    public void aSolarTabPickIsShownAndHandsOnItsLunarMonthAndDay() {
        for (Activity a : new Activity[]{start(ReminderEditActivity.class, "things_type", "6"), start(MemoriesActivity.class, "things_type", "1"),
                start(BirthdayEditActivity.class, "things_type", "2")}) {
            if (!(a instanceof BirthdayEditActivity)) click(a, R.id.img_time_type);
            click(a, R.id.tv_datetime);
            // The solar tab is found by its tag on the dialog's decor view.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("solar"));
            pick("year", 1990, "month", 5, "day", 20, "hour", 8);
            assertEquals("1990-05-20 08:00", text(a, R.id.tv_datetime));
            type(a, R.id.edit_title, "生日");
            click(a, R.id.img_confirm);
        }
        // 1990-05-20 is lunar 四月廿六: the anniversary and the birthday count by it.
        assertEquals("4|26 4|26", row(2).getmLunarMonth() + "|" + row(2).getmLunarDay() + " " + last().getmLunarMonth() + "|" + last().getmLunarDay());
    }

    @Test
    public void lunarEditKeepsLunarTextMonthDayAndFlag() {
        int birthday = seed("2", "2000-09-12 19:00:00", "1", "8", "15", "0"), memory = seed("1", "2001-03-01 08:00:00", "0", "3", "1", "0"),
                reminder = seed("3", "2030-05-01 08:00:00", "1", null, null, "0"), lunarMemory = seed("1", "2001-03-24 08:00:00", "1", "2", "30", "0");
        BirthdayEditActivity b = start(BirthdayEditActivity.class, "reminder_id", String.valueOf(birthday));
        ringtone(b, false);
        MemoriesActivity m = start(MemoriesActivity.class, "reminder_id", String.valueOf(memory));
        // Backing out of the background screen (request 303) brings no data.
        for (Activity a : new Activity[]{b, m}) shadowOf(a).callOnActivityResult(303, Activity.RESULT_CANCELED, null);
        for (Activity a : new Activity[]{b, m, start(ReminderEditActivity.class, "reminder_id", String.valueOf(reminder), "things_type", "3"),
                start(MemoriesActivity.class, "reminder_id", String.valueOf(lunarMemory))}) {
            type(a, R.id.edit_title, "改名");
            click(a, R.id.img_confirm);
            assertEquals("修改成功", toast());
        }
        assertEquals("改名|备注|2|0000|1|8|15|h|0|true|#FF2A2A", fields(row(birthday)));
        assertEquals("改名|备注|1|0000|0|3|1|h|0|true|#FF2A2A", fields(row(memory)));
        // The lunar ones keep their text; the solar one takes the shown date, as before.
        assertEquals("农历文字 2001-03-01 08:00:00 农历文字", row(birthday).getmLunarStr() + " " + row(memory).getmLunarStr() + " " + row(reminder).getmLunarStr());
        assertEquals("1|2|30|农历文字", row(lunarMemory).getmIsLunar() + "|" + row(lunarMemory).getmLunarMonth() + "|" + row(lunarMemory).getmLunarDay() + "|" + row(lunarMemory).getmLunarStr());
        // Three days past the birthday the full screen reads the lunar month and day, and counts the days to the next one.
        FullScreenEditActivity f = FullScreenTest.full(birthday, -3 * 86400L - 5, "3");
        // getTimeInterval gives the seconds to the next birthday. Dividing by 86400 gives the
        // whole days, the number the countdown text must start with.
        long next = f.getTimeInterval("2000-09-12 19:00:00", "2", "8", "15");
        assertTrue(text(f, R.id.tv_remind_countdowntime).startsWith(next / 86400 + "天"));
    }
}
