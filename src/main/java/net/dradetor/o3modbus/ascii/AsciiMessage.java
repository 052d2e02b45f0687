package net.dradetor.o3modbus.ascii;

import java.nio.charset.StandardCharsets;

import net.dradetor.o3modbus.core.exception.ModbusTransportException;
import net.dradetor.o3modbus.util.ByteQueue;
import net.dradetor.o3modbus.util.ModbusUtils;

/**
 * Modbus ASCII framing: ':' then each byte of address, function code and data as two upper-case
 * hex digits, then the LRC of those bytes as two hex digits, then CR LF.
 */
abstract class AsciiMessage {

    static byte[] encode(ByteQueue body) {
        byte[] bytes = body.peekAll();
        StringBuilder frame = new StringBuilder(":");
        for (byte b : bytes) frame.append(String.format("%02X", b & 0xff));
        frame.append(String.format("%02X", ModbusUtils.calculateLRC(bytes, 0, bytes.length))).append("\r\n");
        return frame.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Takes one whole frame off the queue and gives its checked body, without the LRC. */
    static ByteQueue decode(ByteQueue frame) throws ModbusTransportException {
        String text = new String(frame.pop(frame.size()), StandardCharsets.US_ASCII);
        if (!text.startsWith(":")) throw new ModbusTransportException("frame does not start with ':'");
        if (!text.endsWith("\r\n")) throw new ModbusTransportException("frame does not end with CR LF");
        String hex = text.substring(1, text.length() - 2);
        // address, function code and LRC at least
        if (hex.length() % 2 != 0 || hex.length() < 6) throw new ModbusTransportException("bad frame length");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new ModbusTransportException("not a hex digit in frame");
            bytes[i] = (byte) (hi << 4 | lo);
        }
        int length = bytes.length - 1;
        if (ModbusUtils.calculateLRC(bytes, 0, length) != (bytes[length] & 0xff)) {
            throw new ModbusTransportException("LRC mismatch");
        }
        ByteQueue body = new ByteQueue();
        for (int i = 0; i < length; i++) body.push(bytes[i]);
        return body;
    }
}
