/*
 * Receives gesture callbacks from an MPAndroidChart chart and logs each one at error level under
 * the class's simple name, printing the MotionEvent action code. It changes no chart state and
 * hands nothing back to the chart. Register it on a chart to trace how touches are classified.
 */
package net.quamedor.equipment.engine;

import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class MyOnChartGestureListener implements OnChartGestureListener {
    public static final String TAG = MyOnChartGestureListener.class.getSimpleName();

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {
        Log.e(TAG, "onChartGestureStart==" + me.getAction());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.e(TAG, "onChartGestureEnd==" + me.getAction());
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.e(TAG, "onChartLongPressed==" + me.getAction());
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.e(TAG, "onChartDoubleTapped==" + me.getAction());
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.e(TAG, "onChartSingleTapped==" + me.getAction());
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // A fling supplies both the starting and the current event, so both action codes are
        // logged; the velocities are ignored.
        Log.e(TAG, "onChartFling==" + me1.getAction() + "===" + me2.getAction());
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.e(TAG, "onChartScale==" + me.getAction());
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.e(TAG, "onChartTranslate==" + me.getAction());
    }
}
