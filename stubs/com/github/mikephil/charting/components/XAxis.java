// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis.
package com.github.mikephil.charting.components;

/**
 * This stub has no constructor of its own, so the y offset stays at the base default of 5, unlike
 * MPAndroidChart, whose XAxis sets it to 4 dp.
 */
public class XAxis extends AxisBase {
    private boolean mAvoidFirstLastClipping = false;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    /** Keeps the first and last labels inside the chart. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
