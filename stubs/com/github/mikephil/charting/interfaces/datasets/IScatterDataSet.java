// Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IScatterDataSet: what a chart
// draws of a scatter data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
    /** Size of the drawn points in pixels. */
    float getScatterShapeSize();

    int getHighLightColor();
}
