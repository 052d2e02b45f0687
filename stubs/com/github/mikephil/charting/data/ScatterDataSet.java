// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.ScatterDataSet: a series drawn as separate
// points (drawn as circles).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private float mShapeSize = Utils.convertDpToPixel(15f);

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Size of the points in dp. */
    public void setScatterShapeSize(float size) {
        mShapeSize = Utils.convertDpToPixel(size);
    }

    @Override
    public float getScatterShapeSize() {
        return mShapeSize;
    }

    /** The points are drawn as circles, whatever the shape. */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
    }
}
