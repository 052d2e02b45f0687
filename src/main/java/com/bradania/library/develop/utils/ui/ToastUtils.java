/*
 * Shows toasts from any thread. Every public method passes on to toast with a duration and a
 * centered flag; toast builds the toast with the context from BaseUtils and runs it at once on the
 * main thread, or posts it to the main looper from any other thread.
 */
package com.bradania.library.develop.utils.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.bradania.library.develop.utils.BaseUtils;

/**
 * Toasts shown with the application context; callable from any thread.
 */
public class ToastUtils extends BaseUtils {

    /**
     * Bound to the main looper, so posted toasts always run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Package-private so that ToastUtils2 can share it.
     */
    static void toast(String text, int duration, boolean centered) {
        Runnable show = () -> {
            Toast toast = Toast.makeText(getContext(), text, duration);
            if (centered) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // On the main thread the toast is shown at once; any other thread posts it, because toasts
        // must be shown on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    /**
     * Short toast in the middle of the screen.
     */
    public static void showTextToastGCST(String text) {
        toast(text, Toast.LENGTH_SHORT, true);
    }

    public static void showTextToastLongTime(String text) {
        toast(text, Toast.LENGTH_LONG, false);
    }

    public static void showTextToast(String text) {
        toast(text, Toast.LENGTH_SHORT, false);
    }

    public static void show(String text) {
        toast(text, Toast.LENGTH_SHORT, false);
    }

    public static void showMessage(String text) {
        toast(text, Toast.LENGTH_SHORT, false);
    }

    /**
     * Long, like showError and showTextToastLongTime.
     */
    public static void showWarning(String text) {
        toast(text, Toast.LENGTH_LONG, false);
    }

    public static void showError(String text) {
        toast(text, Toast.LENGTH_LONG, false);
    }
}
