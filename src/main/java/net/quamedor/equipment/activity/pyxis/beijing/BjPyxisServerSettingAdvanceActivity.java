/*
 * Advanced settings screen that shows the stored Pyxis preferences: device version, origin and
 * display units, sync platform and two calibration switches. Each change is written back to
 * preferences as soon as the user changes a control. onCreate first reads each value and checks
 * the matching control, and only then attaches its listener, so the initial check writes nothing.
 * Version and unit changes show a toast and reveal a restart button, and onClick relaunches the
 * app's launch activity and ends the process.
 */
package net.quamedor.equipment.activity.pyxis.beijing;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerBaseActivity;

public class BjPyxisServerSettingAdvanceActivity extends PyxisServerBaseActivity {
  @BindView(R.id.txt_base_title)
  CustomFontTextView txtBaseTitle;

  @BindView(R.id.rg_pyxis_version)
  RadioGroup rgPyxisVersion;
  @BindView(R.id.btn_restart_device_version)
  CustomFontTextView btnRestartDeviceVersion;

  @BindView(R.id.rg_pyxis_origin_unit)
  RadioGroup rgPyxisOriginUnit;
  @BindView(R.id.btn_restart_origin_unit)
  CustomFontTextView btnRestartOriginUnit;

  @BindView(R.id.rg_pyxis_display_unit)
  RadioGroup rgPyxisDisplayUnit;
  @BindView(R.id.btn_restart_display_unit)
  CustomFontTextView btnRestartDisplayUnit;

  @BindView(R.id.rg_sync_platform)
  RadioGroup rgSyncPlatform;

  @BindView(R.id.cb_enable_linear_calibrate)
  CheckBox cbEnableLinearCalibrate;

  @BindView(R.id.cb_enable_chip_calibrate)
  CheckBox cbEnableChipCalibrate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which looks up every @BindView id and fails
    // on a missing one.
    setContentView(R.layout.activity_bj_pyxis_server_setting_advance);
    ButterKnife.bind(this);

    txtBaseTitle.setText(ResourceUtils.getString(R.string.text_pyxis_advance_setting));
    findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

    // Falls back to PB150 when nothing is stored. A stored value matching neither case leaves the
    // group with no button checked.
    String pyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
    switch (pyxisVersion) {
      case "PB150":
        rgPyxisVersion.check(R.id.rb_pb150);
        break;
      case "PB350":
        rgPyxisVersion.check(R.id.rb_pb350);
        break;
    }
    // Attached after the initial check, so loading the stored version neither writes it back nor
    // shows the restart toast.
    rgPyxisVersion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        String newVersion = "";
        switch (checkedId) {
          case R.id.rb_pb150:
            newVersion = "PB150";
            break;
          case R.id.rb_pb350:
            newVersion = "PB350";
            break;
        }

        PreferencesUtils.putString(BjPyxisServerSettingAdvanceActivity.this, "PYXIS_VERSION_KEY", newVersion);
        // Compares with the version loaded in onCreate, not with the last selection. If PB150 was
        // loaded, picking PB350 and then PB150 again hides the restart button and shows no toast,
        // though the value is still rewritten.
        if (!pyxisVersion.equals(newVersion)) {
          ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
        }
        btnRestartDeviceVersion.setVisibility(pyxisVersion.equals(newVersion) ? View.GONE : View.VISIBLE);
      }
    });

    PreferencesUtils.getString(this, "PYXIS_BASE_URL_KEY", "http://192.168.68.3/");
    String defaultOriginUnit;
    // The default unit follows the version loaded at start. PB150 gives PPM, while PB350 or any
    // other stored value gives PPB, so a PB350 with no stored unit checks the PPB button.
    if (pyxisVersion.equals("PB150")) {
      defaultOriginUnit = "PPM";
    } else {
      defaultOriginUnit = "PPB";
    }
    String originUnit = PreferencesUtils.getString(this, "PYXIS_ORIGIN_UNIT_KEY", defaultOriginUnit);
    switch (originUnit) {
      case "PPB":
        rgPyxisOriginUnit.check(R.id.rb_pyxis_origin_unit_ppb);
        break;
      case "PPM":
        rgPyxisOriginUnit.check(R.id.rb_pyxis_origin_unit_ppm);
        break;
      case "MG_M3":
        rgPyxisOriginUnit.check(R.id.rb_pyxis_origin_unit_mg_m3);
        break;
    }
    rgPyxisOriginUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        String newOriginUnit = "";
        switch (checkedId) {
          case R.id.rb_pyxis_origin_unit_ppb:
            newOriginUnit = "PPB";
            break;
          case R.id.rb_pyxis_origin_unit_ppm:
            newOriginUnit = "PPM";
            break;
          case R.id.rb_pyxis_origin_unit_mg_m3:
            newOriginUnit = "MG_M3";
            break;
        }

        PreferencesUtils.putString(BjPyxisServerSettingAdvanceActivity.this, "PYXIS_ORIGIN_UNIT_KEY", newOriginUnit);
        // As with the version, the restart prompt reflects a difference from the unit loaded at
        // startup. Changing PPB to PPM and back to PPB therefore ends with the button hidden.
        if (!originUnit.equals(newOriginUnit)) {
          ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
        }
        btnRestartOriginUnit.setVisibility(originUnit.equals(newOriginUnit) ? View.GONE : View.VISIBLE);
      }
    });

    String defaultDisplayUnit;
    if (pyxisVersion.equals("PB150")) {
      defaultDisplayUnit = "PPM";
    } else {
      defaultDisplayUnit = "PPB";
    }
    // Uses the same version-based default as the origin unit but its own key, so the two units can
    // differ.
    String displayUnit = PreferencesUtils.getString(this, "PYXIS_DISPLAY_UNIT_KEY", defaultDisplayUnit);
    switch (displayUnit) {
      case "PPB":
        rgPyxisDisplayUnit.check(R.id.rb_pyxis_display_unit_ppb);
        break;
      case "PPM":
        rgPyxisDisplayUnit.check(R.id.rb_pyxis_display_unit_ppm);
        break;
      case "MG_M3":
        rgPyxisDisplayUnit.check(R.id.rb_pyxis_display_unit_mg_m3);
        break;
    }
    rgPyxisDisplayUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        String newDisplayUnit = "";
        switch (checkedId) {
          case R.id.rb_pyxis_display_unit_ppb:
            newDisplayUnit = "PPB";
            break;
          case R.id.rb_pyxis_display_unit_ppm:
            newDisplayUnit = "PPM";
            break;
          case R.id.rb_pyxis_display_unit_mg_m3:
            newDisplayUnit = "MG_M3";
            break;
        }

        PreferencesUtils.putString(BjPyxisServerSettingAdvanceActivity.this, "PYXIS_DISPLAY_UNIT_KEY", newDisplayUnit);
        if (!displayUnit.equals(newDisplayUnit)) {
          ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
        }
        btnRestartDisplayUnit.setVisibility(displayUnit.equals(newDisplayUnit) ? View.GONE : View.VISIBLE);
      }
    });

    String syncPlatform = PreferencesUtils.getString(this, "PYXIS_SYNC_PLATFORM_KEY", "HUAN_KONG");
    // Any stored value other than DRONE, including none, checks the dradetor option.
    if (syncPlatform.equals("DRONE")) {
      rgSyncPlatform.check(R.id.rb_sync_platform_drone);
    } else {
      rgSyncPlatform.check(R.id.rb_sync_platform_dradetor);
    }
    // The dradetor button is stored as HUAN_KONG. This setting neither shows a toast nor offers a
    // restart.
    rgSyncPlatform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.rb_sync_platform_drone:
            PreferencesUtils.putString(BjPyxisServerSettingAdvanceActivity.this, "PYXIS_SYNC_PLATFORM_KEY", "DRONE");
            break;
          case R.id.rb_sync_platform_dradetor:
            PreferencesUtils.putString(BjPyxisServerSettingAdvanceActivity.this, "PYXIS_SYNC_PLATFORM_KEY", "HUAN_KONG");
            break;
        }
      }
    });

    // When nothing is stored, linear calibration defaults to on and chip calibration to off.
    cbEnableLinearCalibrate.setChecked(PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_LINEAR_CALIBRATE_KEY", true));
    // Refusing an uncheck calls setChecked(true), which fires this listener again with isChecked
    // true. The return keeps false from being stored, and the re-entry stores true.
    cbEnableLinearCalibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 两个都关闭,强制打开线性校准
        if (!isChecked && !cbEnableChipCalibrate.isChecked()) {
          cbEnableLinearCalibrate.setChecked(true);
          return;
        }

        PreferencesUtils.putBoolean(BjPyxisServerSettingAdvanceActivity.this, "PYXIS_ENABLE_LINEAR_CALIBRATE_KEY", isChecked);
      }
    });

    cbEnableChipCalibrate.setChecked(PreferencesUtils.getBoolean(this, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", false));
    cbEnableChipCalibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the new chip state first. If that leaves both boxes off, checking linear
        // calibration fires its listener, which then stores true for it.
        PreferencesUtils.putBoolean(BjPyxisServerSettingAdvanceActivity.this, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", isChecked);
        if (!isChecked && !cbEnableLinearCalibrate.isChecked()) {
          cbEnableLinearCalibrate.setChecked(true);
        }
      }
    });
  }

  @OnClick({
          R.id.btn_back,
          R.id.btn_restart_device_version,
          R.id.btn_restart_origin_unit,
          R.id.btn_restart_display_unit,
  })
  public void onClick(View v) {
    // All three restart buttons share one path, since each of those settings is already persisted
    // by the time its button is visible.
    switch (v.getId()) {
      case R.id.btn_back:
        onBackPressed();
        break;
      case R.id.btn_restart_device_version:
      case R.id.btn_restart_origin_unit:
      case R.id.btn_restart_display_unit:
        // Relaunch the app so the changed setting takes effect
        PackageManager packageManager = this.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(this.getPackageName());
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask builds an intent that starts the launch activity as the root of
        // a new, cleared task.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        startActivity(mainIntent);
        // Ending the process after starting the activity makes the relaunch come up in a new
        // process, which reads the newly stored preferences from scratch.
        Runtime.getRuntime().exit(0);
        break;
    }
  }
}
