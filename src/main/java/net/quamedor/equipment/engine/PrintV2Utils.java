/*
 * Turns measurement records into one byte stream of printer commands, with text encoded as GBK
 * through PrinterCommand. printText prints one slip per record: title, an identity table, value
 * rows picked by the labels in limits, an optional time row, then a bottom with print time, line
 * feed and cut. When limits holds a mean label, it adds a final summary slip. printTotal instead
 * prints a single slip: the first record's identity table and the mean, max and min of all three
 * gas values. Every slip's title comes from the static printTitle, so setPrintTitle must be called
 * before building bytes, and byteMergerAll joins each piece in order.
 */
package net.quamedor.equipment.engine;

import android.text.TextUtils;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.Utils;

import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.printer.sdk.PrinterCommand;

/**
 * Static-only helper: every method is static, and the only state is the shared title string.
 */
public class PrintV2Utils {

    /**
     * Private constructor so the helper cannot be instantiated.
     */
    private PrintV2Utils() {
    }

    //中文编码
    private static final String CHINESE = "GBK";

    //打印标题
    private static String printTitle = "";

    /**
     * Stores the title for every later printTop call, including those already inside a running
     * printText loop on another thread. Null or an empty string makes printTop fall back to the
     * resource title.
     */
    public static void setPrintTitle(String title) {
        printTitle = title;
    }


    /**
     * 打印标题和底部
     *
     * @return 返回打印数据
     */
    public static byte[] total() {

        //打印标题
        byte[] printTop = printTop();
        //打印底部信息
        byte[] printBottom = printBottom();

        //合并数据
        return byteMergerAll(printTop, printBottom);
    }

    /**
     * 打印列表和汇总
     *
     * @param mList  数据列表
     * @param limits 设备限值
     * @return 返回打印数据
     */
    public static byte[] printText(List<PF300Data> mList, List<String> limits) {

        // Null or empty input yields a zero-length array rather than printer commands. Past this
        // point limits must be non-null, since contains is called on it.
        if (mList == null || mList.isEmpty()) return new byte[0];

        //合并最终数据
        byte[] result = new byte[]{};

        // These nine statistics stay 0 unless a mean label is selected, so the log lines below
        // show zeros when no summary is requested.
        float mTotalHydrocarbonMean = 0;
        float mTotalHydrocarbonMax = 0;
        float mTotalHydrocarbonMin = 0;
        float mMethaneMean = 0;
        float mMethaneMax = 0;
        float mMethaneMin = 0;
        float mUnMethaneMean = 0;
        float mUnMethaneMax = 0;
        float mUnMethaneMin = 0;
        //是否打印汇总
        boolean printSummary = false;

        //是否需要统计
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean)) ||
                limits.contains(ResourceUtils.getString(R.string.text_methane_mean)) ||
                limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            // The summary slip is built only after all per-record slips, so this flag carries the
            // decision past the loop.
            printSummary = true;

            // Counts records seen, both to seed the minimums on the first record and as the
            // divisor for the means.
            int count = 0;

            float allTH = 0;
            float allMethane = 0;
            float allUnMethane = 0;

            for (PF300Data data : mList) {
                count++;
                allTH += data.getTotalHydrocarbon();
                allMethane += data.getMethane();
                allUnMethane += data.getUnMethane();

                // Each max starts at 0 and is replaced when a value is greater or equal, so the
                // reported max is never below 0. For values -2 and -1 it stays 0.
                if (mTotalHydrocarbonMax <= data.getTotalHydrocarbon()) {
                    mTotalHydrocarbonMax = data.getTotalHydrocarbon();
                }

                // On the first record the minimum is seeded from the data rather than from 0.
                // Otherwise, for values 3 and 5, the min would stay 0 instead of becoming 3.
                if (count == 1) {
                    mTotalHydrocarbonMin = data.getTotalHydrocarbon();
                } else if (mTotalHydrocarbonMin >= data.getTotalHydrocarbon()) {
                    mTotalHydrocarbonMin = data.getTotalHydrocarbon();
                }

                if (mMethaneMax <= data.getMethane()) {
                    mMethaneMax = data.getMethane();
                }
                if (count == 1) {
                    mMethaneMin = data.getMethane();
                } else if (mMethaneMin >= data.getMethane()) {
                    mMethaneMin = data.getMethane();
                }

                if (mUnMethaneMax <= data.getUnMethane()) {
                    mUnMethaneMax = data.getUnMethane();
                }
                if (count == 1) {
                    mUnMethaneMin = data.getUnMethane();
                } else if (mUnMethaneMin >= data.getUnMethane()) {
                    mUnMethaneMin = data.getUnMethane();
                }
            }

            // The list is known to be non-empty here, so count is at least 1 and the float
            // division is defined. For totals 2, 4 and 6, allTH is 12 and the mean is 4.
            mTotalHydrocarbonMean = allTH / count;
            mMethaneMean = allMethane / count;
            mUnMethaneMean = allUnMethane / count;

        }

        // Logs max, then min, then mean of total hydrocarbon, methane and the third value, all at
        // error level.
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMax + "==" + mMethaneMax + "==" + mUnMethaneMax);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMin + "==" + mMethaneMin + "==" + mUnMethaneMin);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMean + "==" + mMethaneMean + "==" + mUnMethaneMean);

        //遍历数据打印基本数据
        for (int i = 0; i < mList.size(); i++) {
            //打印标题
            byte[] printTop = printTop();

            //表格信息
            byte[] printTableHeader = printTableHeader(mList.get(i), i + 1);
            // Value rows for this record, filtered by the labels in limits. The running number
            // passed to the header is i + 1, so the first record prints as 1.
            byte[] printTableBody = printTableBody(mList.get(i), limits);
            // Empty when the time label is not selected, so the merge simply skips it.
            byte[] printTableFooter = printTableFooter(mList.get(i), limits);

            //打印底部信息
            byte[] printBottom = printBottom();

            //合并数据
            result = byteMergerAll(result, printTop, printTableHeader, printTableBody, printTableFooter, printBottom);
        }

        //统计打印
        if (printSummary) {
            //打印汇总表格
            byte[] printTableForResultByLimits = printTableForResultByLimits(limits, mList.get(0).getUnit(), mList.size(),
                    mTotalHydrocarbonMean, mMethaneMean, mUnMethaneMean, mTotalHydrocarbonMax, mMethaneMax, mUnMethaneMax, mTotalHydrocarbonMin, mMethaneMin, mUnMethaneMin);
            // The summary takes its unit from the first record only and is appended after the last
            // record's cut.
            result = byteMergerAll(result, printTableForResultByLimits);
        }

        //合并数据
        return result;
    }

    /**
     * 打印标题
     *
     * @return 返回标题数据
     */
    private static byte[] printTop() {

        //打印标题
        byte[] printTitle1 = PrinterCommand.POS_Print_Text(((printTitle != null && printTitle.length() > 0) ? printTitle : ResourceUtils.getString(R.string.text_print_title)) + "\n", CHINESE, 0, 1, 1, 0, 1);

        //打印全宽度线条
        byte[] printAllLine1 = PrinterCommand.POS_Print_Text(ResourceUtils.getString(R.string.text_print_all_line) + "\n", CHINESE, 0, 0, 0, 0);

        //切纸
        byte[] cutPager1 = PrinterCommand.POS_Set_Cut(1);
        //初始化
        byte[] setInit1 = PrinterCommand.POS_Set_PrtInit();

        // Title and full-width line are followed by a cut command and a printer init, so the
        // printer is reset before any following table text.
        return byteMergerAll(printTitle1, printAllLine1, cutPager1, setInit1);
    }

    /**
     * 打印底部
     *
     * @return 返回底部数据
     */
    private static byte[] printBottom() {
        // Default bottom: print time shown and one line feed before the cut.
        return printBottom(1, true);
    }

    /**
     * 打印底部
     *
     * @return 返回底部数据
     */
    private static byte[] printBottom(int num, boolean isPrintTime) {

        //打印全宽度线条
        byte[] printAllLine1 = PrinterCommand.POS_Print_Text(ResourceUtils.getString(R.string.text_print_all_line) + "\n", CHINESE, 0, 0, 0, 0);

        // An empty array stands in when the time is off, so byteMergerAll can still take it as an
        // argument.
        byte[] printTime1;
        //打印时间
        if (isPrintTime) {
            //打印时间
            printTime1 = PrinterCommand.POS_Print_Text(ResourceUtils.getString(R.string.text_print_time) + DateUtil.DateToString(new Date(), DateStyle.YYYY_MM_DD_HH_MM_SS_EN) + "\n\n", CHINESE, 0, 0, 0, 0);
        } else printTime1 = new byte[]{};

        //合并
        byte[] result = byteMergerAll(printAllLine1, printTime1);

        //循环走纸
        for (int i = 0; i < num; i++) {
            //打印走纸
            byte[] setLF1 = PrinterCommand.POS_Set_LF();
            // Appends one line-feed command per pass. A num of 4 adds four feeds before the cut.
            result = byteMergerAll(result, setLF1);
        }

        //切纸
        byte[] cutPager1 = PrinterCommand.POS_Set_Cut(1);
        //初始化
        byte[] setInit1 = PrinterCommand.POS_Set_PrtInit();

        // Every bottom ends with cut then init, matching the order used by printTop.
        return byteMergerAll(result, cutPager1, setInit1);
    }

    /**
     * 打印数据按限值
     */
    private static byte[] printTableForResultByLimits(List<String> limits, String mUnit, int size,
                                                      float mTotalHydrocarbonMean, float mMethaneMean, float mUnMethaneMean,
                                                      float mTotalHydrocarbonMax, float mMethaneMax, float mUnMethaneMax,
                                                      float mTotalHydrocarbonMin, float mMethaneMin, float mUnMethaneMin) {

        //打印顶部
        byte[] printTop = printTop();

        //汇总信息
        Table table = new Table(";", new int[]{12, 10, 10});
        // Count row has only two cells, so no unit is printed beside it.
        table.addRow(ResourceUtils.getString(R.string.text_a_total_of_data) + ":;" + size);
        // Each group of three rows is switched on by its mean label alone. Max and min are printed
        // whenever the mean is chosen, even if their own labels are absent from limits.
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean))) {
            // Values are passed through Utils.decimalPoint with 3 as the digit argument.
            table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMean, 3) + ";" + mUnit);
            table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_max) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMax, 3) + ";" + mUnit);
            table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_min) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMin, 3) + ";" + mUnit);
        }
        // Same pattern for methane, keyed on the methane mean label.
        if (limits.contains(ResourceUtils.getString(R.string.text_methane_mean))) {
            table.addRow(ResourceUtils.getString(R.string.text_methane_mean) + ":;" + Utils.decimalPoint(mMethaneMean, 3) + ";" + mUnit);
            table.addRow(ResourceUtils.getString(R.string.text_methane_max) + ":;" + Utils.decimalPoint(mMethaneMax, 3) + ";" + mUnit);
            table.addRow(ResourceUtils.getString(R.string.text_methane_min) + ":;" + Utils.decimalPoint(mMethaneMin, 3) + ";" + mUnit);
        }
        // Same pattern for the third gas value, keyed on its mean label.
        if (limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean) + ":;" + Utils.decimalPoint(mUnMethaneMean, 3) + ";" + mUnit);
            table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_max) + ":;" + Utils.decimalPoint(mUnMethaneMax, 3) + ";" + mUnit);
            table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_min) + ":;" + Utils.decimalPoint(mUnMethaneMin, 3) + ";" + mUnit);
        }

        // Table joins the ';'-separated cells into text using the widths 12, 10 and 10 given
        // above.
        String tableText = table.getTableText();
        // The summary table is printed with the same 0, 0, 0, 0 style arguments as the body
        // tables.
        byte[] tableContent = PrinterCommand.POS_Print_Text(tableText, CHINESE, 0, 0, 0, 0);

        //底部信息
        byte[] printBottom = printBottom(4, true);

        // The summary is a slip of its own: its own title, then a bottom with four line feeds.
        return byteMergerAll(printTop, tableContent, printBottom);
    }

    /**
     * 生成表格内容
     *
     * @param data 要打印的数据
     * @return 返回打印内容
     */
    private static byte[] printTableHeader(PF300Data data, int id) {

        //打印全信息
        Table table = new Table(";",
                new int[]{12, 10});
        // Rows are label, colon, then ';' as the column split, and the value as the second cell.
        table.addRow(ResourceUtils.getString(R.string.text_device_serial_number) + ":;" + data.getEquipmentSerialNumber());
        // Only a positive id adds the running-number row. printTotal passes -1 to leave it out.
        if (id > 0) table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ":;" + id);
        table.addRow(ResourceUtils.getString(R.string.text_name) + ":;" + data.getName());
        table.addRow(ResourceUtils.getString(R.string.text_place) + ":;" + data.getPlace());
        // An analysis type of exactly "0" prints the total hydrocarbon mode text. Any other value,
        // null included, prints the single methane mode text.
        table.addRow(ResourceUtils.getString(R.string.text_analysis_type) + ":;" + ("0".equals(data.getAnalysisTyp()) ? "总烃模式" : "单甲烷模式"));

        // Header text uses the same GBK encoding as every other block.
        byte[] tableContent = PrinterCommand.POS_Print_Text(table.getTableText(), CHINESE, 0, 0, 0, 0);

        return tableContent;
    }

    /**
     * 生成表格内容
     *
     * @param data   要打印的数据
     * @param limits 限值
     * @return 返回打印内容
     */
    private static byte[] printTableBody(PF300Data data, List<String> limits) {
        //迭代生成表格数据
        Table table = new Table(";", new int[]{12, 10, 10});

        // Each value row appears only if limits holds the exact label string from the same
        // resource. The label list and the printed labels therefore come from one source.
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon))) {
            // Raw float values are printed here without rounding, unlike the summary tables.
            table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon) + ":;" + data.getTotalHydrocarbon() + ";" + data.getUnit());
        }

        if (limits.contains(ResourceUtils.getString(R.string.text_methane))) {
            table.addRow(ResourceUtils.getString(R.string.text_methane) + ":;" + data.getMethane() + ";" + data.getUnit());
        }

        if (limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon))) {
            table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon) + ":;" + data.getUnMethane() + ";" + data.getUnit());
        }

        if (limits.contains(ResourceUtils.getString(R.string.text_temperature))) {
            // Temperature, and the three pressures below, use fixed unit resources instead of the
            // record's own unit.
            table.addRow(ResourceUtils.getString(R.string.text_temperature) + ":;" + data.getTemperature() + ";" + ResourceUtils.getString(R.string.text_normal_C));
        }

        if (limits.contains(ResourceUtils.getString(R.string.text_zero_gas_pressure))) {
            table.addRow(ResourceUtils.getString(R.string.text_zero_gas_pressure) + ":;" + data.getZeroGasPressure() + ";" + ResourceUtils.getString(R.string.text_Bar));
        }

        if (limits.contains(ResourceUtils.getString(R.string.text_gas_pressure))) {
            table.addRow(ResourceUtils.getString(R.string.text_gas_pressure) + ":;" + data.getGasPressure() + ";" + ResourceUtils.getString(R.string.text_Bar));
        }

        if (limits.contains(ResourceUtils.getString(R.string.text_hydrogen_pressure))) {
            table.addRow(ResourceUtils.getString(R.string.text_hydrogen_pressure) + ":;" + data.getHydrogenPressure() + ";" + ResourceUtils.getString(R.string.text_Bar));
        }

        // Latitude and longitude rows are printed for every record, whatever limits holds.
        table.addRow(ResourceUtils.getString(R.string.text_latitude) + ":;" + data.getLatitude());

        table.addRow(ResourceUtils.getString(R.string.text_longitude) + ":;" + data.getLongitude());

        String tableText = table.getTableText();
        byte[] tableContent = PrinterCommand.POS_Print_Text(tableText, CHINESE, 0, 0, 0, 0);

        return tableContent;
    }

    /**
     * 生成表格内容
     *
     * @param data   要打印的数据
     * @param limits 限值
     * @return 返回打印内容
     */
    private static byte[] printTableFooter(PF300Data data, List<String> limits) {
        //迭代生成表格数据
        Table table = new Table(";", new int[]{12, 10});

        // The footer holds only the time row. Without the time label it returns an empty array
        // before any table text is built.
        if (limits.contains(ResourceUtils.getString(R.string.text_time))) {
            // Record time is formatted to seconds with the date style used for footers.
            table.addRow(ResourceUtils.getString(R.string.text_time) + ":;" + DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        } else return new byte[]{};

        String tableText = table.getTableText();
        byte[] tableContent = PrinterCommand.POS_Print_Text(tableText, CHINESE, 0, 0, 0, 0);

        return tableContent;
    }

    /**
     * 打印列表和汇总
     *
     * @param mList 数据列表
     * @return 返回打印数据
     */
    public static byte[] printTotal(List<PF300Data> mList) {

        // Same empty-input rule as printText. Unlike printText, this path needs no limits list.
        if (mList == null || mList.isEmpty()) return new byte[0];

        // Means are left unassigned because they are always set after the loop, once the sums are
        // complete.
        float mTotalHydrocarbonMean;
        float mTotalHydrocarbonMax = 0;
        float mTotalHydrocarbonMin = 0;
        float mMethaneMean;
        float mMethaneMax = 0;
        float mMethaneMin = 0;
        float mUnMethaneMean;
        float mUnMethaneMax = 0;
        float mUnMethaneMin = 0;

        int count = 0;

        float allTH = 0;
        float allMethane = 0;
        float allUnMethane = 0;
        // Holds the calendar day of the first record. TextUtils.isEmpty treats the initial null as
        // not yet set.
        String dateStr = null;
        // Starts true and can only be cleared inside the loop, never set back.
        boolean isPrintTime = true;
        for (PF300Data data : mList) {
            count++;
            allTH += data.getTotalHydrocarbon();
            allMethane += data.getMethane();
            allUnMethane += data.getUnMethane();

            if (mTotalHydrocarbonMax <= data.getTotalHydrocarbon()) {
                mTotalHydrocarbonMax = data.getTotalHydrocarbon();
            }

            if (count == 1) {
                mTotalHydrocarbonMin = data.getTotalHydrocarbon();
            } else if (mTotalHydrocarbonMin >= data.getTotalHydrocarbon()) {
                mTotalHydrocarbonMin = data.getTotalHydrocarbon();
            }

            if (mMethaneMax <= data.getMethane()) {
                mMethaneMax = data.getMethane();
            }
            if (count == 1) {
                mMethaneMin = data.getMethane();
            } else if (mMethaneMin >= data.getMethane()) {
                mMethaneMin = data.getMethane();
            }

            if (mUnMethaneMax <= data.getUnMethane()) {
                mUnMethaneMax = data.getUnMethane();
            }
            if (count == 1) {
                mUnMethaneMin = data.getUnMethane();
            } else if (mUnMethaneMin >= data.getUnMethane()) {
                mUnMethaneMin = data.getUnMethane();
            }

            //数据不在同一天时不打印时间
            if (TextUtils.isEmpty(dateStr)) {
                // Only the date part is kept, so records at different hours of one day compare
                // equal.
                dateStr = DateUtil.DateToString(data.getTime(), "yyyy-MM-dd");
            } else {
                String dateStrItem = DateUtil.DateToString(data.getTime(), "yyyy-MM-dd");
                // A single record on another day turns off the print time on the bottom. For
                // records on days 1, 1 and 2, the flag ends false.
                if (!TextUtils.equals(dateStrItem, dateStr)) {
                    isPrintTime = false;
                }
            }
        }

        // count equals the list size and is at least 1 here, so every mean is defined.
        mTotalHydrocarbonMean = allTH / count;
        mMethaneMean = allMethane / count;
        mUnMethaneMean = allUnMethane / count;

        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMax + "==" + mMethaneMax + "==" + mUnMethaneMax);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMin + "==" + mMethaneMin + "==" + mUnMethaneMin);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMean + "==" + mMethaneMean + "==" + mUnMethaneMean);


        // Identity details such as serial number, name, place and mode come from the first record
        // only.
        PF300Data data = mList.get(0);

        //打印标题
        byte[] printTop = printTop();

        //表格信息
        byte[] printTableHeader = printTableHeader(data, -1);

        // An empty unit on the first record falls back to the literal "mgC/m3" for every summary
        // row.
        byte[] tableResult = printTableForResult(TextUtils.isEmpty(mList.get(0).getUnit()) ? "mgC/m3" : mList.get(0).getUnit(), mList.size(),
                mTotalHydrocarbonMean, mMethaneMean, mUnMethaneMean, mTotalHydrocarbonMax, mMethaneMax, mUnMethaneMax, mTotalHydrocarbonMin, mMethaneMin, mUnMethaneMin, isPrintTime);

        // One slip: title, then header, then the statistics table with its own bottom.
        return byteMergerAll(printTop, printTableHeader, tableResult);
    }

    /**
     * 打印汇总
     */
    private static byte[] printTableForResult(String mUnit, int listSize,
                                              float mTotalHydrocarbonMean, float mMethaneMean, float mUnMethaneMean,
                                              float mTotalHydrocarbonMax,  float mMethaneMax, float mUnMethaneMax,
                                              float mTotalHydrocarbonMin, float mMethaneMin, float mUnMethaneMin,
                                              boolean isPrintTime) {
        //汇总信息
        Table table = new Table(";", new int[]{12, 10, 10});
        // The trailing ';' gives the count row an empty third cell.
        table.addRow(ResourceUtils.getString(R.string.text_a_total_of_data) + ":;" + listSize + ";");
        // Unlike printTableForResultByLimits, every statistic row is always printed here, with no
        // label check.
        table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMean, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_max) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMax, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_min) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMin, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_methane_mean) + ":;" + Utils.decimalPoint(mMethaneMean, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_methane_max) + ":;" + Utils.decimalPoint(mMethaneMax, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_methane_min) + ":;" + Utils.decimalPoint(mMethaneMin, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean) + ":;" + Utils.decimalPoint(mUnMethaneMean, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_max) + ":;" + Utils.decimalPoint(mUnMethaneMax, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_min) + ":;" + Utils.decimalPoint(mUnMethaneMin, 3) + ";" + mUnit);

        String tableText = table.getTableText();
        byte[] tableContent = PrinterCommand.POS_Print_Text(tableText, CHINESE, 0, 0, 0, 0);

        //底部信息
        byte[] printBottom = printBottom(4, isPrintTime);
        // No title is added here, because printTotal puts printTop in front. The bottom uses four
        // feeds and prints the time only when isPrintTime is true.
        return byteMergerAll(tableContent, printBottom);
    }

    /**
     * 合并多个byte数组
     *
     * @param values 要合并的数据
     * @return 合并后的数据
     */
    private static byte[] byteMergerAll(byte[]... values) {
        // First pass sums the part lengths so the output array is allocated once. A null part
        // would throw here.
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            length_byte += values[i].length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            // Second pass copies each part at the running offset, keeping argument order. Parts of
            // lengths 3, 0 and 2 land at offsets 0, 3 and 3.
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }
}
