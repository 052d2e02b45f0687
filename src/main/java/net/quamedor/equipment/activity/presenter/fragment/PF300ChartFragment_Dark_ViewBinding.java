/*
 * Binds a dark-themed chart fragment's fields to the views of an inflated layout, and wires six
 * clickable views to its single onClick handler. The constructor looks up every view by resource
 * id in the given root, checks its type, and stores it straight into the fragment's fields. It
 * keeps the six clicked views in its own fields so that unbind can later remove their listeners.
 * unbind clears every fragment field and listener and can run only once per binding; a second call
 * throws.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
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
 * Holds the fragment between construction and unbind; a null target marks the binding as already
 * cleared. The six View fields hold only views that received a click listener, so unbind can
 * detach them without another lookup.
 */
public class PF300ChartFragment_Dark_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, which is how a repeated unbind is
   * detected.
   */
  private PF300ChartFragment_Dark target;

  /**
   * Kept so unbind can remove the debouncing listener set on this view.
   */
  private View recordView;

  private View operationView;

  private View provinceCityView;

  private View districtView;

  private View confirmView;

  private View clearView;

  /**
   * Must run on the main thread and after the layout is inflated, since every id is looked up
   * under source. Each lookup is required: a missing id or a view of the wrong class throws. A
   * throw stops the constructor partway, leaving some fragment fields set and others not.
   */
  @UiThread
  public PF300ChartFragment_Dark_ViewBinding(final PF300ChartFragment_Dark target, View source) {
    this.target = target;

    // Reused for each clickable view, because the raw View is needed both for the typed field and
    // for attaching the listener.
    View view;
    // The quoted description names the field and appears only in the exception message when the id
    // is absent or the view has another class.
    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
    target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.txtRange = Utils.findRequiredViewAsType(source, R.id.txt_range, "field 'txtRange'", CustomFontTextView.class);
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
    // The chart is typed as the MPAndroidChart LineChart, so the layout must declare exactly that
    // class or a subclass under this id.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.tvPf300Unit = Utils.findRequiredViewAsType(source, R.id.tv_pf300_unit, "field 'tvPf300Unit'", TextView.class);
    // Two-step lookup for views that also get a click handler: first as a plain View, whose
    // description names both the field and the method for error messages, then cast to the field's
    // type.
    view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
    // Stored so unbind can call setOnClickListener(null) on the same instance.
    recordView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the pending one has been
    // handled, so a fast double tap reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views route to this one method with the tapped view, so the fragment
        // must tell them apart, for example by v.getId().
        target.onClick(v);
      }
    });
    // Same pattern as the record view: typed field, stored view, debounced click to onClick.
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same required lookup, typed field and debounced click for the province and city view.
    view = Utils.findRequiredView(source, R.id.txt_province_city, "field 'txtProvinceCity' and method 'onClick'");
    target.txtProvinceCity = Utils.castView(view, R.id.txt_province_city, "field 'txtProvinceCity'", CustomFontTextView.class);
    provinceCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern for the district view; its clicks also reach the shared onClick.
    view = Utils.findRequiredView(source, R.id.txt_district, "field 'txtDistrict' and method 'onClick'");
    target.txtDistrict = Utils.castView(view, R.id.txt_district, "field 'txtDistrict'", CustomFontTextView.class);
    districtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three limit text views are plain bindings with no listener, so unbind only nulls their
    // fields.
    target.txtLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_limit_total_hydrocarbon, "field 'txtLimitTotalHydrocarbon'", CustomFontTextView.class);
    target.txtLimitMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_methane, "field 'txtLimitMethane'", CustomFontTextView.class);
    target.txtLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_un_methane, "field 'txtLimitUnMethane'", CustomFontTextView.class);
    // The confirm view gets its own debounced listener, so a tap here can be handled while another
    // view's click is still settling.
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The clear view is the last of the six with a listener; unbind detaches them in the same
    // order.
    view = Utils.findRequiredView(source, R.id.txt_clear, "field 'txtClear' and method 'onClick'");
    target.txtClear = Utils.castView(view, R.id.txt_clear, "field 'txtClear'", CustomFontTextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The radio groups and buttons are bound without listeners, so any change handling must be
    // attached by the fragment itself after this constructor returns.
    target.rgAnalyseMode = Utils.findRequiredViewAsType(source, R.id.rg_analyse_mode, "field 'rgAnalyseMode'", RadioGroup.class);
    target.rbTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.rb_total_hydrocarbon, "field 'rbTotalHydrocarbon'", RadioButton.class);
    target.rbMethane = Utils.findRequiredViewAsType(source, R.id.rb_methane, "field 'rbMethane'", RadioButton.class);
    target.rbUnMethane = Utils.findRequiredViewAsType(source, R.id.rb_un_methane, "field 'rbUnMethane'", RadioButton.class);
    target.layoutLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_limit_total_hydrocarbon, "field 'layoutLimitTotalHydrocarbon'", LinearLayout.class);
    target.layoutLimitMethane = Utils.findRequiredViewAsType(source, R.id.ll_limit_methane, "field 'layoutLimitMethane'", LinearLayout.class);
    target.layoutLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.ll_un_methane, "field 'layoutLimitUnMethane'", LinearLayout.class);
    target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
    target.layoutSync = Utils.findRequiredViewAsType(source, R.id.layout_sync, "field 'layoutSync'", LinearLayout.class);
    target.switchSync = Utils.findRequiredViewAsType(source, R.id.switch_sync, "field 'switchSync'", SwitchCompat.class);
    target.layoutSyncFailed = Utils.findRequiredViewAsType(source, R.id.layout_sync_failed, "field 'layoutSyncFailed'", RelativeLayout.class);
    target.rgChartType = Utils.findRequiredViewAsType(source, R.id.rg_chart_type, "field 'rgChartType'", RadioGroup.class);
    // The SlideButton fields are typed as the app's own SlideButton, so the layout must use that
    // class for each of these ids.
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
    // The drawer and the right-hand panel it presumably slides in are bound last. A missing id
    // here throws only after all earlier fields and listeners are already set.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.right_draw, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call super, or the fields and listeners bound here stay in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the fragment can still be cleared after the field itself is
    // nulled.
    PF300ChartFragment_Dark target = this.target;
    // A null target means unbind already ran on this binding, so a second call fails instead of
    // silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fragment's fields so that any later unbind sees the binding as cleared.
    this.target = null;

    // Nulling each view field drops the fragment's references to the layout, so code that reads
    // these fields after unbind gets a NullPointerException.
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

    // Removing each listener breaks the link from the view back to the fragment, because each
    // anonymous listener holds the fragment passed to the constructor. The stored view is then
    // nulled too.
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
