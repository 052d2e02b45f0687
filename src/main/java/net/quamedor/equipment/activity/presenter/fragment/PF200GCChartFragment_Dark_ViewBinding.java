/*
 * Binds the views of a dark-themed chart layout to the fields of PF200GCChartFragment_Dark, and
 * routes clicks from six of those views to its onClick method. The constructor finds each view
 * under the given root by resource id, casts it to the field's type and stores it on the target.
 * The six clickable views are also kept in this class's own fields so their listeners can be
 * removed later. unbind is meant to run once after construction: it nulls every target field and
 * detaches the six listeners, and a second call throws because target is cleared first.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.ImageView;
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

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;

/**
 * Implements ButterKnife's Unbinder so the owner can release all of these bindings through a
 * single unbind call.
 */
public class PF200GCChartFragment_Dark_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, and that null also serves as
   * the marker that bindings are already cleared.
   */
  private PF200GCChartFragment_Dark target;

  /**
   * Kept so unbind can clear the record view's click listener without the root view, which this
   * class does not store. The five View fields below do the same for their own clickable views.
   */
  private View recordView;

  private View operationView;

  private View provinceCityView;

  private View districtView;

  private View confirmView;

  private View clearView;

  /**
   * source is the root the ids are searched under. Each required lookup throws if the id is absent
   * or the view has the wrong type, and the message names the field. A layout missing any of these
   * ids therefore fails during construction rather than later through a null field.
   */
  public PF200GCChartFragment_Dark_ViewBinding(final PF200GCChartFragment_Dark target,
      View source) {
    this.target = target;

    // The string argument is used only to build the error message when the lookup or cast fails.
    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
    target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.txtRange = Utils.findRequiredViewAsType(source, R.id.txt_range, "field 'txtRange'", CustomFontTextView.class);
    // The Class argument decides the cast, so changing a field's declared type in the fragment
    // also means changing it here. Value fields like this one are plain TextView, while their unit
    // labels are CustomFontTextView.
    target.txtTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon, "field 'txtTotalHydrocarbon'", TextView.class);
    target.txtTotalHydrocarbonUnit = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_unit, "field 'txtTotalHydrocarbonUnit'", CustomFontTextView.class);
    target.txtMethane = Utils.findRequiredViewAsType(source, R.id.txt_methane, "field 'txtMethane'", TextView.class);
    target.txtMethaneUnit = Utils.findRequiredViewAsType(source, R.id.txt_methane_unit, "field 'txtMethaneUnit'", CustomFontTextView.class);
    target.txtUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_un_methane, "field 'txtUnMethane'", TextView.class);
    target.txtUnMethaneUnit = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_unit, "field 'txtUnMethaneUnit'", CustomFontTextView.class);
    target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", TextView.class);
    target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", TextView.class);
    target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", TextView.class);
    target.llSectionalArea = Utils.findRequiredViewAsType(source, R.id.ll_sectional_area, "field 'llSectionalArea'", LinearLayout.class);
    target.txtSectionalArea = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area, "field 'txtSectionalArea'", CustomFontTextView.class);
    // Looked up under the id chart and cast to the charting library's LineChart.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.tvPf300Unit = Utils.findRequiredViewAsType(source, R.id.tv_pf300_unit, "field 'tvPf300Unit'", TextView.class);
    // For clickable views the raw View is fetched once and reused for both the typed field and the
    // listener. The message names both the field and the method, so a missing view reports both.
    View view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
    // Saved so unbind can detach the listener. The anonymous listener captures target, so leaving
    // it on the view would keep the fragment reachable from that view.
    recordView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks and then calls doClick, which
    // passes the clicked view to the fragment's single onClick. The passed view is the only thing
    // that distinguishes the six sources once they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the operation view. Reusing the local view variable is fine because the
    // previous view is already saved in recordView.
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_province_city, "field 'txtProvinceCity' and method 'onClick'");
    target.txtProvinceCity = Utils.castView(view, R.id.txt_province_city, "field 'txtProvinceCity'", CustomFontTextView.class);
    provinceCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_district, "field 'txtDistrict' and method 'onClick'");
    target.txtDistrict = Utils.castView(view, R.id.txt_district, "field 'txtDistrict'", CustomFontTextView.class);
    districtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These limit labels are bound without listeners, between the district and confirm wirings.
    // The order of lookups only affects which missing id is reported first.
    target.txtLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_limit_total_hydrocarbon, "field 'txtLimitTotalHydrocarbon'", CustomFontTextView.class);
    target.txtLimitMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_methane, "field 'txtLimitMethane'", CustomFontTextView.class);
    target.txtLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_un_methane, "field 'txtLimitUnMethane'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_clear, "field 'txtClear' and method 'onClick'");
    target.txtClear = Utils.castView(view, R.id.txt_clear, "field 'txtClear'", CustomFontTextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Radio groups and buttons are only bound here. This class sets no checked-change listener on
    // them.
    target.rgAnalyseMode = Utils.findRequiredViewAsType(source, R.id.rg_analyse_mode, "field 'rgAnalyseMode'", RadioGroup.class);
    target.rbTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.rb_total_hydrocarbon, "field 'rbTotalHydrocarbon'", RadioButton.class);
    target.rbMethane = Utils.findRequiredViewAsType(source, R.id.rb_methane, "field 'rbMethane'", RadioButton.class);
    target.rbUnMethane = Utils.findRequiredViewAsType(source, R.id.rb_un_methane, "field 'rbUnMethane'", RadioButton.class);
    target.layoutLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_limit_total_hydrocarbon, "field 'layoutLimitTotalHydrocarbon'", LinearLayout.class);
    target.layoutLimitMethane = Utils.findRequiredViewAsType(source, R.id.ll_limit_methane, "field 'layoutLimitMethane'", LinearLayout.class);
    // The field layoutLimitUnMethane is paired with the id ll_un_methane, while its two siblings
    // use ids that contain limit. Renaming either side must keep this pairing intact.
    target.layoutLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.ll_un_methane, "field 'layoutLimitUnMethane'", LinearLayout.class);
    target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
    target.layoutSync = Utils.findRequiredViewAsType(source, R.id.layout_sync, "field 'layoutSync'", LinearLayout.class);
    target.switchSync = Utils.findRequiredViewAsType(source, R.id.switch_sync, "field 'switchSync'", SwitchCompat.class);
    target.layoutSyncFailed = Utils.findRequiredViewAsType(source, R.id.layout_sync_failed, "field 'layoutSyncFailed'", RelativeLayout.class);
    target.rgChartType = Utils.findRequiredViewAsType(source, R.id.rg_chart_type, "field 'rgChartType'", RadioGroup.class);
    // SlideButton is the app's own view class. These eight, and smSectionalAreaSet below, are
    // bound as plain fields with no listener from this class.
    target.smHumidityPct = Utils.findRequiredViewAsType(source, R.id.sm_humidity_pct, "field 'smHumidityPct'", SlideButton.class);
    target.smPressure = Utils.findRequiredViewAsType(source, R.id.sm_pressure, "field 'smPressure'", SlideButton.class);
    target.smDynamicPressure = Utils.findRequiredViewAsType(source, R.id.sm_dynamic_pressure, "field 'smDynamicPressure'", SlideButton.class);
    target.smFlowSpeed = Utils.findRequiredViewAsType(source, R.id.sm_flow_speed, "field 'smFlowSpeed'", SlideButton.class);
    target.smAtmosPressure = Utils.findRequiredViewAsType(source, R.id.sm_atmos_pressure, "field 'smAtmosPressure'", SlideButton.class);
    target.smSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.sm_smoke_temperature, "field 'smSmokeTemperature'", SlideButton.class);
    target.smOxygenPct = Utils.findRequiredViewAsType(source, R.id.sm_oxygen_pct, "field 'smOxygenPct'", SlideButton.class);
    target.smSamplingFlow = Utils.findRequiredViewAsType(source, R.id.sm_sampling_flow, "field 'smSamplingFlow'", SlideButton.class);
    target.llSectionalAreaSet = Utils.findRequiredViewAsType(source, R.id.ll_sectional_area_set, "field 'llSectionalAreaSet'", LinearLayout.class);
    target.smSectionalAreaSet = Utils.findRequiredViewAsType(source, R.id.sm_sectional_area_set, "field 'smSectionalAreaSet'", SlideButton.class);
    target.txtSectionalAreaSet = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area_set, "field 'txtSectionalAreaSet'", CustomFontTextView.class);
    target.txtHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_humidity_pct, "field 'txtHumidityPct'", CustomFontTextView.class);
    target.txtPressure = Utils.findRequiredViewAsType(source, R.id.txt_pressure, "field 'txtPressure'", CustomFontTextView.class);
    target.txtDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_dynamic_pressure, "field 'txtDynamicPressure'", CustomFontTextView.class);
    target.txtFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_flow_speed, "field 'txtFlowSpeed'", CustomFontTextView.class);
    target.txtAtmosPressure = Utils.findRequiredViewAsType(source, R.id.txt_atmos_pressure, "field 'txtAtmosPressure'", CustomFontTextView.class);
    target.txtSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_smoke_temperature, "field 'txtSmokeTemperature'", CustomFontTextView.class);
    target.txtOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_oxygen_pct, "field 'txtOxygenPct'", CustomFontTextView.class);
    target.txtSamplingFlow = Utils.findRequiredViewAsType(source, R.id.txt_sampling_flow, "field 'txtSamplingFlow'", CustomFontTextView.class);
    target.llSamplingFlow = Utils.findRequiredViewAsType(source, R.id.ll_sampling_flow, "field 'llSamplingFlow'", LinearLayout.class);
    target.llOxygenPct = Utils.findRequiredViewAsType(source, R.id.ll_oxygen_pct, "field 'llOxygenPct'", LinearLayout.class);
    target.rbOxygenPct = Utils.findRequiredViewAsType(source, R.id.rb_oxygen_pct, "field 'rbOxygenPct'", RadioButton.class);
    // The drawer layout and its right-side RelativeLayout are bound last, as plain references
    // without listeners.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.right_draw, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  /**
   * Copies target into a local before clearing the field. A second call then sees null and throws,
   * while this call can still null the fragment's fields.
   */
  @Override
  public void unbind() {
    PF200GCChartFragment_Dark target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the view hierarchy be collected while the fragment object lives on.
    // This list mirrors the constructor's assignments, so any field added there must be added here
    // as well.
    target.txtSamplingName = null;
    target.txtSamplingPlace = null;
    target.txtTime = null;
    target.txtBluetooth = null;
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
    target.mRelativeLayout = null;

    // Listeners are removed from the saved views because source was never stored. Each saved
    // reference is then dropped; nulling the target's fields first does not affect these separate
    // references.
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
  }
}
