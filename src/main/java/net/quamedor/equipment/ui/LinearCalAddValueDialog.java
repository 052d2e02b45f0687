/*
 * Dialog that shows a measured value and asks the user for a matching input value. On confirm it
 * checks and parses the typed text, then hands both numbers to the OnConfirmListener given at
 * construction and closes. Views are bound in initView after the layout is set, and all of its
 * behaviour lives in the two click handlers.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.Utils;

import com.android.commonweight.ClearEditText;
import com.bradania.library.develop.utils.ui.ToastUtils;

import net.quamedor.equipment.R;

public class LinearCalAddValueDialog extends BaseDialog {

    private final Context mContext;
    private float mMeasuredValue;
    @BindView(R.id.tv_measured_value)
    TextView tvMeasuredValue;
    @BindView(R.id.et_input_value)
    ClearEditText etInputValue;
    private OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(float measuredValue, float inputValue);
    }

    public LinearCalAddValueDialog(Context context, float measuredValue, OnConfirmListener onConfirmListener) {
        super(context);
        mContext = context;
        mMeasuredValue = measuredValue;
        this.mOnConfirmListener = onConfirmListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {


        setContentView(R.layout.dialog_linear_cal_add_value);

        // Binding has to follow setContentView because the binding looks the views up in the
        // dialog window's decor view.
        ButterKnife.bind(this);

        tvMeasuredValue.setText(mMeasuredValue + "");

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!canClick())
                    return;

                // With no listener, a confirm tap does nothing and the dialog stays open.
                if (mOnConfirmListener != null) {
                    // Missing or empty text shows a toast and returns without dismissing, so the
                    // user can correct the entry.
                    if (etInputValue.getText() == null || etInputValue.getText().toString().isEmpty()) {
                        ToastUtils.showTextToastLongTime("输入值不得为空");
                        return;
                    }
                    double inputValue;
                    try {
                        inputValue = Double.parseDouble(etInputValue.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.showTextToastLongTime("输入值格式不正确");
                        return;
                    }
                    // The parsed double goes through Utils.decimalPointFloat with 3 to become the
                    // float argument, while the measured value is passed back unchanged.
                    mOnConfirmListener.onConfirm(mMeasuredValue, Utils.decimalPointFloat(inputValue, 3));
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }


}
