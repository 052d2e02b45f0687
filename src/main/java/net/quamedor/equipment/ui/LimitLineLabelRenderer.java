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

        // A limit line with a null or empty label draws nothing.
        String label = limitLine.p();

        if (label == null || label.equals(""))
            return;

        g.setStyle(limitLine.u());
        g.setPathEffect(null);
        g.setColor(limitLine.a());
        g.setStrokeWidth(0.5f);
        g.setTextSize(limitLine.b());

        // This sum moves the label sideways off the line: right positions add it and left
        // positions subtract it.
        final float xOffset = limitLine.t() + limitLine.d();
        final float yOffset = a_5.j();

        final LimitLine.LimitLabelPosition position = limitLine.q();

        // Top positions start below labelYPos by the offset and one line height. Bottom positions
        // are measured back from a_5.f() by labelYPos and the line height.
        if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {

            float labelLineHeight = Utils.a(g, label);
            g.setTextAlign(Paint.Align.LEFT);
            // Wrapping is limited to the canvas size, and the text is drawn rotated 90 degrees
            // around a zero anchor.
            Utils.drawMultilineText(c, label, pts[0] + xOffset, labelYPos + yOffset + labelLineHeight,
                    new TextPaint(g), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);

        } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

            g.setTextAlign(Paint.Align.LEFT);
            float labelLineHeight = Utils.d(g, label);
            Utils.drawMultilineText(c, label, pts[0] + xOffset, a_5.f() - labelYPos - labelLineHeight,
                    new TextPaint(g), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);

        } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {

            g.setTextAlign(Paint.Align.RIGHT);
            float labelLineHeight = Utils.a(g, label);
            Utils.drawMultilineText(c, label, pts[0] - xOffset, labelYPos + yOffset + labelLineHeight,
                    new TextPaint(g), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);

        } else {

            g.setTextAlign(Paint.Align.RIGHT);
            float labelLineHeight = Utils.d(g, label);
            Utils.drawMultilineText(c, label, pts[0] - xOffset, a_5.f() - labelYPos - labelLineHeight,
                    new TextPaint(g), new FSize(c.getWidth(), c.getHeight()), new MPPointF(0f, 0f), 90);
        }
    }
}
