/*
 * Keeps one process-wide reader: open connects a SerialPortManager to a fixed device and speed,
 * and each chunk it reports goes to onBytes. onBytes grows a shared buffer until a newline
 * completes a frame. The methods that touch the port or buffer are synchronized on the instance,
 * so listeners run while that lock is held.
 */
package net.quamedor.equipment.utils;

import android.content.Context;
import android.util.Log;

import android_serialport_api.Device;
import android_serialport_api.SerialPortManager;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the handheld's serial port and cuts what arrives into line frames (ended by "\n"), which
 * go to the registered listeners. MainActivity opens it with the screen and closes it on destroy.
 */
public class SerialFrameReader {
    private static final String TAG = "SerialFrameReader";
    private static final SerialFrameReader INSTANCE = new SerialFrameReader();

    public interface FrameListener {
        void onFrame(String frame);
    }

    /**
     * Copy-on-write, so add and clear need no lock and a delivery loop iterates over a stable
     * snapshot.
     */
    private final List<FrameListener> listeners = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private SerialPortManager serialPortManager;

    public static SerialFrameReader getInstance() {
        return INSTANCE;
    }

    public synchronized void open(Context context) {
        if (serialPortManager != null) {
            return;
        }
        Device device = new Device();
        device.path = "/dev/ttyS3";
        device.speed = 115200;
        // On failure the manager stays null, so a later open tries again.
        try {
            serialPortManager = new SerialPortManager(device);
        } catch (Exception e) {
            Log.e(TAG, "open serial port failed", e);
            return;
        }
        serialPortManager.setOnDataReceiveListener((bytes, size) -> onBytes(bytes, size));
    }

    /**
     * Only the first size bytes count. For "AB\r\nC", "AB\r" trims to "AB" and is delivered, while
     * "C" waits in the buffer for the next chunk.
     */
    private synchronized void onBytes(byte[] bytes, int size) {
        for (int i = 0; i < size; i++) {
            if (bytes[i] == '\n') {
                String frame = buffer.toString().trim();
                buffer.reset();
                if (!frame.isEmpty()) {
                    for (FrameListener listener : listeners) {
                        listener.onFrame(frame);
                    }
                }
            } else {
                buffer.write(bytes[i]);
            }
        }
    }

    public synchronized void close() {
        if (serialPortManager != null) {
            serialPortManager.closeSerialPort();
            serialPortManager = null;
        }
        // Dropping a partial frame keeps it from prefixing data after a reopen.
        buffer.reset();
    }

    public void addListener(FrameListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
