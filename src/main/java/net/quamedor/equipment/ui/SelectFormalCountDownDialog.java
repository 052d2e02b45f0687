/*
 * Lets the user pick a countdown length from a NumberPicker and reports it as a minute string, or
 * reports cancel. initView builds the list of allowed minutes, opens the picker on the entry
 * matching defaultTime and attaches the listeners. The picker works on indices, which the value
 * listener maps back to minutes in selectedMinute, and confirm passes that field on.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

/**
 * 倒计时时长选择弹窗：使用 NumberPicker 选择时长（分钟），返回选中的分钟数。
 */
public class SelectFormalCountDownDialog extends BaseDialog {

    private final OnCountDownSelectListener listener;
    /**
     * Minute count as a string. It starts as defaultTime, is matched to the picker's initial entry
     * in initView, and then changes only when the picker value changes.
     */
    private String selectedMinute;

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.numberPicker_minute)
    NumberPicker numberPickerMinute;

    public SelectFormalCountDownDialog(Context context, String defaultTime, OnCountDownSelectListener listener) {
        super(context);
        this.selectedMinute = defaultTime;
        this.listener = listener;
    }

    /**
     * Builds every minute from 5 to 15, then every fifth minute from 20 up to maxMin. With maxMin
     * 120 that gives 11 + 21 = 32 values: 5..15, 20, 25, ..., 120.
     */
    private int[] buildMinuteValues(int minMin, int maxMin) {
        // 5 到 15 每分钟一档，之后从 20 起每 5 分钟一档
        List<Integer> list = new ArrayList<>();
        for (int i = 5; i <= 15; i++) list.add(i);
        for (int i = 20; i <= maxMin; i += 5) list.add(i);
        return list.stream().mapToInt(Integer::intValue).toArray();
    }

    private void onConfirmClicked(View v) {
        if (!isClickAllowed()) return;
        if (listener != null) {
            listener.onMinuteSelected(selectedMinute);
            dismiss();
        }
    }

    /**
     * dismiss runs whether or not a listener was given.
     */
    private void onCancelClicked(View v) {
        if (listener != null) listener.onCancel();
        dismiss();
    }

    @Override
    protected void preInit() {
    }

    private void setButtonIcon(CustomFontRadioButton btn, int iconRes, int iconSize) {
        Drawable d = ResourceHelper.getDrawable2(iconRes);
        int iconPx = (int) ResourceHelper.getDimension2(iconSize);
        d.setBounds(0, 0, iconPx, iconPx);
        btn.setCompoundDrawables(d, null, null, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_formal_count_down);
        ButterKnife.bind(this);

        int[] minuteValues = buildMinuteValues(5, 120);
        numberPickerMinute.setMinValue(0);
        numberPickerMinute.setMaxValue(minuteValues.length - 1);
        // A default that matches no entry, such as "17", null or "030", leaves index 0, so the
        // picker opens on 5 minutes.
        int defaultIndex = 0;
        for (int i = 0; i < minuteValues.length; i++)
            if (String.valueOf(minuteValues[i]).equals(selectedMinute)) defaultIndex = i;
        numberPickerMinute.setValue(defaultIndex);
        // The string is rebuilt from the chosen entry so it names a listed value, e.g. "17"
        // becomes "5".
        selectedMinute = String.valueOf(minuteValues[defaultIndex]);
        String[] displayedValues = new String[minuteValues.length];
        for (int i = 0; i < minuteValues.length; i++)
            displayedValues[i] = minuteValues[i] + " 分钟";
        // There is one label per index, 32 for the range 0..31, which setDisplayedValues needs in
        // order to cover min to max.
        numberPickerMinute.setDisplayedValues(displayedValues);

        numberPickerMinute.setOnValueChangedListener((picker, oldVal, newVal) -> updateSelectedMinute(picker, oldVal, newVal));
        // The picker reports indices, not minutes, so newVal is mapped through minuteValues, e.g.
        // index 13 yields "30".
        numberPickerMinute.setOnValueChangedListener((picker, oldVal, newVal) -> updateSelectedMinuteFromArray(minuteValues, picker, oldVal, newVal) );
        txtConfirm.setOnClickListener(view -> onConfirmClicked(view));
        txtCancel.setOnClickListener(view -> onCancelClicked(view));
    }

    private void updateSelectedMinute(NumberPicker numberPicker, int oldVal, int newVal) {
        this.selectedMinute = String.valueOf(newVal);
    }

    private void updateSelectedMinuteFromArray(int[] minuteValues, NumberPicker numberPicker, int oldVal, int newVal) {
        // 将选中的索引换算为分钟数
        this.selectedMinute = String.valueOf(minuteValues[newVal]);
    }

    @Override
    protected void postInit() {
    }

    public interface OnCountDownSelectListener {
        void onMinuteSelected(String minute);

        void onCancel();
    }
}
