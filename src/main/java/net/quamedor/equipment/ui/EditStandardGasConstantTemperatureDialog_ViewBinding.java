/*
 * Connects an EditStandardGasConstantTemperatureDialog to its layout by storing four views into
 * its fields. No click listeners are attached here, because the dialog sets its own in initView.
 * unbind nulls those fields once and throws if it is called again.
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

public class EditStandardGasConstantTemperatureDialog_ViewBinding implements Unbinder {
  private EditStandardGasConstantTemperatureDialog target;

  @UiThread
  public EditStandardGasConstantTemperatureDialog_ViewBinding(EditStandardGasConstantTemperatureDialog target) {
    // Searches from the decor view, so the dialog's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditStandardGasConstantTemperatureDialog_ViewBinding(EditStandardGasConstantTemperatureDialog target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.txtTop = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTop'", CustomFontTextView.class);
    target.editTemperature = Utils.findRequiredViewAsType(source, R.id.edit_standard_gas_constant_temperature, "field 'editTemperature'", ClearEditText.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStandardGasConstantTemperatureDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a second call fails at the null check.
    this.target = null;

    target.txtTop = null;
    target.editTemperature = null;
    target.txtConfirm = null;
    target.txtCancel = null;
  }
}
