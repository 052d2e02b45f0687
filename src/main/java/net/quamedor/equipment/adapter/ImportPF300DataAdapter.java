/*
 * Shows imported PF300 records as selectable RecyclerView rows and lets callers read back the
 * selected ones. Selection is stored on each ImportPF300Data item. A row tap or a pressed checkbox
 * flips the item's flag and asks for that row to be rebound. onBindViewHolder then derives the
 * background, text colour and checkbox state from the flag and the abnormal marker.
 * getSelectedItems scans the list for flagged items, so it reflects every toggle without separate
 * bookkeeping.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;

import com.android.commonweight.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.entry.ImportPF300Data;

public class ImportPF300DataAdapter extends RecyclerView.Adapter<ImportPF300DataAdapter.ImportPF300DataHolder> {
    /**
     * Adapter-owned list. setItems replaces its contents, and holders index into it by binding
     * position.
     */
    private final List<ImportPF300Data> items = new ArrayList<>();
    /**
     * Assigned in onCreateViewHolder from the parent view. RecyclerView calls that before the
     * first bind, which reads the colour resources through it.
     */
    private Context context;

    /**
     * Returns a new list holding the same item objects whose flag is set, in display order. The
     * list is empty when nothing is selected.
     */
    public List<ImportPF300Data> getSelectedItems() {
        List<ImportPF300Data> selectedItems = new ArrayList<>();
        for (ImportPF300Data item : items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }


    @Override
    public void onBindViewHolder(@NonNull ImportPF300DataHolder holder, int position) {
        ImportPF300Data item = items.get(position);
        int colorRed = context.getResources().getColor(R.color.color_E60020);
        int colorBlue = context.getResources().getColor(R.color.color_FF0958E4);
        // Selected rows only get the selected background. The abnormal check chooses between the
        // colorRed and colorBlue styling for unselected rows only.
        if (item.isSelected()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_lime_stroke_dddddd);
        } else {
            if (item.isAbnormal()) {
                holder.itemView.setBackgroundResource(R.drawable.bg_shape_border_e60020_stroke_dddddd);
                holder.txtSerialNumber.setTextColor(colorRed);
                holder.txtEquipmentSerialNumber.setTextColor(colorRed);
                holder.txtTime.setTextColor(colorRed);
                holder.txtRawMethane.setTextColor(colorRed);
                holder.txtRawTotalHydrocarbon.setTextColor(colorRed);
                holder.txtRawUnMethane.setTextColor(colorRed);

            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);
                holder.txtSerialNumber.setTextColor(colorBlue);
                holder.txtTime.setTextColor(colorBlue);
                holder.txtEquipmentSerialNumber.setTextColor(colorBlue);
                holder.txtRawMethane.setTextColor(colorBlue);
                holder.txtRawTotalHydrocarbon.setTextColor(colorBlue);
                holder.txtRawUnMethane.setTextColor(colorBlue);
            }
        }
        // The row number is the 1-based position, so position 0 shows "1".
        holder.txtSerialNumber.setText(String.valueOf(position + 1));
        holder.txtEquipmentSerialNumber.setText(item.getEquipmentSerialNumber());
        holder.txtTime.setText(DateUtils.format(item.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        holder.txtUnit.setText(item.getUnit());
        try{
            // Type "1" shows only methane and "0" only total hydrocarbon, with "/" in the other
            // columns. "2" and any other value fall through to show all three raw values. A null
            // type makes the String switch throw, and the catch logs it under the tag "format".
            switch (item.getAnalysisType()) {
                case "2":// 非甲烷
                default:
                    holder.txtRawTotalHydrocarbon.setText(item.getRawTotalHydrocarbon());
                    holder.txtRawMethane.setText(item.getRawMethane());
                    holder.txtRawUnMethane.setText(item.getRawUnMethane());
                    break;
                case "1":// 甲烷
                    holder.txtRawTotalHydrocarbon.setText("/");
                    holder.txtRawMethane.setText(item.getRawMethane());
                    holder.txtRawUnMethane.setText("/");
                    break;
                case "0":// 总烃
                    holder.txtRawTotalHydrocarbon.setText(item.getRawTotalHydrocarbon());
                    holder.txtRawMethane.setText("/");
                    holder.txtRawUnMethane.setText("/");
                    break;
            }
        }catch(Exception e){
            Log.e("format",""+e.getMessage());
        }

        // Setting the checkbox here does not toggle the item, because the holder's listener acts
        // only when the button is pressed.
        holder.checkbox.setChecked(item.isSelected());
    }

    @NonNull
    @Override
    public ImportPF300DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recycler_import_pf300_data, parent, false);
        return new ImportPF300DataHolder(layoutView);
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * show only after another setItems call. Every row is then redrawn.
     */
    public void setItems(List<ImportPF300Data> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static, so its listeners can read the adapter's items and call notifyItemChanged on the
     * outer adapter.
     */
    class ImportPF300DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_serial_number)
        CustomFontTextView txtSerialNumber;
        @BindView(R.id.txt_equipment_serial_number)
        CustomFontTextView txtEquipmentSerialNumber;
        @BindView(R.id.txt_time)
        CustomFontTextView txtTime;
        @BindView(R.id.txt_raw_total_hydrocarbon)
        CustomFontTextView txtRawTotalHydrocarbon;
        @BindView(R.id.txt_raw_methane)
        CustomFontTextView txtRawMethane;
        @BindView(R.id.txt_raw_un_methane)
        CustomFontTextView txtRawUnMethane;
        @BindView(R.id.txt_unit)
        CustomFontTextView txtUnit;
        @BindView(R.id.checkbox)
        CheckBox checkbox;


        public ImportPF300DataHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // NO_POSITION means the holder is no longer tied to a row, for example while
                    // it is being removed, so there is no item to toggle.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (buttonView.isPressed()) {
                        ImportPF300Data bean = items.get(getBindingAdapterPosition());
                        bean.setSelected(!bean.isSelected());
                        getAdapter().notifyItemChanged(getBindingAdapterPosition());
                    }
                }
            });
        }

        /**
         * A whole-row tap toggles the same flag as the checkbox and rebinds the row, which redraws
         * its background and checkbox.
         */
        private void onItemClick(View view) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ImportPF300Data bean = items.get(getBindingAdapterPosition());
            bean.setSelected(!bean.isSelected());
            getAdapter().notifyItemChanged(getBindingAdapterPosition());
        }

        final ImportPF300DataAdapter getAdapter() {
            return ImportPF300DataAdapter.this;
        }
    }
}
