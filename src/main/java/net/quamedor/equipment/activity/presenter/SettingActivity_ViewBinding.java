/*
 * Binds the settings screen's views into SettingActivity's fields and routes their clicks and long
 * clicks to the activity's click and onLongClick methods through ButterKnife helpers. The
 * constructor finds each view by id under a root view, casts it to the field's type and stores it.
 * It keeps the five views that get listeners so that unbind can later detach them. unbind nulls
 * the activity's fields and those listeners, and may run only once per binding.
 */
package net.quamedor.equipment.activity.presenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it; the four view fields below serve
   * the same purpose for their own listeners.
   */
  private View btnBackView;

  private View txtBaseTitleView;

  private View txtCloseView;

  private View txtConfirmView;

  private View tvPasswordTitleView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole window content,
    // not just one sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when no view has this id; the quoted text names the field and method
    // so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
    // castView throws if the found view is not an ImageButton, so a layout change of type fails
    // here at bind time.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same click handler receives back, close and confirm taps, each with the tapped view
        // as its argument.
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_base_title, "field 'txtBaseTitle' and method 'onLongClick'");
    target.txtBaseTitle = Utils.castView(view, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
    txtBaseTitleView = view;
    // Long clicks on the title are passed to the activity's onLongClick.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onLongClick(v);
        // Returning true consumes the long press, so no ordinary click follows it, whatever
        // onLongClick does.
        return true;
      }
    });
    // The fields from here to the device number field get only a view, with a required-id and type
    // check; they have no listener and so no saved view for unbind.
    target.editContext = Utils.findRequiredViewAsType(source, R.id.edit_context, "field 'editContext'", ClearEditText.class);
    // Three radio groups bind here; the activity reads the selection from the groups themselves.
    target.rgPyxisDisplayUnit = Utils.findRequiredViewAsType(source, R.id.rg_pyxis_display_unit, "field 'rgPyxisDisplayUnit'", RadioGroup.class);
    target.rgPf300Version = Utils.findRequiredViewAsType(source, R.id.rg_pf300_version, "field 'rgPf300Version'", RadioGroup.class);
    target.rgPf300DisplayUnit = Utils.findRequiredViewAsType(source, R.id.rg_pf300_display_unit, "field 'rgPf300DisplayUnit'", RadioGroup.class);
    target.cbEnableDilutionRatio = Utils.findRequiredViewAsType(source, R.id.cb_enable_dilution_ratio, "field 'cbEnableDilutionRatio'", CheckBox.class);
    target.tvDilutionRatio = Utils.findRequiredViewAsType(source, R.id.tv_dilution_ratio, "field 'tvDilutionRatio'", TextView.class);
    target.btnChangeDilutionRatio = Utils.findRequiredViewAsType(source, R.id.btn_change_dilution_ratio, "field 'btnChangeDilutionRatio'", CustomFontTextView.class);
    // Each checkbox field binds one option view by its own id; a missing id in the layout throws
    // during binding, not later on use.
    target.cbEnableSmokeDetector = Utils.findRequiredViewAsType(source, R.id.cb_enable_smoke_detector, "field 'cbEnableSmokeDetector'", CheckBox.class);
    target.cbEnableChromatogram = Utils.findRequiredViewAsType(source, R.id.cb_enable_chromatogram, "field 'cbEnableChromatogram'", CheckBox.class);
    target.cbEnableO3 = Utils.findRequiredViewAsType(source, R.id.cb_enable_o3, "field 'cbEnableO3'", CheckBox.class);
    target.cbEnableQrCode = Utils.findRequiredViewAsType(source, R.id.cb_enable_qr_code, "field 'cbEnableQrCode'", CheckBox.class);
    target.cbEnablePyxis = Utils.findRequiredViewAsType(source, R.id.cb_enable_pyxis, "field 'cbEnablePyxis'", CheckBox.class);
    target.cbEnableSyncOption = Utils.findRequiredViewAsType(source, R.id.cb_enable_sync_option, "field 'cbEnableSyncOption'", CheckBox.class);
    target.cbEnableNonHydrocarbonCatalyzeTemp = Utils.findRequiredViewAsType(source, R.id.cb_enable_non_hydrocarbon_catalyze_temp, "field 'cbEnableNonHydrocarbonCatalyzeTemp'", CheckBox.class);
    target.cbEnableHj1331 = Utils.findRequiredViewAsType(source, R.id.cb_enable_hj_1331, "field 'cbEnableHj1331'", CheckBox.class);
    target.cbEnableCatalyzeEfficiency = Utils.findRequiredViewAsType(source, R.id.cb_enable_catalyze_efficiency, "field 'cbEnableCatalyzeEfficiency'", CheckBox.class);
    target.cbEnableVolUnit = Utils.findRequiredViewAsType(source, R.id.cb_enable_vol_unit, "field 'cbEnableVolUnit'", CheckBox.class);
    target.cbShowDataRange = Utils.findRequiredViewAsType(source, R.id.cb_show_data_range, "field 'cbShowDataRange'", CheckBox.class);
    target.btnChangeDataRange = Utils.findRequiredViewAsType(source, R.id.btn_change_data_range, "field 'btnChangeDataRange'", CustomFontTextView.class);
    target.cbPrintUnitMgcM3 = Utils.findRequiredViewAsType(source, R.id.cb_print_unit_mgc_m3, "field 'cbPrintUnitMgcM3'", CheckBox.class);
    target.cbPrintUnitPpmch4 = Utils.findRequiredViewAsType(source, R.id.cb_print_unit_ppmch4, "field 'cbPrintUnitPpmch4'", CheckBox.class);
    target.cbPrintUnitVol = Utils.findRequiredViewAsType(source, R.id.cb_print_unit_vol, "field 'cbPrintUnitVol'", CheckBox.class);
    target.cbPrintPyxisDataTime = Utils.findRequiredViewAsType(source, R.id.cb_print_pyxis_data_time, "field 'cbPrintPyxisDataTime'", CheckBox.class);
    target.cbAlwaysShowAdminSettings = Utils.findRequiredViewAsType(source, R.id.cb_always_show_admin_setting, "field 'cbAlwaysShowAdminSettings'", CheckBox.class);
    target.cbEnableTestQcDevice = Utils.findRequiredViewAsType(source, R.id.cb_enable_test_qc_device, "field 'cbEnableTestQcDevice'", CheckBox.class);
    target.cbEnablePyxisTestApi = Utils.findRequiredViewAsType(source, R.id.cb_enable_pyxis_test_api, "field 'cbEnablePyxisTestApi'", CheckBox.class);
    target.cbEnableO3TestDataFlow = Utils.findRequiredViewAsType(source, R.id.cb_enable_o3_test_data_flow, "field 'cbEnableO3TestDataFlow'", CheckBox.class);
    // Bound as Switch, so the layout's view at this id must be a Switch or one of its subclasses.
    target.swSmokeBlock = Utils.findRequiredViewAsType(source, R.id.switch_smoke_block, "field 'swSmokeBlock'", Switch.class);
    // Field name and id differ here: the field rbFf600Version binds the view
    // rb_pf600_version_pf600.
    target.rbFf600Version = Utils.findRequiredViewAsType(source, R.id.rb_pf600_version_pf600, "field 'rbFf600Version'", RadioButton.class);
    // Two ClearEditText fields for text entry; like editContext they only receive their view and
    // no listener.
    target.editfP600WifiFrequencyContext = Utils.findRequiredViewAsType(source, R.id.edit_pf600_wifi_frequency_context, "field 'editfP600WifiFrequencyContext'", ClearEditText.class);
    target.editDeviceNoContext = Utils.findRequiredViewAsType(source, R.id.edit_device_no_context, "field 'editDeviceNoContext'", ClearEditText.class);
    // Close and confirm have no field on the target; they are looked up only to attach the click
    // listener, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.txt_close_btn, "method 'click'");
    txtCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Confirm also goes to click through a debouncing listener, so repeated quick taps do not run
    // it twice.
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'click'");
    txtConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Long-pressing the password title reaches the same onLongClick as the title bar, with this
    // view as argument.
    view = Utils.findRequiredView(source, R.id.tv_password_title, "method 'onLongClick'");
    tvPasswordTitleView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.onLongClick(v);
        return true;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach it.
    SettingActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null, so the activity keeps no reference to its views after
    // unbinding.
    target.btnBack = null;
    target.txtBaseTitle = null;
    target.editContext = null;
    target.rgPyxisDisplayUnit = null;
    target.rgPf300Version = null;
    target.rgPf300DisplayUnit = null;
    target.cbEnableDilutionRatio = null;
    target.tvDilutionRatio = null;
    target.btnChangeDilutionRatio = null;
    target.cbEnableSmokeDetector = null;
    target.cbEnableChromatogram = null;
    target.cbEnableO3 = null;
    target.cbEnableQrCode = null;
    target.cbEnablePyxis = null;
    target.cbEnableSyncOption = null;
    target.cbEnableNonHydrocarbonCatalyzeTemp = null;
    target.cbEnableHj1331 = null;
    target.cbEnableCatalyzeEfficiency = null;
    target.cbEnableVolUnit = null;
    target.cbShowDataRange = null;
    target.btnChangeDataRange = null;
    target.cbPrintUnitMgcM3 = null;
    target.cbPrintUnitPpmch4 = null;
    target.cbPrintUnitVol = null;
    target.cbPrintPyxisDataTime = null;
    target.cbAlwaysShowAdminSettings = null;
    target.cbEnableTestQcDevice = null;
    target.cbEnablePyxisTestApi = null;
    target.cbEnableO3TestDataFlow = null;
    target.swSmokeBlock = null;
    target.rbFf600Version = null;
    target.editfP600WifiFrequencyContext = null;
    target.editDeviceNoContext = null;

    // Removing the listeners cuts the path from the views back to the activity held by the
    // anonymous listeners; each saved view field is then cleared as well.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtBaseTitleView.setOnLongClickListener(null);
    txtBaseTitleView = null;
    txtCloseView.setOnClickListener(null);
    txtCloseView = null;
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
    tvPasswordTitleView.setOnLongClickListener(null);
    tvPasswordTitleView = null;
  }
}
