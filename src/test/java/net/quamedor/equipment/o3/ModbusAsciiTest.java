/*
 * Checks the Modbus ASCII codec the O3 analyser link relies on. frame() encodes a request through
 * AsciiMessageRequest into its ASCII text, and parse() decodes ASCII text through
 * AsciiMessageResponse back into a ModbusResponse. lrc() computes the checksum, so answer frames
 * with a valid LRC can be written by hand. The tests cover request framing, decoding of read,
 * write and exception answers, big-endian register conversions, and the rejection of malformed
 * frames.
 */
package net.quamedor.equipment.o3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import net.dradetor.o3modbus.ascii.AsciiMessageRequest;
import net.dradetor.o3modbus.ascii.AsciiMessageResponse;
import net.dradetor.o3modbus.core.ModbusResponse;
import net.dradetor.o3modbus.core.exception.ModbusTransportException;
import net.dradetor.o3modbus.core.msg.ReadHoldingRegistersRequest;
import net.dradetor.o3modbus.core.msg.ReadResponse;
import net.dradetor.o3modbus.core.msg.WriteRegisterRequest;
import net.dradetor.o3modbus.core.msg.WriteRegistersRequest;
import net.dradetor.o3modbus.core.msg.WriteResponse;
import net.dradetor.o3modbus.util.ByteQueue;
import net.dradetor.o3modbus.util.ModbusUtils;

import org.junit.Test;

/** The Modbus ASCII framing and register encodings the O3 analyser speaks. */
public class ModbusAsciiTest {

    private static String frame(net.dradetor.o3modbus.core.ModbusRequest request) {
        return new String(new AsciiMessageRequest(request).getMessageData(), StandardCharsets.US_ASCII);
    }

    private static ModbusResponse parse(String frame) throws ModbusTransportException {
        return AsciiMessageResponse.createAsciiMessageResponse(new ByteQueue(frame.getBytes(StandardCharsets.US_ASCII))).getModbusResponse();
    }

    @Test
    public void requestsAreFramedWithColonHexLrcAndCrLf() {
        // the read of the Modbus specification's ASCII example: slave 1, register 0, one register
        assertEquals(":010300000001FB\r\n", frame(new ReadHoldingRegistersRequest(1, 0, 1)));
        // Function 06 writes one register: slave A0 (160), register 0018 (24), value 0001; bytes
        // sum to 191, and -191 & 0xff gives the LRC 0x41.
        assertEquals(":A00600180001" + "41\r\n", frame(new WriteRegisterRequest(160, 24, 1)));
        // Function 10 writes two registers from 50 (0x32) with a byte count of 4; 1.5f is
        // 0x3FC00000, split into the words 3FC0 and 0000.
        assertEquals(":A01000320002043FC00000" + "19\r\n", frame(new WriteRegistersRequest(160, 50, ModbusUtils.floatToShortArray(1.5f))));
    }

    @Test
    public void answersAreReadByTheirFunctionCode() throws Exception {
        // Byte count 04 is followed by 0x42480000, the IEEE-754 bits of 50.0f, so the answer
        // decodes as a function-3 read from slave 160.
        ModbusResponse read = parse(":A0030442480000" + lrc("A0030442480000") + "\r\n");
        assertEquals(3, read.getFunctionCode());
        assertEquals(160, read.getSlaveId());
        assertEquals(50.0f, ModbusUtils.bytesToBigEndian(((ReadResponse) read).getData()), 0);

        // A function-16 answer echoes the start register 0x78 (120) and the register count 2,
        // which the response exposes as offset and value.
        WriteResponse written = (WriteResponse) parse(":A01000780002" + lrc("A01000780002") + "\r\n");
        assertEquals(16, written.getFunctionCode());
        assertEquals(120, written.getWriteOffset());
        assertEquals(2, written.getValue());

        // 0x83 is function 3 with the high bit set, which marks an exception answer; the byte
        // after it (02) is the exception code.
        ModbusResponse failed = parse(":A08302" + lrc("A08302") + "\r\n");
        assertTrue(failed.isException());
        assertEquals((byte) 0x83, failed.getFunctionCode());
        assertEquals(2, failed.getExceptionCode());
    }

    @Test
    public void registerValuesAreBigEndian() {
        // 0.9f has the bits 0x3F666666, and the high word comes first in the array.
        assertArrayEquals(new short[]{0x3F66, 0x6666}, ModbusUtils.floatToShortArray(0.9f));
        assertEquals(500, ModbusUtils.bytesToInt(new byte[]{0x01, (byte) 0xF4}));
        // The four bytes are read most significant first: 0xC0200000 is -2.5f.
        assertEquals(-2.5f, ModbusUtils.bytesToBigEndian(new byte[]{(byte) 0xC0, 0x20, 0, 0}), 0);
    }

    @Test
    public void brokenFramesAreRejected() {
        // Every entry breaks exactly one framing rule; the last three carry a correct LRC, so only
        // their byte count or function code is wrong.
        String[] broken = {
                "A0030201F466\r\n",      // no ':'
                ":A0030201F466",         // no CR LF
                ":A0030201F467\r\n",     // wrong LRC
                ":A0030201F4G6\r\n",     // not hex
                ":A0030201F46\r\n",      // odd number of digits
                ":A0\r\n",               // too short
                ":A00304012C" + lrc("A00304012C") + "\r\n", // fewer data bytes than counted
                ":A0030201F40000" + lrc("A0030201F40000") + "\r\n", // more bytes than counted
                ":A0050000" + lrc("A0050000") + "\r\n",     // a function it does not know
        };
        // The test fails if any frame parses; the decoder has to signal each defect with
        // ModbusTransportException.
        for (String frame : broken) {
            try {
                parse(frame);
                fail("accepted " + frame);
            } catch (ModbusTransportException expected) {
            }
        }
    }

    /**
     * Adds the bytes of the hex body and returns the two's complement of the sum as two hex
     * digits; for example, "010300000001" sums to 5 and gives FB.
     */
    private static String lrc(String hex) {
        int sum = 0;
        for (int i = 0; i < hex.length(); i += 2) sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        return String.format("%02X", -sum & 0xff);
    }
}
