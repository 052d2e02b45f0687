/*
 * Robolectric tests of the server boxes' printer screen, driven by Bluetooth discovery broadcasts
 * that found() builds from shadow devices. A TestPrinter is created before each test and released
 * after it, so each test starts with no open print connection. Tests click rows in the unpaired
 * list found by row(), then wait on PrintfManager or the screen's label while the connection opens
 * or fails. One test prints through the connected manager and reads the bytes that reached the
 * printer socket; the others check the toast, row contents and label updates.
 */
package net.quamedor.equipment.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PrinterConnectActivity;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.engine.PrintfManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The printer screen of the server boxes (PrinterConnectActivity): search, connect, disconnect. */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectTest {

    /**
     * Fresh per test; it grants Bluetooth permissions, enables the adapter and bonds the test
     * printer.
     */
    private TestPrinter printer;

    @Before
    public void setUp() {
        printer = new TestPrinter();
        // The location provider is switched on for every test before any screen is built.
        shadowOf((LocationManager) printer.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Closes both print managers' connections and the SPP manager, so a connection from one
        // test does not carry into the next.
        printer.release();
    }

    /**
     * Lays out the list tall enough to bind every row, then returns the row whose device-name text
     * equals name exactly, or fails the test.
     */
    private static View row(RecyclerView rv, String name) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_device_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("device not listed: " + name);
    }

    /** The discovery broadcast of a device at this address with this name (null: it reports none). */
    private static Intent found(String address, String name) {
        BluetoothDevice found = ShadowBluetoothDevice.newInstance(address);
        shadowOf(found).setName(name);
        // Delivered with sendBroadcast and TestPrinter.idle(), this reaches the screen's discovery
        // receiver as if a scan had found the device.
        return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found);
    }

    @Test
    public void aFoundPrinterIsConnectedPrintsAndIsDisconnected() {
        PrinterConnectActivity activity = Robolectric.buildActivity(PrinterConnectActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.txt_print_device_name);
        View disconnect = activity.findViewById(R.id.btn_print_disconnect);

        // Starts a search first; the other tests send the broadcast without it and still get the
        // row listed.
        activity.findViewById(R.id.img_search).performClick();
        printer.app.sendBroadcast(found("00:11:22:33:CC:DD", "P5800"));
        TestPrinter.idle();

        // A printer-named device is accepted: the label first shows the connecting text and, once
        // PrintfManager reports a connection, shows the device name.
        row(activity.findViewById(R.id.rv_un_paired_view), "P5800").performClick();
        assertEquals(printer.app.getString(R.string.text_connecting), label.getText().toString());
        // Also starts copying everything written to the printer socket, so the later text() sees
        // the printed page.
        printer.awaitOlderPrintConnection();
        assertEquals("P5800", label.getText().toString());
        assertEquals(View.VISIBLE, disconnect.getVisibility());

        PyxisData data = new PyxisData();
        data.setName("站点");
        data.setMeasureTime(new Date(1714557600000L));
        // Prints one record through the manager the screen connected; the page must contain the
        // record's name and the benzene label.
        PrintfManager.getInstance(activity).printPyxisList(new ArrayList<>(Arrays.asList(data)), true, false, true);
        String text = printer.text();
        assertTrue(text, text.contains("站点") && text.contains(printer.app.getString(R.string.benzene)));

        disconnect.performClick();
        // Disconnecting is asynchronous, so the test waits for isConnect() to turn false before
        // checking the label and button.
        TestPrinter.waitFor(() -> !PrintfManager.getInstance(activity).isConnect());
        assertEquals(printer.app.getString(R.string.text_un_connected), label.getText().toString());
        assertEquals(View.GONE, disconnect.getVisibility());
    }

    @Test
    public void anotherDeviceIsNotTakenForAPrinter() {
        PrinterConnectActivity activity = Robolectric.buildActivity(PrinterConnectActivity.class).setup().get();
        // This device's name is not taken for a printer, so clicking its row shows the
        // choose-the-right-device toast and opens no connection.
        printer.app.sendBroadcast(found("00:11:22:33:EE:FF", "PF12"));
        TestPrinter.idle();
        row(activity.findViewById(R.id.rv_un_paired_view), "PF12").performClick();
        assertEquals(printer.app.getString(R.string.choice_right_device_tips), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(PrintfManager.getInstance(activity).isConnect());
    }

    @Test
    public void aClosedScreenIsNotUpdatedByTheNextPrinterReport() {
        // The controller is kept so that this first screen can be driven through pause, stop and
        // destroy after it connected.
        ActivityController<PrinterConnectActivity> closed = Robolectric.buildActivity(PrinterConnectActivity.class).setup();
        TextView closedLabel = closed.get().findViewById(R.id.txt_print_device_name);
        printer.app.sendBroadcast(found("00:11:22:33:CC:DD", "P5800"));
        TestPrinter.idle();
        row(closed.get().findViewById(R.id.rv_un_paired_view), "P5800").performClick();
        printer.awaitOlderPrintConnection();
        // The first screen is destroyed while its label still shows the connected name.
        closed.pause().stop().destroy();

        // A second printer that does not answer (the shadow's one socket closes with the first
        // connection): the failure is reported to the screen's listeners.
        PrinterConnectActivity reopened = Robolectric.buildActivity(PrinterConnectActivity.class).setup().get();
        TextView label = reopened.findViewById(R.id.txt_print_device_name);
        // A different address with the same printer name, so the reopened screen tries a new
        // connection.
        printer.app.sendBroadcast(found("00:11:22:33:CC:EE", "P5800"));
        TestPrinter.idle();
        row(reopened.findViewById(R.id.rv_un_paired_view), "P5800").performClick();
        // Waits until the failure reaches the reopened screen's label, which turns to the
        // not-connected text.
        TestPrinter.waitFor(() -> label.getText().toString().equals(printer.app.getString(R.string.text_un_connected)));
        // The destroyed screen's label keeps the name it had, so the failure report did not reach
        // that screen.
        assertEquals("P5800", closedLabel.getText().toString());
    }

    @Test
    public void aDeviceWithoutANameIsListedWithoutAType() {
        PrinterConnectActivity activity = Robolectric.buildActivity(PrinterConnectActivity.class).setup().get();
        // A null name makes the shadow device report no name, and the row is then found by an
        // empty name text.
        printer.app.sendBroadcast(found("00:11:22:33:77:88", null));
        TestPrinter.idle();
        View row = row(activity.findViewById(R.id.rv_un_paired_view), "");
        assertEquals("00:11:22:33:77:88", ((TextView) row.findViewById(R.id.txt_device_mac)).getText().toString());
        // The address is still shown, but the type field is hidden for a device without a name.
        assertEquals(View.GONE, row.findViewById(R.id.txt_device_type).getVisibility());
    }
}
