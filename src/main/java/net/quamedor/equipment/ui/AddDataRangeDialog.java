/*
 * Asks for a maximum greater than a caller-given minimum, plus an optional description, and hands
 * both to OnConfirmListener. initView sets the layout, binds the views with ButterKnife and wires
 * the buttons: confirm validates the input before calling the listener and closing, while cancel
 * only closes.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.R;

public class AddDataRangeDialog extends BaseDialog {
    /**
     * Exclusive lower bound fixed at construction; a confirmed maximum must be strictly above it.
     */
    private float minValue;
    private OnConfirmListener listener;
    final private Context context;

    public interface OnConfirmListener {
        void onConfirm(float max, String desc);
    }

    @BindView(R.id.et_max)
    ClearEditText etMax;
    @BindView(R.id.et_desc)
    ClearEditText etDesc;
    @BindView(R.id.tv_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.tv_cancel)
    CustomFontTextView txtCancel;

    public AddDataRangeDialog(Context ctx, float min, OnConfirmListener listener) {
        super(ctx);
        this.context = ctx;
        this.minValue = min;
        this.listener = listener;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void postInit() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_add_data_range);
        ButterKnife.bind(this);
        // The hint asks for this range's maximum and embeds the float as Java prints it, so a
        // minimum of 5 shows as 5.0.
        etMax.setHint("请输入该区间段最大值（需大于" + minValue + "）");
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless isClickAllowed() returns true and a listener exists; each
                // failed check below shows a long toast and keeps the dialog open.
                if (isClickAllowed() && listener != null) {
                    Editable maxE = etMax.getText();
                    if (maxE == null || maxE.toString().isEmpty()) {
                        ToastUtils2.showLongToast("最大值不得为空");
                        return;
                    }
                    float maxV;
                    try {
                        maxV = Float.parseFloat(maxE.toString());
                    } catch (NumberFormatException e) {
                        ToastUtils2.showLongToast("最大值需大于" + minValue);
                        return;
                    }
                    // Equal counts as too small: with minValue 5, typing 5 is rejected while 5.5
                    // reaches onConfirm as 5.5.
                    if (maxV <= minValue) {
                        ToastUtils2.showLongToast("最大值需大于" + minValue);
                        return;
                    }
                    // A missing description is sent as an empty string; the listener runs before
                    // dismiss.
                    listener.onConfirm(maxV, etDesc.getText() == null ? "" : etDesc.getText().toString());
                    dismiss();
                }
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
