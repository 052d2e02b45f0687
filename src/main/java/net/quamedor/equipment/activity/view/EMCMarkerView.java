/*
 * Chart marker that labels the highlighted entry's value and is drawn with its bottom centre on
 * the touched point.
 */
package net.quamedor.equipment.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.quamedor.equipment.R;

public class EMCMarkerView extends MarkerView {

    private TextView tvContent;

    public EMCMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // 每次marker被重绘会实时更新数据
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entry data must be a String or null. "1,12.5" shows the total-hydrocarbon label with
        // 12.5, and any other first number, e.g. "2,12.5", shows the methane label. Data without a
        // comma leaves the previous text in place.
        String content = (String) e.getData();
        if (!TextUtils.isEmpty(content) && content.contains(",")) {
            String[] contents = content.split(",");
            Log.d("contents", contents[1]);
            if (Integer.valueOf(contents[0]) == 1) {
                tvContent.setText("总烃（pA·s）" + contents[1]);
            } else {
                tvContent.setText("甲烷（pA·s）" + contents[1]);
            }
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so the marker's bottom centre
        // lands on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
