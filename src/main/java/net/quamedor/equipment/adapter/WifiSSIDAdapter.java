/*
 * Lists Wi-Fi scan results by SSID and hands the SSID of a tapped row to OnConnectListener.
 * setData copies the given results into the adapter's own list, and clear empties that list; both
 * refresh every row with notifyDataSetChanged. Each holder sets its click listener once and looks
 * up the SSID at tap time from the current list position.
 */
package net.quamedor.equipment.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

public class WifiSSIDAdapter extends RecyclerView.Adapter<WifiSSIDAdapter.WifiHolder> {

    public interface OnConnectListener {
        void onSelect(String SSID);
    }

    /**
     * Owned by the adapter. setData and clear change this list in place, so the caller's list is
     * never kept.
     */
    private List<ScanResult> mWifiList = new ArrayList<>();
    private OnConnectListener mOnConnectListener;

    public WifiSSIDAdapter(OnConnectListener onConnectListener) {
        this.mOnConnectListener = onConnectListener;
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_view_for_wifi_dark, parent, false);
        return new WifiHolder(v);
    }

    @Override
    public void onBindViewHolder(WifiHolder holder, int position) {
        holder.tvSSID.setText(mWifiList.get(position).SSID);
    }

    @Override
    public int getItemCount() {
        return mWifiList.size();
    }

    /**
     * Clearing before addAll makes this a full replace. Duplicate SSIDs from separate scan results
     * each get their own row.
     */
    public void setData(List<ScanResult> wifiList) {
        mWifiList.clear();
        mWifiList.addAll(wifiList);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mWifiList.clear();
        this.notifyDataSetChanged();
    }


    class WifiHolder extends RecyclerView.ViewHolder {
        TextView tvSSID;

        public WifiHolder(View itemView) {
            super(itemView);
            tvSSID = itemView.findViewById(R.id.tv_wifi_ssid);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list at click time, so the SSID matches what the row currently
                    // shows after rows are reused.
                    mOnConnectListener.onSelect(mWifiList.get(getAdapterPosition()).SSID);
                }
            });
        }
    }

}
