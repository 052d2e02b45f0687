package net.dradetor.o3modbus.core.msg;

import net.dradetor.o3modbus.core.ModbusResponse;
import net.dradetor.o3modbus.core.exception.ModbusTransportException;
import net.dradetor.o3modbus.util.ByteQueue;

/** The answer to a register read: a byte count, then two bytes per register read. */
public class ReadResponse extends ModbusResponse {
    public static final byte FUNCTION_CODE = 3;
    private byte[] data;

    public ReadResponse(int slaveId) {
        super(slaveId, FUNCTION_CODE);
    }

    /** The register data as sent, each register high byte first. */
    public byte[] getData() {
        return data;
    }

    @Override
    protected void readResponse(ByteQueue queue) throws ModbusTransportException {
        require(queue, 1);
        int byteCount = queue.popU1B();
        require(queue, byteCount);
        data = queue.pop(byteCount);
    }
}
