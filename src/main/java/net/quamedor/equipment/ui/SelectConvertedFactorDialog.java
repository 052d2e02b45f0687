/*
 * Shows a dialog with three radio choices and reports the chosen one to a caller as an index of 0,
 * 1 or 2. initView inflates the layout, binds the views and gives each button the same sized icon.
 * A change listener keeps selectedIndex in step with the radio group. The starting choice is the
 * integer stored in preferences under CONVERTED_CONCENTRATION_FACTOR_KEY, with 0 as the default.
 * Confirm passes selectedIndex to the OnFactorSelectedListener and dismisses, while cancel only
 * dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

public class SelectConvertedFactorDialog extends BaseDialog {

    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.rbtn_1)
    CustomFontRadioButton rbtn1;
    @BindView(R.id.rbtn_3_dot_5)
    CustomFontRadioButton rbtn3Dot5;
    @BindView(R.id.rbtn_9)
    CustomFontRadioButton rbtn9;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    private OnFactorSelectedListener factorListener;
    /**
     * Index of the checked button: 0 for rbtn_1, 1 for rbtn_3_dot_5 and 2 for rbtn_9.
     */
    private int selectedIndex = 0; // 默认选中1

    public SelectConvertedFactorDialog(Context context, OnFactorSelectedListener listener) {
        super(context);
        this.factorListener = listener;
    }

    /**
     * Scales the drawable to a square of the given dimension, cut to whole pixels, and sets it as
     * the button's left drawable with no others beside it.
     */
    private void setupRadioButtonIcon(CustomFontRadioButton button, int drawableRes, int sizeRes) {
        Drawable drawable = ResourceHelper.getDrawable2(drawableRes);
        int size = (int) ResourceHelper.getDimension2(sizeRes);
        drawable.setBounds(0, 0, size, size);
        button.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_converted_concentration);
        // Binding must come after setContentView so that the ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);

        setupRadioButtonIcon(rbtn1, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setupRadioButtonIcon(rbtn3Dot5, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setupRadioButtonIcon(rbtn9, R.drawable.selector_ic_select_file_type, R.dimen.h30);

        // Registered before the restore step below, so the check() calls there also update
        // selectedIndex through this listener.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbtn_1:
                    selectedIndex = 0;
                    break;
                case R.id.rbtn_3_dot_5:
                    selectedIndex = 1;
                    break;
                case R.id.rbtn_9:
                    selectedIndex = 2;
                    break;
            }
        });

        // 恢复上次选择
        int lastSelected = PreferenceUtils.getInt(getContext(), "CONVERTED_CONCENTRATION_FACTOR_KEY", 0);
        // Also set directly, so the index matches the stored value even when check() raises no
        // change event. A stored value outside 0–2 leaves no button checked, and confirm would
        // pass that value on unchanged.
        selectedIndex = lastSelected;
        switch (lastSelected) {
            case 0:
                radioGroup.check(R.id.rbtn_1);
                break;
            case 1:
                radioGroup.check(R.id.rbtn_3_dot_5);
                break;
            case 2:
                radioGroup.check(R.id.rbtn_9);
                break;
        }

        txtConfirm.setOnClickListener(v -> {
            if (!isClickAllowed()) return;
            // The dialog closes only after the index has been delivered to a listener.
            if (factorListener != null) {
                factorListener.onFactorSelected(selectedIndex);
                dismiss();
            }
        });

        txtCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void postInit() {
    }

    /**
     * Receives selectedIndex (0, 1 or 2) when confirm is pressed. Cancel never calls it.
     */
    public interface OnFactorSelectedListener {
        void onFactorSelected(int factorType);
    }
}
