/*
 * Each method forwards to the PreferencesUtils getter or putter of the same type, under names
 * ending in OrDefault or WithDefault.
 */
package cn.com.norvotro.utils;

import android.content.Context;

/**
 * Settings access under the names the chart and QC screens use; same store as PreferencesUtils.
 */
public class SpUtils extends PreferencesUtils {

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static int getIntOrDefault(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static float getFloatOrDefault(Context context, String key, float defValue) {
        return getFloat(context, key, defValue);
    }

    /**
     * Takes a long, so put(context, "k", 5) widens 5 and stores a long. Reading "k" back with
     * getIntOrDefault then throws ClassCastException, while getLong returns 5.
     */
    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }
}
