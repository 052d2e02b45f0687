/*
 * Shows the text of the highlighted chart point in a marker that has a pointer triangle and a
 * detail button. The chart calls setSelectedIndex first, then refreshContent fills the text and
 * places the triangle, and draw records where the marker landed. Touches forwarded in chart
 * coordinates are shifted by that recorded position and turned into either a detail click or a
 * close request.
 */
package net.quamedor.equipment.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.entry.HighlightData;

/**
 * 显示图表上被选中数据点的批注，带【查看详情】按钮。PyxisLineChart 把落在批注上的触摸交给它：
 * 按在详情按钮上回调 onDetailClick，按在其他位置回调 onClose。
 */
@SuppressLint("ViewConstructor")
public class PyxisMarkerView extends MarkerView {

    /**
     * In milliseconds. A press held this long or longer is not taken as a tap.
     */
    private static final int MAX_CLICK_DURATION = 500;

    private final TextView tvValue;
    private final ImageView ivTriangle;
    private final View btnCheckDetail;
    private final OnMarkerClickListener listener;

    /**
     * 批注最近一次绘制时的左上角位置
     */
    float posX;
    float posY;

    /**
     * Set by setSelectedIndex and read only when refreshContent picks the side for the triangle.
     */
    private int selectedIndex;
    private int totalCount;
    /**
     * Time of the last ACTION_DOWN, compared with the time at ACTION_UP.
     */
    private long downTime;

    public PyxisMarkerView(Context context, int layoutResource) {
        this(context, layoutResource, null);
    }

    public PyxisMarkerView(Context context, int layoutResource, OnMarkerClickListener listener) {
        super(context, layoutResource);
        this.listener = listener;
        tvValue = findViewById(R.id.tv_value);
        ivTriangle = findViewById(R.id.iv_triangle);
        btnCheckDetail = findViewById(R.id.btn_check_detail);
        // The given layout may lack the button, so every use of it is null-checked.
        if (btnCheckDetail != null) {
            btnCheckDetail.setOnClickListener(v -> {
                if (this.listener != null) this.listener.onDetailClick();
            });
        }
    }

    /**
     * 记录被选中点在全部点中的次序，决定批注下方三角的位置；须在图表刷新批注前调用
     */
    public void setSelectedIndex(int index, int totalCount) {
        this.selectedIndex = index;
        this.totalCount = totalCount;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A point without attached data shows no text. Otherwise the data is cast to
        // HighlightData, so any other type there throws.
        if (e.getData() == null) {
            tvValue.setVisibility(View.GONE);
        } else {
            tvValue.setVisibility(View.VISIBLE);
            tvValue.setText(((HighlightData) e.getData()).getText());
        }
        if (ivTriangle != null) {
            // The triangle is a 24 dp square, converted to pixels for its layout params.
            int size = Math.round(Util.dip2px(getContext(), 24));
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(size, size);
            // The triangle moves left under the first point and right under the last one. For
            // example, with 5 points, index 0 goes left, index 4 goes right and index 2 is
            // centred. A single point (index 0, total 1) is centred, because both edge cases need
            // more than one point.
            if (selectedIndex == 0 && totalCount > 1) {
                params.gravity = Gravity.LEFT;
            } else if (selectedIndex == totalCount - 1 && totalCount > 1) {
                params.gravity = Gravity.RIGHT;
            } else {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            }
            ivTriangle.setLayoutParams(params);
        }
        // The base call comes last, so it measures and lays out the marker with the new text and
        // triangle position.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker over the point and lifts it by 1.2 of its height, so its bottom ends
        // a fifth of its height above the point. For a 200 by 100 px marker the offset is (-100,
        // -120). The width is halved in integer arithmetic.
        return new MPPointF(-(getWidth() / 2), -getHeight() * 1.2f);
    }

    @Override
    public void draw(Canvas canvas, float x, float y) {
        super.draw(canvas, x, y);
        // The library may shift this offset to keep the marker inside the chart, so the stored
        // corner uses the adjusted offset rather than getOffset.
        MPPointF offset = getOffsetForDrawingAtPoint(x, y);
        posX = x + offset.x;
        posY = y + offset.y;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 图表传入的是图表坐标，换算为批注内的坐标
        float y = event.getY() - posY;
        // A tap is judged by time alone. Movement between down and up is not checked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - downTime < MAX_CLICK_DURATION) {
                    // Only the vertical position is compared with the button's top and bottom. A
                    // tap anywhere across the marker's width within that band counts as a detail
                    // click.
                    if (btnCheckDetail != null && y >= btnCheckDetail.getTop() && y < btnCheckDetail.getBottom()) {
                        btnCheckDetail.performClick();
                    } else if (listener != null) {
                        listener.onClose();
                    }
                }
                break;
            default:
                break;
        }
        // Returns true for every event, so the whole gesture stays with the marker.
        return true;
    }

    public interface OnMarkerClickListener {

        /**
         * 点击【查看详情】
         */
        void onDetailClick();

        /**
         * 点击批注其他位置，关闭批注
         */
        void onClose();
    }
}
