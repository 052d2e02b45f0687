/*
 * Binds LimitEditDialog's three text fields by id and sends clicks on the province/city view to
 * target.click through a debouncing listener. That view is not stored in any dialog field. It is
 * kept here in provinceCityView only so unbind can remove its listener. unbind nulls the fields,
 * detaches that listener and throws if called twice.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class LimitEditDialog_ViewBinding implements Unbinder {
  private LimitEditDialog target;

  private View provinceCityView;

  @UiThread
  public LimitEditDialog_ViewBinding(LimitEditDialog target) {
    // Uses the decor view as the lookup root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LimitEditDialog_ViewBinding(final LimitEditDialog target, View source) {
    this.target = target;

    View view;
    target.txtTop = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTop'", CustomFontTextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    target.txtPrint = Utils.findRequiredViewAsType(source, R.id.txt_print, "field 'txtPrint'", CustomFontTextView.class);
    // The description names only the method, because this view is looked up for its click and not
    // assigned to a field.
    view = Utils.findRequiredView(source, R.id.edit_province_city, "method 'click'");
    provinceCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitEditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTop = null;
    target.txtConfirm = null;
    target.txtPrint = null;

    // Removing the listener stops the view from holding the dialog through the anonymous click
    // handler.
    provinceCityView.setOnClickListener(null);
    provinceCityView = null;
  }
}
