/*
 * Replaces MPAndroidChart's limit-line label drawing on the x axis so each label is drawn rotated
 * 90 degrees along its vertical line. RIGHT_* positions put the text right of the line, and other
 * positions put it on the left; TOP anchors near the content top and BOTTOM near the content
 * bottom. Each call restyles the shared mLimitLinePaint from the limit line and draws through
 * Utils.drawMultilineText with a TextPaint copy, using the whole canvas size as the layout bound.
 */
package net.quamedor.equipment.ui;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.text.TextPaint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class VerticalTextXAxisRenderer extends XAxisRenderer {


    public VerticalTextXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void renderLimitLineLabel(Canvas c, LimitLine limitLine, float[] position, float yOffset) {
        String label = limitLine.getLabel();

        // If no label we can skip this method
        if (label == null || label.equals(""))
            return;

        // The paint is shared by every limit line, so each style attribute is reset per label, and
        // any path effect left on it is cleared.
        mLimitLinePaint.setStyle(limitLine.getTextStyle());
        mLimitLinePaint.setPathEffect(null);
        mLimitLinePaint.setColor(limitLine.getTextColor());
        mLimitLinePaint.setStrokeWidth(0.5f);
        mLimitLinePaint.setTextSize(limitLine.getTextSize());

        // Keeps the text clear of the line. A line width of 2 plus an offset of 4 puts the text 6
        // px right of the line, or 6 px left for LEFT positions.
        final float xOffset = limitLine.getLineWidth() + limitLine.getXOffset();

        final LimitLabelPosition labelPosition = limitLine.getLabelPosition();

        if (labelPosition == LimitLabelPosition.RIGHT_TOP) {

            final float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
            mLimitLinePaint.setTextAlign(Align.LEFT);

            // Anchor (0,0) and angle 90 rotate the text about its start point.
            Utils.drawMultilineText(c, label, position[0] + xOffset, mViewPortHandler.contentTop() + yOffset + labelLineHeight, new TextPaint(mLimitLinePaint),new FSize(c.getWidth(),c.getHeight()), new MPPointF(0,0), 90);

        } else if (labelPosition == LimitLabelPosition.RIGHT_BOTTOM) {

            mLimitLinePaint.setTextAlign(Align.LEFT);
            // Rotated text runs downward by its width, so starting it one width higher makes it
            // end at contentBottom minus yOffset. With a bottom of 500, an offset of 10 and a
            // width of 80, it starts at 410.
            float labelLineWidth = Utils.calcTextWidth(mLimitLinePaint, label);
            Utils.drawMultilineText(c, label, position[0] + xOffset, mViewPortHandler.contentBottom() - yOffset - labelLineWidth, new TextPaint(mLimitLinePaint),new FSize(c.getWidth(),c.getHeight()), new MPPointF(0,0), 90);

        } else if (labelPosition == LimitLabelPosition.LEFT_TOP){

            mLimitLinePaint.setTextAlign(Align.RIGHT);

            final float labelLineHeight = Utils.calcTextHeight(mLimitLinePaint, label);
            Utils.drawMultilineText(c, label, position[0] - xOffset, mViewPortHandler.contentTop() + yOffset + labelLineHeight, new TextPaint(mLimitLinePaint),new FSize(c.getWidth(),c.getHeight()), new MPPointF(0,0), 90);

        } else {

            // This branch handles LEFT_BOTTOM and any other position value, using the same
            // width-based bottom anchoring.
            mLimitLinePaint.setTextAlign(Align.RIGHT);
            float labelLineWidth = Utils.calcTextWidth(mLimitLinePaint, label);
            Utils.drawMultilineText(c, label, position[0] - xOffset, mViewPortHandler.contentBottom() - yOffset - labelLineWidth, new TextPaint(mLimitLinePaint),new FSize(c.getWidth(),c.getHeight()), new MPPointF(0,0), 90);

        }
    }
}
