/*
 * Shows a labelled value with its unit in one of two inner layouts, a plain one or a server one,
 * chosen once from XML attributes. init inflates the layout, caches the value and unit views of
 * both layouts, reads the styled attributes, and fills in the chosen layout's name, unit and tint.
 * The setters then write to whichever pair isServer selects.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import net.quamedor.equipment.R;

public class PyxisDataBlockView extends FrameLayout {
    public PyxisDataBlockView(@NonNull Context context) {
        super(context);

        init(context, null);
    }

    public PyxisDataBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public PyxisDataBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private TextView valueView;
    private TextView unitView;
    private TextView valueServerView;
    private TextView unitServerView;
    /**
     * Set only in init from XML; with no attributes it stays false and the plain views are used.
     * Field initializers run right after super(...) and before init, so this default does not
     * overwrite the value init sets.
     */
    private boolean isServer = false;

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pyxis_data_block_view, this, true);

        LinearLayout llInnerBlock = findViewById(R.id.ll_inner_block);
        LinearLayout llInnerBlockServer = findViewById(R.id.ll_inner_block_server);

        valueView = findViewById(R.id.tv_value);
        unitView = findViewById(R.id.tv_unit);

        valueServerView = findViewById(R.id.tv_value_server);
        unitServerView = findViewById(R.id.tv_unit_server);

        if (attrs != null) {
            // Attributes are read by their index in this styleable array. A missing tint falls
            // back to R.color.blue_chart, and missing flags fall back to false.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PyxisDataBlockView);
            String name = a.getString(1);
            String unit = a.getString(2);
            isServer = a.getBoolean(4, false);
            boolean isAvg = a.getBoolean(5,false);
            int tintResId = a.getResourceId(0, R.color.blue_chart);
            // Recycled as soon as the values are copied out, before any view is touched.
            a.recycle();


            if (isServer) {
                // Only the server branch changes the visibility of the two blocks; the plain
                // branch keeps the layout's own visibility settings.
                llInnerBlock.setVisibility(GONE);
                llInnerBlockServer.setVisibility(VISIBLE);

                llInnerBlockServer.setBackgroundTintList(
                        ContextCompat.getColorStateList(context, tintResId));

                TextView tvName = findViewById(R.id.tv_name_server);
                // Without the average label, the name gets 16 px of right padding.
                if (isAvg) {
                    findViewById(R.id.ll_avg_txt_server).setVisibility(VISIBLE);
                }
                else
                    tvName.setPadding(0,0,16,0);

                tvName.setText(name);
                unitServerView.setText(unit);
            } else {
                llInnerBlock.setBackgroundTintList(
                        ContextCompat.getColorStateList(context, tintResId));

                TextView tvName = findViewById(R.id.tv_name);
                if (isAvg) {
                    findViewById(R.id.ll_avg_txt).setVisibility(VISIBLE);
                }
                tvName.setText(name);
                unitView.setText(unit);
            }
        }
    }

    /**
     * Routes to the unit view of the layout chosen at inflation.
     */
    public void setUnit(@StringRes int resId) {
        if (isServer)
            unitServerView.setText(resId);
        else
            unitView.setText(resId);
    }

    public void setUnitText(String unit) {
        if (isServer)
            unitServerView.setText(unit);
        else
            unitView.setText(unit);
    }

    public void setValue(String value) {
        if (isServer)
            valueServerView.setText(value);
        else
            valueView.setText(value);
    }
}
