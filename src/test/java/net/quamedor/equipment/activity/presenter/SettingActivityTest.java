/*
 * Drives the settings screen under Robolectric. Long presses on two titles open password dialogs:
 * a correct password either reveals the hidden admin controls or starts EncryptSettingActivity,
 * and a wrong one changes nothing. Each control the test clicks is then expected under a fixed key
 * in SpUtils or PreferencesUtils. Persistence is checked by building a second activity in the same
 * test and reading back what the first one stored. Every click is followed by draining the main
 * looper, so posted work has run before the next assert.
 */
package net.quamedor.equipment.activity.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.SpUtils;

import net.quamedor.equipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Preferences are read through the application context, so the asserts see the values the
     * screen stored for the app.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task queued on the paused main looper; without it, work a click posts (a
        // dialog closing, a listener's result) would not have happened when the next assert runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the password dialog that the long press opened and confirms it. */
    private static void enterPassword(String password) {
        // Takes the latest dialog, so this must be called right after the long press that opened
        // it and before anything else shows a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.findViewById(R.id.txt_confirm).performClick();
        idle();
    }

    /**
     * Click then idle, so each setting is applied and stored before the next click can depend on
     * it.
     */
    private static void click(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void adminSettingsAreBehindThePasswordAndAreKeptForTheScreensThatReadThem() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox pyxis = a.findViewById(R.id.cb_enable_pyxis);
        assertEquals(View.GONE, pyxis.getVisibility());

        // The first attempt uses a wrong password, and the admin checkboxes stay hidden.
        a.findViewById(R.id.tv_password_title).performLongClick();
        enterPassword("000000");
        assertEquals(View.GONE, pyxis.getVisibility());

        a.findViewById(R.id.tv_password_title).performLongClick();
        // With the accepted password the admin section shows, including the Pyxis, HJ 1331 and
        // PF300 version controls.
        enterPassword("12345678");
        assertEquals(View.VISIBLE, pyxis.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cb_enable_hj_1331).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pf300_version).getVisibility());

        click(a, R.id.cb_enable_pyxis);
        // Pyxis is checked first and O3 second, so the exclusion leaves Pyxis off; the assert on
        // ENABLE_PYXIS_KEY expects false.
        click(a, R.id.cb_enable_o3);          // O3 and Pyxis exclude each other
        click(a, R.id.cb_enable_smoke_detector);
        click(a, R.id.cb_enable_chromatogram);
        click(a, R.id.cb_enable_qr_code);
        click(a, R.id.cb_enable_sync_option);
        click(a, R.id.cb_enable_hj_1331);
        click(a, R.id.cb_enable_test_qc_device);
        click(a, R.id.rb_pf600_version_pf600);
        click(a, R.id.rb_rg_pf300_display_unit_ppmch4);
        click(a, R.id.cb_print_unit_ppmch4);
        // ppmCH4 is already checked, so clearing mgC/m3 is allowed here; the asserts below expect
        // ppmCH4 true and mgC/m3 false.
        click(a, R.id.cb_print_unit_mgc_m3);
        ((EditText) a.findViewById(R.id.edit_device_no_context)).setText("HK-007");

        click(a, R.id.cb_enable_dilution_ratio);
        click(a, R.id.btn_change_dilution_ratio);
        // The ratio list opens as an AlertDialog; choosing item 2 is expected to show "1:30" and
        // store 30 under DILUTION_RATIO_KEY.
        AlertDialog ratio = (AlertDialog) ShadowDialog.getLatestDialog();
        ratio.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("1:30", ((TextView) a.findViewById(R.id.tv_dilution_ratio)).getText().toString());

        // read back as MainDelegate, MainActivity, the chart and the Mine tab read them
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_O3_KEY", false));
        // The default passed is true, so reading false proves the key was written as false and is
        // not just missing.
        assertFalse(SpUtils.getBoolean(ctx, "ENABLE_PYXIS_KEY", true));
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_SMOKE_DETECTOR_KEY", false));
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_CHROMATOGRAM_KEY", false));
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_QR_CODE_KEY", false));
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_SYNC_OPTION_KEY", false));
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_Hj1331", false));
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_TEST_QC_DEVICE_KEY", false));
        assertTrue(SpUtils.getBoolean(ctx, "ENABLE_DILUTION_RATIO_KEY", false));
        assertEquals(30, SpUtils.getInt(ctx, "DILUTION_RATIO_KEY", 10));
        assertEquals("PF600", SpUtils.getString(ctx, "PF300_VERSION_PF300_KEY", ""));
        assertEquals("ppmCH4", SpUtils.getString(ctx, "DISPLAY_UNIT_KEY", ""));
        assertTrue(SpUtils.getBoolean(ctx, "PRINT_UNIT_PPMCH4_KEY", false));
        assertFalse(SpUtils.getBoolean(ctx, "PRINT_UNIT_MGC_M3_KEY", true));
        // The device number is kept through PreferencesUtils under "device_num", not through
        // SpUtils like the other settings.
        assertEquals("HK-007", PreferencesUtils.getString(ctx, "device_num", "未设置"));

        // the screen opened again shows what was kept
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_enable_o3)).isChecked());
        assertFalse(again.findViewById(R.id.cb_enable_pyxis).isEnabled());   // PF600 locks Pyxis
        assertTrue(((RadioButton) again.findViewById(R.id.rb_pf600_version_pf600)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_rg_pf300_display_unit_ppmch4)).isChecked());
        assertEquals("HK-007", ((EditText) again.findViewById(R.id.edit_device_no_context)).getText().toString());
        assertEquals("1:30", ((TextView) again.findViewById(R.id.tv_dilution_ratio)).getText().toString());
    }

    @Test
    public void printUnitsKeepAtLeastOne() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // On a fresh screen the test expects mgC/m3 still checked after its click, so the screen
        // must not let the last print unit be cleared.
        click(a, R.id.cb_print_unit_mgc_m3);
        assertTrue(((CheckBox) a.findViewById(R.id.cb_print_unit_mgc_m3)).isChecked());
        assertTrue(SpUtils.getBoolean(ctx, "PRINT_UNIT_MGC_M3_KEY", false));
    }

    /**
     * Drains every started activity and keeps the last one aimed at EncryptSettingActivity, or
     * null if there is none. Draining empties the queue, so a later call sees only the activities
     * started after this one.
     */
    private static Intent startedEncryptSetting(SettingActivity a) {
        Intent found = null;
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null
                    && i.getComponent().getClassName().equals(EncryptSettingActivity.class.getName())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void factoryPatternIsSwitchedOnAndOffBehindItsPassword() {
        // The factory password is stored before the screen is built, and the dialog compares what
        // is typed against it.
        PreferencesUtils.putString(ctx, "Setting_encrypt_key", "8888");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();

        a.findViewById(R.id.txt_base_title).performLongClick();
        enterPassword("1234");
        // The wrong password starts no encryption screen.
        assertNull(startedEncryptSetting(a));

        a.findViewById(R.id.txt_base_title).performLongClick();
        enterPassword("8888");
        Intent intent = startedEncryptSetting(a);
        assertNotNull(intent);

        // Built from the captured intent, so the encryption screen gets the extras the settings
        // screen sent.
        EncryptSettingActivity e = Robolectric.buildActivity(EncryptSettingActivity.class, intent).setup().get();
        ToggleButton toggle = e.findViewById(R.id.toggle_button);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        idle();
        assertTrue(SpUtils.getBoolean(ctx, "Setting_enable_factory_pattern_key", false));

        // A new screen shows the toggle checked, so its state is read from the stored key on
        // creation.
        e = Robolectric.buildActivity(EncryptSettingActivity.class, intent).setup().get();
        toggle = e.findViewById(R.id.toggle_button);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        idle();
        // Default true again, so false proves the toggle stored false when it was switched off.
        assertFalse(SpUtils.getBoolean(ctx, "Setting_enable_factory_pattern_key", true));
    }
}
