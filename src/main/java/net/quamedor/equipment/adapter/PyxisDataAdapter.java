/*
 * Lists stored Pyxis measurements with benzene, toluene, ethylbenzene and xylene concentrations in
 * both ppm and mg/m3, and lets the user tick rows. Two flags read from preferences decide which of
 * the two unit column groups are visible. The constructor loads the flags, and
 * changeDataDisplaySetting reloads them and then rebinds every row. setData replaces the rows and
 * addData appends to them. Ticking a row writes the choice into the PyxisData object through
 * setSelect, and getSelectData reads that choice back.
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
import cn.com.norvotro.utils.PreferencesUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.PyxisData;

/**
 * @Description  Pyxis 数据
 *
 */
public class PyxisDataAdapter extends RecyclerView.Adapter<PyxisDataAdapter.PyxisDataHolder> {

	/**
	 * Every concentration is shown with exactly three decimals and at least one integer digit: 0.5
	 * becomes "0.500" and 12.34567 becomes "12.346".
	 */
	private static DecimalFormat dataFormat = new DecimalFormat("0.000");
	private final Context mContext;
	private List<PyxisData> mDataList = new ArrayList<>();
	/**
	 * The two unit flags are independent, so both column groups, either one, or neither may be
	 * visible.
	 */
	private boolean mShowPpmValue;
	private boolean mShowMg_M3Value;

	public PyxisDataAdapter(Context context) {
		this.mContext = context;
		// When no setting has been saved yet, ppm values are shown and mg/m3 values are hidden.
		mShowPpmValue = PreferencesUtils.getBoolean(context, "PYXIS_UNIT_PPM_KEY", true);
		mShowMg_M3Value = PreferencesUtils.getBoolean(context, "PYXIS_UNIT_MG_M3_KEY", false);
	}

	@Override
	public PyxisDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.include_recycler_view_for_pyxis_data_rtl, parent, false);
		return new PyxisDataHolder(v);
	}

	@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
	@Override
	public void onBindViewHolder(@NonNull PyxisDataHolder holder, int position) {
		final PyxisData data = mDataList.get(position);
		// Serial numbers count from 1, so row 0 shows "1".
		holder.tvSerialNumber.setText(String.valueOf(position+1));
		holder.tvTime.setText(DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
		holder.tvName.setText(data.getName());
		holder.tvLocation.setText(data.getPlace());
		// All eight values are filled in even when their column is hidden below; visibility alone
		// decides which ones the user sees.
		holder.tvBenzenePpm.setText(dataFormat.format(data.getBenzeneConc()));
		holder.tvToluenePpm.setText(dataFormat.format(data.getTolueneConc()));
		holder.tvEthylbenzenePpm.setText(dataFormat.format(data.getEthylbenzeneConc()));
		holder.tvXylenePpm.setText(dataFormat.format(data.getXyleneConc()));
		holder.tvBenzeneMg_M3.setText(dataFormat.format(data.getBenzeneConcMgM3()));
		holder.tvTolueneMg_M3.setText(dataFormat.format(data.getTolueneConcMgM3()));
		holder.tvEthylbenzeneMg_M3.setText(dataFormat.format(data.getEthylbenzeneConcMgM3()));
		holder.tvXyleneMg_M3.setText(dataFormat.format(data.getXyleneConcMgM3()));

		// Replaced on every bind so that a reused holder writes to the measurement it now shows.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				data.setSelect(isChecked);
				// Posted because RecyclerView does not accept notifyItemChanged during binding or
				// layout; the later rebind updates the row background.
				holder.checkBox.post(() -> notifyItemChanged(position));
			}
		});
		holder.checkBox.setChecked(data.getSelect());

		// 显示 ppm 的值
		if (mShowPpmValue) {
			holder.tvBenzenePpm.setVisibility(View.VISIBLE);
			holder.tvToluenePpm.setVisibility(View.VISIBLE);
			holder.tvEthylbenzenePpm.setVisibility(View.VISIBLE);
			holder.tvXylenePpm.setVisibility(View.VISIBLE);
		} else {
			// Hidden columns are set to GONE explicitly because a reused holder may still show
			// them from a row bound before the setting changed.
			holder.tvBenzenePpm.setVisibility(View.GONE);
			holder.tvToluenePpm.setVisibility(View.GONE);
			holder.tvEthylbenzenePpm.setVisibility(View.GONE);
			holder.tvXylenePpm.setVisibility(View.GONE);
		}

		// 显示 mg/m3 的值
		if (mShowMg_M3Value) {
			holder.tvBenzeneMg_M3.setVisibility(View.VISIBLE);
			holder.tvTolueneMg_M3.setVisibility(View.VISIBLE);
			holder.tvEthylbenzeneMg_M3.setVisibility(View.VISIBLE);
			holder.tvXyleneMg_M3.setVisibility(View.VISIBLE);
		} else {
			holder.tvBenzeneMg_M3.setVisibility(View.GONE);
			holder.tvTolueneMg_M3.setVisibility(View.GONE);
			holder.tvEthylbenzeneMg_M3.setVisibility(View.GONE);
			holder.tvXyleneMg_M3.setVisibility(View.GONE);
		}

		// Ticked rows get the lime drawable; both branches run so that a reused holder never keeps
		// its old colour.
		if (data.getSelect()) {
			holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_lime_stroke_dddddd);
		} else {
			holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);
		}

		// Tapping the row flips the checkbox, which fires the listener, so the row and the box
		// share one selection path.
		holder.lLayoutBg.setOnClickListener(v -> holder.checkBox.setChecked(! data.getSelect()));

	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setData(List<PyxisData> list) {
		// The caller's list object is kept, so later addData and clearList calls change that same
		// list.
		mDataList = list;
		notifyDataSetChanged();
	}

	public void addData(List<PyxisData> list) {
		// The old size is the index of the first new row. For example, 20 rows plus 5 new ones
		// notify an insertion of 5 starting at 20, and the existing rows keep their serial
		// numbers.
		int posStart = mDataList.size();
		mDataList.addAll(list);
		notifyItemRangeInserted(posStart, list.size());
	}

	public List<PyxisData> getSelectData() {
		// Builds a new list of ticked measurements in display order; it is empty when none are
		// ticked.
		List<PyxisData> dataList = new ArrayList<>();
		for (PyxisData entry : mDataList) {
			if (entry.getSelect()) {
				dataList.add(entry);
			}
		}
		return dataList;
	}

	public void clearList() {
		// Empties the list in place without sending any change notification.
		mDataList.clear();
	}

	/** 重新读取 ppm 与 mg/m3 的显示设置，并刷新列表 */
	@SuppressLint("NotifyDataSetChanged")
	public void changeDataDisplaySetting() {
		// Uses the same keys and defaults as the constructor; the full rebind below applies the
		// new flags to every visible row.
		mShowPpmValue = PreferencesUtils.getBoolean(mContext, "PYXIS_UNIT_PPM_KEY", true);
		mShowMg_M3Value = PreferencesUtils.getBoolean(mContext, "PYXIS_UNIT_MG_M3_KEY", false);
		notifyDataSetChanged();
	}

	static class PyxisDataHolder extends RecyclerView.ViewHolder {

		TextView tvSerialNumber;
		TextView tvDate;
		TextView tvTime;
		TextView tvName;
		TextView tvLocation;
		TextView tvBenzenePpm;
		TextView tvToluenePpm;
		TextView tvEthylbenzenePpm;
		TextView tvXylenePpm;
		TextView tvBenzeneMg_M3;
		TextView tvTolueneMg_M3;
		TextView tvEthylbenzeneMg_M3;
		TextView tvXyleneMg_M3;
		CheckBox checkBox;
		LinearLayout lLayoutBg;

		public PyxisDataHolder(View itemView) {
			super(itemView);
			tvSerialNumber = (TextView) itemView.findViewById(R.id.tv_serial_number);
			tvDate = (TextView) itemView.findViewById(R.id.tv_date);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
			tvBenzenePpm = (TextView) itemView.findViewById(R.id.tv_benzene_ppm);
			tvToluenePpm = (TextView) itemView.findViewById(R.id.tv_toluene_ppm);
			tvEthylbenzenePpm = (TextView) itemView.findViewById(R.id.tv_ethylbenzene_ppm);
			tvXylenePpm = (TextView) itemView.findViewById(R.id.tv_xylene_ppm);
			tvBenzeneMg_M3 = (TextView) itemView.findViewById(R.id.tv_benzene_mg_m3);
			tvTolueneMg_M3 = (TextView) itemView.findViewById(R.id.tv_toluene_mg_m3);
			tvEthylbenzeneMg_M3 = (TextView) itemView.findViewById(R.id.tv_ethylbenzene_mg_m3);
			tvXyleneMg_M3 = (TextView) itemView.findViewById(R.id.tv_xylene_mg_m3);
			checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
			lLayoutBg = (LinearLayout) itemView.findViewById(R.id.lLayout_bg);
		}
	}
}
