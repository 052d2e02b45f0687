/*
 * Shows the slope, intercept and correlation value of a linear calibration fit and asks the user
 * to save or cancel. The three floats come in through the constructor and are printed as plain
 * text in initView. Save calls onConfirm and closes, cancel just closes without any callback.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.quamedor.equipment.R;

public class LinearCalCalculateDialog extends BaseDialog {

    private final Context mContext;
    private OnConfirmListener mOnConfirmListener;

    @BindView(R.id.tv_intercept)
    TextView tvIntercept;
    @BindView(R.id.tv_slope)
    TextView tvSlope;
    @BindView(R.id.tv_r)
    TextView tvR;

    /**
     * Values only displayed, never changed by the dialog; the caller keeps the computed fit.
     */
    private float mSlope;
    private float mIntercept;
    private float mR;

    public LinearCalCalculateDialog(Context context, float slope, float intercept, float r, OnConfirmListener onConfirmListener) {
        super(context);
        mContext = context;
        mIntercept = intercept;
        mSlope = slope;
        mR = r;
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    protected void setRootView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_linear_cal_calculate);
        ButterKnife.bind(this);

        // Concatenating with an empty string uses Float.toString, so values show with full
        // precision, for example 0.5 as "0.5" and very small values in exponent form.
        tvIntercept.setText("" + mIntercept);
        tvSlope.setText("" + mSlope);
        tvR.setText("" + mR);

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejected clicks return without confirming or dismissing.
                if (!canClick()) return;
                // With a null listener the dialog stays open, because dismiss is inside the check.
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm();
                    dismiss();
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener, so the caller learns of a cancel only
                // through dialog dismissal, if it watches for it.
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
