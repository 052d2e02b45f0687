/*
 * Binds the three text views of SettingDataDialog and routes clicks on the confirm and cancel
 * views to its onClick. The views that carry listeners are kept in fields so unbind can detach
 * them; unbind then clears every reference and can run only once.
 */
package net.quamedor.equipment.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SettingDataDialog_ViewBinding implements Unbinder {
  private SettingDataDialog target;

  private View confirmView;
  private View cancelView;

  @UiThread
  public SettingDataDialog_ViewBinding(SettingDataDialog target) {
    // Uses the window's decor view as the root, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDataDialog_ViewBinding(final SettingDataDialog target, View source) {
    this.target = target;

    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", ClearEditText.class);
    target.txtTop = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTop'", CustomFontTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", CustomFontTextView.class);
    confirmView = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
    // DebouncingOnClickListener drops a click that comes before its re-enable has run on the main
    // thread, which adds a guard beside isClickAllowed.
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    cancelView = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDataDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword = null;
    target.txtTop = null;
    target.tvName = null;

    // Detaching the listeners drops the references they hold to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
