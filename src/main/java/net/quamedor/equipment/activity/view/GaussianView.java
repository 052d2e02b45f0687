/*
 * Draws a Gaussian peak curve over two gray axes inside a fixed 800 by 600 coordinate box, with
 * the peak's height, area and center written in red at the top left. Each setter stores its value,
 * rebuilds the sample points through updateCurve and calls invalidate, so the next onDraw shows
 * the change. updateCurve fills the xValues and yValues lists and drawCurve reads them, so those
 * lists are the state shared between computing and drawing. onDraw draws the axes, then the curve,
 * then the label, and each step sets the one shared Paint's color before it uses it.
 */
package net.quamedor.equipment.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GaussianView extends View {

    /**
     * The single Paint used by every drawing step, so its color and text size carry over from one
     * step to the next.
     */
    private Paint paint;
    /**
     * xValues and yValues are parallel lists: the same index gives one sample point, and only
     * updateCurve writes them.
     */
    private List<Float> xValues;
    private List<Float> yValues;
    private float peakHeight;
    private float peakArea;
    private float peakCenter;

    /**
     * The drawing uses these fixed sizes rather than the view's measured width and height.
     */
    private static final int VIEW_WIDTH = 800;
    private static final int VIEW_HEIGHT = 600;
    private static final int ORIGIN_OFFSET = 50;

    /**
     * 500 samples give 499 line segments.
     */
    private static final int SAMPLE_COUNT = 500;

    public GaussianView(Context context) {
        super(context);
        initialize();
    }

    public GaussianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GaussianView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
        peakHeight = 100; // default peak height
        peakArea = 200; // default peak area
        // VIEW_WIDTH / 2 is integer division, so the default center is 400.
        peakCenter = VIEW_WIDTH / 2; // default peak center
        // The lists must be filled here, or the first onDraw would have no points to connect.
        updateCurve();
    }

    public void setPeakHeight(float newPeakHeight) {
        peakHeight = newPeakHeight;
        updateCurve();
        invalidate();
    }

    public void setPeakArea(float newPeakArea) {
        peakArea = newPeakArea;
        updateCurve();
        invalidate();
    }

    public void setPeakCenter(float newPeakCenter) {
        peakCenter = newPeakCenter;
        updateCurve();
        invalidate();
    }

    public float getPeakHeight() {
        return peakHeight;
    }

    public float getPeakArea() {
        return peakArea;
    }

    public float getPeakCenter() {
        return peakCenter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        // drawCurve sets no color of its own, so it depends on blue being set here after drawAxes
        // has switched the paint to gray.
        paint.setColor(Color.BLUE);
        drawCurve(canvas);
        drawPeakLabel(canvas);
    }

    private void drawAxes(Canvas canvas) {
        paint.setColor(Color.GRAY);
        // Draw y-axis
        canvas.drawLine(ORIGIN_OFFSET, VIEW_HEIGHT - ORIGIN_OFFSET, ORIGIN_OFFSET, ORIGIN_OFFSET, paint);
        // Draw x-axis
        canvas.drawLine(ORIGIN_OFFSET, VIEW_HEIGHT - ORIGIN_OFFSET, VIEW_WIDTH - ORIGIN_OFFSET, VIEW_HEIGHT - ORIGIN_OFFSET, paint);
    }

    private void drawCurve(Canvas canvas) {
        // Joins each sample to the next one, so with fewer than two samples nothing is drawn.
        for (int i = 0; i < xValues.size() - 1; i++) {
            // Canvas y grows downward, so each value is subtracted from the baseline at 600 - 50 =
            // 550. A sample with y = 100 is therefore drawn at canvas y 450.
            canvas.drawLine(xValues.get(i), VIEW_HEIGHT - ORIGIN_OFFSET - yValues.get(i),
                    xValues.get(i + 1), VIEW_HEIGHT - ORIGIN_OFFSET - yValues.get(i + 1), paint);
        }
    }

    private void drawPeakLabel(Canvas canvas) {
        paint.setColor(Color.RED);
        paint.setTextSize(20);
        // The three values are formatted into one string and split on newlines. Each line is then
        // drawn one font spacing below the previous one, starting at baseline y = 50.
        String[] lines = String.format("Peak Height: %.2f\nPeak Area: %.2f\nPeak Center: %.2f", peakHeight, peakArea, peakCenter).split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], ORIGIN_OFFSET, ORIGIN_OFFSET + i * paint.getFontSpacing(), paint);
        }
    }

    private void updateCurve() {
        // standard deviation derived from the peak area and height
        float sigma = peakArea / (peakHeight * (float) Math.sqrt(2 * Math.PI));
        // The lists are cleared before they are refilled so that they always hold exactly
        // SAMPLE_COUNT points.
        xValues.clear();
        yValues.clear();
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            // The samples are spread evenly from 50 to 750 in steps of 700 / 499 ≈ 1.403. i = 0
            // gives 50 and i = 499 gives 750.
            float x = ORIGIN_OFFSET + i * ((VIEW_WIDTH - 2 * ORIGIN_OFFSET) / (float) (SAMPLE_COUNT - 1));
            xValues.add(x);
            float xNorm = x - peakCenter;
            // At x equal to peakCenter the exponent is 0, so y equals peakHeight; farther from the
            // center, y falls toward 0.
            float y = (float) (peakHeight * Math.exp(-(xNorm * xNorm / (2 * sigma * sigma))));
            yValues.add(y);
        }
    }
}
