package net.quamedor.equipment.utils;

import java.nio.charset.Charset;

/**
 * Widths of text on the receipt printer, in character cells: the printer takes GBK, where a
 * Chinese character is two bytes and two cells wide.
 */
public class TextWidthUtils {

    private static final Charset GBK = Charset.forName("GBK");

    public static int getWidth(String text) {
        return text.getBytes(GBK).length;
    }

    /**
     * The length of the longest start of text that fits in width cells; at least one character,
     * so a cut always makes progress.
     */
    public static int getCutIndex(String text, int width) {
        int index = 0;
        int used = 0;
        while (index < text.length()) {
            int next = text.offsetByCodePoints(index, 1);
            used += getWidth(text.substring(index, next));
            if (used > width && index > 0) {
                break;
            }
            index = next;
        }
        return index;
    }
}
