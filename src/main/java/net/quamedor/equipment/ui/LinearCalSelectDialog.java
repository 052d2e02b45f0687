/*
 * Shows a measured value next to an input field. On confirm it parses the typed number, passes it
 * through Utils.decimalPointDouble with 3, hands the result to the OnConfirmListener and
 * dismisses. initView sets the layout, binds the views with ButterKnife, then wires the confirm
 * and cancel buttons. Empty or unparseable input shows a long toast and leaves the dialog open.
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

public class LinearCalSelectDialog extends BaseDialog {
    @BindView(R.id.tv_measured_value)
    TextView tvMeasuredValue;
    @BindView(R.id.et_input_value)
    ClearEditText etInputValue;
    private final Context mContext;
    private  OnConfirmListener mOnConfirmListener;
    private double mMeasuredValue;

    public LinearCalSelectDialog(Context context, double measuredValue, OnConfirmListener onConfirmListener) {
        super(context);
        mContext = context;
        mMeasuredValue = measuredValue;
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because the binding looks up these views
        // in the window's decor view and fails when they are absent.
        setContentView(R.layout.dialog_linear_cal_select);
        ButterKnife.bind(this);
        // String concatenation uses Double's string form, so 2 shows as "2.0" and 1.5 as "1.5".
        tvMeasuredValue.setText(mMeasuredValue + "");
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canClick()) {
                    return;
                }
                // Without a listener the click does nothing at all, not even dismissing the
                // dialog.
                if (mOnConfirmListener != null) {
                    if (etInputValue.getText() != null && !etInputValue.getText().toString().isEmpty()) {
                        double value;
                        try {
                            // Double.parseDouble also accepts forms such as "1e3" or surrounding
                            // whitespace; any other malformed text lands in the catch below.
                            value = Double.parseDouble(etInputValue.getText().toString());
                        } catch (NumberFormatException e) {
                            ToastUtils.showTextToastLongTime("输入值格式不正确");
                            return;
                        }

                        mOnConfirmListener.onConfirm(Utils.decimalPointDouble(value,3));
                        dismiss();
                    } else {
                        ToastUtils.showTextToastLongTime("输入值不得为空");
                    }
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    @Override
    protected void initData() {

    }

    public interface OnConfirmListener{
        void onConfirm(double inputValue);
    }
}
