/*
 * Looks up the unit dialog's two check boxes and two text buttons and stores them in its fields.
 * The dialog sets its own click handling, so no listeners are attached here. unbind nulls the four
 * fields and throws on a second call.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PyxisDataUnitDialog_ViewBinding implements Unbinder {
  private PyxisDataUnitDialog target;

  @UiThread
  public PyxisDataUnitDialog_ViewBinding(PyxisDataUnitDialog target) {
    // Uses the window's decor view, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PyxisDataUnitDialog_ViewBinding(PyxisDataUnitDialog target, View source) {
    this.target = target;

    // Throws if any id is missing or its view has a different type.
    target.cbPyxisUnitPpm = Utils.findRequiredViewAsType(source, R.id.cb_pyxis_unit_ppm, "field 'cbPyxisUnitPpm'", CheckBox.class);
    target.cbPyxisUnitMg_M3 = Utils.findRequiredViewAsType(source, R.id.cb_pyxis_unit_mg_m3, "field 'cbPyxisUnitMg_M3'", CheckBox.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PyxisDataUnitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbPyxisUnitPpm = null;
    target.cbPyxisUnitMg_M3 = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
