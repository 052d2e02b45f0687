/*
 * Drives the main screen against the analyser through the serial file. Measuring is started and
 * stopped, and its live readings, minute average, chart and saved records are checked. Zero and
 * flow calibration are run along with register reads and writes, and bad goal-flow input is
 * refused. A scheduled measurement is set up, run and cancelled, and readings are printed on a
 * simulated Bluetooth printer. Each test sets register values with reading() or setFloat, acts on
 * the views, and then waits for the register changes or the text the screen shows.
 */
package net.quamedor.equipment.o3server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;

import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.server.O3ScheduleSettingActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.engine.PrintfManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The main screen driving the analyser over the serial port. */
@RunWith(RobolectricTestRunner.class)
public class O3ServerMeasureTest extends O3ServerTestBase {

    @Test
    public void startStopLiveReadingsAndMinuteAverage() {
        // Recording every 5 s makes each read produce a saved record, which the assertions below
        // count.
        PreferencesUtils.putBoolean(app, "o3_enableDataRecord", true);
        PreferencesUtils.putInt(app, "o3_sampleFrequencySec", 5);
        analyser.reading(52.5f, 26.4f, 41.25f, 101.3f, 0.95f);
        startBox();
        assertEquals("Riverside station", text(main, R.id.txt_sampling_name));

        startMeasuring();
        assertEquals("测量", text(main, R.id.tv_state));
        waitForText(main, R.id.tv_flow_quantity, "0.95");
        assertEquals("52.5", text(main, R.id.tv_concentration));
        assertEquals("41.25", text(main, R.id.tv_temperature));
        assertEquals("101.3", text(main, R.id.tv_pressure));
        // With only one reading, the minute average equals that reading.
        assertEquals("52.5", text(main, R.id.tv_min_avg_concentration));
        LineChart chart = main.findViewById(R.id.chart);
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount()); // the placeholder and the reading

        // The next read, one sample period later, moves the live value and the minute's mean.
        analyser.reading(47.5f, 24.0f, 41.0f, 101.2f, 0.96f);
        waitForText(main, R.id.tv_flow_quantity, "0.96");
        assertEquals("47.5", text(main, R.id.tv_concentration));
        // Mean of the two reads: (52.5 + 47.5) / 2 = 50.0.
        assertEquals("50.0", text(main, R.id.tv_min_avg_concentration));
        List<O3Data> saved = ((HKApplication) app).getDaoSession().getO3DataDao().loadAll();
        // One saved record per read, in order, so index 0 holds the first read at 52.5.
        assertEquals(2, saved.size());
        assertEquals(52.5f, saved.get(0).getConcentrationUg_M3(), 0f);
        assertEquals("Riverside station", saved.get(0).getName());

        click(main, R.id.tv_switch_measure);
        // Stopping clears the mode register to 0 and puts the screen back in its standby state.
        waitFor(() -> analyser.get(O3Analyser.MODE) == 0);
        waitForText(main, R.id.tv_state, "待机");
    }

    @Test
    public void zeroAndFlowCalibrationAndTheDeviceRegisters() {
        startBox();
        click(main, R.id.rb_start_zero_calibration);
        // Zero calibration sets the mode to 3, and the calibrate button then writes 1 to the
        // zero-calibration register.
        waitFor(() -> analyser.get(O3Analyser.MODE) == 3);
        waitForText(main, R.id.tv_state, "零点校准");
        click(main, R.id.btn_zero_calibration);
        waitFor(() -> analyser.get(O3Analyser.ZERO_CALIBRATE) == 1);

        click(main, R.id.rb_start_flow_calibration);
        // Flow calibration sets the mode to 2.
        waitFor(() -> analyser.get(O3Analyser.MODE) == 2);
        waitForText(main, R.id.tv_state, "流量标定");

        click(main, R.id.btn_read_goal_flow);
        // 0.9 is the goal flow set in the analyser's constructor, read back over the port.
        waitForText(main, R.id.et_goal_flow, "0.9");
        ((EditText) main.findViewById(R.id.et_goal_flow)).setText("1.5");
        click(main, R.id.btn_write_goal_flow);
        // 1.5 lies outside the range given in the toast, so nothing is written.
        assertEquals("目标流量超限，请输入 0.8-1 之间的数值", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_goal_flow)).setText("0.85");
        click(main, R.id.btn_write_goal_flow);
        // The goal flow is written as a float across two registers and read back here as the same
        // float.
        waitFor(() -> analyser.getFloat(O3Analyser.GOAL_FLOW) == 0.85f);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // The rate is changed before the standard flow is written, so a read-back shows 1.1 rather
        // than the constructor's 1.05.
        analyser.setFloat(O3Analyser.FLOW_SIGNAL_RATE, 1.1f);
        ((EditText) main.findViewById(R.id.et_standard_flow)).setText("1.2");
        click(main, R.id.btn_write_standard_flow);
        waitFor(() -> analyser.getFloat(O3Analyser.STANDARD_FLOW) == 1.2f);
        waitForText(main, R.id.et_flow_signal_rate, "1.1"); // read back after the standard flow is written

        click(main, R.id.btn_read_module_range);
        // 500 is the module range set in the analyser's constructor.
        waitForText(main, R.id.et_module_range, "500");

        View stop = main.findViewById(R.id.rb_stop_flow_calibration);
        stop.setPressed(true); // a user's tap, not the screen's own reset
        stop.performClick();
        // Stopping flow calibration returns the mode to 0.
        waitFor(() -> analyser.get(O3Analyser.MODE) == 0);
    }

    @Test
    public void aGoalFlowThatIsNotANumberIsRefusedWithAHint() {
        startBox();
        click(main, R.id.rb_start_flow_calibration);
        waitFor(() -> analyser.get(O3Analyser.MODE) == 2);
        waitForText(main, R.id.tv_state, "流量标定");

        ((EditText) main.findViewById(R.id.et_goal_flow)).setText(".");
        click(main, R.id.btn_write_goal_flow);
        assertEquals("输入内容有误", ShadowToast.getTextOfLatestToast());
        // The goal flow still holds the constructor's 0.9, so the malformed input caused no write.
        assertEquals(0.9f, analyser.getFloat(O3Analyser.GOAL_FLOW), 0f);
    }

    /**
     * Sets a schedule of 30 minutes running, 10 minutes paused and 2 repeats, starting two minutes
     * from now. The test then lets the clock pass the start, checks the running state and that
     * manual toggling is refused, and finally cancels the schedule.
     */
    @Test
    public void scheduledMeasurementStartsOnTimeShowsItsStateAndCanBeCancelled() {
        startBox();
        menu(R.id.txt_schedule_measure);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        O3ScheduleSettingActivity schedule = Robolectric.buildActivity(O3ScheduleSettingActivity.class, open.intent).setup().get();

        click(schedule, R.id.tv_change_schedule);
        Dialog durations = ShadowDialog.getLatestDialog();
        ((NumberPicker) durations.findViewById(R.id.np_running_min)).setValue(30);
        ((NumberPicker) durations.findViewById(R.id.np_pause_min)).setValue(10);
        ((NumberPicker) durations.findViewById(R.id.np_repeat_time)).setValue(2);
        durations.findViewById(R.id.txt_confirm).performClick();
        idle();
        // The chosen running time is shown as hours and minutes.
        assertEquals("0时30分", text(schedule, R.id.tv_schedule_running_duration));
        assertEquals(2, PreferencesUtils.getInt(app, "o3_scheduleRepeatTime", 0));

        // The start is two minutes ahead, so idling three minutes below is enough to pass it.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, 2);
        click(schedule, R.id.rb_schedule_on_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(start.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) picker.findViewById(R.id.np_min)).setValue(start.get(Calendar.MINUTE));
        picker.findViewById(R.id.txt_confirm).performClick();
        idle();
        click(schedule, R.id.tv_start_schedule);
        // The start time wraps past midnight here. The test only confirms the dialog and stops,
        // because the rest would depend on the date change.
        if (start.get(Calendar.HOUR_OF_DAY) == 0 && start.get(Calendar.MINUTE) < 2) {
            // just before midnight the picked time is taken for today and moved to tomorrow on confirmation
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            return;
        }
        assertTrue(schedule.isFinishing());
        shadowOf(main).receiveResult(open.intent, shadowOf(schedule).getResultCode(), shadowOf(schedule).getResultIntent());
        idle();
        // Once the schedule screen returns, the main screen shows a countdown dialog until the
        // start time.
        AlertDialog countdown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());

        // Advancing the main looper by three minutes fires the scheduled start without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_schedule).getVisibility());
        assertEquals("运行中", text(main, R.id.tv_schedule_status));
        // The first of the two repeats is running, and the analyser is put in mode 1.
        assertEquals("1/2", text(main, R.id.tv_schedule_repeat_time));
        waitFor(() -> analyser.get(O3Analyser.MODE) == 1);
        click(main, R.id.tv_switch_measure);
        // Toggling measurement by hand is refused while a schedule runs.
        assertEquals("定时采样中，无法执行该操作", ShadowToast.getTextOfLatestToast());

        click(main, R.id.txt_cancel_schedule);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.layout_schedule).getVisibility());
        // Cancelling hides the schedule panel, returns the mode to 0 and leaves the screen out of
        // its measuring state.
        waitFor(() -> analyser.get(O3Analyser.MODE) == 0);
        assertFalse(text(main, R.id.tv_state).equals("测量"));
    }
    /**
     * A bonded printer on an enabled adapter is opened through the print manager, and real-time
     * printing is switched on from the menu. The test then reads the bytes written to the
     * printer's socket until a printed reading shows up.
     */
    @Test
    public void eachReadingIsPrintedOnceThePrinterIsConnected() throws Exception {
        shadowOf((Application) app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
        shadowOf(printer).setName("MHT");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        PreferencesUtils.putBoolean(app, "o3_enableDataRecord", true);
        analyser.reading(52.5f, 26.4f, 41.25f, 101.3f, 0.95f);
        startBox();

        // What the printer screen does for this printer: the print manager opens it.
        PrintfManager.getInstance(main).openPrinter(printer);
        waitFor(() -> PrintfManager.getInstance(main).isConnect());
        menu(R.id.txt_realtime_printer);
        // The menu sets this tag on the operation view to mark real-time printing as on.
        assertEquals(Boolean.TRUE, main.findViewById(R.id.txt_operation).getTag(R.id.time_printer_flag));

        startMeasuring();
        // The printer object and its socket are reached by reflection, so the socket's output sink
        // can be read.
        Field field = PrintfManager.class.getDeclaredField("mPrinter");
        field.setAccessible(true);
        Object instance = field.get(PrintfManager.getInstance(main));
        field = instance.getClass().getDeclaredField("socket");
        field.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) field.get(instance)).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Reads everything available so far on each poll, since printing comes after reads and
        // arrives over time. The accumulated bytes are decoded as GBK.
        waitFor(() -> {
            try {
                byte[] buffer = new byte[4096];
                while (sink.available() > 0) printed.write(buffer, 0, sink.read(buffer));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            String text = new String(printed.toByteArray(), Charset.forName("GBK"));
            return text.contains("52.5") && text.contains("Riverside station");
        });
    }
}
