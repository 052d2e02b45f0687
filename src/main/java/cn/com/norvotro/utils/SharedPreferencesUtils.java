package cn.com.norvotro.utils;

import android.content.Context;

/**
 * Settings access used by the settings screen; same store as PreferencesUtils.
 */
public class SharedPreferencesUtils extends PreferencesUtils {

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static String readString(Context context, String key) {
        return getString(context, key);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }
}
