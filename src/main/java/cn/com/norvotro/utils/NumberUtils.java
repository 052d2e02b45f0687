package cn.com.norvotro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Locale;

/**
 * Number formatting, plus the Utils helpers under the names the screens use.
 */
public class NumberUtils {

    /**
     * value with digits decimals, rounded half up, with a '.' separator (Float.valueOf reads it
     * back).
     */
    public static String format(double value, int digits) {
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }

    public static String formatDecimal(double value, int digits) {
        return format(value, digits);
    }

    public static float round(double value, int digits) {
        return Utils.decimalPointFloat(value, digits);
    }

    public static void setBackground(View view, Drawable background) {
        Utils.setBackgroundOfVersion(view, background);
    }

    public static String getVersionName(Context context) {
        return Utils.getAppVersion(context);
    }

    public static String encode(String text) {
        return Utils.toMD5(text);
    }

    public static boolean isEqual(String deviceKey, String settingsKey) {
        return Utils.isValidSn(deviceKey, settingsKey);
    }
}
