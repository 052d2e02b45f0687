/*
 * Shows a radio list of chart concentration units and reports the chosen one to a caller-supplied
 * listener. The constructor stores the current unit. initView binds the views, sizes the left
 * icons, shows the VOL% option only when the saved ENABLE_VOL_UNIT_KEY flag is true, and
 * preselects the button for that unit before wiring any listener. Later radio changes overwrite
 * the unit field through onUnitChecked. Confirm reports that field and dismisses only when a
 * listener is set; Cancel always dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.SpUtils;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

public class SelectPF300ChartUnitDialog extends BaseDialog {

    @BindView(R.id.rbtn_mgc_m3)
    CustomFontRadioButton rbtnMgcM3;

    /**
     * Unit string that Confirm reports. It is set by the constructor, reset to mgC/m3 by initView
     * when it matches no option, and rewritten on each radio change.
     */
    private String unit;

    @BindView(R.id.rbtn_ppmch4)
    CustomFontRadioButton rbtnPpmCH4;

    @BindView(R.id.rbtn_vol)
    CustomFontRadioButton rbtnVol;

    @BindView(R.id.rbtn_mg_m3_ch4_and_mgc_m3)
    CustomFontRadioButton rbtnMgM3Ch4AndMgcM3;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;

    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    /**
     * curUnit must be non-null, because initView switches on it and a switch on a null String
     * throws NullPointerException.
     */
    public SelectPF300ChartUnitDialog(Context context, String curUnit, OnUnitSelectedListener listener) {
        super(context);
        this.unit = curUnit;
        this.listener = listener;
    }

    private final OnUnitSelectedListener listener;

    /**
     * onUnitSelected receives one of the four unit strings written by onUnitChecked or initView.
     * onCancel is called only from the Cancel button.
     */
    public interface OnUnitSelectedListener {
        void onUnitSelected(String unit);

        void onCancel();
    }

    /**
     * Maps the checked button id to its unit string. An id not listed leaves unit as it was.
     */
    private void onUnitChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbtn_mgc_m3:
                unit = "mgC/m3";
                break;
            case R.id.rbtn_ppmch4:
                unit = "ppmCH4";
                break;
            case R.id.rbtn_mg_m3_ch4_and_mgc_m3:
                unit = "T-以甲烷计，M-以甲烷计，NMHC-以碳计";
                break;
            case R.id.rbtn_vol:
                unit = "VOL%";
                break;
            default:
                break;
        }
    }

    private void onConfirmClicked(View v) {
        // isClickAllowed comes from BaseDialog; when it returns false the tap is ignored and the
        // dialog stays open.
        if (isClickAllowed()) {
            // With no listener, Confirm neither reports nor dismisses.
            if (listener != null) {
                listener.onUnitSelected(unit);
                dismiss();
            }
        }
    }

    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        // Runs whether or not a listener was supplied, so Cancel always closes the dialog.
        dismiss();

    }

    @Override
    protected void preInit() {

    }

    /**
     * setCompoundDrawables draws the drawable at the bounds it already has, so the bounds are set
     * first to a square of the given dimension in pixels, and the icon goes left of the text.
     */
    private void setButtonIcon(CustomFontRadioButton button, int icID, int dimen) {
        Drawable drawable = ResourceHelper.getDrawable2(icID);
        int size = (int) ResourceHelper.getDimension2(dimen);
        drawable.setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_pf300_unit);
        // Binding must follow setContentView, because the views are looked up in the dialog
        // window's content.
        ButterKnife.bind(this);

        setButtonIcon(rbtnMgcM3, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setButtonIcon(rbtnPpmCH4, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setButtonIcon(rbtnMgM3Ch4AndMgcM3, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        // The VOL% button is made visible only here; otherwise it keeps the visibility the layout
        // gives it.
        if (SpUtils.getBoolean(getContext(), "ENABLE_VOL_UNIT_KEY", false)) {
            rbtnVol.setVisibility(View.VISIBLE);
            setButtonIcon(rbtnVol, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        }

        // The unit string becomes an index, then the index picks a button; index 1 is unused. For
        // example, "ppmCH4" gives 2 and checks rbtn_ppmch4, while a string such as "ppb" stays -1
        // and falls to the default case.
        int unitIndex = -1;
        switch (unit) {
            case "mgC/m3":
                unitIndex = 0;
                break;
            case "ppmCH4":
                unitIndex = 2;
                break;
            case "VOL%":
                unitIndex = 3;
                break;
            // This label must match exactly the one onUnitChecked writes, or the dialog reopens on
            // mgC/m3.
            case "T-以甲烷计，M-以甲烷计，NMHC-以碳计":
                unitIndex = 4;
                break;
        }
        switch (unitIndex) {
            case 0:
                radioGroup.check(R.id.rbtn_mgc_m3);
                break;
            case 2:
                radioGroup.check(R.id.rbtn_ppmch4);
                break;
            case 3:
                radioGroup.check(R.id.rbtn_vol);
                break;
            case 4:
                radioGroup.check(R.id.rbtn_mg_m3_ch4_and_mgc_m3);
                break;
            default:
                // unit is reset here as well, so Confirm without any change reports mgC/m3 and not
                // the unlisted value.
                unit = "mgC/m3";
                radioGroup.check(R.id.rbtn_mgc_m3);
                break;
        }

        // Attached after the initial check, so that check does not call onUnitChecked and unit
        // keeps the value passed to the constructor, or mgC/m3 when that value is not listed.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onUnitChecked(group, checkedId));
        txtConfirm.setOnClickListener(this::onConfirmClicked);
        txtCancel.setOnClickListener(this::onCancelClicked);
    }

    @Override
    protected void postInit() {

    }
}
