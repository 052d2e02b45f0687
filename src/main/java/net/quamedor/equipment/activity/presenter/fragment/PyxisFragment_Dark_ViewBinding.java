/*
 * Connects the views of a PyxisFragment_Dark layout to the fragment's fields, sends their clicks
 * back to it, and later undoes that connection. The constructor finds each required view by id
 * under the given root, casts it to the field's type and stores it on the target. Eight of those
 * views also get a debouncing listener: four call target.click and four call target.onClick. The
 * binding keeps its own reference to each clickable view, so unbind can detach the listeners after
 * the target's fields are nulled. The constructor runs first, and unbind may run once; a second
 * call throws.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PyxisLineChart;

public class PyxisFragment_Dark_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. The constructor sets it and unbind clears it, and a null value marks the
   * binding as already released.
   */
  private PyxisFragment_Dark target;

  /**
   * This field and the view fields below hold the same View objects that the clickable target
   * fields received, so their listeners can still be removed once those target fields are null.
   */
  private View viewDeviceSwitch;

  private View viewDate;

  private View viewRefresh;

  private View viewBenzene;

  private View viewToluene;

  private View viewEthylbenzene;

  private View viewXylene;

  private View viewOperation;

  /**
   * source must contain every id looked up below. A missing id, or a view of another class, makes
   * the lookup throw IllegalStateException with the description string in its message, so the
   * layout and these fields must change together.
   */
  @UiThread
  public PyxisFragment_Dark_ViewBinding(final PyxisFragment_Dark target, View source) {
    this.target = target;

    View view;
    target.tvYUnitLeft = Utils.findRequiredViewAsType(source, R.id.tv_y_unit_left, "field 'tvYUnitLeft'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", PyxisLineChart.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tvWifiState'", TextView.class);
    target.tvCurrMethod = Utils.findRequiredViewAsType(source, R.id.tv_curr_method, "field 'tvCurrMethod'", TextView.class);
    target.tvRealTimeTemp = Utils.findRequiredViewAsType(source, R.id.tv_realtime_temp, "field 'tvRealTimeTemp'", TextView.class);
    target.tvRealTimeTimer = Utils.findRequiredViewAsType(source, R.id.tv_realtime_timer, "field 'tvRealTimeTimer'", TextView.class);
    // Clickable views are first fetched as a plain View for the listener, then cast for the field.
    // The description names both the field and the handler, so a failure reports both.
    view = Utils.findRequiredView(source, R.id.tv_device_switch, "field 'tvDeviceSwitch' and method 'click'");
    target.tvDeviceSwitch = Utils.castView(view, R.id.tv_device_switch, "field 'tvDeviceSwitch'", TextView.class);
    viewDeviceSwitch = view;
    // DebouncingOnClickListener ignores clicks until a task it posts re-enables them, and every
    // such listener shares that flag. A double tap, or taps on two bound views at once, therefore
    // reach target.click only once.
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
    target.tvLatestDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_date, "field 'tvLatestDate'", TextView.class);
    target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'tvLatestTime'", TextView.class);
    // All four frames forward to target.onClick with the tapped view, so one handler serves them;
    // for example, a tap on fl_toluene calls onClick with the flToluene FrameLayout.
    view = Utils.findRequiredView(source, R.id.fl_benzene, "field 'flBenzene' and method 'onClick'");
    target.flBenzene = Utils.castView(view, R.id.fl_benzene, "field 'flBenzene'", FrameLayout.class);
    viewBenzene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_toluene, "field 'flToluene' and method 'onClick'");
    target.flToluene = Utils.castView(view, R.id.fl_toluene, "field 'flToluene'", FrameLayout.class);
    viewToluene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_ethylbenzene, "field 'flEthylbenzene' and method 'onClick'");
    target.flEthylbenzene = Utils.castView(view, R.id.fl_ethylbenzene, "field 'flEthylbenzene'", FrameLayout.class);
    viewEthylbenzene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_xylene, "field 'flXylene' and method 'onClick'");
    target.flXylene = Utils.castView(view, R.id.fl_xylene, "field 'flXylene'", FrameLayout.class);
    viewXylene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The value and unit labels get no listener, so unbind only has to null them.
    target.tvBenzene = Utils.findRequiredViewAsType(source, R.id.tv_benzene, "field 'tvBenzene'", TextView.class);
    target.tvToluene = Utils.findRequiredViewAsType(source, R.id.tv_toluene, "field 'tvToluene'", TextView.class);
    target.tvEthylbenzene = Utils.findRequiredViewAsType(source, R.id.tv_ethylbenzene, "field 'tvEthylbenzene'", TextView.class);
    target.tvXylene = Utils.findRequiredViewAsType(source, R.id.tv_xylene, "field 'tvXylene'", TextView.class);
    target.tvBenzeneUnit = Utils.findRequiredViewAsType(source, R.id.tv_benzene_unit, "field 'tvBenzeneUnit'", TextView.class);
    target.tvTolueneUnit = Utils.findRequiredViewAsType(source, R.id.tv_toluene_unit, "field 'tvTolueneUnit'", TextView.class);
    target.tvEthylbenzeneUnit = Utils.findRequiredViewAsType(source, R.id.tv_ethylbenzene_unit, "field 'tvEthylbenzeneUnit'", TextView.class);
    target.tvXyleneUnit = Utils.findRequiredViewAsType(source, R.id.tv_xylene_unit, "field 'tvXyleneUnit'", TextView.class);
    // castView checks that the view is a CustomFontTextView or a subclass; any other class at
    // txt_operation throws instead of being assigned.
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
   * Any override must call this method so the fields and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    PyxisFragment_Dark target = this.target;
    // A null target means unbind already ran; failing here avoids calling setOnClickListener on
    // the view fields that the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding a discarded layout, and fragment
    // code that reads them afterward sees null.
    target.tvYUnitLeft = null;
    target.mChart = null;
    target.tvWifiState = null;
    target.tvCurrMethod = null;
    target.tvRealTimeTemp = null;
    target.tvRealTimeTimer = null;
    target.tvDeviceSwitch = null;
    target.tvDate = null;
    target.tvRefresh = null;
    target.tvLatestDate = null;
    target.tvLatestTime = null;
    target.flBenzene = null;
    target.flToluene = null;
    target.flEthylbenzene = null;
    target.flXylene = null;
    target.tvBenzene = null;
    target.tvToluene = null;
    target.tvEthylbenzene = null;
    target.tvXylene = null;
    target.tvBenzeneUnit = null;
    target.tvTolueneUnit = null;
    target.tvEthylbenzeneUnit = null;
    target.tvXyleneUnit = null;
    target.txtOperation = null;

    // Each listener captures the fragment, so removing it stops the view from keeping the fragment
    // reachable or calling its handlers after release. The binding's own references are used
    // because the target fields are already null.
    viewDeviceSwitch.setOnClickListener(null);
    viewDeviceSwitch = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewBenzene.setOnClickListener(null);
    viewBenzene = null;
    viewToluene.setOnClickListener(null);
    viewToluene = null;
    viewEthylbenzene.setOnClickListener(null);
    viewEthylbenzene = null;
    viewXylene.setOnClickListener(null);
    viewXylene = null;
    viewOperation.setOnClickListener(null);
    viewOperation = null;
  }
}
