/*
 * Shows a chart marker whose text comes from the highlighted entry's data string, read as
 * "flag,value". Flag 1 labels the value as total hydrocarbons and any other flag as methane, both
 * in pA·s, and the marker is drawn centred above the touched point.
 */
package net.quamedor.equipment.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.quamedor.equipment.R;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {

    private TextView contentView;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast expects each entry's data to be a String or null. Null, empty or comma-free
        // data leaves the previous text unchanged.
        String contents = (String) e.getData();
        if (!TextUtils.isEmpty(contents)) {
            if (contents.contains(",")) {
                String[] data =  contents.split(",");
                Log.d("contents",data[1]);
                // For example, "1,23.5" shows 总烃（pA·s）23.5 and "2,7" shows 甲烷（pA·s）7. A first part
                // that is not a number throws NumberFormatException.
                if(Integer.valueOf(data[0])==1) {
                    contentView.setText("总烃（pA·s）"+data[1]);
                }else{
                    contentView.setText("甲烷（pA·s）"+data[1]);
                }
            }
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by minus half the width and minus the full height puts the marker's bottom
        // centre on the point.
        return new MPPointF(-(getWidth()/2), -getHeight());
    }
}
