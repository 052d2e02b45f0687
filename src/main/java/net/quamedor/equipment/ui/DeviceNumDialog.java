/*
 * Shows a dialog with one text field for a device number and passes the typed text to an
 * OnNumberConfirmListener when confirm is tapped. initView sets the layout and then binds views
 * through DeviceNumDialog_ViewBinding, which routes both buttons to onClick.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.commonweight.ClearEditText;

import net.quamedor.equipment.R;

public class DeviceNumDialog extends BaseDialog {
    private final Context context;

    private final OnNumberConfirmListener listener;

    @BindView(R.id.edit_device_num) ClearEditText editDeviceNum;

    public interface OnNumberConfirmListener {
        void onConfirm(String number);
    }

    public DeviceNumDialog(Context context, OnNumberConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void initView() {
        // Must come before ButterKnife.bind, because binding searches the window's views for the
        // ids in this layout.
        setContentView(R.layout.dialog_device_num);
        ButterKnife.bind(this);

        // Back presses and taps outside the dialog don't close it, so only the two buttons do.
        setCancelable(false);
    }

    @Override
    @OnClick({R.id.txt_confirm, R.id.txt_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                // Returns early, leaving the dialog open, whenever BaseDialog's isClickAllowed
                // check refuses the tap.
                if (!isClickAllowed()) return;
                if (listener != null) {
                    // An absent Editable yields an empty string, so the listener never receives
                    // null.
                    String string = "";
                    if (editDeviceNum.getText() != null) {
                        string = editDeviceNum.getText().toString();
                    }
                    listener.onConfirm(string);
                    // Dismissal happens only inside this branch, so with a null listener confirm
                    // leaves the dialog open.
                    DeviceNumDialog.this.dismiss();
                }
                break;
            case R.id.txt_cancel:
                DeviceNumDialog.this.dismiss();
                break;
        }
    }

    @Override
    protected void postInit() {

    }

    @Override
    protected void preInit() {

    }
}
