package net.dradetor.o3modbus.ascii;

import net.dradetor.o3modbus.core.ModbusResponse;
import net.dradetor.o3modbus.core.exception.ModbusTransportException;
import net.dradetor.o3modbus.util.ByteQueue;

/** A response read from one Modbus ASCII frame. */
public class AsciiMessageResponse {
    private final ModbusResponse modbusResponse;

    private AsciiMessageResponse(ModbusResponse modbusResponse) {
        this.modbusResponse = modbusResponse;
    }

    /** Reads the frame that the queue holds, from ':' to CR LF; the queue is emptied. */
    public static AsciiMessageResponse createAsciiMessageResponse(ByteQueue queue) throws ModbusTransportException {
        return new AsciiMessageResponse(ModbusResponse.createModbusResponse(AsciiMessage.decode(queue)));
    }

    public ModbusResponse getModbusResponse() {
        return modbusResponse;
    }
}
