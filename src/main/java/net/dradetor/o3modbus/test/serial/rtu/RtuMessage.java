/*
 * Concrete SerialMessage whose encode and decode each return null for any argument and, unlike the
 * base signatures, declare no checked exception.
 */
package net.dradetor.o3modbus.test.serial.rtu;

import net.dradetor.o3modbus.test.serial.SerialMessage;
import net.dradetor.o3modbus.util.ByteQueue;

public class RtuMessage extends SerialMessage {
    @Override
    public byte[] encode(ByteQueue byteQueue) {
        return null;
    }

    @Override
    public ByteQueue decode(byte[] bytes) {
        return null;
    }
}
