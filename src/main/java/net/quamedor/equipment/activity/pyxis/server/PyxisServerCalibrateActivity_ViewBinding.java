/*
 * Binds eight views of the calibrate screen by id onto fields of a PyxisServerCalibrateActivity,
 * and later clears those fields again. The constructor looks up each view in a source view and
 * casts it to the field's type. unbind nulls the same fields and drops the target, so the binding
 * can be cleared only once.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

public class PyxisServerCalibrateActivity_ViewBinding implements Unbinder {
  private PyxisServerCalibrateActivity target;

  public PyxisServerCalibrateActivity_ViewBinding(PyxisServerCalibrateActivity target) {
    // Uses the window's decor view as the source, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PyxisServerCalibrateActivity_ViewBinding(PyxisServerCalibrateActivity target, View source) {
    this.target = target;

    // Each lookup passes the field's name, so a missing or mistyped view reports which field
    // failed.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSelectedMeasure = Utils.findRequiredViewAsType(source, R.id.tv_selected_measure, "field 'tvSelectedMeasure'", TextView.class);
    target.tvHighlightData = Utils.findRequiredViewAsType(source, R.id.tv_highlight_data, "field 'tvHighlightData'", TextView.class);
    target.btnCalibrate = Utils.findRequiredViewAsType(source, R.id.btn_calibrate, "field 'btnCalibrate'", CustomFontTextView.class);
  }

  @Override
  public void unbind() {
    PyxisServerCalibrateActivity target = this.target;
    // A second unbind call throws, because the first call has already dropped the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.mChart = null;
    target.tvWifiState = null;
    target.tvDeviceState = null;
    target.tvDate = null;
    target.tvSelectedMeasure = null;
    target.tvHighlightData = null;
    target.btnCalibrate = null;
  }
}
