/*
 * Finds each of the thirteen views that SelectPrintTotalO3Dialog binds with @BindView and assigns
 * them to its package-private fields, then sets them to null on unbind. The one-argument
 * constructor searches the dialog window's decor view, so the content view must already be set.
 * The two-argument form takes any root view. findRequiredViewAsType fails when an id is absent or
 * its view has a different type, and names the field in its message.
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

public class SelectPrintTotalO3Dialog_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  private SelectPrintTotalO3Dialog target;

  @UiThread
  public SelectPrintTotalO3Dialog_ViewBinding(SelectPrintTotalO3Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPrintTotalO3Dialog_ViewBinding(SelectPrintTotalO3Dialog target, View source) {
    this.target = target;

    // The two check boxes are bound as CheckBox and every text field as CustomFontTextView, so the
    // layout's view types must match these classes.
    target.txtTop = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTop'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    target.txtPrint = Utils.findRequiredViewAsType(source, R.id.txt_print, "field 'txtPrint'", CustomFontTextView.class);
    target.cbConcentrationUg_M3 = Utils.findRequiredViewAsType(source, R.id.cb_concentration_ug_m3, "field 'cbConcentrationUg_M3'", CheckBox.class);
    target.txtAverageConcentrationUg_M3 = Utils.findRequiredViewAsType(source, R.id.txt_average_concentration_ug_m3, "field 'txtAverageConcentrationUg_M3'", CustomFontTextView.class);
    target.txtMaxConcentrationUg_M3 = Utils.findRequiredViewAsType(source, R.id.txt_max_concentration_ug_m3, "field 'txtMaxConcentrationUg_M3'", CustomFontTextView.class);
    target.txtMinConcentrationUg_M3 = Utils.findRequiredViewAsType(source, R.id.txt_min_concentration_ug_m3, "field 'txtMinConcentrationUg_M3'", CustomFontTextView.class);
    target.cbConcentrationNmol_Mol = Utils.findRequiredViewAsType(source, R.id.cb_concentration_nmol_mol, "field 'cbConcentrationNmol_Mol'", CheckBox.class);
    target.txtAverageConcentrationNmol_Mol = Utils.findRequiredViewAsType(source, R.id.txt_average_concentration_nmol_mol, "field 'txtAverageConcentrationNmol_Mol'", CustomFontTextView.class);
    target.txtMaxConcentrationNmol_Mol = Utils.findRequiredViewAsType(source, R.id.txt_max_concentration_nmol_mol, "field 'txtMaxConcentrationNmol_Mol'", CustomFontTextView.class);
    target.txtMinConcentrationNmol_Mol = Utils.findRequiredViewAsType(source, R.id.txt_min_concentration_nmol_mol, "field 'txtMinConcentrationNmol_Mol'", CustomFontTextView.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_date, "field 'txtStartDate'", CustomFontTextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_date, "field 'txtEndDate'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPrintTotalO3Dialog target = this.target;
    // A repeat unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same thirteen fields the constructor assigned.
    target.txtTop = null;
    target.txtConfirm = null;
    target.txtPrint = null;
    target.cbConcentrationUg_M3 = null;
    target.txtAverageConcentrationUg_M3 = null;
    target.txtMaxConcentrationUg_M3 = null;
    target.txtMinConcentrationUg_M3 = null;
    target.cbConcentrationNmol_Mol = null;
    target.txtAverageConcentrationNmol_Mol = null;
    target.txtMaxConcentrationNmol_Mol = null;
    target.txtMinConcentrationNmol_Mol = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
  }
}
