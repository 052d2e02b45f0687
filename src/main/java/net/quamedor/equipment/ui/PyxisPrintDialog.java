/*
 * Lets the user pick a print unit and four print options, remembers the choices between openings,
 * and reports them to an OnConfirmListener. initView sets the layout, binds the views and restores
 * the last saved choices from the "print_setting" preference. It then sets the average checkbox's
 * label from mIsSingleData. On confirm the listener receives the unit and the four checkbox
 * states, the same values are written back to the preference, and the dialog closes.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PyxisPrintDialog extends BaseDialog {
    @BindView(R.id.cb_device_no)
    CheckBox cbDeviceNo;
    @BindView(R.id.cb_method)
    CheckBox cbMethod;
    @BindView(R.id.cb_avg)
    CheckBox cbAvg;
    @BindView(R.id.cb_location)
    CheckBox cbLocation;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    private final OnConfirmListener mOnConfirmListener;
    /**
     * Chooses between the two labels of the average checkbox; nothing else reads it.
     */
    private final boolean mIsSingleData;

    public PyxisPrintDialog(Context context, boolean isSingleData, OnConfirmListener onConfirmListener) {
        super(context);
        mIsSingleData = isSingleData;
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_pyxis_print);
        ButterKnife.bind(this);
        initSettings();

        // Runs after initSettings, so only the label changes and the restored checked state stays.
        cbAvg.setText(mIsSingleData ? "近一小时均值" : "平均值");

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canClick()) {
                    return;
                }
                if (mOnConfirmListener != null) {

                    String unitTemp = "PPB";
                    RadioGroup radioGroup = findViewById(R.id.rg_print_unit);
                    int rb_id = radioGroup.getCheckedRadioButtonId();
                    // Any checked id other than the two matched ones keeps the default "PPB". This
                    // includes -1, which RadioGroup returns when nothing is checked.
                    switch (rb_id) {
                        case R.id.rb_ppm:
                            unitTemp = "PPM";
                            break;
                        case R.id.rb_mg_m3:
                            unitTemp = "MG_M3";
                            break;
                    }
                    mOnConfirmListener.onConfirm(unitTemp , cbDeviceNo.isChecked() , cbMethod.isChecked() , cbAvg.isChecked() , cbLocation.isChecked());
                    // Saves the raw radio button id rather than the unit string, because
                    // initSettings restores the selection by checking that id. This runs only when
                    // a listener is set.
                    spSettings(rb_id,cbDeviceNo.isChecked() , cbMethod.isChecked() , cbAvg.isChecked() , cbLocation.isChecked());
                    dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Expects the five comma-separated fields that spSettings writes: the radio id, then the
     * device number, method, average and location flags. For example "<id>,true,false,true,false"
     * checks device number and average and clears the other two. A stored string with fewer fields
     * or a non-numeric first field throws.
     */
    private void initSettings() {
        String param = PreferencesUtils.getString(getContext(),"print_setting");
        if(!TextUtils.isEmpty(param)) {

            String[] params_array = param.split(",");
            ((RadioGroup)findViewById(R.id.rg_print_unit)).check(Integer.valueOf(params_array[0]));
            cbDeviceNo.setChecked(params_array[1].equals("true"));
            cbMethod.setChecked(params_array[2].equals("true"));
            cbAvg.setChecked(params_array[3].equals("true"));
            cbLocation.setChecked(params_array[4].equals("true"));
        }
    }

    private void spSettings(int rg_print_unit, boolean cbDeviceNo, boolean cbMethod, boolean cbAvg, boolean cbLocation) {
        PreferencesUtils.putString(getContext(),"print_setting",
                rg_print_unit + ","+ cbDeviceNo + ","+ cbMethod+ ","+ cbAvg+ ","+ cbLocation);
    }

    @Override
    protected void initData() {

    }

    /**
     * The four flags come in checkbox order (device number, method, average, location), the same
     * order the preference string stores them in.
     */
    public interface OnConfirmListener{
        /**
         * withDeviceNo carries the device-number checkbox.
         */
        void onConfirm(String unit, boolean withDeviceNo, boolean method, boolean avg, boolean location);
    }
}
