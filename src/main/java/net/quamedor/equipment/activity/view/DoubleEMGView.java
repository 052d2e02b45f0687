/*
 * Custom view that samples the two-peak curve at 500 evenly spaced x values, scales them into the
 * view less a 50px margin on each side, and draws axes, the curve and the area labels. Each setter
 * stores one parameter and invalidates, and onDraw reads them all on the next frame. The path is
 * rebuilt on every draw, reusing one Path and one Paint.
 */
package net.quamedor.equipment.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import net.quamedor.equipment.utils.chromatographyutil.ChromatographyUtils;

/**
 * Simulated two-peak chromatogram: peak 1 (total hydrocarbon) and peak 2 (methane) are drawn with
 * ChromatographyUtils.emgFunction2Peak over x = 0..1000, as ChromatogramEMG2Activity samples them.
 * The peaks sit at half and one and a half times peakCenter (250 and 750 for the default 500),
 * each labelled with its area; the two pressures give the baseline.
 */
public class DoubleEMGView extends View {
    /**
     * With x step X_END / (SAMPLE_COUNT - 1) ≈ 2.004, the first sample sits at x 0 and the last at
     * exactly 1000.
     */
    private static final int SAMPLE_COUNT = 500;
    private static final float X_END = 1000f;
    /**
     * Pixel margin on all four sides; the plot area is the view size minus 2 * MARGIN.
     */
    private static final int MARGIN = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float peakCenter = 500f;
    /**
     * The areas are only printed as labels and never enter the curve.
     */
    private float peak1Height = 100f, peak1Area = 100f, peak1Width = 11.25f;
    private float peak2Height = 100f, peak2Area = 100f, peak2Width = 9.375f;
    /**
     * Added to every sample; because the plot is scaled to min..max, a baseline shifts the numbers
     * but not the drawn shape.
     */
    private float baseline;

    public DoubleEMGView(Context context) {
        super(context);
    }

    public DoubleEMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleEMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private double valueAt(double x) {
        return ChromatographyUtils.emgFunction2Peak(x, peak1Height, peakCenter * 0.5f, peak1Width, 0f,
                peak2Height, peakCenter * 1.5f, peak2Width, 0f) + baseline;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - 2 * MARGIN;
        float height = getHeight() - 2 * MARGIN;
        // A view not yet laid out, or 100px or less in either direction, draws nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        double[] ys = new double[SAMPLE_COUNT];
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            // Sample x runs 0..1000; for example i = 250 gives x = 250 * 1000 / 499 ≈ 501.
            ys[i] = valueAt(i * X_END / (SAMPLE_COUNT - 1));
            minY = Math.min(minY, ys[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        // A flat curve is widened by 1 so the scale stays finite.
        if (maxY - minY == 0) {
            maxY += 1;
        }
        // Pixels per unit; for example a plot height of 400 and a range of 100 give 4px per unit.
        float yScale = (float) (height / (maxY - minY));
        path.reset();
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            float px = MARGIN + i * width / (SAMPLE_COUNT - 1);
            // Screen y grows downward, so minY lands on the bottom axis at MARGIN + height and
            // maxY on MARGIN.
            float py = (float) (MARGIN + height - (ys[i] - minY) * yScale);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.GRAY);
        // The x axis runs along the bottom of the plot and the y axis along its left edge.
        canvas.drawLine(MARGIN, MARGIN + height, MARGIN + width, MARGIN + height, paint);
        canvas.drawLine(MARGIN, MARGIN, MARGIN, MARGIN + height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawPath(path, paint);

        // The areas are written above the two apexes.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(20f);
        float[] centers = {peakCenter * 0.5f, peakCenter * 1.5f};
        float[] areas = {peak1Area, peak2Area};
        for (int i = 0; i < 2; i++) {
            // The same x-to-pixel ratio as the curve; a center of 250 at width 900 gives 50 + 225
            // = 275, and a peakCenter above about 666.7 puts the second label past x 1000.
            float px = MARGIN + centers[i] / X_END * width;
            // Placed 10px above the apex; Math.max keeps the text baseline no higher than the top
            // margin.
            float py = (float) (MARGIN + height - (valueAt(centers[i]) - minY) * yScale) - 10;
            canvas.drawText(String.valueOf(areas[i]), px, Math.max(py, MARGIN), paint);
        }
    }

    /**
     * The baseline is the sum of the two pressures, as in ChromatogramEMG2Activity.
     */
    public void setPressures(float hydrogenPressure, float zeroGasPressure) {
        // For example 0.3 and 0.2 add 0.5 to every sample.
        baseline = hydrogenPressure + zeroGasPressure;
        invalidate();
    }

    public float getPeakCenter() {
        return peakCenter;
    }

    /**
     * Both peak positions follow from this value; 400 puts them at 200 and 600.
     */
    public void setPeakCenter(float peakCenter) {
        this.peakCenter = peakCenter;
        invalidate();
    }

    public float getPeak1Height() {
        return peak1Height;
    }

    public void setPeak1Height(float peak1Height) {
        this.peak1Height = peak1Height;
        invalidate();
    }

    public float getPeak1Area() {
        return peak1Area;
    }

    public void setPeak1Area(float peak1Area) {
        this.peak1Area = peak1Area;
        invalidate();
    }

    public void setPeak1Width(float peak1Width) {
        this.peak1Width = peak1Width;
        invalidate();
    }

    public void setPeak2Height(float peak2Height) {
        this.peak2Height = peak2Height;
        invalidate();
    }

    public void setPeak2Area(float peak2Area) {
        this.peak2Area = peak2Area;
        invalidate();
    }

    public void setPeak2Width(float peak2Width) {
        this.peak2Width = peak2Width;
        invalidate();
    }
}
