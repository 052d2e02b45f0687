/*
 * Asks for one numeric setting, chosen by dialogType, and reports the entered text to a
 * DataListener. initView runs on every start: it inflates and binds the layout and sets the title,
 * label and hint for types 1 to 9, while any other type keeps the layout's text. Cancel and
 * confirm clicks arrive through onClick from SettingDataDialog_ViewBinding, which takes the place
 * of BaseDialog's id dispatch.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.R;

public class SettingDataDialog extends BaseDialog {

    @BindView(R.id.txt_top)
    CustomFontTextView txtTop;
    @BindView(R.id.tv_name)
    CustomFontTextView tvName;
    @BindView(R.id.edit_password)
    ClearEditText editPassword;
    private final DataListener listener;
    private final Context context;
    private int dialogType;

    public SettingDataDialog(Context context, int dialog, DataListener listener) {
        super(context);
        this.context = context;
        this.dialogType = dialog;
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
        setContentView(R.layout.dialog_setting_data);
        ButterKnife.bind(this);
        // This runs on every start, so it overrides an earlier enableCancel(false). The back key
        // may then close the dialog, and that path does not call listener.onCancel.
        setCancelable(true);
        switch (dialogType) {
            case 1:
                txtTop.setText("设置截面积");
                tvName.setText("截面积");
                editPassword.setHint("请输入截面积");
                break;
            case 2:
                txtTop.setText("设置含湿量");
                tvName.setText("含湿量");
                editPassword.setHint("请输入含湿量");
                break;
            case 3:
                txtTop.setText("设置静压");
                tvName.setText("静压");
                editPassword.setHint("请输入静压");
                break;
            case 4:
                txtTop.setText("设置动压");
                tvName.setText("动压");
                editPassword.setHint("请输入动压");
                break;
            case 5:
                txtTop.setText("设置工况流速");
                tvName.setText("工况流速");
                editPassword.setHint("请输入工况流速");
                break;
            case 6:
                txtTop.setText("设置大气压");
                tvName.setText("大气压");
                editPassword.setHint("请输入大气压");
                break;
            case 7:
                txtTop.setText("设置烟温");
                tvName.setText("烟温");
                editPassword.setHint("请输入烟温");
                break;
            case 8:
                txtTop.setText("设置含氧量");
                tvName.setText("含氧量");
                editPassword.setHint("请输入含氧量");
                break;
            case 9:
                txtTop.setText("设置采样流量");
                tvName.setText("采样流量");
                editPassword.setHint("请输入采样流量");
                break;

        }
    }

    @OnClick({R.id.txt_cancel, R.id.txt_confirm})
    @Override
    public void onClick(View v) {
        // Both buttons share this method. Each click comes through a DebouncingOnClickListener,
        // and confirm also applies the one-second isClickAllowed check.
        switch (v.getId()) {
            case R.id.txt_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.txt_confirm:
                if (!isClickAllowed()) {
                    return;
                }
                // With no listener, confirm does nothing and the dialog stays open.
                if (listener == null) {
                    break;
                }
                // Null text becomes "", so the listener never receives null. The value is passed
                // on without trimming; text that is not a number keeps the dialog open.
                String password = editPassword.getText() == null ? "" : editPassword.getText().toString();
                // The parse only validates; its result is discarded and the listener gets the
                // text. Float.parseFloat also accepts forms such as " 12.5 ", "1e3" or "NaN",
                // which pass through unchanged, while "abc" shows the toast.
                try {
                    // Empty input skips validation, so "" reaches the listener as a valid value.
                    if (!password.isEmpty()) {
                        Float.parseFloat(password);
                    }
                } catch (NumberFormatException e) {
                    ToastUtils2.showShortToast("请输入有效的数值");
                    return;
                }
                listener.onDataConfirmed(password);
                dismiss();
                break;
        }
    }

    public interface DataListener {
        void onDataConfirmed(String password);

        void onCancel();
    }
}
