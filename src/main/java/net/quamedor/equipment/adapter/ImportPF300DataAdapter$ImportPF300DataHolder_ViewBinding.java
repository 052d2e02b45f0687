/*
 * Looks up each row view of an ImportPF300DataHolder by its resource id and stores it in the
 * matching holder field, then sets those fields back to null on unbind.
 * Utils.findRequiredViewAsType fails when an id is missing from the row layout or the view is not
 * of the requested class. The layout therefore has to hold all eight views. The quoted field names
 * are used only in that failure message.
 */
package net.quamedor.equipment.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class ImportPF300DataAdapter$ImportPF300DataHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ImportPF300DataAdapter.ImportPF300DataHolder target;

  @UiThread
  public ImportPF300DataAdapter$ImportPF300DataHolder_ViewBinding(
      ImportPF300DataAdapter.ImportPF300DataHolder target, View source) {
    this.target = target;

    target.txtSerialNumber = Utils.findRequiredViewAsType(source, R.id.txt_serial_number, "field 'txtSerialNumber'", CustomFontTextView.class);
    target.txtEquipmentSerialNumber = Utils.findRequiredViewAsType(source, R.id.txt_equipment_serial_number, "field 'txtEquipmentSerialNumber'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtRawTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_raw_total_hydrocarbon, "field 'txtRawTotalHydrocarbon'", CustomFontTextView.class);
    target.txtRawMethane = Utils.findRequiredViewAsType(source, R.id.txt_raw_methane, "field 'txtRawMethane'", CustomFontTextView.class);
    target.txtRawUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_raw_un_methane, "field 'txtRawUnMethane'", CustomFontTextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txt_unit, "field 'txtUnit'", CustomFontTextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportPF300DataAdapter.ImportPF300DataHolder target = this.target;
    // A repeated unbind throws here rather than nulling the fields of a holder that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSerialNumber = null;
    target.txtEquipmentSerialNumber = null;
    target.txtTime = null;
    target.txtRawTotalHydrocarbon = null;
    target.txtRawMethane = null;
    target.txtRawUnMethane = null;
    target.txtUnit = null;
    target.checkbox = null;
  }
}
