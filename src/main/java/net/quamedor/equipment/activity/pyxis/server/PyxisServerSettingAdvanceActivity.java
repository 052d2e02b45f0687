/*
 * Shows the advanced device settings, loading each control's value from preferences when the
 * screen is created and saving any change back at once. For the device version, server base URL,
 * origin unit and display unit, the value read at creation serves as a baseline: when the new
 * value differs, a toast asks for a restart and the matching restart button is shown, and
 * returning to the baseline hides it again. The nuclear core version toggle only shows the toast,
 * while the sync platform and the two calibration checkboxes save without any prompt. onClick
 * handles the back button and the restart buttons; a restart relaunches the app's launch activity
 * as the root of a fresh task and then ends the process.
 */
package net.quamedor.equipment.activity.pyxis.server;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.ui.ToastUtils;

import net.quamedor.equipment.R;

public class PyxisServerSettingAdvanceActivity extends PyxisServerBaseActivity {
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.rg_pyxis_version)
    RadioGroup rgPyxisVersion;
    @BindView(R.id.rg_nuclear_core_version)
    RadioGroup rgNuclearCoreVersion;
    @BindView(R.id.et_server_base_url)
    EditText etServerBaseUrl;
    @BindView(R.id.rg_pyxis_origin_unit)
    RadioGroup rgPyxisOriginUnit;
    @BindView(R.id.rg_pyxis_display_unit)
    RadioGroup rgPyxisDisplayUnit;
    @BindView(R.id.rg_sync_platform)
    RadioGroup rgSyncPlatform;
    @BindView(R.id.cb_enable_linear_calibrate)
    CheckBox cbEnableLinearCalibrate;
    @BindView(R.id.cb_enable_chip_calibrate)
    CheckBox cbEnableChipCalibrate;
    /**
     * The four restart buttons are shown or hidden by the change listeners below, and all of them
     * lead to the same relaunch in onClick.
     */
    @BindView(R.id.btn_restart_device_version)
    CustomFontTextView btnRestartDeviceVersion;
    @BindView(R.id.btn_restart_server_base_url)
    CustomFontTextView btnRestartServerBaseUrl;
    @BindView(R.id.btn_restart_origin_unit)
    CustomFontTextView btnRestartOriginUnit;
    @BindView(R.id.btn_restart_display_unit)
    CustomFontTextView btnRestartDisplayUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyxis_server_setting_advance);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // the annotated fields stay null until this call.
        ButterKnife.bind(this);

        txtBaseTitle.setText(ResourceUtils.getString(R.string.text_pyxis_advance_setting));
        // The back button has no field of its own, but its clicks still reach onClick through the
        // @OnClick list.
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        // Kept as the baseline for the version listener below, and it also decides the default
        // unit further down.
        final String pyxisVersion = PreferencesUtils.getString(this, "PYXIS_VERSION_KEY", "PB150");
        // A stored value other than the two known ones leaves neither radio button checked.
        switch (pyxisVersion) {
            case "PB150":
                rgPyxisVersion.check(R.id.rb_pb150);
                break;
            case "PB350":
                rgPyxisVersion.check(R.id.rb_pb350);
                break;
            default:
                break;
        }

        boolean nuclearCoreVersion = PreferencesUtils.getBoolean(this, "NUCLEAR_CORE_VERSION", true);
        // This initial check runs before the listener is attached, so loading the saved state
        // neither saves it again nor shows the toast; the other controls follow the same order.
        rgNuclearCoreVersion.check(nuclearCoreVersion ? R.id.rb_nuclear_core_version_new : R.id.rb_nuclear_core_version_old);
        rgNuclearCoreVersion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_nuclear_core_version_new) {
                    PreferencesUtils.putBoolean(PyxisServerSettingAdvanceActivity.this, "NUCLEAR_CORE_VERSION", true);
                } else {
                    PreferencesUtils.putBoolean(PyxisServerSettingAdvanceActivity.this, "NUCLEAR_CORE_VERSION", false);
                }
                // Compares the value just saved with the one read at creation, so switching back
                // to the original choice shows no toast; this setting has no restart button.
                if (nuclearCoreVersion != PreferencesUtils.getBoolean(PyxisServerSettingAdvanceActivity.this, "NUCLEAR_CORE_VERSION", true)) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
                }
            }
        });

        rgPyxisVersion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two known buttons leaves this empty, and the empty
                // string is what gets saved.
                String newVersion = "";
                switch (checkedId) {
                    case R.id.rb_pb150:
                        newVersion = "PB150";
                        break;
                    case R.id.rb_pb350:
                        newVersion = "PB350";
                        break;
                }
                PreferencesUtils.putString(PyxisServerSettingAdvanceActivity.this, "PYXIS_VERSION_KEY", newVersion);
                if (!pyxisVersion.equals(newVersion)) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
                }
                // The button is visible only while the saved version differs from the baseline
                // read in onCreate.
                btnRestartDeviceVersion.setVisibility(pyxisVersion.equals(newVersion)
                        ? View.GONE
                        : View.VISIBLE);
            }
        });

        // Read once here and used as the baseline for every later edit of the URL field.
        final String baseUrl = PreferencesUtils.getString(
                PyxisServerSettingAdvanceActivity.this,
                "PYXIS_BASE_URL_KEY",
                "http://192.168.68.3/");
        etServerBaseUrl.setText(baseUrl);
        // The URL is saved only when the keyboard's done action fires; typing without pressing
        // done changes nothing in preferences.
        etServerBaseUrl.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etServerBaseUrl.clearFocus();
                final String etText = etServerBaseUrl.getText().toString();
                String newBaseUrl = etText;
                if (!etText.endsWith("/")) {
                    newBaseUrl += "/";
                }
                PreferencesUtils.putString(PyxisServerSettingAdvanceActivity.this, "PYXIS_BASE_URL_KEY", newBaseUrl);
                // The comparison uses the normalised value, so entering the baseline URL without
                // its trailing slash counts as unchanged and shows no toast.
                if (!baseUrl.equals(newBaseUrl)) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
                }
                btnRestartServerBaseUrl.setVisibility(baseUrl.equals(newBaseUrl) ? View.GONE : View.VISIBLE);
            }
            // Returning false leaves the action unconsumed, so the editor's default handling of
            // the done action still runs.
            return false;
        });

        // The default follows the version saved at creation, not one picked on this screen: PB150
        // gives PPM, while PB350 or any other value gives PPB.
        String defaultUnit;
        if (pyxisVersion.equals("PB150")) {
            defaultUnit = "PPM";
        } else {
            defaultUnit = "PPB";
        }
        // Baseline for the origin unit listener; an unknown stored unit leaves no radio button
        // checked.
        final String originUnit = PreferencesUtils.getString(PyxisServerSettingAdvanceActivity.this, "PYXIS_ORIGIN_UNIT_KEY", defaultUnit);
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
            default:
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
                    default:
                        break;
                }
                // Saves the chosen unit at once; an unmatched id stores an empty string, which
                // then differs from any real baseline.
                PreferencesUtils.putString(PyxisServerSettingAdvanceActivity.this, "PYXIS_ORIGIN_UNIT_KEY", newOriginUnit);
                if (!originUnit.equals(newOriginUnit)) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
                }
                btnRestartOriginUnit.setVisibility(originUnit.equals(newOriginUnit) ? View.GONE : View.VISIBLE);
            }
        });


        // Uses the same version-based default as the origin unit, so both units start out equal
        // when neither has been saved.
        String displayUnit = PreferencesUtils.getString(PyxisServerSettingAdvanceActivity.this, "PYXIS_DISPLAY_UNIT_KEY", defaultUnit);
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
            default:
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
                    default:
                        break;
                }
                PreferencesUtils.putString(PyxisServerSettingAdvanceActivity.this, "PYXIS_DISPLAY_UNIT_KEY", newDisplayUnit);
                if (!displayUnit.equals(newDisplayUnit)) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_change_setting_need_restart));
                }
                btnRestartDisplayUnit.setVisibility(displayUnit.equals(newDisplayUnit)
                        ? View.GONE
                        : View.VISIBLE);
            }
        });

        final String syncPlatform = PreferencesUtils.getString(this, "PYXIS_SYNC_PLATFORM_KEY", "HUAN_KONG");
        // Only "DRONE" selects the drone button; the default "HUAN_KONG" and any other stored
        // value select the dradetor button.
        if (syncPlatform.equals("DRONE")) {
            rgSyncPlatform.check(R.id.rb_sync_platform_drone);
        } else {
            rgSyncPlatform.check(R.id.rb_sync_platform_dradetor);
        }
        // Saves the platform directly, with no baseline, toast or restart button; an unmatched id
        // saves nothing.
        rgSyncPlatform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sync_platform_dradetor:
                        PreferencesUtils.putString(PyxisServerSettingAdvanceActivity.this, "PYXIS_SYNC_PLATFORM_KEY", "HUAN_KONG");
                        break;
                    case R.id.rb_sync_platform_drone:
                        PreferencesUtils.putString(PyxisServerSettingAdvanceActivity.this, "PYXIS_SYNC_PLATFORM_KEY", "DRONE");
                        break;
                }
            }
        });

        // Defaults are linear calibration on and chip calibration off, which satisfies the
        // at-least-one rule from the start.
        cbEnableLinearCalibrate.setChecked(PreferencesUtils.getBoolean(PyxisServerSettingAdvanceActivity.this, "PYXIS_ENABLE_LINEAR_CALIBRATE_KEY", true));
        cbEnableLinearCalibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // At least one calibration method must stay enabled
                if (!isChecked
                        && !cbEnableChipCalibrate.isChecked()) {
                    // Re-checking fires this listener again with isChecked true, which then saves
                    // true, so unticking linear while chip is off leaves linear on both on screen
                    // and in preferences.
                    cbEnableLinearCalibrate.setChecked(true);
                } else {
                    PreferencesUtils.putBoolean(PyxisServerSettingAdvanceActivity.this, "PYXIS_ENABLE_LINEAR_CALIBRATE_KEY", isChecked);
                }
            }
        });

        cbEnableChipCalibrate.setChecked(PreferencesUtils.getBoolean(PyxisServerSettingAdvanceActivity.this, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", false));
        cbEnableChipCalibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The chip setting is saved before the rule is checked, so turning chip off is
                // always stored even when linear has to be forced back on.
                PreferencesUtils.putBoolean(PyxisServerSettingAdvanceActivity.this, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", isChecked);

                if (!isChecked
                        && !cbEnableLinearCalibrate.isChecked()) {
                    // This goes through the linear listener, which saves true for linear; if
                    // linear is already checked, nothing changes and no save happens.
                    cbEnableLinearCalibrate.setChecked(true);
                }
            }
        });
    }

    /**
     * Every id listed here is handled below, either as back navigation or as the shared restart.
     */
    @OnClick({R.id.btn_back, R.id.btn_restart_device_version, R.id.btn_restart_server_base_url, R.id.btn_restart_origin_unit, R.id.btn_restart_display_unit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_restart_server_base_url:
            case R.id.btn_restart_device_version:
            case R.id.btn_restart_origin_unit:
            case R.id.btn_restart_display_unit:
                // Relaunch the app so the changed settings take effect
                Intent intent;
                PackageManager pm = getPackageManager();
                intent = pm.getLaunchIntentForPackage(getPackageName());
                ComponentName componentName = intent.getComponent();
                // Builds an intent that clears the existing task and starts the launch component
                // as its new root, so no old screens remain behind the relaunched one.
                intent = Intent.makeRestartActivityTask(componentName);
                startActivity(intent);
                // Ends the process right after the relaunch is requested, so the app comes back up
                // in a new process rather than the current one.
                Runtime.getRuntime().exit(0);
                break;
        }
    }
}
