/*
 * Shows measurement records as rows of a vlayout list section, one row per MeasureRecord in items.
 * Column visibility comes from boolean flags. The constructor reads them from a saved
 * display-setting list, and applyDisplaySettings replaces them. onBindViewHolder applies those
 * flags first, then fills each cell by the record's gas type, colours the row from its checked,
 * QC, abnormal and over-limit state, and wires the checkbox, row click, long press and location
 * listeners. Checking a row writes into the record itself, which getCheckedItems later reads back.
 * setItems and the flag setters end in notifyDataSetChanged, because views only change when rows
 * are rebound.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.JsonUtils;
import cn.com.norvotro.utils.SpUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSONException;
import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.BaiduMapActivity;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;

/**
 * Extends the vlayout DelegateAdapter.Adapter, so it supplies its own LayoutHelper and serves as
 * one section inside a DelegateAdapter.
 */
public class DataListItemAdapter extends DelegateAdapter.Adapter<DataListItemAdapter.DataListItemViewHolder> {

    /**
     * The adapter's own list, refilled by setItems. Each record's checked flag is written by the
     * checkbox listener and read by getCheckedItems and the background choice.
     */
    List<MeasureRecord> items = new ArrayList<>();

    /**
     * Row layout to inflate. The constructor swaps in the right-to-left variant, and
     * onCreateViewHolder inflates whichever was chosen.
     */
    private int layoutId = R.layout.include_recycler_view_for_data_list_item;
    /**
     * Formats with at least one integer digit and exactly three decimals, for example 12.3456
     * becomes 12.346 and 2.5 becomes 2.500. Vol values use the five-decimal format below, for
     * example 0.0012345 becomes 0.00123.
     */
    private static DecimalFormat threeDecimalFormat = new DecimalFormat("0.000");
    private static final DecimalFormat fiveDecimalFormat = new DecimalFormat("0.00000");
    /**
     * False by default, so checkboxes show and row clicks toggle them until
     * setCheckboxHidden(true) is called.
     */
    private boolean checkboxHidden;
    /**
     * Set only by the constructor. When true it hides both the equipment serial cell and the data
     * source cell.
     */
    private boolean hideEquipmentSerial = false;
    /**
     * Each column flag starts false and becomes true only if its label is in the display-setting
     * list. The eight flags from showHumidity to showOxygenPct are always set together, to the
     * same value.
     */
    private boolean showRawData;
    private boolean showMgcM3;
    private boolean showPpmCH4;
    private boolean showVolume;
    private boolean showUndiluted;
    private boolean showHumidity;
    private boolean showPressure;
    private boolean showDynamicPressure;
    private boolean showFlowSpeed;
    private boolean showSectionalArea;
    private boolean showAtmosPressure;
    private boolean showSmokeTemperature;
    private boolean showOxygenPct;
    private boolean showFlowQuantity;
    private boolean showStandardConcentration;
    private boolean showDryStateConcentration;
    private boolean showStandardDryFlowQuantity;
    private boolean showConvertedConcentration;
    private boolean showEmissionPct;
    private boolean showEmissionQuantity;
    /**
     * Used for resource strings and colours, preferences, toasts and starting the map activity.
     */
    private Context context;
    /**
     * The last limit toast shown. It is kept so that the next long press can cancel it before
     * showing a new one.
     */
    private Toast limitToast;

    /**
     * Reads the saved display setting, a JSON array of label strings stored under
     * DATA_DISPLAY_SETTING_KEY_KEY. Each flag is set by an exact match against the current
     * resource string for its label. With no saved value every flag stays false, and the Mgc_M3
     * columns still show, because they are the fallback when neither ppm nor volume is chosen.
     */
    public DataListItemAdapter(Context context, boolean isRTL, boolean hideEquipmentSerial) {
        this.context = context;
        if (isRTL) {
            layoutId = R.layout.include_recycler_view_for_data_list_item_rtl;
        }
        this.hideEquipmentSerial = hideEquipmentSerial;

        // The empty-string default means a missing preference skips parsing entirely and leaves
        // every flag false.
        String jsonStr = SpUtils.getString(context, "DATA_DISPLAY_SETTING_KEY_KEY", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            // A JSONException is logged and not rethrown. Parsing happens before any flag is
            // assigned, so after a failure all flags keep their false defaults.
            try {
                List<String> list = JsonUtils.parseArray(jsonStr, String.class);
                showRawData = list.contains(context.getString(R.string.text_raw_data));
                showMgcM3 = list.contains(context.getString(R.string.text_mgc_m3_value));
                showPpmCH4 = list.contains(context.getString(R.string.text_ppmCH4_value));
                showVolume = list.contains(context.getString(R.string.text_vol_value));
                showUndiluted = list.contains(context.getString(R.string.text_undiluted_value));
                // The eight smoke-related flags need both the smoke-state label in the list and
                // the ENABLE_SMOKE_DETECTOR_KEY preference. With that preference off they stay
                // hidden even when the label is selected.
                if (list.contains(context.getString(R.string.text_smoke_state)) && SpUtils.getBoolean(context, "ENABLE_SMOKE_DETECTOR_KEY", false)) {
                    showHumidity = true;
                    showPressure = true;
                    showDynamicPressure = true;
                    showFlowSpeed = true;
                    showSectionalArea = true;
                    showAtmosPressure = true;
                    showSmokeTemperature = true;
                    showOxygenPct = true;
                } else {
                    showHumidity = false;
                    showDynamicPressure = false;
                    showPressure = false;
                    showFlowSpeed = false;
                    showSectionalArea = false;
                    showAtmosPressure = false;
                    showSmokeTemperature = false;
                    showOxygenPct = false;
                }
                // The remaining flags do not depend on the smoke preference and follow the list
                // alone.
                showFlowQuantity = list.contains(context.getString(R.string.flow_quantity));
                showStandardConcentration = list.contains(context.getString(R.string.standard_concentration));
                showDryStateConcentration = list.contains(context.getString(R.string.dry_state_concentration));
                showStandardDryFlowQuantity = list.contains(context.getString(R.string.standard_dry_flow_quantity));
                showConvertedConcentration = list.contains(context.getString(R.string.converted_concentration));
                showEmissionPct = list.contains(context.getString(R.string.emission_pct));
                showEmissionQuantity = list.contains(context.getString(R.string.emission_quantity));
            } catch (JSONException e) {
                Log.e("DataListItemAdapter", "json to String: " + e);
            }
        }
    }


    /**
     * 弹出限值提示，超限时标明超限
     */
    private boolean showLimitToast(MeasureRecord item, boolean methaneIsOverLimit, boolean totalHydrocarbonIsOverLimit, boolean unMethaneTotalHydrocarbonIsOverLimit, View view) {
        // Returns true on every path, so the long press is always reported as consumed. On records
        // with limits disabled it does nothing else. The three over-limit flags come from
        // onBindViewHolder, captured by the long-press lambda at bind time.
        if (!item.isLimitEnabled()) {
            return true;
        }

        // Builds one line per limit. If that limit's over flag is set it adds an over-limit line.
        // Otherwise it adds a plain limit line when the limit is positive, and nothing when it is
        // not.
        List<String> list = new ArrayList<>();//存提示信息
        // Type "1" reports methane, "0" reports total hydrocarbon and "2" reports all three,
        // including non-methane. Any other type adds no line and falls into the empty case below.
        // Example: type "2" with the methane limit 50 exceeded, total limit 0, and non-methane
        // limit 30 not exceeded gives two lines, the methane over-limit line and the non-methane
        // limit line.
        switch (item.getGasType()) {
            case "1"://甲烷
                if (methaneIsOverLimit) {
                    list.add("甲烷超限，限值：" + item.getMethaneLimit());
                } else if (item.getMethaneLimit() > 0) {
                    list.add("甲烷限值：" + item.getMethaneLimit());
                }
                break;
            case "0"://总烃
                if (totalHydrocarbonIsOverLimit) {
                    list.add("总烃超限，限值：" + item.getTotalLimit());
                } else if (item.getTotalLimit() > 0) {
                    list.add("总烃限值：" + item.getTotalLimit());
                }
                break;
            case "2"://甲烷和总烃
                if (methaneIsOverLimit) {
                    list.add("甲烷超限，限值：" + item.getMethaneLimit());
                } else if (item.getMethaneLimit() > 0) {
                    list.add("甲烷限值：" + item.getMethaneLimit());
                }
                if (totalHydrocarbonIsOverLimit) {
                    list.add("总烃超限，限值：" + item.getTotalLimit());
                } else if (item.getTotalLimit() > 0) {
                    list.add("总烃限值：" + item.getTotalLimit());
                }
                if (unMethaneTotalHydrocarbonIsOverLimit) {
                    list.add("非甲烷总烃超限，限值：" + item.getNonMethaneLimit());
                } else if (item.getNonMethaneLimit() > 0) {
                    list.add("非甲烷总烃限值：" + item.getNonMethaneLimit());
                }
                break;
        }

        // With no limit to report there is no toast, but the press still counts as handled.
        if (list.isEmpty()) {
            return true;
        }

        // Each line gets a trailing newline. The substring below drops the last one, and it cannot
        // underflow because the list is non-empty here.
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            builder.append(s).append("\n");
        }
        String result = builder.toString();

        // Cancelling the previous toast lets repeated long presses replace the message instead of
        // stacking toasts.
        if (limitToast != null) {
            limitToast.cancel();
        }
        limitToast = Toast.makeText(context, result.substring(0, result.length() - 1), Toast.LENGTH_SHORT);
        limitToast.show();
        return true;
    }

    /**
     * Uses the same label matching as the constructor, but on an in-memory list with no JSON
     * parsing, and the shown code does not store the list. The smoke preference is read again
     * here, so a change to it takes effect on the next call. Ends with notifyDataSetChanged
     * because flags are only applied while rows are bound.
     */
    public void applyDisplaySettings(List<String> settingsList) {
        showRawData = settingsList.contains(context.getString(R.string.text_raw_data));
        showMgcM3 = settingsList.contains(context.getString(R.string.text_mgc_m3_value));
        showPpmCH4 = settingsList.contains(context.getString(R.string.text_ppmCH4_value));
        showVolume = settingsList.contains(context.getString(R.string.text_vol_value));
        showUndiluted = settingsList.contains(context.getString(R.string.text_undiluted_value));
        if (settingsList.contains(context.getString(R.string.text_smoke_state)) && SpUtils.getBoolean(context, "ENABLE_SMOKE_DETECTOR_KEY", false)) {
            showHumidity = true;
            showPressure = true;
            showDynamicPressure = true;
            showFlowSpeed = true;
            showSectionalArea = true;
            showAtmosPressure = true;
            showSmokeTemperature = true;
            showOxygenPct = true;
        } else {
            showHumidity = false;
            showDynamicPressure = false;
            showPressure = false;
            showFlowSpeed = false;
            showSectionalArea = false;
            showAtmosPressure = false;
            showSmokeTemperature = false;
            showOxygenPct = false;
        }
        showFlowQuantity = settingsList.contains(context.getString(R.string.flow_quantity));
        showStandardConcentration = settingsList.contains(context.getString(R.string.standard_concentration));
        showDryStateConcentration = settingsList.contains(context.getString(R.string.dry_state_concentration));
        showStandardDryFlowQuantity = settingsList.contains(context.getString(R.string.standard_dry_flow_quantity));
        showConvertedConcentration = settingsList.contains(context.getString(R.string.converted_concentration));
        showEmissionPct = settingsList.contains(context.getString(R.string.emission_pct));
        showEmissionQuantity = settingsList.contains(context.getString(R.string.emission_quantity));
        notifyDataSetChanged();
    }

    /**
     * Scans items in order and returns a new list of the checked records, which is empty when none
     * are checked. The records are the same objects the adapter shows, so changing them changes
     * the rows after the next bind.
     */
    public List<MeasureRecord> getCheckedItems() {
        List<MeasureRecord> checkedItems = new ArrayList<>();
        for (MeasureRecord item : items) {
            if (item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }


    /**
     * Non-static inner class holding one row's views. Its fields are package-private so the
     * binding class in this package can assign them.
     */
    public class DataListItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each id below must exist in both row layouts, because binding throws on a missing view.
         */
        @BindView(R.id.txt_serial_numbe)
        CustomFontTextView txtSerialNumbe;
        @BindView(R.id.iv_serial_number_limit_indicator)
        ImageView ivSerialNumberLimitIndicator;
        @BindView(R.id.txt_equipment_serial_number)
        CustomFontTextView txtEquipmentSerialNumber;
        @BindView(R.id.txt_name)
        CustomFontTextView txtName;
        @BindView(R.id.txt_place)
        CustomFontTextView txtPlace;
        @BindView(R.id.txt_total_hydrocarbon_mgc_m3)
        CustomFontTextView txtTotalHydrocarbonMgc_M3;
        @BindView(R.id.txt_total_hydrocarbon_mgc_m3_undiluted)
        CustomFontTextView txtTotalHydrocarbonMgc_M3Undiluted;
        @BindView(R.id.txt_total_hydrocarbon_ppmCH4)
        CustomFontTextView txtTotalHydrocarbonPpmCH4;
        @BindView(R.id.txt_total_hydrocarbon_ppmCH4_undiluted)
        CustomFontTextView txtTotalHydrocarbonPpmCH4Undiluted;
        @BindView(R.id.txt_total_hydrocarbon_vol)
        CustomFontTextView txtTotalHydrocarbonVol;
        @BindView(R.id.txt_total_hydrocarbon_vol_undiluted)
        CustomFontTextView txtTotalHydrocarbonVolUndiluted;
        @BindView(R.id.txt_raw_total_hydrocarbon)
        CustomFontTextView txtRawTotalHydrocarbon;
        @BindView(R.id.txt_methane_mgc_m3)
        CustomFontTextView txtMethaneMgc_M3;
        @BindView(R.id.txt_methane_mgc_m3_undiluted)
        CustomFontTextView txtMethaneMgc_M3Undiluted;
        @BindView(R.id.txt_methane_ppmCH4)
        CustomFontTextView txtMethanePpmCH4;
        @BindView(R.id.txt_methane_ppmCH4_undiluted)
        CustomFontTextView txtMethanePpmCH4Undiluted;
        @BindView(R.id.txt_methane_vol)
        CustomFontTextView txtMethaneVol;
        @BindView(R.id.txt_methane_vol_undiluted)
        CustomFontTextView txtMethaneVolUndiluted;
        @BindView(R.id.txt_raw_methane)
        CustomFontTextView txtRawMethane;
        @BindView(R.id.txt_un_methane_total_hydrocarbon_mgc_m3)
        CustomFontTextView txtUnMethaneTotalHydrocarbonMgc_M3;
        @BindView(R.id.txt_un_methane_total_hydrocarbon_mgc_m3_undiluted)
        CustomFontTextView txtUnMethaneTotalHydrocarbonMgc_M3Undiluted;
        @BindView(R.id.txt_un_methane_total_hydrocarbon_ppmCH4)
        CustomFontTextView txtUnMethaneTotalHydrocarbonPpmCH4;
        @BindView(R.id.txt_un_methane_total_hydrocarbon_ppmCH4_undiluted)
        CustomFontTextView txtUnMethaneTotalHydrocarbonPpmCH4Undiluted;
        @BindView(R.id.txt_un_methane_total_hydrocarbon_vol)
        CustomFontTextView txtUnMethaneTotalHydrocarbonVol;
        @BindView(R.id.txt_un_methane_total_hydrocarbon_vol_undiluted)
        CustomFontTextView txtUnMethaneTotalHydrocarbonVolUndiluted;
        @BindView(R.id.txt_dilution_ratio)
        CustomFontTextView txtDilutionRatio;
        @BindView(R.id.txt_humidity_pct)
        CustomFontTextView txtHumidityPct;
        @BindView(R.id.txt_pressure)
        CustomFontTextView txtPressure;
        @BindView(R.id.txt_dynamic_pressure)
        CustomFontTextView txtDynamicPressure;
        @BindView(R.id.txt_flow_speed)
        CustomFontTextView txtFlowSpeed;
        @BindView(R.id.txt_sectional_area)
        CustomFontTextView txtSectionalArea;
        @BindView(R.id.txt_flow_quantity)
        CustomFontTextView txtFlowQuantity;
        @BindView(R.id.txt_atmos_pressure)
        CustomFontTextView txtAtmosPressure;
        @BindView(R.id.txt_smoke_temperature)
        CustomFontTextView txtSmokeTemperature;
        @BindView(R.id.txt_oxygen_pct)
        CustomFontTextView txtOxygenPct;
        @BindView(R.id.txt_standard_concentration)
        CustomFontTextView txtStandardConcentration;
        @BindView(R.id.txt_dry_state_concentration_thc_mgm3_ch4)
        CustomFontTextView txtDryStateConcentrationByThcMgm3Ch4;
        @BindView(R.id.txt_dry_state_concentration_methane_mgm3_ch4)
        CustomFontTextView txtDryStateConcentrationByMethaneMgm3Ch4;
        @BindView(R.id.txt_dry_state_concentration_unmethane_mgcm3)
        CustomFontTextView txtDryStateConcentrationByUnMethaneMgCm3;
        @BindView(R.id.txt_standard_dry_flow_quantity)
        CustomFontTextView txtStandardDryFlowQuantity;
        @BindView(R.id.txt_converted_concentration)
        CustomFontTextView txtConvertedConcentration;
        @BindView(R.id.txt_emission_pct)
        CustomFontTextView txtEmissionPct;
        @BindView(R.id.txt_emission_quantity)
        CustomFontTextView txtEmissionQuantity;
        @BindView(R.id.txt_zero_gas_pressure)
        CustomFontTextView txtZeroGasPressure;
        @BindView(R.id.txt_gas_pressure)
        CustomFontTextView txtGasPressure;
        @BindView(R.id.txt_hydrogen_pressure)
        CustomFontTextView txtHydrogenPressure;
        @BindView(R.id.txt_time)
        CustomFontTextView txtTime;
        @BindView(R.id.txt_data_source)
        CustomFontTextView txtDataSource;
        @BindView(R.id.txt_sync_state)
        CustomFontTextView txtSyncState;
        @BindView(R.id.txt_is_qc)
        CustomFontTextView txtIsQc;
        @BindView(R.id.txt_qc_type)
        CustomFontTextView txtQcType;
        @BindView(R.id.txt_qc_standard_gas_type)
        CustomFontTextView txtQcStandardGasType;
        @BindView(R.id.txt_qc_group_name)
        CustomFontTextView txtQcGroupName;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.lLayout_bg)
        LinearLayout lLayoutBg;
        @BindView(R.id.img_location)
        ImageView imgLoction;

        /**
         * Views are looked up once per holder. Rebinding the holder to another record changes only
         * content and listeners, not these references.
         */
        public DataListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Runs for each row shown and again after each notify call. Holders are recycled, so every
     * visibility, text and listener a row uses must be set here on every call, or the view keeps
     * the previous record's state.
     */
    @Override
    public void onBindViewHolder(DataListItemViewHolder holder, int position) {
        // 根据显示设置控制各列的显示
        holder.txtTotalHydrocarbonMgc_M3.setVisibility(showMgcM3 || !showPpmCH4 && !showVolume ? View.VISIBLE : View.GONE);
        // && binds tighter than ||, so the Mgc_M3 columns show when selected, or when neither ppm
        // nor volume is selected. For example, a ppm-only setting hides them, while an empty
        // setting shows them, so at least one unit group is always visible.
        holder.txtMethaneMgc_M3.setVisibility(showMgcM3 || !showPpmCH4 && !showVolume ? View.VISIBLE : View.GONE);
        holder.txtUnMethaneTotalHydrocarbonMgc_M3.setVisibility(showMgcM3 || !showPpmCH4 && !showVolume ? View.VISIBLE : View.GONE);
        holder.txtTotalHydrocarbonPpmCH4.setVisibility(showPpmCH4 ? View.VISIBLE : View.GONE);
        holder.txtMethanePpmCH4.setVisibility(showPpmCH4 ? View.VISIBLE : View.GONE);
        holder.txtUnMethaneTotalHydrocarbonPpmCH4.setVisibility(showPpmCH4 ? View.VISIBLE : View.GONE);
        holder.txtTotalHydrocarbonVol.setVisibility(showVolume ? View.VISIBLE : View.GONE);
        holder.txtMethaneVol.setVisibility(showVolume ? View.VISIBLE : View.GONE);
        holder.txtUnMethaneTotalHydrocarbonVol.setVisibility(showVolume ? View.VISIBLE : View.GONE);
        holder.txtRawTotalHydrocarbon.setVisibility(showRawData ? View.VISIBLE : View.GONE);
        holder.txtRawMethane.setVisibility(showRawData ? View.VISIBLE : View.GONE);
        // 稀释前的值只在对应单位列显示且开启稀释前显示时展示
        holder.txtTotalHydrocarbonMgc_M3Undiluted.setVisibility((showMgcM3 || (!showPpmCH4 && !showVolume)) && showUndiluted ? View.VISIBLE : View.GONE);
        // An undiluted column shows only when its unit column shows and showUndiluted is on. With
        // undiluted as the only selection, the Mgc_M3 undiluted columns appear through the same
        // fallback.
        holder.txtMethaneMgc_M3Undiluted.setVisibility((showMgcM3 || (!showPpmCH4 && !showVolume)) && showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted.setVisibility((showMgcM3 || (!showPpmCH4 && !showVolume)) && showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtTotalHydrocarbonPpmCH4Undiluted.setVisibility(showPpmCH4 && showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtMethanePpmCH4Undiluted.setVisibility(showPpmCH4 && showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted.setVisibility(showPpmCH4 && showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtTotalHydrocarbonVolUndiluted.setVisibility(showVolume && showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtMethaneVolUndiluted.setVisibility(showVolume && showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtUnMethaneTotalHydrocarbonVolUndiluted.setVisibility(showVolume && showUndiluted ? View.VISIBLE : View.GONE);
        // The dilution ratio column follows showUndiluted alone, whatever units are chosen.
        holder.txtDilutionRatio.setVisibility(showUndiluted ? View.VISIBLE : View.GONE);
        holder.txtHumidityPct.setVisibility(showHumidity ? View.VISIBLE : View.GONE);
        holder.txtPressure.setVisibility(showPressure ? View.VISIBLE : View.GONE);
        holder.txtDynamicPressure.setVisibility(showDynamicPressure ? View.VISIBLE : View.GONE);
        holder.txtFlowSpeed.setVisibility(showFlowSpeed ? View.VISIBLE : View.GONE);
        holder.txtSectionalArea.setVisibility(showSectionalArea ? View.VISIBLE : View.GONE);
        holder.txtFlowQuantity.setVisibility(showFlowQuantity ? View.VISIBLE : View.GONE);
        holder.txtAtmosPressure.setVisibility(showAtmosPressure ? View.VISIBLE : View.GONE);
        holder.txtSmokeTemperature.setVisibility(showSmokeTemperature ? View.VISIBLE : View.GONE);
        holder.txtOxygenPct.setVisibility(showOxygenPct ? View.VISIBLE : View.GONE);
        holder.txtStandardConcentration.setVisibility(showStandardConcentration ? View.VISIBLE : View.GONE);
        holder.txtDryStateConcentrationByThcMgm3Ch4.setVisibility(showDryStateConcentration ? View.VISIBLE : View.GONE);
        holder.txtDryStateConcentrationByMethaneMgm3Ch4.setVisibility(showDryStateConcentration ? View.VISIBLE : View.GONE);
        holder.txtDryStateConcentrationByUnMethaneMgCm3.setVisibility(showDryStateConcentration ? View.VISIBLE : View.GONE);
        holder.txtStandardDryFlowQuantity.setVisibility(showStandardDryFlowQuantity ? View.VISIBLE : View.GONE);
        holder.txtConvertedConcentration.setVisibility(showConvertedConcentration ? View.VISIBLE : View.GONE);
        holder.txtEmissionPct.setVisibility(showEmissionPct ? View.VISIBLE : View.GONE);
        holder.txtEmissionQuantity.setVisibility(showEmissionQuantity ? View.VISIBLE : View.GONE);
        // The checkbox shows unless setCheckboxHidden hid it. Hiding it also removes the row-click
        // toggle further down.
        holder.checkbox.setVisibility(checkboxHidden ? View.GONE : View.VISIBLE);

        // position indexes items directly, and the listeners below capture it for this bind.
        MeasureRecord record = items.get(position);


        // The listener is replaced before setChecked below. That way, restoring a recycled
        // checkbox writes into this record and not into the record the holder showed before. A
        // change stores the new state on the record and posts notifyItemChanged for this position,
        // so the row is rebound and its background shows the checked state. The post runs the
        // refresh on a later turn of the UI message loop, outside the current click or bind pass.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                record.setChecked(isChecked);
                holder.checkbox.post(() -> refreshItem(position));
            }

            private void refreshItem(int position) {
                notifyItemChanged(position);
            }
        });
        // If the recycled checkbox already matches the record, no callback fires. If it differs,
        // the callback writes the same value back and schedules one refresh.
        holder.checkbox.setChecked(record.isChecked());

        // The serial cell shows the 1-based list position, not a stored field, so it changes when
        // items are replaced.
        holder.txtSerialNumbe.setText(String.valueOf(position + 1));
        if (hideEquipmentSerial) {
            holder.txtEquipmentSerialNumber.setVisibility(View.GONE);
        } else {
            holder.txtEquipmentSerialNumber.setVisibility(View.VISIBLE);
            holder.txtEquipmentSerialNumber.setText(record.getEquipmentSerialNumber());
        }
        holder.txtName.setText(record.getName());
        holder.txtPlace.setText(record.getPlace());

        // Undiluted values are the shown value times the ratio. For example, Mgc_M3 1.5 with ratio
        // 4 shows 6.000. A ratio of exactly 0 turns every undiluted cell and the ratio cell into
        // "/".
        boolean dilutionRatioIsInvalid = record.getDilutionRatio() == 0;

        // The gas type chooses which groups get numbers. "0" fills total hydrocarbon only and "1"
        // fills methane only. Every other value, including "2", fills all three groups. Groups
        // that don't apply show "/".
        switch (record.getGasType()) {
            case "0": // 总烃
                holder.txtRawTotalHydrocarbon.setText(threeDecimalFormat.format(record.getRawTotalValue()));
                holder.txtTotalHydrocarbonMgc_M3.setText(threeDecimalFormat.format(record.getTotalMgcM3()));
                holder.txtTotalHydrocarbonPpmCH4.setText(threeDecimalFormat.format(record.getTotalPpmCh4()));
                holder.txtTotalHydrocarbonVol.setText(fiveDecimalFormat.format(record.getTotalVol()));

                holder.txtTotalHydrocarbonMgc_M3Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getTotalMgcM3() * record.getDilutionRatio()));
                holder.txtTotalHydrocarbonPpmCH4Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getTotalPpmCh4() * record.getDilutionRatio()));
                holder.txtTotalHydrocarbonVolUndiluted.setText(dilutionRatioIsInvalid ? "/" : fiveDecimalFormat.format(record.getTotalVol() * record.getDilutionRatio()));
                {
                    // Writes "/" into the methane and non-methane cells, so a recycled row shows
                    // no numbers from an earlier record.
                    holder.txtRawMethane.setText("/");
                    holder.txtMethaneMgc_M3.setText("/");
                    holder.txtMethanePpmCH4.setText("/");
                    holder.txtMethaneVol.setText("/");
                    holder.txtMethaneMgc_M3Undiluted.setText("/");
                    holder.txtMethanePpmCH4Undiluted.setText("/");
                    holder.txtMethaneVolUndiluted.setText("/");

                    holder.txtUnMethaneTotalHydrocarbonMgc_M3.setText("/");
                    holder.txtUnMethaneTotalHydrocarbonPpmCH4.setText("/");
                    holder.txtUnMethaneTotalHydrocarbonVol.setText("/");
                    holder.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted.setText("/");
                    holder.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted.setText("/");
                    holder.txtUnMethaneTotalHydrocarbonVolUndiluted.setText("/");
                }
                break;
            case "1": // 甲烷
                // For methane, the total hydrocarbon cells get "/" instead of values.
                holder.txtRawTotalHydrocarbon.setText("/");
                holder.txtTotalHydrocarbonMgc_M3.setText("/");
                holder.txtTotalHydrocarbonPpmCH4.setText("/");
                holder.txtTotalHydrocarbonVol.setText("/");
                holder.txtTotalHydrocarbonMgc_M3Undiluted.setText("/");
                holder.txtTotalHydrocarbonPpmCH4Undiluted.setText("/");
                holder.txtTotalHydrocarbonVolUndiluted.setText("/");
                {
                    holder.txtRawMethane.setText(threeDecimalFormat.format(record.getRawMethane()));
                    holder.txtMethaneMgc_M3.setText(threeDecimalFormat.format(record.getMethaneMgcM3()));
                    holder.txtMethanePpmCH4.setText(threeDecimalFormat.format(record.getMethanePpmCh4()));
                    holder.txtMethaneVol.setText(fiveDecimalFormat.format(record.getMethaneVol()));
                    holder.txtMethaneMgc_M3Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getMethaneMgcM3() * record.getDilutionRatio()));
                    holder.txtMethanePpmCH4Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getMethanePpmCh4() * record.getDilutionRatio()));
                    holder.txtMethaneVolUndiluted.setText(dilutionRatioIsInvalid ? "/" : fiveDecimalFormat.format(record.getMethaneVol() * record.getDilutionRatio()));
                }
                holder.txtUnMethaneTotalHydrocarbonMgc_M3.setText("/");
                holder.txtUnMethaneTotalHydrocarbonPpmCH4.setText("/");
                holder.txtUnMethaneTotalHydrocarbonVol.setText("/");
                holder.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted.setText("/");
                holder.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted.setText("/");
                holder.txtUnMethaneTotalHydrocarbonVolUndiluted.setText("/");
                break;
            default:
                holder.txtRawTotalHydrocarbon.setText(threeDecimalFormat.format(record.getRawTotalValue()));
                holder.txtTotalHydrocarbonMgc_M3.setText(threeDecimalFormat.format(record.getTotalMgcM3()));
                holder.txtTotalHydrocarbonPpmCH4.setText(threeDecimalFormat.format(record.getTotalPpmCh4()));
                holder.txtTotalHydrocarbonVol.setText(fiveDecimalFormat.format(record.getTotalVol()));

                holder.txtTotalHydrocarbonMgc_M3Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getTotalMgcM3() * record.getDilutionRatio()));
                holder.txtTotalHydrocarbonPpmCH4Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getTotalPpmCh4() * record.getDilutionRatio()));
                holder.txtTotalHydrocarbonVolUndiluted.setText(dilutionRatioIsInvalid ? "/" : fiveDecimalFormat.format(record.getTotalVol() * record.getDilutionRatio()));
                {
                    holder.txtRawMethane.setText(threeDecimalFormat.format(record.getRawMethane()));
                    holder.txtMethaneMgc_M3.setText(threeDecimalFormat.format(record.getMethaneMgcM3()));
                    holder.txtMethanePpmCH4.setText(threeDecimalFormat.format(record.getMethanePpmCh4()));
                    holder.txtMethaneVol.setText(fiveDecimalFormat.format(record.getMethaneVol()));

                    holder.txtMethaneMgc_M3Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getMethaneMgcM3() * record.getDilutionRatio()));
                    holder.txtMethanePpmCH4Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getMethanePpmCh4() * record.getDilutionRatio()));
                    holder.txtMethaneVolUndiluted.setText(dilutionRatioIsInvalid ? "/" : fiveDecimalFormat.format(record.getMethaneVol() * record.getDilutionRatio()));

                    // Non-methane values come directly from the record's getters, not from
                    // subtracting methane from total.
                    holder.txtUnMethaneTotalHydrocarbonMgc_M3.setText(threeDecimalFormat.format(record.getUnMethaneMgcM3()));
                    holder.txtUnMethaneTotalHydrocarbonPpmCH4.setText(threeDecimalFormat.format(record.getUnMethanePpmCh4()));
                    holder.txtUnMethaneTotalHydrocarbonVol.setText(fiveDecimalFormat.format(record.getUnMethaneVol()));

                    holder.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getUnMethaneMgcM3() * record.getDilutionRatio()));
                    holder.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted.setText(dilutionRatioIsInvalid ? "/" : threeDecimalFormat.format(record.getUnMethanePpmCh4() * record.getDilutionRatio()));
                    holder.txtUnMethaneTotalHydrocarbonVolUndiluted.setText(dilutionRatioIsInvalid ? "/" : fiveDecimalFormat.format(record.getUnMethaneVol() * record.getDilutionRatio()));
                }
                break;
        }

        // The ratio is turned into text by string concatenation, so it uses Java's default number
        // formatting rather than a DecimalFormat.
        holder.txtDilutionRatio.setText(dilutionRatioIsInvalid ? "/" : record.getDilutionRatio() + "");
        // The three pressure values are passed to setText as the record returns them, without any
        // formatting.
        holder.txtZeroGasPressure.setText(record.getZeroGasPressure());
        holder.txtGasPressure.setText(record.getGasPressure());
        holder.txtHydrogenPressure.setText(record.getHydrogenPressure());

        holder.txtTime.setText(DateUtils.format(record.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

        // When shown, only a data source of "1" reads as imported (导入). Anything else, including
        // null, reads as collected (采集).
        if (hideEquipmentSerial) {
            holder.txtDataSource.setVisibility(View.GONE);
        } else {
            holder.txtDataSource.setVisibility(View.VISIBLE);
            holder.txtDataSource.setText((record.getDataSource() == null || !record.getDataSource().equals("1")) ? "采集" : "导入");
        }

        // The sync preference is read on every bind, so a change to it only shows once rows are
        // rebound.
        if (SpUtils.getBoolean(context, "ENABLE_SYNC_OPTION_KEY")) {
            holder.txtSyncState.setVisibility(View.VISIBLE);
            holder.txtSyncState.setText(record.isSynced() ? "已同步" : "未同步");
        } else {
            holder.txtSyncState.setVisibility(View.GONE);
        }

        // A record counts as QC only when its QC group name is non-empty. Otherwise the QC flag
        // reads 否 and the three QC detail cells read "/".
        if (record.getQcGroupName() == null || record.getQcGroupName().isEmpty()) {
            holder.txtIsQc.setText("否");
            holder.txtQcType.setText("/");
            holder.txtQcStandardGasType.setText("/");
            holder.txtQcGroupName.setText("/");
        } else {
            holder.txtIsQc.setText("是");
            // QC type "1" is a standard-gas check and shows the gas: METHANE as 甲烷, anything else
            // as 丙烷. Every other type is a zero-gas check, with "/" in the gas cell.
            holder.txtQcType.setText(record.getQcType().equals("1") ? "验证标气" : "验证零气");
            holder.txtQcStandardGasType.setText(record.getQcType().equals("1") ? (record.getQcStandardGas().equals("METHANE") ? "甲烷" : "丙烷") : "/");
            holder.txtQcGroupName.setText(record.getQcGroupName());
        }

        // A limit of 0 or less means no limit, so the flag stays false. For example, limit 50 with
        // value 60 is over, but limit 0 with value 60 is not. The same three flags are passed to
        // the long-press toast.
        boolean methaneIsOverLimit = record.getMethaneLimit() > 0 && record.getMethaneValue() > record.getMethaneLimit();
        boolean totalHydrocarbonIsOverLimit = record.getTotalLimit() > 0 && record.getTotalValue() > record.getTotalLimit();
        boolean unMethaneTotalHydrocarbonIsOverLimit = record.getNonMethaneLimit() > 0 && record.getNonMethaneValue() > record.getNonMethaneLimit();

        // Background priority is: checked first, then QC group, then abnormal, then over limit for
        // the record's gas type, and otherwise the plain background. An abnormal row that is
        // checked therefore shows only the checked background.
        if (record.isChecked()) {
            holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_lime_stroke_dddddd);
        } else if (record.getQcGroupName() != null && !record.getQcGroupName().isEmpty()) {
            holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_border_bbdefb_stroke_dddddd);
        } else if (record.isAbnormal()) {
            holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_border_e60020_stroke_dddddd);
        } else {
            // Only limits that match the gas type count. Type "1" checks methane, "0" checks
            // total, and "2" checks any of the three, so other types never get the over-limit
            // background.
            boolean isMethaneGas = record.getGasType().equals("1");
            boolean isTotalGas = record.getGasType().equals("0");
            boolean isMixGas = record.getGasType().equals("2");

            if (isMethaneGas && methaneIsOverLimit || isTotalGas && totalHydrocarbonIsOverLimit || isMixGas && (methaneIsOverLimit || totalHydrocarbonIsOverLimit || unMethaneTotalHydrocarbonIsOverLimit)) {

                holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_ffff00_stroke_dddddd);
            } else {
                holder.lLayoutBg.setBackgroundResource(R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd);
            }
        }


        // Text colour depends only on the abnormal flag, not on checked or limit state. Only the
        // views listed below are recoloured here.
        int textColor;
        if (record.isAbnormal()) {
            textColor = context.getResources().getColor(R.color.color_E60020);
        } else {
            textColor = context.getResources().getColor(R.color.color_FF0958E4);
        }
        holder.txtSerialNumbe.setTextColor(textColor);
        holder.txtEquipmentSerialNumber.setTextColor(textColor);
        holder.txtName.setTextColor(textColor);
        holder.txtPlace.setTextColor(textColor);
        holder.txtTotalHydrocarbonMgc_M3.setTextColor(textColor);
        holder.txtRawMethane.setTextColor(textColor);
        holder.txtRawTotalHydrocarbon.setTextColor(textColor);
        holder.txtMethaneMgc_M3.setTextColor(textColor);
        holder.txtUnMethaneTotalHydrocarbonMgc_M3.setTextColor(textColor);
        holder.txtTotalHydrocarbonPpmCH4.setTextColor(textColor);
        holder.txtMethanePpmCH4.setTextColor(textColor);
        holder.txtUnMethaneTotalHydrocarbonPpmCH4.setTextColor(textColor);
        holder.txtZeroGasPressure.setTextColor(textColor);
        holder.txtGasPressure.setTextColor(textColor);
        holder.txtHydrogenPressure.setTextColor(textColor);
        holder.txtTime.setTextColor(textColor);
        holder.txtDataSource.setTextColor(textColor);
        // The measurement cells below get numbers only when hasValidData is true. Otherwise each
        // cell shows "/".
        if (record.hasValidData()) {
            holder.txtHumidityPct.setText(threeDecimalFormat.format(record.getHumidityPct()));
            holder.txtPressure.setText(threeDecimalFormat.format(record.getPressure()));
            holder.txtDynamicPressure.setText(threeDecimalFormat.format(record.getDynamicPressure()));
            holder.txtFlowSpeed.setText(threeDecimalFormat.format(record.getFlowSpeed()));
            holder.txtSectionalArea.setText(threeDecimalFormat.format(record.getSectionalArea()));
            holder.txtFlowQuantity.setText(threeDecimalFormat.format(record.getFlowQuantity()));
            holder.txtAtmosPressure.setText(threeDecimalFormat.format(record.getAtmosPressure()));
            holder.txtSmokeTemperature.setText(threeDecimalFormat.format(record.getSmokeTemperature()));
            holder.txtOxygenPct.setText(threeDecimalFormat.format(record.getOxygenPct()));
            holder.txtStandardConcentration.setText(threeDecimalFormat.format(record.getStandardConcentration()));
            holder.txtDryStateConcentrationByThcMgm3Ch4.setText(threeDecimalFormat.format(record.getDryThcMgm3Ch4()));
            holder.txtDryStateConcentrationByMethaneMgm3Ch4.setText(threeDecimalFormat.format(record.getDryMethaneMgm3Ch4()));
            holder.txtDryStateConcentrationByUnMethaneMgCm3.setText(threeDecimalFormat.format(record.getDryUnMethaneMgCm3()));
            holder.txtStandardDryFlowQuantity.setText(threeDecimalFormat.format(record.getStandardDryFlowQuantity()));
            // The converted cell is written only while its column is shown. When the column is
            // hidden its text is left as it was, and the cell is GONE, so nothing shows.
            if (showConvertedConcentration) {
                float convertedValue = record.getConvertedDefault();
                // 按设置的转化因子选择折算浓度
                switch (SpUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0)) {
                    // A factor setting of 0, 1 or 2 picks the default, first or second converted
                    // value. Any other stored number keeps the default assigned just above.
                    case 0:
                        convertedValue = record.getConvertedDefault();
                        break;
                    case 1:
                        convertedValue = record.getConvertedFactor1();
                        break;
                    case 2:
                        convertedValue = record.getConvertedFactor2();
                        break;
                }

                holder.txtConvertedConcentration.setText(threeDecimalFormat.format(convertedValue));
            }
            holder.txtEmissionPct.setText(threeDecimalFormat.format(record.getEmissionPct()));
            holder.txtEmissionQuantity.setText(threeDecimalFormat.format(record.getEmissionQuantity()));
        } else {
            holder.txtHumidityPct.setText("/");
            holder.txtPressure.setText("/");
            holder.txtDynamicPressure.setText("/");
            holder.txtFlowSpeed.setText("/");
            holder.txtSectionalArea.setText("/");
            holder.txtFlowQuantity.setText("/");
            holder.txtAtmosPressure.setText("/");
            holder.txtSmokeTemperature.setText("/");
            holder.txtOxygenPct.setText("/");
            holder.txtStandardConcentration.setText("/");
            holder.txtDryStateConcentrationByThcMgm3Ch4.setText("/");
            holder.txtDryStateConcentrationByMethaneMgm3Ch4.setText("/");
            holder.txtDryStateConcentrationByUnMethaneMgCm3.setText("/");
            holder.txtStandardDryFlowQuantity.setText("/");
            holder.txtConvertedConcentration.setText("/");
            holder.txtEmissionPct.setText("/");
            holder.txtEmissionQuantity.setText("/");
        }

        // The limit indicator marks every record with limits enabled, whether or not any value is
        // over.
        holder.ivSerialNumberLimitIndicator.setVisibility(record.isLimitEnabled() ? View.VISIBLE : View.GONE);
        double longitude = record.getLongitude();
        double latitude = record.getLatitude();
        // Double.parseDouble("4.9E-324") equals Double.MIN_VALUE, the smallest positive double.
        // The icon is hidden when both coordinates are 0 or either one equals that value.
        // INVISIBLE, unlike GONE, keeps the icon's space in the row.
        if ((longitude == 0.0d && latitude == 0.0d) || longitude == Double.parseDouble("4.9E-324") || latitude == Double.parseDouble("4.9E-324")) {
            holder.imgLoction.setVisibility(View.INVISIBLE);
        } else {
            holder.imgLoction.setVisibility(View.VISIBLE);
            // Opens BaiduMapActivity with the coordinates as latitude and longitude double extras.
            // Each bind creates a new listener that captures this record's values.
            holder.imgLoction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaiduMapActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    context.startActivity(intent);
                }
            });
        }

        // A row click toggles the checkbox, which fires the checkbox listener and so updates the
        // record. With checkboxes hidden, the click listener is removed so a recycled row no
        // longer toggles.
        if (!checkboxHidden) {
            holder.lLayoutBg.setOnClickListener(v -> toggleCheckbox(holder, record));
        } else {
            holder.lLayoutBg.setOnClickListener(null);
        }
        // The long press is set on every row, whether or not the checkbox is hidden.
        // showLimitToast decides whether anything is shown.
        holder.lLayoutBg.setOnLongClickListener(v -> showLimitToast(record, methaneIsOverLimit, totalHydrocarbonIsOverLimit, unMethaneTotalHydrocarbonIsOverLimit, v));
    }

    /**
     * Copies the given records into the adapter's own list, so later changes to the caller's list
     * don't reach the adapter. Passing null empties it. The full refresh redraws every row.
     */
    public void setItems(List<MeasureRecord> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * With updateView false only the flag changes. Rows keep their old checkbox visibility and
     * click behaviour until something else triggers a rebind.
     */
    public void setCheckboxHidden(boolean checkboxHidden, boolean updateView) {
        this.checkboxHidden = checkboxHidden;
        if (updateView) {
            notifyDataSetChanged();
        }
    }

    /**
     * vlayout asks each section for its layout helper. This one stacks rows vertically, with the
     * h20 dimension as left and right margin and no top or bottom margin.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        final LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        int margin = (int) ResourceHelper.getDimension2(R.dimen.h20);
        linearLayoutHelper.setMargin(margin, 0, margin, 0);
        return linearLayoutHelper;
    }

    /**
     * Flips the record's state, not the view's, and goes through setChecked, so the checkbox
     * listener does the record update and the refresh.
     */
    private static void toggleCheckbox(DataListItemViewHolder holder, MeasureRecord record) {
        holder.checkbox.setChecked(!record.isChecked());
    }

    /**
     * Counts the adapter's own list, so a change to items reaches the view only through a notify
     * call.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates the layout chosen in the constructor. attachToRoot is false because the
     * RecyclerView adds the row view itself.
     */
    @Override
    public DataListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataListItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
