/*
 * Connects the encryption settings screen's back button, title and toggle to the activity's fields
 * and sends clicks on back, toggle and close to its onClick. The close button gets only a listener
 * and no field, so closeBtnView is its sole reference for detaching later. unbind nulls the three
 * fields, removes all three listeners and may be called only once.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class EncryptSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means this binding was already released.
   */
  private EncryptSettingActivity target;

  private View btnBackView;
  private View toggleButtonView;
  private View closeBtnView;

  @UiThread
  public EncryptSettingActivity_ViewBinding(EncryptSettingActivity target) {
    // Searches from the window's decor view, so every bound id must belong to the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    EncryptSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.toggleButton = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    toggleButtonView.setOnClickListener(null);
    toggleButtonView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }

  @UiThread
  public EncryptSettingActivity_ViewBinding(EncryptSettingActivity target, View source) {
    this.target = target;

    View view;

    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // Debounced, so a rapid repeat tap is ignored while the first one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);

    view = Utils.findRequiredView(source, R.id.toggle_button, "field 'toggleButton' and method 'onClick'");
    target.toggleButton = Utils.castView(view, R.id.toggle_button, "field 'toggleButton'", ToggleButton.class);
    toggleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing close id still fails the lookup, even though no field receives the view.
    view = Utils.findRequiredView(source, R.id.txt_close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
