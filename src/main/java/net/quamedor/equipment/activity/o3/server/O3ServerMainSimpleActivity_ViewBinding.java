/*
 * Connects the views of the O3ServerMainSimpleActivity layout to that activity's fields and click
 * handling, using ButterKnife's helper calls. The constructor looks up each view id under a source
 * view, casts it to the field's type and stores it on the target activity. Seventeen clickable
 * views also get a debouncing listener that forwards each click to the single
 * target.onClick(View), and they are kept in this object's own fields so that unbind can later
 * detach them. Construction needs the layout already in place, and unbind may run once only: it
 * clears the activity's view fields and the listeners, and a second call throws.
 */
package net.quamedor.equipment.activity.o3.server;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * Implements Unbinder so the activity can hold this object and call unbind when its views are
 * going away, releasing both directions of reference between the activity and its layout.
 */
public class O3ServerMainSimpleActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set by the constructor and cleared at the start of unbind, where null marks
   * the bindings as already released.
   */
  private O3ServerMainSimpleActivity target;

  /**
   * Each of the seventeen View fields here keeps a view that received a click listener, whether or
   * not it also fills an activity field; the last four have no activity field at all, so these
   * copies are the only way unbind can reach them to remove the listener.
   */
  private View tvSwitchMeasureView;

  private View txtRecordView;

  private View txtOperationView;

  private View ivCloseChartView;

  private View btnReadModuleRangeView;

  private View btnZeroCalibrationView;

  private View btnReadRangeStandardFactorView;

  private View btnWriteRangeStandardFactorView;

  private View btnReadGoalFlowView;

  private View btnWriteGoalFlowView;

  private View btnWriteStandardFlowView;

  private View btnReadFlowSignalRateView;

  private View btnWriteFlowSignalRateView;

  private View txtSamplingNameMarkView;

  private View txtSamplingPlaceMarkView;

  private View tvSwitchChartView;

  private View txtCancelScheduleView;

  /**
   * Binds against the window's decor view, so ids are searched across the whole window; the
   * content view must already be set, or the required lookups below fail.
   */
  public O3ServerMainSimpleActivity_ViewBinding(O3ServerMainSimpleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view holding these layout ids. Each findRequired call throws
   * IllegalStateException, with the quoted field or method description in its message, when the id
   * is missing or the view is not of the requested class, so a layout change that drops or retypes
   * one of these ids fails here at bind time rather than later as a null field.
   */
  public O3ServerMainSimpleActivity_ViewBinding(O3ServerMainSimpleActivity target, View source) {
    this.target = target;

    // Views without click handling are fetched and cast in one call; no copy is stored here
    // because unbind only has to null the activity field.
    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", CustomFontTextView.class);
    target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
    target.ivBluetoothClientConnect = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_client_connect, "field 'ivBluetoothClientConnect'", ImageView.class);
    target.tvConcentration = Utils.findRequiredViewAsType(source, R.id.tv_concentration, "field 'tvConcentration'", TextView.class);
    target.tvConcentrationUnit = Utils.findRequiredViewAsType(source, R.id.tv_concentration_unit, "field 'tvConcentrationUnit'", CustomFontTextView.class);
    target.tvMinAvgConcentration = Utils.findRequiredViewAsType(source, R.id.tv_min_avg_concentration, "field 'tvMinAvgConcentration'", TextView.class);
    target.tvMinAvgConcentrationUnit = Utils.findRequiredViewAsType(source, R.id.tv_min_avg_concentration_unit, "field 'tvMinAvgConcentrationUnit'", TextView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvErrorState = Utils.findRequiredViewAsType(source, R.id.tv_error_state, "field 'tvErrorState'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvFlowQuantity = Utils.findRequiredViewAsType(source, R.id.tv_flow_quantity, "field 'tvFlowQuantity'", TextView.class);
    // Clickable views are fetched uncast first so the same View can receive the listener and be
    // kept in tvSwitchMeasureView; castView then checks the type for the activity field. The local
    // view variable is reused for every later clickable view.
    View view = Utils.findRequiredView(source, R.id.tv_switch_measure, "field 'tvSwitchMeasure' and method 'onClick'");
    target.tvSwitchMeasure = Utils.castView(view, R.id.tv_switch_measure, "field 'tvSwitchMeasure'", CustomFontTextView.class);
    tvSwitchMeasureView = view;
    // DebouncingOnClickListener ignores a click that arrives before the library re-enables clicks
    // after the previous one, so a quick double tap calls onClick once. The anonymous class
    // captures the constructor's target parameter, not the field, which is why unbind must remove
    // the listeners to stop the views holding the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every binding forwards to this same target.onClick(View), so the activity has to tell
        // the sources apart by the view passed in, for example by its id.
        target.onClick(p0);
      }
    });
    // Id tv_switch_record fills the field txtRecord; the two names differ, so a search by either
    // name alone misses the other.
    view = Utils.findRequiredView(source, R.id.tv_switch_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.tv_switch_record, "field 'txtRecord'", CustomFontTextView.class);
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
    // The chart container, its close icon and the LineChart are all required, so all three must
    // exist in the layout whatever their visibility.
    target.layoutChart = Utils.findRequiredViewAsType(source, R.id.layout_chart, "field 'layoutChart'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_chart, "field 'ivCloseChart' and method 'onClick'");
    target.ivCloseChart = Utils.castView(view, R.id.iv_close_chart, "field 'ivCloseChart'", ImageView.class);
    ivCloseChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.layoutSchedule = Utils.findRequiredViewAsType(source, R.id.layout_schedule, "field 'layoutSchedule'", LinearLayout.class);
    target.tvScheduleStatus = Utils.findRequiredViewAsType(source, R.id.tv_schedule_status, "field 'tvScheduleStatus'", TextView.class);
    target.tvScheduleCountdown = Utils.findRequiredViewAsType(source, R.id.tv_schedule_countdown, "field 'tvScheduleCountdown'", TextView.class);
    target.tvScheduleRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_repeat_time, "field 'tvScheduleRepeatTime'", TextView.class);
    // The drawer and its right-side panel are required as well, and the calibration controls after
    // them must sit in the same tree under source for their lookups to succeed.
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
    // The group and both of its buttons get fields of their own, but no listener is attached to
    // any of them here, so a change of selection reaches the activity only through a listener it
    // registers itself or by reading them later.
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
    // Unlike the zero and flow calibration groups, rgRangeCalibrate has no button fields bound, so
    // its buttons are reachable only through the group.
    target.rgRangeCalibrate = Utils.findRequiredViewAsType(source, R.id.rg_range_calibrate, "field 'rgRangeCalibrate'", RadioGroup.class);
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
    // These four ids carry only the click handler: no activity field receives them, and the
    // description string names just the method, so a missing id is reported as a missing method
    // binding.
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
    view = Utils.findRequiredView(source, R.id.tv_switch_chart, "method 'onClick'");
    tvSwitchChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel_schedule, "method 'onClick'");
    txtCancelScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local and clears the field before any other work, so that a second
    // unbind, even one reached after a failure further down, hits the null check and throws
    // instead of repeating the cleanup.
    O3ServerMainSimpleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each activity view field, the thirteen clickable ones included, so the activity holds
    // no views after unbind; method calls on them afterwards throw NullPointerException.
    target.txtSamplingName = null;
    target.txtSamplingPlace = null;
    target.txtTime = null;
    target.txtDuration = null;
    target.imgTimePrint = null;
    target.ivBluetoothClientConnect = null;
    target.tvConcentration = null;
    target.tvConcentrationUnit = null;
    target.tvMinAvgConcentration = null;
    target.tvMinAvgConcentrationUnit = null;
    target.llState = null;
    target.tvState = null;
    target.tvErrorState = null;
    target.tvPressure = null;
    target.tvTemperature = null;
    target.tvFlowQuantity = null;
    target.tvSwitchMeasure = null;
    target.txtRecord = null;
    target.txtOperation = null;
    target.layoutChart = null;
    target.ivCloseChart = null;
    target.mLineChart = null;
    target.txtLocationMessage = null;
    target.layoutSchedule = null;
    target.tvScheduleStatus = null;
    target.tvScheduleCountdown = null;
    target.tvScheduleRepeatTime = null;
    target.mDrawerLayout = null;
    target.drawerRight = null;
    target.tvModuleRangeUnit = null;
    target.etModuleRange = null;
    target.btnReadModuleRange = null;
    target.rgZeroCalibration = null;
    target.rbStopZeroCalibration = null;
    target.rbStartZeroCalibration = null;
    target.btnZeroCalibration = null;
    target.rgRangeCalibrate = null;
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

    // Detaching each listener drops the anonymous listener and its captured activity reference,
    // and nulling the stored view drops this object's hold on the view. Any new clickable binding
    // added to the constructor needs its own stored View field and a matching pair here, or its
    // listener keeps the activity reachable.
    tvSwitchMeasureView.setOnClickListener(null);
    tvSwitchMeasureView = null;
    txtRecordView.setOnClickListener(null);
    txtRecordView = null;
    txtOperationView.setOnClickListener(null);
    txtOperationView = null;
    ivCloseChartView.setOnClickListener(null);
    ivCloseChartView = null;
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
    txtSamplingPlaceMarkView.setOnClickListener(null);
    txtSamplingPlaceMarkView = null;
    tvSwitchChartView.setOnClickListener(null);
    tvSwitchChartView = null;
    // Last pair; after it this object references nothing from the activity or its layout.
    txtCancelScheduleView.setOnClickListener(null);
    txtCancelScheduleView = null;
  }
}
