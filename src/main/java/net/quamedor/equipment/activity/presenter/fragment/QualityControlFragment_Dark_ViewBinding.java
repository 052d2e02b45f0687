/*
 * Connects the views of a QualityControlFragment_Dark layout to the fragment's fields, routes
 * clicks on four of them to target.onClick, and undoes that on unbind. The constructor fetches
 * every view by id from the given root and casts it to its field's type. The record, operation,
 * cancel and sync-failure texts are also kept in the binding's own fields, each with a debouncing
 * listener attached. The switch, radio group and other widgets are only assigned, so the fragment
 * must set any listeners they need itself. unbind nulls every fragment field, then detaches the
 * four listeners, and throws if called again.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

public class QualityControlFragment_Dark_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null and treats null as already released.
   */
  private QualityControlFragment_Dark target;

  /**
   * These fields hold the four clickable views so their listeners can be detached after the
   * target's fields are cleared.
   */
  private View viewRecord;

  private View viewOperation;

  private View viewCancelQc;

  private View viewSyncFailed;

  /**
   * source must hold every id below. A missing id or a wrong class throws IllegalStateException
   * quoting the field description, so the constructor fails on the first mismatch and layout edits
   * must match these fields.
   */
  @UiThread
  public QualityControlFragment_Dark_ViewBinding(final QualityControlFragment_Dark target,
      View source) {
    this.target = target;

    View view;
    // Most labels must be CustomFontTextView or a subclass. The numeric readings, such as
    // txtTotalHydrocarbon, only need to be a TextView, while their unit labels need the custom
    // class.
    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.txtTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon, "field 'txtTotalHydrocarbon'", TextView.class);
    target.txtTotalHydrocarbonUnit = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon_unit, "field 'txtTotalHydrocarbonUnit'", CustomFontTextView.class);
    target.txtMethane = Utils.findRequiredViewAsType(source, R.id.txt_methane, "field 'txtMethane'", TextView.class);
    target.txtMethaneUnit = Utils.findRequiredViewAsType(source, R.id.txt_methane_unit, "field 'txtMethaneUnit'", CustomFontTextView.class);
    target.txtUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_un_methane, "field 'txtUnMethane'", TextView.class);
    target.txtUnMethaneUnit = Utils.findRequiredViewAsType(source, R.id.txt_un_methane_unit, "field 'txtUnMethaneUnit'", CustomFontTextView.class);
    target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", TextView.class);
    target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", TextView.class);
    target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", TextView.class);
    // llSectionalArea is bound as a LinearLayout, separate from its value text txtSectionalArea,
    // which gives the fragment its own handle on the row.
    target.llSectionalArea = Utils.findRequiredViewAsType(source, R.id.ll_sectional_area, "field 'llSectionalArea'", LinearLayout.class);
    target.txtSectionalArea = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area, "field 'txtSectionalArea'", CustomFontTextView.class);
    // The field is named mLineChart but is looked up with the id chart.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.tvPf300Unit = Utils.findRequiredViewAsType(source, R.id.tv_pf300_unit, "field 'tvPf300Unit'", TextView.class);
    // The record, operation, cancel and sync-failure texts all call target.onClick with the tapped
    // view. The debouncing listeners share one enable flag, so when two of them are tapped in
    // quick succession only the first is delivered.
    view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    viewOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This binding gives the switch no listener and only assigns the field.
    target.switchQualityControl = Utils.findRequiredViewAsType(source, R.id.switch_quality_control, "field 'switchQualityControl'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel_qc, "field 'txtCancelQc' and method 'onClick'");
    target.txtCancelQc = Utils.castView(view, R.id.txt_cancel_qc, "field 'txtCancelQc'", CustomFontTextView.class);
    viewCancelQc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtSyncState = Utils.findRequiredViewAsType(source, R.id.txt_sync_state, "field 'txtSyncState'", CustomFontTextView.class);
    // The id txt_sync_fail differs from the field name txtSyncFailed. The description string uses
    // the field name, so the error for a missing view names the field.
    view = Utils.findRequiredView(source, R.id.txt_sync_fail, "field 'txtSyncFailed' and method 'onClick'");
    target.txtSyncFailed = Utils.castView(view, R.id.txt_sync_fail, "field 'txtSyncFailed'", CustomFontTextView.class);
    viewSyncFailed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rgChartType, rbOxygenPct and the oxygen and sampling-flow rows are bound as plain fields
    // with no click handling here.
    target.rgChartType = Utils.findRequiredViewAsType(source, R.id.rg_chart_type, "field 'rgChartType'", RadioGroup.class);
    target.txtHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_humidity_pct, "field 'txtHumidityPct'", CustomFontTextView.class);
    target.txtPressure = Utils.findRequiredViewAsType(source, R.id.txt_pressure, "field 'txtPressure'", CustomFontTextView.class);
    target.txtDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_dynamic_pressure, "field 'txtDynamicPressure'", CustomFontTextView.class);
    target.txtFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_flow_speed, "field 'txtFlowSpeed'", CustomFontTextView.class);
    target.txtAtmosPressure = Utils.findRequiredViewAsType(source, R.id.txt_atmos_pressure, "field 'txtAtmosPressure'", CustomFontTextView.class);
    target.txtSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_smoke_temperature, "field 'txtSmokeTemperature'", CustomFontTextView.class);
    target.txtOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_oxygen_pct, "field 'txtOxygenPct'", CustomFontTextView.class);
    target.llOxygenPct = Utils.findRequiredViewAsType(source, R.id.ll_oxygen_pct, "field 'llOxygenPct'", LinearLayout.class);
    target.rbOxygenPct = Utils.findRequiredViewAsType(source, R.id.rb_oxygen_pct, "field 'rbOxygenPct'", RadioButton.class);
    target.llSamplingFlow = Utils.findRequiredViewAsType(source, R.id.ll_sampling_flow, "field 'llSamplingFlow'", LinearLayout.class);
    target.txtSamplingFlow = Utils.findRequiredViewAsType(source, R.id.txt_sampling_flow, "field 'txtSamplingFlow'", CustomFontTextView.class);
  }

  /**
   * Overrides must call through so the fragment's fields and the four listeners are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    QualityControlFragment_Dark target = this.target;
    // Only the first unbind passes; a second throws before touching the view fields that were
    // nulled earlier.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added there needs a matching line
    // here, or the fragment keeps a view of the discarded layout.
    target.txtSamplingName = null;
    target.txtSamplingPlace = null;
    target.txtTime = null;
    target.txtErrorMessage = null;
    target.txtLocationMessage = null;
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
    target.switchQualityControl = null;
    target.txtCancelQc = null;
    target.txtSyncState = null;
    target.txtSyncFailed = null;
    target.rgChartType = null;
    target.txtHumidityPct = null;
    target.txtPressure = null;
    target.txtDynamicPressure = null;
    target.txtFlowSpeed = null;
    target.txtAtmosPressure = null;
    target.txtSmokeTemperature = null;
    target.txtOxygenPct = null;
    target.llOxygenPct = null;
    target.rbOxygenPct = null;
    target.llSamplingFlow = null;
    target.txtSamplingFlow = null;

    // The listeners are removed through the binding's own fields because the target fields are now
    // null. Each listener captures the fragment, so leaving one on a surviving view would keep the
    // fragment reachable and callable.
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewOperation.setOnClickListener(null);
    viewOperation = null;
    viewCancelQc.setOnClickListener(null);
    viewCancelQc = null;
    viewSyncFailed.setOnClickListener(null);
    viewSyncFailed = null;
  }
}
