/*
 * Binds the chromatogram settings screen's views to fields of its activity and releases them
 * again. The two-argument constructor looks up nine views by id inside the given root and assigns
 * each one to its field. unbind later nulls all nine fields and the held activity, so the screen's
 * views can be freed. Each binding object can be unbound only once. No click listeners are
 * attached here, so only field references need clearing.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class ChromatogramSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value means unbinding has already happened.
   */
  private ChromatogramSettingActivity activity;

  @UiThread
  public ChromatogramSettingActivity_ViewBinding(ChromatogramSettingActivity activity) {
    // Uses the window's decor view as the search root, so every bound id must exist in the
    // activity's content layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ChromatogramSettingActivity target = this.activity;
    // A second unbind call fails here instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtCloseBtn = null;
    target.editStandardGasConcentration = null;
    target.editPeakArea = null;
    target.editMethaneStandardGasConcentration = null;
    target.editMethanePeakArea = null;
    target.txtCancel = null;
    target.txtConfirm = null;
  }

  @UiThread
  public ChromatogramSettingActivity_ViewBinding(ChromatogramSettingActivity target, View source) {
    this.activity = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type, so the layout and the field types must stay in step.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.txtCloseBtn = Utils.findRequiredViewAsType(source, R.id.txt_close_btn, "field 'txtCloseBtn'", CustomFontTextView.class);
    target.editStandardGasConcentration = Utils.findRequiredViewAsType(source, R.id.edit_standard_gas_concentration, "field 'editStandardGasConcentration'", ClearEditText.class);
    target.editPeakArea = Utils.findRequiredViewAsType(source, R.id.edit_peak_area, "field 'editPeakArea'", ClearEditText.class);
    target.editMethaneStandardGasConcentration = Utils.findRequiredViewAsType(source, R.id.edit_methane_standard_gas_concentration, "field 'editMethaneStandardGasConcentration'", ClearEditText.class);
    target.editMethanePeakArea = Utils.findRequiredViewAsType(source, R.id.edit_methane_peak_area, "field 'editMethanePeakArea'", ClearEditText.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
  }
}
