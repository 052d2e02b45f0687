/*
 * Shows measurement records as rows, each with a 1-based index, the record's creation time and one
 * of its values. The measurement type and unit given to the constructor choose which value
 * appears, and it is printed with three decimals. setItems replaces all rows and refreshes the
 * list. RecyclerView then calls onCreateViewHolder and onBindViewHolder for each visible row, and
 * getItemCount bounds the positions it asks for.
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
import cn.com.norvotro.utils.DateUtils;

import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;

/**
 * 检出测量限计算的测量结果数据列表
 */
public class DetectLimitCalcAdapter extends RecyclerView.Adapter<DetectLimitCalcAdapter.DetectLimitCalcHolder> {
    /**
     * Owned by the adapter and never null; setItems refills this list in place rather than
     * replacing it.
     */
    private List<MeasureRecord> items=new ArrayList<>();
    /**
     * Selects which value group of the record is shown: "0", "1" or "2".
     */
    private String measureType;
    private String unit;

    /**
     * The pattern fixes exactly three fraction digits, e.g. 2.5 prints as "2.500" and 0.0004 as
     * "0.000".
     */
    private final DecimalFormat numberFormat=new DecimalFormat("0.000");

    public DetectLimitCalcAdapter(String measureType,String unit){
        this.measureType=measureType;
        this.unit=unit;

    }

    @NonNull
    @Override
    public DetectLimitCalcHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_view_for_detect_limit_calc,parent,false);
        return new DetectLimitCalcHolder(v);
    }

    /**
     * Copies the given records into the adapter's own list, so later changes to the caller's list
     * do not show. Null clears every row, and the whole list is redrawn.
     */
    public void setItems(List<MeasureRecord> items){
        this.items.clear();
        if (items!=null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DetectLimitCalcHolder holder, int position) {
        MeasureRecord record=items.get(position);
        // Position 0 is shown as "1".
        holder.txtIndex.setText(String.valueOf(position+1));
        holder.txtTime.setText(DateUtils.format(record.getCreateTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

        // 按测量类型和单位选择显示的数值
        switch (measureType){
            // Each of the nine type and unit pairs reads one getter, e.g. type "1" with unit
            // "ppmCH4" shows getValue1PpmCh4(). Any other pair sets no value text.
            case "0":
                switch (unit){
                    // Unit strings must match exactly, including case and the "(CH4)" suffix.
                    case "mg/m3(CH4)":
                        holder.txtData.setText(numberFormat.format(record.getValue0MgCh4()));
                        break;
                    case "ppmCH4":
                        holder.txtData.setText(numberFormat.format(record.getValue0PpmCh4()));
                        break;
                    case "mgC/m3":
                        holder.txtData.setText(numberFormat.format(record.getValue0MgC()));
                        break;
                }
                break;
            case "1":
                switch (unit){
                    case "mg/m3(CH4)":
                        holder.txtData.setText(numberFormat.format(record.getValue1MgCh4()));
                        break;
                    case "ppmCH4":
                        holder.txtData.setText(numberFormat.format(record.getValue1PpmCh4()));
                        break;
                    case "mgC/m3":
                        holder.txtData.setText(numberFormat.format(record.getValue1MgC()));
                        break;
                }
                break;
            case "2":
                switch (unit){
                    case "mg/m3(CH4)":
                        holder.txtData.setText(numberFormat.format(record.getValue2MgCh4()));
                        break;
                    case "ppmCH4":
                        holder.txtData.setText(numberFormat.format(record.getValue2PpmCh4()));
                        break;
                    case "mgC/m3":
                        holder.txtData.setText(numberFormat.format(record.getValue2MgC()));
                        break;
                }
                break;
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, so it keeps no reference to the adapter. ButterKnife.bind fills the three view
     * fields from the row layout when the holder is built.
     */
    static class DetectLimitCalcHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_index)
        CustomFontTextView txtIndex;
        @BindView(R.id.txt_time)
        CustomFontTextView txtTime;
        @BindView(R.id.txt_data)
        CustomFontTextView txtData;
        public DetectLimitCalcHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
