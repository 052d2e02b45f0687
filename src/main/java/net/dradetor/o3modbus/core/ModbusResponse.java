package net.dradetor.o3modbus.core;

import net.dradetor.o3modbus.core.exception.ModbusTransportException;
import net.dradetor.o3modbus.core.msg.ReadResponse;
import net.dradetor.o3modbus.core.msg.WriteResponse;
import net.dradetor.o3modbus.util.ByteQueue;

/**
 * A slave's answer. An exception answer keeps its function code with the high bit set (0x83 for
 * a failed read) and carries the exception code instead of data.
 */
public class ModbusResponse extends ModbusMessage {
    private final byte functionCode;
    private int exceptionCode = -1;

    protected ModbusResponse(int slaveId, byte functionCode) {
        super(slaveId);
        this.functionCode = functionCode;
    }

    @Override
    public byte getFunctionCode() {
        return functionCode;
    }

    public boolean isException() {
        return exceptionCode != -1;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    /** Reads the data after the function code; here the exception code of an exception answer. */
    protected void readResponse(ByteQueue queue) throws ModbusTransportException {
        require(queue, 1);
        exceptionCode = queue.popU1B();
    }

    protected static void require(ByteQueue queue, int length) throws ModbusTransportException {
        if (queue.size() < length) throw new ModbusTransportException("response too short");
    }

    /** Reads one response (address, function code, data) that fills the whole queue. */
    public static ModbusResponse createModbusResponse(ByteQueue queue) throws ModbusTransportException {
        require(queue, 2);
        int slaveId = queue.popU1B();
        byte functionCode = queue.pop();
        ModbusResponse response;
        if ((functionCode & 0x80) != 0) {
            response = new ModbusResponse(slaveId, functionCode);
        } else if (functionCode == ReadResponse.FUNCTION_CODE) {
            response = new ReadResponse(slaveId);
        } else if (functionCode == WriteResponse.WRITE_REGISTER || functionCode == WriteResponse.WRITE_REGISTERS) {
            response = new WriteResponse(slaveId, functionCode);
        } else {
            throw new ModbusTransportException("unsupported function code " + functionCode);
        }
        response.readResponse(queue);
        if (queue.size() != 0) throw new ModbusTransportException("response longer than its content");
        return response;
    }
}
