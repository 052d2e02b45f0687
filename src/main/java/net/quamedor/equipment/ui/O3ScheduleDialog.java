/*
 * Dialog for editing a repeating run/pause schedule. It loads stored minute totals from
 * preferences and splits them into hour and minute pickers. On confirm it joins them back into
 * minute totals, adds a repeat count, and passes all three to the OnChangeListener. It only reads
 * the preferences; storing the result is left to the listener.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class O3ScheduleDialog extends BaseDialog {

    public interface OnChangeListener {
        void onChange(int runningMin, int pauseMin, int repeatTime);
    }

    private final OnChangeListener mOnChangeListener;

    private NumberPicker npRunningHour, npRunningMin, npPauseHour, npPauseMin, npRepeatTime;

    public O3ScheduleDialog(Context context, OnChangeListener onChangeListener) {
        super(context);
        this.mOnChangeListener = onChangeListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {

        // On one specific device model the window is widened to the full screen width; other
        // models keep the layout's default width.
        boolean isActs = "QUAD-CORE A33 d7".equals(Build.MODEL);

        setContentView(R.layout.dialog_o3_schedule);

        if(isActs){
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            // The current window attributes are copied first, so only the width changes.
            params.copyFrom(winParams);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }

        npRunningHour = findViewById(R.id.np_running_hour);
        npRunningMin = findViewById(R.id.np_running_min);
        npPauseHour = findViewById(R.id.np_pause_hour);
        npPauseMin = findViewById(R.id.np_pause_min);
        npRepeatTime = findViewById(R.id.np_repeat_time);
        CustomFontTextView txtConfirm = findViewById(R.id.txt_confirm);
        CustomFontTextView txtCancel = findViewById(R.id.txt_cancel);

        // Ranges are set before the stored values are applied. Each picker's default minimum is 0,
        // and the repeat count is limited to 1 through 20.
        npRunningHour.setMaxValue(99);
        npRunningMin.setMaxValue(59);
        npPauseHour.setMaxValue(99);
        npPauseMin.setMaxValue(59);
        npRepeatTime.setMinValue(1);
        npRepeatTime.setMaxValue(20);

        // Stored totals are in minutes, so 125 becomes 2 hours and 5 minutes; a missing key gives
        // 0.
        int min = PreferencesUtils.getInt(getContext(), "o3_scheduleRunningMin", 0);
        npRunningHour.setValue(min / 60);
        npRunningMin.setValue(min % 60);
        min = PreferencesUtils.getInt(getContext(), "o3_schedulePauseMin", 0);
        npPauseHour.setValue(min / 60);
        npPauseMin.setValue(min % 60);
        int times = PreferencesUtils.getInt(getContext(), "o3_scheduleRepeatTime", 1);
        npRepeatTime.setValue(times);

        txtConfirm.setOnClickListener(view -> {
            if (!canClick())
                return;
            if(mOnChangeListener != null){
                // Hours are multiplied back into minutes, so 2 h 5 min reports 125. With no
                // listener the dialog stays open.
                mOnChangeListener.onChange(npRunningHour.getValue() * 60 + npRunningMin.getValue(),
                        npPauseHour.getValue() * 60 + npPauseMin.getValue(), npRepeatTime.getValue());
                dismiss();
            }
        });
        txtCancel.setOnClickListener(view -> dismiss());
    }

    @Override
    protected void initData() {

    }
}
