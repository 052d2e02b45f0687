/*
 * Every call forwards to DateUtil, so formatting a null date gives null and text that does not
 * parse gives null. The overloads that take a String use it as a raw SimpleDateFormat pattern, and
 * the others use the pattern of a DateStyle.
 */
package cn.com.norvotro.utils;

import java.util.Date;

/**
 * The DateUtil conversions under the names the handheld screens use.
 */
public class DateUtils {

    public static String format(Date date, DateStyle style) {
        return DateUtil.DateToString(date, style);
    }

    public static String formatDate(Date date, DateStyle style) {
        return DateUtil.DateToString(date, style);
    }

    public static String formatDate(Date date, String pattern) {
        return DateUtil.DateToString(date, pattern);
    }

    public static String formatWithPattern(Date date, String pattern) {
        return DateUtil.DateToString(date, pattern);
    }

    /**
     * The parse methods differ only by name. Parsing is strict, and the whole trimmed text must
     * match the pattern.
     */
    public static Date parse(String date, DateStyle style) {
        return DateUtil.StringToDate(date, style);
    }

    public static Date parseDate(String date, DateStyle style) {
        return DateUtil.StringToDate(date, style);
    }

    public static Date parseDate(String date, String pattern) {
        return DateUtil.StringToDate(date, pattern);
    }

    public static Date parseDateByStyle(String date, DateStyle style) {
        return DateUtil.StringToDate(date, style);
    }

    public static int getYear(Date date) {
        return DateUtil.getYear(date);
    }

    public static int getMonth(Date date) {
        return DateUtil.getMonth(date);
    }

    public static int getDay(Date date) {
        return DateUtil.getDay(date);
    }

    /**
     * Whole seconds from start to end, as text.
     */
    public static String getDuration(Date start, Date end) {
        // Integer division truncates toward zero: dates 2500 ms apart give "2", and an end 1500 ms
        // before the start gives "-1". A null date throws NullPointerException.
        return String.valueOf((end.getTime() - start.getTime()) / 1000);
    }
}
