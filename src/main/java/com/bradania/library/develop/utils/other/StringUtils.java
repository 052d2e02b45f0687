package com.bradania.library.develop.utils.other;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Null-safe, case-sensitive comparison; two nulls are equal.
     */
    public static boolean isEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
