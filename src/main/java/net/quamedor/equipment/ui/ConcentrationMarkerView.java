/*
 * Tooltip for a line chart that shows one value for the highlighted entry and points at it with a
 * small triangle. The caller passes the entry's place among the points through setPosition before
 * the chart asks for content. refreshContent then fills in the text and moves the triangle left,
 * right or centre. After drawing, draw stores the marker's on-screen corner in offsetX and
 * offsetY.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Calendar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.AppUtils;

public class ConcentrationMarkerView extends MarkerView {
    /**
     * Top-left corner where the marker was last drawn, in chart pixels; draw updates it.
     */
    protected float offsetX;
    protected float offsetY;
    private MPPointF markerOffset;
    private final Context context;
    private TextView valueText;
    private ImageView triangleImage;
    /**
     * Set by setPosition; refreshContent compares them to decide where the triangle goes.
     */
    private int index;
    private int count;
    private long touchDownTime;

    private static final int ANIMATION_DURATION_MS = 500;

    public ConcentrationMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        valueText = findViewById(R.id.tv_concentration);
        triangleImage = findViewById(R.id.iv_triangle);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry data must be a String or null. A comma-separated string shows only its first
        // field, so "12.5,08:30" shows "12.5"; null or empty shows "0.0".
        String text = (String)e.getData();
        if (!TextUtils.isEmpty(text) && text.contains(",")) {
            String[] values = text.split(",");
            valueText.setText(values[0]);
        } else {
            valueText.setText(TextUtils.isEmpty(text) ? "0.0" : text);
        }
        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(Math.round(AppUtils.dpToPx(context, 24)), Math.round(AppUtils.dpToPx(context, 24)));
        // The triangle is 24dp square. With index 0 and count 5 it sits left, and with index 5 and
        // count 5 it sits right. Index 0 with count 0 also goes right, because the first test
        // needs count above 1. The margins are raw pixels, not dp.
        if (index == 0 && count > 1) {
            params.gravity = Gravity.LEFT;
            params.setMargins(8, 0, 0, 0);
        } else if (index == count) {
            params.gravity = Gravity.RIGHT;
            params.setMargins(0, 0, 8, 0);
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 0, 0, 0);
        }
        triangleImage.setLayoutParams(params);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        if (markerOffset == null) {
            // Built once on the first call from the size at that moment, then reused; it centres
            // the marker horizontally and puts its bottom on the point.
            markerOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return markerOffset;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // 根据X轴及Y轴坐标，自动计算提示窗显示的位置
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        offsetX = posX + offset.x;
        offsetY = posY + offset.y;
    }

    public void setPosition(int index, int count) {
        this.index = index;
        this.count = count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long current = Calendar.getInstance().getTimeInMillis();
                break;
        }

        return super.onTouchEvent(event);
    }
}
