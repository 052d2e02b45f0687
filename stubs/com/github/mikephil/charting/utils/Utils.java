// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils: text measuring and drawing helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public abstract class Utils {

    /** dp to pixels with the display density of the system. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Height of the text's bounds, in pixels. */
    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    /** Width of the text, in pixels. */
    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    /**
     * Draws text, wrapped to constrainedToSize's width, at (x, y) shifted by the anchor (a fraction of the
     * text block's size) and turned by angleDegrees around (x, y).
     */
    public static void drawMultilineText(Canvas c, String text, float x, float y, TextPaint paint,
                                         FSize constrainedToSize, MPPointF anchor, float angleDegrees) {
        int width = (int) Math.max(1, Math.min(Math.ceil(paint.measureText(text)), constrainedToSize.width));
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(false).build();
        float dx = -layout.getWidth() * anchor.x;
        float dy = -layout.getHeight() * anchor.y;
        if (align == Paint.Align.CENTER) {
            dx -= layout.getWidth() / 2f;
        } else if (align == Paint.Align.RIGHT) {
            dx -= layout.getWidth();
        }
        c.save();
        c.translate(x, y);
        c.rotate(angleDegrees);
        c.translate(dx, dy);
        layout.draw(c);
        c.restore();
        paint.setTextAlign(align);
    }
}
