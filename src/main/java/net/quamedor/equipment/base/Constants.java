/*
 * Holds the app's shared constants and has no behaviour of its own. It covers setting and intent
 * key strings, device and printer name patterns, message codes, and nested groups of string or int
 * codes for analysis modes, units, error values, file types and O3 device states. Any code
 * comparing against these fields depends on the exact text or number of each value, not on the
 * field name. Fields set from literals are compile-time constants. Fields filled through
 * ResourceUtils.getString are looked up once, when their enclosing interface is first initialized.
 * Data, PyxisData, O3Data and ErrorCode each do their own lookups at their own first use.
 */
package net.quamedor.equipment.base;

import com.bradania.library.develop.utils.other.ResourceUtils;

import net.quamedor.equipment.BuildConfig;
import net.quamedor.equipment.R;

/**
 * Every field is implicitly public static final. A field set from a literal is copied by the
 * compiler into each class that reads it, so after changing such a value every dependent class
 * must be recompiled, not only this one.
 */
public interface Constants {
    /**
     * Comes from the generated BuildConfig, so it follows the build type and not anything set at
     * run time.
     */
    boolean IS_DEBUG = BuildConfig.DEBUG;

    /**
     * Key strings work only through their exact text. Renaming a field changes nothing at run
     * time, while changing its value makes any lookup by the old text miss.
     */
    String COMMON_DEVICES_KEY = "Common_devices";

    String GREEN_DB_NAME = "huakong.db";

    String DEVICE_ADDRESS = "device_address";
    String DEVICE_NAME = "device_name";

    /**
     * Distinct ints 1 to 5, so a receiver can tell the five message kinds apart with a switch. A
     * new kind needs a value not already used here.
     */
    int MESSAGE_STATE_CHANGE = 1;
    int MESSAGE_READ = 2;
    int MESSAGE_WRITE = 3;
    int MESSAGE_DEVICE_NAME = 4;
    int MESSAGE_TOAST = 5;

    /**
     * Request code of the storage permission request.
     */
    int REQUEST_STORAGE_PERMISSION = 200;

    /**
     * Charset name in the form accepted by Charset.forName and String.getBytes(String).
     */
    String UTF_8 = "UTF-8";
    String WhERE = "SSDDAA";
    /**
     * A regular expression, not a literal prefix: the Java text is PF\d*, meaning "PF" then any
     * number of digits. With String.matches, "PF300" and "PF" match but "PF300C" does not, because
     * of the trailing letter. With Matcher.find, any name containing "PF" matches, since \d* may
     * be empty.
     */
    String ANALYSE_DEVICE_PREFIX = "PF\\d*";

    /**
     * Differs from PRINTER_P5800 only in letter case, so equals tells the two apart and
     * equalsIgnoreCase does not.
     */
    String ANALYSE_DEVICE_P580 = "P5800";

    /**
     * This and the next two prefixes are plain text, unlike ANALYSE_DEVICE_PREFIX.
     * String.startsWith is case-sensitive, so a name beginning "PFPB" does not start with "pfpb".
     */
    String SMOKE_DETECTOR_PREFIX = "pfpb";

    String TEST_DEVICE_PREFIX = "a_";

    String O3_DEVICE_PREFIX = "wh";

    int ENCRYPTION_CODE_NUM_OLD = 32;
    int ENCRYPTION_CODE_NUM = 10;
    String SETTING_KEY = "Setting_key";
    String CHROMATOGRAM_METHANE_UNI_KEY = "CHROMATOGRAM_METHANE_UNI_KEY";
    String SETTING_ENCRYPT_KEY = "Setting_encrypt_key";

    /**
     * Looked up once, when Constants is first initialized, and fixed afterwards. Reading this
     * field triggers that initialization. Reading a literal constant such as DEVICE_NAME does not,
     * because its value is already inlined.
     */
    String HOME_URL = ResourceUtils.getString(R.string.text_website_url);
    String HOME_TEL = "4000000000";
    String EDITSTANDARDGASCONCENTRATION = "editStandardGasConcentration";
    String EDITPEAKAREA = "editPeakArea";
    String EDITMETHANESTANDARDGASCONCENTRATION = "editMethaneStandardGasConcentration";
    String EDITMETHANEPEAKAREA = "editMethanePeakArea";
    String SETTING_ENABLE_FACTORY_PATTERN_KEY = "Setting_enable_factory_pattern_key";


    String KEY_SHOWN_TERM_DIALOG = "shown_term_dialog";
    String TOAST = "toast";


    /**
     * 分析数据格式
     */
    String DATA = "<SNFID#Analysis_ID#Analysis_mode#mu_Code#Analysis_Type#Measure_Status#Measure_Type#Measure_Val#TimeStamp#Temperature#Air_Press#Span_Press#H2_Press#power_Status>\n";


    //          打印机名称
    String PRINTER_BLUETOOTH_PRINTER = "BlueTooth Printer";
    String PRINTER_MHT = "MHT";
    /**
     * PRINTER_PRINTER_RD and PRINTER_rdv2 hold the same text, so a name matching one always
     * matches the other.
     */
    String PRINTER_PRINTER_RD = "rdv2_";
    String PRINTER_P5800 = "p5800";
    String DETECT_LIMIT_FILE_PREFIX = "DL-";
    String PRINTER_PRINTER_GPRINTER = "Printer_";
    String PRINTER_XL_1800A = "XL-1800A";
    String PRINTER_rdv2 = "rdv2_";


    /**
     * GB2312 covers simplified Chinese, so labels such as the AnalysisTypeStr text can be encoded
     * in it. Characters outside the set are replaced when encoded through String.getBytes.
     */
    String CSV_CHAR_SET = "GB2312";

    String SAMPLING_INDUSTRY = "sampling_industry";
    String SAMPLING_NAME = "sampling_name";
    String SAMPLING_PLACE = "sampling_place";
    String SAMPLING_USER_INFO = "sampling_user_info";

    String CHROMATOGRAM_UNI_KEY = "CHROMATOGRAM_UNI_KEY";
    String DATA_RANGE_KEY = "DATA_RANGE_KEY";
    String SHOW_DATA_RANGE_KEY = "SHOW_DATA_RANGE_KEY";
    String PRINT_DATA_KEY = "PRINT_DATA_KEY";
    /**
     * The value text differs from the field name here, in STATE_ENABLE_RECORD_KEY and in
     * DATA_DISPLAY_SETTING_KEY. Lookups use the value, so keep it unchanged even if the field is
     * renamed.
     */
    String STATE_ENABLE_SYNC_DATA_KEY = "STATE_ENABLE_SYNC_KEY";
    String STATE_ENABLE_RECORD_KEY = "STATE_ENABLE_SAVE_DATA_KEY";
    String MEAN_KEY = "MEAN_KEY";
    String DISPLAY_UNIT_KEY = "DISPLAY_UNIT_KEY";
    String DATA_DISPLAY_SETTING_KEY = "DATA_DISPLAY_SETTING_KEY_KEY";
    String ALWAYS_SHOW_ADMIN_SETTINGS_KEY = "ALWAYS_SHOW_ADMIN_SETTINGS_KEY";
    String DILUTION_RATIO_KEY = "DILUTION_RATIO_KEY";
    String CONVERTED_CONCENTRATION_FACTOR_KEY = "CONVERTED_CONCENTRATION_FACTOR_KEY";

    String ENABLE_PYXIS_KEY = "ENABLE_PYXIS_KEY";
    String ENABLE_SYNC_OPTION_KEY = "ENABLE_SYNC_OPTION_KEY";
    String STATE_ENABLE_REALTIME_PRINT_KEY = "STATE_ENABLE_REALTIME_PRINT_KEY";
    String ENABLE_DILUTION_RATIO_KEY = "ENABLE_DILUTION_RATIO_KEY";



    String PRINT_UNIT_VOL_KEY = "PRINT_UNIT_VOL_KEY";
    String PRINT_UNIT_MGC_M3_KEY = "PRINT_UNIT_MGC_M3_KEY";
    String PRINT_UNIT_PPMCH4_KEY = "PRINT_UNIT_PPMCH4_KEY";
    String PRINT_UNIT_MGM3CH4_KEY = "PRINT_UNIT_MGM3CH4_KEY";


    String PF300_VERSION_PF300_KEY = "PF300_VERSION_PF300_KEY";
    String PF600_VERSION_PF600_KEY = "PF600_VERSION_PF600_KEY";
    String PF300_VERSION_PF300C_KEY = "PF300_VERSION_PF300C_KEY";
    String PF300_UNIT_KEY = "PF300_UNIT_KEY";
    String ENABLE_CHROMATOGRAM_KEY = "ENABLE_CHROMATOGRAM_KEY";
    String ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY = "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY";
    String ENABLE_CATALYZE_EFFICIENCY_KEY = "ENABLE_CATALYZE_EFFICIENCY_KEY";
    String ENABLE_TEST_QC_DEVICE_KEY = "ENABLE_TEST_QC_DEVICE_KEY";
    String ENABLE_SMOKE_DETECTOR_KEY = "ENABLE_SMOKE_DETECTOR_KEY";
    String ENABLE_VOL_UNIT_KEY = "ENABLE_VOL_UNIT_KEY";
    String SMOKE_BLOCK = "SMOKE_BLOCK";
    String ENABLE_O3_KEY = "ENABLE_O3_KEY";


    String STATE_ENABLE_UNDILUTED_VALUE_KEY = "STATE_ENABLE_UNDILUTED_VALUE_KEY";
    String STANDARD_GAS_CONSTANT_TEMPERATURE_KEY = "STANDARD_GAS_CONSTANT_TEMPERATURE_KEY";
    String ENABLE_TEST_O3_TEST_DATA_FLOW_KEY = "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY";
    String ENABLE_QR_CODE_KEY = "ENABLE_QR_CODE_KEY";
    String ENABLE_Hj1331 = "ENABLE_Hj1331";

    String PYXIS_WIFI_FREQUENCY_KEY = "PYXIS_WIFI_FREQUENCY_KEY";
    String PYXIS_TOKEN_KEY = "PYXIS_TOKEN_KEY";
    String PYXIS_ENABLE_TEST_API_KEY = "PYXIS_ENABLE_TEST_API_KEY";
    String PYXIS_PRINT_DATA_TIME_KEY = "PYXIS_PRINT_DATA_TIME_KEY";
    String PYXIS_ENABLE_UNIT_MG_M3_KEY = "PYXIS_ENABLE_UNIT_MG_M3_KEY";
    String PYXIS_UNIT_MG_M3_KEY = "PYXIS_UNIT_MG_M3_KEY";
    String PYXIS_UNIT_PPM_KEY = "PYXIS_UNIT_PPM_KEY";


    /***
     * 分析模式
     *      0：连续模式
     *      1：定时模式
     *      2：读Span
     *      3：读Zero
     *      4：内部管线调零
     *      5：外部管线调零
     */
    interface AnalysisMode {
        /**
         * Digit codes held as strings, so they must be compared with equals against text, not with
         * == and not against parsed ints.
         */
        String CONTINUOUS = "0";
        String TIMER_MODE = "1";
        String READ_SPAN = "2";
        String READ_ZERO = "3";
        String INTERNAL_LINE_ZERO_ADJUST = "4";
        String EXTERNAL_LINE_ZERO_ADJUST = "5";

    }

    /**
     * 测量单位编号
     * 0：mg C/m3
     * 1：ppmCH4
     * 2：ppmC3H8
     */
    interface MUCode {
        /**
         * The same digit strings are reused by AnalysisType, MeasureTyp and FileType with other
         * meanings. A bare "1" can only be read by knowing which set it came from.
         */
        String mgc_m3 = "0";
        String ppmCH4 = "1";
        String ppmC3H8 = "2";
    }

    /***
     * 分析类别
     * 0: THC
     * 1: 单甲烷
     * 2：非甲烷总烃
     */

    interface AnalysisType {
        /**
         * "2" here is THC_AND_MET, while MeasureTyp uses "2" for UNMETHANE. Keep the two sets
         * apart when mapping codes.
         */
        String THC = "0";
        String ONLY_METHANE = "1";
        String THC_AND_MET = "2";
    }

    /**
     * PF 系列设备版本
     */
    interface PF300Version {
        /**
         * PF600 has the same text as PF600Version.PF600, so either constant matches the same
         * device name.
         */
        String PF600 = "PF600";
        String PF300C = "PF300C";
        String PF300 = "PF300";
        String PF200 = "PF200";
    }

    /**
     * PF600 设备版本
     */
    interface PF600Version {
        String PF600 = "PF600";
    }

    /**
     * 设备显示单位
     */
    interface PF300Unit {
        /**
         * VOL, MGC_M3 and PPMCH4 carry the same text as the matching DisplayUnit members. MGC_M3
         * and PPMCH4 also match ImportDataUnit and QualityControlConcUnit, so a unit string from
         * one set compares equal to the same unit in the others. Only
         * THC_OR_MET_CH4UNIT_AND_UM_CUNIT differs between PF300Unit and DisplayUnit.
         */
        String VOL = "VOL%";
        String MGC_M3 = "mgC/m3";
        String PPMCH4 = "ppmCH4";
        String PPMC3H8 = "ppmC3H8";
        String MG_M3_CH4 = "mg/m3(CH4)";
        String THC_OR_MET_CH4UNIT_AND_UM_CUNIT = "mg/m3(CH4) AND mgC/m3";
    }

    /***
     * 分析类别
     * 0: THC
     * 1: 单甲烷
     * 2：非甲烷总烃
     */

    interface AnalysisTypeStr {
        /**
         * Literal text rather than resource lookups, so these labels stay the same whatever
         * language the resources use. Each lines up by name with a code in AnalysisType.
         */
        String THC = "总烃模式";
        String ONLY_METHANE = "单甲烷模式";
        String THC_AND_MET = "非甲烷总烃模式";
    }

    /**
     * 文件名后缀
     */

    interface FileNameSuffix {
        /**
         * Suffix text starts with an underscore, so appending it to a base name "report" gives
         * "report_o3".
         */
        String O3 = "_o3";
        String BTEX = "_btex";
    }

    interface Upload {
        String APP_ID = "YOUR_APP_ID";
        String PROTOCOL_VERSION = "V1.0";
        String SECRET = "YOUR_SECRET";
        String SALT = "YOUR_SALT";
    }

    /**
     * transfer data type
     */
    int type_1 = 1;
    /**
     * Each value equals its own suffix, from type_1 = 1 up to type_9 = 9.
     */
    int type_2 = 2;
    int type_3 = 3;
    int type_4 = 4;
    int type_5 = 5;
    int type_6 = 6;
    int type_7 = 7;
    int type_8 = 8;
    int type_9 = 9;

    /**
     * 电源状态
     */
    interface PowerStatus {
        /**
         * Stored as the text "-1", so it equals only a status string holding exactly that text;
         * "-1.0" would not compare equal.
         */
        String CHARGING = "-1";//充电中
    }

    /**
     * 文件类型
     */

    interface FileType {
        /**
         * File type codes "0" to "2" are text, like the DataSource codes below, and must be
         * compared with equals.
         */
        String CSV = "0";
        String TXT = "1";
        String PNG = "2";
    }

    /**
     * 数据来源
     */

    interface DataSource {
        String COLLECT = "0";
        String IMPORT = "1";
    }

    /**
     * 导入数据单位
     */

    interface ImportDataUnit {
        String PPM = "ppmCH4";
        String MG_C = "mgC/m3";
    }

    /***
     * 数据平均
     */
    interface MeanType {
        /**
         * Three members are minute counts held as text, but OTHER is not numeric.
         * Integer.parseInt("other") throws NumberFormatException, so test for OTHER before
         * parsing.
         */
        String ONE_MINUTE = "1";
        String FIVE_MINUTE = "5";
        String FIFTEEN_MINUTE = "15";
        String OTHER = "other";
    }


    /**
     * 数据显示单位
     */
    interface DisplayUnit {
        String MG_C_M3 = "mgC/m3";
        String VOL = "VOL%";
        String PPMCH4 = "ppmCH4";
        String THC_OR_MET_CH4UNIT_AND_UM_CUNIT = "T-以甲烷计，M-以甲烷计，NMHC-以碳计";
    }


    /**
     * 检定/校准类型
     */
    interface QualityControlType {
        /**
         * ZERO is "2" and STANDARD is "1", the reverse of declaration order, so a value cannot be
         * taken from a member's position.
         */
        String ZERO = "2";
        String STANDARD = "1";
    }

    /***
     * 标气浓度单位
     */
    interface QualityControlConcUnit {
        String PPM = "ppmCH4";
        String MG_C = "mgC/m3";
    }

    /***
     * 标准气体
     */

    interface QualityControlStandardGasType {
        String METHANE = "METHANE";
        String PROPANE = "PROPANE";
    }

    /**
     * 文件信息
     */
    interface Data {

        /**
         * Each label is fetched with ResourceUtils.getString when Data is first initialized, on
         * the first read of any of these fields. Reading a top-level Constants field does not
         * initialize Data, because a nested interface is initialized on its own.
         */
        String DEVICE_SERIAL_NUMBER_KEY = ResourceUtils.getString(R.string.text_device_serial_number);
        String SERIAL_NUMBER_KEY = ResourceUtils.getString(R.string.text_serial_number);
        String NAME_KEY = ResourceUtils.getString(R.string.text_name);
        String PLACE_KEY = ResourceUtils.getString(R.string.text_place);
        String USER_INFO_KEY = ResourceUtils.getString(R.string.text_user_info);

        String TOTAL_HYDROCARBON_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon);
        String RAW_TOTAL_HYDROCARBON_KEY = ResourceUtils.getString(R.string.text_raw_total_hydrocarbon);
        String METHANE_KEY = ResourceUtils.getString(R.string.text_methane);
        String RAW_METHANE_KEY = ResourceUtils.getString(R.string.text_raw_methane);
        String UN_METHANE_TOTAL_HYDROCARBON_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon);



        String TOTAL_HYDROCARBON_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_undiluted);
        String METHANE_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_methane_undiluted);
        String UN_METHANE_TOTAL_HYDROCARBON_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_undiluted);



        String TOTAL_HYDROCARBON_MGC_M3_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_mgc_m3);
        String TOTAL_HYDROCARBON_MGC_M3_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_mgc_m3_undiluted);
        String METHANE_MGC_M3_KEY = ResourceUtils.getString(R.string.text_methane_mgc_m3);
        String METHANE_MGC_M3_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_methane_mgc_m3_undiluted);
        String UN_METHANE_TOTAL_HYDROCARBON_MGC_M3_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mgc_m3);
        String UN_METHANE_TOTAL_HYDROCARBON_MGC_M3_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_mgc_m3_undiluted);


        String TOTAL_HYDROCARBON_PPMCH4_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_ppmch4);
        String TOTAL_HYDROCARBON_PPMCH4_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_ppmch4_undiluted);
        String METHANE_PPMCH4_KEY = ResourceUtils.getString(R.string.text_methane_ppmch4);
        String METHANE_PPMCH4_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_methane_ppmch4_undiluted);
        String UN_METHANE_TOTAL_HYDROCARBON_PPMCH4_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_ppmch4);
        String UN_METHANE_TOTAL_HYDROCARBON_PPMCH4_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_ppmch4_undiluted);

        String TOTAL_HYDROCARBON_VOL_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_vol);
        String TOTAL_HYDROCARBON_MGM3CH4_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_mg_m3_ch4);
        String TOTAL_HYDROCARBON_VOL_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_vol_undiluted);
        String TOTAL_HYDROCARBON_MGM3CH4_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_total_hydrocarbon_mg_m3_ch4_undiluted);

        String METHANE_VOL_KEY = ResourceUtils.getString(R.string.text_methane_vol);
        String METHANE_MGM3CH4_KEY = ResourceUtils.getString(R.string.text_methane_mg_m3_ch4);
        String METHANE_VOL_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_methane_vol_undiluted);
        String METHANE_MGM3CH4_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_methane_mg_m3_ch4_undiluted);

        String UN_METHANE_TOTAL_HYDROCARBON_VOL_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_vol);
        String UN_METHANE_TOTAL_HYDROCARBON_VOL_UNDILUTED_KEY = ResourceUtils.getString(R.string.text_un_methane_total_hydrocarbon_vol_undiluted);


        String DILUTION_RATIO_KEY = ResourceUtils.getString(R.string.text_dilution_ratio);
        String TEMPERATURE_KEY = ResourceUtils.getString(R.string.text_temperature);
        String ZERO_GAS_PRESSURE_KEY = ResourceUtils.getString(R.string.text_zero_gas_pressure);
        String GAS_PRESSURE_KEY = ResourceUtils.getString(R.string.text_gas_pressure);
        String HYDROGEN_PRESSURE_KEY = ResourceUtils.getString(R.string.text_hydrogen_pressure);

        String DATE_KEY = ResourceUtils.getString(R.string.text_date);
        String TIME_KEY = ResourceUtils.getString(R.string.text_data_time);
        String UNIT = ResourceUtils.getString(R.string.text_unit);
        String ANALYSIS_TYPE = ResourceUtils.getString(R.string.text_analysis_type);

        String GPS_LATITUDE = ResourceUtils.getString(R.string.text_latitude);
        String GPS_LONGITUDE = ResourceUtils.getString(R.string.text_longitude);
        String DATA_SOURCE = ResourceUtils.getString(R.string.text_data_source);

        //区县
        String PROVINCE_CITY_DISTRICT_OF_LIMIT = ResourceUtils.getString(R.string.province_city_district_of_limit);
        String SAMPLING_SITE_OF_LIMIT = ResourceUtils.getString(R.string.sampling_site_of_limit);
        String TOTAL_HYDROCARBON_OF_LIMIT = ResourceUtils.getString(R.string.text_total_hydrocarbon_of_limit);
        String METHANE_OF_LIMIT = ResourceUtils.getString(R.string.text_methane_of_limit);
        String UN_METHANE_OF_LIMIT = ResourceUtils.getString(R.string.text_un_methane_of_limit);
        String OUT_OF_LIMIT_DETAIL = ResourceUtils.getString(R.string.text_out_of_limit_detail);


        String HUMIDITY_PCT = ResourceUtils.getString(R.string.humidity_pct);
        String PRESSURE = ResourceUtils.getString(R.string.pressure);
        String DYNAMIC_PRESSURE = ResourceUtils.getString(R.string.dynamic_pressure);
        String FLOW_SPEED = ResourceUtils.getString(R.string.flow_speed);
        String SECTIONAL_AREA = ResourceUtils.getString(R.string.sectional_area);
        String SAMPLING_FLOW = ResourceUtils.getString(R.string.sampling_flow);
        String FLOW_QUANTITY = ResourceUtils.getString(R.string.flow_quantity);
        String ATMOS_PRESSURE = ResourceUtils.getString(R.string.atmos_pressure);
        String SMOKE_TEMPERATURE = ResourceUtils.getString(R.string.smoke_temperature);
        String OXYGEN_PCT = ResourceUtils.getString(R.string.oxygen_pct);
        String STANDARD_CONCENTRATION = ResourceUtils.getString(R.string.standard_concentration);
        String DRY_STATE_CONCENTRATION_THC = ResourceUtils.getString(R.string.dry_state_concentration_thc_mgm3_ch4);
        String DRY_STATE_CONCENTRATION_METHANE = ResourceUtils.getString(R.string.dry_state_concentration_methane_mgm3_ch4);
        String DRY_STATE_CONCENTRATION_UNMETHANE = ResourceUtils.getString(R.string.dry_state_concentration_unmethane_mgcm3);
        String STANDARD_DRY_FLOW_QUANTITY = ResourceUtils.getString(R.string.standard_dry_flow_quantity);
        String CONVERTED_CONCENTRATION = ResourceUtils.getString(R.string.converted_concentration);
        String EMISSION_PCT = ResourceUtils.getString(R.string.emission_pct);
        String EMISSION_QUANTITY = ResourceUtils.getString(R.string.emission_quantity);

        String IS_QC = ResourceUtils.getString(R.string.text_is_qc);
        String QC_TYPE = ResourceUtils.getString(R.string.text_qc_type);
        String QC_STANDARD_GAS_TYPE = ResourceUtils.getString(R.string.text_qc_standard_gas_type);
        String QC_GROUP_NAME = ResourceUtils.getString(R.string.text_qc_group_name);
        String DETECT_LIMIT = ResourceUtils.getString(R.string.text_detect_limit);

        String BENZENE = ResourceUtils.getString(R.string.benzene);
        String TOLUENE = ResourceUtils.getString(R.string.toluene);
        String ETHYLBENZENE = ResourceUtils.getString(R.string.ethylbenzene);
        String XYLENE = ResourceUtils.getString(R.string.xylene);
    }


    interface PyxisData {

        /**
         * Reuses many of Data's string resources but does its own lookups at its own first use.
         * The results are equal strings only if the resources return the same text both times.
         */
        String SERIAL_NUMBER_KEY = ResourceUtils.getString(R.string.text_serial_number);
        String DATE_KEY = ResourceUtils.getString(R.string.text_date);
        String TIME_KEY = ResourceUtils.getString(R.string.text_data_time);
        String NAME_KEY = ResourceUtils.getString(R.string.text_name);
        String PLACE_KEY = ResourceUtils.getString(R.string.text_place);
        String USER_INFO_KEY = ResourceUtils.getString(R.string.text_user_info);
        String EQUIPMENT_SERIAL_NUMBER_KEY = ResourceUtils.getString(R.string.text_device_serial_number);
        String METHOD_KEY = ResourceUtils.getString(R.string.text_method);
        String LATITUDE_KEY = ResourceUtils.getString(R.string.text_latitude);
        String LONGITUDE_KEY = ResourceUtils.getString(R.string.text_longitude);


        String BENZENE = ResourceUtils.getString(R.string.benzene);
        String TOLUENE = ResourceUtils.getString(R.string.toluene);
        String ETHYLBENZENE = ResourceUtils.getString(R.string.ethylbenzene);
        String XYLENE = ResourceUtils.getString(R.string.xylene);
    }

    interface O3Data {

        /**
         * Shares label resources with Data and PyxisData; its lookups run when O3Data itself is
         * first initialized.
         */
        String SERIAL_NUMBER_KEY = ResourceUtils.getString(R.string.text_serial_number);
        String DATE_KEY = ResourceUtils.getString(R.string.text_date);
        String TIME_KEY = ResourceUtils.getString(R.string.text_data_time);
        String NAME_KEY = ResourceUtils.getString(R.string.text_name);
        String PLACE_KEY = ResourceUtils.getString(R.string.text_place);
        String USER_INFO_KEY = ResourceUtils.getString(R.string.text_user_info);

        String CONCENTRATION = ResourceUtils.getString(R.string.concentration);

        String CONCENTRATION_UG_M3 = ResourceUtils.getString(R.string.concentration_ug_m3);

        String CONCENTRATION_NMOL_MOL = ResourceUtils.getString(R.string.concentration_nmol_mol);

        String AIR_CHAMBER_TEMPERATURE = ResourceUtils.getString(R.string.air_chamber_temperature);


        String AIR_CHAMBER_PRESSURE = ResourceUtils.getString(R.string.air_chamber_pressure);
    }


    interface ContextType {
        /**
         * Values are 0, 1, 2 and 4. No member holds 3, so a switch over these constants has no
         * case for 3.
         */
        int Name = 0;
        int PLACE = 1;
        int USER_INFO = 2;
        int Industry = 4;
    }


    interface ErrorCode {
        /**
         * Error codes are text. OVER_RANGE and FLAME_IS_OFF differ only by the minus sign ("99999"
         * against "-99999"), and OVER_RANGE_999999 has one more digit. Matching must use the full
         * text: a contains test on "99999" would hit all three.
         */
        String OVER_RANGE = "99999";
        String OVER_RANGE_999999 = "999999";
        String SAMPLE_FLOW_ERROR = "-22222";
        String UNUSED = "-33333";
        String LOW_SPAN_GAS_PRESSURE = "-44444";
        String NO_ANSWER_FROM_AMPLIFIER = "-55555";
        String AIR_FLOW_LOW = "-66666";
        String LOW_H2_PRESSURE = "-77777";
        String LOW_ZERO_AIR_PRESSURE = "-88888";
        String FLAME_IS_OFF = "-99999";


        /**
         * Nine labels serve ten codes, since OVER_RANGE and OVER_RANGE_999999 share
         * OVER_RANGE_STR. These lookups run when ErrorCode is first initialized. Reading the
         * literal code strings above does not trigger that.
         */
        String OVER_RANGE_STR = ResourceUtils.getString(R.string.text_over_range);
        String SAMPLE_FLOW_ERROR_STR = ResourceUtils.getString(R.string.text_sample_flow_error);
        String UNUSED_STR = ResourceUtils.getString(R.string.text_unused);
        String LOW_SPAN_GAS_PRESSURE_STR = ResourceUtils.getString(R.string.text_low_span_gas_pressure);
        String NO_ANSWER_FROM_AMPLIFIER_STR = ResourceUtils.getString(R.string.text_no_answer_from_amplifier);
        String AIR_FLOW_LOW_STR = ResourceUtils.getString(R.string.text_air_flow_low);
        String LOW_H2_PRESSURE_STR = ResourceUtils.getString(R.string.text_low_h2_pressure);
        String LOW_ZERO_AIR_PRESSURE_STR = ResourceUtils.getString(R.string.text_low_zero_air_pressure);
        String FLAME_IS_OFF_STR = ResourceUtils.getString(R.string.text_flame_is_off);
    }


    interface MeasureTyp {
        /**
         * Uses the same digits as AnalysisType, but "1" here is METHANE and "2" is UNMETHANE, so
         * the two sets are not interchangeable.
         */
        String THC = "0";
        String METHANE = "1";
        String UNMETHANE = "2";
    }


    interface O3Unit {
        /**
         * UG_M3 contains a non-ASCII character, so the source encoding and any output charset must
         * be able to represent it.
         */
        String UG_M3 = "μg/m3";
        String NMOL_MOL = "nmol/mol";
    }


    interface O3State {
        /**
         * States 0 to 3 form a contiguous range, and VOID at -1 sits below it.
         */
        int VOID = -1;
        int OFF = 0;
        int ON = 1;
        int FLOW_CALIBRATE = 2;
        int ZERO_CALIBRATE = 3;
    }

    interface O3BtRequestEvent {
        /**
         * Each request name equals its field name, so the text alone identifies the constant. VOID
         * mirrors O3State.VOID as a string.
         */
        String VOID = "VOID";
        String READ_CHIP_STATE = "READ_CHIP_STATE";
        String WRITE_DEVICE_ON = "WRITE_DEVICE_ON";
        String WRITE_DEVICE_OFF = "WRITE_DEVICE_OFF";
        String READ_STATE = "READ_STATE";
        String READ_CONCENTRATION = "READ_CONCENTRATION";
        String READ_SETTING_FLOW_SIGNAL_RATE = "READ_SETTING_FLOW_SIGNAL_RATE";
        String WRITE_SETTING_FLOW_SIGNAL_RATE = "WRITE_SETTING_FLOW_SIGNAL_RATE";
        String WRITE_SETTING_STANDARD_FLOW = "WRITE_SETTING_STANDARD_FLOW";
        String READ_SETTING_GOAL_FLOW = "READ_SETTING_GOAL_FLOW";
        String WRITE_SETTING_GOAL_FLOW = "WRITE_SETTING_GOAL_FLOW";
        String READ_SETTING_MODULE_RANGE = "READ_SETTING_MODULE_RANGE";
        String READ_SETTING_RANGE_STANDARD_FACTOR = "READ_SETTING_RANGE_STANDARD_FACTOR";
        String WRITE_SETTING_RANGE_STANDARD_FACTOR = "WRITE_SETTING_RANGE_STANDARD_FACTOR";
        String WRITE_SETTING_ZERO_CALIBRATE = "WRITE_SETTING_ZERO_CALIBRATE";
        String READ_TEMP_PRESSURE_FLOW = "READ_TEMP_PRESSURE_FLOW";
        String WRITE_DEVICE_ZERO_CALIBRATE = "WRITE_DEVICE_ZERO_CALIBRATE";
        String WRITE_DEVICE_FLOW_CALIBRATE = "WRITE_DEVICE_FLOW_CALIBRATE";
        /**
         * The only float in this otherwise string set. -1f is exactly representable, so == against
         * it compares reliably.
         */
        float NON_VALUE = -1f;
    }

        /**
     *     数据转换因子
     * */
    interface ConvertedConcentrationFactor {
        /**
         * Values run 0, 1, 2 in declaration order; THREE_DOT_FIVE holds 1 and NINE holds 2. A
         * stored int is therefore a position in this list, and a new member should take 3.
         */
        int ONE = 0;
        int THREE_DOT_FIVE = 1;
        int NINE = 2;
    }

}
