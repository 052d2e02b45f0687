package net.quamedor.equipment.printer.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * ESC/POS command bytes for the receipt printer, built in memory and sent later as one stream.
 */
public class PrinterCommand {

    private PrinterCommand() {
    }

    /** ESC @: resets the printer to its default modes. */
    public static byte[] POS_Set_PrtInit() {
        return new byte[]{0x1B, 0x40};
    }

    /** LF: prints the buffer and feeds one line. */
    public static byte[] POS_Set_LF() {
        return new byte[]{0x0A};
    }

    /** GS V 66 n: feeds n lines and cuts the paper. */
    public static byte[] POS_Set_Cut(int feed) {
        return new byte[]{0x1D, 0x56, 0x42, (byte) feed};
    }

    public static byte[] POS_Print_Text(String text, String encoding, int codePage, int widthTimes, int heightTimes, int fontType) {
        return POS_Print_Text(text, encoding, codePage, widthTimes, heightTimes, fontType, 0);
    }

    /**
     * The text in the given encoding, after ESC t (code page), GS ! (width and height multiples,
     * 0 = normal), ESC M (font) and ESC a (align: 0 left, 1 centre, 2 right).
     */
    public static byte[] POS_Print_Text(String text, String encoding, int codePage, int widthTimes, int heightTimes, int fontType, int align) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] setup = {0x1B, 0x74, (byte) codePage,
                0x1D, 0x21, (byte) (((widthTimes & 0x07) << 4) | (heightTimes & 0x07)),
                0x1B, 0x4D, (byte) fontType,
                0x1B, 0x61, (byte) align};
        out.write(setup, 0, setup.length);
        byte[] body = text.getBytes(Charset.forName(encoding));
        out.write(body, 0, body.length);
        return out.toByteArray();
    }
}
