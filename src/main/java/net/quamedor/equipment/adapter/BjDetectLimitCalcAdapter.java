/*
 * Lists measurement records as rows showing a 1-based index, a formatted timestamp and one
 * concentration value. Which compound is shown is chosen by the type code given at construction,
 * and which unit by the three show flags. setData replaces the rows with a copy of the given list
 * and redraws everything.
 */
package net.quamedor.equipment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;

import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.PyxisData;

public class BjDetectLimitCalcAdapter extends RecyclerView.Adapter<BjDetectLimitCalcAdapter.DetectLimitCalcHolder> {
    private List<PyxisData> mList = new ArrayList<>();
    /**
     * Always three decimals using the default locale's symbols, so 0.5 shows as "0.500".
     */
    private final DecimalFormat dataFormat = new DecimalFormat("0.000");
    private String mType;
    private boolean showPpb;
    private boolean showPpm;
    private boolean showMg_m3;

    public BjDetectLimitCalcAdapter(String type, boolean mShowPpb, boolean mShowPpm, boolean mShowMg_m3) {
        mType = type;
        this.showPpb = mShowPpb;
        this.showPpm = mShowPpm;
        this.showMg_m3 = mShowMg_m3;
    }

    @NonNull
    @Override
    public DetectLimitCalcHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_view_for_detect_limit_calc, parent, false);
        return new DetectLimitCalcHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DetectLimitCalcHolder holder, int position) {
        PyxisData item = mList.get(position);
        holder.txtIndex.setText((position + 1) + "");
        holder.txtTime.setText(DateUtil.DateToString(item.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        // mType must not be null, since a switch on a null String throws NullPointerException.
        // Codes "2" to "5" select benzene, toluene, ethylbenzene and xylene. Any other code leaves
        // txtData untouched, so a recycled row keeps its previous value.
        switch (mType) {
            case "2":
                // The flags are checked one after another, not as alternatives, so when several
                // are true the last one wins: mg/m3 over ppm over ppb. When none is true the text
                // is left as it was.
                if (showPpb) {
                    holder.txtData.setText(dataFormat.format(item.getBenzeneConcPpb()));
                }
                if (showPpm) {
                    holder.txtData.setText(dataFormat.format(item.getBenzeneConc()));
                }
                if (showMg_m3) {
                    holder.txtData.setText(dataFormat.format(item.getBenzeneConcMgM3()));
                }
                break;
            case "3":
                if (showPpb) {
                    holder.txtData.setText(dataFormat.format(item.getTolueneConcPpb()));
                }
                if (showPpm) {
                    holder.txtData.setText(dataFormat.format(item.getTolueneConc()));
                }
                if (showMg_m3) {
                    holder.txtData.setText(dataFormat.format(item.getTolueneConcMgM3()));
                }
                break;
            case "4":
                if (showPpb) {
                    holder.txtData.setText(dataFormat.format(item.getEthylbenzeneConcPpb()));
                }
                if (showPpm) {
                    holder.txtData.setText(dataFormat.format(item.getEthylbenzeneConc()));
                }
                if (showMg_m3) {
                    holder.txtData.setText(dataFormat.format(item.getEthylbenzeneConcMgM3()));
                }
                break;
            case "5":
                if (showPpb) {
                    holder.txtData.setText(dataFormat.format(item.getXyleneConcPpb()));
                }
                if (showPpm) {
                    holder.txtData.setText(dataFormat.format(item.getXyleneConc()));
                }
                if (showMg_m3) {
                    holder.txtData.setText(dataFormat.format(item.getXyleneConcMgM3()));
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter. A
     * null list empties it.
     */
    public void setData(List<PyxisData> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    static class DetectLimitCalcHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_index)
        CustomFontTextView txtIndex;
        @BindView(R.id.txt_time)
        CustomFontTextView txtTime;
        @BindView(R.id.txt_data)
        CustomFontTextView txtData;

        public DetectLimitCalcHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching generated ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
