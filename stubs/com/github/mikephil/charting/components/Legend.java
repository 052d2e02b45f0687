// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend: the labels drawn under the
// chart, one per data set, or the custom entries set by the app.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class Legend extends ComponentBase {
    private LegendEntry[] mEntries = new LegendEntry[]{};
    private boolean mIsLegendCustom = false;
    private float mFormSize = 8f;

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public Legend() {
        mTextSize = Utils.convertDpToPixel(10f);
        mXOffset = Utils.convertDpToPixel(5f);
        mYOffset = Utils.convertDpToPixel(3f);
    }

    /** The entries shown: the custom ones, or those the chart made from its data sets. */
    public LegendEntry[] getEntries() {
        return mEntries;
    }

    public void setEntries(java.util.List<LegendEntry> entries) {
        if (!mIsLegendCustom) {
            mEntries = entries.toArray(new LegendEntry[0]);
        }
    }

    /** Shows these entries instead of those made from the data sets. */
    public void setCustom(LegendEntry[] entries) {
        mEntries = entries;
        mIsLegendCustom = true;
    }

    public boolean isLegendCustom() {
        return mIsLegendCustom;
    }

    /** Form size in dp. */
    public float getFormSize() {
        return mFormSize;
    }
}
