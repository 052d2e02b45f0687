/*
 * Connects the close-confirmation dialog's confirm and cancel views to its onClick method, and
 * later detaches them. The one-argument constructor searches the dialog window's decor view, so it
 * must run after the dialog's content has been set. unbind undoes what the constructor did and may
 * be called only once.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;

public class ManageFactoryPatternCloseDialog_ViewBinding implements Unbinder {
  private ManageFactoryPatternCloseDialog target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View confirmView;

  private View cancelView;

  @UiThread
  public ManageFactoryPatternCloseDialog_ViewBinding(ManageFactoryPatternCloseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageFactoryPatternCloseDialog_ViewBinding(final ManageFactoryPatternCloseDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description string names the binding in that error.
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    confirmView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
