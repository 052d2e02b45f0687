/*
 * Assigns BjClientMeasureFragment's 18 view fields from a given root view and routes taps on five
 * views to the fragment's click method. unbind reverses both steps. The constructor throws if any
 * id is missing or its view has the wrong type. The device-switch text view is both a field and a
 * click source. unbind may run only once, and afterwards the fragment's fields are null and the
 * five views no longer hold a listener pointing back at the fragment.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.ui.PyxisLineChart;

/**
 * Binds the views and click listeners of {@link BjClientMeasureFragment}.
 */
public class BjClientMeasureFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks this binding as already
     * released.
     */
    private BjClientMeasureFragment target;

    /**
     * The views that received the shared listener, kept so that unbind detaches exactly those
     * views and no others.
     */
    private View[] clickViews;

    /**
     * source is the root view to search. findRequiredViewAsType throws if an id is absent or its
     * view is not the given class, and puts the quoted description into the error message.
     */
    @UiThread
    public BjClientMeasureFragment_ViewBinding(final BjClientMeasureFragment target, View source) {
        this.target = target;

        target.blockBenzene = Utils.findRequiredViewAsType(source, R.id.block_benzene, "field 'blockBenzene'", PyxisDataBlockView.class);
        target.blockBenzeneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_benzene_last_hour_avg, "field 'blockBenzeneLastHourAvg'", PyxisDataBlockView.class);
        target.blockToluene = Utils.findRequiredViewAsType(source, R.id.block_toluene, "field 'blockToluene'", PyxisDataBlockView.class);
        target.blockTolueneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_toluene_last_hour_avg, "field 'blockTolueneLastHourAvg'", PyxisDataBlockView.class);
        target.blockEthylbenzene = Utils.findRequiredViewAsType(source, R.id.block_ethylbenzene, "field 'blockEthylbenzene'", PyxisDataBlockView.class);
        target.blockEthylbenzeneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_ethylbenzene_last_hour_avg, "field 'blockEthylbenzeneLastHourAvg'", PyxisDataBlockView.class);
        target.blockXylene = Utils.findRequiredViewAsType(source, R.id.block_xylene, "field 'blockXylene'", PyxisDataBlockView.class);
        target.blockXyleneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_xylene_last_hour_avg, "field 'blockXyleneLastHourAvg'", PyxisDataBlockView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", PyxisLineChart.class);
        target.tvRealTimeTimer = Utils.findRequiredViewAsType(source, R.id.tv_realtime_timer, "field 'tvRealTimeTimer'", TextView.class);
        target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'tvLatestTime'", TextView.class);
        target.tvLatestDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_date, "field 'tvLatestDate'", TextView.class);
        target.tvRealTimeTemp = Utils.findRequiredViewAsType(source, R.id.tv_realtime_temp, "field 'tvRealTimeTemp'", TextView.class);
        target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
        target.tvCurrMethod = Utils.findRequiredViewAsType(source, R.id.tv_curr_method, "field 'tvCurrMethod'", TextView.class);
        // The description names both the field and method 'click' because this same view is also
        // placed in clickViews below.
        target.tvDeviceSwitch = Utils.findRequiredViewAsType(source, R.id.tv_device_switch, "field 'tvDeviceSwitch' and method 'click'", TextView.class);
        target.tvSyncStatus = Utils.findRequiredViewAsType(source, R.id.tv_sync_status, "field 'tvSyncStatus'", TextView.class);
        target.tvYUnitLeft = Utils.findRequiredViewAsType(source, R.id.tv_y_unit_left, "field 'tvYUnitLeft'", TextView.class);

        // One listener serves all five views. DebouncingOnClickListener drops further taps until
        // the current one has been handled, so click runs once per tap.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        };
        // Four of the five views are looked up here only to attach the listener and get no field.
        // The fragment's click can tell them apart only by view id.
        clickViews = new View[]{target.tvDeviceSwitch,
                Utils.findRequiredView(source, R.id.txt_choose_method, "method 'click'"),
                Utils.findRequiredView(source, R.id.txt_history_data, "method 'click'"),
                Utils.findRequiredView(source, R.id.txt_measure_info, "method 'click'"),
                Utils.findRequiredView(source, R.id.txt_print, "method 'click'")};
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        BjClientMeasureFragment target = this.target;
        // A second call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching removes the path from each view back to the fragment through the listener,
        // which unbind has just stopped tracking.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        // After this point, any fragment code that touches these fields has to expect null.
        target.blockBenzene = null;
        target.blockBenzeneLastHourAvg = null;
        target.blockToluene = null;
        target.blockTolueneLastHourAvg = null;
        target.blockEthylbenzene = null;
        target.blockEthylbenzeneLastHourAvg = null;
        target.blockXylene = null;
        target.blockXyleneLastHourAvg = null;
        target.mChart = null;
        target.tvRealTimeTimer = null;
        target.tvLatestTime = null;
        target.tvLatestDate = null;
        target.tvRealTimeTemp = null;
        target.tvWifiState = null;
        target.tvCurrMethod = null;
        target.tvDeviceSwitch = null;
        target.tvSyncStatus = null;
        target.tvYUnitLeft = null;
    }
}
