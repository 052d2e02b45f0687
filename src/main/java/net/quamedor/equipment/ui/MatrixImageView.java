/*
 * Lets the user pan an image with one finger and pinch-zoom it with two, rebuilding the image
 * matrix on each touch. On finger down the current image matrix is saved into savedMatrix. Each
 * move then copies that snapshot into matrix and adds one translate or scale measured from where
 * the gesture started, so changes never compound within a gesture. The view registers itself as
 * its own touch listener and consumes every event.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class MatrixImageView extends AppCompatImageView implements View.OnTouchListener {
    //拖拽标志
    private static final int MODE_DRAG = 1;
    //缩放标志
    private static final int MODE_ZOOM = 2;
    //当前模式
    private int mode = 0;
    /**
     * Finger spacing at the moment the second finger landed; the zoom scale is the current spacing
     * divided by this.
     */
    private float oldDist;
    //点
    private PointF startPoint = new PointF();
    /**
     * Null until the first two-finger zoom starts; only zoom mode reads it, and that mode sets it
     * first.
     */
    private PointF midPoint;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    public MatrixImageView(Context context) {
        this(context, null);
        setOnTouchListener(this);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setOnTouchListener(this);
    }

    public MatrixImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    //触碰两点距离
    private float spacing(MotionEvent event) {
        // Uses pointer indices 0 and 1, so only the first two fingers count and the event must
        // carry at least two pointers.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    //求屏幕上两点中点
    private PointF midPointOf(MotionEvent e) {
        float cx = (e.getX(1) + e.getX(0)) / 2;
        float cy = (e.getY(1) + e.getY(0)) / 2;
        return new PointF(cx, cy);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //单点触摸
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                // Starting from the matrix currently shown lets a new drag continue from where the
                // last gesture left the image.
                savedMatrix.set(getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                break;
            //双点触摸
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px start no zoom; the gesture stays a drag.
                if (oldDist > 10) {
                    mode = MODE_ZOOM;
                    midPoint = midPointOf(event);
                    savedMatrix.set(getImageMatrix());
                }
                break;
            // Lifting any finger ends the gesture; with one finger still down, nothing moves until
            // a fresh ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                //停止拖拉或缩放
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // The offset is from the touch-down point, not from the last move: touching at
                    // (100, 100) and moving to (130, 90) gives dx 30 and dy -10, applied to the
                    // saved matrix.
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    matrix.set(savedMatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == MODE_ZOOM) {
                    //放大缩小图片
                    float nowDist = spacing(event);
                    if (nowDist > 10f) {
                        // Spreading the fingers from 200 px to 300 px gives a scale of 1.5,
                        // centred on the midpoint recorded when the zoom started.
                        float scale = nowDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // Runs for every action, so even a plain down or up re-applies the last computed matrix.
        setImageMatrix(matrix);
        return true;
    }
}
