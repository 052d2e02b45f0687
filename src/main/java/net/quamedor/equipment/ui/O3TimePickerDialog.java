/*
 * Dialog that lets the user pick a start time of day as an hour and a minute. Both pickers start
 * at the current clock time, and confirm passes the chosen pair to the OnSelectListener.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.commonweight.CustomFontTextView;

import java.util.Calendar;

import net.quamedor.equipment.R;

public class O3TimePickerDialog extends BaseDialog {

    public interface OnSelectListener {
        void onSelect(int hour, int min);
    }

    private final OnSelectListener mOnSelectListener;

    private NumberPicker npHour, npMin;

    public O3TimePickerDialog(Context context, OnSelectListener onSelectListener) {
        super(context);
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {

        // Same model check as in the schedule dialog: only that device gets a full-width window.
        boolean isActs = "QUAD-CORE A33 d7".equals(Build.MODEL);

        setContentView(R.layout.dialog_o3_time_picker);

        if(isActs){
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            params.copyFrom(winParams);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }

        TextView tvCurrTime  = findViewById(R.id.tv_curr_time);
        // The prompt shows the current time without zero padding, so 9:05 reads as 9 and 5 before
        // the hour and minute markers.
        tvCurrTime.setText("请选择开始采样时间。当前时间：" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "时" +  Calendar.getInstance().get(Calendar.MINUTE) + "分");
        npHour = findViewById(R.id.np_hour);
        npMin = findViewById(R.id.np_min);
        CustomFontTextView txtConfirm = findViewById(R.id.txt_confirm);
        CustomFontTextView txtCancel = findViewById(R.id.txt_cancel);

        // Each maximum is set before its value, so the current hour (0–23) and minute (0–59) fit
        // inside the picker range.
        npHour.setMaxValue(23);
        npHour.setValue(Calendar.getInstance().get( Calendar.HOUR_OF_DAY));
        npMin.setMaxValue(59);
        npMin.setValue(Calendar.getInstance().get(Calendar.MINUTE));

        txtConfirm.setOnClickListener(view -> {
            if (!canClick())
                return;
            // Confirm reports the raw picker values with no date attached; a null listener leaves
            // the dialog open.
            if(mOnSelectListener != null){
                mOnSelectListener.onSelect(npHour.getValue(), npMin.getValue());
                dismiss();
            }
        });
        txtCancel.setOnClickListener(view -> dismiss());
    }

    @Override
    protected void initData() {

    }
}
