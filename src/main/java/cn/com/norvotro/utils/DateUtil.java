package cn.com.norvotro.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text and back. Conversions return null for a null date or text that does not parse.
 */
public class DateUtil {

    public static String DateToString(Date date, DateStyle style) {
        return DateToString(date, style.getValue());
    }

    public static String DateToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date StringToDate(String date, DateStyle style) {
        return StringToDate(date, style.getValue());
    }

    public static Date StringToDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date result = format.parse(date.trim(), position);
        return position.getIndex() == date.trim().length() ? result : null;
    }

    /**
     * Parses text written in any of the DateStyle patterns.
     */
    public static Date StringToDate(String date) {
        for (DateStyle style : DateStyle.values()) {
            Date result = StringToDate(date, style);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Rewrites a date text, written in any DateStyle pattern, in the given style.
     */
    public static String StringToString(String date, DateStyle style) {
        return DateToString(StringToDate(date), style);
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    private static int get(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * "HH:mm:ss" of a duration in milliseconds.
     */
    public static String millisToHHMMSS(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
