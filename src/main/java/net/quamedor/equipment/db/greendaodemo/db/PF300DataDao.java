/*
 * Maps MeasureRecord objects to rows of the SQLite table PF300_DATA for greenDAO's AbstractDao,
 * which issues the statements and calls the hooks overridden here. Its 146 columns stay aligned by
 * position across four lists: Properties ordinals 0 to 145, the column order in createTable,
 * parameter indexes 1 to 146 in both bindValues overloads, and cursor offsets offset + 0 to offset
 * + 145 in readEntity. Null Date and String fields are left unbound and become NULL through
 * clearBindings, while primitive fields are always bound into NOT NULL columns. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity.
 */
package net.quamedor.equipment.db.greendaodemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import net.quamedor.equipment.db.greendao.entry.MeasureRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PF300_DATA".
*/
public class PF300DataDao extends AbstractDao<MeasureRecord, Long> {

    /**
     * The table name differs from the entity class name MeasureRecord. This constant, createTable
     * and dropTable each spell PF300_DATA and must agree.
     */
    public static final String TABLENAME = "PF300_DATA";

    /**
     * Properties of entity MeasureRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to the _id column. It is a Long
         * rather than a long, so null can mark a record that has no row yet, and bindValues leaves
         * _id unbound in that case.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Test, Idx and AnalysisMode are int fields in INTEGER NOT NULL columns. bindValues widens
         * them with bindLong, and readEntity reads them back with getInt.
         */
        public final static Property Test = new Property(1, int.class, "test", false, "TEST");
        public final static Property Idx = new Property(2, int.class, "idx", false, "IDX");
        /**
         * Ordinal 3 means SERIAL_NUMBER is the fourth column in createTable, is bound at index 4
         * and is read at offset + 3. Every other property follows the same ordinal-to-index rule.
         */
        public final static Property SerialNumber = new Property(3, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property AnalysisMode = new Property(4, int.class, "analysisMode", false, "ANALYSIS_MODE");
        public final static Property EquipmentSerialNumber = new Property(5, String.class, "equipmentSerialNumber", false, "EQUIPMENT_SERIAL_NUMBER");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Industry = new Property(7, String.class, "industry", false, "INDUSTRY");
        public final static Property AnalysisTyp = new Property(8, String.class, "analysisTyp", false, "ANALYSIS_TYP");
        public final static Property Place = new Property(9, String.class, "place", false, "PLACE");
        public final static Property UserInfo = new Property(10, String.class, "userInfo", false, "USER_INFO");
        public final static Property TotalHydrocarbon = new Property(11, float.class, "totalHydrocarbon", false, "TOTAL_HYDROCARBON");
        public final static Property Methane = new Property(12, float.class, "methane", false, "METHANE");
        public final static Property UnMethane = new Property(13, float.class, "unMethane", false, "UN_METHANE");
        /**
         * Column names are the property names in upper snake case, with each underscore already in
         * the name doubled. For example, totalHydrocarbonMg_M3_CH4 becomes
         * TOTAL_HYDROCARBON_MG__M3__CH4. Using these Property constants in queries avoids retyping
         * those names.
         */
        public final static Property TotalHydrocarbonMgc_M3 = new Property(14, float.class, "totalHydrocarbonMgc_M3", false, "TOTAL_HYDROCARBON_MGC__M3");
        public final static Property TotalHydrocarbonMg_M3_CH4 = new Property(15, float.class, "totalHydrocarbonMg_M3_CH4", false, "TOTAL_HYDROCARBON_MG__M3__CH4");
        public final static Property MethaneMgc_M3 = new Property(16, float.class, "methaneMgc_M3", false, "METHANE_MGC__M3");
        public final static Property MethaneMg_M3_CH4 = new Property(17, float.class, "methaneMg_M3_CH4", false, "METHANE_MG__M3__CH4");
        public final static Property UnMethaneMgc_M3 = new Property(18, float.class, "unMethaneMgc_M3", false, "UN_METHANE_MGC__M3");
        public final static Property UnMethaneMg_M3_CH4 = new Property(19, float.class, "unMethaneMg_M3_CH4", false, "UN_METHANE_MG__M3__CH4");
        public final static Property TotalHydrocarbonPpmCH4 = new Property(20, float.class, "totalHydrocarbonPpmCH4", false, "TOTAL_HYDROCARBON_PPM_CH4");
        public final static Property MethanePpmCH4 = new Property(21, float.class, "methanePpmCH4", false, "METHANE_PPM_CH4");
        public final static Property UnMethanePpmCH4 = new Property(22, float.class, "unMethanePpmCH4", false, "UN_METHANE_PPM_CH4");
        public final static Property TotalHydrocarbonVol = new Property(23, float.class, "totalHydrocarbonVol", false, "TOTAL_HYDROCARBON_VOL");
        public final static Property MethaneVol = new Property(24, float.class, "methaneVol", false, "METHANE_VOL");
        public final static Property UnMethaneVol = new Property(25, float.class, "unMethaneVol", false, "UN_METHANE_VOL");
        public final static Property RawTotalHydrocarbon = new Property(26, float.class, "rawTotalHydrocarbon", false, "RAW_TOTAL_HYDROCARBON");
        public final static Property RawMethane = new Property(27, float.class, "rawMethane", false, "RAW_METHANE");
        /**
         * DilutionRatio is an int, unlike the float readings around it, so it goes through
         * bindLong and getInt rather than bindDouble and getFloat.
         */
        public final static Property DilutionRatio = new Property(28, int.class, "dilutionRatio", false, "DILUTION_RATIO");
        public final static Property Unit = new Property(29, String.class, "unit", false, "UNIT");
        /**
         * Temperature here is a String in a TEXT column, unlike the float temperature of O3Data.
         * ZeroGasPressure, GasPressure, HydrogenPressure and PurgeAirPressure are TEXT too,
         * whereas Pressure at ordinal 50 is a float in a REAL column.
         */
        public final static Property Temperature = new Property(30, String.class, "temperature", false, "TEMPERATURE");
        public final static Property ZeroGasPressure = new Property(31, String.class, "zeroGasPressure", false, "ZERO_GAS_PRESSURE");
        public final static Property GasPressure = new Property(32, String.class, "gasPressure", false, "GAS_PRESSURE");
        public final static Property HydrogenPressure = new Property(33, String.class, "hydrogenPressure", false, "HYDROGEN_PRESSURE");
        public final static Property MeasureTyp = new Property(34, String.class, "measureTyp", false, "MEASURE_TYP");
        public final static Property PowerStatus = new Property(35, String.class, "powerStatus", false, "POWER_STATUS");
        /**
         * Time is the only Date property. It is nullable and stored as epoch milliseconds in an
         * INTEGER column.
         */
        public final static Property Time = new Property(36, java.util.Date.class, "time", false, "TIME");
        /**
         * SELECT is a SQL keyword. It works as a column name only because createTable and
         * dropTable double-quote every identifier, and hand-written SQL against this table must
         * quote it too.
         */
        public final static Property Select = new Property(37, boolean.class, "select", false, "SELECT");
        public final static Property Abnormal = new Property(38, boolean.class, "abnormal", false, "ABNORMAL");
        public final static Property Latitude = new Property(39, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(40, double.class, "longitude", false, "LONGITUDE");
        public final static Property HasLimit = new Property(41, boolean.class, "hasLimit", false, "HAS_LIMIT");
        public final static Property ProvinceCityDistrictOfLimit = new Property(42, String.class, "provinceCityDistrictOfLimit", false, "PROVINCE_CITY_DISTRICT_OF_LIMIT");
        public final static Property SamplingSiteOfLimit = new Property(43, String.class, "samplingSiteOfLimit", false, "SAMPLING_SITE_OF_LIMIT");
        public final static Property TotalHydrocarbonOfLimit = new Property(44, float.class, "totalHydrocarbonOfLimit", false, "TOTAL_HYDROCARBON_OF_LIMIT");
        public final static Property MethaneOfLimit = new Property(45, float.class, "methaneOfLimit", false, "METHANE_OF_LIMIT");
        public final static Property UnMethaneOfLimit = new Property(46, float.class, "unMethaneOfLimit", false, "UN_METHANE_OF_LIMIT");
        public final static Property HasSmokeDetectorData = new Property(47, boolean.class, "hasSmokeDetectorData", false, "HAS_SMOKE_DETECTOR_DATA");
        /**
         * From here the properties mostly come in pairs: a float value followed by a boolean whose
         * name ends in Manual. For example, HumidityPct at 48 is paired with IsHumidityPctManual
         * at 49. IsSectionalAreaManual, IsSamplingFlowManual and IsOxygenPctManual sit apart from
         * their values at 66 to 68.
         */
        public final static Property HumidityPct = new Property(48, float.class, "humidityPct", false, "HUMIDITY_PCT");
        public final static Property IsHumidityPctManual = new Property(49, boolean.class, "isHumidityPctManual", false, "IS_HUMIDITY_PCT_MANUAL");
        public final static Property Pressure = new Property(50, float.class, "pressure", false, "PRESSURE");
        public final static Property IsPressureManual = new Property(51, boolean.class, "isPressureManual", false, "IS_PRESSURE_MANUAL");
        public final static Property DynamicPressure = new Property(52, float.class, "dynamicPressure", false, "DYNAMIC_PRESSURE");
        public final static Property IsDynamicPressureManual = new Property(53, boolean.class, "isDynamicPressureManual", false, "IS_DYNAMIC_PRESSURE_MANUAL");
        public final static Property FlowSpeed = new Property(54, float.class, "flowSpeed", false, "FLOW_SPEED");
        public final static Property IsFlowSpeedManual = new Property(55, boolean.class, "isFlowSpeedManual", false, "IS_FLOW_SPEED_MANUAL");
        public final static Property SectionalArea = new Property(56, float.class, "sectionalArea", false, "SECTIONAL_AREA");
        public final static Property FlowQuantity = new Property(57, float.class, "flowQuantity", false, "FLOW_QUANTITY");
        public final static Property IsFlowQuantityManual = new Property(58, boolean.class, "isFlowQuantityManual", false, "IS_FLOW_QUANTITY_MANUAL");
        public final static Property AtmosPressure = new Property(59, float.class, "atmosPressure", false, "ATMOS_PRESSURE");
        public final static Property IsAtmosPressureManual = new Property(60, boolean.class, "isAtmosPressureManual", false, "IS_ATMOS_PRESSURE_MANUAL");
        public final static Property SmokeTemperature = new Property(61, float.class, "smokeTemperature", false, "SMOKE_TEMPERATURE");
        public final static Property IsSmokeTemperatureManual = new Property(62, boolean.class, "isSmokeTemperatureManual", false, "IS_SMOKE_TEMPERATURE_MANUAL");
        public final static Property SmokeTemperatureIsAbnormal = new Property(63, boolean.class, "smokeTemperatureIsAbnormal", false, "SMOKE_TEMPERATURE_IS_ABNORMAL");
        public final static Property OxygenPct = new Property(64, float.class, "oxygenPct", false, "OXYGEN_PCT");
        public final static Property SamplingFlow = new Property(65, float.class, "samplingFlow", false, "SAMPLING_FLOW");
        public final static Property IsSectionalAreaManual = new Property(66, boolean.class, "isSectionalAreaManual", false, "IS_SECTIONAL_AREA_MANUAL");
        public final static Property IsSamplingFlowManual = new Property(67, boolean.class, "isSamplingFlowManual", false, "IS_SAMPLING_FLOW_MANUAL");
        public final static Property IsOxygenPctManual = new Property(68, boolean.class, "isOxygenPctManual", false, "IS_OXYGEN_PCT_MANUAL");
        public final static Property StandardConcentration = new Property(69, float.class, "standardConcentration", false, "STANDARD_CONCENTRATION");
        public final static Property DryStateConcentrationByThcMgm3Ch4 = new Property(70, float.class, "dryStateConcentrationByThcMgm3Ch4", false, "DRY_STATE_CONCENTRATION_BY_THC_MGM3_CH4");
        public final static Property DryStateConcentrationByMethaneMgm3Ch4 = new Property(71, float.class, "dryStateConcentrationByMethaneMgm3Ch4", false, "DRY_STATE_CONCENTRATION_BY_METHANE_MGM3_CH4");
        /**
         * This name contains no underscore, so nothing is doubled:
         * dryStateConcentrationByUnMethaneMgCm3 becomes
         * DRY_STATE_CONCENTRATION_BY_UN_METHANE_MG_CM3 with single separators.
         */
        public final static Property DryStateConcentrationByUnMethaneMgCm3 = new Property(72, float.class, "dryStateConcentrationByUnMethaneMgCm3", false, "DRY_STATE_CONCENTRATION_BY_UN_METHANE_MG_CM3");
        public final static Property StandardDryFlowQuantity = new Property(73, float.class, "standardDryFlowQuantity", false, "STANDARD_DRY_FLOW_QUANTITY");
        public final static Property ConvertedConcentration1 = new Property(74, float.class, "convertedConcentration1", false, "CONVERTED_CONCENTRATION1");
        /**
         * Digits stay attached to the word before them, so convertedConcentration3dot5 becomes
         * CONVERTED_CONCENTRATION3DOT5 with no underscore before the 3.
         */
        public final static Property ConvertedConcentration3dot5 = new Property(75, float.class, "convertedConcentration3dot5", false, "CONVERTED_CONCENTRATION3DOT5");
        public final static Property ConvertedConcentration9 = new Property(76, float.class, "convertedConcentration9", false, "CONVERTED_CONCENTRATION9");
        public final static Property EmissionPct = new Property(77, float.class, "emissionPct", false, "EMISSION_PCT");
        public final static Property EmissionQuantity = new Property(78, float.class, "emissionQuantity", false, "EMISSION_QUANTITY");
        public final static Property IsSynced = new Property(79, boolean.class, "isSynced", false, "IS_SYNCED");
        public final static Property QcType = new Property(80, String.class, "qcType", false, "QC_TYPE");
        public final static Property QcGroupName = new Property(81, String.class, "qcGroupName", false, "QC_GROUP_NAME");
        public final static Property QcGasConcentration = new Property(82, String.class, "qcGasConcentration", false, "QC_GAS_CONCENTRATION");
        public final static Property QcGasUnit = new Property(83, String.class, "qcGasUnit", false, "QC_GAS_UNIT");
        public final static Property QcStandardGasType = new Property(84, String.class, "qcStandardGasType", false, "QC_STANDARD_GAS_TYPE");
        public final static Property DataSource = new Property(85, String.class, "dataSource", false, "DATA_SOURCE");
        /**
         * The three LastHourAvg properties are Strings in TEXT columns even though the matching
         * current readings are floats. They are therefore skipped when null and come back as null,
         * not 0.
         */
        public final static Property TotalHydrocarbonLastHourAvg = new Property(86, String.class, "totalHydrocarbonLastHourAvg", false, "TOTAL_HYDROCARBON_LAST_HOUR_AVG");
        public final static Property MethaneLastHourAvg = new Property(87, String.class, "methaneLastHourAvg", false, "METHANE_LAST_HOUR_AVG");
        public final static Property UnMethaneLastHourAvg = new Property(88, String.class, "unMethaneLastHourAvg", false, "UN_METHANE_LAST_HOUR_AVG");
        public final static Property IsSectionalArea = new Property(89, boolean.class, "isSectionalArea", false, "IS_SECTIONAL_AREA");
        public final static Property TotalHydrocarbonUni = new Property(90, float.class, "totalHydrocarbonUni", false, "TOTAL_HYDROCARBON_UNI");
        public final static Property MethaneUni = new Property(91, float.class, "methaneUni", false, "METHANE_UNI");
        public final static Property SmokeVersion = new Property(92, String.class, "smokeVersion", false, "SMOKE_VERSION");
        /**
         * Unlike the other flags, which use getX/setX pairs such as getIsSynced and setIsSynced,
         * this flag is read through isHJ1331() in bindValues and written through setHJ1331 in
         * readEntity.
         */
        public final static Property IsHJ1331 = new Property(93, boolean.class, "isHJ1331", false, "IS_HJ1331");
        public final static Property SampleBatch = new Property(94, String.class, "sampleBatch", false, "SAMPLE_BATCH");
        public final static Property SampleSite = new Property(95, String.class, "sampleSite", false, "SAMPLE_SITE");
        public final static Property SampleCompany = new Property(96, String.class, "sampleCompany", false, "SAMPLE_COMPANY");
        public final static Property Operator = new Property(97, String.class, "operator", false, "OPERATOR");
        public final static Property Remark = new Property(98, String.class, "remark", false, "REMARK");
        public final static Property SampleCode = new Property(99, String.class, "sampleCode", false, "SAMPLE_CODE");
        public final static Property ProjectCode = new Property(100, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property SamplingMethod = new Property(101, String.class, "samplingMethod", false, "SAMPLING_METHOD");
        public final static Property Reviewer = new Property(102, String.class, "reviewer", false, "REVIEWER");
        public final static Property PortNumber = new Property(103, String.class, "portNumber", false, "PORT_NUMBER");
        public final static Property WorkCondition = new Property(104, String.class, "workCondition", false, "WORK_CONDITION");
        public final static Property Creator = new Property(105, String.class, "creator", false, "CREATOR");
        public final static Property Uuid = new Property(106, String.class, "uuid", false, "UUID");
        public final static Property UploadStatus = new Property(107, String.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property ProvinceCity = new Property(108, String.class, "provinceCity", false, "PROVINCE_CITY");
        public final static Property District = new Property(109, String.class, "district", false, "DISTRICT");
        /**
         * MeanType and FormalMeasurement are int fields in INTEGER NOT NULL columns, handled like
         * Test and Idx.
         */
        public final static Property MeanType = new Property(110, int.class, "meanType", false, "MEAN_TYPE");
        public final static Property FormalMeasurement = new Property(111, int.class, "formalMeasurement", false, "FORMAL_MEASUREMENT");
        public final static Property ModifyCh4 = new Property(112, boolean.class, "modifyCh4", false, "MODIFY_CH4");
        public final static Property ActualFlowQuantity = new Property(113, float.class, "actualFlowQuantity", false, "ACTUAL_FLOW_QUANTITY");
        public final static Property FlowBeforeDilution = new Property(114, float.class, "flowBeforeDilution", false, "FLOW_BEFORE_DILUTION");
        public final static Property DilutionFlow = new Property(115, float.class, "dilutionFlow", false, "DILUTION_FLOW");
        public final static Property DilutionPressure = new Property(116, float.class, "dilutionPressure", false, "DILUTION_PRESSURE");
        public final static Property DilutionTemperature = new Property(117, float.class, "dilutionTemperature", false, "DILUTION_TEMPERATURE");
        public final static Property DilutionFlowManual = new Property(118, boolean.class, "dilutionFlowManual", false, "DILUTION_FLOW_MANUAL");
        public final static Property DilutionPressureManual = new Property(119, boolean.class, "dilutionPressureManual", false, "DILUTION_PRESSURE_MANUAL");
        public final static Property DilutionTemperatureManual = new Property(120, boolean.class, "dilutionTemperatureManual", false, "DILUTION_TEMPERATURE_MANUAL");
        public final static Property StandardDryFlowManual = new Property(121, boolean.class, "standardDryFlowManual", false, "STANDARD_DRY_FLOW_MANUAL");
        public final static Property TemperatureOverRange = new Property(122, boolean.class, "temperatureOverRange", false, "TEMPERATURE_OVER_RANGE");
        public final static Property CompensatedMgc = new Property(123, float.class, "compensatedMgc", false, "COMPENSATED_MGC");
        public final static Property CompensatedMgCh4 = new Property(124, float.class, "compensatedMgCh4", false, "COMPENSATED_MG_CH4");
        public final static Property DefaultMgc = new Property(125, float.class, "defaultMgc", false, "DEFAULT_MGC");
        public final static Property DefaultMgCh4 = new Property(126, float.class, "defaultMgCh4", false, "DEFAULT_MG_CH4");
        public final static Property PurgeAirPressure = new Property(127, String.class, "purgeAirPressure", false, "PURGE_AIR_PRESSURE");
        /**
         * AccumulatedTime and RunTime are long fields bound with bindLong and read with getLong.
         * Unlike the int fields, they keep the full 64-bit range on the way back.
         */
        public final static Property AccumulatedTime = new Property(128, long.class, "accumulatedTime", false, "ACCUMULATED_TIME");
        public final static Property RunTime = new Property(129, long.class, "runTime", false, "RUN_TIME");
        public final static Property CalibrationInfo = new Property(130, String.class, "calibrationInfo", false, "CALIBRATION_INFO");
        public final static Property CalibrationStep = new Property(131, String.class, "calibrationStep", false, "CALIBRATION_STEP");
        public final static Property LowerLimit = new Property(132, String.class, "lowerLimit", false, "LOWER_LIMIT");
        public final static Property UpperLimit = new Property(133, String.class, "upperLimit", false, "UPPER_LIMIT");
        public final static Property DetectLimit = new Property(134, String.class, "detectLimit", false, "DETECT_LIMIT");
        public final static Property MinDetectLimit = new Property(135, String.class, "minDetectLimit", false, "MIN_DETECT_LIMIT");
        public final static Property HasDetectLimit = new Property(136, boolean.class, "hasDetectLimit", false, "HAS_DETECT_LIMIT");
        /**
         * BackgroundTotalHydrocarbon and BackgroundMethane are double, like Latitude and
         * Longitude. readEntity reads these four with getDouble, so they are never narrowed to
         * float.
         */
        public final static Property BackgroundTotalHydrocarbon = new Property(137, double.class, "backgroundTotalHydrocarbon", false, "BACKGROUND_TOTAL_HYDROCARBON");
        public final static Property BackgroundMethane = new Property(138, double.class, "backgroundMethane", false, "BACKGROUND_METHANE");
        public final static Property ChromatogramRange = new Property(139, float.class, "chromatogramRange", false, "CHROMATOGRAM_RANGE");
        public final static Property ChromatogramMethaneRange = new Property(140, float.class, "chromatogramMethaneRange", false, "CHROMATOGRAM_METHANE_RANGE");
        /**
         * ChromatogramUnit and MethaneChromatogramUnit are floats in REAL columns, while Unit at
         * ordinal 29 is a String in a TEXT column.
         */
        public final static Property ChromatogramUnit = new Property(141, float.class, "chromatogramUnit", false, "CHROMATOGRAM_UNIT");
        public final static Property MethaneChromatogramUnit = new Property(142, float.class, "methaneChromatogramUnit", false, "METHANE_CHROMATOGRAM_UNIT");
        public final static Property ExcessAirCoefficient = new Property(143, float.class, "excessAirCoefficient", false, "EXCESS_AIR_COEFFICIENT");
        public final static Property DeviceType = new Property(144, String.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * DeviceName is the last property at ordinal 145, so the table has 146 columns and the
         * highest bind index is 146.
         */
        public final static Property DeviceName = new Property(145, String.class, "deviceName", false, "DEVICE_NAME");
    }


    /**
     * Passes the config and owning session to AbstractDao. This class holds no state of its own,
     * so every per-row operation goes through the overridden hooks.
     */
    public PF300DataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PF300_DATA"
        // (...), which does nothing when the table is already there; with false, a second call
        // fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: int, long and boolean become INTEGER NOT NULL, float
        // and double become REAL NOT NULL, and String becomes TEXT, Date becomes INTEGER, both
        // nullable. A new column has to be appended here, given the next ordinal in Properties,
        // bound at ordinal + 1 in both overloads, and read at offset + ordinal, or every later
        // column shifts.
        db.execSQL("CREATE TABLE " + constraint + "\"PF300_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEST\" INTEGER NOT NULL ," + // 1: test
                "\"IDX\" INTEGER NOT NULL ," + // 2: idx
                "\"SERIAL_NUMBER\" TEXT," + // 3: serialNumber
                "\"ANALYSIS_MODE\" INTEGER NOT NULL ," + // 4: analysisMode
                "\"EQUIPMENT_SERIAL_NUMBER\" TEXT," + // 5: equipmentSerialNumber
                "\"NAME\" TEXT," + // 6: name
                "\"INDUSTRY\" TEXT," + // 7: industry
                "\"ANALYSIS_TYP\" TEXT," + // 8: analysisTyp
                "\"PLACE\" TEXT," + // 9: place
                "\"USER_INFO\" TEXT," + // 10: userInfo
                "\"TOTAL_HYDROCARBON\" REAL NOT NULL ," + // 11: totalHydrocarbon
                "\"METHANE\" REAL NOT NULL ," + // 12: methane
                "\"UN_METHANE\" REAL NOT NULL ," + // 13: unMethane
                "\"TOTAL_HYDROCARBON_MGC__M3\" REAL NOT NULL ," + // 14: totalHydrocarbonMgc_M3
                "\"TOTAL_HYDROCARBON_MG__M3__CH4\" REAL NOT NULL ," + // 15: totalHydrocarbonMg_M3_CH4
                "\"METHANE_MGC__M3\" REAL NOT NULL ," + // 16: methaneMgc_M3
                "\"METHANE_MG__M3__CH4\" REAL NOT NULL ," + // 17: methaneMg_M3_CH4
                "\"UN_METHANE_MGC__M3\" REAL NOT NULL ," + // 18: unMethaneMgc_M3
                "\"UN_METHANE_MG__M3__CH4\" REAL NOT NULL ," + // 19: unMethaneMg_M3_CH4
                "\"TOTAL_HYDROCARBON_PPM_CH4\" REAL NOT NULL ," + // 20: totalHydrocarbonPpmCH4
                "\"METHANE_PPM_CH4\" REAL NOT NULL ," + // 21: methanePpmCH4
                "\"UN_METHANE_PPM_CH4\" REAL NOT NULL ," + // 22: unMethanePpmCH4
                "\"TOTAL_HYDROCARBON_VOL\" REAL NOT NULL ," + // 23: totalHydrocarbonVol
                "\"METHANE_VOL\" REAL NOT NULL ," + // 24: methaneVol
                "\"UN_METHANE_VOL\" REAL NOT NULL ," + // 25: unMethaneVol
                "\"RAW_TOTAL_HYDROCARBON\" REAL NOT NULL ," + // 26: rawTotalHydrocarbon
                "\"RAW_METHANE\" REAL NOT NULL ," + // 27: rawMethane
                "\"DILUTION_RATIO\" INTEGER NOT NULL ," + // 28: dilutionRatio
                "\"UNIT\" TEXT," + // 29: unit
                "\"TEMPERATURE\" TEXT," + // 30: temperature
                "\"ZERO_GAS_PRESSURE\" TEXT," + // 31: zeroGasPressure
                "\"GAS_PRESSURE\" TEXT," + // 32: gasPressure
                "\"HYDROGEN_PRESSURE\" TEXT," + // 33: hydrogenPressure
                "\"MEASURE_TYP\" TEXT," + // 34: measureTyp
                "\"POWER_STATUS\" TEXT," + // 35: powerStatus
                "\"TIME\" INTEGER," + // 36: time
                "\"SELECT\" INTEGER NOT NULL ," + // 37: select
                "\"ABNORMAL\" INTEGER NOT NULL ," + // 38: abnormal
                "\"LATITUDE\" REAL NOT NULL ," + // 39: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 40: longitude
                "\"HAS_LIMIT\" INTEGER NOT NULL ," + // 41: hasLimit
                "\"PROVINCE_CITY_DISTRICT_OF_LIMIT\" TEXT," + // 42: provinceCityDistrictOfLimit
                "\"SAMPLING_SITE_OF_LIMIT\" TEXT," + // 43: samplingSiteOfLimit
                "\"TOTAL_HYDROCARBON_OF_LIMIT\" REAL NOT NULL ," + // 44: totalHydrocarbonOfLimit
                "\"METHANE_OF_LIMIT\" REAL NOT NULL ," + // 45: methaneOfLimit
                "\"UN_METHANE_OF_LIMIT\" REAL NOT NULL ," + // 46: unMethaneOfLimit
                "\"HAS_SMOKE_DETECTOR_DATA\" INTEGER NOT NULL ," + // 47: hasSmokeDetectorData
                "\"HUMIDITY_PCT\" REAL NOT NULL ," + // 48: humidityPct
                "\"IS_HUMIDITY_PCT_MANUAL\" INTEGER NOT NULL ," + // 49: isHumidityPctManual
                "\"PRESSURE\" REAL NOT NULL ," + // 50: pressure
                "\"IS_PRESSURE_MANUAL\" INTEGER NOT NULL ," + // 51: isPressureManual
                "\"DYNAMIC_PRESSURE\" REAL NOT NULL ," + // 52: dynamicPressure
                "\"IS_DYNAMIC_PRESSURE_MANUAL\" INTEGER NOT NULL ," + // 53: isDynamicPressureManual
                "\"FLOW_SPEED\" REAL NOT NULL ," + // 54: flowSpeed
                "\"IS_FLOW_SPEED_MANUAL\" INTEGER NOT NULL ," + // 55: isFlowSpeedManual
                "\"SECTIONAL_AREA\" REAL NOT NULL ," + // 56: sectionalArea
                "\"FLOW_QUANTITY\" REAL NOT NULL ," + // 57: flowQuantity
                "\"IS_FLOW_QUANTITY_MANUAL\" INTEGER NOT NULL ," + // 58: isFlowQuantityManual
                "\"ATMOS_PRESSURE\" REAL NOT NULL ," + // 59: atmosPressure
                "\"IS_ATMOS_PRESSURE_MANUAL\" INTEGER NOT NULL ," + // 60: isAtmosPressureManual
                "\"SMOKE_TEMPERATURE\" REAL NOT NULL ," + // 61: smokeTemperature
                "\"IS_SMOKE_TEMPERATURE_MANUAL\" INTEGER NOT NULL ," + // 62: isSmokeTemperatureManual
                "\"SMOKE_TEMPERATURE_IS_ABNORMAL\" INTEGER NOT NULL ," + // 63: smokeTemperatureIsAbnormal
                "\"OXYGEN_PCT\" REAL NOT NULL ," + // 64: oxygenPct
                "\"SAMPLING_FLOW\" REAL NOT NULL ," + // 65: samplingFlow
                "\"IS_SECTIONAL_AREA_MANUAL\" INTEGER NOT NULL ," + // 66: isSectionalAreaManual
                "\"IS_SAMPLING_FLOW_MANUAL\" INTEGER NOT NULL ," + // 67: isSamplingFlowManual
                "\"IS_OXYGEN_PCT_MANUAL\" INTEGER NOT NULL ," + // 68: isOxygenPctManual
                "\"STANDARD_CONCENTRATION\" REAL NOT NULL ," + // 69: standardConcentration
                "\"DRY_STATE_CONCENTRATION_BY_THC_MGM3_CH4\" REAL NOT NULL ," + // 70: dryStateConcentrationByThcMgm3Ch4
                "\"DRY_STATE_CONCENTRATION_BY_METHANE_MGM3_CH4\" REAL NOT NULL ," + // 71: dryStateConcentrationByMethaneMgm3Ch4
                "\"DRY_STATE_CONCENTRATION_BY_UN_METHANE_MG_CM3\" REAL NOT NULL ," + // 72: dryStateConcentrationByUnMethaneMgCm3
                "\"STANDARD_DRY_FLOW_QUANTITY\" REAL NOT NULL ," + // 73: standardDryFlowQuantity
                "\"CONVERTED_CONCENTRATION1\" REAL NOT NULL ," + // 74: convertedConcentration1
                "\"CONVERTED_CONCENTRATION3DOT5\" REAL NOT NULL ," + // 75: convertedConcentration3dot5
                "\"CONVERTED_CONCENTRATION9\" REAL NOT NULL ," + // 76: convertedConcentration9
                "\"EMISSION_PCT\" REAL NOT NULL ," + // 77: emissionPct
                "\"EMISSION_QUANTITY\" REAL NOT NULL ," + // 78: emissionQuantity
                "\"IS_SYNCED\" INTEGER NOT NULL ," + // 79: isSynced
                "\"QC_TYPE\" TEXT," + // 80: qcType
                "\"QC_GROUP_NAME\" TEXT," + // 81: qcGroupName
                "\"QC_GAS_CONCENTRATION\" TEXT," + // 82: qcGasConcentration
                "\"QC_GAS_UNIT\" TEXT," + // 83: qcGasUnit
                "\"QC_STANDARD_GAS_TYPE\" TEXT," + // 84: qcStandardGasType
                "\"DATA_SOURCE\" TEXT," + // 85: dataSource
                "\"TOTAL_HYDROCARBON_LAST_HOUR_AVG\" TEXT," + // 86: totalHydrocarbonLastHourAvg
                "\"METHANE_LAST_HOUR_AVG\" TEXT," + // 87: methaneLastHourAvg
                "\"UN_METHANE_LAST_HOUR_AVG\" TEXT," + // 88: unMethaneLastHourAvg
                "\"IS_SECTIONAL_AREA\" INTEGER NOT NULL ," + // 89: isSectionalArea
                "\"TOTAL_HYDROCARBON_UNI\" REAL NOT NULL ," + // 90: totalHydrocarbonUni
                "\"METHANE_UNI\" REAL NOT NULL ," + // 91: methaneUni
                "\"SMOKE_VERSION\" TEXT," + // 92: smokeVersion
                "\"IS_HJ1331\" INTEGER NOT NULL ," + // 93: isHJ1331
                "\"SAMPLE_BATCH\" TEXT," + // 94: sampleBatch
                "\"SAMPLE_SITE\" TEXT," + // 95: sampleSite
                "\"SAMPLE_COMPANY\" TEXT," + // 96: sampleCompany
                "\"OPERATOR\" TEXT," + // 97: operator
                "\"REMARK\" TEXT," + // 98: remark
                "\"SAMPLE_CODE\" TEXT," + // 99: sampleCode
                "\"PROJECT_CODE\" TEXT," + // 100: projectCode
                "\"SAMPLING_METHOD\" TEXT," + // 101: samplingMethod
                "\"REVIEWER\" TEXT," + // 102: reviewer
                "\"PORT_NUMBER\" TEXT," + // 103: portNumber
                "\"WORK_CONDITION\" TEXT," + // 104: workCondition
                "\"CREATOR\" TEXT," + // 105: creator
                "\"UUID\" TEXT," + // 106: uuid
                "\"UPLOAD_STATUS\" TEXT," + // 107: uploadStatus
                "\"PROVINCE_CITY\" TEXT," + // 108: provinceCity
                "\"DISTRICT\" TEXT," + // 109: district
                "\"MEAN_TYPE\" INTEGER NOT NULL ," + // 110: meanType
                "\"FORMAL_MEASUREMENT\" INTEGER NOT NULL ," + // 111: formalMeasurement
                "\"MODIFY_CH4\" INTEGER NOT NULL ," + // 112: modifyCh4
                "\"ACTUAL_FLOW_QUANTITY\" REAL NOT NULL ," + // 113: actualFlowQuantity
                "\"FLOW_BEFORE_DILUTION\" REAL NOT NULL ," + // 114: flowBeforeDilution
                "\"DILUTION_FLOW\" REAL NOT NULL ," + // 115: dilutionFlow
                "\"DILUTION_PRESSURE\" REAL NOT NULL ," + // 116: dilutionPressure
                "\"DILUTION_TEMPERATURE\" REAL NOT NULL ," + // 117: dilutionTemperature
                "\"DILUTION_FLOW_MANUAL\" INTEGER NOT NULL ," + // 118: dilutionFlowManual
                "\"DILUTION_PRESSURE_MANUAL\" INTEGER NOT NULL ," + // 119: dilutionPressureManual
                "\"DILUTION_TEMPERATURE_MANUAL\" INTEGER NOT NULL ," + // 120: dilutionTemperatureManual
                "\"STANDARD_DRY_FLOW_MANUAL\" INTEGER NOT NULL ," + // 121: standardDryFlowManual
                "\"TEMPERATURE_OVER_RANGE\" INTEGER NOT NULL ," + // 122: temperatureOverRange
                "\"COMPENSATED_MGC\" REAL NOT NULL ," + // 123: compensatedMgc
                "\"COMPENSATED_MG_CH4\" REAL NOT NULL ," + // 124: compensatedMgCh4
                "\"DEFAULT_MGC\" REAL NOT NULL ," + // 125: defaultMgc
                "\"DEFAULT_MG_CH4\" REAL NOT NULL ," + // 126: defaultMgCh4
                "\"PURGE_AIR_PRESSURE\" TEXT," + // 127: purgeAirPressure
                "\"ACCUMULATED_TIME\" INTEGER NOT NULL ," + // 128: accumulatedTime
                "\"RUN_TIME\" INTEGER NOT NULL ," + // 129: runTime
                "\"CALIBRATION_INFO\" TEXT," + // 130: calibrationInfo
                "\"CALIBRATION_STEP\" TEXT," + // 131: calibrationStep
                "\"LOWER_LIMIT\" TEXT," + // 132: lowerLimit
                "\"UPPER_LIMIT\" TEXT," + // 133: upperLimit
                "\"DETECT_LIMIT\" TEXT," + // 134: detectLimit
                "\"MIN_DETECT_LIMIT\" TEXT," + // 135: minDetectLimit
                "\"HAS_DETECT_LIMIT\" INTEGER NOT NULL ," + // 136: hasDetectLimit
                "\"BACKGROUND_TOTAL_HYDROCARBON\" REAL NOT NULL ," + // 137: backgroundTotalHydrocarbon
                "\"BACKGROUND_METHANE\" REAL NOT NULL ," + // 138: backgroundMethane
                "\"CHROMATOGRAM_RANGE\" REAL NOT NULL ," + // 139: chromatogramRange
                "\"CHROMATOGRAM_METHANE_RANGE\" REAL NOT NULL ," + // 140: chromatogramMethaneRange
                "\"CHROMATOGRAM_UNIT\" REAL NOT NULL ," + // 141: chromatogramUnit
                "\"METHANE_CHROMATOGRAM_UNIT\" REAL NOT NULL ," + // 142: methaneChromatogramUnit
                "\"EXCESS_AIR_COEFFICIENT\" REAL NOT NULL ," + // 143: excessAirCoefficient
                "\"DEVICE_TYPE\" TEXT," + // 144: deviceType
                "\"DEVICE_NAME\" TEXT);"); // 145: deviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS "PF300_DATA", which tolerates a
        // missing table; with false, SQLite reports an error if the table is absent. All stored
        // records are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PF300_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureRecord entity) {
        // clearBindings sets every parameter back to NULL. Each null String or Date below is
        // simply not bound, so this reset is what stores NULL for it; without it, a reused
        // statement would carry the previous record's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Only a non-null id is bound at index 1. A new record leaves _id NULL, so the
            // AUTOINCREMENT primary key receives a fresh value.
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL, and a
        // default 0 is written as 0 rather than NULL.
        stmt.bindLong(2, entity.getTest());
        stmt.bindLong(3, entity.getIdx());
 
        // serialNumber has ordinal 3, so it binds at index 4. When null it is skipped, and the
        // earlier clearBindings leaves NULL there.
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(4, serialNumber);
        }
        stmt.bindLong(5, entity.getAnalysisMode());
 
        String equipmentSerialNumber = entity.getEquipmentSerialNumber();
        if (equipmentSerialNumber != null) {
            stmt.bindString(6, equipmentSerialNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(8, industry);
        }
 
        String analysisTyp = entity.getAnalysisTyp();
        if (analysisTyp != null) {
            stmt.bindString(9, analysisTyp);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(10, place);
        }
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(11, userInfo);
        }
        // Indexes 12 to 28 hold float readings widened exactly by bindDouble. For example, 0.3f is
        // stored as 0.30000001192092896, and readEntity's getFloat returns 0.3f.
        stmt.bindDouble(12, entity.getTotalHydrocarbon());
        stmt.bindDouble(13, entity.getMethane());
        stmt.bindDouble(14, entity.getUnMethane());
        stmt.bindDouble(15, entity.getTotalHydrocarbonMgc_M3());
        stmt.bindDouble(16, entity.getTotalHydrocarbonMg_M3_CH4());
        stmt.bindDouble(17, entity.getMethaneMgc_M3());
        stmt.bindDouble(18, entity.getMethaneMg_M3_CH4());
        stmt.bindDouble(19, entity.getUnMethaneMgc_M3());
        stmt.bindDouble(20, entity.getUnMethaneMg_M3_CH4());
        stmt.bindDouble(21, entity.getTotalHydrocarbonPpmCH4());
        stmt.bindDouble(22, entity.getMethanePpmCH4());
        stmt.bindDouble(23, entity.getUnMethanePpmCH4());
        stmt.bindDouble(24, entity.getTotalHydrocarbonVol());
        stmt.bindDouble(25, entity.getMethaneVol());
        stmt.bindDouble(26, entity.getUnMethaneVol());
        stmt.bindDouble(27, entity.getRawTotalHydrocarbon());
        stmt.bindDouble(28, entity.getRawMethane());
        // dilutionRatio is an int, so it goes through bindLong rather than bindDouble, matching
        // its INTEGER column.
        stmt.bindLong(29, entity.getDilutionRatio());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(30, unit);
        }
 
        // temperature is a String, so it binds with bindString into a TEXT column and is skipped
        // when null, unlike the float pressure bound at index 51.
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(31, temperature);
        }
 
        String zeroGasPressure = entity.getZeroGasPressure();
        if (zeroGasPressure != null) {
            stmt.bindString(32, zeroGasPressure);
        }
 
        String gasPressure = entity.getGasPressure();
        if (gasPressure != null) {
            stmt.bindString(33, gasPressure);
        }
 
        String hydrogenPressure = entity.getHydrogenPressure();
        if (hydrogenPressure != null) {
            stmt.bindString(34, hydrogenPressure);
        }
 
        String measureTyp = entity.getMeasureTyp();
        if (measureTyp != null) {
            stmt.bindString(35, measureTyp);
        }
 
        String powerStatus = entity.getPowerStatus();
        if (powerStatus != null) {
            stmt.bindString(36, powerStatus);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // time has ordinal 36, so it binds at index 37 as epoch milliseconds. A Date 1500 ms
            // after the epoch stores 1500.
            stmt.bindLong(37, time.getTime());
        }
        // Booleans are written as 1 or 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(38, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(39, entity.getAbnormal() ? 1L: 0L);
        // latitude and longitude are doubles, so bindDouble stores them without any widening or
        // narrowing.
        stmt.bindDouble(40, entity.getLatitude());
        stmt.bindDouble(41, entity.getLongitude());
        stmt.bindLong(42, entity.getHasLimit() ? 1L: 0L);
 
        String provinceCityDistrictOfLimit = entity.getProvinceCityDistrictOfLimit();
        if (provinceCityDistrictOfLimit != null) {
            stmt.bindString(43, provinceCityDistrictOfLimit);
        }
 
        String samplingSiteOfLimit = entity.getSamplingSiteOfLimit();
        if (samplingSiteOfLimit != null) {
            stmt.bindString(44, samplingSiteOfLimit);
        }
        // The three OfLimit values are floats bound whether or not hasLimit at index 42 is set, so
        // a record without limits stores them as their current float values, typically 0.
        stmt.bindDouble(45, entity.getTotalHydrocarbonOfLimit());
        stmt.bindDouble(46, entity.getMethaneOfLimit());
        stmt.bindDouble(47, entity.getUnMethaneOfLimit());
        stmt.bindLong(48, entity.getHasSmokeDetectorData() ? 1L: 0L);
        // Indexes 49 to 69 alternate readings with their Manual flags. Each flag is written as 1
        // or 0, and its index is its ordinal plus one.
        stmt.bindDouble(49, entity.getHumidityPct());
        stmt.bindLong(50, entity.getIsHumidityPctManual() ? 1L: 0L);
        stmt.bindDouble(51, entity.getPressure());
        stmt.bindLong(52, entity.getIsPressureManual() ? 1L: 0L);
        stmt.bindDouble(53, entity.getDynamicPressure());
        stmt.bindLong(54, entity.getIsDynamicPressureManual() ? 1L: 0L);
        stmt.bindDouble(55, entity.getFlowSpeed());
        stmt.bindLong(56, entity.getIsFlowSpeedManual() ? 1L: 0L);
        stmt.bindDouble(57, entity.getSectionalArea());
        stmt.bindDouble(58, entity.getFlowQuantity());
        stmt.bindLong(59, entity.getIsFlowQuantityManual() ? 1L: 0L);
        stmt.bindDouble(60, entity.getAtmosPressure());
        stmt.bindLong(61, entity.getIsAtmosPressureManual() ? 1L: 0L);
        stmt.bindDouble(62, entity.getSmokeTemperature());
        stmt.bindLong(63, entity.getIsSmokeTemperatureManual() ? 1L: 0L);
        stmt.bindLong(64, entity.getSmokeTemperatureIsAbnormal() ? 1L: 0L);
        stmt.bindDouble(65, entity.getOxygenPct());
        stmt.bindDouble(66, entity.getSamplingFlow());
        stmt.bindLong(67, entity.getIsSectionalAreaManual() ? 1L: 0L);
        stmt.bindLong(68, entity.getIsSamplingFlowManual() ? 1L: 0L);
        stmt.bindLong(69, entity.getIsOxygenPctManual() ? 1L: 0L);
        stmt.bindDouble(70, entity.getStandardConcentration());
        stmt.bindDouble(71, entity.getDryStateConcentrationByThcMgm3Ch4());
        stmt.bindDouble(72, entity.getDryStateConcentrationByMethaneMgm3Ch4());
        stmt.bindDouble(73, entity.getDryStateConcentrationByUnMethaneMgCm3());
        stmt.bindDouble(74, entity.getStandardDryFlowQuantity());
        stmt.bindDouble(75, entity.getConvertedConcentration1());
        stmt.bindDouble(76, entity.getConvertedConcentration3dot5());
        stmt.bindDouble(77, entity.getConvertedConcentration9());
        stmt.bindDouble(78, entity.getEmissionPct());
        stmt.bindDouble(79, entity.getEmissionQuantity());
        // isSynced has ordinal 79 and binds at index 80, the last primitive before the run of
        // nullable QC strings.
        stmt.bindLong(80, entity.getIsSynced() ? 1L: 0L);
 
        // The QC fields at indexes 81 to 85 are all nullable TEXT, so each one is bound only when
        // present.
        String qcType = entity.getQcType();
        if (qcType != null) {
            stmt.bindString(81, qcType);
        }
 
        String qcGroupName = entity.getQcGroupName();
        if (qcGroupName != null) {
            stmt.bindString(82, qcGroupName);
        }
 
        String qcGasConcentration = entity.getQcGasConcentration();
        if (qcGasConcentration != null) {
            stmt.bindString(83, qcGasConcentration);
        }
 
        String qcGasUnit = entity.getQcGasUnit();
        if (qcGasUnit != null) {
            stmt.bindString(84, qcGasUnit);
        }
 
        String qcStandardGasType = entity.getQcStandardGasType();
        if (qcStandardGasType != null) {
            stmt.bindString(85, qcStandardGasType);
        }
 
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(86, dataSource);
        }
 
        // The LastHourAvg values are Strings, so they bind as text and are skipped when null,
        // unlike the float readings they relate to by name.
        String totalHydrocarbonLastHourAvg = entity.getTotalHydrocarbonLastHourAvg();
        if (totalHydrocarbonLastHourAvg != null) {
            stmt.bindString(87, totalHydrocarbonLastHourAvg);
        }
 
        String methaneLastHourAvg = entity.getMethaneLastHourAvg();
        if (methaneLastHourAvg != null) {
            stmt.bindString(88, methaneLastHourAvg);
        }
 
        String unMethaneLastHourAvg = entity.getUnMethaneLastHourAvg();
        if (unMethaneLastHourAvg != null) {
            stmt.bindString(89, unMethaneLastHourAvg);
        }
        stmt.bindLong(90, entity.getIsSectionalArea() ? 1L: 0L);
        stmt.bindDouble(91, entity.getTotalHydrocarbonUni());
        stmt.bindDouble(92, entity.getMethaneUni());
 
        String smokeVersion = entity.getSmokeVersion();
        if (smokeVersion != null) {
            stmt.bindString(93, smokeVersion);
        }
        // This flag is read through isHJ1331() instead of a getX method, unlike the other flags
        // here, and is then written as 1 or 0 at index 94.
        stmt.bindLong(94, entity.isHJ1331() ? 1L: 0L);
 
        // Indexes 95 to 110 are nullable descriptive strings, each bound only when non-null, in
        // the same order as ordinals 94 to 109.
        String sampleBatch = entity.getSampleBatch();
        if (sampleBatch != null) {
            stmt.bindString(95, sampleBatch);
        }
 
        String sampleSite = entity.getSampleSite();
        if (sampleSite != null) {
            stmt.bindString(96, sampleSite);
        }
 
        String sampleCompany = entity.getSampleCompany();
        if (sampleCompany != null) {
            stmt.bindString(97, sampleCompany);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(98, operator);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(99, remark);
        }
 
        String sampleCode = entity.getSampleCode();
        if (sampleCode != null) {
            stmt.bindString(100, sampleCode);
        }
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(101, projectCode);
        }
 
        String samplingMethod = entity.getSamplingMethod();
        if (samplingMethod != null) {
            stmt.bindString(102, samplingMethod);
        }
 
        String reviewer = entity.getReviewer();
        if (reviewer != null) {
            stmt.bindString(103, reviewer);
        }
 
        String portNumber = entity.getPortNumber();
        if (portNumber != null) {
            stmt.bindString(104, portNumber);
        }
 
        String workCondition = entity.getWorkCondition();
        if (workCondition != null) {
            stmt.bindString(105, workCondition);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(106, creator);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(107, uuid);
        }
 
        String uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindString(108, uploadStatus);
        }
 
        String provinceCity = entity.getProvinceCity();
        if (provinceCity != null) {
            stmt.bindString(109, provinceCity);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(110, district);
        }
        // meanType and formalMeasurement are ints, widened by bindLong. readEntity reads them back
        // with getInt.
        stmt.bindLong(111, entity.getMeanType());
        stmt.bindLong(112, entity.getFormalMeasurement());
        stmt.bindLong(113, entity.getModifyCh4() ? 1L: 0L);
        stmt.bindDouble(114, entity.getActualFlowQuantity());
        stmt.bindDouble(115, entity.getFlowBeforeDilution());
        stmt.bindDouble(116, entity.getDilutionFlow());
        stmt.bindDouble(117, entity.getDilutionPressure());
        stmt.bindDouble(118, entity.getDilutionTemperature());
        stmt.bindLong(119, entity.getDilutionFlowManual() ? 1L: 0L);
        stmt.bindLong(120, entity.getDilutionPressureManual() ? 1L: 0L);
        stmt.bindLong(121, entity.getDilutionTemperatureManual() ? 1L: 0L);
        stmt.bindLong(122, entity.getStandardDryFlowManual() ? 1L: 0L);
        stmt.bindLong(123, entity.getTemperatureOverRange() ? 1L: 0L);
        stmt.bindDouble(124, entity.getCompensatedMgc());
        stmt.bindDouble(125, entity.getCompensatedMgCh4());
        stmt.bindDouble(126, entity.getDefaultMgc());
        stmt.bindDouble(127, entity.getDefaultMgCh4());
 
        String purgeAirPressure = entity.getPurgeAirPressure();
        if (purgeAirPressure != null) {
            stmt.bindString(128, purgeAirPressure);
        }
        // accumulatedTime and runTime are longs and are bound at full width, unlike the int fields
        // above.
        stmt.bindLong(129, entity.getAccumulatedTime());
        stmt.bindLong(130, entity.getRunTime());
 
        String calibrationInfo = entity.getCalibrationInfo();
        if (calibrationInfo != null) {
            stmt.bindString(131, calibrationInfo);
        }
 
        String calibrationStep = entity.getCalibrationStep();
        if (calibrationStep != null) {
            stmt.bindString(132, calibrationStep);
        }
 
        String lowerLimit = entity.getLowerLimit();
        if (lowerLimit != null) {
            stmt.bindString(133, lowerLimit);
        }
 
        String upperLimit = entity.getUpperLimit();
        if (upperLimit != null) {
            stmt.bindString(134, upperLimit);
        }
 
        String detectLimit = entity.getDetectLimit();
        if (detectLimit != null) {
            stmt.bindString(135, detectLimit);
        }
 
        String minDetectLimit = entity.getMinDetectLimit();
        if (minDetectLimit != null) {
            stmt.bindString(136, minDetectLimit);
        }
        // hasDetectLimit is written as 1 or 0 regardless of whether the limit strings at indexes
        // 133 to 136 are null.
        stmt.bindLong(137, entity.getHasDetectLimit() ? 1L: 0L);
        // backgroundTotalHydrocarbon and backgroundMethane are doubles, so bindDouble stores them
        // unchanged. The floats after them at indexes 140 to 144 are widened.
        stmt.bindDouble(138, entity.getBackgroundTotalHydrocarbon());
        stmt.bindDouble(139, entity.getBackgroundMethane());
        stmt.bindDouble(140, entity.getChromatogramRange());
        stmt.bindDouble(141, entity.getChromatogramMethaneRange());
        stmt.bindDouble(142, entity.getChromatogramUnit());
        stmt.bindDouble(143, entity.getMethaneChromatogramUnit());
        stmt.bindDouble(144, entity.getExcessAirCoefficient());
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(145, deviceType);
        }
 
        // deviceName has ordinal 145 and is the last parameter, at index 146. The statement
        // greenDAO prepares must have exactly this many placeholders.
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(146, deviceName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureRecord entity) {
        // This overload binds the same values at the same indexes as the DatabaseStatement
        // overload, but against Android's SQLiteStatement. Any column change must be made in both,
        // or rows would differ depending on which statement type the base class uses.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // The id is left unbound when null so that AUTOINCREMENT assigns it. When set, it is
        // written at index 1 and the row keeps that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTest());
        stmt.bindLong(3, entity.getIdx());
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(4, serialNumber);
        }
        stmt.bindLong(5, entity.getAnalysisMode());
 
        String equipmentSerialNumber = entity.getEquipmentSerialNumber();
        if (equipmentSerialNumber != null) {
            stmt.bindString(6, equipmentSerialNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String industry = entity.getIndustry();
        if (industry != null) {
            stmt.bindString(8, industry);
        }
 
        String analysisTyp = entity.getAnalysisTyp();
        if (analysisTyp != null) {
            stmt.bindString(9, analysisTyp);
        }
 
        String place = entity.getPlace();
        if (place != null) {
            stmt.bindString(10, place);
        }
 
        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(11, userInfo);
        }
        // The float readings widen exactly into REAL. A stored value therefore narrows back to the
        // same float when readEntity reads it with getFloat.
        stmt.bindDouble(12, entity.getTotalHydrocarbon());
        stmt.bindDouble(13, entity.getMethane());
        stmt.bindDouble(14, entity.getUnMethane());
        stmt.bindDouble(15, entity.getTotalHydrocarbonMgc_M3());
        stmt.bindDouble(16, entity.getTotalHydrocarbonMg_M3_CH4());
        stmt.bindDouble(17, entity.getMethaneMgc_M3());
        stmt.bindDouble(18, entity.getMethaneMg_M3_CH4());
        stmt.bindDouble(19, entity.getUnMethaneMgc_M3());
        stmt.bindDouble(20, entity.getUnMethaneMg_M3_CH4());
        stmt.bindDouble(21, entity.getTotalHydrocarbonPpmCH4());
        stmt.bindDouble(22, entity.getMethanePpmCH4());
        stmt.bindDouble(23, entity.getUnMethanePpmCH4());
        stmt.bindDouble(24, entity.getTotalHydrocarbonVol());
        stmt.bindDouble(25, entity.getMethaneVol());
        stmt.bindDouble(26, entity.getUnMethaneVol());
        stmt.bindDouble(27, entity.getRawTotalHydrocarbon());
        stmt.bindDouble(28, entity.getRawMethane());
        stmt.bindLong(29, entity.getDilutionRatio());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(30, unit);
        }
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(31, temperature);
        }
 
        String zeroGasPressure = entity.getZeroGasPressure();
        if (zeroGasPressure != null) {
            stmt.bindString(32, zeroGasPressure);
        }
 
        String gasPressure = entity.getGasPressure();
        if (gasPressure != null) {
            stmt.bindString(33, gasPressure);
        }
 
        String hydrogenPressure = entity.getHydrogenPressure();
        if (hydrogenPressure != null) {
            stmt.bindString(34, hydrogenPressure);
        }
 
        String measureTyp = entity.getMeasureTyp();
        if (measureTyp != null) {
            stmt.bindString(35, measureTyp);
        }
 
        String powerStatus = entity.getPowerStatus();
        if (powerStatus != null) {
            stmt.bindString(36, powerStatus);
        }
 
        // A null time is skipped and becomes NULL. readEntity then checks isNull at offset + 36
        // and sets time to null, not to the epoch.
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(37, time.getTime());
        }
        stmt.bindLong(38, entity.getSelect() ? 1L: 0L);
        stmt.bindLong(39, entity.getAbnormal() ? 1L: 0L);
        stmt.bindDouble(40, entity.getLatitude());
        stmt.bindDouble(41, entity.getLongitude());
        stmt.bindLong(42, entity.getHasLimit() ? 1L: 0L);
 
        String provinceCityDistrictOfLimit = entity.getProvinceCityDistrictOfLimit();
        if (provinceCityDistrictOfLimit != null) {
            stmt.bindString(43, provinceCityDistrictOfLimit);
        }
 
        String samplingSiteOfLimit = entity.getSamplingSiteOfLimit();
        if (samplingSiteOfLimit != null) {
            stmt.bindString(44, samplingSiteOfLimit);
        }
        stmt.bindDouble(45, entity.getTotalHydrocarbonOfLimit());
        stmt.bindDouble(46, entity.getMethaneOfLimit());
        stmt.bindDouble(47, entity.getUnMethaneOfLimit());
        stmt.bindLong(48, entity.getHasSmokeDetectorData() ? 1L: 0L);
        stmt.bindDouble(49, entity.getHumidityPct());
        stmt.bindLong(50, entity.getIsHumidityPctManual() ? 1L: 0L);
        stmt.bindDouble(51, entity.getPressure());
        stmt.bindLong(52, entity.getIsPressureManual() ? 1L: 0L);
        stmt.bindDouble(53, entity.getDynamicPressure());
        stmt.bindLong(54, entity.getIsDynamicPressureManual() ? 1L: 0L);
        stmt.bindDouble(55, entity.getFlowSpeed());
        stmt.bindLong(56, entity.getIsFlowSpeedManual() ? 1L: 0L);
        stmt.bindDouble(57, entity.getSectionalArea());
        stmt.bindDouble(58, entity.getFlowQuantity());
        stmt.bindLong(59, entity.getIsFlowQuantityManual() ? 1L: 0L);
        stmt.bindDouble(60, entity.getAtmosPressure());
        stmt.bindLong(61, entity.getIsAtmosPressureManual() ? 1L: 0L);
        stmt.bindDouble(62, entity.getSmokeTemperature());
        stmt.bindLong(63, entity.getIsSmokeTemperatureManual() ? 1L: 0L);
        stmt.bindLong(64, entity.getSmokeTemperatureIsAbnormal() ? 1L: 0L);
        stmt.bindDouble(65, entity.getOxygenPct());
        stmt.bindDouble(66, entity.getSamplingFlow());
        stmt.bindLong(67, entity.getIsSectionalAreaManual() ? 1L: 0L);
        stmt.bindLong(68, entity.getIsSamplingFlowManual() ? 1L: 0L);
        stmt.bindLong(69, entity.getIsOxygenPctManual() ? 1L: 0L);
        stmt.bindDouble(70, entity.getStandardConcentration());
        stmt.bindDouble(71, entity.getDryStateConcentrationByThcMgm3Ch4());
        stmt.bindDouble(72, entity.getDryStateConcentrationByMethaneMgm3Ch4());
        stmt.bindDouble(73, entity.getDryStateConcentrationByUnMethaneMgCm3());
        stmt.bindDouble(74, entity.getStandardDryFlowQuantity());
        stmt.bindDouble(75, entity.getConvertedConcentration1());
        stmt.bindDouble(76, entity.getConvertedConcentration3dot5());
        stmt.bindDouble(77, entity.getConvertedConcentration9());
        stmt.bindDouble(78, entity.getEmissionPct());
        stmt.bindDouble(79, entity.getEmissionQuantity());
        // isSynced is written as 1 or 0 like every other boolean. readEntity decodes it with
        // getShort != 0.
        stmt.bindLong(80, entity.getIsSynced() ? 1L: 0L);
 
        String qcType = entity.getQcType();
        if (qcType != null) {
            stmt.bindString(81, qcType);
        }
 
        String qcGroupName = entity.getQcGroupName();
        if (qcGroupName != null) {
            stmt.bindString(82, qcGroupName);
        }
 
        String qcGasConcentration = entity.getQcGasConcentration();
        if (qcGasConcentration != null) {
            stmt.bindString(83, qcGasConcentration);
        }
 
        String qcGasUnit = entity.getQcGasUnit();
        if (qcGasUnit != null) {
            stmt.bindString(84, qcGasUnit);
        }
 
        String qcStandardGasType = entity.getQcStandardGasType();
        if (qcStandardGasType != null) {
            stmt.bindString(85, qcStandardGasType);
        }
 
        String dataSource = entity.getDataSource();
        if (dataSource != null) {
            stmt.bindString(86, dataSource);
        }
 
        String totalHydrocarbonLastHourAvg = entity.getTotalHydrocarbonLastHourAvg();
        if (totalHydrocarbonLastHourAvg != null) {
            stmt.bindString(87, totalHydrocarbonLastHourAvg);
        }
 
        String methaneLastHourAvg = entity.getMethaneLastHourAvg();
        if (methaneLastHourAvg != null) {
            stmt.bindString(88, methaneLastHourAvg);
        }
 
        String unMethaneLastHourAvg = entity.getUnMethaneLastHourAvg();
        if (unMethaneLastHourAvg != null) {
            stmt.bindString(89, unMethaneLastHourAvg);
        }
        stmt.bindLong(90, entity.getIsSectionalArea() ? 1L: 0L);
        stmt.bindDouble(91, entity.getTotalHydrocarbonUni());
        stmt.bindDouble(92, entity.getMethaneUni());
 
        String smokeVersion = entity.getSmokeVersion();
        if (smokeVersion != null) {
            stmt.bindString(93, smokeVersion);
        }
        // The flag is read through isHJ1331(), matching setHJ1331 on the read side, rather than a
        // getX/setX pair.
        stmt.bindLong(94, entity.isHJ1331() ? 1L: 0L);
 
        String sampleBatch = entity.getSampleBatch();
        if (sampleBatch != null) {
            stmt.bindString(95, sampleBatch);
        }
 
        String sampleSite = entity.getSampleSite();
        if (sampleSite != null) {
            stmt.bindString(96, sampleSite);
        }
 
        String sampleCompany = entity.getSampleCompany();
        if (sampleCompany != null) {
            stmt.bindString(97, sampleCompany);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(98, operator);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(99, remark);
        }
 
        String sampleCode = entity.getSampleCode();
        if (sampleCode != null) {
            stmt.bindString(100, sampleCode);
        }
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(101, projectCode);
        }
 
        String samplingMethod = entity.getSamplingMethod();
        if (samplingMethod != null) {
            stmt.bindString(102, samplingMethod);
        }
 
        String reviewer = entity.getReviewer();
        if (reviewer != null) {
            stmt.bindString(103, reviewer);
        }
 
        String portNumber = entity.getPortNumber();
        if (portNumber != null) {
            stmt.bindString(104, portNumber);
        }
 
        String workCondition = entity.getWorkCondition();
        if (workCondition != null) {
            stmt.bindString(105, workCondition);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(106, creator);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(107, uuid);
        }
 
        String uploadStatus = entity.getUploadStatus();
        if (uploadStatus != null) {
            stmt.bindString(108, uploadStatus);
        }
 
        String provinceCity = entity.getProvinceCity();
        if (provinceCity != null) {
            stmt.bindString(109, provinceCity);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(110, district);
        }
        stmt.bindLong(111, entity.getMeanType());
        stmt.bindLong(112, entity.getFormalMeasurement());
        stmt.bindLong(113, entity.getModifyCh4() ? 1L: 0L);
        stmt.bindDouble(114, entity.getActualFlowQuantity());
        stmt.bindDouble(115, entity.getFlowBeforeDilution());
        stmt.bindDouble(116, entity.getDilutionFlow());
        stmt.bindDouble(117, entity.getDilutionPressure());
        stmt.bindDouble(118, entity.getDilutionTemperature());
        stmt.bindLong(119, entity.getDilutionFlowManual() ? 1L: 0L);
        stmt.bindLong(120, entity.getDilutionPressureManual() ? 1L: 0L);
        stmt.bindLong(121, entity.getDilutionTemperatureManual() ? 1L: 0L);
        stmt.bindLong(122, entity.getStandardDryFlowManual() ? 1L: 0L);
        stmt.bindLong(123, entity.getTemperatureOverRange() ? 1L: 0L);
        stmt.bindDouble(124, entity.getCompensatedMgc());
        stmt.bindDouble(125, entity.getCompensatedMgCh4());
        stmt.bindDouble(126, entity.getDefaultMgc());
        stmt.bindDouble(127, entity.getDefaultMgCh4());
 
        String purgeAirPressure = entity.getPurgeAirPressure();
        if (purgeAirPressure != null) {
            stmt.bindString(128, purgeAirPressure);
        }
        // accumulatedTime and runTime bind as full longs at indexes 129 and 130, and readEntity
        // reads them back with getLong.
        stmt.bindLong(129, entity.getAccumulatedTime());
        stmt.bindLong(130, entity.getRunTime());
 
        String calibrationInfo = entity.getCalibrationInfo();
        if (calibrationInfo != null) {
            stmt.bindString(131, calibrationInfo);
        }
 
        String calibrationStep = entity.getCalibrationStep();
        if (calibrationStep != null) {
            stmt.bindString(132, calibrationStep);
        }
 
        String lowerLimit = entity.getLowerLimit();
        if (lowerLimit != null) {
            stmt.bindString(133, lowerLimit);
        }
 
        String upperLimit = entity.getUpperLimit();
        if (upperLimit != null) {
            stmt.bindString(134, upperLimit);
        }
 
        String detectLimit = entity.getDetectLimit();
        if (detectLimit != null) {
            stmt.bindString(135, detectLimit);
        }
 
        String minDetectLimit = entity.getMinDetectLimit();
        if (minDetectLimit != null) {
            stmt.bindString(136, minDetectLimit);
        }
        stmt.bindLong(137, entity.getHasDetectLimit() ? 1L: 0L);
        stmt.bindDouble(138, entity.getBackgroundTotalHydrocarbon());
        stmt.bindDouble(139, entity.getBackgroundMethane());
        stmt.bindDouble(140, entity.getChromatogramRange());
        stmt.bindDouble(141, entity.getChromatogramMethaneRange());
        stmt.bindDouble(142, entity.getChromatogramUnit());
        stmt.bindDouble(143, entity.getMethaneChromatogramUnit());
        stmt.bindDouble(144, entity.getExcessAirCoefficient());
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(145, deviceType);
        }
 
        // The final parameter, index 146, pairs with offset + 145 in readEntity and ordinal 145 in
        // Properties.
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(146, deviceName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this record's first column, so _id is at offset + 0. With
        // offset 0 that is column 0; if 23 other columns precede this record's columns, it is
        // column 23. A NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeasureRecord readEntity(Cursor cursor, int offset) {
        // Creates an empty MeasureRecord and fills it through the three-argument readEntity, so
        // the column mapping is written once.
        MeasureRecord entity = new MeasureRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeasureRecord entity, int offset) {
        // Each read uses offset + ordinal. For example, offset + 3 is SERIAL_NUMBER and offset +
        // 145 is DEVICE_NAME. Nullable columns check isNull so that SQL NULL becomes Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // INTEGER NOT NULL columns are read directly with getInt, with no null check, since the
        // schema never stores NULL there.
        entity.setTest(cursor.getInt(offset + 1));
        entity.setIdx(cursor.getInt(offset + 2));
        entity.setSerialNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnalysisMode(cursor.getInt(offset + 4));
        entity.setEquipmentSerialNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIndustry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAnalysisTyp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlace(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserInfo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Float fields are read with getFloat, narrowing the stored double back to the float that
        // bindValues widened.
        entity.setTotalHydrocarbon(cursor.getFloat(offset + 11));
        entity.setMethane(cursor.getFloat(offset + 12));
        entity.setUnMethane(cursor.getFloat(offset + 13));
        entity.setTotalHydrocarbonMgc_M3(cursor.getFloat(offset + 14));
        entity.setTotalHydrocarbonMg_M3_CH4(cursor.getFloat(offset + 15));
        entity.setMethaneMgc_M3(cursor.getFloat(offset + 16));
        entity.setMethaneMg_M3_CH4(cursor.getFloat(offset + 17));
        entity.setUnMethaneMgc_M3(cursor.getFloat(offset + 18));
        entity.setUnMethaneMg_M3_CH4(cursor.getFloat(offset + 19));
        entity.setTotalHydrocarbonPpmCH4(cursor.getFloat(offset + 20));
        entity.setMethanePpmCH4(cursor.getFloat(offset + 21));
        entity.setUnMethanePpmCH4(cursor.getFloat(offset + 22));
        entity.setTotalHydrocarbonVol(cursor.getFloat(offset + 23));
        entity.setMethaneVol(cursor.getFloat(offset + 24));
        entity.setUnMethaneVol(cursor.getFloat(offset + 25));
        entity.setRawTotalHydrocarbon(cursor.getFloat(offset + 26));
        entity.setRawMethane(cursor.getFloat(offset + 27));
        entity.setDilutionRatio(cursor.getInt(offset + 28));
        entity.setUnit(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // temperature is TEXT, so a NULL column gives a null String here, where a float field
        // would hold a number.
        entity.setTemperature(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setZeroGasPressure(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setGasPressure(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setHydrogenPressure(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setMeasureTyp(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPowerStatus(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // A non-null value is epoch milliseconds. For example, 1500 becomes new Date(1500).
        entity.setTime(cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)));
        // Flags are decoded with getShort != 0, so 1 gives true and 0 gives false.
        entity.setSelect(cursor.getShort(offset + 37) != 0);
        entity.setAbnormal(cursor.getShort(offset + 38) != 0);
        // Doubles are read with getDouble and keep full precision, unlike the float fields.
        entity.setLatitude(cursor.getDouble(offset + 39));
        entity.setLongitude(cursor.getDouble(offset + 40));
        entity.setHasLimit(cursor.getShort(offset + 41) != 0);
        entity.setProvinceCityDistrictOfLimit(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSamplingSiteOfLimit(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setTotalHydrocarbonOfLimit(cursor.getFloat(offset + 44));
        entity.setMethaneOfLimit(cursor.getFloat(offset + 45));
        entity.setUnMethaneOfLimit(cursor.getFloat(offset + 46));
        entity.setHasSmokeDetectorData(cursor.getShort(offset + 47) != 0);
        entity.setHumidityPct(cursor.getFloat(offset + 48));
        entity.setIsHumidityPctManual(cursor.getShort(offset + 49) != 0);
        entity.setPressure(cursor.getFloat(offset + 50));
        entity.setIsPressureManual(cursor.getShort(offset + 51) != 0);
        entity.setDynamicPressure(cursor.getFloat(offset + 52));
        entity.setIsDynamicPressureManual(cursor.getShort(offset + 53) != 0);
        entity.setFlowSpeed(cursor.getFloat(offset + 54));
        entity.setIsFlowSpeedManual(cursor.getShort(offset + 55) != 0);
        entity.setSectionalArea(cursor.getFloat(offset + 56));
        entity.setFlowQuantity(cursor.getFloat(offset + 57));
        entity.setIsFlowQuantityManual(cursor.getShort(offset + 58) != 0);
        entity.setAtmosPressure(cursor.getFloat(offset + 59));
        entity.setIsAtmosPressureManual(cursor.getShort(offset + 60) != 0);
        entity.setSmokeTemperature(cursor.getFloat(offset + 61));
        entity.setIsSmokeTemperatureManual(cursor.getShort(offset + 62) != 0);
        entity.setSmokeTemperatureIsAbnormal(cursor.getShort(offset + 63) != 0);
        entity.setOxygenPct(cursor.getFloat(offset + 64));
        entity.setSamplingFlow(cursor.getFloat(offset + 65));
        entity.setIsSectionalAreaManual(cursor.getShort(offset + 66) != 0);
        entity.setIsSamplingFlowManual(cursor.getShort(offset + 67) != 0);
        entity.setIsOxygenPctManual(cursor.getShort(offset + 68) != 0);
        entity.setStandardConcentration(cursor.getFloat(offset + 69));
        entity.setDryStateConcentrationByThcMgm3Ch4(cursor.getFloat(offset + 70));
        entity.setDryStateConcentrationByMethaneMgm3Ch4(cursor.getFloat(offset + 71));
        entity.setDryStateConcentrationByUnMethaneMgCm3(cursor.getFloat(offset + 72));
        entity.setStandardDryFlowQuantity(cursor.getFloat(offset + 73));
        entity.setConvertedConcentration1(cursor.getFloat(offset + 74));
        entity.setConvertedConcentration3dot5(cursor.getFloat(offset + 75));
        entity.setConvertedConcentration9(cursor.getFloat(offset + 76));
        entity.setEmissionPct(cursor.getFloat(offset + 77));
        entity.setEmissionQuantity(cursor.getFloat(offset + 78));
        // isSynced is decoded from the 1 or 0 written at index 80, read here at offset + 79.
        entity.setIsSynced(cursor.getShort(offset + 79) != 0);
        entity.setQcType(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        entity.setQcGroupName(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setQcGasConcentration(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setQcGasUnit(cursor.isNull(offset + 83) ? null : cursor.getString(offset + 83));
        entity.setQcStandardGasType(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
        entity.setDataSource(cursor.isNull(offset + 85) ? null : cursor.getString(offset + 85));
        entity.setTotalHydrocarbonLastHourAvg(cursor.isNull(offset + 86) ? null : cursor.getString(offset + 86));
        entity.setMethaneLastHourAvg(cursor.isNull(offset + 87) ? null : cursor.getString(offset + 87));
        entity.setUnMethaneLastHourAvg(cursor.isNull(offset + 88) ? null : cursor.getString(offset + 88));
        entity.setIsSectionalArea(cursor.getShort(offset + 89) != 0);
        entity.setTotalHydrocarbonUni(cursor.getFloat(offset + 90));
        entity.setMethaneUni(cursor.getFloat(offset + 91));
        entity.setSmokeVersion(cursor.isNull(offset + 92) ? null : cursor.getString(offset + 92));
        // The flag at offset + 93 is written through setHJ1331 rather than a setIsX method,
        // mirroring isHJ1331() in bindValues.
        entity.setHJ1331(cursor.getShort(offset + 93) != 0);
        entity.setSampleBatch(cursor.isNull(offset + 94) ? null : cursor.getString(offset + 94));
        entity.setSampleSite(cursor.isNull(offset + 95) ? null : cursor.getString(offset + 95));
        entity.setSampleCompany(cursor.isNull(offset + 96) ? null : cursor.getString(offset + 96));
        entity.setOperator(cursor.isNull(offset + 97) ? null : cursor.getString(offset + 97));
        entity.setRemark(cursor.isNull(offset + 98) ? null : cursor.getString(offset + 98));
        entity.setSampleCode(cursor.isNull(offset + 99) ? null : cursor.getString(offset + 99));
        entity.setProjectCode(cursor.isNull(offset + 100) ? null : cursor.getString(offset + 100));
        entity.setSamplingMethod(cursor.isNull(offset + 101) ? null : cursor.getString(offset + 101));
        entity.setReviewer(cursor.isNull(offset + 102) ? null : cursor.getString(offset + 102));
        entity.setPortNumber(cursor.isNull(offset + 103) ? null : cursor.getString(offset + 103));
        entity.setWorkCondition(cursor.isNull(offset + 104) ? null : cursor.getString(offset + 104));
        entity.setCreator(cursor.isNull(offset + 105) ? null : cursor.getString(offset + 105));
        entity.setUuid(cursor.isNull(offset + 106) ? null : cursor.getString(offset + 106));
        entity.setUploadStatus(cursor.isNull(offset + 107) ? null : cursor.getString(offset + 107));
        entity.setProvinceCity(cursor.isNull(offset + 108) ? null : cursor.getString(offset + 108));
        entity.setDistrict(cursor.isNull(offset + 109) ? null : cursor.getString(offset + 109));
        // meanType and formalMeasurement come back through getInt, matching the bindLong widening
        // in bindValues.
        entity.setMeanType(cursor.getInt(offset + 110));
        entity.setFormalMeasurement(cursor.getInt(offset + 111));
        entity.setModifyCh4(cursor.getShort(offset + 112) != 0);
        entity.setActualFlowQuantity(cursor.getFloat(offset + 113));
        entity.setFlowBeforeDilution(cursor.getFloat(offset + 114));
        entity.setDilutionFlow(cursor.getFloat(offset + 115));
        entity.setDilutionPressure(cursor.getFloat(offset + 116));
        entity.setDilutionTemperature(cursor.getFloat(offset + 117));
        entity.setDilutionFlowManual(cursor.getShort(offset + 118) != 0);
        entity.setDilutionPressureManual(cursor.getShort(offset + 119) != 0);
        entity.setDilutionTemperatureManual(cursor.getShort(offset + 120) != 0);
        entity.setStandardDryFlowManual(cursor.getShort(offset + 121) != 0);
        entity.setTemperatureOverRange(cursor.getShort(offset + 122) != 0);
        entity.setCompensatedMgc(cursor.getFloat(offset + 123));
        entity.setCompensatedMgCh4(cursor.getFloat(offset + 124));
        entity.setDefaultMgc(cursor.getFloat(offset + 125));
        entity.setDefaultMgCh4(cursor.getFloat(offset + 126));
        entity.setPurgeAirPressure(cursor.isNull(offset + 127) ? null : cursor.getString(offset + 127));
        // accumulatedTime and runTime are read with getLong, keeping the full 64-bit value.
        entity.setAccumulatedTime(cursor.getLong(offset + 128));
        entity.setRunTime(cursor.getLong(offset + 129));
        entity.setCalibrationInfo(cursor.isNull(offset + 130) ? null : cursor.getString(offset + 130));
        entity.setCalibrationStep(cursor.isNull(offset + 131) ? null : cursor.getString(offset + 131));
        entity.setLowerLimit(cursor.isNull(offset + 132) ? null : cursor.getString(offset + 132));
        entity.setUpperLimit(cursor.isNull(offset + 133) ? null : cursor.getString(offset + 133));
        entity.setDetectLimit(cursor.isNull(offset + 134) ? null : cursor.getString(offset + 134));
        entity.setMinDetectLimit(cursor.isNull(offset + 135) ? null : cursor.getString(offset + 135));
        entity.setHasDetectLimit(cursor.getShort(offset + 136) != 0);
        // The background values are doubles read with getDouble. The chromatogram fields that
        // follow are floats read with getFloat.
        entity.setBackgroundTotalHydrocarbon(cursor.getDouble(offset + 137));
        entity.setBackgroundMethane(cursor.getDouble(offset + 138));
        entity.setChromatogramRange(cursor.getFloat(offset + 139));
        entity.setChromatogramMethaneRange(cursor.getFloat(offset + 140));
        entity.setChromatogramUnit(cursor.getFloat(offset + 141));
        entity.setMethaneChromatogramUnit(cursor.getFloat(offset + 142));
        entity.setExcessAirCoefficient(cursor.getFloat(offset + 143));
        entity.setDeviceType(cursor.isNull(offset + 144) ? null : cursor.getString(offset + 144));
        // offset + 145 is the last column, so a cursor for this record must supply at least offset
        // + 146 columns.
        entity.setDeviceName(cursor.isNull(offset + 145) ? null : cursor.getString(offset + 145));
     }

    @Override
    protected final Long updateKeyAfterInsert(MeasureRecord entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Setting it on the entity lets later
        // updates and deletes of the same object address its row, and the same value becomes the
        // returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeasureRecord entity) {
        // A null entity gives a null key instead of throwing, and a record that has not been
        // inserted also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeasureRecord entity) {
        // The entity is dereferenced without a check, so it must be non-null. The result is false
        // until an id has been set, for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every record; the base class reads this flag to decide whether entities
        // of this type may be updated.
        return true;
    }

}
