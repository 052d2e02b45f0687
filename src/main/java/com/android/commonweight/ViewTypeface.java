/*
 * Lazily caches one shared Typeface behind a class-level lock; whether or not a context is given,
 * the cached value becomes Typeface.DEFAULT.
 */
package com.android.commonweight;

import android.content.Context;
import android.graphics.Typeface;

public class ViewTypeface {
    private static Typeface typeface = null;

    public static Typeface getTypeface(Context mContext) {
        // Holding the class lock makes the null check and first assignment happen once, even when
        // several threads call at the same time.
        synchronized (ViewTypeface.class) {
            if (typeface == null) {
                setTypeface(mContext);
            }
            return typeface;
        }
    }

    private static void setTypeface(Context mContext) {
        if (mContext == null) {
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            return;
        }
        typeface = Typeface.DEFAULT;
    }
}
