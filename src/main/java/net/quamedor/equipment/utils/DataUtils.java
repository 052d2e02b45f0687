/*
 * Turns stored PF300 and Pyxis measurement records into JSONObject export rows, converts gas
 * concentrations between units, and rounds or formats numbers, with a switch for HJ1331 display.
 * It also parses text result files into ImportPF300Data lists and sends "(tag|content)" frames to
 * connected Bluetooth peers. The export builders keep no shared state; column keys come from
 * Constants.Data, and a value that does not apply is written as "/". The only static field is the
 * packet size used by writeValueFotContent, which sends a packet-count header first and then the
 * packets, all through sendBlueToothDataByte.
 */
package net.quamedor.equipment.utils;

import android.util.Log;

import cn.com.norvotro.net.JSONException;
import cn.com.norvotro.net.JSONObject;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtil;
import cn.com.norvotro.utils.Utils;
import cn.com.heaton.blelibrary.spp.BtDevice;
import cn.com.heaton.blelibrary.spp.BtManager;

import com.bradania.library.develop.utils.other.ResourceUtils;
import com.bradania.library.develop.utils.other.WqzLogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.Constants;
import net.quamedor.equipment.base.Constants.Data;
import net.quamedor.equipment.db.greendao.entry.PF300Data;
import net.quamedor.equipment.entry.ImportPF300Data;

/**
 * 数据转换处理
 */

public class DataUtils {

    /**
     * pf300数据类转JSONObject
     *
     * @param entry                  数据实体类
     * @param serialNumber           序号
     * @param unitSelectedList       所选单位列表
     * @param limitInfoAvailable     是否可导出限值信息
     * @param smokeDataAvailable     是否可导出烟道参数
     * @param qcDataAvailable        是否可导出质控字段信息
     * @param undilutedDataAvailable 是否可导出未稀释数据
     * @return jsonObject
     */
    public static JSONObject entryToJSONObject(PF300Data entry, String serialNumber, List<String> unitSelectedList,
                                               boolean limitInfoAvailable, boolean smokeDataAvailable,
                                               boolean qcDataAvailable, boolean undilutedDataAvailable) {
        // A new "0.000" formatter per call always gives three decimals, e.g. 1.5 becomes "1.500".
        // DecimalFormat rounds HALF_EVEN by default, and a fresh instance means concurrent exports
        // never share one unsynchronized formatter.
        DecimalFormat dataFormat = new DecimalFormat("0.000");
        JSONObject jsonObject = new JSONObject();
        try {
            // The three flags record which compounds the analysis mode measured. Mode "0" gives
            // only THC, "1" gives only methane, and "2" gives all three, with NMHC only in that
            // mode. Any other code leaves every flag false and analysisType as "", so every
            // concentration and limit column gets "/". A null code makes the String switch throw
            // NullPointerException, which the JSONException catch does not handle.
            String analysisType = "";
            boolean isThcAvailable = false;
            boolean isMethaneAvailable = false;
            boolean isUnCAvailable = false;
            switch (entry.getAnalysisTyp()) {
                case "0":
                    analysisType = "总烃模式";
                    isThcAvailable = true;
                    break;
                case "1":
                    analysisType = "单甲烷模式";
                    isMethaneAvailable = true;
                    break;
                case "2":
                    analysisType = "非甲烷总烃模式";
                    isUnCAvailable = true;
                    break;
            }

            // A dilution ratio of 0 means the sample was not diluted. Otherwise each undiluted
            // column is the measured value times the ratio, e.g. 2.0 × 5 gives "10.000".
            boolean isDiluted = entry.getDilutionRatio() != 0;

            // These identity columns are written for every row, whatever the selection flags.
            jsonObject.put(Data.SERIAL_NUMBER_KEY, serialNumber);
            jsonObject.put(Data.DEVICE_SERIAL_NUMBER_KEY, entry.getEquipmentSerialNumber());
            jsonObject.put(Data.NAME_KEY, entry.getName());
            jsonObject.put(Data.PLACE_KEY, entry.getPlace());
            jsonObject.put(Data.USER_INFO_KEY, entry.getUserInfo());
            // Date and time both come from the same getTime value, split into two columns by the
            // two DateStyle patterns.
            jsonObject.put(Data.DATE_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD));
            jsonObject.put(Data.TIME_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.HH_MM_SS));

            // A null or empty selection takes the else branch, which writes one column per
            // compound in the record's own unit. With a selection, mgc_m3 is also true when none
            // of the other three concentration units is chosen. So a list holding only the
            // raw-data entry still exports mgC/m3 plus raw, while a list holding only ppmCH4 turns
            // mgC/m3 off.
            if (unitSelectedList != null && !unitSelectedList.isEmpty()) {
                //PF300单位处理，未选择其它单位时默认导出mgC/m3
                boolean mgc_m3 = unitSelectedList.contains(ResourceUtils.getString(R.string.text_mgc_m3_value)) ||
                        !(unitSelectedList.contains(ResourceUtils.getString(R.string.text_ppmCH4_value)) ||
                        unitSelectedList.contains(ResourceUtils.getString(R.string.text_vol_value)) ||
                        unitSelectedList.contains(ResourceUtils.getString(R.string.text_mg_m3_ch4_value)));
                boolean ppmCh4 = unitSelectedList.contains(ResourceUtils.getString(R.string.text_ppmCH4_value));
                boolean vol = unitSelectedList.contains(ResourceUtils.getString(R.string.text_vol_value));
                boolean mg_m3_ch4 = unitSelectedList.contains(ResourceUtils.getString(R.string.text_mg_m3_ch4_value));
                // Raw output is independent of the unit flags. Its key embeds the record's unit in
                // parentheses, so rows stored in different units produce different raw keys.
                boolean raw = unitSelectedList.contains(ResourceUtils.getString(R.string.text_raw_data));

                //总烃
                if (mgc_m3) {
                    // In single-methane mode (flag set only by code "1") the THC column is still
                    // written, but as "/". The key is therefore present for every row exported
                    // with the same selection.
                    jsonObject.put(Data.TOTAL_HYDROCARBON_MGC_M3_KEY,
                            isThcAvailable || isUnCAvailable ? dataFormat.format(entry.getTotalHydrocarbonMgc_M3()) : "/");
                    // The undiluted column exists only when the caller asks for it, and its value
                    // is "/" unless the mode measured THC and the ratio is non-zero.
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.TOTAL_HYDROCARBON_MGC_M3_UNDILUTED_KEY,
                                (isThcAvailable || isUnCAvailable) && isDiluted ?
                                        dataFormat.format(entry.getTotalHydrocarbonMgc_M3() * entry.getDilutionRatio()) : "/");
                    }
                }
                if (raw) {
                    jsonObject.put(String.format("%s(%s)", Constants.Data.RAW_TOTAL_HYDROCARBON_KEY, entry.getUnit()),
                            isThcAvailable || isUnCAvailable ? dataFormat.format(entry.getRawTotalHydrocarbon()) : "/");
                }
                if (ppmCh4) {
                    jsonObject.put(Data.TOTAL_HYDROCARBON_PPMCH4_KEY,
                            isThcAvailable || isUnCAvailable ? dataFormat.format(entry.getTotalHydrocarbonPpmCH4()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.TOTAL_HYDROCARBON_PPMCH4_UNDILUTED_KEY,
                                (isThcAvailable || isUnCAvailable) && isDiluted ?
                                        dataFormat.format(entry.getTotalHydrocarbonPpmCH4() * entry.getDilutionRatio()) : "/");
                    }
                }
                // VOL% values go through Utils.decimalPoint with 5 instead of the three-decimal
                // formatter, because volume percentages are much smaller numbers. For example, 2.8
                // ppm is 0.00028 VOL%.
                if (vol) {
                    jsonObject.put(Data.TOTAL_HYDROCARBON_VOL_KEY,
                            isThcAvailable || isUnCAvailable ? Utils.decimalPoint(entry.getTotalHydrocarbonVol(), 5) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.TOTAL_HYDROCARBON_VOL_UNDILUTED_KEY,
                                (isThcAvailable || isUnCAvailable) && isDiluted ?
                                        Utils.decimalPoint(entry.getTotalHydrocarbonVol() * entry.getDilutionRatio(), 5) : "/");
                    }
                }
                // mg/m3(CH4) values go through hj1331Format. With the record's HJ1331 flag on,
                // values under 10 get one decimal and larger ones three significant figures. With
                // it off, they get up to three decimals with trailing zeros dropped.
                if (mg_m3_ch4) {
                    jsonObject.put(Data.TOTAL_HYDROCARBON_MGM3CH4_KEY,
                            isThcAvailable || isUnCAvailable ? hj1331Format(entry.getTotalHydrocarbonMg_M3_CH4(), entry.isHJ1331()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.TOTAL_HYDROCARBON_MGM3CH4_UNDILUTED_KEY,
                                (isThcAvailable || isUnCAvailable) && isDiluted ?
                                        hj1331Format(entry.getTotalHydrocarbonMg_M3_CH4() * entry.getDilutionRatio(), entry.isHJ1331()) : "/");
                    }
                }

                //甲烷
                if (mgc_m3) {
                    // Methane columns mirror the THC block, but they are present in modes "1" and
                    // "2" and become "/" in THC-only mode.
                    jsonObject.put(Data.METHANE_MGC_M3_KEY,
                            isMethaneAvailable || isUnCAvailable ? dataFormat.format(entry.getMethaneMgc_M3()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.METHANE_MGC_M3_UNDILUTED_KEY,
                                (isMethaneAvailable || isUnCAvailable) && isDiluted ?
                                        dataFormat.format(entry.getMethaneMgc_M3() * entry.getDilutionRatio()) : "/");
                    }
                }
                if (raw) {
                    jsonObject.put(String.format("%s(%s)", Constants.Data.RAW_METHANE_KEY, entry.getUnit()),
                            isMethaneAvailable || isUnCAvailable ? dataFormat.format(entry.getRawMethane()) : "/");
                }
                if (ppmCh4) {
                    jsonObject.put(Data.METHANE_PPMCH4_KEY,
                            isMethaneAvailable || isUnCAvailable ? dataFormat.format(entry.getMethanePpmCH4()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.METHANE_PPMCH4_UNDILUTED_KEY,
                                (isMethaneAvailable || isUnCAvailable) && isDiluted ?
                                        dataFormat.format(entry.getMethanePpmCH4() * entry.getDilutionRatio()) : "/");
                    }
                }
                if (vol) {
                    jsonObject.put(Data.METHANE_VOL_KEY,
                            isMethaneAvailable || isUnCAvailable ? Utils.decimalPoint(entry.getMethaneVol(), 5) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.METHANE_VOL_UNDILUTED_KEY,
                                (isMethaneAvailable || isUnCAvailable) && isDiluted ?
                                        Utils.decimalPoint(entry.getMethaneVol() * entry.getDilutionRatio(), 5) : "/");
                    }
                }
                if (mg_m3_ch4) {
                    jsonObject.put(Data.METHANE_MGM3CH4_KEY,
                            isMethaneAvailable || isUnCAvailable ? hj1331Format(entry.getMethaneMg_M3_CH4(), entry.isHJ1331()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.METHANE_MGM3CH4_UNDILUTED_KEY,
                                (isMethaneAvailable || isUnCAvailable) && isDiluted ?
                                        hj1331Format(entry.getMethaneMg_M3_CH4() * entry.getDilutionRatio(), entry.isHJ1331()) : "/");
                    }
                }

                //非甲烷总烃
                if (mgc_m3) {
                    // Unlike the THC and methane mgC/m3 columns, the NMHC mgC/m3 value goes
                    // through hj1331Format. It is filled only in mode "2".
                    jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_MGC_M3_KEY,
                            isUnCAvailable ? hj1331Format(entry.getUnMethaneMgc_M3(), entry.isHJ1331()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_MGC_M3_UNDILUTED_KEY,
                                isUnCAvailable && isDiluted ?
                                        hj1331Format(entry.getUnMethaneMgc_M3() * entry.getDilutionRatio(), entry.isHJ1331()) : "/");
                    }
                }
                // NMHC in ppmCH4 uses the plain three-decimal formatter even when HJ1331 is on.
                if (ppmCh4) {
                    jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_PPMCH4_KEY,
                            isUnCAvailable ? dataFormat.format(entry.getUnMethanePpmCH4()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_PPMCH4_UNDILUTED_KEY,
                                isUnCAvailable && isDiluted ?
                                        dataFormat.format(entry.getUnMethanePpmCH4() * entry.getDilutionRatio()) : "/");
                    }
                }
                if (vol) {
                    jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_VOL_KEY,
                            isUnCAvailable ? Utils.decimalPoint(entry.getUnMethaneVol(), 5) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_VOL_UNDILUTED_KEY,
                                isUnCAvailable && isDiluted ?
                                        Utils.decimalPoint(entry.getUnMethaneVol() * entry.getDilutionRatio(), 5) : "/");
                    }
                }
                // This block runs only when the mgC/m3 block above was skipped, so it never
                // overwrites that key. Here the NMHC mgC/m3 value uses the plain three-decimal
                // formatter, not hj1331Format.
                if (mg_m3_ch4 && !mgc_m3) {
                    //未选择mgC/m3但选择了mg/m3(CH4)时，非甲烷总烃仍以mgC/m3导出
                    jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_MGC_M3_KEY,
                            isUnCAvailable ? dataFormat.format(entry.getUnMethaneMgc_M3()) : "/");
                    if (undilutedDataAvailable) {
                        jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_MGC_M3_UNDILUTED_KEY,
                                isUnCAvailable && isDiluted ?
                                        dataFormat.format(entry.getUnMethaneMgc_M3() * entry.getDilutionRatio()) : "/");
                    }
                }
            } else {
                // Without a selection, the key is the constant with the record's unit appended
                // directly, without parentheses. The value is the stored reading in that unit.
                jsonObject.put(Data.TOTAL_HYDROCARBON_KEY + entry.getUnit(),
                        isThcAvailable || isUnCAvailable ? dataFormat.format(entry.getTotalHydrocarbon()) : "/");
                if (undilutedDataAvailable) {
                    jsonObject.put(Data.TOTAL_HYDROCARBON_UNDILUTED_KEY + entry.getUnit(),
                            (isThcAvailable || isUnCAvailable) && isDiluted ?
                                    dataFormat.format(entry.getTotalHydrocarbon() * entry.getDilutionRatio()) : "/");
                }

                jsonObject.put(Data.METHANE_KEY + entry.getUnit(),
                        isMethaneAvailable || isUnCAvailable ? dataFormat.format(entry.getMethane()) : "/");
                if (undilutedDataAvailable) {
                    jsonObject.put(Data.METHANE_UNDILUTED_KEY + entry.getUnit(),
                            (isMethaneAvailable || isUnCAvailable) && isDiluted ?
                                    dataFormat.format(entry.getMethane() * entry.getDilutionRatio()) : "/");
                }

                jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_KEY + entry.getUnit(),
                        isUnCAvailable ? dataFormat.format(entry.getUnMethane()) : "/");
                if (undilutedDataAvailable) {
                    jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_UNDILUTED_KEY + entry.getUnit(),
                            isUnCAvailable && isDiluted ?
                                    dataFormat.format(entry.getUnMethane() * entry.getDilutionRatio()) : "/");
                }
            }

            //稀释比
            if (undilutedDataAvailable) {
                // The ratio column is tied to the undiluted option. A zero ratio becomes "/", and
                // any other ratio is put as a number rather than a formatted string.
                jsonObject.put(Data.DILUTION_RATIO_KEY,
                        entry.getDilutionRatio() == 0 ? "/" : entry.getDilutionRatio());
            }

            //气压
            jsonObject.put(Data.ZERO_GAS_PRESSURE_KEY + ResourceUtils.getString(R.string.text_Bar),
                    entry.getZeroGasPressure());
            // The three gas pressures are always exported as raw numbers, keyed with the bar unit
            // resource text appended.
            jsonObject.put(Data.GAS_PRESSURE_KEY + ResourceUtils.getString(R.string.text_Bar),
                    entry.getGasPressure());
            jsonObject.put(Data.HYDROGEN_PRESSURE_KEY + ResourceUtils.getString(R.string.text_Bar),
                    entry.getHydrogenPressure());

            //分析类型
            jsonObject.put(Data.ANALYSIS_TYPE, analysisType);
            // The coordinates are stored as their String.valueOf text, so an unset 0.0 is exported
            // as "0.0", not "/".
            jsonObject.put(Data.GPS_LATITUDE, String.valueOf(entry.getLatitude()));
            jsonObject.put(Data.GPS_LONGITUDE, String.valueOf(entry.getLongitude()));

            //数据来源
            String dataSourceStr = (entry.getDataSource() != null && entry.getDataSource().equals("1")) ?
                    ResourceUtils.getString(R.string.text_data_source_import) :
                    ResourceUtils.getString(R.string.text_data_source_collect);
            // Only a data source of exactly "1" counts as imported. A null or any other value is
            // labelled as collected.
            jsonObject.put(Data.DATA_SOURCE, dataSourceStr);

            //限值相关字段
            if (limitInfoAvailable) {
                // A null or empty limit location is exported as "/".
                jsonObject.put(Data.PROVINCE_CITY_DISTRICT_OF_LIMIT,
                        entry.getProvinceCityDistrictOfLimit() != null && !entry.getProvinceCityDistrictOfLimit().isEmpty() ?
                                entry.getProvinceCityDistrictOfLimit() : "/");
                jsonObject.put(Data.SAMPLING_SITE_OF_LIMIT,
                        entry.getSamplingSiteOfLimit() != null && !entry.getSamplingSiteOfLimit().isEmpty() ?
                                entry.getSamplingSiteOfLimit() : "/");

                // The names of compounds over their limit are collected here, each followed by
                // "、". Later the last separator is dropped and "超限" is appended. For example, THC
                // and methane both over gives THC、methane超限, built from their key constants.
                StringBuilder outOfLimitDetail = new StringBuilder();
                // A limit counts only when it is positive and the mode measured that compound. The
                // comparison uses the stored value in the record's own unit and is strict, so with
                // a limit of 5.0 a value of 5.0 is not listed but 5.1 is.
                if (entry.getTotalHydrocarbonOfLimit() > 0 &&
                        (analysisType.equals("总烃模式") || analysisType.equals("非甲烷总烃模式"))) {
                    //总烃限值
                    jsonObject.put(Data.TOTAL_HYDROCARBON_OF_LIMIT + entry.getUnit(), entry.getTotalHydrocarbonOfLimit());

                    if (entry.getTotalHydrocarbon() > entry.getTotalHydrocarbonOfLimit()) {
                        outOfLimitDetail.append(Data.TOTAL_HYDROCARBON_KEY).append("、");
                    }
                } else {
                    jsonObject.put(Data.TOTAL_HYDROCARBON_OF_LIMIT + entry.getUnit(), "/");
                }
                if (entry.getMethaneOfLimit() > 0 &&
                        (analysisType.equals("单甲烷模式") || analysisType.equals("非甲烷总烃模式"))) {
                    //甲烷限值
                    jsonObject.put(Data.METHANE_OF_LIMIT + entry.getUnit(), entry.getMethaneOfLimit());

                    if (entry.getMethane() > entry.getMethaneOfLimit()) {
                        outOfLimitDetail.append(Data.METHANE_KEY).append("、");
                    }
                } else {
                    jsonObject.put(Data.METHANE_OF_LIMIT + entry.getUnit(), "/");
                }
                // The NMHC limit is checked only in mode "2", the one mode that fills the NMHC
                // value.
                if (entry.getUnMethaneOfLimit() > 0 && analysisType.equals("非甲烷总烃模式")) {
                    //非甲烷总烃限值
                    jsonObject.put(Data.UN_METHANE_OF_LIMIT + entry.getUnit(), entry.getUnMethaneOfLimit());

                    if (entry.getUnMethane() > entry.getUnMethaneOfLimit()) {
                        outOfLimitDetail.append(Data.UN_METHANE_TOTAL_HYDROCARBON_KEY).append("、");
                    }
                } else {
                    jsonObject.put(Data.UN_METHANE_OF_LIMIT + entry.getUnit(), "/");
                }

                //超限详情
                String outOfLimitStr = outOfLimitDetail.length() > 0 ?
                        outOfLimitDetail.substring(0, outOfLimitDetail.length() - 1) + "超限" : "/";
                // When nothing exceeded its limit, the detail column is "/".
                jsonObject.put(Data.OUT_OF_LIMIT_DETAIL, outOfLimitStr);
            }

            //烟道参数
            if (smokeDataAvailable) {
                // Without detector data, sixteen smoke columns are filled with "/". SAMPLING_FLOW
                // has no "/" entry here and is written only in the branch below.
                if (!entry.getHasSmokeDetectorData()) {
                    jsonObject.put(Data.HUMIDITY_PCT + "%",
                            "/");
                    jsonObject.put(Data.PRESSURE + "KPa",
                            "/");
                    jsonObject.put(Data.DYNAMIC_PRESSURE + "Pa",
                            "/");
                    jsonObject.put(Data.FLOW_SPEED + "m/s",
                            "/");
                    jsonObject.put(Data.SECTIONAL_AREA + "m2",
                            "/");
                    jsonObject.put(Data.FLOW_QUANTITY + "m3/h",
                            "/");
                    jsonObject.put(Data.ATMOS_PRESSURE + "KPa",
                            "/");
                    jsonObject.put(Data.SMOKE_TEMPERATURE + "℃",
                            "/");
                    jsonObject.put(Data.OXYGEN_PCT + "%",
                            "/");
                    jsonObject.put(Data.STANDARD_CONCENTRATION + "mgC/m3",
                            "/");
                    jsonObject.put(Data.DRY_STATE_CONCENTRATION_THC + "mg/m3(CH4)",
                            "/");
                    jsonObject.put(Data.DRY_STATE_CONCENTRATION_METHANE + "mg/m3(CH4)",
                            "/");
                    jsonObject.put(Data.DRY_STATE_CONCENTRATION_UNMETHANE + "mgC/m3",
                            "/");

                    jsonObject.put(Data.STANDARD_DRY_FLOW_QUANTITY + "m3/h",
                            "/");
                    jsonObject.put(Data.EMISSION_PCT + "kg/h",
                            "/");
                    jsonObject.put(Data.EMISSION_QUANTITY + "m3/h",
                            "/");
                } else {
                    // A "-M" suffix is appended when the record's matching manual flag is set,
                    // e.g. 45.2 with the flag gives "45.200-M".
                    jsonObject.put(Data.HUMIDITY_PCT + "%",
                            dataFormat.format(entry.getHumidityPct()) + (entry.isHumidityPctManual() ? "-M" : ""));
                    jsonObject.put(Data.PRESSURE + "KPa",
                            dataFormat.format(entry.getPressure()) + (entry.isPressureManual() ? "-M" : ""));
                    jsonObject.put(Data.DYNAMIC_PRESSURE + "Pa",
                            dataFormat.format(entry.getDynamicPressure()) + (entry.isDynamicPressureManual() ? "-M" : ""));
                    jsonObject.put(Data.FLOW_SPEED + "m/s",
                            dataFormat.format(entry.getFlowSpeed()) + (entry.isFlowSpeedManual() ? "-M" : ""));
                    jsonObject.put(Data.SECTIONAL_AREA + "m2",
                            dataFormat.format(entry.getSectionalArea()) + (entry.isSectionalAreaManual() ? "-M" : ""));
                    jsonObject.put(Data.FLOW_QUANTITY + "m3/h",
                            dataFormat.format(entry.getFlowQuantity()) + (entry.isFlowQuantityManual() ? "-M" : ""));
                    jsonObject.put(Data.ATMOS_PRESSURE + "KPa",
                            dataFormat.format(entry.getAtmosPressure()) + (entry.isAtmosPressureManual() ? "-M" : ""));
                    jsonObject.put(Data.SAMPLING_FLOW + "L/min",
                            dataFormat.format(entry.getSamplingFlow()) + (entry.getIsSamplingFlowManual() ? "-M" : ""));
                    // An abnormal smoke temperature replaces the temperature with the over-range
                    // text and the standard dry flow with "--". Both columns are written in either
                    // case.
                    if (entry.isSmokeTemperatureIsAbnormal()) {
                        jsonObject.put(Data.SMOKE_TEMPERATURE + "℃",
                                ResourceUtils.getString(R.string.text_over_range));
                        jsonObject.put(Data.STANDARD_DRY_FLOW_QUANTITY + "m3/h",
                                "--");
                    } else {
                        jsonObject.put(Data.SMOKE_TEMPERATURE + "℃",
                                dataFormat.format(entry.getSmokeTemperature()) + (entry.getIsSmokeTemperatureManual() ? "-M" : ""));
                        jsonObject.put(Data.STANDARD_DRY_FLOW_QUANTITY + "m3/h",
                                dataFormat.format(entry.getStandardDryFlowQuantity()));
                    }
                    // Oxygen and the concentration and emission results carry no manual marker;
                    // they are always formatted to three decimals.
                    jsonObject.put(Data.OXYGEN_PCT + "%",
                            dataFormat.format(entry.getOxygenPct()));
                    jsonObject.put(Data.STANDARD_CONCENTRATION + "mgC/m3",
                            dataFormat.format(entry.getStandardConcentration()));
                    jsonObject.put(Data.DRY_STATE_CONCENTRATION_THC + "mg/m3(CH4)",
                            dataFormat.format(entry.getDryStateConcentrationByThcMgm3Ch4()));
                    jsonObject.put(Data.DRY_STATE_CONCENTRATION_METHANE + "mg/m3(CH4)",
                            dataFormat.format(entry.getDryStateConcentrationByMethaneMgm3Ch4()));
                    jsonObject.put(Data.DRY_STATE_CONCENTRATION_UNMETHANE + "mgC/m3",
                            dataFormat.format(entry.getDryStateConcentrationByUnMethaneMgCm3()));
                    jsonObject.put(Data.EMISSION_PCT + "kg/h",
                            dataFormat.format(entry.getEmissionPct()));
                    jsonObject.put(Data.EMISSION_QUANTITY + "m3/h",
                            dataFormat.format(entry.getEmissionQuantity()));
                }
            }
            //质控字段
            if (qcDataAvailable) {
                // A non-empty QC group name is what marks the row as a QC record.
                if (entry.getQcGroupName() != null && !entry.getQcGroupName().isEmpty()) {
                    jsonObject.put(Data.IS_QC, "是");
                    jsonObject.put(Data.QC_GROUP_NAME, entry.getQcGroupName());
                    // A type of "1" is labelled standard gas, and any other non-null type is
                    // labelled zero gas.
                    jsonObject.put(Data.QC_TYPE,
                            entry.getQcType() == null ? "/" :
                                    (entry.getQcType().equals("1") ? "验证标气" : "验证零气"));
                    // The gas type is "/" for a null type or type "2". Otherwise "METHANE" maps to
                    // the methane label and any other value to the propane label. A null gas type
                    // in that case throws NullPointerException.
                    jsonObject.put(Data.QC_STANDARD_GAS_TYPE,
                            entry.getQcType() == null || entry.getQcType().equals("2") ?
                                    "/" : (entry.getQcStandardGasType().equals("METHANE") ? "甲烷" : "丙烷"));
                } else {
                    jsonObject.put(Data.IS_QC, "否");
                    jsonObject.put(Data.QC_GROUP_NAME, "/");
                    jsonObject.put(Data.QC_TYPE, "/");
                    jsonObject.put(Data.QC_STANDARD_GAS_TYPE, "/");
                }
            }
        } catch (JSONException e) {
            // On a JSONException the error is logged and the partly filled object is still
            // returned, so that row lacks every column after the failing put.
            WqzLogUtils.e("list to jsonArray", e);
        }

        return jsonObject;
    }

    /**
     * pf300检测限数据类转JSONObject
     *
     * @param entry        数据实体类
     * @param serialNumber 序号
     * @return jsonObject
     */
    public static JSONObject detectLimitEntryToJSONObject(PF300Data entry, String serialNumber,
                                                          String analysisType, String unit) {
        // The analysis mode and unit come from the caller, not from the record. The row holds only
        // the one compound of that mode in that unit, always with three decimals and no HJ1331
        // rounding.
        DecimalFormat dataFormat = new DecimalFormat("0.000");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Data.SERIAL_NUMBER_KEY, serialNumber);
            jsonObject.put(Data.DATE_KEY,
                    DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD));
            jsonObject.put(Data.TIME_KEY,
                    DateUtil.DateToString(entry.getTime(), DateStyle.HH_MM_SS));

            // An analysis code other than "0", "1" or "2", or a unit other than the three exact
            // strings below (for example "VOL%"), leaves the row with only the serial number, date
            // and time.
            switch (analysisType) {
                //总烃模式
                case "0":
                    switch (unit) {
                        case "mgC/m3":
                            jsonObject.put(Data.TOTAL_HYDROCARBON_KEY + unit,
                                    dataFormat.format(entry.getTotalHydrocarbonMgc_M3()));
                            break;
                        case "ppmCH4":
                            jsonObject.put(Data.TOTAL_HYDROCARBON_KEY + unit,
                                    dataFormat.format(entry.getTotalHydrocarbonPpmCH4()));
                            break;
                        case "mg/m3(CH4)":
                            jsonObject.put(Data.TOTAL_HYDROCARBON_KEY + unit,
                                    dataFormat.format(entry.getTotalHydrocarbonMg_M3_CH4()));
                            break;
                    }
                    break;
                //单甲烷模式
                case "1":
                    switch (unit) {
                        case "mgC/m3":
                            jsonObject.put(Data.METHANE_KEY + unit,
                                    dataFormat.format(entry.getMethaneMgc_M3()));
                            break;
                        case "ppmCH4":
                            jsonObject.put(Data.METHANE_KEY + unit,
                                    dataFormat.format(entry.getMethanePpmCH4()));
                            break;
                        case "mg/m3(CH4)":
                            jsonObject.put(Data.METHANE_KEY + unit,
                                    dataFormat.format(entry.getMethaneMg_M3_CH4()));
                            break;
                    }
                    break;
                //非甲烷总烃模式
                case "2":
                    switch (unit) {
                        case "mgC/m3":
                            jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_KEY + unit,
                                    dataFormat.format(entry.getUnMethaneMgc_M3()));
                            break;
                        case "ppmCH4":
                            jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_KEY + unit,
                                    dataFormat.format(entry.getUnMethanePpmCH4()));
                            break;
                        case "mg/m3(CH4)":
                            jsonObject.put(Data.UN_METHANE_TOTAL_HYDROCARBON_KEY + unit,
                                    dataFormat.format(entry.getUnMethaneMg_M3_CH4()));
                            break;
                    }
                    break;
            }

        } catch (JSONException e) {
            WqzLogUtils.e("list to jsonArray", e);
        }
        return jsonObject;
    }

    /**
     * One Pyxis row of a detection limit, repeatability or accuracy file: serial number, date, time
     * and the compound of type ("2" benzene, "3" toluene, "4" ethylbenzene, "5" xylene) in the
     * unit chosen as the calculation does (the last of ppb, ppm, mg/m³ that is on).
     */
    public static JSONObject detectLimitEntryToJSONObject(net.quamedor.equipment.db.greendao.entry.PyxisData entry, String serialNumber,
                                                          String type, boolean showPpb, boolean showPpm, boolean showMg_m3) {
        JSONObject jsonObject = new JSONObject();
        // mg/m³ outranks ppm, which outranks ppb. So with showPpb and showPpm both true the column
        // is in ppm, and with all three false unit stays null.
        String unit = showMg_m3 ? "mg/m³" : showPpm ? "ppm" : showPpb ? "ppb" : null;
        try {
            jsonObject.put(Data.SERIAL_NUMBER_KEY, serialNumber);
            jsonObject.put(Data.DATE_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.YYYY_MM_DD));
            jsonObject.put(Data.TIME_KEY, DateUtil.DateToString(entry.getTime(), DateStyle.HH_MM_SS));
            // With no unit chosen, the row keeps just the three identity columns.
            if (unit == null) {
                return jsonObject;
            }
            String name;
            double ppb, ppm, mgM3;
            switch (type) {
                case "2":
                    name = Data.BENZENE; ppb = entry.getBenzeneConcPpb(); ppm = entry.getBenzeneConc(); mgM3 = entry.getBenzeneConcMgM3();
                    break;
                case "3":
                    name = Data.TOLUENE; ppb = entry.getTolueneConcPpb(); ppm = entry.getTolueneConc(); mgM3 = entry.getTolueneConcMgM3();
                    break;
                case "4":
                    name = Data.ETHYLBENZENE; ppb = entry.getEthylbenzeneConcPpb(); ppm = entry.getEthylbenzeneConc(); mgM3 = entry.getEthylbenzeneConcMgM3();
                    break;
                case "5":
                    name = Data.XYLENE; ppb = entry.getXyleneConcPpb(); ppm = entry.getXyleneConc(); mgM3 = entry.getXyleneConcMgM3();
                    break;
                // An unknown compound type gives the same three-column row.
                default:
                    return jsonObject;
            }
            // The value is picked by the same priority as the unit, so the key's unit and the
            // number always agree.
            double value = showMg_m3 ? mgM3 : showPpm ? ppm : ppb;
            jsonObject.put(name + unit, new DecimalFormat("0.000").format(value));
        } catch (JSONException e) {
            WqzLogUtils.e("list to jsonArray", e);
        }
        return jsonObject;
    }


    //PF300单位换算
    //1mgC/m3=22.4/12=1.867ppm  1ppm=12/22.4=0.536mgC/m3
    public static float mgC_M3ToPpmCH4Value(float value) {
        // Example: 1.5 mgC/m3 × 22.4 / 12 gives 2.8 ppmCH4. This is float arithmetic, so results
        // carry float rounding.
        return value * 22.4f / 12.0f;
    }

    //1mgC/m3=16/12=1.33mgCH4/m3
    public static float mgC_M3ToMgCH4Value(float value) {
        // Example: 1.5 mgC/m3 × 16 / 12 gives 2.0 mg/m3 as CH4.
        return value * 16.0f / 12.0f;
    }

    /**
     * Inverse of mgC_M3ToPpmCH4Value: 2.8 ppmCH4 × 12 / 22.4 gives 1.5 mgC/m3.
     */
    public static float ppmCH4ToMgc_M3Value(float value) {
        return value * 12.0f / 22.4f;
    }

    /**
     * 10000 ppm make 1 VOL%, so 2.8 ppmCH4 gives 0.00028.
     */
    public static float ppmCH4ToVolValue(float value) {
        return value / 10000.0f;
    }

    /**
     * Example: 2.8 ppmCH4 × 16 / 22.4 gives 2.0 mg/m3 as CH4.
     */
    public static float ppmCH4ToMgCH4Value(float value) {
        return value * 16.0f / 22.4f;
    }

    /**
     * This goes through ppm first: 1.5 mgC/m3 gives 2.8 ppm, which gives 0.00028 VOL%.
     */
    public static float mgC_M3ToVolValue(float value) {
        return mgC_M3ToPpmCH4Value(value) / 10000.0f;
    }

    //double 四舍五入保留3位小数
    public static double to3DigitsD(double value) {
        // BigDecimal.valueOf uses the shortest decimal text of the double, so 1.0005 rounds
        // HALF_UP to 1.001. A BigDecimal built from the exact binary value could land just below
        // the tie.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //double 四舍五入保留2位小数
    public static double to2DigitsD(double value) {
        // Same approach with two decimals, e.g. 2.345 gives 2.35.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Returns the units for THC, methane and NMHC, in that order, for a unit label read from the
     * device. The mixed label gives mg/m3(CH4) for the first two and mgC/m3 for NMHC. "mgC/m3" and
     * any unrecognised label give mgC/m3 for all three, and a null label throws
     * NullPointerException from the switch.
     */
    public static String[] displayUnitByPF300(String unitFromPF300) {
        String[] unit;
        switch (unitFromPF300) {
            case "T-以甲烷计，M-以甲烷计，NMHC-以碳计":
                unit = new String[]{
                        "mg/m3(CH4)",
                        "mg/m3(CH4)",
                        "mgC/m3"};
                break;
            case "VOL%":
                unit = new String[]{
                        "VOL%", "VOL%", "VOL%"};
                break;
            case "ppmCH4":
                unit = new String[]{
                        "ppmCH4", "ppmCH4", "ppmCH4"};
                break;
            case "mgC/m3":
            default:
                unit = new String[]{
                        "mgC/m3", "mgC/m3", "mgC/m3"};
                break;
        }
        return unit;
    }

    /**
     * The double is narrowed to float before multiplying, e.g. 1.0 ppm benzene gives 3.487 mg/m3.
     * Ethylbenzene and xylene below share the factor 4.739.
     */
    public static float benzenePpmToMg_M3F(double ppm) {
        return (float) ppm * 3.487f;
    }

    public static float toluenePpmToMg_M3F(double ppm) {
        return (float) ppm * 4.113f;
    }

    public static float ethylbenzenePpmToMg_M3F(double ppm) {
        return (float) ppm * 4.739f;
    }

    public static float xylenePpmToMg_M3F(double ppm) {
        return (float) ppm * 4.739f;
    }

    /**
     * Bytes per packet of writeValueFotContent.
     */
    private static final int PACKAGE_INTERVAL = 800;

    /**
     * Sends one "(tag|content)" frame over Bluetooth to the peer box (the server box, or its
     * client).
     */
    public static void sendBlueToothData(String tag, String content) {
        // The tag and content are joined unescaped, e.g. tag "A" and content "x" give the UTF-8
        // bytes of "(A|x)". A "|" or ")" inside the content goes out as is.
        sendBlueToothDataByte(("(" + tag + "|" + content + ")").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes bytes to every connected Bluetooth device that is not a printer.
     */
    public static void sendBlueToothDataByte(byte[] data) {
        // With no manager instance the call returns silently, so callers cannot tell whether
        // anything was sent.
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager == null) {
            return;
        }
        for (BtDevice device : manager.getConnectedDevices()) {
            // Printers are told apart only by the device name, through ComUtils.isPrintDevice.
            if (!ComUtils.isPrintDevice(device.getName())) {
                device.write(data, 1, true);
            }
        }
    }

    /**
     * Sends a "(tag|content)" frame too long for one write: a {"packages":"n"} header, then the
     * frame in n packets of PACKAGE_INTERVAL bytes, 100 ms apart, which the peer joins again.
     * Blocks the calling thread while sending.
     */
    public static void writeValueFotContent(String tag, String content) {
        BtManager manager = BtManager.getBtManagerNullable();
        // Returning here means the header and the 100 ms pauses are skipped entirely when nothing
        // is connected.
        if (manager == null || manager.getConnectedDevices().isEmpty()) {
            return; // no peer connected: nothing to send, no need to block
        }
        // The frame is cut after encoding, so packet boundaries fall on bytes. A multi-byte UTF-8
        // character can straddle two packets, and the peer must join the bytes before decoding.
        byte[] frame = ("(" + tag + "|" + content + ")").getBytes(StandardCharsets.UTF_8);
        // Ceiling division: a 1700-byte frame gives (1700 + 799) / 800 = 3 packets of 800, 800 and
        // 100 bytes.
        int packages = (frame.length + PACKAGE_INTERVAL - 1) / PACKAGE_INTERVAL;
        // The header carries the count as a quoted string, e.g. {"packages":"3"}, so the peer
        // knows how many pieces to collect.
        sendBlueToothDataByte(("{\"packages\":\"" + packages + "\"}").getBytes(StandardCharsets.UTF_8));
        for (int start = 0; start < frame.length; start += PACKAGE_INTERVAL) {
            try {
                // The pause comes before every packet, including the first, so the header also
                // gets a 100 ms gap.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and sending stops. The peer has already received
                // the full count but gets fewer packets.
                Thread.currentThread().interrupt();
                return;
            }
            // Math.min trims the last packet to the bytes that remain.
            sendBlueToothDataByte(Arrays.copyOfRange(frame, start, Math.min(frame.length, start + PACKAGE_INTERVAL)));
        }
    }

    /**
     * Inverse of benzenePpmToMg_M3F: 3.487 mg/m3 gives 1.0 ppm, computed in float without
     * rounding.
     */
    public static float benzeneMg_M3ToPpmF(double mgM3) {
        return (float) mgM3 / 3.487f;
    }

    public static float tolueneMg_M3ToPpmF(double mgM3) {
        return (float) mgM3 / 4.113f;
    }

    public static float ethylbenzeneMg_M3ToPpmF(double mgM3) {
        return (float) mgM3 / 4.739f;
    }

    public static float dimethylbenzeneMg_M3ToPpmF(double mgM3) {
        return (float) mgM3 / 4.739f;
    }

    /**
     * The double variants round the result to three decimals, as the PpmToMg_M3D ones round their
     * input.
     */
    public static double benzeneMg_M3ToPpmD(double mgM3) {
        // Example: 10 / 3.487 is about 2.86780, which rounds to 2.868.
        return to3DigitsD(mgM3 / 3.487);
    }

    public static double tolueneMg_M3ToPpmD(double mgM3) {
        return to3DigitsD(mgM3 / 4.113);
    }

    public static double ethylbenzeneMg_M3ToPpmD(double mgM3) {
        return to3DigitsD(mgM3 / 4.739);
    }

    public static double dimethylbenzeneMg_M3ToPpmD(double mgM3) {
        return to3DigitsD(mgM3 / 4.739);
    }

    /**
     * This uses the same 4.739 factor as the other xylene and ethylbenzene conversions.
     */
    public static double orthoXyleneMg_M3ToPpmD(double mgM3) {
        return to3DigitsD(mgM3 / 4.739);
    }

    /**
     * Pyxis concentration value rounded half up to three decimals.
     */
    public static double round(double value) {
        // Delegates to to3DigitsD, so a value such as 1.0005 becomes 1.001.
        return to3DigitsD(value);
    }

    /**
     * Converts a Pyxis concentration of gas ("benzene", "toluene", "ethylbenzene", "xylene")
     * between the units "PPB", "PPM" and "MG_M3", through ppm and the mg/m3 factors above.
     */
    public static double pyxisUnitConvert(String fromUnit, String toUnit, String gas, double value) {
        // Any gas other than "benzene" or "toluene" gets 4.739, including unknown names, while a
        // null gas throws NullPointerException from the switch.
        double factor;
        switch (gas) {
            case "benzene":
                factor = 3.487;
                break;
            case "toluene":
                factor = 4.113;
                break;
            default:
                factor = 4.739;
                break;
        }
        // Units other than "PPB" and "MG_M3", null included, are treated as ppm. Both steps work
        // through ppm: 500 PPB benzene to MG_M3 is 0.5 ppm × 3.487 = 1.7435, returned unrounded.
        double ppm = "PPB".equals(fromUnit) ? value / 1000 : "MG_M3".equals(fromUnit) ? value / factor : value;
        return "PPB".equals(toUnit) ? ppm * 1000 : "MG_M3".equals(toUnit) ? ppm * factor : ppm;
    }

    public static double benzenePpmToMg_M3D(double ppm) {
        // Only the input is rounded. For example, 1.0004 becomes 1.000 and gives 3.487, but 0.333
        // gives an unrounded 1.161171.
        double to3Ppm = DataUtils.to3DigitsD(ppm);
        return to3Ppm * 3.487;
    }

    public static double toluenePpmToMg_M3D(double ppm) {
        double to3Ppm = DataUtils.to3DigitsD(ppm);
        return to3Ppm * 4.113;
    }

    public static double ethylbenzenePpmToMg_M3D(double ppm) {
        double to3Ppm = DataUtils.to3DigitsD(ppm);
        return to3Ppm * 4.739;
    }

    public static double xylenePpmToMg_M3D(double ppm) {
        double to3Ppm = DataUtils.to3DigitsD(ppm);
        return to3Ppm * 4.739;
    }

    /**
     * Reads each result file line by line as a small state machine. An analysis marker starts a
     * block, the mode and unit lines set the block's type and unit, and each line starting with
     * three tabs becomes one ImportPF300Data. The rows of all files are then de-duplicated and
     * sorted newest first.
     */
    public static List<ImportPF300Data> parsePF300FidFiles(List<String> txtPathList) throws FileNotFoundException {
        List<ImportPF300Data> dataList = new ArrayList<>();
        // Dates are read as "dd/MM/yy HH:mm:ss" in the US locale. The two-digit-year window set
        // below makes years such as "15" resolve forward from the calendar's year instead of
        // around the current date.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US);
        String serialNumber = "";
        String sequenceMode;
        String unit = "";
        String analysisType = "";
        boolean isRead = false;
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.set(2000, 0, 1);
        sdf1.set2DigitYearStart(calendar.getTime());
        for (String path : txtPathList) {
            // A missing file throws FileNotFoundException out of the method, and the rows already
            // parsed from earlier files are lost with it.
            FileInputStream in = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // serialNumber is never cleared, so the first header line found sets the
                    // serial for the rows of every file in the list.
                    if (serialNumber.isEmpty()) {
                        if (line.startsWith("POLLUTION  -  POLARIS FID  -  S/N: ")) {
                            // The text after ": " is prefixed with "PF", e.g. a header ending in
                            // ": 1234" gives "PF1234".
                            serialNumber = "PF" + line.split(": ")[1];
                        }
                    }
                    // The marker clears unit and type, so each block must state both again before
                    // its data rows are accepted.
                    if (line.startsWith("--> Analysis #:")) {
                        isRead = true;
                        unit = "";
                        analysisType = "";
                    }

                    if (isRead && line.startsWith("\t\tSequence MODE: ")) {
                        sequenceMode = line.split(": ")[1];
                        // Unrecognised mode text falls through to "0", the THC-only mode.
                        switch (sequenceMode) {
                            case "MHC Only":
                                analysisType = "1";
                                break;
                            case "Toggle THC/MHC":
                                analysisType = "2";
                                break;
                            case "THC Only":
                            default:
                                analysisType = "0";
                                break;
                        }
                    }

                    if (isRead && line.startsWith("\t\tMeasure Unit: ")) {
                        String resultUnit = line.split(": ")[1];
                        // Only the first three characters decide the unit. A case-insensitive
                        // "ppm" gives ppmCH4 and anything else gives mgC/m3. Unit text shorter
                        // than three characters throws StringIndexOutOfBoundsException, which the
                        // catch below does not cover.
                        String unitPrefix = resultUnit.substring(0, 3);
                        switch (unitPrefix.toLowerCase()) {
                            case "ppm":
                                unit = "ppmCH4";
                                break;
                            case "mgc":
                            default:
                                unit = "mgC/m3";
                                break;
                        }
                    }

                    // A data row seen before both mode and unit turns reading off until the next
                    // analysis marker, so the rest of that block is skipped.
                    if (isRead && line.startsWith("\t\t\t")) {
                        if (analysisType.isEmpty()) {
                            isRead = false;
                            continue;
                        }
                        if (unit.isEmpty()) {
                            isRead = false;
                            continue;
                        }
                        ImportPF300Data importPF300Data = new ImportPF300Data();
                        // After the three leading tabs are cut, the fields split on tabs. Field 0
                        // is the date and field 1 the time, joined as "dd/MM/yy HH:mm:ss".
                        line = line.substring(3);
                        String[] resultArray = line.split("\\t");
                        importPF300Data.setEquipmentSerialNumber(serialNumber);
                        StringBuilder sb = new StringBuilder();
                        sb.append(resultArray[0]).append(" ").append(resultArray[1]);
                        // A ParseException here ends reading of this file. The rows before it are
                        // kept and the next file is still read.
                        importPF300Data.setTime(sdf1.parse(sb.toString()));
                        importPF300Data.setAnalysisType(analysisType);
                        importPF300Data.setUnit(unit);
                        switch (analysisType) {
                            case "0":
                                String thcString = resultArray[3].trim();
                                switch (thcString) {
                                    // These specific readings only set the abnormal flag. The raw
                                    // text is still stored as the value.
                                    case "-99999":
                                    case "-77777":
                                    case "-55555":
                                    case "-88888":
                                    case "-66666":
                                    case "-44444":
                                    case "999999":
                                    case "99999":
                                    case "-22222":
                                    case "-33333":
                                        importPF300Data.setAbnormal(true);
                                        break;
                                    default:
                                        break;
                                }
                                importPF300Data.setRawTotalHydrocarbon(thcString);
                                // THC-only rows store "0" for the compounds the mode did not
                                // measure.
                                importPF300Data.setRawMethane("0");
                                importPF300Data.setRawUnMethane("0");
                                break;
                            case "1":
                                String methaneString = resultArray[3].trim();
                                switch (methaneString) {
                                    case "-99999":
                                    case "-77777":
                                    case "-55555":
                                    case "-88888":
                                    case "-66666":
                                    case "-44444":
                                    case "999999":
                                    case "99999":
                                    case "-22222":
                                    case "-33333":
                                        importPF300Data.setAbnormal(true);
                                        break;
                                    default:
                                        break;
                                }
                                importPF300Data.setRawMethane(methaneString);
                                importPF300Data.setRawUnMethane("0");
                                importPF300Data.setRawTotalHydrocarbon("0");
                                break;
                            // In toggle mode field 3 holds THC, field 5 methane and field 7 NMHC.
                            // A row too short for a field stores "/" for it, and the NMHC field is
                            // not checked against the abnormal readings.
                            case "2":
                                String totalHydrocarbon = resultArray[3].trim();
                                switch (totalHydrocarbon) {
                                    case "-99999":
                                    case "-77777":
                                    case "-55555":
                                    case "-88888":
                                    case "-66666":
                                    case "-44444":
                                    case "999999":
                                    case "99999":
                                    case "-22222":
                                    case "-33333":
                                        importPF300Data.setAbnormal(true);
                                        break;
                                    default:
                                        break;
                                }
                                importPF300Data.setRawTotalHydrocarbon(totalHydrocarbon);
                                String methane;
                                if (analysisType.equals("0")) {
                                    break;
                                } else {
                                    if (resultArray.length < 6) {
                                        importPF300Data.setRawMethane("/");
                                    } else {
                                        methane = resultArray[5].trim();
                                        switch (methane) {
                                            case "-99999":
                                            case "-77777":
                                            case "-55555":
                                            case "-88888":
                                            case "-66666":
                                            case "-44444":
                                            case "999999":
                                            case "99999":
                                            case "-22222":
                                            case "-33333":
                                                importPF300Data.setAbnormal(true);
                                                break;
                                            default:
                                                break;
                                        }
                                        importPF300Data.setRawMethane(methane);
                                    }
                                    if (resultArray.length < 8) {
                                        importPF300Data.setRawUnMethane("/");
                                    } else {
                                        String unMethane = resultArray[7].trim();
                                        importPF300Data.setRawUnMethane(unMethane);
                                    }
                                }
                                break;
                        }
                        dataList.add(importPF300Data);
                    }
                }
            } catch (IOException | ParseException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("parsePF300FidFiles", e.getMessage() + "");
                }
            }
        }

        // The LinkedHashSet drops rows that ImportPF300Data's equals treats as equal, keeping the
        // first of each.
        List<ImportPF300Data> list = new ArrayList<>(new LinkedHashSet<>(dataList));
        // Negating Date.compareTo reverses the order, so the newest time comes first.
        Comparator<ImportPF300Data> cmp = (o1, o2) -> o1.getTime().compareTo(o2.getTime()) * (-1);
        Collections.sort(list, cmp);
        return list;
    }

    /**
     * 臭氧μg/m3转换成nmol/mol
     */
    public static float o3Ug_M3ToNmol_Mol(float ugM3) {
        // One nmol/mol of ozone is 1.8898 μg/m3 (48/25.4), so 188.98 μg/m3 gives 100 nmol/mol.
        return ugM3 / 1.8898f;
    }

    /**
     * 臭氧nmol/mol转换成μg/m3
     */
    public static float o3Nmol_MolToUg_M3(float nmolMol) {
        // This is the exact inverse of o3Ug_M3ToNmol_Mol, so 100 nmol/mol gives 188.98 μg/m3.
        return nmolMol * 1.8898f;
    }

    /**
     * 四舍五入保留指定位数小数
     *
     * @param origin   原始数据
     * @param decimals 保留位数
     * @return 四舍五入后的值
     */
    public static float roundNum(float origin, int decimals) {
        // The value is scaled by 10^decimals as an int, rounded with Math.round(float) and divided
        // back, e.g. 1.236f with 2 gives 123.6, then 124, then 1.24. Math.round rounds ties toward
        // positive infinity, so -2.5f at 0 decimals gives -2.
        return (Math.round(origin * (int) Math.pow(10, decimals) * 1.0f) / ((int) Math.pow(10, decimals) * 1.0f));
    }

    /**
     * HJ1331格式化(Float)
     */
    public static float hj1331FormatForFloat(float origin, boolean isHJ1331) {
        // Every value below 10, negatives included, gets one HALF_EVEN decimal via format and
        // parse, e.g. 3.46 gives 3.5. Values of 10 or more keep three significant figures, e.g.
        // 1234.5 gives 1230. With HJ1331 off the value is unchanged.
        if (isHJ1331) {
            if (origin < 10) {
                DecimalFormat df = new DecimalFormat("0.0");
                return Float.parseFloat(df.format(origin));
            } else {
                return roundToSignificantFigure(origin, 3);
            }
        } else {
            return origin;
        }
    }

    /**
     * HJ1331格式化(String)
     */
    public static String hj1331Format(float origin, boolean isHJ1331) {
        // The string form follows the same split. For example, 12.34 gives "12.3" and 1234.5 gives
        // "1230" through floatToString. With HJ1331 off, "#.###" drops trailing zeros, so 2.0
        // gives "2" and 0.0004 gives "0".
        if (isHJ1331) {
            if (origin < 10) {
                DecimalFormat df = new DecimalFormat("0.0");
                return df.format(origin);
            } else {
                return floatToString(roundToSignificantFigure(origin, 3));
            }
        } else {
            DecimalFormat dataFormat = new DecimalFormat("#.###");
            return dataFormat.format(origin);
        }
    }

    public static float roundToSignificantFigure(float num, int n) {
        // The float widens to its exact binary value, so HALF_EVEN only decides exact ties. For
        // example, 12.25 becomes 12.2 and 12.75 becomes 12.8.
        BigDecimal bd = new BigDecimal(num);
        //使用bd.round()方法对bd进行四舍五入，参数为new MathContext(n, RoundingMode.HALF_EVEN)
        //表示四舍五入到第n位有效数字，使用银行家舍入法（RoundingMode.HALF_EVEN）
        return bd.round(new MathContext(n, RoundingMode.HALF_EVEN)).floatValue();
    }

    public static String floatToString(float num) {
        // Trailing zeros and then a bare point are stripped only when the text holds a '.', e.g.
        // "1230.0" gives "1230" and "12.3" stays as it is.
        String string = Float.toString(num);
        if (string.indexOf('.') > 0) {
            // 去掉多余的0
            string = string.replaceAll("0*$", "");
            // 如果最后一位是.，则去掉
            string = string.replaceAll("\\.$", "");
        }
        return string;
    }
}
