/*
 * Exercises the linear calibration screen opened from the main screen's menu. In each test, the
 * analyser reports 10 μg/m³ while the user enters reference values. The screen fits a slope and an
 * intercept, which are saved under the o3_linearCalc_ preference keys, and the first test also
 * checks that the main screen later applies them to a live reading. The main screen is paused and
 * stopped while calibration runs, and the port is switched to a new file each time a screen
 * reopens it.
 */
package net.quamedor.equipment.o3server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.server.O3LinearCalibrateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;


/** Linear calibration opened from the main screen's menu, and its use by the main screen's readings. */
@RunWith(RobolectricTestRunner.class)
public class O3LinearCalibrationTest extends O3ServerTestBase {

    /**
     * The launch request that opened calibration. Its intent is needed to return a result to the
     * main screen.
     */
    private ShadowActivity.IntentForResult open;

    /** Starts the box reading 10 μg/m³ and opens linear calibration from its menu. */
    private ActivityController<O3LinearCalibrateActivity> openCalibration() {
        // Arguments are μg/m³, nmol/mol, temperature, pressure and flow.
        analyser.reading(10f, 5f, 41f, 101.3f, 0.95f);
        startBox();
        analyser.useNewFile(); // the calibration screen opens the port afresh
        menu(R.id.txt_calibrate);
        open = shadowOf(main).getNextStartedActivityForResult();
        // Takes the main screen through the lifecycle it would follow when the calibration
        // activity covers it.
        mainController.pause().stop();
        return Robolectric.buildActivity(O3LinearCalibrateActivity.class, open.intent).setup();
    }

    @Test
    public void aPointGivesSlopeAndInterceptThatCorrectTheNextReadings() {
        ActivityController<O3LinearCalibrateActivity> controller = openCalibration();
        O3LinearCalibrateActivity calibrate = controller.get();

        click(calibrate, R.id.txt_add_input);
        // Adding a point before sampling has started is refused with a toast.
        assertEquals("请在开始采样后输入数据", ShadowToast.getTextOfLatestToast());
        click(calibrate, R.id.txt_switch_measure);
        waitForText(calibrate, R.id.tv_current_conc, "10.0μg/m3");

        click(calibrate, R.id.txt_add_input);
        Dialog add = ShadowDialog.getLatestDialog();
        // The entry dialog shows the current reading, which becomes the point's measured value.
        assertEquals("10.0", ((TextView) add.findViewById(R.id.tv_measured_value)).getText().toString());
        ((EditText) add.findViewById(R.id.et_input_value)).setText("12");
        add.findViewById(R.id.tv_confirm).performClick();
        idle();
        RecyclerView points = calibrate.findViewById(R.id.rv_measured_data);
        assertEquals(2, points.getAdapter().getItemCount()); // a single point is fitted with the origin

        click(calibrate, R.id.tv_calculate);
        Dialog result = ShadowDialog.getLatestDialog();
        // One reference of 12 at a reading of 10, fitted through the origin, gives slope 12/10 =
        // 1.2 and intercept 0.
        assertEquals("1.2", ((TextView) result.findViewById(R.id.tv_slope)).getText().toString());
        assertEquals("0.0", ((TextView) result.findViewById(R.id.tv_intercept)).getText().toString());
        result.findViewById(R.id.tv_save).performClick();
        idle();
        // The defaults differ from the expected values (slope 0, intercept -1), so a missing key
        // fails the assertion instead of passing by default.
        assertEquals(1.2f, PreferencesUtils.getFloat(app, "o3_linearCalc_slope", 0f), 0f);
        assertEquals(0f, PreferencesUtils.getFloat(app, "o3_linearCalc_intercept", -1f), 0f);

        // Leaving while sampling switches the analyser off; the main screen opens the port again.
        click(calibrate, R.id.btn_back);
        controller.pause().stop().destroy();
        waitFor(() -> analyser.get(O3Analyser.MODE) == 0);
        analyser.useNewFile();
        // Counts the mode reads made so far, so the wait below only passes on a read that happens
        // after the main screen resumes.
        int modeReads = Collections.frequency(analyser.requests(), "3:" + O3Analyser.MODE);
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        mainController.restart().resume();
        waitFor(() -> Collections.frequency(analyser.requests(), "3:" + O3Analyser.MODE) > modeReads); // it reads the mode again

        startMeasuring();
        // The raw reading of 10 becomes 10 × 1.2 + 0 = 12.0 once the saved calibration is applied.
        waitForText(main, R.id.tv_concentration, "12.0");
    }

    @Test
    public void aQuickSecondTapOnDeleteIsIgnored() {
        ActivityController<O3LinearCalibrateActivity> controller = openCalibration();
        O3LinearCalibrateActivity calibrate = controller.get();
        click(calibrate, R.id.txt_switch_measure);
        waitForText(calibrate, R.id.tv_current_conc, "10.0μg/m3");
        click(calibrate, R.id.txt_add_input);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_input_value)).setText("12");
        add.findViewById(R.id.tv_confirm).performClick();
        idle();

        RecyclerView points = calibrate.findViewById(R.id.rv_measured_data);
        // The list is measured and laid out so its rows exist as child views that can be tapped.
        points.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        points.layout(0, 0, 800, 1200);
        View delete = points.getChildAt(1).findViewById(R.id.iv_delete);
        // Two clicks with no idle between them act as a quick double tap. The list must end with
        // no rows at all.
        delete.performClick();
        delete.performClick();
        idle();
        assertEquals(0, points.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void pointsAtOneReadingAreFittedThroughTheOrigin() {
        ActivityController<O3LinearCalibrateActivity> controller = openCalibration();
        O3LinearCalibrateActivity calibrate = controller.get();
        click(calibrate, R.id.txt_switch_measure);
        waitForText(calibrate, R.id.tv_current_conc, "10.0μg/m3");

        // Both references are taken at the same reading of 10. A regression with an intercept has
        // no spread to work from here, so the points are fitted through the origin.
        for (String input : new String[]{"12", "14"}) {
            click(calibrate, R.id.txt_add_input);
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.et_input_value)).setText(input);
            add.findViewById(R.id.tv_confirm).performClick();
            idle();
        }
        RecyclerView points = calibrate.findViewById(R.id.rv_measured_data);
        assertEquals(2, points.getAdapter().getItemCount());

        click(calibrate, R.id.tv_calculate);
        Dialog result = ShadowDialog.getLatestDialog();
        // Through the origin, slope = Σxy / Σx² = (10·12 + 10·14) / (10² + 10²) = 260/200 = 1.3.
        assertEquals("1.3", ((TextView) result.findViewById(R.id.tv_slope)).getText().toString());
        assertEquals("0.0", ((TextView) result.findViewById(R.id.tv_intercept)).getText().toString());
        result.findViewById(R.id.tv_save).performClick();
        idle();
        assertEquals(1.3f, PreferencesUtils.getFloat(app, "o3_linearCalc_slope", 0f), 0f);
        assertEquals(0f, PreferencesUtils.getFloat(app, "o3_linearCalc_intercept", -1f), 0f);
        controller.pause().stop().destroy();
    }
}
