/*
 * Mail settings screen contract: the shared title widgets plus two non-null edit fields, the
 * mailbox address and its authorization code.
 */
package net.quamedor.equipment.interfaces;

import androidx.annotation.NonNull;

import com.android.commonweight.ClearEditText;

public interface IMailSettingInterface extends IBaseTitleInterface {

    /**
     * 获取 QQ邮箱地址
     * @return edit
     */
    @NonNull
    ClearEditText getQqMail();

    /**
     * 授权码
     * @return 授权码EditText
     */
    @NonNull
    ClearEditText getAuthorizationCode();
}
