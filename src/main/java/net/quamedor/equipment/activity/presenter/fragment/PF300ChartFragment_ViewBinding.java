/*
 * Wires a PF300ChartFragment to its inflated layout. The constructor looks up each view by
 * resource id, checks its class, stores it in a field of the fragment, and hooks seven clickable
 * views to the fragment's single onClick handler through debouncing listeners. unbind reverses
 * this: it clears the fragment's view fields, then detaches the seven listeners, and it may run
 * only once per binding. The binding keeps its own references to the clickable views because
 * unbind nulls the fragment's fields before removing listeners, and the scene-photo view has no
 * fragment field at all. Both methods touch views and belong on the main thread.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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

/**
 * Implements ButterKnife's Unbinder so whoever creates this binding can release it later through
 * unbind; all binding work happens in the constructor.
 */
public class PF300ChartFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set in the constructor and nulled first thing in unbind, so a null
     * value also marks the binding as already released.
     */
    private PF300ChartFragment target;

    /**
     * Clickable views held by the binding only so unbind can remove their listeners after the
     * fragment's own fields are already null.
     */
    private View recordView;
    private View operationView;
    private View provinceCityView;
    private View districtView;
    private View confirmView;
    private View clearView;
    private View scenePhotoView;

    /**
     * Throws at the first id that is missing or has the wrong class, naming the quoted field
     * description in the message; fields assigned before that point stay set on the fragment and
     * later ones stay untouched. The target parameter is final so the anonymous listeners below
     * can capture it.
     */
    @UiThread
    public PF300ChartFragment_ViewBinding(final PF300ChartFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType does lookup and class check in one call and is used for views
        // that get no listener in this binding.
        target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
        target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
        target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
        target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
        target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
        target.txtRange = Utils.findRequiredViewAsType(source, R.id.txt_range, "field 'txtRange'", CustomFontTextView.class);
        target.txtTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon, "field 'txtTotalHydrocarbon'", CustomFontTextView.class);
        target.txtMethane = Utils.findRequiredViewAsType(source, R.id.txt_methane, "field 'txtMethane'", CustomFontTextView.class);
        target.txtUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_un_methane, "field 'txtUnMethane'", CustomFontTextView.class);
        target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", CustomFontTextView.class);
        target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", CustomFontTextView.class);
        target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", CustomFontTextView.class);
        target.txtSectionalAreaMark = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area_mark, "field 'txtSectionalAreaMark'", CustomFontTextView.class);
        target.txtSectionalArea = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area, "field 'txtSectionalArea'", CustomFontTextView.class);
        // R.id.chart must hold an MPAndroidChart LineChart; any other class fails the cast check
        // and aborts binding.
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
        // Clickable views take two steps: findRequiredView returns the plain View kept for the
        // listener, then castView checks and narrows it for the fragment field. The description
        // names both the field and the method, so a failure reports what depends on the view.
        View view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
        target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
        recordView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before its re-enable step,
        // posted to the main thread, has run, then calls doClick. All seven listeners in this
        // binding forward to the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, passed on unchanged so the single handler can tell the
                // sources apart.
                target.onClick(p0);
            }
        });
        // Each clickable block stores the raw view in its own binding field before attaching the
        // listener, so unbind can still detach it once the fragment field is cleared.
        View operation = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
        target.txtOperation = Utils.castView(operation, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
        operationView = operation;
        operation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Blocks run in layout-independent order; a missing id only changes which failure surfaces
        // first and which fields were already set.
        View provinceCity = Utils.findRequiredView(source, R.id.txt_province_city, "field 'txtProvinceCity' and method 'onClick'");
        target.txtProvinceCity = Utils.castView(provinceCity, R.id.txt_province_city, "field 'txtProvinceCity'", CustomFontTextView.class);
        provinceCityView = provinceCity;
        provinceCity.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same lookup, store and listener sequence as the province/city view above.
        View district = Utils.findRequiredView(source, R.id.txt_district, "field 'txtDistrict' and method 'onClick'");
        target.txtDistrict = Utils.castView(district, R.id.txt_district, "field 'txtDistrict'", CustomFontTextView.class);
        districtView = district;
        district.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The three limit text views are bound without listeners; nothing here links them to the
        // analysis-mode buttons bound further down.
        target.txtLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_limit_total_hydrocarbon, "field 'txtLimitTotalHydrocarbon'", CustomFontTextView.class);
        target.txtLimitMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_methane, "field 'txtLimitMethane'", CustomFontTextView.class);
        target.txtLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_un_methane, "field 'txtLimitUnMethane'", CustomFontTextView.class);
        // Confirm and clear each get their own binding field, so unbind removes exactly the
        // listeners set here and no others.
        View txtConfirm = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
        target.txtConfirm = Utils.castView(txtConfirm, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
        confirmView = txtConfirm;
        txtConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View txtClear = Utils.findRequiredView(source, R.id.txt_clear, "field 'txtClear' and method 'onClick'");
        target.txtClear = Utils.castView(txtClear, R.id.txt_clear, "field 'txtClear'", CustomFontTextView.class);
        clearView = txtClear;
        txtClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The radio group and its three buttons are bound as separate fields with no
        // checked-change listener, so nothing in this binding reacts to a selection change.
        target.rgAnalyseMode = Utils.findRequiredViewAsType(source, R.id.rg_analyse_mode, "field 'rgAnalyseMode'", RadioGroup.class);
        target.rbTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.rb_total_hydrocarbon, "field 'rbTotalHydrocarbon'", RadioButton.class);
        target.rbMethane = Utils.findRequiredViewAsType(source, R.id.rb_methane, "field 'rbMethane'", RadioButton.class);
        target.rbUnMethane = Utils.findRequiredViewAsType(source, R.id.rb_un_methane, "field 'rbUnMethane'", RadioButton.class);
        // The third limit layout is looked up by ll_un_methane, which lacks the limit part of the
        // other two ids; the layout must keep that id as written or binding fails.
        target.layoutLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_limit_total_hydrocarbon, "field 'layoutLimitTotalHydrocarbon'", LinearLayout.class);
        target.layoutLimitMethane = Utils.findRequiredViewAsType(source, R.id.ll_limit_methane, "field 'layoutLimitMethane'", LinearLayout.class);
        target.layoutLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.ll_un_methane, "field 'layoutLimitUnMethane'", LinearLayout.class);
        target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
        // The sync switch gets a field but no listener here.
        target.layoutSync = Utils.findRequiredViewAsType(source, R.id.layout_sync, "field 'layoutSync'", LinearLayout.class);
        target.switchSync = Utils.findRequiredViewAsType(source, R.id.switch_sync, "field 'switchSync'", SwitchCompat.class);
        target.layoutSyncFailed = Utils.findRequiredViewAsType(source, R.id.layout_sync_failed, "field 'layoutSyncFailed'", RelativeLayout.class);
        target.rgChartType = Utils.findRequiredViewAsType(source, R.id.rg_chart_type, "field 'rgChartType'", RadioGroup.class);
        target.txtHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_humidity_pct, "field 'txtHumidityPct'", CustomFontTextView.class);
        target.txtPressure = Utils.findRequiredViewAsType(source, R.id.txt_pressure, "field 'txtPressure'", CustomFontTextView.class);
        target.txtDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_dynamic_pressure, "field 'txtDynamicPressure'", CustomFontTextView.class);
        target.txtFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_flow_speed, "field 'txtFlowSpeed'", CustomFontTextView.class);
        target.txtFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_flow_quantity, "field 'txtFlowQuantity'", CustomFontTextView.class);
        target.txtAtmosPressure = Utils.findRequiredViewAsType(source, R.id.txt_atmos_pressure, "field 'txtAtmosPressure'", CustomFontTextView.class);
        target.txtSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_smoke_temperature, "field 'txtSmokeTemperature'", CustomFontTextView.class);
        target.txtOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_oxygen_pct, "field 'txtOxygenPct'", CustomFontTextView.class);


        // R.id.right_draw must be a RelativeLayout and R.id.dl_content a DrawerLayout, or castView
        // throws.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.right_draw, "field 'mRelativeLayout'", RelativeLayout.class);
        //场景照
        View scenePhoto = Utils.findRequiredView(source, R.id.txt_scene_photo, "method 'onClick'");
        // This view is bound only for its click, so the description names just the method and the
        // fragment receives no field; scenePhotoView is the only reference to it.
        scenePhotoView = scenePhoto;
        scenePhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the method can keep using the fragment after the field is cleared.
        PF300ChartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work so a repeated call hits the guard above.
        this.target = null;

        // Nulling each view field stops the fragment from pinning the old view hierarchy; fragment
        // code reading these fields after unbind sees null.
        target.txtSamplingName = null;
        target.txtSamplingPlace = null;
        target.txtTime = null;
        target.txtBluetooth = null;
        target.txtErrorMessage = null;
        target.txtLocationMessage = null;
        target.txtRange = null;
        target.txtTotalHydrocarbon = null;
        target.txtMethane = null;
        target.txtUnMethane = null;
        target.txtZeroGasPressure = null;
        target.txtHydrogenPressure = null;
        target.txtGasPressure = null;
        target.txtSectionalAreaMark = null;
        target.txtSectionalArea = null;
        target.mLineChart = null;
        target.txtRecord = null;
        target.txtOperation = null;
        target.txtProvinceCity = null;
        target.txtDistrict = null;
        target.txtLimitTotalHydrocarbon = null;
        target.txtLimitMethane = null;
        target.txtLimitUnMethane = null;
        target.txtConfirm = null;
        target.txtClear = null;
        target.rgAnalyseMode = null;
        target.rbTotalHydrocarbon = null;
        target.rbMethane = null;
        target.rbUnMethane = null;
        target.layoutLimitTotalHydrocarbon = null;
        target.layoutLimitMethane = null;
        target.layoutLimitUnMethane = null;
        target.imgTimePrint = null;
        target.layoutSync = null;
        target.switchSync = null;
        target.layoutSyncFailed = null;
        target.rgChartType = null;
        target.txtHumidityPct = null;
        target.txtPressure = null;
        target.txtDynamicPressure = null;
        target.txtFlowSpeed = null;
        target.txtFlowQuantity = null;
        target.txtAtmosPressure = null;
        target.txtSmokeTemperature = null;
        target.txtOxygenPct = null;
        target.mDrawerLayout = null;
        target.mRelativeLayout = null;

        // Listeners are removed through the binding's own references because the fragment fields
        // are already null. Each anonymous listener captures the fragment, so a listener left
        // attached would keep the fragment reachable from its view.
        recordView.setOnClickListener(null);
        recordView = null;
        operationView.setOnClickListener(null);
        operationView = null;
        provinceCityView.setOnClickListener(null);
        provinceCityView = null;
        districtView.setOnClickListener(null);
        districtView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        // Detached like the others even though the fragment never had a field for this view.
        scenePhotoView.setOnClickListener(null);
        scenePhotoView = null;
    }
}
