/*
 * Describes a function 6 write as its function code and a four-byte body: the register address,
 * then the value, each pushed with the high byte first.
 */
package net.dradetor.o3modbus.core.msg;

import net.dradetor.o3modbus.core.ModbusRequest;
import net.dradetor.o3modbus.util.ByteQueue;

/** Function 6: write one register. */
public class WriteRegisterRequest extends ModbusRequest {
    private final int writeOffset;
    private final int writeValue;

    public WriteRegisterRequest(int slaveId, int writeOffset, int writeValue) {
        super(slaveId);
        this.writeOffset = writeOffset;
        this.writeValue = writeValue;
    }

    @Override
    public byte getFunctionCode() {
        return WriteResponse.WRITE_REGISTER;
    }

    @Override
    protected void writeRequest(ByteQueue queue) {
        // Only the low 16 bits of each int reach the queue, so 0x12345 is written as 23 45.
        queue.pushU2B(writeOffset);
        queue.pushU2B(writeValue);
    }
}
