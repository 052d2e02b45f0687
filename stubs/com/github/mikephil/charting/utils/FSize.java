// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.FSize: a float width and height.
package com.github.mikephil.charting.utils;

public class FSize {
    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
