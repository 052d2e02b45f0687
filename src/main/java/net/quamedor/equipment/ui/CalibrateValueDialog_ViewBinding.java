/*
 * Binding for CalibrateValueDialog: finds the fifteen views in the dialog's window, assigns them
 * to its fields and routes clicks on the accept, discard and cancel views to the dialog's onClick.
 * unbind reverses this, nulling every field and removing the three click listeners.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import net.quamedor.equipment.R;

public class CalibrateValueDialog_ViewBinding implements Unbinder {
  private CalibrateValueDialog target;

  /**
   * The three clickable views are kept here only so unbind can detach their listeners.
   */
  private View acceptView;

  private View discardView;

  private View cancelView;

  @UiThread
  public CalibrateValueDialog_ViewBinding(CalibrateValueDialog target) {
    // The decor view is the search root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalibrateValueDialog_ViewBinding(final CalibrateValueDialog target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first so the same instance can be cast into the field and given the
    // click listener; the message names the field and method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_accept, "field 'tvAccept' and method 'onClick'");
    target.tvAccept = Utils.castView(view, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    acceptView = view;
    // DebouncingOnClickListener filters taps that arrive in quick succession before calling
    // doClick, which passes the tapped view to the dialog so its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discard, "field 'tvDiscard' and method 'onClick'");
    target.tvDiscard = Utils.castView(view, R.id.tv_discard, "field 'tvDiscard'", TextView.class);
    discardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The display-only views get no listener; each lookup throws if the id is missing or the view
    // has another type.
    target.tvPeakArea0 = Utils.findRequiredViewAsType(source, R.id.tv_peak_area_0, "field 'tvPeakArea0'", TextView.class);
    target.tvPeakTime0 = Utils.findRequiredViewAsType(source, R.id.tv_peak_time_0, "field 'tvPeakTime0'", TextView.class);
    target.tvSensitivity0 = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity_0, "field 'tvSensitivity0'", TextView.class);
    target.tvPeakArea1 = Utils.findRequiredViewAsType(source, R.id.tv_peak_area_1, "field 'tvPeakArea1'", TextView.class);
    target.tvPeakTime1 = Utils.findRequiredViewAsType(source, R.id.tv_peak_time_1, "field 'tvPeakTime1'", TextView.class);
    target.tvSensitivity1 = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity_1, "field 'tvSensitivity1'", TextView.class);
    target.tvPeakArea2 = Utils.findRequiredViewAsType(source, R.id.tv_peak_area_2, "field 'tvPeakArea2'", TextView.class);
    target.tvPeakTime2 = Utils.findRequiredViewAsType(source, R.id.tv_peak_time_2, "field 'tvPeakTime2'", TextView.class);
    target.tvSensitivity2 = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity_2, "field 'tvSensitivity2'", TextView.class);
    target.tvPeakArea3 = Utils.findRequiredViewAsType(source, R.id.tv_peak_area_3, "field 'tvPeakArea3'", TextView.class);
    target.tvPeakTime3 = Utils.findRequiredViewAsType(source, R.id.tv_peak_time_3, "field 'tvPeakTime3'", TextView.class);
    target.tvSensitivity3 = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity_3, "field 'tvSensitivity3'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CalibrateValueDialog target = this.target;
    // Nulling target before anything else makes a repeated unbind throw rather than touch released
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccept = null;
    target.tvDiscard = null;
    target.tvCancel = null;
    target.tvPeakArea0 = null;
    target.tvPeakTime0 = null;
    target.tvSensitivity0 = null;
    target.tvPeakArea1 = null;
    target.tvPeakTime1 = null;
    target.tvSensitivity1 = null;
    target.tvPeakArea2 = null;
    target.tvPeakTime2 = null;
    target.tvSensitivity2 = null;
    target.tvPeakArea3 = null;
    target.tvPeakTime3 = null;
    target.tvSensitivity3 = null;

    // Listeners are removed before the references are dropped so these views no longer call into
    // the dialog.
    acceptView.setOnClickListener(null);
    acceptView = null;
    discardView.setOnClickListener(null);
    discardView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
