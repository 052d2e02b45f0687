/*
 * Connects a PF300ChartFragment_Dark_PF600 to the views of its inflated layout through
 * ButterKnife's Unbinder contract. The constructor looks up each view by resource id under a
 * source view and stores it straight into the fragment's fields. For six text views it also
 * installs debounced click listeners that all call the fragment's single onClick. Those six views
 * are kept in this object's own fields, because unbind needs them to detach the listeners after
 * the fragment's fields are cleared. Calls must come in a fixed order: construct once with the
 * source view, then call unbind once, since a second unbind throws.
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

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;

public class PF300ChartFragment_Dark_PF600_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Unbind uses null here to detect that the bindings
   * were already cleared.
   */
  private PF300ChartFragment_Dark_PF600 target;

  /**
   * Each of these six holders keeps a click-bound view so unbind can remove its listener. The
   * fragment's field for the same view is nulled first, so after that these holders are the
   * binding's only reference to the view.
   */
  private View viewTxtRecord;

  private View viewTxtOperation;

  private View viewTxtProvinceCity;

  private View viewTxtDistrict;

  private View viewTxtConfirm;

  private View viewTxtClear;

  /**
   * Must run on the main thread, as the annotation states, and only after the layout holding all
   * these ids has been inflated under source. Every lookup is required: if an id is absent from
   * source, or the view found is not of the given class, ButterKnife throws IllegalStateException
   * with the quoted description. Binding then stops at that view, and later fields stay unset.
   */
  @UiThread
  public PF300ChartFragment_Dark_PF600_ViewBinding(final PF300ChartFragment_Dark_PF600 target,
      View source) {
    this.target = target;

    // Reused for each click-bound view. It holds the untyped lookup result so the same object can
    // be cast into the fragment field and also given a listener.
    View view;
    // The quoted description strings only feed error messages. Editing them does not change which
    // view gets bound.
    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
    target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.txtRange = Utils.findRequiredViewAsType(source, R.id.txt_range, "field 'txtRange'", CustomFontTextView.class);
    // The readings are bound as plain TextView while their unit labels use CustomFontTextView. The
    // class passed decides the cast, so the view in the layout must be an instance of that class.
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
    // The view with id chart must be a LineChart or a subclass, otherwise the cast fails with
    // IllegalStateException.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.tvPf300Unit = Utils.findRequiredViewAsType(source, R.id.tv_pf300_unit, "field 'tvPf300Unit'", TextView.class);
    // The description names both the field and onClick, so the error for a missing view also
    // mentions the listener that could not be attached.
    view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
    viewTxtRecord = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click,
    // it ignores further clicks on any debounced view until a posted runnable re-enables the flag
    // on a later main-loop pass. This keeps a fast double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six listeners call the same onClick and pass the view that was clicked. The fragment
        // therefore has to tell the six apart by that view, for example by its id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    viewTxtOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_province_city, "field 'txtProvinceCity' and method 'onClick'");
    target.txtProvinceCity = Utils.castView(view, R.id.txt_province_city, "field 'txtProvinceCity'", CustomFontTextView.class);
    viewTxtProvinceCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_district, "field 'txtDistrict' and method 'onClick'");
    target.txtDistrict = Utils.castView(view, R.id.txt_district, "field 'txtDistrict'", CustomFontTextView.class);
    viewTxtDistrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The limit text views are bound without listeners, in between the click-bound ones. Lookup
    // order only decides which missing view is reported first.
    target.txtLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_limit_total_hydrocarbon, "field 'txtLimitTotalHydrocarbon'", CustomFontTextView.class);
    target.txtLimitMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_methane, "field 'txtLimitMethane'", CustomFontTextView.class);
    target.txtLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_limit_un_methane, "field 'txtLimitUnMethane'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_confirm, "field 'txtConfirm' and method 'onClick'");
    target.txtConfirm = Utils.castView(view, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
    viewTxtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_clear, "field 'txtClear' and method 'onClick'");
    target.txtClear = Utils.castView(view, R.id.txt_clear, "field 'txtClear'", CustomFontTextView.class);
    viewTxtClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The radio groups and buttons get no listeners from this binding. Any checked-change handling
    // has to be attached elsewhere.
    target.rgAnalyseMode = Utils.findRequiredViewAsType(source, R.id.rg_analyse_mode, "field 'rgAnalyseMode'", RadioGroup.class);
    target.rbTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.rb_total_hydrocarbon, "field 'rbTotalHydrocarbon'", RadioButton.class);
    target.rbMethane = Utils.findRequiredViewAsType(source, R.id.rb_methane, "field 'rbMethane'", RadioButton.class);
    target.rbUnMethane = Utils.findRequiredViewAsType(source, R.id.rb_un_methane, "field 'rbUnMethane'", RadioButton.class);
    target.layoutLimitTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_limit_total_hydrocarbon, "field 'layoutLimitTotalHydrocarbon'", LinearLayout.class);
    target.layoutLimitMethane = Utils.findRequiredViewAsType(source, R.id.ll_limit_methane, "field 'layoutLimitMethane'", LinearLayout.class);
    // This field is matched to ll_un_methane. Binding follows the id given here, not the field's
    // name, so renaming either side must keep the pair in step.
    target.layoutLimitUnMethane = Utils.findRequiredViewAsType(source, R.id.ll_un_methane, "field 'layoutLimitUnMethane'", LinearLayout.class);
    // The image view, the sync layouts and the SwitchCompat are bound without listeners. Toggling
    // the switch therefore reaches no handler set up here.
    target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
    target.layoutSync = Utils.findRequiredViewAsType(source, R.id.layout_sync, "field 'layoutSync'", LinearLayout.class);
    target.switchSync = Utils.findRequiredViewAsType(source, R.id.switch_sync, "field 'switchSync'", SwitchCompat.class);
    target.layoutSyncFailed = Utils.findRequiredViewAsType(source, R.id.layout_sync_failed, "field 'layoutSyncFailed'", RelativeLayout.class);
    target.rgChartType = Utils.findRequiredViewAsType(source, R.id.rg_chart_type, "field 'rgChartType'", RadioGroup.class);
    // Each slide button lookup requires the view in the layout to be a SlideButton or a subclass
    // of it.
    target.smHumidityPct = Utils.findRequiredViewAsType(source, R.id.sm_humidity_pct, "field 'smHumidityPct'", SlideButton.class);
    target.smPressure = Utils.findRequiredViewAsType(source, R.id.sm_pressure, "field 'smPressure'", SlideButton.class);
    target.smDynamicPressure = Utils.findRequiredViewAsType(source, R.id.sm_dynamic_pressure, "field 'smDynamicPressure'", SlideButton.class);
    target.smFlowSpeed = Utils.findRequiredViewAsType(source, R.id.sm_flow_speed, "field 'smFlowSpeed'", SlideButton.class);
    target.smAtmosPressure = Utils.findRequiredViewAsType(source, R.id.sm_atmos_pressure, "field 'smAtmosPressure'", SlideButton.class);
    target.smSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.sm_smoke_temperature, "field 'smSmokeTemperature'", SlideButton.class);
    target.smOxygenPct = Utils.findRequiredViewAsType(source, R.id.sm_oxygen_pct, "field 'smOxygenPct'", SlideButton.class);
    target.smSamplingFlow = Utils.findRequiredViewAsType(source, R.id.sm_sampling_flow, "field 'smSamplingFlow'", SlideButton.class);
    // The sectional-area setting views are bound apart from llSectionalArea and txtSectionalArea
    // above. Each points at its own id, so both sets must exist in the layout.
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
    // dl_content must be a DrawerLayout and right_draw a RelativeLayout. These two close the
    // constructor, so all earlier fields are already set if either of them fails.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.right_draw, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version, as CallSuper marks. The target is
   * copied into a local first, so clearing the field still leaves a reference for nulling out the
   * fragment's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    PF300ChartFragment_Dark_PF600 target = this.target;
    // A second call throws, because the first one set target to null. The bindings cannot be
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other step, so a repeated call is rejected at the check
    // above.
    this.target = null;

    // Every bound field is nulled so the fragment can outlive its view hierarchy without holding
    // those views. Fragment code that touches these fields after unbind will see null.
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

    // Listeners are removed as well, since each anonymous listener holds the target fragment.
    // Otherwise the views would keep the fragment reachable, and a late click could call onClick
    // on an unbound fragment.
    viewTxtRecord.setOnClickListener(null);
    // The holders are non-null here because the constructor either sets all six or throws, and a
    // throwing constructor leaves no binding to unbind.
    viewTxtRecord = null;
    viewTxtOperation.setOnClickListener(null);
    viewTxtOperation = null;
    viewTxtProvinceCity.setOnClickListener(null);
    viewTxtProvinceCity = null;
    viewTxtDistrict.setOnClickListener(null);
    viewTxtDistrict = null;
    viewTxtConfirm.setOnClickListener(null);
    viewTxtConfirm = null;
    viewTxtClear.setOnClickListener(null);
    viewTxtClear = null;
  }
}
