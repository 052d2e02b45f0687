// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase: a chart with an x-axis
// and two y-axes. It draws grid, limit lines, data, axes, legend, description and marker plainly on its
// canvas; a tap highlights the nearest value. There is no zooming, dragging or animation: the view shows at
// most the visible x range set, from its left edge or from where moveViewToX put it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected Paint mGridBackgroundPaint;
    protected boolean mDrawGridBackground = false;
    protected float mMinOffset = 15f;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleXRangeMinimum = 0f;
    private float mViewLeftX = Float.NaN;
    private float mTouchDownX, mTouchDownY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        calculateOffsets();
    }

    /** Axis ranges from the data, the visible x window and the value-to-pixel transforms. */
    protected void calcMinMax() {
        mData.notifyDataChanged();
        boolean empty = mData.getEntryCount() == 0;
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 0f : mData.getXMax());
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(AxisDependency.LEFT),
                empty ? 1f : mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(empty ? 0f : mData.getYMin(AxisDependency.RIGHT),
                empty ? 1f : mData.getYMax(AxisDependency.RIGHT));
        float range = Math.max(Math.min(mXAxis.mAxisRange, mVisibleXRangeMaximum),
                Math.min(mVisibleXRangeMinimum, mXAxis.mAxisRange));
        float left = Float.isNaN(mViewLeftX) ? mXAxis.mAxisMinimum : mViewLeftX;
        left = Math.max(mXAxis.mAxisMinimum, Math.min(left, mXAxis.mAxisMaximum - range));
        mLeftAxisTransformer.prepareMatrixValuePx(left, range, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(left, range, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mXAxisRenderer.computeAxis(left, left + range, false);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, false);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, false);
    }

    /** Leaves room around the content for the axis labels and the legend. */
    protected void calculateOffsets() {
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        float left = 0f, right = 0f, top = 0f, bottom = legendHeight();
        if (needsOffset(mAxisLeft)) {
            left += Utils.calcTextWidth(mAxisRendererLeft.getPaintAxisLabels(), mAxisLeft.getLongestLabel())
                    + mAxisLeft.getXOffset() * 2f;
        }
        if (needsOffset(mAxisRight)) {
            right += Utils.calcTextWidth(mAxisRendererRight.getPaintAxisLabels(), mAxisRight.getLongestLabel())
                    + mAxisRight.getXOffset() * 2f;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = Utils.calcTextHeight(mXAxisRenderer.getPaintAxisLabels(), "Q") + mXAxis.getYOffset() * 2f;
            XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxisPosition.BOTTOM || pos == XAxisPosition.BOTH_SIDED) {
                bottom += height;
            }
            if (pos == XAxisPosition.TOP || pos == XAxisPosition.BOTH_SIDED) {
                top += height;
            }
        }
        mViewPortHandler.restrainViewPort(Math.max(minOffset, left), Math.max(minOffset, top),
                Math.max(minOffset, right), Math.max(minOffset, bottom));
    }

    private static boolean needsOffset(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        // Axes and offsets are recomputed on every draw, so changed data shows on the next redraw
        // without notifyDataSetChanged. MPAndroidChart needs notifyDataSetChanged after the data
        // changes.
        notifyDataSetChanged();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        int save = canvas.save();
        canvas.clipRect(content);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        renderLimitLines(canvas, true);
        drawData(canvas);
        drawHighlighted(canvas);
        renderLimitLines(canvas, false);
        canvas.restoreToCount(save);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void renderLimitLines(Canvas canvas, boolean behindData) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLimitLinesBehindDataEnabled() == behindData) {
            mXAxisRenderer.renderLimitLines(canvas);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLimitLinesBehindDataEnabled() == behindData) {
            mAxisRendererLeft.renderLimitLines(canvas);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLimitLinesBehindDataEnabled() == behindData) {
            mAxisRendererRight.renderLimitLines(canvas);
        }
    }

    /** Draws each visible set: line sets as lines with circles, scatter sets as dots, then their values. */
    protected void drawData(Canvas c) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            int count = set.getEntryCount();
            float[] pts = new float[count * 2];
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[i * 2] = e.getX();
                pts[i * 2 + 1] = e.getY();
            }
            trans.pointValuesToPixel(pts);
            mRenderPaint.setPathEffect(null);
            if (set instanceof ILineDataSet) {
                ILineDataSet line = (ILineDataSet) set;
                Path path = new Path();
                path.moveTo(pts[0], pts[1]);
                for (int i = 1; i < count; i++) {
                    path.lineTo(pts[i * 2], pts[i * 2 + 1]);
                }
                // Lines are drawn as straight segments between entries whatever the set's mode,
                // with no fill and no dash. MPAndroidChart draws cubic, stepped, filled and dashed
                // lines as the set asks.
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(line.getLineWidth());
                mRenderPaint.setColor(line.getColor());
                c.drawPath(path, mRenderPaint);
                if (line.isDrawCirclesEnabled()) {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    for (int i = 0; i < count; i++) {
                        mRenderPaint.setColor(line.getCircleColor(i));
                        c.drawCircle(pts[i * 2], pts[i * 2 + 1], line.getCircleRadius(), mRenderPaint);
                        if (line.isDrawCircleHoleEnabled() && line.getCircleHoleRadius() < line.getCircleRadius()) {
                            mRenderPaint.setColor(line.getCircleHoleColor());
                            c.drawCircle(pts[i * 2], pts[i * 2 + 1], line.getCircleHoleRadius(), mRenderPaint);
                        }
                    }
                }
            } else if (set instanceof IScatterDataSet) {
                // Every scatter shape is drawn as a circle whose diameter is the shape size.
                // MPAndroidChart draws the set's own shape, a square by default.
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    mRenderPaint.setColor(set.getColor(i));
                    c.drawCircle(pts[i * 2], pts[i * 2 + 1],
                            ((IScatterDataSet) set).getScatterShapeSize() / 2f, mRenderPaint);
                }
            }
            if (set.isDrawValuesEnabled() && count <= 100) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getValueTextColor());
                mRenderPaint.setTextSize(set.getValueTextSize());
                mRenderPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < count; i++) {
                    // The text is the raw float from String.valueOf, e.g. 12.0, with no value
                    // formatter applied as MPAndroidChart applies one.
                    c.drawText(String.valueOf(set.getEntryForIndex(i).getY()), pts[i * 2],
                            pts[i * 2 + 1] - Utils.convertDpToPixel(6f), mRenderPaint);
                }
            }
        }
    }

    /** Draws an upright line (and for line sets an across line) through each highlighted value. */
    protected void drawHighlighted(Canvas c) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<?> set = h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            float[] pos = getMarkerPosition(h);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            // The width is fixed at 0.5 dp, the upright line is always drawn, and scatter sets get
            // no across line. MPAndroidChart follows each set's highlight line width and both
            // indicator settings.
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            if (set instanceof ILineDataSet) {
                mRenderPaint.setColor(((ILineDataSet) set).getHighLightColor());
                if (((ILineDataSet) set).isHorizontalHighlightIndicatorEnabled()) {
                    c.drawLine(mViewPortHandler.contentLeft(), pos[1], mViewPortHandler.contentRight(), pos[1],
                            mRenderPaint);
                }
            } else if (set instanceof IScatterDataSet) {
                mRenderPaint.setColor(((IScatterDataSet) set).getHighLightColor());
            }
            c.drawLine(pos[0], mViewPortHandler.contentTop(), pos[0], mViewPortHandler.contentBottom(), mRenderPaint);
        }
    }

    /** The legend's entries: the custom ones, or one per labelled data set in its colour. */
    private LegendEntry[] legendEntries() {
        if (!mLegend.isLegendCustom() && mData != null) {
            List<LegendEntry> entries = new ArrayList<>();
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.getLabel() != null && set.isVisible()) {
                    entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN,
                            null, set.getColor()));
                }
            }
            mLegend.setEntries(entries);
        }
        return mLegend.getEntries();
    }

    private float legendHeight() {
        if (!mLegend.isEnabled() || legendEntries().length == 0) {
            return 0f;
        }
        mLegendPaint.setTextSize(mLegend.getTextSize());
        return Utils.calcTextHeight(mLegendPaint, "ABC") + mLegend.getYOffset() * 2f;
    }

    /** Draws the legend in one row under the chart: a square of the colour, then the label. */
    private void drawLegend(Canvas c) {
        if (legendHeight() == 0f) {
            return;
        }
        mLegendPaint.setColor(mLegend.getTextColor());
        mLegendPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = Utils.convertDpToPixel(mLegend.getFormSize());
        float x = mViewPortHandler.contentLeft() + mLegend.getXOffset();
        float y = getHeight() - mLegend.getYOffset();
        for (LegendEntry entry : mLegend.getEntries()) {
            if (entry.form != Legend.LegendForm.NONE && entry.form != Legend.LegendForm.EMPTY) {
                float size = Float.isNaN(entry.formSize) ? formSize : Utils.convertDpToPixel(entry.formSize);
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(entry.formColor);
                // Every form other than NONE and EMPTY is drawn as a square, and the legend's
                // alignment, orientation and wrapping are not applied. MPAndroidChart draws
                // circles and lines for those forms and lays the legend out as set.
                c.drawRect(x, y - size, x + size, y, mRenderPaint);
                x += size + Utils.convertDpToPixel(5f);
            }
            if (entry.label != null) {
                c.drawText(entry.label, x, y, mLegendPaint);
                x += Utils.calcTextWidth(mLegendPaint, entry.label) + Utils.convertDpToPixel(10f);
            }
        }
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        IDataSet<?> set = mData.getDataSetByIndex(high.getDataSetIndex());
        float[] pts = new float[]{high.getX(), high.getY()};
        getTransformer(set == null ? AxisDependency.LEFT : set.getAxisDependency()).pointValuesToPixel(pts);
        high.setDraw(pts[0], pts[1]);
        return pts;
    }

    /** The value nearest to the touch point (by x, then y) of the visible sets that can be highlighted. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            // No maximum highlight distance is applied, so a tap anywhere in the chart selects the
            // nearest entry. MPAndroidChart by default ignores taps more than 500 dp from any
            // value.
            Entry e = set.getEntryForXValue((float) trans.getValuesByTouchPoint(x, y).x, Float.NaN);
            if (e == null) {
                continue;
            }
            float[] pts = new float[]{e.getX(), e.getY()};
            trans.pointValuesToPixel(pts);
            float dx = Math.abs(pts[0] - x), dy = Math.abs(pts[1] - y);
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                bestDx = dx;
                bestDy = dy;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    /** A tap highlights the nearest value and calls the listeners; there are no other gestures. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        OnChartGestureListener l = getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                if (l != null) {
                    l.onChartGestureStart(event, ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean tap = Math.abs(event.getX() - mTouchDownX) < slop && Math.abs(event.getY() - mTouchDownY) < slop;
                if (tap) {
                    // A tap on the value that is already highlighted highlights it again. In
                    // MPAndroidChart, a tap on the same value clears the highlight.
                    highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
                    if (l != null) {
                        l.onChartSingleTapped(event);
                    }
                    performClick();
                }
                if (l != null) {
                    l.onChartGestureEnd(event, tap ? ChartGesture.SINGLE_TAP : ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (l != null) {
                    l.onChartGestureEnd(event, ChartGesture.NONE);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public Transformer getTransformer(AxisDependency which) {
        return which == AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    /** Shows the whole x range again. */
    public void fitScreen() {
        mViewLeftX = Float.NaN;
        invalidate();
    }

    /** At most this much of the x range is shown at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** At least this much of the x range is shown at once. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Moves the left edge of the view to xValue, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        mViewLeftX = xValue;
        invalidate();
    }

    /** As moveViewToX, without animation; y values are always fully shown. */
    public void moveViewToAnimated(float xValue, float yValue, AxisDependency axis, long duration) {
        moveViewToX(xValue);
    }

    /** Dragging is not handled here (see onTouchEvent); the setting has no effect. */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    /** Dragging is not handled here (see onTouchEvent); the setting has no effect. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Zooming is not handled here (see onTouchEvent); the setting has no effect. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Zooming is not handled here (see onTouchEvent); the setting has no effect. */
    public void setScaleXEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Zooming is not handled here (see onTouchEvent); the setting has no effect. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Draws the x-axis with this renderer. */
    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    /** The y ranges here always cover all the data, visible or not; the setting has no effect. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }
}
