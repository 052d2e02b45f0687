/*
 * Every getter and putter opens the same private SharedPreferences file, named after the package
 * plus "_preferences", the name Android's default preferences also use. Puts commit with apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a read right
 * after a put sees the new value. Reading a key with a getter of a different type from the one it
 * was stored with throws ClassCastException.
 */
package cn.com.norvotro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. SpUtils, SPUtils, PreferenceUtils, SharedPreferencesUtils and ShareUtil
 * extend it, so every screen reads and writes the same file.
 */
public class PreferencesUtils {

    /**
     * Protected, so only subclasses and this package can construct it; all members are static.
     */
    protected PreferencesUtils() {
    }

    protected static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key yields "" here, not null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }
}
