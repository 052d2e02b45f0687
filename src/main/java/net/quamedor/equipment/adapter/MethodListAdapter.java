/*
 * Shows a list of methods as rows with name, calibration status and active status, plus edit and
 * delete buttons whose clicks go back to the MethodActionListener given at construction.
 * setMethods replaces the backing list and redraws every row. onBindViewHolder derives each label
 * from the Method fields, and the holder's click handlers read the same list at the row's current
 * binding position. The flag sent to onEdit uses the same test that picks the edit button's label,
 * so the label and the flag always agree.
 */
package net.quamedor.equipment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.android.commonweight.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.pyxis.PyxisMethodList;

public class MethodListAdapter extends RecyclerView.Adapter<MethodListAdapter.MethodViewHolder> {
    /**
     * onDelete receives a position rather than a method, so the caller resolves it against the
     * list it passed to setMethods.
     */
    public interface MethodActionListener {
        void onEdit(String name, boolean editable);
        void onDelete(int position);
    }
    private MethodActionListener listener;
    private List<PyxisMethodList.Method> methods = new ArrayList<>();

    public MethodListAdapter(MethodActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.include_recycler_pyxis_method, parent, false);
        return new MethodViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull MethodViewHolder holder, int position) {
        holder.nameView.setText(methods.get(position).getName());
        holder.calibratedView.setText(methods.get(position).getCalibrated() == 0 ? "未标定" : "已标定");
        holder.activeView.setText(methods.get(position).isActive() ? "启用中" : "未启用");
        // A row counts as editable only while it is uncalibrated (calibrated == 0) and inactive;
        // any other row gets the view-only label.
        holder.editButton.setText(methods.get(position).getCalibrated() == 0 && !methods.get(position).isActive() ? "编辑" : "查看");
        // Delete is enabled only for an inactive method when the list holds more than one entry,
        // so a one-row list cannot be emptied from here.
        holder.deleteButton.setEnabled(!methods.get(position).isActive() && methods.size()>1);
    }

    /**
     * The given list is kept as the backing data and every row is rebound.
     */
    public void setMethods(List<PyxisMethodList.Method> methods) {
        this.methods = methods;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return methods.size();
    }

    class MethodViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView calibratedView;
        TextView activeView;
        CustomFontTextView editButton;
        CustomFontTextView deleteButton;


        public MethodViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            calibratedView = itemView.findViewById(R.id.tv_calibrated);
            activeView = itemView.findViewById(R.id.tv_is_active);
            editButton = itemView.findViewById(R.id.btn_edit);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or is not yet laid out, so the
                    // click is dropped.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onEdit(methods.get(getBindingAdapterPosition()).getName(), methods.get(getBindingAdapterPosition()).getCalibrated()==0 && !methods.get(getBindingAdapterPosition()).isActive());
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onDelete(getBindingAdapterPosition());
                }
            });

        }
    }
}
