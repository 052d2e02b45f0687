/*
 * Extends the stored PF300Data record with its own sampling, dilution, limit, calibration and
 * chromatogram fields, and exposes inherited and added values under many alternative accessor
 * names. Nearly every method past the parcel code is a one-line delegation, so several names read
 * or write the same field and a value set through one alias is seen through all the others.
 * Parcelling writes the PF300Data part first and then the added fields in declaration order, and
 * the Parcel constructor reads them back in exactly that order. Only getMeasureModeName,
 * hasUndilutedFlag and setValid do more than pass a value straight through.
 */
package net.quamedor.equipment.db.greendao.entry;

import android.os.Parcel;

import java.util.Date;

/**
 * The stored hydrocarbon measurement of the current screens. It is the PF300Data record (PF300DataDao
 * keeps both in one table) with the sampling, limit, environment and report fields added. The many
 * extra getter/setter names are the ones the screens, reports and imports use for the same values:
 * "Value"/"Reading" is the value in the record's unit, "MgC"/"Mgc"/"MgcM3" mgC/m3,
 * "MgCh4"/"MgCH4"/"Mg" mg/m3 as CH4, "Ppm"/"PpmCh4" ppm as CH4, "Vol" VOL%, "Raw"/"Original" the
 * reading as the analyser sent it, and UnMethane, NonMethane and UnTotalHydrocarbon all mean non-methane
 * hydrocarbon.
 */
public class MeasureRecord extends PF300Data {

    /**
     * Sample identity fields; aliases below such as setBatchId, setSamplingSite, getSamplingPoint,
     * setSampleName and getProjectName read or write these, not inherited ones.
     */
    private String sampleBatch;
    private String sampleSite;
    private String sampleCompany;
    private String operator;
    private String remark;
    private String sampleCode;
    private String projectCode;
    private String samplingMethod;
    private String reviewer;
    private String portNumber;
    private String workCondition;
    private String creator;
    private String uuid;
    private String uploadStatus;
    /**
     * Plain copies of a region's keys; this class never looks up a LimitInfo.
     */
    private String provinceCity;
    private String district;
    private int meanType;
    private int formalMeasurement;
    /**
     * Read through getModifyCh4, isModifyCh4 and hasMgFlag.
     */
    private boolean modifyCh4;
    /**
     * Target of the setActualFlowQuantity, setInstantFlowQuantity, setMeasuredFlowQuantity,
     * setRawFlowQuantity and setWorkingFlow setters; getFlowRate reads the inherited flow quantity
     * instead, not this field.
     */
    private float actualFlowQuantity;
    private float flowBeforeDilution;
    private float dilutionFlow;
    private float dilutionPressure;
    private float dilutionTemperature;
    /**
     * Manual flags for the dilution inputs and the standard dry flow; the other quantities' manual
     * flags are inherited, read through getIsFlowSpeedManual and the like.
     */
    private boolean dilutionFlowManual;
    private boolean dilutionPressureManual;
    private boolean dilutionTemperatureManual;
    private boolean standardDryFlowManual;
    /**
     * A separate flag from the inherited smoke-temperature abnormal flag that isOverRange and
     * setOverRange use.
     */
    private boolean temperatureOverRange;
    /**
     * Compensated and default results are kept side by side, each in mgC/m3 and in mg/m3 as CH4;
     * nothing here derives one from another.
     */
    private float compensatedMgc;
    private float compensatedMgCh4;
    private float defaultMgc;
    private float defaultMgCh4;
    /**
     * Text, unlike the float pressures, so it travels through the parcel with writeString.
     */
    private String purgeAirPressure;
    private long accumulatedTime;
    private long runTime;
    private String calibrationInfo;
    private String calibrationStep;
    /**
     * Limit and detect-limit values are kept as text and may be null; a caller must parse them
     * before comparing them with a float concentration.
     */
    private String lowerLimit;
    private String upperLimit;
    private String detectLimit;
    private String minDetectLimit;
    /**
     * Set on its own; not derived from detectLimit being non-null.
     */
    private boolean hasDetectLimit;
    /**
     * The background values are doubles while the other numbers are floats; the parcel code uses
     * writeDouble and readDouble for them, so a type change means changing both places.
     */
    private double backgroundTotalHydrocarbon;
    private double backgroundMethane;
    private float chromatogramRange;
    private float chromatogramMethaneRange;
    private float chromatogramUnit;
    private float methaneChromatogramUnit;
    private float excessAirCoefficient;
    private String deviceType;
    private String deviceName;

    public String getSampleBatch() {
        return sampleBatch;
    }

    public void setSampleBatch(String sampleBatch) {
        this.sampleBatch = sampleBatch;
    }

    public String getSampleSite() {
        return sampleSite;
    }

    public void setSampleSite(String sampleSite) {
        this.sampleSite = sampleSite;
    }

    public String getSampleCompany() {
        return sampleCompany;
    }

    public void setSampleCompany(String sampleCompany) {
        this.sampleCompany = sampleCompany;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSampleCode() {
        return sampleCode;
    }

    public void setSampleCode(String sampleCode) {
        this.sampleCode = sampleCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getSamplingMethod() {
        return samplingMethod;
    }

    public void setSamplingMethod(String samplingMethod) {
        this.samplingMethod = samplingMethod;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public String getWorkCondition() {
        return workCondition;
    }

    public void setWorkCondition(String workCondition) {
        this.workCondition = workCondition;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getProvinceCity() {
        return provinceCity;
    }

    public void setProvinceCity(String provinceCity) {
        this.provinceCity = provinceCity;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getMeanType() {
        return meanType;
    }

    public void setMeanType(int meanType) {
        this.meanType = meanType;
    }

    public int getFormalMeasurement() {
        return formalMeasurement;
    }

    public void setFormalMeasurement(int formalMeasurement) {
        this.formalMeasurement = formalMeasurement;
    }

    public boolean getModifyCh4() {
        return modifyCh4;
    }

    public void setModifyCh4(boolean modifyCh4) {
        this.modifyCh4 = modifyCh4;
    }

    public float getActualFlowQuantity() {
        return actualFlowQuantity;
    }

    public void setActualFlowQuantity(float actualFlowQuantity) {
        this.actualFlowQuantity = actualFlowQuantity;
    }

    public float getFlowBeforeDilution() {
        return flowBeforeDilution;
    }

    public void setFlowBeforeDilution(float flowBeforeDilution) {
        this.flowBeforeDilution = flowBeforeDilution;
    }

    public float getDilutionFlow() {
        return dilutionFlow;
    }

    public void setDilutionFlow(float dilutionFlow) {
        this.dilutionFlow = dilutionFlow;
    }

    public float getDilutionPressure() {
        return dilutionPressure;
    }

    public void setDilutionPressure(float dilutionPressure) {
        this.dilutionPressure = dilutionPressure;
    }

    public float getDilutionTemperature() {
        return dilutionTemperature;
    }

    public void setDilutionTemperature(float dilutionTemperature) {
        this.dilutionTemperature = dilutionTemperature;
    }

    public boolean getDilutionFlowManual() {
        return dilutionFlowManual;
    }

    public void setDilutionFlowManual(boolean dilutionFlowManual) {
        this.dilutionFlowManual = dilutionFlowManual;
    }

    public boolean getDilutionPressureManual() {
        return dilutionPressureManual;
    }

    public void setDilutionPressureManual(boolean dilutionPressureManual) {
        this.dilutionPressureManual = dilutionPressureManual;
    }

    public boolean getDilutionTemperatureManual() {
        return dilutionTemperatureManual;
    }

    public void setDilutionTemperatureManual(boolean dilutionTemperatureManual) {
        this.dilutionTemperatureManual = dilutionTemperatureManual;
    }

    public boolean getStandardDryFlowManual() {
        return standardDryFlowManual;
    }

    public void setStandardDryFlowManual(boolean standardDryFlowManual) {
        this.standardDryFlowManual = standardDryFlowManual;
    }

    public boolean getTemperatureOverRange() {
        return temperatureOverRange;
    }

    public void setTemperatureOverRange(boolean temperatureOverRange) {
        this.temperatureOverRange = temperatureOverRange;
    }

    public float getCompensatedMgc() {
        return compensatedMgc;
    }

    public void setCompensatedMgc(float compensatedMgc) {
        this.compensatedMgc = compensatedMgc;
    }

    public float getCompensatedMgCh4() {
        return compensatedMgCh4;
    }

    public void setCompensatedMgCh4(float compensatedMgCh4) {
        this.compensatedMgCh4 = compensatedMgCh4;
    }

    public float getDefaultMgc() {
        return defaultMgc;
    }

    public void setDefaultMgc(float defaultMgc) {
        this.defaultMgc = defaultMgc;
    }

    public float getDefaultMgCh4() {
        return defaultMgCh4;
    }

    public void setDefaultMgCh4(float defaultMgCh4) {
        this.defaultMgCh4 = defaultMgCh4;
    }

    public String getPurgeAirPressure() {
        return purgeAirPressure;
    }

    public void setPurgeAirPressure(String purgeAirPressure) {
        this.purgeAirPressure = purgeAirPressure;
    }

    public long getAccumulatedTime() {
        return accumulatedTime;
    }

    public void setAccumulatedTime(long accumulatedTime) {
        this.accumulatedTime = accumulatedTime;
    }

    public long getRunTime() {
        return runTime;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public String getCalibrationInfo() {
        return calibrationInfo;
    }

    public void setCalibrationInfo(String calibrationInfo) {
        this.calibrationInfo = calibrationInfo;
    }

    public String getCalibrationStep() {
        return calibrationStep;
    }

    public void setCalibrationStep(String calibrationStep) {
        this.calibrationStep = calibrationStep;
    }

    public String getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getDetectLimit() {
        return detectLimit;
    }

    public void setDetectLimit(String detectLimit) {
        this.detectLimit = detectLimit;
    }

    public String getMinDetectLimit() {
        return minDetectLimit;
    }

    public void setMinDetectLimit(String minDetectLimit) {
        this.minDetectLimit = minDetectLimit;
    }

    public boolean getHasDetectLimit() {
        return hasDetectLimit;
    }

    public void setHasDetectLimit(boolean hasDetectLimit) {
        this.hasDetectLimit = hasDetectLimit;
    }

    public double getBackgroundTotalHydrocarbon() {
        return backgroundTotalHydrocarbon;
    }

    public void setBackgroundTotalHydrocarbon(double backgroundTotalHydrocarbon) {
        this.backgroundTotalHydrocarbon = backgroundTotalHydrocarbon;
    }

    public double getBackgroundMethane() {
        return backgroundMethane;
    }

    public void setBackgroundMethane(double backgroundMethane) {
        this.backgroundMethane = backgroundMethane;
    }

    public float getChromatogramRange() {
        return chromatogramRange;
    }

    public void setChromatogramRange(float chromatogramRange) {
        this.chromatogramRange = chromatogramRange;
    }

    public float getChromatogramMethaneRange() {
        return chromatogramMethaneRange;
    }

    public void setChromatogramMethaneRange(float chromatogramMethaneRange) {
        this.chromatogramMethaneRange = chromatogramMethaneRange;
    }

    public float getChromatogramUnit() {
        return chromatogramUnit;
    }

    public void setChromatogramUnit(float chromatogramUnit) {
        this.chromatogramUnit = chromatogramUnit;
    }

    public float getMethaneChromatogramUnit() {
        return methaneChromatogramUnit;
    }

    public void setMethaneChromatogramUnit(float methaneChromatogramUnit) {
        this.methaneChromatogramUnit = methaneChromatogramUnit;
    }

    public float getExcessAirCoefficient() {
        return excessAirCoefficient;
    }

    public void setExcessAirCoefficient(float excessAirCoefficient) {
        this.excessAirCoefficient = excessAirCoefficient;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Leaves every added field at its Java default (null, 0 or false).
     */
    public MeasureRecord() {
    }

    protected MeasureRecord(Parcel in) {
        // super(in) must consume the PF300Data part first, so the parcel position is right when
        // sampleBatch is read. Every later read must match writeToParcel's type and order; a field
        // added, removed or moved in one method but not the other shifts all reads after it.
        super(in);
        sampleBatch = in.readString();
        sampleSite = in.readString();
        sampleCompany = in.readString();
        operator = in.readString();
        remark = in.readString();
        sampleCode = in.readString();
        projectCode = in.readString();
        samplingMethod = in.readString();
        reviewer = in.readString();
        portNumber = in.readString();
        workCondition = in.readString();
        creator = in.readString();
        uuid = in.readString();
        uploadStatus = in.readString();
        provinceCity = in.readString();
        district = in.readString();
        meanType = in.readInt();
        formalMeasurement = in.readInt();
        // Booleans travel as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        modifyCh4 = in.readByte() != 0;
        actualFlowQuantity = in.readFloat();
        flowBeforeDilution = in.readFloat();
        dilutionFlow = in.readFloat();
        dilutionPressure = in.readFloat();
        dilutionTemperature = in.readFloat();
        dilutionFlowManual = in.readByte() != 0;
        dilutionPressureManual = in.readByte() != 0;
        dilutionTemperatureManual = in.readByte() != 0;
        standardDryFlowManual = in.readByte() != 0;
        temperatureOverRange = in.readByte() != 0;
        compensatedMgc = in.readFloat();
        compensatedMgCh4 = in.readFloat();
        defaultMgc = in.readFloat();
        defaultMgCh4 = in.readFloat();
        purgeAirPressure = in.readString();
        accumulatedTime = in.readLong();
        runTime = in.readLong();
        calibrationInfo = in.readString();
        calibrationStep = in.readString();
        lowerLimit = in.readString();
        upperLimit = in.readString();
        detectLimit = in.readString();
        minDetectLimit = in.readString();
        hasDetectLimit = in.readByte() != 0;
        // These two must be read with readDouble, matching writeDouble; a float read would take
        // the wrong width and throw off every later field.
        backgroundTotalHydrocarbon = in.readDouble();
        backgroundMethane = in.readDouble();
        chromatogramRange = in.readFloat();
        chromatogramMethaneRange = in.readFloat();
        chromatogramUnit = in.readFloat();
        methaneChromatogramUnit = in.readFloat();
        excessAirCoefficient = in.readFloat();
        deviceType = in.readString();
        deviceName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the PF300Data fields first puts them at the start of the parcel, where super(in)
        // in the reading constructor expects them.
        super.writeToParcel(dest, flags);
        // Null strings are allowed: Parcel.writeString records null and readString returns it.
        dest.writeString(sampleBatch);
        dest.writeString(sampleSite);
        dest.writeString(sampleCompany);
        dest.writeString(operator);
        dest.writeString(remark);
        dest.writeString(sampleCode);
        dest.writeString(projectCode);
        dest.writeString(samplingMethod);
        dest.writeString(reviewer);
        dest.writeString(portNumber);
        dest.writeString(workCondition);
        dest.writeString(creator);
        dest.writeString(uuid);
        dest.writeString(uploadStatus);
        dest.writeString(provinceCity);
        dest.writeString(district);
        dest.writeInt(meanType);
        dest.writeInt(formalMeasurement);
        dest.writeByte((byte) (modifyCh4 ? 1 : 0));
        dest.writeFloat(actualFlowQuantity);
        dest.writeFloat(flowBeforeDilution);
        dest.writeFloat(dilutionFlow);
        dest.writeFloat(dilutionPressure);
        dest.writeFloat(dilutionTemperature);
        dest.writeByte((byte) (dilutionFlowManual ? 1 : 0));
        dest.writeByte((byte) (dilutionPressureManual ? 1 : 0));
        dest.writeByte((byte) (dilutionTemperatureManual ? 1 : 0));
        dest.writeByte((byte) (standardDryFlowManual ? 1 : 0));
        dest.writeByte((byte) (temperatureOverRange ? 1 : 0));
        dest.writeFloat(compensatedMgc);
        dest.writeFloat(compensatedMgCh4);
        dest.writeFloat(defaultMgc);
        dest.writeFloat(defaultMgCh4);
        dest.writeString(purgeAirPressure);
        dest.writeLong(accumulatedTime);
        dest.writeLong(runTime);
        dest.writeString(calibrationInfo);
        dest.writeString(calibrationStep);
        dest.writeString(lowerLimit);
        dest.writeString(upperLimit);
        dest.writeString(detectLimit);
        dest.writeString(minDetectLimit);
        dest.writeByte((byte) (hasDetectLimit ? 1 : 0));
        dest.writeDouble(backgroundTotalHydrocarbon);
        dest.writeDouble(backgroundMethane);
        dest.writeFloat(chromatogramRange);
        dest.writeFloat(chromatogramMethaneRange);
        dest.writeFloat(chromatogramUnit);
        dest.writeFloat(methaneChromatogramUnit);
        dest.writeFloat(excessAirCoefficient);
        dest.writeString(deviceType);
        // The last write; a new field goes after it here and after the matching read at the end of
        // the Parcel constructor.
        dest.writeString(deviceName);
    }

    /** Unparcels as a MeasureRecord, so a record passed in an Intent keeps its type. */
    public static final Creator<MeasureRecord> CREATOR = new Creator<MeasureRecord>() {
        @Override
        public MeasureRecord createFromParcel(Parcel in) {
            // Goes through the Parcel constructor, which reads PF300Data's part before the added
            // fields.
            return new MeasureRecord(in);
        }

        @Override
        public MeasureRecord[] newArray(int size) {
            return new MeasureRecord[size];
        }
    };


    /** The report label of the analysis type: 0 total hydrocarbon, 1 methane only, 2 non-methane. */
    public String getMeasureModeName() {
        // Example: analysisTyp "2" fails the first two equals checks and gives the non-methane
        // label, while null or "3" gives the empty string. equals is called on the literal, so a
        // null type cannot throw.
        String type = getAnalysisTyp();
        return "0".equals(type) ? "总烃模式" : "1".equals(type) ? "单甲烷模式" : "2".equals(type) ? "非甲烷总烃模式" : "";
    }

    /** True when a dilution ratio is set, so the undiluted values apply. */
    public boolean hasUndilutedFlag() {
        // Any non-zero ratio counts, negative ones included: ratio 10 gives true and 0 gives
        // false.
        return getDilutionRatio() != 0;
    }

    public void setValid(boolean valid) {
        // Inverts the value: setValid(true) clears the abnormal flag and setValid(false) sets it,
        // so isAlarm, isErrorData and isExcluded then read the opposite.
        setAbnormal(!valid);
    }

    /** The unit printed after each concentration on the receipt. */
    public String pyxisValues() {
        // Returns the inherited unit string unchanged; no value is formatted here.
        return getUnit();
    }

    public float getAbnormalMethaneValue() {
        // The raw methane reading, the same value as getMethaneRaw and getOriginalMethane.
        return getRawMethane();
    }

    public float getAbnormalTotalHydrocarbonValue() {
        return getRawTotalHydrocarbon();
    }

    public String getAnalysisType() {
        // getAnalysisType, getGasType and getMeasureMode all return the inherited analysisTyp
        // string; getMeasureType reads a different field, measureTyp.
        return getAnalysisTyp();
    }

    public float getAtmosphericPressure() {
        return getAtmosPressure();
    }

    public float getConvertedDefault() {
        // The three converted getters map in order to converted concentrations 1, 3dot5 and 9.
        return getConvertedConcentration1();
    }

    public float getConvertedFactor1() {
        return getConvertedConcentration3dot5();
    }

    public float getConvertedFactor2() {
        return getConvertedConcentration9();
    }

    public Date getCreateTime() {
        // The inherited time; getMeasureTime, getSampleTime and getTimestamp return the same Date,
        // and setMeasureTime and setTimestamp write it.
        return getTime();
    }

    public String getDataSerialNumber() {
        // Data and device serial numbers are different inherited fields: serialNumber here,
        // equipmentSerialNumber in the next getter.
        return getSerialNumber();
    }

    public String getDeviceSerialNumber() {
        return getEquipmentSerialNumber();
    }

    public float getDifferentialPressure() {
        // The inherited dynamic pressure; isDifferentialPressureManual reads its manual flag.
        return getDynamicPressure();
    }

    public int getDilutionFactor() {
        // An int, so hasUndilutedFlag compares it with 0 exactly.
        return getDilutionRatio();
    }

    public float getDryMethaneMgm3Ch4() {
        // Dry-state getters: methane and total hydrocarbon in mg/m3 as CH4, non-methane in mgC/m3,
        // following the inherited names.
        return getDryStateConcentrationByMethaneMgm3Ch4();
    }

    public float getDryThcMgm3Ch4() {
        return getDryStateConcentrationByThcMgm3Ch4();
    }

    public float getDryUnMethaneMgCm3() {
        return getDryStateConcentrationByUnMethaneMgCm3();
    }

    public float getEmissionRate() {
        // The inherited emission percentage under another name.
        return getEmissionPct();
    }

    public float getFlowRate() {
        // The inherited flow quantity, not actualFlowQuantity.
        return getFlowQuantity();
    }

    public float getFlowVelocity() {
        return getFlowSpeed();
    }

    public String getGasType() {
        return getAnalysisTyp();
    }

    public float getHumidity() {
        // getHumidity and getMoistureContent both read the inherited humidity percent, which
        // setHumidity writes.
        return getHumidityPct();
    }

    public float getHydrocarbon() {
        // getHydrocarbon, getMeasuredTotalHydrocarbon, getThc and getTotalValue all return the
        // inherited total hydrocarbon.
        return getTotalHydrocarbon();
    }

    public float getHydrocarbonUni() {
        return getTotalHydrocarbonUni();
    }

    public String getMeasureMode() {
        return getAnalysisTyp();
    }

    public Date getMeasureTime() {
        return getTime();
    }

    public String getMeasureType() {
        // Reads measureTyp, a field separate from analysisTyp; setMeasureType writes it.
        return getMeasureTyp();
    }

    public float getMeasuredMethane() {
        // getMeasuredMethane, getMethaneValue and getMhc all return the inherited methane.
        return getMethane();
    }

    public float getMeasuredTotalHydrocarbon() {
        return getTotalHydrocarbon();
    }

    public float getMeasuredUnMethane() {
        // getMeasuredUnMethane, getNmhc, getNonMethaneTotalHydrocarbon, getNonMethaneValue and
        // getUnMethaneValue all return getUnMethane.
        return getUnMethane();
    }

    public float getMeasuringArea() {
        // Measuring area is the inherited sectional area; isMeasuringAreaManual reads its manual
        // flag.
        return getSectionalArea();
    }

    public float getMethaneAlarmLimit() {
        // Alarm-limit and limit names share one inherited limit per component;
        // getMethaneAlarmLimit and getMethaneLimit both read methaneOfLimit.
        return getMethaneOfLimit();
    }

    public float getMethaneLimit() {
        return getMethaneOfLimit();
    }

    public float getMethaneMgC() {
        // The methane unit getters name three inherited fields: MgC, Mgc and MgcM3 give mgC/m3,
        // MgCH4 and MgCh4 give mg/m3 as CH4.
        return getMethaneMgc_M3();
    }

    public float getMethaneMgCH4() {
        return getMethaneMg_M3_CH4();
    }

    public float getMethaneMgCh4() {
        return getMethaneMg_M3_CH4();
    }

    public float getMethaneMgc() {
        return getMethaneMgc_M3();
    }

    public float getMethaneMgcM3() {
        return getMethaneMgc_M3();
    }

    public float getMethanePpm() {
        // getMethanePpm and getMethanePpmCh4 both read the ppm-as-CH4 field.
        return getMethanePpmCH4();
    }

    public float getMethanePpmCh4() {
        return getMethanePpmCH4();
    }

    public float getMethaneRaw() {
        return getRawMethane();
    }

    public float getMethaneValue() {
        return getMethane();
    }

    public float getMhc() {
        return getMethane();
    }

    public float getMoistureContent() {
        // Same inherited humidity percent as getHumidity.
        return getHumidityPct();
    }

    public float getNmhc() {
        return getUnMethane();
    }

    public float getNonMethaneAlarmLimit() {
        // getNonMethaneAlarmLimit and getNonMethaneLimit both read unMethaneOfLimit.
        return getUnMethaneOfLimit();
    }

    public float getNonMethaneHydrocarbonMgC() {
        // The non-methane unit getters follow the methane pattern: MgC and Mgc give mgC/m3, MgCh4
        // gives mg/m3 as CH4, Ppm gives ppm as CH4.
        return getUnMethaneMgc_M3();
    }

    public float getNonMethaneHydrocarbonMgCh4() {
        return getUnMethaneMg_M3_CH4();
    }

    public float getNonMethaneHydrocarbonPpm() {
        return getUnMethanePpmCH4();
    }

    public float getNonMethaneLimit() {
        return getUnMethaneOfLimit();
    }

    public float getNonMethaneMgCh4() {
        return getUnMethaneMg_M3_CH4();
    }

    public float getNonMethaneMgc() {
        return getUnMethaneMgc_M3();
    }

    public float getNonMethanePpm() {
        return getUnMethanePpmCH4();
    }

    public float getNonMethaneTotalHydrocarbon() {
        return getUnMethane();
    }

    public float getNonMethaneValue() {
        return getUnMethane();
    }

    public float getNonMethaneVol() {
        // Reads the non-methane VOL% field, which setUnTotalHydrocarbonVol writes.
        return getUnMethaneVol();
    }

    public float getOriginalMethane() {
        return getRawMethane();
    }

    public float getOriginalTotalHydrocarbon() {
        return getRawTotalHydrocarbon();
    }

    public float getOxygenContent() {
        // Oxygen content is the inherited oxygen percent; isOxygenContentManual reads its manual
        // flag.
        return getOxygenPct();
    }

    public String getProjectName() {
        // Returns projectCode; there is no separate project-name field.
        return getProjectCode();
    }

    public String getQcStandardGas() {
        // getQcStandardGas and getStandardGas both read the inherited QC standard gas type, which
        // setStandardGasType writes.
        return getQcStandardGasType();
    }

    public float getRawTotalValue() {
        // getRawTotalValue, getTotalRaw, getTotalRawValue and getOriginalTotalHydrocarbon all read
        // the raw total hydrocarbon.
        return getRawTotalHydrocarbon();
    }

    public Date getSampleTime() {
        return getTime();
    }

    public String getSamplingPoint() {
        // sampleSite, written by setSampleSite and setSamplingSite.
        return getSampleSite();
    }

    public String getSpanGasPressure() {
        // The inherited gas pressure, kept as a String.
        return getGasPressure();
    }

    public float getStandardDryFlow() {
        // The inherited standard dry flow quantity, which setStandardDryFlow and
        // setStandardFlowQuantity write.
        return getStandardDryFlowQuantity();
    }

    public String getStandardGas() {
        return getQcStandardGasType();
    }

    public float getThc() {
        return getTotalHydrocarbon();
    }

    public Date getTimestamp() {
        return getTime();
    }

    public float getTotalAlarmLimit() {
        // getTotalAlarmLimit and getTotalLimit both read totalHydrocarbonOfLimit.
        return getTotalHydrocarbonOfLimit();
    }

    public float getTotalHydrocarbonMgC() {
        // Total hydrocarbon unit getters: MgC, Mgc, MgcM3 and TotalMgc give mgC/m3; MgCH4, MgCh4
        // and TotalMgCh4 give mg/m3 as CH4; Ppm, TotalPpm and TotalPpmCh4 give ppm as CH4.
        return getTotalHydrocarbonMgc_M3();
    }

    public float getTotalHydrocarbonMgCH4() {
        return getTotalHydrocarbonMg_M3_CH4();
    }

    public float getTotalHydrocarbonMgCh4() {
        return getTotalHydrocarbonMg_M3_CH4();
    }

    public float getTotalHydrocarbonMgc() {
        return getTotalHydrocarbonMgc_M3();
    }

    public float getTotalHydrocarbonPpm() {
        return getTotalHydrocarbonPpmCH4();
    }

    public float getTotalLimit() {
        return getTotalHydrocarbonOfLimit();
    }

    public float getTotalMgCh4() {
        return getTotalHydrocarbonMg_M3_CH4();
    }

    public float getTotalMgc() {
        return getTotalHydrocarbonMgc_M3();
    }

    public float getTotalMgcM3() {
        return getTotalHydrocarbonMgc_M3();
    }

    public float getTotalPpm() {
        return getTotalHydrocarbonPpmCH4();
    }

    public float getTotalPpmCh4() {
        return getTotalHydrocarbonPpmCH4();
    }

    public float getTotalRaw() {
        return getRawTotalHydrocarbon();
    }

    public float getTotalRawValue() {
        return getRawTotalHydrocarbon();
    }

    public float getTotalValue() {
        return getTotalHydrocarbon();
    }

    public float getTotalVol() {
        // Reads the total hydrocarbon VOL% field, which setTotalVol writes.
        return getTotalHydrocarbonVol();
    }

    public float getUnMethaneMgC() {
        // Non-methane getters with the Un prefix read the same three unit fields as the NonMethane
        // ones above.
        return getUnMethaneMgc_M3();
    }

    public float getUnMethaneMgCH4() {
        return getUnMethaneMg_M3_CH4();
    }

    public float getUnMethaneMgc() {
        return getUnMethaneMgc_M3();
    }

    public float getUnMethaneMgcM3() {
        return getUnMethaneMgc_M3();
    }

    public float getUnMethanePpm() {
        return getUnMethanePpmCH4();
    }

    public float getUnMethanePpmCh4() {
        return getUnMethanePpmCH4();
    }

    public float getUnMethaneValue() {
        return getUnMethane();
    }

    public String getUser() {
        // The inherited userInfo, also written by setUser, setSamplingUser and
        // setSamplingUserInfo.
        return getUserInfo();
    }

    public float getValue0MgC() {
        // Indexes 0, 1 and 2 follow the CsvColumn prefix order: 0 total hydrocarbon, 1 methane, 2
        // non-methane, each with mgC, mg CH4 and ppm CH4 variants.
        return getTotalHydrocarbonMgc_M3();
    }

    public float getValue0MgCh4() {
        return getTotalHydrocarbonMg_M3_CH4();
    }

    public float getValue0PpmCh4() {
        return getTotalHydrocarbonPpmCH4();
    }

    public float getValue1MgC() {
        return getMethaneMgc_M3();
    }

    public float getValue1MgCh4() {
        return getMethaneMg_M3_CH4();
    }

    public float getValue1PpmCh4() {
        return getMethanePpmCH4();
    }

    public float getValue2MgC() {
        return getUnMethaneMgc_M3();
    }

    public float getValue2MgCh4() {
        return getUnMethaneMg_M3_CH4();
    }

    public float getValue2PpmCh4() {
        return getUnMethanePpmCH4();
    }

    public boolean hasLimit() {
        // hasLimit and isLimitEnabled read the inherited hasLimit flag, which setLimitApplied and
        // setLimitEnabled write.
        return getHasLimit();
    }

    public boolean hasMgFlag() {
        // Reads modifyCh4, the same as getModifyCh4.
        return getModifyCh4();
    }

    public boolean hasSensorData() {
        // hasSensorData, hasSmokeData, hasSmokeState, hasValidData, isHasEnvironment and
        // isSmokeDataEnabled all return the inherited smoke-detector-data flag.
        return getHasSmokeDetectorData();
    }

    public boolean hasSmokeData() {
        return getHasSmokeDetectorData();
    }

    public boolean hasSmokeState() {
        return getHasSmokeDetectorData();
    }

    public boolean hasValidData() {
        return getHasSmokeDetectorData();
    }

    public boolean isAlarm() {
        // isAlarm, isErrorData and isExcluded all read the inherited abnormal flag.
        return getAbnormal();
    }

    public boolean isAtmosphericPressureManual() {
        // The is...Manual readers map other names onto inherited manual flags: atmospheric to
        // atmos pressure, differential to dynamic pressure, flow velocity to flow speed, measuring
        // area to sectional area, oxygen content to oxygen percent.
        return getIsAtmosPressureManual();
    }

    public boolean isChecked() {
        // isChecked and setChecked use the inherited select flag.
        return getSelect();
    }

    public boolean isDifferentialPressureManual() {
        return getIsDynamicPressureManual();
    }

    public boolean isDilutionFlowManual() {
        // The is and get forms of the dilution manual flags return the same fields.
        return getDilutionFlowManual();
    }

    public boolean isDilutionPressureManual() {
        return getDilutionPressureManual();
    }

    public boolean isDilutionTemperatureManual() {
        return getDilutionTemperatureManual();
    }

    public boolean isErrorData() {
        return getAbnormal();
    }

    public boolean isExcluded() {
        return getAbnormal();
    }

    public boolean isFlowVelocityManual() {
        return getIsFlowSpeedManual();
    }

    public boolean isHasEnvironment() {
        return getHasSmokeDetectorData();
    }

    public boolean isLimitEnabled() {
        return getHasLimit();
    }

    public boolean isMeasuringAreaManual() {
        return getIsSectionalAreaManual();
    }

    public boolean isModifyCh4() {
        return getModifyCh4();
    }

    public boolean isOverRange() {
        // isOverRange and isSmokeTemperatureOverRange read the inherited smoke-temperature
        // abnormal flag, not temperatureOverRange.
        return getSmokeTemperatureIsAbnormal();
    }

    public boolean isOxygenContentManual() {
        return getIsOxygenPctManual();
    }

    public boolean isSmokeDataEnabled() {
        return getHasSmokeDetectorData();
    }

    public boolean isSmokeTemperatureOverRange() {
        return getSmokeTemperatureIsAbnormal();
    }

    public boolean isStandardDryFlowManual() {
        return getStandardDryFlowManual();
    }

    public boolean isTemperatureOverRange() {
        // The own temperatureOverRange flag, which is separate from isOverRange.
        return getTemperatureOverRange();
    }

    public void setAlarm(boolean value) {
        // setAlarm and setErrorData write the abnormal flag directly; setValid writes its inverse.
        setAbnormal(value);
    }

    public void setAnalysisType(String value) {
        // setAnalysisType and setMeasureMode both write analysisTyp.
        setAnalysisTyp(value);
    }

    public void setAtmosPressureCustom(boolean value) {
        // Each Custom and Enabled pair writes one inherited manual flag, so
        // setAtmosPressureCustom(false) undoes setAtmosPressureEnabled(true).
        setIsAtmosPressureManual(value);
    }

    public void setAtmosPressureEnabled(boolean value) {
        setIsAtmosPressureManual(value);
    }

    public void setAtmosphericPressure(float value) {
        setAtmosPressure(value);
    }

    public void setAveraged(boolean value) {
        // Writes the smoke-detector-data flag, the same as setHasEnvironment, setHasSmokeData and
        // setSmokeDataEnabled.
        setHasSmokeDetectorData(value);
    }

    public void setBatchId(String value) {
        // Stores into the own sampleBatch field.
        setSampleBatch(value);
    }

    public void setChecked(boolean value) {
        setSelect(value);
    }

    public void setConvertedMethane(float value) {
        // All three converted setters store into converted concentration 1, so after
        // setConvertedMethane(2f) and then setConvertedTotalHydrocarbon(5f), getConvertedDefault
        // returns 5f.
        setConvertedConcentration1(value);
    }

    public void setConvertedTotalHydrocarbon(float value) {
        setConvertedConcentration1(value);
    }

    public void setConvertedUnTotalHydrocarbon(float value) {
        setConvertedConcentration1(value);
    }

    public void setDataSerialNumber(String value) {
        // Writes serialNumber, not equipmentSerialNumber.
        setSerialNumber(value);
    }

    public void setDryMethane(float value) {
        // The dry setters write the three dry-state fields; setDryStateConcentration and
        // setDryTotalHydrocarbon both write the total hydrocarbon one.
        setDryStateConcentrationByMethaneMgm3Ch4(value);
    }

    public void setDryStateConcentration(float value) {
        setDryStateConcentrationByThcMgm3Ch4(value);
    }

    public void setDryTotalHydrocarbon(float value) {
        setDryStateConcentrationByThcMgm3Ch4(value);
    }

    public void setDryUnMethane(float value) {
        setDryStateConcentrationByUnMethaneMgCm3(value);
    }

    public void setDynamicPressureCustom(boolean value) {
        setIsDynamicPressureManual(value);
    }

    public void setDynamicPressureEnabled(boolean value) {
        setIsDynamicPressureManual(value);
    }

    public void setErrorData(boolean value) {
        setAbnormal(value);
    }

    public void setFlowSpeedEnabled(boolean value) {
        setIsFlowSpeedManual(value);
    }

    public void setFlowVelocity(float value) {
        // Flow velocity is the inherited flow speed.
        setFlowSpeed(value);
    }

    public void setFlueGasTemperature(float value) {
        // Flue gas temperature is the inherited smoke temperature.
        setSmokeTemperature(value);
    }

    public void setHasEnvironment(boolean value) {
        setHasSmokeDetectorData(value);
    }

    public void setHasSmokeData(boolean value) {
        setHasSmokeDetectorData(value);
    }

    public void setHumidity(float value) {
        // Writes the inherited humidity percent.
        setHumidityPct(value);
    }

    public void setHumidityPctCustom(boolean value) {
        setIsHumidityPctManual(value);
    }

    public void setHumidityPctEnabled(boolean value) {
        setIsHumidityPctManual(value);
    }

    public void setInstantFlowQuantity(float value) {
        // One of the setters that store into actualFlowQuantity.
        setActualFlowQuantity(value);
    }

    public void setLimitApplied(boolean value) {
        // setLimitApplied and setLimitEnabled both write hasLimit.
        setHasLimit(value);
    }

    public void setLimitEnabled(boolean value) {
        setHasLimit(value);
    }

    public void setMeasureMode(String value) {
        setAnalysisTyp(value);
    }

    public void setMeasureTime(Date value) {
        // setMeasureTime and setTimestamp both write the inherited time.
        setTime(value);
    }

    public void setMeasureType(String value) {
        // Writes measureTyp, not analysisTyp.
        setMeasureTyp(value);
    }

    public void setMeasuredFlowQuantity(float value) {
        setActualFlowQuantity(value);
    }

    public void setMethaneLimit(float value) {
        // setMethaneLimit and setMethaneLimitValue both write methaneOfLimit.
        setMethaneOfLimit(value);
    }

    public void setMethaneLimitValue(float value) {
        setMethaneOfLimit(value);
    }

    public void setMethaneMg(float value) {
        // Methane unit setters: Mg and MgCh4 write mg/m3 as CH4; MgC, Mgc and MgcM3 write mgC/m3.
        setMethaneMg_M3_CH4(value);
    }

    public void setMethaneMgC(float value) {
        setMethaneMgc_M3(value);
    }

    public void setMethaneMgCh4(float value) {
        setMethaneMg_M3_CH4(value);
    }

    public void setMethaneMgc(float value) {
        setMethaneMgc_M3(value);
    }

    public void setMethaneMgcM3(float value) {
        setMethaneMgc_M3(value);
    }

    public void setMethanePpm(float value) {
        // setMethanePpm and setMethanePpmCh4 both write ppm as CH4.
        setMethanePpmCH4(value);
    }

    public void setMethanePpmCh4(float value) {
        setMethanePpmCH4(value);
    }

    public void setMethaneRawValue(float value) {
        // setMethaneRawValue and setOriginalMethane both write the raw methane.
        setRawMethane(value);
    }

    public void setMethaneReading(float value) {
        // setMethaneReading and setMethaneValue both write the inherited methane.
        setMethane(value);
    }

    public void setMethaneValue(float value) {
        setMethane(value);
    }

    public void setNonMethaneHydrocarbon(float value) {
        // setNonMethaneHydrocarbon, setUnMethaneValue and setUnTotalHydrocarbon all write the
        // inherited non-methane value.
        setUnMethane(value);
    }

    public void setNonMethaneHydrocarbonMg(float value) {
        setUnMethaneMg_M3_CH4(value);
    }

    public void setNonMethaneHydrocarbonMgC(float value) {
        setUnMethaneMgc_M3(value);
    }

    public void setNonMethaneHydrocarbonPpm(float value) {
        setUnMethanePpmCH4(value);
    }

    public void setOperatorName(String value) {
        // setOperatorName and setSamplePerson both write the own operator field.
        setOperator(value);
    }

    public void setOriginalMethane(float value) {
        setRawMethane(value);
    }

    public void setOriginalTotalHydrocarbon(float value) {
        // setOriginalTotalHydrocarbon and setTotalRawValue both write the raw total hydrocarbon.
        setRawTotalHydrocarbon(value);
    }

    public void setOverRange(boolean value) {
        // setOverRange and setSmokeTemperatureOverRange write the smoke-temperature abnormal flag.
        setSmokeTemperatureIsAbnormal(value);
    }

    public void setOxygenContent(float value) {
        // Writes the inherited oxygen percent.
        setOxygenPct(value);
    }

    public void setOxygenPctCustom(boolean value) {
        setIsOxygenPctManual(value);
    }

    public void setOxygenPctEnabled(boolean value) {
        setIsOxygenPctManual(value);
    }

    public void setPressureCustom(boolean value) {
        setIsPressureManual(value);
    }

    public void setPressureEnabled(boolean value) {
        setIsPressureManual(value);
    }

    public void setRawFlowQuantity(float value) {
        // Stores into actualFlowQuantity like the other flow aliases.
        setActualFlowQuantity(value);
    }

    public void setSampleName(String value) {
        // Writes sampleCode; there is no separate sample-name field.
        setSampleCode(value);
    }

    public void setSamplePerson(String value) {
        setOperator(value);
    }

    public void setSampleRemark(String value) {
        // Writes the own remark field.
        setRemark(value);
    }

    public void setSamplingFlowEnabled(boolean value) {
        // setSamplingFlowEnabled and setSamplingFlowManual both write the inherited sampling flow
        // manual flag.
        setIsSamplingFlowManual(value);
    }

    public void setSamplingFlowManual(boolean value) {
        setIsSamplingFlowManual(value);
    }

    public void setSamplingIndustry(String value) {
        // setSamplingIndustry, setSamplingName and setSamplingPlace write the inherited industry,
        // name and place fields.
        setIndustry(value);
    }

    public void setSamplingName(String value) {
        setName(value);
    }

    public void setSamplingPlace(String value) {
        setPlace(value);
    }

    public void setSamplingSite(String value) {
        // Writes sampleSite, the field getSamplingPoint reads.
        setSampleSite(value);
    }

    public void setSamplingUser(String value) {
        // setSamplingUser and setSamplingUserInfo both write userInfo.
        setUserInfo(value);
    }

    public void setSamplingUserInfo(String value) {
        setUserInfo(value);
    }

    public void setSaved(boolean value) {
        // Writes the inherited synced flag.
        setIsSynced(value);
    }

    public void setSectionArea(float value) {
        // Writes the inherited sectional area.
        setSectionalArea(value);
    }

    public void setSectionalAreaCustom(boolean value) {
        setIsSectionalAreaManual(value);
    }

    public void setSectionalAreaEnabled(boolean value) {
        setIsSectionalAreaManual(value);
    }

    public void setSmokeDataEnabled(boolean value) {
        setHasSmokeDetectorData(value);
    }

    public void setSmokeTemperatureCustom(boolean value) {
        setIsSmokeTemperatureManual(value);
    }

    public void setSmokeTemperatureEnabled(boolean value) {
        setIsSmokeTemperatureManual(value);
    }

    public void setSmokeTemperatureOverRange(boolean value) {
        // Same flag as setOverRange.
        setSmokeTemperatureIsAbnormal(value);
    }

    public void setStandardDryFlow(float value) {
        // setStandardDryFlow and setStandardFlowQuantity both write the standard dry flow
        // quantity.
        setStandardDryFlowQuantity(value);
    }

    public void setStandardFlowQuantity(float value) {
        setStandardDryFlowQuantity(value);
    }

    public void setStandardGasType(String value) {
        // Writes the QC standard gas type that getQcStandardGas and getStandardGas read.
        setQcStandardGasType(value);
    }

    public void setStaticPressure(float value) {
        // Static pressure is the inherited pressure.
        setPressure(value);
    }

    public void setStatus(String value) {
        // Writes uploadStatus.
        setUploadStatus(value);
    }

    public void setTimestamp(Date value) {
        setTime(value);
    }

    public void setTotalHydrocarbonLimit(float value) {
        // setTotalHydrocarbonLimit and setTotalHydrocarbonLimitValue both write
        // totalHydrocarbonOfLimit.
        setTotalHydrocarbonOfLimit(value);
    }

    public void setTotalHydrocarbonLimitValue(float value) {
        setTotalHydrocarbonOfLimit(value);
    }

    public void setTotalHydrocarbonMg(float value) {
        // Total hydrocarbon unit setters: Mg, MgCh4 and TotalMgCh4 write mg/m3 as CH4; MgC, Mgc,
        // MgcM3 and TotalMgC write mgC/m3; Ppm, PpmCh4 and TotalPpm write ppm as CH4.
        setTotalHydrocarbonMg_M3_CH4(value);
    }

    public void setTotalHydrocarbonMgC(float value) {
        setTotalHydrocarbonMgc_M3(value);
    }

    public void setTotalHydrocarbonMgCh4(float value) {
        setTotalHydrocarbonMg_M3_CH4(value);
    }

    public void setTotalHydrocarbonMgc(float value) {
        setTotalHydrocarbonMgc_M3(value);
    }

    public void setTotalHydrocarbonMgcM3(float value) {
        setTotalHydrocarbonMgc_M3(value);
    }

    public void setTotalHydrocarbonPpm(float value) {
        setTotalHydrocarbonPpmCH4(value);
    }

    public void setTotalHydrocarbonPpmCh4(float value) {
        setTotalHydrocarbonPpmCH4(value);
    }

    public void setTotalHydrocarbonReading(float value) {
        // setTotalHydrocarbonReading and setTotalValue both write the inherited total hydrocarbon.
        setTotalHydrocarbon(value);
    }

    public void setTotalMgC(float value) {
        setTotalHydrocarbonMgc_M3(value);
    }

    public void setTotalMgCh4(float value) {
        setTotalHydrocarbonMg_M3_CH4(value);
    }

    public void setTotalPpm(float value) {
        setTotalHydrocarbonPpmCH4(value);
    }

    public void setTotalRawValue(float value) {
        setRawTotalHydrocarbon(value);
    }

    public void setTotalValue(float value) {
        setTotalHydrocarbon(value);
    }

    public void setTotalVol(float value) {
        // Writes the total hydrocarbon VOL% field.
        setTotalHydrocarbonVol(value);
    }

    public void setUnMethaneLimit(float value) {
        // setUnMethaneLimit and setUnTotalHydrocarbonLimitValue both write unMethaneOfLimit.
        setUnMethaneOfLimit(value);
    }

    public void setUnMethaneMg(float value) {
        // Non-methane unit setters: Mg and MgCh4 write mg/m3 as CH4; MgC, Mgc, MgcM3 and
        // UnTotalHydrocarbonMgcM3 write mgC/m3; Ppm, PpmCh4 and UnTotalHydrocarbonPpm write ppm as
        // CH4.
        setUnMethaneMg_M3_CH4(value);
    }

    public void setUnMethaneMgC(float value) {
        setUnMethaneMgc_M3(value);
    }

    public void setUnMethaneMgCh4(float value) {
        setUnMethaneMg_M3_CH4(value);
    }

    public void setUnMethaneMgc(float value) {
        setUnMethaneMgc_M3(value);
    }

    public void setUnMethaneMgcM3(float value) {
        setUnMethaneMgc_M3(value);
    }

    public void setUnMethanePpm(float value) {
        setUnMethanePpmCH4(value);
    }

    public void setUnMethanePpmCh4(float value) {
        setUnMethanePpmCH4(value);
    }

    public void setUnMethaneValue(float value) {
        setUnMethane(value);
    }

    public void setUnTotalHydrocarbon(float value) {
        setUnMethane(value);
    }

    public void setUnTotalHydrocarbonLimitValue(float value) {
        setUnMethaneOfLimit(value);
    }

    public void setUnTotalHydrocarbonMgcM3(float value) {
        setUnMethaneMgc_M3(value);
    }

    public void setUnTotalHydrocarbonPpm(float value) {
        setUnMethanePpmCH4(value);
    }

    public void setUnTotalHydrocarbonVol(float value) {
        // Writes the non-methane VOL% field.
        setUnMethaneVol(value);
    }

    public void setUndilutedMethaneVol(float value) {
        // The undiluted setters, like the wet ones below, store into the dry-state fields: methane
        // into the methane CH4 field, total into the total hydrocarbon field and non-methane into
        // the mgC one, the same targets as setDryMethane, setDryTotalHydrocarbon and
        // setDryUnMethane.
        setDryStateConcentrationByMethaneMgm3Ch4(value);
    }

    public void setUndilutedTotalHydrocarbonVol(float value) {
        setDryStateConcentrationByThcMgm3Ch4(value);
    }

    public void setUndilutedUnMethaneVol(float value) {
        setDryStateConcentrationByUnMethaneMgCm3(value);
    }

    public void setUser(String value) {
        setUserInfo(value);
    }

    public void setWetMethaneValue(float value) {
        // Same targets as the undiluted setters above, matched by component.
        setDryStateConcentrationByMethaneMgm3Ch4(value);
    }

    public void setWetTotalValue(float value) {
        setDryStateConcentrationByThcMgm3Ch4(value);
    }

    public void setWetUnMethaneValue(float value) {
        setDryStateConcentrationByUnMethaneMgCm3(value);
    }

    public void setWorkingFlow(float value) {
        // Stores into actualFlowQuantity like the other flow aliases.
        setActualFlowQuantity(value);
    }

    public void setZeroGasFlow(String value) {
        // Both zero-gas setters take strings and store them unparsed in inherited fields: the flow
        // goes to the zero-gas pressure.
        setZeroGasPressure(value);
    }

    public void setZeroGasTemperature(String value) {
        // The temperature goes to the record's inherited temperature field.
        setTemperature(value);
    }

}
