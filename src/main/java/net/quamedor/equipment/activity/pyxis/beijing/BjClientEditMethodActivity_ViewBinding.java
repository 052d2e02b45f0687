/*
 * Binds twenty view fields of BjClientEditMethodActivity: name and timing inputs, the step list,
 * the step chart and six buttons. Taps on those six buttons and on the back button go to
 * target.click through one shared debounced listener. Views are found under the decor view or a
 * passed root, and each required lookup throws when its id is missing or the view has another
 * type. unbind detaches the seven listeners through the kept array, nulls all twenty fields, and
 * rejects a second call with IllegalStateException.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;

/**
 * Binds the views and click listeners of {@link BjClientEditMethodActivity}.
 */
public class BjClientEditMethodActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind. A null value marks the bindings as cleared.
     */
    private BjClientEditMethodActivity target;

    /**
     * The seven views given the listener. btn_back has no field, so this array is the only way
     * unbind can reach it.
     */
    private View[] clickViews;

    @UiThread
    public BjClientEditMethodActivity_ViewBinding(BjClientEditMethodActivity target) {
        // The decor view is the window root, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BjClientEditMethodActivity_ViewBinding(final BjClientEditMethodActivity target, View source) {
        this.target = target;

        // btnCopyMethod, btnMeasureUnit, btnAddStep, btnSave, btnSamplingRate and btnPidGain are
        // fields that also receive the listener below. The edit texts, rvStep and stepChart are
        // only bound.
        target.btnCopyMethod = Utils.findRequiredViewAsType(source, R.id.btn_copy_method, "field 'btnCopyMethod' and method 'click'", CustomFontTextView.class);
        // The input fields are looked up by exact type, so changing a widget's class in the layout
        // without changing the type here throws at bind time.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", BackButtonClearFocusEditText.class);
        target.btnMeasureUnit = Utils.findRequiredViewAsType(source, R.id.btn_measure_unit, "field 'btnMeasureUnit' and method 'click'", CustomFontTextView.class);
        target.etTotalCycleTime = Utils.findRequiredViewAsType(source, R.id.et_total_cycle_time, "field 'etTotalCycleTime'", BackButtonClearFocusEditText.class);
        target.etInjectionTime = Utils.findRequiredViewAsType(source, R.id.et_injection_time, "field 'etInjectionTime'", BackButtonClearFocusEditText.class);
        target.etBaseTemp = Utils.findRequiredViewAsType(source, R.id.et_base_temp, "field 'etBaseTemp'", BackButtonClearFocusEditText.class);
        target.etManifoldTemp = Utils.findRequiredViewAsType(source, R.id.et_manifold_temp, "field 'etManifoldTemp'", BackButtonClearFocusEditText.class);
        target.etDesorptionTemp = Utils.findRequiredViewAsType(source, R.id.et_desorption_temp, "field 'etDesorptionTemp'", BackButtonClearFocusEditText.class);
        target.etPreheatTime = Utils.findRequiredViewAsType(source, R.id.et_preheat_time, "field 'etPreheatTime'", BackButtonClearFocusEditText.class);
        target.etCleaningTime = Utils.findRequiredViewAsType(source, R.id.et_cleaning_time, "field 'etCleaningTime'", BackButtonClearFocusEditText.class);
        target.etSamplingVolume = Utils.findRequiredViewAsType(source, R.id.et_sampling_volume, "field 'etSamplingVolume'", BackButtonClearFocusEditText.class);
        target.etRampStabilization = Utils.findRequiredViewAsType(source, R.id.et_ramp_stabilization, "field 'etRampStabilization'", BackButtonClearFocusEditText.class);
        target.btnAddStep = Utils.findRequiredViewAsType(source, R.id.btn_add_step, "field 'btnAddStep' and method 'click'", CustomFontTextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave' and method 'click'", CustomFontTextView.class);
        target.rvStep = Utils.findRequiredViewAsType(source, R.id.rv_step, "field 'rvStep'", RecyclerView.class);
        target.etPidSamplingDelay = Utils.findRequiredViewAsType(source, R.id.et_pid_sampling_delay, "field 'etPidSamplingDelay'", BackButtonClearFocusEditText.class);
        target.etSamplingDuration = Utils.findRequiredViewAsType(source, R.id.et_sampling_duration, "field 'etSamplingDuration'", BackButtonClearFocusEditText.class);
        target.btnSamplingRate = Utils.findRequiredViewAsType(source, R.id.btn_sampling_rate, "field 'btnSamplingRate' and method 'click'", CustomFontTextView.class);
        target.btnPidGain = Utils.findRequiredViewAsType(source, R.id.btn_pid_gain, "field 'btnPidGain' and method 'click'", CustomFontTextView.class);
        // All fields must be assigned before the array below reads them.
        target.stepChart = Utils.findRequiredViewAsType(source, R.id.step_chart, "field 'stepChart'", LineChart.class);

        // One instance serves all seven views, so click has to branch on the view's id.
        // ButterKnife's debounce spans views, so two taps in quick succession reach click only
        // once.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        };
        // The order only decides the order in which listeners are attached and removed.
        clickViews = new View[]{Utils.findRequiredView(source, R.id.btn_back, "method 'click'"),
                target.btnAddStep,
                target.btnCopyMethod,
                target.btnSamplingRate,
                target.btnPidGain,
                target.btnSave,
                target.btnMeasureUnit};
        // Each view gets the same listener instance.
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        BjClientEditMethodActivity target = this.target;
        // A second call would find target already null, and clickViews null as well.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // listener, which captures target.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        // Nulling the fields drops the activity's references to views of a layout that is no
        // longer bound.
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
        target.btnAddStep = null;
        target.btnSave = null;
        target.rvStep = null;
        target.etPidSamplingDelay = null;
        target.etSamplingDuration = null;
        target.btnSamplingRate = null;
        target.btnPidGain = null;
        target.stepChart = null;
    }
}
