/*
 * Gives one shared, lazily created object that reads and writes strings in the private preferences
 * file "wqz_preference", opened with the context that UtilsBase supplies.
 */
package com.bradania.library.develop.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradania.library.develop.utils.UtilsBase;

/**
 * The library's own SharedPreferences file.
 */
public class WqzPreferenceUtil extends UtilsBase {

    private static WqzPreferenceUtil instance;
    private final SharedPreferences preferences;

    private WqzPreferenceUtil() {
        preferences = getContext().getSharedPreferences("wqz_preference", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads that call it at the same time for the first time still get one
     * instance.
     */
    public static synchronized WqzPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new WqzPreferenceUtil();
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply() writes to disk in the background and returns at once; the new value can be read
        // back right away.
        preferences.edit().putString(key, value).apply();
    }
}
