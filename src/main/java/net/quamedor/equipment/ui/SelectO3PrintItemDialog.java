/*
 * Dialog for choosing which units and details appear on a printout. It restores the checkbox
 * states from preferences and writes most option changes back as soon as they are toggled. It also
 * keeps at least one of the two concentration units checked. On confirm it passes all eight states
 * to the OnSelectListener. When built for averaged data, the temperature and pressure options are
 * switched off and locked.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;

import net.quamedor.equipment.R;

public class SelectO3PrintItemDialog extends BaseDialog {

    public interface OnSelectListener {
        void onSelectItems(boolean isUg_M3, boolean isNmol_Mol, boolean isName, boolean isPlace, boolean isUserInfo,
                           boolean isTemperature, boolean isPressure, boolean isLocation);
        void onCancel();
    }

    private final OnSelectListener mOnSelectListener;

    @BindView(R.id.cb_ug_m3)
    CheckBox cbUg_M3;
    @BindView(R.id.cb_nmol_mol)
    CheckBox cbNmol_Mol;
    @BindView(R.id.cb_name)
    CheckBox cbName;
    @BindView(R.id.cb_place)
    CheckBox cbPlace;
    @BindView(R.id.cb_user_info)
    CheckBox cbUserInfo;
    @BindView(R.id.cb_temperature)
    CheckBox cbTemperature;
    @BindView(R.id.cb_pressure)
    CheckBox cbPressure;
    @BindView(R.id.cb_location)
    CheckBox cbLocation;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    private boolean mIsAvgData;

    public SelectO3PrintItemDialog(Context context, boolean isAvgData, OnSelectListener onSelectListener) {
        super(context);
        this.mIsAvgData = isAvgData;
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.dialog_select_o3_print_item);

        // Copies the current window attributes and widens the dialog to full width on every
        // device.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        params.copyFrom(winParams);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        ButterKnife.bind(this);

        // The unit boxes are restored before their listeners are attached, so restoring them
        // cannot set off the cross-checking below.
        cbUg_M3.setChecked(PreferencesUtils.getBoolean(getContext(), "o3_print_unitUg_M3", false));
        cbNmol_Mol.setChecked(PreferencesUtils.getBoolean(getContext(), "o3_print_unitNmol_Mol", false));

        //保证至少一个是选中状态
        if(!cbUg_M3.isChecked() && !cbNmol_Mol.isChecked()){//如果两个同时不是选中状态，则选中ug/m3
            // The fallback is written back to preferences, so the next opening restores it.
            cbUg_M3.setChecked(true);
            PreferencesUtils.putBoolean(getContext(), "o3_print_unitUg_M3", true);
        }

        //取消其中一个时选中另一个
        cbUg_M3.setOnCheckedChangeListener((compoundButton, checked) -> {
            if(!checked){
                cbNmol_Mol.setChecked(true);
            }
        });
        cbNmol_Mol.setOnCheckedChangeListener((compoundButton, checked) -> {
            if(!checked){
                cbUg_M3.setChecked(true);
            }
        });
        updatePrintSetting(cbName, "o3_print_name");
        updatePrintSetting(cbPlace, "o3_print_place");
        updatePrintSetting(cbUserInfo, "o3_print_userInfo");
        updatePrintSetting(cbLocation, "o3_print_location");

        // For averaged data the two options are forced off without touching their preferences or
        // attaching a saving listener, so the stored choices survive for non-averaged use.
        if(mIsAvgData){
            cbTemperature.setChecked(false);
            cbTemperature.setEnabled(false);
            cbPressure.setChecked(false);
            cbPressure.setEnabled(false);
        }else {
            updatePrintSetting(cbTemperature, "o3_print_temperature");
            updatePrintSetting(cbPressure, "o3_print_pressure");
        }


        txtConfirm.setOnClickListener(view -> {
            if (!canClick())
                return;
            if (mOnSelectListener != null) {
                // The argument order follows the interface: the two units first, then name, place,
                // user info, temperature, pressure and location.
                mOnSelectListener.onSelectItems(cbUg_M3.isChecked(), cbNmol_Mol.isChecked(), cbName.isChecked(),
                        cbPlace.isChecked(), cbUserInfo.isChecked(), cbTemperature.isChecked(),
                        cbPressure.isChecked(), cbLocation.isChecked());
                dismiss();
            }
        });
        txtCancel.setOnClickListener(view -> {
            mOnSelectListener.onCancel();
            dismiss();
        });
    }

    /**
     * Restores a checkbox from prefKey, defaulting to unchecked, then saves every later toggle
     * straight to that key. The listener is attached after the restore, so loading the value does
     * not write it back.
     */
    private void updatePrintSetting(CheckBox checkBox, final String prefKey){
        checkBox.setChecked(PreferencesUtils.getBoolean(getContext(), prefKey, false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferencesUtils.putBoolean(getContext(), prefKey, b);
            }
        });
    }

    /**
     * Loads the drawable, sizes it to a square from the dimension resource, and sets it as the
     * button's left compound drawable.
     */
    private void resizeDrawable(CustomFontRadioButton v, int resId, int sizeId) {
        Drawable drawable = ResourceUtils.getDrawable(resId);
        int size = (int) ResourceUtils.getDimension(sizeId);
        drawable.setBounds(0, 0, size, size);
        v.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initData() {

    }
}
