package net.dradetor.o3modbus.core.msg;

import net.dradetor.o3modbus.core.ModbusResponse;
import net.dradetor.o3modbus.core.exception.ModbusTransportException;
import net.dradetor.o3modbus.util.ByteQueue;

/**
 * The answer to a write, which echoes the register address and, for function 6, the value
 * written or, for function 16, the number of registers written.
 */
public class WriteResponse extends ModbusResponse {
    public static final byte WRITE_REGISTER = 6;
    public static final byte WRITE_REGISTERS = 16;
    private int writeOffset;
    private int value;

    public WriteResponse(int slaveId, byte functionCode) {
        super(slaveId, functionCode);
    }

    public int getWriteOffset() {
        return writeOffset;
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void readResponse(ByteQueue queue) throws ModbusTransportException {
        require(queue, 4);
        writeOffset = queue.popU2B();
        value = queue.popU2B();
    }
}
