/*
 * Drives the client's main screen through the BjClientTestBase helpers: startClient, connectBox,
 * click, idle, tapListRow, waitFor and text. Bluetooth discovery is faked by broadcasting
 * ACTION_FOUND with a shadow device, after which the device list row with the matching label is
 * tapped. One test connects to the box and then to a printer. The other shows that a device
 * without a name is refused with a toast.
 */
package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import net.quamedor.equipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The client connects to the server box and to a receipt printer from its title cards. */
@RunWith(RobolectricTestRunner.class)
public class BjClientConnectTest extends BjClientTestBase {

    @Test
    public void connectsToTheServerBoxAndThePrinter() throws Exception {
        startClient();
        connectBox();
        // After connectBox, the title card shows the box name.
        assertEquals("PYB01", text(main, R.id.tv_name));
        // the box gets the sampling info on connect
        assertEquals("{\"name\":\"Gate\",\"place\":\"Plant A\",\"userInfo\":\"Inspector\"}", lastRequestContent());

        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        // The list row is matched by this shadow name, so the name must be set before the
        // ACTION_FOUND broadcast.
        shadowOf(printer).setName("MHT");
        click(main.findViewById(R.id.cl_print));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        // idle lets the main looper deliver the broadcast before the list is searched.
        idle();
        tapListRow("MHT");
        // The print status changes later, so waitFor polls for it instead of asserting once.
        waitFor("the printer connected", () -> "已连接".equals(text(main, R.id.tv_print_status)));
        assertEquals("MHT", text(main, R.id.tv_printer_name));
        assertEquals("已连接", text(main, R.id.tv_pad_bluetooth_status));
    }

    @Test
    public void aFoundDeviceWithNoNameIsRefusedAsTheWrongDevice() throws Exception {
        startClient();
        BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:CC:DD");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nameless));
        idle();
        click(main.findViewById(R.id.pad_bluetooth));
        // A device with no name appears as a row with an empty label, so the empty string selects
        // it.
        tapListRow("");
        assertEquals(main.getString(R.string.choice_right_device_tips), ShadowToast.getTextOfLatestToast());
        // The status must not show the connecting text, which shows that no connection was
        // started.
        assertNotEquals(main.getString(R.string.text_connecting), text(main, R.id.tv_pad_bluetooth_status));
    }
}
