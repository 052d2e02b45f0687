/*
 * Thin wrappers that read resources of the context returned by getContext, either by compiled id
 * or by first looking up an id from a resource name. Each name lookup searches the app's own
 * package with getIdentifier, which returns 0 when no resource of that name and type exists.
 * Callers should check for 0 before using the result. getColor and getString just forward to
 * getColor2 and getContext().getString.
 */
package com.bradania.library.develop.utils.other;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

import com.bradania.library.develop.utils.BaseUtils;

import java.io.InputStream;

public class ResourceHelper extends BaseUtils {
    public static int getColor2(@ColorRes int id) {
        // With a null theme, theme attributes referenced by the color are not resolved.
        return getContext().getResources().getColor(id,null);
    }
    public static float getDimension2(@DimenRes int id) {
        // The dimension comes back already converted to pixels for the current display metrics, as
        // a float.
        return getContext().getResources().getDimension(id);
    }
    public static Drawable getDrawable2(@DrawableRes int id) {
        return getContext().getResources().getDrawable(id,null);
    }
    public static int getColorId(String color_name){
        // Returns 0 when the app package has no color resource with this name.
        return getContext().getResources().getIdentifier(color_name, "color", getContext().getPackageName());
    }
    public static int getDrawableId(String img_name){
        return getContext().getResources().getIdentifier(img_name, "drawable", getContext().getPackageName());
    }
    public static int getViewId(String view_name){
        return getContext().getResources().getIdentifier(view_name, "id", getContext().getPackageName());
    }
    public static int getLayoutId(String layout_name){
        return getContext().getResources().getIdentifier(layout_name, "layout", getContext().getPackageName());
    }
    public static int getStringId(String str_name){
        return getContext().getResources().getIdentifier(str_name, "string", getContext().getPackageName());
    }
    public static InputStream openRawResource2(@RawRes int id){
        // The caller owns the returned stream and must close it.
        return getContext().getResources().openRawResource(id);
    }
    /**
     * 可方便的读取String.xml
     */
    public static String getStringRes(int id){
        return getContext().getString(id);
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static int getColor(@ColorRes int id) {
        return getColor2(id);
    }

}
