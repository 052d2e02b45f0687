package net.dradetor.o3modbus.util;

/**
 * Conversions between register data and values: the analyser keeps a float in two registers,
 * high word first, each register high byte first.
 */
public class ModbusUtils {

    /** The first four bytes, big-endian, as an IEEE 754 float. */
    public static float bytesToBigEndian(byte[] bytes) {
        return Float.intBitsToFloat(bytesToInt(new byte[]{bytes[0], bytes[1], bytes[2], bytes[3]}));
    }

    /** All bytes, big-endian, as one integer (one register gives 0 to 65535). */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) value = (value << 8) | (b & 0xff);
        return value;
    }

    /** A float as the two registers that hold it, high word first. */
    public static short[] floatToShortArray(float value) {
        int bits = Float.floatToIntBits(value);
        return new short[]{(short) (bits >> 16), (short) bits};
    }

    /** Longitudinal redundancy check of Modbus ASCII: the two's complement of the byte sum. */
    public static int calculateLRC(byte[] data, int offset, int length) {
        int sum = 0;
        for (int i = offset; i < offset + length; i++) sum += data[i];
        return -sum & 0xff;
    }
}
