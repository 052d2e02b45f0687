/*
 * Offers a single choice between μg/m3 and nmol/mol and returns the chosen unit string through
 * OnO3UnitSelectListener. initView sets the icons, preselects μg/m3 and attaches the listeners.
 * onUnitChecked keeps selectedUnit in step with the radio group, and confirm passes that field on.
 * Cancel calls onCancel and then dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

/**
 * 单位选择弹窗，用于选择 μg/m³ 或 nmol/mol
 */
public class SelectO3UnitDialog extends BaseDialog {

    private final OnO3UnitSelectListener listener;
    /**
     * Holds the unit string sent on confirm; initView sets it to "μg/m3" before any listener can
     * change it.
     */
    private String selectedUnit;

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.rbtn_ug_m3)
    CustomFontRadioButton RbtnUg_M3;
    @BindView(R.id.rbtn_nmol_mol)
    CustomFontRadioButton rbtnNmol_Mol;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    public SelectO3UnitDialog(Context context, OnO3UnitSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Ids other than the two unit buttons leave selectedUnit unchanged.
     */
    private void onUnitChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbtn_ug_m3) {
            selectedUnit = "μg/m3";
        } else if (checkedId == R.id.rbtn_nmol_mol) {
            selectedUnit = "nmol/mol";
        }
    }

    private void onConfirmClicked(View v) {
        if (!isClickAllowed()) return;
        if (listener != null) {
            listener.onUnitSelected(selectedUnit);
            dismiss();
        }
    }

    /**
     * dismiss runs even when no listener was given.
     */
    private void onCancelClicked(View v) {
        if (listener != null) listener.onCancel();
        dismiss();
    }

    @Override
    protected void preInit() {
    }

    /**
     * Bounds are set to a square of the dimension in pixels, because setCompoundDrawables draws
     * with the drawable's existing bounds.
     */
    private void setButtonIcon(CustomFontRadioButton btn, int iconRes, int iconSize) {
        Drawable d = ResourceHelper.getDrawable2(iconRes);
        int iconPx = (int) ResourceHelper.getDimension2(iconSize);
        d.setBounds(0, 0, iconPx, iconPx);
        btn.setCompoundDrawables(d, null, null, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_o3_unit);
        ButterKnife.bind(this);


        // 设置单选按钮图标
        setButtonIcon(RbtnUg_M3, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setButtonIcon(rbtnNmol_Mol, R.drawable.selector_ic_select_file_type, R.dimen.h30);

        radioGroup.check(R.id.rbtn_ug_m3);
        // Set by hand because the group listener is attached only below, so the check() call above
        // never reaches onUnitChecked.
        selectedUnit = "μg/m3";

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onUnitChecked(group, checkedId));
        txtConfirm.setOnClickListener(view -> onConfirmClicked(view));
        txtCancel.setOnClickListener(view -> onCancelClicked(view));
    }

    @Override
    protected void postInit() {
    }

    public interface OnO3UnitSelectListener {
        void onUnitSelected(String unit);

        void onCancel();
    }
}
