/*
 * Drives the box's main and settings screens and checks the effect on the instrument and on the
 * shown texts: the start/stop switch, choosing the active method from a dialog list, the measure
 * mode and the device clock. Every test begins with startBox, so the sampling info is confirmed
 * and BTEX is the active method. Clicks and picks run the main looper at once. The switch label
 * changes only after a later refresh, which is why the tests wait for four seconds of looper time
 * before reading it.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Calendar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingActivity;
import net.quamedor.equipment.network.PyxisDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The box controls its instrument: start and stop, the active method, the clock and the measure mode. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerControlTest extends PyxisServerTestBase {

    @Test
    public void switchStartsAndStopsTheInstrument() {
        PyxisServerMainActivity main = startBox();

        // The instrument's state changes as soon as the click's request returns, because requests
        // run on the calling thread. The label is checked only after the idle below.
        click(main.findViewById(R.id.tv_device_switch));
        assertTrue(instrument.isRunning());
        // Four seconds of looper time let the screen refresh and relabel the switch from the
        // instrument's new state.
        idle(Duration.ofSeconds(4));
        assertEquals(app.getString(R.string.text_stop_wider), text(main, R.id.tv_device_switch));

        click(main.findViewById(R.id.tv_device_switch));
        assertFalse(instrument.isRunning());
        idle(Duration.ofSeconds(4));
        assertEquals(app.getString(R.string.text_launch_wider), text(main, R.id.tv_device_switch));
    }

    @Test
    public void chosenMethodBecomesActiveAfterARestart() {
        // Night is added before the screen starts, so the method dialog lists it at position 1,
        // after the active BTEX at position 0.
        instrument.addMethod("Night");
        PyxisServerMainActivity main = startBox();

        click(main.findViewById(R.id.tv_curr_method));
        pick(1);

        // Both the instrument and the label are checked: the choice must be applied and then
        // shown.
        assertEquals("Night", instrument.getActiveMethod());
        assertEquals("Night", text(main, R.id.tv_curr_method));
    }

    @Test
    public void aMethodTheInstrumentRefusesIsNotShownAndTheMeasureGoesOn() {
        instrument.addMethod("Night");
        PyxisServerMainActivity main = startBox();
        // the instrument is started at its own panel before the box polls it again
        measure(0);
        // The label is read before the pick so the last assertion can prove it stayed unchanged.
        String shown = text(main, R.id.tv_curr_method);

        click(main.findViewById(R.id.tv_curr_method));
        pick(1);

        // The instrument is running, so it keeps BTEX and keeps measuring instead of switching
        // methods.
        assertEquals("BTEX", instrument.getActiveMethod());
        assertTrue(instrument.isRunning());
        assertEquals(shown, text(main, R.id.tv_curr_method));
    }

    @Test
    public void settingsSetTheClockAndTheMeasureMode() {
        PyxisServerMainActivity main = startBox();
        // The settings screen opens through the main screen's popup menu. The clock entry is
        // enabled there.
        PyxisServerSettingActivity settings = openFromMenu(main, R.id.btn_setting, PyxisServerSettingActivity.class);
        assertTrue(settings.findViewById(R.id.txt_modify_time).isEnabled());

        click(settings.findViewById(R.id.rb_measure_mode_manual));
        // The manual radio button sets the instrument's measure mode to "M". It is read back
        // through the data manager rather than from the screen.
        assertEquals("M", PyxisDataManager.getInstance().getMeasureMode().blockingFirst().getValues().getMeasuremode());

        click(settings.findViewById(R.id.txt_modify_time));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2030, 0, 2);
        TimePicker time = dialog.findViewById(R.id.time_picker);
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        click(dialog.findViewById(R.id.btn_confirm));

        // The device time is read in the default time zone, the same zone in which the pickers
        // were set.
        Calendar device = Calendar.getInstance();
        device.setTime(instrument.getDeviceTime());
        assertEquals(2030, device.get(Calendar.YEAR));
        assertEquals(8, device.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, device.get(Calendar.MINUTE));
        assertEquals("2030-1-2 8:30", text(settings, R.id.txt_curr_time));
    }
}
