/*
 * Plain holder filled while a detection-limit export is read back. The text fields are set one by
 * one through setters. The two lists are created empty with the object and are final, so callers
 * add rows to the list returned by getRecords or getPf300DataList rather than replacing it.
 */
package net.quamedor.equipment.entry;

import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.PF300Data;

/**
 * 检出限导出文件("DL-"开头的CSV)读回的内容：测量行、计算出的检出限与测量类型
 */
public class DetectLimitData {
    /** "0" 总烃, "1" 甲烷 */
    private String type;
    private String measureMode;
    /** 计算出的检出限 */
    private String result;
    /** 最低检出限 */
    private String minDetectLimit;
    /** 检出限的单位 */
    private String unit;
    /**
     * This list is never null. The getter returns the live list, so whatever the reader adds is
     * what this object holds.
     */
    private final List<MeasureRecord> records = new ArrayList<>();
    /**
     * Like records, this list is never null and is shared through its getter.
     */
    private final List<PF300Data> pf300DataList = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMeasureMode() {
        return measureMode;
    }

    public void setMeasureMode(String measureMode) {
        this.measureMode = measureMode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMinDetectLimit() {
        return minDetectLimit;
    }

    public void setMinDetectLimit(String minDetectLimit) {
        this.minDetectLimit = minDetectLimit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<MeasureRecord> getRecords() {
        return records;
    }

    public List<PF300Data> getPf300DataList() {
        return pf300DataList;
    }
}
