/*
 * Binds the three result TextViews of LinearCalCalculateDialog by id and clears them again on
 * unbind. The one-argument constructor uses the dialog window's decor view as the search root, so
 * the content view must be set first. unbind nulls the stored target before clearing the fields,
 * so a second call throws.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;

public class LinearCalCalculateDialog_ViewBinding implements Unbinder {
  private LinearCalCalculateDialog target;

  public LinearCalCalculateDialog_ViewBinding(LinearCalCalculateDialog target) {
    // getWindow() must already hold the inflated layout, otherwise the required lookups below
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public LinearCalCalculateDialog_ViewBinding(LinearCalCalculateDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not a TextView; the string
    // names the field in that error.
    target.tvIntercept = Utils.findRequiredViewAsType(source, R.id.tv_intercept, "field 'tvIntercept'", TextView.class);
    target.tvSlope = Utils.findRequiredViewAsType(source, R.id.tv_slope, "field 'tvSlope'", TextView.class);
    target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
  }

  @Override
  public void unbind() {
    LinearCalCalculateDialog target = this.target;
    // Guards against a repeated unbind, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntercept = null;
    target.tvSlope = null;
    target.tvR = null;
  }
}
