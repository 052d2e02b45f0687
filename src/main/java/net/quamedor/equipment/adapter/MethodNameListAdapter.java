/*
 * Shows a list of strings as rows that use the Bluetooth item layout, with the disconnect label
 * hidden on every row. A tap passes the row's string to the OnListItemClickListener. setData
 * replaces the whole contents and refreshes the list, and getData returns the adapter's own list.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

public class MethodNameListAdapter extends RecyclerView.Adapter<MethodNameListAdapter.BluetoothItem> {
    private List<String> mList = new ArrayList<>();
    private Context mContext;
    private boolean secure;
    private MethodNameListAdapter.OnListItemClickListener onListItemClickListener;

    public MethodNameListAdapter(Context context) {
        mContext = context;
    }

    public MethodNameListAdapter.OnListItemClickListener getOnListItemClickListener() {
        return onListItemClickListener;
    }

    public void setOnListItemClickListener(MethodNameListAdapter.OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @NonNull
    @Override
    public MethodNameListAdapter.BluetoothItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_layout, parent, false);
        return new MethodNameListAdapter.BluetoothItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MethodNameListAdapter.BluetoothItem holder, final int position) {
        holder.appCompatTextView.setText(mList.get(position));
        holder.tvDisconnect.setVisibility(View.INVISIBLE);
        // Each bind replaces the previous click listener. The handler reads
        // onListItemClickListener only when tapped, so the listener must be set before any row is
        // clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListItemClickListener.onClick(mList.get(position));
            }
        });
    }

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public void setData(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it affect the rows but send no
     * notification.
     */
    public List<String> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class BluetoothItem extends RecyclerView.ViewHolder {
        @BindView(R.id.blue_name)
        AppCompatTextView appCompatTextView;
        @BindView(R.id.tv_disconnect)
        AppCompatTextView tvDisconnect;

        public BluetoothItem(View itemView) {
            super(itemView);
            // ButterKnife fills the two annotated fields here, and onBindViewHolder relies on them
            // being set before it runs.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnListItemClickListener {
        void onClick(String item);
    }

}
