/*
 * Receives every MPAndroidChart gesture callback and writes one error-level log line per call
 * under TAG, naming the callback and giving the MotionEvent action code. It changes no chart state
 * and logs none of the scale, translation or velocity values.
 */
package net.quamedor.equipment.engine;

import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class ChartGestureLogger implements OnChartGestureListener {

    /**
     * Shared by every log call below, so filtering logcat on this tag shows the whole gesture
     * sequence.
     */
    public static final String TAG = "c";

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
        // A fling carries both a start event and an end event, so both action codes are logged,
        // separated by ===.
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
