/*
 * Shows a GaussianView whose peak height, area and center can each be set from a SeekBar or from
 * an EditText. Each seek bar move sends min plus progress to the view and mirrors it into the
 * matching text field. Each confirmed text edit is parsed and sent to the view, but the seek bar
 * does not move to match it. All views are looked up in onCreate before bindSeekBar runs, because
 * the bar listeners write into the text fields.
 */
package net.quamedor.equipment.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.GaussianView;
import net.quamedor.equipment.base.AppBaseActivity;

public class ChromatogramGaussianTestActivity extends AppBaseActivity {

  private GaussianView gaussianView;

  private SeekBar peakHeightSeekBar, peakAreaSeekBar, peakCenterSeekBar;
  private EditText peakHeightEditText, peakAreaEditText, peakCenterEditText;

  /**
   * Upper end of the center seek bar; the center starts at half of it, 500.
   */
  private int centerMax = 1000;

  private boolean onHeightEditAction(TextView v, int actionId, KeyEvent event) {
    float newValue;
    try {
      newValue = Float.parseFloat(peakHeightEditText.getText().toString());
    } catch (NumberFormatException e) {
      return true;
    }
    gaussianView.setPeakHeight(newValue);
    return true;
  }

  /**
   * If the text does not parse as a float, the view keeps its previous area. true is returned
   * either way, so the action counts as handled. Values outside the bar's 0 to 50000 range are
   * passed through unchanged.
   */
  private boolean onAreaEditAction(TextView v, int actionId, KeyEvent event) {
    float newValue;
    try {
      newValue = Float.parseFloat(peakAreaEditText.getText().toString());
    } catch (NumberFormatException e) {
      return true;
    }
    gaussianView.setPeakArea(newValue);
    return true;
  }

  private boolean onCenterEditAction(TextView v, int actionId, KeyEvent event) {
    float newValue;
    try {
      newValue = Float.parseFloat(peakCenterEditText.getText().toString());
    } catch (NumberFormatException e) {
      return true;
    }
    gaussianView.setPeakCenter(newValue);
    return true;
  }

  /**
   * Lets float setters such as setPeakArea serve as seek bar targets; the int sum of min and
   * progress widens to float.
   */
  @FunctionalInterface
  interface ValueConsumer {
    void accept(float value);
  }

  /**
   * The bar runs from 0 to max - min, and min is added back on each change. The area bar is bound
   * with 0, 50000, 200, so it gets max 50000 and starts at progress 200. The listener is set after
   * setProgress, so the default does not reach the view.
   */
  private void bindSeekBar(
      SeekBar seekBar, int min, int max, int defaultValue, ValueConsumer consumer) {
    seekBar.setMax(max - min);
    seekBar.setProgress(defaultValue - min);

    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            consumer.accept((min + progress));
            syncEditText(seekBar.getId(), (min + progress));
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {}

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {}
        });
  }

  /**
   * Finds the edit field that belongs to the moved bar by id. The float is written as text, so 200
   * appears as "200.0".
   */
  private void syncEditText(int seekBarId, float progress) {
    if (seekBarId == R.id.peak_height_seek_bar) {
      peakHeightEditText.setText(String.valueOf(progress));
    } else if (seekBarId == R.id.peak_area_seek_bar) {
      peakAreaEditText.setText(String.valueOf(progress));
    } else if (seekBarId == R.id.peak_center_seek_bar) {
      peakCenterEditText.setText(String.valueOf(progress));
    }
  }

  @SuppressLint("MissingInflatedId")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chromatogram);
    gaussianView = findViewById(R.id.gaussian_view);
    peakHeightSeekBar = findViewById(R.id.peak_height_seek_bar);
    peakAreaSeekBar = findViewById(R.id.peak_area_seek_bar);
    peakCenterSeekBar = findViewById(R.id.peak_center_seek_bar);

    peakHeightEditText = findViewById(R.id.peak_height_edit_text);
    peakAreaEditText = findViewById(R.id.peak_area_edit_text);
    peakCenterEditText = findViewById(R.id.peak_center_edit_text);

    bindSeekBar(peakHeightSeekBar, 0, 2000, 100, gaussianView::setPeakHeight);
    bindSeekBar(peakAreaSeekBar, 0, 50000, 200, gaussianView::setPeakArea);
    bindSeekBar(peakCenterSeekBar, 0, centerMax, centerMax / 2, gaussianView::setPeakCenter);
    // 初始值显示
    peakHeightEditText.setText(String.valueOf(gaussianView.getPeakHeight()));
    peakAreaEditText.setText(String.valueOf(gaussianView.getPeakArea()));
    peakCenterEditText.setText(String.valueOf(gaussianView.getPeakCenter()));

    // 文本框编辑监听
    peakHeightEditText.setOnEditorActionListener(this::onHeightEditAction);
    peakAreaEditText.setOnEditorActionListener(this::onAreaEditAction);
    peakCenterEditText.setOnEditorActionListener(this::onCenterEditAction);
  }
}
