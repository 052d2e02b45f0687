/*
 * Chart marker for MPAndroidChart that shows an entry's text above the highlighted point, with a
 * small triangle pointer. The caller sets the highlighted point's index and the total point count
 * through updatePosition. refreshContent uses them to move the triangle to the left edge, the
 * right edge or the centre. getOffset centres the marker over the point and lifts it by 1.2 times
 * its height. draw keeps the final drawn position in drawingPosX and drawingPosY.
 */
package net.quamedor.equipment.ui;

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

import java.util.Calendar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.Util;
import net.quamedor.equipment.entry.HighlightData;

public class PyxisSignalMarkerView_Dark extends MarkerView {

    private final Context mContext;

    /**
     * Top-left corner of the marker as last drawn, after the chart's adjustment; zero until the
     * first draw.
     */
    protected float drawingPosX;
    protected float drawingPosY;

    private final TextView tvValue;
    private final ImageView ivTriangle;

    private int mIndex;
    private int mTotalCount;

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // An entry without attached data shows only the triangle, with the text view removed
            // from the layout.
            if(e.getData() == null) {
                tvValue.setVisibility(View.GONE);
            } else {
                tvValue.setVisibility(View.VISIBLE);
                tvValue.setText(((HighlightData)e.getData()).getText());
            }

            // The triangle box is 24 dp square, converted to pixels. Fresh params on each refresh
            // replace the previous point's gravity and margins.
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(Math.round(Util.dip2px(mContext,24)), Math.round(Util.dip2px(mContext,24)));

            // With index 0 of 5 the triangle goes left. With index 0 of 1 the first test fails and
            // the second matches, so a single point puts it right. Before any updatePosition call,
            // 0 and 0 fail both tests and it centres.
            if(mIndex == 0 && mTotalCount > 1) {
                layoutParams.gravity = Gravity.LEFT;
                layoutParams.setMargins(16,0,0,0);
            }else if (mIndex == mTotalCount-1 ) {
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0,0,8,0);
            }
            else {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.setMargins(0,0,0,0);
            }
            ivTriangle.setLayoutParams(layoutParams);

            // Called last so the marker's measure and layout see the new text and triangle
            // placement.
            super.refreshContent(e, highlight);
        }

    @Override
    public MPPointF getOffset() {
        // For a 200 by 100 pixel marker this gives (-100, -120), centring it horizontally and
        // placing its bottom 20 pixels above the point; getWidth() / 2 is integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight() * 1.2f);
    }

    public PyxisSignalMarkerView_Dark(Context context, int layoutResource) {
        super(context, layoutResource);
        mContext = context;
        tvValue = findViewById(R.id.tv_value);
        ivTriangle = findViewById(R.id.iv_triangle);
    }
    public void updatePosition(final int index,final int size) {
        mIndex = index;
        mTotalCount = size;
    }

    private long startClickTime;
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent){
        int action = motionEvent.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Records when the press began.
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                Calendar.getInstance().getTimeInMillis();
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);

        // getOffsetForDrawingAtPoint starts from getOffset and, when a chart view is set, shifts
        // the marker to keep it inside the chart, so the stored position can differ from the plain
        // offset.
        MPPointF offset = getOffsetForDrawingAtPoint(posX,posY);

        drawingPosX = posX + offset.x;
        drawingPosY = posY + offset.y;
    }

    public interface OnClickListener{
        void onCheckDetail();
        void onHide();
    }

}
