/*
 * Binds UserManagementActivity's header views and list for ButterKnife. It attaches debounced
 * listeners to the back button and right title that forward to the activity's onClick; unbind
 * nulls those fields and detaches the listeners.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class UserManagementActivity_ViewBinding implements Unbinder {
  private UserManagementActivity target;

  private View btnBackView;

  private View txtRightTitleView;

  @UiThread
  public UserManagementActivity_ViewBinding(UserManagementActivity target) {
    // The decor view is the lookup root, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserManagementActivity_ViewBinding(final UserManagementActivity target, View source) {
    this.target = target;

    View view;
    // Both clickable ids are cast to their field types and also remembered here, because unbind
    // needs the view to clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores a repeat tap that arrives before the main thread re-enables
    // clicks, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_right_title, "field 'txtRightTitle' and method 'onClick'");
    target.txtRightTitle = Utils.castView(view, R.id.txt_right_title, "field 'txtRightTitle'", CustomFontTextView.class);
    txtRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rv has no click binding, so unbind only needs to null the field.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserManagementActivity target = this.target;
    // Calling unbind twice throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtRightTitle = null;
    target.rv = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtRightTitleView.setOnClickListener(null);
    txtRightTitleView = null;
  }
}
