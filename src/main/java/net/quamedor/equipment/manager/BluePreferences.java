/*
 * Stores the last Bluetooth device address and name in the private "MHT" preferences file. Both
 * getters return null when nothing has been saved yet.
 */
package net.quamedor.equipment.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class BluePreferences {

    // 獲取藍芽地址
    public static String getBlueAddress(Context context) {
        return getPreferences(context).getString("blueAddress", null);
    }

    // 獲取藍芽名字
    public static String getBlueName(Context context) {
        return getPreferences(context).getString("blueName", null);
    }

    public static void setBlueAddress(Context context, String str) {
        // commit writes synchronously and blocks the caller until the value is stored.
        getPreferences(context).edit().putString("blueAddress", str).commit();
    }

    public static void setBlueName(Context context, String str) {
        getPreferences(context).edit().putString("blueName", str).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("MHT", Context.MODE_PRIVATE);
    }

}
