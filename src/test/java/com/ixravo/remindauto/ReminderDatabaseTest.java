/*
 * Exercises ReminderDatabase against the SQLite that Robolectric provides, through three separate
 * paths. One test round-trips two reminders through add, get, list, update, delete and count.
 * Another builds a version-1 file by hand, with gaps in its ids, before any ReminderDatabase opens
 * it, and checks the rows that come back. The third pins the default time zone to Shanghai and
 * checks that getTodayTodos picks reminders by the local calendar day.
 */
package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The reminder table: add, read, list, update, delete, and the version 1 → 2 upgrade. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addReadListUpdateDelete() {
        ReminderDatabase db = new ReminderDatabase(context);
        // The arguments run title, date-time, things type, remark, day type, is-lunar, lunar
        // string, lunar month, lunar day, repeat, repeat number, repeat type, active, text colour
        // and background image. describe reads back every one of them except the three lunar
        // fields.
        int first = db.addReminder(new Reminder("考试", "2030-06-07 09:00:00", "4", "数学", "0000", "0", "",
                "", "", "d", "0", "15", "true", "#FF0000", "/bg.jpg"));
        int second = db.addReminder(new Reminder("生日", "2030-03-01 00:00:00", "2", "", "0", "1", "正月初一",
                "1", "1", "no", "0", "0", "false", "", ""));
        // addReminder returns the new row id. The second id must be above the first, because the
        // delete step below keeps only the second row and looks for it by id.
        assertTrue(first > 0 && second > first);

        Reminder read = db.getReminder(first);
        assertEquals("考试 2030-06-07 09:00:00 4 数学 0000 0 d 0 15 true #FF0000 /bg.jpg", describe(read));
        List<Reminder> all = db.getAllReminders();
        assertEquals(2, all.size());
        // The list is expected in id order, so index 0 is the first reminder and index 1 the lunar
        // one.
        assertEquals(describe(read), describe(all.get(0)));
        assertEquals("1", all.get(1).getmLunarMonth());

        read.setTitle("期末考试");
        read.setRepeatNo("3");
        // updateReminder returns the number of rows changed, which is 1 for the id that read still
        // carries.
        assertEquals(1, db.updateReminder(read));
        assertEquals("期末考试", db.getReminder(first).getTitle());
        assertEquals("3", db.getReminder(first).getRepeatNo());

        // The whole Reminder is passed in, and its id (first) picks the row to remove.
        db.deleteReminder(read);
        all = db.getAllReminders();
        assertEquals(1, all.size());
        assertEquals(second, all.get(0).getID());
        assertEquals(1, db.getRemindersCount());
    }

    @Test
    public void upgradeFromVersionOneKeepsRemindersRenumbered() {
        // This is the same file name ReminderDatabase is expected to open, so it finds this
        // version-1 file and takes the upgrade path.
        File file = context.getDatabasePath("ReminderDatabase");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-1 schema has no text colour or background image columns. The ids 1, 3 and 7
        // leave gaps for the upgrade to close.
        old.execSQL("CREATE TABLE ReminderTable(id INTEGER PRIMARY KEY, title TEXT, datetime TEXT, things_type TEXT,"
                + " remark TEXT, day_type TEXT, is_lunar TEXT, lunar_str TEXT, lunar_month TEXT, lunar_day TEXT,"
                + " repeat BOOLEAN, repeat_no INTEGER, repeat_type TEXT, active BOOLEAN)");
        for (int id : new int[]{1, 3, 7}) {
            old.execSQL("INSERT INTO ReminderTable VALUES (?, ?, '2030-01-01 00:00:00', '0', '', '0', '0', '', '', '',"
                    + " 'no', 0, '0', 'true')", new Object[]{id, "r" + id});
        }
        // With the stored version at 1, opening the file at a newer version runs the upgrade.
        old.setVersion(1);
        old.close();

        List<Reminder> all = new ReminderDatabase(context).getAllReminders();
        assertEquals(3, all.size());
        // The rows are renumbered 1, 2, 3 in their old order, so r7 ends up with id 3. Its text
        // colour reads back empty because version 1 had no such column.
        for (int i = 0; i < 3; i++) assertEquals(i + 1, all.get(i).getID());
        assertEquals("r7", all.get(2).getTitle());
        assertEquals("", all.get(2).getmTextColor());
    }

    @Test
    public void todayTodosFollowTheLocalDay() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is swapped for the whole process, so the finally block puts the host's zone
        // back for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Shanghai's midnight is 16:00 UTC, so whatever the hour, UTC days put one of these two wrong.
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            // Tomorrow is worked out in the Shanghai zone just set. 23:59:59 today and 00:00:01
            // tomorrow sit two seconds apart, on either side of local midnight.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            ReminderDatabase db = new ReminderDatabase(context);
            db.addReminder(new Reminder("今晚", day.format(new java.util.Date()) + " 23:59:59", "0", "", "0", "0", "",
                    "", "", "no", "0", "0", "true", "", ""));
            db.addReminder(new Reminder("明早", day.format(tomorrow.getTime()) + " 00:00:01", "0", "", "0", "0", "",
                    "", "", "no", "0", "0", "true", "", ""));
            // Only the reminder dated on today's local date should come back.
            List<Reminder> todos = db.getTodayTodos(context);
            assertEquals(1, todos.size());
            assertEquals("今晚", todos.get(0).getTitle());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Joins the fields with single spaces so that one string comparison covers them all. The lunar
     * month is checked on its own, through getmLunarMonth.
     */
    private static String describe(Reminder r) {
        return String.join(" ", r.getTitle(), r.getmDateTime(), r.getmThingsType(), r.getmRemark(), r.getmDayType(),
                r.getmIsLunar(), r.getRepeat(), r.getRepeatNo(), r.getRepeatType(), r.getActive(), r.getmTextColor(),
                r.getmBackImage());
    }
}
