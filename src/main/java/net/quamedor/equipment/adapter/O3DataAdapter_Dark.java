/*
 * Binds stored O3 readings to selectable rows in a dark style, each showing a serial number,
 * reading time, name, place, both concentration units, temperature and pressure. A location button
 * opens the map screen with the reading's coordinates when they pass a validity check and is
 * hidden otherwise. Selection lives on each O3Data: the checkbox writes it, a tap on the row
 * background toggles the checkbox, and a posted notifyItemChanged rebinds the row so its
 * background color follows. The caller's list is kept by reference, and getSelectData collects the
 * checked readings in list order.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.BaiduMapActivity;
import net.quamedor.equipment.db.greendao.entry.O3Data;

/**
 * 实时数据-O3适配器
 **/
public class O3DataAdapter_Dark extends RecyclerView.Adapter<O3DataAdapter_Dark.O3DataHolder> {

    private List<O3Data> mDataList = new ArrayList<>();
    /**
     * Used for the selection colors and as the source Context of the map Intent.
     */
    private final Context mContext;

    public O3DataAdapter_Dark(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public O3DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_o3_data_rtl_dark, parent, false);
        return new O3DataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull O3DataHolder holder, final int position) {
        final O3Data data = mDataList.get(position);
        // 1-based and tied to the position, so rows are renumbered as they shift.
        holder.tvSerialNumber.setText(String.valueOf(position + 1));
        holder.tvTime.setText(DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        holder.tvName.setText(data.getName());
        holder.tvLocation.setText(data.getPlace());
        // Concentrations, temperature and pressure use default number-to-string conversion, with
        // no fixed number of decimals.
        holder.tvConcentrationUg_M3.setText(data.getConcentrationUg_M3() + "");
        holder.tvConcentrationNmol_Mol.setText(data.getConcentrationNmol_Mol() + "");
        holder.tvTemperature.setText(data.getTemperature() + "");
        holder.tvPressure.setText(data.getPressure() + "");
        // 经纬度可能无效,无效时隐藏位置按钮
        double longitude = data.getLongitude();
        double latitude = data.getLatitude();
        // Coordinates are rejected when both are exactly 0 or when either equals the parsed value
        // 4.9e-324; INVISIBLE rather than GONE keeps the button's space in the row layout.
        if ((longitude == 0 && latitude == 0) || longitude == Double.parseDouble("4.9e-324") || latitude == Double.parseDouble("4.9e-324")) {
            holder.imgLocation.setVisibility(View.INVISIBLE);
        } else {
            holder.imgLocation.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so the click sends this row's coordinates, not
            // those of the record the recycled view showed before.
            holder.imgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map screen receives the coordinates as the double extras "latitude" and
                    // "longitude".
                    Intent intent = new Intent(mContext, BaiduMapActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    mContext.startActivity(intent);
                }
            });
        }
        // The listener is replaced before the setChecked call below, so syncing a recycled
        // checkbox writes only to this reading and not to the one the view showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setSelect(isChecked);
                // 使用Runnable解决“Cannot call this method while RecyclerView is computing a layout or scrolling”错误
                holder.checkBox.post(() -> O3DataAdapter_Dark.this.notifyItemChanged(position));
            }
        });
        // If the recycled checkbox's state differs, this fires the new listener, which stores the
        // same value and posts one more rebind.
        holder.checkBox.setChecked(data.getSelect());
        // Selected rows get the bright blue color, all others the dark blue one.
        if(data.getSelect()){
            holder.lLayoutBg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.blue_0C95FF));
        }else {
            holder.lLayoutBg.setBackgroundColor(ContextCompat.getColor(mContext,R.color.blue_233156));
        }
        // Toggling the checkbox instead of the reading sends the change through the listener, so
        // the stored selection and, after the rebind, the background color stay in step.
        holder.lLayoutBg.setOnClickListener(v ->{
            holder.checkBox.setChecked(!data.getSelect());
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
    public void setData(List<O3Data> list) {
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
    public List<O3Data> getAllData() {
        // Returns the live list, not a copy.
        return mDataList;
    }

    /**
     * 得到已选择的数据
     *
     * @return 已选择数据
     */
    public List<O3Data> getSelectData() {
        // A new list on each call, holding the same reading objects in display order; it is empty
        // if nothing is checked.
        List<O3Data> selectData = new ArrayList<>();
        for (O3Data data : mDataList) {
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
    class O3DataHolder extends RecyclerView.ViewHolder {
        TextView tvSerialNumber;
        /**
         * Looked up here but not written in onBindViewHolder, where the timestamp goes to tvTime.
         */
        TextView tvDate;
        TextView tvTime;
        TextView tvName;
        TextView tvLocation;
        TextView tvConcentrationUg_M3;
        TextView tvConcentrationNmol_Mol;
        TextView tvPressure;
        TextView tvTemperature;
        CheckBox checkBox;
        ImageView imgLocation;
        LinearLayout lLayoutBg;

        public O3DataHolder(View itemView) {
            super(itemView);
            tvSerialNumber = (TextView) itemView.findViewById(R.id.tv_serial_number);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvConcentrationUg_M3 = (TextView) itemView.findViewById(R.id.tv_concentration_ug_m3);
            tvConcentrationNmol_Mol = (TextView) itemView.findViewById(R.id.tv_concentration_nmol_mol);
            tvPressure = (TextView) itemView.findViewById(R.id.tv_pressure);
            tvTemperature = (TextView) itemView.findViewById(R.id.tv_temperature);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            imgLocation = (ImageView) itemView.findViewById(R.id.img_location);
            lLayoutBg = (LinearLayout) itemView.findViewById(R.id.lLayout_bg);
        }
    }
}
