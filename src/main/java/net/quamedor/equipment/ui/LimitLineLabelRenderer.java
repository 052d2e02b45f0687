/*
 * Changes how the X axis draws limit line labels: the text is drawn rotated 90 degrees so it runs
 * along the vertical limit line. The chart calls renderLimitLineLabel once per limit line, with
 * pts[0] holding the line's X in pixels. The label position decides which side of the line the
 * text goes on and which end of the content area it is anchored to.
 */
package net.quamedor.equipment.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

//将X轴限制线的标签旋转90度竖向绘制
public class LimitLineLabelRenderer extends XAxisRenderer {
    public LimitLineLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void renderLimitLineLabel(Canvas c, LimitLine limitLine, float[] pts, float labelYPos) {

        String label = limitLine.getLabel();

        if (label == null || label.equals(""))
            return;

        // The paint is shared by all limit lines and by the line drawing, so every property is
        // reset here. Clearing the path effect stops a dash set for the line from carrying over to
        // the text.
        mLimitLinePaint.setStyle(limitLine.getTextStyle());
        mLimitLinePaint.setPathEffect(null);
        mLimitLinePaint.setColor(limitLine.getTextColor());
        mLimitLinePaint.setStrokeWidth(0.5f);
        mLimitLinePaint.setTextSize(limitLine.getTextSize());

        // Gap between the line and the text. With line width 1 and x offset 5, the text starts 6
        // pixels right of the line for right positions and 6 pixels left of it for left positions.
        final float xOffset = limitLine.getLineWidth() + limitLine.getXOffset();
        final float yOffset = mViewPortHandler.contentTop();

        final LimitLine.LimitLabelPosition position = limitLine.getLabelPosition();

        // Top positions start below labelYPos by the offset and one line height. Bottom positions
        // are measured back from mViewPortHandler.contentBottom() by labelYPos and the line height.
        if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {

            float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
            mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
            Utils.drawMultilineText(c, label, pts[0] + xOffset, labelYPos + yOffset + labelLineHeight,
                    new TextPaint(mLimitLinePaint), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);

        } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

            mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
            // Measures the width because the text is turned 90 degrees, so its width becomes its
            // vertical length; subtracting it keeps the end of the rotated text above the content
            // bottom.
            float labelLineHeight = Utils.calcTextWidth(mLimitLinePaint, label);
            Utils.drawMultilineText(c, label, pts[0] + xOffset, mViewPortHandler.contentBottom() - labelYPos - labelLineHeight,
                    new TextPaint(mLimitLinePaint), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);

        } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {

            mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
            float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
            Utils.drawMultilineText(c, label, pts[0] - xOffset, labelYPos + yOffset + labelLineHeight,
                    new TextPaint(mLimitLinePaint), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);

        } else {

            // LEFT_BOTTOM and any other position land here.
            mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);
            float labelLineHeight = Utils.calcTextWidth(mLimitLinePaint, label);
            Utils.drawMultilineText(c, label, pts[0] - xOffset, mViewPortHandler.contentBottom() - labelYPos - labelLineHeight,
                    new TextPaint(mLimitLinePaint), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);
        }
    }
}
