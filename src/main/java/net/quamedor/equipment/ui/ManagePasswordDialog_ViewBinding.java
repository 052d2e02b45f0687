/*
 * Binds the password dialog's text field and sends its confirm and cancel taps to the dialog's
 * onClick. Views are looked up under the given root, which by default is the window's decor view,
 * so the layout must already be set. unbind clears the field and both listeners once, and throws
 * if called again.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;

import net.quamedor.equipment.R;

public class ManagePasswordDialog_ViewBinding implements Unbinder {
  private ManagePasswordDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public ManagePasswordDialog_ViewBinding(ManagePasswordDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagePasswordDialog_ViewBinding(final ManagePasswordDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or its view is not a ClearEditText.
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same local variable is reused here; cancelView keeps its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    cancelView = view;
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
    ManagePasswordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
