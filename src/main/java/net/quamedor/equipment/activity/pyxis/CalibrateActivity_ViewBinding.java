/*
 * Binds seven views of the calibration activity's layout to its fields, with no click handling.
 * The one-argument constructor searches the activity's window decor view, so the content view must
 * already be set. unbind nulls the fields and can succeed only once.
 */
package net.quamedor.equipment.activity.pyxis;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

public class CalibrateActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a repeat call is detected.
   */
  private CalibrateActivity target;

  @UiThread
  public CalibrateActivity_ViewBinding(CalibrateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrateActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
    target.tvWifiState = null;
    target.tvDeviceState = null;
    target.tvDate = null;
    target.tvSelectedMeasure = null;
    target.tvHighlightData = null;
    target.btnCalibrate = null;
  }

  @UiThread
  public CalibrateActivity_ViewBinding(CalibrateActivity target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSelectedMeasure = Utils.findRequiredViewAsType(source, R.id.tv_selected_measure, "field 'tvSelectedMeasure'", TextView.class);
    target.tvHighlightData = Utils.findRequiredViewAsType(source, R.id.tv_highlight_data, "field 'tvHighlightData'", TextView.class);
    target.btnCalibrate = Utils.findRequiredViewAsType(source, R.id.btn_calibrate, "field 'btnCalibrate'", CustomFontTextView.class);
  }
}
