/*
 * Assigns AddDataRangeDialog's four annotated view fields from views found in the dialog's window
 * and clears them again on unbind; ButterKnife.bind(this) in the dialog locates this class by its
 * name.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class AddDataRangeDialog_ViewBinding implements Unbinder {
  private AddDataRangeDialog target;

  @UiThread
  public AddDataRangeDialog_ViewBinding(AddDataRangeDialog target) {
    // The window's decor view is the search root, so the dialog's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDataRangeDialog_ViewBinding(AddDataRangeDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.etMax = Utils.findRequiredViewAsType(source, R.id.et_max, "field 'etMax'", ClearEditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", ClearEditText.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'txtCancel'", CustomFontTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AddDataRangeDialog target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMax = null;
    target.etDesc = null;
    target.txtConfirm = null;
    target.txtCancel = null;
  }
}
