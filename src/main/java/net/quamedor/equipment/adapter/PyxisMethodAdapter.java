/*
 * Shows the Pyxis method list with each method's name, calibration state and active state, and
 * forwards edit and delete taps to the listener given in the constructor. A method can be edited
 * only while it is neither calibrated nor active. In every other case the edit button is labelled
 * for viewing, and the listener is told the method is read-only. The delete button is enabled only
 * for an inactive method, and only when more than one method exists.
 */
package net.quamedor.equipment.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;

/**
 * @Description  Pyxis 方法列表
 *
 */
public class PyxisMethodAdapter extends RecyclerView.Adapter<PyxisMethodAdapter.PyxisMethodHolder> {

    private List<PyxisMethodList.Method> mMethodList = new ArrayList<>();
    private OnClickMethodListener mOnClickMethodListener;

    public PyxisMethodAdapter(OnClickMethodListener onClickMethodListener) {
        mOnClickMethodListener = onClickMethodListener;
    }

    @Override
    public PyxisMethodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_pyxis_method, parent, false);
        return new PyxisMethodHolder(v);
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull PyxisMethodHolder holder, int position) {

        holder.tvName.setText(mMethodList.get(position).getName());
        // A calibration value of 0 shows "未标定" (not calibrated); any other value, including a
        // negative one, shows as calibrated.
        holder.tvCalibrated.setText((mMethodList.get(position).getCalibrated() == 0) ? "未标定" : "已标定");
        holder.tvIsActive.setText(mMethodList.get(position).isActive() ? "启用中" : "未启用");
        // This label rule matches the editable flag sent on an edit click, so the button text and
        // the listener agree: uncalibrated and inactive gives "编辑", and anything else gives "查看".
        holder.btnEdit.setText((mMethodList.get(position).getCalibrated() == 0 && !mMethodList.get(position).isActive()) ? "编辑" : "查看");

        // 被启用或者只有一条方法时设为不可删
        holder.btnDelete.setEnabled(!mMethodList.get(position).isActive() && mMethodList.size() > 1);

    }

    @Override
    public int getItemCount() {
        return mMethodList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<PyxisMethodList.Method> mTaskNameList) {
        // Keeps the caller's list object. The delete rule depends on the list size, so the full
        // redraw re-evaluates the delete button on every row.
        this.mMethodList = mTaskNameList;

        notifyDataSetChanged();
    }

    class PyxisMethodHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCalibrated, tvIsActive;
        CustomFontTextView btnEdit, btnDelete;

        public PyxisMethodHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCalibrated = (TextView) itemView.findViewById(R.id.tv_calibrated);
            tvIsActive = (TextView) itemView.findViewById(R.id.tv_is_active);
            btnEdit = (CustomFontTextView) itemView.findViewById(R.id.btn_edit);
            btnDelete = (CustomFontTextView) itemView.findViewById(R.id.btn_delete);

            // Sends the method's name and recomputes the editable flag from the current list
            // entry, using the same rule as the label set in onBindViewHolder.
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a row that is being removed or
                    // awaiting layout are ignored.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // 未标定且未启用时可编辑，否则只能查看
                    mOnClickMethodListener.onEdit(mMethodList.get(getBindingAdapterPosition()).getName(), (mMethodList.get(getBindingAdapterPosition()).getCalibrated() == 0 && !mMethodList.get(getBindingAdapterPosition()).isActive()));
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // Only the position is passed; the adapter itself removes nothing from its
                    // list.
                    mOnClickMethodListener.onDelete(getBindingAdapterPosition());
                }
            });

        }
    }

    /**
     * onEdit receives the method name and whether the method may be changed; onDelete receives the
     * row's binding position, which is the method's index in the list given to setData.
     */
    public interface OnClickMethodListener{
        void onEdit(String name, boolean editable);
        void onDelete(int position);
    }
}
