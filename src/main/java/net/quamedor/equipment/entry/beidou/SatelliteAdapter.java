/*
 * Feeds a RecyclerView from a list of Satellite objects, turning each into one formatted line in
 * the platform's single-text-line item layout. The adapter keeps the list it is given, not a copy.
 * setData swaps in a new list and redraws every row, and getItemCount and onBindViewHolder read
 * whichever list is current.
 */
package net.quamedor.equipment.entry.beidou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One text row per satellite of the latest GNSS status: constellation, PRN, signal, elevation,
 * azimuth and whether it is used in the fix.
 */
public class SatelliteAdapter extends RecyclerView.Adapter<SatelliteAdapter.SatelliteHolder> {
    private final Context context;
    private ArrayList<Satellite> data;

    public SatelliteAdapter(Context context, ArrayList<Satellite> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(ArrayList<Satellite> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SatelliteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of android.R.layout.simple_list_item_1 is a TextView, which is why the cast
        // holds and why the holder keeps the root itself as its text view.
        return new SatelliteHolder((TextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SatelliteHolder holder, int position) {
        Satellite s = data.get(position);
        // Uses the default locale, so decimal separators follow the device; e.g. svid 12, cn0
        // 38.46 and elevation 45.0 give "PRN:12  SNR:38.5  仰角:45.0°".
        holder.text.setText(String.format(Locale.getDefault(), "%s PRN:%d  SNR:%.1f  仰角:%.1f°  方位:%.1f°  %s",
                s.getConstellationName(), s.getSvid(), s.getCn0DbHz(), s.getElevation(), s.getAzimuth(),
                s.isUsedInFix() ? "[定位]" : "[可见]"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class SatelliteHolder extends RecyclerView.ViewHolder {
        final TextView text;

        SatelliteHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
