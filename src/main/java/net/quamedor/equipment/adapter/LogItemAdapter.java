/*
 * Shows LogEntry rows, each with a checkbox, and tracks the chosen rows as a set of list positions
 * kept beside the entries. Checkbox changes, row taps and selectAll update that set. Each update
 * is reported to the optional OnSelectionChangedListener as selected and total counts.
 * getSelectedLogs maps the positions back to entries. addLogs only appends and setLogs replaces
 * the whole list while clearing the selection, so stored positions stay valid.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.commonweight.CustomFontTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.LogEntry;
import net.quamedor.equipment.utils.LogManager;

public class LogItemAdapter extends RecyclerView.Adapter<LogItemAdapter.ViewHolder> {

    private List<LogEntry> logs = new ArrayList<>();
    /**
     * Holds indices into logs, not the entries. setLogs clears them because they would otherwise
     * point at rows of the new list.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private OnSelectionChangedListener listener;
    private Context context;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount, int totalCount);
    }

    public LogItemAdapter(Context context) {
        this.context = context;
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            // Reports the size of the selected set and of the list. For example, 3 of 20 rows
            // checked gives (3, 20).
            listener.onSelectionChanged(selectedPositions.size(), logs.size());
        }
    }

    private void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.add(position);
        } else {
            // Set has only remove(Object), so the int is boxed and removed by value, not by index.
            selectedPositions.remove(position);
        }
        notifySelectionChanged();
    }

    public void addLogs(List<LogEntry> newLogs) {
        if (newLogs != null && !newLogs.isEmpty()) {
            // New rows go after the existing ones, so stored positions still point at the same
            // entries. With 10 rows and 5 new ones, rows 10 to 14 are reported as inserted.
            int startPos = logs.size();
            logs.addAll(newLogs);
            notifyItemRangeInserted(startPos, newLogs.size());
            notifySelectionChanged();
        }
    }

    public List<LogEntry> getSelectedLogs() {
        List<LogEntry> selectedLogs = new ArrayList<>();
        // Walks the positions in list order, so the result follows display order rather than the
        // set's iteration order.
        for (int i = 0; i < logs.size(); i++) {
            if (selectedPositions.contains(i)) {
                selectedLogs.add(logs.get(i));
            }
        }
        return selectedLogs;
    }


    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogEntry log = logs.get(position);
        holder.txtNo.setText(String.valueOf(position + 1));
        holder.txtUserName.setText(log.getUserName());
        holder.txtDeviceNum.setText(log.getDeviceNum());
        holder.txtDate.setText(LogManager.formatTime(log.getTimestamp()));
        holder.txtContent.setText(log.getContent());

        // 清除监听器防止数据复用时状态错乱
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(selectedPositions.contains(position));

        // 多选框状态监听
        holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Reads the holder's position when the change happens instead of the position captured
            // at bind, since the holder may have moved since then.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                setItemSelected(pos, isChecked);
            }
        });

        // 整行点击事件
        holder.itemView.setOnClickListener(v -> {
            // Flipping the checkbox fires its listener, so a row tap selects through the same path
            // as a direct check.
            holder.cbSelect.setChecked(!holder.cbSelect.isChecked());
        });
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    // 全选/取消全选方法
    public void selectAll(boolean selected) {
        // Rebinds every row so each visible checkbox matches the new set, then reports the counts.
        selectedPositions.clear();
        if (selected) {
            for (int i = 0; i < logs.size(); i++) {
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void setLogs(List<LogEntry> logs) {
        this.logs.clear();
        this.selectedPositions.clear();
        if (logs != null) {
            this.logs.addAll(logs);
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_select)
        CheckBox cbSelect;
        @BindView(R.id.txt_no)
        CustomFontTextView txtNo;
        @BindView(R.id.txt_user_name)
        CustomFontTextView txtUserName;
        @BindView(R.id.txt_device_num)
        CustomFontTextView txtDeviceNum;
        @BindView(R.id.txt_date)
        CustomFontTextView txtDate;
        @BindView(R.id.txt_content)
        CustomFontTextView txtContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
