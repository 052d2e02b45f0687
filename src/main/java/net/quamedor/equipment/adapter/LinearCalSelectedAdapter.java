/*
 * Shows the points chosen for a linear calibration, each as a signal value and an entered input
 * value, with a delete icon on every row. The list is supplied by the caller and kept by
 * reference, so the caller adds entries and sends notifications. Delete clicks are reported
 * through OnSelectListener with the row's time and position, and the adapter then announces the
 * removal.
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

public class LinearCalSelectedAdapter extends RecyclerView.Adapter<LinearCalSelectedAdapter.LinearCalSelectedHolder> {
    /**
     * Signals are always shown with three decimals, for example 0.6 as 0.600.
     */
    private static DecimalFormat dataFormat = new DecimalFormat("0.000");

    private final OnSelectListener mOnSelectListener;
    /**
     * This is the caller's own list object. Entries the caller adds show up once the caller
     * notifies the adapter.
     */
    private final List<SelectedItem> mSelectedItemList;

    public LinearCalSelectedAdapter(List<SelectedItem> list, OnSelectListener onSelectListener) {
        mSelectedItemList = list;
        mOnSelectListener = onSelectListener;
    }

    @NonNull
    @Override
    public LinearCalSelectedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_pyxis_linear_cal_selected, parent, false);
        return new LinearCalSelectedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LinearCalSelectedHolder holder, int position) {
        holder.tvSignalValue.setText(dataFormat.format(mSelectedItemList.get(position).getSignalValue()));
        // The input value is joined to a string instead of going through dataFormat, so 2 shows as
        // "2.0" and 0.1234 as "0.1234".
        holder.tvInputValue.setText(mSelectedItemList.get(position).getInputValue() + "");
    }

    @Override
    public int getItemCount() {
        return mSelectedItemList.size();
    }

    class LinearCalSelectedHolder extends RecyclerView.ViewHolder {
        TextView tvSignalValue;
        TextView tvInputValue;
        ImageView ivDelete;

        public LinearCalSelectedHolder(View itemView) {
            super(itemView);
            this.tvSignalValue = itemView.findViewById(R.id.tv_signal_value);
            this.tvInputValue = itemView.findViewById(R.id.tv_input_value);
            this.ivDelete = itemView.findViewById(R.id.iv_delete);
            this.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    // NO_POSITION occurs when the icon is tapped while the row is being removed or
                    // is not laid out, and such clicks are ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // onDelete has to remove the entry at this position from the shared list
                    // before it returns, because notifyItemRemoved next tells the view there is
                    // one item fewer.
                    mOnSelectListener.onDelete(mSelectedItemList.get(position).getTime(), position);
                    notifyItemRemoved(position);
                }
            });
        }
    }
    /**
     * One chosen calibration point. Its time is what onDelete reports, so the caller can match it
     * to the measured row it came from.
     */
    public static class SelectedItem {
        private String time;
        private double signalValue;
        private double inputValue;

        public SelectedItem(String time, double signalValue, double inputValue) {
            this.time = time;
            this.signalValue = signalValue;
            this.inputValue = inputValue;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getSignalValue() {
            return signalValue;
        }

        public void setSignalValue(double signalValue) {
            this.signalValue = signalValue;
        }

        public double getInputValue() {
            return inputValue;
        }

        public void setInputValue(double inputValue) {
            this.inputValue = inputValue;
        }
    }
    public interface OnSelectListener {
        void onDelete(String time, int index);
    }
}
