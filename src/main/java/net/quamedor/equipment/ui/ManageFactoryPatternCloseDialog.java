/*
 * Asks the user to confirm in a dialog that can't be cancelled by back press or outside taps.
 * Cancel just dismisses. Confirm passes an empty string to CloseCallback and dismisses, but only
 * when a callback was given.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.quamedor.equipment.R;

public class ManageFactoryPatternCloseDialog extends BaseDialog {

    private final CloseCallback callback;
    private final Context context;

    public ManageFactoryPatternCloseDialog(Context context, CloseCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_manage_factory_pattern_close);

        ButterKnife.bind(this);

        // With cancelling disabled, only the two buttons can close the dialog.
        setCancelable(false);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({ R.id.txt_confirm, R.id.txt_cancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                // Cancel closes without notifying the callback.
                dismiss();
                break;
            case R.id.txt_confirm:
                if (!isClickAllowed()) {
                    return;
                }
                if (callback != null) {
                    // The value is always "", so onConfirmed carries no information beyond the
                    // fact that confirm was pressed.
                    callback.onConfirmed("");
                    dismiss();
                }
                break;
        }
    }

    public interface CloseCallback {
        void onConfirmed(String value);
    }

}
