// Stand-in for cn.com.heaton.blelibrary.spp.BtManager (the classic-Bluetooth SPP manager of the
// heaton BleLib, not served here). Works through android.bluetooth: RFCOMM sockets with the
// serial-port UUID to devices by address, one reader thread per connection whose bytes reach the
// listener on the main thread, and a server socket that takes one client at a time.
// State codes given to onStateChanged: 2561 disconnected/failed, 2562 connecting, 2563 connected.
package cn.com.heaton.blelibrary.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps one manager per process; init must run before getBtManagerNullable or BluetoothSPP return
 * anything, and it sets the single listener. Each init call also starts listening unless a server
 * socket is already open. The device list is guarded by mLocker. Connecting and serving run on
 * their own threads, and state changes, reads and writes reach the listener through the
 * main-looper handler, which drops them while the listener is null. An accepted client replaces
 * any listed device with the same address. The server socket closes after that one accept, so
 * another client needs startServe again. destroy clears the instance, so a later init creates a
 * new manager.
 */
public class BtManager {
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final int STATE_DISCONNECTED = 2561;
    static final int STATE_CONNECTING = 2562;
    static final int STATE_CONNECTED = 2563;
    private static final String SERVICE_NAME = "BtManagerSpp";

    private static BtManager sInstance;

    private final Object mLocker = new Object();
    private final List<BtDevice> mDevices = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private volatile BtDeviceListener mListener;
    private boolean mSecure = true;
    private BluetoothServerSocket mServerSocket;

    /** Callbacks of the manager; all are called on the main thread. */
    public interface BtDeviceListener {
        default void onDevicesChanged() {}

        default void onFound(BtDevice device) {}

        default void onRead(byte[] data, BtDevice device) {}

        default void onStopScan() {}

        default void onWrite(byte[] data, BtDevice device) {}

        default void onError(int errorCode, BtDevice device) {}

        default void onStartScan() {}

        default void onStateChanged(int state, BtDevice device) {}
    }

    private final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BtDeviceListener listener = mListener;
            if (listener == null) return;
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) listener.onFound(new BtDevice(BtManager.this, device));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                listener.onStartScan();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                listener.onStopScan();
            }
        }
    };

    private BtManager(Context context) {
        mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mDiscoveryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mDiscoveryReceiver, filter);
        }
    }

    /**
     * Creates the manager once (throws when the device has no Bluetooth) and makes listener the
     * one that gets the callbacks; serving starts so a client can connect.
     */
    public static synchronized BtManager init(Context context, BtDeviceListener listener) {
        if (getAdapter() == null) {
            throw new IllegalStateException("Bluetooth is not available");
        }
        if (sInstance == null) {
            sInstance = new BtManager(context);
        }
        sInstance.mListener = listener;
        sInstance.startServe();
        return sInstance;
    }

    public static synchronized BtManager getBtManagerNullable() {
        return sInstance;
    }

    public static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Whether sockets are authenticated (paired, encrypted) RFCOMM links. */
    public BtManager setSecure(boolean secure) {
        mSecure = secure;
        return this;
    }

    public Object getLocker() {
        return mLocker;
    }

    /** A copy, so callers may delete devices while iterating. */
    public List<BtDevice> getConnectedDevices() {
        List<BtDevice> connected = new ArrayList<>();
        synchronized (mLocker) {
            for (BtDevice device : mDevices) {
                if (device.isConnected()) connected.add(device);
            }
        }
        return connected;
    }

    public void addDevice(BtDevice device) {
        synchronized (mLocker) {
            for (BtDevice d : mDevices) {
                if (d == device || d.getAddress().equalsIgnoreCase(device.getAddress())) return;
            }
            mDevices.add(device);
        }
    }

    int indexOf(BtDevice device) {
        synchronized (mLocker) {
            return mDevices.indexOf(device);
        }
    }

    /** Connects on a background thread; the outcome arrives as onStateChanged. */
    public void connect(final BtDevice device) {
        if (device.isConnected()) return;
        device.setState(STATE_CONNECTING);
        new Thread(() -> {
            BluetoothAdapter adapter = getAdapter();
            if (adapter != null) adapter.cancelDiscovery();
            BluetoothSocket socket = null;
            try {
                BluetoothDevice remote = device.getBluetoothDevice();
                socket = mSecure ? remote.createRfcommSocketToServiceRecord(SPP_UUID)
                        : remote.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                device.attach(socket);
            } catch (IOException e) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                device.setState(STATE_DISCONNECTED);
            }
        }, "BtManager-connect").start();
    }

    /** Closes the device's connection; it stays in the list. */
    public void disconnect(BtDevice device) {
        device.close();
        postDevicesChanged();
    }

    /** Closes the device's connection and forgets it. */
    public void delete(BtDevice device) {
        device.close();
        synchronized (mLocker) {
            mDevices.remove(device);
        }
        postDevicesChanged();
    }

    /** Closes every connection and the server socket; the manager is gone afterwards. */
    public void destroy() {
        synchronized (BtManager.class) {
            if (sInstance == this) sInstance = null;
        }
        synchronized (mLocker) {
            for (BtDevice device : mDevices) device.close();
            mDevices.clear();
        }
        closeServerSocket();
        mListener = null;
        try {
            mContext.unregisterReceiver(mDiscoveryReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public void startDiscovery() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) adapter.startDiscovery();
    }

    public void cancelDiscovery() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null) adapter.cancelDiscovery();
    }

    /**
     * Listens for one incoming SPP client on a background thread; the accepted client becomes a
     * connected device. Does nothing while already listening.
     */
    public synchronized void startServe() {
        if (mServerSocket != null) return;
        final BluetoothAdapter adapter = getAdapter();
        if (adapter == null) return;
        try {
            mServerSocket = mSecure ? adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SPP_UUID)
                    : adapter.listenUsingInsecureRfcommWithServiceRecord(SERVICE_NAME, SPP_UUID);
        } catch (IOException e) {
            return;
        }
        final BluetoothServerSocket server = mServerSocket;
        new Thread(() -> {
            try {
                BluetoothSocket socket = server.accept();
                BtDevice device = new BtDevice(BtManager.this, socket.getRemoteDevice());
                synchronized (mLocker) {
                    for (BtDevice d : new ArrayList<>(mDevices)) {
                        if (d.getAddress().equalsIgnoreCase(device.getAddress())) mDevices.remove(d);
                    }
                    mDevices.add(device);
                }
                device.attach(socket);
            } catch (IOException ignored) {
                // closed by destroy
            } finally {
                synchronized (BtManager.this) {
                    if (mServerSocket == server) closeServerSocket();
                }
            }
        }, "BtManager-serve").start();
    }

    private synchronized void closeServerSocket() {
        if (mServerSocket == null) return;
        try {
            mServerSocket.close();
        } catch (IOException ignored) {
        }
        mServerSocket = null;
    }

    void postState(final int state, final BtDevice device) {
        mMainHandler.post(() -> {
            BtDeviceListener listener = mListener;
            if (listener == null) return;
            listener.onStateChanged(state, device);
            if (state != STATE_CONNECTING) listener.onDevicesChanged();
        });
    }

    void postDevicesChanged() {
        mMainHandler.post(() -> {
            BtDeviceListener listener = mListener;
            if (listener != null) listener.onDevicesChanged();
        });
    }

    void postRead(final byte[] data, final BtDevice device) {
        mMainHandler.post(() -> {
            BtDeviceListener listener = mListener;
            if (listener != null) listener.onRead(data, device);
        });
    }

    void postWrite(final byte[] data, final BtDevice device) {
        mMainHandler.post(() -> {
            BtDeviceListener listener = mListener;
            if (listener != null) listener.onWrite(data, device);
        });
    }
}
