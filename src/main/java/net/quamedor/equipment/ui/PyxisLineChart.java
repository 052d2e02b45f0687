/*
 * Extends a line chart so that taps on a visible marker go to the marker view rather than to chart
 * gestures. onTouchEvent checks that a marker is set, that markers are drawn and that a value is
 * highlighted, then hit-tests the marker's rectangle.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

public class PyxisLineChart extends LineChart {
    public PyxisLineChart(Context context) {
        super(context);
    }

    public PyxisLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean canDispatchToMarker()
    {
        return (mMarker != null && isDrawMarkersEnabled() && valuesToHighlight()) ? true : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        boolean handled = false;

        // Touches inside the shown marker go to the marker instead of the chart
        if (canDispatchToMarker() && getMarker() instanceof PyxisMarkerView) {
            PyxisMarkerView markerView = ((PyxisMarkerView) getMarker());

            // posX and posY serve as the marker's top-left corner. A marker at (50, 20) sized 100
            // by 40 covers x 50 to 149 and y 20 to 59, because Rect.contains excludes the right
            // and bottom edges.
            Rect contentRect = new Rect((int)markerView.posX, (int)markerView.posY, (int)markerView.posX + markerView.getWidth(), (int)markerView.posY + markerView.getHeight());
            if (contentRect.contains((int)event.getX(), (int)event.getY())) {
                handled = true;
                markerView.dispatchTouchEvent(event);
            }
        }

        if (!handled) {
            result =  super.onTouchEvent(event);
        } else {
            // super is skipped, so the chart itself does not process this touch.
            result = true;
        }

        return result;
    }
}
