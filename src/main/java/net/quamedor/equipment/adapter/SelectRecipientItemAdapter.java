/*
 * Lists recipient entries by email address in a vlayout DelegateAdapter section, laid out as a
 * single column with vertical margins. setItems copies the given entries into the adapter's own
 * list and refreshes all rows. Tapping a row passes the RecipientEntry itself to onEdit, and
 * tapping its delete text passes it to onDelete. The listener comes from the constructor.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.RecipientEntry;

public class SelectRecipientItemAdapter extends DelegateAdapter.Adapter<SelectRecipientItemAdapter.SelectRecipientItemViewHolder> {
    private Context context;
    /**
     * setItems copies into this list, so later changes to the caller's list appear only when
     * setItems is called again.
     */
    private List<RecipientEntry> items = new ArrayList<>();
    private RecipientActionListener listener;

    public SelectRecipientItemAdapter(Context context, RecipientActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public SelectRecipientItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new SelectRecipientItemViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_view_for_select_name_or_place_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectRecipientItemViewHolder holder, int position) {
        // Both click listeners are replaced on every bind. When clicked, they look up the entry at
        // the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEdit(items.get(position));
            }
        });
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(items.get(position));
            }
        });
        // Only the email is shown.
        holder.txtContext.setText(items.get(position).getEmail());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<RecipientEntry> items) {
        // A null argument leaves the list empty, so no rows are shown.
        this.items.clear();
        if(items != null)
            this.items.addAll(items);
        SelectRecipientItemAdapter.super.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper places the section's rows in one column.
        MarginLayoutHelper helper = new LinearLayoutHelper();
        int val = (int) ResourceHelper.getDimension2(R.dimen.h20);
        // setMargin takes left, top, right, bottom, so the h20 dimension applies above and below
        // the section but not at the sides.
        helper.setMargin(0, val, 0, val);
        return helper;
    }

    /**
     * ButterKnife.bind fills these fields by id when the holder is created.
     */
    public class SelectRecipientItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_context) CustomFontTextView txtContext;
        @BindView(R.id.txt_delete) CustomFontTextView txtDelete;

        public SelectRecipientItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface RecipientActionListener {
        void onEdit(RecipientEntry entry);
        void onDelete(RecipientEntry entry);
    }
}
