// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.IMarker: what a chart needs of the
// marker it draws at highlighted values.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {
    /** Offset of the marker's top left corner from the point it marks. */
    MPPointF getOffset();

    /** getOffset(), moved so that the marker drawn at (posX, posY) stays inside the chart. */
    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    /** Shows the content of the entry before the marker is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the point at (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
