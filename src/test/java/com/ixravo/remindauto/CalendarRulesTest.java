package com.ixravo.remindauto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.service.CountDownService;
import com.ixravo.remindauto.utils.ChineseCalendar;
import com.ixravo.remindauto.utils.LunarCalendar;
import com.ixravo.remindauto.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** The date rules the countdowns rest on: lunar ↔ solar, the lunar text, the next birthday / anniversary. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    @Test
    public void lunarConversionBothWaysWithLeapMonthsAndShortTwelfthMonth() {
        assertArrayEquals(new int[]{2023, 1, 1, 0}, LunarCalendar.solarToLunar(2023, 1, 22));
        assertArrayEquals(new int[]{2022, 12, 30, 0}, LunarCalendar.solarToLunar(2023, 1, 21));
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendar.solarToLunar(2023, 3, 22));
        assertEquals(2, LunarCalendar.leapMonth(2023));
        assertEquals(6, LunarCalendar.leapMonth(2025));
        assertEquals(0, LunarCalendar.leapMonth(2024));
        // The leap flag picks the leap month only when the month is that year's leap month.
        assertArrayEquals(new int[]{2025, 7, 25}, LunarCalendar.lunarToSolar(2025, 6, 1, true));
        assertArrayEquals(new int[]{2025, 6, 25}, LunarCalendar.lunarToSolar(2025, 6, 1, false));
        assertArrayEquals(new int[]{2025, 5, 31}, LunarCalendar.lunarToSolar(2025, 5, 5, true));
        assertArrayEquals(new int[]{2023, 1, 21}, LunarCalendar.lunarToSolar(2022, 12, 30, false));
        // 腊月 of lunar 2024 has 29 days: New Year's Eve "12/30" is its last day.
        assertArrayEquals(new int[]{2025, 1, 28}, LunarCalendar.lunarToSolar(2024, 12, 30, false));
    }

    @Test
    public void chineseCalendarText() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("腊月三十", new ChineseCalendar(day.parse("2023-01-21")).toRemindAutoString());
        assertEquals("腊月廿九", new ChineseCalendar(day.parse("2025-01-28")).toRemindAutoString());
        assertEquals("闰二月初一", new ChineseCalendar(day.parse("2023-03-22")).toRemindAutoString());
        assertEquals("冬月二十", new ChineseCalendar(day.parse("2024-12-20")).toRemindAutoString());
        assertEquals(new ChineseCalendar(new java.util.Date()).toRemindAutoString(), new ChineseCalendar(null).toRemindAutoString());
    }

    /** The tick service recomputes the selected reminder's seconds when the screen goes off. */
    private long secondsAtScreenOff(String dateTime, String type, String isLunar, String month, String day) {
        Application app = RuntimeEnvironment.getApplication();
        ReminderDatabase db = new ReminderDatabase(app);
        int id = db.addReminder(new Reminder("r", dateTime, type, "", "0", isLunar, "", month, day, "no", "0", "0", "true", "", ""));
        RemindApplication.setmSelectReminder(id, db, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        return RemindApplication.mCountTime;
    }

    private static long secondsTo(int[] solar) {
        Calendar target = Calendar.getInstance();
        target.clear();
        target.set(solar[0], solar[1] - 1, solar[2]);
        return (target.getTimeInMillis() - System.currentTimeMillis()) / 1000;
    }

    /**
     * Moves day on two days at a time until it lies in an ordinary lunar month, and gives its lunar date: a birthday or
     * anniversary on that lunar month and day comes next on day.
     */
    static int[] lunarDateAhead(Calendar day) {
        int[] l;
        do {
            day.add(Calendar.DAY_OF_MONTH, 2);
            l = LunarCalendar.solarToLunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        } while (l[3] == 1);
        return l;
    }

    private static String shifted(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return TimeUtils.dateToTimeComplete(c.getTimeInMillis());
    }

    @Test
    public void nextBirthdayAndAnniversary() {
        // A lunar birthday passed less than a day ago stays on its date; more than a day → its next lunar date, this
        // lunar year's while ahead (here two days on).
        assertEquals(-7200, secondsAtScreenOff(shifted(Calendar.HOUR_OF_DAY, -2), "2", "1", "8", "15"), 5);
        Calendar soon = Calendar.getInstance();
        int[] l = lunarDateAhead(soon);
        int[] next = {soon.get(Calendar.YEAR), soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DAY_OF_MONTH)};
        long birthday = secondsAtScreenOff(shifted(Calendar.DAY_OF_MONTH, -2), "2", "1", String.valueOf(l[1]), String.valueOf(l[2]));
        assertEquals(secondsTo(next), birthday, 5);
        // A lunar anniversary moves to its next lunar date the same way.
        long lunar = secondsAtScreenOff(shifted(Calendar.DAY_OF_MONTH, -1), "1", "1", String.valueOf(l[1]), String.valueOf(l[2]));
        assertEquals(secondsTo(next), lunar, 5);
        // A solar anniversary three years old moves on a year at a time to the one ahead.
        Calendar solar = Calendar.getInstance();
        solar.add(Calendar.HOUR_OF_DAY, 2);
        solar.add(Calendar.YEAR, -3);
        long ahead = secondsAtScreenOff(TimeUtils.dateToTimeComplete(solar.getTimeInMillis()), "1", "0", "", "");
        assertTrue(String.valueOf(ahead), ahead > 7200 - 5 && ahead <= 7200);
    }
}
