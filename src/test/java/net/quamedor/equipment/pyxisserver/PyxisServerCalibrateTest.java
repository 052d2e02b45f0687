/*
 * Tests the box's two calibrations. Peak calibration picks a stored measure by date and index,
 * gives one gas a known concentration and writes the result into the instrument's method JSON.
 * Linear calibration searches one gas's measures over a time range, takes a target value for each
 * row and stores a slope and intercept per method in the local database. The same menu entry opens
 * one screen or the other depending on the calibration preferences set before the box starts.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import com.google.gson.JsonObject;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.LinearCalibrateActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerCalibrateActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Peak calibration of a stored measure on the instrument, and the box's own linear calibration per gas and method. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerCalibrateTest extends PyxisServerTestBase {

    @Test
    public void peakCalibrationOfAStoredMeasureIsWrittenToTheMethod() {
        // With linear calibration off and chip calibration on, the calibrate entry opens the peak
        // calibration screen instead of the linear one.
        PreferencesUtils.putBoolean(app, "PYXIS_ENABLE_LINEAR_CALIBRATE_KEY", false);
        PreferencesUtils.putBoolean(app, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", true);
        PyxisServerMainActivity main = startBoxAndStoreAMeasure();
        click(main.findViewById(R.id.tv_device_switch)); // stop measuring
        PyxisServerCalibrateActivity screen = openFromMenu(main, R.id.btn_calibrate_option, PyxisServerCalibrateActivity.class);

        click(screen.findViewById(R.id.tv_date));
        // Picking today's date fills the measure chooser with the measures stored that day.
        pickToday(screen);
        click(screen.findViewById(R.id.tv_selected_measure));
        pick(1); // the second measure of the day
        ((CheckBox) screen.findViewById(R.id.cb_name_0)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_conc_0)).setText("0.024");
        // Gas 0 (benzene) is checked and given 0.024 ppm, twice the 0.012 ppm it measured.
        click(screen.findViewById(R.id.btn_calibrate));
        Dialog result = ShadowDialog.getLatestDialog();
        // The result is written to the instrument's method only once it is accepted in the result
        // dialog.
        click(result.findViewById(R.id.tv_accept));

        // Peak 0 of the BTEX method is benzene, and its calibration point is stored under
        // calibration, then calibpoints, then pointc.
        JsonObject benzene = instrument.getMethod("BTEX").getAsJsonObject("module").getAsJsonArray("peak").get(0).getAsJsonObject();
        JsonObject point = benzene.getAsJsonObject("calibration").getAsJsonObject("calibpoints").getAsJsonObject("pointc");
        assertEquals(0.024, point.get("concentration").getAsDouble(), 1e-6);
        // the area integrated over the peak of 0.012 ppm now stands for 0.024 ppm
        assertEquals(800 * 0.012, Double.parseDouble(point.get("areacalib").getAsString().replace(',', '.')), 0.2);
    }

    /** Searches toluene's measures over the offered times and lays out the list of measured rows. */
    private RecyclerView measuredToluene(LinearCalibrateActivity screen) {
        // Item 1 of the gas chooser is toluene, and each time picker is accepted at its offered
        // time by pressing OK.
        click(screen.findViewById(R.id.tv_choose_gas));
        pick(1); // toluene
        click(screen.findViewById(R.id.ll_start_time));
        press(app.getString(android.R.string.ok));
        click(screen.findViewById(R.id.ll_end_time));
        press(app.getString(android.R.string.ok));
        click(screen.findViewById(R.id.tv_search));

        RecyclerView measured = screen.findViewById(R.id.rv_measured_data);
        // The measured rows exist as child views only after a measure and layout pass, so the list
        // is laid out at 800 by 1200.
        measured.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        measured.layout(0, 0, 800, 1200);
        return measured;
    }

    @Test
    public void linearCalibrationIsStoredForTheActiveMethod() {
        PyxisServerMainActivity main = startBoxAndStoreAMeasure();
        LinearCalibrateActivity screen = openFromMenu(main, R.id.btn_calibrate_option, LinearCalibrateActivity.class);

        // Clicking the first measured row opens the input for its target value.
        click(measuredToluene(screen).getChildAt(0));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_value)).setText("68");
        click(input.findViewById(R.id.tv_confirm));
        // Calculate fits the line from the entered targets, and saving in the result dialog stores
        // it under the active method's name.
        click(screen.findViewById(R.id.tv_calculate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));

        PyxisLinearCalibData stored = PyxisDbManager.getLinearCalibDataByMethodName(application().getDaoSession().getPyxisLinearCalibDataDao(), "BTEX");
        // the measured 34 ppb (the unit the calibration works in) should read 68: through (0, 0) the slope is 2
        assertEquals(2f, stored.getTolueneSlope(), 1e-3);
        assertEquals(0f, stored.getTolueneIntercept(), 1e-3);
        // Gases that were given no target keep a slope of exactly 1, so their readings stay
        // unchanged.
        assertEquals(1f, stored.getBenzeneSlope(), 0f);
        // The screen shows the current calibration once it has been saved.
        assertFalse(text(screen, R.id.tv_curr_calibrate_value).isEmpty());
    }

    @Test
    public void measuredRowsShowTheDisplayUnitAndTheSignalInPpb() {
        // With mg/m3 as the display unit, the value column and the signal column of a row use
        // different units.
        PreferencesUtils.putString(app, "PYXIS_DISPLAY_UNIT_KEY", "MG_M3");
        PyxisServerMainActivity main = startBoxAndStoreAMeasure();
        LinearCalibrateActivity screen = openFromMenu(main, R.id.btn_calibrate_option, LinearCalibrateActivity.class);

        // The first row is the stored measure, whose toluene reading is 0.034 ppm.
        View row = measuredToluene(screen).getChildAt(0);
        // 0.034 ppm of toluene shows as 0.140 mg/m3; its signal is the 34 ppb the calibration works on
        assertEquals("0.140", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("34.000", ((TextView) row.findViewById(R.id.tv_signal)).getText().toString());
    }
}
