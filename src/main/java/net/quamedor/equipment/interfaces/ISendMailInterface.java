/*
 * Send-mail screen contract: title widgets plus non-null recipient, subject and body fields.
 */
package net.quamedor.equipment.interfaces;

import androidx.annotation.NonNull;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

/**
 * Recipient is a plain text view, while subject and body are editable.
 */
public interface ISendMailInterface extends IBaseTitleInterface {

    /**
     * 收件人
     * @return 收件人
     */
    @NonNull
    CustomFontTextView getRecipient();

    /**
     * 标题
     * @return subject
     */
    @NonNull
    ClearEditText getSubject();

    /**
     * 正文内容
     * @return 正文内容
     */
    @NonNull
    ClearEditText getContext();
}
