/*
 * Renders an editable list of numeric ranges, where each row shows its number, a read-only lower
 * bound, an editable upper bound and an editable description. The adapter never changes the list.
 * Each edit is reported to the OnChangeListener with the row's binding position once the field
 * loses focus, either because the user moves away or because the IME Done action clears focus. The
 * delete button reports the same way. The last row is open-ended, and the include-max flag picks
 * the comparison symbols on every row.
 */
package net.quamedor.equipment.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;

public class BjDataRangeItemAdapter extends RecyclerView.Adapter<BjDataRangeItemAdapter.RangeItemHolder> {
    /**
     * Held by reference from the constructor and only read here, so any change to the ranges must
     * come from whoever owns this list.
     */
    private List<DataRangeItem> mRangeItemList = new ArrayList<>();
    private boolean mIsIncludeMaxInRange;
    private final OnChangeListener mOnChangeListener;
    /**
     * US symbols keep the decimal separator a dot whatever the device locale. The pattern shows up
     * to three fraction digits and drops trailing zeros, so 3.0 gives "3", 2.5 gives "2.5" and
     * 1.23456 gives "1.235".
     */
    private final DecimalFormat numFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));

    public BjDataRangeItemAdapter(List<DataRangeItem> rangeItemList, boolean isIncludeMaxInRange, OnChangeListener onChangeListener) {
        mRangeItemList = rangeItemList;
        mIsIncludeMaxInRange = isIncludeMaxInRange;
        mOnChangeListener = onChangeListener;
    }

    @NonNull
    @Override
    public RangeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_bj_recycler_data_range_item, parent, false);
        return new RangeItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RangeItemHolder holder, int position) {
        holder.tvNum.setText((position + 1) + "");
        // Delete shows only on rows that are not last, and only when there are more than two rows.
        // With three rows, rows 1 and 2 get it; with two rows neither does. INVISIBLE rather than
        // GONE keeps the row layout aligned.
        if (position != mRangeItemList.size() - 1&&mRangeItemList.size()>2) {
            holder.btnDelete.setVisibility(View.VISIBLE);
        } else {
            holder.btnDelete.setVisibility(View.INVISIBLE);
        }

        // The last row has no upper bound, so the max field and the range text are hidden and the
        // min gets a prefix. If upper bounds are inclusive, a min of 10 already belongs to the
        // previous range, so it shows "> 10"; otherwise it shows ">= 10".
        if (position == mRangeItemList.size() - 1) {
            holder.tvRangeIncluding.setVisibility(View.INVISIBLE);
            holder.etMax.setVisibility(View.INVISIBLE);
            if (mIsIncludeMaxInRange) {
                holder.tvMin.setText("> " + numFormat.format(mRangeItemList.get(position).getMin()));
            } else {
                holder.tvMin.setText(">= " + numFormat.format(mRangeItemList.get(position).getMin()));
            }
        } else {
            holder.tvRangeIncluding.setVisibility(View.VISIBLE);
            holder.etMax.setVisibility(View.VISIBLE);
            holder.tvMin.setText(numFormat.format(mRangeItemList.get(position).getMin()));
        }

        // Set on every row, including the last where the field is hidden, so a recycled holder
        // never keeps another row's value.
        holder.etMax.setText(numFormat.format(mRangeItemList.get(position).getMax()));
        holder.etDesc.setText(mRangeItemList.get(position).getDesc());

        // Read together with the min, for example "5 < x <= 10" when the max is included and "5 <
        // x < 10" when it is not.
        if (mIsIncludeMaxInRange) {
            holder.tvRangeIncluding.setText("< x <=");
        } else {
            holder.tvRangeIncluding.setText("< x <");
        }

    }

    /**
     * Every row's symbols depend on this flag, so all rows are rebound rather than a single item.
     */
    public void setIsIncludeMaxInRange(boolean isIncludeMaxInRange) {
        mIsIncludeMaxInRange = isIncludeMaxInRange;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRangeItemList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RangeItemHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView tvMin;
        TextView tvRangeIncluding;
        BackButtonClearFocusEditText etMax;
        BackButtonClearFocusEditText etDesc;
        CustomFontTextView btnDelete;

        public RangeItemHolder(@NonNull View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvMin = itemView.findViewById(R.id.tv_min);
            tvRangeIncluding = itemView.findViewById(R.id.tv_range_including);
            etMax = itemView.findViewById(R.id.et_max);
            etDesc = itemView.findViewById(R.id.et_desc);
            btnDelete = itemView.findViewById(R.id.btn_delete);

            etMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The position is -1 (NO_POSITION) while the holder is detached or awaiting a
                    // layout update, and events are then ignored so no wrong index reaches the
                    // listener.
                    if(getBindingAdapterPosition()==-1){
                        return;
                    }

                    if (hasFocus) {

                    } else {
                        // Empty or unparseable text is reported as 0, so "abc" gives 0 and "12.5"
                        // gives 12.5f. Nothing is reported on gaining focus.
                        float newMax=0;
                        if (etMax.getText()!=null&&etMax.getText().length() > 0) {
                            try {
                                newMax = Float.parseFloat(etMax.getText().toString());
                            } catch (NumberFormatException e) {
                                newMax = 0;
                            }
                        }
                        mOnChangeListener.onEditMax(getBindingAdapterPosition(), newMax);
                    }

                }
            });

            etDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(getBindingAdapterPosition()==-1){
                        return;
                    }

                    if (hasFocus) {

                    } else {
                        // A null Editable is sent as an empty string, so the listener always
                        // receives a non-null description.
                        mOnChangeListener.onEditDesc(getBindingAdapterPosition(), etDesc.getText() == null ? "" : etDesc.getText().toString());
                    }

                }
            });


            etMax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(getBindingAdapterPosition()==-1){
                        return false;
                    }

                    // Clearing focus fires the focus listener above, so pressing Done reports the
                    // value the same way as tapping elsewhere. Returning true consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        etMax.clearFocus(); // 清除焦点
                        return true;
                    }
                    return false;
                }
            });

            etDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(getBindingAdapterPosition()==-1){
                        return false;
                    }

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        etDesc.clearFocus(); // 清除焦点
                        return true;
                    }
                    return false;
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getBindingAdapterPosition()==-1){
                        return;
                    }
                    // Only the position is reported. Removing the row and refreshing are left to
                    // the listener.
                    mOnChangeListener.onDelete(getBindingAdapterPosition());
                }
            });
        }
    }

    /**
     * Every position passed is the holder's binding adapter position at the moment of the event,
     * and is never -1.
     */
    public interface OnChangeListener {
        void onEditMax(int adapterPosition, float newMax);
        void onEditDesc(int adapterPosition, String newDesc);
        void onDelete(int adapterPosition);
    }
}
