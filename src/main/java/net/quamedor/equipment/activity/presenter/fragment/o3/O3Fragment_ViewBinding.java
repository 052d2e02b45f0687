/*
 * Looks up each child view of the fragment's layout by resource id, stores it in a field of the
 * O3Fragment, and wires fourteen clickable views to the fragment's single onClick(View) handler
 * through debouncing listeners. The constructor does every lookup at once. It must therefore run
 * after the layout is inflated and before the fragment reads any of these fields. unbind reverses
 * the work: it clears every field set on the fragment, detaches each listener, drops its own view
 * references, and can succeed only once per binding.
 */
package net.quamedor.equipment.activity.presenter.fragment.o3;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

public class O3Fragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and a null value is what marks the binding as
   * cleared. The listeners capture the constructor's final parameter rather than this field.
   */
  private O3Fragment target;

  /**
   * Each clickable view is also kept here, apart from the fragment's field, so unbind can remove
   * its listener after the fragment's fields are nulled. Views that only display data get no such
   * copy.
   */
  private View tvSwitchMeasureView;

  private View txtRecordView;

  private View txtOperationView;

  private View btnReadModuleRangeView;

  private View btnZeroCalibrationView;

  private View btnReadRangeStandardFactorView;

  private View btnWriteRangeStandardFactorView;

  private View btnReadGoalFlowView;

  private View btnWriteGoalFlowView;

  private View btnWriteStandardFlowView;

  private View btnReadFlowSignalRateView;

  private View btnWriteFlowSignalRateView;

  /**
   * These two views get a click handler but no field on the fragment, so this reference is the
   * only way unbind can reach them.
   */
  private View txtSamplingNameMarkView;

  private View txtSamplingPlaceMarkView;

  /**
   * Runs every lookup eagerly against source, which must be the inflated root containing all these
   * ids. A missing id, or a view of an unexpected class, throws IllegalStateException naming the
   * field from the description string. A layout change therefore fails here rather than later as a
   * null field. Each statement is independent, so the assignments do not depend on one another's
   * order.
   */
  public O3Fragment_ViewBinding(final O3Fragment target, View source) {
    this.target = target;

    // Reused scratch variable for each clickable view. It is looked up once as a plain View so
    // that the same instance can be cast for the fragment field, stored for unbind and given a
    // listener.
    View view;
    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
    target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
    target.tvConcentration = Utils.findRequiredViewAsType(source, R.id.tv_concentration, "field 'tvConcentration'", TextView.class);
    target.tvConcentrationUnit = Utils.findRequiredViewAsType(source, R.id.tv_concentration_unit, "field 'tvConcentrationUnit'", CustomFontTextView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvErrorState = Utils.findRequiredViewAsType(source, R.id.tv_error_state, "field 'tvErrorState'", CustomFontTextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvFlowQuantity = Utils.findRequiredViewAsType(source, R.id.tv_flow_quantity, "field 'tvFlowQuantity'", TextView.class);
    // Clickable views take two steps instead of findRequiredViewAsType. The untyped view is needed
    // for the listener and the stored copy. The description names both the field and the method,
    // so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.tv_switch_measure, "field 'tvSwitchMeasure' and method 'onClick'");
    target.tvSwitchMeasure = Utils.castView(view, R.id.tv_switch_measure, "field 'tvSwitchMeasure'", CustomFontTextView.class);
    tvSwitchMeasureView = view;
    // The debouncing listener drops taps that arrive before the main thread has processed the
    // previous tap's re-enable, so a double tap calls onClick once. Every clickable view routes to
    // the same onClick, which receives the tapped view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
    txtRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    txtOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Chart, container and label views that need no listener are fetched and cast in one call.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
    target.drawerRight = Utils.findRequiredViewAsType(source, R.id.drawer_right, "field 'drawerRight'", ConstraintLayout.class);
    target.tvModuleRangeUnit = Utils.findRequiredViewAsType(source, R.id.tv_module_range_unit, "field 'tvModuleRangeUnit'", TextView.class);
    target.etModuleRange = Utils.findRequiredViewAsType(source, R.id.et_module_range, "field 'etModuleRange'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_module_range, "field 'btnReadModuleRange' and method 'onClick'");
    target.btnReadModuleRange = Utils.castView(view, R.id.btn_read_module_range, "field 'btnReadModuleRange'", CustomFontTextView.class);
    btnReadModuleRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio group and both of its radio buttons get no listener, so selecting one fires
    // nothing through this binding. Only the zero calibration button below calls onClick.
    target.rgZeroCalibration = Utils.findRequiredViewAsType(source, R.id.rg_zero_calibration, "field 'rgZeroCalibration'", RadioGroup.class);
    target.rbStopZeroCalibration = Utils.findRequiredViewAsType(source, R.id.rb_stop_zero_calibration, "field 'rbStopZeroCalibration'", RadioButton.class);
    target.rbStartZeroCalibration = Utils.findRequiredViewAsType(source, R.id.rb_start_zero_calibration, "field 'rbStartZeroCalibration'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_zero_calibration, "field 'btnZeroCalibration' and method 'onClick'");
    target.btnZeroCalibration = Utils.castView(view, R.id.btn_zero_calibration, "field 'btnZeroCalibration'", CustomFontTextView.class);
    btnZeroCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etRangeStandardFactor = Utils.findRequiredViewAsType(source, R.id.et_range_standard_factor, "field 'etRangeStandardFactor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_range_standard_factor, "field 'btnReadRangeStandardFactor' and method 'onClick'");
    target.btnReadRangeStandardFactor = Utils.castView(view, R.id.btn_read_range_standard_factor, "field 'btnReadRangeStandardFactor'", CustomFontTextView.class);
    btnReadRangeStandardFactorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_range_standard_factor, "field 'btnWriteRangeStandardFactor' and method 'onClick'");
    target.btnWriteRangeStandardFactor = Utils.castView(view, R.id.btn_write_range_standard_factor, "field 'btnWriteRangeStandardFactor'", CustomFontTextView.class);
    btnWriteRangeStandardFactorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // As with zero calibration, this radio group and its buttons are bound without listeners. The
    // goal flow, standard flow and signal-rate buttons that follow are the click sources for this
    // section.
    target.rgFlowCalibration = Utils.findRequiredViewAsType(source, R.id.rg_flow_calibration, "field 'rgFlowCalibration'", RadioGroup.class);
    target.rbStopFlowCalibration = Utils.findRequiredViewAsType(source, R.id.rb_stop_flow_calibration, "field 'rbStopFlowCalibration'", RadioButton.class);
    target.rbStartFlowCalibration = Utils.findRequiredViewAsType(source, R.id.rb_start_flow_calibration, "field 'rbStartFlowCalibration'", RadioButton.class);
    target.etGoalFlow = Utils.findRequiredViewAsType(source, R.id.et_goal_flow, "field 'etGoalFlow'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_goal_flow, "field 'btnReadGoalFlow' and method 'onClick'");
    target.btnReadGoalFlow = Utils.castView(view, R.id.btn_read_goal_flow, "field 'btnReadGoalFlow'", CustomFontTextView.class);
    btnReadGoalFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_goal_flow, "field 'btnWriteGoalFlow' and method 'onClick'");
    target.btnWriteGoalFlow = Utils.castView(view, R.id.btn_write_goal_flow, "field 'btnWriteGoalFlow'", CustomFontTextView.class);
    btnWriteGoalFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Standard flow has a write button but no read button, so this edit text's section attaches
    // one listener, unlike the read and write pairs around it.
    target.etStandardFlow = Utils.findRequiredViewAsType(source, R.id.et_standard_flow, "field 'etStandardFlow'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_write_standard_flow, "field 'btnWriteStandardFlow' and method 'onClick'");
    target.btnWriteStandardFlow = Utils.castView(view, R.id.btn_write_standard_flow, "field 'btnWriteStandardFlow'", CustomFontTextView.class);
    btnWriteStandardFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etFlowSignalRate = Utils.findRequiredViewAsType(source, R.id.et_flow_signal_rate, "field 'etFlowSignalRate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_flow_signal_rate, "field 'btnReadFlowSignalRate' and method 'onClick'");
    target.btnReadFlowSignalRate = Utils.castView(view, R.id.btn_read_flow_signal_rate, "field 'btnReadFlowSignalRate'", CustomFontTextView.class);
    btnReadFlowSignalRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_flow_signal_rate, "field 'btnWriteFlowSignalRate' and method 'onClick'");
    target.btnWriteFlowSignalRate = Utils.castView(view, R.id.btn_write_flow_signal_rate, "field 'btnWriteFlowSignalRate'", CustomFontTextView.class);
    btnWriteFlowSignalRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up with findRequiredView only, since the fragment has no field for it. The
    // description names just the method, which is what an error would report.
    view = Utils.findRequiredView(source, R.id.txt_sampling_name_mark, "method 'onClick'");
    txtSamplingNameMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sampling_place_mark, "method 'onClick'");
    txtSamplingPlaceMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called once, before the fragment's view is discarded. A second call throws because
   * target was already set to null. Clearing the fragment's fields lets the destroyed view tree be
   * collected. Removing each listener breaks the reference from the view back to the fragment,
   * which the anonymous listeners hold.
   */
  @Override
  public void unbind() {
    // Copied to a local first so the field can be nulled at once, making any repeated call fail
    // fast while the rest of this method still uses the fragment.
    O3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the forty-one view fields assigned in the constructor is reset here. A field added
    // to the constructor must also be added here, or the fragment keeps a view from a discarded
    // layout.
    target.txtSamplingName = null;
    target.txtSamplingPlace = null;
    target.txtTime = null;
    target.txtBluetooth = null;
    target.imgTimePrint = null;
    target.tvConcentration = null;
    target.tvConcentrationUnit = null;
    target.llState = null;
    target.tvState = null;
    target.tvErrorState = null;
    target.tvPressure = null;
    target.tvTemperature = null;
    target.tvFlowQuantity = null;
    target.tvSwitchMeasure = null;
    target.txtRecord = null;
    target.txtOperation = null;
    target.mLineChart = null;
    target.txtLocationMessage = null;
    target.mDrawerLayout = null;
    target.drawerRight = null;
    target.tvModuleRangeUnit = null;
    target.etModuleRange = null;
    target.btnReadModuleRange = null;
    target.rgZeroCalibration = null;
    target.rbStopZeroCalibration = null;
    target.rbStartZeroCalibration = null;
    target.btnZeroCalibration = null;
    target.etRangeStandardFactor = null;
    target.btnReadRangeStandardFactor = null;
    target.btnWriteRangeStandardFactor = null;
    target.rgFlowCalibration = null;
    target.rbStopFlowCalibration = null;
    target.rbStartFlowCalibration = null;
    target.etGoalFlow = null;
    target.btnReadGoalFlow = null;
    target.btnWriteGoalFlow = null;
    target.etStandardFlow = null;
    target.btnWriteStandardFlow = null;
    target.etFlowSignalRate = null;
    target.btnReadFlowSignalRate = null;
    target.btnWriteFlowSignalRate = null;

    // Listeners are detached through the stored copies. This covers all fourteen clickable views,
    // including the two marker views that never had a fragment field.
    tvSwitchMeasureView.setOnClickListener(null);
    tvSwitchMeasureView = null;
    txtRecordView.setOnClickListener(null);
    txtRecordView = null;
    txtOperationView.setOnClickListener(null);
    txtOperationView = null;
    btnReadModuleRangeView.setOnClickListener(null);
    btnReadModuleRangeView = null;
    btnZeroCalibrationView.setOnClickListener(null);
    btnZeroCalibrationView = null;
    btnReadRangeStandardFactorView.setOnClickListener(null);
    btnReadRangeStandardFactorView = null;
    btnWriteRangeStandardFactorView.setOnClickListener(null);
    btnWriteRangeStandardFactorView = null;
    btnReadGoalFlowView.setOnClickListener(null);
    btnReadGoalFlowView = null;
    btnWriteGoalFlowView.setOnClickListener(null);
    btnWriteGoalFlowView = null;
    btnWriteStandardFlowView.setOnClickListener(null);
    btnWriteStandardFlowView = null;
    btnReadFlowSignalRateView.setOnClickListener(null);
    btnReadFlowSignalRateView = null;
    btnWriteFlowSignalRateView.setOnClickListener(null);
    btnWriteFlowSignalRateView = null;
    txtSamplingNameMarkView.setOnClickListener(null);
    txtSamplingNameMarkView = null;
    // This is the last of the stored views, and after it the binding holds no reference to the
    // layout or the fragment.
    txtSamplingPlaceMarkView.setOnClickListener(null);
    txtSamplingPlaceMarkView = null;
  }
}
