/*
 * Describes a function 3 read as its function code and a four-byte body: the start offset, then
 * the register count, each pushed as two bytes with the high byte first.
 */
package net.dradetor.o3modbus.core.msg;

import net.dradetor.o3modbus.core.ModbusRequest;
import net.dradetor.o3modbus.util.ByteQueue;

/** Function 3: read numberOfRegisters holding registers from startOffset. */
public class ReadHoldingRegistersRequest extends ModbusRequest {
    private final int startOffset;
    private final int numberOfRegisters;

    public ReadHoldingRegistersRequest(int slaveId, int startOffset, int numberOfRegisters) {
        super(slaveId);
        this.startOffset = startOffset;
        this.numberOfRegisters = numberOfRegisters;
    }

    @Override
    public byte getFunctionCode() {
        return ReadResponse.FUNCTION_CODE;
    }

    @Override
    protected void writeRequest(ByteQueue queue) {
        // Example: offset 100 and two registers push 00 64 00 02.
        queue.pushU2B(startOffset);
        queue.pushU2B(numberOfRegisters);
    }
}
