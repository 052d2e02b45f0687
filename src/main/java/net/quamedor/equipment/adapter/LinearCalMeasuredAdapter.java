/*
 * Turns a list of stored PyxisData records into rows for one compound, chosen by the type string.
 * Each row shows a time, a concentration and a derived signal. setData reads the instrument
 * version and display unit from preferences to choose which concentration column to show, and
 * computes the signal from the PPB column and the compound's intercept and slope. Clicking a row
 * that is not yet selected sends its time, signal and position to OnDataSelectListener. The caller
 * then marks rows with setSelect and unmarks them by time with setUnSelect, and both keep
 * mSelectedTimeIndexMap in step with the selected flags.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import com.bradania.library.develop.utils.ui.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.utils.DataUtils;

/**
 * Lists the measured rows for one compound: time, concentration in the display unit, and the
 * signal derived from the PPB concentration, the unit the calibration works in. Selection is
 * tracked by the formatted time string.
 */
public class LinearCalMeasuredAdapter extends RecyclerView.Adapter<LinearCalMeasuredAdapter.LinearCalMeasuredHolder> {
    /**
     * Every bound row shares this formatter, and the pattern always gives three decimals: 0.6
     * shows as 0.600 and 1.23456 as 1.235.
     */
    private static DecimalFormat dataFormat = new DecimalFormat("0.000");

    private final OnDataSelectListener mOnDataSelectListener;
    /**
     * Positions in this list are the adapter positions that setSelect, setUnSelect and the click
     * handler use.
     */
    private final List<OriginalItem> mValueList = new ArrayList<>();
    /**
     * Maps a formatted time to the row index of a selected row, so setUnSelect can find a row from
     * its time alone. It is emptied whenever mValueList is rebuilt or cleared, so no stored index
     * outlives its row.
     */
    private final Map<String, Integer> mSelectedTimeIndexMap = new HashMap<>();
    private final Context mContext;

    public LinearCalMeasuredAdapter(Context context, OnDataSelectListener onDataSelectListener) {
        mContext = context;
        mOnDataSelectListener = onDataSelectListener;
    }

    @NonNull
    @Override
    public LinearCalMeasuredHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_pyxis_linear_cal_measured, parent, false);
        return new LinearCalMeasuredHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LinearCalMeasuredHolder holder, int position) {
        holder.tvTime.setText(mValueList.get(position).getTime());
        holder.tvValue.setText(dataFormat.format(mValueList.get(position).getValue()));
        holder.tvSignal.setText(dataFormat.format(mValueList.get(position).getSignal()));
        // The background is chosen again on every bind, so a recycled view never keeps the
        // highlight of the row it showed before.
        holder.itemView.setBackgroundResource(mValueList.get(position).isSelected() ?
                R.drawable.bg_shape_0000_c4dp_ffff00_stroke_dddddd :
                R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);
    }

    @Override
    public int getItemCount() {
        return mValueList.size();
    }

    /**
     * Rebuilds all rows from scratch and drops every selection. A type other than the four handled
     * compounds adds no rows, yet the list is still refreshed and so shows as empty.
     */
    public void setData(List<PyxisData> pyxisList, String type) {
        // The format has no year and only second resolution, so two records in the same second get
        // the same time string and therefore the same selection key.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
        mValueList.clear();
        mSelectedTimeIndexMap.clear();
        // If no display unit is stored, the default unit depends on the version. A version of
        // "PB150" (also assumed when none is stored) gives PPM, and any other version gives PPB.
        String pyxisVersion = PreferencesUtils.getString(mContext, "PYXIS_VERSION_KEY", "PB150");
        String defaultUnit;

        if (pyxisVersion.equals("PB150")) {
            defaultUnit = "PPM";
        } else {
            defaultUnit = "PPB";
        }

        String unit = PreferencesUtils.getString(mContext, "PYXIS_DISPLAY_UNIT_KEY", defaultUnit);

        // The signal is derived back from the PPB concentration via the stored calibration
        // (intercept/slope), since the instrument's value is calibrated in PPB
        for (PyxisData pyxisData : pyxisList) {
            String time = sdf.format(pyxisData.getTime());

            switch (type) {
                case "benzene":
                    double benzeneConc;
                    // "PPB" and "MG_M3" pick their own columns. "PPM" and any unrecognised unit
                    // string fall through to the plain concentration column.
                    switch (unit) {
                        case "PPB":
                            benzeneConc = pyxisData.getBenzeneConcPpb();
                            break;
                        case "MG_M3":
                            benzeneConc = pyxisData.getBenzeneConcMgM3();
                            break;
                        case "PPM":
                        default:
                            benzeneConc = pyxisData.getBenzeneConc();
                            break;
                    }
                    // Example: 1.5 ppb, intercept 0.3, slope 2.0 gives (1.5 - 0.3) / 2.0 = 0.6. A
                    // zero slope yields Infinity or NaN, not an exception. The PPB column is used
                    // whichever unit column is shown.
                    OriginalItem benzeneItem = new OriginalItem(time, benzeneConc, DataUtils.to3DigitsD((pyxisData.getBenzeneConcPpb() - pyxisData.getBenzeneIntercept()) / pyxisData.getBenzeneSlope()));
                    mValueList.add(benzeneItem);
                    break;
                // Toluene, ethylbenzene and xylene repeat the benzene steps with their own
                // concentration columns and their own intercept and slope.
                case "toluene":
                    double tolueneConc;
                    switch (unit) {
                        case "PPB":
                            tolueneConc = pyxisData.getTolueneConcPpb();
                            break;
                        case "MG_M3":
                            tolueneConc = pyxisData.getTolueneConcMgM3();
                            break;
                        case "PPM":
                        default:
                            tolueneConc = pyxisData.getTolueneConc();
                            break;
                    }
                    OriginalItem tolueneItem = new OriginalItem(time, tolueneConc, DataUtils.to3DigitsD((pyxisData.getTolueneConcPpb() - pyxisData.getTolueneIntercept()) / pyxisData.getTolueneSlope()));
                    mValueList.add(tolueneItem);
                    break;
                case "ethylbenzene":
                    double ethylbenzeneConc;
                    switch (unit) {
                        case "PPB":
                            ethylbenzeneConc = pyxisData.getEthylbenzeneConcPpb();
                            break;
                        case "MG_M3":
                            ethylbenzeneConc = pyxisData.getEthylbenzeneConcMgM3();
                            break;
                        case "PPM":
                        default:
                            ethylbenzeneConc = pyxisData.getEthylbenzeneConc();
                            break;
                    }
                    OriginalItem ethylbenzeneItem = new OriginalItem(time, ethylbenzeneConc, DataUtils.to3DigitsD((pyxisData.getEthylbenzeneConcPpb() - pyxisData.getEthylbenzeneIntercept()) / pyxisData.getEthylbenzeneSlope()));
                    mValueList.add(ethylbenzeneItem);
                    break;
                case "xylene":
                    double xyleneConc;
                    switch (unit) {
                        case "PPB":
                            xyleneConc = pyxisData.getXyleneConcPpb();
                            break;
                        case "MG_M3":
                            xyleneConc = pyxisData.getXyleneConcMgM3();
                            break;
                        case "PPM":
                        default:
                            xyleneConc = pyxisData.getXyleneConc();
                            break;
                    }
                    OriginalItem xyleneItem = new OriginalItem(time, xyleneConc, DataUtils.to3DigitsD((pyxisData.getXyleneConcPpb() - pyxisData.getXyleneIntercept()) / pyxisData.getXyleneSlope()));
                    mValueList.add(xyleneItem);
                    break;
            }

        }

        // A single full refresh runs after the loop, rather than one notification per added row.
        notifyDataSetChanged();
    }

    /**
     * Also empties the selection map, so setUnSelect on an old time string finds nothing
     * afterwards.
     */
    public void clear() {
        mValueList.clear();
        mSelectedTimeIndexMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Marks the row at a caller-given position and redraws only that row. An index outside the
     * list throws from List.get before anything is changed.
     */
    public void setSelect(int index) {
        mSelectedTimeIndexMap.put(mValueList.get(index).getTime(), index);
        mValueList.get(index).setSelected(true);
        notifyItemChanged(index);
    }

    /**
     * An unknown time, or one already unselected, is a no-op. Otherwise the map entry is removed
     * and the flag cleared, so the row can be clicked and reported again.
     */
    public void setUnSelect(String time) {
        Integer index = mSelectedTimeIndexMap.get(time);
        if (index != null) {
            mSelectedTimeIndexMap.remove(time);
            mValueList.get(index).setSelected(false);
            notifyItemChanged(index);
        }
    }

    /**
     * The click listener is attached once, when the holder is created. It reads
     * getBindingAdapterPosition at click time, so a view recycled to another row reports that
     * row's data.
     */
    class LinearCalMeasuredHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvValue;
        TextView tvSignal;

        public LinearCalMeasuredHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvSignal = itemView.findViewById(R.id.tv_signal);
            itemView.setOnClickListener(v -> {
                // A second click on a selected row only shows a toast and does not reach the
                // listener. The click itself never sets the flag; a row stays unselected until
                // setSelect is called.
                if (mValueList.get(getBindingAdapterPosition()).isSelected()) {
                    ToastUtils.showTextToastGCST("该条数据已选择");
                    return;
                }

                // The derived signal is passed, not the displayed concentration, together with the
                // time that setUnSelect later uses as its key.
                mOnDataSelectListener.onSelect(mValueList.get(getBindingAdapterPosition()).getTime(), mValueList.get(getBindingAdapterPosition()).getSignal(), getBindingAdapterPosition());
            });
        }
    }

    /**
     * One display row. value holds the concentration in the display unit, signal holds the figure
     * derived from PPB, and selected starts false.
     */
    static class OriginalItem {
        private String time;
        private double value;
        private double signal;
        private boolean selected;

        public OriginalItem(String time, double value, double signal) {
            this.time = time;
            this.value = value;
            this.signal = signal;
            this.selected = false;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getSignal() {
            return signal;
        }

        public void setSignal(double signal) {
            this.signal = signal;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Called only for clicks on rows whose selected flag is false.
     */
    public interface OnDataSelectListener {
        void onSelect(String time, double signal, int position);

    }
}
