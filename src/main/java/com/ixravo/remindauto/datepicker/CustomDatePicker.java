package com.ixravo.remindauto.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Solar date (and time) picker limited to a range. The pickers are plain NumberPickers tagged "year",
 * "month", "day", "hour" and "minute"; android.R.id.button1 confirms and hands the picked time to the
 * Callback in milliseconds (seconds zero, clamped into the range), android.R.id.button2 cancels.
 */
public class CustomDatePicker {

    /** Receives the picked time in milliseconds since the epoch. */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context mContext;
    private Callback mCallback;
    private final Calendar mBeginTime = Calendar.getInstance();
    private final Calendar mEndTime = Calendar.getInstance();
    private final boolean mCanDialogShow;
    private Dialog mPickerDialog;
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private TextView mHourUnit, mMinuteUnit;

    /**
     * beginDateStr and endDateStr are "yyyy-MM-dd HH:mm"; when they do not parse, or begin is not
     * before end, show() does nothing.
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        long begin = DateFormatUtils.str2Long(beginDateStr, true);
        long end = DateFormatUtils.str2Long(endDateStr, true);
        mCanDialogShow = begin > 0 && end > begin;
        if (mCanDialogShow) {
            mBeginTime.setTimeInMillis(begin);
            mEndTime.setTimeInMillis(end);
            initView();
        }
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(mContext);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> mPickerDialog.dismiss());
        Button confirm = new Button(mContext);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onTimeSelected(selectedTime());
            }
            mPickerDialog.dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);

        LinearLayout pickers = new LinearLayout(mContext);
        pickers.setGravity(Gravity.CENTER);
        mYear = picker(pickers, "year", "年", mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR));
        mMonth = picker(pickers, "month", "月", 1, 12);
        mDay = picker(pickers, "day", "日", 1, 31);
        mHour = picker(pickers, "hour", "时", 0, 23);
        mHourUnit = (TextView) pickers.getChildAt(pickers.getChildCount() - 1);
        mMinute = picker(pickers, "minute", "分", 0, 59);
        mMinuteUnit = (TextView) pickers.getChildAt(pickers.getChildCount() - 1);
        root.addView(pickers);
        // The number of days follows the picked year and month.
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> updateDays();
        mYear.setOnValueChangedListener(listener);
        mMonth.setOnValueChangedListener(listener);

        mPickerDialog.setContentView(root);
        Window window = mPickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker picker(LinearLayout parent, String tag, String unit, int min, int max) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setTag(tag);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        parent.addView(picker);
        TextView label = new TextView(mContext);
        label.setText(unit);
        parent.addView(label);
        return picker;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The pickers' time, zero seconds; without the precise time the hour and minute count as 00:00. */
    private long selectedTime() {
        updateDays();
        boolean precise = mHour.getVisibility() == NumberPicker.VISIBLE;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
                precise ? mHour.getValue() : 0, precise ? mMinute.getValue() : 0, 0);
        long time = calendar.getTimeInMillis();
        return Math.max(mBeginTime.getTimeInMillis(), Math.min(mEndTime.getTimeInMillis(), time));
    }

    /**
     * Opens at the given "yyyy-MM-dd HH:mm" time (text after it, such as seconds, is ignored; a bare
     * "yyyy-MM-dd" is read as midnight). Text that does not parse opens at the current time, and a
     * time outside the range opens at the nearest end.
     */
    public void show(String dateStr) {
        if (!mCanDialogShow) {
            return;
        }
        long time = DateFormatUtils.str2Long(dateStr, true);
        if (time == 0) {
            time = DateFormatUtils.str2Long(dateStr, false);
        }
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        time = Math.max(mBeginTime.getTimeInMillis(), Math.min(mEndTime.getTimeInMillis(), time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDays();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(calendar.get(Calendar.MINUTE));
        mPickerDialog.show();
    }

    /** Whether a tap outside the picker or the back key closes it. */
    public void setCancelable(boolean cancelable) {
        if (mCanDialogShow) {
            mPickerDialog.setCancelable(cancelable);
            mPickerDialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /** Whether hour and minute are shown and picked as well as the date. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        if (mCanDialogShow) {
            int visibility = canShowPreciseTime ? NumberPicker.VISIBLE : NumberPicker.GONE;
            mHour.setVisibility(visibility);
            mHourUnit.setVisibility(visibility);
            mMinute.setVisibility(visibility);
            mMinuteUnit.setVisibility(visibility);
        }
    }

    /** Whether the wheels wrap around from their last value to their first. */
    public void setScrollLoop(boolean canLoop) {
        if (mCanDialogShow) {
            for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMinute}) {
                picker.setWrapSelectorWheel(canLoop);
            }
        }
    }

    /** Whether the picker slides in and out. */
    public void setCanShowAnim(boolean canShowAnim) {
        if (mCanDialogShow) {
            mPickerDialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
    }

    /** Closes the picker and drops the callback; call from the owner's onDestroy. */
    public void onDestroy() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
        }
        mCallback = null;
    }
}
