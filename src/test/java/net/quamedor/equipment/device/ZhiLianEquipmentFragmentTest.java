/*
 * Tests the equipment tab as MainActivity hosts it after a stored login. It covers enabling
 * Bluetooth, the paired and found lists, connecting the analyser, smoke detector and printer, and
 * picking the sampling name and industry. Data flow is checked at the far end: receive() registers
 * the chart tab's DataReceiver, whose callbacks fill readings, smokeRecords, analyserStatus and
 * noData, and tearDown unregisters it. Each device test keeps the same order: set preferences,
 * open the tab, register the receiver, connect through the found list, then feed bytes into the
 * device socket and poll with waitFor until a callback fires.
 */
package net.quamedor.equipment.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.spp.BtManager;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;
import net.quamedor.equipment.activity.presenter.fragment.ZhiLianEquipmentFragment;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.base.enums.BtDeviceEnum;
import net.quamedor.equipment.db.greendao.entry.DeviceRecord;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.entry.SourceModuleBean;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.utils.LoginBootStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The equipment tab of the handheld app (ZhiLianEquipmentFragment): Bluetooth on, the device
 * lists, connecting the analyser, smoke detector and printer, and the sampling context.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiLianEquipmentFragmentTest extends BluetoothScreenTestBase {

    /**
     * One analyser line with its CR LF ending. Its first field is the serial that the Setting_key
     * preference must name for the line to become a reading.
     */
    private static final String FRAME = "<PF311#0919114735#0#0#2#0#0#15.6#01/02/2024 10:00:00#180.0#04.37#00.00#06.49#85>\r\n";

    private final List<SourceModuleBean> readings = new ArrayList<>();
    private final List<DeviceRecord> smokeRecords = new ArrayList<>();
    private final List<Integer> analyserStatus = new ArrayList<>();
    /**
     * Counts onNoData calls. A line the app does not accept shows up here instead of as a reading.
     */
    private int noData;
    private DataReceiver receiver;

    @After
    public void tearDown() {
        // Unregistering keeps one test's receiver out of the next test.
        if (receiver != null) receiver.unregister();
    }

    /** Starts the main screen as a logged-in user and opens its equipment tab. */
    private ZhiLianEquipmentFragment openEquipmentTab() throws InterruptedException {
        // The login is saved before the activity is built, because setup() runs the whole start at
        // once.
        LoginBootStore.saveLogin(app, "admin", "admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = main;
        // Forget what the start itself opened (the GPS and Bluetooth prompts).
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The tab bar takes one click a second (of the wall clock).
        Thread.sleep(1010);
        // Idling after the sleep lets whatever the start posted run before the tab click.
        idle();
        main.findViewById(R.id.ll_tab_equipment).performClick();
        idle();
        // The tab is found by type among the fragments the manager holds. If the click added none,
        // the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ZhiLianEquipmentFragment) return (ZhiLianEquipmentFragment) f;
        }
        throw new AssertionError("no equipment tab");
    }

    /** The chart tab's receiver of the device data. */
    private void receive() {
        // Built on the host activity as the chart tab would build it. Only ANALYSE_DEVICE statuses
        // are kept, so printer and smoke-detector statuses are ignored.
        receiver = new DataReceiver(host, new DataReceiver.DataListener() {
            public void onSourceModule(SourceModuleBean bean) { readings.add(bean); }
            public void onRefresh() { }
            public void onSmokeRecord(DeviceRecord record) { smokeRecords.add(record); }
            public void onNoData() { noData++; }
            public void onBluetoothStatus(BtDeviceEnum device, int status) { if (device == BtDeviceEnum.ANALYSE_DEVICE) analyserStatus.add(status); }
            public void onDbRecords(List<MeasureRecord> records) { }
        });
    }

    private void connect(BluetoothDevice device, int disconnectButton) throws Exception {
        found(device);
        // Taps the row with the name set through device(), then waits until the given disconnect
        // button shows, which marks that slot as connected.
        tapRow(R.id.ry_un_paired_view, device.getName());
        waitFor("connected", () -> shown(disconnectButton));
    }

    @Test
    public void turnsBluetoothOnAndListsPairedAndFoundDevicesByKind() throws InterruptedException {
        // The adapter is off before the tab opens, so the tab asks for it to be enabled. The test
        // answers by switching the shadow adapter on and returning RESULT_OK.
        shadowOf(adapter).setEnabled(false);
        bond(device("00:11:22:33:44:01", "PF300"), device("00:11:22:33:44:02", "BlueTooth Printer"));
        openEquipmentTab();

        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        // Paired rows show only the names, with no kind after them.
        List<String> paired = rows(R.id.ry_paired_view);
        assertEquals(2, paired.size());
        assertTrue(paired.containsAll(Arrays.asList("PF300", "BlueTooth Printer")));

        host.findViewById(R.id.img_search).performClick();
        // The search icon must start discovery on the adapter.
        assertTrue(adapter.isDiscovering());
        found(device("00:11:22:33:44:03", "PF600"));
        found(device("00:11:22:33:44:04", "pfpb-01"));
        found(device("00:11:22:33:44:05", "XL-1800A"));
        found(device("00:11:22:33:44:06", "Headset"));
        // The last broadcast repeats an address already found, and the list keeps one row for it,
        // in order of first finding. The three known names get a kind label after the "|", and the
        // unknown last name gets none.
        found(device("00:11:22:33:44:03", "PF600"));
        assertEquals(Arrays.asList("PF600|分析设备", "pfpb-01|工况设备", "XL-1800A|打印设备", "Headset"),
                rows(R.id.ry_un_paired_view));
    }

    @Test
    public void connectsTheAnalyserItsLinesArriveAsDataFoundAndItDisconnects() throws Exception {
        // The key stored here names the serial in FRAME's first field, so its lines are taken as
        // readings.
        PreferencesUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + "PF311"));
        BluetoothDevice pf = device("00:11:22:33:44:01", "PF300");
        openEquipmentTab();
        receive();

        connect(pf, R.id.btn_device_disconnect);
        assertEquals("PF300", text(R.id.txt_analyse_device_name));
        // One line sent in two pieces.
        send(pf, FRAME.substring(0, 30));
        send(pf, FRAME.substring(30));
        // The reading arrives only once both pieces are joined. 30 is just a split point inside
        // the frame.
        waitFor("a reading", () -> !readings.isEmpty());
        SourceModuleBean reading = readings.get(0);
        // Fields of the frame come back as the serial, the measured value and the temperature, and
        // its last field gains a percent sign as the power status.
        assertEquals("PF311", reading.getEquipmentSerialNumber());
        assertEquals("15.6", reading.getMeasureVal());
        assertEquals("180.0", reading.getTemperature());
        assertEquals("85%", reading.getPowerStatus());

        host.findViewById(R.id.btn_device_disconnect).performClick();
        idle();
        assertFalse(shown(R.id.btn_device_disconnect));
        assertEquals(app.getString(R.string.text_un_connected), text(R.id.txt_analyse_device_name));
        // Only the disconnect's status 0 reaches the listener, and the manager is left with no
        // connected device.
        assertEquals(Arrays.asList(0), analyserStatus);
        assertTrue(BtManager.getBtManagerNullable().getConnectedDevices().isEmpty());
    }

    @Test
    public void aLineFromAnAnalyserThisAppIsNotKeyedForIsNotTaken() throws Exception {
        // Here the key names a serial other than the frame's, so the line must end in exactly one
        // onNoData call and no reading.
        PreferencesUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + "PF999"));
        BluetoothDevice pf = device("00:11:22:33:44:01", "PF300");
        openEquipmentTab();
        receive();
        connect(pf, R.id.btn_device_disconnect);

        send(pf, FRAME);
        waitFor("the line", () -> noData == 1);
        assertTrue(readings.isEmpty());
    }

    /** Enables the smoke detector, opens the equipment tab and connects "pfpb-01". */
    private BluetoothDevice connectSmokeDetector() throws Exception {
        // The smoke detector is enabled and SMOKE_BLOCK is cleared before the tab opens, so both
        // settings hold from its start.
        PreferencesUtils.putBoolean(app, "ENABLE_SMOKE_DETECTOR_KEY", true);
        PreferencesUtils.putBoolean(app, "SMOKE_BLOCK", false);
        BluetoothDevice smoke = device("00:11:22:33:44:04", "pfpb-01");
        openEquipmentTab();
        receive();

        connect(smoke, R.id.btn_smoke_detector_disconnect);
        return smoke;
    }

    @Test
    public void connectsTheSmokeDetectorItsRecordsArriveAndItDisconnects() throws Exception {
        BluetoothDevice smoke = connectSmokeDetector();
        assertEquals("pfpb-01", text(R.id.txt_smoke_detector_name));
        // A complete record: its third and fourth comma fields must arrive as humidity 1.03 and
        // sectional area 24.5, within 1e-6.
        send(smoke, "GR24/3/11,9:39,1.03,24.5,0.4,-0.00,0.69,1947.65,102.152,37.9E\r\n");
        waitFor("a record", () -> !smokeRecords.isEmpty());
        assertEquals(1.03f, smokeRecords.get(0).getHumidityPct(), 1e-6);
        assertEquals(24.5f, smokeRecords.get(0).getSectionalArea(), 1e-6);

        host.findViewById(R.id.btn_smoke_detector_disconnect).performClick();
        idle();
        assertFalse(shown(R.id.btn_smoke_detector_disconnect));
        assertEquals(app.getString(R.string.text_un_connected), text(R.id.txt_smoke_detector_name));
        assertTrue(BtManager.getBtManagerNullable().getConnectedDevices().isEmpty());
    }

    @Test
    public void aSmokeRecordStartingInThePieceThatEndsThePreviousOneArrives() throws Exception {
        BluetoothDevice smoke = connectSmokeDetector();

        // Two records in three pieces: the middle piece ends the first record and starts the second.
        send(smoke, "GR24/3/11,9:39,1.03,24.5");
        // The pause and the idle let the first piece be read on its own, so the record really
        // spans separate reads.
        Thread.sleep(200);
        idle();
        send(smoke, ",0.4,-0.00,0.69,1947.65,102.152,37.9E\r\nGR24/3/11,9:40,2.06,25.5");
        // The first record must arrive from the middle piece alone, while the start of the second
        // is held until the last piece completes it.
        waitFor("the first record", () -> smokeRecords.size() == 1);
        send(smoke, ",0.4,-0.00,0.69,1947.65,102.152,37.9E\r\n");
        waitFor("the second record", () -> smokeRecords.size() == 2);
        assertEquals(1.03f, smokeRecords.get(0).getHumidityPct(), 1e-6);
        assertEquals(2.06f, smokeRecords.get(1).getHumidityPct(), 1e-6);
        assertEquals(25.5f, smokeRecords.get(1).getSectionalArea(), 1e-6);
    }

    @Test
    public void aSmokeRecordWithAnEmptyReadingIsSkippedAndTheNextArrives() throws Exception {
        BluetoothDevice smoke = connectSmokeDetector();
        // The field after 0.4 is empty. That record yields nothing, so the first record to arrive
        // is the next one, with humidity 2.06.
        send(smoke, "GR24/3/11,9:39,1.03,24.5,0.4,,0.69,1947.65,102.152,37.9E\r\n");
        Thread.sleep(200);
        idle();
        send(smoke, "GR24/3/11,9:40,2.06,25.5,0.4,-0.00,0.69,1947.65,102.152,37.9E\r\n");
        waitFor("the next record", () -> !smokeRecords.isEmpty());
        assertEquals(2.06f, smokeRecords.get(0).getHumidityPct(), 1e-6);
    }

    @Test
    public void connectsAndDisconnectsThePrinter() throws Exception {
        BluetoothDevice printer = device("00:11:22:33:44:05", "BlueTooth Printer");
        openEquipmentTab();

        connect(printer, R.id.btn_print_disconnect);
        assertEquals("BlueTooth Printer", text(R.id.txt_print_device_name));
        // Exactly one device is connected while the printer is.
        assertEquals(1, BtManager.getBtManagerNullable().getConnectedDevices().size());

        host.findViewById(R.id.btn_print_disconnect).performClick();
        idle();
        assertFalse(shown(R.id.btn_print_disconnect));
        assertEquals(app.getString(R.string.text_un_connected), text(R.id.txt_print_device_name));
        assertTrue(BtManager.getBtManagerNullable().getConnectedDevices().isEmpty());
    }

    @Test
    public void aDeviceIsNotConnectedWithoutTheSamplingContext() throws InterruptedException {
        // Clearing only the user entry of the sampling context is enough to block the connection:
        // the tap leaves the analyser slot unconnected and the manager empty.
        PreferencesUtils.putString(app, "sampling_user_info", "");
        openEquipmentTab();
        found(device("00:11:22:33:44:01", "PF300"));

        tapRow(R.id.ry_un_paired_view, "PF300");
        assertEquals(app.getString(R.string.text_un_connected), text(R.id.txt_analyse_device_name));
        assertTrue(BtManager.getBtManagerNullable().getConnectedDevices().isEmpty());
    }

    @Test
    public void aConnectedDeviceMovesFromTheFoundListToTheHistory() throws Exception {
        openEquipmentTab();
        found(device("00:11:22:33:44:02", "PF600"));
        connect(device("00:11:22:33:44:01", "PF300"), R.id.btn_device_disconnect);

        // After connecting, the analyser has left the found list, which keeps only the other
        // device, and it heads the paired list.
        List<String> found = rows(R.id.ry_un_paired_view);
        assertEquals(1, found.size());
        assertTrue(found.get(0).startsWith("PF600"));
        assertTrue(rows(R.id.ry_paired_view).get(0).startsWith("PF300"));
    }

    @Test
    public void picksTheSamplingNameFromTheStoredList() throws InterruptedException {
        // With the stored name cleared first, the stored value checked afterwards can only come
        // from the pick.
        PreferencesUtils.putString(app, "sampling_name", "");
        openEquipmentTab();

        pick(R.id.txt_name, "Stack 9");
        assertEquals("Stack 9", text(R.id.txt_name));
        assertEquals("Stack 9", PreferencesUtils.getString(app, "sampling_name"));
    }

    @Test
    public void theIndustryPickedIsShownKeptAndStampedOnTheChartsRecords() throws Exception {
        PreferencesUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + "PF311"));
        openEquipmentTab();

        pick(R.id.txt_industry, "Chemicals");
        assertEquals("Chemicals", text(R.id.txt_industry));
        assertEquals("Chemicals", PreferencesUtils.getString(app, "sampling_industry"));
        // The live chart tab stamps the analyser's next record with it.
        BluetoothDevice pf = device("00:11:22:33:44:01", "PF300");
        connect(pf, R.id.btn_device_disconnect);
        send(pf, FRAME.replace("#2#0#0#", "#0#0#0#")); // a total-hydrocarbon reading
        PF300DataDao records = ((HKApplication) app).getDaoSession().getPF300DataDao();
        // The record is saved on the app's side after the reading arrives, so the count is polled.
        // The first stored record must carry the industry picked above.
        waitFor("a saved record", () -> records.count() > 0);
        assertEquals("Chemicals", records.loadAll().get(0).getIndustry());
    }

    /** Taps a sampling field, adds the text on the list screen it opens and picks it there. */
    private void pick(int field, String text) {
        // The field opens SelectNameOrPlaceActivity for a result. Robolectric does not start it,
        // so the test builds that activity itself from the same intent.
        host.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectNameOrPlaceActivity.class.getName(), request.intent.getComponent().getClassName());
        SelectNameOrPlaceActivity select = Robolectric.buildActivity(SelectNameOrPlaceActivity.class, request.intent).setup().get();
        ((EditText) select.findViewById(R.id.edit_context)).setText(text);
        select.findViewById(R.id.txt_add).performClick();
        RecyclerView list = select.findViewById(R.id.ry_data_view);
        // measure(0, 0) is an unspecified measure, and the layout then gives the list a 1000 by
        // 2000 box so that it creates rows. The added text is taken as the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        assertEquals(SelectNameOrPlaceActivity.RESULT_NAME_SELECTED, shadowOf(select).getResultCode());

        // The result is handed back to the host under the same request intent, then idled so the
        // tab can update its field and preference.
        shadowOf(host).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
    }
}
