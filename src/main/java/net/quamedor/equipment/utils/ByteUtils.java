package net.quamedor.equipment.utils;

import com.google.common.primitives.Bytes;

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
