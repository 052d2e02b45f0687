/*
 * Describes a function 16 write: the start offset, the register count, one byte giving the data
 * length in bytes, then each register with its high byte first.
 */
package net.dradetor.o3modbus.core.msg;

import net.dradetor.o3modbus.core.ModbusRequest;
import net.dradetor.o3modbus.util.ByteQueue;

/** Function 16: write consecutive registers from startOffset. */
public class WriteRegistersRequest extends ModbusRequest {
    private final int startOffset;
    private final short[] registers;

    public WriteRegistersRequest(int slaveId, int startOffset, short[] registers) {
        super(slaveId);
        this.startOffset = startOffset;
        this.registers = registers;
    }

    @Override
    public byte getFunctionCode() {
        return WriteResponse.WRITE_REGISTERS;
    }

    @Override
    protected void writeRequest(ByteQueue queue) {
        queue.pushU2B(startOffset);
        queue.pushU2B(registers.length);
        // Example: two registers at offset 10 give 00 0A 00 02 04, followed by the four data
        // bytes.
        queue.push(registers.length * 2);
        for (short register : registers) queue.pushU2B(register);
    }
}
