/*
 * Lets the user tick μg/m3, nmol/mol or both as print units and returns the ticked units as a
 * list. initView binds the views and attaches the check box and button listeners. The check box
 * handlers turn the other box on whenever one is cleared, and confirm reads both boxes at click
 * time. Cancel calls the listener's onCancel before dismissing.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

/**
 * O3 打印单位多选对话框，可选 μg/m3 与 nmol/mol，至少保留一个。
 */
public class SelectO3PrintUnitDialog extends BaseDialog {

    private final OnPrintUnitSelectListener listener;

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.cb_ug_m3)
    CheckBox cbUg_M3;
    @BindView(R.id.cb_nmol_mol)
    CheckBox cbNmol_Mol;

    public SelectO3PrintUnitDialog(Context context, OnPrintUnitSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Units are read in a fixed order, one entry per ticked box, so both ticked gives ["μg/m3",
     * "nmol/mol"].
     */
    private void onConfirmClicked(View v) {
        if (!isClickAllowed()) return;
        if (listener != null) {
            List<String> units = new ArrayList<>();
            if (cbUg_M3.isChecked()) units.add("μg/m3");
            if (cbNmol_Mol.isChecked()) units.add("nmol/mol");
            listener.onUnitsSelected(units);
            dismiss();
        }
    }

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

    /**
     * setChecked(true) on a box that is already on changes nothing and fires no callback, so the
     * two handlers cannot trigger each other in a loop.
     */
    private void onUgM3CheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            cbNmol_Mol.setChecked(true);   // 自动勾选另一单位
        }
    }

    /**
     * Clearing nmol/mol while it is the only ticked box leaves μg/m3 as the only one.
     */
    private void onNmolMolCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            cbUg_M3.setChecked(true);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_o3_print_unit);
        // Binding must follow setContentView, because the bindings search the window's decor view.
        ButterKnife.bind(this);

        // 取消勾选某一单位时自动勾选另一单位，保证至少选中一个
        cbUg_M3.setOnCheckedChangeListener((buttonView, isChecked) -> onUgM3CheckedChanged(buttonView, isChecked));
        cbNmol_Mol.setOnCheckedChangeListener((buttonView, isChecked) -> onNmolMolCheckedChanged(buttonView, isChecked));
        txtConfirm.setOnClickListener(view -> onConfirmClicked(view));
        txtCancel.setOnClickListener(view -> onCancelClicked(view));
    }

    public interface OnPrintUnitSelectListener {
        void onUnitsSelected(List<String> units);

        void onCancel();
    }

    @Override
    protected void postInit() {
    }
}
