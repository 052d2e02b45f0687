/*
 * Looks up the views of an O3Fragment layout by resource id, stores them in the fragment's fields,
 * and sends clicks on fourteen views to the fragment's single onClick method. The constructor does
 * all the binding in one pass. A missing id or a view of the wrong type makes it throw, so the
 * fragment ends up with either every field set or an exception. unbind() reverses the work: it
 * nulls the fragment's fields, detaches each listener and drops the kept view references. It may
 * run only once for each binding object.
 */
package net.quamedor.equipment.activity.presenter.fragment;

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

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;

/**
 * Binds the views of an O3Fragment from a source view and wires their click listeners. It also
 * keeps its own reference to every view given a listener, so that unbind() can detach each one later.
 */
public class O3Fragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(). A null value means the bindings were already
   * cleared, and a second unbind() then throws.
   */
  private O3Fragment target;

  /**
   * Each View field below holds a view that received a click listener. They are kept only so unbind()
   * can remove that listener. The two mark views have no matching field on target, so this is the
   * only reference to them.
   */
  private View switchMeasureView;

  private View recordView;

  private View operationView;

  private View readModuleRangeView;

  private View zeroCalibrationView;

  private View readRangeStandardFactorView;

  private View writeRangeStandardFactorView;

  private View readGoalFlowView;

  private View writeGoalFlowView;

  private View writeStandardFlowView;

  private View readFlowSignalRateView;

  private View writeFlowSignalRateView;

  /**
   * This view is found by id only and never cast, because no typed field receives it, so any View
   * subclass in the layout satisfies the lookup.
   */
  private View samplingNameMarkView;

  private View samplingPlaceMarkView;

  @UiThread
  public O3Fragment_ViewBinding(final O3Fragment target, View source) {
    this.target = target;

    // Reused for each clickable view. Each one is stored in its matching View field before the
    // next lookup overwrites this variable; otherwise unbind() could not reach that view to remove its
    // listener.
    View view;
    // findRequiredViewAsType searches source for the id and casts the result. If the id is absent
    // or the view has another type, it throws IllegalStateException. The quoted description, such
    // as field 'txtSamplingName', appears in the message, which points straight at the layout or
    // field that disagrees.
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
    // A clickable view is first fetched as a plain View so that the untyped reference can be kept
    // for unbind(). castView then applies the type check on its own. The description names both
    // the field and onClick, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_switch_measure, "field 'tvSwitchMeasure' and method 'onClick'");
    target.tvSwitchMeasure = Utils.castView(view, R.id.tv_switch_measure, "field 'tvSwitchMeasure'", CustomFontTextView.class);
    switchMeasureView = view;
    // DebouncingOnClickListener forwards to doClick only while clicks are enabled. It then
    // disables them until a post on the main thread turns them back on. The flag is shared by all
    // such listeners, so a double tap within one frame reaches onClick once, even across two
    // different buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter, not this.target. The listener therefore still
        // reaches the fragment after unbind() nulls this.target, which is why unbind() must also remove
        // every listener.
        target.onClick(v);
      }
    });
    // Every clickable view forwards to the same target.onClick(v). The fragment must therefore
    // tell the buttons apart by v's id, and any new button added here needs a matching branch
    // there.
    view = Utils.findRequiredView(source, R.id.txt_record, "field 'txtRecord' and method 'onClick'");
    target.txtRecord = Utils.castView(view, R.id.txt_record, "field 'txtRecord'", CustomFontTextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The chart, drawer and drawer panel are bound for the fragment to read and drive, but they
    // get no listener here. So no event on them reaches onClick through this binding.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", LineChart.class);
    target.txtLocationMessage = Utils.findRequiredViewAsType(source, R.id.txt_location_message, "field 'txtLocationMessage'", CustomFontTextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_content, "field 'mDrawerLayout'", DrawerLayout.class);
    target.drawerRight = Utils.findRequiredViewAsType(source, R.id.drawer_right, "field 'drawerRight'", ConstraintLayout.class);
    target.tvModuleRangeUnit = Utils.findRequiredViewAsType(source, R.id.tv_module_range_unit, "field 'tvModuleRangeUnit'", TextView.class);
    target.etModuleRange = Utils.findRequiredViewAsType(source, R.id.et_module_range, "field 'etModuleRange'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_module_range, "field 'btnReadModuleRange' and method 'onClick'");
    target.btnReadModuleRange = Utils.castView(view, R.id.btn_read_module_range, "field 'btnReadModuleRange'", CustomFontTextView.class);
    readModuleRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The radio buttons are bound separately from their group, so the fragment can check or read a
    // single button directly. The group gets no change listener here, so a selection only matters
    // when the fragment reads it, for example from the calibration button's click.
    target.rgZeroCalibration = Utils.findRequiredViewAsType(source, R.id.rg_zero_calibration, "field 'rgZeroCalibration'", RadioGroup.class);
    target.rbStopZeroCalibration = Utils.findRequiredViewAsType(source, R.id.rb_stop_zero_calibration, "field 'rbStopZeroCalibration'", RadioButton.class);
    target.rbStartZeroCalibration = Utils.findRequiredViewAsType(source, R.id.rb_start_zero_calibration, "field 'rbStartZeroCalibration'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_zero_calibration, "field 'btnZeroCalibration' and method 'onClick'");
    target.btnZeroCalibration = Utils.castView(view, R.id.btn_zero_calibration, "field 'btnZeroCalibration'", CustomFontTextView.class);
    zeroCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etRangeStandardFactor = Utils.findRequiredViewAsType(source, R.id.et_range_standard_factor, "field 'etRangeStandardFactor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_range_standard_factor, "field 'btnReadRangeStandardFactor' and method 'onClick'");
    target.btnReadRangeStandardFactor = Utils.castView(view, R.id.btn_read_range_standard_factor, "field 'btnReadRangeStandardFactor'", CustomFontTextView.class);
    readRangeStandardFactorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_range_standard_factor, "field 'btnWriteRangeStandardFactor' and method 'onClick'");
    target.btnWriteRangeStandardFactor = Utils.castView(view, R.id.btn_write_range_standard_factor, "field 'btnWriteRangeStandardFactor'", CustomFontTextView.class);
    writeRangeStandardFactorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rgFlowCalibration = Utils.findRequiredViewAsType(source, R.id.rg_flow_calibration, "field 'rgFlowCalibration'", RadioGroup.class);
    target.rbStopFlowCalibration = Utils.findRequiredViewAsType(source, R.id.rb_stop_flow_calibration, "field 'rbStopFlowCalibration'", RadioButton.class);
    target.rbStartFlowCalibration = Utils.findRequiredViewAsType(source, R.id.rb_start_flow_calibration, "field 'rbStartFlowCalibration'", RadioButton.class);
    target.etGoalFlow = Utils.findRequiredViewAsType(source, R.id.et_goal_flow, "field 'etGoalFlow'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_goal_flow, "field 'btnReadGoalFlow' and method 'onClick'");
    target.btnReadGoalFlow = Utils.castView(view, R.id.btn_read_goal_flow, "field 'btnReadGoalFlow'", CustomFontTextView.class);
    readGoalFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_goal_flow, "field 'btnWriteGoalFlow' and method 'onClick'");
    target.btnWriteGoalFlow = Utils.castView(view, R.id.btn_write_goal_flow, "field 'btnWriteGoalFlow'", CustomFontTextView.class);
    writeGoalFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Standard flow has only a write button. It therefore has one kept View field, while the
    // neighbouring values each have a read and a write field.
    target.etStandardFlow = Utils.findRequiredViewAsType(source, R.id.et_standard_flow, "field 'etStandardFlow'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_write_standard_flow, "field 'btnWriteStandardFlow' and method 'onClick'");
    target.btnWriteStandardFlow = Utils.castView(view, R.id.btn_write_standard_flow, "field 'btnWriteStandardFlow'", CustomFontTextView.class);
    writeStandardFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etFlowSignalRate = Utils.findRequiredViewAsType(source, R.id.et_flow_signal_rate, "field 'etFlowSignalRate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_read_flow_signal_rate, "field 'btnReadFlowSignalRate' and method 'onClick'");
    target.btnReadFlowSignalRate = Utils.castView(view, R.id.btn_read_flow_signal_rate, "field 'btnReadFlowSignalRate'", CustomFontTextView.class);
    readFlowSignalRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_write_flow_signal_rate, "field 'btnWriteFlowSignalRate' and method 'onClick'");
    target.btnWriteFlowSignalRate = Utils.castView(view, R.id.btn_write_flow_signal_rate, "field 'btnWriteFlowSignalRate'", CustomFontTextView.class);
    writeFlowSignalRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views only get a listener and are not assigned to any field on target. That is why
    // unbind() only detaches them and clears no target field for them.
    view = Utils.findRequiredView(source, R.id.txt_sampling_name_mark, "method 'onClick'");
    samplingNameMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sampling_place_mark, "method 'onClick'");
    samplingPlaceMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local so the fragment's fields can still be cleared through it
    // after this.target is set to null.
    O3Fragment target = this.target;
    // A second call finds null and fails loudly instead of doing nothing, so calling unbind()
    // twice is caught at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other step. If a later step throws, a repeat call still sees
    // the bindings as cleared and throws at the guard rather than running again.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected even while the
    // fragment object lives on. Fragment code that reads these fields after this point gets null,
    // so it must check them or run only while bound.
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

    // Each listener is removed before its reference is dropped. Once the field is nulled, nothing
    // could reach the view to detach it. None of these fields can be null here, because the
    // constructor set all fourteen or threw, and the guard above stops a second pass.
    switchMeasureView.setOnClickListener(null);
    switchMeasureView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    operationView.setOnClickListener(null);
    operationView = null;
    readModuleRangeView.setOnClickListener(null);
    readModuleRangeView = null;
    zeroCalibrationView.setOnClickListener(null);
    zeroCalibrationView = null;
    readRangeStandardFactorView.setOnClickListener(null);
    readRangeStandardFactorView = null;
    writeRangeStandardFactorView.setOnClickListener(null);
    writeRangeStandardFactorView = null;
    readGoalFlowView.setOnClickListener(null);
    readGoalFlowView = null;
    writeGoalFlowView.setOnClickListener(null);
    writeGoalFlowView = null;
    writeStandardFlowView.setOnClickListener(null);
    writeStandardFlowView = null;
    readFlowSignalRateView.setOnClickListener(null);
    readFlowSignalRateView = null;
    writeFlowSignalRateView.setOnClickListener(null);
    writeFlowSignalRateView = null;
    // The two mark views are detached like the rest. Removing their listeners is their only
    // cleanup, since the fragment has no field for them to null.
    samplingNameMarkView.setOnClickListener(null);
    samplingNameMarkView = null;
    // After this the binding holds no fragment and no views, and nothing in the class binds again.
    // Binding a new view tree therefore needs a new instance built from the new source.
    samplingPlaceMarkView.setOnClickListener(null);
    samplingPlaceMarkView = null;
  }
}
