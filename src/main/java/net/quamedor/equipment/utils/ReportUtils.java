/*
 * Builds report rows for measurement records and converts hydrocarbon concentrations between
 * units. newRecordDetail and newRecordConcentration turn a MeasureRecord into a JSONObject keyed
 * by EquipmentConfig.ReportKey names. They pick which total, methane and non-methane cells to fill
 * from the record's measure mode ("0", "1", "2") and write "/" where a cell does not apply;
 * newRecordDetail formats some cells through formatValue. parsePF300FidFiles reads text exports
 * line by line, keeps session state (serial number, mode, unit) across all the given files, and
 * returns deduplicated ImportPF300Data items sorted newest first. The remaining static methods are
 * stateless conversions, scalings and roundings, several reachable under more than one name.
 */
package net.quamedor.equipment.utils;

import android.util.Log;

import cn.com.norvotro.net.JSONException;
import cn.com.norvotro.net.JSONObject;
import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.NumberUtils;

import com.bradania.library.develop.utils.other.LogUtils;
import com.bradania.library.develop.utils.other.ResourceHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.EquipmentConfig;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.entry.ImportPF300Data;

/**
 * Holds only static methods and no fields, so calls do not depend on each other except through the
 * string resources read via ResourceHelper.
 */
public class ReportUtils {

  //报告单位
  public static String[] getUnits(String unit) {
    // Returns a new three-slot array on each call; the slots follow the T, M, NMHC order spelled
    // out in the mixed option, the only case giving different labels (mg/m3(CH4), mg/m3(CH4),
    // mgC/m3). Any unmatched unit, including "mgC/m3" itself, falls to the default of mgC/m3 in
    // all three slots, and a null unit throws NullPointerException from the string switch.
    String[] units = new String[3];
    switch (unit) {
      case "ppmCH4":
        units[0] = "ppmCH4";
        units[1] = "ppmCH4";
        units[2] = "ppmCH4";
        break;
      case "VOL%":
        units[0] = "VOL%";
        units[1] = "VOL%";
        units[2] = "VOL%";
        break;
      case "T-以甲烷计，M-以甲烷计，NMHC-以碳计":
        units[0] = "mg/m3(CH4)";
        units[1] = "mg/m3(CH4)";
        units[2] = "mgC/m3";
        break;
      default:
        units[0] = "mgC/m3";
        units[1] = "mgC/m3";
        units[2] = "mgC/m3";
        break;
    }
    return units;
  }

  //按测量模式和单位输出单个浓度值
  public static JSONObject newRecordConcentration(MeasureRecord data, String name, String mode,
      String unit) {
    // Writes the device number, the sample date and time, and at most one concentration under the
    // key ReportKey name plus unit. The mode picks total ("0"), methane ("1") or non-methane
    // ("2"), and the unit picks which stored value is formatted to three decimals, e.g. 1.23456
    // becomes "1.235". An unknown mode, or a unit other than mgC/m3, ppmCH4 or mg/m3(CH4) such as
    // VOL%, leaves only the three header fields.
    DecimalFormat dFormat = new DecimalFormat("0.000");
    JSONObject jo = new JSONObject();
    try {
      jo.put(EquipmentConfig.ReportKey.DEVICE_NO, name);//设备编号
      jo.put(EquipmentConfig.ReportKey.SAMPLING_DATE,
          DateUtils.format(data.getSampleTime(), DateStyle.YYYY_MM_DD));//采样日期
      jo.put(EquipmentConfig.ReportKey.SAMPLING_TIME,
          DateUtils.format(data.getSampleTime(), DateStyle.HH_MM_SS));//采样时间
      // A null mode or unit throws NullPointerException from the switch, which the JSONException
      // catch below does not cover.
      switch (mode) {
        //总烃
        case "0":
          switch (unit) {
            case "mgC/m3":
              jo.put(EquipmentConfig.ReportKey.TOTAL_HC + unit,
                  dFormat.format(data.getTotalMgc()));
              break;
            case "ppmCH4":
              jo.put(EquipmentConfig.ReportKey.TOTAL_HC + unit,
                  dFormat.format(data.getTotalPpm()));
              break;
            case "mg/m3(CH4)":
              jo.put(EquipmentConfig.ReportKey.TOTAL_HC + unit,
                  dFormat.format(data.getTotalMgCh4()));
              break;
          }
          break;
        //甲烷
        case "1":
          switch (unit) {
            case "mgC/m3":
              jo.put(EquipmentConfig.ReportKey.METHANE + unit,
                  dFormat.format(data.getMethaneMgc()));
              break;
            case "ppmCH4":
              jo.put(EquipmentConfig.ReportKey.METHANE + unit,
                  dFormat.format(data.getMethanePpm()));
              break;
            case "mg/m3(CH4)":
              jo.put(EquipmentConfig.ReportKey.METHANE + unit,
                  dFormat.format(data.getMethaneMgCh4()));
              break;
          }
          break;
        //非甲烷总烃
        case "2":
          switch (unit) {
            case "mgC/m3":
              jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC + unit,
                  dFormat.format(data.getNonMethaneMgc()));
              break;
            case "ppmCH4":
              jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC + unit,
                  dFormat.format(data.getNonMethanePpm()));
              break;
            case "mg/m3(CH4)":
              jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC + unit,
                  dFormat.format(data.getNonMethaneMgCh4()));
              break;
          }
          break;
        default:
          break;
      }
    } catch (JSONException e) {
      // On a JSONException the object is still returned, holding whatever keys were put before the
      // failure.
      LogUtils.log("list to jsonArray", e);
    }
    return jo;
  }

  /**
   * Builds one full report row in a fixed order: header fields, concentration cells chosen by uids
   * or by the record's own unit, dilution factor, gas pressures, mode and timing, data source,
   * then the alarm, environment and calibration blocks switched on by the three flags.
   * isContainDiluent adds a diluted twin after each concentration cell, plus the DILUTION_FACTOR
   * cell.
   */
  public static JSONObject newRecordDetail(MeasureRecord data, String name, List<String> uids,
      boolean isHasAlarm,
      boolean isHasEnvir, boolean isHasCheck, boolean isContainDiluent) {
    DecimalFormat dFormat = new DecimalFormat("0.000");
    JSONObject jo = new JSONObject();
    try {
      String measureMethod;
      boolean isTotalMode = false;
      boolean isMethaneMode = false;
      boolean isNonMethaneMode = false;
      // Maps the stored mode to its label and one of three flags. The label is reused further down
      // to gate the alarm limits, so changing these strings also changes which limits get written.
      // An unknown mode leaves all flags false, which makes every concentration cell "/" and every
      // alarm limit "/".
      switch (data.getMeasureMode()) {
        case "0":
          measureMethod = "总烃模式";
          isTotalMode = true;
          break;
        case "1":
          measureMethod = "单甲烷模式";
          isMethaneMode = true;
          break;
        case "2":
          measureMethod = "非甲烷总烃模式";
          isNonMethaneMode = true;
          break;
        default:
          measureMethod = "";
          break;
      }
      // A factor of 0 means no dilution, so every diluted cell and DILUTION_FACTOR show "/".
      // Otherwise a diluted cell is the stored value times the factor, e.g. 2.5 mgC/m3 with factor
      // 4 gives "10.000".
      boolean isHasDiluent = data.getDilutionFactor() != 0;
      jo.put(EquipmentConfig.ReportKey.DEVICE_NO, name);//设备编号
      jo.put(EquipmentConfig.ReportKey.USER, data.getUser());
      jo.put(EquipmentConfig.ReportKey.PROJECT_NAME, data.getProjectName());
      jo.put(EquipmentConfig.ReportKey.SAMPLING_METHOD, data.getSamplingMethod());
      jo.put(EquipmentConfig.ReportKey.SAMPLING_POINT, data.getSamplingPoint());
      jo.put(EquipmentConfig.ReportKey.SAMPLING_DATE,
          DateUtils.format(data.getSampleTime(), DateStyle.YYYY_MM_DD));//采样日期
      jo.put(EquipmentConfig.ReportKey.SAMPLING_TIME,
          DateUtils.format(data.getSampleTime(), DateStyle.HH_MM_SS));//采样时间

      // A null or empty uids list goes to the else branch, which reports the three values in the
      // record's own unit instead of per-unit columns.
      if (uids != null && !uids.isEmpty()) {
        //选择了mgC/m3，或未选择其他单位
        boolean isContainMgC =
            uids.contains(ResourceHelper.getStringRes(R.string.text_mgc_m3_value))
                || !(uids.contains(
                ResourceHelper.getStringRes(R.string.text_ppmCH4_value)) || uids.contains(
                ResourceHelper.getStringRes(R.string.text_vol_value)) || uids.contains(
                ResourceHelper.getStringRes(R.string.text_mg_m3_ch4_value)));
        //ppm
        boolean isContainPPM = uids.contains(ResourceHelper.getStringRes(R.string.text_ppmCH4_value));
        //体积百分比
        boolean isContainVOL = uids.contains(ResourceHelper.getStringRes(R.string.text_vol_value));
        //甲烷
        boolean isContainCH4 = uids
            .contains(ResourceHelper.getStringRes(R.string.text_mg_m3_ch4_value));
        //裸数据
        boolean isContainRawData = uids
            .contains(ResourceHelper.getStringRes(R.string.text_raw_data));

        //总烃
        if (isContainMgC) {
          // isContainMgC is also true when none of ppmCH4, VOL or mg/m3(CH4) was picked, so a list
          // holding only raw data still gets mgC/m3 columns. Total cells are filled in total or
          // non-methane mode and are "/" in methane mode.
          jo.put(EquipmentConfig.ReportKey.TOTAL_HC_MGC,
              !isTotalMode && !isNonMethaneMode ? "/" : dFormat.format(data.getTotalMgc()));
          if (isContainDiluent) {
            // Because && binds tighter than ||, the diluted cell is "/" when the mode has no total
            // value or when there is no dilution factor; only when both checks pass is a number
            // written.
            jo.put(EquipmentConfig.ReportKey.TOTAL_HC_MGC_DILUTED,
                !isTotalMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : dFormat.format(data.getTotalMgc() * data.getDilutionFactor()));
          }
        }
        if (isContainRawData) {
          // Raw cells carry the record's unit in the key, e.g. TOTAL_HC_RAW + "(ppmCH4)", and have
          // no diluted twin.
          jo.put(EquipmentConfig.ReportKey.TOTAL_HC_RAW + "(" + data.getUnit() + ")",
              !isTotalMode && !isNonMethaneMode ? "/" : dFormat.format(data.getTotalRaw()));
        }
        if (isContainPPM) {
          jo.put(EquipmentConfig.ReportKey.TOTAL_HC_PPM,
              !isTotalMode && !isNonMethaneMode ? "/" : dFormat.format(data.getTotalPpm()));
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.TOTAL_HC_PPM_DILUTED,
                !isTotalMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : dFormat.format(data.getTotalPpm() * data.getDilutionFactor()));
          }
        }
        if (isContainVOL) {
          // VOL values go through NumberUtils.format with 5, rather than the three-decimal
          // DecimalFormat used for the other units.
          jo.put(EquipmentConfig.ReportKey.TOTAL_HC_VOL,
              !isTotalMode && !isNonMethaneMode ? "/"
                  : NumberUtils.format(data.getTotalVol(), 5));
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.TOTAL_HC_VOL_DILUTED,
                !isTotalMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : NumberUtils.format(data.getTotalVol() * data.getDilutionFactor(), 5));
          }
        }
        if (isContainCH4) {
          // mg/m3(CH4) cells use formatValue. With isModifyCh4 set, a value under 10 keeps one
          // decimal (3.46 gives "3.5") and a larger one keeps three significant digits (123.45
          // gives "123").
          jo.put(EquipmentConfig.ReportKey.TOTAL_HC_MG_CH4,
              !isTotalMode && !isNonMethaneMode ? "/"
                  : formatValue(data.getTotalMgCh4(), data.isModifyCh4()));
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.TOTAL_HC_MG_CH4_DILUTED,
                !isTotalMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : formatValue(data.getTotalMgCh4() * data.getDilutionFactor(),
                        data.isModifyCh4()));
          }
        }
        //甲烷
        if (isContainMgC) {
          // Methane cells are filled in methane or non-methane mode and are "/" in total mode; the
          // unit sub-blocks mirror the total ones above.
          jo.put(EquipmentConfig.ReportKey.METHANE_MGC,
              !isMethaneMode && !isNonMethaneMode ? "/" : dFormat.format(data.getMethaneMgc()));
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.METHANE_MGC_DILUTED,
                !isMethaneMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : dFormat.format(data.getMethaneMgc() * data.getDilutionFactor()));
          }
        }
        if (isContainRawData) {
          jo.put(EquipmentConfig.ReportKey.METHANE_RAW + "(" + data.getUnit() + ")",
              !isMethaneMode && !isNonMethaneMode ? "/" : dFormat.format(data.getMethaneRaw()));
        }
        if (isContainPPM) {
          jo.put(EquipmentConfig.ReportKey.METHANE_PPM,
              !isMethaneMode && !isNonMethaneMode ? "/" : dFormat.format(data.getMethanePpm()));
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.METHANE_PPM_DILUTED,
                !isMethaneMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : dFormat.format(data.getMethanePpm() * data.getDilutionFactor()));
          }
        }
        if (isContainVOL) {
          jo.put(EquipmentConfig.ReportKey.METHANE_VOL,
              !isMethaneMode && !isNonMethaneMode ? "/"
                  : NumberUtils.format(data.getMethaneVol(), 5));
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.METHANE_VOL_DILUTED,
                !isMethaneMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : NumberUtils.format(data.getMethaneVol() * data.getDilutionFactor(), 5));
          }
        }
        if (isContainCH4) {
          jo.put(EquipmentConfig.ReportKey.METHANE_MG_CH4,
              !isMethaneMode && !isNonMethaneMode ? "/"
                  : formatValue(data.getMethaneMgCh4(), data.isModifyCh4()));
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.METHANE_MG_CH4_DILUTED,
                !isMethaneMode && !isNonMethaneMode || !isHasDiluent ? "/"
                    : formatValue(data.getMethaneMgCh4() * data.getDilutionFactor(),
                        data.isModifyCh4()));
          }
        }
        //非甲烷总烃
        if (isContainMgC) {
          // Non-methane cells get values only in non-methane mode. The mgC/m3 value here goes
          // through formatValue, so the isModifyCh4 rounding applies to it as well.
          jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_MGC,
              isNonMethaneMode ? formatValue(data.getNonMethaneMgc(), data.isModifyCh4()) : "/");
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_MGC_DILUTED,
                isNonMethaneMode && isHasDiluent
                    ? formatValue(data.getNonMethaneMgc() * data.getDilutionFactor(),
                        data.isModifyCh4()) : "/");
          }
        }
        if (isContainPPM) {
          jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_PPM,
              isNonMethaneMode ? dFormat.format(data.getNonMethanePpm()) : "/");
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_PPM_DILUTED,
                isNonMethaneMode && isHasDiluent
                    ? dFormat.format(data.getNonMethanePpm() * data.getDilutionFactor()) : "/");
          }
        }
        if (isContainVOL) {
          jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_VOL,
              isNonMethaneMode ? NumberUtils.format(data.getNonMethaneVol(), 5) : "/");
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_VOL_DILUTED,
                isNonMethaneMode && isHasDiluent
                    ? NumberUtils.format(data.getNonMethaneVol() * data.getDilutionFactor(), 5)
                    : "/");
          }
        }
        // When mg/m3(CH4) was picked without mgC/m3, the non-methane mgC/m3 cells are still
        // written under the same keys, but with plain three-decimal formatting instead of
        // formatValue. When both units are picked this block is skipped, so the keys are never
        // written twice.
        if (isContainCH4 && !isContainMgC) {
          jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_MGC,
              isNonMethaneMode ? dFormat.format(data.getNonMethaneMgc()) : "/");
          if (isContainDiluent) {
            jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_MGC_DILUTED,
                isNonMethaneMode && isHasDiluent
                    ? dFormat.format(data.getNonMethaneMgc() * data.getDilutionFactor()) : "/");
          }
        }

      } else {
        //未选择测量单位,显示记录单位下的所有值
        jo.put(EquipmentConfig.ReportKey.TOTAL_HC + data.getUnit(),
            !isTotalMode && !isNonMethaneMode ? "/" : dFormat.format(data.getTotalValue()));
        // In this branch the keys end with the record's unit, e.g. TOTAL_HC + "mgC/m3". Values
        // come from getTotalValue, getMethaneValue and getNonMethaneValue and are gated by mode
        // the same way as the per-unit cells.
        if (isContainDiluent) {
          jo.put(EquipmentConfig.ReportKey.TOTAL_HC_DILUTED + data.getUnit(),
              !isTotalMode && !isNonMethaneMode || !isHasDiluent ? "/"
                  : dFormat.format(data.getTotalValue() * data.getDilutionFactor()));
        }
        jo.put(EquipmentConfig.ReportKey.METHANE + data.getUnit(),
            !isMethaneMode && !isNonMethaneMode ? "/" : dFormat.format(data.getMethaneValue()));
        if (isContainDiluent) {
          jo.put(EquipmentConfig.ReportKey.METHANE_DILUTED + data.getUnit(),
              !isMethaneMode && !isNonMethaneMode || !isHasDiluent ? "/"
                  : dFormat.format(data.getMethaneValue() * data.getDilutionFactor()));
        }
        jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC + data.getUnit(),
            isNonMethaneMode ? dFormat.format(data.getNonMethaneValue()) : "/");
        if (isContainDiluent) {
          jo.put(EquipmentConfig.ReportKey.NON_METHANE_HC_DILUTED + data.getUnit(),
              !isNonMethaneMode || !isHasDiluent ? "/"
                  : dFormat.format(data.getNonMethaneValue() * data.getDilutionFactor()));
        }

      }
      // When a dilution factor is present, DILUTION_FACTOR holds the number itself rather than a
      // formatted string.
      if (isContainDiluent) {
        //稀释倍数
        jo.put(EquipmentConfig.ReportKey.DILUTION_FACTOR,
            isHasDiluent ? data.getDilutionFactor() : "/");
      }

      // The pressure keys end with the text of R.string.text_Bar, so the key names change if that
      // resource changes.
      jo.put(
          EquipmentConfig.ReportKey.PURGE_AIR_PRESSURE
              + ResourceHelper.getStringRes(R.string.text_Bar),
          data.getPurgeAirPressure());
      jo.put(
          EquipmentConfig.ReportKey.ZERO_GAS_PRESSURE
              + ResourceHelper.getStringRes(R.string.text_Bar),
          data.getZeroGasPressure());
      jo.put(EquipmentConfig.ReportKey.SPAN_GAS_PRESSURE
              + ResourceHelper.getStringRes(R.string.text_Bar),
          data.getSpanGasPressure());
      //测量模式
      jo.put(EquipmentConfig.ReportKey.MEASURE_MODE, measureMethod);
      //累计时间
      jo.put(EquipmentConfig.ReportKey.ACCUMULATED_TIME,
          String.valueOf(data.getAccumulatedTime()));
      //运行时间
      jo.put(EquipmentConfig.ReportKey.RUN_TIME,
          String.valueOf(data.getRunTime()));
      //数据来源   采集、导入
      jo.put(EquipmentConfig.ReportKey.DATA_SOURCE,
          data.getDataSource() != null && data.getDataSource().equals("1")
              ? ResourceHelper
                  .getStringRes(R.string.text_data_source_import)
              : ResourceHelper
                  .getStringRes(R.string.text_data_source_collect));
      //报警是否开启
      if (isHasAlarm) {
        // A null or empty limit string is shown as "/".
        jo.put(EquipmentConfig.ReportKey.LOWER_LIMIT,
            data.getLowerLimit() == null || data.getLowerLimit().isEmpty() ? "/"
                : data.getLowerLimit());
        jo.put(EquipmentConfig.ReportKey.UPPER_LIMIT,
            data.getUpperLimit() == null || data.getUpperLimit().isEmpty() ? "/"
                : data.getUpperLimit());
        //各气体报警上限

        StringBuilder sb = new StringBuilder();
        // Each gas gets its alarm limit only when the limit is positive and the mode measures that
        // gas (total: total or non-methane mode; methane: methane or non-methane mode;
        // non-methane: non-methane mode only); otherwise the limit is "/". An exceeded limit
        // appends the gas key and "、" to sb, e.g. a total value of 12.5 against a limit of 10. The
        // comparison is strict, so a value equal to the limit does not count.
        if (data.getTotalAlarmLimit() > 0 && (measureMethod.equals("总烃模式")
            || measureMethod.equals("非甲烷总烃模式"))) {
          //总烃超过报警上限
          jo.putNumber(EquipmentConfig.ReportKey.TOTAL_HC_ALARM_LIMIT + data.getUnit(),
              data.getTotalAlarmLimit());
          if (data.getTotalValue() > data.getTotalAlarmLimit()) {
            sb.append(EquipmentConfig.ReportKey.TOTAL_HC);
            sb.append("、");

          }
        } else {
          jo.put(
              EquipmentConfig.ReportKey.TOTAL_HC_ALARM_LIMIT + data.getUnit(), "/");
        }
        if (data.getMethaneAlarmLimit() > 0 && (measureMethod.equals("单甲烷模式")
            || measureMethod.equals("非甲烷总烃模式"))) {
          //甲烷超过报警上限
          jo.putNumber(EquipmentConfig.ReportKey.METHANE_ALARM_LIMIT + data.getUnit(),
              data.getMethaneAlarmLimit());
          if (data.getMethaneValue() > data.getMethaneAlarmLimit()) {
            sb.append(
                EquipmentConfig.ReportKey.METHANE);
            sb.append("、");
          }
        } else {
          jo.put(
              EquipmentConfig.ReportKey.METHANE_ALARM_LIMIT + data.getUnit(), "/");
        }
        if (data.getNonMethaneAlarmLimit() > 0 && measureMethod.equals("非甲烷总烃模式")) {
          //非甲烷总烃超过报警上限
          jo.putNumber(EquipmentConfig.ReportKey.NON_METHANE_HC_ALARM_LIMIT + data.getUnit(),
              data.getNonMethaneAlarmLimit());
          if (data.getNonMethaneValue() > data.getNonMethaneAlarmLimit()) {
            sb.append(
                EquipmentConfig.ReportKey.NON_METHANE_HC);
            sb.append("、");
          }
        } else {
          jo.put(
              EquipmentConfig.ReportKey.NON_METHANE_HC_ALARM_LIMIT + data.getUnit(), "/");
        }
        // Drops the trailing "、" and appends "超限". If total and methane both exceed, the cell
        // reads the TOTAL_HC and METHANE key texts joined by "、" followed by 超限; with nothing
        // exceeded it stays "/".
        String result = "/";
        if (sb.length() > 0) {
          result = sb.substring(0, sb.length() - 1) + "超限";
        }
        //气体报警
        jo.put(EquipmentConfig.ReportKey.GAS_ALARM, result);
      }
      // Without environment data these cells are written as "/", so the row still carries these
      // keys.
      if (isHasEnvir) {
        //补偿参数/环境参数
        if (!data.isHasEnvironment()) {
          jo.put(
              EquipmentConfig.ReportKey.OXYGEN_CONTENT + "%",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.ATMOSPHERIC_PRESSURE + "KPa",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.DIFFERENTIAL_PRESSURE + "Pa",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.FLOW_VELOCITY + "m/s",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.MEASURING_AREA + "m2",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.STANDARD_DRY_FLOW + "m3/h",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.DILUTION_PRESSURE + "KPa",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.DILUTION_TEMPERATURE + "℃",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.MOISTURE_CONTENT + "%",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.COMPENSATED_MGC + "mgC/m3",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.COMPENSATED_MG_CH4 + "mg/m3(CH4)",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.DEFAULT_MG_CH4 + "mg/m3(CH4)",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.DEFAULT_MGC + "mgC/m3",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.FLOW_RATE + "m3/h",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.EMISSION_RATE + "kg/h",
              "/");
          jo.put(
              EquipmentConfig.ReportKey.FLOW_BEFORE_DILUTION + "m3/h",
              "/");
        } else {
          // Manually entered values get a "-M" suffix after three-decimal formatting, e.g. a
          // manual oxygen content of 20.9 becomes "20.900-M".
          jo.put(
              EquipmentConfig.ReportKey.OXYGEN_CONTENT + "%",
              dFormat.format(data.getOxygenContent()) + (data.isOxygenContentManual() ? "-M" : ""));
          jo.put(
              EquipmentConfig.ReportKey.ATMOSPHERIC_PRESSURE + "KPa",
              dFormat.format(data.getAtmosphericPressure())
                  + (data.isAtmosphericPressureManual() ? "-M" : ""));
          jo.put(
              EquipmentConfig.ReportKey.DIFFERENTIAL_PRESSURE + "Pa",
              dFormat.format(data.getDifferentialPressure())
                  + (data.isDifferentialPressureManual() ? "-M" : ""));
          jo.put(
              EquipmentConfig.ReportKey.FLOW_VELOCITY + "m/s",
              dFormat.format(data.getFlowVelocity()) + (data.isFlowVelocityManual() ? "-M" : ""));
          jo.put(
              EquipmentConfig.ReportKey.MEASURING_AREA + "m2",
              dFormat.format(data.getMeasuringArea()) + (data.isMeasuringAreaManual() ? "-M" : ""));
          jo.put(
              EquipmentConfig.ReportKey.STANDARD_DRY_FLOW + "m3/h",
              dFormat.format(data.getStandardDryFlow())
                  + (data.isStandardDryFlowManual() ? "-M" : ""));
          jo.put(
              EquipmentConfig.ReportKey.DILUTION_PRESSURE + "KPa",
              dFormat.format(data.getDilutionPressure())
                  + (data.isDilutionPressureManual() ? "-M" : ""));
          jo.put(
              EquipmentConfig.ReportKey.DILUTION_FLOW + "L/min",
              dFormat.format(data.getDilutionFlow()) + (data.isDilutionFlowManual() ? "-M" : ""));
          //温度传感器超量程时显示超量程
          if (data.isTemperatureOverRange()) {
            jo.put(
                EquipmentConfig.ReportKey.DILUTION_TEMPERATURE + "℃",
                ResourceHelper
                    .getStringRes(R.string.text_over_range));
            // While the temperature is over range, the flow rate is shown as "--" instead of its
            // computed value.
            jo.put(
                EquipmentConfig.ReportKey.FLOW_RATE + "m3/h",
                "--");
          } else {
            jo.put(
                EquipmentConfig.ReportKey.DILUTION_TEMPERATURE + "℃",
                dFormat.format(data.getDilutionTemperature())
                    + (data.isDilutionTemperatureManual() ? "-M" : ""));
            jo.put(
                EquipmentConfig.ReportKey.FLOW_RATE + "m3/h",
                dFormat.format(data.getFlowRate()));
          }

          // Moisture, compensated, default, emission and pre-dilution values have no manual flag
          // and are formatted to three decimals.
          jo.put(
              EquipmentConfig.ReportKey.MOISTURE_CONTENT + "%",
              dFormat.format(data.getMoistureContent()));
          jo.put(
              EquipmentConfig.ReportKey.COMPENSATED_MGC + "mgC/m3",
              dFormat.format(data.getCompensatedMgc()));
          jo.put(
              EquipmentConfig.ReportKey.COMPENSATED_MG_CH4 + "mg/m3(CH4)",
              dFormat.format(data.getCompensatedMgCh4()));
          jo.put(
              EquipmentConfig.ReportKey.DEFAULT_MG_CH4 + "mg/m3(CH4)",
              dFormat.format(data.getDefaultMgCh4()));
          jo.put(
              EquipmentConfig.ReportKey.DEFAULT_MGC + "mgC/m3",
              dFormat.format(data.getDefaultMgc()));
          jo.put(
              EquipmentConfig.ReportKey.EMISSION_RATE + "kg/h",
              dFormat.format(data.getEmissionRate()));
          jo.put(
              EquipmentConfig.ReportKey.FLOW_BEFORE_DILUTION + "m3/h",
              dFormat.format(data.getFlowBeforeDilution()));
        }

      }

      if (isHasCheck) {
        // A non-empty calibration info string marks a double-gas calibration ("是"). The verify gas
        // is "验证标气" for step "1" and "验证零气" for any other non-null step.
        if (data.getCalibrationInfo() != null && !data.getCalibrationInfo().isEmpty()) {
          //双标气校准
          jo.put(
              EquipmentConfig.ReportKey.DOUBLE_GAS_CALIBRATION,
              "是");
          jo.put(
              EquipmentConfig.ReportKey.CALIBRATION_INFO,
              data.getCalibrationInfo());
          //操作标气
          jo.put(
              EquipmentConfig.ReportKey.VERIFY_GAS,
              data.getCalibrationStep() == null ? "/"
                  : data.getCalibrationStep().equals("1") ? "验证标气" : "验证零气");
          // The standard gas is "/" for a null step or for step "2". Otherwise "METHANE" gives
          // "甲烷" and any other value gives "丙烷".
          jo.put(
              EquipmentConfig.ReportKey.STANDARD_GAS,
              data.getCalibrationStep() == null || data.getCalibrationStep().equals("2") ? "/"
                  : data.getStandardGas().equals("METHANE") ? "甲烷"
                      : "丙烷");
        } else {
          //双标气校准
          jo.put(EquipmentConfig.ReportKey.DOUBLE_GAS_CALIBRATION,
              "否");
          jo.put(EquipmentConfig.ReportKey.CALIBRATION_INFO,
              "/");
          //操作标气
          jo.put(
              EquipmentConfig.ReportKey.VERIFY_GAS,
              "/");
          jo.put(
              EquipmentConfig.ReportKey.STANDARD_GAS,
              "/");
        }
      }
    } catch (JSONException e) {
      LogUtils.log("list to jsonArray", e);
    }
    return jo;
  }

  /**
   * Casts v to float before multiplying, so the product has float precision. The roundAndScale
   * variants instead round v to three decimals with roundTo3Digits and multiply in double, e.g.
   * roundAndScaleBy4113(1.2345) is 1.235 × 4.113, about 5.0796.
   */
  public static float scaleBy4113(double v) {
    return (float) v * 4.113F;
  }

  public static double roundAndScaleBy4113(double v) {
    return roundTo3Digits(v) * 4.113;
  }

  /**
   * Uses the same factor as roundAndScaleBy4739, and scaleForPF300 matches scaleBy4739.
   */
  public static double roundAndScaleForPF300(double v) {
    return roundTo3Digits(v) * 4.739;
  }

  public static float scaleForPF300(double v) {
    return (float) v * 4.739F;
  }

  public static double roundAndScaleBy3487(double v) {
    return roundTo3Digits(v) * 3.487;
  }

  public static float scaleBy3487(double v) {
    return (float) v * 3.487F;
  }

  public static double roundAndScaleBy4739(double v) {
    return roundTo3Digits(v) * 4.739;
  }

  public static float scaleBy4739(double v) {
    return (float) v * 4.739F;
  }

  /**
   * scaledFor2280 and multiplyBy18898 undo each other up to float rounding: multiplying 1 gives
   * 1.8898, and dividing that gives 1 back.
   */
  public static float scaledFor2280(float v) {
    return v / 1.8898F;
  }

  public static float multiplyBy18898(float v) {
    return v * 1.8898F;
  }

  /**
   * Negates the natural time order so that later times sort first; a null time throws
   * NullPointerException.
   */
  private static int compareByTimeDesc(ImportPF300Data o1, ImportPF300Data o2) {
    return o1.getTime().compareTo(o2.getTime()) * -1;
  }

  /**
   * 解析PF300测试文件
   */
  public static List<ImportPF300Data> parsePF300FidFiles(List<String> pathList)
      throws FileNotFoundException {
    // Files are read in list order. A missing file throws FileNotFoundException out of the method
    // and discards everything parsed so far. An IOException or ParseException stops only the
    // current file and keeps the items already added from it.
    List<ImportPF300Data> allData = new ArrayList<>();
    // Timestamps look like dd/MM/yy HH:mm:ss. The two-digit-year pivot set just below is fixed, so
    // yy values resolve forward from it rather than relative to the current date.
    SimpleDateFormat myDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US);
    Calendar myTimeRecord = Calendar.getInstance(Locale.US);
    myTimeRecord.set(2000, 0, 1);
    myDateFormat.set2DigitYearStart(myTimeRecord.getTime());
    //解析状态在多个文件之间保留
    boolean isInValidSession = false;
    // The serial number comes from the first header line found in any file and is never replaced,
    // so all files in one call share it; items parsed before any header carry an empty serial.
    String serialNo = "";
    String mode = "";
    String unit = "";
    // Session state is not reset per file, so a session begun in one file carries into the next
    // file's data lines until a new analysis header appears.
    for (String path : pathList) {
      FileInputStream fis = new FileInputStream(path);
      BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
      String data;
      try {
        while ((data = reader.readLine()) != null) {
          // split(": ")[1] keeps the text after the first ": " up to any later ": ", and "PF" is
          // put in front of it.
          if (serialNo.isEmpty() && data.startsWith("POLLUTION  -  POLARIS FID  -  S/N: ")) {
            serialNo = "PF" + data.split(": ")[1];
          }
          // Each analysis header starts a new session and clears mode and unit, so that session's
          // data lines are accepted only after both its mode and unit lines have been read.
          if (data.startsWith("--> Analysis #:")) {
            isInValidSession = true;
            mode = "";
            unit = "";
            continue;
          }
          if (isInValidSession && data.startsWith("\t\tSequence MODE: ")) {
            // "MHC Only" maps to "1", "Toggle THC/MHC" to "2", and any other text to "0".
            String modeString = data.split(": ")[1];
            switch (modeString) {
              case "MHC Only":
                mode = "1";
                break;
              case "Toggle THC/MHC":
                mode = "2";
                break;
              default:
                mode = "0";
                break;
            }
          }
          if (isInValidSession && data.startsWith("\t\tMeasure Unit: ")) {
            // Only the first three letters count, case-insensitively: "PPM…" gives ppmCH4 and
            // anything else gives mgC/m3. The text after the colon needs at least three
            // characters, or substring throws.
            String unitString = data.split(": ")[1].substring(0, 3).toLowerCase();
            switch (unitString) {
              case "ppm":
                unit = "ppmCH4";
                break;
              default:
                unit = "mgC/m3";
                break;
            }
          }
          // A data line that arrives before the mode or unit is known ends the session, so every
          // later line is ignored until the next analysis header.
          if (isInValidSession && data.startsWith("\t\t\t")) {
            if (mode.isEmpty() || unit.isEmpty()) {
              isInValidSession = false;
              continue;
            }
            ImportPF300Data item = new ImportPF300Data();
            // After the three leading tabs, the tab-separated fields are the date (parts[0]), the
            // time (parts[1]) and readings at parts[3], parts[5] and parts[7]. parts[3] is the
            // total reading in mode "0" and the methane reading in mode "1".
            String[] parts = data.substring(3).split("\\t");
            item.setEquipmentSerialNumber(serialNo);
            item.setTime(myDateFormat.parse(parts[0] + " " + parts[1]));
            item.setAnalysisType(mode);
            item.setUnit(unit);//当前测量单位
            switch (mode) {
              //THC Only
              case "0":
                // A reading equal to one of these listed strings marks the item abnormal, but the
                // item is still stored with that reading; the readings this mode does not use are
                // set to "0".
                switch (parts[3].trim()) {
                  case "-66666":
                  case "-99999":
                  case "-77777":
                  case "-44444":
                  case "-88888":
                  case "-55555":
                  case "99999":
                  case "999999":
                  case "-22222":
                  case "-33333":
                    item.setAbnormal(true);
                    break;
                }

                item.setRawTotalHydrocarbon(parts[3].trim());
                item.setRawMethane("0");
                item.setRawUnMethane("0");
                break;
              //MHC Only
              case "1":
                switch (parts[3].trim()) {
                  case "-66666":
                  case "-99999":
                  case "-77777":
                  case "-44444":
                  case "-88888":
                  case "-55555":
                  case "99999":
                  case "999999":
                  case "-22222":
                  case "-33333":
                    item.setAbnormal(true);
                }
                item.setRawMethane(parts[3].trim());
                item.setRawUnMethane("0");
                item.setRawTotalHydrocarbon("0");
                break;
              //Toggle THC/MHC
              case "2":
                // In toggle mode parts[3] is the total reading and parts[5] the methane reading,
                // and a match in either marks the item abnormal. A line too short to hold parts[5]
                // or parts[7] stores "/" for that reading.
                switch (parts[3].trim()) {
                  case "-66666":
                  case "-99999":
                  case "-77777":
                  case "-44444":
                  case "-88888":
                  case "-55555":
                  case "99999":
                  case "999999":
                  case "-22222":
                  case "-33333":
                    item.setAbnormal(true);
                }
                item.setRawTotalHydrocarbon(parts[3].trim());
                if (parts.length < 6) {
                  item.setRawMethane("/");
                } else {
                  switch (parts[5].trim()) {
                    case "-66666":
                    case "-99999":
                    case "-77777":
                    case "-44444":
                    case "-88888":
                    case "-55555":
                    case "99999":
                    case "999999":
                    case "-22222":
                    case "-33333":
                      item.setAbnormal(true);
                  }
                  item.setRawMethane(parts[5].trim());
                }
                if (parts.length < 8) {
                  item.setRawUnMethane("/");
                } else {
                  item.setRawUnMethane(parts[7].trim());
                }
                break;
            }
            // Each accepted data line yields exactly one item.
            allData.add(item);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ParseException e) {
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

    // The LinkedHashSet drops items that are equal under ImportPF300Data's equals and hashCode,
    // keeping the first occurrence, before the newest-first sort. Collections.sort is stable, so
    // items with equal times keep their file order.
    List<ImportPF300Data> results = new ArrayList<>(new LinkedHashSet<>(allData));
    // 对 List 进行时间倒序排序。
    Collections.sort(results, (o1, o2) ->
        compareByTimeDesc(o1, o2)
    );
    return results;
  }

  /**
   * 按有效数字位数四舍五入（HALF_EVEN）
   */
  public static float roundSignificant(float input, int significantDigits) {
    // new BigDecimal(float) takes the exact binary value of the float and then rounds it to the
    // given number of significant digits with HALF_EVEN: with 3 digits, 123.45 gives 123 and
    // 1234.5 gives 1230.
    BigDecimal decimal = new BigDecimal(input);
    return decimal.round(new MathContext(significantDigits, RoundingMode.HALF_EVEN)).floatValue();
  }

  public static String formatFloat(float input) {
    // Strips trailing zeros only when a dot is present: 120.0 becomes "120." and then "120", while
    // 12.5 stays "12.5".
    String text = Float.toString(input);
    if (text.indexOf('.') > 0) {
      text = text.replaceAll("0*$", "");//去掉后面无用的零
      text = text.replaceAll("\\.$", "");//如小数点后面全是零则去掉小数点
    }
    return text;
  }

  /**
   * 修正甲烷时：小于10保留一位小数，否则保留3位有效数字；否则最多保留3位小数
   */
  public static String formatValue(float value, boolean isModifyCH4) {
    // With the flag off, "#.###" keeps up to three decimals and drops trailing zeros: 12.34567
    // gives "12.346" and 2.5 gives "2.5". With the flag on, negative values take the under-10
    // branch.
    if (isModifyCH4) {
      if (value < 10) {
        return new DecimalFormat("0.0").format(value);
      }
      return formatFloat(roundSignificant(value, 3));
    }
    return new DecimalFormat("#.###").format(value);
  }

  /**
   * 修正甲烷时：小于10保留一位小数，否则四舍五入保留3位有效数字
   */
  public static float roundValue(float value, boolean isModifyCH4) {
    // Numeric counterpart of formatValue. With the flag, 3.46 becomes 3.5 by formatting to one
    // decimal and parsing back, and 123.45 becomes 123.0; without the flag the value is returned
    // unchanged.
    if (isModifyCH4) {
      if (value < 10) {
        DecimalFormat dFormat = new DecimalFormat("0.0");
        return Float.parseFloat(dFormat.format(value));
      }
      value = roundSignificant(value, 3);
    }
    return value;
  }

  public static double roundTo3Digits(double a) {
    // BigDecimal.valueOf works from the double's shortest decimal text, so HALF_UP acts on the
    // digits as printed: 1.2345 gives 1.235 and 1.2344 gives 1.234.
    BigDecimal d = BigDecimal.valueOf(a);
    d = d.setScale(3, RoundingMode.HALF_UP);
    return d.doubleValue();
  }

  public static double roundTo2Digits(double a) {
    // Same as roundTo3Digits but at two places: 2.345 gives 2.35.
    BigDecimal d = BigDecimal.valueOf(a);
    d = d.setScale(2, RoundingMode.HALF_UP);
    return d.doubleValue();
  }

  public static float roundToDecimals(float value, int scale) {
    // factor is 10^scale as an int, and Math.round rounds half up on the scaled float: 1.236 with
    // scale 2 becomes 123.6, then 124, then 1.24.
    int factor = (int) Math.pow(10.0, scale);
    return Math.round(value * factor * 1.0F) / (factor * 1.0F);
  }

  /**
   * 12 mgC/m3 gives 16 mg/m3(CH4).
   */
  public static float mgcToMgCh4(float a) {
    return a * 16.0F / 12.0F;
  }

  /**
   * 12 mgC/m3 gives 22.4 ppmCH4.
   */
  public static float mgcToPpm(float a) {
    return a * 22.4F / 12.0F;
  }

  /**
   * Converts through ppm and then divides by 10000: 12 mgC/m3 becomes 22.4 and then 0.00224.
   */
  public static float mgcToVol(float a) {
    return mgcToPpm(a) / 10000.0F;
  }

  /**
   * Divides by 10000 before applying 16/12: 120000 gives 12, then 16.
   */
  public static float scaledMgcToMgCh4(float a) {
    return a / 10000.0F * 16.0F / 12.0F;
  }

  /**
   * Reverses mgcToPpm: 22.4 gives 12, which is why the ppm-to-mgC aliases below route here.
   */
  public static float scaledFor2280Carbon(float a) {
    return a * 12.0F / 22.4F;
  }

  /**
   * 10000 ppm gives 1.
   */
  public static float ppmToVol(float a) {
    return a / 10000.0F;
  }

  public static float ppmToMgCh4(float a) {
    // Example: 22.4 ppmCH4 gives 16 mg/m3(CH4).
    return a * 16.0F / 22.4F;
  }

  // The same conversions under the names the chart, data, QC and import screens call.
  public static float mgCToPpm(float a) { return mgcToPpm(a); }
  public static float ppmFromCarbonMass(float a) { return mgcToPpm(a); }
  public static float mgCToVol(float a) { return mgcToVol(a); }
  public static float ppmToPercent(float a) { return mgcToVol(a); }
  public static float mgCToMgCh4(float a) { return mgcToMgCh4(a); }
  public static float mgcToMg(float a) { return mgcToMgCh4(a); }
  public static float ch4FromCarbonMass(float a) { return mgcToMgCh4(a); }
  public static float ppmToMgC(float a) { return scaledFor2280Carbon(a); }
  public static float ppmToMgc(float a) { return scaledFor2280Carbon(a); }
  public static float ch4MassToCarbon(float a) { return scaledFor2280Carbon(a); }
  public static float ppmToMg(float a) { return ppmToMgCh4(a); }
  // mg/m3(CH4) to ppmCH4 and to mgC/m3: 16 mg/m3(CH4) gives 22.4 ppmCH4 and 12 mgC/m3.
  public static float mgToPpm(float a) { return a * 22.4F / 16.0F; }
  public static float mgToMgC(float a) { return a * 12.0F / 16.0F; }
  public static float divideBy10000(float a) { return ppmToVol(a); }
  /**
   * Both aliases return the new array that getUnits builds on each call.
   */
  public static String[] getUnitLabels(String unit) { return getUnits(unit); }
  public static String[] getUnitArray(String unit) { return getUnits(unit); }
}
