/*
 * Lets the user pick a limit type (total hydrocarbon, methane or the third option) and a
 * concentration unit in two radio groups, then hands both to a listener as strings. A change
 * listener on each group keeps limitType ("0", "1" or "2") and unitType ("mgC/m3", "mg/m3(CH4)" or
 * "ppmCH4") in step with the checked buttons. initView checks total hydrocarbon and mgC/m3 as the
 * defaults. Confirm delivers the pair and dismisses, while cancel reports through onCancel and
 * dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

public class SelectDetectLimitTypeDialog extends BaseDialog {

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.rbtn_total_hydrocarbon)
    CustomFontRadioButton rbtnCsv;
    @BindView(R.id.rbtn_methane)
    CustomFontRadioButton rbtnTxt;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.radio_group_unit)
    RadioGroup radioGroupUnit;

    private String limitType = "0"; // 0: 总烃, 1: 甲烷, 2: 非甲烷烃

    /**
     * Unit label sent together with the type. It starts as mgC/m3, which matches the default
     * checked in initView.
     */
    private String unitType = "mgC/m3";

    private OnLimitTypeSelectedListener listener;

    public SelectDetectLimitTypeDialog(Context context, OnLimitTypeSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Sizes the drawable to a square of the given dimension and sets it as the button's left
     * drawable.
     */
    private void setupRadioButtonIcon(CustomFontRadioButton button, int drawableRes, int sizeRes) {
        Drawable drawable = ResourceHelper.getDrawable2(drawableRes);
        int size = (int) ResourceHelper.getDimension2(sizeRes);
        drawable.setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_detect_limit_type);
        ButterKnife.bind(this);

        // Ids that match no case leave limitType unchanged, so it keeps the last matched code.
        radioGroup.setOnCheckedChangeListener((RadioGroup group, @IdRes int checkedId) -> {
            switch (checkedId) {
                case R.id.rbtn_total_hydrocarbon:
                    limitType = "0";
                    break;
                case R.id.rbtn_methane:
                    limitType = "1";
                    break;
                case R.id.rbtn_unmethane:
                    limitType = "2";
                    break;
            }
        });

        // Same pattern for the unit group: rbtn_unit_mgM3CH4, for example, sets unitType to
        // "mg/m3(CH4)".
        radioGroupUnit.setOnCheckedChangeListener((RadioGroup group, @IdRes int checkedId) -> {
            switch (checkedId) {
                case R.id.rbtn_unit_mgcm3:
                    unitType = "mgC/m3";
                    break;
                case R.id.rbtn_unit_mgM3CH4:
                    unitType = "mg/m3(CH4)";
                    break;
                case R.id.rbtn_unit_ppmch4:
                    unitType = "ppmCH4";
                    break;
            }
        });

        // The listeners are already registered, so these checks pass through them. The fields'
        // starting values agree with these defaults in either case.
        radioGroup.check(R.id.rbtn_total_hydrocarbon); // 默认选中总烃

        radioGroupUnit.check(R.id.rbtn_unit_mgcm3);


        txtConfirm.setOnClickListener(v -> {
            if (!isClickAllowed()) return;
            if (listener != null) {
                // Both strings are sent in one call, and the dialog closes only after they have
                // been delivered.
                listener.onLimitTypeSelected(limitType, unitType);
                dismiss();
            }
        });

        // Cancel calls onCancel, when a listener is set, before dismissing.
        txtCancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }

    /**
     * onLimitTypeSelected receives the limit code and the unit label on confirm. onCancel is
     * called from the cancel view.
     */
    public interface OnLimitTypeSelectedListener {
        void onLimitTypeSelected(String type, String unitType);
        void onCancel();
    }
}
