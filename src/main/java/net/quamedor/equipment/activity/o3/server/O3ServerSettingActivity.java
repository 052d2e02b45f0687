/*
 * Shows and edits the O3 server's basic settings: the sampling name, place and user, the
 * concentration unit, data recording, the sample interval and a test data flag that is visible
 * only in debug builds. Every value lives in PreferencesUtils. onCreate reads the values into the
 * views and attaches listeners that write changes straight back. Name, place and user are picked
 * in SelectNameOrPlaceActivity, which onClick launches with type 0, 1 or 2. onActivityResult
 * stores the choice and sends all three values as JSON through DataUtils.sendBlueToothData. Two
 * intent extras switch between first-time setup, where confirming opens
 * O3ServerMainSimpleActivity, and a running mode that locks most controls.
 */
package net.quamedor.equipment.activity.o3.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.google.gson.Gson;
import com.bradania.library.develop.utils.ui.ToastUtils;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.entry.BasicSettingData;
import net.quamedor.equipment.utils.DataUtils;

public class O3ServerSettingActivity extends O3ServerBaseActivity {

    /**
     * When true, the screen acts as first-time setup: the back button is hidden and the confirm
     * button is shown, so the user leaves through tv_init_confirm.
     */
    public static final String INTENT_EXTRA_IS_INIT = "INTENT_EXTRA_IS_INIT";
    /**
     * When true, a warning is shown and the name, place, user, recording, interval and unit
     * controls are made unclickable or disabled.
     */
    public static final String INTENT_EXTRA_IS_RUNNING = "INTENT_EXTRA_IS_RUNNING";

    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_init_setting_warning)
    TextView tvInitSettingWarning;
    @BindView(R.id.tv_name)
    CustomFontTextView tvName;
    @BindView(R.id.tv_place)
    CustomFontTextView tvPlace;
    @BindView(R.id.tv_user)
    CustomFontTextView tvUser;
    @BindView(R.id.rg_unit)
    RadioGroup rgUnit;
    @BindView(R.id.cb_enable_data_record)
    CheckBox cbEnableDataRecord;
    @BindView(R.id.tv_sample_frequency)
    TextView tvSampleFrequency;
    @BindView(R.id.tv_change_sample_frequency)
    TextView tvChangeSampleFrequency;
    @BindView(R.id.cb_enable_o3_test_data_flow)
    CheckBox cbEnableO3TestDataFlow;
    @BindView(R.id.tv_init_confirm)
    CustomFontTextView tvInitConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_o3_server_setting);
        ButterKnife.bind(this);

        txtBaseTitle.setText("基本设置");

        // Outside setup mode, tvInitConfirm keeps whatever visibility the layout gives it.
        if (getIntent().getBooleanExtra(INTENT_EXTRA_IS_INIT, false)) {
            btnBack.setVisibility(View.GONE);
            tvInitSettingWarning.setVisibility(View.VISIBLE);
            tvInitConfirm.setVisibility(View.VISIBLE);
        } else {
            tvInitSettingWarning.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        }

        // This must run after ButterKnife.bind, because binding calls setOnClickListener, which
        // makes a view clickable again; done earlier, these setClickable(false) calls would be
        // undone.
        if (getIntent().getBooleanExtra(INTENT_EXTRA_IS_RUNNING, false)) {
            findViewById(R.id.tv_running_setting_warning).setVisibility(View.VISIBLE);
            tvName.setClickable(false);
            tvPlace.setClickable(false);
            tvUser.setClickable(false);
            findViewById(R.id.txt_change_name).setClickable(false);
            findViewById(R.id.txt_change_place).setClickable(false);
            findViewById(R.id.txt_change_user).setClickable(false);
            findViewById(R.id.cb_enable_data_record).setClickable(false);
            findViewById(R.id.tv_change_sample_frequency).setClickable(false);
            // The RadioButtons are disabled rather than made unclickable, so a tap cannot change
            // the checked unit.
            for(int i = 0; i < rgUnit.getChildCount(); i ++){
                rgUnit.getChildAt(i).setEnabled(false);
            }
        }

        // A missing name shows text_no_setting; the same empty check later blocks tv_init_confirm.
        if (!PreferencesUtils.getString(this, "sampling_name").isEmpty()) {
            tvName.setText(PreferencesUtils.getString(this, "sampling_name"));
        } else {
            tvName.setText(R.string.text_no_setting);
        }
        if (!PreferencesUtils.getString(this, "sampling_place").isEmpty()) {
            tvPlace.setText(PreferencesUtils.getString(this, "sampling_place"));
        } else {
            tvPlace.setText(R.string.text_no_setting);
        }
        if (!PreferencesUtils.getString(this, "sampling_user_info").isEmpty()) {
            tvUser.setText(PreferencesUtils.getString(this, "sampling_user_info"));
        } else {
            tvUser.setText(R.string.text_no_setting);
        }


        // The default is μg/m3; a stored string that matches neither case leaves no button
        // checked.
        String unit = PreferencesUtils.getString(this, "o3_unit", "μg/m3");
        switch (unit) {
            case "μg/m3":
                rgUnit.check(R.id.rb_unit_ug_m3);
                break;
            case "nmol/mol":
                rgUnit.check(R.id.rb_unit_nmol_mol);
                break;
        }
        // The listener is attached after the initial check, so restoring the stored unit does not
        // write it back; both checkboxes follow the same order.
        rgUnit.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_unit_ug_m3:
                    PreferencesUtils.putString(this, "o3_unit", "μg/m3");
                    break;
                case R.id.rb_unit_nmol_mol:
                    PreferencesUtils.putString(this, "o3_unit", "nmol/mol");
                    break;
            }
        });
        cbEnableDataRecord.setChecked(PreferencesUtils.getBoolean(this, "o3_enableDataRecord", false));
        cbEnableDataRecord.setOnCheckedChangeListener((buttonView, isChecked) -> PreferencesUtils.putBoolean(this, "o3_enableDataRecord", isChecked));
        // The interval is in seconds, with a default of 10, and is shown through the
        // sample_frequency_sec format string.
        int currFrequency = PreferencesUtils.getInt(this, "o3_sampleFrequencySec", 10);
        tvSampleFrequency.setText(getString(R.string.sample_frequency_sec, currFrequency));
        // Only the visibility depends on the build type; the stored flag is read and its listener
        // attached in every build.
        if (BuildConfig.DEBUG) {
            cbEnableO3TestDataFlow.setVisibility(View.VISIBLE);
        }
        cbEnableO3TestDataFlow.setChecked(PreferencesUtils.getBoolean(this, "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY", false));
        cbEnableO3TestDataFlow.setOnCheckedChangeListener((buttonView, isChecked) -> PreferencesUtils.putBoolean(this, "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY", isChecked));
    }

    /**
     * Receives every click forwarded by the binding class; views made unclickable in running mode
     * no longer deliver touches here.
     */
    @OnClick({R.id.btn_back, R.id.tv_name, R.id.tv_place, R.id.tv_user
            , R.id.txt_change_name, R.id.txt_change_place, R.id.txt_change_user
            , R.id.tv_change_sample_frequency, R.id.tv_init_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_name:
            case R.id.txt_change_name:
                // The second argument is the type that comes back as mType: 0 for name, 1 for
                // place, 2 for user.
                SelectNameOrPlaceActivity.actionStartForResult(this, 0, true);
                break;
            case R.id.tv_place:
            case R.id.txt_change_place:
                SelectNameOrPlaceActivity.actionStartForResult(this, 1, true);
                break;
            case R.id.tv_user:
            case R.id.txt_change_user:
                SelectNameOrPlaceActivity.actionStartForResult(this, 2, true);
                break;
            case R.id.tv_change_sample_frequency:
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
                // Eleven choices from 5 to 55 seconds in steps of 5, so list index i means 5*i+5
                // seconds.
                for (int i = 5; i <= 55; i += 5) {
                    arrayAdapter.add(i + " 秒");
                }
                int currFrequency = PreferencesUtils.getInt(this, "o3_sampleFrequencySec", 10);
                // The preselected index is currFrequency / 5 - 1: the default 10 gives index 1,
                // and a stored 12 also gives index 1, which highlights 10 seconds.
                new AlertDialog.Builder(this)
                        .setTitle("请选择采样频率")
                        .setSingleChoiceItems(arrayAdapter, currFrequency / 5 - 1, (dialog, which) -> {
                            // This inverts the preselection formula: tapping index 2 gives 15
                            // seconds, which is saved, shown, and sent to the device as a decimal
                            // string.
                            int frequencySec = 5 * which + 5;
                            PreferencesUtils.putInt(this, "o3_sampleFrequencySec", frequencySec);
                            tvSampleFrequency.setText(getString(R.string.sample_frequency_sec, frequencySec));
                            DataUtils.sendBlueToothData("setSampleFrequencySec", frequencySec + "");
                            dialog.dismiss();
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case R.id.tv_init_confirm:
                // Setup can only finish when name, place and user are all non-empty; otherwise a
                // toast asks for them and the screen stays open.
                if (PreferencesUtils.getString(this, "sampling_name").isEmpty()
                        || PreferencesUtils.getString(this, "sampling_place").isEmpty()
                        || PreferencesUtils.getString(this, "sampling_user_info").isEmpty()) {
                    ToastUtils.showTextToastGCST(getString(R.string.text_please_select_name_or_place_or_user_info));
                    return;
                }
                startActivity(new Intent(this, O3ServerMainSimpleActivity.class));
                // finish() removes this screen, so Back from the main activity does not return to
                // setup.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the name/place/user picker are handled; one request code serves all
        // three types.
        if (requestCode == SelectNameOrPlaceActivity.REQUEST_SELECT_NAME) {

            if (SelectNameOrPlaceActivity.RESULT_NAME_SELECTED != resultCode) {
                return;
            }

            String context = data.getStringExtra("context");
            // mType says which field context holds and matches the type passed in onClick; if the
            // extra is absent it defaults to 0, the name.
            switch (data.getIntExtra("mType", 0)) {
                case 0:
                    PreferencesUtils.putString(this, "sampling_name", context);
                    tvName.setText(context);
                    break;
                case 1:
                    PreferencesUtils.putString(this, "sampling_place", context);
                    tvPlace.setText(context);
                    break;
                case 2:
                    PreferencesUtils.putString(this, "sampling_user_info", context);
                    tvUser.setText(context);
                    break;
            }

            // All three values are reread from preferences, so the message carries the full set
            // and not only the field just changed; an unknown mType stores nothing but still
            // sends.
            BasicSettingData settingData = new BasicSettingData(
                    PreferencesUtils.getString(this, "sampling_name")
                    , PreferencesUtils.getString(this, "sampling_place")
                    , PreferencesUtils.getString(this, "sampling_user_info"));

            DataUtils.sendBlueToothData("sendBasicSetting", new Gson().toJson(settingData));
        }
    }
}
