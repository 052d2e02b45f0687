// Stand-in for MPAndroidChart's com.github.mikephil.charting.renderer.XAxisRenderer: draws the x-axis line,
// labels, grid lines and limit lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the x axis from the label values already stored in the axis' entries, mapped to pixels by
 * the transformer, at the top, bottom, both sides or inside edges chosen by the axis position.
 * Unlike the library, it never rotates labels and does not clip grid lines or limit lines to the
 * content area.
 */
public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    private boolean drawsAt(XAxisPosition a, XAxisPosition b) {
        XAxisPosition pos = mXAxis.getPosition();
        return pos == a || pos == b || pos == XAxisPosition.BOTH_SIDED;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        Paint paint = getPaintAxisLabels();
        paint.setTextAlign(Paint.Align.CENTER);
        float textHeight = Utils.calcTextHeight(paint, "Q");
        XAxisPosition pos = mXAxis.getPosition();
        if (drawsAt(XAxisPosition.TOP, XAxisPosition.TOP)) {
            drawLabels(c, mViewPortHandler.contentTop() - mXAxis.getYOffset());
        }
        if (drawsAt(XAxisPosition.BOTTOM, XAxisPosition.BOTTOM)) {
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset() + textHeight);
        }
        if (pos == XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.contentTop() + mXAxis.getYOffset() + textHeight);
        } else if (pos == XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentBottom() - mXAxis.getYOffset());
        }
    }

    /** Draws the labels with their baseline at y. */
    protected void drawLabels(Canvas c, float y) {
        float[] pts = new float[2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            pts[0] = mXAxis.mEntries[i];
            mTrans.pointValuesToPixel(pts);
            if (pts[0] < mViewPortHandler.contentLeft() - 1 || pts[0] > mViewPortHandler.contentRight() + 1) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(i);
            float x = pts[0];
            // Unlike the library, which shifts only the first label right and sometimes the last
            // one left, this clamps every label so that half its width stays within the chart's
            // full width.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                x = Math.max(half, Math.min(mViewPortHandler.getChartWidth() - half, x));
            }
            c.drawText(label, x, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        float[] pts = new float[2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            pts[0] = mXAxis.mEntries[i];
            mTrans.pointValuesToPixel(pts);
            c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        if (drawsAt(XAxisPosition.TOP, XAxisPosition.TOP_INSIDE)) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
        }
        if (drawsAt(XAxisPosition.BOTTOM, XAxisPosition.BOTTOM_INSIDE)) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    /** Draws each limit line upright at its x value, with its label. */
    @Override
    public void renderLimitLines(Canvas c) {
        List<LimitLine> limitLines = mXAxis.getLimitLines();
        float[] position = new float[2];
        for (LimitLine l : limitLines) {
            if (!l.isEnabled()) {
                continue;
            }
            position[0] = l.getLimit();
            position[1] = 0f;
            mTrans.pointValuesToPixel(position);
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            c.drawLine(position[0], mViewPortHandler.contentTop(), position[0], mViewPortHandler.contentBottom(),
                    mLimitLinePaint);
            renderLimitLineLabel(c, l, position, 2f + l.getYOffset());
        }
    }

    /** Draws the label of limitLine beside the line at position[0], yOffset in from the content's edge. */
    public void renderLimitLineLabel(Canvas c, LimitLine limitLine, float[] position, float yOffset) {
        String label = limitLine.getLabel();
        if (label == null || label.equals("")) {
            return;
        }
        mLimitLinePaint.setStyle(limitLine.getTextStyle());
        mLimitLinePaint.setPathEffect(null);
        mLimitLinePaint.setColor(limitLine.getTextColor());
        mLimitLinePaint.setStrokeWidth(0.5f);
        mLimitLinePaint.setTextSize(limitLine.getTextSize());
        float xOffset = limitLine.getLineWidth() + limitLine.getXOffset();
        LimitLine.LimitLabelPosition labelPosition = limitLine.getLabelPosition();
        boolean right = labelPosition == LimitLine.LimitLabelPosition.RIGHT_TOP
                || labelPosition == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
        boolean top = labelPosition == LimitLine.LimitLabelPosition.RIGHT_TOP
                || labelPosition == LimitLine.LimitLabelPosition.LEFT_TOP;
        mLimitLinePaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = right ? position[0] + xOffset : position[0] - xOffset;
        float y = top ? mViewPortHandler.contentTop() + yOffset + Utils.calcTextHeight(mLimitLinePaint, label)
                : mViewPortHandler.contentBottom() - yOffset;
        c.drawText(label, x, y, mLimitLinePaint);
    }
}
