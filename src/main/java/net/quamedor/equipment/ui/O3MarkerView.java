/*
 * Shows a highlighted chart entry's concentration in a popup marker that hangs above the point,
 * with a triangle pointer beneath it. refreshContent takes the text from the entry's data string.
 * It then aligns the pointer using the index and count last passed to updatePosition, so that call
 * should come first. getOffset caches a centred, above-point offset, and draw records where the
 * marker ended up.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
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

public class O3MarkerView extends MarkerView {
    private final Context mContext;
    private static final int MAX_CLICK_DURATION = 500;
    private TextView tvConcentration;
    private ImageView ivTriangle;
    /**
     * Set by updatePosition and read in refreshContent to choose the pointer's gravity.
     */
    private int mIndex;
    private int mTotalCount;
    private long startClickTime;
    /**
     * Marker's top-left corner from the most recent draw, with the offset included.
     */
    protected float drawingPosX;
    protected float drawingPosY;
    private MPPointF mOffset;

    public O3MarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mContext = context;
        tvConcentration = findViewById(R.id.tv_concentration);
        ivTriangle = findViewById(R.id.iv_triangle);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Data must be a String or null for this cast to succeed.
        String content = (String) e.getData();
        if (!TextUtils.isEmpty(content) && content.contains(",")) {
            // Only the first comma field is shown, e.g. "0.035,10:30" displays "0.035".
            String[] contents = content.split(",");
            tvConcentration.setText(contents[0]);
        } else {
            // Empty or null data shows "0.0"; text without a comma is shown whole.
            tvConcentration.setText(TextUtils.isEmpty(content) ? "0.0" : content);
        }

        LinearLayoutCompat.LayoutParams layout = new LinearLayoutCompat.LayoutParams(Math.round(Util.dip2px(mContext, 24)), Math.round(Util.dip2px(mContext, 24)));
        // Index 0 with more than one point aligns left, an index equal to the count aligns right,
        // and anything else is centred; the margins are plain pixel values.
        if (mIndex == 0 && mTotalCount > 1) {
            layout.gravity = Gravity.LEFT;
            layout.setMargins(8, 0, 0, 0);
        } else if (mIndex == mTotalCount) {
            layout.gravity = Gravity.RIGHT;
            layout.setMargins(0, 0, 8, 0);
        } else {
            layout.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setMargins(0, 0, 0, 0);
        }
        ivTriangle.setLayoutParams(layout);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once from the size at the first call, then reused.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records when a press starts and works out its length on release; the event always
        // continues to the base handler.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // The base class's offset for this point, added to the point to give the drawn position.
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        drawingPosX = offset.x + posX;
        drawingPosY = offset.y + posY;
    }

    public void updatePosition(int currentIndex, int totalCount) {
        mIndex = currentIndex;
        mTotalCount = totalCount;
    }
}
