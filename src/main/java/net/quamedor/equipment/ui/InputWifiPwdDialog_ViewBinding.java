/*
 * Assigns InputWifiPwdDialog's three view fields from the layout by id. No click listeners are set
 * here because the dialog attaches its own in initView. As a result, unbind only nulls the fields,
 * and it throws if called a second time.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class InputWifiPwdDialog_ViewBinding implements Unbinder {
  private InputWifiPwdDialog target;

  @UiThread
  public InputWifiPwdDialog_ViewBinding(InputWifiPwdDialog target) {
    // Searches the decor view, so the dialog's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputWifiPwdDialog_ViewBinding(InputWifiPwdDialog target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has an unexpected type, naming the field in the
    // message.
    target.editWifiPwd = Utils.findRequiredViewAsType(source, R.id.edit_wifi_pwd, "field 'editWifiPwd'", ClearEditText.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputWifiPwdDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editWifiPwd = null;
    target.txtConfirm = null;
    target.txtCancel = null;
  }
}
