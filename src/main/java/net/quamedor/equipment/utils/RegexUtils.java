package net.quamedor.equipment.utils;

import java.util.regex.Pattern;

/**
 * Regular-expression tests on received text (the smoke detector frames).
 */
public class RegexUtils {

    /**
     * Whether text starts with a match of regex.
     */
    public static boolean findAtStart(String text, String regex) {
        return Pattern.compile("^(?:" + regex + ")").matcher(text).find();
    }

    /**
     * Whether text ends with a match of regex.
     */
    public static boolean findAtEnd(String text, String regex) {
        return Pattern.compile("(?:" + regex + ")$").matcher(text).find();
    }

    /**
     * Whether regex matches anywhere in text.
     */
    public static boolean find(String text, String regex) {
        return Pattern.compile(regex).matcher(text).find();
    }

    public static boolean findInside(String text, String regex) {
        return find(text, regex);
    }
}
