// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry: one point (x, y) of a data set, with
// an object of the app's own attached.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private float y = 0f;
    private Object mData = null;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        mData = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
