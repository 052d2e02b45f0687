/*
 * Connects BjClientMeasureActivity to its layout by assigning chart, text and data-block views to
 * the activity's fields and attaching click handling to six views, all forwarding to the single
 * click method. The one-argument constructor binds against the window's decor view, so the content
 * view must already be set. unbind reverses both steps, nulling the fields and removing the
 * listeners, and may be called only once.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.ui.PyxisLineChart;

public class BjClientMeasureActivity_ViewBinding implements Unbinder {
  private BjClientMeasureActivity target;

  /**
   * Views that get click listeners are kept so unbind can detach them; four have no field on the
   * activity, so these are their only references.
   */
  private View btnBackView;
  private View tvDeviceSwitchView;
  private View txtHistoryDataView;
  private View txtChooseMethodView;
  private View txtPrintView;
  private View txtMeasureInfoView;

  public BjClientMeasureActivity_ViewBinding(BjClientMeasureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BjClientMeasureActivity_ViewBinding(final BjClientMeasureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names both the field and
    // the method so the error shows what needed the view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Display-only views are bound to fields without listeners.
    target.tvYUnitLeft = Utils.findRequiredViewAsType(source, R.id.tv_y_unit_left, "field 'tvYUnitLeft'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", PyxisLineChart.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
    target.tvCurrMethod = Utils.findRequiredViewAsType(source, R.id.tv_curr_method, "field 'tvCurrMethod'", TextView.class);
    target.tvRealTimeTemp = Utils.findRequiredViewAsType(source, R.id.tv_realtime_temp, "field 'tvRealTimeTemp'", TextView.class);
    target.tvRealTimeTimer = Utils.findRequiredViewAsType(source, R.id.tv_realtime_timer, "field 'tvRealTimeTimer'", TextView.class);
    // The device switch is both a field and a click source, like the back button.
    view = Utils.findRequiredView(source, R.id.tv_device_switch, "field 'tvDeviceSwitch' and method 'click'");
    target.tvDeviceSwitch = Utils.castView(view, R.id.tv_device_switch, "field 'tvDeviceSwitch'", TextView.class);
    tvDeviceSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvLatestDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_date, "field 'tvLatestDate'", TextView.class);
    target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'tvLatestTime'", TextView.class);
    target.tvSyncStatus = Utils.findRequiredViewAsType(source, R.id.tv_sync_status, "field 'tvSyncStatus'", TextView.class);
    // Four current readings followed by four last-hour averages, each a PyxisDataBlockView.
    target.blockBenzene = Utils.findRequiredViewAsType(source, R.id.block_benzene, "field 'blockBenzene'", PyxisDataBlockView.class);
    target.blockToluene = Utils.findRequiredViewAsType(source, R.id.block_toluene, "field 'blockToluene'", PyxisDataBlockView.class);
    target.blockEthylbenzene = Utils.findRequiredViewAsType(source, R.id.block_ethylbenzene, "field 'blockEthylbenzene'", PyxisDataBlockView.class);
    target.blockXylene = Utils.findRequiredViewAsType(source, R.id.block_xylene, "field 'blockXylene'", PyxisDataBlockView.class);
    target.blockBenzeneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_benzene_last_hour_avg, "field 'blockBenzeneLastHourAvg'", PyxisDataBlockView.class);
    target.blockTolueneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_toluene_last_hour_avg, "field 'blockTolueneLastHourAvg'", PyxisDataBlockView.class);
    target.blockEthylbenzeneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_ethylbenzene_last_hour_avg, "field 'blockEthylbenzeneLastHourAvg'", PyxisDataBlockView.class);
    target.blockXyleneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_xylene_last_hour_avg, "field 'blockXyleneLastHourAvg'", PyxisDataBlockView.class);
    // History, method, print and info views only trigger click; the clicked view passed as p0 is
    // all click receives to tell the six sources apart.
    view = Utils.findRequiredView(source, R.id.txt_history_data, "method 'click'");
    txtHistoryDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_choose_method, "method 'click'");
    txtChooseMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_print, "method 'click'");
    txtPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_measure_info, "method 'click'");
    txtMeasureInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BjClientMeasureActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds these views.
    target.btnBack = null;
    target.tvYUnitLeft = null;
    target.mChart = null;
    target.tvWifiState = null;
    target.tvCurrMethod = null;
    target.tvRealTimeTemp = null;
    target.tvRealTimeTimer = null;
    target.tvDeviceSwitch = null;
    target.tvLatestDate = null;
    target.tvLatestTime = null;
    target.tvSyncStatus = null;
    target.blockBenzene = null;
    target.blockToluene = null;
    target.blockEthylbenzene = null;
    target.blockXylene = null;
    target.blockBenzeneLastHourAvg = null;
    target.blockTolueneLastHourAvg = null;
    target.blockEthylbenzeneLastHourAvg = null;
    target.blockXyleneLastHourAvg = null;

    // Listeners are removed too, because each anonymous listener captures target, so a view that
    // kept its listener would still reach the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvDeviceSwitchView.setOnClickListener(null);
    tvDeviceSwitchView = null;
    txtHistoryDataView.setOnClickListener(null);
    txtHistoryDataView = null;
    txtChooseMethodView.setOnClickListener(null);
    txtChooseMethodView = null;
    txtPrintView.setOnClickListener(null);
    txtPrintView = null;
    txtMeasureInfoView.setOnClickListener(null);
    txtMeasureInfoView = null;
  }
}
