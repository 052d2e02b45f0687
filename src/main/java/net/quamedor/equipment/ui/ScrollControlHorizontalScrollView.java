/*
 * A horizontal scroll view whose touch scrolling can be turned off. When disabled, both touch
 * hooks return false, so the view neither intercepts its children's touches nor consumes its own.
 * Code can still scroll it directly.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollControlHorizontalScrollView extends HorizontalScrollView {
    /**
     * Defaults to true; changed only through setScrollEnabled and read on every touch event.
     */
    boolean  scrollEnabled = true;
    public ScrollControlHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled)
            return super.onInterceptTouchEvent(ev);
        else {
            // Returning false lets the children keep receiving the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled)
            return super.onTouchEvent(ev);
        else {
            return false;
        }
    }

    public ScrollControlHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollControlHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
