/*
 * Turns GB2312 CSV exports into record objects for several instrument kinds: hydrocarbon rows
 * (PF300Data), PYXIS rows from the device or the server, ozone readings and ozone averages, and
 * detection-limit runs. It also appends text to crash log files. Each reader opens the file and
 * reads or skips the header line. It then parses every later line into one record and collects the
 * records, and most readers return whatever was parsed before an exception stopped the loop. For
 * hydrocarbon files, the caller passes the column names. These are matched once against localized
 * resource strings to find column positions, and those positions go to the row parser for every
 * line. All methods are static and share no state.
 */
package net.quamedor.equipment.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.FileSearchUtils;

import com.bradania.library.develop.utils.other.ResourceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.entry.DetectLimitData;

public class FileStringUtils {

    /**
     * Private so the class cannot be instantiated; only its static helpers are used.
     */
    private FileStringUtils() {
    }

    /**
     * 将字符串追加写入 crash 目录下的 name.txt 文件
     */
    public static void setStringToFile(String source, String name) {
        // The path is the root folder constant plus "/crash/" and name + ".txt". RandomAccessFile
        // in "rw" mode creates the file if it is missing but not its parent folders, so the crash
        // folder must already exist.
        File newfile = new File(FileConversionUtils.ROOT_FOLDER_NAME_NEW + "/crash/" + name + ".txt");
        RandomAccessFile file;
        try {
            file = new RandomAccessFile(newfile.getAbsolutePath(), "rw");
            // Seeking to the current length makes every call append after existing content instead
            // of overwriting from the start.
            file.seek(file.length());
            // getBytes() encodes with the platform default charset, not the GB2312 used by the CSV
            // readers.
            file.write(source.getBytes());
        } catch (Exception e) {
            // Failures such as a missing folder are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 获取解析后的CSV文件数据集合
     *
     * @param filePath      文件路径
     * @param columnArray   列名集合
     * @param convertedConcentrationFactor 换算浓度的因子
     */
    public static List<PF300Data> getPrintCsvList(FileSearchUtils.FilePath filePath, List<String> columnArray, int convertedConcentrationFactor) {
        File testFile = new File(filePath.getPath());
        List<PF300Data> list = new ArrayList<>();

        // Every index starts at -1, meaning the column is absent. parseStrToObject tests each one
        // against -1 before reading that field.
        int totalHydrocarbonIndex = -1;
        int methaneIndex = -1;
        int unMethaneIndex = -1;
        int totalHydrocarbonMgc_M3Index = -1;
        int methaneMgc_M3Index = -1;
        int unMethaneMgc_M3Index = -1;
        int totalHydrocarbonPpmCH4Index = -1;
        int methanePpmCH4Index = -1;
        int unMethanePpmCH4Index = -1;
        int totalHydrocarbonVolIndex = -1;
        int methaneVolIndex = -1;
        int unMethaneVolIndex = -1;
        int dilutionRatioIndex = -1;
        int zeroGasIndex = -1;
        int limitDataStartIndex = -1;
        int smokeDetectorDataStartIndex = -1;
        int standardConcentrationIndex = -1;
        int dryStateConcentrationIndex = -1;
        int standardDryFlowQuantityIndex = -1;
        int convertedConcentrationIndex = -1;
        int emissionPctIndex = -1;
        int emissionQuantityIndex = -1;
        int qcGroupNameIndex = -1;
        int qcTypeIndex = -1;
        int qcStandardGasTypeIndex = -1;
        // A later duplicate header overwrites most indices, so the last match wins. The limit and
        // dilution-ratio indices are guarded by == -1, so their first match wins. For example, two
        // dilution-ratio headers at 20 and 25 leave 20, but two methane headers at 12 and 30 leave
        // 30.
        for (int i = 0; i < columnArray.size(); i++) {
            // The limit block is found by prefix, not exact match. Its first column is the start,
            // and the parser reads up to four columns after it.
            if (limitDataStartIndex == -1 && columnArray.get(i).startsWith(ResourceUtils.getString(R.string.text_limit))) {
                limitDataStartIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_total_hydrocarbon))) {
                totalHydrocarbonIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_methane))) {
                methaneIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon))) {
                unMethaneIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_total_hydrocarbon_mgc_m3))) {
                totalHydrocarbonMgc_M3Index = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_methane_mgc_m3))) {
                methaneMgc_M3Index = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mgc_m3))) {
                unMethaneMgc_M3Index = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_total_hydrocarbon_ppmch4))) {
                totalHydrocarbonPpmCH4Index = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_methane_ppmch4))) {
                methanePpmCH4Index = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_ppmch4))) {
                unMethanePpmCH4Index = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_total_hydrocarbon_vol))) {
                totalHydrocarbonVolIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_methane_vol))) {
                methaneVolIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_vol))) {
                unMethaneVolIndex = i;
            }
            if (dilutionRatioIndex == -1 && columnArray.get(i).equals(ResourceUtils.getString(R.string.text_dilution_ratio))) {
                dilutionRatioIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_zero_gas_pressure))) {
                zeroGasIndex = i;
            }
            // The humidity column marks the start of nine consecutive smoke-detector fields, which
            // the parser reads at offsets 0 to 8.
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.humidity_pct))) {
                smokeDetectorDataStartIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.standard_concentration))) {
                standardConcentrationIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.dry_state_concentration))) {
                dryStateConcentrationIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.standard_dry_flow_quantity))) {
                standardDryFlowQuantityIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.converted_concentration))) {
                convertedConcentrationIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.emission_pct))) {
                emissionPctIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.emission_quantity))) {
                emissionQuantityIndex = i;
            }

            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_qc_group_name))) {
                qcGroupNameIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_qc_type))) {
                qcTypeIndex = i;
            }
            if (columnArray.get(i).equals(ResourceUtils.getString(R.string.text_qc_standard_gas_type))) {
                qcStandardGasTypeIndex = i;
            }
        }
        String aLine;
        try {
            // The header is split into titleCols, which the row parser uses only to check whether
            // index 4 holds the user-info key. On an empty file, readLine returns null and the
            // split throws, so the catch below returns an empty list.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(testFile), "GB2312"));
            // 解析每一项列名
            String[] titleCols = br.readLine().split(",");
            // Every line yields a list entry. A blank line adds null, because parseStrToObject
            // returns null for empty text, so callers may see null elements.
            while ((aLine = br.readLine()) != null) {
                    // 解析每一项数据
                    PF300Data pf300Data = parseStrToObject(titleCols, aLine, totalHydrocarbonIndex, methaneIndex, unMethaneIndex,
                            totalHydrocarbonMgc_M3Index, methaneMgc_M3Index, unMethaneMgc_M3Index,
                            totalHydrocarbonPpmCH4Index, methanePpmCH4Index, unMethanePpmCH4Index,
                            totalHydrocarbonVolIndex, methaneVolIndex, unMethaneVolIndex,
                            dilutionRatioIndex, zeroGasIndex, limitDataStartIndex, smokeDetectorDataStartIndex,
                            standardConcentrationIndex, dryStateConcentrationIndex, standardDryFlowQuantityIndex,
                            convertedConcentrationIndex, emissionPctIndex, emissionQuantityIndex, qcGroupNameIndex, qcTypeIndex, qcStandardGasTypeIndex,
                            convertedConcentrationFactor);
                    list.add(pf300Data);
            }
            br.close();
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from one bad field, ends the loop.
            // The rows parsed before it stay in the returned list.
            Log.e("getPrintCsvList", e.toString());
        }
        return list;
    }

    /**
     * Fixed leading layout: field 0 is skipped, then come serial number, name, place, an optional
     * user-info field, date and time. Every other value is read from the positions passed in, and
     * "/" marks an empty value whose setter is skipped.
     */
    private static PF300Data parseStrToObject(String[] titleCols, String aLine, int totalHydrocarbonIndex,
                                              int methaneIndex, int unMethaneIndex, int totalHydrocarbonMgc_M3Index,
                                              int methaneMgc_M3Index, int unMethaneMgc_M3Index, int totalHydrocarbonPpmCH4Index,
                                              int methanePpmCH4Index, int unMethanePpmCH4Index, int totalHydrocarbonVolIndex,
                                              int methaneVolIndex, int unMethaneVolIndex, int dilutionRatioIndex,
                                              int zeroGasIndex, int limitDataStartIndex, int smokeDetectorDataStartIndex, int standardConcentrationIndex,
                                              int dryStateConcentrationIndex, int standardDryFlowQuantityIndex, int convertedConcentrationIndex,
                                              int emissionPctIndex, int emissionQuantityIndex, int qcGroupNameIndex, int qcTypeIndex, int qcStandardGasTypeIndex,
                                              int convertedConcentrationFactor) {
        if (TextUtils.isEmpty(aLine)) {
            return null;
        }
        String[] columns = aLine.split(",");
        PF300Data pf300Data = new PF300Data();
        // Rows with 11 or fewer fields skip this whole block, but the smoke-detector,
        // concentration, emission and QC blocks further down still run for them.
        if (columns.length > 11) {
            int columnIndex = 1;
            pf300Data.setEquipmentSerialNumber(columns[columnIndex++]);                   //设备编号
            pf300Data.setName(columns[columnIndex++]);                                        //企业名称
            pf300Data.setPlace(columns[columnIndex++]);                                       //所在地
            // User info is read only when the header at index 4 equals the user-info key. In that
            // case date and time move from fields 4 and 5 to fields 5 and 6.
            if (titleCols[columnIndex].equals(Constants.Data.USER_INFO_KEY)) {
                pf300Data.setUserInfo(columns[columnIndex++]);                             //人员信息
            }
            // Date and time are in separate fields, joined with a single space, and parsed in
            // year-month-day hour:minute:second style.
            String dateStr = columns[columnIndex++];
            dateStr += " " + columns[columnIndex++];
            pf300Data.setTime(DateUtil.StringToDate(dateStr, DateStyle.YYYY_MM_DD_HH_MM_SS));   //时间
            // Each measurement is parsed only if its column exists and the field is not "/". Any
            // other non-numeric text throws and ends the file read in the caller.
            if (totalHydrocarbonIndex != -1 && !columns[totalHydrocarbonIndex].equals("/")) {
                pf300Data.setTotalHydrocarbon(Float.parseFloat(columns[totalHydrocarbonIndex]));           //总烃
            }
            if (methaneIndex != -1 && !columns[methaneIndex].equals("/")) {
                pf300Data.setMethane(Float.parseFloat(columns[methaneIndex]));                            //甲烷
            }
            if (unMethaneIndex != -1 && !columns[unMethaneIndex].equals("/")) {
                pf300Data.setUnMethane(Float.parseFloat(columns[unMethaneIndex]));                        //非甲烷总烃
            }
            if (totalHydrocarbonMgc_M3Index != -1 && !columns[totalHydrocarbonMgc_M3Index].equals("/")) {
                pf300Data.setTotalHydrocarbonMgc_M3(Float.parseFloat(columns[totalHydrocarbonMgc_M3Index]));
            }
            if (methaneMgc_M3Index != -1 && !columns[methaneMgc_M3Index].equals("/")) {
                pf300Data.setMethaneMgc_M3(Float.parseFloat(columns[methaneMgc_M3Index]));
            }
            if (unMethaneMgc_M3Index != -1 && !columns[unMethaneMgc_M3Index].equals("/")) {
                pf300Data.setUnMethaneMgc_M3(Float.parseFloat(columns[unMethaneMgc_M3Index]));
            }
            if (totalHydrocarbonPpmCH4Index != -1 && !columns[totalHydrocarbonPpmCH4Index].equals("/")) {
                pf300Data.setTotalHydrocarbonPpmCH4(Float.parseFloat(columns[totalHydrocarbonPpmCH4Index]));
            }
            if (methanePpmCH4Index != -1 && !columns[methanePpmCH4Index].equals("/")) {
                pf300Data.setMethanePpmCH4(Float.parseFloat(columns[methanePpmCH4Index]));
            }
            if (unMethanePpmCH4Index != -1 && !columns[unMethanePpmCH4Index].equals("/")) {
                pf300Data.setUnMethanePpmCH4(Float.parseFloat(columns[unMethanePpmCH4Index]));
            }
            if (totalHydrocarbonVolIndex != -1 && !columns[totalHydrocarbonVolIndex].equals("/")) {
                pf300Data.setTotalHydrocarbonVol(Float.parseFloat(columns[totalHydrocarbonVolIndex]));
            }
            if (methaneVolIndex != -1 && !columns[methaneVolIndex].equals("/")) {
                pf300Data.setMethaneVol(Float.parseFloat(columns[methaneVolIndex]));
            }
            if (unMethaneVolIndex != -1 && !columns[unMethaneVolIndex].equals("/")) {
                pf300Data.setUnMethaneVol(Float.parseFloat(columns[unMethaneVolIndex]));
            }
            if (dilutionRatioIndex != -1 && !columns[dilutionRatioIndex].equals("/")) {
                // Dilution ratio is parsed as an integer, so a field such as "1.5" throws.
                pf300Data.setDilutionRatio(Integer.parseInt(columns[dilutionRatioIndex]));             //稀释比例
            }
            // zeroGasIndex is used as a cursor. The three pressures are read at the original
            // index, +1 and +2, and the cursor then points at the analysis-mode field (original
            // +3). The three mode labels map to "0", "1" and "2", and any other text leaves the
            // analysis type unset.
            if (zeroGasIndex != -1) {
                pf300Data.setZeroGasPressure(columns[zeroGasIndex++]);                             //零点气 气压
                pf300Data.setGasPressure(columns[zeroGasIndex++]);                                 //气瓶 气压
                pf300Data.setHydrogenPressure(columns[zeroGasIndex++]);                            //氢气 压力
                switch (columns[zeroGasIndex]) {
                    case "总烃模式":
                        pf300Data.setAnalysisTyp("0");
                        break;
                    case "单甲烷模式":
                        pf300Data.setAnalysisTyp("1");
                        break;
                    case "非甲烷总烃模式":
                        pf300Data.setAnalysisTyp("2");
                        break;
                }
            }
            // Coordinates follow the mode field. For example, a zero-gas header at 15 puts the
            // pressures at 15 to 17, the mode at 18, latitude at 19 and longitude at 20, and needs
            // at least 21 fields. If the zero-gas column is absent, the index stays -1, so the
            // test becomes length > 1 and latitude and longitude are read from fields 0 and 1.
            if (columns.length > zeroGasIndex + 2) {
                pf300Data.setLatitude(Double.parseDouble(columns[zeroGasIndex + 1]));                                   //纬度
                pf300Data.setLongitude(Double.parseDouble(columns[zeroGasIndex + 2]));                                  //经度

                /** 若存在限值数据 */
                if (limitDataStartIndex != -1) {
                    // Limit block layout from its start: district, sampling site, THC limit (+2),
                    // methane limit (+3) and NMHC limit (+4).
                    pf300Data.setHasLimit(true);                                                                // hasLimit
                    pf300Data.setProvinceCityDistrictOfLimit(columns[limitDataStartIndex]);                     // 行政区划
                    pf300Data.setSamplingSiteOfLimit(columns[limitDataStartIndex + 1]);                         // 采样点位标识
                    int type;
                    // The analysis-type string is mapped back to an int. Any value other than "0",
                    // "1" or "2" maps to -1, and then no limit values are set.
                    switch (pf300Data.getAnalysisTyp()) {
                        case "0":
                            type = 0;
                            break;
                        case "1":
                            type = 1;
                            break;
                        case "2":
                            type = 2;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    // Total-hydrocarbon mode reads only the THC limit, and single-methane mode
                    // reads only the methane limit, in both cases without a "/" check. Non-methane
                    // mode reads all three limits but keeps only those that are not "/" and above
                    // zero, so a field of "0" leaves that limit unset.
                    switch (type) {
                        case 0:
                            // 总烃模式
                            pf300Data.setTotalHydrocarbonOfLimit(Float.parseFloat(columns[limitDataStartIndex + 2]));     // ● THC限值
                            break;
                        case 1:
                            // 单甲烷模式
                            pf300Data.setMethaneOfLimit(Float.parseFloat(columns[limitDataStartIndex + 3]));             // ● METHANE限值
                            break;
                        case 2:
                            // 非甲烷总烃模式
                            if (!columns[limitDataStartIndex + 2].equals("/") && Float.parseFloat(columns[limitDataStartIndex + 2]) > 0) {
                                pf300Data.setTotalHydrocarbonOfLimit(Float.parseFloat(columns[limitDataStartIndex + 2]));  // ● THC限值
                            }
                            if (!columns[limitDataStartIndex + 3].equals("/") && Float.parseFloat(columns[limitDataStartIndex + 3]) > 0) {
                                pf300Data.setMethaneOfLimit(Float.parseFloat(columns[limitDataStartIndex + 3]));          // ● METHANE限值
                            }
                            if (!columns[limitDataStartIndex + 4].equals("/") && Float.parseFloat(columns[limitDataStartIndex + 4]) > 0) {
                                pf300Data.setUnMethaneOfLimit(Float.parseFloat(columns[limitDataStartIndex + 4]));      // ● NMHC限值

                            }
                            break;
                    }
                }
            } else {
                // Rows too short to hold coordinates get 0 for both latitude and longitude, not an
                // empty value.
                pf300Data.setLatitude(0D);
                pf300Data.setLongitude(0D);
            }
        }
        // Reads nine consecutive fields starting at the humidity column: humidity, static
        // pressure, dynamic pressure, flow speed, sectional area, flow, atmospheric pressure, flue
        // temperature and oxygen. None is checked for "/", so a "/" here throws.
        if (smokeDetectorDataStartIndex != -1) {
            /** 若存在烟检仪扩展数据 */
            pf300Data.setHasSmokeDetectorData(true);
            pf300Data.setHumidityPct(Float.parseFloat(columns[smokeDetectorDataStartIndex + 0]));                 //湿度
            pf300Data.setPressure(Float.parseFloat(columns[smokeDetectorDataStartIndex + 1]));                    //静压
            pf300Data.setDynamicPressure(Float.parseFloat(columns[smokeDetectorDataStartIndex + 2]));             //动压
            pf300Data.setFlowSpeed(Float.parseFloat(columns[smokeDetectorDataStartIndex + 3]));                   //流速
            pf300Data.setSectionalArea(Float.parseFloat(columns[smokeDetectorDataStartIndex + 4]));               //截面积
            pf300Data.setFlowQuantity(Float.parseFloat(columns[smokeDetectorDataStartIndex + 5]));                //流量
            pf300Data.setAtmosPressure(Float.parseFloat(columns[smokeDetectorDataStartIndex + 6]));               //大气压
            pf300Data.setSmokeTemperature(Float.parseFloat(columns[smokeDetectorDataStartIndex + 7]));            //烟气温度
            pf300Data.setOxygenPct(Float.parseFloat(columns[smokeDetectorDataStartIndex + 8]));                   //氧气百分比
        }

        // These optional columns are parsed without the "/" check used for the hydrocarbon values.
        if (standardConcentrationIndex != -1) {
            pf300Data.setStandardConcentration(Float.parseFloat(columns[standardConcentrationIndex]));
        }
        if (dryStateConcentrationIndex != -1) {
            pf300Data.setDryStateConcentrationByThcMgm3Ch4(Float.parseFloat(columns[dryStateConcentrationIndex]));
        }
        if (standardDryFlowQuantityIndex != -1) {
            pf300Data.setStandardDryFlowQuantity(Float.parseFloat(columns[standardDryFlowQuantityIndex]));
        }
        if (convertedConcentrationIndex != -1) {
            // The factor chooses which of three converted-concentration fields receives the same
            // parsed value (0, 1 or 2). Any other factor drops the value.
            switch (convertedConcentrationFactor) {
                case 0:
                    pf300Data.setConvertedConcentration1(Float.parseFloat(columns[convertedConcentrationIndex]));
                    break;
                case 1:
                    pf300Data.setConvertedConcentration3dot5(Float.parseFloat(columns[convertedConcentrationIndex]));
                    break;
                case 2:
                    pf300Data.setConvertedConcentration9(Float.parseFloat(columns[convertedConcentrationIndex]));
                    break;
            }
        }
        if (emissionPctIndex != -1) {
            pf300Data.setEmissionPct(Float.parseFloat(columns[emissionPctIndex]));
        }
        if (emissionQuantityIndex != -1) {
            pf300Data.setEmissionQuantity(Float.parseFloat(columns[emissionQuantityIndex]));
        }
        // QC fields are filled only when the group-name column exists and is not "/". The type
        // becomes "1" only when its field matches the verification label exactly, otherwise "2".
        // The gas type becomes "METHANE" only on the methane label, otherwise "PROPANE".
        if (qcGroupNameIndex != -1 && !columns[qcGroupNameIndex].equals("/")) {
            pf300Data.setQcGroupName(columns[qcGroupNameIndex]);                                     // qcGroupName
            if (qcTypeIndex != -1) {
                pf300Data.setQcType(columns[qcTypeIndex].equals("验证标气") ? "1" : "2");             // qcType
            }
            if (qcStandardGasTypeIndex != -1) {
                pf300Data.setQcStandardGasType(columns[qcStandardGasTypeIndex].equals("甲烷") ? "METHANE" :"PROPANE");   // qcStandardGasType
            }
        }
        return pf300Data;
    }

    /**
     * 获取解析后的CSV文件数据集合(光离子PYXIS)
     *
     * @param filePath 文件路径
     */
    public static List<PyxisData> getPyxisPrintCsvList(FileSearchUtils.FilePath filePath) {
        File testFile = new File(filePath.getPath());
        List<PyxisData> list = new ArrayList<>();

        String aLine;
        try {
            // The header line is discarded because this layout uses fixed positions.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(testFile), "GB2312"));
            // 忽略列名数据
            br.readLine();
            // Blank lines add null entries, as in the hydrocarbon reader.
            while ((aLine = br.readLine()) != null) {
                // 解析每一项数据
                PyxisData pyxisData = parsePyxisStrToObject(aLine);
                list.add(pyxisData);
            }
            // Any exception is swallowed without logging, and the rows parsed before it are
            // returned.
            br.close();
        } catch (Exception ignored) {

        }
        return list;
    }

    /**
     * Field 0 is skipped, then come name and place. User info is present only when the row has
     * more than 9 fields, followed by date, time and four concentrations. With 10 fields: user
     * info 3, date 4, time 5, benzene to xylene 6 to 9. With 9 fields: date 3, time 4,
     * concentrations 5 to 8.
     */
    private static PyxisData parsePyxisStrToObject(String aLine) {
        if (TextUtils.isEmpty(aLine)) {
            return null;
        }
        String[] columns = aLine.split(",");
        PyxisData pyxisData = new PyxisData();
        // Rows with 8 or fewer fields return an empty object, not null.
        if (columns.length > 8) {
            int columnIndex = 1;
            pyxisData.setName(columns[columnIndex++]);                                        //企业名称
            pyxisData.setPlace(columns[columnIndex++]);                                       //所在地
            if (columns.length > 9) {
                pyxisData.setUserInfo(columns[columnIndex++]);                                //人员信息
            }
            String dateStr = columns[columnIndex++];
            dateStr += " " + columns[columnIndex++];
            pyxisData.setTime(DateUtil.StringToDate(dateStr, "yyyy-MM-dd HH:mm:ss"));   //时间
            pyxisData.setBenzeneConc(Float.parseFloat(columns[columnIndex++]));        //苯
            pyxisData.setTolueneConc(Float.parseFloat(columns[columnIndex++]));        //甲苯
            pyxisData.setEthylbenzeneConc(Float.parseFloat(columns[columnIndex++]));   //乙苯
            pyxisData.setXyleneConc(Float.parseFloat(columns[columnIndex++]));         //二甲苯
        }
        return pyxisData;
    }

    /**
     * 获取解析后的CSV文件数据集合(臭氧)
     *
     * @param filePath 文件路径
     */
    public static List<O3Data> getO3PrintCsvList(FileSearchUtils.FilePath filePath, boolean hasUg_m3Unit, boolean hasNmol_MolUnit) {
        // The two flags say which concentration columns the file has, and they apply to every row.
        File testFile = new File(filePath.getPath());
        List<O3Data> list = new ArrayList<>();

        String aLine;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(testFile), "GB2312"));
            // 忽略列名数据
            br.readLine();
            // Blank lines add null entries, and parsing stops at the first exception, keeping
            // earlier rows.
            while ((aLine = br.readLine()) != null) {
                // 解析每一项数据
                O3Data o3Data = parseO3StrToObject(aLine, hasUg_m3Unit, hasNmol_MolUnit);
                list.add(o3Data);
            }
            br.close();
        } catch (Exception e) {
            Log.e("getO3PrintCsvList", e.toString());
        }
        return list;
    }

    /**
     * Layout: field 0 skipped, name 1, place 2, user info 3, date 4, time 5, then the optional
     * µg/m3 and nmol/mol columns, detector temperature and sample pressure. With both flags true,
     * temperature is at 8 and pressure at 9, so a row needs 10 fields. With both false, they sit
     * at 6 and 7.
     */
    private static O3Data parseO3StrToObject(String aLine, boolean hasUg_m3Unit, boolean hasNmol_MolUnit) {
        if (TextUtils.isEmpty(aLine)) {
            return null;
        }
        String[] columns = aLine.split(",");
        O3Data o3Data = new O3Data();
        // Rows with 8 or fewer fields return an empty O3Data.
        if (columns.length > 8) {
            int columnIndex = 1;
            o3Data.setName(columns[columnIndex++]);                                        //企业名称
            o3Data.setPlace(columns[columnIndex++]);                                       //所在地
            o3Data.setUserInfo(columns[columnIndex++]);                                    //人员信息
            String dateStr = columns[columnIndex++];
            dateStr += " " + columns[columnIndex++];
            o3Data.setTime(DateUtil.StringToDate(dateStr, "yyyy-MM-dd HH:mm:ss"));   //时间
            if (hasUg_m3Unit) {
                o3Data.setConcentrationUg_M3(Float.parseFloat(columns[columnIndex++]));          //浓度(ug/m3)
            }
            if (hasNmol_MolUnit) {
                o3Data.setConcentrationNmol_Mol(Float.parseFloat(columns[columnIndex++]));       //浓度(nmol/mol)
            }
            o3Data.setTemperature(Float.parseFloat(columns[columnIndex++]));                    //光检测器温度
            o3Data.setPressure(Float.parseFloat(columns[columnIndex]));                         //样品压力
        }
        return o3Data;
    }

    /**
     * 获取解析后的CSV文件数据集合(臭氧分钟/1小时/8小时均值)：1 名称, 2 所在地, 3 人员信息, 4 开始时间,
     * 5 结束时间, 然后依次为可选的 μg/m3 与 nmol/mol 均值列; 均值类型取自第 6 列的列名
     */
    public static List<O3AvgData> getO3AvgPrintCsvList(FileSearchUtils.FilePath filePath, boolean hasUg_m3Unit, boolean hasNmol_MolUnit) {
        List<O3AvgData> list = new ArrayList<>();
        // try-with-resources closes the reader whether the loop ends normally or by an exception.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath.getPath()), "GB2312"))) {
            String[] titles = br.readLine().split(",");
            // The average type comes from the prefix of header column 6: minute → MIN, one hour →
            // ONE_HOUR, eight hours → EIGHT_HOUR. Fewer than seven header columns, or any other
            // prefix, gives null. The same type is set on every row.
            String type = titles.length < 7 ? null : titles[6].startsWith("分钟") ? "MIN"
                    : titles[6].startsWith("1小时") ? "ONE_HOUR" : titles[6].startsWith("8小时") ? "EIGHT_HOUR" : null;
            String aLine;
            while ((aLine = br.readLine()) != null) {
                String[] columns = aLine.split(",");
                // Rows with fewer than 6 fields are skipped entirely, so unlike the other readers
                // no null or empty entries are added.
                if (columns.length < 6) {
                    continue;
                }
                O3AvgData data = new O3AvgData();
                data.setType(type);
                data.setName(columns[1]);
                data.setPlace(columns[2]);
                data.setUserInfo(columns[3]);
                // The start time is one field holding both date and time, not two joined fields.
                data.setStartTime(DateUtil.StringToDate(columns[4], "yyyy-MM-dd HH:mm:ss"));
                // Concentration fields begin at index 6, with µg/m3 first when present. With only
                // nmol/mol, that value is read at 6.
                int columnIndex = 6;
                if (hasUg_m3Unit) {
                    data.setConcentrationUg_M3(Float.parseFloat(columns[columnIndex++]));
                }
                if (hasNmol_MolUnit) {
                    data.setConcentrationNmol_Mol(Float.parseFloat(columns[columnIndex]));
                }
                list.add(data);
            }
        } catch (Exception e) {
            Log.e("getO3AvgPrintCsvList", e.toString());
        }
        return list;
    }

    /**
     * 获取解析后的CSV文件数据集合(PYXIS 服务器导出)：列位置由表头给出，-1 表示无此列。名称、所在地紧随
     * 编号(与设备编号)之后，日期、时间紧随人员信息(与方法)之后；每个单位下依次为苯、甲苯、乙苯、二甲苯
     */
    public static List<PyxisData> getPyxisPrintCsvListServer(FileSearchUtils.FilePath filePath, int indexOfEQU, int indexOfUserInfo,
                                                             int indexOfMethod, int indexOfPpm, int indexOfPpb, int indexOfMgM3,
                                                             int indexOfLatitude, int indexOfLongitude) {
        List<PyxisData> list = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath.getPath()), "GB2312"))) {
            br.readLine();
            String aLine;
            while ((aLine = br.readLine()) != null) {
                String[] c = aLine.split(",");
                PyxisData data = new PyxisData();
                // The name sits right after the serial-number column, or at field 1 when there is
                // none. For example, a serial number at 1 puts name at 2 and place at 3.
                int nameIndex = indexOfEQU != -1 ? indexOfEQU + 1 : 1;
                if (indexOfEQU != -1) {
                    data.setEquipmentSerialNumber(c[indexOfEQU]);
                }
                data.setName(c[nameIndex]);
                data.setPlace(c[nameIndex + 1]);
                if (indexOfUserInfo != -1) {
                    data.setUserInfo(c[indexOfUserInfo]);
                }
                if (indexOfMethod != -1) {
                    data.setMethod(c[indexOfMethod]);
                }
                // Date is one past the largest of user info, method and place. For example: serial
                // 1, name 2, place 3, user info 4, method 5 gives date 6 and time 7. With no
                // serial, user info or method, place is 2 and date is 3.
                int dateIndex = Math.max(Math.max(indexOfUserInfo, indexOfMethod), nameIndex + 1) + 1;
                data.setTime(DateUtil.StringToDate(c[dateIndex] + " " + c[dateIndex + 1], "yyyy-MM-dd HH:mm:ss"));
                // Each unit block holds four consecutive fields in the order benzene, toluene,
                // ethylbenzene, xylene, starting at its header position.
                if (indexOfPpm != -1) {
                    data.setBenzeneConc(Double.parseDouble(c[indexOfPpm]));
                    data.setTolueneConc(Double.parseDouble(c[indexOfPpm + 1]));
                    data.setEthylbenzeneConc(Double.parseDouble(c[indexOfPpm + 2]));
                    data.setXyleneConc(Double.parseDouble(c[indexOfPpm + 3]));
                }
                if (indexOfPpb != -1) {
                    data.setBenzeneConcPpb(Double.parseDouble(c[indexOfPpb]));
                    data.setTolueneConcPpb(Double.parseDouble(c[indexOfPpb + 1]));
                    data.setEthylbenzeneConcPpb(Double.parseDouble(c[indexOfPpb + 2]));
                    data.setXyleneConcPpb(Double.parseDouble(c[indexOfPpb + 3]));
                }
                if (indexOfMgM3 != -1) {
                    data.setBenzeneConcMgM3(Double.parseDouble(c[indexOfMgM3]));
                    data.setTolueneConcMgM3(Double.parseDouble(c[indexOfMgM3 + 1]));
                    data.setEthylbenzeneConcMgM3(Double.parseDouble(c[indexOfMgM3 + 2]));
                    data.setXyleneConcMgM3(Double.parseDouble(c[indexOfMgM3 + 3]));
                }
                if (indexOfLatitude != -1) {
                    data.setLatitude(Double.parseDouble(c[indexOfLatitude]));
                }
                if (indexOfLongitude != -1) {
                    data.setLongitude(Double.parseDouble(c[indexOfLongitude]));
                }
                // There is no field-count check. A short or non-numeric row throws, ends the read,
                // and the earlier rows are kept.
                list.add(data);
            }
        } catch (Exception e) {
            Log.e("getPyxisPrintCsvListServer", e.toString());
        }
        return list;
    }

    /**
     * 获取解析后的CSV文件数据集合(检出限)
     *
     * @param filePath 文件路径
     */
    public static DetectLimitData getPrintDetectLimitCsvList(FileSearchUtils.FilePath filePath) {
        DetectLimitData detectLimitData = new DetectLimitData();
        File testFile = new File(filePath.getPath());

        String aLine;
        String equipmentSerialNumber = "";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(testFile), "GB2312"));
            // 解析每一项列名
            String[] titleCols = br.readLine().split(",");
            // Header field 3 decides the run type: "0" when it starts with the total-hydrocarbon
            // key, otherwise "1" for methane.
            if (titleCols[3].startsWith(Constants.Data.TOTAL_HYDROCARBON_KEY)) {
                detectLimitData.setType("0");
            } else {
                detectLimitData.setType("1");
            }
            while ((aLine = br.readLine()) != null) {
                String[] columns = aLine.split(",");
                // Two marker rows are not data. The detection-limit row stores the part of field 1
                // before the first space, so "0.05 unit" gives "0.05". The serial-number row is
                // remembered and applied after the loop.
                if (columns[0].equals(Constants.Data.DETECT_LIMIT)) {
                    // 计算出的检出限
                    detectLimitData.setResult(columns[1].split(" ")[0]); //检出限
                    continue;
                } else if (columns[0].equals(Constants.Data.DEVICE_SERIAL_NUMBER_KEY)) {
                    equipmentSerialNumber = columns[1]; //设备编号
                    continue;
                }
                // Every other line, blank ones included, adds one PF300Data to the run's list.
                PF300Data pf300Data = new PF300Data();
                int columnIndex = 0;
                if (columnIndex > 0) {
                    pf300Data.setEquipmentSerialNumber(columns[columnIndex++]);                   //设备编号
                }
                if (columnIndex > 2) {
                    String dateStr = columns[columnIndex++];
                    dateStr += " " + columns[columnIndex++];
                    pf300Data.setTime(DateUtil.StringToDate(dateStr));   //时间
                }
                if (columnIndex > 3) {
                    //detectLimitData.getType()  0 总烃 1 甲烷
                    if (detectLimitData.getType().equals("0")) {
                        pf300Data.setRawTotalHydrocarbon(Float.parseFloat(columns[columnIndex++]));      // 总烃
                    } else {
                        pf300Data.setRawMethane(Float.parseFloat(columns[columnIndex++]));               // 甲烷
                    }
                }
                detectLimitData.getPf300DataList().add(pf300Data);
            }
            br.close();
        } catch (IOException ignored) {

        }
        // The serial number goes only on the first entry, and stays "" if no serial row was seen.
        // The list must hold an entry here, because get(0) on an empty list throws. Only
        // IOException is caught above, so other runtime exceptions reach the caller.
        detectLimitData.getPf300DataList().get(0).setEquipmentSerialNumber(equipmentSerialNumber);
        return detectLimitData;
    }
}
