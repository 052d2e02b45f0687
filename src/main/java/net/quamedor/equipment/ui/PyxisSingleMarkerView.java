/*
 * Shows time and PID from an entry's x and y, plus an optional measure text carried as a String in
 * the entry's data. Data ending in "@" shows both lines with the "@" removed. Other data of two or
 * more characters shows only the measure line. Null or one-character data shows only the PID line.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.quamedor.equipment.R;

public class PyxisSingleMarkerView extends MarkerView {

    /**
     * Field initialisers run after super() has inflated the layout, so these lookups find the
     * views.
     */
    private TextView tvPidValue = findViewById(R.id.tv_pid_value);
    private TextView tvMeasureValue = findViewById(R.id.tv_measure_value);

    public PyxisSingleMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() == null) {
            tvPidValue.setVisibility(VISIBLE);
            tvMeasureValue.setVisibility(INVISIBLE);
        } else {
            // Non-String data throws ClassCastException. For example, "12.5@" shows "12.5" plus
            // PID, "12.5" shows only "12.5", and "5" shows only PID.
            String d = (String) e.getData();
            if (d == null || d.length() <= 1) {
                tvPidValue.setVisibility(VISIBLE);
                tvMeasureValue.setVisibility(INVISIBLE);
            } else {
                tvMeasureValue.setVisibility(VISIBLE);
                if (d.endsWith("@")) {
                    tvPidValue.setVisibility(VISIBLE);
                    tvMeasureValue.setText(d.substring(0, d.length() - 1) + "");
                } else {
                    tvPidValue.setVisibility(GONE);
                    tvMeasureValue.setText(d);
                }
            }
        }

        // Both values are floats printed with %s, so an x of 3 shows as "3.0" followed by s.
        tvPidValue.setText(String.format("时间：%1$ss\nPID：%2$s", e.getX(), String.valueOf(e.getY())));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight() * 1.2f);
    }

}
