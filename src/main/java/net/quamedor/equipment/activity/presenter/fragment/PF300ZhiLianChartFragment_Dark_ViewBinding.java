/*
 * Wires a PF300ZhiLianChartFragment_Dark to its inflated layout. The constructor looks up each
 * view by id, checks its class and stores it in a fragment field; five views also forward clicks
 * to the fragment's onClick through debouncing listeners. unbind clears all those fields, then
 * detaches the five listeners through references kept here, and throws if called twice. Most
 * controls, including the SlideButton switches and the chart-type radio group, get a field but no
 * listener from this binding. Binding and unbinding touch views and belong on the main thread.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;

/**
 * Implements ButterKnife's Unbinder; the constructor does all the binding and unbind releases it
 * once.
 */
public class PF300ZhiLianChartFragment_Dark_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; nulled at the start of unbind, which makes a second unbind throw.
     */
    private PF300ZhiLianChartFragment_Dark target;

    /**
     * Raw references to the five clickable views, kept so unbind can remove listeners after the
     * fragment's fields are nulled.
     */
    private View samplingNameView;
    private View samplingPlaceView;
    private View connectStatusView;
    private View recordView;
    private View operationView;

    /**
     * Throws at the first id that is missing or of the wrong class; views bound before that point
     * stay assigned to the fragment. target is final because the anonymous listeners capture it.
     */
    @UiThread
    public PF300ZhiLianChartFragment_Dark_ViewBinding(final PF300ZhiLianChartFragment_Dark target, View source) {
        this.target = target;
        // A missing txt_countdowntimer aborts the constructor before any listener is attached.
        target.txtCountDownTimer = Utils.findRequiredViewAsType(source, R.id.txt_countdowntimer, "field 'txtCountDownTimer'", CustomFontTextView.class);
        // Two-step binding for clickable views: the raw View is kept for the listener, and
        // castView checks and narrows it for the fragment field.
        View samplingName = Utils.findRequiredView(source, R.id.txt_sampling_name, "field 'txtSamplingName' and method 'onClick'");
        target.txtSamplingName = Utils.castView(samplingName, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
        samplingNameView = samplingName;
        // Drops a repeat click that arrives before the listener's re-enable step, posted to the
        // main thread, has run; the rest reach doClick.
        samplingName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners here call the same onClick with the clicked view, so the
                // handler must tell sources apart from that view.
                target.onClick(p0);
            }
        });
        View samplingPlace = Utils.findRequiredView(source, R.id.txt_sampling_place, "field 'txtSamplingPlace' and method 'onClick'");
        target.txtSamplingPlace = Utils.castView(samplingPlace, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
        samplingPlaceView = samplingPlace;
        samplingPlace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
        // The connection-status text is clickable as well as displayed, so it gets both a field
        // and a listener.
        View connectStatus = Utils.findRequiredView(source, R.id.txt_connect_status, "field 'txtConnectStatus' and method 'onClick'");
        target.txtConnectStatus = Utils.castView(connectStatus, R.id.txt_connect_status, "field 'txtConnectStatus'", CustomFontTextView.class);
        connectStatusView = connectStatus;
        connectStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain displays: lookup and class check only, no listener.
        target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
        target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
        target.txtRange = Utils.findRequiredViewAsType(source, R.id.txt_range, "field 'txtRange'", CustomFontTextView.class);
        // Value views are checked only as TextView, so any TextView subclass passes, while their
        // unit labels must be CustomFontTextView.
        target.txtTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon, "field 'txtTotalHydrocarbon'", TextView.class);
        target.txtTotalHydrocarbonUnit = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_unit, "field 'txtTotalHydrocarbonUnit'", CustomFontTextView.class);
        target.txtMethane = Utils.findRequiredViewAsType(source, R.id.txt_methane, "field 'txtMethane'", TextView.class);
        target.txtMethaneUnit = Utils.findRequiredViewAsType(source, R.id.txt_methane_unit, "field 'txtMethaneUnit'", CustomFontTextView.class);
        target.txtUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_un_methane, "field 'txtUnMethane'", TextView.class);
        target.txtUnMethaneUnit = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_unit, "field 'txtUnMethaneUnit'", CustomFontTextView.class);
        // The three pressure readings are likewise checked only as TextView.
        target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", TextView.class);
        target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", TextView.class);
        target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", TextView.class);
        // The sectional-area container and its text view are bound separately, so the fragment can
        // address either one.
        target.llSectionalArea = Utils.findRequiredViewAsType(source, R.id.ll_sectional_area, "field 'llSectionalArea'", LinearLayout.class);
        target.txtSectionalArea = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area, "field 'txtSectionalArea'", CustomFontTextView.class);
        // R.id.chart must be an MPAndroidChart LineChart or castView throws.
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
        target.tvPf300Unit = Utils.findRequiredViewAsType(source, R.id.tv_pf300_unit, "field 'tvPf300Unit'", TextView.class);
        // The record and operation views follow the same field, stored reference and listener
        // sequence as the ones above.
        View txtRecord = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
        target.txtRecord = Utils.castView(txtRecord, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
        recordView = txtRecord;
        txtRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View operation = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
        target.txtOperation = Utils.castView(operation, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
        operationView = operation;
        operation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Sync controls are bound without listeners; the switch's state changes are not observed
        // by this binding.
        target.layoutSync = Utils.findRequiredViewAsType(source, R.id.layout_sync, "field 'layoutSync'", LinearLayout.class);
        target.switchSync = Utils.findRequiredViewAsType(source, R.id.switch_sync, "field 'switchSync'", SwitchCompat.class);
        target.layoutSyncFailed = Utils.findRequiredViewAsType(source, R.id.layout_sync_failed, "field 'layoutSyncFailed'", RelativeLayout.class);
        // The chart-type radio group gets no checked-change listener here.
        target.rgChartType = Utils.findRequiredViewAsType(source, R.id.rg_chart_type, "field 'rgChartType'", RadioGroup.class);
        // Each sm_* id must hold the app's SlideButton class; none of these buttons gets a
        // listener in this binding.
        target.smHumidityPct = Utils.findRequiredViewAsType(source, R.id.sm_humidity_pct, "field 'smHumidityPct'", SlideButton.class);
        target.smPressure = Utils.findRequiredViewAsType(source, R.id.sm_pressure, "field 'smPressure'", SlideButton.class);
        target.smDynamicPressure = Utils.findRequiredViewAsType(source, R.id.sm_dynamic_pressure, "field 'smDynamicPressure'", SlideButton.class);
        target.smFlowSpeed = Utils.findRequiredViewAsType(source, R.id.sm_flow_speed, "field 'smFlowSpeed'", SlideButton.class);
        target.smAtmosPressure = Utils.findRequiredViewAsType(source, R.id.sm_atmos_pressure, "field 'smAtmosPressure'", SlideButton.class);
        target.smSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.sm_smoke_temperature, "field 'smSmokeTemperature'", SlideButton.class);
        target.smOxygenPct = Utils.findRequiredViewAsType(source, R.id.sm_oxygen_pct, "field 'smOxygenPct'", SlideButton.class);
        target.smSamplingFlow = Utils.findRequiredViewAsType(source, R.id.sm_sampling_flow, "field 'smSamplingFlow'", SlideButton.class);
        // The sectional-area setting row is bound as container, slide button and text value, each
        // in its own field.
        target.llSectionalAreaSet = Utils.findRequiredViewAsType(source, R.id.ll_sectional_area_set, "field 'llSectionalAreaSet'", LinearLayout.class);
        target.smSectionalAreaSet = Utils.findRequiredViewAsType(source, R.id.sm_sectional_area_set, "field 'smSectionalAreaSet'", SlideButton.class);
        target.txtSectionalAreaSet = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area_set, "field 'txtSectionalAreaSet'", CustomFontTextView.class);
        // Text values for the readings whose slide buttons are bound above, again with no
        // listeners.
        target.txtHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_humidity_pct, "field 'txtHumidityPct'", CustomFontTextView.class);
        target.txtPressure = Utils.findRequiredViewAsType(source, R.id.txt_pressure, "field 'txtPressure'", CustomFontTextView.class);
        target.txtDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_dynamic_pressure, "field 'txtDynamicPressure'", CustomFontTextView.class);
        target.txtFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_flow_speed, "field 'txtFlowSpeed'", CustomFontTextView.class);
        target.txtAtmosPressure = Utils.findRequiredViewAsType(source, R.id.txt_atmos_pressure, "field 'txtAtmosPressure'", CustomFontTextView.class);
        target.txtSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_smoke_temperature, "field 'txtSmokeTemperature'", CustomFontTextView.class);
        target.txtOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_oxygen_pct, "field 'txtOxygenPct'", CustomFontTextView.class);
        target.txtSamplingFlow = Utils.findRequiredViewAsType(source, R.id.txt_sampling_flow, "field 'txtSamplingFlow'", CustomFontTextView.class);
        // Row containers and the oxygen radio button are bound last before the drawer.
        target.llSamplingFlow = Utils.findRequiredViewAsType(source, R.id.ll_sampling_flow, "field 'llSamplingFlow'", LinearLayout.class);
        target.llOxygenPct = Utils.findRequiredViewAsType(source, R.id.ll_oxygen_pct, "field 'llOxygenPct'", LinearLayout.class);
        target.rbOxygenPct = Utils.findRequiredViewAsType(source, R.id.rb_oxygen_pct, "field 'rbOxygenPct'", RadioButton.class);
        // R.id.dl_content must be a DrawerLayout; this is the final lookup, so any earlier failure
        // leaves it unset.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Local copy lets the method reach the fragment after the field is cleared.
        PF300ZhiLianChartFragment_Dark target = this.target;
        // Second and later calls fail here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a repeated call always hits the guard.
        this.target = null;

        // Nulling each view field keeps the fragment from holding the old view hierarchy; later
        // reads of these fields see null.
        target.txtCountDownTimer = null;
        target.txtSamplingName = null;
        target.txtSamplingPlace = null;
        target.txtTime = null;
        target.txtConnectStatus = null;
        target.txtErrorMessage = null;
        target.txtLocationMessage = null;
        target.txtRange = null;
        target.txtTotalHydrocarbon = null;
        target.txtTotalHydrocarbonUnit = null;
        target.txtMethane = null;
        target.txtMethaneUnit = null;
        target.txtUnMethane = null;
        target.txtUnMethaneUnit = null;
        target.txtZeroGasPressure = null;
        target.txtHydrogenPressure = null;
        target.txtGasPressure = null;
        target.llSectionalArea = null;
        target.txtSectionalArea = null;
        target.mLineChart = null;
        target.tvPf300Unit = null;
        target.txtRecord = null;
        target.txtOperation = null;
        target.layoutSync = null;
        target.switchSync = null;
        target.layoutSyncFailed = null;
        target.rgChartType = null;
        target.smHumidityPct = null;
        target.smPressure = null;
        target.smDynamicPressure = null;
        target.smFlowSpeed = null;
        target.smAtmosPressure = null;
        target.smSmokeTemperature = null;
        target.smOxygenPct = null;
        target.smSamplingFlow = null;
        target.llSectionalAreaSet = null;
        target.smSectionalAreaSet = null;
        target.txtSectionalAreaSet = null;
        target.txtHumidityPct = null;
        target.txtPressure = null;
        target.txtDynamicPressure = null;
        target.txtFlowSpeed = null;
        target.txtAtmosPressure = null;
        target.txtSmokeTemperature = null;
        target.txtOxygenPct = null;
        target.txtSamplingFlow = null;
        target.llSamplingFlow = null;
        target.llOxygenPct = null;
        target.rbOxygenPct = null;
        target.mDrawerLayout = null;

        // Listeners are detached through the binding's own references because the fragment fields
        // are already null; each listener captures the fragment, so leaving one attached keeps the
        // fragment reachable from its view.
        samplingNameView.setOnClickListener(null);
        samplingNameView = null;
        samplingPlaceView.setOnClickListener(null);
        samplingPlaceView = null;
        connectStatusView.setOnClickListener(null);
        connectStatusView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        operationView.setOnClickListener(null);
        // Clearing the stored reference leaves the binding holding no views once unbind returns.
        operationView = null;
    }
}
