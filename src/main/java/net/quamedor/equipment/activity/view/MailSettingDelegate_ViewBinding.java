/*
 * Looks up the six MailSettingDelegate widgets by id under a root view and assigns them, each cast
 * to its field's type. No listeners are set, so the delegate's own initWidget registration has to
 * handle taps. unbind nulls every field exactly once and throws on a second call.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class MailSettingDelegate_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private MailSettingDelegate target;

    @UiThread
    public MailSettingDelegate_ViewBinding(MailSettingDelegate target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        target.editQqMail = Utils.findRequiredViewAsType(source, R.id.edit_qq_mail, "field 'editQqMail'", ClearEditText.class);
        target.editAuthorizationCode = Utils.findRequiredViewAsType(source, R.id.edit_authorization_code, "field 'editAuthorizationCode'", ClearEditText.class);
        // txtConfirm is bound without a listener here, because the delegate registers confirm taps
        // itself in initWidget.
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MailSettingDelegate target = this.target;
        // A repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.txtCloseBtn = null;
        target.txtBaseTitle = null;
        target.editQqMail = null;
        target.editAuthorizationCode = null;
        target.txtConfirm = null;
    }
}
