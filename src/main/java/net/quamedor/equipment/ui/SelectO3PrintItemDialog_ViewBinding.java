/*
 * Connects the ten bound fields of SelectO3PrintItemDialog to their views after the layout is set,
 * and clears every one of them again on unbind.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SelectO3PrintItemDialog_ViewBinding implements Unbinder {
  private SelectO3PrintItemDialog target;

  public SelectO3PrintItemDialog_ViewBinding(SelectO3PrintItemDialog target) {
    // Lookups run against the dialog window's decor view, which is why SelectO3PrintItemDialog
    // binds only after calling setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SelectO3PrintItemDialog_ViewBinding(SelectO3PrintItemDialog target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view, or one of another type, makes binding fail here
    // instead of leaving the field null.
    target.cbUg_M3 = Utils.findRequiredViewAsType(source, R.id.cb_ug_m3, "field 'cbUg_M3'", CheckBox.class);
    target.cbNmol_Mol = Utils.findRequiredViewAsType(source, R.id.cb_nmol_mol, "field 'cbNmol_Mol'", CheckBox.class);
    target.cbName = Utils.findRequiredViewAsType(source, R.id.cb_name, "field 'cbName'", CheckBox.class);
    target.cbPlace = Utils.findRequiredViewAsType(source, R.id.cb_place, "field 'cbPlace'", CheckBox.class);
    target.cbUserInfo = Utils.findRequiredViewAsType(source, R.id.cb_user_info, "field 'cbUserInfo'", CheckBox.class);
    target.cbTemperature = Utils.findRequiredViewAsType(source, R.id.cb_temperature, "field 'cbTemperature'", CheckBox.class);
    target.cbPressure = Utils.findRequiredViewAsType(source, R.id.cb_pressure, "field 'cbPressure'", CheckBox.class);
    target.cbLocation = Utils.findRequiredViewAsType(source, R.id.cb_location, "field 'cbLocation'", CheckBox.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    SelectO3PrintItemDialog target = this.target;
    // Calling unbind twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is reset to null, so any dialog code that touches these fields after
    // unbinding would find no view.
    target.cbUg_M3 = null;
    target.cbNmol_Mol = null;
    target.cbName = null;
    target.cbPlace = null;
    target.cbUserInfo = null;
    target.cbTemperature = null;
    target.cbPressure = null;
    target.cbLocation = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }
}
