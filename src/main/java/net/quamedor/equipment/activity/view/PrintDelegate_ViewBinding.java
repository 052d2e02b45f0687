/*
 * Binds the print screen's views into PrintDelegate's fields. The constructor looks up each id
 * under source and stores the typed view in the matching field of target: the title bar, a text
 * view, the select-all text, the print list and three unit check boxes. unbind() clears those
 * fields and can run only once per binding. Because the fields are set directly, they must not be
 * private in PrintDelegate.
 */
package net.quamedor.equipment.activity.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PrintDelegate_ViewBinding implements Unbinder {
  private PrintDelegate target;

  @UiThread
  public PrintDelegate_ViewBinding(PrintDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is of another
    // type. The error message names the field given in quotes.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
    target.txtText = Utils.findRequiredViewAsType(source, R.id.txt_text, "field 'txtText'", CustomFontTextView.class);
    // txtSelectAll takes the view with id txt_future_generations, not an id named after the field.
    target.txtSelectAll = Utils.findRequiredViewAsType(source, R.id.txt_future_generations, "field 'txtSelectAll'", CustomFontTextView.class);
    target.ryPrintView = Utils.findRequiredViewAsType(source, R.id.ry_print_view, "field 'ryPrintView'", RecyclerView.class);
    target.cbPrintUnitMgcM3 = Utils.findRequiredViewAsType(source, R.id.cb_print_unit_mgc_m3, "field 'cbPrintUnitMgcM3'", CheckBox.class);
    target.cbPrintUnitPpmch4 = Utils.findRequiredViewAsType(source, R.id.cb_print_unit_ppmch4, "field 'cbPrintUnitPpmch4'", CheckBox.class);
    target.cbPrintUnitMgCh4 = Utils.findRequiredViewAsType(source, R.id.cb_print_unit_mg_m3_ch4_and_mg_c_m3, "field 'cbPrintUnitMgCh4'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintDelegate target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field of the delegate reads null, so code that touches them after
    // unbinding gets NullPointerException.
    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtCloseBtn = null;
    target.txtText = null;
    target.txtSelectAll = null;
    target.ryPrintView = null;
    target.cbPrintUnitMgcM3 = null;
    target.cbPrintUnitPpmch4 = null;
    target.cbPrintUnitMgCh4 = null;
  }
}
