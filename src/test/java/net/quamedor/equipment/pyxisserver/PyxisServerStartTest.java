package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First-run sampling info, then the main screen that polls the instrument. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerStartTest extends PyxisServerTestBase {

    @Test
    public void confirmedInfoOpensTheMainScreenWhichShowsTheInstrument() {
        PyxisServerMainActivity main = startBox();

        assertEquals(app.getString(R.string.text_connected), text(main, R.id.tv_wifi_state));
        assertEquals(app.getString(R.string.text_launch_wider), text(main, R.id.tv_device_switch));
        assertTrue(text(main, R.id.tv_curr_method).contains("BTEX"));
    }
}
