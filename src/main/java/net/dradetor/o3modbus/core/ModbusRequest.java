package net.dradetor.o3modbus.core;

import net.dradetor.o3modbus.util.ByteQueue;

/** A request to a slave; it writes its protocol data unit after the address. */
public abstract class ModbusRequest extends ModbusMessage {
    protected ModbusRequest(int slaveId) {
        super(slaveId);
    }

    /** Pushes address, function code and data: the frame body without its checksum. */
    public void write(ByteQueue queue) {
        queue.push(slaveId);
        queue.push(getFunctionCode());
        writeRequest(queue);
    }

    protected abstract void writeRequest(ByteQueue queue);
}
