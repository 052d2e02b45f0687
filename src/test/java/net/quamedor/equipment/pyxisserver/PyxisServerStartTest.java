/*
 * Covers the first-run sampling info screen. With the name, place and user info set by the base,
 * confirming leads to the main screen. That screen shows the connection, the launch label of the
 * stopped instrument and the active method. With the user info empty, confirming stays on the
 * setup screen, shows a toast and leaves the field empty.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.com.norvotro.utils.PreferencesUtils;

import java.time.Duration;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingBasicInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** First-run sampling info, then the main screen that polls the instrument. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerStartTest extends PyxisServerTestBase {

    @Test
    public void confirmedInfoOpensTheMainScreenWhichShowsTheInstrument() {
        PyxisServerMainActivity main = startBox();

        assertEquals(app.getString(R.string.text_connected), text(main, R.id.tv_wifi_state));
        // The instrument has not been started, so the switch offers launch.
        assertEquals(app.getString(R.string.text_launch_wider), text(main, R.id.tv_device_switch));
        assertTrue(text(main, R.id.tv_curr_method).contains("BTEX"));
    }

    @Test
    public void anEmptyFieldKeepsTheFirstRunSetupAndIsNotFilledWithThePlaceholder() {
        // Only the user info is emptied, so the refusal comes from this one field.
        PreferencesUtils.putString(app, "sampling_user_info", "");
        PyxisServerSettingBasicInfoActivity info = Robolectric.buildActivity(PyxisServerSettingBasicInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_init_confirm));
        // No activity is started: the setup screen stays.
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals(app.getString(R.string.text_please_select_name_or_place_or_user_info), ShadowToast.getTextOfLatestToast());
        // The stored value is still empty: confirming did not save the placeholder in its place.
        assertEquals("", PreferencesUtils.getString(app, "sampling_user_info"));
    }
}
