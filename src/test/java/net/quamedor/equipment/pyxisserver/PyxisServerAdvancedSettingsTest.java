/*
 * Tests the box's advanced settings. They stay hidden until the settings title is long-pressed and
 * the right password is entered. Changes to the display unit, the sync platform, the chip
 * calibration and the instrument address are written to preferences, and they take effect when the
 * main activity is built again. A second instrument server takes the new address, and it is
 * stopped in finally whether or not the test passes.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingAdvanceActivity;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.pyxisstub.PyxisInstrumentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The advanced settings open only with the password; what they change is kept and applied when the box starts again. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerAdvancedSettingsTest extends PyxisServerTestBase {

    /**
     * Fills in and confirms the latest dialog, which must be the password prompt opened by the
     * long press.
     */
    private static void enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        click(dialog.findViewById(R.id.txt_confirm));
    }

    @Test
    public void advancedSettingsAreKeptAndAppliedAfterTheRestart() throws Exception {
        // One cycle is measured before the box starts, so the instrument already has a measure
        // when the box connects.
        measure(1);
        PyxisServerMainActivity main = startBox();
        PyxisServerSettingActivity settings = openFromMenu(main, R.id.btn_setting, PyxisServerSettingActivity.class);
        View advanced = settings.findViewById(R.id.btn_advance_setting);
        assertEquals(View.GONE, advanced.getVisibility());

        // A wrong password leaves the advanced button hidden, and only the expected password makes
        // it visible.
        settings.findViewById(R.id.txt_base_title).performLongClick();
        enterPassword("000000");
        assertEquals(View.GONE, advanced.getVisibility());
        settings.findViewById(R.id.txt_base_title).performLongClick();
        enterPassword("123456");
        assertEquals(View.VISIBLE, advanced.getVisibility());

        click(advanced);
        PyxisServerSettingAdvanceActivity screen = Robolectric.buildActivity(PyxisServerSettingAdvanceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Choosing ppb shows the display unit's restart button, because the unit is applied only
        // after the restart below.
        click(screen.findViewById(R.id.rb_pyxis_display_unit_ppb));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_restart_display_unit).getVisibility());
        // The sync platform and the chip calibration are stored as soon as they are clicked, with
        // no restart button checked for either.
        click(screen.findViewById(R.id.rb_sync_platform_drone));
        click(screen.findViewById(R.id.cb_enable_chip_calibrate));
        // the box is moved to another instrument
        PyxisInstrumentServer other = new PyxisInstrumentServer();
        try {
            String otherUrl = other.startServer();
            // The address is saved when Done is pressed in the field, not on each keystroke.
            EditText url = screen.findViewById(R.id.et_server_base_url);
            String original = url.getText().toString();
            url.setText(otherUrl);
            // Entering the other address and then the original again stores the original and hides
            // the restart button, so only an actual change asks for a restart.
            url.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // edited back: the original address is stored again and needs no restart
            url.setText(original);
            url.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Idling lets the save from the editor action reach the preferences before they are
            // read.
            idle();
            assertEquals(original, PreferencesUtils.getString(app, "PYXIS_BASE_URL_KEY"));
            assertEquals(View.GONE, screen.findViewById(R.id.btn_restart_server_base_url).getVisibility());
            // The field is given the address minus its last character, yet the stored value is the
            // full address.
            url.setText(otherUrl.substring(0, otherUrl.length() - 1));
            url.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle();
            assertEquals(otherUrl, PreferencesUtils.getString(app, "PYXIS_BASE_URL_KEY"));
            assertEquals("DRONE", PreferencesUtils.getString(app, "PYXIS_SYNC_PLATFORM_KEY"));
            assertEquals(true, PreferencesUtils.getBoolean(app, "PYXIS_ENABLE_CHIP_CALIBRATE_KEY", false));

            // The other instrument will read 0.05 ppm toluene; it is switched on through the data
            // manager, and one cycle is run before the box restarts.
            other.setSample(0.001, 0.05, 0.002, 0.003);
            PyxisDataManager.getInstance().switchDevice(true).blockingFirst();
            other.runCycle();
            // the restart: the box starts again from its launcher
            mainController.pause().stop().destroy();
            PyxisServerMainActivity again = startBox();

            TextView toluene = again.findViewById(R.id.block_toluene).findViewById(R.id.tv_value);
            // 0.05 ppm shows as 50.000 in ppb, which means both the unit picked and the second
            // instrument's reading took effect.
            assertEquals("50.000", toluene.getText().toString());
            assertEquals(app.getString(R.string.text_ppb), ((TextView) again.findViewById(R.id.block_toluene).findViewById(R.id.tv_unit)).getText().toString());
        } finally {
            other.stop();
        }
    }
}
