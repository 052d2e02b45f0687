/*
 * Gathers the app's shared constants in one interface and its nested interfaces: key strings,
 * device model names and name prefixes, unit labels, device command names, string and int codes,
 * and the column headings for exports and reports. Every field is implicitly public static final.
 * Literal strings and numbers are compile-time constants copied into each class that reads them,
 * so a changed value only takes effect once those readers are recompiled. Fields filled by
 * ResourceHelper.getStringRes are resolved once, when their own interface is first initialized,
 * and keep that text afterwards. Several groups repeat the same literal under different names, so
 * the copies compare equal but each must be edited on its own.
 */
package net.quamedor.equipment.base;

import com.bradania.library.develop.utils.other.ResourceHelper;

import net.quamedor.equipment.R;

/**
 * A class that implements this interface can read every top-level field by its simple name, while
 * nested interfaces are reached as EquipmentConfig.Name or through an import. The annotation only
 * silences unused-member warnings and changes nothing at run time.
 */
@SuppressWarnings({"unused"})
public interface EquipmentConfig {

    /**-----------Warning :  Don't change those constants start-----------------**/
    String DEVICE_NAME_KEY = "device_name";
    String SAMPLING_NAME_KEY = "sampling_name";
    String DEVICE_ADDRESS_KEY = "device_address";
    String SAMPLING_INDUSTRY_KEY = "sampling_industry";
    String TOAST_KEY = "toast";
    String SAMPLING_PLACE_KEY = "sampling_place";
    // Unlike its neighbours this value starts with a capital letter, "Common_devices"; string keys
    // match case-sensitively, so "common_devices" would be a different key.
    String COMMON_DEVICES_KEY = "Common_devices";
    String SAMPLING_USER_INFO_KEY = "sampling_user_info";
    /**------------Warning :  Don't change those constants end-----------------**/

    String SERVICE_HOTLINE = "4000000000";

    // As a compile-time constant, false is copied into every reader when it is compiled, so
    // switching it to true only affects classes recompiled afterwards.
    boolean DEBUG = false;

    String PRINT_DATA_KEY = "PRINT_DATA_KEY";

    // Prefix constants are plain text, so a test such as name.startsWith(MHT_PREFIX) is
    // case-sensitive: "MHT-01" passes while "mht-01" does not.
    String MHT_PREFIX = "MHT";

    String APP_START_TIME_KEY = "app_start_time";

    // The product 24 * 60 * 60 * 1000 is worked out in int arithmetic and only then widened to
    // long; it comes to 86,400,000, well under the int limit of 2,147,483,647, so it does not
    // overflow. Dividing a millisecond span by it gives days, e.g. 172,800,000 / 86,400,000 = 2.
    long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    // Java regular expression: the letters PF followed by zero or more digits. With a whole-string
    // match such as String.matches, "PF300", "PF600" and bare "PF" match, while "PF300C" and
    // "PF300ZhiLian" fail because letters follow the digits; a find()-style search would accept
    // them, since "PF300" occurs inside.
    String PF_MODEL_PATTERN = "PF\\d*";

    String DATA_RANGE_KEY = "DATA_RANGE_KEY";

    String SHOW_DATA_RANGE_KEY = "SHOW_DATA_RANGE_KEY";

    String ENABLE_VOL_UNIT_KEY = "ENABLE_VOL_UNIT_KEY";

    String BLUETOOTH_PRINTER_NAME = "BlueTooth Printer";

    String PRINTER_PREFIX = "Printer_";

    String P5800_LOWER_NAME = "p5800";

    String P5800_NAME = "P5800";

    String A_PREFIX = "a_";

    String PYXIS_ENABLE_UNIT_MG_M3_KEY = "PYXIS_ENABLE_UNIT_MG_M3_KEY";

    // The stored value ends in _KEY_KEY, so it is not the same text as the constant's name;
    // anything that compares with this key must use the value as written.
    String DATA_DISPLAY_SETTING_KEY = "DATA_DISPLAY_SETTING_KEY_KEY";

    String ENABLE_CATALYZE_EFFICIENCY_KEY = "ENABLE_CATALYZE_EFFICIENCY_KEY";

    String PYXIS_PRINT_DATA_TIME_KEY = "PYXIS_PRINT_DATA_TIME_KEY";

    String ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY = "ENABLE_NON_HYDROCARBON_CATALYZE_TEMP_KEY";

    String ENABLE_TEST_QC_DEVICE_KEY = "ENABLE_TEST_QC_DEVICE_KEY";

    String ENABLE_TEST_O3_TEST_DATA_FLOW_KEY = "ENABLE_TEST_O3_TEST_DATA_FLOW_KEY";

    String CHROMATOGRAM_UNI_KEY = "CHROMATOGRAM_UNI_KEY";

    String CHROMATOGRAM_METHANE_UNI_KEY = "CHROMATOGRAM_METHANE_UNI_KEY";

    String EDIT_PEAK_AREA_KEY = "editPeakArea";

    String EDIT_STANDARD_GAS_CONCENTRATION_KEY = "editStandardGasConcentration";

    String EDIT_METHANE_PEAK_AREA_KEY = "editMethanePeakArea";

    String EDIT_METHANE_STANDARD_GAS_CONCENTRATION_KEY = "editMethaneStandardGasConcentration";

    // Not a compile-time constant: the text is read from the string resource when EquipmentConfig
    // itself is first initialized, which happens on the first read of this field, the only
    // top-level field that is not a literal. The value then stays fixed for the life of the
    // process.
    String WEBSITE_URL = ResourceHelper.getStringRes(R.string.text_website_url);

    String PRINT_UNIT_VOL_KEY = "PRINT_UNIT_VOL_KEY";

    int PYXIS_UNIT_ID_1 = 1;

    String PF600_VERSION_KEY = "PF600_VERSION_PF600_KEY";

    int PYXIS_UNIT_ID_2 = 2;

    String PYXIS_UNIT_MG_M3_KEY = "PYXIS_UNIT_MG_M3_KEY";

    String PRINT_UNIT_PPMCH4_KEY = "PRINT_UNIT_PPMCH4_KEY";

    int PYXIS_UNIT_ID_3 = 3;

    String CONVERTED_CONCENTRATION_FACTOR_KEY = "CONVERTED_CONCENTRATION_FACTOR_KEY";

    String DATABASE_NAME = "equipment.db";

    // 10 is the character code of the line feed '\n', so comparing a byte or char against this
    // value detects the end of a line.
    int NEWLINE_VALUE = 10;

    String PYXIS_UNIT_PPM_KEY = "PYXIS_UNIT_PPM_KEY";

    String PYXIS_WIFI_FREQUENCY_KEY = "PYXIS_WIFI_FREQUENCY_KEY";

    String ENABLE_SYNC_OPTION_KEY = "ENABLE_SYNC_OPTION_KEY";

    int BUFFER_SIZE_32 = 32;

    // A charset name for lookups such as Charset.forName or String.getBytes(String). GB2312 is not
    // among the charsets every Java runtime must provide, so such a lookup can throw where it is
    // missing, unlike UTF8_CHARSET, which is always present.
    String GB2312_CHARSET = "GB2312";

    String RDV2_PREFIX = "rdv2_";

    int PYXIS_UNIT_ID_4 = 4;

    String PYXIS_ENABLE_TEST_API_KEY = "PYXIS_ENABLE_TEST_API_KEY";

    // The four *_STATE_ID values are 6, 7, 8 and 9, and four key strings beginning STATE_ENABLE_
    // carry matching stems (SYNC, REALTIME_PRINT, SAVE_DATA, UNDILUTED_VALUE). None of these ids
    // equals a unit id, which run from 1 to 5.
    int SYNC_STATE_ID = 7;

    // Holds exactly the same text as RDV2_PREFIX; both are compile-time constants and so the same
    // interned String, which makes equals and even == true between them, and a prefix test gives
    // the same answer with either.
    String RDV2_PREFIX_ALT = "rdv2_";

    String DEVICE_NUM_KEY = "device_num";

    String XL1800A_MODEL = "XL-1800A";

    int REALTIME_PRINT_STATE_ID = 6;

    String ENABLE_PYXIS_KEY = "ENABLE_PYXIS_KEY";

    // Shares the text "PF300_VERSION_PF300" with PF300C_VERSION_KEY; the two diverge at the next
    // character ('_' against 'C'), so equals tells them apart but a startsWith test on that shared
    // stem would match both.
    String PF300_VERSION_KEY = "PF300_VERSION_PF300_KEY";

    String SAVE_DATA_STATE_KEY = "STATE_ENABLE_SAVE_DATA_KEY";

    // One header line: 14 field names between '<' and '>', separated by 13 '#' characters, ending
    // in '\n'. Dropping the first character and the last two ('>' and the newline) and then
    // splitting on "#" yields the 14 names in order.
    String PRINT_HEADER_TEMPLATE = "<SNFID#Analysis_ID#Analysis_mode#mu_Code#Analysis_Type#Measure_Status#Measure_Type#Measure_Val#TimeStamp#Temperature#Air_Press#Span_Press#H2_Press#power_Status>\n";

    int SAVE_DATA_STATE_ID = 8;


    // UNIT_ID_1 to UNIT_ID_5 are 1 to 5, the same ints as PYXIS_UNIT_ID_1 to PYXIS_UNIT_ID_5, so
    // an int alone cannot show which of the two sets it came from. Their declarations are
    // interleaved with unrelated keys, but declaration order has no effect on these constants.
    int UNIT_ID_1 = 1;

    String REALTIME_PRINT_STATE_KEY = "STATE_ENABLE_REALTIME_PRINT_KEY";

    String UNDILUTED_VALUE_STATE_KEY = "STATE_ENABLE_UNDILUTED_VALUE_KEY";

    String SMOKE_BLOCK_KEY = "SMOKE_BLOCK";

    String UTF8_CHARSET = "UTF-8";

    String PFPB_MODEL = "pfpb";

    String STANDARD_GAS_CONSTANT_TEMPERATURE_KEY = "STANDARD_GAS_CONSTANT_TEMPERATURE_KEY";

    int UNDILUTED_VALUE_STATE_ID = 9;

    String SHOWN_TERM_DIALOG_KEY = "shown_term_dialog";

    String SSDDAA_TAG = "SSDDAA";

    String SYNC_STATE_KEY = "STATE_ENABLE_SYNC_KEY";

    String MEAN_KEY = "MEAN_KEY";

    int UNIT_ID_2 = 2;

    String DILUTION_RATIO_KEY = "DILUTION_RATIO_KEY";

    // The hyphen is part of the prefix: "DL-100" starts with it, "DL100" does not.
    String DL_PREFIX = "DL-";

    String ALWAYS_SHOW_ADMIN_SETTINGS_KEY = "ALWAYS_SHOW_ADMIN_SETTINGS_KEY";

    int UNIT_ID_3 = 3;

    String PRINT_UNIT_MGC_M3_KEY = "PRINT_UNIT_MGC_M3_KEY";

    String ENABLE_CHROMATOGRAM_KEY = "ENABLE_CHROMATOGRAM_KEY";

    String PRINT_UNIT_MGM3CH4_KEY = "PRINT_UNIT_MGM3CH4_KEY";

    int UNIT_ID_4 = 4;

    String ENABLE_SMOKE_DETECTOR_KEY = "ENABLE_SMOKE_DETECTOR_KEY";

    String PF300_UNIT_KEY = "PF300_UNIT_KEY";

    String PYXIS_TOKEN_KEY = "PYXIS_TOKEN_KEY";

    String WH_PREFIX = "wh";

    String PF300C_VERSION_KEY = "PF300_VERSION_PF300C_KEY";

    int UNIT_ID_5 = 5;

    int PYXIS_UNIT_ID_5 = 5;

    String ENABLE_QR_CODE_KEY = "ENABLE_QR_CODE_KEY";

    String INTENT_KEY_ADD_USER = "INTENT_KEY_ADD_USER";

    String INTENT_KEY_USER_DATA = "INTENT_KEY_USER_DATA";

    String ENABLE_DILUTION_RATIO_KEY = "ENABLE_DILUTION_RATIO_KEY";

    // The value keeps a mixed-case "Hj1331", so it differs from the upper-case constant name and
    // must be matched exactly as written.
    String ENABLE_HJ1331_KEY = "ENABLE_Hj1331";

    String SETTING_KEY = "Setting_key";

    String SETTING_ENABLE_FACTORY_PATTERN_KEY = "Setting_enable_factory_pattern_key";

    String SETTING_ENCRYPT_KEY = "Setting_encrypt_key";

    String DISPLAY_UNIT_KEY = "DISPLAY_UNIT_KEY";

    String ENABLE_O3_KEY = "ENABLE_O3_KEY";

    interface ServerConfig {


        String SERVER_URL = "tcp://203.0.113.1:8018";
        /**
         * 测试账户名称
         */
        String TEST_ACCOUNT = "YOUR_TEST_ACCOUNT";
        /**
         * 测试账户密码
         */
        String TEST_PASSWORD = "YOUR_TEST_ACCOUNT";
        /**
         * A String.format pattern with one %s placeholder between the fixed "ZR" and a fixed
         * suffix: String.format(DEVICE_TOPIC_FORMAT, "123") gives "ZR12300000001". The suffix is
         * written into the pattern, so it does not follow DEFAULT_DEVICE_ID, even though both hold
         * the same digits.
         */
        String DEVICE_TOPIC_FORMAT = "ZR%s00000001";
        /**
         * 设备默认编号
         */
        String DEFAULT_DEVICE_ID = "00000001";
        /**
         * Holds the same "ppmCH4" text that UnitPreset, AltUnitLabel, UnitLabel and
         * ConcentrationUnits hold under other names; the copies compare equal, but changing one
         * does not change the others.
         */
        String PPMCH4_UNIT = "ppmCH4";
        /**
         * Slash-separated path with one %s slot: String.format(DEVICE_TOPIC_PATH, "123") gives
         * "ZR/device/ZR-123/00000001". As with DEVICE_TOPIC_FORMAT, the last segment is a literal,
         * not DEFAULT_DEVICE_ID.
         */
        String DEVICE_TOPIC_PATH = "ZR/device/ZR-%s/00000001";
    }

    // Plain int indexes 0 to 4; the declaration order (ZERO, FOUR, ONE, ...) does not affect their
    // values, which each initializer fixes.
    interface IndexMap {
        int INDEX_ZERO = 0;
        int INDEX_FOUR = 4;
        int INDEX_ONE = 1;
        int INDEX_TWO = 2;
        int INDEX_THREE = 3;
    }

    // Codes here and in Rank, Slot, Level, Code, ThreeState and BooleanFlag are Strings, not ints,
    // so they are compared with equals, and comparing with an int needs Integer.parseInt first. ==
    // happens to hold between two such literals because constants are interned, but not against a
    // String built at run time, such as one parsed from input.
    interface PairMode {
        String MODE_ONE_OPTION = "1";
        String MODE_TWO_OPTION = "2";
    }

    interface SuffixConfig {
        String BTEX_SUFFIX = "_btex";
        String O3_SUFFIX = "_o3";
    }

    // RANK_ONE, Level.LEVEL_ONE, Code.CODE_ONE, ThreeState.STATE_ONE, PairMode.MODE_ONE_OPTION,
    // Slot.SLOT_1 and BooleanFlag.FLAG_TRUE are all "1", so a value taken from one group also
    // equals the matching member of the others; the type system cannot keep them apart.
    interface Rank {
        String RANK_ZERO = "0";
        String RANK_ONE = "1";
        String RANK_TWO = "2";
    }

    interface Slot {
        String SLOT_0 = "0";
        String SLOT_1 = "1";
        String SLOT_2 = "2";
        String SLOT_3 = "3";
        String SLOT_4 = "4";
        String SLOT_5 = "5";
    }

    // Three of the four options are numeric text: Integer.parseInt accepts "1", "5" and "15" but
    // throws NumberFormatException on INTERVAL_OTHER, so that value has to be checked before any
    // parse.
    interface IntervalOption {
        String INTERVAL_1 = "1";
        String INTERVAL_5 = "5";
        String INTERVAL_15 = "15";
        String INTERVAL_OTHER = "other";
    }

    interface UnitPreset {
        String PPMCH4_PRESET = "ppmCH4";
        String MGC_PER_M3_PRESET = "mgC/m3";
    }

    interface ConcentrationUnit {
        String UG_PER_M3_UNIT = "μg/m3";
        String NMOL_PER_MOL_UNIT = "nmol/mol";
    }

    interface AltUnitLabel {
        String PPMCH4_ALT_UNIT = "ppmCH4";
        String MGC_PER_M3_ALT_UNIT = "mgC/m3";
    }

    interface UnitLabel {
        String MGC_PER_M3_LABEL = "mgC/m3";
        String PPMCH4_LABEL = "ppmCH4";
        /**
         * If this label goes into text built by String.format, it must be passed as an argument:
         * as part of the pattern, its lone trailing '%' makes String.format throw.
         */
        String VOL_PERCENT_LABEL = "VOL%";
        /**
         * A literal rather than a string resource, so unlike the export headings it reads the same
         * whatever the device language.
         */
        String HYDROCARBON_DESCRIPTION_LABEL = "T-以甲烷计，M-以甲烷计，NMHC-以碳计";
    }

    // The invalid marker is the text "-1"; it equals String.valueOf(-1) but not
    // String.valueOf(-1.0f), which is "-1.0", so a numeric -1 must be turned into text the same
    // way before comparing.
    interface InvalidValue {
        String INVALID_STRING = "-1";
    }

    // Each command value is the constant name without its _CMD suffix, e.g. READ_STATE_CMD holds
    // "READ_STATE". Apart from "VOID", the 17 other values begin with READ_ (8 of them) or WRITE_
    // (9), so startsWith("WRITE_") picks out exactly the writes.
    interface DeviceCommand {
        float NO_COMMAND = -1.0f;
        String VOID_CMD = "VOID";
        String READ_CONCENTRATION_CMD = "READ_CONCENTRATION";
        String READ_TEMP_PRESSURE_FLOW_CMD = "READ_TEMP_PRESSURE_FLOW";
        String READ_STATE_CMD = "READ_STATE";
        String READ_CHIP_STATE_CMD = "READ_CHIP_STATE";
        String WRITE_DEVICE_OFF_CMD = "WRITE_DEVICE_OFF";
        String WRITE_DEVICE_ON_CMD = "WRITE_DEVICE_ON";
        String WRITE_DEVICE_FLOW_CALIBRATE_CMD = "WRITE_DEVICE_FLOW_CALIBRATE";
        String WRITE_DEVICE_ZERO_CALIBRATE_CMD = "WRITE_DEVICE_ZERO_CALIBRATE";
        String READ_SETTING_MODULE_RANGE_CMD = "READ_SETTING_MODULE_RANGE";
        String WRITE_SETTING_ZERO_CALIBRATE_CMD = "WRITE_SETTING_ZERO_CALIBRATE";
        String READ_SETTING_RANGE_STANDARD_FACTOR_CMD = "READ_SETTING_RANGE_STANDARD_FACTOR";
        String WRITE_SETTING_RANGE_STANDARD_FACTOR_CMD = "WRITE_SETTING_RANGE_STANDARD_FACTOR";
        String READ_SETTING_GOAL_FLOW_CMD = "READ_SETTING_GOAL_FLOW";
        String WRITE_SETTING_GOAL_FLOW_CMD = "WRITE_SETTING_GOAL_FLOW";
        String WRITE_SETTING_STANDARD_FLOW_CMD = "WRITE_SETTING_STANDARD_FLOW";
        String READ_SETTING_FLOW_SIGNAL_RATE_CMD = "READ_SETTING_FLOW_SIGNAL_RATE";
        String WRITE_SETTING_FLOW_SIGNAL_RATE_CMD = "WRITE_SETTING_FLOW_SIGNAL_RATE";
    }

    // NO_STATUS is -1, below the other statuses (0 to 3), so a value < 0 test singles it out.
    interface StatusCode {
        int NO_STATUS = -1;
        int STATUS_ZERO = 0;
        int STATUS_ONE = 1;
        int STATUS_TWO = 2;
        int STATUS_THREE = 3;
    }

    interface MessagingConfig {
        String MRP_CHANNEL_NAME = "example_mrp_channel";
        String MRP_VERSION = "V1.0";
        String MRP_PREFIX = "hkmr";
        String MRP_KEY_SUFFIX = "YOUR_MRP_KEY";
    }

    interface ModeCode {
        int MODE_ZERO = 0;
        int MODE_ONE = 1;
        int MODE_TWO = 2;
    }

    // Flags are "0" and "1", not "false" and "true": Boolean.parseBoolean("1") returns false, so a
    // flag must be tested with FLAG_TRUE.equals(value).
    interface BooleanFlag {
        String FLAG_FALSE = "0";
        String FLAG_TRUE = "1";
    }

    // The nine message fields come from string resources and are filled together the first time
    // any one of them is read; reading only a CODE_* field, which is a literal, does not trigger
    // that. The texts then stay fixed for the process.
    interface AlarmMessage {
        String CODE_99999 = "99999";
        /**
         * Differs from CODE_99999 by one extra 9; since "999999".startsWith("99999") is true,
         * these two codes must be told apart by equals, not by a prefix test.
         */
        String CODE_999999 = "999999";
        String OVER_RANGE_MESSAGE = ResourceHelper.getStringRes(R.string.text_over_range);
        /**
         * The codes are Strings and match only exact text: "-22222" equals this constant, but
         * "-22222.0" or " -22222" does not, so a number has to be formatted without decimals or
         * spaces before comparing.
         */
        String CODE_MINUS_22222 = "-22222";
        String SAMPLE_FLOW_ERROR_MESSAGE = ResourceHelper.getStringRes(R.string.text_sample_flow_error);
        String CODE_MINUS_33333 = "-33333";
        String UNUSED_MESSAGE = ResourceHelper.getStringRes(R.string.text_unused);
        String CODE_MINUS_44444 = "-44444";
        String LOW_SPAN_GAS_PRESSURE_MESSAGE = ResourceHelper.getStringRes(R.string.text_low_span_gas_pressure);
        String CODE_MINUS_55555 = "-55555";
        String NO_AMPLIFIER_ANSWER_MESSAGE = ResourceHelper.getStringRes(R.string.text_no_answer_from_amplifier);
        String CODE_MINUS_66666 = "-66666";
        String AIR_FLOW_LOW_MESSAGE = ResourceHelper.getStringRes(R.string.text_air_flow_low);
        String CODE_MINUS_77777 = "-77777";
        String LOW_H2_PRESSURE_MESSAGE = ResourceHelper.getStringRes(R.string.text_low_h2_pressure);
        String CODE_MINUS_88888 = "-88888";
        String LOW_ZERO_AIR_PRESSURE_MESSAGE = ResourceHelper.getStringRes(R.string.text_low_zero_air_pressure);
        String CODE_MINUS_99999 = "-99999";
        String FLAME_OFF_MESSAGE = ResourceHelper.getStringRes(R.string.text_flame_is_off);
    }

    // Model names are case-sensitive text. PF300C and PF300ZhiLian both start with "PF300", so
    // startsWith(PF300) also accepts them; test the longer names first, or use equals, to tell
    // them apart.
    interface DeviceModels {
        String PF300 = "PF300";
        String PF300C = "PF300C";
        String PF200 = "PF200";
        String PF600 = "PF600";
        String PF300_ZHILIAN = "PF300ZhiLian";
    }

    interface Pf600Model {
        String MODEL_NAME = "PF600";
    }

    interface ConcentrationUnits {
        String MGC_PER_M3 = "mgC/m3";
        String PPMCH4 = "ppmCH4";
        String PPMC3H8 = "ppmC3H8";
        String VOL_PERCENT = "VOL%";
        String MG_PER_M3_CH4 = "mg/m3(CH4)";
        /**
         * Built from two other literals, so it is still a compile-time constant: "mg/m3(CH4) AND
         * mgC/m3". Editing MG_PER_M3_CH4 or MGC_PER_M3 changes this value too, once its readers
         * are recompiled.
         */
        String MG_PER_M3_CH4_AND_MGC_PER_M3 = MG_PER_M3_CH4 + " AND " + MGC_PER_M3;
    }

    interface Code {
        String CODE_ZERO = "0";
        String CODE_ONE = "1";
        String CODE_TWO = "2";
    }

    // Mode names are literal text rather than string resources, so they stay the same under every
    // device language and match only this exact wording.
    interface AnalysisMode {
        String TOTAL_HYDROCARBON_MODE = "总烃模式";
        String SINGLE_METHANE_MODE = "单甲烷模式";
        String NON_METHANE_TOTAL_HYDROCARBON_MODE = "非甲烷总烃模式";
    }

    interface Level {
        String LEVEL_ZERO = "0";
        String LEVEL_ONE = "1";
        String LEVEL_TWO = "2";
    }

    // Each heading is fetched from its string resource when this interface is first initialized,
    // on the first read of any of its fields, since none is a literal; all eleven are resolved
    // together and then kept.
    interface ExportHeader {
        String SERIAL_NUMBER_HEADER = ResourceHelper.getStringRes(R.string.text_serial_number);
        String DATE_HEADER = ResourceHelper.getStringRes(R.string.text_date);
        String DATA_TIME_HEADER = ResourceHelper.getStringRes(R.string.text_data_time);
        String NAME_HEADER = ResourceHelper.getStringRes(R.string.text_name);
        String PLACE_HEADER = ResourceHelper.getStringRes(R.string.text_place);
        String USER_INFO_HEADER = ResourceHelper.getStringRes(R.string.text_user_info);
        String CONCENTRATION_HEADER = ResourceHelper.getStringRes(R.string.concentration);
        String CONCENTRATION_UG_M3_HEADER = ResourceHelper.getStringRes(R.string.concentration_ug_m3);
        String CONCENTRATION_NMOL_MOL_HEADER = ResourceHelper.getStringRes(R.string.concentration_nmol_mol);
        String AIR_CHAMBER_TEMPERATURE_HEADER = ResourceHelper.getStringRes(R.string.air_chamber_temperature);
        String AIR_CHAMBER_PRESSURE_HEADER = ResourceHelper.getStringRes(R.string.air_chamber_pressure);
    }

    // Its first six headings read the same resources as the first six of ExportHeader, so both
    // hold the same text; the last four use per-compound resources. All ten are resolved together
    // on the first read of any field.
    interface BtexExportHeader {
        String SERIAL_NUMBER_HEADER = ResourceHelper.getStringRes(R.string.text_serial_number);
        String DATE_HEADER = ResourceHelper.getStringRes(R.string.text_date);
        String DATA_TIME_HEADER = ResourceHelper.getStringRes(R.string.text_data_time);
        String NAME_HEADER = ResourceHelper.getStringRes(R.string.text_name);
        String PLACE_HEADER = ResourceHelper.getStringRes(R.string.text_place);
        String USER_INFO_HEADER = ResourceHelper.getStringRes(R.string.text_user_info);
        String BENZENE_HEADER = ResourceHelper.getStringRes(R.string.benzene);
        String TOLUENE_HEADER = ResourceHelper.getStringRes(R.string.toluene);
        String ETHYLBENZENE_HEADER = ResourceHelper.getStringRes(R.string.ethylbenzene);
        String XYLENE_HEADER = ResourceHelper.getStringRes(R.string.xylene);
    }

    // Every field here comes from a string resource, so the first read of any one resolves all of
    // them at once.
    interface HydrocarbonExportHeader {
        String DEVICE_SERIAL_NUMBER_HEADER = ResourceHelper.getStringRes(R.string.text_device_serial_number);
        String SERIAL_NUMBER_HEADER = ResourceHelper.getStringRes(R.string.text_serial_number);
        String NAME_HEADER = ResourceHelper.getStringRes(R.string.text_name);
        String PLACE_HEADER = ResourceHelper.getStringRes(R.string.text_place);
        String USER_INFO_HEADER = ResourceHelper.getStringRes(R.string.text_user_info);
        String TOTAL_HYDROCARBON_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon);
        String RAW_TOTAL_HYDROCARBON_HEADER = ResourceHelper.getStringRes(R.string.text_raw_total_hydrocarbon);
        String METHANE_HEADER = ResourceHelper.getStringRes(R.string.text_methane);
        String RAW_METHANE_HEADER = ResourceHelper.getStringRes(R.string.text_raw_methane);
        String UN_METHANE_TOTAL_HYDROCARBON_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon);
        String TOTAL_HYDROCARBON_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_undiluted);
        String METHANE_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_methane_undiluted);
        String UN_METHANE_TOTAL_HYDROCARBON_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_undiluted);
        String TOTAL_HYDROCARBON_MGC_M3_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mgc_m3);
        String TOTAL_HYDROCARBON_MGC_M3_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mgc_m3_undiluted);
        String METHANE_MGC_M3_HEADER = ResourceHelper.getStringRes(R.string.text_methane_mgc_m3);
        String METHANE_MGC_M3_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_methane_mgc_m3_undiluted);
        String UN_METHANE_MGC_M3_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_mgc_m3);
        String UN_METHANE_MGC_M3_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_mgc_m3_undiluted);
        String TOTAL_HYDROCARBON_PPMCH4_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_ppmch4);
        String TOTAL_HYDROCARBON_PPMCH4_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_ppmch4_undiluted);
        String METHANE_PPMCH4_HEADER = ResourceHelper.getStringRes(R.string.text_methane_ppmch4);
        String METHANE_PPMCH4_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_methane_ppmch4_undiluted);
        String UN_METHANE_PPMCH4_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_ppmch4);
        String UN_METHANE_PPMCH4_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_ppmch4_undiluted);
        String TOTAL_HYDROCARBON_VOL_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_vol);
        String TOTAL_HYDROCARBON_MG_M3_CH4_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mg_m3_ch4);
        String TOTAL_HYDROCARBON_VOL_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_vol_undiluted);
        String TOTAL_HYDROCARBON_MG_M3_CH4_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mg_m3_ch4_undiluted);
        String METHANE_VOL_HEADER = ResourceHelper.getStringRes(R.string.text_methane_vol);
        String METHANE_MG_M3_CH4_HEADER = ResourceHelper.getStringRes(R.string.text_methane_mg_m3_ch4);
        String METHANE_VOL_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_methane_vol_undiluted);
        String METHANE_MG_M3_CH4_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_methane_mg_m3_ch4_undiluted);
        String UN_METHANE_VOL_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_vol);
        String UN_METHANE_VOL_UNDILUTED_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_vol_undiluted);
        String DILUTION_RATIO_HEADER = ResourceHelper.getStringRes(R.string.text_dilution_ratio);
        String TEMPERATURE_HEADER = ResourceHelper.getStringRes(R.string.text_temperature);
        String ZERO_GAS_PRESSURE_HEADER = ResourceHelper.getStringRes(R.string.text_zero_gas_pressure);
        String GAS_PRESSURE_HEADER = ResourceHelper.getStringRes(R.string.text_gas_pressure);
        String HYDROGEN_PRESSURE_HEADER = ResourceHelper.getStringRes(R.string.text_hydrogen_pressure);
        /**
         * Reads the same resources as ExportHeader.DATE_HEADER and DATA_TIME_HEADER, so the texts
         * are equal, and a change to either resource shows up in both groups.
         */
        String DATE_HEADER_ALT = ResourceHelper.getStringRes(R.string.text_date);
        String DATA_TIME_HEADER_ALT = ResourceHelper.getStringRes(R.string.text_data_time);
        String UNIT_HEADER = ResourceHelper.getStringRes(R.string.text_unit);
        String ANALYSIS_TYPE_HEADER = ResourceHelper.getStringRes(R.string.text_analysis_type);
        String LATITUDE_HEADER = ResourceHelper.getStringRes(R.string.text_latitude);
        String LONGITUDE_HEADER = ResourceHelper.getStringRes(R.string.text_longitude);
        String DATA_SOURCE_HEADER = ResourceHelper.getStringRes(R.string.text_data_source);
        String PROVINCE_CITY_DISTRICT_LIMIT_HEADER = ResourceHelper.getStringRes(R.string.province_city_district_of_limit);
        String SAMPLING_SITE_LIMIT_HEADER = ResourceHelper.getStringRes(R.string.sampling_site_of_limit);
        String TOTAL_HYDROCARBON_LIMIT_HEADER = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_of_limit);
        String METHANE_LIMIT_HEADER = ResourceHelper.getStringRes(R.string.text_methane_of_limit);
        String UN_METHANE_LIMIT_HEADER = ResourceHelper.getStringRes(R.string.text_un_methane_of_limit);
        String OUT_OF_LIMIT_DETAIL_HEADER = ResourceHelper.getStringRes(R.string.text_out_of_limit_detail);
        String HUMIDITY_PERCENT_HEADER = ResourceHelper.getStringRes(R.string.humidity_pct);
        String PRESSURE_HEADER = ResourceHelper.getStringRes(R.string.pressure);
        String DYNAMIC_PRESSURE_HEADER = ResourceHelper.getStringRes(R.string.dynamic_pressure);
        String FLOW_SPEED_HEADER = ResourceHelper.getStringRes(R.string.flow_speed);
        String SECTIONAL_AREA_HEADER = ResourceHelper.getStringRes(R.string.sectional_area);
        String SAMPLING_FLOW_HEADER = ResourceHelper.getStringRes(R.string.sampling_flow);
        String FLOW_QUANTITY_HEADER = ResourceHelper.getStringRes(R.string.flow_quantity);
        String ATMOS_PRESSURE_HEADER = ResourceHelper.getStringRes(R.string.atmos_pressure);
        String SMOKE_TEMPERATURE_HEADER = ResourceHelper.getStringRes(R.string.smoke_temperature);
        String OXYGEN_PERCENT_HEADER = ResourceHelper.getStringRes(R.string.oxygen_pct);
        String STANDARD_CONCENTRATION_HEADER = ResourceHelper.getStringRes(R.string.standard_concentration);
        String DRY_STATE_THC_MGM3_HEADER = ResourceHelper.getStringRes(R.string.dry_state_concentration_thc_mgm3_ch4);
        String DRY_STATE_METHANE_MGM3_HEADER = ResourceHelper.getStringRes(R.string.dry_state_concentration_methane_mgm3_ch4);
        String DRY_STATE_UN_METHANE_MGCM3_HEADER = ResourceHelper.getStringRes(R.string.dry_state_concentration_unmethane_mgcm3);
        String STANDARD_DRY_FLOW_QUANTITY_HEADER = ResourceHelper.getStringRes(R.string.standard_dry_flow_quantity);
        String CONVERTED_CONCENTRATION_HEADER = ResourceHelper.getStringRes(R.string.converted_concentration);
        String EMISSION_PERCENT_HEADER = ResourceHelper.getStringRes(R.string.emission_pct);
        String EMISSION_QUANTITY_HEADER = ResourceHelper.getStringRes(R.string.emission_quantity);
        String IS_QC_HEADER = ResourceHelper.getStringRes(R.string.text_is_qc);
        String QC_TYPE_HEADER = ResourceHelper.getStringRes(R.string.text_qc_type);
        String QC_STANDARD_GAS_TYPE_HEADER = ResourceHelper.getStringRes(R.string.text_qc_standard_gas_type);
        String QC_GROUP_NAME_HEADER = ResourceHelper.getStringRes(R.string.text_qc_group_name);
        String DETECT_LIMIT_HEADER = ResourceHelper.getStringRes(R.string.text_detect_limit);
    }

    /**
     * Column names of the record reports (ReportUtils). Units are appended by the caller.
     */
    interface ReportKey {
        /**
         * Many keys reuse resources behind HydrocarbonExportHeader: DEVICE_NO, TOTAL_HC and
         * METHANE hold the same text as DEVICE_SERIAL_NUMBER_HEADER, TOTAL_HYDROCARBON_HEADER and
         * METHANE_HEADER. All keys are resolved together on the first read of any field.
         */
        String DEVICE_NO = ResourceHelper.getStringRes(R.string.text_device_serial_number);
        String USER = ResourceHelper.getStringRes(R.string.text_user);
        String PROJECT_NAME = ResourceHelper.getStringRes(R.string.text_project_name);
        String SAMPLING_METHOD = ResourceHelper.getStringRes(R.string.text_sampling_method);
        String SAMPLING_POINT = ResourceHelper.getStringRes(R.string.text_sampling_point);
        String SAMPLING_DATE = ResourceHelper.getStringRes(R.string.text_date);
        String SAMPLING_TIME = ResourceHelper.getStringRes(R.string.text_data_time);
        String TOTAL_HC = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon);
        String METHANE = ResourceHelper.getStringRes(R.string.text_methane);
        String NON_METHANE_HC = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon);
        /**
         * The *_DILUTED keys read the *_undiluted resources, so TOTAL_HC_DILUTED holds the same
         * text as HydrocarbonExportHeader.TOTAL_HYDROCARBON_UNDILUTED_HEADER; match them by
         * resource, not by field name.
         */
        String TOTAL_HC_DILUTED = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_undiluted);
        String METHANE_DILUTED = ResourceHelper.getStringRes(R.string.text_methane_undiluted);
        String NON_METHANE_HC_DILUTED = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_undiluted);
        String TOTAL_HC_RAW = ResourceHelper.getStringRes(R.string.text_raw_total_hydrocarbon);
        String METHANE_RAW = ResourceHelper.getStringRes(R.string.text_raw_methane);
        String TOTAL_HC_MGC = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mgc_m3);
        String TOTAL_HC_MGC_DILUTED = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mgc_m3_undiluted);
        String TOTAL_HC_PPM = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_ppmch4);
        String TOTAL_HC_PPM_DILUTED = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_ppmch4_undiluted);
        String TOTAL_HC_VOL = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_vol);
        String TOTAL_HC_VOL_DILUTED = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_vol_undiluted);
        String TOTAL_HC_MG_CH4 = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mg_m3_ch4);
        String TOTAL_HC_MG_CH4_DILUTED = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_mg_m3_ch4_undiluted);
        String METHANE_MGC = ResourceHelper.getStringRes(R.string.text_methane_mgc_m3);
        String METHANE_MGC_DILUTED = ResourceHelper.getStringRes(R.string.text_methane_mgc_m3_undiluted);
        String METHANE_PPM = ResourceHelper.getStringRes(R.string.text_methane_ppmch4);
        String METHANE_PPM_DILUTED = ResourceHelper.getStringRes(R.string.text_methane_ppmch4_undiluted);
        String METHANE_VOL = ResourceHelper.getStringRes(R.string.text_methane_vol);
        String METHANE_VOL_DILUTED = ResourceHelper.getStringRes(R.string.text_methane_vol_undiluted);
        String METHANE_MG_CH4 = ResourceHelper.getStringRes(R.string.text_methane_mg_m3_ch4);
        String METHANE_MG_CH4_DILUTED = ResourceHelper.getStringRes(R.string.text_methane_mg_m3_ch4_undiluted);
        String NON_METHANE_HC_MGC = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_mgc_m3);
        String NON_METHANE_HC_MGC_DILUTED = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_mgc_m3_undiluted);
        String NON_METHANE_HC_PPM = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_ppmch4);
        String NON_METHANE_HC_PPM_DILUTED = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_ppmch4_undiluted);
        String NON_METHANE_HC_VOL = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_vol);
        String NON_METHANE_HC_VOL_DILUTED = ResourceHelper.getStringRes(R.string.text_un_methane_total_hydrocarbon_vol_undiluted);
        String DILUTION_FACTOR = ResourceHelper.getStringRes(R.string.text_dilution_ratio);
        String PURGE_AIR_PRESSURE = ResourceHelper.getStringRes(R.string.text_purge_air_pressure);
        String ZERO_GAS_PRESSURE = ResourceHelper.getStringRes(R.string.text_zero_gas_pressure);
        String SPAN_GAS_PRESSURE = ResourceHelper.getStringRes(R.string.text_span_gas_pressure);
        String MEASURE_MODE = ResourceHelper.getStringRes(R.string.text_measure_mode);
        String ACCUMULATED_TIME = ResourceHelper.getStringRes(R.string.text_accumulated_time);
        String RUN_TIME = ResourceHelper.getStringRes(R.string.text_run_time);
        String DATA_SOURCE = ResourceHelper.getStringRes(R.string.text_data_source);
        String LOWER_LIMIT = ResourceHelper.getStringRes(R.string.text_lower_limit);
        String UPPER_LIMIT = ResourceHelper.getStringRes(R.string.text_upper_limit);
        /**
         * The three *_ALARM_LIMIT keys and GAS_ALARM share resources with
         * HydrocarbonExportHeader's *_LIMIT_HEADER fields and OUT_OF_LIMIT_DETAIL_HEADER.
         */
        String TOTAL_HC_ALARM_LIMIT = ResourceHelper.getStringRes(R.string.text_total_hydrocarbon_of_limit);
        String METHANE_ALARM_LIMIT = ResourceHelper.getStringRes(R.string.text_methane_of_limit);
        String NON_METHANE_HC_ALARM_LIMIT = ResourceHelper.getStringRes(R.string.text_un_methane_of_limit);
        String GAS_ALARM = ResourceHelper.getStringRes(R.string.text_out_of_limit_detail);
        String OXYGEN_CONTENT = ResourceHelper.getStringRes(R.string.text_oxygen_content);
        String ATMOSPHERIC_PRESSURE = ResourceHelper.getStringRes(R.string.text_atmospheric_pressure);
        String DIFFERENTIAL_PRESSURE = ResourceHelper.getStringRes(R.string.text_differential_pressure);
        String FLOW_VELOCITY = ResourceHelper.getStringRes(R.string.text_flow_velocity);
        String MEASURING_AREA = ResourceHelper.getStringRes(R.string.text_measuring_area);
        String STANDARD_DRY_FLOW = ResourceHelper.getStringRes(R.string.text_standard_dry_flow);
        String DILUTION_PRESSURE = ResourceHelper.getStringRes(R.string.text_dilution_pressure);
        String DILUTION_FLOW = ResourceHelper.getStringRes(R.string.text_dilution_flow);
        String DILUTION_TEMPERATURE = ResourceHelper.getStringRes(R.string.text_dilution_temperature);
        String MOISTURE_CONTENT = ResourceHelper.getStringRes(R.string.text_moisture_content);
        String COMPENSATED_MGC = ResourceHelper.getStringRes(R.string.text_compensated_mgc);
        String COMPENSATED_MG_CH4 = ResourceHelper.getStringRes(R.string.text_compensated_mg_ch4);
        String DEFAULT_MGC = ResourceHelper.getStringRes(R.string.text_default_mgc);
        String DEFAULT_MG_CH4 = ResourceHelper.getStringRes(R.string.text_default_mg_ch4);
        String FLOW_RATE = ResourceHelper.getStringRes(R.string.text_flow_rate);
        String EMISSION_RATE = ResourceHelper.getStringRes(R.string.text_emission_rate);
        String FLOW_BEFORE_DILUTION = ResourceHelper.getStringRes(R.string.text_flow_before_dilution);
        String DOUBLE_GAS_CALIBRATION = ResourceHelper.getStringRes(R.string.text_double_gas_calibration);
        String CALIBRATION_INFO = ResourceHelper.getStringRes(R.string.text_calibration_info);
        String VERIFY_GAS = ResourceHelper.getStringRes(R.string.text_verify_gas);
        String STANDARD_GAS = ResourceHelper.getStringRes(R.string.text_standard_gas);
    }

    interface ThreeState {
        String STATE_ZERO = "0";
        String STATE_ONE = "1";
        String STATE_TWO = "2";
    }

    // Upper-case names, so "methane" does not equal METHANE_TYPE under equals; mixed-case input
    // needs equalsIgnoreCase.
    interface GasType {
        String METHANE_TYPE = "METHANE";
        String PROPANE_TYPE = "PROPANE";
    }
}
