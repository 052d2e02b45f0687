/*
 * Holds one region's limit rule as mutable fields with getter and setter pairs, a full and a
 * no-argument constructor, and a bulk copy that moves every value but the key from another
 * instance. The three limits are floats that default to 0 and are kept whatever analysisTyp says;
 * nothing here picks the limits that apply.
 */
package net.quamedor.equipment.db.greendao.entry;

import java.io.Serializable;
import java.util.Date;

/**
 * An emission limit rule for a province/city and district; analysisTyp 0, 1 or 2 tells which limits apply (total hydrocarbon, methane, or all three).
 */
public class LimitInfo implements Serializable {

    /**
     * A Long, so null can mark a rule that has no key yet; the full constructor accepts null.
     */
    private Long id;
    private String provinceCity;
    private String district;
    /**
     * Kept as text, so nothing here trims, parses or checks the code.
     */
    private String analysisTyp;
    private float totalHydrocarbonLimit;
    private float methaneLimit;
    private float unMethaneLimit;
    private Date createTime;
    private Date updateTime;

    /**
     * Arguments follow field order; the three floats come as total hydrocarbon, methane, then
     * non-methane.
     */
    public LimitInfo(Long id, String provinceCity, String district, String analysisTyp, float totalHydrocarbonLimit, float methaneLimit, float unMethaneLimit, Date createTime, Date updateTime) {
        this.id = id;
        this.provinceCity = provinceCity;
        this.district = district;
        this.analysisTyp = analysisTyp;
        this.totalHydrocarbonLimit = totalHydrocarbonLimit;
        this.methaneLimit = methaneLimit;
        this.unMethaneLimit = unMethaneLimit;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves the limits at 0 and every reference, id included, null.
     */
    public LimitInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getAnalysisTyp() {
        return analysisTyp;
    }

    public void setAnalysisTyp(String analysisTyp) {
        this.analysisTyp = analysisTyp;
    }

    public float getTotalHydrocarbonLimit() {
        return totalHydrocarbonLimit;
    }

    public void setTotalHydrocarbonLimit(float totalHydrocarbonLimit) {
        this.totalHydrocarbonLimit = totalHydrocarbonLimit;
    }

    public float getMethaneLimit() {
        return methaneLimit;
    }

    public void setMethaneLimit(float methaneLimit) {
        this.methaneLimit = methaneLimit;
    }

    public float getUnMethaneLimit() {
        return unMethaneLimit;
    }

    public void setUnMethaneLimit(float unMethaneLimit) {
        this.unMethaneLimit = unMethaneLimit;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /** Takes over every value of other except the id. */
    public void updateLimitInfo(LimitInfo other) {
        // Reading other's fields directly makes a null other fail on this first line, before
        // anything has changed. The two Date references are shared, not cloned, so mutating either
        // Date object later changes both records.
        this.provinceCity = other.provinceCity;
        this.district = other.district;
        this.analysisTyp = other.analysisTyp;
        this.totalHydrocarbonLimit = other.totalHydrocarbonLimit;
        this.methaneLimit = other.methaneLimit;
        this.unMethaneLimit = other.unMethaneLimit;
        this.createTime = other.createTime;
        this.updateTime = other.updateTime;
    }

}
