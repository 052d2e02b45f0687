/*
 * Drives the O3 tab against a simulated analyser on the Bluetooth link. connect() sets up login,
 * the O3 preference and a GPS fix, opens the main screen, connects "wh-01" from the equipment tab
 * and answers the O3 tab's first state query. Each exchange then runs in a fixed order: request()
 * waits for the next CR LF-terminated frame the tab writes and compares it with the expected body,
 * and answer() sends a framed reply and settles the looper. The tests cover measuring and saving,
 * calibration, register reads and writes, bad answers, link loss and the broadcast receiver used
 * by older screens.
 */
package net.quamedor.equipment.o3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.norvotro.utils.PreferencesUtils;

import com.github.mikephil.charting.charts.LineChart;

import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.fragment.O3Fragment;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.device.BluetoothScreenTestBase;
import net.quamedor.equipment.receiver.O3DataReceiver;
import net.quamedor.equipment.utils.LoginBootStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The O3 tab (O3Fragment) driving the O3 analyser "wh-01" that the equipment tab connected; the
 * test plays the analyser: it reads the Modbus ASCII requests off the Bluetooth link and answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class O3FragmentTest extends BluetoothScreenTestBase {
    /**
     * The simulated analyser device; it is set by connect(), which every Bluetooth test calls
     * first.
     */
    private BluetoothDevice analyser;
    /**
     * Stays null until connect() finds the tab among the fragments; text() uses this to choose
     * where it looks up views.
     */
    private O3Fragment o3;
    /**
     * Holds bytes read off the link that no request() call has consumed yet, so a partial frame or
     * a second frame survives into the next call.
     */
    private final StringBuilder written = new StringBuilder();

    @After
    public void stop() {
        // A test that ends while the tab shows the measuring state gets its switch clicked, so it
        // does not keep measuring after the test.
        if (o3 != null && "测量".equals(text(R.id.tv_state))) click(R.id.tv_switch_measure);
    }

    /** A frame as the analyser (slave 0xA0) sends it: ':', hex body, LRC, CR LF. */
    static String frame(String hex) {
        // Uses the same LRC rule as the codec: the sum of the body bytes, negated and masked to
        // one byte.
        int sum = 0;
        for (int i = 0; i < hex.length(); i += 2) sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        return ":" + hex + String.format("%02X", -sum & 0xff) + "\r\n";
    }

    static String hex(float value) {
        // Encodes the raw IEEE-754 bits as eight hex digits (two registers); for example, 50.0f
        // becomes 42480000.
        return String.format("%08X", Float.floatToIntBits(value));
    }

    /**
     * The main screen, located, opens its O3 tab; the equipment tab connects the analyser, which the
     * O3 tab then asks its state, and the test answers.
     */
    private void connect(int state) throws Exception {
        // The O3 tab only appears with this preference on, and the login lets the main screen
        // open.
        PreferencesUtils.putBoolean(app, "ENABLE_O3_KEY", true);
        LoginBootStore.saveLogin(app, "admin", "admin");
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        analyser = device("00:11:22:33:44:07", "wh-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = main;
        // The fix's latitude 31.23 is the value a saved reading later carries.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        // The tab bar takes one click a second (of the wall clock).
        Thread.sleep(1010);
        idle();
        main.findViewById(R.id.ll_tab_o3).performClick();
        idle();
        // The tab bar click creates the O3 fragment; the loop keeps the last O3Fragment the
        // manager holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof O3Fragment) o3 = (O3Fragment) f;
        }
        Thread.sleep(1010);
        main.findViewById(R.id.ll_tab_equipment).performClick();
        idle();
        // The analyser has to be discovered before its row shows up in the unpaired list to be
        // tapped.
        found(analyser);
        tapRow(R.id.ry_un_paired_view, "wh-01");
        // Connection shows as the paired text on the equipment tab.
        waitFor("connected", () -> text(R.id.txt_bluetooth).equals(app.getString(R.string.text_have_paired)));
        Thread.sleep(1010);
        main.findViewById(R.id.ll_tab_o3).performClick();
        idle();
        // Returning to the O3 tab makes it read register 0x18 (24), the run state, and the answer
        // sets the tab's starting state: 0 is standby and 1 is measuring.
        request("A00300180001");
        answer("A00302" + String.format("%04X", state));
    }

    /** The next request the tab sends must be this one. */
    private void request(String hexBody) throws Exception {
        // Bytes the app writes to the serial-port-profile socket come out of this pipe.
        PipedInputStream sink = shadowOf(analyser.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        // Gives up after 300 rounds of about 10 ms each (roughly three seconds) if no complete
        // frame has arrived; each round either drains the available bytes or lets the main looper
        // run.
        for (int i = 0; i < 300 && written.indexOf("\r\n") < 0; i++) {
            int n = sink.available();
            if (n > 0) {
                byte[] bytes = new byte[n];
                written.append(new String(bytes, 0, sink.read(bytes), StandardCharsets.US_ASCII));
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        }
        // Only the first frame is compared and removed; anything after it stays in the buffer for
        // the next request().
        int end = written.indexOf("\r\n");
        if (end < 0) fail("no request, expected " + frame(hexBody));
        String got = written.substring(0, end + 2);
        written.delete(0, end + 2);
        assertEquals(frame(hexBody), got);
    }

    private void answer(String hexBody) throws Exception {
        send(analyser, frame(hexBody));
        settle();
    }

    /** Lets the link's reader and the tab's delayed work run. */
    private void settle() throws InterruptedException {
        // Ten rounds of 10 ms of looper time plus a short real sleep, so the link's reader thread
        // can deliver bytes and the tab's posted work can run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    private void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Settles at most 300 times, checking the condition before each round, and fails if it
        // still does not hold.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) settle();
        if (!condition.getAsBoolean()) fail("timed out waiting for " + what);
    }

    private View view(int id) {
        return o3.getView().findViewById(id);
    }

    @Override
    protected String text(int id) {
        // Before the O3 tab is found, ids resolve in the host activity; after that they resolve in
        // the tab's view.
        return ((TextView) (o3 != null ? view(id) : host.findViewById(id))).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    /**
     * Picks a unit in the latest dialog, which is the unit dialog the start button opens, and
     * confirms it.
     */
    private void chooseUnit(int radio) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.txt_confirm).performClick();
        idle();
    }

    private List<O3Data> saved() {
        // Reads every stored O3Data row straight from the app's greenDAO session.
        return ((HKApplication) app).getDaoSession().getO3DataDao().loadAll();
    }

    @Test
    public void startsMeasuringChartsAndSavesEachReadingThenStops() throws Exception {
        // The state answer 0 leaves the tab in standby; recording is switched on before measuring
        // starts so readings are saved.
        connect(0);
        assertEquals("待机", text(R.id.tv_state));
        click(R.id.txt_record);
        click(R.id.tv_switch_measure);
        chooseUnit(R.id.rbtn_ug_m3);
        assertEquals("测量", text(R.id.tv_state));
        // Starting writes 1 to register 24 with function 06, and the analyser echoes the request
        // as its answer.
        request("A00600180001");
        answer("A00600180001");
        // one poll: the concentration (registers 80-81), then temperature, pressure and flow (112-117)
        request("A00300500002");
        answer("A00304" + hex(50.0f));
        request("A00300700006");
        answer("A0030C" + hex(25.5f) + hex(101.3f) + hex(0.9f));
        // The reading is saved only after both poll answers have arrived.
        until("a saved reading", () -> saved().size() == 1);

        O3Data reading = saved().get(0);
        assertEquals(50.0f, reading.getConcentrationUg_M3(), 0);
        // The stored nmol/mol value is compared with 26.5 to within 0.001, so it is expected
        // rounded to one decimal.
        assertEquals(26.5f, reading.getConcentrationNmol_Mol(), 0.001f);
        assertEquals("μg/m3", reading.getConcentrationUnit());
        assertEquals(25.5f, reading.getTemperature(), 0.001f);
        assertEquals(101.3f, reading.getPressure(), 0.001f);
        assertEquals(0.9f, reading.getFlowQuantity(), 0.001f);
        assertEquals("Stack 1", reading.getName());
        assertEquals("Plant A", reading.getPlace());
        assertEquals(31.23, reading.getLatitude(), 0);
        assertEquals(Arrays.asList("50.0", "μg/m3", "25.5", "101.3", "0.9"), Arrays.asList(text(R.id.tv_concentration),
                text(R.id.tv_concentration_unit), text(R.id.tv_temperature), text(R.id.tv_pressure), text(R.id.tv_flow_quantity)));
        LineChart chart = (LineChart) view(R.id.chart);
        // The 50.0 reading is expected as the second entry (index 1) of the first data set.
        assertEquals(50.0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);

        click(R.id.tv_switch_measure);
        // Stopping writes 0 to the same run-state register.
        request("A00600180000");
        answer("A00600180000");
        assertEquals("待机", text(R.id.tv_state));
        assertEquals("开始测量", text(R.id.tv_switch_measure));
    }

    @Test
    public void inNmolPerMolItReadsTheOtherRegistersAndStoresBothUnits() throws Exception {
        connect(0);
        click(R.id.txt_record);
        click(R.id.tv_switch_measure);
        chooseUnit(R.id.rbtn_nmol_mol);
        request("A00600180001");
        answer("A00600180001");
        // In nmol/mol the concentration comes from registers 0x80-0x81 (128-129) instead of
        // 0x50-0x51.
        request("A00300800002");
        answer("A00304" + hex(26.46f));
        request("A00300700006");
        answer("A0030C" + hex(20f) + hex(100f) + hex(1f));
        until("a saved reading", () -> saved().size() == 1);
        // Both units are stored to one decimal: 26.46 becomes 26.5, and the μg/m3 value is
        // expected at 50.0.
        assertEquals(26.5f, saved().get(0).getConcentrationNmol_Mol(), 0.001f);
        assertEquals(50.0f, saved().get(0).getConcentrationUg_M3(), 0.001f);
        assertEquals("nmol/mol", text(R.id.tv_concentration_unit));
    }

    @Test
    public void calibratesZeroAndFlow() throws Exception {
        connect(0);
        view(R.id.rb_start_zero_calibration).performClick();
        // Zero calibration writes 3 to the run-state register; flow calibration further down
        // writes 2.
        request("A00600180003");
        answer("A00600180003");
        assertEquals("零点校准", text(R.id.tv_state));
        assertTrue(view(R.id.btn_zero_calibration).isEnabled());
        request("A00300500002"); // zero calibration polls the concentration
        click(R.id.btn_zero_calibration);
        // The zero-calibration button writes 1 to register 0x30 (48).
        request("A00600300001");
        answer("A00600300001");
        // The stop button is marked pressed before the click, the way a real touch leaves it.
        view(R.id.rb_stop_zero_calibration).setPressed(true);
        view(R.id.rb_stop_zero_calibration).performClick();
        request("A00600180000");
        answer("A00600180000");
        assertEquals("待机", text(R.id.tv_state));
        assertFalse(view(R.id.btn_zero_calibration).isEnabled());

        view(R.id.rb_start_flow_calibration).performClick();
        request("A00600180002");
        answer("A00600180002");
        assertEquals("流量标定", text(R.id.tv_state));
        assertTrue(view(R.id.et_goal_flow).isEnabled());
        assertTrue(view(R.id.btn_write_standard_flow).isEnabled());
    }

    @Test
    public void readsAndWritesTheDeviceRegisters() throws Exception {
        // With state 1 the tab starts out measuring, which the stop method's cleanup handles if
        // the test ends in that state.
        connect(1); // the analyser is already measuring
        click(R.id.btn_read_module_range);
        request("A00300600001");
        // Register 0x60 (96) holds the module range as one register: 0x01F4 is 500.
        answer("A0030201F4");
        assertEquals("500", text(R.id.et_module_range));
        click(R.id.btn_read_range_standard_factor);
        request("A00300320002");
        answer("A00304" + hex(1.25f));
        assertEquals("1.25", text(R.id.et_range_standard_factor));
        type(R.id.et_range_standard_factor, "1.5");
        click(R.id.btn_write_range_standard_factor);
        // Writing the factor sends function 16 to register 0x32 (50) with two registers and 4
        // bytes, 0x3FC00000 for 1.5.
        request("A01000320002043FC00000");
        answer("A01000320002");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // goal flow, standard flow and flow-signal rate are set during flow calibration
        click(R.id.tv_switch_measure);
        request("A00600180000");
        answer("A00600180000");
        view(R.id.rb_start_flow_calibration).performClick();
        request("A00600180002");
        answer("A00600180002");
        type(R.id.et_goal_flow, "1.5");
        click(R.id.btn_write_goal_flow);
        // A goal flow outside 0.8-1 only raises a toast; no request is written, so the next
        // request() sees the 0.9 write.
        assertEquals("目标流量超限，请输入 0.8-1 之间的数值", ShadowToast.getTextOfLatestToast());
        type(R.id.et_goal_flow, "0.9");
        click(R.id.btn_write_goal_flow);
        // Goal flow lives at register 0x7A (122), standard flow at 0x76 (118) and the flow-signal
        // rate at 0x78 (120), each as a two-register float.
        request("A010007A000204" + hex(0.9f));
        answer("A010007A0002");
        click(R.id.btn_read_goal_flow);
        request("A003007A0002");
        answer("A00304" + hex(0.9f));
        assertEquals("0.9", text(R.id.et_goal_flow));
        // after the standard flow is written the analyser's new flow-signal rate is read back
        type(R.id.et_standard_flow, "1");
        click(R.id.btn_write_standard_flow);
        request("A0100076000204" + hex(1f));
        answer("A01000760002");
        request("A00300780002");
        answer("A00304" + hex(2.5f));
        assertEquals("2.5", text(R.id.et_flow_signal_rate));
        type(R.id.et_flow_signal_rate, "3");
        click(R.id.btn_write_flow_signal_rate);
        request("A0100078000204" + hex(3f));
        answer("A01000780002");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGarbledOrFailedAnswerIsDroppedAndTheRequestStillAwaitsItsAnswer() throws Exception {
        connect(0);
        click(R.id.btn_read_module_range);
        request("A00300600001");
        // A frame with a bad LRC is discarded without completing the read.
        send(analyser, ":A0030201F400\r\n"); // wrong LRC
        settle();
        // An exception answer is also discarded; the field stays empty and the read still waits.
        answer("A08302"); // exception answer: illegal data address
        assertEquals("", text(R.id.et_module_range));
        // The valid answer 0x012C fills the field with 300.
        answer("A00302012C");
        assertEquals("300", text(R.id.et_module_range));
    }

    @Test
    public void losingTheAnalyserShowsNotConnectedAndStopsSaving() throws Exception {
        connect(1);
        click(R.id.txt_record);
        // After the link drops, the tab shows the not-connected state, clears recording and
        // refuses register reads with a toast.
        dropLink(analyser);
        until("disconnected", () -> "未连接".equals(text(R.id.tv_state)));
        assertEquals(app.getString(R.string.text_un_have_paired), text(R.id.txt_bluetooth));
        assertEquals(app.getString(R.string.text_data_save), text(R.id.txt_record));
        click(R.id.btn_read_module_range);
        assertEquals(app.getString(R.string.text_unable_to_connect_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderScreensGetTheServerBoxMessagesByNameAndContent() {
        List<String> got = new ArrayList<>();
        // Records each callback as a string in call order, so the assertion checks both content
        // and sequence.
        O3DataReceiver receiver = new O3DataReceiver(app, new O3DataReceiver.O3DataReceiverCallBack() {
            public void onUpdateBlueToothStatus(BtDeviceEnum device, int status) { got.add(device + "=" + status); }
            public void onDataReceiverCallBackUpView() { got.add("up"); }
            public void onDataPlayBackCallBack(Intent intent) { got.add("playback " + intent.getStringExtra("EXTRA_CONCENTRATION_UNIT")); }
            public void onDataReceiverCallBack(String name, String content) { got.add(name + ":" + content); }
        });
        // Messages arrive as "(name|content)" text split at arbitrary points; "(setU" and
        // "nit|nmol/mol)" have to be joined across broadcasts into one setUnit message.
        for (String chunk : new String[]{"(readState|1)(setU", "nit|nmol/mol)", "(readChipState|0,1,0)"}) {
            app.sendBroadcast(new Intent("o3_data_found").putExtra("o3_data_key", chunk.getBytes(StandardCharsets.UTF_8)));
        }
        app.sendBroadcast(new Intent("o3_data_bluetooth_status").putExtra("o3_data_key", BtDeviceEnum.O3_DEVICE).putExtra("o3_data_VALUE", 1));
        app.sendBroadcast(new Intent("o3_data_found_playback").putExtra("EXTRA_CONCENTRATION_UNIT", "μg/m3"));
        idle();
        // The receiver is unregistered before the check, so it holds no registration after the
        // test.
        receiver.unregister();
        assertArrayEquals(new String[]{"readState:1", "setUnit:nmol/mol", "readChipState:0,1,0", "O3_DEVICE=1", "playback μg/m3"},
                got.toArray(new String[0]));
    }
}
