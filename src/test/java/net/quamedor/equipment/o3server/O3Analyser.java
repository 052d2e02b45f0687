/*
 * Reads the Modbus ASCII requests that the app under test writes to a temporary file and appends
 * the matching answers to the same file. The answers are built from a map of 16-bit holding
 * registers for slave 0xA0. A daemon thread polls the file every 10 ms and keeps a read offset and
 * a buffer of partial text. It skips its own answers when it reads them back. Tests load readings
 * and defaults into the registers, then check the stored values and the logged requests
 * afterwards. Every register and file access is synchronized on the instance, so the test thread
 * and the polling thread never interleave inside one access.
 */
package net.quamedor.equipment.o3server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The O3 analyser of the tests, on the serial port's stand-in: the app's port is a file (system
 * property android_serialport_api.path). The analyser reads the Modbus ASCII requests the app
 * writes there and appends its answers, computed from its holding registers (slave 0xA0): function
 * 3 reads them, 6 writes one and echoes the request, 16 writes several. Each screen that opens the
 * port gets a fresh file (useNewFile) since an opened port reads its file from the start.
 */
final class O3Analyser {
    static final int SLAVE = 0xA0;
    /**
     * Register addresses. A float takes two consecutive registers, so TEMP_PRESSURE_FLOW holds
     * temperature at 160–161, pressure at 162–163 and flow at 164–165.
     */
    static final int MODE = 24, ZERO_CALIBRATE = 48, RANGE_FACTOR = 50, CHIP_STATE = 79, CONCENTRATION_UG = 80,
            MODULE_RANGE_UG = 96, STANDARD_FLOW = 118, FLOW_SIGNAL_RATE = 120, GOAL_FLOW = 122, CONCENTRATION_NMOL = 128,
            TEMP_PRESSURE_FLOW = 160;

    /**
     * Unset registers read as 0, so a fresh analyser reports MODE 0 until something writes it.
     */
    private final Map<Integer, Integer> registers = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    /**
     * Answers written to the file but not yet read back, in order. An echoed function-6 answer
     * equals its request, and this queue tells the two apart.
     */
    private final Deque<String> ownAnswers = new ArrayDeque<>();
    private final Thread thread;
    private volatile boolean stopped;
    private File file;
    /**
     * Number of file bytes already consumed. It is reset to 0 with each new file.
     */
    private long offset;
    /**
     * Text read but not yet ending in CR LF, so a frame split across two polls is joined before it
     * is parsed.
     */
    private final StringBuilder pending = new StringBuilder();

    static O3Analyser last;

    @Override
    public synchronized String toString() {
        try {
            return "analyser requests " + requests + ", port file " + new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            return e.toString();
        }
    }

    /**
     * Defaults are stored before the file exists, which is fine because set never touches the
     * file. The thread starts last, so its first poll already has a file.
     */
    O3Analyser() {
        last = this;
        setFloat(RANGE_FACTOR, 1f);
        setFloat(GOAL_FLOW, 0.9f);
        setFloat(FLOW_SIGNAL_RATE, 1.05f);
        set(MODULE_RANGE_UG, 500);
        useNewFile();
        thread = new Thread(this::run, "o3-analyser");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Switches to an empty file and points the system property at it. The offset, the buffer and
     * the queue of own answers are cleared so that nothing from the old file is matched against
     * the new one.
     */
    synchronized void useNewFile() {
        try {
            file = File.createTempFile("ttyS3-", ".serial");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        file.deleteOnExit();
        offset = 0;
        pending.setLength(0);
        ownAnswers.clear();
        System.setProperty("android_serialport_api.path", file.getPath());
    }

    synchronized void set(int register, int value) {
        // Only the low 16 bits are kept. For example, setFloat's call with the whole float bits
        // stores just the low word.
        registers.put(register, value & 0xffff);
    }

    synchronized int get(int register) {
        return registers.getOrDefault(register, 0);
    }

    synchronized void setFloat(int register, float value) {
        // The high word goes to register and the low word to register+1. For example, 1f has bits
        // 0x3F800000, so register gets 0x3F80 and register+1 gets 0.
        int bits = Float.floatToIntBits(value);
        set(register, bits >>> 16);
        set(register + 1, bits);
    }

    synchronized float getFloat(int register) {
        return Float.intBitsToFloat(get(register) << 16 | get(register + 1));
    }

    /** The readings: concentration in both units' banks, then temperature, pressure and flow. */
    void reading(float ugM3, float nmolMol, float temperature, float pressure, float flow) {
        setFloat(CONCENTRATION_UG, ugM3);
        setFloat(CONCENTRATION_NMOL, nmolMol);
        setFloat(TEMP_PRESSURE_FLOW, temperature);
        setFloat(TEMP_PRESSURE_FLOW + 2, pressure);
        setFloat(TEMP_PRESSURE_FLOW + 4, flow);
    }

    /** The requests received so far, as "function:address" (e.g. "3:24", "6:24=1"). */
    synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    void stop() {
        stopped = true;
        thread.interrupt();
    }

    /**
     * An interrupt from stop ends the loop quietly. An I/O failure ends the thread with an
     * exception.
     */
    private void run() {
        while (!stopped) {
            try {
                poll();
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private synchronized void poll() throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // No new bytes since the last poll means there is nothing to parse.
            if (in.length() <= offset) return;
            byte[] bytes = new byte[(int) (in.length() - offset)];
            in.seek(offset);
            in.readFully(bytes);
            offset += bytes.length;
            pending.append(new String(bytes, StandardCharsets.US_ASCII));
        }
        for (int end; (end = pending.indexOf("\r\n")) >= 0; ) {
            // The frame starts at the last ':' before the CR LF, so noise before it is dropped. A
            // line with no ':' is discarded whole.
            int start = pending.lastIndexOf(":", end);
            String frame = start < 0 ? "" : pending.substring(start, end + 2);
            pending.delete(0, end + 2);
            if (frame.isEmpty()) continue;
            // A line equal to the oldest pending own answer is that answer read back, and it is
            // consumed without a reply.
            if (ownAnswers.remove(frame)) continue;
            String answer = answer(frame);
            if (answer == null) continue;
            ownAnswers.addLast(answer);
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
            }
        }
    }

    private String answer(String frame) {
        // Hex pairs are decoded after the ':' and before the CR LF, and the last pair is the LRC.
        // For example, ":A0030018000243\r\n" has 17 characters and gives 7 bytes.
        byte[] b = new byte[(frame.length() - 3) / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(frame.substring(1 + 2 * i, 3 + 2 * i), 16);
        // Frames for another slave or with a wrong LRC get no answer.
        if ((b[0] & 0xff) != SLAVE || lrc(b, b.length - 1) != (b[b.length - 1] & 0xff)) return null;
        int function = b[1], address = u2(b, 2), value = u2(b, 4);
        switch (function) {
            case 3: {
                requests.add("3:" + address);
                // The reply holds the slave, the function and a byte count, then each register
                // high byte first. Reading 2 registers gives 7 bytes with a count of 4.
                int[] out = new int[3 + 2 * value];
                out[0] = SLAVE;
                out[1] = 3;
                out[2] = 2 * value;
                for (int i = 0; i < value; i++) {
                    out[3 + 2 * i] = get(address + i) >> 8;
                    out[4 + 2 * i] = get(address + i) & 0xff;
                }
                return frame(out);
            }
            case 6:
                requests.add("6:" + address + "=" + value);
                set(address, value);
                return frame.substring(0, frame.length());
            case 16:
                requests.add("16:" + address);
                // In a function-16 request, register data starts after the slave, the function, 2
                // address bytes, 2 count bytes and a byte count, which puts it at byte 7.
                for (int i = 0; i < value; i++) set(address + i, u2(b, 7 + 2 * i));
                return frame(SLAVE, 16, address >> 8, address & 0xff, value >> 8, value & 0xff);
            default:
                return null;
        }
    }

    private static int u2(byte[] b, int i) {
        return (b[i] & 0xff) << 8 | (b[i + 1] & 0xff);
    }

    private static int lrc(byte[] b, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) sum += b[i];
        // Gives the two's complement of the byte sum modulo 256. For A0 03 00 18 00 02 the signed
        // sum is -67, and the result is 67 (0x43).
        return -sum & 0xff;
    }

    /** A Modbus ASCII frame: ':' , the bytes in hex, their LRC, CR LF. */
    static String frame(int... bytes) {
        // For example, frame(0xA0, 3, 0, 24, 0, 2) sums to 189, so its LRC is 256-189 = 67, giving
        // ":A0030018000243\r\n".
        StringBuilder s = new StringBuilder(":");
        int sum = 0;
        for (int v : bytes) {
            s.append(String.format("%02X", v & 0xff));
            sum += v & 0xff;
        }
        return s.append(String.format("%02X", -sum & 0xff)).append("\r\n").toString();
    }
}
