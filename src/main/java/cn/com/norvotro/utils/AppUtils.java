package cn.com.norvotro.utils;

import android.content.Context;

/**
 * Holds the application context for this package; set once from Application.onCreate.
 */
public final class AppUtils {

    private static final AppUtils INSTANCE = new AppUtils();

    private Context context;

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
