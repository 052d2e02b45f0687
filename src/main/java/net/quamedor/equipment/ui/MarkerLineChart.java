/*
 * Line chart that lets a visible HydrocarbonMarkerView receive touches that fall inside it and
 * passes all other touches to normal chart handling.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

public class MarkerLineChart extends LineChart {
    public MarkerLineChart(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸点落在提示窗范围内时交给提示窗处理
        boolean result = false;
        if (isChartReady() && (getMarker() instanceof HydrocarbonMarkerView)) {
            HydrocarbonMarkerView markerView = (HydrocarbonMarkerView) getMarker();
            // Built from the corner stored by the marker's draw. With corner (100, 40) and size
            // 120 by 60, a touch at (150, 70) goes to the marker and returns true, so the chart
            // does not pan or change its highlight.
            Rect rect = new Rect((int)markerView.offsetX, (int)markerView.offsetY, (int)markerView.offsetX + markerView.getWidth(), (int)markerView.offsetY + markerView.getHeight());
            if (rect.contains((int)event.getX(), (int)event.getY())) {
                markerView.dispatchTouchEvent(event);
                result = true;
            } else {
                result = super.onTouchEvent(event);
            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    // 提示窗当前是否显示
    private boolean isChartReady(){
        return mMarker != null && isDrawMarkersEnabled() && valuesToHighlight();
    }
}
