/*
 * Lets the user pick one of two gas types for a quality check and hands the choice to a
 * QcTypeListener as the string "1" or "2". BaseDialog runs initView on every start, so the layout
 * is inflated and bound again each time the dialog shows, and the selection resets to standard
 * gas. Confirm uses the inherited one-second throttle; cancel does not.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.annotation.IdRes;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

public class SelectQcTypeDialog extends BaseDialog {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rbtn_standard_gas)
    CustomFontRadioButton rbtnCsv;
    @BindView(R.id.rbtn_zero_gas)
    CustomFontRadioButton rbtnTxt;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;

    private QcTypeListener listener;

    /**
     * Follows the checked radio button: "1" for rbtn_standard_gas and "2" for rbtn_zero_gas.
     */
    private String gasType = "1";

    public SelectQcTypeDialog(Context context, QcTypeListener listener) {
        super(context);
        this.listener = listener;
    }

    private void setButtonIcon(CustomFontRadioButton view, int drawable, int size) {
        Drawable drawableCancel = ResourceHelper.getDrawable2(drawable);
        // getDimension2 gives a pixel size as a float, which is truncated to int for setBounds;
        // setCompoundDrawables draws only within these bounds.
        int sizePx = (int) ResourceHelper.getDimension2(size);
        drawableCancel.setBounds(0, 0, sizePx, sizePx);
        view.setCompoundDrawables(drawableCancel, null, null, null);
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_select_qc_type);
        ButterKnife.bind(this);
        // 设置按钮的图标
        setButtonIcon(rbtnCsv, R.drawable.selector_ic_select_file_type, R.dimen.h30);
        setButtonIcon(rbtnTxt, R.drawable.selector_ic_select_file_type, R.dimen.h30);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Ids other than the two buttons leave gasType unchanged.
                switch (i) {
                    case R.id.rbtn_standard_gas:
                        gasType = "1";
                        break;
                    case R.id.rbtn_zero_gas:
                        gasType = "2";
                        break;
                }
            }
        });
        // Checking after the listener is attached fires that listener, so gasType is set to "1"
        // from the UI rather than from the field default.
        radioGroup.check(R.id.rbtn_standard_gas);
        // 注册事件
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAllowed()) {
                    return;
                }
                // With no listener, confirm neither reports nor closes; cancel below closes either
                // way.
                if (listener != null) {
                    listener.onTypeSelected(gasType);
                    dismiss();
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public interface QcTypeListener {
        void onTypeSelected(String type);

        void onCancel();
    }
}
