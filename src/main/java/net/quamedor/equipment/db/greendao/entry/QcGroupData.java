/*
 * Holds one QC group record as text fields plus a nullable Long id. Every value, including the gas
 * concentration and the expiry date, is a String, so nothing here parses, checks or converts it;
 * callers must do that when they need a number or a date. The constructor and the setters only
 * store values, and the getters return them unchanged.
 */
package net.quamedor.equipment.db.greendao.entry;

public class QcGroupData {
    /**
     * Seven of the eight arguments are Strings in a fixed order, so passing groupName and qcType
     * swapped compiles and silently stores each in the other's field.
     */
    public QcGroupData(Long id, String groupName, String qcType, String gasNum, String standardGasType, String gasConcentration, String gasConcentrationUnit, String gasExpiryDate) {
        this.id = id;
        this.groupName = groupName;
        this.qcType = qcType;
        this.gasNum = gasNum;
        this.standardGasType = standardGasType;
        this.gasConcentration = gasConcentration;
        this.gasConcentrationUnit = gasConcentrationUnit;
        this.gasExpiryDate = gasExpiryDate;
    }

    /**
     * All fields start as null.
     */
    public QcGroupData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getQcType() {
        return qcType;
    }
    public void setQcType(String qcType) {
        this.qcType = qcType;
    }
    public String getGasNum() {
        return gasNum;
    }
    public void setGasNum(String gasNum) {
        this.gasNum = gasNum;
    }
    /**
     * Concentration and its unit are held as two separate strings. A stored "50" comes back as the
     * text "50", with the unit available only from getGasConcentrationUnit.
     */
    public String getGasConcentration() {
        return gasConcentration;
    }
    public void setGasConcentration(String gasConcentration) {
        this.gasConcentration = gasConcentration;
    }
    public String getGasConcentrationUnit() {
        return gasConcentrationUnit;
    }
    public void setGasConcentrationUnit(String gasConcentrationUnit) {
        this.gasConcentrationUnit = gasConcentrationUnit;
    }
    /**
     * The expiry date is text in whatever format the caller stored, and no ordering or expiry test
     * happens here.
     */
    public String getGasExpiryDate() {
        return gasExpiryDate;
    }
    public void setGasExpiryDate(String gasExpiryDate) {
        this.gasExpiryDate = gasExpiryDate;
    }
    public String getStandardGasType() {
        return standardGasType;
    }
    public void setStandardGasType(String standardGasType) {
        this.standardGasType = standardGasType;
    }



    /**
     * id is the only field that is not a String. As a boxed Long it can be null.
     */
    private Long id;
    private String groupName;
    private String qcType;
    private String gasNum;
    private String standardGasType;
    private String gasConcentration;
    private String gasConcentrationUnit;
    private String gasExpiryDate;


}
