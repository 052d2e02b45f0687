/*
 * Shows PrintBean entries as a three-column grid of checkboxes with names, and keeps each bean's
 * check flag in step with its checkbox. setItems copies the entries into the adapter's own list.
 * Binding a row shows the bean's flag and installs a listener that writes user changes back to the
 * bean and reports them by name. isItemChecked and setItemChecked read or set a flag by name, and
 * the setter redraws a row only when its flag actually changes.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.android.commonweight.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.PrintBean;

public class PrintAdapter extends DelegateAdapter.Adapter<PrintAdapter.PrintViewHolder> {

    /**
     * This is the list behind every position; setItems clears and refills it rather than
     * reassigning it, so getItems hands back this same list.
     */
    private List<PrintBean> items = new ArrayList<>();

    private Context context;
    /**
     * This may stay null with the one-argument constructor, and then check changes only update the
     * beans.
     */
    private OnItemCheckedListener listener;

    public PrintAdapter(Context context) {
        this.context = context;
    }

    public PrintAdapter(Context context, OnItemCheckedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<PrintBean> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the live list, not a copy, and changes made through it are not announced to the
     * RecyclerView.
     */
    public List<PrintBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PrintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrintViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_view_for_print_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PrintViewHolder holder, int position) {
        // The listener is replaced before setChecked runs, so the state set for this row is not
        // written into the item the recycled view showed before.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                items.get(position).setCheck(isChecked);
                if (listener != null) {
                    listener.onItemChecked(items.get(position).getName(), isChecked);
                }
            }
        });
        holder.checkbox.setChecked(items.get(position).isCheck());
        holder.txtName.setText(items.get(position).getName());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Each row holds three cells, so seven items fill rows of 3, 3 and 1.
        return new GridLayoutHelper(3);
    }

    public class PrintViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.txt_name)
        CustomFontTextView txtName;

        public PrintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Names are compared in list order and the first match's flag is returned, while an unknown
     * name yields false.
     */
    public boolean isItemChecked(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                return items.get(i).isCheck();
            }
        }
        return false;
    }

    public void setItemChecked(String name, boolean check) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                // The redraw is skipped when the flag already matches, so setting true on a
                // checked item does nothing.
                if (items.get(i).isCheck() != check) {
                    items.get(i).setCheck(check);
                    // Rebinding the row makes its checkbox show the new flag.
                    notifyItemChanged(i);
                }
                // Only the first item with this name is changed.
                break;
            }
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(String name, boolean isCheck);
    }
}
