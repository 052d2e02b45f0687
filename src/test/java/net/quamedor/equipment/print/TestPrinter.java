package net.quamedor.equipment.print;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Collections;

import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.engine.PrinterManager;

/**
 * The receipt printer of the tests: a bonded Bluetooth device named "MHT". Once the app has opened
 * its print connection, everything the app writes to that RFCOMM socket (Robolectric's shadow) is
 * collected here.
 */
public final class TestPrinter {
    public static final String ADDRESS = "00:11:22:33:AA:BB";
    public static final Charset GBK = Charset.forName("GBK");

    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothDevice device;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private InputStream sink;

    public TestPrinter() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("MHT");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /** What the app's Bluetooth screen does first: the printer is connected over the SPP manager. */
    public TestPrinter connectedOverSpp() {
        BtManager manager = BtManager.init(app, new BtManager.BtDeviceListener() {
        });
        BtDevice btDevice = new BtDevice(manager, device);
        manager.addDevice(btDevice);
        manager.connect(btDevice);
        waitFor(() -> !manager.getConnectedDevices().isEmpty());
        return this;
    }

    /** What the app's device screens do for a printer: the print manager connects to it. */
    public TestPrinter connectedForPrinting() {
        PrinterManager.getInstance(app).connectDevice(device);
        return awaitPrintConnection();
    }

    /** Waits for the print connection the app opened and starts collecting what reaches it. */
    public TestPrinter awaitPrintConnection() {
        waitFor(() -> PrinterManager.getInstance(app).isConnected());
        return collect(PrinterManager.class, "printer", PrinterManager.getInstance(app));
    }

    /** The same for the older print manager of the server boxes' screens. */
    public TestPrinter awaitOlderPrintConnection() {
        waitFor(() -> PrintfManager.getInstance(app).isConnect());
        return collect(PrintfManager.class, "mPrinter", PrintfManager.getInstance(app));
    }

    private TestPrinter collect(Class<?> managerType, String printerField, Object manager) {
        try {
            Object printer = field(managerType, printerField).get(manager);
            BluetoothSocket socket = (BluetoothSocket) field(printer.getClass(), "socket").get(printer);
            sink = shadowOf(socket).getOutputStreamSink();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = sink.read(buffer)) != -1; ) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (IOException ignored) {
                // the socket closed
            }
        }, "test-printer");
        reader.setDaemon(true);
        reader.start();
        return this;
    }

    /** The bytes received once the printer has had nothing new for half a second (none within 2 s). */
    public byte[] bytes() {
        long start = System.currentTimeMillis();
        int last = -1;
        while (System.currentTimeMillis() - start < 20000) {
            idle();
            int size;
            synchronized (received) {
                size = received.size();
            }
            if (size == last && (size > 0 || System.currentTimeMillis() - start > 2000)) break;
            last = size;
            sleep(500);
        }
        synchronized (received) {
            byte[] all = received.toByteArray();
            received.reset();
            return all;
        }
    }

    /** The received text, read as the printer reads it (GBK). */
    public String text() {
        return new String(bytes(), GBK);
    }

    /** Waits until the app has closed its print connection. */
    public void awaitClosed() {
        waitFor(() -> {
            try {
                return field(PrinterManager.class, "printer").get(PrinterManager.getInstance(app)) == null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Closes the app's print connections and the SPP manager, so the next test starts unconnected. */
    public void release() {
        PrinterManager.getInstance(app).disconnect("");
        awaitClosed();
        PrintfManager.getInstance(app).disConnect("");
        waitFor(() -> !PrintfManager.getInstance(app).isConnect());
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager != null) manager.destroy();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            sleep(20);
            idle();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
