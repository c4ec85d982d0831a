package com.ixravo.remindauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.ixravo.remindauto.datepicker.CustomDatePicker;
import com.ixravo.remindauto.datepicker.DateFormatUtils;
import com.ixravo.remindauto.wiget.DateDayDialog;
import com.ixravo.remindauto.wiget.DateDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The editors' two date pickers: DateDayDialog (solar or lunar date and hour) and CustomDatePicker
 * (solar date and time in a range), used as the editors use them.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static View shown() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void pick(String tag, int value) {
        ((NumberPicker) shown().findViewWithTag(tag)).setValue(value);
    }

    private static long localTime(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
    }

    @Test
    public void dateDayDialogHandsBackTheSolarDateAndHourOfALunarOrSolarPick() {
        final AtomicReference<String> value = new AtomicReference<>();
        final AtomicReference<DateDetail> detail = new AtomicReference<>();
        final AtomicBoolean lunar = new AtomicBoolean();
        final AtomicBoolean accept = new AtomicBoolean(false);
        DateDayDialog.DateDialogValue callback = (dateValue, dateDetail, isLunar) -> {
            value.set(dateValue);
            detail.set(dateDetail);
            lunar.set(isLunar);
            return accept.get();
        };

        // As the editors open it: tv_datetime minus its last two characters, then lunar mode.
        DateDayDialog dialog = new DateDayDialog(activity, "2023-06-01 08:", callback)
                .builder().setPositiveButton("确定", null).setNegativeButton("取消", null);
        dialog.show();
        dialog.setLunar();
        Dialog window = ShadowDialog.getLatestDialog();
        assertEquals(2023, ((NumberPicker) shown().findViewWithTag("year")).getValue());

        // Lunar 2023 has 闰二月 (the third month in the picker): its first day is 2023-03-22.
        pick("month", 3);
        pick("day", 1);
        pick("hour", 9);
        shown().findViewById(android.R.id.button1).performClick();
        assertEquals("2023-03-22 09", value.get());
        assertTrue(lunar.get());
        assertEquals(2023, detail.get().getYear());
        assertEquals(2 + 12, detail.get().getMonth());
        assertEquals(1, detail.get().getDay());
        assertEquals(9, detail.get().getHour());
        // The callback refused it: the dialog stays open.
        assertTrue(window.isShowing());

        // The plain 二月 of the same year, accepted: the dialog closes.
        accept.set(true);
        pick("month", 2);
        shown().findViewById(android.R.id.button1).performClick();
        assertEquals("2023-02-20 09", value.get());
        assertEquals(2, detail.get().getMonth());
        assertFalse(window.isShowing());

        // A solar pick comes back as picked, its DateDetail in the lunar calendar (正月二十).
        new DateDayDialog(activity, "2024-02-28 10:", callback)
                .builder().setPositiveButton("确定", null).setNegativeButton("取消", null).show();
        pick("day", 29);
        pick("hour", 23);
        shown().findViewById(android.R.id.button1).performClick();
        assertEquals("2024-02-29 23", value.get());
        assertFalse(lunar.get());
        assertEquals(1, detail.get().getMonth());
        assertEquals(20, detail.get().getDay());
    }

    @Test
    public void customDatePickerHandsBackThePickedTimeWithinItsRange() throws Exception {
        final AtomicLong picked = new AtomicLong(-1);
        // As ReminderEditActivity sets it up.
        CustomDatePicker picker = new CustomDatePicker(activity, picked::set, "1999-10-01 08:00", "2029-10-01 08:00");
        picker.setCancelable(true);
        picker.setCanShowPreciseTime(true);
        picker.setScrollLoop(true);
        picker.setCanShowAnim(true);

        // Opened on a stored "yyyy-MM-dd HH:mm:ss" (edit mode), the minute changed.
        picker.show("2024-05-06 08:30:00");
        pick("minute", 45);
        shown().findViewById(android.R.id.button1).performClick();
        assertEquals(localTime("2024-05-06 08:45"), picked.get());
        assertEquals("2024-05-06 08:45", DateFormatUtils.long2Str(picked.get(), true));
        assertEquals("2024-05-06", DateFormatUtils.long2Str(picked.get(), false));

        // Past either end the pick is clamped to it.
        picker.show("2029-09-30 10:00");
        pick("month", 12);
        shown().findViewById(android.R.id.button1).performClick();
        assertEquals(localTime("2029-10-01 08:00"), picked.get());
        picker.show("1999-10-01 08:00");
        pick("hour", 7);
        shown().findViewById(android.R.id.button1).performClick();
        assertEquals(localTime("1999-10-01 08:00"), picked.get());
    }
}
