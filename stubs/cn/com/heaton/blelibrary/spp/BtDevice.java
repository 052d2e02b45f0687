// Stand-in for cn.com.heaton.blelibrary.spp.BtDevice (a classic-Bluetooth SPP device of the
// heaton BleLib, not served here): one remote device and its RFCOMM connection. A reader thread
// hands the bytes it receives to the manager's listener; write sends bytes on the socket.
package cn.com.heaton.blelibrary.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class BtDevice {
    private final transient BtManager manager;
    private final transient BluetoothDevice device;
    private transient BluetoothSocket socket;
    private transient OutputStream out;
    private transient volatile int state = BtManager.STATE_DISCONNECTED;
    private String name;
    private String address;
    private boolean connect;

    public BtDevice(BtManager manager, BluetoothDevice device) {
        this.manager = manager;
        this.device = device;
        this.name = device.getName();
        this.address = device.getAddress();
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** The name the user gave the device in the system settings, else its name. */
    public String getAlias() {
        String alias = device.getAlias();
        return alias != null ? alias : name;
    }

    /** Position in the manager's device list, -1 when not in it. */
    public int getIndex() {
        return manager.indexOf(this);
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public boolean isConnected() {
        return state == BtManager.STATE_CONNECTED;
    }

    /** A connected mark that a device list keeps for display. */
    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    /**
     * Writes data on the connection, trying up to attempts times; when notify is set the listener
     * gets onWrite. A write that keeps failing closes the connection (reported as disconnected).
     */
    public boolean write(byte[] data, int attempts, boolean notify) {
        OutputStream o = out;
        for (int i = 0; o != null && i < Math.max(1, attempts); i++) {
            try {
                synchronized (o) {
                    o.write(data);
                    o.flush();
                }
                if (notify) manager.postWrite(data, this);
                return true;
            } catch (IOException ignored) {
            }
        }
        if (o != null && closeSocket()) setState(BtManager.STATE_DISCONNECTED);
        return false;
    }

    void setState(int newState) {
        state = newState;
        manager.postState(newState, this);
    }

    /** Takes over a connected socket and starts reading from it. */
    void attach(final BluetoothSocket s) throws IOException {
        final InputStream in = s.getInputStream();
        OutputStream o = s.getOutputStream();
        synchronized (this) {
            socket = s;
            out = o;
        }
        setState(BtManager.STATE_CONNECTED);
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (n > 0) manager.postRead(Arrays.copyOf(buffer, n), this);
                }
            } catch (IOException ignored) {
            }
            // The link ended by itself (not by close()): report it as lost.
            if (socket == s && closeSocket()) setState(BtManager.STATE_DISCONNECTED);
        }, "BtDevice-read-" + address).start();
    }

    /** Closes the connection without reporting a state change. */
    void close() {
        closeSocket();
    }

    private synchronized boolean closeSocket() {
        if (socket == null) return false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
        state = BtManager.STATE_DISCONNECTED;
        return true;
    }
}
