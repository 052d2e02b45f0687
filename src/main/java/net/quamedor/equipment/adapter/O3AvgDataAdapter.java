/*
 * Binds stored O3 average records to selectable rows, each showing a serial number, the averaging
 * window, name, place and both concentration units. The end of the window is derived from the
 * start time and the record's type: one minute, one hour or eight hours. Selection lives on the
 * records themselves: the checkbox writes it, a tap on the row background toggles the checkbox,
 * and a posted notifyItemChanged rebinds the row so its background follows. setData swaps in the
 * caller's list by reference, and getSelectData then collects the checked records in list order.
 */
package net.quamedor.equipment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;

/**
 * 实时数据-O3均值适配器
 **/
public class O3AvgDataAdapter extends RecyclerView.Adapter<O3AvgDataAdapter.O3AvgDataHolder> {

    private List<O3AvgData> mDataList = new ArrayList<>();

    @NonNull
    @Override
    public O3AvgDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_o3_avg_data_rtl, parent, false);
        return new O3AvgDataHolder(view);
    }

    @Override
    public void onBindViewHolder(O3AvgDataHolder holder, final int position) {
        final O3AvgData avgData = mDataList.get(position);
        // Numbering is 1-based and follows the position, so rows are renumbered as they shift.
        holder.tvSerialNumber.setText(String.valueOf(position + 1));
        // Any type other than the three cases below leaves tvTime with whatever text the recycled
        // view last showed.
        switch (avgData.getType()) {
            case "MIN":
                // 终止时间=起始时间+59秒
                long endMinTime = avgData.getStartTime().getTime() + (59 * 1000);
                Date endMinDate = new Date(endMinTime);
                // Example: a start of 10:00:00 ends at 10:00:59 and only the time is shown; a
                // start of 23:59:30 ends at 00:00:29 on the next day, so the full date is shown.
                String endMinTimeStr;
                // 如果结束时间和起始时间的日期一致,就只有显示时间,不显示日期
                if (endMinDate.getDate() == avgData.getStartTime().getDate()) {
                    endMinTimeStr = DateUtil.DateToString(endMinDate, DateStyle.HH_MM_SS);
                } else {
                    endMinTimeStr = DateUtil.DateToString(endMinDate, DateStyle.YYYY_MM_DD_HH_MM_SS);
                }
                holder.tvTime.setText(DateUtil.DateToString(avgData.getStartTime(), DateStyle.YYYY_MM_DD_HH_MM_SS) + " —— " + endMinTimeStr);
                break;

            case "ONE_HOUR":
                // 3599 s after the start is the last second of the hour, e.g. 08:00:00 to
                // 08:59:59; the end shows only the time, even when it falls on the next day.
                Date oneHourDate = new Date(avgData.getStartTime().getTime() + (3599 * 1000));
                holder.tvTime.setText(DateUtil.DateToString(avgData.getStartTime(), DateStyle.YYYY_MM_DD_HH_MM_SS) + " —— " + DateUtil.DateToString(oneHourDate, DateStyle.HH_MM_SS));
                break;

            case "EIGHT_HOUR":
                // (3600 * 8 - 1) * 1000 = 28,799,000 ms, so a start of 08:00:00 ends at 15:59:59,
                // and a start of 20:00:00 ends at 03:59:59 with no date shown.
                Date eightHourDate = new Date(avgData.getStartTime().getTime() + (3600 * 8 - 1) * 1000);
                holder.tvTime.setText(DateUtil.DateToString(avgData.getStartTime(), DateStyle.YYYY_MM_DD_HH_MM_SS) + " —— " + DateUtil.DateToString(eightHourDate, DateStyle.HH_MM_SS));
                break;

        }
        holder.tvName.setText(avgData.getName());
        holder.tvLocation.setText(avgData.getPlace());
        // Both concentrations use default number-to-string conversion, with no fixed number of
        // decimals.
        holder.tvConcentrationUg_M3.setText(avgData.getConcentrationUg_M3() + "");
        holder.tvConcentrationNmol_Mol.setText(avgData.getConcentrationNmol_Mol() + "");
        // The listener is replaced before the setChecked call below, so syncing a recycled
        // checkbox to this record writes only to this record and never to the record the view
        // showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                avgData.setSelect(isChecked);
                // 使用Runnable解决“Cannot call this method while RecyclerView is computing a layout or scrolling”错误
                holder.checkBox.post(() -> O3AvgDataAdapter.this.notifyItemChanged(position));
            }
        });
        // If the recycled checkbox's state differs, this call fires the new listener, which stores
        // the same value and posts one more rebind.
        holder.checkBox.setChecked(avgData.getSelect());
        // Selected rows get the lime-stroked background, all others the white one.
        if(avgData.getSelect()){
            holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_lime_stroke_dddddd);
        }else {
            holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);
        }
        // Toggling the checkbox instead of the record sends the change through the listener above,
        // so the record and, after the rebind, the background stay in step.
        holder.lLayoutBg.setOnClickListener(v ->{
            holder.checkBox.setChecked(!avgData.getSelect());
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 设置数据
     *
     * @param list 数据列表
     */
    public void setData(List<O3AvgData> list) {
        // Stored by reference; later changes the caller makes to this list show up on the next
        // bind, and clearList empties the caller's list as well.
        this.mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * 获取所有数据
     *
     * @return 所有数据
     */
    public List<O3AvgData> getAllData() {
        // Returns the live list, not a copy.
        return mDataList;
    }

    /**
     * 得到已选择的数据
     *
     * @return 已选择数据
     */
    public List<O3AvgData> getSelectData() {
        // A new list on each call, holding the same record objects in display order; it is empty
        // if nothing is checked.
        List<O3AvgData> selectData = new ArrayList<>();
        for (O3AvgData data : mDataList) {
            if (data.getSelect()) {
                selectData.add(data);
            }
        }
        return selectData;
    }

    /**
     * 清空列表
     */
    public void clearList() {
        // Empties the list in place without notifying RecyclerView, so the rows on screen change
        // only after a later notify such as the one in setData.
        mDataList.clear();
    }

    /**
     * 数据ViewHolder
     */
    class O3AvgDataHolder extends RecyclerView.ViewHolder {
        TextView tvSerialNumber;
        /**
         * Looked up here but not written in onBindViewHolder.
         */
        TextView tvDate;
        TextView tvTime;
        TextView tvName;
        TextView tvLocation;
        TextView tvConcentrationUg_M3;
        TextView tvConcentrationNmol_Mol;
        CheckBox checkBox;
        LinearLayout lLayoutBg;

        public O3AvgDataHolder(View itemView) {
            super(itemView);
            tvSerialNumber = (TextView) itemView.findViewById(R.id.tv_serial_number);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvConcentrationUg_M3 = (TextView) itemView.findViewById(R.id.tv_concentration_ug_m3);
            tvConcentrationNmol_Mol = (TextView) itemView.findViewById(R.id.tv_concentration_nmol_mol);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            lLayoutBg = (LinearLayout) itemView.findViewById(R.id.lLayout_bg);
        }
    }
}
