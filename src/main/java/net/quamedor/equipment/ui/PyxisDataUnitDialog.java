/*
 * Lets the user pick one or both of two display units, ppm and mg/m3, stores the choice as
 * booleans in preferences, and tells the caller on confirm. initView restores both check boxes
 * from preferences, with ppm on and mg/m3 off by default. It then attaches one shared change
 * listener that writes each change straight away, so preferences change even if the dialog is
 * cancelled. Confirm only notifies the listener; cancel just dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PyxisDataUnitDialog extends BaseDialog {

    public interface OnUnitConfirmListener {
        void onConfirm();
    }

    @BindView(R.id.cb_pyxis_unit_ppm)
    CheckBox cbPyxisUnitPpm;

    @BindView(R.id.cb_pyxis_unit_mg_m3)
    CheckBox cbPyxisUnitMg_M3;

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    /**
     * The callback carries no values; the choice lives in preferences.
     */
    private OnUnitConfirmListener listener;

    public PyxisDataUnitDialog(Context context, OnUnitConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void preInit() {

    }

    /**
     * Called after the box has already changed, so both isChecked reads reflect the new state.
     */
    private void onUnitCheckChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isPpmSelected = cbPyxisUnitPpm.isChecked();
        boolean isMgM3Selected = cbPyxisUnitMg_M3.isChecked();

        // At least one unit must stay selected; fall back to ppm
        if (!isPpmSelected && !isMgM3Selected) {
            // Re-checking ppm fires this same method for ppm with isChecked true, which saves the
            // ppm key as true; the outer call then saves the mg/m3 key with its own isChecked,
            // which is false. For example, with ppm on and mg/m3 off, unchecking ppm makes both
            // read false, so ppm is re-checked and saved true and the mg/m3 key is saved false.
            cbPyxisUnitPpm.setChecked(true);
            PreferenceUtils.putBoolean(getContext(), "PYXIS_UNIT_MG_M3_KEY", isChecked);
        }
        else {
            if (buttonView.getId() == R.id.cb_pyxis_unit_ppm) {
                PreferenceUtils.putBoolean(getContext(), "PYXIS_UNIT_PPM_KEY", isChecked);
            }
            if (buttonView.getId() == R.id.cb_pyxis_unit_mg_m3) {
                PreferenceUtils.putBoolean(getContext(), "PYXIS_UNIT_MG_M3_KEY", isChecked);
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_pyxis_data_unit_setting);
        ButterKnife.bind(this);

        // Restored before the listener is attached, so loading the stored values writes nothing
        // back.
        cbPyxisUnitPpm.setChecked(PreferenceUtils.getBoolean(getContext(), "PYXIS_UNIT_PPM_KEY", true));
        cbPyxisUnitMg_M3.setChecked(PreferenceUtils.getBoolean(getContext(), "PYXIS_UNIT_MG_M3_KEY", false));

        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            onUnitCheckChanged(buttonView, isChecked);
        };

        cbPyxisUnitPpm.setOnCheckedChangeListener(listener);
        cbPyxisUnitMg_M3.setOnCheckedChangeListener(listener);

        txtConfirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Needs both the click check and a listener; with no listener, confirm
                        // leaves the dialog open.
                        if (isClickAllowed() && PyxisDataUnitDialog.this.listener != null) {
                            PyxisDataUnitDialog.this.listener.onConfirm();
                            PyxisDataUnitDialog.this.dismiss();
                        }
                    }
                }
        );

        txtCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PyxisDataUnitDialog.this.dismiss();
                    }
                }
        );
    }

    @Override
    protected void postInit() {

    }
}
