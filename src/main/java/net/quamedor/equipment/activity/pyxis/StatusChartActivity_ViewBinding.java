/*
 * Wires StatusChartActivity's view fields to its layout and sends back-button clicks to the
 * activity's click method. The constructor looks up each view by id and casts it into its field.
 * unbind clears those fields and the one listener, and may run only once per binding.
 */
package net.quamedor.equipment.activity.pyxis;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class StatusChartActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private StatusChartActivity target;

  /**
   * Only the back button gets a listener, so it is the only view kept for unbind to detach.
   */
  private View viewBtnBack;

  @UiThread
  public StatusChartActivity_ViewBinding(StatusChartActivity target) {
    // Searches the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatusChartActivity_ViewBinding(final StatusChartActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the id is missing; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.tvModuleTemp = Utils.findRequiredViewAsType(source, R.id.tv_module_temp, "field 'tvModuleTemp'", TextView.class);
    target.tvColumnTemp = Utils.findRequiredViewAsType(source, R.id.tv_column_temp, "field 'tvColumnTemp'", TextView.class);
    target.tvPidSignal = Utils.findRequiredViewAsType(source, R.id.tv_pid_signal, "field 'tvPidSignal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusChartActivity target = this.target;
    // A second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtBaseTitle = null;
    target.tvModuleTemp = null;
    target.tvColumnTemp = null;
    target.tvPidSignal = null;

    // Clearing the listener drops its reference to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
