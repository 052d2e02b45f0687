/*
 * Exercises the mine menu, the settings and advanced settings screens, and the range segments. The
 * first test points the client at a stub instrument server through the base-URL preference,
 * connects the box, and checks that the latest benzene reading shows in ppm. It then walks through
 * the menu into settings and advanced settings, each activity built from the intent its parent
 * started. The unit switch made there only shows after the client is started again. The second
 * test adds a range segment, saves it to preferences, and checks that a new visit reads it back.
 */
package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientNewMainActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjDataRangeSettingActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjPyxisServerMineActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjPyxisServerSettingActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjPyxisServerSettingAdvanceActivity;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.pyxisstub.PyxisInstrumentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mine menu, the settings and advanced settings (applied after the restart), the range segments. */
@RunWith(RobolectricTestRunner.class)
public class BjClientSettingsTest extends BjClientTestBase {
    /**
     * The latest reading, with benzene at 12.5 ppb: 0.013 under ppm (12.5 / 1000) and 12.500 under
     * ppb.
     */
    private static final String MEASURE = "{\"status\":\"OK\",\"values\":{\"measure\":{\"dateaddit\":\"05/03/2026 10:00:00\",\"measureid\":\"7\",\"method\":\"BTEX\"},"
            + "\"measuredata\":[{\"gasname\":\"Benzene\",\"concentration\":12.5},{\"gasname\":\"Toluene\",\"concentration\":20},"
            + "{\"gasname\":\"Ethylbenzene\",\"concentration\":3},{\"gasname\":\"Xylene\",\"concentration\":4}]}}";

    @Test
    public void settingsAndAdvancedSettingsApplyAfterTheRestart() throws Exception {
        PyxisInstrumentServer instrument = new PyxisInstrumentServer();
        // The server's address is stored before the client starts; the finally block stops the
        // server whatever the outcome.
        PreferencesUtils.putString(app, "PYXIS_BASE_URL_KEY", instrument.startServer());
        try {
            startClient();
            connectBox();
            answer("getLatestMeasureData", MEASURE);
            assertEquals("0.013", text(main, R.id.tv_benzene_value_base));   // PB150: ppm

            click(main.findViewById(R.id.ll_settings));
            BjPyxisServerMineActivity mine = Robolectric.buildActivity(BjPyxisServerMineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

            // settings: the instrument's clock and measure mode, the upload switch told to the box
            click(mine.findViewById(R.id.ll_setting));
            BjPyxisServerSettingActivity settings = Robolectric.buildActivity(BjPyxisServerSettingActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
            // The clock and the mode arrive from the instrument after the activity opens, so both
            // are waited for.
            waitFor("the instrument's clock", () -> text(settings, R.id.txt_curr_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            waitFor("the measure mode", () -> ((RadioButton) settings.findViewById(R.id.rb_measure_mode_auto)).isChecked());
            click(settings.findViewById(R.id.rb_measure_mode_manual));
            // Reads the mode back from the instrument through the data manager, blocking on its
            // first value.
            waitFor("manual mode on the instrument", () -> "M".equals(PyxisDataManager.getInstance().getMeasureMode().blockingFirst().getValues().getMeasuremode()));
            ((CheckBox) settings.findViewById(R.id.cb_enable_sync)).setChecked(true);
            // Checking the box sends an getEnableSync frame whose content is "true".
            assertEquals("true", request("getEnableSync"));

            // advanced settings behind the password: the display unit, applied after the restart
            click(mine.findViewById(R.id.ll_advance_setting));
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.edit_password)).setText("123456");
            click(password.findViewById(R.id.txt_confirm));
            BjPyxisServerSettingAdvanceActivity advance = Robolectric.buildActivity(BjPyxisServerSettingAdvanceActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
            // No unit preference is set in this test, so ppm is the one checked.
            assertTrue(((RadioButton) advance.findViewById(R.id.rb_pyxis_display_unit_ppm)).isChecked());
            click(advance.findViewById(R.id.rb_pyxis_display_unit_ppb));
            assertEquals(View.VISIBLE, advance.findViewById(R.id.btn_restart_display_unit).getVisibility());
            // The main screen still shows ppm: the new unit is not applied while the client runs.
            assertEquals("0.013", text(main, R.id.tv_benzene_value_base));

            // the restart (its button ends the process): the client starts again
            controller.pause().stop().destroy();
            startClient();
            connectBox();
            answer("getLatestMeasureData", MEASURE);
            assertEquals("12.500", text(main, R.id.tv_benzene_value_base));
        } finally {
            instrument.stop();
        }
    }

    @Test
    public void rangeSegments() {
        // No ranges are saved yet, so the label shows 0 ~ 1000.
        BjDataRangeSettingActivity ranges = Robolectric.buildActivity(BjDataRangeSettingActivity.class).setup().get();
        assertEquals("量程范围：0 ~ 1000", text(ranges, R.id.tv_range));
        click(ranges.findViewById(R.id.btn_add_range));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_max)).setText("5000");
        ((EditText) add.findViewById(R.id.et_desc)).setText("high");
        click(add.findViewById(R.id.tv_confirm));
        // The label's upper bound follows the largest segment added.
        assertEquals("量程范围：0 ~ 5000", text(ranges, R.id.tv_range));
        RecyclerView rv = ranges.findViewById(R.id.rv_range);
        assertEquals(5, rv.getAdapter().getItemCount());
        click(ranges.findViewById(R.id.btn_save_range));
        // Saving writes the segments as JSON under DATA_RANGE_KEY.
        String saved = PreferencesUtils.getString(app, "DATA_RANGE_KEY", "");
        assertTrue(saved, saved.contains("\"desc\":\"high\"") && saved.contains("\"max\":5000"));

        // a second visit shows the saved segments
        BjDataRangeSettingActivity again = Robolectric.buildActivity(BjDataRangeSettingActivity.class).setup().get();
        assertEquals("量程范围：0 ~ 5000", text(again, R.id.tv_range));
    }
}
