/*
 * Tests of the print manager that the handheld screens use, run against the Robolectric Bluetooth
 * shadows. setUp creates a TestPrinter and takes the PrinterManager singleton for the same
 * application; tearDown releases every connection. Most tests connect through
 * connectedForPrinting(), call a print method with MeasureRecord lists built by record(), and read
 * the collected bytes as GBK text or scan them raw. Other tests check disconnect and reconnect,
 * that an SPP link to another device survives a printer disconnect, and the status reported to
 * listeners.
 */
package net.quamedor.equipment.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import cn.com.norvotro.utils.PreferencesUtils;
import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.engine.PrinterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/**
 * The print manager the handheld screens call: the connection, the saved printer, and the
 * templates with no screen of their own here (the real-time reading of the measure and QC screens,
 * the summary, the logo and QR code).
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {

    private TestPrinter printer;
    private PrinterManager manager;

    @Before
    public void setUp() {
        printer = new TestPrinter();
        // The same singleton that TestPrinter connects and waits on, so both act on one
        // connection.
        manager = PrinterManager.getInstance(printer.app);
    }

    @After
    public void tearDown() {
        printer.release();
    }

    /**
     * Resolves a string resource, so that expected labels follow the app's locale.
     */
    private String str(int id) {
        return printer.app.getString(id);
    }

    /**
     * Builds a record in mgC/m3 whose total hydrocarbon is thc in both fields and whose methane is
     * half of it; for example, 3.25 gives 1.625.
     */
    private static MeasureRecord record(String name, float thc, long time) {
        MeasureRecord r = new MeasureRecord();
        r.setName(name);
        r.setAnalysisTyp("0");
        r.setUnit("mgC/m3");
        r.setTotalHydrocarbon(thc);
        r.setTotalHydrocarbonMgc_M3(thc);
        r.setMethane(thc / 2);
        r.setMethaneMgc_M3(thc / 2);
        r.setTime(new Date(time));
        return r;
    }

    @Test
    public void aRealTimeReadingPrintsWithItsNameInGbk() {
        printer.connectedForPrinting();
        manager.printRecords(new ArrayList<>(Arrays.asList(record("北京站", 3.25f, 1714557600000L))));
        byte[] bytes = printer.bytes();
        String text = new String(bytes, TestPrinter.GBK);
        // Decodes as GBK, so the Chinese station name must come through intact. Values print with
        // three decimals, as 3.25 appearing as 3.250 shows, and the time prints in that pattern.
        assertTrue(text, text.contains("北京站") && text.contains("3.250") && text.contains("2024-05-01 10:00:00"));
        assertTrue(text, text.contains(str(R.string.text_print_time)));
    }

    @Test
    public void theSummaryPrintsMeanMaxAndMinOnOnePage() {
        printer.connectedForPrinting();
        manager.printTotal(new ArrayList<>(Arrays.asList(record("a", 2f, 1714557600000L), record("a", 6f, 1714557700000L))));
        String text = printer.text();
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the
        // sub-title's occurrences; one page gives two pieces, so one.
        assertEquals(1, text.split(str(R.string.text_print_sub_title), -1).length - 1);
        // For readings 2 and 6, the mean is 4.000, the maximum 6.000 and the minimum 2.000.
        assertTrue(text, text.contains("4.000") && text.contains("6.000") && text.contains("2.000"));
    }

    @Test
    public void theSummaryMinimumKeepsAFirstReadingOfZero() {
        printer.connectedForPrinting();
        manager.printTotal(new ArrayList<>(Arrays.asList(record("a", 0f, 1714557600000L), record("a", 6f, 1714557700000L))));
        String text = printer.text();
        // The minimum line must read 0.000 when the first reading is zero; (?s) lets .* cross line
        // breaks.
        assertTrue(text, text.matches("(?s).*" + str(R.string.text_total_hydrocarbon_min) + ":\\s*0\\.000.*"));
    }

    @Test
    public void stoppingThePrinterLeavesTheAnalyserConnected() {
        BluetoothDevice analyser = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(analyser).setName("PF12");
        // Connects a second, non-printer device over the SPP manager and waits for the link before
        // the printer connects.
        BtManager spp = BtManager.init(printer.app, new BtManager.BtDeviceListener() {
        });
        BtDevice device = new BtDevice(spp, analyser);
        spp.addDevice(device);
        spp.connect(device);
        TestPrinter.waitFor(device::isConnected);
        printer.connectedForPrinting();

        manager.disconnect("断开实时打印");
        // The disconnect message is shown as a toast, and waiting for it confirms the disconnect
        // ran before the analyser is checked.
        TestPrinter.waitFor(() -> "断开实时打印".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.isConnected());
    }

    @Test
    public void disconnectingClosesTheLinkAndTheSavedPrinterIsReconnected() {
        printer.connectedForPrinting();
        manager.disconnect("");
        printer.awaitClosed();
        assertFalse(manager.isConnected());

        // Robolectric hands out one shared socket that stays closed; a real printer takes a new link
        ShadowBluetoothDevice.reset();
        // Reconnects without being given a device, so it uses the printer saved from the earlier
        // connectDevice call.
        manager.connectSavedDevice();
        // Waits for the new link and collects from its fresh socket, since the collection from
        // before ended with the closed one.
        printer.awaitPrintConnection();
        manager.printRecords(new ArrayList<>(Arrays.asList(record("b", 1f, 1714557600000L))));
        assertTrue(printer.text().contains("1.000"));
    }

    @Test
    public void withQrCodesOnThePageCarriesTheLogoAndTheQrCodeAsImages() {
        // Turns on the QR code preference before connecting and printing.
        PreferencesUtils.putBoolean(printer.app, "ENABLE_QR_CODE_KEY", true);
        printer.connectedForPrinting();
        manager.printRecords(new ArrayList<>(Arrays.asList(record("a", 1f, 1714557600000L))));
        byte[] bytes = printer.bytes();
        int images = 0;
        // Counts each place where these three bytes appear in a row in the printed stream; with QR
        // codes on, the page must contain two, one for the logo and one for the QR code.
        for (int i = 0; i + 2 < bytes.length; i++) {
            if (bytes[i] == 0x1D && bytes[i + 1] == 0x76 && bytes[i + 2] == 0x30) images++;
        }
        assertEquals(2, images);
    }

    @Test
    public void theConnectedPrinterIsReportedToTheScreens() {
        List<String> statuses = new ArrayList<>();
        // The listener is registered before connecting, so it sees every status from the first
        // one.
        manager.addListener((status, detail) -> statuses.add(status));
        printer.connectedForPrinting();
        // The first status reported is the connected printer's name.
        assertEquals("MHT", statuses.get(0));
        assertFalse(statuses.contains(str(R.string.no_connect_blue_tooth)));
    }
}
