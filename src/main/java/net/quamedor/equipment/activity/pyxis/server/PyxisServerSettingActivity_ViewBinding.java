/*
 * Connects a PyxisServerSettingActivity's layout views to its fields and sends their clicks and
 * long clicks to the activity's handlers, then undoes all of that in unbind. The constructor looks
 * up each required view in the source view, checks its type, assigns it to the target and, for
 * views that get a listener, also keeps the view in a private field. unbind reads those private
 * fields to detach each listener before dropping the references. The bindings can be cleared only
 * once, because a second unbind finds the target already null and throws.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class PyxisServerSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here is what marks the bindings as already cleared.
   */
  private PyxisServerSettingActivity target;

  /**
   * This field and the five like it below keep the views that got a listener, so unbind can detach
   * each listener without looking the view up again.
   */
  private View view7f0a058f;

  private View view7f0a0654;

  private View view7f0a0653;

  private View view7f0a0072;

  private View view7f0a0073;

  private View view7f0a0071;

  public PyxisServerSettingActivity_ViewBinding(PyxisServerSettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public PyxisServerSettingActivity_ViewBinding(final PyxisServerSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description text goes into the error raised when the id is missing from the layout, so a
    // layout mismatch fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.txt_base_title, "field 'txtBaseTitle' and method 'onLongClick'");
    // castView fails with the same kind of descriptive error if the view found is not a
    // CustomFontTextView.
    target.txtBaseTitle = Utils.castView(view, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    view7f0a058f = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick(p0);
        // Returning true consumes the long press, so no ordinary click follows it on the title.
        return true;
      }
    });
    target.txtCurrTime = Utils.findRequiredViewAsType(source, R.id.txt_curr_time, "field 'txtCurrTime'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_modify_time, "field 'txtModifyTime' and method 'onClick'");
    target.txtModifyTime = Utils.castView(view, R.id.txt_modify_time, "field 'txtModifyTime'", CustomFontTextView.class);
    view7f0a0654 = view;
    // The debouncing listener drops a second tap that arrives in quick succession, so onClick does
    // not run twice for one double tap.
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
    view7f0a0653 = view;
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
    // These buttons have no field in the activity, only a click route; all six click listeners
    // call the same onClick, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view7f0a0072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_basic_info, "method 'onClick'");
    view7f0a0073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_advance_setting, "method 'onClick'");
    view7f0a0071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PyxisServerSettingActivity target = this.target;
    // Guards against a double unbind; the second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips if unbind is entered again.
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

    // Removing the listeners matters because each anonymous listener captures the activity, and a
    // view that outlives the binding would otherwise keep it reachable.
    view7f0a058f.setOnLongClickListener(null);
    view7f0a058f = null;
    view7f0a0654.setOnClickListener(null);
    view7f0a0654 = null;
    view7f0a0653.setOnClickListener(null);
    view7f0a0653 = null;
    view7f0a0072.setOnClickListener(null);
    view7f0a0072 = null;
    view7f0a0073.setOnClickListener(null);
    view7f0a0073 = null;
    view7f0a0071.setOnClickListener(null);
    view7f0a0071 = null;
  }
}
