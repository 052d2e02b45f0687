/*
 * Shows a non-cancelable dialog with a password field and a read-only code taken from preferences,
 * and hands the typed password to the caller's listener. initView sets the layout, binds the
 * fields and fills in the code. onClick is wired through the bindings: on confirm it reports the
 * password and dismisses, and on cancel it only dismisses.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferenceUtils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class ManageFactoryPatternDialog extends BaseDialog {
    public interface OnPasswordConfirmListener {
        void onConfirm(String password);
    }
    private final Context context;
    @BindView(R.id.edit_password)
    ClearEditText editPassword;
    @BindView(R.id.text_auth_code)
    CustomFontTextView customFontTextView;
    private final OnPasswordConfirmListener listener;

    public ManageFactoryPatternDialog(Context context, OnPasswordConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_manage_factory_pattern);
        // Must come after setContentView, because binding looks the fields up in the window, and
        // before the layout is set they do not exist.
        ButterKnife.bind(this);
        setCancelable(false);

        // When the preference is absent, the label shows empty text.
        String authCode = PreferenceUtils.getString(context, "Setting_encrypt_key", "");
        customFontTextView.setText(authCode);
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

                // With no listener, confirm neither reports nor dismisses, so the dialog, being
                // non-cancelable, stays open until cancel is pressed.
                if (listener != null) {
                    // A null Editable is sent as "", so the listener never receives null.
                    String password = editPassword.getText() == null ? "" : editPassword.getText().toString();
                    listener.onConfirm(password);
                    dismiss();
                }

                break;
            case R.id.txt_cancel:
                dismiss();
                break;
        }
    }
}
