/*
 * Holds one analyzer measurement record. It carries identity data (key, index, device serial,
 * place, time) and total hydrocarbon, methane and non-methane concentrations in several units. It
 * also carries flue-gas readings, each paired with a flag for whether it was entered by hand, plus
 * over-limit values, quality-control details and sync state. Most members are plain getters and
 * setters over private fields, and several flags have two accessor spellings that reach the same
 * field. Records cross Android components through writeToParcel and the Parcel constructor, which
 * must read fields in the order they were written; deepCopy reuses that pair to clone a record.
 * Equality and hashing use only the device serial, the time and the data source.
 */
package net.quamedor.equipment.db.greendao.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

/**
 * 分析仪数据实体类
 */
public class PF300Data implements Parcelable {
    /**
     * Boxed so that "no key yet" can be held as null; the Parcel stream marks that case with a
     * leading flag byte instead of writing a long.
     */
    private Long id; // 主键
    /**
     * Plain int, so a record built with the no-argument constructor starts at 0 until setIdx is
     * called; it is parcelled but takes no part in equals or hashCode.
     */
    private int idx; // 序号

    private String serialNumber; // 用户自定义编号

    /**
     * Returns 0 for a record whose mode was never set, since the int field defaults to 0 and
     * neither constructor path forces one of the listed modes.
     */
    public int getAnalysisMode() {
        return analysisMode;
    }

    public void setAnalysisMode(int analysisMode) {
        this.analysisMode = analysisMode;
    }

    /**
     * Declared after its accessors, but its place in the Parcel stream is fixed by writeToParcel,
     * where it follows serialNumber.
     */
    private int analysisMode;//检测方式 1.原始模式，2.直测模式

    /**
     * One of the three fields that make up record identity in equals and hashCode, together with
     * time and dataSource.
     */
    private String equipmentSerialNumber; // 仪器唯一标识编号
    private String name; // 称重单位名称

    private String analysisTyp; //有组织，无组织
    private String place; // 数据来源or安装地点
    private String userInfo; // 用户信息


    /**
     * These three base concentrations carry no unit of their own; the separate unit string travels
     * with them in the Parcel and in toString.
     */
    private float totalHydrocarbon; // 总烃
    private float methane;         // 甲烷
    private float unMethane;       // 非甲烷总烃

    /**
     * Each of the three gases is stored twice here, once per unit, and the Parcel stream keeps
     * exactly this declaration order: total, then methane, then non-methane, with the mgC variant
     * before the mg CH4 variant each time.
     */
    private float totalHydrocarbonMgc_M3;//总烃浓度mgc/m3
    private float totalHydrocarbonMg_M3_CH4;//总烃浓度mg/m3CH4
    private float methaneMgc_M3;//甲烷浓度mgc/m3
    private float methaneMg_M3_CH4;//甲烷浓度mg/m3CH4
    private float unMethaneMgc_M3;//非甲烷总烃浓度mgc/m3
    private float unMethaneMg_M3_CH4;//非甲烷总烃浓度mg/m3CH4

    /**
     * Only set through the setters or the constructors; nothing in this class derives these values
     * from the other concentration fields.
     */
    private float totalHydrocarbonPpmCH4;//总烃浓度
    private float methanePpmCH4;//甲烷浓度
    private float unMethanePpmCH4;//非甲烷总烃浓度

    private float totalHydrocarbonVol;//总烃体积浓度
    private float methaneVol;//甲烷体积浓度
    private float unMethaneVol;//非甲烷总烃体积浓度

    /**
     * Written just before dilutionRatio in the Parcel stream, so inserting a field between them
     * needs the same change in the reader.
     */
    private float rawTotalHydrocarbon;//当前总烃原始值
    private float rawMethane;//当前甲烷原始值

    /**
     * Stored and parcelled as an int with no range check, so 0 or negative values pass through
     * unchanged.
     */
    private int dilutionRatio;//稀释比

    private String unit;     // 单位

    /**
     * Temperature and the three gas pressures below are kept as text, not numbers; no parsing
     * happens in this class, and a null string round-trips through the Parcel as null.
     */
    private String temperature;//温度

    private String zeroGasPressure;//零气气压

    private String gasPressure;//样气气压

    private String hydrogenPressure;//氢气气压

    private String measureTyp; // 测量模式


    /**
     * Must be non-null before writeToParcel or deepCopy runs, because the writer calls getTime on
     * it; it is also part of the identity used by equals and hashCode.
     */
    private Date time; // 测量时间
    private String powerStatus; // 数据来源点的电量
    /**
     * Although it records a UI checkbox state, it is parcelled and printed by toString, so a
     * copied record keeps its selection; getSelect and isSelect both read it.
     */
    private boolean select; // 数据是否选中，界面上勾选框是否被勾选

    /**
     * Read through both getAbnormal and isAbnormal, which return the same field.
     */
    private boolean abnormal; // 数据是否异常
    private double latitude;//纬度
    private double longitude;//经度

    /**
     * The fields from here through unMethaneOfLimit describe the over-limit case; setting hasLimit
     * does not fill them, so callers set each one.
     */
    private boolean hasLimit; // 是否有超标数据
    private String provinceCityDistrictOfLimit;
    private String samplingSiteOfLimit; // 超标时的采样点位
    private float totalHydrocarbonOfLimit; // 超标时的总烃
    private float methaneOfLimit;         // 超标时的甲烷
    private float unMethaneOfLimit;       // 超标时的非甲烷总烃

    private boolean hasSmokeDetectorData;//是否带有烟检仪数据

    /**
     * From here on most flue-gas readings come as a value plus a boolean telling whether that
     * value was entered by hand; each pair is written next to each other in the Parcel, except
     * sectional area, whose manual flag is written later.
     */
    private float humidityPct; // 湿度
    private boolean isHumidityPctManual;

    private float pressure; // 烟气静压Pa
    private boolean isPressureManual;

    private float dynamicPressure; // 烟气动压Pa
    private boolean isDynamicPressureManual;

    private float flowSpeed; // 流速 m/s
    private boolean isFlowSpeedManual;

    /**
     * setSectionalArea(float) writes this value, while the overload setSectionalArea(boolean)
     * writes the unrelated isSectionalArea flag, so the argument type picks the field.
     */
    private float sectionalArea; // 截面积 cm²
    private boolean isSectionalAreaManual;

    private float flowQuantity; // 流量 m³/h
    private boolean isFlowQuantityManual;

    private float atmosPressure; // 大气压 KPa
    private boolean isAtmosPressureManual;

    private float smokeTemperature; // 烟气温度 ℃
    private boolean isSmokeTemperatureManual;
    /**
     * Separate from isSmokeTemperatureManual; both are parcelled one after the other as single
     * bytes.
     */
    private boolean smokeTemperatureIsAbnormal; //对应的烟气温度数据是否异常
    private float oxygenPct;        // 氧含量%
    private float samplingFlow;     // 采样流量L/min

    /**
     * Not the same as isSectionalAreaManual: this one tells pipe choice versus area input, and it
     * sits near the end of the Parcel stream, after the last-hour averages.
     */
    private boolean isSectionalArea; // 截面积是否来自于管道数据  true表示来自于管道选择，false表示来自于面积
    /**
     * Unlike the other manual flags, this one is reachable only through getIsSamplingFlowManual
     * and setIsSamplingFlowManual.
     */
    private boolean isSamplingFlowManual;
    private boolean isOxygenPctManual;

    /**
     * The fields through emissionQuantity are only stored and carried here; no method in this
     * class computes them from flow or concentration.
     */
    private float standardConcentration; // 标杆排放浓度(司管局专用)mg/m3
    private float standardDryFlowQuantity;//标杆干基体积流量(司管专用）

    private float convertedConcentration1;//换算浓度(S=1)(司管局专用)mg/m3
    private float convertedConcentration3dot5;//换算浓度(S=3.5)(司管局专用)mg/m3
    private float convertedConcentration9;//换算浓度(S=9)(司管局专用)mg/m3

    private float emissionPct;//总排放量(司管局专用)kg/h(总烃)
    private float emissionQuantity;//标杆总排放量(司管局专用)kg

    /**
     * Declared after the emission fields, but in the Parcel stream these three come straight after
     * standardConcentration and before standardDryFlowQuantity.
     */
    private float dryStateConcentrationByThcMgm3Ch4;//干态浓度(基于total hc)mg/m3CH4
    private float dryStateConcentrationByMethaneMgm3Ch4;//干态浓度(基于ch4)mg/m3CH4
    private float dryStateConcentrationByUnMethaneMgCm3;//干态浓度(基于non-ch4 hc)mgc/m3

    /**
     * Reached through isSynced and setSynced as well as getIsSynced and setIsSynced; both pairs
     * use this one field.
     */
    private boolean isSynced;

    // 质控相关字段
    private String qcType;
    /**
     * The quality-control strings are stored as given, with no check that they agree with qcType.
     */
    private String qcGroupName;
    private String qcGasConcentration;
    private String qcGasUnit;
    private String qcStandardGasType;
    /**
     * Part of record identity: two measurements from the same device at the same time but with
     * different dataSource values are unequal.
     */
    private String dataSource;
    /**
     * The last-hour averages are strings, so they keep whatever formatting the producer used and
     * are parcelled as text.
     */
    private String totalHydrocarbonLastHourAvg; // 最近一小时总烃均值
    private String methaneLastHourAvg;         // 最近一小时甲烷均值
    private String unMethaneLastHourAvg;       // 最近一小时非甲烷总烃均值

    /**
     * Parcelled after isHJ1331 and before smokeVersion.
     */
    private float totalHydrocarbonUni;//总烃浓度mg/m3
    private float methaneUni;//甲烷浓度mg/m3



    /**
     * Parcelled and copied by deepCopy, but the all-field constructor takes no argument for it, so
     * records built that way start false until setHJ1331 is called.
     */
    private boolean isHJ1331;
    public float getTotalHydrocarbonUni() {
        return totalHydrocarbonUni;
    }

    public void setTotalHydrocarbonUni(float totalHydrocarbonUni) {
        this.totalHydrocarbonUni = totalHydrocarbonUni;
    }

    public float getMethaneUni() {
        return methaneUni;
    }

    public void setMethaneUni(float methaneUni) {
        this.methaneUni = methaneUni;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    /**
     * Leaves every field at its Java default: null objects, 0 numbers, false flags; time is null,
     * so setTime must be called before parcelling.
     */
    public PF300Data() {
    }

    /**
     * Same field as getIsSectionalAreaManual; the two accessor spellings exist side by side.
     */
    public boolean isSectionalAreaManual() {
        return isSectionalAreaManual;
    }

    public void setSectionalAreaManual(boolean sectionalAreaManual) {
        isSectionalAreaManual = sectionalAreaManual;
    }

    /**
     * Reads the pipe-versus-area flag, not the area value, which getSectionalArea returns.
     */
    public boolean isSectionalArea() {
        return isSectionalArea;
    }

    /**
     * Overload of setSectionalArea(float): a boolean argument lands here and sets the flag, a
     * float argument sets the area.
     */
    public void setSectionalArea(boolean sectionalArea) {
        isSectionalArea = sectionalArea;
    }

    public float getSamplingFlow() {
        return samplingFlow;
    }

    public void setSamplingFlow(float samplingFlow) {
        this.samplingFlow = samplingFlow;
    }

    /**
     * The only getter for this flag; there is no isSamplingFlowManual method.
     */
    public boolean getIsSamplingFlowManual() {
        return isSamplingFlowManual;
    }

    public void setIsSamplingFlowManual(boolean isSamplingFlowManual) {
        this.isSamplingFlowManual = isSamplingFlowManual;
    }

    /**
     * Same field as getIsOxygenPctManual.
     */
    public boolean isOxygenPctManual() {
        return isOxygenPctManual;
    }

    public void setOxygenPctManual(boolean oxygenPctManual) {
        isOxygenPctManual = oxygenPctManual;
    }

    public boolean isFlowQuantityManual() {
        return isFlowQuantityManual;
    }

    public void setFlowQuantityManual(boolean flowQuantityManual) {
        isFlowQuantityManual = flowQuantityManual;
    }

    public boolean isHumidityPctManual() {
        return isHumidityPctManual;
    }

    public void setHumidityPctManual(boolean humidityPctManual) {
        isHumidityPctManual = humidityPctManual;
    }

    public boolean isPressureManual() {
        return isPressureManual;
    }

    public void setPressureManual(boolean pressureManual) {
        isPressureManual = pressureManual;
    }

    public boolean isDynamicPressureManual() {
        return isDynamicPressureManual;
    }

    public void setDynamicPressureManual(boolean dynamicPressureManual) {
        isDynamicPressureManual = dynamicPressureManual;
    }

    public boolean isFlowSpeedManual() {
        return isFlowSpeedManual;
    }

    public void setFlowSpeedManual(boolean flowSpeedManual) {
        isFlowSpeedManual = flowSpeedManual;
    }

    public boolean isAtmosPressureManual() {
        return isAtmosPressureManual;
    }

    public void setAtmosPressureManual(boolean atmosPressureManual) {
        isAtmosPressureManual = atmosPressureManual;
    }

    public boolean isSmokeTemperatureManual() {
        return isSmokeTemperatureManual;
    }

    public void setSmokeTemperatureManual(boolean smokeTemperatureManual) {
        isSmokeTemperatureManual = smokeTemperatureManual;
    }

    /**
     * Same field as getIsSynced; setSynced and setIsSynced both write it.
     */
    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public String getTotalHydrocarbonLastHourAvg() {
        return totalHydrocarbonLastHourAvg;
    }

    public void setTotalHydrocarbonLastHourAvg(String totalHydrocarbonLastHourAvg) {
        this.totalHydrocarbonLastHourAvg = totalHydrocarbonLastHourAvg;
    }

    public String getMethaneLastHourAvg() {
        return methaneLastHourAvg;
    }

    public void setMethaneLastHourAvg(String methaneLastHourAvg) {
        this.methaneLastHourAvg = methaneLastHourAvg;
    }

    public String getUnMethaneLastHourAvg() {
        return unMethaneLastHourAvg;
    }

    public void setUnMethaneLastHourAvg(String unMethaneLastHourAvg) {
        this.unMethaneLastHourAvg = unMethaneLastHourAvg;
    }

    public String getAnalysisTyp() {
        return analysisTyp;
    }

    public void setAnalysisTyp(String analysisTyp) {
        this.analysisTyp = analysisTyp;
    }

    public String getEquipmentSerialNumber() {
        return equipmentSerialNumber;
    }

    public void setEquipmentSerialNumber(String equipmentSerialNumber) {
        this.equipmentSerialNumber = equipmentSerialNumber;
    }

    public String getMeasureTyp() {
        return measureTyp;
    }

    public void setMeasureTyp(String measureTyp) {
        this.measureTyp = measureTyp;
    }

    /**
     * Read back through either getAbnormal or isAbnormal.
     */
    public void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }

    /**
     * May return null for a record that has no key yet, so callers unboxing it must check first.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public float getTotalHydrocarbon() {
        return totalHydrocarbon;
    }

    public void setTotalHydrocarbon(float totalHydrocarbon) {
        this.totalHydrocarbon = totalHydrocarbon;
    }

    public float getMethane() {
        return methane;
    }

    public void setMethane(float methane) {
        this.methane = methane;
    }

    public float getUnMethane() {
        return unMethane;
    }

    public void setUnMethane(float unMethane) {
        this.unMethane = unMethane;
    }

    public float getTotalHydrocarbonMgc_M3() {
        return totalHydrocarbonMgc_M3;
    }

    public void setTotalHydrocarbonMgc_M3(float totalHydrocarbonMgc_M3) {
        this.totalHydrocarbonMgc_M3 = totalHydrocarbonMgc_M3;
    }

    public float getMethaneMgc_M3() {
        return methaneMgc_M3;
    }

    public void setMethaneMgc_M3(float methaneMgc_M3) {
        this.methaneMgc_M3 = methaneMgc_M3;
    }

    public float getUnMethaneMgc_M3() {
        return unMethaneMgc_M3;
    }

    public void setUnMethaneMgc_M3(float unMethaneMgc_M3) {
        this.unMethaneMgc_M3 = unMethaneMgc_M3;
    }

    public float getTotalHydrocarbonMg_M3_CH4() {
        return totalHydrocarbonMg_M3_CH4;
    }

    public void setTotalHydrocarbonMg_M3_CH4(float totalHydrocarbonMg_M3_CH4) {
        this.totalHydrocarbonMg_M3_CH4 = totalHydrocarbonMg_M3_CH4;
    }

    public float getMethaneMg_M3_CH4() {
        return methaneMg_M3_CH4;
    }

    public void setMethaneMg_M3_CH4(float methaneMg_M3_CH4) {
        this.methaneMg_M3_CH4 = methaneMg_M3_CH4;
    }

    public float getUnMethaneMg_M3_CH4() {
        return unMethaneMg_M3_CH4;
    }

    public void setUnMethaneMg_M3_CH4(float unMethaneMg_M3_CH4) {
        this.unMethaneMg_M3_CH4 = unMethaneMg_M3_CH4;
    }

    public float getTotalHydrocarbonPpmCH4() {
        return totalHydrocarbonPpmCH4;
    }

    public void setTotalHydrocarbonPpmCH4(float totalHydrocarbonPpmCH4) {
        this.totalHydrocarbonPpmCH4 = totalHydrocarbonPpmCH4;
    }

    public float getMethanePpmCH4() {
        return methanePpmCH4;
    }

    public void setMethanePpmCH4(float methanePpmCH4) {
        this.methanePpmCH4 = methanePpmCH4;
    }

    public float getUnMethanePpmCH4() {
        return unMethanePpmCH4;
    }

    public void setUnMethanePpmCH4(float unMethanePpmCH4) {
        this.unMethanePpmCH4 = unMethanePpmCH4;
    }

    public float getTotalHydrocarbonVol() {
        return totalHydrocarbonVol;
    }

    public void setTotalHydrocarbonVol(float totalHydrocarbonVol) {
        this.totalHydrocarbonVol = totalHydrocarbonVol;
    }

    public float getMethaneVol() {
        return methaneVol;
    }

    public void setMethaneVol(float methaneVol) {
        this.methaneVol = methaneVol;
    }

    public float getUnMethaneVol() {
        return unMethaneVol;
    }

    public void setUnMethaneVol(float unMethaneVol) {
        this.unMethaneVol = unMethaneVol;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getZeroGasPressure() {
        return zeroGasPressure;
    }

    public void setZeroGasPressure(String zeroGasPressure) {
        this.zeroGasPressure = zeroGasPressure;
    }

    public String getGasPressure() {
        return gasPressure;
    }

    public void setGasPressure(String gasPressure) {
        this.gasPressure = gasPressure;
    }

    public String getHydrogenPressure() {
        return hydrogenPressure;
    }

    public void setHydrogenPressure(String hydrogenPressure) {
        this.hydrogenPressure = hydrogenPressure;
    }


    /**
     * Returns the stored Date itself, not a copy, so changing it changes this record's time and
     * hashCode.
     */
    public Date getTime() {
        return time;
    }

    /**
     * Stores the caller's Date reference; if the same Date is later changed, or set after the
     * record is in a hash-based collection, the record's hash no longer matches its bucket.
     */
    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Same field as getSmokeTemperatureIsAbnormal.
     */
    public boolean isSmokeTemperatureIsAbnormal() {
        return smokeTemperatureIsAbnormal;
    }

    public void setSmokeTemperatureIsAbnormal(boolean smokeTemperatureIsAbnormal) {
        this.smokeTemperatureIsAbnormal = smokeTemperatureIsAbnormal;
    }

    @Override
    public String toString() {
        // Builds a debug string by concatenation; null strings appear as 'null' inside quotes, for
        // example a fresh record starts "PF300Data{id=null, serialNumber='null', ...", and time
        // prints through Date.toString.
        return "PF300Data{" +
                "id=" + id +
                ", serialNumber='" + serialNumber + '\'' +
                ", equipmentSerialNumber='" + equipmentSerialNumber + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", analysisMode='" + analysisMode + '\'' +
                ", analysisTyp='" + analysisTyp + '\'' +
                ", place='" + place + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", totalHydrocarbon=" + totalHydrocarbon +
                ", methane=" + methane +
                ", unMethane=" + unMethane +
                ", totalHydrocarbonMgc_M3=" + totalHydrocarbonMgc_M3 +
                ", methaneMgc_M3=" + methaneMgc_M3 +
                ", unMethaneMgc_M3=" + unMethaneMgc_M3 +
                ", totalHydrocarbonPpmCH4=" + totalHydrocarbonPpmCH4 +
                ", methanePpmCH4=" + methanePpmCH4 +
                ", unMethanePpmCH4=" + unMethanePpmCH4 +
                ", totalHydrocarbonVol=" + totalHydrocarbonVol +
                ", methaneVol=" + methaneVol +
                ", unMethaneVol=" + unMethaneVol +
                ", rawTotalHydrocarbon=" + rawTotalHydrocarbon +
                ", rawMethane=" + rawMethane +
                ", unit='" + unit + '\'' +
                ", temperature='" + temperature + '\'' +
                ", zeroGasPressure='" + zeroGasPressure + '\'' +
                ", gasPressure='" + gasPressure + '\'' +
                ", hydrogenPressure='" + hydrogenPressure + '\'' +
                ", measureTyp='" + measureTyp + '\'' +
                ", powerStatus='" + powerStatus + '\'' +
                ", select=" + select +
                ", abnormal=" + abnormal +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", hasLimit=" + hasLimit +
                ", provinceCityDistrictOfLimit='" + provinceCityDistrictOfLimit + '\'' +
                ", samplingSiteOfLimit='" + samplingSiteOfLimit + '\'' +
                ", totalHydrocarbonOfLimit=" + totalHydrocarbonOfLimit +
                ", methaneOfLimit=" + methaneOfLimit +
                ", unMethaneOfLimit=" + unMethaneOfLimit +
                ", hasSmokeDetectorData=" + hasSmokeDetectorData +
                ", humidityPct=" + humidityPct +
                ", pressure=" + pressure +
                ", dynamicPressure=" + dynamicPressure +
                ", flowSpeed=" + flowSpeed +
                ", sectionalArea=" + sectionalArea +
                ", flowQuantity=" + flowQuantity +
                ", atmosPressure=" + atmosPressure +
                ", smokeTemperature=" + smokeTemperature +
                ", oxygenPct=" + oxygenPct +
                ", standardConcentration=" + standardConcentration +
                ", standardDryFlowQuantity=" + standardDryFlowQuantity +
                ", convertedConcentration1=" + convertedConcentration1 +
                ", convertedConcentration3dot5=" + convertedConcentration3dot5 +
                ", convertedConcentration9=" + convertedConcentration9 +
                ", emissionPct=" + emissionPct +
                ", emissionQuantity=" + emissionQuantity +
                ", isSynced=" + isSynced +
                ", qcType='" + qcType + '\'' +
                ", qcGroupName='" + qcGroupName + '\'' +
                ", qcGasConcentration='" + qcGasConcentration + '\'' +
                ", qcGasUnit='" + qcGasUnit + '\'' +
                ", qcStandardGasType='" + qcStandardGasType + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", smokeTemperatureIsAbnormal='" + smokeTemperatureIsAbnormal + '\'' +
                '}';
    }

    /**
     * Paired with both getSelect and isSelect.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Same value as isSelect.
     */
    public boolean getSelect() {
        return this.select;
    }

    /**
     * Same value as isAbnormal.
     */
    public boolean getAbnormal() {
        return this.abnormal;
    }

    /**
     * Latitude and longitude are parcelled as full doubles, so no precision is lost in the round
     * trip.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(String powerStatus) {
        this.powerStatus = powerStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public String getProvinceCityDistrictOfLimit() {
        return provinceCityDistrictOfLimit;
    }

    public void setProvinceCityDistrictOfLimit(String provinceCityDistrictOfLimit) {
        this.provinceCityDistrictOfLimit = provinceCityDistrictOfLimit;
    }

    public String getSamplingSiteOfLimit() {
        return samplingSiteOfLimit;
    }

    public void setSamplingSiteOfLimit(String samplingSiteOfLimit) {
        this.samplingSiteOfLimit = samplingSiteOfLimit;
    }

    public float getTotalHydrocarbonOfLimit() {
        return totalHydrocarbonOfLimit;
    }

    public void setTotalHydrocarbonOfLimit(float totalHydrocarbonOfLimit) {
        this.totalHydrocarbonOfLimit = totalHydrocarbonOfLimit;
    }

    public float getMethaneOfLimit() {
        return methaneOfLimit;
    }

    public void setMethaneOfLimit(float methaneOfLimit) {
        this.methaneOfLimit = methaneOfLimit;
    }

    public float getUnMethaneOfLimit() {
        return unMethaneOfLimit;
    }

    public void setUnMethaneOfLimit(float unMethaneOfLimit) {
        this.unMethaneOfLimit = unMethaneOfLimit;
    }


    public float getHumidityPct() {
        return humidityPct;
    }

    public void setHumidityPct(float humidityPct) {
        this.humidityPct = humidityPct;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getFlowSpeed() {
        return flowSpeed;
    }

    public void setFlowSpeed(float flowSpeed) {
        this.flowSpeed = flowSpeed;
    }

    public float getFlowQuantity() {
        return flowQuantity;
    }

    public void setFlowQuantity(float flowQuantity) {
        this.flowQuantity = flowQuantity;
    }

    public float getAtmosPressure() {
        return atmosPressure;
    }

    public void setAtmosPressure(float atmosPressure) {
        this.atmosPressure = atmosPressure;
    }

    public float getSmokeTemperature() {
        return smokeTemperature;
    }

    public void setSmokeTemperature(float smokeTemperature) {
        this.smokeTemperature = smokeTemperature;
    }

    public float getOxygenPct() {
        return oxygenPct;
    }

    public void setOxygenPct(float oxygenPct) {
        this.oxygenPct = oxygenPct;
    }

    /**
     * Getter spelled getHasLimit; there is no isHasLimit form.
     */
    public boolean getHasLimit() {
        return hasLimit;
    }

    public void setHasLimit(boolean hasLimit) {
        this.hasLimit = hasLimit;
    }

    public boolean getHasSmokeDetectorData() {
        return hasSmokeDetectorData;
    }

    public void setHasSmokeDetectorData(boolean hasSmokeDetectorData) {
        this.hasSmokeDetectorData = hasSmokeDetectorData;
    }

    public float getStandardConcentration() {
        return standardConcentration;
    }

    public void setStandardConcentration(float standardConcentration) {
        this.standardConcentration = standardConcentration;
    }

    public float getConvertedConcentration1() {
        return convertedConcentration1;
    }

    public void setConvertedConcentration1(float convertedConcentration1) {
        this.convertedConcentration1 = convertedConcentration1;
    }

    public float getConvertedConcentration3dot5() {
        return convertedConcentration3dot5;
    }

    public void setConvertedConcentration3dot5(float convertedConcentration3dot5) {
        this.convertedConcentration3dot5 = convertedConcentration3dot5;
    }

    public float getConvertedConcentration9() {
        return convertedConcentration9;
    }

    public void setConvertedConcentration9(float convertedConcentration9) {
        this.convertedConcentration9 = convertedConcentration9;
    }

    public float getEmissionPct() {
        return emissionPct;
    }

    public void setEmissionPct(float emissionPct) {
        this.emissionPct = emissionPct;
    }

    public float getEmissionQuantity() {
        return emissionQuantity;
    }

    public void setEmissionQuantity(float emissionQuantity) {
        this.emissionQuantity = emissionQuantity;
    }

    public float getStandardDryFlowQuantity() {
        return standardDryFlowQuantity;
    }

    public void setStandardDryFlowQuantity(float standardDryFlowQuantity) {
        this.standardDryFlowQuantity = standardDryFlowQuantity;
    }

    public float getRawTotalHydrocarbon() {
        return rawTotalHydrocarbon;
    }

    public void setRawTotalHydrocarbon(float rawTotalHydrocarbon) {
        this.rawTotalHydrocarbon = rawTotalHydrocarbon;
    }

    public float getRawMethane() {
        return rawMethane;
    }

    public void setRawMethane(float rawMethane) {
        this.rawMethane = rawMethane;
    }

    public int getDilutionRatio() {
        return dilutionRatio;
    }

    public void setDilutionRatio(int dilutionRatio) {
        this.dilutionRatio = dilutionRatio;
    }

    public float getDynamicPressure() {
        return dynamicPressure;
    }

    public void setDynamicPressure(float dynamicPressure) {
        this.dynamicPressure = dynamicPressure;
    }

    public float getSectionalArea() {
        return sectionalArea;
    }

    public void setSectionalArea(float sectionalArea) {
        this.sectionalArea = sectionalArea;
    }


    /**
     * Alias of isSynced.
     */
    public boolean getIsSynced() {
        return isSynced;
    }

    /**
     * Alias of setSynced.
     */
    public void setIsSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public String getQcType() {
        return qcType;
    }

    public void setQcType(String qcType) {
        this.qcType = qcType;
    }

    public String getQcGroupName() {
        return qcGroupName;
    }

    public void setQcGroupName(String qcGroupName) {
        this.qcGroupName = qcGroupName;
    }

    public String getQcGasConcentration() {
        return qcGasConcentration;
    }

    public void setQcGasConcentration(String qcGasConcentration) {
        this.qcGasConcentration = qcGasConcentration;
    }

    public String getQcGasUnit() {
        return qcGasUnit;
    }

    public void setQcGasUnit(String qcGasUnit) {
        this.qcGasUnit = qcGasUnit;
    }

    public String getQcStandardGasType() {
        return qcStandardGasType;
    }

    public void setQcStandardGasType(String qcStandardGasType) {
        this.qcStandardGasType = qcStandardGasType;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public boolean equals(Object o) {
        // Same instance is always equal, even if time is null.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // PF300Data.
        if (o == null || getClass() != o.getClass()) return false;
        PF300Data pf300Data = (PF300Data) o;
        // Objects.equals treats two nulls as equal, so two records with null serial, null time and
        // null source compare equal. Example: records with id 1 and id 2 but the same serial, the
        // same time millis and the same source are equal and collapse to one entry in a HashSet.
        return Objects.equals(equipmentSerialNumber, pf300Data.equipmentSerialNumber) && Objects.equals(time, pf300Data.time) && Objects.equals(dataSource, pf300Data.dataSource);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields equals compares, which keeps equal records in the same
        // hash bucket.
        return Objects.hash(equipmentSerialNumber, time, dataSource);
    }

    /**
     * Same field as isSmokeTemperatureIsAbnormal.
     */
    public boolean getSmokeTemperatureIsAbnormal() {
        return smokeTemperatureIsAbnormal;
    }

    /**
     * From here down, each getIs/setIs pair is an alias of an isX/setX pair declared above and
     * reads or writes the same field.
     */
    public boolean getIsHumidityPctManual() {
        return this.isHumidityPctManual;
    }

    public void setIsHumidityPctManual(boolean IsHumidityPctManual) {
        this.isHumidityPctManual = IsHumidityPctManual;
    }

    public boolean getIsPressureManual() {
        return this.isPressureManual;
    }

    public void setIsPressureManual(boolean IsPressureManual) {
        this.isPressureManual = IsPressureManual;
    }

    public boolean getIsDynamicPressureManual() {
        return this.isDynamicPressureManual;
    }

    public void setIsDynamicPressureManual(boolean IsDynamicPressureManual) {
        this.isDynamicPressureManual = IsDynamicPressureManual;
    }

    public boolean getIsFlowSpeedManual() {
        return this.isFlowSpeedManual;
    }

    public void setIsFlowSpeedManual(boolean IsFlowSpeedManual) {
        this.isFlowSpeedManual = IsFlowSpeedManual;
    }

    public boolean getIsFlowQuantityManual() {
        return this.isFlowQuantityManual;
    }

    public void setIsFlowQuantityManual(boolean IsFlowQuantityManual) {
        this.isFlowQuantityManual = IsFlowQuantityManual;
    }

    public boolean getIsAtmosPressureManual() {
        return this.isAtmosPressureManual;
    }

    public void setIsAtmosPressureManual(boolean IsAtmosPressureManual) {
        this.isAtmosPressureManual = IsAtmosPressureManual;
    }

    public boolean getIsSmokeTemperatureManual() {
        return this.isSmokeTemperatureManual;
    }

    public void setIsSmokeTemperatureManual(boolean IsSmokeTemperatureManual) {
        this.isSmokeTemperatureManual = IsSmokeTemperatureManual;
    }

    public boolean getIsOxygenPctManual() {
        return this.isOxygenPctManual;
    }

    public void setIsOxygenPctManual(boolean IsOxygenPctManual) {
        this.isOxygenPctManual = IsOxygenPctManual;
    }

    public boolean getIsSectionalAreaManual() {
        return this.isSectionalAreaManual;
    }

    public void setIsSectionalAreaManual(boolean IsSectionalAreaManual) {
        this.isSectionalAreaManual = IsSectionalAreaManual;
    }

    /**
     * Alias of isSectionalArea, the pipe-versus-area flag.
     */
    public boolean getIsSectionalArea() {
        return this.isSectionalArea;
    }

    /**
     * Writes the flag only; the area value is set through setSectionalArea(float).
     */
    public void setIsSectionalArea(boolean isSectionalArea) {
        this.isSectionalArea = isSectionalArea;
    }

    /**
     * 从Parcel中按写入顺序读取数据
     */
    protected PF300Data(Parcel in) {
        // Mirrors the writer: a 0 byte means no key was written, so the long read is skipped; a
        // non-zero byte means a long follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // Every read below must match the type and position of the matching write in
        // writeToParcel; one type or order mismatch shifts the rest of the stream.
        idx = in.readInt();
        serialNumber = in.readString();
        analysisMode = in.readInt();
        equipmentSerialNumber = in.readString();
        name = in.readString();
        analysisTyp = in.readString();
        place = in.readString();
        userInfo = in.readString();
        // The fifteen float reads from here to rawMethane follow the writer's float writes one for
        // one.
        totalHydrocarbon = in.readFloat();
        methane = in.readFloat();
        unMethane = in.readFloat();
        totalHydrocarbonMgc_M3 = in.readFloat();
        totalHydrocarbonMg_M3_CH4 = in.readFloat();
        methaneMgc_M3 = in.readFloat();
        methaneMg_M3_CH4 = in.readFloat();
        unMethaneMgc_M3 = in.readFloat();
        unMethaneMg_M3_CH4 = in.readFloat();
        totalHydrocarbonPpmCH4 = in.readFloat();
        methanePpmCH4 = in.readFloat();
        unMethanePpmCH4 = in.readFloat();
        totalHydrocarbonVol = in.readFloat();
        methaneVol = in.readFloat();
        unMethaneVol = in.readFloat();
        rawTotalHydrocarbon = in.readFloat();
        rawMethane = in.readFloat();
        dilutionRatio = in.readInt();
        // Strings read here may be null, because the writer passes nulls through as-is.
        unit = in.readString();
        temperature = in.readString();
        zeroGasPressure = in.readString();
        gasPressure = in.readString();
        hydrogenPressure = in.readString();
        measureTyp = in.readString();
        powerStatus = in.readString();
        // Always builds a new Date from the stored millis, so time is never null after
        // unparcelling, and the copy shares no Date with the source.
        time = new Date(in.readLong());
        // Booleans arrive as bytes; any non-zero byte reads as true, matching the writer's 1 for
        // true and 0 for false.
        select = in.readByte() != 0;
        abnormal = in.readByte() != 0;
        latitude = in.readDouble();
        longitude = in.readDouble();
        hasLimit = in.readByte() != 0;
        provinceCityDistrictOfLimit = in.readString();
        samplingSiteOfLimit = in.readString();
        totalHydrocarbonOfLimit = in.readFloat();
        methaneOfLimit = in.readFloat();
        unMethaneOfLimit = in.readFloat();
        hasSmokeDetectorData = in.readByte() != 0;
        humidityPct = in.readFloat();
        isHumidityPctManual = in.readByte() != 0;
        pressure = in.readFloat();
        isPressureManual = in.readByte() != 0;
        dynamicPressure = in.readFloat();
        isDynamicPressureManual = in.readByte() != 0;
        flowSpeed = in.readFloat();
        isFlowSpeedManual = in.readByte() != 0;
        // The area value is followed directly by flowQuantity here; its manual flag is read later,
        // after samplingFlow.
        sectionalArea = in.readFloat();
        flowQuantity = in.readFloat();
        isFlowQuantityManual = in.readByte() != 0;
        atmosPressure = in.readFloat();
        isAtmosPressureManual = in.readByte() != 0;
        smokeTemperature = in.readFloat();
        isSmokeTemperatureManual = in.readByte() != 0;
        smokeTemperatureIsAbnormal = in.readByte() != 0;
        oxygenPct = in.readFloat();
        samplingFlow = in.readFloat();
        // Read here, not next to sectionalArea, because this is where writeToParcel emits it.
        isSectionalAreaManual = in.readByte() != 0;
        isSamplingFlowManual = in.readByte() != 0;
        isOxygenPctManual = in.readByte() != 0;
        standardConcentration = in.readFloat();
        // The three dry-state values come between standardConcentration and
        // standardDryFlowQuantity in the stream, not in declaration order.
        dryStateConcentrationByThcMgm3Ch4 = in.readFloat();
        dryStateConcentrationByMethaneMgm3Ch4 = in.readFloat();
        dryStateConcentrationByUnMethaneMgCm3 = in.readFloat();
        standardDryFlowQuantity = in.readFloat();
        convertedConcentration1 = in.readFloat();
        convertedConcentration3dot5 = in.readFloat();
        convertedConcentration9 = in.readFloat();
        emissionPct = in.readFloat();
        emissionQuantity = in.readFloat();
        isSynced = in.readByte() != 0;
        qcType = in.readString();
        qcGroupName = in.readString();
        qcGasConcentration = in.readString();
        qcGasUnit = in.readString();
        qcStandardGasType = in.readString();
        dataSource = in.readString();
        totalHydrocarbonLastHourAvg = in.readString();
        methaneLastHourAvg = in.readString();
        unMethaneLastHourAvg = in.readString();
        // Read after the last-hour averages, matching the writer's position for this flag.
        isSectionalArea = in.readByte() != 0;
        // Carried through the Parcel even though the all-field constructor does not take it.
        isHJ1331 = in.readByte() != 0;
        totalHydrocarbonUni = in.readFloat();
        methaneUni = in.readFloat();
        // smokeVersion is followed by test and industry, the last items in the stream. Anything
        // added later must be read after them and written after them in writeToParcel.
        smokeVersion=in.readString();
        // test and industry are the final reads; a stream that ends before them would not yield
        // these values.
        test = in.readInt();
        industry = in.readString();
    }


    /**
     * Android looks up this static field by name to unparcel the class, so its name and static
     * modifier must stay as they are.
     */
    public static final Creator<PF300Data> CREATOR = new Creator<PF300Data>() {
        @Override
        public PF300Data createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads from the parcel's current position.
            return new PF300Data(in);
        }

        @Override
        public PF300Data[] newArray(int size) {
            // Returns an array of nulls; the caller fills it.
            return new PF300Data[size];
        }
    };


    /**
     * Positional constructor covering almost every field; note test is the second argument and
     * industry the eighth, unlike the Parcel stream where they come last. Swapping same-typed
     * neighbours such as the many float arguments compiles silently, so arguments must be matched
     * by position. isHJ1331 is not a parameter and starts false.
     */
    public PF300Data(Long id, int test, int idx, String serialNumber, int analysisMode, String equipmentSerialNumber, String name, String industry, String analysisTyp, String place, String userInfo, float totalHydrocarbon, float methane, float unMethane, float totalHydrocarbonMgc_M3, float totalHydrocarbonMg_M3_CH4, float methaneMgc_M3, float methaneMg_M3_CH4, float unMethaneMgc_M3, float unMethaneMg_M3_CH4, float totalHydrocarbonPpmCH4, float methanePpmCH4, float unMethanePpmCH4, float totalHydrocarbonVol, float methaneVol, float unMethaneVol, float rawTotalHydrocarbon, float rawMethane, int dilutionRatio, String unit, String temperature, String zeroGasPressure, String gasPressure, String hydrogenPressure, String measureTyp, String powerStatus, Date time, boolean select, boolean abnormal, double latitude, double longitude, boolean hasLimit, String provinceCityDistrictOfLimit, String samplingSiteOfLimit, float totalHydrocarbonOfLimit, float methaneOfLimit, float unMethaneOfLimit, boolean hasSmokeDetectorData, float humidityPct, boolean isHumidityPctManual, float pressure, boolean isPressureManual, float dynamicPressure, boolean isDynamicPressureManual, float flowSpeed, boolean isFlowSpeedManual, float sectionalArea, float flowQuantity, boolean isFlowQuantityManual, float atmosPressure, boolean isAtmosPressureManual, float smokeTemperature, boolean isSmokeTemperatureManual, boolean smokeTemperatureIsAbnormal, float oxygenPct, float samplingFlow, boolean isSectionalAreaManual, boolean isSamplingFlowManual, boolean isOxygenPctManual, float standardConcentration, float dryStateConcentrationByThcMgm3Ch4, float dryStateConcentrationByMethaneMgm3Ch4, float dryStateConcentrationByUnMethaneMgCm3, float standardDryFlowQuantity, float convertedConcentration1, float convertedConcentration3dot5, float convertedConcentration9, float emissionPct, float emissionQuantity, boolean isSynced, String qcType, String qcGroupName, String qcGasConcentration, String qcGasUnit, String qcStandardGasType, String dataSource, String totalHydrocarbonLastHourAvg, String methaneLastHourAvg, String unMethaneLastHourAvg, boolean isSectionalArea, float totalHydrocarbonUni, float methaneUni, String smokeVersion) {
        this.id = id;
        this.test = test;
        this.idx = idx;
        this.serialNumber = serialNumber;
        this.analysisMode = analysisMode;
        this.equipmentSerialNumber = equipmentSerialNumber;
        this.name = name;
        this.industry = industry;
        this.analysisTyp = analysisTyp;
        this.place = place;
        this.userInfo = userInfo;
        this.totalHydrocarbon = totalHydrocarbon;
        this.methane = methane;
        this.unMethane = unMethane;
        this.totalHydrocarbonMgc_M3 = totalHydrocarbonMgc_M3;
        this.totalHydrocarbonMg_M3_CH4 = totalHydrocarbonMg_M3_CH4;
        this.methaneMgc_M3 = methaneMgc_M3;
        this.methaneMg_M3_CH4 = methaneMg_M3_CH4;
        this.unMethaneMgc_M3 = unMethaneMgc_M3;
        this.unMethaneMg_M3_CH4 = unMethaneMg_M3_CH4;
        this.totalHydrocarbonPpmCH4 = totalHydrocarbonPpmCH4;
        this.methanePpmCH4 = methanePpmCH4;
        this.unMethanePpmCH4 = unMethanePpmCH4;
        this.totalHydrocarbonVol = totalHydrocarbonVol;
        this.methaneVol = methaneVol;
        this.unMethaneVol = unMethaneVol;
        this.rawTotalHydrocarbon = rawTotalHydrocarbon;
        this.rawMethane = rawMethane;
        this.dilutionRatio = dilutionRatio;
        this.unit = unit;
        this.temperature = temperature;
        this.zeroGasPressure = zeroGasPressure;
        this.gasPressure = gasPressure;
        this.hydrogenPressure = hydrogenPressure;
        this.measureTyp = measureTyp;
        this.powerStatus = powerStatus;
        this.time = time;
        this.select = select;
        this.abnormal = abnormal;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLimit = hasLimit;
        this.provinceCityDistrictOfLimit = provinceCityDistrictOfLimit;
        this.samplingSiteOfLimit = samplingSiteOfLimit;
        this.totalHydrocarbonOfLimit = totalHydrocarbonOfLimit;
        this.methaneOfLimit = methaneOfLimit;
        this.unMethaneOfLimit = unMethaneOfLimit;
        this.hasSmokeDetectorData = hasSmokeDetectorData;
        this.humidityPct = humidityPct;
        this.isHumidityPctManual = isHumidityPctManual;
        this.pressure = pressure;
        this.isPressureManual = isPressureManual;
        this.dynamicPressure = dynamicPressure;
        this.isDynamicPressureManual = isDynamicPressureManual;
        this.flowSpeed = flowSpeed;
        this.isFlowSpeedManual = isFlowSpeedManual;
        this.sectionalArea = sectionalArea;
        this.flowQuantity = flowQuantity;
        this.isFlowQuantityManual = isFlowQuantityManual;
        this.atmosPressure = atmosPressure;
        this.isAtmosPressureManual = isAtmosPressureManual;
        this.smokeTemperature = smokeTemperature;
        this.isSmokeTemperatureManual = isSmokeTemperatureManual;
        this.smokeTemperatureIsAbnormal = smokeTemperatureIsAbnormal;
        this.oxygenPct = oxygenPct;
        this.samplingFlow = samplingFlow;
        this.isSectionalAreaManual = isSectionalAreaManual;
        this.isSamplingFlowManual = isSamplingFlowManual;
        this.isOxygenPctManual = isOxygenPctManual;
        this.standardConcentration = standardConcentration;
        this.dryStateConcentrationByThcMgm3Ch4 = dryStateConcentrationByThcMgm3Ch4;
        this.dryStateConcentrationByMethaneMgm3Ch4 = dryStateConcentrationByMethaneMgm3Ch4;
        this.dryStateConcentrationByUnMethaneMgCm3 = dryStateConcentrationByUnMethaneMgCm3;
        this.standardDryFlowQuantity = standardDryFlowQuantity;
        this.convertedConcentration1 = convertedConcentration1;
        this.convertedConcentration3dot5 = convertedConcentration3dot5;
        this.convertedConcentration9 = convertedConcentration9;
        this.emissionPct = emissionPct;
        this.emissionQuantity = emissionQuantity;
        this.isSynced = isSynced;
        this.qcType = qcType;
        this.qcGroupName = qcGroupName;
        this.qcGasConcentration = qcGasConcentration;
        this.qcGasUnit = qcGasUnit;
        this.qcStandardGasType = qcStandardGasType;
        this.dataSource = dataSource;
        this.totalHydrocarbonLastHourAvg = totalHydrocarbonLastHourAvg;
        this.methaneLastHourAvg = methaneLastHourAvg;
        this.unMethaneLastHourAvg = unMethaneLastHourAvg;
        this.isSectionalArea = isSectionalArea;
        this.totalHydrocarbonUni = totalHydrocarbonUni;
        this.methaneUni = methaneUni;
        // smokeVersion is the last argument, after methaneUni.
        this.smokeVersion=smokeVersion;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which fits since only primitives and
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor. New fields should be
        // appended at the end on both sides, as test and industry are.
        if (id == null) {
            // Flag byte 0 tells the reader that no key value follows. Example: a null id costs one
            // byte, while id 42 writes byte 1 and then the long 42.
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // Each write from here on has a read at the same position in the Parcel constructor.
        dest.writeInt(idx);
        dest.writeString(serialNumber);
        dest.writeInt(analysisMode);
        dest.writeString(equipmentSerialNumber);
        dest.writeString(name);
        dest.writeString(analysisTyp);
        dest.writeString(place);
        dest.writeString(userInfo);
        dest.writeFloat(totalHydrocarbon);
        dest.writeFloat(methane);
        dest.writeFloat(unMethane);
        dest.writeFloat(totalHydrocarbonMgc_M3);
        dest.writeFloat(totalHydrocarbonMg_M3_CH4);
        dest.writeFloat(methaneMgc_M3);
        dest.writeFloat(methaneMg_M3_CH4);
        dest.writeFloat(unMethaneMgc_M3);
        dest.writeFloat(unMethaneMg_M3_CH4);
        dest.writeFloat(totalHydrocarbonPpmCH4);
        dest.writeFloat(methanePpmCH4);
        dest.writeFloat(unMethanePpmCH4);
        dest.writeFloat(totalHydrocarbonVol);
        dest.writeFloat(methaneVol);
        dest.writeFloat(unMethaneVol);
        dest.writeFloat(rawTotalHydrocarbon);
        dest.writeFloat(rawMethane);
        dest.writeInt(dilutionRatio);
        dest.writeString(unit);
        dest.writeString(temperature);
        dest.writeString(zeroGasPressure);
        dest.writeString(gasPressure);
        dest.writeString(hydrogenPressure);
        dest.writeString(measureTyp);
        dest.writeString(powerStatus);
        // Calls getTime on the field, so a null time throws NullPointerException here; callers
        // must set time first. Only the millis are written, so any Date subclass type is lost.
        dest.writeLong(time.getTime());
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeByte((byte) (abnormal ? 1 : 0));
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (hasLimit ? 1 : 0));
        dest.writeString(provinceCityDistrictOfLimit);
        dest.writeString(samplingSiteOfLimit);
        dest.writeFloat(totalHydrocarbonOfLimit);
        dest.writeFloat(methaneOfLimit);
        dest.writeFloat(unMethaneOfLimit);
        dest.writeByte((byte) (hasSmokeDetectorData ? 1 : 0));
        dest.writeFloat(humidityPct);
        dest.writeByte((byte) (isHumidityPctManual ? 1 : 0));
        dest.writeFloat(pressure);
        dest.writeByte((byte) (isPressureManual ? 1 : 0));
        dest.writeFloat(dynamicPressure);
        dest.writeByte((byte) (isDynamicPressureManual ? 1 : 0));
        dest.writeFloat(flowSpeed);
        dest.writeByte((byte) (isFlowSpeedManual ? 1 : 0));
        // The area value and flowQuantity are written back to back; the area's manual flag waits
        // until after samplingFlow.
        dest.writeFloat(sectionalArea);
        dest.writeFloat(flowQuantity);
        dest.writeByte((byte) (isFlowQuantityManual ? 1 : 0));
        dest.writeFloat(atmosPressure);
        dest.writeByte((byte) (isAtmosPressureManual ? 1 : 0));
        dest.writeFloat(smokeTemperature);
        dest.writeByte((byte) (isSmokeTemperatureManual ? 1 : 0));
        dest.writeByte((byte) (smokeTemperatureIsAbnormal ? 1 : 0));
        dest.writeFloat(oxygenPct);
        dest.writeFloat(samplingFlow);
        // isSectionalAreaManual goes here, grouped with the sampling-flow and oxygen manual flags.
        dest.writeByte((byte) (isSectionalAreaManual ? 1 : 0));
        dest.writeByte((byte) (isSamplingFlowManual ? 1 : 0));
        dest.writeByte((byte) (isOxygenPctManual ? 1 : 0));
        dest.writeFloat(standardConcentration);
        // The dry-state concentrations sit between standardConcentration and
        // standardDryFlowQuantity in the stream.
        dest.writeFloat(dryStateConcentrationByThcMgm3Ch4);
        dest.writeFloat(dryStateConcentrationByMethaneMgm3Ch4);
        dest.writeFloat(dryStateConcentrationByUnMethaneMgCm3);
        dest.writeFloat(standardDryFlowQuantity);
        dest.writeFloat(convertedConcentration1);
        dest.writeFloat(convertedConcentration3dot5);
        dest.writeFloat(convertedConcentration9);
        dest.writeFloat(emissionPct);
        dest.writeFloat(emissionQuantity);
        dest.writeByte((byte) (isSynced ? 1 : 0));
        dest.writeString(qcType);
        dest.writeString(qcGroupName);
        dest.writeString(qcGasConcentration);
        dest.writeString(qcGasUnit);
        dest.writeString(qcStandardGasType);
        dest.writeString(dataSource);
        dest.writeString(totalHydrocarbonLastHourAvg);
        dest.writeString(methaneLastHourAvg);
        dest.writeString(unMethaneLastHourAvg);
        // The pipe-versus-area flag is written after the last-hour averages.
        dest.writeByte((byte) (isSectionalArea ? 1 : 0));
        // Written as a byte and read back by the Parcel constructor at the same position.
        dest.writeByte((byte) (isHJ1331 ? 1 : 0));
        dest.writeFloat(totalHydrocarbonUni);
        dest.writeFloat(methaneUni);
        // smokeVersion, test and industry close the stream, in that order.
        dest.writeString(smokeVersion);
        dest.writeInt(test);
        dest.writeString(industry);
    }



    /**
     * This copies the object by writing it into a pooled Parcel and reading it back. Every
     * parcelled field carries over, including test and industry.
     * It has the same precondition as writeToParcel: time must not be null. The copy gets a
     * new Date built from the millis, so changing one object's Date does not affect the other.
     * Strings are shared, which is harmless because they are immutable.
     */
    public PF300Data deepCopy() {
        // Takes a Parcel from the platform pool; it must be handed back with recycle once the read
        // is done.
        Parcel parcel = Parcel.obtain();
        // Flags 0 means a plain write; writeToParcel ignores the flags argument.
        this.writeToParcel(parcel, 0);
        // Rewinds to the start; without it the reader would begin at the end of the written data.
        parcel.setDataPosition(0);
        // Reads the data back through the same CREATOR Android uses, so the copy gets exactly the
        // fields the Parcel pair carries.
        PF300Data newObj = PF300Data.CREATOR.createFromParcel(parcel);
        // Safe to release now because the new object already holds its own field values.
        parcel.recycle();
        return newObj;
    }

    /**
     * Dry-state values are only stored here; they are set through setters or the all-field
     * constructor.
     */
    public float getDryStateConcentrationByThcMgm3Ch4() {
        return dryStateConcentrationByThcMgm3Ch4;
    }

    public void setDryStateConcentrationByThcMgm3Ch4(float dryStateConcentrationByThcMgm3Ch4) {
        this.dryStateConcentrationByThcMgm3Ch4 = dryStateConcentrationByThcMgm3Ch4;
    }

    public float getDryStateConcentrationByMethaneMgm3Ch4() {
        return dryStateConcentrationByMethaneMgm3Ch4;
    }

    public void setDryStateConcentrationByMethaneMgm3Ch4(float dryStateConcentrationByMethaneMgm3Ch4) {
        this.dryStateConcentrationByMethaneMgm3Ch4 = dryStateConcentrationByMethaneMgm3Ch4;
    }

    public float getDryStateConcentrationByUnMethaneMgCm3() {
        return dryStateConcentrationByUnMethaneMgCm3;
    }

    public void setDryStateConcentrationByUnMethaneMgCm3(float dryStateConcentrationByUnMethaneMgCm3) {
        this.dryStateConcentrationByUnMethaneMgCm3 = dryStateConcentrationByUnMethaneMgCm3;
    }

    /**
     * May return null; it is parcelled as a string and set by the all-field constructor.
     */
    public String getSmokeVersion(){return smokeVersion;}

    public void setSmokeVersion(String version){this.smokeVersion=version;}

    /**
     * Reads the flag the all-field constructor leaves false.
     */
    public boolean isHJ1331() {
        return isHJ1331;
    }

    public void setHJ1331(boolean HJ1331) {
        isHJ1331 = HJ1331;
    }

    /**
     * This field is written to the Parcel, so it survives deepCopy and any Parcel transfer.
     */
    private int test;//区别是不是后台新测试

    /**
     * Set through setTest or the all-field constructor, where it is the second argument.
     */
    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }

    /**
     * Written just before test and industry, so anything appended to the stream goes after it and
     * after those two.
     */
    private String smokeVersion;
    /**
     * Like test, this field is parcelled and survives deepCopy or a Parcel transfer.
     */
    private String industry;

    /**
     * Set through setIndustry or the all-field constructor, where it is the eighth argument.
     */
    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
}
