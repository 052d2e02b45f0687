/*
 * Gives callers a positive test that a string is neither null nor empty, built on
 * TextUtils.isEmpty.
 */
package net.quamedor.equipment.utils;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
