// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.CombinedChart: line and scatter data in one
// chart, the line sets drawn first.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The order the kinds of data are drawn in: here always lines, then scatter points (LINE, SCATTER). */
    public void setDrawOrder(DrawOrder[] order) {
    }
}
