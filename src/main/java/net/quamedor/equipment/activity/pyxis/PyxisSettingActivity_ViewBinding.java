/*
 * Wires PyxisSettingActivity's view fields and click handling to its layout. The constructor looks
 * up each view by id and casts it into the matching field. It sends clicks on the back button, the
 * time field and the method field to the activity's onClick, which tells them apart by id. unbind
 * undoes this by clearing the fields and listeners, and it may run only once per binding.
 */
package net.quamedor.equipment.activity.pyxis;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PyxisSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private PyxisSettingActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity
   * fields are cleared.
   */
  private View viewBtnBack;

  private View viewTxtModifyTime;

  private View viewTxtModifyMethod;

  @UiThread
  public PyxisSettingActivity_ViewBinding(PyxisSettingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PyxisSettingActivity_ViewBinding(final PyxisSettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the id is missing from the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.txtCurrTime = Utils.findRequiredViewAsType(source, R.id.txt_curr_time, "field 'txtCurrTime'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_modify_time, "field 'txtModifyTime' and method 'onClick'");
    target.txtModifyTime = Utils.castView(view, R.id.txt_modify_time, "field 'txtModifyTime'", CustomFontTextView.class);
    viewTxtModifyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtCurrMethod = Utils.findRequiredViewAsType(source, R.id.txt_curr_method, "field 'txtCurrMethod'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_modify_method, "field 'txtModifyMethod' and method 'onClick'");
    target.txtModifyMethod = Utils.castView(view, R.id.txt_modify_method, "field 'txtModifyMethod'", CustomFontTextView.class);
    viewTxtModifyMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDeviceRunningWarning = Utils.findRequiredViewAsType(source, R.id.txt_device_running_warning, "field 'txtDeviceRunningWarning'", CustomFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PyxisSettingActivity target = this.target;
    // A second unbind is rejected instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.txtCurrTime = null;
    target.txtModifyTime = null;
    target.txtCurrMethod = null;
    target.txtModifyMethod = null;
    target.txtDeviceRunningWarning = null;

    // Removing the listeners drops their reference to the activity held through the captured
    // target.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTxtModifyTime.setOnClickListener(null);
    viewTxtModifyTime = null;
    viewTxtModifyMethod.setOnClickListener(null);
    viewTxtModifyMethod = null;
  }
}
