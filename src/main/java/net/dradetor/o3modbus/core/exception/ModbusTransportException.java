package net.dradetor.o3modbus.core.exception;

/** A frame that cannot be sent or read: bad framing, checksum or content. */
public class ModbusTransportException extends Exception {
    public ModbusTransportException(String message) {
        super(message);
    }
}
