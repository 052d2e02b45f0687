/*
 * Abstract two-way conversion where encode turns a ByteQueue into a byte array and decode turns
 * bytes back into a ByteQueue; either may throw ModbusTransportException.
 */
package net.dradetor.o3modbus.test.serial;

import net.dradetor.o3modbus.core.exception.ModbusTransportException;
import net.dradetor.o3modbus.util.ByteQueue;

public abstract class SerialMessage {
    public abstract byte[] encode(ByteQueue byteQueue) throws ModbusTransportException;

    public abstract ByteQueue decode(byte[] bytes) throws ModbusTransportException;
}
