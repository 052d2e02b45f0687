/*
 * Shorter names for the toast kinds of ToastUtils, all passed on to its package-private toast
 * method.
 */
package com.bradania.library.develop.utils.ui;

import android.widget.Toast;

/**
 * Toasts shown with the application context; callable from any thread.
 */
public class ToastUtils2 {

    private ToastUtils2() {
    }

    /**
     * Short and centered, like ToastUtils.showTextToastGCST.
     */
    public static void showCenteredToast(String text) {
        ToastUtils.toast(text, Toast.LENGTH_SHORT, true);
    }

    public static void showLongToast(String text) {
        ToastUtils.toast(text, Toast.LENGTH_LONG, false);
    }

    public static void showShortToast(String text) {
        ToastUtils.toast(text, Toast.LENGTH_SHORT, false);
    }
}
