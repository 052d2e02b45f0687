/*
 * Binds the mail screen's views into SendMailDelegate's fields. The constructor looks up six ids
 * under source and assigns each typed view to target, and unbind() clears the binding's reference
 * and then every bound field.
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

public class SendMailDelegate_ViewBinding implements Unbinder {
  private SendMailDelegate target;

  @UiThread
  public SendMailDelegate_ViewBinding(SendMailDelegate target, View source) {
    this.target = target;

    // A lookup throws if the id is absent or the view has another class, and the quoted field name
    // appears in the error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.txtRecipient = Utils.findRequiredViewAsType(source, R.id.txt_recipient, "field 'txtRecipient'", CustomFontTextView.class);
    target.txtSubject = Utils.findRequiredViewAsType(source, R.id.txt_subject, "field 'txtSubject'", ClearEditText.class);
    target.editContext = Utils.findRequiredViewAsType(source, R.id.edit_context, "field 'editContext'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendMailDelegate target = this.target;
    // Only the first unbind succeeds. Any later call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The delegate's bindEvents and getters depend on these fields, so they hit null after this
    // point.
    target.btnBack = null;
    target.txtCloseBtn = null;
    target.txtBaseTitle = null;
    target.txtRecipient = null;
    target.txtSubject = null;
    target.editContext = null;
  }
}
