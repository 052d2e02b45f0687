/*
 * Assigns the two unit check boxes and the cancel and confirm buttons of SelectO3PrintUnitDialog
 * by id, and nulls them again on unbind. The short constructor searches the dialog window's decor
 * view, so it depends on the layout being set. findRequiredViewAsType throws IllegalStateException
 * when an id is missing or the view has another type.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectO3PrintUnitDialog_ViewBinding implements Unbinder {
  private SelectO3PrintUnitDialog target;

  @UiThread
  public SelectO3PrintUnitDialog_ViewBinding(SelectO3PrintUnitDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectO3PrintUnitDialog_ViewBinding(SelectO3PrintUnitDialog target, View source) {
    this.target = target;

    target.cbUg_M3 = Utils.findRequiredViewAsType(source, R.id.cb_ug_m3, "field 'cbUg_M3'", CheckBox.class);
    target.cbNmol_Mol = Utils.findRequiredViewAsType(source, R.id.cb_nmol_mol, "field 'cbNmol_Mol'", CheckBox.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectO3PrintUnitDialog target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbUg_M3 = null;
    target.cbNmol_Mol = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
