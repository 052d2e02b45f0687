/*
 * Wires the advanced settings screen to its layout. The constructor finds each required view by
 * id, assigns the activity's bound fields, and routes clicks on the back button and the three
 * restart buttons to the activity's onClick. It keeps references to those four clickable views so
 * unbind can remove their listeners. unbind also clears the activity's fields and may be called
 * only once.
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

public class BjPyxisServerSettingAdvanceActivity_ViewBinding implements Unbinder {
  private BjPyxisServerSettingAdvanceActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still remove listeners after those fields
   * are nulled. btn_back has no activity field at all.
   */
  private View btnRestartDeviceVersionView;
  private View btnRestartOriginUnitView;
  private View btnRestartDisplayUnitView;
  private View btnBackView;

  public BjPyxisServerSettingAdvanceActivity_ViewBinding(BjPyxisServerSettingAdvanceActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BjPyxisServerSettingAdvanceActivity_ViewBinding(final BjPyxisServerSettingAdvanceActivity target,
                                                  View source) {
    this.target = target;

    target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    target.rgPyxisVersion = Utils.findRequiredViewAsType(source, R.id.rg_pyxis_version, "field 'rgPyxisVersion'", RadioGroup.class);
    View view;
    // The view is found once, cast for the field, and reused for the click listener. A missing id,
    // or a view that is not a CustomFontTextView, makes binding throw with this description in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_restart_device_version, "field 'btnRestartDeviceVersion' and method 'onClick'");
    target.btnRestartDeviceVersion = Utils.castView(view, R.id.btn_restart_device_version, "field 'btnRestartDeviceVersion'", CustomFontTextView.class);
    btnRestartDeviceVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgPyxisOriginUnit = Utils.findRequiredViewAsType(source, R.id.rg_pyxis_origin_unit, "field 'rgPyxisOriginUnit'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_restart_origin_unit, "field 'btnRestartOriginUnit' and method 'onClick'");
    target.btnRestartOriginUnit = Utils.castView(view, R.id.btn_restart_origin_unit, "field 'btnRestartOriginUnit'", CustomFontTextView.class);
    btnRestartOriginUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgPyxisDisplayUnit = Utils.findRequiredViewAsType(source, R.id.rg_pyxis_display_unit, "field 'rgPyxisDisplayUnit'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_restart_display_unit, "field 'btnRestartDisplayUnit' and method 'onClick'");
    target.btnRestartDisplayUnit = Utils.castView(view, R.id.btn_restart_display_unit, "field 'btnRestartDisplayUnit'", CustomFontTextView.class);
    btnRestartDisplayUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sync group and both calibration boxes are bound as fields only; their change listeners
    // are attached by the activity in onCreate.
    target.rgSyncPlatform = Utils.findRequiredViewAsType(source, R.id.rg_sync_platform, "field 'rgSyncPlatform'", RadioGroup.class);
    target.cbEnableLinearCalibrate = Utils.findRequiredViewAsType(source, R.id.cb_enable_linear_calibrate, "field 'cbEnableLinearCalibrate'", CheckBox.class);
    target.cbEnableChipCalibrate = Utils.findRequiredViewAsType(source, R.id.cb_enable_chip_calibrate, "field 'cbEnableChipCalibrate'", CheckBox.class);
    // Bound for its click only, with no activity field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BjPyxisServerSettingAdvanceActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of dereferencing
    // the view references that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBaseTitle = null;
    target.rgPyxisVersion = null;
    target.btnRestartDeviceVersion = null;
    target.rgPyxisOriginUnit = null;
    target.btnRestartOriginUnit = null;
    target.rgPyxisDisplayUnit = null;
    target.btnRestartDisplayUnit = null;
    target.rgSyncPlatform = null;
    target.cbEnableLinearCalibrate = null;
    target.cbEnableChipCalibrate = null;

    // Detaching the listeners releases the anonymous classes that capture the activity, so these
    // views stop keeping it reachable.
    btnRestartDeviceVersionView.setOnClickListener(null);
    btnRestartDeviceVersionView = null;
    btnRestartOriginUnitView.setOnClickListener(null);
    btnRestartOriginUnitView = null;
    btnRestartDisplayUnitView.setOnClickListener(null);
    btnRestartDisplayUnitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
