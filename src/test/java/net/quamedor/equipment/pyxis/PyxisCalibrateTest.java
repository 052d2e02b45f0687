/*
 * Robolectric tests of the calibration screen for one peak of a method, built on PyxisTestBase's
 * simulated instrument. openCalibrationOfTheDaysMeasure() sets the sample and runs one measure. It
 * then opens CalibrateActivity from the menu and picks the measure's day, after which
 * selectTheMeasure() takes the first measure from the dialog. The tests fill the peak's fields,
 * check the peak and calibrate, then check the integrated area in the result dialog, the point
 * stored in the instrument's method and the next measured concentration. Other tests cover a
 * cleared peak start and integration under a comma-decimal locale.
 */
package net.quamedor.equipment.pyxis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.CalibrateActivity;
import net.quamedor.equipment.entry.MeasureResult;
import net.quamedor.equipment.network.LocalEquipmentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Calibrating a peak of a measure of a standard gas: peak integration, then the method's calibration. */
@RunWith(RobolectricTestRunner.class)
public class PyxisCalibrateTest extends PyxisTestBase {

    /** Measures the standard once and opens calibration on the day of that measure. */
    private CalibrateActivity openCalibrationOfTheDaysMeasure() {
        // All four sample values are set before measuring, so the day has a measure to calibrate
        // against.
        instrument.setSample(0.1, 0.1, 0.1, 0.1);
        measure(1);
        CalibrateActivity calibrate = openFromMenu(openTab(), R.id.btn_calibrate, CalibrateActivity.class).get();
        // Picks the instrument's own day rather than the host's, so the measure just taken is
        // listed.
        click(calibrate.findViewById(R.id.tv_date));
        Calendar day = Calendar.getInstance();
        day.setTime(instrument.getDeviceTime());
        pickDate(calibrate, day);
        return calibrate;
    }

    private static void selectTheMeasure(CalibrateActivity calibrate) {
        click(calibrate.findViewById(R.id.tv_selected_measure));
        // Takes the first entry of the measure-choice dialog, which is the only measure taken in
        // these tests.
        PyxisScreensTest.clickItem((AlertDialog) latestDialog(), 0);
    }

    @Test
    public void integratesAPeakAndCalibratesTheMethodWithIt() {
        CalibrateActivity calibrate = openCalibrationOfTheDaysMeasure();
        // The method's calibration of the benzene peak: window 87-103 s around 95 s, 0.1 ppm.
        assertEquals("87", ((EditText) calibrate.findViewById(R.id.et_pbs_0)).getText().toString());
        assertEquals("95", ((EditText) calibrate.findViewById(R.id.et_pmp_0)).getText().toString());
        assertEquals("0.1", ((EditText) calibrate.findViewById(R.id.et_conc_0)).getText().toString());

        // The calibrate button is enabled only after a measure is selected and the peak is
        // checked.
        selectTheMeasure(calibrate);
        ((CheckBox) calibrate.findViewById(R.id.cb_name_0)).setChecked(true);
        assertTrue(calibrate.findViewById(R.id.btn_calibrate).isEnabled());
        // The standard's certified concentration.
        ((EditText) calibrate.findViewById(R.id.et_conc_0)).setText("0.125");

        click(calibrate.findViewById(R.id.btn_calibrate));
        android.app.Dialog result = latestDialog();
        float area = Float.parseFloat(((TextView) result.findViewById(R.id.tv_peak_area_0)).getText().toString());
        // The dialog shows the peak area integrated over the method's window as text, which is
        // parsed and must be about 80.
        assertEquals(80f, area, 0.1f);
        // Accepting writes the new calibration to the instrument and shows this toast text.
        click(result.findViewById(R.id.tv_accept));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Reads back the method from the instrument: the calibration point of the first peak must
        // hold the typed concentration and the area the dialog showed.
        JsonObject point = instrument.getMethod("BTEX").getAsJsonObject("module").getAsJsonArray("peak").get(0).getAsJsonObject()
                .getAsJsonObject("calibration").getAsJsonObject("calibpoints").getAsJsonObject("pointc");
        assertEquals("0.125", point.get("concentration").getAsString());
        assertEquals(area, point.get("areacalib").getAsFloat(), 0.001f);

        // The next measure of the same gas reads the certified concentration.
        measure(1);
        // Takes the newest stored measure result, whose first peak carries the concentration now
        // computed with the new calibration.
        MeasureResult latest = LocalEquipmentApi.getInstance().getMeasureResult().blockingFirst();
        assertEquals(0.125f, latest.getValues().getMeasureDataList().get(0).getConcentration(), 0.001f);
    }

    @Test
    public void aPeakWhoseStartIsClearedIsNotMarked() {
        CalibrateActivity calibrate = openCalibrationOfTheDaysMeasure();
        selectTheMeasure(calibrate);

        ((EditText) calibrate.findViewById(R.id.et_pbs_0)).setText("");
        click(calibrate.findViewById(R.id.iv_zoom_0));
        // The zoom toggle still works and reports its state through the view tag.
        assertEquals("zoom_in", calibrate.findViewById(R.id.iv_zoom_0).getTag());
        CheckBox peak = calibrate.findViewById(R.id.cb_name_0);
        peak.setChecked(true);
        // Checking the peak is refused, so the box falls back to unchecked.
        assertFalse(peak.isChecked());
        // Nor is any limit line drawn on the chart for it.
        assertTrue(((LineChart) calibrate.findViewById(R.id.chart)).getXAxis().getLimitLines().isEmpty());
    }

    @Test
    public void theShownCalibrationIntegratesUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // The German default locale writes decimals with a comma; the finally block restores the
        // earlier locale so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            CalibrateActivity calibrate = openCalibrationOfTheDaysMeasure();
            // The method's concentration is still shown with a point under this locale.
            assertEquals("0.1", ((EditText) calibrate.findViewById(R.id.et_conc_0)).getText().toString());

            selectTheMeasure(calibrate);
            ((CheckBox) calibrate.findViewById(R.id.cb_name_0)).setChecked(true);
            click(calibrate.findViewById(R.id.btn_calibrate));
            // The dialog shows the area in the device's own locale.
            String area = ((TextView) latestDialog().findViewById(R.id.tv_peak_area_0)).getText().toString();
            // The comma is swapped for a point before parsing, and the area must still be about
            // 80, as under the default locale.
            assertEquals(80f, Float.parseFloat(area.replace(',', '.')), 0.1f);
        } finally {
            Locale.setDefault(before);
        }
    }
}
