// Stand-in for android_serialport_api.SerialPort (android-serialport-api, a JNI library no registry
// serves): the opened serial device as a pair of streams. The JNI library sets the tty's line
// settings; a file or pipe standing in for the device has none, so they are not applied here.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {
    private final RandomAccessFile file;
    private final FileInputStream in;
    private final FileOutputStream out;

    /** Opens the device read-write, as the library does with open(O_RDWR). */
    SerialPort(File device) throws IOException {
        file = new RandomAccessFile(device, "rw");
        in = new FileInputStream(file.getFD());
        out = new FileOutputStream(file.getFD());
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }
}
