/*
 * Sets up five wheel columns (year, month, day, hour, minute) and keeps the day column in step
 * with the chosen year and month. The year column lists a range of years and stores an offset from
 * startYear; the other columns store zero-based indexes. setTime turns a Date into these indexes,
 * and onConfirm turns them back into a Date for the listener.
 */
package com.android.commonweight.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picker of a date and time: year, month, day, hour and minute columns.
 */
public class TimePickerView extends BasePickerView {

    /**
     * The columns shown; ALL = year, month, day, hour, minute.
     */
    public enum Type {
        ALL
    }

    /**
     * Added in this order, so they appear left to right as year, month, day, hour, minute.
     */
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    /**
     * First year of the year column; a year is startYear + year.getValue().
     */
    private int startYear;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type, boolean isDialog) {
        super(context, isDialog);
        year = addColumn();
        month = addColumn();
        day = addColumn();
        hour = addColumn();
        minute = addColumn();
        // A change of month or year recounts the days, so 31 cannot stay selected in a 30-day
        // month.
        month.setOnValueChangedListener((p, o, n) -> updateDays());
        year.setOnValueChangedListener((p, o, n) -> updateDays());
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // Ten years on each side of the current year.
        setRange(now - 10, now + 10);
        setColumnItems(month, numbers(1, 12, "%02d"), 0);
        setColumnItems(hour, numbers(0, 23, "%02d"), 0);
        setColumnItems(minute, numbers(0, 59, "%02d"), 0);
        // Starts at today, 00:00.
        setTime(new Date(), false);
    }

    /**
     * The years that can be chosen, both included.
     */
    public void setRange(int startYear, int endYear) {
        // The chosen year is kept across a change of range: with old start S and index 5 (year
        // S+5), a new start S+3 gives index 2.
        int selected = this.startYear + year.getValue();
        this.startYear = startYear;
        setColumnItems(year, numbers(startYear, endYear, "%d"), selected - startYear);
    }

    /**
     * Shows the day of the given date, at 00:00, or at 23:59 when endOfDay is set.
     */
    public void setTime(Date date, boolean endOfDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        // A year outside the range goes to the first or last year of the column.
        year.setValue(Math.max(0, Math.min(c.get(Calendar.YEAR) - startYear, year.getMaxValue())));
        // Calendar months are zero-based, like the column's indexes (0 for January).
        month.setValue(c.get(Calendar.MONTH));
        // Days are recounted before the day is set, so the day column has the right length for
        // that month.
        updateDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setValue(endOfDay ? 23 : 0);
        minute.setValue(endOfDay ? 59 : 0);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Refills the day column with the day count of the selected month and keeps the selected day
     * where it still exists.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Clearing first and setting day 1 means no field of the current time can move the date
        // into another month.
        c.clear();
        c.set(startYear + year.getValue(), month.getValue(), 1);
        // A selected index past the new end is clamped by setColumnItems: day 31 (index 30) in a
        // 30-day month becomes index 29.
        setColumnItems(day, numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"), day.getValue());
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(format, i));
        }
        return list;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // The day index is one less than the day of the month; seconds and milliseconds stay 0
            // because of clear().
            c.set(startYear + year.getValue(), month.getValue(), day.getValue() + 1, hour.getValue(), minute.getValue());
            listener.onTimeSelect(c.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
