/*
 * Shows stored O3 readings as a list the user can tick, and reports which readings are ticked.
 * setData swaps in the caller's list and redraws everything. Each bound row shows a serial number,
 * the formatted time, name, place, two concentration values, temperature and pressure. Ticking the
 * checkbox or tapping the row background writes the choice into the reading itself through
 * setSelect, so the selection is kept in the data objects and survives scrolling and view reuse.
 * getSelectData then collects the ticked readings in list order.
 */
package net.quamedor.equipment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.O3Data;

/**
 * @Description  历史O3数据
 *
 */
public class O3DataAdapter extends RecyclerView.Adapter<O3DataAdapter.O3DataHolder> {

	private final Context mContext;
	/**
	 * Starts empty, so getItemCount returns 0 before setData is called; after setData it is the
	 * caller's own list object, not a copy.
	 */
	private List<O3Data> mDataList = new ArrayList<>();

	public O3DataAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public O3DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.include_recycler_o3_data_rtl, parent, false);
		return new O3DataHolder(v);
	}

	@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
	@Override
	public void onBindViewHolder(@NonNull O3DataHolder holder, int position) {
		final O3Data data = mDataList.get(position);
		// Serial numbers count from 1: row 0 shows "1" and row 1 shows "2".
		holder.tvSerialNumber.setText(String.valueOf(position+1));
		holder.tvTime.setText(DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		holder.tvName.setText(data.getName());
		holder.tvLocation.setText(data.getPlace());
		// Appending an empty string passes a CharSequence, so a numeric value is shown as text
		// instead of being taken by setText(int) as a string resource id.
		holder.tvConcentrationUg_M3.setText(data.getConcentrationUg_M3() + "");
		holder.tvConcentrationNmol_Mol.setText(data.getConcentrationNmol_Mol() + "");
		holder.tvTemperature.setText(data.getTemperature() + "");
		holder.tvPressure.setText(data.getPressure() + "");

		// The listener is replaced on every bind, so a reused holder updates the reading it now
		// shows and not the reading it showed before.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				data.setSelect(isChecked);
				// RecyclerView rejects notifyItemChanged while it is laying out or binding, so the
				// refresh is posted to run afterwards; that rebind redraws the background for the
				// new state.
				holder.checkBox.post(() -> notifyItemChanged(position));
			}
		});
		holder.checkBox.setChecked(data.getSelect());
		// Both branches set a background because a reused holder keeps whatever background its
		// previous row gave it.
		if (data.getSelect()) {
			holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_lime_stroke_dddddd);
		} else {
			holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);
		}

		// Tapping the row flips the checkbox, which fires the listener above, so both ways of
		// selecting follow the same path.
		holder.lLayoutBg.setOnClickListener(v -> holder.checkBox.setChecked(! data.getSelect()));

	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(List<O3Data> list) {
		mDataList = list;
		notifyDataSetChanged();
	}

	/**
	 * Builds a new list of the ticked readings in display order; it is empty when nothing is
	 * ticked.
	 */
	public List<O3Data> getSelectData() {
		List<O3Data> dataList = new ArrayList<>();
		for (O3Data entry : mDataList) {
			if (entry.getSelect()) {
				dataList.add(entry);
			}
		}
		return dataList;
	}

	public void clearList() {
		// Empties the list in place, so the list last passed to setData is emptied too; no change
		// notification is sent here.
		mDataList.clear();
	}

	public List<O3Data> getAllData() {
		// Returns the live list, so changes made through it alter what the adapter shows.
		return mDataList;
	}

	class O3DataHolder extends RecyclerView.ViewHolder {

		TextView tvSerialNumber;
		TextView tvDate;
		TextView tvTime;
		TextView tvName;
		TextView tvLocation;
		TextView tvConcentrationUg_M3;
		TextView tvConcentrationNmol_Mol;
		TextView tvPressure;
		TextView tvTemperature;
		CheckBox checkBox;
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
			lLayoutBg = (LinearLayout) itemView.findViewById(R.id.lLayout_bg);
		}
	}
}
