// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served here):
// a dialog with a title bar (cancel, title, confirm) and one wheel per shown date field; confirm
// reports the chosen date, kept within the builder's range.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Dialog dialog;

    public TimePickerView(final TimePickerBuilder options) {
        Context context = options.context;
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.cancelable);

        final Calendar start = options.startDate != null ? options.startDate : year(1900, false);
        final Calendar end = options.endDate != null ? options.endDate : year(2100, true);
        final Calendar selected = Calendar.getInstance();
        clamp(selected, start, end);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        // getIdentifier gives 0 when the app defines no id named content_container, and the
        // container then has no id. This differs from the library, whose own layout defines this
        // id.
        container.setId(context.getResources().getIdentifier("content_container", "id", context.getPackageName()));

        LinearLayout title = new LinearLayout(context);
        TextView cancel = text(context, "Cancel");
        TextView name = text(context, options.textContentTitle);
        TextView confirm = text(context, "OK");
        name.setGravity(Gravity.CENTER);
        title.addView(cancel);
        title.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        title.addView(confirm);
        container.addView(title);

        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            int offset = field == Calendar.MONTH ? 1 : 0;
            picker.setMinValue(field == Calendar.YEAR ? start.get(Calendar.YEAR) : selected.getActualMinimum(field) + offset);
            picker.setMaxValue(field == Calendar.YEAR ? end.get(Calendar.YEAR) : selected.getActualMaximum(field) + offset);
            picker.setValue(selected.get(field) + offset);
            picker.setWrapSelectorWheel(options.cyclic);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                }
                selected.set(field, newVal - offset);
                NumberPicker day = pickers[2];
                if (day != null && day != p) {
                    int max = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int value = Math.min(day.getValue(), max);
                    day.setMaxValue(max);
                    day.setValue(value);
                    selected.set(Calendar.DAY_OF_MONTH, value);
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(wheels);

        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dialog.dismiss();
        });
        confirm.setOnClickListener(v -> {
            // The month and day wheels are not narrowed to the start and end dates, as the
            // library's wheels are, so a date outside the range can be picked. Such a date is
            // moved to the nearer end only here, on confirm.
            clamp(selected, start, end);
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(selected.getTime(), null);
            }
            dialog.dismiss();
        });

        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    private static Calendar year(int year, boolean last) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, last ? Calendar.DECEMBER : Calendar.JANUARY, last ? 31 : 1);
        return calendar;
    }

    private static void clamp(Calendar value, Calendar start, Calendar end) {
        if (value.before(start)) {
            value.setTimeInMillis(start.getTimeInMillis());
        } else if (value.after(end)) {
            value.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16);
        view.setText(text);
        return view;
    }
}
