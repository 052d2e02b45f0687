/*
 * Shows a two-peak chromatogram in a DoubleEMGView and lets the user tune the first peak by hand.
 * onCreate reads both concentrations and the two pressure strings from the intent. It turns them
 * into heights (1.5 times the concentration), areas and widths, using the factors stored by
 * ChromatogramSettingActivity, then binds three seek bars and three edit boxes. Moving a seek bar
 * pushes its value to the view and copies it into the matching box. An editor action on a box
 * parses its text and pushes that value to the view.
 */
package net.quamedor.equipment.activity.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.norvotro.utils.SpUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.DoubleEMGView;
import net.quamedor.equipment.base.AppBaseActivity;

public class ChromatogramEMGActivity extends AppBaseActivity {

    private DoubleEMGView emgView;

    private SeekBar heightSeekBar, areaSeekBar, centerSeekBar;
    private EditText heightEditText, areaEditText, centerEditText;
    private float spareValue1, spareValue2, spareValue3, spareValue4, spareValue5;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chromatogram_emg);
        // A missing extra reads as 0.
        float hydrocarbonValue = getIntent().getFloatExtra("totalHydrocarbonMgc_M3", 0);
        float methaneValue = getIntent().getFloatExtra("methaneMgc_M3", 0);
        String hydrogenPressure = getIntent().getStringExtra("hydrogenPressure");
        String zeroGasPressure = getIntent().getStringExtra("zeroGasPressure");
        Log.d("hydrogenPressure222", "" + hydrogenPressure);
        emgView = findViewById(R.id.emg_view);

        // The default 375 equals the settings screen's default 120000 / 320 and is used until a
        // factor is saved there.
        float hydrocarbonPeakUni = SpUtils.getFloat(this, "CHROMATOGRAM_UNI_KEY", 375);
        float peak1Height = 1.5f * hydrocarbonValue;
        Log.d("peakHeight", peak1Height + "---" + hydrocarbonPeakUni);
        // Float.valueOf throws on a pressure string that is not a number, so both extras have to
        // hold numeric text.
        emgView.setPressures(Float.valueOf(hydrogenPressure), Float.valueOf(zeroGasPressure));
        emgView.setPeak1Height(peak1Height);
        emgView.setPeak1Area(hydrocarbonValue * hydrocarbonPeakUni);
        // With a factor of 375, the area is 375 times the concentration and the width is 11.25.
        emgView.setPeak1Width(hydrocarbonPeakUni * 0.03f);


        // The default 312.5 equals 100000 / 320, which matches the methane defaults on the
        // settings screen.
        float methanePeakUni = SpUtils.getFloat(this, "CHROMATOGRAM_METHANE_UNI_KEY", 312.5f);
        float peak2Height = 1.5f * methaneValue;
        Log.d("peakHeight222", methanePeakUni + "---" + peak2Height);
        // A negative methane value is replaced by a fixed height of -10 instead of 1.5 times the
        // value.
        if (peak2Height < 0) {
            emgView.setPeak2Height(-10);
        } else {
            emgView.setPeak2Height(peak2Height);
        }
        emgView.setPeak2Area(methaneValue * methanePeakUni);
        emgView.setPeak2Width(methanePeakUni * 0.03f);

        // 调节弹窗
        heightSeekBar = findViewById(R.id.peak_height_seek_bar);
        areaSeekBar = findViewById(R.id.peak_area_seek_bar);
        centerSeekBar = findViewById(R.id.peak_center_seek_bar);
        heightEditText = findViewById(R.id.peak_height_edit_text);
        areaEditText = findViewById(R.id.peak_area_edit_text);
        centerEditText = findViewById(R.id.peak_center_edit_text);

        // The height bar (0..2000) and the area bar (0..3000) start at 100, and the centre bar
        // (0..1000) starts at 500. The progress is set before the listener, so these start
        // positions do not overwrite the heights and areas computed above, and the boxes show the
        // view's own values.
        setupSeekBar(heightSeekBar, 0, 2000, 100, emgView::setPeak1Height);
        setupSeekBar(areaSeekBar, 0, 3000, 100, emgView::setPeak1Area);
        // peakCenterMax is a field initialised with the instance, so it already holds 1000 here
        // even though it is declared further down.
        setupSeekBar(centerSeekBar, 0, peakCenterMax, peakCenterMax / 2, emgView::setPeakCenter);

        // 添加编辑框
        heightEditText.setText(String.valueOf(emgView.getPeak1Height()));
        areaEditText.setText(String.valueOf(emgView.getPeak1Area()));
        centerEditText.setText(String.valueOf(emgView.getPeakCenter()));

        heightEditText.setOnEditorActionListener((v, actionId, event) -> onHeightEditorAction(v, actionId, event));
        areaEditText.setOnEditorActionListener((v, actionId, event) -> onAreaEditorAction(v, actionId, event));
        centerEditText.setOnEditorActionListener((v, actionId, event) -> onCenterEditorAction(v, actionId, event));

    }

    private boolean onCenterEditorAction(TextView v, int actionId, KeyEvent event) {
        // Empty or non-numeric text is ignored. Returning true marks the action
        // as handled. Typed values are not clamped and do not move the seek bar.
        float value;
        try {
            value = Float.parseFloat(centerEditText.getText().toString());
        } catch (NumberFormatException e) {
            return true;
        }
        emgView.setPeakCenter(value);
        return true;
    }

    /**
     * Follows the same rules as onCenterEditorAction: bad text is ignored, values are not clamped
     * and the seek bar does not move.
     */
    private boolean onAreaEditorAction(TextView v, int actionId, KeyEvent event) {
        float value;
        try {
            value = Float.parseFloat(areaEditText.getText().toString());
        } catch (NumberFormatException e) {
            return true;
        }
        emgView.setPeak1Area(value);
        return true;
    }

    private boolean onHeightEditorAction(TextView v, int actionId, KeyEvent event) {
        float value;
        try {
            value = Float.parseFloat(heightEditText.getText().toString());
        } catch (NumberFormatException e) {
            return true;
        }
        emgView.setPeak1Height(value);
        return true;
    }

    @FunctionalInterface
    interface FloatSetter {
        void set(float value);
    }

    /**
     * Upper bound and, halved, the starting position of the centre seek bar.
     */
    private int peakCenterMax = 1000;

    /**
     * SeekBar绑定逻辑
     */
    private void setupSeekBar(SeekBar seekBar, int min, int max, int initVal, FloatSetter setter) {
        seekBar.setMax(max - min);
        seekBar.setProgress(initVal - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                float v = progress + min;
                setter.set(v);
                // Keeps the box in step with the bar. Setting text does not fire the editor
                // action, so this does not loop back into the view.
                syncEditText(bar.getId(), v);
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * 参数同步Edit
     */
    private void syncEditText(int seekBarId, float v) {
        // Matches by view id; a bar with any other id updates no box.
        if (seekBarId == R.id.peak_height_seek_bar) {
            heightEditText.setText(String.valueOf(v));
        } else if (seekBarId == R.id.peak_area_seek_bar) {
            areaEditText.setText(String.valueOf(v));
        } else if (seekBarId == R.id.peak_center_seek_bar) {
            centerEditText.setText(String.valueOf(v));
        }
    }
}
