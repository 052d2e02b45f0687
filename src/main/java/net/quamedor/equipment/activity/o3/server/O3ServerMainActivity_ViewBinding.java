/*
 * Connects an O3ServerMainActivity to the views of its layout and to its click handling. The
 * constructor looks up each view by resource id, stores it in the matching field of the activity,
 * and attaches a debounced click listener to each clickable view that forwards to the activity's
 * single onClick method. The views that received listeners are also kept in this object so that
 * unbind can later detach them, clear every injected field and drop the reference to the activity.
 * unbind is meant to be called once, after construction and before the activity goes away.
 */
package net.quamedor.equipment.activity.o3.server;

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

public class O3ServerMainActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; it is set in the constructor and set to null by unbind, which also makes a
     * second unbind call fail.
     */
    private O3ServerMainActivity target;

    /**
     * Each clickable view is kept here only so unbind can remove the listener placed on it, since
     * every listener holds the activity and would otherwise keep it reachable from the view.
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
    private View txtSamplingNameMarkView;
    private View txtSamplingPlaceMarkView;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * window; the content view must already be set, or the required lookups below fail.
     */
    public O3ServerMainActivity_ViewBinding(O3ServerMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binding happens in a fixed order inside this one constructor. The first required view that
     * is missing or of the wrong type throws, which leaves the activity partly bound and stops the
     * rest of the setup.
     */
    public O3ServerMainActivity_ViewBinding(final O3ServerMainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view under source and casts it to the given class. The
        // quoted description is only used in the exception message when the id is absent or the
        // cast fails.
        target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
        target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
        target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
        target.imgTimePrint = Utils.findRequiredViewAsType(source, R.id.img_time_print, "field 'imgTimePrint'", ImageView.class);
        target.ivBluetoothClientConnect = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_client_connect, "field 'ivBluetoothClientConnect'", ImageView.class);
        target.tvConcentration = Utils.findRequiredViewAsType(source, R.id.tv_concentration, "field 'tvConcentration'", TextView.class);
        target.tvConcentrationUnit = Utils.findRequiredViewAsType(source, R.id.tv_concentration_unit, "field 'tvConcentrationUnit'", CustomFontTextView.class);
        target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvErrorState = Utils.findRequiredViewAsType(source, R.id.tv_error_state, "field 'tvErrorState'", CustomFontTextView.class);
        target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvFlowQuantity = Utils.findRequiredViewAsType(source, R.id.tv_flow_quantity, "field 'tvFlowQuantity'", TextView.class);

        // A single local is reused for each view that needs both a field and a listener: it is
        // first found untyped, then cast for the field, then saved for unbind.
        View view;
        // The description names both the field and the handler, so an error for this id points at
        // both places that depend on it.
        view = Utils.findRequiredView(source, R.id.tv_switch_measure, "field 'tvSwitchMeasure' and method 'onClick'");
        // castView fails with an exception naming 'tvSwitchMeasure' if the view found is not a
        // CustomFontTextView, for example when the layout declares a different widget class for
        // this id.
        target.tvSwitchMeasure = Utils.castView(view, R.id.tv_switch_measure, "field 'tvSwitchMeasure'", CustomFontTextView.class);
        tvSwitchMeasureView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier click is still
        // being dispatched. A fast double tap therefore calls onClick once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view forwards to the same onClick with the clicked view as
                // argument, so the activity's onClick has to tell the buttons apart by the view's
                // id.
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

        // These views get fields but no listeners, so they need no matching entry in the listener
        // fields and no listener cleanup in unbind.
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

        // The radio group and its two buttons are bound as separate fields. Any check-state
        // handling for them belongs to the activity, because no listener is attached here.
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

        // Each editable value in the drawer is paired with a read and/or write button bound just
        // after it. The activity's onClick is expected to read from or fill the matching EditText
        // when that button is clicked.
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

        // This EditText has only a write button, unlike the range factor, goal flow and signal
        // rate fields, which also have read buttons.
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

        // These two mark views receive only a listener and no activity field, so unbind has
        // nothing to null on the activity for them and only removes their listeners.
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

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before any other work. Any
        // later unbind call then reaches the null check below and throws instead of clearing
        // twice.
        O3ServerMainActivity target = this.target;
        // A second unbind on the same binding ends here with IllegalStateException, and nothing
        // else is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's view fields are null, so activity code that runs
        // after unbind and uses them will throw NullPointerException.
        target.txtSamplingName = null;
        target.txtSamplingPlace = null;
        target.txtTime = null;
        target.txtBluetooth = null;
        target.imgTimePrint = null;
        target.ivBluetoothClientConnect = null;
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

        // Setting a null listener removes the one attached in the constructor, which captures the
        // activity. Nulling the saved view then drops this object's reference to it, so neither
        // the view nor the binding keeps the activity alive.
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
        // The mark views are detached like the others even though they have no activity field,
        // since their listeners also call the activity.
        txtSamplingNameMarkView.setOnClickListener(null);
        txtSamplingNameMarkView = null;
        txtSamplingPlaceMarkView.setOnClickListener(null);
        txtSamplingPlaceMarkView = null;
    }
}
