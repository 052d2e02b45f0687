/*
 * Wires the server settings screen to its layout. The constructor looks up each required view by
 * id and stores it into the activity's fields. It attaches click listeners that all forward to the
 * activity's single onClick, which then acts on the clicked view's id. The binder keeps its own
 * references to the five clickable views so that unbind can detach their listeners. unbind may run
 * only once, and after it the activity's bound fields are null.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class BjPyxisServerSettingActivity_ViewBinding implements Unbinder {
  private BjPyxisServerSettingActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners. btn_back, btn_basic_info and
   * btn_advance_setting have no activity field, so these fields are the only references to them
   * here.
   */
  private View txtModifyTimeView;
  private View txtModifyMethodView;
  private View btnBackView;
  private View btnBasicInfoView;
  private View btnAdvanceSettingView;

  public BjPyxisServerSettingActivity_ViewBinding(BjPyxisServerSettingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found by id, provided the content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  public BjPyxisServerSettingActivity_ViewBinding(final BjPyxisServerSettingActivity target,
                                                  View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view is not of the
    // requested class. The quoted description names the field in the error message.
    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.txtCurrTime = Utils.findRequiredViewAsType(source, R.id.txt_curr_time, "field 'txtCurrTime'", CustomFontTextView.class);
    View view;
    // The view is looked up once as a plain View, then cast for the field and kept untyped for the
    // listener, because the same view serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.txt_modify_time, "field 'txtModifyTime' and method 'onClick'");
    target.txtModifyTime = Utils.castView(view, R.id.txt_modify_time, "field 'txtModifyTime'", CustomFontTextView.class);
    txtModifyTimeView = view;
    // The debouncing listener drops repeated clicks that arrive before the main thread runs its
    // pending reset, then passes the view to onClick, where the id decides the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgMeasureMode = Utils.findRequiredViewAsType(source, R.id.rg_measure_mode, "field 'rgMeasureMode'", RadioGroup.class);
    target.txtCurrMethod = Utils.findRequiredViewAsType(source, R.id.txt_curr_method, "field 'txtCurrMethod'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_modify_method, "field 'txtModifyMethod' and method 'onClick'");
    target.txtModifyMethod = Utils.castView(view, R.id.txt_modify_method, "field 'txtModifyMethod'", CustomFontTextView.class);
    txtModifyMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDeviceRunningWarning = Utils.findRequiredViewAsType(source, R.id.txt_device_running_warning, "field 'txtDeviceRunningWarning'", CustomFontTextView.class);
    target.cbPrintLongitudeAndLatitude = Utils.findRequiredViewAsType(source, R.id.cb_print_longitude_and_latitude, "field 'cbPrintLongitudeAndLatitude'", CheckBox.class);
    target.cbEnableSync = Utils.findRequiredViewAsType(source, R.id.cb_enable_sync, "field 'cbEnableSync'", CheckBox.class);
    target.cbShowAvgData = Utils.findRequiredViewAsType(source, R.id.cb_show_avg_data, "field 'cbShowAvgData'", CheckBox.class);
    target.cbEnablePyxisTestApi = Utils.findRequiredViewAsType(source, R.id.cb_enable_pyxis_test_api, "field 'cbEnablePyxisTestApi'", CheckBox.class);
    target.rgConnectMethod = Utils.findRequiredViewAsType(source, R.id.rg_connect_method, "field 'rgConnectMethod'", RadioGroup.class);
    // Bound only for its click, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_basic_info, "method 'onClick'");
    btnBasicInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Like the back and basic-info buttons, this view has only a click binding and is reached
    // again only through btnAdvanceSettingView in unbind.
    view = Utils.findRequiredView(source, R.id.btn_advance_setting, "method 'onClick'");
    btnAdvanceSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BjPyxisServerSettingActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of dereferencing the view
    // references that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBaseTitle = null;
    target.txtCurrTime = null;
    target.txtModifyTime = null;
    target.rgMeasureMode = null;
    target.txtCurrMethod = null;
    target.txtModifyMethod = null;
    target.txtDeviceRunningWarning = null;
    target.cbPrintLongitudeAndLatitude = null;
    target.cbEnableSync = null;
    target.cbShowAvgData = null;
    target.cbEnablePyxisTestApi = null;
    target.rgConnectMethod = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer keep it reachable.
    txtModifyTimeView.setOnClickListener(null);
    txtModifyTimeView = null;
    txtModifyMethodView.setOnClickListener(null);
    txtModifyMethodView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnBasicInfoView.setOnClickListener(null);
    btnBasicInfoView = null;

    btnAdvanceSettingView.setOnClickListener(null);
    btnAdvanceSettingView = null;
  }
}
