/*
 * Tooltip that shows the text of a HighlightData attached to the highlighted entry, or nothing
 * when the entry has no data.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.HighlightData;

public class ValueMarkerView extends MarkerView {
    private TextView valueText;
    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueText = findViewById(R.id.tv_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() == null) {
            valueText.setVisibility(View.GONE);
        } else {
            valueText.setVisibility(View.VISIBLE);
            // Non-null data must be a HighlightData.
            HighlightData highlightData = (HighlightData) e.getData();
            valueText.setText(highlightData.getText());
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Recomputed on each call from the current size. An 80 by 50 marker gets (-40, -60), which
        // centres it and lifts its bottom 10 pixels above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight() * 1.2f);
    }
}
