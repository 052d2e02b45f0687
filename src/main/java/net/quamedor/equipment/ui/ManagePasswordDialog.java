/*
 * Asks for a password in a non-cancelable dialog and passes what was typed to the caller's
 * listener. initView sets the layout and binds the field. onClick reports and dismisses on
 * confirm, and only dismisses on cancel.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.commonweight.ClearEditText;

import net.quamedor.equipment.R;

public class ManagePasswordDialog extends BaseDialog {
    public interface OnPasswordConfirmListener {
        void onConfirm(String password);
    }
    private final Context context;
    @BindView(R.id.edit_password)
    ClearEditText editPassword;
    private final OnPasswordConfirmListener listener;

    public ManagePasswordDialog(Context context, OnPasswordConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_manage_password);
        ButterKnife.bind(this);
        setCancelable(false);
    }

    @Override
    protected void postInit() {

    }

    @OnClick({R.id.txt_confirm, R.id.txt_cancel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                // A tap rejected by the inherited isClickAllowed check does nothing.
                if (!isClickAllowed()) {
                    break;
                }

                if (listener != null) {
                    String password = editPassword.getText() == null ? "" : editPassword.getText().toString();
                    listener.onConfirm(password);
                    // Dismissal follows the callback, so a listener that throws leaves the dialog
                    // open.
                    dismiss();
                }

                break;
            case R.id.txt_cancel:
                // Cancel never calls the listener.
                dismiss();
                break;
        }
    }
}
