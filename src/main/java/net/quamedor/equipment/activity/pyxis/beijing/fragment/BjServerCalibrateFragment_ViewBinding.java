/*
 * Assigns BjServerCalibrateFragment's seven view fields from a given root view and clears them in
 * unbind. This binding attaches no click listeners, so any tap handling, including on
 * btnCalibrate, has to be set up by the fragment itself.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

/**
 * Binds the views of {@link BjServerCalibrateFragment}.
 */
public class BjServerCalibrateFragment_ViewBinding implements Unbinder {
    private BjServerCalibrateFragment target;

    @UiThread
    public BjServerCalibrateFragment_ViewBinding(final BjServerCalibrateFragment target, View source) {
        this.target = target;

        target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'tvDeviceState'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvSelectedMeasure = Utils.findRequiredViewAsType(source, R.id.tv_selected_measure, "field 'tvSelectedMeasure'", TextView.class);
        target.tvHighlightData = Utils.findRequiredViewAsType(source, R.id.tv_highlight_data, "field 'tvHighlightData'", TextView.class);
        target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
        // Here mChart is a plain LineChart, while the measure page binds a PyxisLineChart to the
        // same id chart. The type must match the layout of this fragment.
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
        // Despite its btn prefix, the field is a CustomFontTextView, and the cast fails if the
        // layout uses another view class.
        target.btnCalibrate = Utils.findRequiredViewAsType(source, R.id.btn_calibrate, "field 'btnCalibrate'", CustomFontTextView.class);
    }

    @Override
    public void unbind() {
        BjServerCalibrateFragment target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With no listeners attached, releasing the binding only means dropping these seven view
        // references.
        target.tvDeviceState = null;
        target.tvDate = null;
        target.tvSelectedMeasure = null;
        target.tvHighlightData = null;
        target.tvWifiState = null;
        target.mChart = null;
        target.btnCalibrate = null;
    }
}
