package cn.com.norvotro.utils;

import android.content.Context;

/**
 * Settings access under the names the Pyxis and QC screens use; same store as PreferencesUtils.
 */
public class PreferenceUtils extends PreferencesUtils {

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key);
    }

    public static boolean isEnabled(Context context, String key) {
        return getBoolean(context, key);
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }
}
