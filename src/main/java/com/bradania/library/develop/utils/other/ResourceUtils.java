/*
 * Static shortcuts to the resources of the context returned by UtilsBase's getContext(). They
 * fetch strings, colors, drawables, dimensions and raw streams by id, and look up ids by resource
 * name and type within the app's own package.
 */
package com.bradania.library.develop.utils.other;

import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bradania.library.develop.utils.UtilsBase;

import java.io.InputStream;

public class ResourceUtils extends UtilsBase {

    public static String getString(int id) {
        return getContext().getString(id);
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream getInputStremFromRawId(int id) {
        return getContext().getResources().openRawResource(id);
    }

    /**
     * The two-argument overload exists only from API 23 (M); older releases fall back to the
     * one-argument form.
     */
    public static int getColor(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getContext().getResources().getColor(id, null);
        } else {
            return getContext().getResources().getColor(id);
        }
    }

    /**
     * Same split as getColor, but at API 21 (LOLLIPOP), where the themed getDrawable overload
     * appeared.
     */
    public static Drawable getDrawable(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getContext().getResources().getDrawable(id, null);
        } else {
            return getContext().getResources().getDrawable(id);
        }
    }

    /**
     * The value is converted to pixels using the current display metrics and returned as a float.
     */
    public static float getDimension(int id) {
        return getContext().getResources().getDimension(id);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in this package; the
     * other getIdFor methods follow the same rule.
     */
    public static int getIdForLayout(String name) {
        int id = getContext().getResources().getIdentifier(name, "layout", getContext().getPackageName());
        return id;
    }

    public static int getIdForString(String name) {
        int id = getContext().getResources().getIdentifier(name, "string", getContext().getPackageName());
        return id;
    }

    public static int getIdForColor(String name) {
        int id = getContext().getResources().getIdentifier(name, "color", getContext().getPackageName());
        return id;
    }

    public static int getIdForDrawable(String name) {
        int id = getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        return id;
    }

    public static int getIdForId(String name) {
        int id = getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id;
    }

}
