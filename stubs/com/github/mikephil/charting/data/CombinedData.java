// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.CombinedData: line and scatter data shown
// in one chart; its data sets are the line sets followed by the scatter sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private ScatterData mScatterData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public ScatterData getScatterData() {
        return mScatterData;
    }

    @Override
    public void notifyDataChanged() {
        if (mLineData != null) {
            mLineData.notifyDataChanged();
        }
        if (mScatterData != null) {
            mScatterData.notifyDataChanged();
        }
        calcMinMax();
    }

    @Override
    public List<IDataSet<? extends Entry>> getDataSets() {
        // A new list is built on each call, so adding to or removing from the result leaves the
        // data unchanged, unlike MPAndroidChart, where it is the data's own list that calcMinMax
        // refills.
        List<IDataSet<? extends Entry>> sets = new ArrayList<>();
        if (mLineData != null) {
            sets.addAll(mLineData.getDataSets());
        }
        if (mScatterData != null) {
            sets.addAll(mScatterData.getDataSets());
        }
        return sets;
    }
}
