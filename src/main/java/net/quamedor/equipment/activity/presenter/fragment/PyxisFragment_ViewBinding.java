/*
 * Connects the views of a PyxisFragment layout to the fragment's fields, sends clicks on six of
 * them to target.click, and later undoes that connection. The constructor finds each required view
 * by id under the given root and casts it to the field's declared type; it also stores each
 * clickable view in its own fields. unbind first nulls the fragment's fields, then uses those
 * stored references to detach the listeners, and may only be called once.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.wdullaer.materialdatetimepicker.VerticalTextView;

import net.quamedor.equipment.R;

public class PyxisFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private PyxisFragment target;

  /**
   * Kept alongside the target field because unbind nulls tvDeviceSwitch before it removes this
   * view's listener; the other view fields below work the same way.
   */
  private View viewDeviceSwitch;

  private View viewDate;

  private View viewRefresh;

  private View viewRealtimeStatus;

  private View viewOpenGroupData;

  private View viewOperation;

  /**
   * Every id below must exist in source with a compatible class; otherwise the lookup throws
   * IllegalStateException naming the field in its message.
   */
  @UiThread
  public PyxisFragment_ViewBinding(final PyxisFragment target, View source) {
    this.target = target;

    View view;
    // The Y-axis unit label must be a VerticalTextView and the chart a LineChart, or the typed
    // lookup throws.
    target.tvYUnitLeft = Utils.findRequiredViewAsType(source, R.id.tv_y_unit_left, "field 'tvYUnitLeft'", VerticalTextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
    target.tvCurrMethod = Utils.findRequiredViewAsType(source, R.id.tv_curr_method, "field 'tvCurrMethod'", TextView.class);
    target.tvRealTimeTemp = Utils.findRequiredViewAsType(source, R.id.tv_realtime_temp, "field 'tvRealTimeTemp'", TextView.class);
    target.tvRealTimeTimer = Utils.findRequiredViewAsType(source, R.id.tv_realtime_timer, "field 'tvRealTimeTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_switch, "field 'tvDeviceSwitch' and method 'click'");
    target.tvDeviceSwitch = Utils.castView(view, R.id.tv_device_switch, "field 'tvDeviceSwitch'", TextView.class);
    viewDeviceSwitch = view;
    // The debouncing listener lets one click through and drops the others until a posted task
    // re-enables clicks, so quick repeated taps reach target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'click'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'click'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The status label, the group-data link and the operation text share target.click with the
    // header controls, and click receives the tapped view as its only argument.
    view = Utils.findRequiredView(source, R.id.tv_realtime_status, "field 'tvRealtimeStatus' and method 'click'");
    target.tvRealtimeStatus = Utils.castView(view, R.id.tv_realtime_status, "field 'tvRealtimeStatus'", TextView.class);
    viewRealtimeStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // tvHighlightData and the three latest-measurement labels are display-only and get no
    // listener.
    target.tvHighlightData = Utils.findRequiredViewAsType(source, R.id.tv_highlight_data, "field 'tvHighlightData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_group_data, "field 'tvOpenGroupData' and method 'click'");
    target.tvOpenGroupData = Utils.castView(view, R.id.tv_open_group_data, "field 'tvOpenGroupData'", CustomFontTextView.class);
    viewOpenGroupData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvLatestMeasureDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_latest_measure_data_title, "field 'tvLatestMeasureDataTitle'", TextView.class);
    target.tvLatestMeasureDataUnit = Utils.findRequiredViewAsType(source, R.id.tv_latest_measure_data_unit, "field 'tvLatestMeasureDataUnit'", TextView.class);
    target.tvLatestMeasureData = Utils.findRequiredViewAsType(source, R.id.tv_latest_measure_data, "field 'tvLatestMeasureData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'click'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    viewOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Overrides must call through so the release below still happens.
   */
  @Override
  @CallSuper
  public void unbind() {
    PyxisFragment target = this.target;
    // A second call fails here rather than on the view fields that the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the fragment drop its references to a discarded layout; later
    // reads in the fragment return null.
    target.tvYUnitLeft = null;
    target.mChart = null;
    target.tvWifiState = null;
    target.tvCurrMethod = null;
    target.tvRealTimeTemp = null;
    target.tvRealTimeTimer = null;
    target.tvDeviceSwitch = null;
    target.tvDate = null;
    target.tvRefresh = null;
    target.tvRealtimeStatus = null;
    target.tvHighlightData = null;
    target.tvOpenGroupData = null;
    target.tvLatestMeasureDataTitle = null;
    target.tvLatestMeasureDataUnit = null;
    target.tvLatestMeasureData = null;
    target.txtOperation = null;

    // Removing the listeners breaks the link from each view back to the fragment captured by its
    // anonymous listener. Once the target fields are null, these references are the only route to
    // the views.
    viewDeviceSwitch.setOnClickListener(null);
    viewDeviceSwitch = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewRealtimeStatus.setOnClickListener(null);
    viewRealtimeStatus = null;
    viewOpenGroupData.setOnClickListener(null);
    viewOpenGroupData = null;
    viewOperation.setOnClickListener(null);
    viewOperation = null;
  }
}
