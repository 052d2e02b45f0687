/*
 * Static helpers used across the app: string checks and masking, pixel and dp conversion,
 * rounding, turning a delimited text file into an HTML table, settings and restart intents, a
 * short rotation animation and toasts. readFileAsHtml chains fileEncoding and toHtmlTable to do
 * its work. The posting helpers and formatDateTime depend on the HKApplication instance for its
 * handler and string resources.
 */
package net.quamedor.equipment.engine;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;

public class AppUtils {
    /**
     * Subtracting 32 turns an ASCII lowercase letter into uppercase, so "abc" becomes "Abc". The
     * string must be non-empty, and any other first character is shifted by 32 as well.
     */
    public static String capitalize(String s) {
        char[] chars = s.toCharArray();
        chars[0] = (char) (chars[0] - 32);
        return String.valueOf(chars);
    }

    public static void hideKeyboard(Activity ac) {
        InputMethodManager imm;
        if ((imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
            imm.hideSoftInputFromWindow(ac.getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    public static Intent appSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        return intent;
    }

    /**
     * Works in screen coordinates, where y points down: the y offset is flipped, rotated by 360
     * minus degrees and flipped back, which turns the point clockwise on screen. Example: center
     * (0,0), point (10,0) and 90 degrees give an angle of 270, cos 0 and sin -1, so x = 0 and y =
     * 10, straight below the center.
     */
    public static PointF rotatePoint(PointF center, PointF oldPoint, double degrees) {
        PointF newPoint = new PointF(oldPoint.x, oldPoint.y);
        float radius = oldPoint.x - center.x;
        degrees = 360.0D - degrees;
        degrees = Math.PI * degrees / 180.0D;
        float height = center.y - oldPoint.y;
        newPoint.x = (float) ((double) radius * Math.cos(degrees) - (double) height * Math.sin(degrees) + 0.0D) + center.x;
        newPoint.y = center.y - (float) ((double) radius * Math.sin(degrees) + (double) height * Math.cos(degrees) + 0.0D);
        return newPoint;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    public static float maxAbs(float x1, float x2) {
        // Keeps the sign of the value with the larger magnitude; ties return x2, so maxAbs(-3, 3)
        // is 3.
        return Math.abs(x1) > Math.abs(x2) ? x1 : x2;
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Accepts an optional + or - followed by any run of digits and dots, so "-1.5" passes,
            // and so does a lone "-" or ".". Empty and null input are rejected before the regex
            // runs.
            Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
            return pattern.matcher(str).matches();
        }
    }

    public static boolean isDigitsOnly(String str) {
        // matches() tests the whole string, so "12a" fails while the empty string passes.
        Pattern pattern = Pattern.compile("[0-9]*$");
        return pattern.matcher(str).matches();
    }

    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds before the int cast truncates: at density 2, 21 px gives 10.5 + 0.5
        // = 11.
        return (int) (pxValue / scale + 0.5F);
    }

    public static float dpToPx(Context context, float dpValue) {
        // Zero skips the +0.5 so it stays 0. Other results keep it in the float, e.g. 10 dp at
        // density 2 returns 20.5.
        if (dpValue == 0.0F) {
            return dpValue;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return dpValue * scale + 0.5F;
        }
    }

    public static String maskEmail(String email) {
        return TextUtils.isEmpty(email) ? "" : email.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
    }

    public static String maskPhone(String phone) {
        // Only lengths 10 and 32 are masked; every other input returns an empty string.
        if (!TextUtils.isEmpty(phone) && (phone.length() == 10 || phone.length() == 32)) {
            int len = phone.length();
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < len; ++i) {
                // Keeps three characters at each end, so "1234567890" becomes "123****890".
                if (i >= 3 && i < len - 3) {
                    buffer.append("*");
                } else {
                    buffer.append(phone.charAt(i));
                }
            }

            return buffer.toString();
        } else {
            return "";
        }
    }

    public static float round2(float original) {
        // Rounds to two decimals: 1.236 becomes 123.6, then 124, then 1.24.
        return (float) Math.round(original * 100.0F) / 100.0F;
    }

    public static String toHtmlTable(String text) {
        // Each line break closes a row and each run of tabs or a comma closes a cell, so "a,b\nc"
        // yields the rows a|b and c. Trimming first avoids an empty last row.
        text = text.trim().replaceAll("(\r\n|\n)", "</td></tr><tr><td>").replaceAll("(\t+|,)", "</td><td>");
        text = "<table border=\"1\"><tr><td>" + text + "</td></tr></table>";
        text = text.replaceAll("<td>\t</td>", "");
        return text;
    }

    public static String fileEncoding(String file) {
        // A path containing ".csv" anywhere is decoded as GBK, and all others as UTF-8.
        return file.contains(".csv") ? "GBK" : "UTF-8";
    }

    public static String readFileAsHtml(String filePath) {
        String encoding = fileEncoding(filePath);
        String text = "";
        File file = new File(filePath);
        // The buffer is sized to the whole file and filled by one read, and read errors are only
        // printed. A missing file has length 0, so the result is a table with one empty cell.
        int size = Long.valueOf(file.length()).intValue();
        byte[] buffer = new byte[size];

        try {
            FileInputStream in = new FileInputStream(file);
            try {
                in.read(buffer);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            text = new String(buffer, encoding);
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
        }

        text = toHtmlTable(text);
        return text;
    }

    public static String formatFloat(float number) {
        return String.format("%.3f", number);
    }

    public static void restartApp(Context ctx) {
        Intent i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(i);
    }

    public static void rotateView(View view, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{start, end});
        animator.setDuration(100L);
        animator.start();
    }

    public static String formatDateTime(long timeStamp) {
        Format formatter = new SimpleDateFormat(HKApplication.getInstance().getString(R.string.text_data_time));
        return formatter.format(new Date(timeStamp));
    }

    public static void runOnMainThread(Runnable runnable) {
        // The runnable runs on the looper thread behind HKApplication's handler, not on the
        // caller's thread.
        HKApplication.getInstance().getHandler().post(runnable);
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastOnMainThread(final Context ctx, final String msg) {
        HKApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
