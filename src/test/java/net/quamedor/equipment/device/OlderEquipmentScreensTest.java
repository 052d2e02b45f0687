/*
 * Tests two equipment fragments hosted in EquipmentHostActivity. BluetoothDeviceFragment connects
 * a found device and rebroadcasts what it sends. ConnectDeviceFragment lists Wi-Fi scan results
 * and joins the picked network with a typed password. The Bluetooth tests follow the shared base's
 * path: a found broadcast, a tap on the found list and waitFor() until the disconnect button
 * shows. After that, bytes fed into the device socket must come out as broadcasts the test has
 * registered for.
 */
package net.quamedor.equipment.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import java.time.Duration;
import java.util.Arrays;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.fragment.BluetoothDeviceFragment;
import net.quamedor.equipment.activity.presenter.fragment.ConnectDeviceFragment;
import net.quamedor.equipment.base.enums.BtDeviceEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The earlier versions of the equipment screen, which the app no longer hosts: the O3 analyser
 * slot (BluetoothDeviceFragment) and the Pyxis Wi-Fi entry (ConnectDeviceFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderEquipmentScreensTest extends BluetoothScreenTestBase {

    @Test
    public void connectsTheO3AnalyserAndPassesItsBytesOn() throws Exception {
        // The O3 slot is switched on through this preference before the fragment opens. Both of
        // its actions are recorded, so their relative order can be checked by index.
        PreferencesUtils.putBoolean(app, "ENABLE_O3_KEY", true);
        listen("o3_data_bluetooth_status", "o3_data_found");
        BluetoothDevice o3 = device("00:11:22:33:44:07", "wh-01");
        open(new BluetoothDeviceFragment());

        found(o3);
        tapRow(R.id.ry_un_paired_view, "wh-01");
        waitFor("connected", () -> shown(R.id.btn_o3_disconnect));
        assertEquals("wh-01", text(R.id.txt_o3_device_name));
        // The first recorded intent is the connection status: device kind O3_DEVICE with value 1.
        Intent status = broadcasts.get(0);
        assertEquals(BtDeviceEnum.O3_DEVICE, status.getSerializableExtra("o3_data_key"));
        assertEquals(1, status.getIntExtra("o3_data_VALUE", -1));

        send(o3, ":010304000000FAFE\r\n");
        // The raw bytes, line ending included, must arrive unchanged in the second intent.
        waitFor("data", () -> broadcasts.size() == 2);
        assertEquals("o3_data_found", broadcasts.get(1).getAction());
        assertArrayEquals(":010304000000FAFE\r\n".getBytes("UTF-8"), broadcasts.get(1).getByteArrayExtra("o3_data_key"));

        host.findViewById(R.id.btn_o3_disconnect).performClick();
        idle();
        assertFalse(shown(R.id.btn_o3_disconnect));
        // Disconnecting adds a third status intent, this time with value 0.
        assertEquals(0, broadcasts.get(2).getIntExtra("o3_data_VALUE", -1));
    }

    @Test
    public void passesOnEveryAnalyserFrameThatArrivesInOneRead() throws Exception {
        listen("data_found");
        BluetoothDevice pf = device("00:11:22:33:44:01", "PF300");
        open(new BluetoothDeviceFragment());

        found(pf);
        tapRow(R.id.ry_un_paired_view, "PF300");
        waitFor("connected", () -> shown(R.id.btn_device_disconnect));
        String first = "<PF311#0919114735#0#0#2#0#0#15.6#01/02/2024 10:00:00#180.0#04.37#00.00#06.49#85>";
        String second = "<PF311#0919114736#0#0#2#0#0#15.7#01/02/2024 10:00:01#180.0#04.37#00.00#06.49#85>";
        // Both frames go in one write, each ending in CR LF. Each must come out as its own
        // broadcast, in order and without the line ending.
        send(pf, first + "\r\n" + second + "\r\n");
        waitFor("two frames", () -> broadcasts.size() == 2);
        assertEquals(first, broadcasts.get(0).getStringExtra("data_key"));
        assertEquals(second, broadcasts.get(1).getStringExtra("data_key"));
    }

    @Test
    public void listsWifiNetworksAndJoinsOneWithItsPassword() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult pyxis = new ScanResult();
        pyxis.SSID = "PB350-0001";
        ScanResult other = new ScanResult();
        other.SSID = "Office";
        shadowOf(wifi).setScanResults(Arrays.asList(pyxis, other));
        open(new ConnectDeviceFragment());

        host.findViewById(R.id.img_search_wifi).performClick();
        // idleFor runs the tasks due over the next three seconds, not only those due now, so an
        // update posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = host.findViewById(R.id.ry_wifi_ssid_view);
        // Rows exist only after a layout pass. Two scan results give two rows, and the first row
        // is the first result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("PB350-0001", ((TextView) row.findViewById(R.id.tv_wifi_ssid)).getText().toString());

        row.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_wifi_pwd)).setText("pyxis123");
        // Confirming must enable a network whose stored configuration holds the SSID and the key,
        // each wrapped in double quotes as WifiConfiguration takes text values, and must close the
        // dialog.
        dialog.findViewById(R.id.txt_confirm).performClick();
        idle();
        Pair<Integer, Boolean> joined = shadowOf(wifi).getLastEnabledNetwork();
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(joined.first);
        assertEquals("\"PB350-0001\"", config.SSID);
        assertEquals("\"pyxis123\"", config.preSharedKey);
        assertFalse(dialog.isShowing());
    }
}
