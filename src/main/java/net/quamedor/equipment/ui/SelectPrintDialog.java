/*
 * Works out average, maximum and minimum over a list of measure records. This covers three gases,
 * each in four units, with a second set multiplied by each record's dilution ratio for the
 * undiluted rows, plus thirteen smoke parameters. setRootView binds the layout and gathers the
 * views into index-aligned arrays. initView computes every statistic into gasStats and paramStats
 * and writes it to the views, and print reads the same arrays back to build printer rows.
 * setRecords and setMode must therefore be called before the dialog shows, and the index orders of
 * the static tables, the view arrays and paramValue have to stay in step.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.PreferencesUtils;

import com.android.commonweight.CustomFontTextView;
import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.engine.PrinterManager;
import net.quamedor.equipment.entry.PrintRowBean;

/**
 * Totals of the checked PF300 records: average, max and min of total hydrocarbon, methane and
 * non-methane hydrocarbon in the print units (and undiluted, when dilution is on), and of the
 * smoke parameters the user ticks; Print sends them to the receipt printer. The views are bound
 * by SelectPrintDialog_ViewBinding.
 */
public class SelectPrintDialog extends BaseDialog {
    /**
     * Header text set in initView to the number of records the totals cover.
     */
    @BindView(R.id.txt_top)
    CustomFontTextView txtTop;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.txt_print)
    CustomFontTextView txtPrint;
    /**
     * Row containers of the gas tables. Each gas has plain and undiluted blocks, with one layout
     * per unit, and initView sets their visibility.
     */
    @BindView(R.id.ll_total_hydrocarbon)
    LinearLayout llTotalHydrocarbon;
    @BindView(R.id.ll_total_hydrocarbon_ppmCH4)
    LinearLayout llTotalHydrocarbonPpmCH4;
    @BindView(R.id.ll_total_hydrocarbon_vol)
    LinearLayout llTotalHydrocarbonVol;
    @BindView(R.id.ll_total_hydrocarbon_mg_m3_ch4)
    LinearLayout llTotalHydrocarbonMgM3Ch4;
    /**
     * Average, max and min texts, three per unit and block. setRootView collects them into
     * gasViews.
     */
    @BindView(R.id.txt_average_total_hydrocarbon)
    CustomFontTextView txtAverageTotalHydrocarbon;
    @BindView(R.id.txt_max_total_hydrocarbon)
    CustomFontTextView txtMaxTotalHydrocarbon;
    @BindView(R.id.txt_min_total_hydrocarbon)
    CustomFontTextView txtMinTotalHydrocarbon;
    @BindView(R.id.txt_average_total_hyrocarbon_ppmCH4)
    CustomFontTextView txtAverageTotalHydrocarbonPpmCH4;
    @BindView(R.id.txt_max_total_hydrocarbon_ppmCH4)
    CustomFontTextView txtMaxTotalHydrocarbonPpmCH4;
    @BindView(R.id.txt_min_total_hydrocarbon_ppmCH4)
    CustomFontTextView txtMinTotalHydrocarbonPpmCH4;
    @BindView(R.id.txt_average_total_hyrocarbon_vol)
    CustomFontTextView txtAverageTotalHydrocarbonVol;
    @BindView(R.id.txt_max_total_hydrocarbon_vol)
    CustomFontTextView txtMaxTotalHydrocarbonVol;
    @BindView(R.id.txt_min_total_hydrocarbon_vol)
    CustomFontTextView txtMinTotalHydrocarbonVol;
    @BindView(R.id.txt_average_total_hyrocarbon_mg_m3_ch4)
    CustomFontTextView txtAverageTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.txt_max_total_hydrocarbon_mg_m3_ch4)
    CustomFontTextView txtMaxTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.txt_min_total_hydrocarbon_mg_m3_ch4)
    CustomFontTextView txtMinTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.ll_total_hydrocarbon_undiluted)
    LinearLayout llTotalHydrocarbonUndiluted;
    @BindView(R.id.ll_total_hydrocarbon_ppmCH4_undiluted)
    LinearLayout llTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.ll_total_hydrocarbon_vol_undiluted)
    LinearLayout llTotalHydrocarbonVolUndiluted;
    @BindView(R.id.ll_total_hydrocarbon_mg_m3_ch4_undiluted)
    LinearLayout llTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.txt_average_total_hydrocarbon_undiluted)
    CustomFontTextView txtAverageTotalHydrocarbonUndiluted;
    @BindView(R.id.txt_max_total_hydrocarbon_undiluted)
    CustomFontTextView txtMaxTotalHydrocarbonUndiluted;
    @BindView(R.id.txt_min_total_hydrocarbon_undiluted)
    CustomFontTextView txtMinTotalHydrocarbonUndiluted;
    @BindView(R.id.txt_average_total_hyrocarbon_ppmCH4_undiluted)
    CustomFontTextView txtAverageTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.txt_max_total_hydrocarbon_ppmCH4_undiluted)
    CustomFontTextView txtMaxTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.txt_min_total_hydrocarbon_ppmCH4_undiluted)
    CustomFontTextView txtMinTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.txt_average_total_hyrocarbon_vol_undiluted)
    CustomFontTextView txtAverageTotalHydrocarbonVolUndiluted;
    @BindView(R.id.txt_max_total_hydrocarbon_vol_undiluted)
    CustomFontTextView txtMaxTotalHydrocarbonVolUndiluted;
    @BindView(R.id.txt_min_total_hydrocarbon_vol_undiluted)
    CustomFontTextView txtMinTotalHydrocarbonVolUndiluted;
    @BindView(R.id.txt_average_total_hyrocarbon_mg_m3_ch4_undiluted)
    CustomFontTextView txtAverageTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.txt_max_total_hydrocarbon_mg_m3_ch4_undiluted)
    CustomFontTextView txtMaxTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.txt_min_total_hydrocarbon_mg_m3_ch4_undiluted)
    CustomFontTextView txtMinTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.ll_methane)
    LinearLayout llMethane;
    @BindView(R.id.ll_methane_ppmCH4)
    LinearLayout llMethanePpmCH4;
    @BindView(R.id.ll_methane_vol)
    LinearLayout llMethaneVol;
    @BindView(R.id.ll_methane_mg_m3_ch4)
    LinearLayout llMethaneMgM3Ch4;
    @BindView(R.id.txt_average_methane)
    CustomFontTextView txtAverageMethane;
    @BindView(R.id.txt_max_methane)
    CustomFontTextView txtMaxMethane;
    @BindView(R.id.txt_min_methane)
    CustomFontTextView txtMinMethane;
    @BindView(R.id.txt_average_methane_ppmCH4)
    CustomFontTextView txtAverageMethanePpmCH4;
    @BindView(R.id.txt_max_methane_ppmCH4)
    CustomFontTextView txtMaxMethanePpmCH4;
    @BindView(R.id.txt_min_methane_ppmCH4)
    CustomFontTextView txtMinMethanePpmCH4;
    @BindView(R.id.txt_average_methane_vol)
    CustomFontTextView txtAverageMethaneVol;
    @BindView(R.id.txt_max_methane_vol)
    CustomFontTextView txtMaxMethaneVol;
    @BindView(R.id.txt_min_methane_vol)
    CustomFontTextView txtMinMethaneVol;
    @BindView(R.id.txt_average_methane_mg_m3_ch4)
    CustomFontTextView txtAverageMethaneMgM3Ch4;
    @BindView(R.id.txt_max_methane_mg_m3_ch4)
    CustomFontTextView txtMaxMethaneMgM3Ch4;
    @BindView(R.id.txt_min_methane_mg_m3_ch4)
    CustomFontTextView txtMinMethaneMgM3Ch4;
    @BindView(R.id.ll_methane_undiluted)
    LinearLayout llMethaneUndiluted;
    @BindView(R.id.ll_methane_ppmCH4_undiluted)
    LinearLayout llMethanePpmCH4Undiluted;
    @BindView(R.id.ll_methane_vol_undiluted)
    LinearLayout llMethaneVolUndiluted;
    @BindView(R.id.ll_methane_mg_m3_ch4_undiluted)
    LinearLayout llMethaneMgM3Ch4Undiluted;
    @BindView(R.id.txt_average_methane_undiluted)
    CustomFontTextView txtAverageMethaneUndiluted;
    @BindView(R.id.txt_max_methane_undiluted)
    CustomFontTextView txtMaxMethaneUndiluted;
    @BindView(R.id.txt_min_methane_undiluted)
    CustomFontTextView txtMinMethaneUndiluted;
    @BindView(R.id.txt_average_methane_ppmCH4_undiluted)
    CustomFontTextView txtAverageMethanePpmCH4Undiluted;
    @BindView(R.id.txt_max_methane_ppmCH4_undiluted)
    CustomFontTextView txtMaxMethanePpmCH4Undiluted;
    @BindView(R.id.txt_min_methane_ppmCH4_undiluted)
    CustomFontTextView txtMinMethanePpmCH4Undiluted;
    @BindView(R.id.txt_average_methane_vol_undiluted)
    CustomFontTextView txtAverageMethaneVolUndiluted;
    @BindView(R.id.txt_max_methane_vol_undiluted)
    CustomFontTextView txtMaxMethaneVolUndiluted;
    @BindView(R.id.txt_min_methane_vol_undiluted)
    CustomFontTextView txtMinMethaneVolUndiluted;
    @BindView(R.id.txt_average_methane_mg_m3_ch4_undiluted)
    CustomFontTextView txtAverageMethaneMgM3Ch4Undiluted;
    @BindView(R.id.txt_max_methane_mg_m3_ch4_undiluted)
    CustomFontTextView txtMaxMethaneMgM3Ch4Undiluted;
    @BindView(R.id.txt_min_methane_mg_m3_ch4_undiluted)
    CustomFontTextView txtMinMethaneMgM3Ch4Undiluted;
    @BindView(R.id.ll_un_methane_total_hydrocarbon)
    LinearLayout llUnMethaneTotalHydrocarbon;
    @BindView(R.id.ll_un_methane_total_hydrocarbon_ppmCH4)
    LinearLayout llUnMethaneTotalHydrocarbonPpmCH4;
    @BindView(R.id.ll_un_methane_total_hydrocarbon_vol)
    LinearLayout llUnMethaneTotalHydrocarbonVol;
    @BindView(R.id.ll_un_methane_total_hydrocarbon_mg_m3_ch4)
    LinearLayout llUnMethaneTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbon;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbon;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbon;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon_ppmCH4)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbonPpmCH4;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon_ppmCH4)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbonPpmCH4;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon_ppmCH4)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbonPpmCH4;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon_vol)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbonVol;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon_vol)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbonVol;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon_vol)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbonVol;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon_mg_m3_ch4)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon_mg_m3_ch4)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon_mg_m3_ch4)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbonMgM3Ch4;
    @BindView(R.id.ll_un_methane_total_hydrocarbon_undiluted)
    LinearLayout llUnMethaneTotalHydrocarbonUndiluted;
    @BindView(R.id.ll_un_methane_total_hydrocarbon_ppmCH4_undiluted)
    LinearLayout llUnMethaneTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.ll_un_methane_total_hydrocarbon_vol_undiluted)
    LinearLayout llUnMethaneTotalHydrocarbonVolUndiluted;
    @BindView(R.id.ll_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted)
    LinearLayout llUnMethaneTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon_undiluted)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbonUndiluted;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon_undiluted)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbonUndiluted;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon_undiluted)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbonUndiluted;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon_ppmCH4_undiluted)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon_ppmCH4_undiluted)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon_ppmCH4_undiluted)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbonPpmCH4Undiluted;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon_vol_undiluted)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbonVolUndiluted;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon_vol_undiluted)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbonVolUndiluted;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon_vol_undiluted)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbonVolUndiluted;
    @BindView(R.id.txt_average_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted)
    CustomFontTextView txtAverageUnMethaneTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.txt_max_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted)
    CustomFontTextView txtMaxUnMethaneTotalHydrocarbonMgM3Ch4Undiluted;
    @BindView(R.id.txt_min_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted)
    CustomFontTextView txtMinUnMethaneTotalHydrocarbonMgM3Ch4Undiluted;
    /**
     * Each smoke parameter has a checkbox and three value texts. The values are always filled,
     * while the checkbox only decides whether that parameter is printed.
     */
    @BindView(R.id.cb_humidity_pct)
    CheckBox cbHumidityPct;
    @BindView(R.id.txt_average_humidity_pct)
    CustomFontTextView txtAverageHumidityPct;
    @BindView(R.id.txt_max_humidity_pct)
    CustomFontTextView txtMaxHumidityPct;
    @BindView(R.id.txt_min_humidity_pct)
    CustomFontTextView txtMinHumidityPct;
    @BindView(R.id.cb_pressure)
    CheckBox cbPressure;
    @BindView(R.id.txt_average_pressure)
    CustomFontTextView txtAveragePressure;
    @BindView(R.id.txt_max_pressure)
    CustomFontTextView txtMaxPressure;
    @BindView(R.id.txt_min_pressure)
    CustomFontTextView txtMinPressure;
    @BindView(R.id.cb_dynamic_pressure)
    CheckBox cbDynamicPressure;
    @BindView(R.id.txt_average_dynamic_pressure)
    CustomFontTextView txtAverageDynamicPressure;
    @BindView(R.id.txt_max_dynamic_pressure)
    CustomFontTextView txtMaxDynamicPressure;
    @BindView(R.id.txt_min_dynamic_pressure)
    CustomFontTextView txtMinDynamicPressure;
    @BindView(R.id.cb_flow_speed)
    CheckBox cbFlowSpeed;
    @BindView(R.id.txt_average_flow_speed)
    CustomFontTextView txtAverageFlowSpeed;
    @BindView(R.id.txt_max_flow_speed)
    CustomFontTextView txtMaxFlowSpeed;
    @BindView(R.id.txt_min_flow_speed)
    CustomFontTextView txtMinFlowSpeed;
    @BindView(R.id.cb_flow_quantity)
    CheckBox cbFlowQuantity;
    @BindView(R.id.txt_average_flow_quantity)
    CustomFontTextView txtAverageFlowQuantity;
    @BindView(R.id.txt_max_flow_quantity)
    CustomFontTextView txtMaxFlowQuantity;
    @BindView(R.id.txt_min_flow_quantity)
    CustomFontTextView txtMinFlowQuantity;
    @BindView(R.id.cb_smoke_temperature)
    CheckBox cbSmokeTemperature;
    @BindView(R.id.txt_average_smoke_temperature)
    CustomFontTextView txtAverageSmokeTemperature;
    @BindView(R.id.txt_max_smoke_temperature)
    CustomFontTextView txtMaxSmokeTemperature;
    @BindView(R.id.txt_min_smoke_temperature)
    CustomFontTextView txtMinSmokeTemperature;
    @BindView(R.id.cb_oxygen_pct)
    CheckBox cbOxygenPct;
    @BindView(R.id.txt_average_oxygen_pct)
    CustomFontTextView txtAverageOxygenPct;
    @BindView(R.id.txt_max_oxygen_pct)
    CustomFontTextView txtMaxOxygenPct;
    @BindView(R.id.txt_min_oxygen_pct)
    CustomFontTextView txtMinOxygenPct;
    @BindView(R.id.cb_standard_concentration)
    CheckBox cbStandardConcentration;
    @BindView(R.id.txt_average_standard_concentration)
    CustomFontTextView txtAverageStandardConcentration;
    @BindView(R.id.txt_max_standard_concentration)
    CustomFontTextView txtMaxStandardConcentration;
    @BindView(R.id.txt_min_standard_concentration)
    CustomFontTextView txtMinStandardConcentration;
    @BindView(R.id.cb_dry_state_concentration)
    CheckBox cbDryStateConcentration;
    @BindView(R.id.txt_average_dry_state_concentration)
    CustomFontTextView txtAverageDryStateConcentration;
    @BindView(R.id.txt_max_dry_state_concentration)
    CustomFontTextView txtMaxDryStateConcentration;
    @BindView(R.id.txt_min_dry_state_concentration)
    CustomFontTextView txtMinDryStateConcentration;
    @BindView(R.id.cb_standard_dry_flow_quantity)
    CheckBox cbStandardDryFlowQuantity;
    @BindView(R.id.txt_average_standard_dry_flow_quantity)
    CustomFontTextView txtAverageStandardDryFlowQuantity;
    @BindView(R.id.txt_max_standard_dry_flow_quantity)
    CustomFontTextView txtMaxStandardDryFlowQuantity;
    @BindView(R.id.txt_min_standard_dry_flow_quantity)
    CustomFontTextView txtMinStandardDryFlowQuantity;
    @BindView(R.id.cb_converted_concentration)
    CheckBox cbConvertedConcentration;
    @BindView(R.id.txt_average_converted_concentration)
    CustomFontTextView txtAverageConvertedConcentration;
    @BindView(R.id.txt_max_converted_concentration)
    CustomFontTextView txtMaxConvertedConcentration;
    @BindView(R.id.txt_min_converted_concentration)
    CustomFontTextView txtMinConvertedConcentration;
    @BindView(R.id.cb_emission_pct)
    CheckBox cbEmissionPct;
    @BindView(R.id.txt_average_emission_pct)
    CustomFontTextView txtAverageEmissionPct;
    @BindView(R.id.txt_max_emission_pct)
    CustomFontTextView txtMaxEmissionPct;
    @BindView(R.id.txt_min_emission_pct)
    CustomFontTextView txtMinEmissionPct;
    @BindView(R.id.cb_emission_quantity)
    CheckBox cbEmissionQuantity;
    @BindView(R.id.txt_average_emission_quantity)
    CustomFontTextView txtAverageEmissionQuantity;
    @BindView(R.id.txt_max_emission_quantity)
    CustomFontTextView txtMaxEmissionQuantity;
    @BindView(R.id.txt_min_emission_quantity)
    CustomFontTextView txtMinEmissionQuantity;
    /**
     * Filled from the first and last record's time in initView. They are left as laid out when the
     * list is empty.
     */
    @BindView(R.id.txt_start_date)
    CustomFontTextView txtStartDate;
    @BindView(R.id.txt_end_date)
    CustomFontTextView txtEndDate;
    /**
     * Reads one number from a record. The tables and stats take it, so one loop serves every gas
     * column and every parameter.
     */
    private interface Value {
        float of(MeasureRecord record);
    }

    /** Per gas: mgC/m3, ppmCH4, vol, mg/m3(CH4). */
    private static final Value[][] GASES = {
            {MeasureRecord::getTotalHydrocarbonMgc_M3, MeasureRecord::getTotalHydrocarbonPpmCH4, MeasureRecord::getTotalHydrocarbonVol, MeasureRecord::getTotalHydrocarbonMg_M3_CH4},
            {MeasureRecord::getMethaneMgc_M3, MeasureRecord::getMethanePpmCH4, MeasureRecord::getMethaneVol, MeasureRecord::getMethaneMg_M3_CH4},
            {MeasureRecord::getUnMethaneMgc_M3, MeasureRecord::getUnMethanePpmCH4, MeasureRecord::getUnMethaneVol, MeasureRecord::getUnMethaneMg_M3_CH4}};
    /**
     * Indexed by unit in the same order as the GASES columns and printUnits.
     */
    private static final int[] UNIT_NAMES = {R.string.text_mgc_m3, R.string.text_ppmCH4, R.string.text_vol, R.string.text_mg_m3_ch4};
    /** Per gas and statistic (average, max, min): the title, then the undiluted title. */
    private static final int[][][] GAS_TITLES = {
            {{R.string.text_total_hydrocarbon_mean, R.string.text_total_hydrocarbon_mean_undiluted}, {R.string.text_total_hydrocarbon_max, R.string.text_total_hydrocarbon_max_undiluted}, {R.string.text_total_hydrocarbon_min, R.string.text_total_hydrocarbon_min_undiluted}},
            {{R.string.text_methane_mean, R.string.text_methane_mean_undiluted}, {R.string.text_methane_max, R.string.text_methane_max_undiluted}, {R.string.text_methane_min, R.string.text_methane_min_undiluted}},
            {{R.string.text_un_methane_total_hydrocarbon_mean, R.string.text_un_methane_total_hydrocarbon_mean_undiluted}, {R.string.text_un_methane_total_hydrocarbon_max, R.string.text_un_methane_total_hydrocarbon_max_undiluted}, {R.string.text_un_methane_total_hydrocarbon_min, R.string.text_un_methane_total_hydrocarbon_min_undiluted}}};
    /**
     * Ordered like the array that stats returns (average, max, min), so one stat index serves
     * both.
     */
    private static final int[] STAT_NAMES = {R.string.text_mean, R.string.text_max, R.string.text_min};
    /**
     * This order is shared by PARAM_UNITS, paramChecks, paramViews, paramStats and the cases of
     * paramValue. An entry added here needs a matching entry in each of them.
     */
    private static final int[] PARAM_NAMES = {R.string.humidity_pct, R.string.pressure, R.string.dynamic_pressure, R.string.flow_speed,
            R.string.flow_quantity, R.string.smoke_temperature, R.string.oxygen_pct, R.string.standard_concentration,
            R.string.dry_state_concentration, R.string.standard_dry_flow_quantity, R.string.converted_concentration,
            R.string.emission_pct, R.string.emission_quantity};
    /**
     * Printed beside each parameter row, and also handed to the printer as a separate list.
     */
    private static final String[] PARAM_UNITS = {"%", "Kpa", "Pa", "m/s", "m3/h", "℃", "%", "mgC/m3", "mg/m3(CH4)", "m3/h", "mgC/m3", "kg/h", "m3/h"};

    /**
     * Used for string lookups and preference reads in both initView and print.
     */
    private final Context context;
    private final SelectFileTypeDialog.OnFileTypeSelectedListener listener;
    /**
     * Starts empty so initView still works when setRecords was never called. Passing null to
     * setRecords would make size and isEmpty throw.
     */
    private List<MeasureRecord> records = new ArrayList<>();
    /** 0: the records allow a mean; 1: they are not one unbroken run; 2: too few or too short. */
    private int mode;

    /** [block: gas * 2 + undiluted][unit][average, max, min] */
    private final float[][][] gasStats = new float[6][4][];
    /**
     * One average, max and min triple per parameter, filled in initView and read back by print.
     */
    private final float[][] paramStats = new float[PARAM_NAMES.length][];
    /**
     * Indexed [block][unit][stat], the same layout as gasStats.
     */
    private CustomFontTextView[][][] gasViews;
    /**
     * Indexed [block][unit]. Entry 0 of a block is switched by the dilution setting, the others by
     * the chosen print units.
     */
    private LinearLayout[][] gasLayouts;
    private CheckBox[] paramChecks;
    /**
     * Per parameter, the average, max and min texts, in PARAM_NAMES order.
     */
    private CustomFontTextView[][] paramViews;

    /**
     * When Confirm is tapped, the listener gets onFileTypeSelected with two empty strings.
     */
    public SelectPrintDialog(Context context, SelectFileTypeDialog.OnFileTypeSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only print reads the mode. Values 1 and 2 stop printing with a notice; any other value lets
     * it go ahead.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Must be called before show: the totals are worked out from these records when it shows. */
    public void setRecords(List<MeasureRecord> records) {
        // Only the list reference is kept. initView computes the statistics from it, and print
        // reads the records again for the dilution check and the printout.
        this.records = records;
    }

    /** The views are made once, so the ticked parameters stay ticked each time the dialog shows. */
    @Override
    protected void setRootView() {
        // The layout must be set before ButterKnife binds, and binding must happen before the
        // arrays below, which copy the bound view references.
        setContentView(R.layout.dialog_select_print);
        ButterKnife.bind(this);
        // Blocks run in this order: total hydrocarbon, its undiluted rows, methane, its undiluted
        // rows, non-methane, its undiluted rows. So gas * 2 + 1 selects a gas's undiluted rows.
        // Inside a block the units follow the GASES columns, and each triple is average, max, min.
        gasViews = new CustomFontTextView[][][]{
                {{txtAverageTotalHydrocarbon, txtMaxTotalHydrocarbon, txtMinTotalHydrocarbon}, {txtAverageTotalHydrocarbonPpmCH4, txtMaxTotalHydrocarbonPpmCH4, txtMinTotalHydrocarbonPpmCH4},
                        {txtAverageTotalHydrocarbonVol, txtMaxTotalHydrocarbonVol, txtMinTotalHydrocarbonVol}, {txtAverageTotalHydrocarbonMgM3Ch4, txtMaxTotalHydrocarbonMgM3Ch4, txtMinTotalHydrocarbonMgM3Ch4}},
                {{txtAverageTotalHydrocarbonUndiluted, txtMaxTotalHydrocarbonUndiluted, txtMinTotalHydrocarbonUndiluted}, {txtAverageTotalHydrocarbonPpmCH4Undiluted, txtMaxTotalHydrocarbonPpmCH4Undiluted, txtMinTotalHydrocarbonPpmCH4Undiluted},
                        {txtAverageTotalHydrocarbonVolUndiluted, txtMaxTotalHydrocarbonVolUndiluted, txtMinTotalHydrocarbonVolUndiluted}, {txtAverageTotalHydrocarbonMgM3Ch4Undiluted, txtMaxTotalHydrocarbonMgM3Ch4Undiluted, txtMinTotalHydrocarbonMgM3Ch4Undiluted}},
                {{txtAverageMethane, txtMaxMethane, txtMinMethane}, {txtAverageMethanePpmCH4, txtMaxMethanePpmCH4, txtMinMethanePpmCH4},
                        {txtAverageMethaneVol, txtMaxMethaneVol, txtMinMethaneVol}, {txtAverageMethaneMgM3Ch4, txtMaxMethaneMgM3Ch4, txtMinMethaneMgM3Ch4}},
                {{txtAverageMethaneUndiluted, txtMaxMethaneUndiluted, txtMinMethaneUndiluted}, {txtAverageMethanePpmCH4Undiluted, txtMaxMethanePpmCH4Undiluted, txtMinMethanePpmCH4Undiluted},
                        {txtAverageMethaneVolUndiluted, txtMaxMethaneVolUndiluted, txtMinMethaneVolUndiluted}, {txtAverageMethaneMgM3Ch4Undiluted, txtMaxMethaneMgM3Ch4Undiluted, txtMinMethaneMgM3Ch4Undiluted}},
                {{txtAverageUnMethaneTotalHydrocarbon, txtMaxUnMethaneTotalHydrocarbon, txtMinUnMethaneTotalHydrocarbon}, {txtAverageUnMethaneTotalHydrocarbonPpmCH4, txtMaxUnMethaneTotalHydrocarbonPpmCH4, txtMinUnMethaneTotalHydrocarbonPpmCH4},
                        {txtAverageUnMethaneTotalHydrocarbonVol, txtMaxUnMethaneTotalHydrocarbonVol, txtMinUnMethaneTotalHydrocarbonVol}, {txtAverageUnMethaneTotalHydrocarbonMgM3Ch4, txtMaxUnMethaneTotalHydrocarbonMgM3Ch4, txtMinUnMethaneTotalHydrocarbonMgM3Ch4}},
                {{txtAverageUnMethaneTotalHydrocarbonUndiluted, txtMaxUnMethaneTotalHydrocarbonUndiluted, txtMinUnMethaneTotalHydrocarbonUndiluted}, {txtAverageUnMethaneTotalHydrocarbonPpmCH4Undiluted, txtMaxUnMethaneTotalHydrocarbonPpmCH4Undiluted, txtMinUnMethaneTotalHydrocarbonPpmCH4Undiluted},
                        {txtAverageUnMethaneTotalHydrocarbonVolUndiluted, txtMaxUnMethaneTotalHydrocarbonVolUndiluted, txtMinUnMethaneTotalHydrocarbonVolUndiluted}, {txtAverageUnMethaneTotalHydrocarbonMgM3Ch4Undiluted, txtMaxUnMethaneTotalHydrocarbonMgM3Ch4Undiluted, txtMinUnMethaneTotalHydrocarbonMgM3Ch4Undiluted}}};
        // Same block and unit order as gasViews and gasStats, so one block index addresses
        // layouts, texts and numbers alike.
        gasLayouts = new LinearLayout[][]{
                {llTotalHydrocarbon, llTotalHydrocarbonPpmCH4, llTotalHydrocarbonVol, llTotalHydrocarbonMgM3Ch4},
                {llTotalHydrocarbonUndiluted, llTotalHydrocarbonPpmCH4Undiluted, llTotalHydrocarbonVolUndiluted, llTotalHydrocarbonMgM3Ch4Undiluted},
                {llMethane, llMethanePpmCH4, llMethaneVol, llMethaneMgM3Ch4},
                {llMethaneUndiluted, llMethanePpmCH4Undiluted, llMethaneVolUndiluted, llMethaneMgM3Ch4Undiluted},
                {llUnMethaneTotalHydrocarbon, llUnMethaneTotalHydrocarbonPpmCH4, llUnMethaneTotalHydrocarbonVol, llUnMethaneTotalHydrocarbonMgM3Ch4},
                {llUnMethaneTotalHydrocarbonUndiluted, llUnMethaneTotalHydrocarbonPpmCH4Undiluted, llUnMethaneTotalHydrocarbonVolUndiluted, llUnMethaneTotalHydrocarbonMgM3Ch4Undiluted}};
        // In PARAM_NAMES order. print checks these by the same index.
        paramChecks = new CheckBox[]{cbHumidityPct, cbPressure, cbDynamicPressure, cbFlowSpeed, cbFlowQuantity, cbSmokeTemperature, cbOxygenPct,
                cbStandardConcentration, cbDryStateConcentration, cbStandardDryFlowQuantity, cbConvertedConcentration, cbEmissionPct, cbEmissionQuantity};
        paramViews = new CustomFontTextView[][]{{txtAverageHumidityPct, txtMaxHumidityPct, txtMinHumidityPct}, {txtAveragePressure, txtMaxPressure, txtMinPressure},
                {txtAverageDynamicPressure, txtMaxDynamicPressure, txtMinDynamicPressure}, {txtAverageFlowSpeed, txtMaxFlowSpeed, txtMinFlowSpeed},
                {txtAverageFlowQuantity, txtMaxFlowQuantity, txtMinFlowQuantity}, {txtAverageSmokeTemperature, txtMaxSmokeTemperature, txtMinSmokeTemperature},
                {txtAverageOxygenPct, txtMaxOxygenPct, txtMinOxygenPct}, {txtAverageStandardConcentration, txtMaxStandardConcentration, txtMinStandardConcentration},
                {txtAverageDryStateConcentration, txtMaxDryStateConcentration, txtMinDryStateConcentration}, {txtAverageStandardDryFlowQuantity, txtMaxStandardDryFlowQuantity, txtMinStandardDryFlowQuantity},
                {txtAverageConvertedConcentration, txtMaxConvertedConcentration, txtMinConvertedConcentration}, {txtAverageEmissionPct, txtMaxEmissionPct, txtMinEmissionPct},
                {txtAverageEmissionQuantity, txtMaxEmissionQuantity, txtMinEmissionQuantity}};
    }

    @Override
    protected void initView() {
        // Units and dilution are read from preferences here for display and again in print, so
        // print follows whatever the settings are when Print is tapped.
        boolean[] units = printUnits();
        // Turns on the undiluted rows. A missing preference counts as off.
        boolean undiluted = PreferencesUtils.getBoolean(context, "ENABLE_DILUTION_RATIO_KEY", false);
        txtTop.setText(context.getString(R.string.text_printer_sum_title_format, records.size()));
        for (int block = 0; block < 6; block++) {
            // Even blocks always show. Odd blocks, the undiluted rows, show only when the dilution
            // setting is on.
            gasLayouts[block][0].setVisibility(block % 2 == 0 || undiluted ? View.VISIBLE : View.GONE);
            for (int unit = 0; unit < 4; unit++) {
                // block / 2 gives the gas, and block % 2 tells whether the rows are undiluted. For
                // example, block 3 is methane, undiluted.
                final Value value = GASES[block / 2][unit];
                final boolean diluted = block % 2 == 1;
                // Odd blocks multiply each reading by that record's own dilution ratio before the
                // statistics, so a reading of 2.0 with ratio 10 counts as 20.0. These are computed
                // even while hidden, so print can use them.
                gasStats[block][unit] = stats(r -> value.of(r) * (diluted ? r.getDilutionRatio() : 1));
                // Unit 0 (mgC/m3) has no separate switch here. Its layout is the one set by the
                // dilution check above.
                if (unit > 0) {
                    gasLayouts[block][unit].setVisibility(units[unit] ? View.VISIBLE : View.GONE);
                }
                for (int stat = 0; stat < 3; stat++) {
                    // The vol unit (index 2) is formatted with 5 digits and every other unit with
                    // 3.
                    gasViews[block][unit][stat].setText(format(gasStats[block][unit][stat], unit == 2 ? 5 : 3));
                }
            }
        }
        for (int param = 0; param < PARAM_NAMES.length; param++) {
            // All thirteen parameters are computed whether ticked or not, so ticking one
            // afterwards needs no recomputation before Print.
            paramStats[param] = stats(paramValue(param));
            for (int stat = 0; stat < 3; stat++) {
                paramViews[param][stat].setText(format(paramStats[param][stat], 3));
            }
        }
        // Start and end come from the first and last entries, so they match the run's span only
        // when the list is in time order. An empty list leaves both texts unchanged.
        if (!records.isEmpty()) {
            txtStartDate.setText(DateUtils.formatDate(records.get(0).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            txtEndDate.setText(DateUtils.formatDate(records.get(records.size() - 1).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        }
        // Print leaves the dialog open and can be tapped again.
        txtPrint.setOnClickListener(v -> print());
        // Confirm is gated by BaseDialog's isClickAllowed, then notifies the listener and closes
        // the dialog.
        txtConfirm.setOnClickListener(v -> {
            if (isClickAllowed()) {
                if (listener != null) {
                    listener.onFileTypeSelected("", "");
                }
                dismiss();
            }
        });
    }

    /**
     * Means need records that form one unbroken run of more than a minute (the mode DataFragment
     * sets); with no printer connected the user is asked to connect one.
     */
    private void print() {
        // The mode checks come before the printer check, so the user first learns why no mean can
        // be printed. For example, mode 2 shows the too-little-data notice even with no printer
        // connected.
        if (mode == 1) {
            ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_printer_mean_tips));
            return;
        }
        if (mode == 2) {
            ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_printer_mean_data_little_tips));
            return;
        }
        // Nothing is sent without a connected printer. The user is asked to connect one instead.
        if (!PrinterManager.getInstance(context).isConnected()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            return;
        }
        boolean[] units = printUnits();
        boolean undiluted = PreferencesUtils.getBoolean(context, "ENABLE_DILUTION_RATIO_KEY", false);
        List<PrintRowBean> gasRows = new ArrayList<>();
        // Rows go out gas by gas, then average, max, min, then the plain block before the
        // undiluted one, then each chosen unit. For example, with only mgC/m3 chosen and dilution
        // on, there are 3 gases × 3 stats × 2 blocks = 18 rows.
        for (int gas = 0; gas < 3; gas++) {
            for (int stat = 0; stat < 3; stat++) {
                // With dilution off the loop covers only block gas * 2. With it on, it covers gas
                // * 2 and gas * 2 + 1.
                for (int block = gas * 2; block <= gas * 2 + (undiluted ? 1 : 0); block++) {
                    // block % 2 picks the plain or the undiluted title for this gas and statistic.
                    String title = context.getString(GAS_TITLES[gas][stat][block % 2]);
                    for (int unit = 0; unit < 4; unit++) {
                        if (units[unit]) {
                            gasRows.add(new PrintRowBean(title, format(gasStats[block][unit][stat], unit == 2 ? 5 : 3), context.getString(UNIT_NAMES[unit])));
                            // Only the first unit row of a group carries the title. The following
                            // unit rows print with an empty title.
                            title = "";
                        }
                    }
                }
            }
        }
        List<PrintRowBean> paramRows = new ArrayList<>();
        List<String> paramUnits = new ArrayList<>();
        // Each ticked parameter adds three rows, titled by its name followed by the statistic
        // name. paramUnits gets one matching unit per row, so both lists stay the same length.
        for (int param = 0; param < PARAM_NAMES.length; param++) {
            if (paramChecks[param].isChecked()) {
                for (int stat = 0; stat < 3; stat++) {
                    paramRows.add(new PrintRowBean(context.getString(PARAM_NAMES[param]) + context.getString(STAT_NAMES[stat]), format(paramStats[param][stat], 3), PARAM_UNITS[param]));
                    paramUnits.add(PARAM_UNITS[param]);
                }
            }
        }
        // True when any record's dilution ratio differs from the first. With no records the loop
        // does not run, records.get(0) is never reached, and the flag stays false.
        boolean mixedDilution = false;
        for (MeasureRecord record : records) {
            mixedDilution |= record.getDilutionRatio() != records.get(0).getDilutionRatio();
        }
        // The printer gets the gas rows, the parameter rows with their units, the records
        // themselves and the mixed-dilution flag.
        PrinterManager.getInstance(context).printTotalWithSmokeData(gasRows, paramRows, paramUnits, records, mixedDilution);
    }

    /** mgC/m3 always, the others as chosen on the print settings screen. */
    private boolean[] printUnits() {
        // Index order matches UNIT_NAMES and the GASES columns. Entry 0 is fixed at true, so
        // mgC/m3 is always shown and printed.
        return new boolean[]{true, PreferencesUtils.getBoolean(context, "PRINT_UNIT_PPMCH4_KEY", false),
                PreferencesUtils.getBoolean(context, "PRINT_UNIT_VOL_KEY", false), PreferencesUtils.getBoolean(context, "PRINT_UNIT_MGM3CH4_KEY", false)};
    }

    /**
     * Case numbers are PARAM_NAMES indexes. The default serves index 12 and any index beyond the
     * table.
     */
    private Value paramValue(int param) {
        switch (param) {
            case 0: return MeasureRecord::getHumidityPct;
            case 1: return MeasureRecord::getPressure;
            case 2: return MeasureRecord::getDynamicPressure;
            case 3: return MeasureRecord::getFlowSpeed;
            case 4: return MeasureRecord::getFlowQuantity;
            case 5: return MeasureRecord::getSmokeTemperature;
            case 6: return MeasureRecord::getOxygenPct;
            case 7: return MeasureRecord::getStandardConcentration;
            case 8: return MeasureRecord::getDryStateConcentrationByThcMgm3Ch4;
            case 9: return MeasureRecord::getStandardDryFlowQuantity;
            case 10:
                // the factor chosen in settings: 0 is 1, 1 is 3.5, 2 is 9
                int factor = PreferencesUtils.getInt(context, "CONVERTED_CONCENTRATION_FACTOR_KEY", 0);
                // Any stored value other than 1 or 2, the default 0 included, falls to the factor
                // 1 getter. The setting is read each time paramValue runs.
                return factor == 1 ? MeasureRecord::getConvertedConcentration3dot5 : factor == 2 ? MeasureRecord::getConvertedConcentration9 : MeasureRecord::getConvertedConcentration1;
            case 11: return MeasureRecord::getEmissionPct;
            default: return MeasureRecord::getEmissionQuantity;
        }
    }

    /** Average, max and min over the records; all 0 when there are none. */
    private float[] stats(Value value) {
        // Max and min are seeded from the first record rather than kept at 0, so all-negative
        // readings still give a negative max. For example, readings 3, 5 and 1 give sum 9, average
        // 3, max 5 and min 1.
        float sum = 0, max = 0, min = 0;
        for (int i = 0; i < records.size(); i++) {
            float v = value.of(records.get(i));
            sum += v;
            max = i == 0 ? v : Math.max(max, v);
            min = i == 0 ? v : Math.min(min, v);
        }
        // The division is skipped for an empty list, which returns 0, 0, 0 instead of the NaN that
        // 0 / 0 would give.
        return new float[]{records.isEmpty() ? 0 : sum / records.size(), max, min};
    }

    /**
     * Delegates to NumberUtils.formatDecimal with the digit count chosen by the caller.
     */
    private static String format(float value, int digits) {
        return NumberUtils.formatDecimal(value, digits);
    }
}
