/*
 * Assigns the two unit radio buttons, their radio group and the cancel and confirm buttons of
 * SelectO3UnitDialog by id, and nulls them on unbind. The short constructor looks them up under
 * the dialog window's decor view, so the layout must be set first. findRequiredViewAsType throws
 * IllegalStateException, naming the field, when an id is absent or the view is the wrong type.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontRadioButton;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectO3UnitDialog_ViewBinding implements Unbinder {
  private SelectO3UnitDialog target;

  @UiThread
  public SelectO3UnitDialog_ViewBinding(SelectO3UnitDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectO3UnitDialog_ViewBinding(SelectO3UnitDialog target, View source) {
    this.target = target;

    target.RbtnUg_M3 = Utils.findRequiredViewAsType(source, R.id.rbtn_ug_m3, "field 'RbtnUg_M3'", CustomFontRadioButton.class);
    target.rbtnNmol_Mol = Utils.findRequiredViewAsType(source, R.id.rbtn_nmol_mol, "field 'rbtnNmol_Mol'", CustomFontRadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectO3UnitDialog target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the dialog's references to these views, so none may be used after
    // unbind.
    target.RbtnUg_M3 = null;
    target.rbtnNmol_Mol = null;
    target.radioGroup = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
