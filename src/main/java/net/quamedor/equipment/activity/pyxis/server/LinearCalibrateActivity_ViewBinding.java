/*
 * Binds LinearCalibrateActivity's ten view fields and six tap targets, and each tap is forwarded
 * to the activity's onClick through its own debouncing listener. Each clickable view is also
 * remembered in a view_ field so that unbind can remove exactly the listeners this class added.
 * unbind first nulls the activity's fields, then detaches and forgets the views, and throws if it
 * runs a second time.
 */
package net.quamedor.equipment.activity.pyxis.server;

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

/**
 * Binds LinearCalibrateActivity's views and click handlers, and undoes all of it in unbind.
 */
public class LinearCalibrateActivity_ViewBinding implements Unbinder {
  private LinearCalibrateActivity target;

  /**
   * The clickable views, kept only for unbind. The two time rows and the calculate view have no
   * activity field, so these are the only references to them here.
   */
  private View view_btn_back;
  private View view_ll_end_time;
  private View view_ll_start_time;
  private View view_tv_choose_gas;
  private View view_tv_calculate;
  private View view_tv_search;

  /**
   * Searches the window's decor view, which contains the activity's layout only after
   * setContentView has run.
   */
  public LinearCalibrateActivity_ViewBinding(LinearCalibrateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinearCalibrateActivity_ViewBinding(final LinearCalibrateActivity target, View source) {
    this.target = target;

    // The variable view is reused for each clickable id. The id is found once, cast into its field
    // if it has one, stored for unbind, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // castView throws if the found view is not an ImageButton, naming the field in the error
    // message.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view_btn_back = view;
    // Each clickable view gets its own listener instance, but all of them call the same onClick,
    // which has to dispatch by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_gas, "field 'tvChooseGas' and method 'onClick'");
    target.tvChooseGas = Utils.castView(view, R.id.tv_choose_gas, "field 'tvChooseGas'", TextView.class);
    view_tv_choose_gas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCurrCalibrateValue = Utils.findRequiredViewAsType(source, R.id.tv_curr_calibrate_value, "field 'tvCurrCalibrateValue'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view_tv_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field rvOriginData reads id rv_measured_data, not a matching rv_origin_data id.
    target.rvOriginData = Utils.findRequiredViewAsType(source, R.id.rv_measured_data, "field 'rvOriginData'", RecyclerView.class);
    target.rvSelectedData = Utils.findRequiredViewAsType(source, R.id.rv_selected_data, "field 'rvSelectedData'", RecyclerView.class);
    target.combinedChart = Utils.findRequiredViewAsType(source, R.id.combined_chart, "field 'combinedChart'", CombinedChart.class);
    // The end time, start time and calculate views are click-only: the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.ll_end_time, "method 'onClick'");
    view_ll_end_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_time, "method 'onClick'");
    view_ll_start_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculate, "method 'onClick'");
    view_tv_calculate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LinearCalibrateActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of dereferencing the
    // null view_ fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so its code must not use them once
    // unbind has run.
    target.btnBack = null;
    target.txtBaseTitle = null;
    target.tvChooseGas = null;
    target.tvCurrCalibrateValue = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSearch = null;
    target.rvOriginData = null;
    target.rvSelectedData = null;
    target.combinedChart = null;

    // Each view_ field is non-null at this point, because the constructor either assigns all six
    // or throws before the binding exists.
    view_btn_back.setOnClickListener(null);
    view_btn_back = null;
    view_ll_end_time.setOnClickListener(null);
    view_ll_end_time = null;
    view_ll_start_time.setOnClickListener(null);
    view_ll_start_time = null;
    view_tv_choose_gas.setOnClickListener(null);
    view_tv_choose_gas = null;
    view_tv_calculate.setOnClickListener(null);
    view_tv_calculate = null;
    view_tv_search.setOnClickListener(null);
    view_tv_search = null;
  }
}
