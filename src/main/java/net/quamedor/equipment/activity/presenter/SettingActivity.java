/*
 * Presents a device settings screen that loads stored preferences into checkboxes, radio groups, a
 * switch and text fields, then writes each change straight back through SharedPreferencesUtils.
 * onCreate hides most feature options and, for most controls, sets the stored state before
 * attaching the listener so that loading neither writes nor toasts. Most handlers store the new
 * value and show a toast saying a restart is needed. Some keep options consistent: Pyxis and O3
 * clear each other, Pyxis and the PF600 version button exclude each other, and at least one print
 * unit stays checked. Long-pressing either title opens ManagePasswordDialog to reveal hidden
 * options or open the encryption settings.
 */
package net.quamedor.equipment.activity.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.com.norvotro.utils.SharedPreferencesUtils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.DataRangeSettingActivity;
import net.quamedor.equipment.engine.AppUtils;
import net.quamedor.equipment.ui.ManagePasswordDialog;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    /**
     * Holds the device encryption code saved on confirm; when a code is stored, its hint shows it
     * masked by AppUtils.maskPhone.
     */
    @BindView(R.id.edit_context)
    ClearEditText editContext;
    /**
     * The Pyxis unit is stored as the boolean PYXIS_ENABLE_UNIT_MG_M3_KEY, not as a unit string.
     */
    @BindView(R.id.rg_pyxis_display_unit)
    RadioGroup rgPyxisDisplayUnit;
    /**
     * The checked button maps to one of four strings stored in DISPLAY_UNIT_KEY.
     */
    @BindView(R.id.rg_pf300_display_unit)
    RadioGroup rgPf300DisplayUnit;
    @BindView(R.id.cb_enable_chromatogram)
    CheckBox cbEnableChromatogram;
    @BindView(R.id.cb_enable_smoke_detector)
    CheckBox cbEnableSmokeDetector;
    @BindView(R.id.cb_enable_o3)
    CheckBox cbEnableO3;
    @BindView(R.id.cb_enable_qr_code)
    CheckBox cbEnableQrCode;
    @BindView(R.id.cb_enable_pyxis)
    CheckBox cbEnablePyxis;
    @BindView(R.id.cb_enable_sync_option)
    CheckBox cbEnableSyncOption;
    @BindView(R.id.cb_enable_vol_unit)
    CheckBox cbEnableVolUnit;
    @BindView(R.id.cb_enable_catalyze_efficiency)
    CheckBox cbEnableCatalyzeEfficiency;
    // 非甲烷总烃催化温度
    @BindView(R.id.cb_enable_non_hydrocarbon_catalyze_temp)
    CheckBox cbEnableNonHydrocarbonCatalyzeTemp;
    // 启用Hj1331
    @BindView(R.id.cb_enable_hj_1331)
    CheckBox cbEnableHj1331;
    @BindView(R.id.cb_show_data_range)
    CheckBox cbShowDataRange;
    @BindView(R.id.btn_change_data_range)
    CustomFontTextView btnChangeDataRange;
    @BindView(R.id.cb_print_unit_mgc_m3)
    CheckBox cbPrintUnitMgcM3;
    @BindView(R.id.cb_print_unit_ppmch4)
    CheckBox cbPrintUnitPpmch4;
    @BindView(R.id.cb_print_unit_vol)
    CheckBox cbPrintUnitVol;
    @BindView(R.id.cb_print_pyxis_data_time)
    CheckBox cbPrintPyxisDataTime;
    @BindView(R.id.switch_smoke_block)
    Switch swSmokeBlock;
    @BindView(R.id.cb_always_show_admin_setting)
    CheckBox cbAlwaysShowAdminSettings;
    /**
     * Each button maps to a version string stored in PF300_VERSION_PF300_KEY.
     */
    @BindView(R.id.rg_pf300_version)
    RadioGroup rgPf300Version;
    /**
     * The PF600 button of rgPf300Version; it is disabled while Pyxis is enabled, and choosing it
     * disables the Pyxis box.
     */
    @BindView(R.id.rb_pf600_version_pf600)
    RadioButton rbFf600Version;

    @BindView(R.id.edit_pf600_wifi_frequency_context)
    ClearEditText editfP600WifiFrequencyContext;
    @BindView(R.id.edit_device_no_context)
    ClearEditText editDeviceNoContext;
    @BindView(R.id.cb_enable_test_qc_device)
    CheckBox cbEnableTestQcDevice;
    @BindView(R.id.cb_enable_pyxis_test_api)
    CheckBox cbEnablePyxisTestApi;
    @BindView(R.id.cb_enable_o3_test_data_flow)
    CheckBox cbEnableO3TestDataFlow;

    /**
     * True only while onCreate restores the stored PF300 version, so the rgPf300Version listener
     * returns early and neither writes the preference nor shows a toast.
     */
    private boolean restoringPf300Version;


    /**
     * 启用O3测试数据流
     */
    private void onO3TestDataFlowToggled(CompoundButton buttonView, boolean isChecked) {
        // Stored at once with no restart toast, unlike most feature toggles here.
        SharedPreferencesUtils.putBoolean(this, "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY", isChecked);
    }

    /**
     * 启用测试api
     */
    private void onPyxisTestApiToggled(CompoundButton buttonView, boolean isChecked) {
        // Unlike the test QC device and O3 test data flow boxes, this one warns that a restart is
        // needed.
        SharedPreferencesUtils.putBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    /**
     * 启用测试质控设备
     */
    private void onTestQcDeviceToggled(CompoundButton buttonView, boolean isChecked) {
        // Persisted with no toast.
        SharedPreferencesUtils.putBoolean(this, "ENABLE_TEST_QC_DEVICE_KEY", isChecked);
    }

    /**
     * 总是显示管理员设置
     */
    private void onAlwaysShowAdminSettingsToggled(CompoundButton buttonView, boolean isChecked) {
        // Persisted with no toast; the password dialog makes this box visible along with the other
        // admin options.
        SharedPreferencesUtils.putBoolean(this, "ALWAYS_SHOW_ADMIN_SETTINGS_KEY", isChecked);
    }

    /**
     * 启动打印pyxis数据时间设置
     */
    private void onPyxisPrintDataTimeToggled(CompoundButton buttonView, boolean isChecked) {
        // The id switch means only the data-time box writes PYXIS_PRINT_DATA_TIME_KEY, even if
        // this listener were attached elsewhere.
        switch (buttonView.getId()) {
            case R.id.cb_print_pyxis_data_time:
                SharedPreferencesUtils.putBoolean(this, "PYXIS_PRINT_DATA_TIME_KEY", isChecked);
                break;
        }
    }

    /**
     * 启动打印单位选项
     */
    private void onPrintUnitChanged(boolean showVolUnit, CompoundButton buttonView, boolean isChecked) {
        // One listener instance serves all print-unit boxes, so the changed box is identified by
        // its view id.
        switch (buttonView.getId()) {
            case R.id.cb_print_unit_mgc_m3:
                SharedPreferencesUtils.putBoolean(this, "PRINT_UNIT_MGC_M3_KEY", isChecked);
                break;
            case R.id.cb_print_unit_ppmch4:
                SharedPreferencesUtils.putBoolean(this, "PRINT_UNIT_PPMCH4_KEY", isChecked);
                break;
            case R.id.cb_print_unit_vol:
                SharedPreferencesUtils.putBoolean(this, "PRINT_UNIT_VOL_KEY", isChecked);
                break;
            case R.id.cb_print_unit_mg_m3_ch4_and_mg_c_m3:
                SharedPreferencesUtils.putBoolean(this, "PRINT_UNIT_MGM3CH4_KEY", isChecked);
                break;
            default:
                break;
        }
        // After the change is stored, at least one print unit must stay selected. The volume box
        // counts only when showVolUnit, the value captured in onCreate, is true. Example: with
        // mgC/m3 checked alone, unchecking it finds no other unit, so mgC/m3 is checked again and
        // stored true.
        if (!cbPrintUnitMgcM3.isChecked()
                && !cbPrintUnitPpmch4.isChecked()
                && (!showVolUnit
                || !cbPrintUnitVol.isChecked())) {
            // This re-enters the method through the box's listener, which stores true and finds
            // mgC/m3 checked, so the recursion stops after one level.
            cbPrintUnitMgcM3.setChecked(true);
            SharedPreferencesUtils.putBoolean(this, "PRINT_UNIT_MGC_M3_KEY", true);
        }
    }

    /**
     * 启动或关闭数据范围显示
     */
    private void onDataRangeToggled(CompoundButton buttonView, boolean isChecked) {
        // Only the flag is stored here; the range values are edited in DataRangeSettingActivity,
        // opened by btnChangeDataRange.
        SharedPreferencesUtils.putBoolean(this, "SHOW_DATA_RANGE_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    /**
     * 启动或关闭hj1331
     */
    private void onHj1331Toggled(CompoundButton buttonView, boolean isChecked) {
        // The key is spelled ENABLE_Hj1331, unlike its neighbours, and readers must use it
        // exactly.
        SharedPreferencesUtils.putBoolean(this, "ENABLE_Hj1331", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }


    /**
     * 启动或关闭非甲烷总烃催化温度
     */
    private void onNonHydrocarbonCatalyzeTempToggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean(this, "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    /**
     * 启动或关闭催化效率选项
     */
    private void onCatalyzeEfficiencyToggled(CompoundButton buttonView, boolean isChecked) {
        // Like most feature toggles here, the change is stored at once but applies after a
        // restart, hence the toast.
        SharedPreferencesUtils.putBoolean(this, "ENABLE_CATALYZE_EFFICIENCY_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    private void onVolUnitToggled(CompoundButton buttonView, boolean isChecked) {
        // Turning the volume unit off also unticks the volume print unit. performClick goes
        // through the box's click path, so its checked-change listener stores PRINT_UNIT_VOL_KEY
        // false.
        if (!isChecked && cbPrintUnitVol.isChecked()) {
            cbPrintUnitVol.performClick();
        }
        // The visibility of cbPrintUnitVol is decided in onCreate, so it follows this stored value
        // the next time the screen is created.
        SharedPreferencesUtils.putBoolean(this, "ENABLE_VOL_UNIT_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    private void onSyncOptionToggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean(this, "ENABLE_SYNC_OPTION_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    private void onPyxisToggled(CompoundButton buttonView, boolean isChecked) {
        // Pyxis and PF600 exclude each other: enabling Pyxis unchecks and disables the PF600
        // button, and disabling Pyxis re-enables it.
        SharedPreferencesUtils.putBoolean(this, "ENABLE_PYXIS_KEY", isChecked);
        if (isChecked) {
            if (rbFf600Version.isChecked()) {
                rbFf600Version.setChecked(false);
            }
            rbFf600Version.setEnabled(false);
        } else if (!rbFf600Version.isEnabled()) {
            rbFf600Version.setEnabled(true);
        }
        // When O3 must be cleared, its listener runs onO3Toggled(false), which stores
        // ENABLE_O3_KEY false and shows the restart toast, so this branch skips its own toast to
        // avoid showing it twice.
        if (isChecked && cbEnableO3.isChecked()) {
            cbEnableO3.setChecked(false);
        } else {
            ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
        }
    }

    private void onQrCodeToggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean(this, "ENABLE_QR_CODE_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    private void onO3Toggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean(this, "ENABLE_O3_KEY", isChecked);
        // Mirror of onPyxisToggled: clearing Pyxis runs onPyxisToggled(false), which stores the
        // flag, re-enables the PF600 button and shows the toast, so no toast is shown here.
        if (isChecked && cbEnablePyxis.isChecked()) {
            cbEnablePyxis.setChecked(false);
        } else {
            ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
        }
    }

    private void onSmokeDetectorToggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean(this, "ENABLE_SMOKE_DETECTOR_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    private void onChromatogramToggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean(this, "ENABLE_CHROMATOGRAM_KEY", isChecked);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    @OnClick({R.id.btn_back, R.id.txt_close_btn, R.id.txt_confirm})
    public void click(View view) {
        // Back and close both finish without saving; only confirm validates and stores the code.
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.txt_close_btn:
                finish();
                break;
            case R.id.txt_confirm:
                String key = editContext.getText().toString().trim();
                // Accepts a trimmed code of exactly 10 or 32 characters, with no check on which
                // characters. Example: a 16-character entry shows the error toast and the screen
                // stays open.
                if (!TextUtils.isEmpty(key) && (10 == key.length() || 32 == key.length())) {
                    // Stored under Setting_key, the key onCreate reads to build the masked hint.
                    SharedPreferencesUtils.saveString(this, "Setting_key", key);
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_setting_success));
                    finish();
                } else {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_enter_correct_device_encryption_code));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, since ButterKnife finds the bound views in the inflated
        // layout, and every field access below depends on them.
        ButterKnife.bind(this);
        String encryptKey = SharedPreferencesUtils.readString(this, "Setting_key");
        if (!TextUtils.isEmpty(encryptKey)) {
            // The stored code goes into the hint, not the text, so confirming with an empty field
            // is rejected.
            editContext.setHint(AppUtils.maskPhone(encryptKey));
        }

        txtBaseTitle.setText(ResourceHelper.getStringRes(R.string.text_software_setting));
        btnBack.setVisibility(View.VISIBLE);
        // These sections start hidden and are revealed by the password dialog in onLongClick; the
        // print-unit and PF300 display-unit sections stay hidden even after a correct password.
        findViewById(R.id.ll_pyxis_display_unit).setVisibility(View.GONE);
        findViewById(R.id.ll_print_unit).setVisibility(View.GONE);
        findViewById(R.id.ll_pf300_display_unit).setVisibility(View.GONE);
        cbEnableChromatogram.setVisibility(View.GONE);

        cbEnableSmokeDetector.setVisibility(View.GONE);
        cbEnableO3.setVisibility(View.GONE);
        cbEnablePyxis.setVisibility(View.GONE);
        cbEnableQrCode.setVisibility(View.GONE);
        cbEnableSyncOption.setVisibility(View.GONE);
        cbEnableVolUnit.setVisibility(View.GONE);
        cbEnableCatalyzeEfficiency.setVisibility(View.GONE);
        cbEnableNonHydrocarbonCatalyzeTemp.setVisibility(View.GONE);
        cbEnableHj1331.setVisibility(View.GONE);
        cbShowDataRange.setVisibility(View.GONE);
        btnChangeDataRange.setVisibility(View.GONE);

        // 初始化稀释倍数控制
        boolean isDilutionEnabled = SharedPreferencesUtils.getBoolean(this, "ENABLE_DILUTION_RATIO_KEY", false);
        // Restored before its listener is attached below, so loading neither writes nor toasts.
        // The ratio defaults to 10, shown as 1:10.
        cbEnableDilutionRatio.setChecked(isDilutionEnabled);
        if (isDilutionEnabled) {
            tvDilutionRatio.setVisibility(View.VISIBLE);
            int currentRatio = SharedPreferencesUtils.getInt(this, "DILUTION_RATIO_KEY", 10);
            tvDilutionRatio.setText("1:" + currentRatio);
            btnChangeDilutionRatio.setVisibility(View.VISIBLE);
        }

        // 稀释倍数控制
        cbEnableDilutionRatio.setOnCheckedChangeListener((buttonView, isChecked) ->
                onDilutionRatioToggled(buttonView, isChecked));

        btnChangeDilutionRatio.setOnClickListener(this::showDilutionRatioDialog);

        // Attached before the stored version is restored near the end of onCreate.
        rgPf300Version.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Returns during the restore in onCreate, so only user choices reach the code
                // below.
                if (restoringPf300Version) {
                    return;
                }
                ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));

                // Each new choice first re-enables the Pyxis box, and only the PF600 case disables
                // it again, so leaving PF600 makes Pyxis selectable.
                if (!cbEnablePyxis.isEnabled()) {
                    cbEnablePyxis.setEnabled(true);
                }
                switch (checkedId) {
                    case R.id.rb_pf300_version_pf200:
                        SharedPreferencesUtils.putString(SettingActivity.this, "PF300_VERSION_PF300_KEY", "PF200");

                        break;
                    case R.id.rb_pf300_version_pf300:
                        SharedPreferencesUtils.putString(SettingActivity.this, "PF300_VERSION_PF300_KEY", "PF300");

                        break;
                    case R.id.rb_pf300_zhilian_version_pf200:
                        SharedPreferencesUtils.putString(SettingActivity.this, "PF300_VERSION_PF300_KEY", "PF300ZhiLian");

                        break;
                    case R.id.rb_pf300_version_pf300c:
                        SharedPreferencesUtils.putString(SettingActivity.this, "PF300_VERSION_PF300_KEY", "PF300C");

                        break;
                    case R.id.rb_pf600_version_pf600:
                        // PF600 can be chosen only while Pyxis is unchecked, because
                        // onPyxisToggled disables this button otherwise, so disabling the box here
                        // is enough.
                        SharedPreferencesUtils.putString(SettingActivity.this, "PF300_VERSION_PF300_KEY", "PF600");
                        cbEnablePyxis.setEnabled(false);
                        break;
                }
            }
        });
        // The stored string selects the button, and an unrecognised string checks none. This runs
        // before the listener is attached, so restoring does not write or toast.
        String displayUnit = SharedPreferencesUtils.getString(this, "DISPLAY_UNIT_KEY", "mgC/m3");
        switch (displayUnit) {
            case "mgC/m3":
                rgPf300DisplayUnit.check(R.id.rb_rg_pf300_display_unit_mgc_m3);
                break;
            case "ppmCH4":
                rgPf300DisplayUnit.check(R.id.rb_rg_pf300_display_unit_ppmch4);
                break;
            case "VOL%":
                rgPf300DisplayUnit.check(R.id.rb_pf300_version_vol);
                break;
            // The long label string is itself the stored value, so this case and the write below
            // must match character for character.
            case "T-以甲烷计，M-以甲烷计，NMHC-以碳计":
                rgPf300DisplayUnit.check(R.id.rb_pf300_version_mg_m3_ch4_and_mg_c_m3);
                break;
        }
        rgPf300DisplayUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
                switch (checkedId) {
                    case R.id.rb_rg_pf300_display_unit_mgc_m3:
                        SharedPreferencesUtils.putString(SettingActivity.this, "DISPLAY_UNIT_KEY", "mgC/m3");
                        break;
                    case R.id.rb_rg_pf300_display_unit_ppmch4:
                        SharedPreferencesUtils.putString(SettingActivity.this, "DISPLAY_UNIT_KEY", "ppmCH4");
                        break;
                    case R.id.rb_pf300_version_vol:
                        SharedPreferencesUtils.putString(SettingActivity.this, "DISPLAY_UNIT_KEY", "VOL%");
                        break;
                    case R.id.rb_pf300_version_mg_m3_ch4_and_mg_c_m3:
                        SharedPreferencesUtils.putString(SettingActivity.this, "DISPLAY_UNIT_KEY", "T-以甲烷计，M-以甲烷计，NMHC-以碳计");
                        break;
                }
            }
        });
        // True means the mg/m3 button, false, the default, means ppm; on change, any id other than
        // the ppm button is saved as true.
        boolean isDefault = SharedPreferencesUtils.getBoolean(this, "PYXIS_ENABLE_UNIT_MG_M3_KEY", false);
        rgPyxisDisplayUnit.check(isDefault ? R.id.rb_pyxis_unit_mg_m3 : R.id.rb_pyxis_unit_ppm);
        rgPyxisDisplayUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
                SharedPreferencesUtils.putBoolean(SettingActivity.this, "PYXIS_ENABLE_UNIT_MG_M3_KEY", checkedId != R.id.rb_pyxis_unit_ppm);
            }
        });
        // Each checkbox below sets its stored state first and then attaches its listener, so
        // loading triggers no writes, toasts or cross-clearing.
        cbEnableChromatogram.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_CHROMATOGRAM_KEY", false));
        cbEnableChromatogram.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onChromatogramToggled(buttonView, isChecked);
        });
        cbEnableSmokeDetector.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_SMOKE_DETECTOR_KEY", false));
        cbEnableSmokeDetector.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSmokeDetectorToggled(buttonView, isChecked);
        });
        cbEnableO3.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_O3_KEY", false));
        cbEnableO3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onO3Toggled(buttonView, isChecked);
        });
        cbEnableQrCode.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_QR_CODE_KEY", false));
        cbEnableQrCode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onQrCodeToggled(buttonView, isChecked);
        });
        cbEnablePyxis.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_PYXIS_KEY", false));
        // setChecked ran before any listener was attached, so onPyxisToggled did not disable the
        // PF600 button; it is done here.
        if (cbEnablePyxis.isChecked()) {
            rbFf600Version.setEnabled(false);
        }
        cbEnablePyxis.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onPyxisToggled(buttonView, isChecked);
        });
        cbEnableSyncOption.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_SYNC_OPTION_KEY", false));
        cbEnableSyncOption.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSyncOptionToggled(buttonView, isChecked);
        });
        cbEnableVolUnit.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_VOL_UNIT_KEY", false));
        cbEnableVolUnit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onVolUnitToggled(buttonView, isChecked);
        });
        cbEnableCatalyzeEfficiency.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_CATALYZE_EFFICIENCY_KEY", false));
        cbEnableCatalyzeEfficiency.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onCatalyzeEfficiencyToggled(buttonView, isChecked);
        });
        cbEnableNonHydrocarbonCatalyzeTemp.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY", false));
        cbEnableNonHydrocarbonCatalyzeTemp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onNonHydrocarbonCatalyzeTempToggled(buttonView, isChecked);
        });
        cbEnableHj1331.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_Hj1331", false));
        cbEnableHj1331.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onHj1331Toggled(buttonView, isChecked);
        });
        cbShowDataRange.setChecked(SharedPreferencesUtils.getBoolean(this, "SHOW_DATA_RANGE_KEY", false));
        cbShowDataRange.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onDataRangeToggled(buttonView, isChecked);
        });
        btnChangeDataRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, DataRangeSettingActivity.class));
            }
        });
        // When nothing is stored, mgC/m3 defaults to checked, so at least one print unit starts
        // on.
        cbPrintUnitMgcM3.setChecked(SharedPreferencesUtils.getBoolean(this, "PRINT_UNIT_MGC_M3_KEY", true));
        cbPrintUnitPpmch4.setChecked(SharedPreferencesUtils.getBoolean(this, "PRINT_UNIT_PPMCH4_KEY", false));
        // Read once and captured by the shared listener below; later toggles of cbEnableVolUnit
        // don't change it until the screen is recreated.
        boolean showVOlUnit = SharedPreferencesUtils.getBoolean(this, "ENABLE_VOL_UNIT_KEY", false);
        cbPrintUnitVol.setVisibility(showVOlUnit ? View.VISIBLE : View.GONE);
        cbPrintUnitVol.setChecked(SharedPreferencesUtils.getBoolean(this, "PRINT_UNIT_VOL_KEY", false));
        // One listener for the three print-unit boxes; onPrintUnitChanged tells them apart by view
        // id.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            onPrintUnitChanged(showVOlUnit, buttonView, isChecked);
        };
        cbPrintUnitMgcM3.setOnCheckedChangeListener(onCheckedChangeListener);
        cbPrintUnitPpmch4.setOnCheckedChangeListener(onCheckedChangeListener);
        cbPrintUnitVol.setOnCheckedChangeListener(onCheckedChangeListener);

        // Printing the data time defaults to on when nothing is stored.
        cbPrintPyxisDataTime.setChecked(SharedPreferencesUtils.getBoolean(this, "PYXIS_PRINT_DATA_TIME_KEY", true));
        CompoundButton.OnCheckedChangeListener onPyxisPrintDataTimeListener = (buttonView, isChecked) -> {
            onPyxisPrintDataTimeToggled(buttonView, isChecked);
        };
        cbPrintPyxisDataTime.setOnCheckedChangeListener(onPyxisPrintDataTimeListener);

        cbAlwaysShowAdminSettings.setChecked(SharedPreferencesUtils.getBoolean(this, "ALWAYS_SHOW_ADMIN_SETTINGS_KEY", false));
        cbAlwaysShowAdminSettings.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAlwaysShowAdminSettingsToggled(buttonView, isChecked);
        });

        cbEnableTestQcDevice.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_TEST_QC_DEVICE_KEY", false));
        cbEnableTestQcDevice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onTestQcDeviceToggled(buttonView, isChecked);
        });
        cbEnablePyxisTestApi.setChecked(SharedPreferencesUtils.getBoolean(this, "PYXIS_ENABLE_TEST_API_KEY", false));
        cbEnablePyxisTestApi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onPyxisTestApiToggled(buttonView, isChecked);
        });
        cbEnableO3TestDataFlow.setChecked(SharedPreferencesUtils.getBoolean(this, "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY", false));
        cbEnableO3TestDataFlow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onO3TestDataFlowToggled(buttonView, isChecked);
        });

        // Defaults to the string "1" when nothing is stored. setText runs before the watcher is
        // added, so loading it is not written back.
        editfP600WifiFrequencyContext.setText(SharedPreferencesUtils.getString(this, "PYXIS_WIFI_FREQUENCY_KEY", "1"));

        editfP600WifiFrequencyContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit is stored at once, keystroke by keystroke; clearing the
                // field keeps the last non-empty value stored.
                if (!TextUtils.isEmpty(s.toString())) {
                    SharedPreferencesUtils.putString(SettingActivity.this, "PYXIS_WIFI_FREQUENCY_KEY", editfP600WifiFrequencyContext.getText().toString());
                    ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
                }
            }
        });
        // The default is set as text, not as a hint, so any edit that leaves the field non-empty
        // stores the whole field, including any part of that default still present.
        editDeviceNoContext.setText(SharedPreferencesUtils.getString(this, "device_num", "未设置"));

        editDeviceNoContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the frequency field: each non-empty edit is saved and an emptied
                // field keeps the last non-empty value.
                if (!TextUtils.isEmpty(s.toString())) {
                    SharedPreferencesUtils.putString(SettingActivity.this, "device_num", editDeviceNoContext.getText().toString());
                    ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
                }
            }
        });
        // Resets the Pyxis box to enabled before the restore, so only the PF600 case leaves it
        // disabled.
        if (!cbEnablePyxis.isEnabled()) {
            cbEnablePyxis.setEnabled(true);
        }
        // rgPf300Version's listener is already attached above, but it is muted while the check
        // below restores the stored version, so nothing is written and no toast appears. An unset
        // value defaults to PF300ZhiLian, and an unrecognised value checks no button.
        String pf300Version = SharedPreferencesUtils.getString(this, "PF300_VERSION_PF300_KEY", "PF300ZhiLian");
        restoringPf300Version = true;
        switch (pf300Version) {
            case "PF200":
                rgPf300Version.check(R.id.rb_pf300_version_pf200);
                break;
            case "PF300ZhiLian":
                rgPf300Version.check(R.id.rb_pf300_zhilian_version_pf200);
                break;
            case "PF300C":
                rgPf300Version.check(R.id.rb_pf300_version_pf300c);
                break;
            case "PF600":
                rgPf300Version.check(R.id.rb_pf600_version_pf600);
                // With the group listener muted, the PF600 case handles Pyxis itself. Unchecking
                // fires onPyxisToggled(false), which stores ENABLE_PYXIS_KEY false, re-enables the
                // PF600 button and shows the restart toast.
                if (cbEnablePyxis.isChecked()) {
                    cbEnablePyxis.setChecked(false);
                }
                cbEnablePyxis.setEnabled(false);
                break;
            case "PF300":
                rgPf300Version.check(R.id.rb_pf300_version_pf300);
                break;
            default:
                break;
        }
        // Cleared so later user choices in the group are saved again.
        restoringPf300Version = false;
        // 初始化SMOKE_BLOCK开关
        boolean smokeBlock = SharedPreferencesUtils.getBoolean(this, "SMOKE_BLOCK", true);
        // SMOKE_BLOCK defaults to on; the switch is set before its listener, and changes are
        // stored without a toast.
        swSmokeBlock.setChecked(smokeBlock);
        swSmokeBlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.putBoolean(SettingActivity.this, "SMOKE_BLOCK", isChecked);
            }
        });
    }

    @OnLongClick({R.id.txt_base_title, R.id.tv_password_title})
    public void onLongClick(View view) {
        // The dialog is built for either title, and the branch inside depends on which view was
        // long-pressed, captured from this call.
        if (view.getId() == R.id.tv_password_title || view.getId() == R.id.txt_base_title) {
            // 显示密码输入框，验证通过后显示管理员选项（标题：工厂模式密码）
            new ManagePasswordDialog(this, new ManagePasswordDialog.OnPasswordConfirmListener() {
                @Override
                public void onConfirm(String password) {
                    // The password title accepts one of two fixed codes; the second also reveals
                    // the data range, volume unit, catalysis, Hj1331 and dilution options.
                    if (view.getId() == R.id.tv_password_title) {
                        if (password.equals("123456") || password.equals("12345678")) {
                            findViewById(R.id.ll_pyxis_display_unit).setVisibility(View.VISIBLE);
                            // The print-unit and PF300 display-unit sections stay hidden even
                            // after a correct password.
                            findViewById(R.id.ll_print_unit).setVisibility(View.GONE);
                            findViewById(R.id.ll_pf300_display_unit).setVisibility(View.GONE);
                            cbEnableChromatogram.setVisibility(View.VISIBLE);
                            cbEnableSmokeDetector.setVisibility(View.VISIBLE);
                            cbEnableO3.setVisibility(View.VISIBLE);
                            cbEnablePyxis.setVisibility(View.VISIBLE);
                            cbEnableQrCode.setVisibility(View.VISIBLE);
                            cbAlwaysShowAdminSettings.setVisibility(View.VISIBLE);
                            cbEnableSyncOption.setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_pyxis_print_item).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_pf300_version).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_pf600_wifi_frequency).setVisibility(View.VISIBLE);
                            if (password.equals("12345678")) {
                                cbShowDataRange.setVisibility(View.VISIBLE);
                                btnChangeDataRange.setVisibility(View.VISIBLE);
                                cbEnableVolUnit.setVisibility(View.VISIBLE);
                                cbEnableCatalyzeEfficiency.setVisibility(View.VISIBLE);
                                cbEnableNonHydrocarbonCatalyzeTemp.setVisibility(View.VISIBLE);
                                cbEnableHj1331.setVisibility(View.VISIBLE);

                                // Reveals the dilution box and ratio text but not
                                // btnChangeDilutionRatio, whose visibility follows
                                // onDilutionRatioToggled or the stored flag in onCreate.
                                cbEnableDilutionRatio.setVisibility(View.VISIBLE);
                                tvDilutionRatio.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils2.showShortToast("密码错误");
                        }
                    } else if (view.getId() == R.id.txt_base_title) {
                        // 密码逻辑
                        if (password.equals(SharedPreferencesUtils.getString(SettingActivity.this, "Setting_encrypt_key", ""))) {
                            // Opens the encryption settings only when the entry equals the stored
                            // Setting_encrypt_key value.
                            startActivity(new Intent(SettingActivity.this, EncryptSettingActivity.class));
                        } else {
                            ToastUtils2.showShortToast("密码错误");
                        }
                    } else {
                        ToastUtils2.showShortToast("密码错误");
                    }
                }
            }).show();
        }
        // Runs right after show() returns, before the password is confirmed, so each long press of
        // the base title also opens the system settings.
        if (view.getId() == R.id.txt_base_title) {
            // 打开系统设置
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            try {
                // ActivityNotFoundException is caught so a device without a settings screen shows
                // a toast instead of crashing.
                startActivity(intent, new Bundle());
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "无法打开系统设置", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bound by the same ButterKnife.bind call in onCreate, which runs before onCreate uses these
     * fields.
     */
    @BindView(R.id.cb_enable_dilution_ratio)
    CheckBox cbEnableDilutionRatio;
    @BindView(R.id.tv_dilution_ratio)
    TextView tvDilutionRatio;
    @BindView(R.id.btn_change_dilution_ratio)
    CustomFontTextView btnChangeDilutionRatio;

    /**
     * Re-reads the stored ratio so the text is current when shown; the text and button are shown
     * or hidden together.
     */
    private void onDilutionRatioToggled(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean(this, "ENABLE_DILUTION_RATIO_KEY", isChecked);
        tvDilutionRatio.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        tvDilutionRatio.setText("1:" + SharedPreferencesUtils.getInt(this, "DILUTION_RATIO_KEY", 10));
        btnChangeDilutionRatio.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
    }

    private void showDilutionRatioDialog(View view) {
        // Offers ten ratios, 1:10 to 1:100 in steps of 10, so list position i stands for ratio (i
        // + 1) * 10.
        int currentRatio = SharedPreferencesUtils.getInt(this, "DILUTION_RATIO_KEY", 10);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.select_dialog_singlechoice);
        for (int i = 10; i <= 100; i += 10) {
            adapter.add("1:" + i);
        }

        // The preselected index is currentRatio / 10 - 1, so the default 10 selects index 0 and 50
        // selects index 4.
        new AlertDialog.Builder(this)
                .setTitle("请选择稀释倍数")
                .setSingleChoiceItems(adapter, currentRatio / 10 - 1, (dialog, which) -> {
                    // Inverse of the preselect formula: index 4 gives (4 + 1) * 10 = 50, stored
                    // and shown as 1:50. Picking an item saves and dismisses at once, and Cancel
                    // saves nothing.
                    int selectedRatio = (which + 1) * 10;
                    SharedPreferencesUtils.putInt(this, "DILUTION_RATIO_KEY", selectedRatio);
                    tvDilutionRatio.setText("1:" + selectedRatio);
                    ToastUtils2.showCenteredToast(getString(R.string.text_change_setting_need_restart));
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
