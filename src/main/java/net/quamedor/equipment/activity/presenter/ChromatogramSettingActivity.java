/*
 * Lets the user calibrate the hydrocarbon and methane peak factors from a peak area and a standard
 * gas concentration. onCreate binds the views with ButterKnife, fills the four boxes from stored
 * values, and wires the back, confirm and cancel buttons. On confirm, each pair whose two boxes
 * are both filled is checked: area divided by concentration must lie strictly between 200 and 500.
 * A passing pair stores both inputs and its factor under CHROMATOGRAM_UNI_KEY or
 * CHROMATOGRAM_METHANE_UNI_KEY, which ChromatogramEMGActivity reads, and a refused pair ends the
 * handler with a toast.
 */
package net.quamedor.equipment.activity.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.annotation.Nullable;

import cn.com.norvotro.utils.SpUtils;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.AppBaseActivity;

/**
 * 色谱图设置
 */
public class ChromatogramSettingActivity extends AppBaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.edit_peak_area)
    ClearEditText editPeakArea;
    @BindView(R.id.edit_standard_gas_concentration)
    ClearEditText editStandardGasConcentration;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;

    @BindView(R.id.edit_methane_peak_area)
    ClearEditText editMethanePeakArea;
    @BindView(R.id.edit_methane_standard_gas_concentration)
    ClearEditText editMethaneStandardGasConcentration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_chromatogram_setting);
        // This has to follow setContentView, because it binds the @BindView fields to views of
        // that layout; the fields are null before this call.
        ButterKnife.bind(this);
        txtCloseBtn.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        txtBaseTitle.setText(getString(R.string.text_peak_area_setting));

        // The defaults give factors of 120000 / 320 = 375 and 100000 / 320 = 312.5, the same
        // defaults ChromatogramEMGActivity uses when nothing has been saved.
        editPeakArea.setText(SpUtils.getFloat(this, "editPeakArea", 120000) + "");
        editStandardGasConcentration.setText(SpUtils.getFloat(this, "editStandardGasConcentration", 320) + "");
        editMethanePeakArea.setText(SpUtils.getFloat(this, "editMethanePeakArea", 100000) + "");
        editMethaneStandardGasConcentration.setText(SpUtils.getFloat(this, "editMethaneStandardGasConcentration", 320) + "");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler goes on if at least one pair has both boxes filled. A half-filled
                // pair is then skipped without a message.
                if ((!TextUtils.isEmpty(editPeakArea.getText().toString()) && !TextUtils.isEmpty(editStandardGasConcentration.getText().toString()))
                        || (!TextUtils.isEmpty(editMethanePeakArea.getText().toString()) && !TextUtils.isEmpty(editMethaneStandardGasConcentration.getText().toString()))) {
                    if (!TextUtils.isEmpty(editPeakArea.getText().toString()) && !TextUtils.isEmpty(editStandardGasConcentration.getText().toString())) {
                        // Factor = peak area / concentration, accepted only strictly between 200
                        // and 500. For example, 120000 / 320 = 375 passes and 200000 / 320 = 625
                        // is refused. A concentration of 0 gives Infinity or NaN, and both are
                        // refused. Non-numeric text gives NaN and is refused as well.
                        float uni = (parseOrNaN(editPeakArea.getText().toString()) / parseOrNaN(editStandardGasConcentration.getText().toString()));
                        if (200 < uni && uni < 500) {
                            // Float.parseFloat cannot throw here, because a box that is not a
                            // number would have made uni NaN and failed the check.
                            SpUtils.putFloat(ChromatogramSettingActivity.this, "editPeakArea", Float.parseFloat(editPeakArea.getText().toString()));
                            SpUtils.putFloat(ChromatogramSettingActivity.this, "editStandardGasConcentration", Float.parseFloat(editStandardGasConcentration.getText().toString()));
                            SpUtils.putFloat(ChromatogramSettingActivity.this, "CHROMATOGRAM_UNI_KEY", uni);
                            // finish does not end this handler, so a complete methane pair below
                            // is still checked and saved.
                            ChromatogramSettingActivity.this.finish();
                        } else {
                            ToastUtils.showShortToast(ChromatogramSettingActivity.this, ChromatogramSettingActivity.this.getString(R.string.chromatogram_uni));
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(editMethanePeakArea.getText().toString()) && !TextUtils.isEmpty(editMethaneStandardGasConcentration.getText().toString())) {
                        // The methane pair follows the same rule as the hydrocarbon pair. A
                        // refusal here returns after any valid hydrocarbon values have already
                        // been saved and finish has already been called.
                        float uni = (parseOrNaN(editMethanePeakArea.getText().toString()) / parseOrNaN(editMethaneStandardGasConcentration.getText().toString()));
                        if (200 < uni && uni < 500) {
                            SpUtils.putFloat(ChromatogramSettingActivity.this, "editMethanePeakArea", Float.parseFloat(editMethanePeakArea.getText().toString()));
                            SpUtils.putFloat(ChromatogramSettingActivity.this, "editMethaneStandardGasConcentration", Float.parseFloat(editMethaneStandardGasConcentration.getText().toString()));
                            SpUtils.putFloat(ChromatogramSettingActivity.this, "CHROMATOGRAM_METHANE_UNI_KEY", uni);
                            ChromatogramSettingActivity.this.finish();
                        } else {
                            Toast.makeText(ChromatogramSettingActivity.this, ChromatogramSettingActivity.this.getString(R.string.chromatogram_uni), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    // Neither pair has both boxes filled, so nothing is saved and the screen stays
                    // open.
                    ToastUtils.showShortToast(ChromatogramSettingActivity.this, ChromatogramSettingActivity.this.getString(R.string.chromatogram_uni));
                }

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChromatogramSettingActivity.this.finish();
            }
        });


    }

    /**
     * NaN carries through the division and makes the range check false, so text that is not a
     * number is refused instead of throwing.
     */
    private static float parseOrNaN(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
