/*
 * Writes a Modbus request as bytes in one Modbus ASCII frame.
 */
package net.dradetor.o3modbus.ascii;

import net.dradetor.o3modbus.core.ModbusRequest;
import net.dradetor.o3modbus.core.messaging.OutgoingRequestMessage;
import net.dradetor.o3modbus.util.ByteQueue;

/** A request framed for Modbus ASCII. */
public class AsciiMessageRequest implements OutgoingRequestMessage {
    private final ModbusRequest modbusRequest;

    public AsciiMessageRequest(ModbusRequest modbusRequest) {
        this.modbusRequest = modbusRequest;
    }

    @Override
    public byte[] getMessageData() {
        ByteQueue body = new ByteQueue();
        // Pushes the frame body: slave address, function code, then the request data.
        modbusRequest.write(body);
        // Adds the ':', the hex digits, the LRC and CR LF.
        return AsciiMessage.encode(body);
    }
}
