package net.quamedor.equipment.utils;

import com.google.common.primitives.Bytes;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class ByteUtils {
    /**
     * The list is a fixed-size view backed by b, so writes show in both.
     */
    public static List<Byte> bytesToList(byte[] b) {
        return Bytes.asList(b);
    }

    public static byte[] listToBytes(List<Byte> list) {
        return Bytes.toArray(list);
    }

    /**
     * to is exclusive; past the end pads zeros.
     */
    public static byte[] subBytes(byte[] b, int from, int to) {
        return Arrays.copyOfRange(b, from, to);
    }

    /**
     * Adds a read to pending and returns all pending bytes as UTF-8 text, or null while the read
     * ends on a non-ASCII byte, which may be half of a character that the next read completes.
     */
    public static String takeUtf8(ByteArrayOutputStream pending, byte[] read) {
        pending.write(read, 0, read.length);
        if (read.length > 0 && read[read.length - 1] < 0) {
            return null;
        }
        String text = new String(pending.toByteArray(), StandardCharsets.UTF_8);
        pending.reset();
        return text;
    }

    /**
     * Joins arrays in list order, e.g. [1,2] and [3] give [1,2,3]; an empty list gives an empty
     * array.
     */
    public static byte[] listToByte(List<byte[]> list) {
        byte[] dest = new byte[0];
        int index = 0;
        for (byte[] src : list) {
            dest = Arrays.copyOf(dest, dest.length + src.length);
            System.arraycopy(src, 0, dest, index, src.length);
            index += src.length;
        }
        return dest;
    }
}
