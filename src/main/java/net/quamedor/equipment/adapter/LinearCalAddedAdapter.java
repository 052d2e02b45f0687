/*
 * Shows the added calibration pairs, each row with a measured value, an input value and a delete
 * icon. The adapter keeps the caller's list by reference, so the caller and the rows read the same
 * AddedValue objects. A tap on the delete icon reports the row's current position through
 * OnSelectListener.onDelete and then tells RecyclerView the row was removed, so the listener acts
 * before the row disappears.
 */
package net.quamedor.equipment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import net.quamedor.equipment.R;

/**
 * 自定义校准值列表适配器【已添加】
 *
 */
public class LinearCalAddedAdapter extends RecyclerView.Adapter<LinearCalAddedAdapter.LinearCalSelectedHolder> {

    private final List<AddedValue> mAddedValueList;
    private final OnSelectListener mOnSelectListener;
    /**
     * Shared by every adapter instance; the pattern "0.000" always prints three decimals, so a
     * measured 1.5f shows as "1.500" and 0.12345f as "0.123".
     */
    private static DecimalFormat dataFormat = new DecimalFormat("0.000");

    public LinearCalAddedAdapter(List<AddedValue> list, OnSelectListener onSelectListener) {
        // Stored as given, not copied; items the listener removes through its own reference to
        // this list are the ones getItemCount no longer counts.
        mAddedValueList = list;
        mOnSelectListener = onSelectListener;
    }

    @NonNull
    @Override
    public LinearCalSelectedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_o3_linear_cal, parent, false);
        return new LinearCalSelectedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LinearCalSelectedHolder holder, int position) {
        holder.tvMeasureValue.setText(dataFormat.format(mAddedValueList.get(position).getMeasureValue()));
        // The input value uses plain float-to-string conversion, so 1.5f shows as "1.5" rather
        // than with the fixed three decimals of the measured value.
        holder.tvInputValue.setText(mAddedValueList.get(position).getInputValue() + "");
    }

    @Override
    public int getItemCount() {
        return mAddedValueList.size();
    }

    /**
     * Inner (non-static) so the click handler can reach the adapter's listener and
     * notifyItemRemoved.
     */
    class LinearCalSelectedHolder extends RecyclerView.ViewHolder {
        TextView tvMeasureValue;
        TextView tvInputValue;
        ImageView ivDelete;

        public LinearCalSelectedHolder(@NonNull View itemView) {
            super(itemView);
            tvMeasureValue = (TextView) itemView.findViewById(R.id.tv_measure_value);
            tvInputValue = (TextView) itemView.findViewById(R.id.tv_input_value);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than captured at bind time, because earlier
                    // removals shift the rows; NO_POSITION means the holder is no longer bound to
                    // a row, so the click is ignored.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnSelectListener.onDelete(position);
                    // RecyclerView expects the backing list to be one item shorter once this is
                    // called; onDelete runs first so the listener can remove the item from the
                    // shared list.
                    notifyItemRemoved(position);
                }
            });
        }
    }

    /**
     * 已添加校准数据
     */
    public static class AddedValue {
        /**
         * One added calibration pair: the measured reading, shown with three decimals, and the
         * value entered for it.
         */
        private float measureValue;
        private float inputValue;

        public AddedValue(float measureValue, float inputValue) {
            this.measureValue = measureValue;
            this.inputValue = inputValue;
        }

        public float getMeasureValue() {
            return measureValue;
        }

        public void setMeasureValue(float measureValue) {
            this.measureValue = measureValue;
        }

        public float getInputValue() {
            return inputValue;
        }

        public void setInputValue(float inputValue) {
            this.inputValue = inputValue;
        }
    }

    /**
     * Callback for the delete icon; position is the row's adapter position at the moment of the
     * click.
     */
    public interface OnSelectListener {
        void onDelete(int position);
    }


}
