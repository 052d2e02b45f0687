package net.quamedor.equipment.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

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
    CustomFontTextView txtTop, txtConfirm, txtPrint, txtAverageTotalHydrocarbon, txtMaxTotalHydrocarbon,
            txtMinTotalHydrocarbon, txtAverageTotalHydrocarbonPpmCH4, txtMaxTotalHydrocarbonPpmCH4,
            txtMinTotalHydrocarbonPpmCH4, txtAverageTotalHydrocarbonVol, txtMaxTotalHydrocarbonVol,
            txtMinTotalHydrocarbonVol, txtAverageTotalHydrocarbonMgM3Ch4, txtMaxTotalHydrocarbonMgM3Ch4,
            txtMinTotalHydrocarbonMgM3Ch4, txtAverageTotalHydrocarbonUndiluted,
            txtMaxTotalHydrocarbonUndiluted, txtMinTotalHydrocarbonUndiluted,
            txtAverageTotalHydrocarbonPpmCH4Undiluted, txtMaxTotalHydrocarbonPpmCH4Undiluted,
            txtMinTotalHydrocarbonPpmCH4Undiluted, txtAverageTotalHydrocarbonVolUndiluted,
            txtMaxTotalHydrocarbonVolUndiluted, txtMinTotalHydrocarbonVolUndiluted,
            txtAverageTotalHydrocarbonMgM3Ch4Undiluted, txtMaxTotalHydrocarbonMgM3Ch4Undiluted,
            txtMinTotalHydrocarbonMgM3Ch4Undiluted, txtAverageMethane, txtMaxMethane, txtMinMethane,
            txtAverageMethanePpmCH4, txtMaxMethanePpmCH4, txtMinMethanePpmCH4, txtAverageMethaneVol,
            txtMaxMethaneVol, txtMinMethaneVol, txtAverageMethaneMgM3Ch4, txtMaxMethaneMgM3Ch4,
            txtMinMethaneMgM3Ch4, txtAverageMethaneUndiluted, txtMaxMethaneUndiluted, txtMinMethaneUndiluted,
            txtAverageMethanePpmCH4Undiluted, txtMaxMethanePpmCH4Undiluted, txtMinMethanePpmCH4Undiluted,
            txtAverageMethaneVolUndiluted, txtMaxMethaneVolUndiluted, txtMinMethaneVolUndiluted,
            txtAverageMethaneMgM3Ch4Undiluted, txtMaxMethaneMgM3Ch4Undiluted, txtMinMethaneMgM3Ch4Undiluted,
            txtAverageUnMethaneTotalHydrocarbon, txtMaxUnMethaneTotalHydrocarbon,
            txtMinUnMethaneTotalHydrocarbon, txtAverageUnMethaneTotalHydrocarbonPpmCH4,
            txtMaxUnMethaneTotalHydrocarbonPpmCH4, txtMinUnMethaneTotalHydrocarbonPpmCH4,
            txtAverageUnMethaneTotalHydrocarbonVol, txtMaxUnMethaneTotalHydrocarbonVol,
            txtMinUnMethaneTotalHydrocarbonVol, txtAverageUnMethaneTotalHydrocarbonMgM3Ch4,
            txtMaxUnMethaneTotalHydrocarbonMgM3Ch4, txtMinUnMethaneTotalHydrocarbonMgM3Ch4,
            txtAverageUnMethaneTotalHydrocarbonUndiluted, txtMaxUnMethaneTotalHydrocarbonUndiluted,
            txtMinUnMethaneTotalHydrocarbonUndiluted, txtAverageUnMethaneTotalHydrocarbonPpmCH4Undiluted,
            txtMaxUnMethaneTotalHydrocarbonPpmCH4Undiluted, txtMinUnMethaneTotalHydrocarbonPpmCH4Undiluted,
            txtAverageUnMethaneTotalHydrocarbonVolUndiluted, txtMaxUnMethaneTotalHydrocarbonVolUndiluted,
            txtMinUnMethaneTotalHydrocarbonVolUndiluted, txtAverageUnMethaneTotalHydrocarbonMgM3Ch4Undiluted,
            txtMaxUnMethaneTotalHydrocarbonMgM3Ch4Undiluted, txtMinUnMethaneTotalHydrocarbonMgM3Ch4Undiluted,
            txtAverageHumidityPct, txtMaxHumidityPct, txtMinHumidityPct, txtAveragePressure, txtMaxPressure,
            txtMinPressure, txtAverageDynamicPressure, txtMaxDynamicPressure, txtMinDynamicPressure,
            txtAverageFlowSpeed, txtMaxFlowSpeed, txtMinFlowSpeed, txtAverageFlowQuantity,
            txtMaxFlowQuantity, txtMinFlowQuantity, txtAverageSmokeTemperature, txtMaxSmokeTemperature,
            txtMinSmokeTemperature, txtAverageOxygenPct, txtMaxOxygenPct, txtMinOxygenPct,
            txtAverageStandardConcentration, txtMaxStandardConcentration, txtMinStandardConcentration,
            txtAverageDryStateConcentration, txtMaxDryStateConcentration, txtMinDryStateConcentration,
            txtAverageStandardDryFlowQuantity, txtMaxStandardDryFlowQuantity, txtMinStandardDryFlowQuantity,
            txtAverageConvertedConcentration, txtMaxConvertedConcentration, txtMinConvertedConcentration,
            txtAverageEmissionPct, txtMaxEmissionPct, txtMinEmissionPct, txtAverageEmissionQuantity,
            txtMaxEmissionQuantity, txtMinEmissionQuantity, txtStartDate, txtEndDate;
    LinearLayout llTotalHydrocarbon, llTotalHydrocarbonPpmCH4, llTotalHydrocarbonVol,
            llTotalHydrocarbonMgM3Ch4, llTotalHydrocarbonUndiluted, llTotalHydrocarbonPpmCH4Undiluted,
            llTotalHydrocarbonVolUndiluted, llTotalHydrocarbonMgM3Ch4Undiluted, llMethane, llMethanePpmCH4,
            llMethaneVol, llMethaneMgM3Ch4, llMethaneUndiluted, llMethanePpmCH4Undiluted,
            llMethaneVolUndiluted, llMethaneMgM3Ch4Undiluted, llUnMethaneTotalHydrocarbon,
            llUnMethaneTotalHydrocarbonPpmCH4, llUnMethaneTotalHydrocarbonVol,
            llUnMethaneTotalHydrocarbonMgM3Ch4, llUnMethaneTotalHydrocarbonUndiluted,
            llUnMethaneTotalHydrocarbonPpmCH4Undiluted, llUnMethaneTotalHydrocarbonVolUndiluted,
            llUnMethaneTotalHydrocarbonMgM3Ch4Undiluted;
    CheckBox cbHumidityPct, cbPressure, cbDynamicPressure, cbFlowSpeed, cbFlowQuantity, cbSmokeTemperature,
            cbOxygenPct, cbStandardConcentration, cbDryStateConcentration, cbStandardDryFlowQuantity,
            cbConvertedConcentration, cbEmissionPct, cbEmissionQuantity;
    private interface Value {
        float of(MeasureRecord record);
    }

    /** Per gas: mgC/m3, ppmCH4, vol, mg/m3(CH4). */
    private static final Value[][] GASES = {
            {MeasureRecord::getTotalHydrocarbonMgc_M3, MeasureRecord::getTotalHydrocarbonPpmCH4, MeasureRecord::getTotalHydrocarbonVol, MeasureRecord::getTotalHydrocarbonMg_M3_CH4},
            {MeasureRecord::getMethaneMgc_M3, MeasureRecord::getMethanePpmCH4, MeasureRecord::getMethaneVol, MeasureRecord::getMethaneMg_M3_CH4},
            {MeasureRecord::getUnMethaneMgc_M3, MeasureRecord::getUnMethanePpmCH4, MeasureRecord::getUnMethaneVol, MeasureRecord::getUnMethaneMg_M3_CH4}};
    private static final int[] UNIT_NAMES = {R.string.text_mgc_m3, R.string.text_ppmCH4, R.string.text_vol, R.string.text_mg_m3_ch4};
    /** Per gas and statistic (average, max, min): the title, then the undiluted title. */
    private static final int[][][] GAS_TITLES = {
            {{R.string.text_total_hydrocarbon_mean, R.string.text_total_hydrocarbon_mean_undiluted}, {R.string.text_total_hydrocarbon_max, R.string.text_total_hydrocarbon_max_undiluted}, {R.string.text_total_hydrocarbon_min, R.string.text_total_hydrocarbon_min_undiluted}},
            {{R.string.text_methane_mean, R.string.text_methane_mean_undiluted}, {R.string.text_methane_max, R.string.text_methane_max_undiluted}, {R.string.text_methane_min, R.string.text_methane_min_undiluted}},
            {{R.string.text_un_methane_total_hydrocarbon_mean, R.string.text_un_methane_total_hydrocarbon_mean_undiluted}, {R.string.text_un_methane_total_hydrocarbon_max, R.string.text_un_methane_total_hydrocarbon_max_undiluted}, {R.string.text_un_methane_total_hydrocarbon_min, R.string.text_un_methane_total_hydrocarbon_min_undiluted}}};
    private static final int[] STAT_NAMES = {R.string.text_mean, R.string.text_max, R.string.text_min};
    private static final int[] PARAM_NAMES = {R.string.humidity_pct, R.string.pressure, R.string.dynamic_pressure, R.string.flow_speed,
            R.string.flow_quantity, R.string.smoke_temperature, R.string.oxygen_pct, R.string.standard_concentration,
            R.string.dry_state_concentration, R.string.standard_dry_flow_quantity, R.string.converted_concentration,
            R.string.emission_pct, R.string.emission_quantity};
    private static final String[] PARAM_UNITS = {"%", "Kpa", "Pa", "m/s", "m3/h", "℃", "%", "mgC/m3", "mg/m3(CH4)", "m3/h", "mgC/m3", "kg/h", "m3/h"};

    private final Context context;
    private final SelectFileTypeDialog.OnFileTypeSelectedListener listener;
    private List<MeasureRecord> records = new ArrayList<>();
    /** 0: the records allow a mean; 1: they are not one unbroken run; 2: too few or too short. */
    private int mode;

    /** [block: gas * 2 + undiluted][unit][average, max, min] */
    private final float[][][] gasStats = new float[6][4][];
    private final float[][] paramStats = new float[PARAM_NAMES.length][];
    private CustomFontTextView[][][] gasViews;
    private LinearLayout[][] gasLayouts;
    private CheckBox[] paramChecks;
    private CustomFontTextView[][] paramViews;

    public SelectPrintDialog(Context context, SelectFileTypeDialog.OnFileTypeSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Must be called before show: the totals are worked out from these records when it shows. */
    public void setRecords(List<MeasureRecord> records) {
        this.records = records;
    }

    /** The views are made once, so the ticked parameters stay ticked each time the dialog shows. */
    @Override
    protected void setRootView() {
        setContentView(R.layout.dialog_select_print);
        ButterKnife.bind(this);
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
        gasLayouts = new LinearLayout[][]{
                {llTotalHydrocarbon, llTotalHydrocarbonPpmCH4, llTotalHydrocarbonVol, llTotalHydrocarbonMgM3Ch4},
                {llTotalHydrocarbonUndiluted, llTotalHydrocarbonPpmCH4Undiluted, llTotalHydrocarbonVolUndiluted, llTotalHydrocarbonMgM3Ch4Undiluted},
                {llMethane, llMethanePpmCH4, llMethaneVol, llMethaneMgM3Ch4},
                {llMethaneUndiluted, llMethanePpmCH4Undiluted, llMethaneVolUndiluted, llMethaneMgM3Ch4Undiluted},
                {llUnMethaneTotalHydrocarbon, llUnMethaneTotalHydrocarbonPpmCH4, llUnMethaneTotalHydrocarbonVol, llUnMethaneTotalHydrocarbonMgM3Ch4},
                {llUnMethaneTotalHydrocarbonUndiluted, llUnMethaneTotalHydrocarbonPpmCH4Undiluted, llUnMethaneTotalHydrocarbonVolUndiluted, llUnMethaneTotalHydrocarbonMgM3Ch4Undiluted}};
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
        boolean[] units = printUnits();
        boolean undiluted = PreferencesUtils.getBoolean(context, "ENABLE_DILUTION_RATIO_KEY", false);
        txtTop.setText(context.getString(R.string.text_printer_sum_title_format, records.size()));
        for (int block = 0; block < 6; block++) {
            gasLayouts[block][0].setVisibility(block % 2 == 0 || undiluted ? View.VISIBLE : View.GONE);
            for (int unit = 0; unit < 4; unit++) {
                final Value value = GASES[block / 2][unit];
                final boolean diluted = block % 2 == 1;
                gasStats[block][unit] = stats(r -> value.of(r) * (diluted ? r.getDilutionRatio() : 1));
                if (unit > 0) {
                    gasLayouts[block][unit].setVisibility(units[unit] ? View.VISIBLE : View.GONE);
                }
                for (int stat = 0; stat < 3; stat++) {
                    gasViews[block][unit][stat].setText(format(gasStats[block][unit][stat], unit == 2 ? 5 : 3));
                }
            }
        }
        for (int param = 0; param < PARAM_NAMES.length; param++) {
            paramStats[param] = stats(paramValue(param));
            for (int stat = 0; stat < 3; stat++) {
                paramViews[param][stat].setText(format(paramStats[param][stat], 3));
            }
        }
        if (!records.isEmpty()) {
            txtStartDate.setText(DateUtils.formatDate(records.get(0).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
            txtEndDate.setText(DateUtils.formatDate(records.get(records.size() - 1).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        }
        txtPrint.setOnClickListener(v -> print());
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
        if (mode == 1) {
            ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_printer_mean_tips));
            return;
        }
        if (mode == 2) {
            ToastUtils2.showLongToast(ResourceHelper.getStringRes(R.string.text_printer_mean_data_little_tips));
            return;
        }
        if (!PrinterManager.getInstance(context).isConnected()) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_please_connect_bluetooth_printer));
            return;
        }
        boolean[] units = printUnits();
        boolean undiluted = PreferencesUtils.getBoolean(context, "ENABLE_DILUTION_RATIO_KEY", false);
        List<PrintRowBean> gasRows = new ArrayList<>();
        for (int gas = 0; gas < 3; gas++) {
            for (int stat = 0; stat < 3; stat++) {
                for (int block = gas * 2; block <= gas * 2 + (undiluted ? 1 : 0); block++) {
                    String title = context.getString(GAS_TITLES[gas][stat][block % 2]);
                    for (int unit = 0; unit < 4; unit++) {
                        if (units[unit]) {
                            gasRows.add(new PrintRowBean(title, format(gasStats[block][unit][stat], unit == 2 ? 5 : 3), context.getString(UNIT_NAMES[unit])));
                            title = "";
                        }
                    }
                }
            }
        }
        List<PrintRowBean> paramRows = new ArrayList<>();
        List<String> paramUnits = new ArrayList<>();
        for (int param = 0; param < PARAM_NAMES.length; param++) {
            if (paramChecks[param].isChecked()) {
                for (int stat = 0; stat < 3; stat++) {
                    paramRows.add(new PrintRowBean(context.getString(PARAM_NAMES[param]) + context.getString(STAT_NAMES[stat]), format(paramStats[param][stat], 3), PARAM_UNITS[param]));
                    paramUnits.add(PARAM_UNITS[param]);
                }
            }
        }
        boolean mixedDilution = false;
        for (MeasureRecord record : records) {
            mixedDilution |= record.getDilutionRatio() != records.get(0).getDilutionRatio();
        }
        PrinterManager.getInstance(context).printTable(gasRows, paramRows, paramUnits, records, mixedDilution);
    }

    /** mgC/m3 always, the others as chosen on the print settings screen. */
    private boolean[] printUnits() {
        return new boolean[]{true, PreferencesUtils.getBoolean(context, "PRINT_UNIT_PPMCH4_KEY", false),
                PreferencesUtils.getBoolean(context, "PRINT_UNIT_VOL_KEY", false), PreferencesUtils.getBoolean(context, "PRINT_UNIT_MGM3CH4_KEY", false)};
    }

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
                return factor == 1 ? MeasureRecord::getConvertedConcentration3dot5 : factor == 2 ? MeasureRecord::getConvertedConcentration9 : MeasureRecord::getConvertedConcentration1;
            case 11: return MeasureRecord::getEmissionPct;
            default: return MeasureRecord::getEmissionQuantity;
        }
    }

    /** Average, max and min over the records; all 0 when there are none. */
    private float[] stats(Value value) {
        float sum = 0, max = 0, min = 0;
        for (int i = 0; i < records.size(); i++) {
            float v = value.of(records.get(i));
            sum += v;
            max = i == 0 ? v : Math.max(max, v);
            min = i == 0 ? v : Math.min(min, v);
        }
        return new float[]{records.isEmpty() ? 0 : sum / records.size(), max, min};
    }

    private static String format(float value, int digits) {
        return NumberUtils.formatDecimal(value, digits);
    }
}
