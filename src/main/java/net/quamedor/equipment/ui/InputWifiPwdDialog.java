/*
 * Asks for a Wi-Fi password in one text field and passes it to WifiPwdCallback. initView inflates
 * the layout, binds the views and attaches click listeners itself instead of using @OnClick.
 * Confirm reports the text and dismisses; cancel dismisses without any callback.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class InputWifiPwdDialog extends BaseDialog {
    @BindView(R.id.edit_wifi_pwd)
    ClearEditText editWifiPwd;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;

    /**
     * When this is null, confirm does nothing and the dialog stays open.
     */
    private WifiPwdCallback callback;
    public InputWifiPwdDialog(Context context, WifiPwdCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_input_wifi_pwd);

        // Binding must follow setContentView, because the listeners below need the bound views.
        ButterKnife.bind(this);

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClickAllowed()) {
                    return;
                }
                if (callback != null) {
                    // The text is passed exactly as typed, empty or not, with no trimming or
                    // validation.
                    callback.onPasswordConfirmed(editWifiPwd.getText().toString());
                    dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without telling the callback, so callers get no signal
                // for this path.
                dismiss();
            }
        });
    }

    public interface WifiPwdCallback {
        void onPasswordConfirmed(String password);
    }

    @Override
    protected void initListener() {

    }
}
