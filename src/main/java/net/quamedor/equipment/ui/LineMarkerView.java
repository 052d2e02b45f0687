/*
 * Shows the values of a highlighted chart entry in a popup marker that hangs above the point, with
 * a small triangle pointer underneath. refreshContent reads the entry's data string. A
 * comma-separated string fills the hydrocarbon rows (total, methane, non-methane, optional time),
 * and a '#'-separated string fills the single "other" row and the time. changeLabel picks which of
 * these row sets is visible and sets the text of the "other" label. updatePosition stores the
 * point's index and the series count, which refreshContent then reads to place the pointer.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.bradania.library.develop.utils.other.ResourceUtils;

import java.util.Calendar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.Util;

public class LineMarkerView extends MarkerView {
    private final Context mContext;
    private static final int MAX_CLICK_DURATION = 500;
    private RelativeLayout rlTotalHydrocarbon, rlMethane, rlUnMethane, rlOther;
    private TextView tvTotalHydrocarbon, tvMethane, tvUnMethane, tvOther, labelOther;
    private ImageView ivTriangle;
    private TextView labelTime;
    /**
     * Written only by updatePosition and read in refreshContent to place the pointer, so
     * updatePosition must run before a refresh for the pointer to match the point.
     */
    private int mTotalCount;
    private int mIndex;
    private long startClickTime;
    /**
     * Top-left corner where the marker was last drawn, with the offset already applied, refreshed
     * on each draw call.
     */
    protected float drawingPosX;
    protected float drawingPosY;
    /**
     * Built on the first getOffset call and reused after that.
     */
    private MPPointF mOffset;

    public LineMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mContext = context;
        rlTotalHydrocarbon = findViewById(R.id.rl_total_hydrocarbon);
        rlMethane = findViewById(R.id.rl_methane);
        rlUnMethane = findViewById(R.id.rl_unmethane);
        rlOther = findViewById(R.id.rl_other);

        tvTotalHydrocarbon = findViewById(R.id.tv_total_hydrocarbon);
        tvMethane = findViewById(R.id.tv_methane);
        tvUnMethane = findViewById(R.id.tv_unmethane);
        tvOther = findViewById(R.id.tv_other);
        labelOther = findViewById(R.id.label_other);

        ivTriangle = findViewById(R.id.iv_triangle);
        labelTime = findViewById(R.id.label_time);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's data is expected to be a String or null; any other type fails this cast.
        String content = (String) e.getData();
        if (!TextUtils.isEmpty(content) && content.contains(",")) {
            // The -1 limit keeps trailing empty fields. For example, "1.2,0.8," gives
            // ["1.2","0.8",""], so contents[2] exists and shows as "0.00" instead of being
            // dropped.
            String[] contents = content.split(",", -1);
            tvTotalHydrocarbon.setText(contents[0]);
            tvMethane.setText(contents[1]);
            tvUnMethane.setText(TextUtils.isEmpty(contents[2]) ? "0.00" : contents[2]);
            // The fourth field, the time, is optional; when it is absent or empty the time label
            // keeps its previous text.
            if (contents.length > 3 && !TextUtils.isEmpty(contents[3])) {
                labelTime.setText(contents[3]);
            }
        } else if (!TextUtils.isEmpty(content) && content.contains("#")) {
            // Expected form is value#time, e.g. "45.6#10:30" puts "45.6" in the other row and
            // "10:30" in the time label.
            String[] contents = content.split("#");
            labelTime.setText(contents[1]);
            tvOther.setText(contents[0]);
        } else {
            // With no separator, or with empty or null data, no text changes and the pointer keeps
            // its current placement.
            super.refreshContent(e, highlight);
            return;
        }

        // Pointer is a 24dp square; the gravity chosen below slides it left, right or to the
        // centre under the marker.
        LinearLayoutCompat.LayoutParams layout = new LinearLayoutCompat.LayoutParams(Math.round(Util.dip2px(mContext, 24)), Math.round(Util.dip2px(mContext, 24)));
        // Example: index 0 of 5 gives left alignment with an 8px left margin, index 5 of 5 gives
        // right alignment, and index 2 is centred. With a count of 1, index 0 skips the first
        // branch and also fails the second (0 is not 1), so the pointer is centred.
        if (mIndex == 0 && mTotalCount > 1) {
            layout.gravity = Gravity.LEFT;
            layout.setMargins(8, 0, 0, 0);
        } else if (mIndex == mTotalCount) {
            layout.gravity = Gravity.RIGHT;
            layout.setMargins(0, 0, 8, 0);
        } else {
            layout.gravity = Gravity.CENTER_HORIZONTAL;
            layout.setMargins(0, 0, 0, 0);
        }
        ivTriangle.setLayoutParams(layout);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Uses the width and height at the first call; later size changes do not update the cached
        // offset.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Timestamps the press on ACTION_DOWN and measures its length on ACTION_UP, then always
        // passes the event on to the base view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // Takes the offset the base class computes for this point and adds it to the point, giving
        // the marker's drawn top-left corner.
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        drawingPosX = offset.x + posX;
        drawingPosY = offset.y + posY;
    }

    /**
     * The rb_hydrocarbon id shows the three hydrocarbon rows and hides the other row. Any other id
     * does the reverse, and the switch below then sets the other row's label; an id not listed
     * leaves that label's text unchanged.
     */
    public void changeLabel(int id) {
        if (id == R.id.rb_hydrocarbon) {
            rlTotalHydrocarbon.setVisibility(View.VISIBLE);
            rlMethane.setVisibility(View.VISIBLE);
            rlUnMethane.setVisibility(View.VISIBLE);
            rlOther.setVisibility(View.GONE);
        } else {
            rlTotalHydrocarbon.setVisibility(View.GONE);
            rlMethane.setVisibility(View.GONE);
            rlUnMethane.setVisibility(View.GONE);
            rlOther.setVisibility(View.VISIBLE);
        }

        switch (id) {
            case R.id.rb_humidity_pct:
                labelOther.setText(ResourceUtils.getString(R.string.humidity_pct) + ":");
                break;
            case R.id.rb_flow_speed:
                labelOther.setText(ResourceUtils.getString(R.string.flow_speed) + ":");
                break;
            case R.id.rb_flow_quantity:
                labelOther.setText(ResourceUtils.getString(R.string.flow_quantity) + ":");
                break;
            case R.id.rb_dynamic_pressure:
                labelOther.setText(ResourceUtils.getString(R.string.dynamic_pressure)  + ":");
                break;
            case R.id.rb_pressure:
                labelOther.setText(ResourceUtils.getString(R.string.pressure)  + ":");
                break;
            case R.id.rb_smoke_temperature:
                labelOther.setText(ResourceUtils.getString(R.string.smoke_temperature) + ":");
                break;
            case R.id.rb_oxygen_pct:
                labelOther.setText(ResourceUtils.getString(R.string.oxygen_pct)  + ":");
                break;
        }
    }

    /**
     * Call before the chart refreshes the marker; currentIndex is compared with 0 and with
     * totalCount to pick the pointer side.
     */
    public void updatePosition(int currentIndex, int totalCount) {
        mIndex = currentIndex;
        mTotalCount = totalCount;
    }
}
