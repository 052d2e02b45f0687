/*
 * Composes a mail with one attachment and sends it: either a single file or a whole folder packed
 * into one file. A starter puts either a file path or a folder path into the intent, and initData
 * reads both. The send handler checks the recipient and subject, then uses the file path first and
 * the folder path second. The recipient field can be filled from SelectRecipientActivity, whose
 * picked address comes back through onActivityResult. On every resume, a prompt dialog is shown
 * when SendMailManager's init call returns true; onDestroy closes it if it is still showing.
 */
package net.quamedor.equipment.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.norvotro.utils.ArchiveUtils;

import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.io.File;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SendMailDelegate;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.mail.MailInfo;
import net.quamedor.equipment.mail.MailSender;
import net.quamedor.equipment.mail.SendMailManager;
import net.quamedor.equipment.ui.CommonDialog;

public class SendMailActivity extends BaseMVPActivity<SendMailDelegate> implements SendMailDelegate.Listener {

    private static final String KEY_FILE_PATH = "filePath";
    private static final String KEY_FOLDER_PATH = "folderPath";

    /**
     * At most one of these is set by the starters; both may be null if the activity is launched
     * another way.
     */
    private String filePath;
    private String folderPath;
    private CommonDialog promptDialog;



    public static void startWithFile(Activity activity, String filePath) {
        Intent intent = new Intent(activity, SendMailActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        activity.startActivity(intent);
    }

    public static void startWithFolder(Activity activity, String folderPath) {
        Intent intent = new Intent(activity, SendMailActivity.class);
        intent.putExtra(KEY_FOLDER_PATH, folderPath);
        activity.startActivity(intent);
    }

    /**
     * Alias of startWithFile; start below forwards to startWithFolder in the same way.
     */
    public static void actionStart(Activity activity, String filePath) {
        startWithFile(activity, filePath);
    }

    public static void start(Activity activity, String folderPath) {
        startWithFolder(activity, folderPath);
    }

    /**
     * The close button works as the send action: recipient, then subject, are checked, and the
     * first failing check shows a toast and stops.
     */
    @Override
    public void onClickForCloseBtn() {
        String recipient = delegate.getRecipient().getText().toString().trim();
        if (TextUtils.isEmpty(recipient)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_select_recipient));
            return;
        }
        // Only the presence of @ is checked, so "x@" passes.
        if (!recipient.contains("@")) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_enter_correct_email));
            return;
        }
        String subject = delegate.getSubject().getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_write_into_theme));
            return;
        }
        // Body text is not trimmed and may be empty.
        String context = delegate.getContext().getText().toString();
        File file;
        // A file path takes precedence when both extras are present; the file is handed to
        // SendMailManager's own send.
        if (this.filePath != null) {
            file = new File(filePath);
            SendMailManager.getSingleton().send(file, recipient, subject, context);
        } else if (this.folderPath != null) {
            // the folder is sent as one packed file, which is removed once the mail has gone
            File folder = new File(this.folderPath);
            // Packing runs on the calling thread; only the sending and the deletion of the packed
            // file run on the new thread.
            final File packed = ArchiveUtils.packFolder(folder);
            final MailInfo info = SendMailManager.getSingleton().creatMail(recipient, subject, context);
            new Thread(() -> {
                new MailSender().sendMailWithAttachment(info, packed);
                packed.delete();
            }).start();
        } else {
            // With neither path set, an error toast formatted with a fixed text is shown and the
            // screen closes without sending.
            ToastUtils2.showCenteredToast(getString(R.string.sending_file_error, "无文件"));
            finish();
            return;
        }

        // The success toast and finish follow right after the send is started, without waiting for
        // the folder thread to end.
        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_send_success));
        finish();
    }

    @Override
    public void onRecipientClick() {
        SelectRecipientActivity.startFromActivity(activity);
    }

    @Override
    public void onClickForRightBtn() {
    }

    @Override
    public void onClickForBackBtn() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick fills the field; the picker's back and close buttons finish
        // without setResult, so resultCode is RESULT_CANCELED and the field stays unchanged.
        if (requestCode == SelectRecipientActivity.REQUEST_SELECT_RECIPIENT
                && resultCode == SelectRecipientActivity.RESULT_RECIPIENT_SELECTED) {
            String email = data.getStringExtra(SelectRecipientActivity.EXTRA_CONTEXT);
            delegate.getRecipient().setText(email);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed here so the dialog does not outlive the activity's window.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.closeDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the recipient picker, and each time it
        // returns true a new dialog is built and shown.
        if (SendMailManager.getSingleton().initSendMailManager()) {
            promptDialog = new CommonDialog(activity);
            promptDialog.setMessage(ResourceHelper.getStringRes(R.string.text_init_send_mail_prompt));
            promptDialog.setButtonMode(CommonDialog.MODE_SUBMIT_ONLY);
            promptDialog.setSubmitListener(new CommonDialog.SubmitListener() {
                @Override
                public void onSubmit(CommonDialog dialog) {
                    // Acknowledging the prompt closes the whole screen, while onCancel only closes
                    // the dialog.
                    dialog.closeDialog();
                    activity.finish();
                }

                @Override
                public void onCancel(CommonDialog dialog) {
                    dialog.closeDialog();
                }
            });
            promptDialog.setSubmitText(ResourceHelper.getStringRes(R.string.text_i_know));
            promptDialog.show();
        }
    }

    @Override
    public void initViewOther() {
        delegate.setOnDelegateClickCallBack(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Either value may be null; the send handler decides by which one is set.
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        folderPath = getIntent().getStringExtra(KEY_FOLDER_PATH);
    }

}
