package cn.com.norvotro.utils;

import android.content.Context;

/**
 * Settings access used by the device list adapters; same store as PreferencesUtils.
 */
public class SPUtils extends PreferencesUtils {

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}
