// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter: turns values into the
// text of axis labels and value labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /** The text of a value; everything else here comes to this unless overridden. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** The text of an axis label. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
