/*
 * Binds the quality-control fragment's layout to its fields and routes four clickable views to the
 * fragment's onClick handler. The constructor looks up each view by id under the given root,
 * checks its type and assigns it to the target. Views that get a click handler are also kept in
 * this object's own fields so unbind can detach their listeners. unbind undoes the constructor: it
 * clears the target reference, nulls every bound field and removes the four listeners, and it can
 * succeed only once per binding.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

public class QualityControlFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set by the constructor and nulled by unbind, which treats null as the
   * sign that bindings are already cleared.
   */
  private QualityControlFragment target;

  /**
   * The record, operation, cancel-QC and sync-failed views each received a listener, and are kept
   * here so unbind can remove exactly those listeners.
   */
  private View recordClickView;

  private View operationClickView;

  private View cancelQcClickView;

  private View syncFailedClickView;

  /**
   * Must run on the UI thread; source is the root searched for every id. Each required lookup
   * throws if the id is absent or the view has the wrong type, and the quoted description names
   * the field in that error, so a layout lacking any id fails here instead of leaving a null
   * field.
   */
  @UiThread
  public QualityControlFragment_ViewBinding(final QualityControlFragment target, View source) {
    this.target = target;

    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtErrorMessage = Utils.findRequiredViewAsType(source, R.id.txt_error_message, "field 'txtErrorMessage'", CustomFontTextView.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.txtTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_total_hydrocarbon, "field 'txtTotalHydrocarbon'", CustomFontTextView.class);
    target.txtMethane = Utils.findRequiredViewAsType(source, R.id.txt_methane, "field 'txtMethane'", CustomFontTextView.class);
    target.txtUnMethane = Utils.findRequiredViewAsType(source, R.id.txt_un_methane, "field 'txtUnMethane'", CustomFontTextView.class);
    target.txtZeroGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_zero_gas_pressure, "field 'txtZeroGasPressure'", CustomFontTextView.class);
    target.txtHydrogenPressure = Utils.findRequiredViewAsType(source, R.id.txt_hydrogen_pressure, "field 'txtHydrogenPressure'", CustomFontTextView.class);
    target.txtGasPressure = Utils.findRequiredViewAsType(source, R.id.txt_gas_pressure, "field 'txtGasPressure'", CustomFontTextView.class);
    target.txtSectionalAreaMark = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area_mark, "field 'txtSectionalAreaMark'", CustomFontTextView.class);
    target.txtSectionalArea = Utils.findRequiredViewAsType(source, R.id.txt_sectional_area, "field 'txtSectionalArea'", CustomFontTextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    // Clickable views take two steps: findRequiredView fetches the plain View, castView checks its
    // type for the field, and the uncast view is saved for unbind and given the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
    recordClickView = view;
    // The anonymous listener captures target and calls its single onClick. All four clickable
    // views share that handler, so onClick has to tell them apart by the view passed in; the
    // debouncing base class drops rapid repeat taps before doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    operationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The switch is only assigned to its field; this binding attaches no listener to it.
    target.switchQualityControl = Utils.findRequiredViewAsType(source, R.id.switch_quality_control, "field 'switchQualityControl'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel_qc, "field 'txtCancelQc' and method 'onClick'");
    target.txtCancelQc = Utils.castView(view, R.id.txt_cancel_qc, "field 'txtCancelQc'", CustomFontTextView.class);
    cancelQcClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.txtSyncState = Utils.findRequiredViewAsType(source, R.id.txt_sync_state, "field 'txtSyncState'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_sync_fail, "field 'txtSyncFailed' and method 'onClick'");
    target.txtSyncFailed = Utils.castView(view, R.id.txt_sync_fail, "field 'txtSyncFailed'", CustomFontTextView.class);
    syncFailedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The chart-type radio group is bound without any selection listener from this class.
    target.rgChartType = Utils.findRequiredViewAsType(source, R.id.rg_chart_type, "field 'rgChartType'", RadioGroup.class);
    target.txtHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_humidity_pct, "field 'txtHumidityPct'", CustomFontTextView.class);
    target.txtPressure = Utils.findRequiredViewAsType(source, R.id.txt_pressure, "field 'txtPressure'", CustomFontTextView.class);
    target.txtDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_dynamic_pressure, "field 'txtDynamicPressure'", CustomFontTextView.class);
    target.txtFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_flow_speed, "field 'txtFlowSpeed'", CustomFontTextView.class);
    target.txtFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_flow_quantity, "field 'txtFlowQuantity'", CustomFontTextView.class);
    target.txtAtmosPressure = Utils.findRequiredViewAsType(source, R.id.txt_atmos_pressure, "field 'txtAtmosPressure'", CustomFontTextView.class);
    target.txtSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_smoke_temperature, "field 'txtSmokeTemperature'", CustomFontTextView.class);
    target.txtOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_oxygen_pct, "field 'txtOxygenPct'", CustomFontTextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null; subclasses that
   * override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy before clearing this.target, so the steps below still reach the fragment
    // while the binding already counts as cleared.
    QualityControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to these views, so the view tree can be
    // freed even if the fragment instance is kept.
    target.txtSamplingName = null;
    target.txtSamplingPlace = null;
    target.txtTime = null;
    target.txtErrorMessage = null;
    target.txtLocationMessage = null;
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
    target.switchQualityControl = null;
    target.txtCancelQc = null;
    target.txtSyncState = null;
    target.txtSyncFailed = null;
    target.rgChartType = null;
    target.txtHumidityPct = null;
    target.txtPressure = null;
    target.txtDynamicPressure = null;
    target.txtFlowSpeed = null;
    target.txtFlowQuantity = null;
    target.txtAtmosPressure = null;
    target.txtSmokeTemperature = null;
    target.txtOxygenPct = null;

    // Each listener holds the fragment, so removing it ends the view's reference back to the
    // fragment; the saved views are then nulled so this binding holds none.
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    operationClickView.setOnClickListener(null);
    operationClickView = null;
    cancelQcClickView.setOnClickListener(null);
    cancelQcClickView = null;
    syncFailedClickView.setOnClickListener(null);
    syncFailedClickView = null;
  }
}
