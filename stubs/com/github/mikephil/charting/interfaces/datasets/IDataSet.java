// Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IDataSet: what the chart and
// its data need of a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getEntryCount();

    /** Recomputes the minimum and maximum from the entries. */
    void calcMinMax();

    /** Takes in changes of the entries (recomputes the minimum and maximum). */
    void notifyDataSetChanged();

    /** The entry whose x is closest to xValue; of several, the one whose y is closest to closestToY. */
    T getEntryForXValue(float xValue, float closestToY);

    T getEntryForIndex(int index);

    /** Adds the entry in x order; false if it is null. */
    boolean addEntry(T e);

    /** Removes all entries. */
    void clear();

    String getLabel();

    YAxis.AxisDependency getAxisDependency();

    void setAxisDependency(YAxis.AxisDependency dependency);

    int getColor();

    int getColor(int index);

    boolean isHighlightEnabled();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    void setValueTextColor(int color);

    int getValueTextColor();

    /** Value text size in dp. */
    void setValueTextSize(float size);

    float getValueTextSize();

    void setVisible(boolean visible);

    boolean isVisible();
}
