/*
 * Lets the user enter the sending mail address and authorization code, checks them, and hands them
 * to SendMailManager. Stored values from preferences are shown only as hints: a masked address and
 * asterisks for the code, so both fields start empty. onConfirm checks the address pattern and
 * that a code is present, saves both, then shows a one-button dialog whose submit closes the page.
 */
package net.quamedor.equipment.activity.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import cn.com.norvotro.utils.PreferenceUtils;

import com.bradania.library.AppHolder;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.MailSettingDelegate;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.engine.AppUtils;
import net.quamedor.equipment.mail.SendMailManager;
import net.quamedor.equipment.ui.CommonDialog;

/**
 * 邮件设置页（设置发送邮箱/授权码）
 */
public class MailSettingActivity extends BaseMVPActivity<MailSettingDelegate> implements MailSettingDelegate.Presenter {

    @Override
    public void initViewOther() {
        // The stored sender under "FROM_ADD_KEY" is shown masked through AppUtils.maskEmail, and
        // only when present.
        String sendMail = PreferenceUtils.getString(AppHolder.getContext(), "FROM_ADD_KEY");
        if (!TextUtils.isEmpty(sendMail)) {
            delegate.getQqMail().setHint(AppUtils.maskEmail(sendMail));
        }
        String sendPwd = PreferenceUtils.getString(AppHolder.getContext(), "FROM_PSW_KEY");
        if (!TextUtils.isEmpty(sendPwd)) {
            // A fixed mask shows that a code is stored without showing the code.
            delegate.getAuthorizationCode().setHint("******");
        }
        delegate.setOnDelegateClickCallBack(this);
        delegate.getTxtBaseTitle().setText(ResourceHelper.getStringRes(R.string.text_mail_setting));
        delegate.getBackBtn().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickForCloseBtn() {

    }

    @Override
    public void onConfirm() {
        String emailAdd = delegate.getQqMail().getText().toString().trim();
        // The address must match Android's EMAIL_ADDRESS pattern, so an empty field fails here as
        // well.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAdd).matches()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_enter_correct_email));
            return;
        }
        String authorizationCode = delegate.getAuthorizationCode().getText().toString().trim();
        // The code only needs to be non-empty after trimming.
        if (TextUtils.isEmpty(authorizationCode)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_enter_correct_authorization_code));
            return;
        }
        // The values are passed on only after both checks pass, so a failed check saves nothing.
        SendMailManager.updateSendMailManager(emailAdd, authorizationCode);
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(ResourceHelper.getStringRes(R.string.text_mail_setting_result_prompt));
        // Single-button mode. Submit dismisses the dialog and finishes the page, while cancel only
        // dismisses it.
        dialog.setButtonMode(CommonDialog.MODE_SUBMIT_ONLY);
        dialog.setSubmitListener(new CommonDialog.SubmitListener() {
            @Override
            public void onSubmit(CommonDialog dialog) {
                dialog.dismissDialog();
                activity.finish();
            }

            @Override
            public void onCancel(CommonDialog dialog) {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }

    @Override
    public void onClickForRightBtn() {
    }

    @Override
    public void onClickForBackBtn() {
        // Back leaves without saving anything typed.
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
