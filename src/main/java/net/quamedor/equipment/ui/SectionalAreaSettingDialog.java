/*
 * Collects a cross-sectional area in one of three ways (a circle diameter, rectangle sides or a
 * direct value) and returns it to the listener as a float. onClick validates the fields, computes
 * the area in a fixed priority order, then reports it and dismisses. Cancel reports onCancel and
 * dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.commonweight.ClearEditText;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.R;

public class SectionalAreaSettingDialog extends BaseDialog {
    public interface OnAreaConfirmListener {
        void onConfirm(float area);
        void onCancel();
    }
    private final Context context;
    @BindView(R.id.edit_circle)
    ClearEditText editCircle;
    @BindView(R.id.edit_cuboid_height)
    ClearEditText editCuboidHeight;
    @BindView(R.id.edit_cuboid_width)
    ClearEditText editCuboidWidth;
    @BindView(R.id.edit_direct_area)
    ClearEditText editDirectArea;
    private final OnAreaConfirmListener listener;

    private int areaMode;

    public SectionalAreaSettingDialog(Context context, OnAreaConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_sectional_area_set);
        ButterKnife.bind(this);
        // Cancelable, unlike the password dialogs; in this class, onCancel is called only from the
        // cancel button.
        setCancelable(true);
    }

    @Override
    protected void postInit() {

    }

    @OnClick({R.id.txt_confirm, R.id.txt_cancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                if (!isClickAllowed()) {
                    break;
                }

                if (listener != null) {
                    String circle = editCircle.getText() == null ? "" : editCircle.getText().toString();
                    String height = editCuboidHeight.getText() == null ? "" : editCuboidHeight.getText().toString();
                    String width = editCuboidWidth.getText() == null ? "" : editCuboidWidth.getText().toString();
                    String area = editDirectArea.getText() == null ? "" : editDirectArea.getText().toString();
                    // Having exactly one rectangle side filled fails here, even when a diameter
                    // would have taken priority: diameter "2", height "3" and an empty width show
                    // the toast.
                    if ((!TextUtils.isEmpty(height) && TextUtils.isEmpty(width)) || (TextUtils.isEmpty(height) && !TextUtils.isEmpty(width))) {
                        ToastUtils2.showShortToast("请输入矩形的长宽值");
                        // Uses return rather than break, so the dialog stays open for correction.
                        return;
                    }

                    // Circle diameter first, then rectangle sides, then a directly entered area
                    float aimArea = 0;
                    try {
                    if (!TextUtils.isEmpty(circle)) {
                        // Non-numeric text shows a toast and keeps the dialog open.
                        float diameter = Float.parseFloat(circle);
                        // A diameter of 2 gives 1 times 1 times 3.14 = 3.14; pi is approximated by
                        // 3.14f.
                        aimArea = (diameter / 2) * (diameter / 2) * 3.14f;
                    } else if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(width)) {
                        float l = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        // A height of 3 and a width of 4 give 12.
                        aimArea = l * w * 1.0f;
                    } else if (!TextUtils.isEmpty(area)) {
                        aimArea = Float.parseFloat(area);
                    }
                    } catch (NumberFormatException e) {
                        ToastUtils2.showShortToast("请输入有效的数值");
                        return;
                    }

                    // When all fields are empty, aimArea stays 0 and 0 is reported.
                    listener.onConfirm(aimArea);
                    dismiss();
                }

                break;
            case R.id.txt_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }
}
