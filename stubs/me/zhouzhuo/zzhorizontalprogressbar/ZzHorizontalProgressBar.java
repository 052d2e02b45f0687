// Stand-in for me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar (ZzHorizontalProgressBar
// library, not served here): a horizontal bar that fills progress/max of its width.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ZzHorizontalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public ZzHorizontalProgressBar(Context context) {
        super(context);
    }

    /**
     * The custom layout attributes are ignored here, so colours, max and progress start at the
     * fixed values in this class, whereas the library reads them from the XML.
     */
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max > 0 && progress > 0) {
            rect.right = getWidth() * Math.min(progress, max) / (float) max;
            paint.setColor(Color.rgb(0x02, 0xB9, 0xFC));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
