/*
 * Draws the bubble that MPAndroidChart shows over a selected point. The bubble shows the entry's
 * HighlightData text, places an arrow image from the point's index among all points, and turns
 * taps into detail or hide callbacks. The owner calls updatePosition before the chart refreshes
 * the marker, so the arrow uses the current index. Each draw stores the bubble's top-left
 * position, which onTouchEvent then uses to tell a tap on the detail button from a tap elsewhere.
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

import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Calendar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.entry.HighlightData;

/**
 * 显示由用户选择的图表上的单个数据点的值。
 *
 */
@SuppressLint("ViewConstructor")
public class PyxisMarkerView_Dark extends MarkerView {

    /**
     * A press counts as a tap only if ACTION_UP comes less than this many milliseconds after
     * ACTION_DOWN.
     */
    private static final int MAX_CLICK_DURATION = 500;

    private final TextView tvValue;
    private final ImageView ivTriangle;

    private final Context mContext;
    private final OnClickListener mOnClickListener;
    private final CustomFontTextView btnCheckDetail;

    /**
     * Set on every draw to the bubble's top-left corner in chart coordinates, after the offset has
     * been applied.
     */
    protected float drawingPosX;
    protected float drawingPosY;

    /**
     * Set only by updatePosition; both stay 0 until then, which falls into the centred arrow
     * branch.
     */
    private int mIndex;
    private int mTotalCount;

    private long startClickTime;

    public PyxisMarkerView_Dark(Context context, int layoutResource,
                                OnClickListener onClickListener) {
        super(context, layoutResource);

        this.mContext = context;
        this.mOnClickListener = onClickListener;

        this.tvValue = findViewById(R.id.tv_value);
        this.ivTriangle = findViewById(R.id.iv_triangle);
        this.btnCheckDetail = findViewById(R.id.btn_check_detail);
        // The listener must be non-null, since both this click and onTouchEvent call it without a
        // check.
        this.btnCheckDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onCheckDetail();
            }
        });
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entry 传入的是被按下的点位，我们从中将需要的信息取出
        if (e.getData() == null) {
            tvValue.setVisibility(View.GONE);
        } else {
            tvValue.setVisibility(View.VISIBLE);
            // Any non-null data must be a HighlightData; other types throw ClassCastException.
            tvValue.setText(((HighlightData) e.getData()).getText());
        }

        // The arrow is a 24dp square, converted to whole pixels. For five points, index 0 gets
        // left gravity with a 16 px left margin, index 4 gets right gravity with an 8 px right
        // margin, and index 2 is centred.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(Math.round(Util.dip2px(mContext, 24)),
                Math.round(Util.dip2px(mContext, 24)));
        // Arrow under the bubble follows the point: left for the first of several points, right
        // for the last of several, centred otherwise, so a single point is centred. Margins are in
        // pixels.
        if (mIndex == 0 && mTotalCount > 1) {
            params.gravity = Gravity.LEFT;
            params.setMargins(16, 0, 0, 0);
        } else if (mIndex == mTotalCount - 1 && mTotalCount > 1) {
            params.gravity = Gravity.RIGHT;
            params.setMargins(0, 0, 8, 0);
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 0, 0, 0);
        }
        ivTriangle.setLayoutParams(params);

        // Runs last so the library's MarkerView measures and lays out the view with the new text
        // visibility and arrow params.
        super.refreshContent(e, highlight);
    }

    /**
     * For a 200x100 bubble this returns (-100, -120): centred on the point, with a gap of 0.2
     * heights below it. The width halving is integer division.
     */
    @Override
    public MPPointF getOffset() {
        // 该自定义视图的偏移量
        return new MPPointF(-(getWidth() / 2), -getHeight() * 1.2f);
    }

    /**
     * 更新该 MarkerView 的位置信息，用于计算绘制的偏移量以及图标的显示
     *
     * @param index      当前按下的点位在整个点位数据中的次序
     * @param totalCount 整个点位数据的长度
     */
    public void updatePosition(int index, int totalCount) {
        this.mIndex = index;
        this.mTotalCount = totalCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录被按下的时间
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                // 考虑到弹窗的交互问题，此处的点击处理逻辑：
                // 1. 点击的高度高于显示详情按钮的高度，进行隐藏操作
                // 2. 点击的高度处于显示详情按钮，则判定为按下【查看详情】
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if (clickDuration < MAX_CLICK_DURATION) {
                    // This compares the touch y minus the text height with the bubble's stored
                    // top. With a text height of 40 and drawingPosY 100, a touch at y 150 gives
                    // 110 > 100, which opens the detail.
                    if (event.getY() - tvValue.getHeight() > drawingPosY) {
                        // 弹窗显示详情按钮的区域，判定为点击【查看详情】按钮
                        btnCheckDetail.performClick();
                    } else {
                        // 弹窗其他区域，一律进行隐藏操作
                        mOnClickListener.onHide();
                    }
                }
                break;
            default:
                break;
        }
        // The event always goes on to the superclass, whichever branch ran.
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // The library may shift this offset from getOffset to keep the marker inside the chart.
        MPPointF offset = this.getOffsetForDrawingAtPoint(posX, posY);
        drawingPosX = posX + offset.x;
        drawingPosY = posY + offset.y;
    }

    /**
     * onCheckDetail comes from the button's own click or from a short tap in the lower area;
     * onHide comes from a short tap anywhere above it.
     */
    public interface OnClickListener {

        /**
         * 点击弹窗的【查看详情】按钮回调
         */
        void onCheckDetail();

        /**
         * 弹窗状态为【隐藏】
         */
        void onHide();
    }

}
