/*
 * Lists Wi-Fi scan results by SSID and reports the SSID of a tapped row to WifiSelectListener.
 * setResults replaces the shown results with a copy of the given list, and clear empties it; both
 * then refresh every row.
 */
package net.quamedor.equipment.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;

public class WifiScanAdapter extends RecyclerView.Adapter<WifiScanAdapter.WifiViewHolder>{

    /**
     * Only the contents change; setResults and clear never replace the list reference.
     */
    private List<ScanResult> results = new ArrayList<>();

    private WifiSelectListener listener;

    public WifiScanAdapter(WifiSelectListener listener) {
        this.listener = listener;
    }

    public void clear() {
        results.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_view_for_wifi_dark, parent, false);

        WifiViewHolder viewHolder = new WifiViewHolder(view);

        return viewHolder;
    }

    public void setResults(List<ScanResult> results) {
        this.results.clear();
        // The results are copied, so later changes to the caller's list do not show until
        // setResults is called again.
        this.results.addAll(results);
        WifiScanAdapter.super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        // Only the SSID is shown, so results with the same SSID appear as separate rows with the
        // same text.
        holder.ssidText.setText(results.get(position).SSID);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {

        TextView ssidText;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            ssidText = itemView.findViewById(R.id.tv_wifi_ssid);
            // Attached once per holder; the tapped SSID is read from the holder's adapter position
            // at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onWifiSelected(results.get(getAdapterPosition()).SSID);
                }
            });
        }
    }

    public interface WifiSelectListener {
        void onWifiSelected(String ssid);
    }
}
