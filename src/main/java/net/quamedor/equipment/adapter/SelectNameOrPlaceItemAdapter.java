/*
 * Shows NameOrPlace entries as a vertical list of text rows, where tapping a row picks the entry
 * and a delete button removes it. setItems copies the entries into the adapter's own list and
 * redraws it. Binding a row sets its text and routes row taps to onSelect and delete taps to
 * onDelete of the listener given at construction.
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
import net.quamedor.equipment.db.greendao.entry.NameOrPlace;

public class SelectNameOrPlaceItemAdapter extends DelegateAdapter.Adapter<SelectNameOrPlaceItemAdapter.SelectNameOrPlaceItemViewHolder> {
    private List<NameOrPlace> items = new ArrayList<>();
    private Context context;
    /**
     * This comes from the only constructor and is called without a null check, so it must not be
     * null.
     */
    private OnNameOrPlaceActionListener listener;

    public SelectNameOrPlaceItemAdapter(Context context, OnNameOrPlaceActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null argument leaves the list empty.
     */
    public void setItems(List<NameOrPlace> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The list has R.dimen.h20 above and below its section and no side margins.
        MarginLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        int m = (int) ResourceHelper.getDimension2(R.dimen.h20);
        marginLayoutHelper.setMargin(0, m, 0, m);
        return marginLayoutHelper;
    }

    @Override
    public SelectNameOrPlaceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectNameOrPlaceItemViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_view_for_select_name_or_place_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectNameOrPlaceItemViewHolder holder, int position) {
        // A tap anywhere on the row selects the entry, but the delete view has its own handler, so
        // a tap on it reports onDelete instead of onSelect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(items.get(position));
            }
        });
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(items.get(position));
            }
        });
        // This shows the entry's getContext text, not the adapter's Context.
        holder.txtContext.setText(items.get(position).getContext());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectNameOrPlaceItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_context)
        CustomFontTextView txtContext;
        @BindView(R.id.txt_delete)
        CustomFontTextView txtDelete;

        public SelectNameOrPlaceItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the entry itself rather than its position.
     */
    public interface OnNameOrPlaceActionListener {
        void onSelect(NameOrPlace item);

        void onDelete(NameOrPlace item);
    }
}
