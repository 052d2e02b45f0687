/*
 * Builds the raw byte stream for a receipt-printer report from measurement records. Each block is
 * localized text laid out in columns by ColumnFormatter and encoded in GBK by
 * PrinterCommand.POS_Print_Text. The blocks are then joined by concatBytes with line-feed, cut and
 * printer-init commands. The public builders produce a per-record report with optional statistics,
 * a single min/max/mean summary, or a blank page, and both list-based builders return an empty
 * array for a null or empty list. Every output starts with buildTitleBlock, which reads the static
 * printTitle, so a title set through setPrintTitle stays in effect for all later calls until it is
 * changed.
 */
package net.quamedor.equipment.engine;

import android.text.TextUtils;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.NumberUtils;

import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.equipment.printer.sdk.PrinterCommand;

public class ReportPrinter {
    /**
     * Every text block is encoded with this charset before it is sent, so the localized labels
     * must be representable in GBK.
     */
    private static final String charset = "GBK";

    //when print page,the title will display
    private static String printTitle = "";

    /**
     * Joins the arrays in argument order into one new array. The first pass sums the lengths to
     * size the result, and the second copies each array at the running offset cur. Each argument
     * must be non-null, because its length is read. An empty array adds nothing, which is why
     * buildTimeLine can return byte[0] to mean "no line".
     */
    private static byte[] concatBytes(byte[]... arrays) {
        int sum = 0;
        for (int i = 0; i < arrays.length; i++) {
            sum += arrays[i].length;
        }
        byte[] b = new byte[sum];
        int cur = 0;
        for (int i = 0; i < arrays.length; i++) {
            byte[] bytes = arrays[i];
            System.arraycopy(bytes, 0, b, cur, bytes.length);
            cur += bytes.length;
        }
        return b;
    }

    /**
     * Standard trailer: a separator line, a print-time line, one extra line feed, then cut and
     * init.
     */
    private static byte[] buildFooter() {
        return buildTrailer(1, true);
    }

    /**
     * Order of output: the separator line, then, when withTime is set, the current print time
     * followed by a blank line, then emptyLineCount line feeds, then a cut, then printer init.
     * With emptyLineCount 4 and withTime false, the separator is followed directly by four line
     * feeds. Because init comes after the cut, the next block starts after the printer has been
     * reinitialized.
     */
    private static byte[] buildTrailer(int emptyLineCount, boolean withTime) {
        byte[] tmp = PrinterCommand.POS_Print_Text(ResourceHelper.getString(R.string.text_print_all_line) + "\n", charset, 0, 0, 0, 0);
        if (withTime) {
            tmp = ReportPrinter.concatBytes(tmp, (PrinterCommand.POS_Print_Text(ResourceHelper.getString(R.string.text_print_time) + DateUtils.format(new Date(), DateStyle.YYYY_MM_DD_HH_MM_SS_EN) + "\n" + "\n",
                    charset, 0, 0, 0, 0)));
        }
        // Zero or a negative count adds no line feeds.
        for (int i = 0; i < emptyLineCount; i++) {
            tmp = concatBytes(tmp, PrinterCommand.POS_Set_LF());
        }
        tmp = concatBytes(tmp, PrinterCommand.POS_Set_Cut(1), PrinterCommand.POS_Set_PrtInit());
        return tmp;
    }

    /**
     * Each row has the form "label:;value;unit" and is split at ';' into columns of width 12, 10
     * and 10. A measurement row is included only when checkContent holds exactly the same
     * localized resource string as its label. This means the caller's selection list must be built
     * from these same resources. Concentration rows take their unit from record.pyxisValues(),
     * while temperature and pressure rows use fixed unit resources.
     */
    private static byte[] buildMeasurementLines(MeasureRecord record, List<String> checkContent) {
        ColumnFormatter cf = new ColumnFormatter(";", new int[]{12, 10, 10});
        if (checkContent.contains(ResourceHelper.getString(R.string.text_total_hydrocarbon))) {
            cf.append(ResourceHelper.getString(R.string.text_total_hydrocarbon) + ":;" + record.getTotalHydrocarbon() + ";" + record.pyxisValues());
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_methane))) {
            cf.append(ResourceHelper.getString(R.string.text_methane) + ":;" + record.getMethane() + ";" + record.pyxisValues());
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon))) {
            cf.append(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon) + ":;" + record.getNonMethaneTotalHydrocarbon() + ";" + record.pyxisValues());
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_temperature))) {
            cf.append(ResourceHelper.getString(R.string.text_temperature) + ":;" + record.getTemperature() + ";" + ResourceHelper.getString(R.string.text_normal_C));
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_zero_gas_pressure))) {
            cf.append(ResourceHelper.getString(R.string.text_zero_gas_pressure) + ":;" + record.getZeroGasPressure() + ";" + ResourceHelper.getString(R.string.text_Bar));
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_gas_pressure))) {
            cf.append(ResourceHelper.getString(R.string.text_gas_pressure) + ":;" + record.getGasPressure() + ";" + ResourceHelper.getString(R.string.text_Bar));
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_hydrogen_pressure))) {
            cf.append(ResourceHelper.getString(R.string.text_hydrogen_pressure) + ":;" + record.getHydrogenPressure() + ";" + ResourceHelper.getString(R.string.text_Bar));
        }
        //经纬度
        cf.append(ResourceHelper.getString(R.string.text_latitude) + ":;" + record.getLatitude());
        cf.append(ResourceHelper.getString(R.string.text_longitude) + ":;" + record.getLongitude());

        String s = cf.build();
        return PrinterCommand.POS_Print_Text(s, charset, 0, 0, 0, 0);
    }

    /**
     * Returns an empty array when the time label is not selected, and the caller's concatBytes
     * then adds nothing. Only two columns are declared, because the row has no unit.
     */
    private static byte[] buildTimeLine(MeasureRecord record, List<String> checkContent) {
        ColumnFormatter cf = new ColumnFormatter(";", new int[]{12, 10});
        if (checkContent.contains(ResourceHelper.getString(R.string.text_time))) {
            cf.append(ResourceHelper.getString(R.string.text_time) + ":;" + DateUtils.format(record.getTime(),
                    DateStyle.YYYY_MM_DD_HH_MM_SS));
            String s = cf.build();
            return PrinterCommand.POS_Print_Text(s, charset, 0, 0, 0, 0);
        }
        return new byte[0];
    }

    /**
     * Unlike buildStatisticsSection, every mean/max/min row is printed unconditionally and there
     * is no title block. Each value is rounded to 3 decimals, so a mean of 10/3 prints as about
     * 3.333. The count row ends with an empty third column.
     */
    private static byte[] buildStatistics(String unit, int timesOfData, float totalHcAvg,
                                          float methaneAvg, float n_totalHcAvg, float totalHcMaxVal,
                                          float methaneMaxVal, float n_totalHcMaxVal, float totalHcMinVal,
                                          float methaneMinVal, float n_totalHcMinVal, boolean withTime) {
        ColumnFormatter cf = new ColumnFormatter(";", new int[]{12, 10, 10});
        cf.append(ResourceHelper.getString(R.string.text_a_total_of_data) + ":;" + timesOfData + ";");
        cf.append(ResourceHelper.getString(R.string.text_total_hydrocarbon_mean) + ":;" + NumberUtils.round(totalHcAvg, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_total_hydrocarbon_max) + ":;" + NumberUtils.round(totalHcMaxVal, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_total_hydrocarbon_min) + ":;" + NumberUtils.round(totalHcMinVal, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_methane_mean) + ":;" + NumberUtils.round(methaneAvg, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_methane_max) + ":;" + NumberUtils.round(methaneMaxVal, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_methane_min) + ":;" + NumberUtils.round(methaneMinVal, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_mean) + ":;" + NumberUtils.round(n_totalHcAvg, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_max) + ":;" + NumberUtils.round(n_totalHcMaxVal, 3) + ";" + unit);
        cf.append(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_min) + ":;" + NumberUtils.round(n_totalHcMinVal, 3) + ";" + unit);
        String s = cf.build();
        byte[] tmp = PrinterCommand.POS_Print_Text(s, charset, 0, 0, 0, 0);
        // withTime controls only whether the trailer includes the print time.
        tmp = concatBytes(tmp, buildTrailer(4, withTime));
        return tmp;
    }

    //按所选内容输出的统计数据
    private static byte[] buildStatisticsSection(List<String> checkContent, String unit, int timesOfData,
                                                 float totalHcAvg, float methaneAvg, float n_totalHcAvg,
                                                 float totalHcMaxVal, float methaneMaxVal, float n_totalHcMaxVal,
                                                 float totalHcMinVal, float methaneMinVal, float n_totalHcMinVal) {
        // This section begins with its own title block, so it is printed as a separate page after
        // the per-record pages.
        byte[] tmp = buildTitleBlock();
        ColumnFormatter cf = new ColumnFormatter(";", new int[]{12, 10, 10});
        // The record count is always printed, even if none of the groups below is selected.
        cf.append(ResourceHelper.getString(R.string.text_a_total_of_data) + ":;" + timesOfData);
        // Only the mean label is checked. Selecting it brings in the max and min rows of the same
        // quantity as well.
        if (checkContent.contains(ResourceHelper.getString(R.string.text_total_hydrocarbon_mean))) {
            cf.append(ResourceHelper.getString(R.string.text_total_hydrocarbon_mean) + ":;" + NumberUtils.round(totalHcAvg, 3) + ";" + unit);
            cf.append(ResourceHelper.getString(R.string.text_total_hydrocarbon_max) + ":;" + NumberUtils.round(totalHcMaxVal, 3) + ";" + unit);
            cf.append(ResourceHelper.getString(R.string.text_total_hydrocarbon_min) + ":;" + NumberUtils.round(totalHcMinVal, 3) + ";" + unit);
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_methane_mean))) {
            cf.append(ResourceHelper.getString(R.string.text_methane_mean) + ":;" + NumberUtils.round(methaneAvg, 3) + ";" + unit);
            cf.append(ResourceHelper.getString(R.string.text_methane_max) + ":;" + NumberUtils.round(methaneMaxVal, 3) + ";" + unit);
            cf.append(ResourceHelper.getString(R.string.text_methane_min) + ":;" + NumberUtils.round(methaneMinVal, 3) + ";" + unit);
        }
        if (checkContent.contains(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            cf.append(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_mean) + ":;" + NumberUtils.round(n_totalHcAvg, 3) + ";" + unit);
            cf.append(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_max) + ":;" + NumberUtils.round(n_totalHcMaxVal, 3) + ";" + unit);
            cf.append(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_min) + ":;" + NumberUtils.round(n_totalHcMinVal, 3) + ";" + unit);
        }
        String s = cf.build();
        tmp = concatBytes(tmp, PrinterCommand.POS_Print_Text(s, charset, 0, 0, 0, 0));
        // The print time is always included here, whatever the date spread of the records.
        tmp = concatBytes(tmp, buildTrailer(4, true));
        return tmp;
    }

    /**
     * An index greater than 0 adds a 1-based serial-number row, and buildDailySummary passes -1 to
     * leave that row out. The user-name row comes from the stored login account, not from the
     * record.
     */
    private static byte[] buildHeader(MeasureRecord record, int index) {
        ColumnFormatter cf = new ColumnFormatter(";", new int[]{12, 10});
        cf.append(ResourceHelper.getString(R.string.text_device_serial_number) + ":;" + record.getDeviceSerialNumber());
        if (index > 0) {
            cf.append(ResourceHelper.getString(R.string.text_serial_number) + ":;" + index);
        }
        cf.append(ResourceHelper.getString(R.string.text_user_name) + ":;" + LoginBootStore.getAccount(HKApplication.getContext()));
        cf.append(ResourceHelper.getString(R.string.text_name) + ":;" + record.getName());
        cf.append(ResourceHelper.getString(R.string.text_place) + ":;" + record.getPlace());
        // An analysis type of exactly "0" selects the first fixed label. Any other value,
        // including null, selects the second.
        cf.append(ResourceHelper.getString(R.string.text_analysis_type) + ":;" + ("0".equals(record.getAnalysisType()) ? "总烃模式" : "单甲烷模式"));
        String s = cf.build();
        return PrinterCommand.POS_Print_Text(s, charset, 0, 0, 0, 0);
    }

    //报表通用的标题栏
    private static byte[] buildTitleBlock() {
        // A null or empty title falls back to the default resource title. Either title ends with
        // a newline.
        byte[] data = PrinterCommand.POS_Print_Text((!(printTitle != null && printTitle.length() > 0) ? ResourceHelper.getString(R.string.text_print_title) : printTitle) + "\n", charset, 0, 1, 1, 0, 1);
        // The separator is followed by a cut and an init, so the title forms its own cut piece
        // before the record content.
        data = concatBytes(data, PrinterCommand.POS_Print_Text(ResourceHelper.getString(R.string.text_print_all_line) + "\n", charset, 0, 0, 0, 0), PrinterCommand.POS_Set_Cut(1), PrinterCommand.POS_Set_PrtInit());
        return data;
    }

    /**
     * 多条数据数据
     */
    public static byte[] buildRecordsReport(List<MeasureRecord> datas, List<String> show) {
        // Returning byte[0] for no data lets callers concatenate the result without a special
        // case. The show list itself must be non-null, because contains is called on it.
        if (datas == null || datas.isEmpty()) {
            return new byte[0];
        }
        // Statistics are gathered and printed only if at least one of the three mean labels is
        // selected.
        boolean shouldStatistics = show.contains(ResourceHelper.getString(R.string.text_total_hydrocarbon_mean)) || show.contains(ResourceHelper.getString(R.string.text_methane_mean)) || show.contains(ResourceHelper.getString(R.string.text_un_methane_total_hydrocarbon_mean));
        int timesOfData = 0;
        // These stay at 0 when statistics are off. They are then logged but never printed.
        float totalHcAvg = 0;
        float recordCount = 0;
        float statisticsMethaneAvg = 0;
        float statisticsNonMethaneAvg = 0;
        float statisticsTotalHcMaxVal = 0;
        float statisticsMethaneMaxVal = 0;
        float statisticsNonMethaneMaxVal = 0;
        float statisticsTotalHcMinVal = 0;
        float statisticsMethaneMinVal = 0;
        float statisticsNonMethaneMinVal = 0;
        if (shouldStatistics) {
            float totalHcSum = 0;
            float methaneSum = 0;
            float nonMethaneSum = 0;
            for (MeasureRecord record : datas) {
                timesOfData++;
                totalHcSum += record.getTotalHydrocarbon();
                methaneSum += record.getMethane();
                nonMethaneSum += record.getNonMethaneTotalHydrocarbon();
                //总烃最大值
                if (statisticsTotalHcMaxVal <= record.getTotalHydrocarbon()) {
                    statisticsTotalHcMaxVal = record.getTotalHydrocarbon();
                }
                //总烃最小值
                if (timesOfData == 1) {
                    statisticsTotalHcMinVal = record.getTotalHydrocarbon();
                } else {
                    if (statisticsTotalHcMinVal >= record.getTotalHydrocarbon()) {
                        statisticsTotalHcMinVal = record.getTotalHydrocarbon();
                    }
                }
                //甲烷最大值
                if (statisticsMethaneMaxVal <= record.getMethane()) {
                    statisticsMethaneMaxVal = record.getMethane();
                }
                //甲烷最小值
                if (timesOfData == 1) {
                    statisticsMethaneMinVal = record.getMethane();
                } else {
                    if (statisticsMethaneMinVal >= record.getMethane()) {
                        statisticsMethaneMinVal = record.getMethane();
                    }
                }
                //非甲烷总烃最大值
                if (statisticsNonMethaneMaxVal <= record.getNonMethaneTotalHydrocarbon()) {
                    statisticsNonMethaneMaxVal = record.getNonMethaneTotalHydrocarbon();
                }
                //非甲烷总烃最小值
                if (timesOfData == 1) {
                    statisticsNonMethaneMinVal = record.getNonMethaneTotalHydrocarbon();
                } else {
                    if (statisticsNonMethaneMinVal >= record.getNonMethaneTotalHydrocarbon()) {
                        statisticsNonMethaneMinVal = record.getNonMethaneTotalHydrocarbon();
                    }
                }

            }
            // timesOfData equals datas.size() here, and the list is known to be non-empty, so the
            // divisor is never zero.
            recordCount = (float) timesOfData;
            totalHcAvg = totalHcSum / recordCount;
            statisticsMethaneAvg = methaneSum / recordCount;
            statisticsNonMethaneAvg = nonMethaneSum / recordCount;
        }
        LogUtils.d("执行打印" + statisticsTotalHcMaxVal + "==" + statisticsMethaneMaxVal + "==" + statisticsNonMethaneMaxVal);
        LogUtils.d("执行打印" + statisticsTotalHcMinVal + "==" + statisticsMethaneMinVal + "==" + statisticsNonMethaneMinVal);
        LogUtils.d("执行打印" + totalHcAvg + "==" + statisticsMethaneAvg + "==" + statisticsNonMethaneAvg);


        byte[] data = new byte[0];
        // For each record, in list order, this appends a title block, a header with its 1-based
        // position, the selected measurements, the optional time line and a trailer with one line
        // feed. The whole accumulated array is copied again on each pass.
        for (int i = 0; i < datas.size(); i++) {
            //标题栏
            byte[] tmp = buildTitleBlock();
            MeasureRecord record = datas.get(i);
            tmp = concatBytes(data, tmp, buildHeader(record, i + 1), buildMeasurementLines(datas.get(i), show), buildTimeLine(datas.get(i), show), buildTrailer(1, true));
            data = tmp;
        }

        if (shouldStatistics) {

            // The unit is taken from the first record only, and here no default is substituted
            // when it is empty.
            data = concatBytes(data, buildStatisticsSection(show, datas.get(0).pyxisValues(), datas.size(), totalHcAvg, statisticsMethaneAvg, statisticsNonMethaneAvg,
                    statisticsTotalHcMaxVal, statisticsMethaneMaxVal, statisticsNonMethaneMaxVal,
                    statisticsTotalHcMinVal, statisticsMethaneMinVal, statisticsNonMethaneMinVal));
        }

        return data;
    }

    /**
     * 汇总时间段内的数据
     */
    public static byte[] buildDailySummary(List<MeasureRecord> datas) {
        // Unlike buildRecordsReport, this takes no selection list: every statistic is computed and
        // printed.
        if (datas == null || datas.isEmpty()) {
            return new byte[0];
        }
        int statisticsTimesOfData = 0;
        float statisticsTotalHcAvg = 0;
        float statisticsMethaneAvg = 0;
        float statisticsNonMethaneAvg = 0;
        float statisticsTotalHcMaxVal = 0;
        float statisticsMethaneMaxVal = 0;
        float statisticsNonMethaneMaxVal = 0;
        float statisticsTotalHcMinVal = 0;
        float statisticsMethaneMinVal = 0;
        float statisticsNonMethaneMinVal = 0;

        float statisticsTotalHcSum = 0;
        float statisticsMethaneSum = 0;
        float statisticsNonMethaneSum = 0;

        // withTime stays true only while every record formats to the same yyyy-MM-dd day as the
        // first one. For example, records from two different calendar days clear it, and the
        // summary trailer then omits the print time.
        boolean withTime = true;
        String lastTime = null;

        for (MeasureRecord record : datas) {
            statisticsTimesOfData++;
            statisticsTotalHcSum += record.getTotalHydrocarbon();
            statisticsMethaneSum += record.getMethane();
            statisticsNonMethaneSum += record.getNonMethaneTotalHydrocarbon();
            //总烃最大值
            if (statisticsTotalHcMaxVal <= record.getTotalHydrocarbon()) {
                statisticsTotalHcMaxVal = record.getTotalHydrocarbon();
            }
            //总烃最小值
            if (statisticsTimesOfData == 1) {
                statisticsTotalHcMinVal = record.getTotalHydrocarbon();
            } else {
                if (statisticsTotalHcMinVal >= record.getTotalHydrocarbon()) {
                    statisticsTotalHcMinVal = record.getTotalHydrocarbon();
                }
            }
            //甲烷最大值
            if (statisticsMethaneMaxVal <= record.getMethane()) {
                statisticsMethaneMaxVal = record.getMethane();
            }
            //甲烷最小值
            if (statisticsTimesOfData == 1) {
                statisticsMethaneMinVal = record.getMethane();
            } else {
                if (statisticsMethaneMinVal >= record.getMethane()) {
                    statisticsMethaneMinVal = record.getMethane();
                }
            }
            //非甲烷总烃最大值
            if (statisticsNonMethaneMaxVal <= record.getNonMethaneTotalHydrocarbon()) {
                statisticsNonMethaneMaxVal = record.getNonMethaneTotalHydrocarbon();
            }
            //非甲烷总烃最小值
            if (statisticsTimesOfData == 1) {
                statisticsNonMethaneMinVal = record.getNonMethaneTotalHydrocarbon();
            } else {
                if (statisticsNonMethaneMinVal >= record.getNonMethaneTotalHydrocarbon()) {
                    statisticsNonMethaneMinVal = record.getNonMethaneTotalHydrocarbon();
                }
            }
            // lastTime is null before the first record, so TextUtils.isEmpty seeds it from that
            // record. After that, the value is only compared and never changed.
            if (TextUtils.isEmpty(lastTime))
                lastTime = DateUtils.formatWithPattern(record.getTime(), "yyyy-MM-dd");
            else {
                if (!TextUtils.equals(DateUtils.formatWithPattern(record.getTime(), "yyyy-MM-dd"), lastTime))
                    withTime = false;
            }
        }
        // The list is non-empty, so the count is at least 1 and the division is defined.
        statisticsTotalHcAvg = statisticsTotalHcSum / (float) statisticsTimesOfData;
        statisticsMethaneAvg = statisticsMethaneSum / (float) statisticsTimesOfData;
        statisticsNonMethaneAvg = statisticsNonMethaneSum / (float) statisticsTimesOfData;


        LogUtils.d("执行打印" + statisticsTotalHcMaxVal + "==" + statisticsMethaneMaxVal + "==" + statisticsNonMethaneMaxVal);
        LogUtils.d("执行打印" + statisticsTotalHcMinVal + "==" + statisticsMethaneMinVal + "==" + statisticsNonMethaneMinVal);
        LogUtils.d("执行打印" + statisticsTotalHcAvg + "==" + statisticsMethaneAvg + "==" + statisticsNonMethaneAvg);

        //需要打印的数据封装
        //标题栏
        byte[] tmp = buildTitleBlock();
        // The header fields (device, name, place, analysis type) come only from the first record,
        // and the -1 index suppresses the serial-number row.
        MeasureRecord record = datas.get(0);
        //单位为空时采用默认值
        tmp = concatBytes(tmp,
                buildHeader(record, -1),
                buildStatistics(TextUtils.isEmpty(datas.get(0).pyxisValues()) ? "mgC/m3" : datas.get(0).pyxisValues(),
                        datas.size(), statisticsTotalHcAvg, statisticsMethaneAvg, statisticsNonMethaneAvg,
                        statisticsTotalHcMaxVal, statisticsMethaneMaxVal, statisticsNonMethaneMaxVal,
                        statisticsTotalHcMinVal, statisticsMethaneMinVal, statisticsNonMethaneMinVal,
                        withTime));

        return tmp;
    }

    /**
     * All members are static, and the private constructor prevents instances.
     */
    private ReportPrinter() {
    }

    /**
     * Affects every title block built after this call, across all builders. Passing null or an
     * empty string restores the resource default title.
     */
    public static void setPrintTitle(String title) {
        printTitle = title;
    }

    /**
     * A title block followed by the standard footer, with no header or data rows.
     */
    public static byte[] buildBlankPage() {
        return concatBytes(buildTitleBlock(), buildFooter());
    }
}
