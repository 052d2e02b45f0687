// Stand-in for android_serialport_api.SerialPortManager (android-serialport-api, a JNI library no
// registry serves). Opens the device path (Device.path, e.g. /dev/ttyS3) as streams, writes
// packets and hands the bytes it reads to the listener on its reader thread. The system property
// "android_serialport_api.path", when set, replaces the path, so a test or a host without the
// port can point it at a file or pipe. A path that does not exist leaves mSerialPort null.
package android_serialport_api;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SerialPortManager {
    private static final String TAG = "SerialPortManager";

    public SerialPort mSerialPort;
    private volatile OnDataReceiveListener mListener;
    private Thread mReadThread;
    private volatile boolean mClosed;

    public interface OnDataReceiveListener {
        void onDataReceive(byte[] buffer, int size);
    }

    public SerialPortManager(Device device) throws IOException {
        File file = new File(System.getProperty("android_serialport_api.path", device.path));
        if (file.exists()) {
            mSerialPort = new SerialPort(file);
        }
    }

    /** Starts reading; every chunk read goes to listener on the reader thread. */
    public synchronized void setOnDataReceiveListener(OnDataReceiveListener listener) {
        mListener = listener;
        if (mReadThread != null || mSerialPort == null) return;
        final InputStream in = mSerialPort.getInputStream();
        mReadThread = new Thread(() -> {
            byte[] buffer = new byte[512];
            try {
                while (!mClosed) {
                    int n = in.read(buffer);
                    if (n > 0) {
                        OnDataReceiveListener l = mListener;
                        if (l != null) l.onDataReceive(Arrays.copyOf(buffer, n), n);
                    } else {
                        // A plain file at its end: wait for more to be written to it.
                        Thread.sleep(50);
                    }
                }
            } catch (IOException | InterruptedException e) {
                if (!mClosed) Log.e(TAG, "read failed", e);
            }
        }, "SerialPortManager-read");
        mReadThread.start();
    }

    public boolean sendPacket(byte[] data) {
        if (mSerialPort == null) return false;
        try {
            mSerialPort.getOutputStream().write(data);
            mSerialPort.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
            return false;
        }
    }

    public synchronized void closeSerialPort() {
        mClosed = true;
        if (mReadThread != null) mReadThread.interrupt();
        if (mSerialPort != null) mSerialPort.close();
        mSerialPort = null;
    }
}
