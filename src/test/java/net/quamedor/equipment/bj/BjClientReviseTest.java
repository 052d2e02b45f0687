/*
 * Exercises the client's revise screen end to end under Robolectric, with the test playing the
 * box. openRevise sets the ppb display unit, starts and connects the client, syncs two of today's
 * stored measures, and opens the revise activity from the intent the main screen started; both
 * tests begin with it. The first test enters standards for both measures, saves a linear fit and
 * checks that the live view corrects the box's next benzene reading with it. The second test picks
 * a stored measure, feeds its chromatogram and the method's peak windows, then runs the box's
 * calibrate and accept exchange. Each request and answer must follow the order in which the client
 * sends its frames, since request only looks past the frames already consumed.
 */
package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.BjReviseActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.pyxis.PyxisLinearCalibData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Revise: the linear calibration of the stored measures, and the box's peak calibration. */
@RunWith(RobolectricTestRunner.class)
public class BjClientReviseTest extends BjClientTestBase {
    /**
     * Same pattern as record() uses, so the synced date, the records' times and the date the
     * picker shows after OK all match.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    private BjReviseActivity openRevise() throws Exception {
        // Stored before startClient so the client starts in ppb; the live values checked at the
        // end of the first test are then compared unscaled.
        PreferencesUtils.putString(app, "PYXIS_DISPLAY_UNIT_KEY", "PPB");
        startClient();
        connectBox();
        // the day as the box lists it, from midnight: never later than now, whatever the hour the test runs
        syncFromBox("[{\"date\":\"" + today + "\",\"time\":\"" + today + " 00:00:00\"}]",
                "[" + record("101", "08:00:00", 12.5, 10000) + "," + record("102", "08:30:00", 14.0, 10100) + "]");
        click(main.findViewById(R.id.ll_revise));
        // The click only records the started intent, so the activity is built from it by hand.
        BjReviseActivity revise = Robolectric.buildActivity(BjReviseActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        idle();
        return revise;
    }

    /**
     * Accepts the latest picker with its preset value by clicking its touchable Button whose text
     * is "OK"; fails if there is none.
     */
    private static void confirmPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && "OK".contentEquals(((Button) v).getText())) {
                click(v);
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    @Test
    public void linearCalibrationOfTheStoredMeasures() throws Exception {
        BjReviseActivity revise = openRevise();
        TabLayout tabs = revise.findViewById(R.id.tab_layout);
        assertEquals(revise.getString(R.string.linear_calibrate), tabs.getTabAt(0).getText().toString());
        // The fit is saved under this method name, which the database lookup below uses.
        answer("getActiveMethodClient()", "{\"returnCode\":200,\"returnMsg\":\"BTEX\"}");
        // The first page's fragment, found by its tag.
        View page = revise.getSupportFragmentManager().findFragmentByTag("f0").getView();

        click(page.findViewById(R.id.tv_choose_gas));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idle();
        // No linear calibration is stored yet for the picked gas.
        assertEquals("未标定", ((TextView) page.findViewById(R.id.tv_curr_calibrate_value)).getText().toString());
        click(page.findViewById(R.id.ll_start_time));
        confirmPicker();
        click(page.findViewById(R.id.ll_end_time));
        confirmPicker();
        click(page.findViewById(R.id.tv_search));

        RecyclerView measured = page.findViewById(R.id.rv_measured_data);
        // The list has no child rows until it is measured and laid out; 2000 px leaves room for
        // both rows.
        measured.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        measured.layout(0, 0, 800, 2000);
        assertEquals(2, measured.getChildCount());
        // Rows come newest first, so row 0 is measure 102 at 14.0 ppb and gets 12, and row 1 at
        // 12.5 gets 10.
        String[] standards = {"12", "10"};   // newest first: 14.0 then 12.5
        for (int i = 0; i < 2; i++) {
            click(measured.getChildAt(i));
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input_value)).setText(standards[i]);
            click(input.findViewById(R.id.tv_confirm));
        }
        click(page.findViewById(R.id.tv_calculate));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));

        PyxisLinearCalibData saved = PyxisDbManager.getLinearCalibDataByMethodName(
                ((HKApplication) app).getDaoSession().getPyxisLinearCalibDataDao(), "BTEX");
        // Fit of standard on measured over (14.0, 12) and (12.5, 10): slope 2 / 1.5 = 1.333,
        // intercept 12 − 1.333 × 14 = −6.667; two points always give r = 1.
        assertEquals(1.333f, saved.getBenzeneSlope(), 0.001f);
        assertEquals(-6.667f, saved.getBenzeneIntercept(), 0.001f);
        assertEquals(1f, saved.getBenzeneR(), 0.001f);

        // back on the live view, the active method's calibration corrects the box's next reading
        revise.finish();
        // Brings the main screen back; the one-second clock advance lets work posted on resume
        // run, after which the client asks for the active method.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        request("getActiveMethod");
        answer("getActiveMethod", "{\"status\":\"OK\",\"values\":{\"Active_method_file\":\"BTEX\"}}");
        answer("getLatestMeasureData", "{\"status\":\"OK\",\"values\":{\"measure\":{\"dateaddit\":\"05/03/2026 10:00:00\","
                + "\"measureid\":\"7\",\"method\":\"BTEX\"},\"measuredata\":[{\"gasname\":\"Benzene\",\"concentration\":20.0},"
                + "{\"gasname\":\"Toluene\",\"concentration\":20.0},{\"gasname\":\"Ethylbenzene\",\"concentration\":3.0},"
                + "{\"gasname\":\"Xylene\",\"concentration\":4.0}]}}");
        // Expected from the saved floats, so it carries the same rounding: 20 × 1.333 − 6.667
        // gives 20.000.
        assertEquals(String.format(Locale.US, "%.3f", 20 * saved.getBenzeneSlope() + saved.getBenzeneIntercept()),
                text(main, R.id.tv_benzene_value_base));
        // Toluene has no calibration, so its 20.0 ppb passes unchanged.
        assertEquals("20.000", text(main, R.id.tv_methylbenzene_value_base));
    }

    @Test
    public void peakCalibrationOnTheBox() throws Exception {
        BjReviseActivity revise = openRevise();
        answer("getActiveMethodClient()", "{\"returnCode\":200,\"returnMsg\":\"BTEX\"}");
        TabLayout tabs = revise.findViewById(R.id.tab_layout);
        assertEquals(revise.getString(R.string.chip_calibrate), tabs.getTabAt(1).getText().toString());
        // Selecting the tab and laying out again lets the second page create its fragment, tagged
        // "f1".
        tabs.getTabAt(1).select();
        idle();
        revise.getWindow().getDecorView().requestLayout();
        idle();
        Fragment fragment = revise.getSupportFragmentManager().findFragmentByTag("f1");
        View page = fragment.getView();
        request("getRTValues()");
        // The device-state label follows the state the box reports.
        answer("getRTValues()", "{\"returnCode\":200,\"returnMsg\":\"eReady\"}");
        assertEquals("设备状态：准备", ((TextView) page.findViewById(R.id.tv_device_state)).getText().toString());

        // a stored day, then one of its measures: its chromatogram and the method's peak windows
        click(page.findViewById(R.id.tv_date));
        // The date picker is the page's only child fragment.
        DialogFragment picker = (DialogFragment) fragment.getChildFragmentManager().getFragments().get(0);
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        assertEquals(today, ((TextView) page.findViewById(R.id.tv_date)).getText().toString());
        click(page.findViewById(R.id.tv_selected_measure));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idle();
        assertTrue(request("getSingleMeasure()").contains("102"));
        StringBuilder chroma = new StringBuilder("{\"returnCode\":200,\"returnMsg\":\"102\",\"r\":[");
        // 41 points, one per second, with times in ms; values form a peak around t = 10 s (10000
        // ms): 0.021 at the top over a 0.001 baseline.
        for (int t = 0; t <= 40; t++) {
            chroma.append(t > 0 ? "," : "").append("{\"Time\":\"").append(t * 1000).append("\",\"Value\":\"")
                    .append(String.format(Locale.US, "%.5f", 0.001 + 0.02 * Math.exp(-Math.pow(t - 10, 2) / 4.0))).append("\"}");
        }
        answer("getSingleMeasure()", chroma.append("]}").toString());
        assertTrue(request("getCalibrateInfo(methodName)").contains("BTEX"));
        // The window 8000 to 12000 with its top at 10000 brackets the fed peak; the stored point's
        // concentration 10 fills et_pmp_0.
        answer("getCalibrateInfo(methodName)", "{\"returnCode\":200,\"r\":[{\"@id\":\"0\",\"calibration\":{\"rtstart\":\"8000\",\"rtstartth\":\"1000\","
                + "\"rtheight\":\"10000\",\"rtheightth\":\"1000\",\"rtend\":\"12000\",\"calibpoints\":{\"pointc\":{\"concentration\":\"10\"}}}}]}");
        assertEquals("10", ((EditText) page.findViewById(R.id.et_pmp_0)).getText().toString());

        // calibrate peak 0 with a new standard concentration
        ((EditText) page.findViewById(R.id.et_conc_0)).setText("12");
        ((CheckBox) page.findViewById(R.id.cb_name_0)).setChecked(true);
        // A new concentration plus the checked peak enables calibration.
        assertTrue(page.findViewById(R.id.btn_calibrate).isEnabled());
        click(page.findViewById(R.id.btn_calibrate));
        // The client checks that the box is idle before sending the update; eReady lets it go on.
        request("checkRunningState()");
        answer("checkRunningState()", "{\"returnCode\":200,\"r\":{\"status\":\"OK\",\"values\":{\"Status\":\"eReady\"}}}");
        String peaks = request("updateCalibrateInfo()");
        // The update carries the measure id and the peak top taken from the window.
        assertTrue(peaks, peaks.contains("102") && peaks.contains("10000"));
        answer("updateCalibrateInfo()", "{\"returnCode\":200,\"r\":{\"status\":\"OK\",\"values\":{\"peak\":[{\"id\":0,\"area\":123.4,"
                + "\"rtstart\":8000,\"rtstartth\":1000,\"rtheight\":10000,\"rtheightth\":1000,\"rtend\":12000,\"rtendth\":1000}]}}}");
        Dialog result = ShadowDialog.getLatestDialog();
        // The area returned by the box is shown with two decimals.
        assertEquals("123.40", ((TextView) result.findViewById(R.id.tv_peak_area_0)).getText().toString());
        // Accepting asks for the device status first, and sends acceptCalibrate only after an
        // eReady answer.
        click(result.findViewById(R.id.tv_accept));
        request("checkDeviceStatus()");
        answer("checkDeviceStatus()", "{\"returnCode\":200,\"r\":{\"status\":\"OK\",\"values\":{\"Status\":\"eReady\"}}}");
        request("acceptCalibrate()");
        answer("acceptCalibrate()", "{\"returnCode\":200,\"r\":{\"status\":\"OK\"}}");
        assertTrue(!result.isShowing());
    }
}
