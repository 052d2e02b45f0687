/*
 * Shows and edits two smoke-detector settings: a converted concentration factor picked from three
 * choices, and a standard gas constant temperature. Both are persisted through SpUtils as ints.
 * onCreate binds the views, reads both stored ints and renders them. click opens one dialog per
 * setting, and each dialog's callback updates the label and writes the new value back under the
 * same key that onCreate reads. The factor is stored as its index rather than its value, so the
 * index-to-label mapping appears in both places and the two switches must stay in step.
 */
package net.quamedor.equipment.activity.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.norvotro.utils.SpUtils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.EditStandardGasConstantTemperatureDialog;
import net.quamedor.equipment.ui.SelectConvertedFactorDialog;

public class SmokeDetectorSettingActivity extends AppCompatActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_converted_factor)
    CustomFontTextView txtConvertedFactor;
    @BindView(R.id.txt_standard_gas_constant_temperature)
    CustomFontTextView txtStandardGasConstantTemperature;

    /**
     * One handler serves all three clickable ids and dispatches on the view id; the binding class
     * routes every one of these clicks here.
     */
    @OnClick({R.id.btn_back, R.id.txt_change_converted_factor, R.id.txt_change_standard_gas_constant_temperature})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_change_converted_factor:
                new SelectConvertedFactorDialog(SmokeDetectorSettingActivity.this, new SelectConvertedFactorDialog.OnFactorSelectedListener() {
                    @Override
                    public void onFactorSelected(int index) {
                        // Index 0, 1 and 2 show factors 1, 3.5 and 9; any other index leaves the
                        // label untouched but is still saved below.
                        switch (index) {
                            case 0:
                                txtConvertedFactor.setText(getString(R.string.text_converted_factor_num, "1"));
                                break;
                            case 1:
                                txtConvertedFactor.setText(getString(R.string.text_converted_factor_num, "3.5"));
                                break;
                            case 2:
                                txtConvertedFactor.setText(getString(R.string.text_converted_factor_num, "9"));
                                break;
                        }

                        // The index is stored, not the displayed number: picking 3.5 saves 1,
                        // which onCreate turns back into 3.5.
                        SpUtils.putInt(SmokeDetectorSettingActivity.this, "CONVERTED_CONCENTRATION_FACTOR_KEY", index);
                    }
                }).show();
                break;
            case R.id.txt_change_standard_gas_constant_temperature:
                new EditStandardGasConstantTemperatureDialog(SmokeDetectorSettingActivity.this, new EditStandardGasConstantTemperatureDialog.OnTemperatureConfirmListener() {
                    @Override
                    public void onConfirm(int temperature) {
                        // The int goes into the format string as received; no range check is made
                        // here.
                        txtStandardGasConstantTemperature.setText(getString(R.string.text_standard_gas_constant_temperature_num, temperature));

                        SpUtils.putInt(SmokeDetectorSettingActivity.this, "STANDARD_GAS_CONSTANT_TEMPERATURE_KEY", temperature);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // setContentView has to come before ButterKnife.bind, because binding looks up required
        // views in the window and throws if they are not present yet.
        setContentView(R.layout.activity_smoke_detector_setting);
        ButterKnife.bind(this);

        txtBaseTitle.setText(getString(R.string.text_smoke_detector_setting));
        btnBack.setVisibility(View.VISIBLE);

        // With nothing stored yet, the default 0 shows factor 1.
        int index = SpUtils.getInt(SmokeDetectorSettingActivity.this, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0);
        switch (index) {
            case 0:
                txtConvertedFactor.setText(getString(R.string.text_converted_factor_num, "1"));
                break;
            case 1:
                txtConvertedFactor.setText(getString(R.string.text_converted_factor_num, "3.5"));
                break;
            case 2:
                txtConvertedFactor.setText(getString(R.string.text_converted_factor_num, "9"));
                break;
        }

        // Falls back to 20 until a temperature has been confirmed once.
        txtStandardGasConstantTemperature.setText(getString(R.string.text_standard_gas_constant_temperature_num, SpUtils.getInt(SmokeDetectorSettingActivity.this, "STANDARD_GAS_CONSTANT_TEMPERATURE_KEY", 20)));
    }
}
