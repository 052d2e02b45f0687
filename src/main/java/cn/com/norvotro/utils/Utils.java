/*
 * Static helpers for rounding and formatting numbers and times, reading the app version, hashing,
 * checking a device serial against a key, and picking view-background and location APIs by
 * platform version. toMD5 builds its hex string through byteHEX, and toMD5OfLast6 shortens that
 * result.
 */
package cn.com.norvotro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Locale;

public class Utils {

    /**
     * 点位数保留
     *
     * @param value   原始数据
     * @param count 几位小数
     */
    public static String decimalPoint(float value, int count) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("%.").append(count).append("f");
        // String.format uses the default locale, so the decimal separator may be a comma; 3.14159f
        // with count 2 gives "3.14".
        return String.format(stringBuilder.toString(), value);
    }

    /**
     * 点位数保留
     *
     * @param value   原始数据
     * @param count 几位小数
     */
    public static String decimalPoint(double value, int count) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("0.");
        for (int i = 0; i < count; i++) {
            stringBuilder.append("0");
        }
        // The pattern holds count zeros after the point, e.g. "0.00" for 2; DecimalFormat rounds
        // HALF_EVEN, so 0.125 becomes "0.12".
        DecimalFormat df = new DecimalFormat(stringBuilder.toString());
        return df.format(value);
    }

    /**
     * value rounded half up to count decimals.
     */
    public static float decimalPointFloat(double value, int count) {
        return (float) decimalPointDouble(value, count);
    }

    public static double decimalPointDouble(double value, int count) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 with count
        // 2 rounds half up to 2.68.
        return BigDecimal.valueOf(value).setScale(count, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * "mm:ss" of a chromatogram time in milliseconds, e.g. 754000 gives "12:34".
     */
    public static String toMinSecStr(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void setBackgroundOfVersion(View view, Drawable backgroung) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//16 Android 4.1
            // API 16 and above use setBackground; older versions fall back to
            // setBackgroundDrawable.
            view.setBackground(backgroung);
        } else {
            view.setBackgroundDrawable(backgroung);
        }
    }

    /**
     * 获取当前app版本号
     *
     */
    public static String getAppVersion(Context mContext) {
        // This default is returned unchanged if the package lookup fails.
        String versionName = "1.0";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = mContext.getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            WqzLogUtils.e("setAppVersion", e);
        }
        return versionName;
    }

    public static String toMD5(String Msg) {
        // Input is trimmed first, so texts that differ only in outer whitespace hash the same;
        // getBytes uses the default charset.
        Msg = Msg.trim();
        MessageDigest md = null;
        StringBuilder ReStr = null;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] MsgBytes = md.digest(Msg.getBytes());
            ReStr = new StringBuilder();
            for (byte b : MsgBytes) {
                ReStr.append(byteHEX(b));
            }
        } catch (Exception ex) {
            Log.e("MD5", String.valueOf(ex));
        }
        // Returns null when the digest could not be created; byteHEX mixes letter cases, so the
        // result is lowercased to give uniform hex.
        return ReStr == null ? null : ReStr.toString().toLowerCase();
    }

    public static String toMD5OfLast6(String Msg) {
        // The message is wrapped in a fixed prefix and suffix before hashing, and the first six
        // hex characters of the digest are returned.
        String temp = String.format("hk3%s##", Msg);
        String ret = toMD5(temp);
        if (ret == null || ret.length() < 6) {
            return null;
        }
        ret = ret.toLowerCase();
        ret = ret.substring(0, 6);
        return ret;
    }


    /**
     * 检测设备编号与输入的是否一致
     */
    public static boolean isValidSn(String deviceSn, String settingsKey) {
        if (TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(settingsKey)) {
            return false;
        } else {
            // The key must be 32 or 10 characters long; only the first ten characters of each side
            // are compared, ignoring case.
            if (!(settingsKey.length() == 32 || settingsKey.length() == 10)) {
                return false;
            } else {
                // deviceSn needs at least ten characters, since substring throws on a shorter one.
                String tempDeviceKey = deviceSn.length() != 10 ? deviceSn.substring(0, 10) : deviceSn;
                String tempSettingKey = settingsKey.length() != 10 ? settingsKey.substring(0, 10) : settingsKey;
                if (!tempDeviceKey.equalsIgnoreCase(tempSettingKey)) {
                    return false;
                }
                return true;
            }
        }
    }

    public static String byteHEX(byte ib) {
        char[] Digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'D', 'E', 'F'};
        char[] ob = new char[2];
        // The mask keeps only the high nibble after sign extension, so 0x3C gives '3' and 'c'.
        ob[0] = Digit[(ib >>> 4) & 0X0f];
        ob[1] = Digit[ib & 0X0f];
        String s = new String(ob);
        return s;
    }

    /**
     * <Code>isLocationEnabled</Code> (检查是否开启定位服务)
     *
     */
    public static Boolean isLocationEnabled(Context context) {
        // From Android 9 LocationManager answers directly; earlier versions read LOCATION_MODE,
        // treating an unset value as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android 9.0
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isLocationEnabled();
        } else {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

}
