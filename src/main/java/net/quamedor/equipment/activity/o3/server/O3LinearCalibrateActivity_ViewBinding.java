/*
 * Looks up the O3 calibration screen's views under a root view, stores them in the activity's
 * fields, and sends taps on six of them to the activity's single onClick method. The one-argument
 * constructor binds against the window's decor view, so the content view must already be set. The
 * two-argument form accepts any root. Each view that gets a listener is also kept here so that
 * unbind can detach it. unbind clears the fields and the listeners, and throws if it is called a
 * second time.
 */
package net.quamedor.equipment.activity.o3.server;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.CombinedChart;

import net.quamedor.equipment.R;

public class O3LinearCalibrateActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value is how unbind recognises that the
   * bindings were already cleared.
   */
  private O3LinearCalibrateActivity target;

  /**
   * These fields are kept only so that unbind can remove the click listeners. The activity never
   * reads them.
   */
  private View btnBackView;
  private View txtSwitchZeroCalibrationView;
  private View txtSwitchMeasureView;
  private View txtZeroCalibrationView;
  private View txtAddInputView;
  private View tvCalculateView;

  public O3LinearCalibrateActivity_ViewBinding(O3LinearCalibrateActivity target) {
    // The decor view is the window's root, so any id in the content layout can be found from it.
    // If setContentView has not run yet, the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public O3LinearCalibrateActivity_ViewBinding(O3LinearCalibrateActivity target, View source) {
    this.target = target;

    View view;
    // One lookup feeds three uses: the cast field, the kept reference and the listener, so all
    // three refer to the same view. ButterKnife's findRequiredView throws, with the quoted text in
    // its message, when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // step has run on the main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onClick, so the activity has to tell the tapped view
        // apart by p0's id.
        target.onClick(p0);
      }
    });
    target.tvCurrCalibrateValue = Utils.findRequiredViewAsType(source, R.id.tv_curr_calibrate_value, "field 'tvCurrCalibrateValue'", TextView.class);
    // The layout id rv_measured_data fills the field rvLinearCalcData. Renaming either side means
    // changing this line too.
    target.rvLinearCalcData = Utils.findRequiredViewAsType(source, R.id.rv_measured_data, "field 'rvLinearCalcData'", RecyclerView.class);
    target.combinedChart = Utils.findRequiredViewAsType(source, R.id.combined_chart, "field 'combinedChart'", CombinedChart.class);
    target.tvZeroCalibrateConc = Utils.findRequiredViewAsType(source, R.id.tv_zero_calibrate_conc, "field 'tvZeroCalibrateConc'", TextView.class);
    target.tvCurrentConc = Utils.findRequiredViewAsType(source, R.id.tv_current_conc, "field 'tvCurrentConc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_switch_zero_calibration, "field 'txtSwitchZeroCalibration' and method 'onClick'");
    target.txtSwitchZeroCalibration = Utils.castView(view, R.id.txt_switch_zero_calibration, "field 'txtSwitchZeroCalibration'", CustomFontTextView.class);
    txtSwitchZeroCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_zero_calibration, "field 'txtZeroCalibration' and method 'onClick'");
    target.txtZeroCalibration = Utils.castView(view, R.id.txt_zero_calibration, "field 'txtZeroCalibration'", CustomFontTextView.class);
    txtZeroCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_switch_measure, "field 'txtSwitchMeasure' and method 'onClick'");
    target.txtSwitchMeasure = Utils.castView(view, R.id.txt_switch_measure, "field 'txtSwitchMeasure'", CustomFontTextView.class);
    txtSwitchMeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_add_input, "field 'txtAddInput' and method 'onClick'");
    target.txtAddInput = Utils.castView(view, R.id.txt_add_input, "field 'txtAddInput'", CustomFontTextView.class);
    txtAddInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    // tv_calculate gets a listener but no activity field. This kept reference is the only one to
    // it, and it is what lets unbind reach the view.
    view = Utils.findRequiredView(source, R.id.tv_calculate, "method 'onClick'");
    tvCalculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    O3LinearCalibrateActivity target = this.target;
    // Rejects a second call: the first call nulled target, and the kept views below are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvCurrCalibrateValue = null;
    target.rvLinearCalcData = null;
    target.combinedChart = null;
    target.tvZeroCalibrateConc = null;
    target.tvCurrentConc = null;
    target.txtSwitchZeroCalibration = null;
    target.txtZeroCalibration = null;
    target.txtSwitchMeasure = null;
    target.txtAddInput = null;
    target.txtBaseTitle = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which capture target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtSwitchZeroCalibrationView.setOnClickListener(null);
    txtSwitchZeroCalibrationView = null;
    txtSwitchMeasureView.setOnClickListener(null);
    txtSwitchMeasureView = null;
    txtZeroCalibrationView.setOnClickListener(null);
    txtZeroCalibrationView = null;
    txtAddInputView.setOnClickListener(null);
    txtAddInputView = null;
    tvCalculateView.setOnClickListener(null);
    tvCalculateView = null;
  }
}
