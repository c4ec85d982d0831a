package com.ixravo.remindauto.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixravo.remindauto.utils.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and hour picker that works in the solar or the lunar calendar; 公历/农历 at its top switch
 * between them and carry the picked day over. The pickers are plain NumberPickers tagged "year",
 * "month", "day" and "hour" (in lunar mode the month picker runs through the year's months in order,
 * the leap month right after its namesake); the positive button is android.R.id.button1, the negative
 * one android.R.id.button2.
 * <p>
 * On the positive button the pick goes to DateDialogValue: dateValue is always the SOLAR date of the
 * pick as "yyyy-MM-dd HH" (a lunar pick is converted with LunarCalendar.lunarToSolar), DateDetail holds
 * the lunar year, month and day of the pick in either calendar, isLunar the shown calendar. The
 * dialog closes only when the callback returns true.
 */
public class DateDayDialog {

    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private final Context context;
    private final DateDialogValue dateDialogValue;
    private Dialog dialog;
    private NumberPicker npYear, npMonth, npDay, npHour;
    private TextView tvSolar, tvLunar;
    private Button btnPositive, btnNegative;

    private boolean isLunar;
    /** The pick in the shown calendar; month is the lunar month code (leap month + 12) in lunar mode. */
    private int year, month, day;
    private final int hour;

    /**
     * date starts with "yyyy-MM-dd HH" (anything after that is ignored); text that does not parse,
     * or a year out of range, starts the pickers at the current hour.
     */
    public DateDayDialog(Context context, String date, DateDialogValue dateDialogValue) {
        this.context = context;
        this.dateDialogValue = dateDialogValue;
        Calendar calendar = Calendar.getInstance();
        Date parsed = parse(date, "yyyy-MM-dd HH");
        if (parsed == null) {
            parsed = parse(date, "yyyy-MM-dd");
        }
        if (parsed != null) {
            Calendar picked = Calendar.getInstance();
            picked.setTime(parsed);
            if (picked.get(Calendar.YEAR) >= MIN_YEAR && picked.get(Calendar.YEAR) <= MAX_YEAR) {
                calendar = picked;
            }
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Builds the dialog's views, starting in the solar calendar; setPositiveButton and setNegativeButton label the buttons. */
    public DateDayDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout modes = row(Gravity.CENTER);
        tvSolar = modeText("公历", "solar", false);
        tvLunar = modeText("农历", "lunar", true);
        modes.addView(tvSolar);
        modes.addView(tvLunar);
        root.addView(modes);

        LinearLayout pickers = row(Gravity.CENTER);
        npYear = picker(pickers, "year", "年");
        npMonth = picker(pickers, "month", "月");
        npDay = picker(pickers, "day", "日");
        npHour = picker(pickers, "hour", "时");
        root.addView(pickers);

        LinearLayout buttons = row(Gravity.END);
        btnNegative = new Button(context);
        btnNegative.setId(android.R.id.button2);
        btnPositive = new Button(context);
        btnPositive.setId(android.R.id.button1);
        buttons.addView(btnNegative);
        buttons.addView(btnPositive);
        root.addView(buttons);

        setRange(npYear, MIN_YEAR, MAX_YEAR, null, year);
        setRange(npHour, 0, 23, null, hour);
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> readPickers();
        npYear.setOnValueChangedListener(listener);
        npMonth.setOnValueChangedListener(listener);
        npDay.setOnValueChangedListener(listener);
        refresh();
        dialog.setContentView(root);
        return this;
    }

    public DateDayDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(v -> {
            if (confirm()) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public DateDayDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Switches the shown calendar to lunar, converting the current pick. */
    public void setLunar() {
        switchMode(true);
    }

    private void switchMode(boolean lunar) {
        readPickers();
        if (lunar == isLunar) {
            return;
        }
        if (lunar) {
            int[] lunarDate = LunarCalendar.solarToLunar(year, month, day);
            year = lunarDate[0];
            month = lunarDate[3] == 1 ? lunarDate[1] + 12 : lunarDate[1];
            day = lunarDate[2];
        } else {
            int[] solarDate = toSolar();
            year = solarDate[0];
            month = solarDate[1];
            day = solarDate[2];
        }
        isLunar = lunar;
        year = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
        npYear.setValue(year);
        refresh();
    }

    private int[] toSolar() {
        return LunarCalendar.lunarToSolar(year, month > 12 ? month - 12 : month, day, month > 12);
    }

    /** Rebuilds the month and day pickers for the current year, month and calendar. */
    private void refresh() {
        tvSolar.setTextColor(isLunar ? Color.GRAY : Color.BLACK);
        tvLunar.setTextColor(isLunar ? Color.BLACK : Color.GRAY);
        int days;
        if (isLunar) {
            int leap = LunarCalendar.leapMonth(year);
            if (month > 12 && month - 12 != leap) {
                month -= 12;
            }
            String[] names = new String[leap == 0 ? 12 : 13];
            for (int i = 1; i <= names.length; i++) {
                int code = monthCode(year, i);
                names[i - 1] = code > 12 ? "闰" + LUNAR_MONTHS[code - 13] : LUNAR_MONTHS[code - 1];
            }
            setRange(npMonth, 1, names.length, names, month > 12 ? leap + 1 : leap != 0 && month > leap ? month + 1 : month);
            int m = month > 12 ? month - 12 : month;
            days = Arrays.equals(LunarCalendar.lunarToSolar(year, m, 29, month > 12),
                    LunarCalendar.lunarToSolar(year, m, 30, month > 12)) ? 29 : 30;
            day = Math.min(day, days);
            setRange(npDay, 1, days, Arrays.copyOf(LUNAR_DAYS, days), day);
        } else {
            setRange(npMonth, 1, 12, null, month);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, 1);
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            day = Math.min(day, days);
            setRange(npDay, 1, days, null, day);
        }
    }

    /** Lunar month code at picker position index (1-based): the leap month follows its namesake. */
    private static int monthCode(int lunarYear, int index) {
        int leap = LunarCalendar.leapMonth(lunarYear);
        if (leap == 0 || index <= leap) {
            return index;
        }
        return index == leap + 1 ? leap + 12 : index - 1;
    }

    /**
     * Takes the pick from the pickers (so values set on them directly count too). The month picker
     * was laid out for the stored year, so its position is read against that year before the year
     * is updated; refresh then lays the pickers out again and keeps the day within the month.
     */
    private void readPickers() {
        month = isLunar ? monthCode(year, npMonth.getValue()) : npMonth.getValue();
        year = npYear.getValue();
        day = npDay.getValue();
        refresh();
    }

    private boolean confirm() {
        readPickers();
        int h = npHour.getValue();
        int[] solar = isLunar ? toSolar() : new int[]{year, month, day};
        String dateValue = String.format(Locale.US, "%04d-%02d-%02d %02d", solar[0], solar[1], solar[2], h);
        int[] lunarDate = LunarCalendar.solarToLunar(solar[0], solar[1], solar[2]);
        return dateDialogValue.findDateDialogValue(dateValue, new DateDetail(lunarDate[0], lunarDate[3] == 1 ? lunarDate[1] + 12 : lunarDate[1], lunarDate[2], h), isLunar);
    }

    private static void setRange(NumberPicker picker, int min, int max, String[] names, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    private NumberPicker picker(LinearLayout parent, String tag, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        parent.addView(label);
        return picker;
    }

    private TextView modeText(String text, String tag, final boolean lunar) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTag(tag);
        view.setTextSize(16);
        view.setPadding(dp(16), dp(8), dp(16), dp(8));
        view.setOnClickListener(v -> switchMode(lunar));
        return view;
    }

    private LinearLayout row(int gravity) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return row;
    }

    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Receives the pick; return true to close the dialog, false to keep it open (e.g. after a
     * refusal toast).
     */
    public interface DateDialogValue {
        boolean findDateDialogValue(String dateValue, DateDetail detail, boolean isLunar);
    }
}
