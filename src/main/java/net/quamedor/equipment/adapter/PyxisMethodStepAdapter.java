/*
 * Shows a list of steps as rows of time, start temperature, end temperature and a computed
 * gradient, and reports edits through OnEditListener rather than changing the list itself. setData
 * hands in the step list, and onBindViewHolder reads each Stepramp and derives the gradient from
 * it. Each holder wires its focus, editor-action and click listeners once, when it is created. A
 * time or end-temperature edit is reported only when its field loses focus while holding text, and
 * the IME Done action clears focus to reach that path. The isEditable flag, fixed at construction,
 * decides whether those two fields are enabled and whether delete buttons appear.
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

import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.pyxis.PyxisMethod;
import net.quamedor.equipment.ui.BackButtonClearFocusEditText;

public class PyxisMethodStepAdapter extends RecyclerView.Adapter<PyxisMethodStepAdapter.PyxisMethodStepHolder> {
    /**
     * Callbacks carry the adapter position and the raw field text. The adapter never writes back
     * to the list, so a new value reaches the gradient only after the data changes and the row is
     * bound again.
     */
    public interface OnEditListener {
        void onEditTime(int position, String time);

        void onEditEndTemp(int position, String endTemp);

        void onDelete(int position);
    }


    /**
     * One formatter shared by every row. The pattern "0.0" keeps exactly one decimal, so 10 shows
     * as "10.0" and 1.666 as "1.7".
     */
    private static final DecimalFormat mNumFormat = new DecimalFormat("0.0");
    /**
     * Starts empty, so getItemCount is 0 before setData. setData replaces this reference with the
     * caller's list.
     */
    private List<PyxisMethod.Stepramp> mStepMethodList = new ArrayList<>();
    private OnEditListener mOnEditListener;
    /**
     * Read in each holder's constructor, so it must be set before any row is created. There is no
     * setter, so it cannot change afterwards.
     */
    private boolean mIsEditable;

    public PyxisMethodStepAdapter(OnEditListener onEditListener, boolean isEditable) {
        mOnEditListener = onEditListener;
        mIsEditable = isEditable;
    }

    @Override
    public PyxisMethodStepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_pyxis_method_step, parent, false);
        return new PyxisMethodStepHolder(v);
    }

    @Override
    public void onBindViewHolder(PyxisMethodStepHolder holder, int position) {
        // The three text fields show the stored strings unchanged.
        holder.etTime.setText(mStepMethodList.get(position).getTime());
        holder.etStartTemp.setText(mStepMethodList.get(position).getStartTemp());
        holder.etEndTemp.setText(mStepMethodList.get(position).getEndTemp());
        // Gradient is (end - start) / time, parsed as floats. For example, start "40", end "100"
        // and time "6" give 60 / 6 = 10, shown as "10.0". All three strings must parse as floats,
        // or Float.parseFloat throws NumberFormatException during binding.
        holder.etGradient.setText(mNumFormat.format((Float.parseFloat(mStepMethodList.get(position).getEndTemp()) - Float.parseFloat(mStepMethodList.get(position).getStartTemp())) / Float.parseFloat(mStepMethodList.get(position).getTime())));
        // The first step never gets a delete button, even when editing is allowed.
        holder.btnDelete.setVisibility(mIsEditable && position != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mStepMethodList.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show only after
     * another notify or setData. notifyDataSetChanged rebinds every row.
     */
    public void setData(List<PyxisMethod.Stepramp> list) {
        this.mStepMethodList = list;
        this.notifyDataSetChanged();
    }

    /**
     * An inner (non-static) class, so its listeners can read the adapter's mIsEditable and
     * mOnEditListener.
     */
    class PyxisMethodStepHolder extends RecyclerView.ViewHolder {
        private BackButtonClearFocusEditText etTime;
        private final EditText etStartTemp;
        private BackButtonClearFocusEditText etEndTemp;
        private final EditText etGradient;
        private final CustomFontTextView btnDelete;

        public PyxisMethodStepHolder(View itemView) {
            super(itemView);

            etTime = itemView.findViewById(R.id.et_time);
            etStartTemp = itemView.findViewById(R.id.et_start_temp);
            etEndTemp = itemView.findViewById(R.id.et_end_temp);
            etGradient = itemView.findViewById(R.id.et_gradient);
            btnDelete = itemView.findViewById(R.id.btn_delete);

            // Only time and end temperature are switched off here. Start temperature and gradient
            // get no listeners at all.
            if (!mIsEditable) {
                etTime.setEnabled(false);
                etEndTemp.setEnabled(false);
            }

            etTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // NO_POSITION means the holder is not bound to an item at the moment, for
                    // example right after its row was removed, so there is no step to report.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (hasFocus) {
                    } else {
                        // An empty field is ignored, so clearing the text and leaving reports
                        // nothing and the old value stays in the list.
                        if (etTime.getText() != null && etTime.getText().length() != 0) {
                            mOnEditListener.onEditTime(getBindingAdapterPosition(), etTime.getText().toString());
                        }
                    }
                }
            });

            etTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    // Done only clears focus. The focus listener above then reports the text, so
                    // Done and tapping elsewhere share one path. Other actions return false and
                    // keep the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        etTime.clearFocus();
                        return true;
                    }
                    return false;
                }
            });

            etEndTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (hasFocus) {
                    } else {
                        if (etEndTemp.getText() != null && etEndTemp.getText().length() != 0) {
                            mOnEditListener.onEditEndTemp(getBindingAdapterPosition(), etEndTemp.getText().toString());
                        }
                    }
                }
            });

            etEndTemp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        etEndTemp.clearFocus();
                        return true;
                    }
                    return false;
                }
            });

            // Reports the position at click time rather than at creation, since holders are reused
            // across rows.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mOnEditListener.onDelete(getBindingAdapterPosition());
                }
            });
        }
    }

}
