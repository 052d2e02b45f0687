/*
 * Shows a date or time picker that writes the chosen value into a TextView, and an alert with a
 * positive and a negative button. Each picker opens at the current date or time and writes to the
 * TextView only when the user confirms, so cancelling leaves the text as it was. The alert hands
 * each button press to the listener the caller supplies.
 */
package com.bradania.library.develop.utils.ui.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 弹出对话框工具类
 */
public class DialogUtils {

    private DialogUtils() {

    }

    /**
     * 日期选择器
     *
     * @param mCurrentContext
     */
    public static void showDatePickerDialog(Context mCurrentContext, final String format, final TextView mTextView) {
        // One Calendar supplies the initial date and then holds the chosen one; its time of day
        // stays at the moment the dialog opened.
        final Calendar dateTime = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mCurrentContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // format is a SimpleDateFormat pattern in the default locale; an invalid pattern
                // throws IllegalArgumentException only here, when the user confirms.
                SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
                // monthOfYear is zero-based like Calendar, so it passes through unchanged; March
                // arrives as 2.
                dateTime.set(year, monthOfYear, dayOfMonth);
                mTextView.setText(dateFormatter.format(dateTime.getTime()));
            }
        }, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * 时间选择器
     *
     * @param mCurrentContext
     */
    public static void showTimePickerDialog(Context mCurrentContext, final TextView mTextView) {
        final Calendar dateTime = Calendar.getInstance();
        // The final false argument asks for a 12-hour picker, even though the chosen time is
        // written in 24-hour form.
        TimePickerDialog dialog = new TimePickerDialog(mCurrentContext,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // "HH" is a 24-hour clock, so 14:05 shows as "14:05".
                        // The date part stays today and is not printed.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm");
                        dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        dateTime.set(Calendar.MINUTE, minute);

                        mTextView.setText(dateFormatter.format(dateTime.getTime()));
                    }
                }, dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE), false);
        dialog.show();
    }

    /**
     * 带有按钮的弹出提示，最多为两个按钮
     *
     * @param context
     * @param titleText             标题
     * @param positiveText
     * @param nagativeText
     * @param onPositiveClickListener
     * @param onNegativeClickListener
     */
    public static void showPositiveOrNegativeDialog(Context context, String titleText, String positiveText, String nagativeText, DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleText);
        // Either listener may be null, and then that button only dismisses the dialog.
        builder.setPositiveButton(positiveText, onPositiveClickListener);
        builder.setNegativeButton(nagativeText, onNegativeClickListener);
        // show() creates and displays the dialog in one step, so the caller gets no dialog
        // reference.
        builder.show();
    }
}
