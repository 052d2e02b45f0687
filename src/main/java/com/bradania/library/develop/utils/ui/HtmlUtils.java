/*
 * Builds styled text from HTML for a TextView. getTag writes an img tag whose src is a drawable
 * resource ID. The ImageGetter from getImageGetterInstance turns that ID back into a Drawable of
 * fixed size, and getSpanned parses the markup with that getter. A second getSpanned wraps text in
 * a font color tag and uses the API 24 parse call where it is available.
 */
package com.bradania.library.develop.utils.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.bradania.library.develop.utils.UtilsBase;

/**
 * html显示处理工具类,在textview中显示图片
 */
public class HtmlUtils extends UtilsBase {

    /**
     * 转换成显示的text
     *
     * @param mTextInput
     * @param mImageGetter
     * @return
     */
    public static Spanned getSpanned(String mTextInput, Html.ImageGetter mImageGetter) {
        return Html.fromHtml(mTextInput, mImageGetter, null);
    }

    /**
     * 获取ImageGetter，img标签的src为drawable资源ID，图片按给定宽高显示
     *
     * @param mWidth
     * @param mHeight
     * @return
     */
    public static Html.ImageGetter getImageGetterInstance(final float mWidth, final float mHeight) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // src must be a decimal resource ID as written by getTag; any other source throws
                // NumberFormatException.
                int id = Integer.parseInt(source);
                // 将资源ID转化成 Drawable
                Drawable drawable = getContext().getResources().getDrawable(id);
                // 这里一定要加上
                // 如果不setBounds，你的图片不会显示出来，你会发现你的图片的地方一直会是空白的
                drawable.setBounds(0, 0, (int) mWidth, (int) mHeight);
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * @param id 返回的是带有固定格式的字符串，需要的就是ID
     * @return 返回带有img标签的字符串
     */
    public static String getTag(int id) {
        return "<img src='" + id + "'/>";
    }

    /**
     * 获取带颜色的spannable
     *
     * @param txt
     * @param color
     * @return
     */
    public static Spanned getSpanned(String txt, int color) {
        Spanned  info;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0 及以上
            // The color int is written in decimal, so red 0xFFFF0000 appears as "-65536". txt is
            // not escaped, so any markup inside it is parsed too.
            info = Html.fromHtml("<font color=\"" + color + "\">" + txt + "</font>", Html.FROM_HTML_MODE_LEGACY);
        } else {
            info = Html.fromHtml("<font color=\"" + color + "\">" + txt + "</font>");
        }
        return info;
    }
}
