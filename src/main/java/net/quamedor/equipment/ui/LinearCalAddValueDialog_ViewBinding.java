/*
 * Connects the two bound fields of LinearCalAddValueDialog to their views and clears them again on
 * unbind.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;

import net.quamedor.equipment.R;

public class LinearCalAddValueDialog_ViewBinding implements Unbinder {
  private LinearCalAddValueDialog target;

  public LinearCalAddValueDialog_ViewBinding(LinearCalAddValueDialog target) {
    // The one-argument form searches the dialog window's decor view, so the dialog's content must
    // already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LinearCalAddValueDialog_ViewBinding(LinearCalAddValueDialog target, View source) {
    this.target = target;

    // Each lookup is required and checked against the declared field type, so a missing or
    // mismatched view fails here.
    target.tvMeasuredValue = Utils.findRequiredViewAsType(source, R.id.tv_measured_value, "field 'tvMeasuredValue'", TextView.class);
    target.etInputValue = Utils.findRequiredViewAsType(source, R.id.et_input_value, "field 'etInputValue'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    LinearCalAddValueDialog target = this.target;
    // A second unbind call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMeasuredValue = null;
    target.etInputValue = null;
  }
}
