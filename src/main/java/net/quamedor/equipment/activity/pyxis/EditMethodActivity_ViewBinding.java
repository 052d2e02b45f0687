/*
 * Binds the method-editing activity's layout to its fields and sends seven clickable views to the
 * activity's click method. The constructor looks up each id under the root view and assigns the
 * text inputs, the step list, the step chart and the buttons to the activity. For each clickable
 * view it also stores the view in this object and attaches a debouncing listener. unbind clears
 * the activity reference, nulls the twenty fields and detaches all seven listeners, and it can
 * succeed only once.
 */
package net.quamedor.equipment.activity.pyxis;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;

public class EditMethodActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulling it in unbind marks the binding as cleared.
   */
  private EditMethodActivity target;

  /**
   * Each button with a click listener is kept here so unbind can remove that listener;
   * backClickView has no matching activity field.
   */
  private View copyMethodClickView;

  private View measureUnitClickView;

  private View addStepClickView;

  private View samplingRateClickView;

  private View pidGainClickView;

  private View saveClickView;

  private View backClickView;

  @UiThread
  public EditMethodActivity_ViewBinding(EditMethodActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws IllegalStateException on a second call because target is null after the first;
   * overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local copy so the activity's fields can still be cleared after this.target is
    // nulled.
    EditMethodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views of the bound layout.
    target.btnCopyMethod = null;
    target.etName = null;
    target.btnMeasureUnit = null;
    target.etTotalCycleTime = null;
    target.etInjectionTime = null;
    target.etBaseTemp = null;
    target.etManifoldTemp = null;
    target.etDesorptionTemp = null;
    target.etPreheatTime = null;
    target.etCleaningTime = null;
    target.etSamplingVolume = null;
    target.etRampStabilization = null;
    target.rvStep = null;
    target.stepChart = null;
    target.btnAddStep = null;
    target.etPidSamplingDelay = null;
    target.etSamplingDuration = null;
    target.btnSamplingRate = null;
    target.btnPidGain = null;
    target.btnSave = null;

    // Each listener is an anonymous class that captured the activity, so detaching it ends the
    // view's reference back to the activity.
    copyMethodClickView.setOnClickListener(null);
    copyMethodClickView = null;
    measureUnitClickView.setOnClickListener(null);
    measureUnitClickView = null;
    addStepClickView.setOnClickListener(null);
    addStepClickView = null;
    samplingRateClickView.setOnClickListener(null);
    samplingRateClickView = null;
    pidGainClickView.setOnClickListener(null);
    pidGainClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }

  @UiThread
  public EditMethodActivity_ViewBinding(final EditMethodActivity target, View source) {
    this.target = target;

    View view;
    // Buttons are fetched as plain View, cast to CustomFontTextView for the field, and the plain
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_copy_method, "field 'btnCopyMethod' and method 'click'");
    target.btnCopyMethod = Utils.castView(view, R.id.btn_copy_method, "field 'btnCopyMethod'", CustomFontTextView.class);
    copyMethodClickView = view;
    // All seven listeners forward to the same click method, so click has to branch on the view it
    // receives; the debouncing base class suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    // Text inputs are typed as BackButtonClearFocusEditText and get no listeners from this
    // binding.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", BackButtonClearFocusEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_measure_unit, "field 'btnMeasureUnit' and method 'click'");
    target.btnMeasureUnit = Utils.castView(view, R.id.btn_measure_unit, "field 'btnMeasureUnit'", CustomFontTextView.class);
    measureUnitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    target.etTotalCycleTime = Utils.findRequiredViewAsType(source, R.id.et_total_cycle_time, "field 'etTotalCycleTime'", BackButtonClearFocusEditText.class);
    target.etInjectionTime = Utils.findRequiredViewAsType(source, R.id.et_injection_time, "field 'etInjectionTime'", BackButtonClearFocusEditText.class);
    target.etBaseTemp = Utils.findRequiredViewAsType(source, R.id.et_base_temp, "field 'etBaseTemp'", BackButtonClearFocusEditText.class);
    target.etManifoldTemp = Utils.findRequiredViewAsType(source, R.id.et_manifold_temp, "field 'etManifoldTemp'", BackButtonClearFocusEditText.class);
    target.etDesorptionTemp = Utils.findRequiredViewAsType(source, R.id.et_desorption_temp, "field 'etDesorptionTemp'", BackButtonClearFocusEditText.class);
    target.etPreheatTime = Utils.findRequiredViewAsType(source, R.id.et_preheat_time, "field 'etPreheatTime'", BackButtonClearFocusEditText.class);
    target.etCleaningTime = Utils.findRequiredViewAsType(source, R.id.et_cleaning_time, "field 'etCleaningTime'", BackButtonClearFocusEditText.class);
    target.etSamplingVolume = Utils.findRequiredViewAsType(source, R.id.et_sampling_volume, "field 'etSamplingVolume'", BackButtonClearFocusEditText.class);
    target.etRampStabilization = Utils.findRequiredViewAsType(source, R.id.et_ramp_stabilization, "field 'etRampStabilization'", BackButtonClearFocusEditText.class);
    // The step list and step chart are only assigned here; this class sets no adapter or chart
    // data.
    target.rvStep = Utils.findRequiredViewAsType(source, R.id.rv_step, "field 'rvStep'", RecyclerView.class);
    target.stepChart = Utils.findRequiredViewAsType(source, R.id.step_chart, "field 'stepChart'", LineChart.class);
    view = Utils.findRequiredView(source, R.id.btn_add_step, "field 'btnAddStep' and method 'click'");
    target.btnAddStep = Utils.castView(view, R.id.btn_add_step, "field 'btnAddStep'", CustomFontTextView.class);
    addStepClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    target.etPidSamplingDelay = Utils.findRequiredViewAsType(source, R.id.et_pid_sampling_delay, "field 'etPidSamplingDelay'", BackButtonClearFocusEditText.class);
    target.etSamplingDuration = Utils.findRequiredViewAsType(source, R.id.et_sampling_duration, "field 'etSamplingDuration'", BackButtonClearFocusEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sampling_rate, "field 'btnSamplingRate' and method 'click'");
    target.btnSamplingRate = Utils.castView(view, R.id.btn_sampling_rate, "field 'btnSamplingRate'", CustomFontTextView.class);
    samplingRateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pid_gain, "field 'btnPidGain' and method 'click'");
    target.btnPidGain = Utils.castView(view, R.id.btn_pid_gain, "field 'btnPidGain'", CustomFontTextView.class);
    pidGainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'click'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", CustomFontTextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    // The back button is looked up only to attach the click listener and no field receives it, so
    // its description names only the method.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'click'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
  }
}
