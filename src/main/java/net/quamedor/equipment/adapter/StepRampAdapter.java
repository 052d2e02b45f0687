/*
 * Shows the steps of a temperature ramp, one row per Stepramp, with time, start and end
 * temperature and a computed gradient, and reports user edits through StepActionListener. Only
 * time and end temperature can be changed, and only when the adapter was built editable. A change
 * is reported when the field loses focus, and pressing Done on the keyboard clears focus to
 * trigger that report. The adapter never writes edits into its list, so rows and gradients change
 * only when the caller calls setSteps again.
 */
package net.quamedor.equipment.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.pyxis.PyxisMethod;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;

public class StepRampAdapter extends RecyclerView.Adapter<StepRampAdapter.StepViewHolder> {
    public interface StepActionListener {
        void onTimeChanged(int index, String time);
        void onEndTempChanged(int index, String endTemp);
        void onDelete(int index);
    }
    private StepActionListener listener;
    private List<PyxisMethod.Stepramp> steps = new ArrayList<>();
    /**
     * Fixed at construction, it decides whether each new holder enables the time and end fields
     * and whether delete buttons show.
     */
    private boolean editable;

    /**
     * Keeps one decimal place with DecimalFormat's default half-even rounding, so 2 shows as "2.0"
     * and 1.25 shows as "1.2".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0");

    public StepRampAdapter(StepActionListener listener, boolean editable) {
        this.listener = listener;
        this.editable = editable;
    }

    @NonNull
    @Override
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.include_recycler_pyxis_method_step, parent, false);
        return new StepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {
        holder.timeEdit.setText(steps.get(position).getTime());
        holder.startTempEdit.setText(steps.get(position).getStartTemp());
        holder.endTempEdit.setText(steps.get(position).getEndTemp());
        // The gradient is (end − start) / time, with all three parsed from the step's strings, so
        // each must hold a number. For start 40, end 80 and time 20 it shows (80 − 40) / 20 =
        // "2.0".
        holder.gradientEdit.setText(DECIMAL_FORMAT.format((Float.parseFloat(steps.get(position).getEndTemp()) - Float.parseFloat(steps.get(position).getStartTemp()))/Float.parseFloat(steps.get(position).getTime())));
        // The first step can never be deleted, and in read-only mode no step can.
        holder.deleteButton.setVisibility(editable && position != 0 ? View.VISIBLE : View.GONE);
    }

    class StepViewHolder extends RecyclerView.ViewHolder {
        private BackButtonClearFocusEditText timeEdit;
        private final EditText startTempEdit;
        private BackButtonClearFocusEditText endTempEdit;
        private final EditText gradientEdit;
        private final CustomFontTextView deleteButton;

        public StepViewHolder(@NonNull View itemView) {
            super(itemView);
            timeEdit = itemView.findViewById(R.id.et_time);
            startTempEdit = itemView.findViewById(R.id.et_start_temp);
            endTempEdit = itemView.findViewById(R.id.et_end_temp);
            gradientEdit = itemView.findViewById(R.id.et_gradient);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            // Start temperature and gradient never get listeners, so nothing typed there is
            // reported.
            if (!editable) {
                timeEdit.setEnabled(false);
                endTempEdit.setEnabled(false);
            }
            timeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A row that has lost its binding position has no valid index to report, so
                    // nothing is sent.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (hasFocus) {
                        return;
                    }
                    // An emptied field is not reported, and the caller keeps the previous value.
                    if (timeEdit.getText() == null || timeEdit.getText().length() == 0) {
                        return;
                    }
                    listener.onTimeChanged(getBindingAdapterPosition(), timeEdit.getText().toString());
                }
            });
            timeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // Only Done is consumed. Clearing focus fires the focus listener above, which
                    // sends the value. Other actions return false so the default handling runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        timeEdit.clearFocus();
                        return true;
                    }
                    return false;
                }
            });
            // Uses the same report-on-blur rules as the time field, applied to the end
            // temperature.
            endTempEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (hasFocus) {
                        return;
                    }
                    if (endTempEdit.getText() == null || endTempEdit.getText().length() == 0) {
                        return;
                    }
                    listener.onEndTempChanged(getBindingAdapterPosition(), endTempEdit.getText().toString());
                }
            });
            endTempEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        endTempEdit.clearFocus();
                        return true;
                    }
                    return false;
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only the index is sent, and the row stays until the caller changes its list
                    // and calls setSteps.
                    listener.onDelete(getBindingAdapterPosition());
                }
            });
        }
    }

    /**
     * Rebinding every row also recomputes every gradient from the new data.
     */
    public void setSteps(List<PyxisMethod.Stepramp> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return steps.size();
    }
}
