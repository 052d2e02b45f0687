/*
 * Converts dp to pixels with the screen density of the context that BaseUtils supplies.
 */
package com.bradania.library.develop.utils.ui;

import com.bradania.library.develop.utils.BaseUtils;

/**
 * Display size conversions.
 */
public class UIUtils extends BaseUtils {

    private UIUtils() {
    }

    public static int dp2px(int dp) {
        // Rounded to the nearest pixel: 16dp at density 2.75 gives 44px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }
}
