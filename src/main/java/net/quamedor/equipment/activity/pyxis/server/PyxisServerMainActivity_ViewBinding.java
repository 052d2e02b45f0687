/*
 * Connects the fields and click handlers of a PyxisServerMainActivity to the views of its layout
 * through Butter Knife, and undoes that link later. The constructor looks up each view by resource
 * id, casts it to the field's type and stores it on the activity. Views that also take clicks get
 * a DebouncingOnClickListener that forwards to the activity's onClick or onClickGas, and those
 * views are also kept in this object's own fields. unbind clears the activity's fields and
 * detaches those listeners, and it works only once per binding.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PyxisDataBlockView;
import net.quamedor.equipment.ui.PyxisLineChart;

/**
 * Holds the bound activity until unbind, plus one View reference for each clickable view, so the
 * listeners can be removed without a second lookup.
 */
public class PyxisServerMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private PyxisServerMainActivity target;

  /**
   * Each of these view fields keeps one clicked view whose listener unbind must remove; the names
   * are used as they stand.
   */
  private View view7f0a04ae;

  private View view7f0a04b3;

  private View view7f0a04b0;

  private View view7f0a0522;

  private View view7f0a053a;

  private View view7f0a0058;

  private View view7f0a0062;

  private View view7f0a005b;

  private View view7f0a0064;

  private View view7f0a065d;

  private View view7f0a02a8;

  /**
   * Binds against the window's decor view, so every id is searched in the activity's whole view
   * tree; the content view must already be set or the lookups fail.
   */
  public PyxisServerMainActivity_ViewBinding(PyxisServerMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView, castView or findRequiredViewAsType call throws IllegalStateException
   * when the id is absent from source or the view has the wrong type, with the quoted text in the
   * message, so a layout that drops or retypes any of these views fails here at bind time instead
   * of later.
   */
  public PyxisServerMainActivity_ViewBinding(final PyxisServerMainActivity target, View source) {
    this.target = target;

    // Reused holder for views that need both a field and a listener: each is found once, cast for
    // the field, then kept for unbind.
    View view;
    target.tvYUnitLeft = Utils.findRequiredViewAsType(source, R.id.tv_y_unit_left, "field 'tvYUnitLeft'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", PyxisLineChart.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'tvErrorMessage'", TextView.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_curr_method, "field 'tvCurrMethod' and method 'onClick'");
    target.tvCurrMethod = Utils.castView(view, R.id.tv_curr_method, "field 'tvCurrMethod'", TextView.class);
    view7f0a04ae = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRealTimeTemp = Utils.findRequiredViewAsType(source, R.id.tv_realtime_temp, "field 'tvRealTimeTemp'", TextView.class);
    target.tvRealTimeTimer = Utils.findRequiredViewAsType(source, R.id.tv_realtime_timer, "field 'tvRealTimeTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_switch, "field 'tvDeviceSwitch' and method 'onClick'");
    target.tvDeviceSwitch = Utils.castView(view, R.id.tv_device_switch, "field 'tvDeviceSwitch'", TextView.class);
    view7f0a04b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBluetoothClientConnect = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_client_connect, "field 'ivBluetoothClientConnect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view7f0a04b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onClick'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    view7f0a0522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sync_status, "field 'tvSyncStatus' and method 'onClick'");
    target.tvSyncStatus = Utils.castView(view, R.id.tv_sync_status, "field 'tvSyncStatus'", TextView.class);
    view7f0a053a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLatestDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_date, "field 'tvLatestDate'", TextView.class);
    target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'tvLatestTime'", TextView.class);
    // The four blocks bound from here call onClickGas rather than onClick, and the clicked view is
    // passed through, so one handler serves all four.
    view = Utils.findRequiredView(source, R.id.block_benzene, "field 'blockBenzene' and method 'onClickGas'");
    target.blockBenzene = Utils.castView(view, R.id.block_benzene, "field 'blockBenzene'", PyxisDataBlockView.class);
    view7f0a0058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGas(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_toluene, "field 'blockToluene' and method 'onClickGas'");
    target.blockToluene = Utils.castView(view, R.id.block_toluene, "field 'blockToluene'", PyxisDataBlockView.class);
    view7f0a0062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGas(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_ethylbenzene, "field 'blockEthylbenzene' and method 'onClickGas'");
    target.blockEthylbenzene = Utils.castView(view, R.id.block_ethylbenzene, "field 'blockEthylbenzene'", PyxisDataBlockView.class);
    view7f0a005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGas(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_xylene, "field 'blockXylene' and method 'onClickGas'");
    target.blockXylene = Utils.castView(view, R.id.block_xylene, "field 'blockXylene'", PyxisDataBlockView.class);
    view7f0a0064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGas(p0);
      }
    });
    // The last-hour blocks are display only: they get no listener and no entry among the kept
    // views.
    target.blockBenzeneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_benzene_last_hour_avg, "field 'blockBenzeneLastHourAvg'", PyxisDataBlockView.class);
    target.blockTolueneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_toluene_last_hour_avg, "field 'blockTolueneLastHourAvg'", PyxisDataBlockView.class);
    target.blockEthylbenzeneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_ethylbenzene_last_hour_avg, "field 'blockEthylbenzeneLastHourAvg'", PyxisDataBlockView.class);
    target.blockXyleneLastHourAvg = Utils.findRequiredViewAsType(source, R.id.block_xylene_last_hour_avg, "field 'blockXyleneLastHourAvg'", PyxisDataBlockView.class);
    view = Utils.findRequiredView(source, R.id.txt_operation, "field 'txtOperation' and method 'onClick'");
    target.txtOperation = Utils.castView(view, R.id.txt_operation, "field 'txtOperation'", CustomFontTextView.class);
    view7f0a065d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view only takes clicks, so the activity has no field for it; unbind detaches its
    // listener but clears no target field for it.
    view = Utils.findRequiredView(source, R.id.ll_temp_and_time, "method 'onClick'");
    view7f0a02a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call throw
    // IllegalStateException instead of clearing again.
    PyxisServerMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, so the activity holds no views after unbind; the
    // ll_temp_and_time view has no field and is absent here.
    target.tvYUnitLeft = null;
    target.mChart = null;
    target.tvErrorMessage = null;
    target.tvWifiState = null;
    target.tvCurrMethod = null;
    target.tvRealTimeTemp = null;
    target.tvRealTimeTimer = null;
    target.tvDeviceSwitch = null;
    target.ivBluetoothClientConnect = null;
    target.tvDate = null;
    target.tvRefresh = null;
    target.tvSyncStatus = null;
    target.tvLatestDate = null;
    target.tvLatestTime = null;
    target.blockBenzene = null;
    target.blockToluene = null;
    target.blockEthylbenzene = null;
    target.blockXylene = null;
    target.blockBenzeneLastHourAvg = null;
    target.blockTolueneLastHourAvg = null;
    target.blockEthylbenzeneLastHourAvg = null;
    target.blockXyleneLastHourAvg = null;
    target.txtOperation = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures the activity; each kept view reference is then dropped.
    view7f0a04ae.setOnClickListener(null);
    view7f0a04ae = null;
    view7f0a04b3.setOnClickListener(null);
    view7f0a04b3 = null;
    view7f0a04b0.setOnClickListener(null);
    view7f0a04b0 = null;
    view7f0a0522.setOnClickListener(null);
    view7f0a0522 = null;
    view7f0a053a.setOnClickListener(null);
    view7f0a053a = null;
    view7f0a0058.setOnClickListener(null);
    view7f0a0058 = null;
    view7f0a0062.setOnClickListener(null);
    view7f0a0062 = null;
    view7f0a005b.setOnClickListener(null);
    view7f0a005b = null;
    view7f0a0064.setOnClickListener(null);
    view7f0a0064 = null;
    view7f0a065d.setOnClickListener(null);
    view7f0a065d = null;
    view7f0a02a8.setOnClickListener(null);
    view7f0a02a8 = null;
  }
}
