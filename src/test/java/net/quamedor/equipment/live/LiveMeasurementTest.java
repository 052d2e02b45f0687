/*
 * Drives the handheld app's live screens by sending the broadcasts the serial reader would send:
 * "data_found" for analyser lines and "data_found_smoke_detector" for smoke detector T records.
 * Each broadcast is followed by a main-looper idle so the receivers run. The settings the screens
 * read (analyser serial, sampling name and place, unit, dilution and smoke detector switches) are
 * written through SpUtils before a screen is opened. Tests then read the shown values, the chart
 * data and the MeasureRecord rows saved through the PF300 DAO. They use the operation popup menu
 * and the latest dialog to change units, dilution, recording and stack parameters.
 */
package net.quamedor.equipment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.SpUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.SmokeDetectorSettingActivity;
import net.quamedor.equipment.activity.presenter.fragment.PF300ChartFragment;
import net.quamedor.equipment.activity.presenter.fragment.PF300ChartFragment_Dark;
import net.quamedor.equipment.activity.presenter.fragment.PF300ZhiLianChartFragment_Dark;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "view" tab of the handheld app: the analyser's serial lines arrive as data_found broadcasts
 * and are shown, charted and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMeasurementTest {
    /**
     * Used both in the stored device setting and in every generated line, so the two agree.
     */
    static final String SERIAL = "PF3001234";
    private Application app;
    /**
     * Line counter; JUnit makes a new instance for each test, so it restarts at 0, and each line
     * in a test gets its own sequence number and time.
     */
    private int seq;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The analyser's serial the device settings hold (lines of another analyser are refused).
        SpUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + SERIAL));
        // The sampling name is expected on saved records, as the recording test checks.
        SpUtils.putString(app, "sampling_name", "Stack 1");
        SpUtils.putString(app, "sampling_place", "Plant A");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One analyser line (unit code 0 = mgC/m3): analysis type, measure type ("0" total, "1" methane), value. */
    private void line(String analysisType, String measureType, String value) {
        seq++;
        // Fields are joined by #: serial, sequence, two zeros, analysis type, zero, measure type,
        // value, a time stamp, then fixed readings. The minutes and seconds come from seq, so seq
        // 61 gives 10:01:01 and lines within a test differ in time.
        String text = String.format("<%s#%d#0#0#%s#0#%s#%s#01/02/2024 10:%02d:%02d#25.0#0.30#0.40#0.20#80>",
                SERIAL, seq, analysisType, measureType, value, seq / 60, seq % 60);
        // setPackage limits the broadcast to this app; the idle afterwards lets the receiver and
        // the screen update run before the caller asserts.
        app.sendBroadcast(new Intent("data_found").setPackage(app.getPackageName()).putExtra("data_key", text));
        idle();
    }

    /** A smoke detector line (a T record) with the given humidity %; the other stack values are fixed. */
    private void smoke(String humidity) {
        // Humidity is the third comma-separated field; the record starts with T and ends with E.
        String text = "T2024-01-02,10:00:00," + humidity + ",0.5,0.1,5,20.9,0.785,1,101.3,25E";
        app.sendBroadcast(new Intent("data_found_smoke_detector").setPackage(app.getPackageName()).putExtra("data_key", text));
        idle();
    }

    /** A total hydrocarbon line and its methane line (analysis type 2: THC, CH4 and NMHC). */
    private void pair(String total, String methane) {
        // The total line comes first and the methane line completes the reading; the tests expect
        // one saved record per pair.
        line("2", "0", total);
        line("2", "1", methane);
    }

    private static PF300ZhiLianChartFragment_Dark viewTab(MainActivity main) {
        // Clicking the view tab shows its fragment, and the idle lets the transaction commit.
        main.findViewById(R.id.ll_tab_view).performClick();
        idle();
        // Finds the tab's fragment by type among those attached, failing if the tab did not show
        // it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PF300ZhiLianChartFragment_Dark) return (PF300ZhiLianChartFragment_Dark) f;
        }
        throw new AssertionError("view tab not shown");
    }

    private static PF300ZhiLianChartFragment_Dark start() {
        return viewTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** A chart screen the app keeps unhosted, shown in MainActivity's content like its live sibling. */
    static <T extends Fragment> T host(T chart) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when the helper returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.flayout_content, chart).commitNow();
        idle();
        return chart;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    /** Opens the screen's operation menu and taps one of its items. */
    private static void menu(Fragment f, int item) {
        tap(f.getView().findViewById(R.id.txt_operation));
        // The menu is a PopupWindow, found as the latest one the shadow application recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(item));
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null if the latest dialog has no such view, so the caller's click then fails.
        return dialog.findViewById(id);
    }

    private static List<MeasureRecord> saved() {
        // Read fresh on each call, so counts reflect the broadcasts sent so far.
        return ((HKApplication) RuntimeEnvironment.getApplication()).getDaoSession().getPF300DataDao().loadAll();
    }

    @Test
    public void totalMethaneAndNonMethaneAreShownChartedAndSwitchedBetweenUnits() {
        SpUtils.putBoolean(app, "ENABLE_VOL_UNIT_KEY", true);
        PF300ZhiLianChartFragment_Dark view = start();
        line("2", "0", "5.000");
        assertEquals("5.000", text(view, R.id.txt_total_hydrocarbon));
        // With only the total line received, methane shows the placeholder.
        assertEquals("----", text(view, R.id.txt_methane));
        line("2", "1", "3.200");
        assertEquals("5.000", text(view, R.id.txt_total_hydrocarbon));
        assertEquals("3.200", text(view, R.id.txt_methane));
        // Non-methane is total minus methane: 5.000 - 3.200 = 1.800, in carbon mass units.
        assertEquals("1.800", text(view, R.id.txt_un_methane));
        assertEquals("mgC/m3", text(view, R.id.txt_un_methane_unit));
        // Datasets 0, 1 and 2 hold total, methane and non-methane.
        LineData chart = ((LineChart) view.getView().findViewById(R.id.chart)).getData();
        // Each line starts at (0, 0); the reading is the next point of all three.
        assertEquals(5f, chart.getDataSetByIndex(0).getEntryForIndex(1).getY(), 1e-4);
        assertEquals(3.2f, chart.getDataSetByIndex(1).getEntryForIndex(1).getY(), 1e-4);
        assertEquals(1.8f, chart.getDataSetByIndex(2).getEntryForIndex(1).getY(), 1e-4);

        // ppm CH4: 22.4/12 of the carbon mass.
        chooseUnit(view, R.id.rbtn_ppmch4);
        pair("6.000", "3.000");
        // 6.000 x 22.4 / 12 = 11.200 and 3.000 x 22.4 / 12 = 5.600.
        assertEquals("11.200", text(view, R.id.txt_total_hydrocarbon));
        assertEquals("5.600", text(view, R.id.txt_methane));
        assertEquals("ppmCH4", text(view, R.id.txt_total_hydrocarbon_unit));
        // VOL%: ppm / 10000, five decimals.
        chooseUnit(view, R.id.rbtn_vol);
        pair("6.000", "3.000");
        // 11.200 ppm / 10000 = 0.00112.
        assertEquals("0.00112", text(view, R.id.txt_total_hydrocarbon));
        // mg/m3: total and methane as CH4 mass (16/12), non-methane stays carbon.
        chooseUnit(view, R.id.rbtn_mg_m3_ch4_and_mgc_m3);
        pair("6.000", "3.000");
        // 6.000 x 16 / 12 = 8.000, while non-methane stays 6.000 - 3.000 = 3.000 mgC/m3.
        assertEquals("8.000", text(view, R.id.txt_total_hydrocarbon));
        assertEquals("mg/m3(CH4)", text(view, R.id.txt_total_hydrocarbon_unit));
        assertEquals("3.000", text(view, R.id.txt_un_methane));
        assertEquals("mgC/m3", text(view, R.id.txt_un_methane_unit));
    }

    private static void chooseUnit(Fragment view, int unitButton) {
        // The unit dialog opens from the menu; a radio button is picked and confirmed, and the
        // next pair is shown in the new unit.
        menu(view, R.id.txt_display_unit);
        tap(dialogView(unitButton));
        tap(dialogView(R.id.txt_confirm));
    }

    @Test
    public void undilutedValuesAreTheReadingsTimesTheDilutionRatio() {
        SpUtils.putBoolean(app, "ENABLE_DILUTION_RATIO_KEY", true);
        // With a ratio of 10, every shown value is multiplied by 10 once undiluted display is on.
        SpUtils.putInt(app, "DILUTION_RATIO_KEY", 10);
        PF300ZhiLianChartFragment_Dark view = start();
        pair("1.500", "1.000");
        // Before the menu toggle the raw reading is shown even with the ratio enabled.
        assertEquals("1.500", text(view, R.id.txt_total_hydrocarbon));
        menu(view, R.id.txt_undiluted_value);
        pair("1.500", "1.000");
        assertEquals("15.000", text(view, R.id.txt_total_hydrocarbon));
        assertEquals("10.000", text(view, R.id.txt_methane));
        // 1.500 x 10 = 15, 1.000 x 10 = 10, and non-methane (1.500 - 1.000) x 10 = 5.
        assertEquals("5.000", text(view, R.id.txt_un_methane));
    }

    @Test
    public void recordingSavesReadingsUntilItIsTurnedOffAndAFormalMeasurementCountsDown() {
        PF300ZhiLianChartFragment_Dark view = start();
        pair("5.000", "3.000");
        // Saving is on when the screen opens: the first pair makes one record, with non-methane 5
        // - 3 = 2.
        assertEquals(1, saved().size());
        assertEquals(5f, saved().get(0).getTotalHydrocarbon(), 1e-4);
        assertEquals(2f, saved().get(0).getUnMethane(), 1e-4);
        assertEquals("Stack 1", saved().get(0).getName());

        tap(view.getView().findViewById(R.id.txt_record)); // saving off
        pair("5.000", "3.000");
        // With saving off the pair leaves the count at one.
        assertEquals(1, saved().size());
        tap(view.getView().findViewById(R.id.txt_record)); // saving on again
        pair("4.000", "1.000");
        assertEquals(2, saved().size());

        // Formal measurement of 5 minutes: the next 10 saved records are formal, counting down.
        menu(view, R.id.txt_formal_measurement);
        tap(dialogView(R.id.txt_confirm));
        pair("4.000", "1.000");
        pair("4.000", "1.000");
        List<MeasureRecord> records = saved();
        assertEquals(4, records.size());
        // The record saved before the formal measurement is not marked; the two saved after it
        // are.
        assertEquals(0, records.get(1).getFormalMeasurement());
        assertEquals(1, records.get(2).getFormalMeasurement());
        assertEquals(1, records.get(3).getFormalMeasurement());
        // The countdown label is compared with the resource format filled with 4.
        assertEquals(app.getString(R.string.text_formal_measurement_format, 4), text(view, R.id.txt_countdowntimer));
    }

    @Test
    public void manualStackParametersGoIntoTheSavedReadings() {
        // The converted-concentration factor is chosen on the smoke detector settings screen.
        SmokeDetectorSettingActivity settings = Robolectric.buildActivity(SmokeDetectorSettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.txt_change_converted_factor));
        tap(dialogView(R.id.rbtn_3_dot_5));
        tap(dialogView(R.id.txt_confirm));
        // The 3.5 option is stored as index 1, and the label shows 3.5.
        assertEquals(1, SpUtils.getInt(app, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0));
        assertEquals(app.getString(R.string.text_converted_factor_num, "3.5"),
                ((TextView) settings.findViewById(R.id.txt_converted_factor)).getText().toString());

        SpUtils.putBoolean(app, "ENABLE_SMOKE_DETECTOR_KEY", true);
        PF300ZhiLianChartFragment_Dark view = start();
        // Sectional area: a round stack of 1 m diameter.
        tap(view.getView().findViewById(R.id.sm_sectional_area_set));
        ((EditText) dialogView(R.id.edit_circle)).setText("1");
        tap(dialogView(R.id.txt_confirm));
        // manual() switches a parameter on and enters its value: flow speed 5 and humidity 10 %.
        manual(view, R.id.sm_flow_speed, "5");
        manual(view, R.id.sm_humidity_pct, "10");
        pair("9.000", "4.500");

        MeasureRecord record = saved().get(0);
        assertEquals(0.785f, record.getSectionalArea(), 1e-4);
        assertEquals(5f, record.getFlowSpeed(), 1e-4);
        assertEquals(10f, record.getHumidityPct(), 1e-4);
        // Flow quantity (emission flow) = speed x 3600 s x area; dry-state concentration = reading / (1 - humidity).
        assertEquals(14130f, record.getFlowQuantity(), 0.5f);
        // 9.000 / (1 - 0.10) = 10 for THC, and 4.500 / 0.90 = 5 for non-methane.
        assertEquals(10f, record.getDryStateConcentrationByThcMgm3Ch4(), 1e-3);
        assertEquals(5f, record.getDryStateConcentrationByUnMethaneMgCm3(), 1e-3);
        assertTrue(record.getHasSmokeDetectorData());

        // Switching an entry off drops it from the next readings.
        tap(view.getView().findViewById(R.id.sm_humidity_pct));
        pair("9.000", "4.500");
        record = saved().get(1);
        assertEquals(0f, record.getHumidityPct(), 1e-4);
    }

    @Test
    public void singleReadingsWithSmokeDataStoreTheirDryStateConcentration() {
        start();
        smoke("20");
        // Analysis type 1 with measure type 1 is a lone methane reading, and type 0 with measure
        // type 0 a lone total reading; each follows its own smoke line.
        line("1", "1", "4.000");
        smoke("20");
        line("0", "0", "8.000");
        // reading / (1 - 20 % humidity)
        assertEquals(5f, saved().get(0).getDryStateConcentrationByMethaneMgm3Ch4(), 1e-3);
        assertEquals(10f, saved().get(1).getDryStateConcentrationByThcMgm3Ch4(), 1e-3);
    }

    @Test
    public void theDarkLimitChartStoresTheDryStateConcentrationWithSmokeData() {
        // This chart saves without the record tap, unlike PF300ChartFragment below.
        host(new PF300ChartFragment_Dark());
        smoke("20");
        line("0", "0", "8.000");
        assertEquals(1, saved().size());
        assertEquals(10f, saved().get(0).getDryStateConcentrationByThcMgm3Ch4(), 1e-3);
    }

    @Test
    public void theLimitChartStoresUndilutedVolumesWithSmokeData() {
        PF300ChartFragment chart = host(new PF300ChartFragment());
        // On this chart saving has to be switched on first.
        tap(chart.getView().findViewById(R.id.txt_record)); // saving on
        smoke("20");
        pair("6000.000", "3000.000");
        smoke("20");
        line("1", "1", "6000.000");
        // The pair gives one record and the lone methane line a second.
        assertEquals(2, saved().size());
        // 6000 mgC/m3 = 11200 ppmCH4 = 1.12 VOL%, over (1 - 20 % humidity) 1.4; 3000 mgC/m3 gives 0.7.
        MeasureRecord both = saved().get(0);
        assertEquals(1.4f, both.getDryStateConcentrationByThcMgm3Ch4(), 1e-3);
        assertEquals(0.7f, both.getDryStateConcentrationByMethaneMgm3Ch4(), 1e-3);
        // Non-methane 6000 - 3000 = 3000 mgC/m3 comes to the same 0.7 as methane.
        assertEquals(0.7f, both.getDryStateConcentrationByUnMethaneMgCm3(), 1e-3);
        // The lone 6000 methane line follows the same steps as the THC value: 1.12 VOL% / 0.8 =
        // 1.4.
        assertEquals(1.4f, saved().get(1).getDryStateConcentrationByMethaneMgm3Ch4(), 1e-3);
    }

    @Test
    public void aLoneDecimalPointInAStackParameterIsRefusedWithoutACrash() {
        SpUtils.putBoolean(app, "ENABLE_SMOKE_DETECTOR_KEY", true);
        PF300ZhiLianChartFragment_Dark view = start();
        tap(view.getView().findViewById(R.id.sm_sectional_area_set));
        ((EditText) dialogView(R.id.edit_circle)).setText(".");
        tap(dialogView(R.id.txt_confirm));
        // The input is refused with this toast, and the dialog stays open.
        assertEquals("请输入有效的数值", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so that the next getLatestDialog returns the flow speed dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        manual(view, R.id.sm_flow_speed, ".");
        // A lone point in the flow speed entry is refused in the same way, leaving its dialog
        // open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void manual(Fragment view, int slide, String value) {
        // Tapping a parameter's switch opens its entry dialog, whose field is edit_password.
        tap(view.getView().findViewById(slide));
        ((EditText) dialogView(R.id.edit_password)).setText(value);
        tap(dialogView(R.id.txt_confirm));
    }
}
