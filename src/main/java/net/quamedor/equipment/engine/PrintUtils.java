/*
 * Turns measurement records into receipt-style printouts on a PrinterInstance: PF300Data
 * hydrocarbon records, PyxisData benzene-series records and O3Data records. Each record is printed
 * either as its own page or folded into a single summary page of counts and statistics. Each
 * public entry point returns early on an empty list or a null printer. It then calls, for every
 * page, a top helper (title, optional logo, separator), header and body helpers that fill Table
 * objects and print their text, any optional sections, and printBottom (print time, optional QR
 * code). Most sections start with mPrinter.init(), so each one resets printer settings before
 * applying its own; what appears is chosen by the caller's limits list of localized item names and
 * by unit and feature flags read from app preferences, while the static printTitle and
 * column-width arrays are shared by every call.
 */
package net.quamedor.equipment.engine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.Utils;

import com.mht.print.sdk.PrinterInstance;
import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.StringUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.entry.PrintRowBean;
import net.quamedor.equipment.utils.ComUtils;
import net.quamedor.equipment.utils.DesUtils;
import net.quamedor.equipment.utils.DataUtils;

/**
 * Holds only static state and static methods, and every public method takes the PrinterInstance it
 * writes to. The static fields below are shared across all callers, so a title set through
 * setPrintTitle, or a change to one of the width arrays, affects every later printout that uses
 * it.
 */
public class PrintUtils {
    /**
     * Formats every value passed through the round overloads with exactly three decimals and at
     * least one integer digit, e.g. 12.34567 prints as 12.346 and 0.5 as 0.500. Values formatted
     * with Utils.decimalPoint or DataUtils.hj1331Format do not go through this pattern.
     */
    private static DecimalFormat dataFormat = new DecimalFormat("0.000");
    /**
     * Column widths for label, value and unit in most three-column tables: single-record bodies,
     * the limit and smoke sections, the Pyxis body and printTableForResult.
     */
    private static int[] printColumns = new int[]{12, 10, 10};
    private static int[] printMeanColumns = new int[]{10, 5, 10};
    /**
     * Wider label column (14) and narrower value column (8) for summary tables whose labels, such
     * as the mean and undiluted-mean titles, run longer; used by printTotalWithSmokeData and
     * printTableForResultByLimits.
     */
    private static int[] printColumnsLongTitle = new int[]{14, 8, 10};
    /**
     * Same 14/8/10 widths kept as a separate array for the O3 and Pyxis item tables, so either
     * layout can be retuned without touching the other.
     */
    private static int[] printColumnsLongUnit = new int[]{14, 8, 10};
    /**
     * Title printed by printTop; null or empty falls back to the text_print_sub_title resource.
     * Only printTop reads it, so Pyxis and O3 pages, which have their own top helpers, never show
     * it.
     */
    private static String printTitle = "";

    /**
     * Private so the class is used only through its static methods.
     */
    private PrintUtils() {

    }

    /**
     * Replaces the shared title for every later call of printTop until it is set again; passing
     * null or an empty string restores the resource title. Nothing already printed changes.
     */
    public static void setPrintTitle(String printTitle) {
        PrintUtils.printTitle = printTitle;
    }

    /**
     * Float overload, chosen for the float getters of PF300Data: the value widens to double inside
     * DecimalFormat.format and prints with three decimals, so 1.0f prints as 1.000 and 0.1f,
     * though it widens to 0.100000001..., still prints as 0.100.
     */
    private static String round(float rawData) {
        return dataFormat.format(rawData);
    }

    /**
     * Double overload, used by addPyxisRows, whose values arrive in double arrays; it uses the
     * same three-decimal pattern.
     */
    private static String round(double rawData) {
        return dataFormat.format(rawData);
    }

    /**
     * Side length shared by the QR code built in printQRCode and the logo scaled in printImage, so
     * both are drawn as 100 by 100 bitmaps.
     */
    private static int imageSize = 100;


    /**
     * 打印 PF300 扫描下来的数据
     */
    public static void printTextRealTime(List<? extends PF300Data> mList, PrinterInstance mPrinter) {
        // Prints each PF300Data record as its own page using the single unit chosen for realtime
        // display (printTableBody with realTime true). A null or empty list returns before
        // anything happens, which also guarantees that allDataSize is at least 1 for the means
        // below.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        // Maxima start at 0 and are raised by any value at least as large; minima also start at 0,
        // which the loop treats as not yet set.
        float mTotalHydrocarbonMax = 0;
        float mTotalHydrocarbonMin = 0;

        float mMethaneMax = 0;
        float mMethaneMin = 0;

        float mUnMethaneMax = 0;
        float mUnMethaneMin = 0;

        float mTotalHydrocarbonMean = 0;
        float mMethaneMean = 0;
        float mUnMethaneMean = 0;
        // Counts records as the loop visits them, so it ends equal to mList.size().
        int allDataSize = 0;
        float allTotalHydroCarbonConc = 0;
        float allMethaneConc = 0;
        float allUnMethaneConc = 0;

        // One pass collects sums, maxima and minima of the raw readings (getTotalHydrocarbon,
        // getMethane, getUnMethane), not of any unit-converted getter.
        for (PF300Data data : mList) {
            allDataSize++;
            allTotalHydroCarbonConc += data.getTotalHydrocarbon();
            allMethaneConc += data.getMethane();
            allUnMethaneConc += data.getUnMethane();

            // The <= test also reassigns on equal values, which leaves the maximum unchanged.
            if (mTotalHydrocarbonMax <= data.getTotalHydrocarbon()) {
                mTotalHydrocarbonMax = data.getTotalHydrocarbon();
            }
            // While the minimum still holds 0 it takes the current value outright; after that it
            // drops to any value no larger than itself. Example 3.0, 2.0, 5.0: 3.0 is taken, 2.0
            // replaces it, 5.0 does not, so the minimum ends at 2.0.
            if (mTotalHydrocarbonMin == 0) {
                mTotalHydrocarbonMin = data.getTotalHydrocarbon();
            } else if (mTotalHydrocarbonMin >= data.getTotalHydrocarbon()) {
                mTotalHydrocarbonMin = data.getTotalHydrocarbon();
            }

            if (mMethaneMax <= data.getMethane()) {
                mMethaneMax = data.getMethane();
            }
            if (mMethaneMin == 0) {
                mMethaneMin = data.getMethane();
            } else if (mMethaneMin >= data.getMethane()) {
                mMethaneMin = data.getMethane();
            }

            if (mUnMethaneMax <= data.getUnMethane()) {
                mUnMethaneMax = data.getUnMethane();
            }
            if (mUnMethaneMin == 0) {
                mUnMethaneMin = data.getUnMethane();
            } else if (mUnMethaneMin >= data.getUnMethane()) {
                mUnMethaneMin = data.getUnMethane();
            }
        }
        // Each mean is sum over count; for readings 1.0, 2.0 and 4.5 that is 7.5 / 3 = 2.5. The
        // count is never 0 because an empty list returned at the top.
        mTotalHydrocarbonMean = allTotalHydroCarbonConc / allDataSize;
        mMethaneMean = allMethaneConc / allDataSize;
        mUnMethaneMean = allUnMethaneConc / allDataSize;

        // Max, min and mean are written to the error-level log, one line each, before the printer
        // check, so they are logged even when mPrinter is null.
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMax + "==" + mMethaneMax + "==" + mUnMethaneMax);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMin + "==" + mMethaneMin + "==" + mUnMethaneMin);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMean + "==" + mMethaneMean + "==" + mUnMethaneMean);


        // A null printer ends the call after logging; nothing else has taken effect yet.
        if (mPrinter == null) {
            return;
        }

        // Each page starts with printTop and a header numbered from 1. hasAnalysisType true adds
        // the analysis-type row, and meanType 0 makes the header print the single data-time row.
        for (int i = 0; i < mList.size(); i++) {
            printTop(mPrinter);
            printTableHeader(mList.get(i), mPrinter, i + 1, true, 0, 0);
            // realTime true makes the body print only the unit stored under PF300_UNIT_KEY,
            // ignoring the print-unit preferences.
            printTableBody(mList.get(i), mPrinter, true);
            // Adds the limit section only for records that carry limits; see printLimitValue for
            // the conditions.
            printLimitValue(mList.get(i), mPrinter);
        }
        // printBottom runs once after the loop, so the pages print back to back and only the end
        // of the run gets the separator, print time and optional QR code, which encodes the
        // literal "pf300" rather than a record's serial number.
        printBottom(mPrinter, "pf300");
    }

    /**
     * 打印 PF300 扫描下来的数据
     */
    public static void printTotal(List<? extends PF300Data> mList, PrinterInstance mPrinter) {
        // Prints one summary page for the whole list: the first record's header, the times of the
        // first and last records, the count, and the mean, max and min of the three raw readings.
        // A null or empty list returns at once, so the divisions below always use a nonzero count.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        float mTotalHydrocarbonMax = 0;
        float mTotalHydrocarbonMin = 0;

        float mMethaneMax = 0;
        float mMethaneMin = 0;

        float mUnMethaneMax = 0;
        float mUnMethaneMin = 0;

        float mTotalHydrocarbonMean = 0;
        float mMethaneMean = 0;
        float mUnMethaneMean = 0;
        int allDataSize = 0;
        float allTotalHydroCarbonConc = 0;
        float allMethaneConc = 0;
        float allUnMethaneConc = 0;

        // Single pass over the raw getters; maxima start at 0 and rise to any value at least as
        // large.
        for (PF300Data data : mList) {
            allDataSize++;
            allTotalHydroCarbonConc += data.getTotalHydrocarbon();
            allMethaneConc += data.getMethane();
            allUnMethaneConc += data.getUnMethane();

            if (mTotalHydrocarbonMax <= data.getTotalHydrocarbon()) {
                mTotalHydrocarbonMax = data.getTotalHydrocarbon();
            }
            // Here the first record seeds each minimum by position (allDataSize == 1), so a 0
            // reading counts like any other value; later records lower it when they are no larger.
            if (allDataSize == 1) {
                mTotalHydrocarbonMin = data.getTotalHydrocarbon();
            } else if (mTotalHydrocarbonMin >= data.getTotalHydrocarbon()) {
                mTotalHydrocarbonMin = data.getTotalHydrocarbon();
            }

            if (mMethaneMax <= data.getMethane()) {
                mMethaneMax = data.getMethane();
            }
            if (allDataSize == 1) {
                mMethaneMin = data.getMethane();
            } else if (mMethaneMin >= data.getMethane()) {
                mMethaneMin = data.getMethane();
            }

            if (mUnMethaneMax <= data.getUnMethane()) {
                mUnMethaneMax = data.getUnMethane();
            }
            if (allDataSize == 1) {
                mUnMethaneMin = data.getUnMethane();
            } else if (mUnMethaneMin >= data.getUnMethane()) {
                mUnMethaneMin = data.getUnMethane();
            }
        }
        // Means over all records; total hydrocarbon readings of 2.0 and 3.0 give 5.0 / 2 = 2.5.
        mTotalHydrocarbonMean = allTotalHydroCarbonConc / allDataSize;
        mMethaneMean = allMethaneConc / allDataSize;
        mUnMethaneMean = allUnMethaneConc / allDataSize;

        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMax + "==" + mMethaneMax + "==" + mUnMethaneMax);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMin + "==" + mMethaneMin + "==" + mUnMethaneMin);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMean + "==" + mMethaneMean + "==" + mUnMethaneMean);


        if (mPrinter == null) {
            return;
        }

        // The header comes from the first record only, so its serial number, name and place stand
        // for the whole list.
        PF300Data pf300Data = mList.get(0);
        printTop(mPrinter);
        // Serial index -1 suppresses the serial-number row in printTableHeader, since the page
        // covers all records.
        printTableHeader(pf300Data, mPrinter, -1, true, 0, 0);
        // Takes the times of the first and last list elements in list order, not the earliest and
        // latest times.
        printStartAndEndTime(mList, mPrinter);

        // The unit label comes from the first record, falling back to mgC/m3 when it is null or
        // empty; every statistic row is printed with this one unit.
        String unit = TextUtils.isEmpty(mList.get(0).getUnit()) ? "mgC/m3" : mList.get(0).getUnit();
        // printTableForResult prints the table and then calls printBottom itself, so this method
        // adds no bottom of its own.
        printTableForResult(mPrinter, unit, mList.size(), mTotalHydrocarbonMean, mMethaneMean, mUnMethaneMean, mTotalHydrocarbonMax, mMethaneMax, mUnMethaneMax, mTotalHydrocarbonMin, mMethaneMin, mUnMethaneMin);
    }

    /**
     * 打印总烃和烟尘烟气联测的合计数据
     *
     * @param hydrocarbonList 总烃的合计参数集合（此参数的每一个合计字段都包含名称、结果和单位）
     * @param smokeCalcList   烟尘烟气联测的合计参数集合（此参数的每一个合计字段只包含名称和结果）
     * @param smokeUnitList   烟尘烟气联测的合计参数集合（此参数的每一个合计字段只包含单位，与smokeCalcList按元素分别 一一对应）
     * @param dataList        总烃的持续数据(smoke除外)
     */
    static void printTotalWithSmokeData(List<PrintRowBean> hydrocarbonList, List<PrintRowBean> smokeCalcList, List<String> smokeUnitList, List<? extends PF300Data> dataList, PrinterInstance mPrinter) {
        // Lays out one summary page: the first record's header, the first and last record times,
        // then a count row, the hydrocarbon total rows and the smoke calc rows in a single table.
        // A null or empty dataList, or a null printer, returns before anything is printed.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        if (mPrinter == null) {
            return;
        }

        // The first record supplies the header for the whole page, with -1 to drop the serial row.
        PF300Data pf300Data = dataList.get(0);
        printTop(mPrinter);
        printTableHeader(pf300Data, mPrinter, -1, true, 0, 0);
        printStartAndEndTime(dataList, mPrinter);

        Table table = new Table(";", printColumnsLongTitle);
        // First row holds the record count with the text_article label, e.g. 12 in the value cell
        // for 12 records.
        table.addRow(ResourceUtils.getString(R.string.text_a_total_of_data) + ":;" + dataList.size() + ";" + ResourceUtils.getString(R.string.text_article));
        // hydrocarbonList rows carry their own unit; their titles print without an added colon.
        for (PrintRowBean row : hydrocarbonList) {
            String title = row.getTitle();
            // A title longer than 8 characters is split: the first 8 characters go on a row of
            // their own and the rest becomes the label of the value row. An 11-character title
            // prints 8 characters alone, and the last 3 carry the value and unit.
            if (row.getTitle().length() > 8) {
                table.addRow(row.getTitle().substring(0, 8));
                title = row.getTitle().substring(8);
            }
            // An empty title yields a leading ';', so the value still lands in the second column
            // and the label cell stays blank.
            table.addRow((title.isEmpty() ? ";" : title + ";") + row.getValue() + ";" + row.getUnit());
        }
        // smokeCalcList and smokeUnitList are read by the same index, so smokeUnitList must hold
        // at least as many entries as smokeCalcList, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < smokeCalcList.size(); i++) {
            table.addRow(smokeCalcList.get(i).getTitle() + ";" + smokeCalcList.get(i).getValue() + ";" + smokeUnitList.get(i));
        }
        // All rows print as one block, followed by printBottom with the literal "pf300" as QR
        // content.
        mPrinter.printText(table.getTableText());

        printBottom(mPrinter, "pf300");
    }

    /**
     * O3 counterpart of printTotalWithSmokeData: one page with the first record's header (no
     * serial row), the first and last times, a count row and one row per PrintRowBean. A null or
     * empty dataList, or a null printer, prints nothing.
     */
    static void printTotalO3(List<PrintRowBean> totalList, List<O3Data> dataList, PrinterInstance mPrinter) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        if (mPrinter == null) {
            return;
        }

        O3Data o3Data = dataList.get(0);
        // O3 pages use their own top and header helpers, so the shared printTitle and the logo
        // never appear here.
        printO3Top(mPrinter);
        printO3TableHeader(o3Data, mPrinter, -1);
        // Start and end are the first and last list elements as ordered.
        printO3StartAndEndTime(dataList, mPrinter);

        Table table = new Table(";", printColumnsLongUnit);
        table.addRow(ResourceUtils.getString(R.string.text_a_total_of_data) + ":;" + dataList.size() + ";" + ResourceUtils.getString(R.string.text_article));
        for (PrintRowBean row : totalList) {
            // Non-empty titles get ':' appended; an empty title leaves the label cell blank, so
            // the row reads as a continuation of the one above.
            table.addRow((row.getTitle().isEmpty() ? ";" : row.getTitle() + ":;") + row.getValue() + ";" + row.getUnit());
        }
        mPrinter.printText(table.getTableText());

        // The page closes with printBottom using "pf300" as QR content, like the PF300 pages.
        printBottom(mPrinter, "pf300");
    }

    /**
     * 打印 PF300 扫描下来的数据
     */
    public static void printText(List<? extends PF300Data> mList, PrinterInstance mPrinter, List<String> limits, int convertedConcentrationFactor, int meanType, boolean isHJ1331) {
        // Prints one page per PF300Data record filtered by limits, then an optional summary page
        // of statistics. limits holds localized labels, and every check compares against
        // ResourceUtils.getString of a resource, so the caller must build it from the same
        // resources and locale. A null or empty mList returns before anything happens; limits
        // itself must be non-null.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        /**
         * mgC/m3
         */
        float mTotalHydrocarbonMean = 0;
        float mTotalHydrocarbonMax = 0;
        // Float.MIN_VALUE, the smallest positive float, marks each minimum as not yet set; the
        // first record met while it still holds that value replaces it.
        float mTotalHydrocarbonMin = Float.MIN_VALUE;

        float mMethaneMean = 0;
        float mMethaneMax = 0;
        float mMethaneMin = Float.MIN_VALUE;

        float mUnMethaneMean = 0;
        float mUnMethaneMax = 0;
        float mUnMethaneMin = Float.MIN_VALUE;

        /***
         * 稀释前的浓度
         */
        float mTotalHydrocarbonMeanUndiluted = 0;
        float mTotalHydrocarbonMaxUndiluted = 0;
        float mTotalHydrocarbonMinUndiluted = Float.MIN_VALUE;

        float mMethaneMeanUndiluted = 0;
        float mMethaneMaxUndiluted = 0;
        float mMethaneMinUndiluted = Float.MIN_VALUE;

        float mUnMethaneMeanUndiluted = 0;
        float mUnMethaneMaxUndiluted = 0;
        float mUnMethaneMinUndiluted = Float.MIN_VALUE;

        // Becomes true when any of the three mean items is in limits, which then gates the summary
        // page printed after the per-record pages.
        boolean printSummary = false;

        // Set when at least one record has analysis type "0", "1" or "2"; the summary prints "/"
        // instead of numbers for a gas whose type never occurs. Only the first statistics pass
        // sets them.
        boolean validTHC = false;
        boolean validMethane = false;
        boolean validThcAndMet = false;

        // Undiluted summary rows need both this limits entry and, per the loop below, at least one
        // record with a nonzero dilution ratio.
        boolean printUndilutedValue = limits.contains(ResourceUtils.getString(R.string.text_undiluted_value));
        boolean hasUndilutedValue = false;

        // printSummary is set only when limits asks for at least one of the three means. The three blocks
        // below test exactly the same condition, so either all four statistic blocks run or none
        // do. When none run, every statistic stays at its initial value and the summary page is
        // skipped.
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean)) || limits.contains(ResourceUtils.getString(R.string.text_methane_mean)) || limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            printSummary = true;

            int allDataSize = 0;
            float allTotalHydroCarbonConc = 0;
            float allMethaneConc = 0;
            float allUnMethaneConc = 0;

            float allTotalHydroCarbonConcUndiluted = 0;
            float allMethaneConcUndiluted = 0;
            float allUnMethaneConcUndiluted = 0;

            // First pass over the mgC/m3 values. Sums, maxima and minima are kept both as measured
            // and multiplied by each record's dilution ratio.
            for (PF300Data data : mList) {
                allDataSize++;

                allTotalHydroCarbonConc += data.getTotalHydrocarbonMgc_M3();
                allMethaneConc += data.getMethaneMgc_M3();
                allUnMethaneConc += data.getUnMethaneMgc_M3();

                // Maxima start at 0; a value at least as large replaces the current maximum.
                if (mTotalHydrocarbonMax <= data.getTotalHydrocarbonMgc_M3()) {
                    mTotalHydrocarbonMax = data.getTotalHydrocarbonMgc_M3();
                }

                if (mTotalHydrocarbonMin == Float.MIN_VALUE) {
                    mTotalHydrocarbonMin = data.getTotalHydrocarbonMgc_M3();
                } else if (mTotalHydrocarbonMin >= data.getTotalHydrocarbonMgc_M3()) {
                    mTotalHydrocarbonMin = data.getTotalHydrocarbonMgc_M3();
                }

                if (mMethaneMax <= data.getMethaneMgc_M3()) {
                    mMethaneMax = data.getMethaneMgc_M3();
                }

                if (mMethaneMin == Float.MIN_VALUE) {
                    mMethaneMin = data.getMethaneMgc_M3();
                } else if (mMethaneMin >= data.getMethaneMgc_M3()) {
                    mMethaneMin = data.getMethaneMgc_M3();
                }

                if (mUnMethaneMax <= data.getUnMethaneMgc_M3()) {
                    mUnMethaneMax = data.getUnMethaneMgc_M3();
                }

                if (mUnMethaneMin == Float.MIN_VALUE) {
                    mUnMethaneMin = data.getUnMethaneMgc_M3();
                } else if (mUnMethaneMin >= data.getUnMethaneMgc_M3()) {
                    mUnMethaneMin = data.getUnMethaneMgc_M3();
                }

                // A ratio of 0 counts as 1, so such a record's undiluted value equals its measured
                // one; with ratio 5, a reading of 2.0 contributes 10.0 to the undiluted sum, max
                // and min.
                int dilutionRatio = data.getDilutionRatio() == 0 ? 1 : data.getDilutionRatio();

                // Undiluted sums use each record's own ratio, so readings 2.0 (ratio 5) and 1.0
                // (ratio 1) give an undiluted mean of (10.0 + 1.0) / 2 = 5.5, not the diluted mean
                // times one ratio.
                allTotalHydroCarbonConcUndiluted += data.getTotalHydrocarbonMgc_M3() * dilutionRatio;
                allMethaneConcUndiluted += data.getMethaneMgc_M3() * dilutionRatio;
                allUnMethaneConcUndiluted += data.getUnMethaneMgc_M3() * dilutionRatio;

                // Undiluted maxima and minima follow the same rules, applied to value times ratio.
                if (mTotalHydrocarbonMaxUndiluted <= data.getTotalHydrocarbonMgc_M3() * dilutionRatio) {
                    mTotalHydrocarbonMaxUndiluted = data.getTotalHydrocarbonMgc_M3() * dilutionRatio;
                }

                if (mTotalHydrocarbonMinUndiluted == Float.MIN_VALUE) {
                    mTotalHydrocarbonMinUndiluted = data.getTotalHydrocarbonMgc_M3() * dilutionRatio;
                } else if (mTotalHydrocarbonMinUndiluted >= data.getTotalHydrocarbonMgc_M3() * dilutionRatio) {
                    mTotalHydrocarbonMinUndiluted = data.getTotalHydrocarbonMgc_M3() * dilutionRatio;
                }

                if (mMethaneMaxUndiluted <= data.getMethaneMgc_M3() * dilutionRatio) {
                    mMethaneMaxUndiluted = data.getMethaneMgc_M3() * dilutionRatio;
                }

                if (mMethaneMinUndiluted == Float.MIN_VALUE) {
                    mMethaneMinUndiluted = data.getMethaneMgc_M3() * dilutionRatio;
                } else if (mMethaneMinUndiluted >= data.getMethaneMgc_M3() * dilutionRatio) {
                    mMethaneMinUndiluted = data.getMethaneMgc_M3() * dilutionRatio;
                }

                if (mUnMethaneMaxUndiluted <= data.getUnMethaneMgc_M3() * dilutionRatio) {
                    mUnMethaneMaxUndiluted = data.getUnMethaneMgc_M3() * dilutionRatio;
                }

                if (mUnMethaneMinUndiluted == Float.MIN_VALUE) {
                    mUnMethaneMinUndiluted = data.getUnMethaneMgc_M3() * dilutionRatio;
                } else if (mUnMethaneMinUndiluted >= data.getUnMethaneMgc_M3() * dilutionRatio) {
                    mUnMethaneMinUndiluted = data.getUnMethaneMgc_M3() * dilutionRatio;
                }

                // Once set, an analysis-type flag stays set, so a mixed list marks every type it
                // contains; getAnalysisTyp must not return null here.
                if (!validTHC && data.getAnalysisTyp().equals("0")) {
                    validTHC = true;
                }

                if (!validMethane && data.getAnalysisTyp().equals("1")) {
                    validMethane = true;
                }

                if (!validThcAndMet && data.getAnalysisTyp().equals("2")) {
                    validThcAndMet = true;
                }

                // Requires the undiluted limits entry and at least one record whose stored ratio
                // is not 0; ratios replaced by 1 above do not count.
                if (printUndilutedValue && !hasUndilutedValue && data.getDilutionRatio() != 0) {
                    hasUndilutedValue = true;
                }
            }

            // allDataSize equals mList.size() and is at least 1, because an empty list returned at
            // the top.
            mTotalHydrocarbonMean = allTotalHydroCarbonConc / allDataSize;
            mMethaneMean = allMethaneConc / allDataSize;
            mUnMethaneMean = allUnMethaneConc / allDataSize;

            mTotalHydrocarbonMeanUndiluted = allTotalHydroCarbonConcUndiluted / allDataSize;
            mMethaneMeanUndiluted = allMethaneConcUndiluted / allDataSize;
            mUnMethaneMeanUndiluted = allUnMethaneConcUndiluted / allDataSize;

        }

        /**
         * ppmCH4
         */
        float mTotalHydrocarbonMeanPpmCH4 = 0;
        float mTotalHydrocarbonMaxPpmCH4 = 0;
        float mTotalHydrocarbonMinPpmCH4 = Float.MIN_VALUE;

        float mMethaneMeanPpmCH4 = 0;
        float mMethaneMaxPpmCH4 = 0;
        float mMethaneMinPpmCH4 = Float.MIN_VALUE;

        float mUnMethaneMeanPpmCH4 = 0;
        float mUnMethaneMaxPpmCH4 = 0;
        float mUnMethaneMinPpmCH4 = Float.MIN_VALUE;
        /***
         * 稀释前的浓度
         */
        float mTotalHydrocarbonMeanPpmCH4Undiluted = 0;
        float mTotalHydrocarbonMaxPpmCH4Undiluted = 0;
        float mTotalHydrocarbonMinPpmCH4Undiluted = Float.MIN_VALUE;

        float mMethaneMeanPpmCH4Undiluted = 0;
        float mMethaneMaxPpmCH4Undiluted = 0;
        float mMethaneMinPpmCH4Undiluted = Float.MIN_VALUE;

        float mUnMethaneMeanPpmCH4Undiluted = 0;
        float mUnMethaneMaxPpmCH4Undiluted = 0;
        float mUnMethaneMinPpmCH4Undiluted = Float.MIN_VALUE;

        // Second pass repeats the first for the PpmCH4 getters, with the same dilution handling;
        // the validity flags and hasUndilutedValue come only from the first pass.
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean)) || limits.contains(ResourceUtils.getString(R.string.text_methane_mean)) || limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            printSummary = true;

            int allDataSize = 0;
            float allTotalHydroCarbonConc = 0;
            float allMethaneConc = 0;
            float allUnMethaneConc = 0;

            float allTotalHydroCarbonConcUndiluted = 0;
            float allMethaneConcUndiluted = 0;
            float allUnMethaneConcUndiluted = 0;

            // Loop and sentinels mirror the mgC/m3 pass exactly, with only the getters changed.
            for (PF300Data data : mList) {
                allDataSize++;

                allTotalHydroCarbonConc += data.getTotalHydrocarbonPpmCH4();
                allMethaneConc += data.getMethanePpmCH4();
                allUnMethaneConc += data.getUnMethanePpmCH4();

                if (mTotalHydrocarbonMaxPpmCH4 <= data.getTotalHydrocarbonPpmCH4()) {
                    mTotalHydrocarbonMaxPpmCH4 = data.getTotalHydrocarbonPpmCH4();
                }

                if (mTotalHydrocarbonMinPpmCH4 == Float.MIN_VALUE) {
                    mTotalHydrocarbonMinPpmCH4 = data.getTotalHydrocarbonPpmCH4();
                } else if (mTotalHydrocarbonMinPpmCH4 >= data.getTotalHydrocarbonPpmCH4()) {
                    mTotalHydrocarbonMinPpmCH4 = data.getTotalHydrocarbonPpmCH4();
                }

                if (mMethaneMaxPpmCH4 <= data.getMethanePpmCH4()) {
                    mMethaneMaxPpmCH4 = data.getMethanePpmCH4();
                }

                if (mMethaneMinPpmCH4 == Float.MIN_VALUE) {
                    mMethaneMinPpmCH4 = data.getMethanePpmCH4();
                } else if (mMethaneMinPpmCH4 >= data.getMethanePpmCH4()) {
                    mMethaneMinPpmCH4 = data.getMethanePpmCH4();
                }

                if (mUnMethaneMaxPpmCH4 <= data.getUnMethanePpmCH4()) {
                    mUnMethaneMaxPpmCH4 = data.getUnMethanePpmCH4();
                }

                if (mUnMethaneMinPpmCH4 == Float.MIN_VALUE) {
                    mUnMethaneMinPpmCH4 = data.getUnMethanePpmCH4();
                } else if (mUnMethaneMinPpmCH4 >= data.getUnMethanePpmCH4()) {
                    mUnMethaneMinPpmCH4 = data.getUnMethanePpmCH4();
                }

                int dilutionRatio = data.getDilutionRatio() == 0 ? 1 : data.getDilutionRatio();

                allTotalHydroCarbonConcUndiluted += data.getTotalHydrocarbonPpmCH4() * dilutionRatio;
                allMethaneConcUndiluted += data.getMethanePpmCH4() * dilutionRatio;
                allUnMethaneConcUndiluted += data.getUnMethanePpmCH4() * dilutionRatio;

                if (mTotalHydrocarbonMaxPpmCH4Undiluted <= data.getTotalHydrocarbonPpmCH4() * dilutionRatio) {
                    mTotalHydrocarbonMaxPpmCH4Undiluted = data.getTotalHydrocarbonPpmCH4() * dilutionRatio;
                }

                if (mTotalHydrocarbonMinPpmCH4Undiluted == Float.MIN_VALUE) {
                    mTotalHydrocarbonMinPpmCH4Undiluted = data.getTotalHydrocarbonPpmCH4() * dilutionRatio;
                } else if (mTotalHydrocarbonMinPpmCH4Undiluted >= data.getTotalHydrocarbonPpmCH4() * dilutionRatio) {
                    mTotalHydrocarbonMinPpmCH4Undiluted = data.getTotalHydrocarbonPpmCH4() * dilutionRatio;
                }

                if (mMethaneMaxPpmCH4Undiluted <= data.getMethanePpmCH4() * dilutionRatio) {
                    mMethaneMaxPpmCH4Undiluted = data.getMethanePpmCH4() * dilutionRatio;
                }

                if (mMethaneMinPpmCH4Undiluted == Float.MIN_VALUE) {
                    mMethaneMinPpmCH4Undiluted = data.getMethanePpmCH4() * dilutionRatio;
                } else if (mMethaneMinPpmCH4Undiluted >= data.getMethanePpmCH4() * dilutionRatio) {
                    mMethaneMinPpmCH4Undiluted = data.getMethanePpmCH4() * dilutionRatio;
                }

                if (mUnMethaneMaxPpmCH4Undiluted <= data.getUnMethanePpmCH4() * dilutionRatio) {
                    mUnMethaneMaxPpmCH4Undiluted = data.getUnMethanePpmCH4() * dilutionRatio;
                }

                if (mUnMethaneMinPpmCH4Undiluted == Float.MIN_VALUE) {
                    mUnMethaneMinPpmCH4Undiluted = data.getUnMethanePpmCH4() * dilutionRatio;
                } else if (mUnMethaneMinPpmCH4Undiluted >= data.getUnMethanePpmCH4() * dilutionRatio) {
                    mUnMethaneMinPpmCH4Undiluted = data.getUnMethanePpmCH4() * dilutionRatio;
                }
            }

            // Means over the same record count as the first pass.
            mTotalHydrocarbonMeanPpmCH4 = allTotalHydroCarbonConc / allDataSize;
            mMethaneMeanPpmCH4 = allMethaneConc / allDataSize;
            mUnMethaneMeanPpmCH4 = allUnMethaneConc / allDataSize;

            mTotalHydrocarbonMeanPpmCH4Undiluted = allTotalHydroCarbonConcUndiluted / allDataSize;
            mMethaneMeanPpmCH4Undiluted = allMethaneConcUndiluted / allDataSize;
            mUnMethaneMeanPpmCH4Undiluted = allUnMethaneConcUndiluted / allDataSize;
        }

        /**
         * volume
         */
        float mTotalHydrocarbonMeanVol = 0;
        float mTotalHydrocarbonMaxVol = 0;
        float mTotalHydrocarbonMinVol = Float.MIN_VALUE;

        float mMethaneMeanVol = 0;
        float mMethaneMaxVol = 0;
        float mMethaneMinVol = Float.MIN_VALUE;

        float mUnMethaneMeanVol = 0;
        float mUnMethaneMaxVol = 0;
        float mUnMethaneMinVol = Float.MIN_VALUE;
        /***
         * 稀释前的浓度
         */
        float mTotalHydrocarbonMeanVolUndiluted = 0;
        float mTotalHydrocarbonMaxVolUndiluted = 0;
        float mTotalHydrocarbonMinVolUndiluted = Float.MIN_VALUE;

        float mMethaneMeanVolUndiluted = 0;
        float mMethaneMaxVolUndiluted = 0;
        float mMethaneMinVolUndiluted = Float.MIN_VALUE;

        float mUnMethaneMeanVolUndiluted = 0;
        float mUnMethaneMaxVolUndiluted = 0;
        float mUnMethaneMinVolUndiluted = Float.MIN_VALUE;
        // Third pass: the same statistics, undiluted variants included, for the Vol getters.
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean)) || limits.contains(ResourceUtils.getString(R.string.text_methane_mean)) || limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            printSummary = true;

            int allDataSize = 0;
            float allTotalHydroCarbonConc = 0;
            float allMethaneConc = 0;
            float allUnMethaneConc = 0;

            float allTotalHydroCarbonConcUndiluted = 0;
            float allMethaneConcUndiluted = 0;
            float allUnMethaneConcUndiluted = 0;

            for (PF300Data data : mList) {
                allDataSize++;

                allTotalHydroCarbonConc += data.getTotalHydrocarbonVol();
                allMethaneConc += data.getMethaneVol();
                allUnMethaneConc += data.getUnMethaneVol();

                if (mTotalHydrocarbonMaxVol <= data.getTotalHydrocarbonVol()) {
                    mTotalHydrocarbonMaxVol = data.getTotalHydrocarbonVol();
                }

                if (mTotalHydrocarbonMinVol == Float.MIN_VALUE) {
                    mTotalHydrocarbonMinVol = data.getTotalHydrocarbonVol();
                } else if (mTotalHydrocarbonMinVol >= data.getTotalHydrocarbonVol()) {
                    mTotalHydrocarbonMinVol = data.getTotalHydrocarbonVol();
                }

                if (mMethaneMaxVol <= data.getMethaneVol()) {
                    mMethaneMaxVol = data.getMethaneVol();
                }

                if (mMethaneMinVol == Float.MIN_VALUE) {
                    mMethaneMinVol = data.getMethaneVol();
                } else if (mMethaneMinVol >= data.getMethaneVol()) {
                    mMethaneMinVol = data.getMethaneVol();
                }

                if (mUnMethaneMaxVol <= data.getUnMethaneVol()) {
                    mUnMethaneMaxVol = data.getUnMethaneVol();
                }

                if (mUnMethaneMinVol == Float.MIN_VALUE) {
                    mUnMethaneMinVol = data.getUnMethaneVol();
                } else if (mUnMethaneMinVol >= data.getUnMethaneVol()) {
                    mUnMethaneMinVol = data.getUnMethaneVol();
                }

                // Same zero-means-one ratio rule as the earlier passes.
                int dilutionRatio = data.getDilutionRatio() == 0 ? 1 : data.getDilutionRatio();

                allTotalHydroCarbonConcUndiluted += data.getTotalHydrocarbonVol() * dilutionRatio;
                allMethaneConcUndiluted += data.getMethaneVol() * dilutionRatio;
                allUnMethaneConcUndiluted += data.getUnMethaneVol() * dilutionRatio;

                if (mTotalHydrocarbonMaxVolUndiluted <= data.getTotalHydrocarbonVol() * dilutionRatio) {
                    mTotalHydrocarbonMaxVolUndiluted = data.getTotalHydrocarbonVol() * dilutionRatio;
                }

                if (mTotalHydrocarbonMinVolUndiluted == Float.MIN_VALUE) {
                    mTotalHydrocarbonMinVolUndiluted = data.getTotalHydrocarbonVol() * dilutionRatio;
                } else if (mTotalHydrocarbonMinVolUndiluted >= data.getTotalHydrocarbonVol() * dilutionRatio) {
                    mTotalHydrocarbonMinVolUndiluted = data.getTotalHydrocarbonVol() * dilutionRatio;
                }

                if (mMethaneMaxVolUndiluted <= data.getMethaneVol() * dilutionRatio) {
                    mMethaneMaxVolUndiluted = data.getMethaneVol() * dilutionRatio;
                }

                if (mMethaneMinVolUndiluted == Float.MIN_VALUE) {
                    mMethaneMinVolUndiluted = data.getMethaneVol() * dilutionRatio;
                } else if (mMethaneMinVolUndiluted >= data.getMethaneVol() * dilutionRatio) {
                    mMethaneMinVolUndiluted = data.getMethaneVol() * dilutionRatio;
                }

                if (mUnMethaneMaxVolUndiluted <= data.getUnMethaneVol() * dilutionRatio) {
                    mUnMethaneMaxVolUndiluted = data.getUnMethaneVol() * dilutionRatio;
                }

                if (mUnMethaneMinVolUndiluted == Float.MIN_VALUE) {
                    mUnMethaneMinVolUndiluted = data.getUnMethaneVol() * dilutionRatio;
                } else if (mUnMethaneMinVolUndiluted >= data.getUnMethaneVol() * dilutionRatio) {
                    mUnMethaneMinVolUndiluted = data.getUnMethaneVol() * dilutionRatio;
                }
            }

            mTotalHydrocarbonMeanVol = allTotalHydroCarbonConc / allDataSize;
            mMethaneMeanVol = allMethaneConc / allDataSize;
            mUnMethaneMeanVol = allUnMethaneConc / allDataSize;

            mTotalHydrocarbonMeanVolUndiluted = allTotalHydroCarbonConcUndiluted / allDataSize;
            mMethaneMeanVolUndiluted = allMethaneConcUndiluted / allDataSize;
            mUnMethaneMeanVolUndiluted = allUnMethaneConcUndiluted / allDataSize;

        }

        float mTotalHydrocarbonMeanMgM3CH4 = 0;
        float mTotalHydrocarbonMaxMgM3CH4 = 0;
        float mTotalHydrocarbonMinMgM3CH4 = Float.MIN_VALUE;

        float mMethaneMeanMgM3CH4 = 0;
        float mMethaneMaxMgM3CH4 = 0;
        float mMethaneMinMgM3CH4 = Float.MIN_VALUE;

        float mUnMethaneMeanMgM3CH4 = 0;
        float mUnMethaneMaxMgM3CH4 = 0;
        float mUnMethaneMinMgM3CH4 = Float.MIN_VALUE;
        /***
         * 稀释前的浓度
         */
        float mTotalHydrocarbonMeanMgM3CH4Undiluted = 0;
        float mTotalHydrocarbonMaxMgM3CH4Undiluted = 0;
        float mTotalHydrocarbonMinMgM3CH4Undiluted = Float.MIN_VALUE;

        float mMethaneMeanMgM3CH4Undiluted = 0;
        float mMethaneMaxMgM3CH4Undiluted = 0;
        float mMethaneMinMgM3CH4Undiluted = Float.MIN_VALUE;

        float mUnMethaneMeanMgM3CH4Undiluted = 0;
        float mUnMethaneMaxMgM3CH4Undiluted = 0;
        float mUnMethaneMinMgM3CH4Undiluted = Float.MIN_VALUE;

        /***
         * 气相色谱仪 -- 干态浓度
         */
        float mDryStateConcentrationMeanByThcMgm3Ch4 = 0;
        float mDryStateConcentrationMaxByThcMgm3Ch4 = 0;
        float mDryStateConcentrationMinByThcMgm3Ch4 = Float.MIN_VALUE;

        float mDryStateConcentrationMeanByMethaneMgm3Ch4 = 0;
        float mDryStateConcentrationMaxByMethaneMgm3Ch4 = 0;
        float mDryStateConcentrationMinByMethaneMgm3Ch4 = Float.MIN_VALUE;

        float mDryStateConcentrationMeanByUnMethaneMgm3Ch4 = 0;
        float mDryStateConcentrationMaxByUnMethaneMgm3Ch4 = 0;
        float mDryStateConcentrationMinByUnMethaneMgm3Ch4 = Float.MIN_VALUE;

        // Fourth pass over the mg/m3(CH4) values and the three dry-state concentrations. Each
        // value first goes through DataUtils.hj1331FormatForFloat with isHJ1331, so sums, maxima
        // and minima are taken of the formatted values rather than the raw getters.
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean)) || limits.contains(ResourceUtils.getString(R.string.text_methane_mean)) || limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            printSummary = true;

            int allDataSize = 0;
            float allTotalHydroCarbonConc = 0;
            float allMethaneConc = 0;
            float allUnMethaneConc = 0;

            float allTotalHydroCarbonConcUndiluted = 0;
            float allMethaneConcUndiluted = 0;
            float allUnMethaneConcUndiluted = 0;

            // Dry-state sums have no undiluted counterpart; only their mean, max and min are
            // computed.
            float allDryStateConcentrationByThcMgm3Ch4 = 0;
            float allDryStateConcentrationByMethaneMgm3Ch4 = 0;
            float allDryStateConcentrationByUnMethaneMgCm3 = 0;

            for (PF300Data data : mList) {
                allDataSize++;

                // hj1331FormatForFloat is called separately for each sum and comparison with the
                // same inputs, so all of them see the same formatted value for a given record.
                allTotalHydroCarbonConc += DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331);
                allMethaneConc += DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331);
                allUnMethaneConc += DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331);

                allDryStateConcentrationByThcMgm3Ch4 += DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByThcMgm3Ch4(), isHJ1331);
                allDryStateConcentrationByMethaneMgm3Ch4 += DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByMethaneMgm3Ch4(), isHJ1331);
                allDryStateConcentrationByUnMethaneMgCm3 += DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByUnMethaneMgCm3(), isHJ1331);


                if (mTotalHydrocarbonMaxMgM3CH4 <= DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331)) {
                    mTotalHydrocarbonMaxMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331);
                }

                if (mTotalHydrocarbonMinMgM3CH4 == Float.MIN_VALUE) {
                    mTotalHydrocarbonMinMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331);
                } else if (mTotalHydrocarbonMinMgM3CH4 >= DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331)) {
                    mTotalHydrocarbonMinMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331);
                }

                if (mMethaneMaxMgM3CH4 <= DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331)) {
                    mMethaneMaxMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331);
                }

                if (mMethaneMinMgM3CH4 == Float.MIN_VALUE) {
                    mMethaneMinMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331);
                } else if (mMethaneMinMgM3CH4 >= DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331)) {
                    mMethaneMinMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331);
                }

                if (mUnMethaneMaxMgM3CH4 <= DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331)) {
                    mUnMethaneMaxMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331);
                }

                if (mUnMethaneMinMgM3CH4 == Float.MIN_VALUE) {
                    mUnMethaneMinMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331);
                } else if (mUnMethaneMinMgM3CH4 >= DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331)) {
                    mUnMethaneMinMgM3CH4 = DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331);
                }

                // Dry-state maxima and minima use the same 0 start and Float.MIN_VALUE sentinel as
                // the other statistics.
                if (mDryStateConcentrationMaxByThcMgm3Ch4 <= DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByThcMgm3Ch4(), isHJ1331)) {
                    mDryStateConcentrationMaxByThcMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByThcMgm3Ch4(), isHJ1331);
                }

                if (mDryStateConcentrationMinByThcMgm3Ch4 == Float.MIN_VALUE) {
                    mDryStateConcentrationMinByThcMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByThcMgm3Ch4(), isHJ1331);
                } else if (mDryStateConcentrationMinByThcMgm3Ch4 >= DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByThcMgm3Ch4(), isHJ1331)) {
                    mDryStateConcentrationMinByThcMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByThcMgm3Ch4(), isHJ1331);
                }

                if (mDryStateConcentrationMaxByMethaneMgm3Ch4 <= DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByMethaneMgm3Ch4(), isHJ1331)) {
                    mDryStateConcentrationMaxByMethaneMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByMethaneMgm3Ch4(), isHJ1331);
                }

                if (mDryStateConcentrationMinByMethaneMgm3Ch4 == Float.MIN_VALUE) {
                    mDryStateConcentrationMinByMethaneMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByMethaneMgm3Ch4(), isHJ1331);
                } else if (mDryStateConcentrationMinByMethaneMgm3Ch4 >= DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByMethaneMgm3Ch4(), isHJ1331)) {
                    mDryStateConcentrationMinByMethaneMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByMethaneMgm3Ch4(), isHJ1331);
                }

                if (mDryStateConcentrationMaxByUnMethaneMgm3Ch4 <= DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByUnMethaneMgCm3(), isHJ1331)) {
                    mDryStateConcentrationMaxByUnMethaneMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByUnMethaneMgCm3(), isHJ1331);
                }

                if (mDryStateConcentrationMinByUnMethaneMgm3Ch4 == Float.MIN_VALUE) {
                    mDryStateConcentrationMinByUnMethaneMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByUnMethaneMgCm3(), isHJ1331);
                } else if (mDryStateConcentrationMinByUnMethaneMgm3Ch4 >= DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByUnMethaneMgCm3(), isHJ1331)) {
                    mDryStateConcentrationMinByUnMethaneMgm3Ch4 = DataUtils.hj1331FormatForFloat(data.getDryStateConcentrationByUnMethaneMgCm3(), isHJ1331);
                }

                // Undiluted values in this pass multiply the already formatted value by the ratio,
                // with 0 again counting as 1.
                int dilutionRatio = data.getDilutionRatio() == 0 ? 1 : data.getDilutionRatio();

                allTotalHydroCarbonConcUndiluted += DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331) * dilutionRatio;
                allMethaneConcUndiluted += DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;
                allUnMethaneConcUndiluted += DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;

                if (mTotalHydrocarbonMaxMgM3CH4Undiluted <= DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331) * dilutionRatio) {
                    mTotalHydrocarbonMaxMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331) * dilutionRatio;
                }

                if (mTotalHydrocarbonMinMgM3CH4Undiluted == Float.MIN_VALUE) {
                    mTotalHydrocarbonMinMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331) * dilutionRatio;
                } else if (mTotalHydrocarbonMinMgM3CH4Undiluted >= DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331) * dilutionRatio) {
                    mTotalHydrocarbonMinMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getTotalHydrocarbonMg_M3_CH4(), isHJ1331) * dilutionRatio;
                }

                if (mMethaneMaxMgM3CH4Undiluted <= DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio) {
                    mMethaneMaxMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;
                }

                if (mMethaneMinMgM3CH4Undiluted == Float.MIN_VALUE) {
                    mMethaneMinMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;
                } else if (mMethaneMinMgM3CH4Undiluted >= DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio) {
                    mMethaneMinMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;
                }

                if (mUnMethaneMaxMgM3CH4Undiluted <= DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio) {
                    mUnMethaneMaxMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;
                }

                if (mUnMethaneMinMgM3CH4Undiluted == Float.MIN_VALUE) {
                    mUnMethaneMinMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;
                } else if (mUnMethaneMinMgM3CH4Undiluted >= DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio) {
                    mUnMethaneMinMgM3CH4Undiluted = DataUtils.hj1331FormatForFloat(data.getUnMethaneMg_M3_CH4(), isHJ1331) * dilutionRatio;
                }
            }

            mTotalHydrocarbonMeanMgM3CH4 = allTotalHydroCarbonConc / allDataSize;
            mMethaneMeanMgM3CH4 = allMethaneConc / allDataSize;
            mUnMethaneMeanMgM3CH4 = allUnMethaneConc / allDataSize;

            mTotalHydrocarbonMeanMgM3CH4Undiluted = allTotalHydroCarbonConcUndiluted / allDataSize;
            mMethaneMeanMgM3CH4Undiluted = allMethaneConcUndiluted / allDataSize;
            mUnMethaneMeanMgM3CH4Undiluted = allUnMethaneConcUndiluted / allDataSize;

            // Dry-state means divide by the same record count as the other statistics of this
            // pass.
            mDryStateConcentrationMeanByThcMgm3Ch4 = allDryStateConcentrationByThcMgm3Ch4 / allDataSize;
            mDryStateConcentrationMeanByMethaneMgm3Ch4 = allDryStateConcentrationByMethaneMgm3Ch4 / allDataSize;
            mDryStateConcentrationMeanByUnMethaneMgm3Ch4 = allDryStateConcentrationByUnMethaneMgCm3 / allDataSize;
        }

        // Logs only the mgC/m3 statistics of the first pass, before the printer check, so they
        // appear in the log even without a printer.
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMax + "==" + mMethaneMax + "==" + mUnMethaneMax);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMin + "==" + mMethaneMin + "==" + mUnMethaneMin);
        WqzLogUtils.e("执行打印" + mTotalHydrocarbonMean + "==" + mMethaneMean + "==" + mUnMethaneMean);


        if (mPrinter == null) {
            return;
        }

        // One page per record, numbered from 1; unlike printTextRealTime, each page ends with its
        // own printBottom.
        for (int i = 0; i < mList.size(); i++) {
            printTop(mPrinter);
            // headerTime packs two choices: data start time adds 1 and data end time adds 2, so 0
            // means neither, 1 start only, 2 end only and 3 both. printTableHeader switches on
            // these codes when meanType is above 0.
            int headerTime = 0;
            if (limits.contains(ResourceUtils.getString(R.string.text_data_start_time))) {
                headerTime += 1;
            }
            if (limits.contains(ResourceUtils.getString(R.string.text_data_end_time))) {
                headerTime += 2;
            }
            // The analysis-type row appears only when that item is in limits; a meanType above 0
            // replaces the single data-time row with mean-type and start/end rows.
            printTableHeader(mList.get(i), mPrinter, i + 1, limits.contains(ResourceUtils.getString(R.string.text_analysis_type)), meanType, headerTime);
            // The body follows the per-item choices in limits and the print-unit preferences.
            printTableBodyByLimits(mList.get(i), mPrinter, limits);
            if (limits.contains(ResourceUtils.getString(R.string.text_data_time))) {
                printTableFooter(mList.get(i), mPrinter);
            }
            // The limit section needs both this limits item and limits stored on the record.
            if (limits.contains(ResourceUtils.getString(R.string.text_limit))) {
                printLimitValue(mList.get(i), mPrinter);
            }
            // Both smoke sections print nothing for records without smoke detector data.
            printSmokeDetectorData(mList.get(i), limits, mPrinter);
            printSmokeCalcData(mList.get(i), mPrinter, limits, convertedConcentrationFactor);
            // Unlike the summary pages, each record page passes its own equipment serial number,
            // so the optional QR code differs from record to record.
            printBottom(mPrinter, mList.get(i).getEquipmentSerialNumber());
        }

        // The summary page receives every statistic of the four passes;
        // printTableForResultByLimits picks what to show from limits and the print-unit
        // preferences, and closes the page with printBottom.
        if (printSummary) {
            printTableForResultByLimits(mPrinter, limits, mList.size()
                    , validTHC, validMethane, validThcAndMet
                    , hasUndilutedValue
                    , mTotalHydrocarbonMean, mMethaneMean, mUnMethaneMean
                    , mTotalHydrocarbonMeanUndiluted, mMethaneMeanUndiluted, mUnMethaneMeanUndiluted
                    , mTotalHydrocarbonMax, mMethaneMax, mUnMethaneMax
                    , mTotalHydrocarbonMaxUndiluted, mMethaneMaxUndiluted, mUnMethaneMaxUndiluted
                    , mTotalHydrocarbonMin, mMethaneMin, mUnMethaneMin
                    , mTotalHydrocarbonMinUndiluted, mMethaneMinUndiluted, mUnMethaneMinUndiluted
                    , mTotalHydrocarbonMeanPpmCH4, mMethaneMeanPpmCH4, mUnMethaneMeanPpmCH4
                    , mTotalHydrocarbonMeanPpmCH4Undiluted, mMethaneMeanPpmCH4Undiluted, mUnMethaneMeanPpmCH4Undiluted
                    , mTotalHydrocarbonMaxPpmCH4, mMethaneMaxPpmCH4, mUnMethaneMaxPpmCH4
                    , mTotalHydrocarbonMaxPpmCH4Undiluted, mMethaneMaxPpmCH4Undiluted, mUnMethaneMaxPpmCH4Undiluted
                    , mTotalHydrocarbonMinPpmCH4, mMethaneMinPpmCH4, mUnMethaneMinPpmCH4
                    , mTotalHydrocarbonMinPpmCH4Undiluted, mMethaneMinPpmCH4Undiluted, mUnMethaneMinPpmCH4Undiluted
                    , mTotalHydrocarbonMeanVol, mMethaneMeanVol, mUnMethaneMeanVol
                    , mTotalHydrocarbonMeanVolUndiluted, mMethaneMeanVolUndiluted, mUnMethaneMeanVolUndiluted
                    , mTotalHydrocarbonMaxVol, mMethaneMaxVol, mUnMethaneMaxVol
                    , mTotalHydrocarbonMaxVolUndiluted, mMethaneMaxVolUndiluted, mUnMethaneMaxVolUndiluted
                    , mTotalHydrocarbonMinVol, mMethaneMinVol, mUnMethaneMinVol
                    , mTotalHydrocarbonMinVolUndiluted, mMethaneMinVolUndiluted, mUnMethaneMinVolUndiluted

                    , mTotalHydrocarbonMeanMgM3CH4, mMethaneMeanMgM3CH4, mUnMethaneMeanMgM3CH4
                    , mTotalHydrocarbonMeanMgM3CH4Undiluted, mMethaneMeanMgM3CH4Undiluted, mUnMethaneMeanMgM3CH4Undiluted
                    , mTotalHydrocarbonMaxMgM3CH4, mMethaneMaxMgM3CH4, mUnMethaneMaxMgM3CH4
                    , mTotalHydrocarbonMaxMgM3CH4Undiluted, mMethaneMaxMgM3CH4Undiluted, mUnMethaneMaxMgM3CH4Undiluted
                    , mTotalHydrocarbonMinMgM3CH4, mMethaneMinMgM3CH4, mUnMethaneMinMgM3CH4
                    , mTotalHydrocarbonMinMgM3CH4Undiluted, mMethaneMinMgM3CH4Undiluted, mUnMethaneMinMgM3CH4Undiluted
                    , mDryStateConcentrationMeanByThcMgm3Ch4, mDryStateConcentrationMaxByThcMgm3Ch4, mDryStateConcentrationMinByThcMgm3Ch4
                    , mDryStateConcentrationMeanByMethaneMgm3Ch4, mDryStateConcentrationMaxByMethaneMgm3Ch4, mDryStateConcentrationMinByMethaneMgm3Ch4
                    , mDryStateConcentrationMeanByUnMethaneMgm3Ch4, mDryStateConcentrationMaxByUnMethaneMgm3Ch4, mDryStateConcentrationMinByUnMethaneMgm3Ch4, isHJ1331);
        }
    }

    /**
     * 打印 PF300 扫描下来的数据
     */
    public static void printFileText(List<? extends PF300Data> mList, PrinterInstance mPrinter, List<String> limits, int convertedConcentrationFactor) {
        // Prints records one per page without statistics: a header with the analysis type when
        // chosen and the single data-time row (meanType 0), then printTableBodyFromFile, whose
        // units come from limits entries rather than preferences. A null or empty list, or a null
        // printer, returns at once.
        if (mList == null || mList.isEmpty()) {
            return;
        }
        if (mPrinter == null) {
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            printTop(mPrinter);
            // meanType 0 and headTime 0 keep the header to the single data-time row.
            printTableHeader(mList.get(i), mPrinter, i + 1, limits.contains(ResourceUtils.getString(R.string.text_analysis_type)), 0, 0);
            printTableBodyFromFile(mList.get(i), mPrinter, limits);
            if (limits.contains(ResourceUtils.getString(R.string.text_data_time))) {
                printTableFooter(mList.get(i), mPrinter);
            }
            if (limits.contains(ResourceUtils.getString(R.string.text_limit))) {
                printLimitValue(mList.get(i), mPrinter);
            }
            printSmokeDetectorData(mList.get(i), limits, mPrinter);
            printSmokeCalcData(mList.get(i), mPrinter, limits, convertedConcentrationFactor);
            // Every page closes with printBottom and the literal "pf300" as QR content.
            printBottom(mPrinter, "pf300");
        }
    }

    /**
     * Prints a detection-limit page: a title, the first record's serial number, one row per record
     * with the value picked by analysisBy ("0" total hydrocarbon, "1" methane, "2" non-methane)
     * and unit ("mgC/m3", "ppmCH4" or "mg/m3(CH4)"), then calcResult with the unit. Any other
     * analysisBy leaves the column title empty and adds no value rows; any other unit also adds no
     * value rows, though each record's empty table is still printed.
     */
    public static void printDetectLimitCalc(List<? extends PF300Data> list, String analysisBy, String unit,
                                            String calcResult, PrinterInstance mPrinter) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mPrinter == null) {
            return;
        }

        // Title style: setPrinter(8, 1) with doubled characters, undone by (8, 0) and (0, 0)
        // before the separator so the rest prints at normal size.
        mPrinter.init();
        mPrinter.setPrinter(8, 1);
        mPrinter.setCharacterMultiple(1, 1);
        mPrinter.printText(ResourceUtils.getString(R.string.text_detect_limit_calc) + "\n");

        mPrinter.setPrinter(8, 0);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");

        // Column title for the chosen gas; it stays empty for an unknown analysisBy.
        String printString = "";
        switch (analysisBy) {
            case "0":
                printString = ResourceUtils.getString(R.string.text_total_hydrocarbon);
                break;
            case "1":
                printString = ResourceUtils.getString(R.string.text_methane);
                break;
            case "2":
                printString = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon);
                break;
        }
        mPrinter.printText(ResourceUtils.getString(R.string.text_equipment_serial_number) + ": " + list.get(0).getEquipmentSerialNumber() + "\n\n");
        // The column header and each value row get their own Table and printText call, all with
        // the 12/10/10 widths.
        Table table = new Table(";", new int[]{12, 10, 10});
        table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ";" + printString);
        mPrinter.printText(table.getTableText());

        // Rows number from 1 and print the float getter through string concatenation, so values
        // appear in Float.toString form, e.g. 0.25 prints as 0.25, not 0.250.
        for (int i = 0; i < list.size(); i++) {
            table = new Table(";", new int[]{12, 10, 10});
            switch (analysisBy) {
                case "0":
                    switch (unit) {
                        case "mgC/m3":
                            Utils.decimalPoint(list.get(i).getTotalHydrocarbonMgc_M3(), 3);
                            table.addRow((i + 1) + ";" + list.get(i).getTotalHydrocarbonMgc_M3() + ";" + unit);
                            break;
                        case "ppmCH4":
                            table.addRow((i + 1) + ";" + list.get(i).getTotalHydrocarbonPpmCH4() + ";" + unit);
                            break;
                        case "mg/m3(CH4)":
                            table.addRow((i + 1) + ";" + list.get(i).getTotalHydrocarbonMg_M3_CH4() + ";" + unit);
                            break;
                    }
                    break;
                case "1":
                    switch (unit) {
                        case "mgC/m3":
                            table.addRow((i + 1) + ";" + list.get(i).getMethaneMgc_M3() + ";" + unit);
                            break;
                        case "ppmCH4":
                            table.addRow((i + 1) + ";" + list.get(i).getMethanePpmCH4() + ";" + unit);
                            break;
                        case "mg/m3(CH4)":
                            table.addRow((i + 1) + ";" + list.get(i).getMethaneMg_M3_CH4() + ";" + unit);
                            break;
                    }
                    break;
                case "2":
                    switch (unit) {
                        case "mgC/m3":
                            table.addRow((i + 1) + ";" + list.get(i).getUnMethaneMgc_M3() + ";" + unit);
                            break;
                        case "ppmCH4":
                            table.addRow((i + 1) + ";" + list.get(i).getUnMethanePpmCH4() + ";" + unit);
                            break;
                        case "mg/m3(CH4)":
                            table.addRow((i + 1) + ";" + list.get(i).getUnMethaneMg_M3_CH4() + ";" + unit);
                            break;
                    }
                    break;
            }
            // Each record row is sent to the printer as soon as it is built.
            mPrinter.printText(table.getTableText());
        }
        // Separator between the record rows and the result row.
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");
        table = new Table(";", new int[]{12, 10, 10});
        // The result row uses Constants.Data.DETECT_LIMIT as its label and calcResult exactly as
        // the caller passed it.
        table.addRow(Constants.Data.DETECT_LIMIT + ":;" + calcResult + ";" + unit);
        mPrinter.printText(table.getTableText());
        // Closes with printBottom and the literal "pf300".
        printBottom(mPrinter, "pf300");
    }

    /**
     * Starts a PF300 page: resets the printer and prints the shared title (or the resource
     * subtitle) in title style. It then prints the logo when ENABLE_QR_CODE_KEY is on, returns to
     * normal style and prints the separator line.
     */
    private static void printTop(PrinterInstance mPrinter) {
        mPrinter.init();
        mPrinter.setPrinter(8, 1);
        mPrinter.setCharacterMultiple(1, 1);
        // printTitle may be null after setPrintTitle(null); both null and empty fall back to the
        // resource subtitle.
        if (printTitle != null && printTitle.length() > 0) {
            mPrinter.printText(printTitle + "\n");
        } else {
            mPrinter.printText(ResourceUtils.getString(R.string.text_print_sub_title) + "\n");
        }
        // The same preference key gates the logo here and the QR code in printBottom, so both
        // appear or neither does.
        if (PreferencesUtils.getBoolean(HKApplication.getInstance(), "ENABLE_QR_CODE_KEY", false)) {
            printImage(HKApplication.getInstance().getResources(), mPrinter);
        }
        mPrinter.setPrinter(8, 0);
        mPrinter.setCharacterMultiple(0, 0);
        // The separator line closes the page top at normal size.
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");
    }

    /**
     * Prints the limit section only when the record carries limits and at least one limit is above
     * 0; a limit of 0 or below counts as unset. Limit rows and the over-limit check follow the
     * analysis type: total hydrocarbon for "0" and "2", methane for "1" and "2", non-methane only
     * for "2".
     */
    private static void printLimitValue(PF300Data data, PrinterInstance mPrinter) {
        boolean isTotalHydrocarbonOfLimitSet = data.getTotalHydrocarbonOfLimit() > 0;
        boolean isMethaneOfLimitSet = data.getMethaneOfLimit() > 0;
        boolean isUnMethaneOfLimitSet = data.getUnMethaneOfLimit() > 0;
        // getHasLimit alone is not enough: if all three limits are 0 or below, the section is
        // skipped.
        if (data.getHasLimit() && (isTotalHydrocarbonOfLimitSet || isMethaneOfLimitSet || isUnMethaneOfLimitSet)) {
            mPrinter.init();
            mPrinter.printText("\n" + ResourceUtils.getString(R.string.text_print_limit_title) + "\n");
            Table table = new Table(";", printColumns);
            // Region and sampling-site rows print the stored text; a null value prints as the word
            // null through string concatenation.
            table.addRow(ResourceUtils.getString(R.string.text_limit_province) + ":;" + data.getProvinceCityDistrictOfLimit());
            table.addRow(ResourceUtils.getString(R.string.text_limit_district) + ":;" + data.getSamplingSiteOfLimit());

            // Limit rows use the record's unit, falling back to mgC/m3 when it is empty.
            String unit = TextUtils.isEmpty(data.getUnit()) ? "mgC/m3" : data.getUnit();
            boolean isTypeMethane = data.getAnalysisTyp().equals("1");
            boolean isTypeTotalHydrocarbon = data.getAnalysisTyp().equals("0");
            boolean isTypeUnMethane = data.getAnalysisTyp().equals("2");

            // A limit row prints only when that limit is set and applies to the record's analysis
            // type, which must be non-null.
            if (isTotalHydrocarbonOfLimitSet && (isTypeTotalHydrocarbon || isTypeUnMethane)) {
                table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon) + ":;" + data.getTotalHydrocarbonOfLimit() + ";" + unit);
            }

            if (isMethaneOfLimitSet && (isTypeMethane || isTypeUnMethane)) {
                table.addRow(ResourceUtils.getString(R.string.text_methane) + ":;" + data.getMethaneOfLimit() + ";" + unit);
            }

            if (isUnMethaneOfLimitSet && isTypeUnMethane) {
                table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon) + ":;" + data.getUnMethaneOfLimit() + ";" + unit);
            }
            // Limit rows print before the verdict line.
            mPrinter.printText(table.getTableText());

            StringBuilder sb = new StringBuilder();
            // Compares the raw readings (getTotalHydrocarbon and the like) with the limits using a
            // strict >, so a value equal to its limit is not over. Each exceeded gas name is
            // appended with the 、 separator.
            if ((isTypeTotalHydrocarbon || isTypeUnMethane) && isTotalHydrocarbonOfLimitSet && data.getTotalHydrocarbon() > data.getTotalHydrocarbonOfLimit()) {
                sb.append(ResourceUtils.getString(R.string.text_total_hydrocarbon)).append("、");
            }

            if ((isTypeMethane || isTypeUnMethane) && isMethaneOfLimitSet && data.getMethane() > data.getMethaneOfLimit()) {
                sb.append(ResourceUtils.getString(R.string.text_methane)).append("、");
            }

            if (isTypeUnMethane && isUnMethaneOfLimitSet && data.getUnMethane() > data.getUnMethaneOfLimit()) {
                sb.append(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon)).append("、");
            }

            // The trailing separator is cut and 超限 (over limit) is appended; with nothing over,
            // 未超限 (not over limit) prints instead. Example with type "2", total hydrocarbon 5.0
            // against limit 4.0 and methane 1.0 against 2.0: only the total hydrocarbon name
            // prints, followed by 超限.
            String result = sb.toString();
            mPrinter.printText(result.isEmpty() ? "未超限" : result.substring(0, result.length() - 1) + "超限\n");
        }
    }

    /**
     * Prints the smoke detector section when the record has smoke data and at least one of smoke
     * state, flow quantity or sampling flow is chosen in limits.
     */
    private static void printSmokeDetectorData(PF300Data data, List<String> limits, PrinterInstance mPrinter) {
        boolean printSmokeState = limits.contains(ResourceUtils.getString(R.string.text_smoke_state)),
                printFlowQuantity = limits.contains(ResourceUtils.getString(R.string.flow_quantity)),
                printSamplingFlow = limits.contains(ResourceUtils.getString(R.string.sampling_flow));
        if (data.getHasSmokeDetectorData() && (printSmokeState || printFlowQuantity || printSamplingFlow)) {
            mPrinter.init();
            // The section title follows init and a blank line.
            mPrinter.printText("\n" + ResourceUtils.getString(R.string.text_print_smoke_detector_title) + "\n");

            Table table = new Table(";", printColumns);
            // Smoke state prints the full set of conditions. Flow quantity and sampling flow sit
            // inside it so that, with smoke state on, they keep their place before atmospheric
            // pressure.
            if (printSmokeState) {
                // Each value prints with three decimals and a -M suffix when it was entered by
                // hand, e.g. 45.5 entered manually prints as 45.500-M.
                table.addRow(ResourceUtils.getString(R.string.humidity_pct) + ":;" + round(data.getHumidityPct()) + (data.getIsHumidityPctManual() ? "-M" : "") + ";%");
                table.addRow(ResourceUtils.getString(R.string.pressure) + ":;" + round(data.getPressure()) + (data.getIsPressureManual() ? "-M" : "") + ";Kpa");
                table.addRow(ResourceUtils.getString(R.string.dynamic_pressure) + ":;" + round(data.getDynamicPressure()) + (data.getIsDynamicPressureManual() ? "-M" : "") + ";Pa");
                table.addRow(ResourceUtils.getString(R.string.flow_speed) + ":;" + round(data.getFlowSpeed()) + (data.getIsFlowSpeedManual() ? "-M" : "") + ";m/s");
                table.addRow(ResourceUtils.getString(R.string.sectional_area) + ":;" + round(data.getSectionalArea()) + (data.getIsSectionalAreaManual() ? "-M" : "") + ";m2");
                if (printFlowQuantity) {
                    table.addRow(ResourceUtils.getString(R.string.flow_quantity) + ":;" + round(data.getFlowQuantity()) + (data.getIsFlowQuantityManual() ? "-M" : "") + ";m3/h");
                }
                if (printSamplingFlow) {
                    table.addRow(ResourceUtils.getString(R.string.sampling_flow) + ":;" + round(data.getSamplingFlow()) + (data.getIsSamplingFlowManual() ? "-M" : "") + ";L/min");
                }
                // Atmospheric pressure closes the measured block before temperature and oxygen.
                table.addRow(ResourceUtils.getString(R.string.atmos_pressure) + ":;" + round(data.getAtmosPressure()) + (data.getIsAtmosPressureManual() ? "-M" : "") + ";Kpa");

                // An abnormal smoke temperature prints the over-range text with an empty unit cell
                // instead of a number.
                if (data.isSmokeTemperatureIsAbnormal()) {
                    table.addRow(ResourceUtils.getString(R.string.smoke_temperature) + ":;" + ResourceUtils.getString(R.string.text_over_range) + ";");
                } else {
                    table.addRow(ResourceUtils.getString(R.string.smoke_temperature) + ":;" + round(data.getSmokeTemperature()) + (data.getIsSmokeTemperatureManual() ? "-M" : "") + ";℃");
                }

                // Oxygen prints only when the smoke version equals "T".
                if (StringUtils.isEquals(data.getSmokeVersion(), "T")) {
                    table.addRow(ResourceUtils.getString(R.string.oxygen_pct) + ":;" + round(data.getOxygenPct()) + (data.getIsOxygenPctManual() ? "-M" : "") + ";%");
                }
            }
            // Without smoke state, flow quantity and sampling flow print alone; the
            // !printSmokeState tests keep them from printing twice.
            if (!printSmokeState && printFlowQuantity) {
                table.addRow(ResourceUtils.getString(R.string.flow_quantity) + ":;" + round(data.getFlowQuantity()) + (data.getIsFlowQuantityManual() ? "-M" : "") + ";m3/h");
            }
            if (!printSmokeState && printSamplingFlow) {
                table.addRow(ResourceUtils.getString(R.string.sampling_flow) + ":;" + round(data.getSamplingFlow()) + (data.getIsSamplingFlowManual() ? "-M" : "") + ";L/min");
            }
            mPrinter.printText(table.getTableText());
        }
    }

    /**
     * For records with smoke data, prints the calculated values chosen in limits, then the smoke
     * note line. The table and the note print even when limits selects none of these items.
     */
    private static void printSmokeCalcData(PF300Data data, PrinterInstance mPrinter, List<String> limits, int convertedConcentrationFactor) {
        if (!data.getHasSmokeDetectorData()) {
            return;
        }
        mPrinter.init();
        Table table = new Table(";", printColumns);
        // Standard concentration always prints with the mgC/m3 unit, whatever the record's unit.
        if (limits.contains(ResourceUtils.getString(R.string.standard_concentration))) {
            table.addRow(ResourceUtils.getString(R.string.standard_concentration) + ":;" + round(data.getStandardConcentration()) + ";mgC/m3");
        }

        if (limits.contains(ResourceUtils.getString(R.string.dry_state_concentration))) {
            // Dry state is one limits item but prints three rows: total hydrocarbon and methane in
            // mg/m3(CH4), non-methane in mgC/m3.
            table.addRow(ResourceUtils.getString(R.string.dry_state_concentration_thc_mgm3_ch4) + ":;" + round(data.getDryStateConcentrationByThcMgm3Ch4()) + ";mg/m3(CH4)");
            table.addRow(ResourceUtils.getString(R.string.dry_state_concentration_methane_mgm3_ch4) + ":;" + round(data.getDryStateConcentrationByMethaneMgm3Ch4()) + ";mg/m3(CH4)");
            table.addRow(ResourceUtils.getString(R.string.dry_state_concentration_unmethane_mgcm3) + ":;" + round(data.getDryStateConcentrationByUnMethaneMgCm3()) + ";mgC/m3");
        }
        if (limits.contains(ResourceUtils.getString(R.string.standard_dry_flow_quantity))) {
            table.addRow(ResourceUtils.getString(R.string.standard_dry_flow_quantity) + ":;" + round(data.getStandardDryFlowQuantity()) + ";m3/h");
        }
        if (limits.contains(ResourceUtils.getString(R.string.emission_pct))) {
            table.addRow(ResourceUtils.getString(R.string.emission_pct) + ":;" + round(data.getEmissionPct()) + ";kg/h");
        }
        if (limits.contains(ResourceUtils.getString(R.string.emission_quantity))) {
            table.addRow(ResourceUtils.getString(R.string.emission_quantity) + ":;" + round(data.getEmissionQuantity()) + ";m3/h");
        }
        // Table text first, then the note text on its own line.
        mPrinter.printText(table.getTableText());
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_smoke_detector_note) + "\n");
    }

    /**
     * Beijing detection limit ("DL"), repeatability ("RP") or accuracy ("AC") of Pyxis records:
     * one row per record with the compound of type in the chosen unit, then the result.
     */
    public static void printDetectLimitCalcBj(List<PyxisData> list, String tag, String type, String calcResult, String unit,
                                              boolean ppb, boolean ppm, boolean mgm3, PrinterInstance mPrinter) {
        // Prints nothing when the list is null or empty or the printer is null.
        if (list == null || list.isEmpty() || mPrinter == null) {
            return;
        }
        // tag picks the title: "RP" repeatability, "AC" accuracy, anything else (null included)
        // detection limit. The same title labels the result row at the end.
        String title = ResourceUtils.getString("RP".equals(tag) ? R.string.text_repeat_calc
                : "AC".equals(tag) ? R.string.text_degree_accuracy_calc : R.string.text_detect_limit_calc);
        // Same title style as printDetectLimitCalc: setPrinter(8, 1) with doubled characters, then
        // back to (8, 0) and normal size.
        mPrinter.init();
        mPrinter.setPrinter(8, 1);
        mPrinter.setCharacterMultiple(1, 1);
        mPrinter.printText(title + "\n");
        mPrinter.setPrinter(8, 0);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");
        mPrinter.printText(ResourceUtils.getString(R.string.text_equipment_serial_number) + ": " + list.get(0).getEquipmentSerialNumber() + "\n\n");
        // All record rows go into one two-column table (12/20) that is printed once after the
        // loop.
        Table table = new Table(";", new int[]{12, 20});
        for (int i = 0; i < list.size(); i++) {
            // DataUtils.detectLimitEntryToJSONObject builds each row; the fourth key of its
            // names() is taken as the value column, so the key order of that object decides which
            // value prints.
            cn.com.norvotro.net.JSONObject row = DataUtils.detectLimitEntryToJSONObject(list.get(i), String.valueOf(i + 1), type, ppb, ppm, mgm3);
            cn.com.norvotro.net.JSONArray names = row.names();
            // Records whose object has fewer than four keys are skipped without a placeholder row.
            if (names.length() < 4) {
                continue;
            }
            String column = String.valueOf(names.get(3));
            // The column title row is added only with the first record, so if that record is
            // skipped no title row prints.
            if (i == 0) {
                table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ";" + column);
            }
            table.addRow((i + 1) + ";" + row.get(column));
        }
        mPrinter.printText(table.getTableText());
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");
        // The result row uses a new 12/10/10 table, so its layout does not depend on the record
        // table.
        table = new Table(";", new int[]{12, 10, 10});
        table.addRow(title + ":;" + calcResult + ";" + unit);
        mPrinter.printText(table.getTableText());
        // The QR content is the first record's serial number.
        printBottom(mPrinter, list.get(0).getEquipmentSerialNumber());
    }

    /**
     * Ends a page: separator line, print time from the current clock in
     * DateStyle.YYYY_MM_DD_HH_MM_SS_EN form, then the QR code of deviceSerialNo when
     * ENABLE_QR_CODE_KEY is on. setPrinter(8, 2) applies before the time text, and setPrinter(1,
     * 3) is the last printer call here.
     */
    private static void printBottom(PrinterInstance mPrinter, String deviceSerialNo) {
        mPrinter.init();
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");
        mPrinter.setPrinter(8, 2);
        // The time is the moment of printing, not any record's time.
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_time) + DateUtil.DateToString(new Date(), DateStyle.YYYY_MM_DD_HH_MM_SS_EN) + "\n\n");

        if (PreferencesUtils.getBoolean(HKApplication.getInstance(), "ENABLE_QR_CODE_KEY", false)) {
            printQRCode(deviceSerialNo, mPrinter);
        }
        mPrinter.setPrinter(1, 3);
    }

    /**
     * The QR code carries the serial number after DesUtils.encrypt, not the plain text. The
     * "\n\n" printed afterwards leaves blank lines below the image.
     */
    private static void printQRCode(String deviceSerialNo, PrinterInstance mPrinter) {
        String newQRCodeContent = DesUtils.encrypt(deviceSerialNo, "YOUR_DES_KEY");
        mPrinter.init();
        mPrinter.setPrinter(8, 1);
        // The QR bitmap is imageSize square, built by ComUtils.createQRCode from the encrypted
        // text, and printed after setPrinter(8, 1), the same setting used for page titles.
        Bitmap bitmap = ComUtils.createQRCode(newQRCodeContent, imageSize, imageSize);
        // 打印图片
        mPrinter.printEscImage(bitmap);
        // 二维码下方留出空行
        mPrinter.printText("\n\n");
    }


    /**
     * Prints the bundled logo drawable scaled to imageSize square with filtering on; printTop
     * passes the application's Resources.
     */
    public static void printImage(Resources resources, PrinterInstance mPrinter) {
        mPrinter.init();
        mPrinter.setPrinter(8, 1);
        // 获取原始图片
        Bitmap originalBitmap = BitmapFactory.decodeResource(resources, R.drawable.puruisen);
        // 设置新的宽度和高度
        int newWidth = imageSize;
        int newHeight = imageSize;
        // 缩放图片
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
        // 打印图片
        mPrinter.printEscImage(resizedBitmap);
    }


    /**
     * Prints a count row and then nine statistics (mean, max and min of total hydrocarbon, methane
     * and non-methane), each rounded with Utils.decimalPoint to 3 places and labelled with the
     * single unit mUnit. The page then closes with printBottom using "pf300".
     */
    private static void printTableForResult(PrinterInstance mPrinter, String mUnit, int allDataSize,
                                            float mTotalHydrocarbonMean, float mMethaneMean, float mUnMethaneMean,
                                            float mTotalHydrocarbonMax, float mMethaneMax, float mUnMethaneMax,
                                            float mTotalHydrocarbonMin, float mMethaneMin, float mUnMethaneMin) {
        Table table = new Table(";", printColumns);
        table.addRow(ResourceUtils.getString(R.string.text_a_total_of_data) + ":;" + allDataSize + ";" + ResourceUtils.getString(R.string.text_article));

        table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMean, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_max) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMax, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_total_hydrocarbon_min) + ":;" + Utils.decimalPoint(mTotalHydrocarbonMin, 3) + ";" + mUnit);

        table.addRow(ResourceUtils.getString(R.string.text_methane_mean) + ":;" + Utils.decimalPoint(mMethaneMean, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_methane_max) + ":;" + Utils.decimalPoint(mMethaneMax, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_methane_min) + ":;" + Utils.decimalPoint(mMethaneMin, 3) + ";" + mUnit);

        table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean) + ":;" + Utils.decimalPoint(mUnMethaneMean, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_max) + ":;" + Utils.decimalPoint(mUnMethaneMax, 3) + ";" + mUnit);
        table.addRow(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_min) + ":;" + Utils.decimalPoint(mUnMethaneMin, 3) + ";" + mUnit);

        mPrinter.printText(table.getTableText());
        printBottom(mPrinter, "pf300");
    }

    /**
     * Lists, for each gas whose mean item is in limits, the mean, max and min, with an undiluted
     * row after each. Units come from preferences: mgC/m3 defaults on, ppmCH4 and mg/m3(CH4)
     * default off, and volume is fixed off.
     */
    private static void printTableForResultByLimits(PrinterInstance mPrinter, List<String> limits, int allDataSize,
                                                    boolean validTHC, boolean validMethane, boolean validThcAndMet,
                                                    boolean hasUndilutedValue,
                                                    float mTotalHydrocarbonMean, float mMethaneMean, float mUnMethaneMean,
                                                    float mTotalHydrocarbonMeanUndiluted, float mMethaneMeanUndiluted, float mUnMethaneMeanUndiluted,
                                                    float mTotalHydrocarbonMax, float mMethaneMax, float mUnMethaneMax,
                                                    float mTotalHydrocarbonMaxUndiluted, float mMethaneMaxUndiluted, float mUnMethaneMaxUndiluted,
                                                    float mTotalHydrocarbonMin, float mMethaneMin, float mUnMethaneMin,
                                                    float mTotalHydrocarbonMinUndiluted, float mMethaneMinUndiluted, float mUnMethaneMinUndiluted,
                                                    float mTotalHydrocarbonMeanPpmCH4, float mMethaneMeanPpmCH4, float mUnMethaneMeanPpmCH4,
                                                    float mTotalHydrocarbonMeanPpmCH4Undiluted, float mMethaneMeanPpmCH4Undiluted, float mUnMethaneMeanPpmCH4Undiluted,
                                                    float mTotalHydrocarbonMaxPpmCH4, float mMethaneMaxPpmCH4, float mUnMethaneMaxPpmCH4,
                                                    float mTotalHydrocarbonMaxPpmCH4Undiluted, float mMethaneMaxPpmCH4Undiluted, float mUnMethaneMaxPpmCH4Undiluted,
                                                    float mTotalHydrocarbonMinPpmCH4, float mMethaneMinPpmCH4, float mUnMethaneMinPpmCH4,
                                                    float mTotalHydrocarbonMinPpmCH4Undiluted, float mMethaneMinPpmCH4Undiluted, float mUnMethaneMinPpmCH4Undiluted,
                                                    float mTotalHydrocarbonMeanVol, float mMethaneMeanVol, float mUnMethaneMeanVol,
                                                    float mTotalHydrocarbonMeanVolUndiluted, float mMethaneMeanVolUndiluted, float mUnMethaneMeanVolUndiluted,
                                                    float mTotalHydrocarbonMaxVol, float mMethaneMaxVol, float mUnMethaneMaxVol,
                                                    float mTotalHydrocarbonMaxVolUndiluted, float mMethaneMaxVolUndiluted, float mUnMethaneMaxVolUndiluted,
                                                    float mTotalHydrocarbonMinVol, float mMethaneMinVol, float mUnMethaneMinVol,
                                                    float mTotalHydrocarbonMinVolUndiluted, float mMethaneMinVolUndiluted, float mUnMethaneMinVolUndiluted,

                                                    float mTotalHydrocarbonMeanMgM3CH4, float mMethaneMeanMgM3CH4, float mUnMethaneMeanMgM3CH4,
                                                    float mTotalHydrocarbonMeanMgM3CH4Undiluted, float mMethaneMeanMgM3CH4Undiluted, float mUnMethaneMeanMgM3CH4Undiluted,
                                                    float mTotalHydrocarbonMaxMgM3CH4, float mMethaneMaxMgM3CH4, float mUnMethaneMaxMgM3CH4,
                                                    float mTotalHydrocarbonMaxMgM3CH4Undiluted, float mMethaneMaxMgM3CH4Undiluted, float mUnMethaneMaxMgM3CH4Undiluted,
                                                    float mTotalHydrocarbonMinMgM3CH4, float mMethaneMinMgM3CH4, float mUnMethaneMinMgM3CH4,
                                                    float mTotalHydrocarbonMinMgM3CH4Undiluted, float mMethaneMinMgM3CH4Undiluted, float mUnMethaneMinMgM3CH4Undiluted,

                                                    float mDryStateConcentrationMeanByThcMgm3Ch4, float mDryStateConcentrationMaxByThcMgm3Ch4, float mDryStateConcentrationMinByThcMgm3Ch4,
                                                    float mDryStateConcentrationMeanByMethaneMgm3Ch4, float mDryStateConcentrationMaxByMethaneMgm3Ch4, float mDryStateConcentrationMinByMethaneMgm3Ch4,
                                                    float mDryStateConcentrationMeanByUnMethaneMgm3Ch4, float mDryStateConcentrationMaxByUnMethaneMgm3Ch4, float mDryStateConcentrationMinByUnMethaneMgm3Ch4, boolean isHJ1331) {
        // printTop starts a fresh page with title and separator, so the summary stands apart from
        // the record pages before it.
        printTop(mPrinter);
        Table table = new Table(";", printColumnsLongTitle);
        table.addRow(ResourceUtils.getString(R.string.text_a_total_of_data) + ":;" + allDataSize + ";" + ResourceUtils.getString(R.string.text_article));
        // With no stored preference only the mgC/m3 rows print.
        boolean printMgcM3 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_MGC_M3_KEY", true);
        boolean printPpmch4 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_PPMCH4_KEY", false);
        boolean printVol = false;
        boolean printMgM3Ch4 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_MGM3CH4_KEY", false);

        // Smoke state in limits adds dry-state rows after each gas block.
        boolean printSmokeState = limits.contains(ResourceUtils.getString(R.string.text_smoke_state));

        // Total hydrocarbon rows show numbers when any record was type "0" or "2"; otherwise each
        // row prints its title with "/".
        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mean))) {
            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_mean), validTHC || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , Utils.decimalPoint(mTotalHydrocarbonMean, 3), Utils.decimalPoint(mTotalHydrocarbonMeanPpmCH4, 3), Utils.decimalPoint(mTotalHydrocarbonMeanVol, 5), DataUtils.hj1331Format(mTotalHydrocarbonMeanMgM3CH4, isHJ1331));

            // Undiluted rows appear only when hasUndilutedValue is true; the two-line helper then
            // puts the first five characters of the title on a row of their own.
            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_mean_undiluted), hasUndilutedValue, validTHC || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , mTotalHydrocarbonMeanUndiluted, mTotalHydrocarbonMeanPpmCH4Undiluted, mTotalHydrocarbonMeanVolUndiluted, DataUtils.hj1331Format(mTotalHydrocarbonMeanMgM3CH4Undiluted, isHJ1331));

            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_max), validTHC || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , Utils.decimalPoint(mTotalHydrocarbonMax, 3), Utils.decimalPoint(mTotalHydrocarbonMaxPpmCH4, 3), Utils.decimalPoint(mTotalHydrocarbonMaxVol, 5), DataUtils.hj1331Format(mTotalHydrocarbonMaxMgM3CH4, isHJ1331));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_max_undiluted), hasUndilutedValue, validTHC || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , mTotalHydrocarbonMaxUndiluted, mTotalHydrocarbonMaxPpmCH4Undiluted, mTotalHydrocarbonMaxVolUndiluted, DataUtils.hj1331Format(mTotalHydrocarbonMaxMgM3CH4Undiluted, isHJ1331));

            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_min), validTHC || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , Utils.decimalPoint(mTotalHydrocarbonMin, 3), Utils.decimalPoint(mTotalHydrocarbonMinPpmCH4, 3), Utils.decimalPoint(mTotalHydrocarbonMinVol, 5), DataUtils.hj1331Format(mTotalHydrocarbonMinMgM3CH4, isHJ1331));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_min_undiluted), hasUndilutedValue, validTHC || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , mTotalHydrocarbonMinUndiluted, mTotalHydrocarbonMinPpmCH4Undiluted, mTotalHydrocarbonMinVolUndiluted, DataUtils.hj1331Format(mTotalHydrocarbonMinMgM3CH4Undiluted, isHJ1331));

            if (printSmokeState) {
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_thc_mgm3_ch4_mean_colon), true, false
                        , false, false, false, true, 0, 0, 0, DataUtils.hj1331Format(mDryStateConcentrationMeanByThcMgm3Ch4, isHJ1331));
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_thc_mgm3_ch4_max_colon), true, false
                        , false, false, false, true, 0, 0, 0, DataUtils.hj1331Format(mDryStateConcentrationMaxByThcMgm3Ch4, isHJ1331));
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_thc_mgm3_ch4_min_colon), true, false
                        , false, false, false, true, 0, 0, 0, DataUtils.hj1331Format(mDryStateConcentrationMinByThcMgm3Ch4, isHJ1331));
            }
        }

        // Methane rows show numbers when any record was type "1" or "2".
        if (limits.contains(ResourceUtils.getString(R.string.text_methane_mean))) {
            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_methane_mean), validMethane || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , Utils.decimalPoint(mMethaneMean, 3), Utils.decimalPoint(mMethaneMeanPpmCH4, 3), Utils.decimalPoint(mMethaneMeanVol, 5), DataUtils.hj1331Format(mMethaneMeanMgM3CH4, isHJ1331));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_methane_mean_undiluted), hasUndilutedValue, validMethane || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , mMethaneMeanUndiluted, mMethaneMeanPpmCH4Undiluted, mMethaneMeanVolUndiluted, DataUtils.hj1331Format(mMethaneMeanMgM3CH4Undiluted, isHJ1331));

            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_methane_max), validMethane || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , Utils.decimalPoint(mMethaneMax, 3), Utils.decimalPoint(mMethaneMaxPpmCH4, 3), Utils.decimalPoint(mMethaneMaxVol, 5), DataUtils.hj1331Format(mMethaneMaxMgM3CH4, isHJ1331));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_methane_max_undiluted), hasUndilutedValue, validMethane || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , mMethaneMaxUndiluted, mMethaneMaxPpmCH4Undiluted, mMethaneMaxVolUndiluted, DataUtils.hj1331Format(mMethaneMaxMgM3CH4Undiluted, isHJ1331));

            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_methane_min), validMethane || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , Utils.decimalPoint(mMethaneMin, 3), Utils.decimalPoint(mMethaneMinPpmCH4, 3), Utils.decimalPoint(mMethaneMinVol, 5), DataUtils.hj1331Format(mMethaneMinMgM3CH4, isHJ1331));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_methane_min_undiluted), hasUndilutedValue, validMethane || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , mMethaneMinUndiluted, mMethaneMinPpmCH4Undiluted, mMethaneMinVolUndiluted, DataUtils.hj1331Format(mMethaneMinMgM3CH4Undiluted, isHJ1331));

            if (printSmokeState) {
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_methane_mgm3_Ch4_mean_colon), true, false
                        , false, false, false, true, 0, 0, 0, DataUtils.hj1331Format(mDryStateConcentrationMeanByMethaneMgm3Ch4, isHJ1331));
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_methane_mgm3_Ch4_max_colon), true, false
                        , false, false, false, true, 0, 0, 0, DataUtils.hj1331Format(mDryStateConcentrationMaxByMethaneMgm3Ch4, isHJ1331));
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_methane_mgm3_Ch4_min_colon), true, false
                        , false, false, false, true, 0, 0, 0, DataUtils.hj1331Format(mDryStateConcentrationMinByMethaneMgm3Ch4, isHJ1331));

            }
        }

        // Non-methane rows need a type "2" record. The value prints on one row labelled mgC/m3
        // whenever mgC/m3 or mg/m3(CH4) is chosen, so choosing both gives one row, not two. The
        // mgC/m3 slot carries the mgC/m3 statistic through hj1331Format.
        if (limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean))) {
            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean), validThcAndMet
                    , printMgcM3 | printMgM3Ch4, printPpmch4, printVol, false
                    , DataUtils.hj1331Format(mUnMethaneMean, isHJ1331), Utils.decimalPoint(mUnMethaneMeanPpmCH4, 3), Utils.decimalPoint(mUnMethaneMeanVol, 5), Utils.decimalPoint(mUnMethaneMean, 3));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mean_undiluted), hasUndilutedValue, validThcAndMet
                    , printMgcM3 | printMgM3Ch4, printPpmch4, printVol, false
                    , DataUtils.hj1331FormatForFloat(mUnMethaneMeanUndiluted, isHJ1331), mUnMethaneMeanPpmCH4Undiluted, mUnMethaneMeanVolUndiluted, Utils.decimalPoint(mUnMethaneMeanUndiluted, 3));

            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_max), validThcAndMet
                    , printMgcM3 | printMgM3Ch4, printPpmch4, printVol, false
                    , DataUtils.hj1331Format(mUnMethaneMax, isHJ1331), Utils.decimalPoint(mUnMethaneMaxPpmCH4, 3), Utils.decimalPoint(mUnMethaneMaxVol, 5), Utils.decimalPoint(mUnMethaneMax, 3));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_max_undiluted), hasUndilutedValue, validThcAndMet
                    , printMgcM3 | printMgM3Ch4, printPpmch4, printVol, false
                    , DataUtils.hj1331FormatForFloat(mUnMethaneMaxUndiluted, isHJ1331), mUnMethaneMaxPpmCH4Undiluted, mUnMethaneMaxVolUndiluted, Utils.decimalPoint(mUnMethaneMaxUndiluted, 3));

            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_min), validThcAndMet
                    , printMgcM3 | printMgM3Ch4, printPpmch4, printVol, false
                    , DataUtils.hj1331Format(mUnMethaneMin, isHJ1331), Utils.decimalPoint(mUnMethaneMinPpmCH4, 3), Utils.decimalPoint(mUnMethaneMinVol, 5), Utils.decimalPoint(mUnMethaneMin, 3));

            addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_min_undiluted), hasUndilutedValue, validThcAndMet
                    , printMgcM3 | printMgM3Ch4, printPpmch4, printVol, false
                    , DataUtils.hj1331FormatForFloat(mUnMethaneMinUndiluted, isHJ1331), mUnMethaneMinPpmCH4Undiluted, mUnMethaneMinVolUndiluted, mUnMethaneMinUndiluted + "");

            if (printSmokeState) {
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_unmethane_MgCm3_mean_colon), true, false
                        , true, false, false, false, DataUtils.hj1331FormatForFloat(mDryStateConcentrationMeanByUnMethaneMgm3Ch4, isHJ1331), 0, 0, Utils.decimalPoint(0.0F, 3));
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_unmethane_MgCm3_max_colon), true, false
                        , true, false, false, false, DataUtils.hj1331FormatForFloat(mDryStateConcentrationMaxByUnMethaneMgm3Ch4, isHJ1331), 0, 0, Utils.decimalPoint(0.0F, 3));
                addHydrocarbonRowTwoLine(table, ResourceUtils.getString(R.string.dry_state_concentration_unmethane_MgCm3_min_colon), true, false
                        , true, false, false, false, DataUtils.hj1331FormatForFloat(mDryStateConcentrationMinByUnMethaneMgm3Ch4, isHJ1331), 0, 0, Utils.decimalPoint(0.0F, 3));
            }
        }
        // All rows print as one table, then printBottom with "pf300" closes the summary page.
        mPrinter.printText(table.getTableText());
        printBottom(mPrinter, "pf300");
    }

    /**
     * Prints the record header: device serial number, a serial-number row only when i is above 0
     * (summary pages pass -1), name, place, user info when non-null, and the analysis type when
     * asked for. The time rows depend on meanType and headTime.
     */
    private static void printTableHeader(PF300Data data, PrinterInstance mPrinter, int i, boolean hasAnalysisType, int meanType, int headTime) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        table.addRow(ResourceUtils.getString(R.string.text_device_serial_number) + ":;" + data.getEquipmentSerialNumber());
        if (i > 0) {
            table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ":;" + i);
        }
        table.addRow(ResourceUtils.getString(R.string.text_name) + ":;" + data.getName());
        table.addRow(ResourceUtils.getString(R.string.text_place) + ":;" + data.getPlace());
        // The user info row is skipped only for null; an empty string still prints an empty value.
        if (data.getUserInfo() != null) {
            table.addRow(ResourceUtils.getString(R.string.text_user_info) + ":;" + data.getUserInfo());
        }
        if (hasAnalysisType) {
            table.addRow(ResourceUtils.getString(R.string.text_analysis_type) + ":;" + analysisTypeName(data.getAnalysisTyp()));
        }
        // With meanType above 0 the header shows the averaging period in minutes (分钟) and, per
        // headTime, the start and/or end time; a headTime outside 0 to 3 adds no row at all. With
        // meanType 0 or below only the data time prints.
        if (meanType > 0) {
            switch (headTime) {
                case 0:
                    table.addRow(ResourceUtils.getString(R.string.text_mean_type) + ":;" + meanType + "分钟");
                    break;
                case 1:
                    table.addRow(ResourceUtils.getString(R.string.text_data_start_time) + ":;" + DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
                    table.addRow(ResourceUtils.getString(R.string.text_mean_type) + ":;" + meanType + "分钟");
                    break;
                case 2:
                    table.addRow(ResourceUtils.getString(R.string.text_mean_type) + ":;" + meanType + "分钟");
                    // The end time is the record time plus meanType minutes, e.g. 10:00:00 with
                    // meanType 15 prints 10:15:00; Calendar carries over into hours and days as
                    // needed.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(data.getTime());
                    calendar.add(Calendar.MINUTE, meanType);
                    Date newDate = calendar.getTime();
                    table.addRow(ResourceUtils.getString(R.string.text_data_end_time) + ":;" + DateUtil.DateToString(newDate, DateStyle.YYYY_MM_DD_HH_MM_SS));
                    break;
                case 3:
                    table.addRow(ResourceUtils.getString(R.string.text_data_start_time) + ":;" + DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
                    table.addRow(ResourceUtils.getString(R.string.text_mean_type) + ":;" + meanType + "分钟");
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(data.getTime());
                    calendar1.add(Calendar.MINUTE, meanType);
                    Date newDate1 = calendar1.getTime();
                    table.addRow(ResourceUtils.getString(R.string.text_data_end_time) + ":;" + DateUtil.DateToString(newDate1, DateStyle.YYYY_MM_DD_HH_MM_SS));

                    break;
            }
        } else {
            table.addRow(ResourceUtils.getString(R.string.text_data_time) + ":;" + DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        }
        mPrinter.printText(table.getTableText());
    }

    /**
     * Public header variant that always prints the serial-number row and the analysis type, with
     * no time rows.
     */
    public static void printTableTestHeader(PF300Data data, PrinterInstance mPrinter, int i) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        table.addRow(ResourceUtils.getString(R.string.text_device_serial_number) + ":;" + data.getEquipmentSerialNumber());
        table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ":;" + i);
        table.addRow(ResourceUtils.getString(R.string.text_name) + ":;" + data.getName());
        table.addRow(ResourceUtils.getString(R.string.text_place) + ":;" + data.getPlace());
        table.addRow(ResourceUtils.getString(R.string.text_analysis_type) + ":;" + analysisTypeName(data.getAnalysisTyp()));
        mPrinter.printText(table.getTableText());
    }


    /**
     * Start and end are the first and last elements as the list is ordered; the list must be
     * non-empty, or get throws.
     */
    private static void printStartAndEndTime(List<? extends PF300Data> pf300Data, PrinterInstance mPrinter) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        table.addRow(ResourceUtils.getString(R.string.text_start_time) + ":;" + DateUtil.DateToString(pf300Data.get(0).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        table.addRow(ResourceUtils.getString(R.string.text_end_time) + ":;" + DateUtil.DateToString(pf300Data.get(pf300Data.size() - 1).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        mPrinter.printText(table.getTableText());
    }

    /**
     * O3 version of printStartAndEndTime, with the same first-and-last rule.
     */
    private static void printO3StartAndEndTime(List<O3Data> o3Data, PrinterInstance mPrinter) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        table.addRow(ResourceUtils.getString(R.string.text_start_time) + ":;" + DateUtil.DateToString(o3Data.get(0).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        table.addRow(ResourceUtils.getString(R.string.text_end_time) + ":;" + DateUtil.DateToString(o3Data.get(o3Data.size() - 1).getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        mPrinter.printText(table.getTableText());
    }


    /**
     * Prints one record's values in the layout used by printTextRealTime. With realTime true a
     * single unit comes from PF300_UNIT_KEY; otherwise the print-unit preferences choose any
     * combination. Undiluted rows depend on ENABLE_DILUTION_RATIO_KEY, not on limits.
     */
    private static void printTableBody(PF300Data data, PrinterInstance mPrinter, boolean realTime) {
        mPrinter.init();
        Table table = new Table(";", printColumns);

        // All unit flags start false; in realtime mode at most one is set.
        boolean printMgcM3 = false;
        boolean printPpmch4 = false;
        boolean printVol = false;
        boolean printMgM3Ch4 = false;

        if (realTime) {
            String showUnit = PreferencesUtils.getString(HKApplication.getInstance(), "PF300_UNIT_KEY", "mgC/m3");
            // Only these four stored strings select a unit. Any other value leaves all four flags
            // false, so the value rows print nothing apart from "/" placeholders for gases the
            // analysis type excludes.
            switch (showUnit) {
                case "mgC/m3":
                    printMgcM3 = true;
                    break;
                case "ppmCH4":
                    printPpmch4 = true;
                    break;
                case "VOL%":
                    printVol = true;
                    break;
                case "T-以甲烷计，M-以甲烷计，NMHC-以碳计":
                    printMgM3Ch4 = true;
                    break;
            }
        } else {
            // Outside realtime the three print-unit preferences decide, with volume always off and
            // mgC/m3 on by default.
            printMgcM3 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_MGC_M3_KEY", true);
            printPpmch4 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_PPMCH4_KEY", false);
            printVol = false;
            printMgM3Ch4 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_MGM3CH4_KEY", false);
        }

        boolean printUndilutedValue = PreferencesUtils.getBoolean(HKApplication.getInstance(), "ENABLE_DILUTION_RATIO_KEY", false);
        int dilutionRatio = data.getDilutionRatio();

        boolean validTHC = false;
        boolean validMethane = false;
        boolean validThcAndMet = false;

        // The string switch throws NullPointerException on a null analysis type; any other unknown
        // type leaves all three flags false, so every gas row prints "/".
        switch (data.getAnalysisTyp()) {
            case "0":
                validTHC = true;
                break;
            case "1":
                validMethane = true;
                break;
            case "2":
                validThcAndMet = true;
                break;
        }

        // Total hydrocarbon applies to types "0" and "2"; its mg/m3(CH4) value uses
        // Utils.decimalPoint to 3 places while the other units go through round.
        addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_total_hydrocarbon), validTHC || validThcAndMet
                , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                , round(data.getTotalHydrocarbonMgc_M3()), round(data.getTotalHydrocarbonPpmCH4()), Utils.decimalPoint(data.getTotalHydrocarbonVol(), 5), Utils.decimalPoint(data.getTotalHydrocarbonMg_M3_CH4(), 3));


        // When undiluted rows are enabled, abnormal records show "/" even for a gas that applies.
        addHydrocarbonRowUndiluted(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_undiluted), (validTHC || validThcAndMet) && (!data.isAbnormal()), printUndilutedValue
                , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                , data.getTotalHydrocarbonMgc_M3(), data.getTotalHydrocarbonPpmCH4(), data.getTotalHydrocarbonVol(), data.getTotalHydrocarbonMg_M3_CH4(), dilutionRatio);

        // Methane applies to types "1" and "2".
        addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_methane), validMethane || validThcAndMet
                , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                , round(data.getMethaneMgc_M3()), round(data.getMethanePpmCH4()), Utils.decimalPoint(data.getMethaneVol(), 5), round(data.getMethaneMg_M3_CH4()));

        // The methane undiluted row is passed false for mg/m3(CH4), so that unit gets no undiluted
        // methane line in this layout.
        addHydrocarbonRowUndiluted(table, ResourceUtils.getString(R.string.text_methane_undiluted), (validMethane || validThcAndMet) && (!data.isAbnormal()), printUndilutedValue
                , printMgcM3, printPpmch4, printVol, false
                , data.getMethaneMgc_M3(), data.getMethanePpmCH4(), data.getMethaneVol(), data.getMethaneMg_M3_CH4(), dilutionRatio);

        // Non-methane prints under the mgC/m3 label when either mgC/m3 or mg/m3(CH4) is chosen,
        // using the mgC/m3 value.
        addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon), validThcAndMet
                , printMgcM3 || printMgM3Ch4, printPpmch4, printVol, false
                , round(data.getUnMethaneMgc_M3()), round(data.getUnMethanePpmCH4()), Utils.decimalPoint(data.getUnMethaneVol(), 5), round(data.getUnMethaneMg_M3_CH4()));

        addHydrocarbonRowUndiluted(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_undiluted), validThcAndMet && (!data.isAbnormal()), printUndilutedValue
                , printMgcM3 || printMgM3Ch4, printPpmch4, printVol, false
                , data.getUnMethaneMgc_M3(), data.getUnMethanePpmCH4(), data.getUnMethaneVol(), data.getUnMethaneMg_M3_CH4(), dilutionRatio);

        // The ratio prints as 1:N, e.g. 1:5 for ratio 5.
        if (printUndilutedValue) {
            table.addRow(ResourceUtils.getString(R.string.text_dilution_ratio) + ":;1:" + data.getDilutionRatio());
        }

        // Quality-control rows print only for records with a non-empty QC group name. QC type "1"
        // reads as standard gas (验证标气), anything else as zero gas (验证零气).
        if (data.getQcGroupName() != null && !data.getQcGroupName().isEmpty()) {
            table.addRow(ResourceUtils.getString(R.string.text_is_qc) + ":;" + "是；");
            table.addRow(ResourceUtils.getString(R.string.text_qc_type) + ":;" + (data.getQcType().equals("1") ? "验证标气" : "验证零气") + ";");
            if (data.getQcType().equals("1")) {
                // A standard gas type other than "METHANE" prints propane (丙烷); null or "METHANE"
                // prints methane (甲烷).
                table.addRow(ResourceUtils.getString(R.string.text_qc_standard_gas_type) + ":;" + (data.getQcStandardGasType() != null && !data.getQcStandardGasType().equals("METHANE") ? "丙烷" : "甲烷") + ";");
            }
            if (data.getQcGasConcentration() != null && !data.getQcGasConcentration().isEmpty()) {
                table.addRow((data.getQcType().equals("1") ? "标气浓度" : "零气浓度") + ":;" + data.getQcGasConcentration() + ";" + data.getQcGasUnit());
            }
            // The group name splits on "-". With three or more parts the first two print on one
            // row and the third on a continuation row, e.g. "A-B-C-D" gives "A-B" and "-C"; two or
            // fewer parts print no group row.
            String[] qcNameArr = data.getQcGroupName().split("-");
            if (qcNameArr.length > 2) {
                table.addRow(ResourceUtils.getString(R.string.text_qc_group_name) + ":;" + qcNameArr[0] + "-" + qcNameArr[1]);
                table.addRow(";-" + qcNameArr[2]);
            }
        }
        // Position and data time always print in this layout.
        table.addRow(ResourceUtils.getString(R.string.text_latitude) + ":;" + data.getLatitude());
        table.addRow(ResourceUtils.getString(R.string.text_longitude) + ":;" + data.getLongitude());
        table.addRow(ResourceUtils.getString(R.string.text_data_time) + ":;" + DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));

        mPrinter.printText(table.getTableText());
    }

    /**
     * Prints one record's values with items chosen by limits and units by the print-unit
     * preferences. Undiluted rows need the limits entry and a dilution ratio other than 1; raw
     * readings print only for records whose unit equals the localized mgC/m3 text.
     */
    private static void printTableBodyByLimits(PF300Data data, PrinterInstance mPrinter, List<String> limits) {
        mPrinter.init();
        Table table = new Table(";", printColumns);

        boolean printMgcM3 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_MGC_M3_KEY", true);
        boolean printPpmch4 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_PPMCH4_KEY", false);
        boolean printVol = false;
        boolean printMgM3Ch4 = PreferencesUtils.getBoolean(HKApplication.getInstance(), "PRINT_UNIT_MGM3CH4_KEY", false);

        // The raw-data item adds the unconverted reading under each chosen gas.
        boolean printRaw = limits.contains(ResourceUtils.getString(R.string.text_raw_data));

        boolean validTHC = false;
        boolean validMethane = false;
        boolean validThcAndMet = false;

        switch (data.getAnalysisTyp()) {
            case "0":
                validTHC = true;
                break;
            case "1":
                validMethane = true;
                break;
            case "2":
                validThcAndMet = true;
                break;
        }

        // A ratio of 1 means the undiluted value equals the measured one, so both the undiluted
        // rows and the ratio line are skipped.
        boolean printUndilutedValue = limits.contains(ResourceUtils.getString(R.string.text_undiluted_value)) && (data.getDilutionRatio() != 1);
        int dilutionRatio = data.getDilutionRatio();

        if (limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon))) {
            // mg/m3(CH4) values go through DataUtils.hj1331Format with the record's own isHJ1331
            // flag, not the isHJ1331 argument that printText uses for the summary.
            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_total_hydrocarbon), validTHC || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , round(data.getTotalHydrocarbonMgc_M3()), round(data.getTotalHydrocarbonPpmCH4()), Utils.decimalPoint(data.getTotalHydrocarbonVol(), 5), DataUtils.hj1331Format(data.getTotalHydrocarbonMg_M3_CH4(), data.isHJ1331()));

            addHydrocarbonRowUndiluted(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_undiluted), (validTHC || validThcAndMet) && (!data.isAbnormal()), printUndilutedValue
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , data.getTotalHydrocarbonMgc_M3(), data.getTotalHydrocarbonPpmCH4(), data.getTotalHydrocarbonVol(), data.getTotalHydrocarbonMg_M3_CH4(), dilutionRatio);

            // The raw row sets only the mgC/m3 flag, so just the raw reading prints, labelled
            // mgC/m3.
            if (printRaw && StringUtils.isEquals(data.getUnit(), ResourceUtils.getString(R.string.text_mgc_m3)))
                addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_raw_total_hydrocarbon), validTHC || validThcAndMet
                        , true, false, false, false
                        , round(data.getTotalHydrocarbon()), "", "", "");

        }
        if (limits.contains(ResourceUtils.getString(R.string.text_methane))) {
            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_methane), validMethane || validThcAndMet
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , round(data.getMethaneMgc_M3()), round(data.getMethanePpmCH4()), Utils.decimalPoint(data.getMethaneVol(), 5), DataUtils.hj1331Format(data.getMethaneMg_M3_CH4(), data.isHJ1331()));

            addHydrocarbonRowUndiluted(table, ResourceUtils.getString(R.string.text_methane_undiluted), (validMethane || validThcAndMet) && (!data.isAbnormal()), printUndilutedValue
                    , printMgcM3, printPpmch4, printVol, printMgM3Ch4
                    , data.getMethaneMgc_M3(), data.getMethanePpmCH4(), data.getMethaneVol(), data.getMethaneMg_M3_CH4(), dilutionRatio);
            if (printRaw && StringUtils.isEquals(data.getUnit(), ResourceUtils.getString(R.string.text_mgc_m3)))
                addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_raw_methane), validMethane || validThcAndMet
                        , true, false, false, false
                        , round(data.getMethane()), "", "", "");

        }
        if (limits.contains(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon))) {
            // The non-methane mgC/m3 slot is hj1331-formatted with the record's flag; the
            // mg/m3(CH4) flag is passed false, so non-methane shows under mgC/m3 whenever either
            // unit is chosen.
            addHydrocarbonRow(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon), validThcAndMet
                    , printMgcM3 || printMgM3Ch4, printPpmch4, printVol, false
                    , DataUtils.hj1331Format(data.getUnMethaneMgc_M3(), data.isHJ1331()), round(data.getUnMethanePpmCH4()), Utils.decimalPoint(data.getUnMethaneVol(), 5), round(data.getUnMethaneMg_M3_CH4()));

            addHydrocarbonRowUndiluted(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_undiluted), validThcAndMet && (!data.isAbnormal()), printUndilutedValue
                    , printMgcM3 || printMgM3Ch4, printPpmch4, printVol, false
                    , data.getUnMethaneMgc_M3(), data.getUnMethanePpmCH4(), data.getUnMethaneVol(), data.getUnMethaneMg_M3_CH4(), dilutionRatio);

        }

        if (printUndilutedValue) {
            table.addRow(ResourceUtils.getString(R.string.text_dilution_ratio) + ":;1:" + data.getDilutionRatio());
        }
        // Pressure rows print the stored value as is, with the Bar unit text.
        if (limits.contains(ResourceUtils.getString(R.string.text_zero_gas_pressure))) {
            table.addRow(ResourceUtils.getString(R.string.text_zero_gas_pressure) + ":;" + data.getZeroGasPressure() + ";" + ResourceUtils.getString(R.string.text_Bar));
        }
        if (limits.contains(ResourceUtils.getString(R.string.text_gas_pressure))) {
            table.addRow(ResourceUtils.getString(R.string.text_gas_pressure) + ":;" + data.getGasPressure() + ";" + ResourceUtils.getString(R.string.text_Bar));
        }
        if (limits.contains(ResourceUtils.getString(R.string.text_hydrogen_pressure))) {
            table.addRow(ResourceUtils.getString(R.string.text_hydrogen_pressure) + ":;" + data.getHydrogenPressure() + ";" + ResourceUtils.getString(R.string.text_Bar));
        }
        // Data source "1" prints the import label; any other value, null included, prints the
        // collect label.
        table.addRow(ResourceUtils.getString(R.string.text_data_source) + ":;" + ResourceUtils.getString(data.getDataSource() != null && data.getDataSource().equals("1") ? R.string.text_data_source_import : R.string.text_data_source_collect));

        // QC rows match printTableBody, except the first two have no trailing ';'.
        if (data.getQcGroupName() != null && !data.getQcGroupName().isEmpty()) {
            table.addRow(ResourceUtils.getString(R.string.text_is_qc) + ":;" + "是");
            table.addRow(ResourceUtils.getString(R.string.text_qc_type) + ":;" + (data.getQcType().equals("1") ? "验证标气" : "验证零气"));
            if (data.getQcType().equals("1")) {
                table.addRow(ResourceUtils.getString(R.string.text_qc_standard_gas_type) + ":;" + (data.getQcStandardGasType() != null && !data.getQcStandardGasType().equals("METHANE") ? "丙烷" : "甲烷") + ";");
            }
            if (data.getQcGasConcentration() != null && !data.getQcGasConcentration().isEmpty()) {
                table.addRow((data.getQcType().equals("1") ? "标气浓度" : "零气浓度") + ":;" + data.getQcGasConcentration() + ";" + data.getQcGasUnit());
            }
            String[] qcNameArr = data.getQcGroupName().split("-");
            if (qcNameArr.length > 2) {
                table.addRow(ResourceUtils.getString(R.string.text_qc_group_name) + ":;" + qcNameArr[0] + "-" + qcNameArr[1]);
                table.addRow(";-" + qcNameArr[2]);
            }
        }
        // Latitude and longitude print only when that item is in limits, unlike printTableBody,
        // which always prints them.
        if (limits.contains(ResourceUtils.getString(R.string.longitude_and_latitude))) {
            table.addRow(ResourceUtils.getString(R.string.text_latitude) + ":;" + data.getLatitude());
            table.addRow(ResourceUtils.getString(R.string.text_longitude) + ":;" + data.getLongitude());
        }

        mPrinter.printText(table.getTableText());
    }

    /**
     * Adds one row per chosen unit with the title only on the first, so later rows read as
     * continuations; e.g. with mgC/m3 and ppmCH4 chosen: "THC:;1.234;mgC/m3" then ";0.987;ppmCH4".
     * printData false prints a single "title:;/;" placeholder instead, and no chosen unit prints
     * nothing.
     */
    private static void addHydrocarbonRow(Table table, String title, boolean printData
            , boolean printMgcM3, boolean printPpmch4, boolean printVol, boolean printMgM3Ch4
            , String mgcM3, String ppmch4, String vol, String mgm3ch4) {
        // The placeholder keeps the row visible for gases the analysis type excludes.
        if (!printData) {
            table.addRow(title + ":;/;");
            return;
        }

        if (printMgcM3) {
            table.addRow(title + ":;" + mgcM3 + ";" + ResourceUtils.getString(R.string.text_mgc_m3));
        }
        if (printPpmch4) {
            table.addRow((printMgcM3 ? "" : title + ":") + ";" + ppmch4 + ";" + ResourceUtils.getString(R.string.text_ppmCH4));
        }
        if (printVol) {
            table.addRow((printMgcM3 || printPpmch4 ? "" : title + ":") + ";" + vol + ";" + ResourceUtils.getString(R.string.text_vol));
        }
        if (printMgM3Ch4) {
            table.addRow((printMgcM3 || printPpmch4 || printVol ? "" : title + ":") + ";" + mgm3ch4 + ";" + ResourceUtils.getString(R.string.text_mg_m3_ch4));
        }
    }


    /**
     * Summary-page helper: nothing at all when printUndilutedValue is false, and a "/" placeholder
     * when printData is false. Otherwise the title splits after five characters: the first part
     * goes on its own row once, the rest labels the first value row. Titles shorter than five
     * characters make substring throw.
     */
    private static void addHydrocarbonRowTwoLine(Table table, String title, boolean printUndilutedValue, boolean printData
            , boolean printMgcM3, boolean printPpmch4, boolean printVol, boolean printMgM3Ch4
            , float mgcM3, float ppmch4, float vol, String mgm3ch4) {
        // Summary pages pass hasUndilutedValue here, so without any diluted record no undiluted
        // row appears, not even a placeholder.
        if (!printUndilutedValue) {
            return;
        }

        if (!printData) {
            table.addRow(title + ":;/;");
            return;
        }

        // 标题分两行打印，前5个字符单独一行
        if (printMgcM3) {
            // Example title "ABCDEFGH": row "ABCDE", then "FGH:;1.500;mgC/m3". mgC/m3 and ppmCH4
            // use round, volume uses 5 decimals, and mg/m3(CH4) arrives preformatted from the
            // caller.
            table.addRow(title.substring(0, 5));
            table.addRow(title.substring(5) + ":;" + round(mgcM3) + ";" + ResourceUtils.getString(R.string.text_mgc_m3));
        }
        if (printPpmch4) {
            if (!printMgcM3) {
                table.addRow(title.substring(0, 5));
            }
            table.addRow((printMgcM3 ? "" : title.substring(5) + ":") + ";" + round(ppmch4) + ";" + ResourceUtils.getString(R.string.text_ppmCH4));
        }
        if (printVol) {
            if (!printMgcM3 && !printPpmch4) {
                table.addRow(title.substring(0, 5));
            }
            table.addRow((printMgcM3 || printPpmch4 ? "" : title.substring(5) + ":") + ";" + Utils.decimalPoint(vol, 5) + ";" + ResourceUtils.getString(R.string.text_vol));
        }
        if (printMgM3Ch4) {
            if (!printMgcM3 && !printPpmch4 && !printVol) {
                table.addRow(title.substring(0, 5));
            }
            table.addRow((printMgcM3 || printPpmch4 || printVol ? "" : title.substring(5) + ":") + ";" + mgm3ch4 + ";" + ResourceUtils.getString(R.string.text_mg_m3_ch4));
        }
    }

    /**
     * Single-record undiluted rows with the same split-title layout as addHydrocarbonRowTwoLine,
     * but each value is multiplied by dilutionRatio here, e.g. 0.5 with ratio 4 prints 2.000.
     */
    private static void addHydrocarbonRowUndiluted(Table table, String title, boolean printData, boolean printUndilutedValue
            , boolean printMgcM3, boolean printPpmch4, boolean printVol, boolean printMgM3Ch4
            , float mgcM3, float ppmch4, float vol, float mgm3ch4, int dilutionRatio) {
        // printUndilutedValue false hides the row entirely; printData false leaves a "/"
        // placeholder.
        if (!printUndilutedValue) {
            return;
        }

        if (!printData) {
            table.addRow(title + ":;/;");
            return;
        }

        if (printMgcM3) {
            table.addRow(title.substring(0, 5));
            table.addRow(title.substring(5) + ":;" + round(mgcM3 * dilutionRatio) + ";" + ResourceUtils.getString(R.string.text_mgc_m3));
        }
        if (printPpmch4) {
            if (!printMgcM3) {
                table.addRow(title.substring(0, 5));
            }
            table.addRow((printMgcM3 ? "" : title.substring(5) + ":") + ";" + round(ppmch4 * dilutionRatio) + ";" + ResourceUtils.getString(R.string.text_ppmCH4));
        }
        if (printVol) {
            if (!printMgcM3 && !printPpmch4) {
                table.addRow(title.substring(0, 5));
            }
            table.addRow((printMgcM3 || printPpmch4 ? "" : title.substring(5) + ":") + ";" + Utils.decimalPoint(vol * dilutionRatio, 5) + ";" + ResourceUtils.getString(R.string.text_vol));
        }
        if (printMgM3Ch4) {
            if (!printMgcM3 && !printPpmch4 && !printVol) {
                table.addRow(title.substring(0, 5));
            }
            // The undiluted mg/m3(CH4) value prints with five decimals through Utils.decimalPoint.
            table.addRow((printMgcM3 || printPpmch4 || printVol ? "" : title.substring(5) + ":") + ";" + Utils.decimalPoint(mgm3ch4 * dilutionRatio, 5) + ";" + ResourceUtils.getString(R.string.text_mg_m3_ch4));
        }
    }

    /**
     * Like addHydrocarbonRow, plus a unit-less row that prints the record's own reading with its
     * own unit, or with mgC/m3 when that unit is null or empty. The unit-less row and the mgC/m3
     * row each carry the title; the ppm and volume rows drop it only after an mgC/m3 or ppm row.
     */
    private static void addHydrocarbonRowForFile(Table table, String title, boolean printData
            , boolean printTotalHydrocarbon, String totalHydrocarbon, String unit
            , boolean printMgcM3, boolean printPpmch4, boolean printVol
            , String mgcM3, String ppmch4, String vol) {
        if (!printData) {
            table.addRow(title + ":;/;");
            return;
        }

        if (printTotalHydrocarbon) {
            table.addRow(title + ":;" + totalHydrocarbon + ";" + (unit != null && !unit.isEmpty() ? unit : ResourceUtils.getString(R.string.text_mgc_m3)));
        }
        if (printMgcM3) {
            table.addRow(title + ":;" + mgcM3 + ";" + ResourceUtils.getString(R.string.text_mgc_m3));
        }
        if (printPpmch4) {
            table.addRow((printMgcM3 ? "" : title + ":") + ";" + ppmch4 + ";" + ResourceUtils.getString(R.string.text_ppmCH4));
        }
        if (printVol) {
            table.addRow((printMgcM3 || printPpmch4 ? "" : title + ":") + ";" + vol + ";" + ResourceUtils.getString(R.string.text_vol));
        }
    }

    /**
     * Undiluted counterpart of addHydrocarbonRowForFile: it multiplies each value by dilutionRatio
     * at print time, and both the unit-less and the mgC/m3 blocks start with their own
     * five-character title row.
     */
    private static void addHydrocarbonRowUndilutedForFile(Table table, String title, boolean printData, boolean printUndilutedValue
            , boolean printTotalHydrocarbon, float totalHydrocarbon, String unit
            , boolean printMgcM3, boolean printPpmch4, boolean printVol
            , float mgcM3, float ppmch4, float vol, int dilutionRatio) {
        if (!printUndilutedValue) {
            return;
        }

        if (!printData) {
            table.addRow(title + ":;/;");
            return;
        }

        if (printTotalHydrocarbon) {
            table.addRow(title.substring(0, 5));
            table.addRow(title.substring(5) + ":;" + round(totalHydrocarbon * dilutionRatio) + ";" + (unit != null && !unit.isEmpty() ? unit : ResourceUtils.getString(R.string.text_mgc_m3)));
        }
        if (printMgcM3) {
            table.addRow(title.substring(0, 5));
            table.addRow(title.substring(5) + ":;" + round(mgcM3 * dilutionRatio) + ";" + ResourceUtils.getString(R.string.text_mgc_m3));
        }
        if (printPpmch4) {
            if (!printMgcM3) {
                table.addRow(title.substring(0, 5));
            }
            table.addRow((printMgcM3 ? "" : title.substring(5) + ":") + ";" + round(ppmch4 * dilutionRatio) + ";" + ResourceUtils.getString(R.string.text_ppmCH4));
        }
        if (printVol) {
            if (!printMgcM3 && !printPpmch4) {
                table.addRow(title.substring(0, 5));
            }
            table.addRow((printMgcM3 || printPpmch4 ? "" : title.substring(5) + ":") + ";" + Utils.decimalPoint(vol * dilutionRatio, 5) + ";" + ResourceUtils.getString(R.string.text_vol));
        }
    }

    /**
     * Prints a record's values with units chosen by limits entries; the plain total hydrocarbon
     * entry stands for the record's own unit, and the same flags apply to all three gases. Only
     * the gases matching the analysis type print, so no "/" placeholders appear. Undiluted rows
     * and the ratio line appear when the ratio is not 0.
     */
    private static void printTableBodyFromFile(PF300Data data, PrinterInstance mPrinter, List<String> limits) {
        mPrinter.init();
        Table table = new Table(";", printColumns);

        boolean printNoUnit = limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon));
        boolean printMgcM3 = limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_mgc_m3));
        boolean printPpmch4 = limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_ppmch4));
        boolean printVol = limits.contains(ResourceUtils.getString(R.string.text_total_hydrocarbon_vol));

        boolean validTHC = false;
        boolean validMethane = false;
        boolean validThcAndMet = false;
        // An unknown analysis type prints no gas rows at all; a null one throws from the string
        // switch.
        switch (data.getAnalysisTyp()) {
            case "0":
                validTHC = true;
                break;
            case "1":
                validMethane = true;
                break;
            case "2":
                validThcAndMet = true;
                break;
        }

        if (validTHC || validThcAndMet) {
            addHydrocarbonRowForFile(table, ResourceUtils.getString(R.string.text_total_hydrocarbon), validTHC || validThcAndMet
                    , printNoUnit, round(data.getTotalHydrocarbon()), data.getUnit()
                    , printMgcM3, printPpmch4, printVol
                    , round(data.getTotalHydrocarbonMgc_M3()), round(data.getTotalHydrocarbonPpmCH4()), Utils.decimalPoint(data.getTotalHydrocarbonVol(), 5));

            // Undiluted rows need a ratio other than 0; with ratio 4, a reading of 0.5 prints as
            // 2.000.
            addHydrocarbonRowUndilutedForFile(table, ResourceUtils.getString(R.string.text_total_hydrocarbon_undiluted), validTHC || validThcAndMet, data.getDilutionRatio() != 0
                    , printNoUnit, data.getTotalHydrocarbon(), data.getUnit()
                    , printMgcM3, printPpmch4, printVol
                    , data.getTotalHydrocarbonMgc_M3(), data.getTotalHydrocarbonPpmCH4(), data.getTotalHydrocarbonVol(), data.getDilutionRatio());
        }

        if (validMethane || validThcAndMet) {
            addHydrocarbonRowForFile(table, ResourceUtils.getString(R.string.text_methane), validMethane || validThcAndMet
                    , printNoUnit, round(data.getMethane()), data.getUnit()
                    , printMgcM3, printPpmch4, printVol
                    , round(data.getMethaneMgc_M3()), round(data.getMethanePpmCH4()), Utils.decimalPoint(data.getMethaneVol(), 5));

            addHydrocarbonRowUndilutedForFile(table, ResourceUtils.getString(R.string.text_methane_undiluted), validMethane || validThcAndMet, data.getDilutionRatio() != 0
                    , printNoUnit, data.getMethane(), data.getUnit()
                    , printMgcM3, printPpmch4, printVol
                    , data.getMethaneMgc_M3(), data.getMethanePpmCH4(), data.getMethaneVol(), data.getDilutionRatio());
        }

        if (validThcAndMet) {
            addHydrocarbonRowForFile(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon), validThcAndMet
                    , printNoUnit, round(data.getUnMethane()), data.getUnit()
                    , printMgcM3, printPpmch4, printVol
                    , round(data.getUnMethaneMgc_M3()), round(data.getUnMethanePpmCH4()), Utils.decimalPoint(data.getUnMethaneVol(), 5));

            addHydrocarbonRowUndilutedForFile(table, ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_undiluted), validThcAndMet, data.getDilutionRatio() != 0
                    , printNoUnit, data.getUnMethane(), data.getUnit()
                    , printMgcM3, printPpmch4, printVol
                    , data.getUnMethaneMgc_M3(), data.getUnMethanePpmCH4(), data.getUnMethaneVol(), data.getDilutionRatio());
        }

        // The ratio line uses the same nonzero test.
        if (data.getDilutionRatio() != 0) {
            table.addRow(ResourceUtils.getString(R.string.text_dilution_ratio) + ":;1:" + data.getDilutionRatio());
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
        // Data source "1" prints the import label; anything else, null included, prints the
        // collect label.
        table.addRow(ResourceUtils.getString(R.string.text_data_source) + ":;" + ResourceUtils.getString(data.getDataSource() != null && data.getDataSource().equals("1") ? R.string.text_data_source_import : R.string.text_data_source_collect));

        if (data.getQcGroupName() != null && !data.getQcGroupName().isEmpty()) {
            table.addRow(ResourceUtils.getString(R.string.text_is_qc) + ":;" + "是");
            table.addRow(ResourceUtils.getString(R.string.text_qc_type) + ":;" + (data.getQcType().equals("1") ? "验证标气" : "验证零气"));
            if (data.getQcType().equals("1")) {
                table.addRow(ResourceUtils.getString(R.string.text_qc_standard_gas_type) + ":;" + (data.getQcStandardGasType() != null && !data.getQcStandardGasType().equals("METHANE") ? "丙烷" : "甲烷") + ";");
            }
            if (data.getQcGasConcentration() != null && !data.getQcGasConcentration().isEmpty()) {
                table.addRow((data.getQcType().equals("1") ? "标气浓度" : "零气浓度") + ":;" + data.getQcGasConcentration() + ";" + data.getQcGasUnit());
            }
            String[] qcNameArr = data.getQcGroupName().split("-");
            if (qcNameArr.length > 2) {
                table.addRow(ResourceUtils.getString(R.string.text_qc_group_name) + ":;" + qcNameArr[0] + "-" + qcNameArr[1]);
                table.addRow(";-" + qcNameArr[2]);
            }
        }
        // Latitude and longitude always print in this layout.
        table.addRow(ResourceUtils.getString(R.string.text_latitude) + ":;" + data.getLatitude());
        table.addRow(ResourceUtils.getString(R.string.text_longitude) + ":;" + data.getLongitude());

        mPrinter.printText(table.getTableText());
    }

    private static void printTableFooter(PF300Data data, PrinterInstance mPrinter) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        mPrinter.printText(table.getTableText());
    }

    /**
     * Maps analysis type codes to printed mode names: "0" total hydrocarbon mode (总烃模式), "1"
     * methane-only mode (单甲烷模式), "2" non-methane total hydrocarbon mode (非甲烷总烃模式). Other codes
     * give an empty string, and null throws from the switch.
     */
    private static String analysisTypeName(String analysisType) {
        String result = "";
        switch (analysisType) {
            case "0":
                result = "总烃模式";
                break;
            case "1":
                result = "单甲烷模式";
                break;
            case "2":
                result = "非甲烷总烃模式";
                break;
        }
        return result;
    }

    /**
     * Prints each PyxisData record as its own page: Pyxis title, a header numbered from 1,
     * concentrations in ppm and/or mg/m3, an optional data-time row, and printBottom with "pf300".
     * A null or empty list, or a null printer, prints nothing.
     */
    public static void printPyxisText(List<PyxisData> mList, boolean printUnit_ppm, boolean printUnit_mgm3, boolean printDataTime, PrinterInstance mPrinter) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        if (mPrinter == null) {
            return;
        }

        // Pages print back to back, each closed by its own bottom.
        for (int i = 0; i < mList.size(); i++) {
            printPyxisTop(mPrinter);
            printPyxisTableHeader(mList.get(i), mPrinter, i + 1);
            printPyxisTableBody(mList.get(i), printUnit_ppm, printUnit_mgm3, mPrinter);
            if (printDataTime) {
                printPyxisTableFooter(mList.get(i), mPrinter);
            }
            printBottom(mPrinter, "pf300");
        }
    }

    /**
     * Like printPyxisText, with each unit and item printed only when chosen; each record is its own
     * page. lastHourAvg adds each record's one-hour means, avg a last page with the mean of the list.
     */
    public static void printPyxisItems(List<PyxisData> mList, boolean ppb, boolean ppm, boolean mgm3, boolean deviceNo, boolean method,
                                       boolean avg, boolean lastHourAvg, boolean location, boolean printDataTime, PrinterInstance mPrinter) {
        // Returns at once on a null or empty list or a null printer, so mList.size() below is
        // never 0.
        if (mList == null || mList.isEmpty() || mPrinter == null) {
            return;
        }
        // sum[g][u] holds means by compound (benzene, toluene, ethylbenzene, xylene) and unit
        // (ppb, ppm, mg/m3), in the order addPyxisRows expects.
        double[][] sum = new double[4][3];
        for (int i = 0; i < mList.size(); i++) {
            PyxisData data = mList.get(i);
            // Current values in the same compound-by-unit layout; this matrix feeds both the page
            // rows and the running mean.
            double[][] values = {
                    {data.getBenzeneConcPpb(), data.getBenzeneConc(), data.getBenzeneConcMgM3()},
                    {data.getTolueneConcPpb(), data.getTolueneConc(), data.getTolueneConcMgM3()},
                    {data.getEthylbenzeneConcPpb(), data.getEthylbenzeneConc(), data.getEthylbenzeneConcMgM3()},
                    {data.getXyleneConcPpb(), data.getXyleneConc(), data.getXyleneConcMgM3()}};
            printPyxisTop(mPrinter);
            printPyxisTableHeader(data, mPrinter, i + 1);
            // init after the header resets the printer before the item table.
            mPrinter.init();
            Table table = new Table(";", printColumnsLongUnit);
            // Device number and method rows print only when asked for.
            if (deviceNo) table.addRow(ResourceUtils.getString(R.string.text_equipment_serial_number) + ":;" + data.getEquipmentSerialNumber());
            if (method) table.addRow(ResourceUtils.getString(R.string.text_method) + ":;" + data.getMethod());
            addPyxisRows(table, values, ppb, ppm, mgm3);
            if (lastHourAvg) {
                // The last-hour block is a label row followed by compound rows built from the
                // last-hour getters, using the same unit choices.
                table.addRow(ResourceUtils.getString(R.string.text_last_hour_avg) + ":");
                addPyxisRows(table, new double[][]{
                        {data.getBenzeneConcPpbLastHourAvg(), data.getBenzeneConcLastHourAvg(), data.getBenzeneConcMgM3LastHourAvg()},
                        {data.getTolueneConcPpbLastHourAvg(), data.getTolueneConcLastHourAvg(), data.getTolueneConcMgM3LastHourAvg()},
                        {data.getEthylbenzeneConcPpbLastHourAvg(), data.getEthylbenzeneConcLastHourAvg(), data.getEthylbenzeneConcMgM3LastHourAvg()},
                        {data.getXyleneConcPpbLastHourAvg(), data.getXyleneConcLastHourAvg(), data.getXyleneConcMgM3LastHourAvg()}}, ppb, ppm, mgm3);
            }
            if (location) {
                table.addRow(ResourceUtils.getString(R.string.text_latitude) + ":;" + data.getLatitude());
                table.addRow(ResourceUtils.getString(R.string.text_longitude) + ":;" + data.getLongitude());
            }
            mPrinter.printText(table.getTableText());
            if (printDataTime) {
                printPyxisTableFooter(data, mPrinter);
            }
            printBottom(mPrinter, "pf300");
            // Each record adds its value divided by the record count, so after the loop each cell
            // holds the mean; e.g. benzene ppb 4 and 6 over 2 records gives 2 + 3 = 5. Only
            // current values enter the average, not the last-hour means.
            for (int g = 0; g < 4; g++) for (int u = 0; u < 3; u++) sum[g][u] += values[g][u] / mList.size();
        }
        // The average page has the title but no record header; its first row shows the record
        // count after the average label.
        if (avg) {
            printPyxisTop(mPrinter);
            mPrinter.init();
            Table table = new Table(";", printColumnsLongUnit);
            table.addRow(ResourceUtils.getString(R.string.text_average_value) + ":;" + mList.size());
            addPyxisRows(table, sum, ppb, ppm, mgm3);
            mPrinter.printText(table.getTableText());
            printBottom(mPrinter, "pf300");
        }
    }

    /** One row per compound and chosen unit (values: compound × {ppb, ppm, mg/m3}); the name goes on its first row. */
    private static void addPyxisRows(Table table, double[][] values, boolean ppb, boolean ppm, boolean mgm3) {
        // names, units and chosen are indexed in step with the rows and columns of values, so
        // their order must match the matrices built in printPyxisItems: four compounds by three
        // units.
        int[] names = {R.string.benzene, R.string.toluene, R.string.ethylbenzene, R.string.xylene};
        int[] units = {R.string.text_ppb, R.string.text_ppm, R.string.text_mg_m3};
        boolean[] chosen = {ppb, ppm, mgm3};
        for (int g = 0; g < 4; g++) {
            String name = ResourceUtils.getString(names[g]) + ":";
            for (int u = 0; u < 3; u++) {
                if (!chosen[u]) continue;
                table.addRow(name + ";" + round(values[g][u]) + ";" + ResourceUtils.getString(units[u]));
                // Clearing name after the first printed unit leaves later rows of the same
                // compound with a blank label; with no unit chosen, a compound prints nothing.
                name = "";
            }
        }
    }

    /**
     * Pyxis pages use their own title resource and never print the shared printTitle or the logo.
     */
    private static void printPyxisTop(PrinterInstance mPrinter) {
        mPrinter.init();
        mPrinter.setPrinter(8, 1);
        mPrinter.setCharacterMultiple(1, 1);
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_sub_title_pyxis) + "\n");
        mPrinter.setPrinter(8, 0);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");
    }

    /**
     * Unlike the PF300 header there is no device serial or time here, and a null or empty user
     * info prints as "/".
     */
    private static void printPyxisTableHeader(PyxisData data, PrinterInstance mPrinter, int i) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        if (i > 0) {
            table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ":;" + i);
        }
        table.addRow(ResourceUtils.getString(R.string.text_name) + ":;" + data.getName());
        table.addRow(ResourceUtils.getString(R.string.text_place) + ":;" + data.getPlace());
        table.addRow(ResourceUtils.getString(R.string.text_user_info) + ":;" + ((data.getUserInfo() == null || data.getUserInfo().isEmpty()) ? "/" : data.getUserInfo()));
        mPrinter.printText(table.getTableText());
    }

    /**
     * Prints ppm and mg/m3 only; ppb never appears in this layout. For each compound the ppm row
     * carries the name, and the mg/m3 row takes the name only when ppm is off.
     */
    private static void printPyxisTableBody(PyxisData data, boolean printUnit_ppm, boolean printUnit_mgm3, PrinterInstance mPrinter) {
        mPrinter.init();
        Table table = new Table(";", printColumns);
        String ppmUnit = ResourceUtils.getString(R.string.text_ppm);
        String mgm3Unit = ResourceUtils.getString(R.string.text_mg_m3);
        if (printUnit_ppm) {
            table.addRow(ResourceUtils.getString(R.string.benzene) + ":;" + round(data.getBenzeneConc()) + ";" + ppmUnit);
        }
        if (printUnit_mgm3) {
            table.addRow((printUnit_ppm ? "" : ResourceUtils.getString(R.string.benzene) + ":") + ";" + round(data.getBenzeneConcMgM3()) + ";" + mgm3Unit);
        }

        if (printUnit_ppm) {
            table.addRow(ResourceUtils.getString(R.string.toluene) + ":;" + round(data.getTolueneConc()) + ";" + ppmUnit);
        }
        if (printUnit_mgm3) {
            table.addRow((printUnit_ppm ? "" : ResourceUtils.getString(R.string.toluene) + ":") + ";" + round(data.getTolueneConcMgM3()) + ";" + mgm3Unit);
        }

        if (printUnit_ppm) {
            table.addRow(ResourceUtils.getString(R.string.ethylbenzene) + ":;" + round(data.getEthylbenzeneConc()) + ";" + ppmUnit);
        }
        if (printUnit_mgm3) {
            table.addRow((printUnit_ppm ? "" : ResourceUtils.getString(R.string.ethylbenzene) + ":") + ";" + round(data.getEthylbenzeneConcMgM3()) + ";" + mgm3Unit);
        }

        if (printUnit_ppm) {
            table.addRow(ResourceUtils.getString(R.string.xylene) + ":;" + round(data.getXyleneConc()) + ";" + ppmUnit);
        }
        if (printUnit_mgm3) {
            table.addRow((printUnit_ppm ? "" : ResourceUtils.getString(R.string.xylene) + ":") + ";" + round(data.getXyleneConcMgM3()) + ";" + mgm3Unit);
        }
        mPrinter.printText(table.getTableText());
    }

    /**
     * A single data-time row in YYYY_MM_DD_HH_MM_SS style.
     */
    private static void printPyxisTableFooter(PyxisData data, PrinterInstance mPrinter) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        table.addRow(ResourceUtils.getString(R.string.text_data_time) + ":;" + DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        mPrinter.printText(table.getTableText());
    }

    /**
     * Prints each O3Data record as its own page: O3 title, numbered header, concentration rows and
     * temperature, data time, and printBottom with "pf300". A null or empty list, or a null
     * printer, prints nothing.
     */
    public static void printO3Text(List<O3Data> mList, boolean printUg_m3, boolean printNmol_Mol, PrinterInstance mPrinter) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        if (mPrinter == null) {
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            printO3Top(mPrinter);
            printO3TableHeader(mList.get(i), mPrinter, i + 1);
            printO3TableBody(mList.get(i), printUg_m3, printNmol_Mol, mPrinter);
            printO3TableFooter(mList.get(i), mPrinter);
            printBottom(mPrinter, "pf300");
        }
    }

    /**
     * Like printO3Text, with each item printed only when chosen; each record is its own page.
     */
    public static void printO3Items(List<O3Data> mList, boolean printUg_m3, boolean printNmol_Mol, boolean name, boolean place,
                                    boolean userInfo, boolean temperature, boolean pressure, boolean location, PrinterInstance mPrinter) {
        // A null list or printer returns; an empty list just runs the loop zero times and prints
        // nothing.
        if (mList == null || mPrinter == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            O3Data data = mList.get(i);
            printO3Top(mPrinter);
            mPrinter.init();
            Table table = new Table(";", printColumnsLongUnit);
            // The serial-number row always prints, numbered from 1, whatever items are chosen.
            table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ":;" + (i + 1));
            if (name) table.addRow(ResourceUtils.getString(R.string.text_name) + ":;" + data.getName());
            if (place) table.addRow(ResourceUtils.getString(R.string.text_place) + ":;" + data.getPlace());
            // A null or empty user info prints as "/".
            if (userInfo) table.addRow(ResourceUtils.getString(R.string.text_user_info) + ":;" + (TextUtils.isEmpty(data.getUserInfo()) ? "/" : data.getUserInfo()));
            if (printUg_m3) table.addRow(ResourceUtils.getString(R.string.concentration) + ":;" + data.getConcentrationUg_M3() + ";" + ResourceUtils.getString(R.string.text_ug_m3));
            // The nmol/mol row takes the concentration label only when the µg/m3 row is off.
            if (printNmol_Mol) table.addRow((printUg_m3 ? "" : ResourceUtils.getString(R.string.concentration) + ":") + ";" + data.getConcentrationNmol_Mol() + ";" + ResourceUtils.getString(R.string.text_nmol_mol));
            if (temperature) table.addRow(ResourceUtils.getString(R.string.text_temperature) + ":;" + data.getTemperature() + ";" + ResourceUtils.getString(R.string.text_normal_C));
            if (pressure) table.addRow(ResourceUtils.getString(R.string.pressure) + ":;" + data.getPressure() + ";" + ResourceUtils.getString(R.string.text_kpa));
            if (location) {
                table.addRow(ResourceUtils.getString(R.string.text_latitude) + ":;" + data.getLatitude());
                table.addRow(ResourceUtils.getString(R.string.text_longitude) + ":;" + data.getLongitude());
            }
            mPrinter.printText(table.getTableText());
            printO3TableFooter(data, mPrinter);
            printBottom(mPrinter, "pf300");
        }
    }

    /**
     * O3 pages use their own title resource and never the shared printTitle or the logo.
     */
    private static void printO3Top(PrinterInstance mPrinter) {
        mPrinter.init();
        mPrinter.setPrinter(8, 1);
        mPrinter.setCharacterMultiple(1, 1);
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_sub_title_o3) + "\n");
        mPrinter.setPrinter(8, 0);
        mPrinter.setCharacterMultiple(0, 0);
        mPrinter.printText(ResourceUtils.getString(R.string.text_print_all_line) + "\n");
    }

    /**
     * Same layout as the Pyxis header: a serial row only when i is above 0, and "/" for a null or
     * empty user info.
     */
    private static void printO3TableHeader(O3Data data, PrinterInstance mPrinter, int i) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        if (i > 0) {
            table.addRow(ResourceUtils.getString(R.string.text_serial_number) + ":;" + i);
        }
        table.addRow(ResourceUtils.getString(R.string.text_name) + ":;" + data.getName());
        table.addRow(ResourceUtils.getString(R.string.text_place) + ":;" + data.getPlace());
        table.addRow(ResourceUtils.getString(R.string.text_user_info) + ":;" + ((data.getUserInfo() == null || data.getUserInfo().isEmpty()) ? "/" : data.getUserInfo()));
        mPrinter.printText(table.getTableText());
    }

    /**
     * Temperature always prints here, unlike in printO3Items, where it is optional.
     */
    private static void printO3TableBody(O3Data data, boolean printUg_m3, boolean printNmol_Mol, PrinterInstance mPrinter) {
        mPrinter.init();
        Table table = new Table(";", printColumnsLongUnit);
        if (printUg_m3) {
            table.addRow(ResourceUtils.getString(R.string.concentration) + ":;" + data.getConcentrationUg_M3() + ";" + ResourceUtils.getString(R.string.text_ug_m3));
        }
        if (printNmol_Mol) {
            table.addRow((printUg_m3 ? "" : ResourceUtils.getString(R.string.concentration) + ":") + ";" + data.getConcentrationNmol_Mol() + ";" + ResourceUtils.getString(R.string.text_nmol_mol));
        }
        table.addRow(ResourceUtils.getString(R.string.text_temperature) + ":;" + data.getTemperature() + ";" + ResourceUtils.getString(R.string.text_normal_C));
        mPrinter.printText(table.getTableText());
    }

    /**
     * Data time in YYYY_MM_DD_HH_MM_SS style; printO3Text and printO3Items both end every record
     * with it.
     */
    private static void printO3TableFooter(O3Data data, PrinterInstance mPrinter) {
        mPrinter.init();
        Table table = new Table(";", new int[]{12, 10});
        table.addRow(ResourceUtils.getString(R.string.text_data_time) + ":;" + DateUtil.DateToString(data.getTime(), DateStyle.YYYY_MM_DD_HH_MM_SS));
        mPrinter.printText(table.getTableText());
    }

}
