// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    /** As AxisBase, but a range taken from the data gets 10% of space above and below it. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            // When all values are equal, the range here becomes |dataMax|, at least 1, so values
            // all 50 give 45 to 55. MPAndroidChart instead widens min and max by 1 before adding
            // its 10%, giving 48.8 to 51.2.
            range = Math.max(1f, Math.abs(dataMax));
        }
        boolean customMin = mCustomAxisMin, customMax = mCustomAxisMax;
        float min = customMin ? mAxisMinimum : dataMin - range * 0.1f;
        float max = customMax ? mAxisMaximum : dataMax + range * 0.1f;
        mAxisMinimum = min;
        mAxisMaximum = max;
        mCustomAxisMin = mCustomAxisMax = true;
        super.calculate(min, max);
        mCustomAxisMin = customMin;
        mCustomAxisMax = customMax;
    }
}
