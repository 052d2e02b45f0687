/*
 * Keeps two lists: records, the searched set, and items, the rows shown; setData copies into
 * records and rebuilds items through updateMean. onBindViewHolder sets every column's visibility
 * on each bind from the chosen columns and the stored preferences, then fills the texts, writing
 * "/" for unmeasured gases and missing smoke data, and picks a row background. Checked state lives
 * on the MeasureRecord objects in items, which getCheckedRecords reads back. Mean rows are new
 * copies, so checking them leaves the searched records untouched.
 */
package net.quamedor.equipment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.JsonUtils;
import cn.com.norvotro.utils.SpUtils;

import com.alibaba.fastjson.JSONException;
import com.android.commonweight.CustomFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.BaiduMapActivity;
import net.quamedor.equipment.activity.presenter.ChromatogramEMG2Activity;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.utils.DataUtils;

/**
 * Rows of the data tab: one per searched MeasureRecord, or one per time window while a mean is
 * chosen (updateMean). The columns follow the display settings (DATA_DISPLAY_SETTING_KEY_KEY, or
 * setVisibleColumns) with the same rules as DataFragment's header, and values take the HJ1331
 * number format while that option is on.
 */
public class DataListItemAdapter_Dark extends RecyclerView.Adapter<DataListItemAdapter_Dark.DataListItemViewHolder> {

    /**
     * Used unless HJ1331 is on: three decimals, or five for the vol column (0.0123 becomes
     * "0.01230").
     */
    private static final DecimalFormat THREE_DECIMALS = new DecimalFormat("0.000");
    private static final DecimalFormat FIVE_DECIMALS = new DecimalFormat("0.00000");

    private final Context context;
    private final boolean checkable;
    private final boolean showQc;
    /** The records as searched, newest first. */
    private final List<MeasureRecord> records = new ArrayList<>();
    /** The rows shown: the records themselves or their window means. */
    private final List<MeasureRecord> items = new ArrayList<>();
    /**
     * Chosen column labels, compared with string resources; an empty list leaves only mgC/m3 and
     * the columns that ignore this setting.
     */
    private List<String> columns = new ArrayList<>();
    /**
     * 0 means no mean; setData reuses it so new data keeps the current window.
     */
    private int meanMinutes;
    private boolean hj1331;

    /**
     * checkable lets rows be checked by tapping; showQc shows the four QC columns.
     */
    public DataListItemAdapter_Dark(Context context, boolean checkable, boolean showQc) {
        this.context = context;
        this.checkable = checkable;
        this.showQc = showQc;
        // A missing or empty preference keeps the empty list, and a parse failure is logged and
        // keeps it too.
        String json = SpUtils.getString(context, "DATA_DISPLAY_SETTING_KEY_KEY", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                columns = JsonUtils.parseArray(json, String.class);
            } catch (JSONException e) {
                Log.e("DataListItemAdapter_Dark", "json to String: " + e);
            }
        }
    }

    /**
     * Filled by DataListItemAdapter_Dark$DataListItemViewHolder_ViewBinding.
     */
    public class DataListItemViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView txtTestType, txtSerialNumbe, txtEquipmentSerialNumber, txtName, txtPlace, txtUserInfo;
        CustomFontTextView txtTotalHydrocarbonMgc_M3, txtTotalHydrocarbonMgc_M3Undiluted, txtTotalHydrocarbonPpmCH4,
                txtTotalHydrocarbonPpmCH4Undiluted, txtTotalHydrocarbonVol, txtTotalHydrocarbonVolUndiluted,
                txtTotalHydrocarbonMgM3Ch4, txtTotalHydrocarbonMgM3Ch4Undiluted, txtRawTotalHydrocarbon;
        CustomFontTextView txtMethaneMgc_M3, txtMethaneMgc_M3Undiluted, txtMethanePpmCH4, txtMethanePpmCH4Undiluted,
                txtMethaneVol, txtMethaneVolUndiluted, txtMethaneMgM3Ch4, txtMethaneMgM3Ch4Undiluted, txtRawMethane;
        CustomFontTextView txtUnMethaneTotalHydrocarbonMgc_M3, txtUnMethaneTotalHydrocarbonMgc_M3Undiluted,
                txtUnMethaneTotalHydrocarbonPpmCH4, txtUnMethaneTotalHydrocarbonPpmCH4Undiluted,
                txtUnMethaneTotalHydrocarbonVol, txtUnMethaneTotalHydrocarbonVolUndiluted;
        CustomFontTextView txtDilutionRatio, txtHumidityPct, txtPressure, txtDynamicPressure, txtFlowSpeed, txtSectionalArea,
                txtFlowQuantity, txtAtmosPressure, txtSmokeTemperature, txtOxygenPct, txtStandardConcentration,
                txtDryStateConcentrationByThcMgm3Ch4, txtDryStateConcentrationByMethaneMgm3Ch4,
                txtDryStateConcentrationByUnMethaneMgCm3, txtStandardDryFlowQuantity, txtConvertedConcentration,
                txtEmissionPct, txtEmissionQuantity, txtSamplingFlow, txtIndustry, txtZeroGasPressure, txtGasPressure,
                txtHydrogenPressure, txtTime, txtDataSource, txtSyncState, txtIsQc, txtQcType, txtQcStandardGasType,
                txtQcGroupName;
        ImageView ivSerialNumberLimitIndicator, imgLocation, ivSpectrogram;
        CheckBox checkbox;
        LinearLayout lLayoutBg;

        public DataListItemViewHolder(View itemView) {
            super(itemView);
            // Every field is used in onBindViewHolder, so the row layout needs each id.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public DataListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        return new DataListItemViewHolder(LayoutInflater.from(context).inflate(R.layout.include_recycler_view_for_data_list_item_dark, parent, false));
    }

    private boolean column(int labelRes) {
        // Labels are matched by their display text in the current locale.
        return columns.contains(context.getString(labelRes));
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private String format(float value, boolean vol) {
        // With HJ1331 on, both precisions go through DataUtils.hj1331Format and vol makes no
        // difference.
        return hj1331 ? DataUtils.hj1331Format(value, true) : (vol ? FIVE_DECIMALS : THREE_DECIMALS).format(value);
    }

    /**
     * views hold a reading and its undiluted twin per unit, in the order of values; a gas the
     * record does not measure shows "/", and so does an undiluted value without a dilution ratio.
     */
    private void bindGas(boolean measured, int ratio, CustomFontTextView[] views, float... values) {
        // values come in the order mgC/m3, ppm, vol, mg/m3, and index 2 uses five decimals; a
        // value of 1.5 with ratio 10 shows 1.500 and undiluted 15.000, and non-methane passes
        // three values, so six views.
        for (int i = 0; i < values.length; i++) {
            boolean vol = i == 2;
            views[2 * i].setText(measured ? format(values[i], vol) : "/");
            views[2 * i + 1].setText(measured && ratio != 0 ? format(values[i] * ratio, vol) : "/");
        }
    }

    @Override
    public void onBindViewHolder(DataListItemViewHolder holder, int position) {
        MeasureRecord record = items.get(position);
        boolean ppm = column(R.string.text_ppmCH4_value);
        boolean vol = column(R.string.text_vol_value);
        boolean mg = column(R.string.text_mg_m3_ch4_value);
        // mgC/m3 is shown when chosen or when no other unit is; non-methane stays in mgC/m3 beside mg/m3.
        boolean mgc = column(R.string.text_mgc_m3_value) || !(ppm || vol || mg);
        boolean undiluted = column(R.string.text_undiluted_value);
        boolean raw = column(R.string.text_raw_data);
        // Smoke columns need the column chosen and the smoke detector enabled.
        boolean smoke = column(R.string.text_smoke_state) && SpUtils.getBoolean(context, "ENABLE_SMOKE_DETECTOR_KEY", false);
        View[][] unitViews = {
                {holder.txtTotalHydrocarbonMgc_M3, holder.txtMethaneMgc_M3}, {holder.txtTotalHydrocarbonPpmCH4, holder.txtMethanePpmCH4, holder.txtUnMethaneTotalHydrocarbonPpmCH4},
                {holder.txtTotalHydrocarbonVol, holder.txtMethaneVol, holder.txtUnMethaneTotalHydrocarbonVol}, {holder.txtTotalHydrocarbonMgM3Ch4, holder.txtMethaneMgM3Ch4},
                {holder.txtUnMethaneTotalHydrocarbonMgc_M3}};
        View[][] undilutedViews = {
                {holder.txtTotalHydrocarbonMgc_M3Undiluted, holder.txtMethaneMgc_M3Undiluted}, {holder.txtTotalHydrocarbonPpmCH4Undiluted, holder.txtMethanePpmCH4Undiluted, holder.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted},
                {holder.txtTotalHydrocarbonVolUndiluted, holder.txtMethaneVolUndiluted, holder.txtUnMethaneTotalHydrocarbonVolUndiluted}, {holder.txtTotalHydrocarbonMgM3Ch4Undiluted, holder.txtMethaneMgM3Ch4Undiluted},
                {holder.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted}};
        // Row i of both tables follows units[i]; an undiluted view shows only when its unit does
        // and the undiluted column is chosen.
        boolean[] units = {mgc, ppm, vol, mg, mgc || mg};
        for (int i = 0; i < units.length; i++) {
            for (View view : unitViews[i]) {
                show(view, units[i]);
            }
            for (View view : undilutedViews[i]) {
                show(view, units[i] && undiluted);
            }
        }
        show(holder.txtRawTotalHydrocarbon, raw);
        show(holder.txtRawMethane, raw);
        show(holder.txtDilutionRatio, undiluted);
        // The eight measured smoke columns follow the smoke flag alone; the derived ones below
        // each have their own label.
        for (View view : new View[]{holder.txtHumidityPct, holder.txtPressure, holder.txtDynamicPressure, holder.txtFlowSpeed,
                holder.txtSectionalArea, holder.txtAtmosPressure, holder.txtSmokeTemperature, holder.txtOxygenPct}) {
            show(view, smoke);
        }
        show(holder.txtFlowQuantity, column(R.string.flow_quantity));
        show(holder.txtStandardConcentration, column(R.string.standard_concentration));
        boolean dry = column(R.string.dry_state_concentration);
        show(holder.txtDryStateConcentrationByThcMgm3Ch4, dry);
        show(holder.txtDryStateConcentrationByMethaneMgm3Ch4, dry);
        show(holder.txtDryStateConcentrationByUnMethaneMgCm3, dry);
        show(holder.txtStandardDryFlowQuantity, column(R.string.standard_dry_flow_quantity));
        show(holder.txtConvertedConcentration, column(R.string.converted_concentration));
        show(holder.txtEmissionPct, column(R.string.emission_pct));
        show(holder.txtEmissionQuantity, column(R.string.emission_quantity));
        show(holder.txtSamplingFlow, column(R.string.sampling_flow));
        for (View view : new View[]{holder.txtIsQc, holder.txtQcType, holder.txtQcStandardGasType, holder.txtQcGroupName}) {
            show(view, showQc);
        }
        // Visibility is reset on every bind because holders are reused for other rows.
        show(holder.checkbox, checkable);

        // The number is the row position plus one, so rows renumber after a new search or mean.
        holder.txtSerialNumbe.setText(String.valueOf(position + 1));
        // The mean type, when set, takes priority over the formal-measurement flag.
        holder.txtTestType.setText(record.getMeanType() != 0 ? record.getMeanType() + "分钟均值"
                : record.getFormalMeasurement() != 0 ? "正式测量" : "实时测量");
        holder.txtEquipmentSerialNumber.setText(record.getEquipmentSerialNumber());
        holder.txtName.setText(record.getName());
        holder.txtPlace.setText(record.getPlace());
        holder.txtUserInfo.setText(record.getUserInfo());
        holder.txtIndustry.setText(record.getIndustry());

        // Gas type "0" measures total hydrocarbon only, "1" methane only, anything else all three.
        String gasType = record.getGasType();
        // For example "0" gives total only and no non-methane; null or "2" gives all three.
        boolean total = !"1".equals(gasType);
        boolean methane = !"0".equals(gasType);
        boolean nonMethane = total && methane;
        // A ratio of 0 makes every undiluted view and the ratio column show "/".
        int ratio = record.getDilutionRatio();
        bindGas(total, ratio, new CustomFontTextView[]{holder.txtTotalHydrocarbonMgc_M3, holder.txtTotalHydrocarbonMgc_M3Undiluted,
                        holder.txtTotalHydrocarbonPpmCH4, holder.txtTotalHydrocarbonPpmCH4Undiluted, holder.txtTotalHydrocarbonVol,
                        holder.txtTotalHydrocarbonVolUndiluted, holder.txtTotalHydrocarbonMgM3Ch4, holder.txtTotalHydrocarbonMgM3Ch4Undiluted},
                record.getTotalHydrocarbonMgc_M3(), record.getTotalHydrocarbonPpmCH4(), record.getTotalHydrocarbonVol(), record.getTotalHydrocarbonMg_M3_CH4());
        bindGas(methane, ratio, new CustomFontTextView[]{holder.txtMethaneMgc_M3, holder.txtMethaneMgc_M3Undiluted,
                        holder.txtMethanePpmCH4, holder.txtMethanePpmCH4Undiluted, holder.txtMethaneVol, holder.txtMethaneVolUndiluted,
                        holder.txtMethaneMgM3Ch4, holder.txtMethaneMgM3Ch4Undiluted},
                record.getMethaneMgc_M3(), record.getMethanePpmCH4(), record.getMethaneVol(), record.getMethaneMg_M3_CH4());
        bindGas(nonMethane, ratio, new CustomFontTextView[]{holder.txtUnMethaneTotalHydrocarbonMgc_M3, holder.txtUnMethaneTotalHydrocarbonMgc_M3Undiluted,
                        holder.txtUnMethaneTotalHydrocarbonPpmCH4, holder.txtUnMethaneTotalHydrocarbonPpmCH4Undiluted,
                        holder.txtUnMethaneTotalHydrocarbonVol, holder.txtUnMethaneTotalHydrocarbonVolUndiluted},
                record.getUnMethaneMgc_M3(), record.getUnMethanePpmCH4(), record.getUnMethaneVol());
        holder.txtRawTotalHydrocarbon.setText(total ? format(record.getRawTotalHydrocarbon(), false) : "/");
        holder.txtRawMethane.setText(methane ? format(record.getRawMethane(), false) : "/");
        holder.txtDilutionRatio.setText(ratio == 0 ? "/" : String.valueOf(ratio));

        // Smoke and emission columns need the smoke detector's data.
        boolean smokeData = record.hasValidData();
        float converted;
        // The stored factor setting picks the converted value: 1, 2, or anything else for the
        // default.
        switch (SpUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0)) {
            case 1:
                converted = record.getConvertedFactor1();
                break;
            case 2:
                converted = record.getConvertedConcentration9();
                break;
            default:
                converted = record.getConvertedDefault();
                break;
        }
        // smokeViews and smokeValues are parallel arrays, so reordering one means reordering the
        // other.
        CustomFontTextView[] smokeViews = {holder.txtHumidityPct, holder.txtPressure, holder.txtDynamicPressure, holder.txtFlowSpeed,
                holder.txtSectionalArea, holder.txtFlowQuantity, holder.txtAtmosPressure, holder.txtSmokeTemperature, holder.txtOxygenPct,
                holder.txtStandardConcentration, holder.txtDryStateConcentrationByThcMgm3Ch4, holder.txtDryStateConcentrationByMethaneMgm3Ch4,
                holder.txtDryStateConcentrationByUnMethaneMgCm3, holder.txtStandardDryFlowQuantity, holder.txtConvertedConcentration,
                holder.txtEmissionPct, holder.txtEmissionQuantity, holder.txtSamplingFlow};
        float[] smokeValues = {record.getHumidityPct(), record.getPressure(), record.getDynamicPressure(), record.getFlowSpeed(),
                record.getSectionalArea(), record.getFlowQuantity(), record.getAtmosPressure(), record.getSmokeTemperature(), record.getOxygenPct(),
                record.getStandardConcentration(), record.getDryStateConcentrationByThcMgm3Ch4(), record.getDryStateConcentrationByMethaneMgm3Ch4(),
                record.getDryStateConcentrationByUnMethaneMgCm3(), record.getStandardDryFlowQuantity(), converted,
                record.getEmissionPct(), record.getEmissionQuantity(), record.getSamplingFlow()};
        for (int i = 0; i < smokeViews.length; i++) {
            smokeViews[i].setText(smokeData ? format(smokeValues[i], false) : "/");
        }

        holder.txtZeroGasPressure.setText(record.getZeroGasPressure());
        holder.txtGasPressure.setText(record.getGasPressure());
        holder.txtHydrogenPressure.setText(record.getHydrogenPressure());
        holder.txtTime.setText(DateUtils.format(record.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        holder.txtDataSource.setText("1".equals(record.getDataSource()) ? "导入" : "采集");
        // The sync column shows only while the sync option is on; its text is set either way.
        show(holder.txtSyncState, SpUtils.getBoolean(context, "ENABLE_SYNC_OPTION_KEY"));
        holder.txtSyncState.setText(record.isSynced() ? "已同步" : "未同步");

        // A record with a QC group name counts as QC; QC type "1" is standard gas, any other type
        // zero gas, and the standard gas is methane only for "METHANE".
        boolean qc = !TextUtils.isEmpty(record.getQcGroupName());
        holder.txtIsQc.setText(qc ? "是" : "否");
        holder.txtQcType.setText(!qc ? "/" : "1".equals(record.getQcType()) ? "验证标气" : "验证零气");
        holder.txtQcStandardGasType.setText(qc && "1".equals(record.getQcType())
                ? ("METHANE".equals(record.getQcStandardGas()) ? "甲烷" : "丙烷") : "/");
        holder.txtQcGroupName.setText(qc ? record.getQcGroupName() : "/");

        holder.ivSerialNumberLimitIndicator.setVisibility(record.isLimitEnabled() ? View.VISIBLE : View.GONE);
        // Coordinates (0, 0) count as no location; INVISIBLE keeps the icon's space in the row.
        boolean located = record.getLongitude() != 0 || record.getLatitude() != 0;
        holder.imgLocation.setVisibility(located ? View.VISIBLE : View.INVISIBLE);
        // The listener captures this row's record and is replaced on every bind, so a reused
        // holder opens the current row.
        holder.imgLocation.setOnClickListener(v -> context.startActivity(new Intent(context, BaiduMapActivity.class)
                .putExtra("latitude", record.getLatitude()).putExtra("longitude", record.getLongitude())));

        // The spectrogram opens the record's simulated chromatogram while chromatograms are enabled.
        show(holder.ivSpectrogram, SpUtils.getBoolean(context, "ENABLE_CHROMATOGRAM_KEY", false));
        holder.ivSpectrogram.setOnClickListener(v -> {
            Intent intent = new Intent(context, ChromatogramEMG2Activity.class);
            intent.putExtra("item", record);
            // Passes the time text exactly as shown in the row.
            intent.putExtra("time", holder.txtTime.getText().toString());
            context.startActivity(intent);
        });

        // Cleared before setChecked so restoring a reused holder's state does not write into the
        // previous row's record.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(record.isChecked());
        // A toggle updates the record and repaints its background right away, without notifying
        // the adapter.
        holder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            record.setChecked(isChecked);
            holder.lLayoutBg.setBackgroundResource(background(record));
        });
        holder.lLayoutBg.setBackgroundResource(background(record));
        // When checkable, tapping the row flips the checkbox, which runs the listener above;
        // otherwise the row click is cleared.
        holder.lLayoutBg.setOnClickListener(checkable ? v -> holder.checkbox.setChecked(!record.isChecked()) : null);
    }

    /**
     * Checked rows first, then QC rows, abnormal rows and rows over a limit.
     */
    private static int background(MeasureRecord record) {
        if (record.isChecked()) {
            return R.drawable.bg_shape_0000_c4dp_lime_stroke_dddddd;
        } else if (!TextUtils.isEmpty(record.getQcGroupName())) {
            return R.drawable.bg_shape_border_bbdefb_stroke_dddddd;
        } else if (record.isAbnormal()) {
            return R.drawable.bg_shape_border_e60020_stroke_dddddd;
        }
        // A limit counts only when it is above 0; a methane limit of 10 with a value of 12 gives
        // the yellow background, and a limit of 0 never does.
        boolean over = record.getMethaneLimit() > 0 && record.getMethaneValue() > record.getMethaneLimit()
                || record.getTotalLimit() > 0 && record.getTotalValue() > record.getTotalLimit()
                || record.getNonMethaneLimit() > 0 && record.getNonMethaneValue() > record.getNonMethaneLimit();
        return over ? R.drawable.bg_shape_0000_c4dp_ffff00_stroke_dddddd : R.drawable.bg_shape_0000_c4dp_ffffff_stroke_dddddd;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Takes a copy of the searched records and shows them (or their means, while a mean is set).
     */
    public void setData(List<MeasureRecord> data) {
        // Copies the list so later changes to the caller's list do not reach the adapter, then
        // reapplies the current mean and format.
        records.clear();
        records.addAll(data);
        updateMean(meanMinutes, meanMinutes, hj1331);
    }

    public void clearData() {
        records.clear();
        // Both lists are emptied, so a later updateMean also shows nothing until setData.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows the records (minutes 0) or one row per window of the given minutes; hj1331 turns the
     * HJ1331 number format on or off.
     */
    public void updateMean(int previousMinutes, int minutes, boolean hj1331) {
        this.hj1331 = hj1331;
        meanMinutes = minutes;
        items.clear();
        // minutes of 0 or less shows the records themselves; a positive value builds new copies on
        // each call, so checks made on earlier mean rows are lost.
        items.addAll(minutes > 0 ? means(records, minutes) : records);
        notifyDataSetChanged();
    }

    public void setOptionEnabled(boolean enabled) {
        hj1331 = enabled;
        notifyDataSetChanged();
    }

    public void setVisibleColumns(List<String> visibleColumns) {
        // Keeps the caller's list itself, so its later changes show at the next bind.
        columns = visibleColumns;
        notifyDataSetChanged();
    }

    /**
     * All rows shown, in order.
     */
    public List<MeasureRecord> getAllRecords() {
        // The live list, not a copy; changing it alters the adapter without a notify.
        return items;
    }

    /**
     * The checked rows, in list order.
     */
    public List<MeasureRecord> getCheckedRecords() {
        List<MeasureRecord> checked = new ArrayList<>();
        for (MeasureRecord item : items) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    private interface Value {
        float of(MeasureRecord record);
    }

    /**
     * Groups built by means always hold at least one record, so the division is by 1 or more.
     */
    private static float average(List<MeasureRecord> group, Value value) {
        float sum = 0;
        for (MeasureRecord record : group) {
            sum += value.of(record);
        }
        return sum / group.size();
    }

    /**
     * Groups the records by clock-aligned windows (10:00-10:05, 10:05-10:10 ... for 5 minutes) and
     * gives one record per window: a copy of its latest record with the averaged readings, the
     * window's start as time and the minutes as mean type.
     */
    private static List<MeasureRecord> means(List<MeasureRecord> source, int minutes) {
        // Window length in milliseconds; 5 minutes gives 300000.
        long window = minutes * 60000L;
        Map<Long, List<MeasureRecord>> groups = new LinkedHashMap<>();
        for (MeasureRecord record : source) {
            long time = record.getTime().getTime();
            // Shifting by the local offset before dividing aligns windows to the local clock; a
            // record at local 10:07 with 5 minutes falls in the 10:05 window.
            Long key = (time + TimeZone.getDefault().getOffset(time)) / window;
            // LinkedHashMap keeps first-seen order, so newest-first records give windows newest
            // first, and each group's first record is its latest.
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add(record);
        }
        List<MeasureRecord> result = new ArrayList<>();
        for (Map.Entry<Long, List<MeasureRecord>> entry : groups.entrySet()) {
            List<MeasureRecord> group = entry.getValue();
            // A Parcel round trip copies every field of the window's first record into a new
            // object; the read needs the position rewound to 0.
            Parcel parcel = Parcel.obtain();
            group.get(0).writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            MeasureRecord mean = MeasureRecord.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            long start = entry.getKey() * window;
            // Undoes the local shift so the Date shows the window's local start, such as 10:05.
            mean.setTime(new Date(start - TimeZone.getDefault().getOffset(start)));
            mean.setMeanType(minutes);
            // The copy may carry the source's checked state, so it is cleared.
            mean.setChecked(false);
            // Fields not set below, such as the smoke, pressure and limit values, keep the first
            // record's values.
            mean.setTotalHydrocarbon(average(group, MeasureRecord::getTotalHydrocarbon));
            mean.setMethane(average(group, MeasureRecord::getMethane));
            mean.setUnMethane(average(group, MeasureRecord::getUnMethane));
            mean.setTotalHydrocarbonMgc_M3(average(group, MeasureRecord::getTotalHydrocarbonMgc_M3));
            mean.setMethaneMgc_M3(average(group, MeasureRecord::getMethaneMgc_M3));
            mean.setUnMethaneMgc_M3(average(group, MeasureRecord::getUnMethaneMgc_M3));
            mean.setTotalHydrocarbonMg_M3_CH4(average(group, MeasureRecord::getTotalHydrocarbonMg_M3_CH4));
            mean.setMethaneMg_M3_CH4(average(group, MeasureRecord::getMethaneMg_M3_CH4));
            mean.setUnMethaneMg_M3_CH4(average(group, MeasureRecord::getUnMethaneMg_M3_CH4));
            mean.setTotalHydrocarbonPpmCH4(average(group, MeasureRecord::getTotalHydrocarbonPpmCH4));
            mean.setMethanePpmCH4(average(group, MeasureRecord::getMethanePpmCH4));
            mean.setUnMethanePpmCH4(average(group, MeasureRecord::getUnMethanePpmCH4));
            mean.setTotalHydrocarbonVol(average(group, MeasureRecord::getTotalHydrocarbonVol));
            mean.setMethaneVol(average(group, MeasureRecord::getMethaneVol));
            mean.setUnMethaneVol(average(group, MeasureRecord::getUnMethaneVol));
            mean.setRawTotalHydrocarbon(average(group, MeasureRecord::getRawTotalHydrocarbon));
            mean.setRawMethane(average(group, MeasureRecord::getRawMethane));
            result.add(mean);
        }
        return result;
    }
}
