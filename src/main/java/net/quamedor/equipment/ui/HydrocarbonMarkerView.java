/*
 * Tooltip for a line chart that shows either three hydrocarbon readings or one other reading, each
 * with an optional time. setSelectedType picks which rows are visible and sets the label of the
 * single reading. setPosition gives the highlighted point's place so refreshContent can align the
 * pointer triangle. draw records where the marker landed in offsetX and offsetY, which
 * MarkerLineChart reads to send touches inside the marker to it.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Calendar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.engine.AppUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;

public class HydrocarbonMarkerView extends MarkerView {
    /**
     * Top-left corner of the last drawn marker in chart pixels, read by MarkerLineChart for hit
     * testing.
     */
    protected float offsetX;
    protected float offsetY;
    private MPPointF markerOffset;
    private final Context context;
    private RelativeLayout totalHydrocarbonLayout;
    private TextView totalHydrocarbonText;
    private RelativeLayout methaneLayout;
    private TextView methaneText;
    private RelativeLayout unmethaneLayout;
    private TextView unmethaneText;
    private RelativeLayout otherLayout;
    private TextView otherText;
    private TextView timeLabel;
    private TextView otherLabel;
    private ImageView triangleImage;
    private int index;
    private int count;
    private long touchDownTime;

    private static final int ANIMATION_DURATION_MS = 500;

    public HydrocarbonMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        totalHydrocarbonLayout = findViewById(R.id.rl_total_hydrocarbon);
        methaneLayout = findViewById(R.id.rl_methane);
        unmethaneLayout = findViewById(R.id.rl_unmethane);
        otherLayout = findViewById(R.id.rl_other);
        totalHydrocarbonText = findViewById(R.id.tv_total_hydrocarbon);
        methaneText = findViewById(R.id.tv_methane);
        unmethaneText = findViewById(R.id.tv_unmethane);
        otherText = findViewById(R.id.tv_other);
        otherLabel = findViewById(R.id.label_other);
        triangleImage = findViewById(R.id.iv_triangle);
        timeLabel = findViewById(R.id.label_time);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Comma data takes priority over '#': "1.20,0.80,0.40,10:15" fills all three readings and
        // the time. It needs at least three fields. The -1 limit keeps a trailing empty field, so
        // "1.20,0.80," still has three fields and the last shows "0.00". A fourth field sets the
        // time only when it is non-empty; otherwise the previous time stays.
        String text = (String)e.getData();
        if (!TextUtils.isEmpty(text) && text.contains(",")) {
            String[] values = text.split(",", -1);
            totalHydrocarbonText.setText(values[0]);
            methaneText.setText(values[1]);
            unmethaneText.setText(TextUtils.isEmpty(values[2]) ? "0.00" : values[2]);
            if (values.length > 3) {
                if (!TextUtils.isEmpty(values[3])) {
                    timeLabel.setText(values[3]);
                }
            }
        } else if (!TextUtils.isEmpty(text) && text.contains("#")) {
            // Expects "value#time", so "21.5#10:15" shows 21.5 in the single row and 10:15 as the
            // time.
            String[] values = text.split("#");
            timeLabel.setText(values[1]);
            otherText.setText(values[0]);
        } else {
            // Any other data, including null or empty, leaves the texts and the triangle as they
            // were and only refreshes the base layout.
            super.refreshContent(e, highlight);
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(Math.round(AppUtils.dpToPx(context, 24)), Math.round(AppUtils.dpToPx(context, 24)));
        // Same rule as for the triangle elsewhere: left for the first of several points, right
        // when index equals count, centred otherwise; 24dp square with 8 pixel margins.
        if (index == 0 && count > 1) {
            params.gravity = Gravity.LEFT;
            params.setMargins(8, 0, 0, 0);
        } else if (index == count) {
            params.gravity = Gravity.RIGHT;
            params.setMargins(0, 0, 8, 0);
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 0, 0, 0);
        }
        triangleImage.setLayoutParams(params);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Cached from the size on the first call: half the width to the left and the full height
        // up, so the marker sits centred above the point.
        if (markerOffset == null) {
            markerOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return markerOffset;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // 根据X轴及Y轴坐标，自动计算提示窗显示的位置
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // The stored corner has to match where super.draw placed the marker, so it uses
        // getOffsetForDrawingAtPoint with the same point.
        offsetX = posX + offset.x;
        offsetY = posY + offset.y;
    }

    public void setSelectedType(int typeId) {
        // The hydrocarbon button shows the three readings and hides the single row; every other id
        // shows only the single row.
        if (typeId == R.id.rb_hydrocarbon) { // 烃类
            totalHydrocarbonLayout.setVisibility(View.VISIBLE);
            methaneLayout.setVisibility(View.VISIBLE);
            unmethaneLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
        } else {
            totalHydrocarbonLayout.setVisibility(View.GONE);
            methaneLayout.setVisibility(View.GONE);
            unmethaneLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
        }
        // Sets the single row's label to the matching string plus a colon. An id not listed here,
        // including the hydrocarbon id, keeps the previous label.
        switch (typeId) {
            case R.id.rb_flow_quantity:
                otherLabel.setText(ResourceHelper.getStringRes(R.string.flow_quantity) + ":");
                break;
            case R.id.rb_flow_speed:
                otherLabel.setText(ResourceHelper.getStringRes(R.string.flow_speed) + ":");
                break;
            case R.id.rb_humidity_pct:
                otherLabel.setText(ResourceHelper.getStringRes(R.string.humidity_pct) + ":");
                break;
            case R.id.rb_pressure:
                otherLabel.setText(ResourceHelper.getStringRes(R.string.pressure) + ":");
                break;
            case R.id.rb_oxygen_pct:
                otherLabel.setText(ResourceHelper.getStringRes(R.string.oxygen_pct) + ":");
                break;
            case R.id.rb_dynamic_pressure:
                otherLabel.setText(ResourceHelper.getStringRes(R.string.dynamic_pressure) + ":");
                break;
            case R.id.rb_smoke_temperature:
                otherLabel.setText(ResourceHelper.getStringRes(R.string.smoke_temperature) + ":");
                break;
        }
    }

    public void setPosition(int index, int count) {
        this.index = index;
        this.count = count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long current = Calendar.getInstance().getTimeInMillis();
                break;
        }

        return super.onTouchEvent(event);
    }
}
