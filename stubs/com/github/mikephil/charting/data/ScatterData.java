// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ScatterData: the data of a scatter chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterData extends ChartData<IScatterDataSet> {
    public ScatterData() {
        super();
    }
}
