/*
 * Looks up BjLinearCalibrateFragment's chart, two lists and its time, gas and value labels in a
 * given root view, then sends taps on six views to the fragment's onClick. unbind undoes both
 * steps. tvChooseGas and tvSearch serve both as fields and as click sources. The two time rows,
 * the calculate view and the view with id test only receive clicks. unbind may run only once: it
 * detaches the listener and then nulls the eight fields.
 */
package net.quamedor.equipment.activity.pyxis.beijing.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;

import net.quamedor.equipment.R;

/**
 * Binds the views and click listeners of {@link BjLinearCalibrateFragment}.
 */
public class BjLinearCalibrateFragment_ViewBinding implements Unbinder {
    private BjLinearCalibrateFragment target;

    /**
     * The views that share the one listener, in the order they were bound. unbind walks this same
     * array.
     */
    private View[] clickViews;

    @UiThread
    public BjLinearCalibrateFragment_ViewBinding(final BjLinearCalibrateFragment target, View source) {
        this.target = target;

        target.combinedChart = Utils.findRequiredViewAsType(source, R.id.combined_chart, "field 'combinedChart'", CombinedChart.class);
        // The field rvOriginData is bound to id rv_measured_data. Because the names differ, search
        // by the id when editing the layout.
        target.rvOriginData = Utils.findRequiredViewAsType(source, R.id.rv_measured_data, "field 'rvOriginData'", RecyclerView.class);
        target.rvSelectedData = Utils.findRequiredViewAsType(source, R.id.rv_selected_data, "field 'rvSelectedData'", RecyclerView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'", TextView.class);
        target.tvChooseGas = Utils.findRequiredViewAsType(source, R.id.tv_choose_gas, "field 'tvChooseGas' and method 'onClick'", TextView.class);
        target.tvCurrCalibrateValue = Utils.findRequiredViewAsType(source, R.id.tv_curr_calibrate_value, "field 'tvCurrCalibrateValue'", TextView.class);

        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every tap lands in the single onClick, which has to tell the six views apart by
                // id.
                target.onClick(p0);
            }
        };
        // The start and end time taps are taken by the ll_ rows, not by the tvStartTime and
        // tvEndTime labels, which only have fields.
        clickViews = new View[]{Utils.findRequiredView(source, R.id.ll_start_time, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.ll_end_time, "method 'onClick'"),
                target.tvChooseGas,
                target.tvSearch,
                Utils.findRequiredView(source, R.id.tv_calculate, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.test, "method 'onClick'")};
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        BjLinearCalibrateFragment target = this.target;
        // A repeated unbind throws here instead of touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        // The fields are cleared only after the listeners are gone, so no click can reach onClick
        // and find them null.
        target.combinedChart = null;
        target.rvOriginData = null;
        target.rvSelectedData = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvSearch = null;
        target.tvChooseGas = null;
        target.tvCurrCalibrateValue = null;
    }
}
