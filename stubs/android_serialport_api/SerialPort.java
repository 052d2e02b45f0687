// Stand-in for android_serialport_api.SerialPort (android-serialport-api, a JNI library no registry
// serves): the opened serial device as a pair of streams. The JNI library sets the tty's line
// settings; a file or pipe standing in for the device has none, so they are not applied here.
// A plain file stands in for the line: both ends append to it, and this port skips what it wrote
// itself when it reads the file, so it hears only the other end, as on a real line.
package android_serialport_api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.Arrays;

public class SerialPort {
    private final RandomAccessFile file;
    private final FileInputStream raw;
    private final FileOutputStream out;
    /** What this port wrote and has not read back yet, oldest first. */
    private final ArrayDeque<byte[]> written = new ArrayDeque<>();
    /** Bytes read and not handed on yet: the start of this port's own next write, kept until it is
     * seen whole, or what did not fit the reader's buffer. */
    private byte[] held = new byte[0];

    /** Opens the device read-write, as the library does with open(O_RDWR). */
    SerialPort(File device) throws IOException {
        file = new RandomAccessFile(device, "r");
        raw = new FileInputStream(file.getFD());
        out = new FileOutputStream(device, true);
    }

    private final InputStream in = new InputStream() {
        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) > 0 ? one[0] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            synchronized (SerialPort.this) {
                byte[] chunk = new byte[Math.max(1, len - held.length)];
                int n = raw.read(chunk);
                if (n <= 0 && held.length == 0) return n;
                byte[] buffer = Arrays.copyOf(held, held.length + Math.max(n, 0));
                System.arraycopy(chunk, 0, buffer, held.length, Math.max(n, 0));
                ByteArrayOutputStream heard = new ByteArrayOutputStream();
                int i = 0;
                while (i < buffer.length && heard.size() < len) {
                    byte[] own = written.peek();
                    int same = 0;
                    while (own != null && same < own.length && i + same < buffer.length && buffer[i + same] == own[same]) same++;
                    if (own != null && same == own.length) {
                        written.poll();
                        i += same;
                    } else if (own != null && i + same == buffer.length) {
                        break;
                    } else {
                        heard.write(buffer[i++]);
                    }
                }
                held = Arrays.copyOfRange(buffer, i, buffer.length);
                byte[] result = heard.toByteArray();
                System.arraycopy(result, 0, b, off, result.length);
                return result.length;
            }
        }
    };

    private final OutputStream sent = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            synchronized (SerialPort.this) {
                written.add(Arrays.copyOfRange(b, off, off + len));
            }
            out.write(b, off, len);
        }
    };

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return sent;
    }

    public void close() {
        try {
            out.close();
            file.close();
        } catch (IOException ignored) {
        }
    }
}
