/*
 * Parses CSV exports read from files in GB2312 encoding into record objects: ozone readings,
 * hydrocarbon measurement records, detect-limit data and NO/NO2/NOx/O3 concentration records. Each
 * public reader opens the file, skips or keeps the first line as a header, and hands each later
 * line to a private parser that splits on commas and fills one entity. readPrintCsv first turns a
 * caller-supplied list of column titles into column indexes, with -1 meaning absent, and passes
 * all of them to parsePrintRecord for each line. Most readers catch the error that ends parsing
 * and return the records built before it. appendCrashLog is separate: it appends text to a file
 * under the crash folder.
 */
package net.quamedor.equipment.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.com.norvotro.utils.Constants;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.FileSearchUtils;

import com.bradania.library.develop.utils.other.ResourceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.entry.DetectLimitData;

/**
 * csv操作工具
 */
public class CsvUtils {

    /**
     * Private constructor: no instances can be made outside the class, so it is used only through
     * its static methods.
     */
    private CsvUtils() {
    }

    /**
     * 获取臭氧监测仪csv文件列表
     */
    public static List<O3Data> readO3PrintCsv(FileSearchUtils.FilePath filePath, boolean isNO, boolean isNM) {
        File file = new File(filePath.getPath());
        String line;
        List<O3Data> list = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GB2312"));
            // The first line is a header and is skipped.
            br.readLine();
            while ((line = br.readLine()) != null) {//按行读取
                // A blank line adds a null element to the list.
                list.add(parseO3Record(line, isNO, isNM));
            }
            br.close();
            return list;
        } catch (Exception e) {
            Log.e("getO3PrintCsvList", e.toString() + "");
        }
        return list;
    }


    /**
     * 获取实验列表
     */
    public static List<MeasureRecord> readPrintCsv(FileSearchUtils.FilePath filePath, List<String> firstRow, int flowUnit) {

        File file = new File(filePath.getPath());
        List<MeasureRecord> list = new ArrayList<>();
        String line;
        // Every column index starts at -1, meaning the column is absent. parsePrintRecord skips
        // each block whose index is -1.
        int limit = -1;//检出限
        int totalHydrocarbon = -1;//总烃
        int methane = -1;//甲烷
        int unTotalHydrocarbon = -1;//非甲烷总烃
        int totalHydrocarbonMgcM3 = -1;//总烃 mg/m3
        int methaneMgcM3 = -1;//甲烷 mg/m3
        int unTotalHydrocarbonMgcM3 = -1;//非甲烷总烃
        int totalHydrocarbonPpmch4 = -1;//总烃 ppm
        int methanePpmch4 = -1;//甲烷ppm
        int unTotalHydrocarbonPpmch4 = -1;//非甲烷总烃ppm
        int totalHydrocarbonVol = -1;//总烃体积浓度
        int methaneVol = -1;//甲烷体积浓度
        int unTotalHydrocarbonVol = -1;//非甲烷总烃体积浓度
        int dilutionRatio = -1;//稀释倍数
        int zeroGasPressure = -1;//零气压力
        int humidity = -1;//湿度
        int standardConcentration = -1;//标准浓度
        int dryStateConcentration = -1;//干态浓度
        int standardDryFlow = -1;//标干流量
        int convertedConcentration = -1;//转换浓度
        int emissionConcentration = -1;//排放浓度
        int emissionQuantity = -1;//排放量
        int qcGroupName = -1;//QC分组名称
        int qcType = -1;//QC类型
        int qcStandardGas = -1;//QC标气类型
        // Indexes come from firstRow, the caller's header list, but are applied to the file's
        // lines. The caller's list must therefore match the file's column order. Titles are looked
        // up as string resources.
        for (int i = 0; i < firstRow.size(); i++) {
            // The detect-limit column matches by prefix, and the guard keeps only the first match.
            // The dilution ratio below also keeps its first match. Every other title needs an
            // exact match, and if it repeats, the last matching index wins: a title at both 5 and
            // 9 gives 9.
            if (limit == -1 && firstRow.get(i).startsWith(ResourceHelper.getStringRes(R.string.text_limit))) {
                limit = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_total_hydrocarbon))) {
                totalHydrocarbon = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_methane))) {
                methane = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon))) {
                unTotalHydrocarbon = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mgc_m3))) {
                totalHydrocarbonMgcM3 = i;
            }

            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_methane_mgc_m3))) {
                methaneMgcM3 = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_mgc_m3))) {
                unTotalHydrocarbonMgcM3 = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_ppmch4))) {
                totalHydrocarbonPpmch4 = i;
            }

            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_methane_ppmch4))) {
                methanePpmch4 = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_ppmch4))) {
                unTotalHydrocarbonPpmch4 = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_vol))) {
                totalHydrocarbonVol = i;
            }

            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_methane_vol))) {
                methaneVol = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_vol))) {
                unTotalHydrocarbonVol = i;
            }
            if (dilutionRatio == -1 && firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_dilution_ratio))) {
                dilutionRatio = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_zero_gas_pressure))) {
                zeroGasPressure = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.humidity_pct))) {
                humidity = i;
            }

            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.standard_concentration))) {
                standardConcentration = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.dry_state_concentration))) {
                dryStateConcentration = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.standard_dry_flow_quantity))) {
                standardDryFlow = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.converted_concentration))) {
                convertedConcentration = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.emission_pct))) {
                emissionConcentration = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.emission_quantity))) {
                emissionQuantity = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_qc_group_name))) {
                qcGroupName = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_qc_type))) {
                qcType = i;
            }
            if (firstRow.get(i).equals(ResourceHelper.getStringRes(R.string.text_qc_standard_gas_type))) {
                qcStandardGas = i;
            }
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GB2312"));
            // The file's own header is split only so that parsePrintRecord can find the user
            // column and the date column. An empty file gives null here, and the split throws; the
            // exception is caught and an empty list is returned.
            String header = br.readLine();
            String[] headerArrays = header.split(",");
            while ((line = br.readLine()) != null) {//按行读取
                // flowUnit arrives in parsePrintRecord as its last parameter, measureModel. There
                // its value 0, 1 or 2 picks which converted concentration gets stored.
                list.add(parsePrintRecord(headerArrays, line, totalHydrocarbon, methane, unTotalHydrocarbon, totalHydrocarbonMgcM3, methaneMgcM3, unTotalHydrocarbonMgcM3, totalHydrocarbonPpmch4, methanePpmch4, unTotalHydrocarbonPpmch4, totalHydrocarbonVol, methaneVol, unTotalHydrocarbonVol, dilutionRatio, zeroGasPressure, limit, humidity, standardConcentration, dryStateConcentration, standardDryFlow, convertedConcentration, emissionConcentration, emissionQuantity, qcGroupName, qcType, qcStandardGas, flowUnit));
            }
            br.close();
            return list;
        } catch (Exception e) {
            Log.e("getPrintCsvList", e.toString() + "");
        }
        return list;
    }


    public static DetectLimitData readDetectLimitData(FileSearchUtils.FilePath filePath) {
        DetectLimitData detectLimitData = new DetectLimitData();
        File file = new File(filePath.getPath());
        // If no serial-number row is found, the first record gets this initial value.
        String deviceSerial = "";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GB2312"));
            String line = br.readLine();
            String[] arrays = line.split(",");
            // The mode comes from the fourth header column. Text starting with the
            // total-hydrocarbon header gives "0"; anything else gives "1".
            if (arrays[3].startsWith(EquipmentConfig.HydrocarbonExportHeader.TOTAL_HYDROCARBON_HEADER)) {
                detectLimitData.setMeasureMode("0");
            } else {
                detectLimitData.setMeasureMode("1");
            }

            // Only IOException is caught below. A runtime error, such as a row with no second
            // column, leaves the method uncaught.
            while ((line = br.readLine()) != null) {//按行读取
                arrays = line.split(",");
                // Rows are classified by their first column: a detect-limit row, a serial row, or
                // any other row. An other row adds an empty MeasureRecord, and none of its fields
                // are parsed.
                if (arrays[0].equals(EquipmentConfig.HydrocarbonExportHeader.DETECT_LIMIT_HEADER)) {
                    // The value is the text before the first space and the unit the rest, e.g. "0.05
                    // mg/m3" gives "0.05" and "mg/m3".
                    detectLimitData.setMinDetectLimit(arrays[1].split(" ")[0]);//最低检出限
                    // With no space, indexOf gives -1 and substring(0) returns the whole text. So
                    // "0.05" gives both the value "0.05" and the unit "0.05".
                    detectLimitData.setUnit(arrays[1].substring(arrays[1].indexOf(' ') + 1));
                } else if (arrays[0].equals(EquipmentConfig.HydrocarbonExportHeader.DEVICE_SERIAL_NUMBER_HEADER)) {
                    deviceSerial = arrays[1];
                } else {
                    MeasureRecord tableRecord = new MeasureRecord();
                    detectLimitData.getRecords().add(tableRecord);

                }
            }
            br.close();
        } catch (IOException e) {

        }
        // The serial goes only on the first record. At least one plain data row is needed;
        // otherwise the list is empty and get(0) throws IndexOutOfBoundsException to the caller.
        detectLimitData.getRecords().get(0).setSerialNumber(deviceSerial);//给第一个序列号赋值
        return detectLimitData;
    }


    public static List<PyxisData> readConcentrationRecords(FileSearchUtils.FilePath filePath) {
        File file = new File(filePath.getPath());

        List<PyxisData> concentrationRecordList = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GB2312"));
            // The header line is skipped.
            br.readLine();
            String line;
            while ((line = br.readLine()) != null) {//按行读取
                // A blank line adds a null element.
                PyxisData concentrationRecord = parseConcentrationRecord(line);
                concentrationRecordList.add(concentrationRecord);
            }
            // Any exception ends reading silently, and the records parsed before it are kept.
            br.close();
        } catch (Exception e) {
        }
        return concentrationRecordList;
    }


    /**
     * A blank line gives null. Reads the columns of the O3 export: 0 number, 1 name, 2 channel, 3
     * place, 4 date and 5 time, then the optional μg/m3 (isNO) and nmol/mol (isNM) columns, then
     * temperature and pressure. A line too short for them gives an O3Data with nothing set.
     */
    private static O3Data parseO3Record(String line, boolean isNO, boolean isNM) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        // Index 6 is the first column after the date and time columns.
        int i = 6;
        String[] arrays = line.split(",");
        O3Data o3Data = new O3Data();
        // A worked example: with isNO and isNM both true, a line needs at least 10 fields. The
        // optional columns are then 6 and 7, temperature is 8 and pressure is 9. With both false,
        // 8 fields suffice, with temperature at 6 and pressure at 7.
        if (arrays.length > 7 + (isNO ? 1 : 0) + (isNM ? 1 : 0)) {
            o3Data.setName(arrays[1]);
            o3Data.setChannel(arrays[2]);
            o3Data.setPlace(arrays[3]);
            o3Data.setMeasureTime(DateUtils.parseDate(arrays[4] + " " + arrays[5], "yyyy-MM-dd HH:mm:ss"));
            // 可选列依次后移后续列的位置
            if (isNO) {
                o3Data.setConcentrationUg_M3(Float.parseFloat(arrays[i++]));
            }
            if (isNM) {
                o3Data.setConcentrationNmol_Mol(Float.parseFloat(arrays[i++]));
            }
            o3Data.setTemperature(Float.parseFloat(arrays[i++]));
            // Pressure is the last column read, so the index is not advanced again.
            o3Data.setPressure(Float.parseFloat(arrays[i]));
        }
        return o3Data;
    }

    /**
     * Splits one concentration line and fills a PyxisData. A blank line gives null; a line with
     * fewer than 9 fields gives a PyxisData with nothing set. Column 0 is not read.
     */
    private static PyxisData parseConcentrationRecord(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        String[] arrays = line.split(",");
        PyxisData concentrationRecord = new PyxisData();
        // Without a title, the layout is uuid 1, creator 2, date 3, time 4, then NO, NO2, NOx and
        // O3 at 5 to 8.
        if (arrays.length > 8) {
            concentrationRecord.setUuid(arrays[1]);
            concentrationRecord.setCreator(arrays[2]);
            int i = 0;
            // With 10 or more fields, column 3 is taken as a title and every later column shifts
            // by one. For a 10-field line, date is 4, time 5 and O3 9.
            if (arrays.length > 9) {//有标题情况
                concentrationRecord.setTitle(arrays[3]);
                i = i + 1;
            }
            String date = arrays[3 + i];
            date = date + " " + arrays[4 + i];
            concentrationRecord.setMeasureTime(DateUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss"));
            concentrationRecord.setNo(Float.parseFloat(arrays[5 + i]));
            concentrationRecord.setNo2(Float.parseFloat(arrays[6 + i]));
            concentrationRecord.setNox(Float.parseFloat(arrays[7 + i]));
            concentrationRecord.setO3(Float.parseFloat(arrays[8 + i]));


        }
        // A line too short for the block above comes back as an empty PyxisData, not as null.
        return concentrationRecord;
    }


    /**
     * @param firstRow             首行 标题
     * @param detectLimitIndex     检出限序号
     * @param emissionPctIndex     排放占比序号
     * @param measureModel         导出时的测量模式
     * @param standardGasTypeIndex 标气类型
     */
    private static MeasureRecord parsePrintRecord(String[] firstRow, String line, int totalHydrocarbon, int methane, int unTotalHydrocarbon, int totalHydrocarbonMgcM3, int methaneMgcM3, int unTotalHydrocarbonMgcM3, int totalHydrocarbonPpm, int methanePpm, int unTotalHydrocarbonPpm, int totalHydrocarbonVol, int methaneVol, int unTotalHydrocarbonVol, int dilutionRatio, int zeroGasPressure, int detectLimitIndex, int humidity, int standardConcentration, int dryStateConcentration, int standardDryFlowQuantity, int convertedConcentration, int emissionPctIndex, int emissionQuantity, int qcGroupName, int qcType, int standardGasTypeIndex, int measureModel) {
        // firstRow is the file's own header split on commas. The fixed fields are serial at 1,
        // uuid at 2 and creator at 3, with an optional user column at 4; date and time follow the
        // header's date column.
        // The block below the length check needs at least 12 fields. The environment,
        // concentration and QC parts after it run regardless.
        String[] arrays;
        MeasureRecord measureRecord = new MeasureRecord();
        // A blank line gives null, as in the other parsers.
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        arrays = line.split(",");
        if (arrays.length > 11) {
            measureRecord.setSerialNumber(arrays[1]);
            measureRecord.setUuid(arrays[2]);
            measureRecord.setCreator(arrays[3]);

            // This reads header column 4, so the file header needs at least five columns or an
            // ArrayIndexOutOfBoundsException reaches the caller's catch.
            if (firstRow[4].equals(EquipmentConfig.HydrocarbonExportHeader.USER_INFO_HEADER)) {
                measureRecord.setUser(arrays[4]);
            }

            // Date and time are the date column of the header and the one after it.
            int date = Arrays.asList(firstRow).indexOf(EquipmentConfig.HydrocarbonExportHeader.DATE_HEADER_ALT);
            // If the header has no date column, indexOf gives -1 and arrays[-1] throws. That ends
            // parsing in readPrintCsv.
            measureRecord.setMeasureTime(DateUtils.parseDateByStyle(arrays[date] + " " + arrays[date + 1], DateStyle.YYYY_MM_DD_HH_MM_SS));
            // A "/" cell marks no value, and the field is left unset. Every other cell must parse
            // as a float.
            if (totalHydrocarbon != -1 && !arrays[totalHydrocarbon].equals("/")) {
                measureRecord.setTotalHydrocarbon(Float.parseFloat(arrays[totalHydrocarbon]));
            }
            if (methane != -1 && !arrays[methane].equals("/")) {
                measureRecord.setMethane(Float.parseFloat(arrays[methane]));
            }
            if (unTotalHydrocarbon != -1 && !arrays[unTotalHydrocarbon].equals("/")) {
                measureRecord.setUnTotalHydrocarbon(Float.parseFloat(arrays[unTotalHydrocarbon]));
            }

            if (totalHydrocarbonMgcM3 != -1 && !arrays[totalHydrocarbonMgcM3].equals("/")) {

                measureRecord.setTotalHydrocarbonMgcM3(Float.parseFloat(arrays[totalHydrocarbonMgcM3]));
            }
            if (methaneMgcM3 != -1 && !arrays[methaneMgcM3].equals("/")) {
                measureRecord.setMethaneMgcM3(Float.parseFloat(arrays[methaneMgcM3]));
            }
            if (unTotalHydrocarbonMgcM3 != -1 && !arrays[unTotalHydrocarbonMgcM3].equals("/")) {
                measureRecord.setUnTotalHydrocarbonMgcM3(Float.parseFloat(arrays[unTotalHydrocarbonMgcM3]));
            }
            if (totalHydrocarbonPpm != -1 && !arrays[totalHydrocarbonPpm].equals("/")) {
                measureRecord.setTotalHydrocarbonPpm(Float.parseFloat(arrays[totalHydrocarbonPpm]));
            }
            if (methanePpm != -1 && !arrays[methanePpm].equals("/")) {
                measureRecord.setMethanePpm(Float.parseFloat(arrays[methanePpm]));
            }
            if (unTotalHydrocarbonPpm != -1 && !arrays[unTotalHydrocarbonPpm].equals("/")) {
                measureRecord.setUnTotalHydrocarbonPpm(Float.parseFloat(arrays[unTotalHydrocarbonPpm]));
            }
            if (totalHydrocarbonVol != -1 && !arrays[totalHydrocarbonVol].equals("/")) {
                measureRecord.setTotalHydrocarbonVol(Float.parseFloat(arrays[totalHydrocarbonVol]));
            }
            if (methaneVol != -1 && !arrays[methaneVol].equals("/")) {
                measureRecord.setMethaneVol(Float.parseFloat(arrays[methaneVol]));
            }
            if (unTotalHydrocarbonVol != -1 && !arrays[unTotalHydrocarbonVol].equals("/")) {
                measureRecord.setUnTotalHydrocarbonVol(Float.parseFloat(arrays[unTotalHydrocarbonVol]));
            }
            // The dilution ratio is parsed as an int, so a cell such as "2.5" throws
            // NumberFormatException.
            if (dilutionRatio != -1 && !arrays[dilutionRatio].equals("/")) {
                measureRecord.setDilutionRatio(Integer.parseInt(arrays[dilutionRatio]));
            }
            // Zero gas pressure, flow and temperature are read from three consecutive columns,
            // advancing the index as it goes. The index then points at the column after
            // temperature, which is taken as the mode column unless the header names one. Example:
            // pressure at 15 gives flow 16, temperature 17 and mode 18.
            if (zeroGasPressure != -1) {
                measureRecord.setZeroGasPressure(arrays[zeroGasPressure]);
                zeroGasPressure = zeroGasPressure + 1;
                measureRecord.setZeroGasFlow(arrays[zeroGasPressure]);
                zeroGasPressure = zeroGasPressure + 1;
                measureRecord.setZeroGasTemperature(arrays[zeroGasPressure]);//零气温度
                zeroGasPressure = zeroGasPressure + 1;

                // The data tab's export names its mode column and puts it after purge, zero and span
                // gas pressure; there the mode and the two values after it are read from that column.
                int mode = Arrays.asList(firstRow).indexOf(EquipmentConfig.ReportKey.MEASURE_MODE);
                if (mode != -1) {
                    zeroGasPressure = mode;
                }
                // The three mode texts map to "2", "1" and "0". Any other text leaves the mode
                // unset.
                switch (arrays[zeroGasPressure]) {
                    case "非甲烷总烃模式":
                        measureRecord.setMeasureMode("2");
                        break;
                    case "单甲烷模式":
                        measureRecord.setMeasureMode("1");
                        break;
                    case "总烃模式":
                        measureRecord.setMeasureMode("0");
                        break;
                    default:
                        break;
                }
            }
            // The two background values are the columns after the mode column. For mode 18, the
            // line needs more than 20 fields, and columns 19 and 20 are read. When the header has
            // no zero-gas column, the index stays -1, so columns 0 and 1 are read.
            if (arrays.length > zeroGasPressure + 2) {
                measureRecord.setBackgroundTotalHydrocarbon(Double.parseDouble(arrays[zeroGasPressure + 1]));
                measureRecord.setBackgroundMethane(Double.parseDouble(arrays[zeroGasPressure + 2]));


                // The limit is at detectLimitIndex and the minimum limit at +1. The total
                // hydrocarbon, methane and non-methane limit values follow at +2, +3 and +4.
                if (detectLimitIndex != -1) {
                    measureRecord.setHasDetectLimit(true);
                    measureRecord.setDetectLimit(arrays[detectLimitIndex]);//检出限
                    measureRecord.setMinDetectLimit(arrays[detectLimitIndex + 1]);//最低检出限
                    // The cases use the same three mode texts as the switch above. A record whose
                    // mode was never set matches none of them.
                    switch (measureRecord.getMeasureModeName()) {
                        case "非甲烷总烃模式":
                            // In non-methane mode, a value is kept only if it is not "/" and
                            // greater than 0, so "0" leaves it unset.
                            if (!arrays[detectLimitIndex + 2].equals("/") && Float.parseFloat(arrays[detectLimitIndex + 2]) > 0) {
                                measureRecord.setTotalHydrocarbonLimitValue(Float.parseFloat(arrays[detectLimitIndex + 2]));
                            }
                            if (!arrays[detectLimitIndex + 3].equals("/") && Float.parseFloat(arrays[detectLimitIndex + 3]) > 0) {
                                measureRecord.setMethaneLimitValue(Float.parseFloat(arrays[detectLimitIndex + 3]));
                            }
                            if (!arrays[detectLimitIndex + 4].equals("/") && Float.parseFloat(arrays[detectLimitIndex + 4]) > 0) {
                                measureRecord.setUnTotalHydrocarbonLimitValue(Float.parseFloat(arrays[detectLimitIndex + 4]));
                            }
                            break;
                        case "单甲烷模式":
                            // The single-gas modes take one value each, with no "/" check and no
                            // zero check.
                            measureRecord.setMethaneLimitValue(Float.parseFloat(arrays[detectLimitIndex + 3]));
                            break;
                        case "总烃模式":
                            measureRecord.setTotalHydrocarbonLimitValue(Float.parseFloat(arrays[detectLimitIndex + 2]));
                            break;
                    }

                }
            } else {
                // Lines too short for the background columns get 0.0 for both values.
                measureRecord.setBackgroundTotalHydrocarbon(0.0);
                measureRecord.setBackgroundMethane(0.0);
            }
        }

        // Nine consecutive columns from the humidity column are read in order: humidity, oxygen,
        // flue gas temperature, static pressure, velocity, section area, atmospheric pressure,
        // working flow and excess air coefficient. This block, like those after it, runs even when
        // the 12-field block above was skipped.
        if (humidity != -1) {//环境状态
            measureRecord.setHasEnvironment(true);
            measureRecord.setHumidity(Float.parseFloat(arrays[humidity + 0]));
            measureRecord.setOxygenContent(Float.parseFloat(arrays[humidity + 1]));
            measureRecord.setFlueGasTemperature(Float.parseFloat(arrays[humidity + 2]));
            measureRecord.setStaticPressure(Float.parseFloat(arrays[humidity + 3]));
            measureRecord.setFlowVelocity(Float.parseFloat(arrays[humidity + 4]));
            measureRecord.setSectionArea(Float.parseFloat(arrays[humidity + 5]));
            measureRecord.setAtmosphericPressure(Float.parseFloat(arrays[humidity + 6]));
            measureRecord.setWorkingFlow(Float.parseFloat(arrays[humidity + 7]));
            measureRecord.setExcessAirCoefficient(Float.parseFloat(arrays[humidity + 8]));
        }
        // These columns have no "/" check, so each must hold a number.
        if (standardConcentration != -1) {
            measureRecord.setStandardConcentration(Float.parseFloat(arrays[standardConcentration]));
        }
        if (dryStateConcentration != -1) {
            measureRecord.setDryStateConcentration(Float.parseFloat(arrays[dryStateConcentration]));
        }
        if (standardDryFlowQuantity != -1) {
            measureRecord.setStandardDryFlow(Float.parseFloat(arrays[standardDryFlowQuantity]));
        }
        if (convertedConcentration != -1) {
            // measureModel is the caller's flowUnit. The values 0, 1 and 2 pick total hydrocarbon,
            // methane or non-methane; any other value stores nothing.
            switch (measureModel) {
                case 0:
                    measureRecord.setConvertedTotalHydrocarbon(Float.parseFloat(arrays[convertedConcentration]));
                    break;
                case 1:
                    measureRecord.setConvertedMethane(Float.parseFloat(arrays[convertedConcentration]));
                    break;
                case 2:
                    measureRecord.setConvertedUnTotalHydrocarbon(Float.parseFloat(arrays[convertedConcentration]));
                    break;
            }
        }
        if (emissionPctIndex != -1) {
            measureRecord.setEmissionPct(Float.parseFloat(arrays[emissionPctIndex]));
        }
        if (emissionQuantity != -1) {
            measureRecord.setEmissionQuantity(Float.parseFloat(arrays[emissionQuantity]));
        }
        // QC fields are set only when the group column exists and its cell is not "/".
        if (qcGroupName != -1 && !arrays[qcGroupName].equals("/")) {
            measureRecord.setQcGroupName(arrays[qcGroupName]);//分组名称

            if (qcType != -1) {
                //qc类型
                measureRecord.setQcType(arrays[qcType].equals("验证标气") ? "1" : "2");
            }
            if (standardGasTypeIndex != -1) {
                //标气类型
                measureRecord.setStandardGasType(arrays[standardGasTypeIndex].equals("甲烷") ? "METHANE" : "PROPANE");
            }
        }

        return measureRecord;
    }

    /**
     * Appends content to a text file named after name under the crash folder of
     * Constants.SdCardPath. Mode "rw" creates the file if it is missing. Any failure is printed
     * and not thrown.
     */
    public static void appendCrashLog(String content, String name) {
        File newFile = new File(Constants.SdCardPath + "/crash/" + name + ".txt");
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(newFile.getAbsolutePath(), "rw");
            long fileLength = raf.length();
            // Seeking to the current length makes the write append; without it, the write would
            // overwrite the start of the file.
            raf.seek(fileLength);
            // getBytes uses the platform default charset.
            raf.write(content.getBytes());
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
