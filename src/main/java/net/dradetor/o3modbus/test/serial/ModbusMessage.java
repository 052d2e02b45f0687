/*
 * Abstract base whose subclasses read a message from a ByteQueue and return one byte.
 */
package net.dradetor.o3modbus.test.serial;

import net.dradetor.o3modbus.util.ByteQueue;

public abstract class ModbusMessage {
    public abstract byte decode(ByteQueue queue);
}
