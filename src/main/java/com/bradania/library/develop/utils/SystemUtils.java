/*
 * Bundles small system tasks: copying text to the clipboard, toggling, hiding or showing the soft
 * keyboard, closing streams, reading the debuggable flag of this or another package, computing
 * great-circle distance, and launching a group-join deep link. The methods share no state. Those
 * without an Activity parameter reach services through BaseUtils.getContext, so they need the
 * Application to be registered first. Failures in closing, flag lookup and launching are logged
 * through LogUtils and turned into a no-op or false instead of being rethrown.
 */
package com.bradania.library.develop.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bradania.library.develop.utils.other.LogUtils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 系统
 */
public class SystemUtils extends BaseUtils{

    /**
     * 复制到剪切板
     *
     */
    public static void copyToClipboard(String data) {
        // Uses the application context, so this works without an Activity; the clip carries the
        // fixed label "data" and replaces whatever clip was there.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", data);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 开关输入法
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flips the keyboard's current state; HIDE_NOT_ALWAYS means a keyboard that was opened
            // explicitly by the user is not hidden by the toggle.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, taken from the focused view; with no focused view the call
        // does nothing.
        View focusView = activity.getCurrentFocus();
        if (imm != null && focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示输入法
     */
    public static void showKeyboard(Activity activity,final View view) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Logs the IME active state with a "1" appended before forcing the keyboard open for the
        // given view.
        LogUtils.logMessage(imm.isActive()+"1");
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭io流
     *
     *
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and an IOException from close is logged rather than
        // propagated, so callers can use this in finally blocks.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.logThrowable("closeQuietly", e);
            }
        }
    }

    /**
     * 是否是debug包
     *
     * @return true说明是debug包，false 说明是release包
     */
    public static boolean isDebuggable() {
        // The catch also covers getContext throwing when no Application is held, so this method
        // reports false instead of failing.
        try {
            ApplicationInfo info = getContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            LogUtils.logThrowable("e", e);
        }
        return false;
    }

    /**
     * 判断包是否是debug包
     *
     */
    public static boolean isPackageDebuggable(String packageName) {
        try {
            PackageManager pm = getContext().getPackageManager();
            // An unknown package raises NameNotFoundException, which is logged and yields false.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                return (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
            LogUtils.logThrowable("e", e);
        }
        return false;
    }


    /**
     * 计算两个地点的球面距离（半正矢公式）
     *
     * @return 米
     */
    public static double distanceBetween(double lon1, double lat1, double lon2,
                                         double lat2) {
        // Haversine: d = 2R·asin(√(sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2))), with longitude given
        // before latitude. Example: (0,0) to (1,0) gives a = 0 and b = sin(0.5°) ≈ 0.0087265, so
        // the distance is 12,756,274 × 0.0087266 ≈ 111,319 m.
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = Math.sin((radLat1 - radLat2) / 2.0);
        double b = Math.sin((lon1 - lon2) * Math.PI / 180.0 / 2.0);
        // 地球直径(米) * asin(...)
        return 1.2756274E7 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
    }

    /**
     * 跳转QQ群
     */
    public static boolean joinQQGroup(String key, Activity activity) {
        Intent intent = new Intent();
        // The key is appended unencoded to the end of a fixed deep-link URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // If no installed app handles the URI, startActivity throws; the exception is logged
            // and false is returned.
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.logThrowable("joinQQGroup", e);
        }
        return false;
    }
}
