package net.quamedor.equipment.utils;

/**
 * The RegexUtils tests under the names the equipment screens use.
 */
public class StringRegexUtils {

    public static boolean matchesRegexStart(String text, String regex) {
        return RegexUtils.findAtStart(text, regex);
    }

    public static boolean matchesRegexEnd(String text, String regex) {
        return RegexUtils.findAtEnd(text, regex);
    }

    public static boolean matchesRegex(String text, String regex) {
        return RegexUtils.find(text, regex);
    }
}
