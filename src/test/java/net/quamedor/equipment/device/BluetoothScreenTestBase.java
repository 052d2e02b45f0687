/*
 * Prepares Robolectric's Bluetooth adapter and permissions before each test and destroys the
 * connection manager after it, and gives subclasses helpers that act for the phone and for the
 * remote device. A test creates devices with device(), pairs them with bond() or announces them
 * with found(), and hosts a fragment with open(). It then drives the link: send() and dropLink()
 * act on the device end of the RFCOMM socket, while waitFor() idles the main looper until effects
 * posted by the app's link threads show. Broadcasts gathered by listen() collect in broadcasts in
 * arrival order, and tests read them by index.
 */
package net.quamedor.equipment.device;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.spp.BtManager;
import cn.com.norvotro.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.quamedor.equipment.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the equipment screen tests: the phone's Bluetooth adapter, paired and
 * discoverable devices, and the device side of an SPP link (Robolectric's Bluetooth socket: bytes
 * written to its feeder are what the device sends).
 */
public abstract class BluetoothScreenTestBase {
    protected Application app;
    protected BluetoothAdapter adapter;
    protected FragmentActivity host;
    /**
     * Filled by every receiver listen() registers, in delivery order, and never cleared within a
     * test.
     */
    protected final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUpBluetooth() {
        app = RuntimeEnvironment.getApplication();
        // Grants the newer scan and connect permissions together with the older Bluetooth and
        // location ones, so the set the screen checks is granted either way.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts enabled. A test that needs the enable prompt switches it off before
        // opening the screen.
        shadowOf(adapter).setEnabled(true);
        // The sampling context a connection needs.
        PreferencesUtils.putString(app, "sampling_name", "Stack 1");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Inspector");
    }

    @After
    public void tearDownBluetooth() {
        // The manager is reached through a static accessor and is null if nothing created it.
        // Destroying it keeps one test's connection from reaching the next test.
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager != null) manager.destroy();
    }

    protected BluetoothDevice device(String address, String name) {
        // The name is set on the device's shadow because the lists show it and tapRow matches on
        // it.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    protected void bond(BluetoothDevice... devices) {
        // Replaces the whole bonded set. Duplicates collapse and the order of the arguments is not
        // kept.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(devices)));
    }

    /** What the system sends while a search finds the device. */
    protected void found(BluetoothDevice device) {
        // Goes out through the application context, and idle() then lets registered receivers, and
        // anything they post, run.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    protected <F extends Fragment> F open(F fragment) {
        // setup() takes the host to resumed, commitNow adds the fragment synchronously into the
        // content view, and idle() runs what its start posted.
        host = Robolectric.buildActivity(EquipmentHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** Records the broadcasts with these actions. */
    protected void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        // Each call registers one more receiver that is never unregistered, so two calls covering
        // the same action record that intent twice.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** The device sends these bytes over the open link. */
    protected void send(BluetoothDevice device, String text) throws Exception {
        // The feeder is the far end of the socket's input stream, so these bytes are what the app
        // reads. The text is encoded as UTF-8 and flushed so that a reading thread sees it at
        // once.
        socket(device).getInputStreamFeeder().write(text.getBytes("UTF-8"));
        socket(device).getInputStreamFeeder().flush();
    }

    /** The device goes out of range: its end of the link closes. */
    protected void dropLink(BluetoothDevice device) throws Exception {
        // Closing the feeder ends the input stream the app reads from, as a lost link would.
        socket(device).getInputStreamFeeder().close();
    }

    private org.robolectric.shadows.ShadowBluetoothSocket socket(BluetoothDevice device) throws Exception {
        // Uses the standard Serial Port Profile UUID and returns the socket's shadow, which holds
        // the feeder.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        return shadowOf(socket);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the link works on its own threads). */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs up to 300 rounds of idle, check and a 10 ms sleep, so a condition gets at least
        // three seconds of wall clock before the test fails with the given description. Checking
        // after each idle means work posted by the link threads has already run.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false, and an absent id throws.
        return host.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The rows of a device list, laid out: each row's text views joined by "|". */
    protected List<String> rows(int listId) {
        RecyclerView list = host.findViewById(listId);
        // A box 1000 wide and 20000 tall makes the list create a view for every item. Each row
        // keeps only those of its name and type views that exist and are visible, so a shown type
        // gives "name|type" and a hidden one leaves just the name.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder sb = new StringBuilder();
            for (int id : new int[]{R.id.txt_device_name, R.id.txt_device_type}) {
                TextView t = row.findViewById(id);
                if (t != null && t.getVisibility() == View.VISIBLE) sb.append(sb.length() > 0 ? "|" : "").append(t.getText());
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** Taps the row of a device list that shows this device name. */
    protected void tapRow(int listId, String name) {
        // Called only for its layout pass, so that the list has child views to search.
        rows(listId);
        RecyclerView list = host.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks the first row whose name matches exactly. If no row matches, the test fails.
            if (name.equals(((TextView) row.findViewById(R.id.txt_device_name)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        fail("no row " + name);
    }
}
