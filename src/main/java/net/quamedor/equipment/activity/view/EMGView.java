/*
 * Draws one peak curve in fixed pixel coordinates, where each sample is
 * peakHeight·exp(−d²/(2σ²))·exp(τ·d/σ²) with d = x − peakCenter. Height, area, center and tau are
 * inputs. Sigma is derived: it starts from area/(height·√(2π)) and is then adjusted by fitSigma,
 * which compares a Simpson integral of the curve with peakArea. computeCurve samples the curve,
 * scales it into the plot box and stores the result in path and the maxY field, which onDraw and
 * drawAxes read. Every setter reruns fitSigma, computeCurve and invalidate in that order, so the
 * redraw uses a path built from the fitted sigma.
 */
package net.quamedor.equipment.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class EMGView extends View {
    /**
     * Shared by drawAxes and onDraw. drawAxes sets the width to 2 before the curve is drawn, so
     * the curve never uses the 3-pixel width set in init.
     */
    private Paint paint;
    private Path path;
    private float peakHeight, peakArea, peakCenter, tau, sigma;
    private float maxY; // 曲线像素 Y 坐标中的最大值
    /**
     * Filled by computeCurve with 500 sample x positions and their raw values. pixelYValues holds
     * screen Y only for samples 1 to 499, and findMax scans that list.
     */
    private List<Float> xValues;
    private List<Float> yValues;
    private List<Float> pixelYValues;
    private static final int VIEW_WIDTH = 1000;
    private static final int VIEW_HEIGHT = 800;
    private static final int MARGIN = 50;
    private static final int SAMPLE_COUNT = 500;

    public EMGView(Context context) {
        super(context);
        init();
    }

    public EMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The lists and path must exist before computeCurve runs, and sigma needs a start value before
     * fitSigma, which iterates from the current sigma rather than resetting it.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        path = new Path();

        // 设置默认参数
        peakHeight = 999f;
        peakArea = 80000f;
        peakCenter = 500f;
        tau = 100f;

        // 初始化 sigma 的值
        sigma = (float) (peakArea / (peakHeight * Math.sqrt(2 * Math.PI)));

        // 初始化 xValues、yValues 和 pixelYValues
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
        pixelYValues = new ArrayList<>();

        fitSigma();
        computeCurve();
    }

    /**
     * Samples 500 x positions from 50 to 950 (step 900/499 ≈ 1.80) and scales the values so the
     * smallest sits at pixel 750 and the largest at pixel 50. The local minY and maxY shadow the
     * field, and only findMax's result is written to this.maxY.
     */
    private void computeCurve() {
        xValues.clear();
        yValues.clear();
        pixelYValues.clear();
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        float adjustedHeight = VIEW_HEIGHT - 2 * MARGIN;
        float adjustedWidth = VIEW_WIDTH - 2 * MARGIN;
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            float x = MARGIN + i * (adjustedWidth / (SAMPLE_COUNT - 1));
            float y = 0;

            try {
                y = (float) emgValue(x, peakHeight, peakCenter, sigma, tau);

                Log.d("peakHeight", "x: " + x + ", y: " + y);
            } catch (Exception e) {
                Log.e("EMGView", "Error calculating y value at x: " + x + ", Exception: " + e.getMessage());
            }
            xValues.add(x);
            yValues.add(y);
            if (y < minY) minY = y;
            if (y > maxY) maxY = y;
        }
        // A flat curve would make the range zero. Adding 1 gives yScale = 700 and places every
        // point at pixel 750.
        if (maxY - minY == 0) {
            maxY += 1;
        }
        float yScale = adjustedHeight / (maxY - minY);
        Log.d("maxY", "" + maxY);
        path.reset();
        // Pixel Y grows downward, so each value is measured up from the bottom edge at 750. For
        // example, y = minY gives 750 and y = maxY gives 750 − 700 = 50.
        path.moveTo(xValues.get(0), VIEW_HEIGHT - MARGIN - (yValues.get(0) - minY) * yScale);
        for (int i = 1; i < SAMPLE_COUNT; i++) {
            path.lineTo(xValues.get(i), VIEW_HEIGHT - MARGIN - (yValues.get(i) - minY) * yScale);
            pixelYValues.add(VIEW_HEIGHT - MARGIN - (yValues.get(i) - minY) * yScale);
        }
        this.maxY = findMax(pixelYValues); // 保存像素坐标中的最大 Y 值，用于绘制 Y 轴刻度
    }

    /**
     * Scans the list linearly and throws IllegalArgumentException on null or empty input. A NaN
     * after the first element never replaces the running max, because comparisons with NaN are
     * false.
     */
    public static Float findMax(List<Float> floatList) {
        if (floatList == null || floatList.isEmpty()) {
            throw new IllegalArgumentException("列表不能为空");
        }

        Float max = floatList.get(0);
        for (int i = 1; i < floatList.size(); i++) {
            if (floatList.get(i) > max) {
                max = floatList.get(i);
            }
        }
        return max;
    }

    /**
     * Limits value to [−maxValue, maxValue]. NaN passes through unchanged because both comparisons
     * are false.
     */
    private double clamp(double value, double maxValue) {
        if (value > maxValue) {
            return maxValue;
        } else if (value < -maxValue) {
            return -maxValue;
        } else {
            return value;
        }
    }

    /**
     * At x = peakCenter both exponents are 0 and the result is peakHeight. The combined exponent
     * −(d² − 2τd)/(2σ²) is largest at d = τ. Math.exp returns Infinity instead of throwing on
     * large exponents, and a zero sigma gives Infinity or NaN, so those inputs return non-finite
     * values.
     */
    private double emgValue(float x, float peakHeight, float peakCenter, float sigma, float tau) {
        try {
            float value = (x - peakCenter);
            float value_sq = -(value * value);
            double a = value_sq / (2 * sigma * sigma);
            double b = (tau * value) / (sigma * sigma);
            double exp_a = Math.exp(a);
            double exp_b = Math.exp(b);
            double emg = peakHeight * exp_a * exp_b;
            return emg;
        } catch (Exception e){
            return Double.MIN_VALUE;
        }

    }

    private double integrateEmg(float peakHeight, float peakCenter, float sigma, float tau) {
        return simpsonIntegral(peakHeight, peakCenter, sigma, tau, MARGIN, VIEW_WIDTH - MARGIN);
    }

    /**
     * Composite Simpson rule over n = 100 subintervals, so h = 900/100 = 9. Endpoints are weighted
     * 1, odd interior points 4 and even interior points 2, and the total is multiplied by h/3. The
     * weights require n to stay even.
     */
    private double simpsonIntegral(float peakHeight, float peakCenter, float sigma, float tau, float xStart, float xEnd) {
        int n = 100; // 分割区间的数量
        double h = (xEnd - xStart) / n; // 计算每个子区间的长度

        double sum = emgValue(xStart, peakHeight, peakCenter, sigma, tau) + emgValue(xEnd, peakHeight, peakCenter, sigma, tau); // 计算辛普森积分的第一项和最后一项
        for (int i = 1; i < n; i++) {
            double x = xStart + i * h;
            if (i % 2 == 0) {
                sum += 2 * emgValue((float) x, peakHeight, peakCenter, sigma, tau); // 计算偶数项
            } else {
                sum += 4 * emgValue((float) x, peakHeight, peakCenter, sigma, tau); // 计算奇数项
            }
        }

        return sum * h / 3.0; // 计算辛普森积分
    }

    /**
     * Over the same 500 positions computeCurve uses, sums each curve value times (d²/σ³ − τ·d/σ²).
     * fitSigma uses this sum as the direction for changing sigma. With sigma at 0, the sum stays
     * 0.
     */
    private double gradientSum(float peakHeight, float peakCenter, float sigma, float tau) {
        double gradientSum = 0;
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            float x = MARGIN + i * ((float) (VIEW_WIDTH - 2 * MARGIN) / (SAMPLE_COUNT - 1));
            double emg_temp = 0;
            try {
                emg_temp = emgValue(x, peakHeight, peakCenter, sigma, tau);
                Log.d("EMGView", "x: " + x + ", emg: " + emg_temp);
            } catch (Exception e) {
                Log.e("EMGView", "Error calculating emg value at x: " + x + ", Exception: " + e.getMessage());
                emg_temp = Double.MIN_VALUE;
            }
            // 检查分母是否为零
            if (sigma != 0) {
                double gradient = emg_temp * (((x - peakCenter) * (x - peakCenter)) / (sigma * sigma * sigma) - (tau * (x - peakCenter)) / (sigma * sigma));
                gradientSum += gradient;
            }
        }
        return gradientSum;
    }
    /**
     * Runs up to 1000 steps of sigma −= 0.001 × clamp(areaDiff × gradient, 0.1), so one step moves
     * sigma by at most 0.0001. After each step sigma is held in [0.01, 100], with the two
     * learning-rate variables serving as those bounds. The loop stops early once a step changes
     * sigma by less than epsilon = 0.001.
     */
    private void fitSigma() {
        float learningRate = 0.001f;
        float maxLearningRate = 100.0f;
        float minLearningRate = 0.01f;
        float prevSigma = sigma;
        double epsilon = 0.001;

        int maxIterations = (int) 1000.0f; // 转换为整型，作为循环迭代的最大次数

        for (int i = 0; i < maxIterations; i++) {
            double areaDiff = integrateEmg(peakHeight, peakCenter, sigma, tau) - peakArea;
            double gradient = gradientSum(peakHeight, peakCenter, sigma, tau);
            double loss = areaDiff * gradient;
            loss = clamp(loss, 0.1); // 限制损失函数的梯度不超过某个值
            sigma -= learningRate * (float) loss;
            sigma = Math.max(minLearningRate, Math.min(maxLearningRate, sigma));
            if (Math.abs(sigma - prevSigma) < epsilon) {
                break;
            }
            prevSigma = sigma;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("EMGView", "onDraw called");
        drawAxes(canvas);
        paint.setColor(Color.BLUE);
        canvas.drawPath(path, paint);
    }

    /**
     * Each arrowhead is two 12-pixel strokes at an axis tip. The X tick labels show the pixel
     * distance from the y axis, i × 90 printed as a float, from "0.0" to "900.0".
     */
    private void drawAxes(Canvas canvas) {
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2f);

        // Draw X axis
        canvas.drawLine(MARGIN, VIEW_HEIGHT - MARGIN, VIEW_WIDTH - MARGIN, VIEW_HEIGHT - MARGIN, paint);

        // Draw Y axis
        canvas.drawLine(MARGIN, VIEW_HEIGHT - MARGIN, MARGIN, MARGIN, paint);

        // Draw arrows for axes
        canvas.drawLine(VIEW_WIDTH - MARGIN, VIEW_HEIGHT - MARGIN, VIEW_WIDTH - MARGIN - 12, VIEW_HEIGHT - MARGIN - 12, paint);
        canvas.drawLine(VIEW_WIDTH - MARGIN, VIEW_HEIGHT - MARGIN, VIEW_WIDTH - MARGIN - 12, VIEW_HEIGHT - MARGIN + 12, paint);
        canvas.drawLine(MARGIN, MARGIN, MARGIN + 12, MARGIN + 12, paint);
        canvas.drawLine(MARGIN, MARGIN, MARGIN - 12, MARGIN + 12, paint);

        // Draw X axis labels
        paint.setTextSize(20f);
        paint.setColor(Color.BLACK);
        for (int i = 0; i <= 10; i++) {
            float x = MARGIN + i * (VIEW_WIDTH - 2 * MARGIN) / 10;
            canvas.drawLine(x, VIEW_HEIGHT - MARGIN, x, VIEW_HEIGHT - MARGIN + 10, paint);
            String label = String.valueOf(i * (VIEW_WIDTH - 2 * MARGIN) / 10f);
            canvas.drawText(label, x, VIEW_HEIGHT - MARGIN + 30, paint);
        }

        // Draw Y axis labels
        for (int i = 0; i <= 10; i++) {
            float y = VIEW_HEIGHT - MARGIN - i * (VIEW_HEIGHT - 2 * MARGIN) / 10;
            canvas.drawLine(MARGIN, y, MARGIN - 10, y, paint);
            // scaleFactor = 75 × peakHeight / maxY, rounded. With maxY = 750 and peakHeight = 999
            // this is 99.9 → 100, so the labels read 0, 100, …, 1000 up the axis.
            Float scaleFactor = 75f / (maxY / peakHeight);
            scaleFactor = (float) Math.round(scaleFactor);
            String label = String.valueOf(i * scaleFactor.intValue());
            canvas.drawText(label, MARGIN - 40, y, paint);
        }
    }

    private void drawInfo(Canvas canvas) {
        paint.setColor(Color.RED);
        paint.setTextSize(20f);
        String info = String.format(
                "Peak Height: %.2f\nPeak Area: %.2f\nPeak Center: %.2f\nSigma: %.2f\nTau: %.2f",
                peakHeight, peakArea, peakCenter, sigma, tau
        );
        String[] lines = info.split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], MARGIN, MARGIN + i * paint.getFontSpacing(), paint);
        }
    }

    // Getter and Setter methods
    public float getPeakHeight() {
        return peakHeight;
    }

    /**
     * Each setter reruns fitSigma from the current sigma, then computeCurve, then invalidate;
     * without computeCurve the redraw would show the old path. There is no setter for sigma, which
     * changes only through fitSigma.
     */
    public void setPeakHeight(float peakHeight) {
        this.peakHeight = peakHeight;
        fitSigma();
        computeCurve();
        invalidate();
    }

    public float getPeakArea() {
        return peakArea;
    }

    public void setPeakArea(float peakArea) {
        this.peakArea = peakArea;
        fitSigma();
        computeCurve();
        invalidate();
    }

    public float getPeakCenter() {
        return peakCenter;
    }

    public void setPeakCenter(float peakCenter) {
        this.peakCenter = peakCenter;
        fitSigma();
        computeCurve();
        invalidate();
    }

    public float getSigma() {
        return sigma;
    }

    public float getTau() {
        return tau;
    }

    public void setTau(float tau) {
        this.tau = tau;
        fitSigma();
        computeCurve();
        invalidate();
    }
}
