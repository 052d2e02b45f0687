/*
 * Holds one record read from a PF300's memory. Readings are kept as raw strings with their unit,
 * beside a selection flag and an abnormal flag that callers toggle. Identity depends only on
 * serial number and measurement time, so equals and hashCode let hash-based collections collapse
 * repeated readings of the same instant from the same device.
 */
package net.quamedor.equipment.entry;

import android.annotation.SuppressLint;

import java.util.Date;
import java.util.Objects;

/**
 * PF300读取内存数据
 */
public class ImportPF300Data {
    /**
     * 这条数据是否选中
     */
    private boolean isSelected;
    /**
     * 测量类型
     */
    private String measureType;
    /**
     * 分析仪型号
     */
    private String analysisType;
    /**
     * 序列号
     */
    private String equipmentSerialNumber;
    /**
     * 测量时间
     */
    private Date time;
    /**
     * 甲烷
     */
    private String rawMethane;
    /**
     * 非甲烷
     */
    private String rawUnMethane;
    /**
     * 总烃
     */
    private String rawTotalHydrocarbon;
    /**
     * 浓度单位
     */
    private String unit;
    /**
     * 是否异常
     */
    private boolean abnormal;

    public String getAnalysisType() {
        return analysisType;
    }

    public String getEquipmentSerialNumber() {
        return equipmentSerialNumber;
    }

    public String getMeasureType() {
        return measureType;
    }

    public String getRawMethane() {
        return rawMethane;
    }

    public String getRawTotalHydrocarbon() {
        return rawTotalHydrocarbon;
    }

    public String getRawUnMethane() {
        return rawUnMethane;
    }

    public Date getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isAbnormal() {
        return abnormal;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }


    public void setAnalysisType(String analysisType) {
        this.analysisType = analysisType;
    }

    public void setEquipmentSerialNumber(String equipmentSerialNumber) {
        this.equipmentSerialNumber = equipmentSerialNumber;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public void setRawMethane(String rawMethane) {
        this.rawMethane = rawMethane;
    }

    public void setRawTotalHydrocarbon(String rawTotalHydrocarbon) {
        this.rawTotalHydrocarbon = rawTotalHydrocarbon;
    }

    public void setRawUnMethane(String rawUnMethane) {
        this.rawUnMethane = rawUnMethane;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Stores the Date reference without copying. Changing that Date after the object is in a
     * HashSet, or used as a HashMap key, changes its hash and makes it unfindable.
     */
    public void setTime(Date time) {
        this.time = time;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 根据设备编号和时间判断一条数据是否相等
     *
     * @param o 其他数据
     * @return 是否相等
     */
    @SuppressLint("NewApi")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so a subclass instance never equals an
        // ImportPF300Data, even with the same serial and time.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImportPF300Data importPF300Data = (ImportPF300Data) o;
        // Readings, unit, flags and type are ignored: two records with serial "S1" and the same
        // time but different methane strings are equal. Objects.equals treats two nulls as equal,
        // so records with both fields null also match.
        return Objects.equals(equipmentSerialNumber, importPF300Data.equipmentSerialNumber) && Objects.equals(time, importPF300Data.time);
    }

    /**
     * 根据设备编号和时间生成hashCode
     *
     * @return 当前实体hashCode
     */
    @SuppressLint("NewApi")
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal objects in the same hash
        // bucket.
        return Objects.hash(equipmentSerialNumber, time);
    }
}
