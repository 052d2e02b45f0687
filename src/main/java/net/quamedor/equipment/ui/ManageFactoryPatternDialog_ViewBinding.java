/*
 * Fills the factory-pattern dialog's password field and code label from the layout, and routes its
 * confirm and cancel taps to the dialog's onClick. The constructor must run once the dialog's
 * layout is in its window. unbind nulls both fields and detaches both listeners, and may be called
 * only once.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class ManageFactoryPatternDialog_ViewBinding implements Unbinder {
  private ManageFactoryPatternDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public ManageFactoryPatternDialog_ViewBinding(ManageFactoryPatternDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageFactoryPatternDialog_ViewBinding(final ManageFactoryPatternDialog target,
      View source) {
    this.target = target;

    View view;
    // Assigns the package-private fields directly; a missing id, or a view of another type, makes
    // this throw.
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", ClearEditText.class);
    target.customFontTextView = Utils.findRequiredViewAsType(source, R.id.text_auth_code, "field 'customFontTextView'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    confirmView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables itself, on top of
    // the dialog's own isClickAllowed check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    // Copied to a local so the dialog's fields can still be cleared after this.target is set to
    // null.
    ManageFactoryPatternDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword = null;
    target.customFontTextView = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
