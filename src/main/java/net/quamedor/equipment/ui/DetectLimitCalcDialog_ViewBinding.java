/*
 * Connects a DetectLimitCalcDialog to its layout. The constructor finds five views by id and
 * stores them in the dialog's fields. It then attaches debounced click listeners to the CSV, PNG,
 * print and cancel buttons, and each of them forwards to the dialog's single onClick, which tells
 * them apart by view id. The button views are kept in fields so that unbind can detach their
 * listeners later. A binding can be unbound only once.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class DetectLimitCalcDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private DetectLimitCalcDialog target;

  private View viewGenerateCsv;

  private View viewGeneratePng;

  private View viewPrint;

  private View viewCancel;

  @UiThread
  public DetectLimitCalcDialog_ViewBinding(DetectLimitCalcDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content view must already be
    // set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectLimitCalcDialog_ViewBinding(final DetectLimitCalcDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field or method given in the string if
    // the layout has no view with that id, or if the view has another type.
    target.txtEquipmentSerialNumber = Utils.findRequiredViewAsType(source, R.id.txt_equipment_serial_number, "field 'txtEquipmentSerialNumber'", CustomFontTextView.class);
    target.txtDataType = Utils.findRequiredViewAsType(source, R.id.txt_data_type, "field 'txtDataType'", CustomFontTextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.txtResult = Utils.findRequiredViewAsType(source, R.id.txt_result, "field 'txtResult'", CustomFontTextView.class);
    target.txtFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'txtFileName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.txt_generate_csv, "method 'onClick'");
    viewGenerateCsv = view;
    // The debouncing listener ignores further taps until the main thread has handled the first
    // one, so a quick double tap starts an export only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_generate_png, "method 'onClick'");
    viewGeneratePng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_print, "method 'onClick'");
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectLimitCalcDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binding's own reference is cleared before the fields, so a repeated call stops at the
    // check above instead of touching views that are already null.
    this.target = null;

    target.txtEquipmentSerialNumber = null;
    target.txtDataType = null;
    target.rvData = null;
    target.txtResult = null;
    target.txtFileName = null;

    // Removing the listeners drops the anonymous classes' hold on the dialog, so views that
    // outlive the binding don't keep the dialog reachable.
    viewGenerateCsv.setOnClickListener(null);
    viewGenerateCsv = null;
    viewGeneratePng.setOnClickListener(null);
    viewGeneratePng = null;
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
