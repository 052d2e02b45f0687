/*
 * Shows an ordered list of value ranges, one row each with its number, lower bound, interval
 * symbol, editable upper bound and editable description. The adapter never changes the list
 * itself: edits and deletions go to OnChangeListener as an adapter position plus the new value,
 * and rows show the owner's list again only after a notify call. The last row is open-ended, and
 * mIsIncludeMaxInRange picks the symbols on every row.
 */
package net.quamedor.equipment.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;

/**
 * 数据分段适配器
 */
public class DataRangeItemAdapter extends RecyclerView.Adapter<DataRangeItemAdapter.RangeItemHolder> {
    private final OnChangeListener mOnChangeListener;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's own list rather than
     * a copy.
     */
    private List<DataRangeItem> mRangeItemList = new ArrayList<>();
    /**
     * When true, middle rows read "min < x <= max" and the last row reads "> min". When false,
     * they read "min < x < max" and ">= min".
     */
    private boolean mIsIncludeMaxInRange;
    /**
     * Up to three decimals with trailing zeros dropped: 2.5f shows "2.5", 3f shows "3", and
     * 1.23456f shows "1.235".
     */
    private final DecimalFormat numFormat = new DecimalFormat("#.###");

    public DataRangeItemAdapter(List<DataRangeItem> rangeItemList, boolean isIncludeMaxInRange, OnChangeListener onChangeListener) {
        mRangeItemList = rangeItemList;
        mIsIncludeMaxInRange = isIncludeMaxInRange;
        mOnChangeListener = onChangeListener;
    }

    @Override
    public RangeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_data_range_item, parent, false);
        return new RangeItemHolder(v);
    }

    /**
     * Listeners are attached once per holder and look up the binding position when the event
     * fires, so a recycled or moved row reports its current index.
     */
    class RangeItemHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView tvMin;
        TextView tvRangeIncluding;
        BackButtonClearFocusEditText etMax;
        BackButtonClearFocusEditText etDesc;
        CustomFontTextView btnDelete;

        public RangeItemHolder(View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvMin = itemView.findViewById(R.id.tv_min);
            tvRangeIncluding = itemView.findViewById(R.id.tv_range_including);
            etMax = itemView.findViewById(R.id.et_max);
            etDesc = itemView.findViewById(R.id.et_desc);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            // 编辑完成监听
            etMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // NO_POSITION means the holder is no longer bound to an item, e.g. its row was
                    // just removed, so no callback is sent.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (hasFocus) return;//只在失去焦点时调用
                    // Empty text reports 0, so clearing "12.5" and leaving the field sends
                    // onEditMax(pos, 0).
                    float newMax = 0;
                    if (etMax.getText() != null && etMax.getText().length() > 0) {
                        try {
                            newMax = Float.parseFloat(etMax.getText().toString());
                        } catch (NumberFormatException e) {
                            // An incomplete number such as "." or "-" is treated like an empty field.
                        }
                    }
                    // Sent on every focus loss, even when the value is unchanged, so the listener
                    // may get the same value repeatedly.
                    mOnChangeListener.onEditMax(getBindingAdapterPosition(), newMax);
                }
            });
            etDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (hasFocus) return;//只在失去焦点时调用
                    // A null Editable is sent as an empty string, never as null.
                    mOnChangeListener.onEditDesc(getBindingAdapterPosition(), etDesc.getText() == null ? "" : etDesc.getText().toString());
                }
            });
            //软键盘确定键
            etMax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {// 点击确定键
                        // Dropping focus fires the focus listener above, so Done commits through
                        // the same path as tapping elsewhere.
                        etMax.clearFocus();//清除焦点
                        return true;
                    }
                    // Other actions return false so the default IME handling still runs.
                    return false;
                }
            });
            etDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {// 点击确定键
                        etDesc.clearFocus();//清除焦点
                        return true;
                    }
                    return false;
                }
            });
            // 删除按钮
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only reports the position; the adapter removes nothing itself.
                    mOnChangeListener.onDelete(getBindingAdapterPosition());
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RangeItemHolder holder, int position) {

        // Rows are numbered from 1.
        holder.tvNum.setText((position + 1) + "");
        //判断删除的显示状态
        if (position == mRangeItemList.size() - 1 || mRangeItemList.size() <= 2) {
            holder.btnDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.btnDelete.setVisibility(View.VISIBLE);
        }
        // 判断max的显示状态
        if (position == mRangeItemList.size() - 1) {//最后一项
            holder.tvRangeIncluding.setVisibility(View.INVISIBLE);
            holder.etMax.setVisibility(View.INVISIBLE);
            if (mIsIncludeMaxInRange) {//包含max
                holder.tvMin.setText("> " + numFormat.format(mRangeItemList.get(position).getMin()));
            } else {
                holder.tvMin.setText(">= " + numFormat.format(mRangeItemList.get(position).getMin()));
            }
        } else {
            holder.tvRangeIncluding.setVisibility(View.VISIBLE);
            holder.etMax.setVisibility(View.VISIBLE);
            holder.tvMin.setText(numFormat.format(mRangeItemList.get(position).getMin()));
        }
        // Written for every row, including the hidden last-row field, so a recycled view shows
        // this item's max.
        holder.etMax.setText(numFormat.format(mRangeItemList.get(position).getMax()));
        holder.etDesc.setText(mRangeItemList.get(position).getDesc());
        //设置区间符号
        if (this.mIsIncludeMaxInRange) {
            holder.tvRangeIncluding.setText("< x <=");
        } else {
            holder.tvRangeIncluding.setText("< x <");
        }

    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes when a row above it is deleted.
        return position;
    }

    /**
     * 设置是否包含max
     */
    public void setIsIncludeMaxInRange(boolean isIncludeMaxInRange) {
        mIsIncludeMaxInRange = isIncludeMaxInRange;
        // Every row's symbol and the last row's prefix depend on the flag, so all rows are
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRangeItemList.size();
    }

    /**
     * Positions are adapter positions at the moment of the event. This adapter has not written the
     * new value into the list when a callback runs.
     */
    public interface OnChangeListener {
        void onEditMax(int pos, float newMax);

        void onEditDesc(int pos, String newDesc);

        void onDelete(int pos);
    }
}
