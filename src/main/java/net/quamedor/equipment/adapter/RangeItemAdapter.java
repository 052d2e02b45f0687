/*
 * Shows an editable list of numeric ranges, one row per DataRangeItem, with the lower bound as
 * plain text and the upper bound and description as edit fields. The adapter reads the list passed
 * to its constructor on every bind and never writes to it. It reports each edit or delete request
 * through RangeChangeListener by position, so the caller has to update the list and refresh the
 * adapter itself. A field commits when it loses focus, and pressing Done clears focus, so both
 * lead to the same callback. The including flag picks the boundary symbols shown on every row.
 */
package net.quamedor.equipment.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.DataRangeItem;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;

public class RangeItemAdapter extends RecyclerView.Adapter<RangeItemAdapter.RangeViewHolder>{

    /**
     * The constructor replaces this empty list with the caller's list, keeping the same reference
     * rather than a copy.
     */
    private List<DataRangeItem> items = new ArrayList<>();
    /**
     * When true, rows read "min < x <= max" and the last row reads "> min". When false, they read
     * "min < x < max" and ">= min".
     */
    private boolean including;
    private final RangeChangeListener listener;
    /**
     * Shows up to three decimals and drops trailing zeros, always with a dot as separator whatever
     * the device locale, so Float.parseFloat can read the text back. For example 2.5f shows "2.5",
     * 3.0f shows "3" and 1.23456f shows "1.235".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));

    public RangeItemAdapter(List<DataRangeItem> items, boolean including, RangeChangeListener listener) {
        this.items = items;
        this.including = including;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_data_range_item, parent, false);

        RangeViewHolder viewHolder = new RangeViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RangeViewHolder holder, int position) {
        // Rows are numbered from 1, not 0.
        holder.numText.setText("" + (position+1));
        // Delete is hidden on the last, open-ended row, and on every row while two or fewer ranges
        // exist, so this button cannot take the list below two. With 3 items, rows 1 and 2 show
        // delete; with 2 items no row does.
        if(position == items.size() -1 || items.size() <= 2) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // The last range has no upper bound
        if(position == items.size() -1) {
            // INVISIBLE rather than GONE keeps the space these views take in the row.
            holder.rangeText.setVisibility(View.INVISIBLE);
            holder.maxEdit.setVisibility(View.INVISIBLE);
            if(including) {
                // The symbol here mirrors the one chosen for rangeText below: "<=" on other rows
                // pairs with ">" here, and "<" pairs with ">=".
                holder.minText.setText("> " + decimalFormat.format(items.get(position).getMin()));
            } else {
                holder.minText.setText(">= " + decimalFormat.format(items.get(position).getMin()));
            }
        } else {
            holder.rangeText.setVisibility(View.VISIBLE);
            holder.maxEdit.setVisibility(View.VISIBLE);
            holder.minText.setText(decimalFormat.format(items.get(position).getMin()));
        }

        // maxEdit is filled on the last row too, even though it is hidden there.
        holder.maxEdit.setText(decimalFormat.format(items.get(position).getMax()));
        holder.descEdit.setText(items.get(position).getDesc());
        // rangeText sits between the min text and max field, so a row reads for example "2 < x <=
        // 5".
        if(including) {
            holder.rangeText.setText("< x <=");
        } else {
            holder.rangeText.setText("< x <");
        }


    }

    public void setIncluding(boolean including) {
        this.including = including;
        // Every row is rebound because the symbols on each row depend on the flag.
        RangeItemAdapter.super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // The id equals the row index, so it follows the position, not the item.
        return position;
    }

    /**
     * Listeners are attached once per holder. Each reads the holder's current position at event
     * time and does nothing when the holder is bound to no position.
     */
    class RangeViewHolder extends RecyclerView.ViewHolder {
        TextView numText;
        TextView minText;
        BackButtonClearFocusEditText maxEdit;
        BackButtonClearFocusEditText descEdit;
        TextView rangeText;

        CustomFontTextView deleteButton;

        public RangeViewHolder(@NonNull View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.tv_num);
            minText = itemView.findViewById(R.id.tv_min);
            rangeText = itemView.findViewById(R.id.tv_range_including);
            maxEdit = itemView.findViewById(R.id.et_max);
            descEdit = itemView.findViewById(R.id.et_desc);
            deleteButton = itemView.findViewById(R.id.btn_delete);

            maxEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only losing focus commits; gaining focus is ignored.
                    if(b) return;
                    float max = 0;
                    // An empty field is reported as 0. Text that is not a number is not reported,
                    // and the stored value is shown again.
                    if(maxEdit.getText() != null && maxEdit.getText().length() > 0) {
                        try {
                            max = Float.parseFloat(maxEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            maxEdit.setText(decimalFormat.format(items.get(getBindingAdapterPosition()).getMax()));
                            return;
                        }
                    }

                    // Typing "7.5" and leaving the field sends onMaxChanged(position, 7.5f). The
                    // field's text is reformatted only when the row is next bound.
                    listener.onMaxChanged(getBindingAdapterPosition(), max);
                }
            });
            descEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if(b) return;
                    // The description is reported on every focus loss, even if unchanged, and null
                    // text is sent as an empty string.
                    listener.onDescChanged(getBindingAdapterPosition(), descEdit.getText() == null ? "" : descEdit.getText().toString());
                }
            });

            maxEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(getBindingAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    // Clearing focus fires the focus listener above, which commits the value.
                    // Returning true consumes Done; other actions fall through to default
                    // handling.
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        maxEdit.clearFocus();
                        return true;
                    }
                    return false;
                }
            });

            descEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(getBindingAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        descEdit.clearFocus();
                        return true;
                    }
                    return false;
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only the position is reported; removing the item and refreshing are left to
                    // the listener.
                    listener.onDelete(getBindingAdapterPosition());
                }
            });


        }
    }

    /**
     * Every callback carries an adapter position; none of them changes the items itself.
     */
    public interface RangeChangeListener {
        public void onDelete(int position);

        public void onMaxChanged(int position, float max);
        public void onDescChanged(int position, String desc);
    }
}
