package cn.com.norvotro.activity;

import android.app.Activity;

/**
 * Sets and clears window flags (WindowManager.LayoutParams.FLAG_*) of an activity.
 */
public final class WindowStyleHelper {

    private WindowStyleHelper() {
    }

    public static void apply(Activity activity, int flags) {
        activity.getWindow().addFlags(flags);
    }

    public static void reset(Activity activity, int flags) {
        activity.getWindow().clearFlags(flags);
    }
}
