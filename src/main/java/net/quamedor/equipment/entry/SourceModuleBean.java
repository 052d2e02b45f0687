/*
 * Mutable holder filled through setters, one field per part of a status line. The measurement
 * values stay as the text taken from the line: only the timestamp is a Date, and only the position
 * is numeric. Latitude and longitude are primitive doubles, so a bean whose position was never set
 * reads 0.0, 0.0.
 */
package net.quamedor.equipment.entry;

import java.util.Date;

/**
 * One status line of the analyser ("<serial#data no#..#value#time#..#power>") as DataReceiver and
 * BlueToothStatusReceiver parse it, plus the position the screen adds before saving.
 */
public class SourceModuleBean {
    /**
     * The analyser's serial number, as text.
     */
    private String equipmentSerialNumber;
    /**
     * The data number within that analyser's stream, as text.
     */
    private String dataSerialNumber;
    private String unit;
    private String analysisTyp;
    private String measureTyp;
    /**
     * The value is kept as the text from the line. Any numeric use needs the caller to parse it,
     * and the parse can fail on malformed input.
     */
    private String measureVal;
    /**
     * Null until set. The getter returns this same Date object, so changing the returned Date
     * changes this bean's time.
     */
    private Date timestamp;
    private String temperature;
    private String zeroGasPressure;
    private String gasPressure;
    private String hydrogenPressure;
    /**
     * The power field of the line, kept as text.
     */
    private String powerStatus;
    /**
     * The default of 0.0 stays until the screen sets the position, so check that it was set before
     * using the coordinates.
     */
    private double latitude;
    private double longitude;

    public String getEquipmentSerialNumber() {
        return equipmentSerialNumber;
    }

    public void setEquipmentSerialNumber(String equipmentSerialNumber) {
        this.equipmentSerialNumber = equipmentSerialNumber;
    }

    public String getDataSerialNumber() {
        return dataSerialNumber;
    }

    public void setDataSerialNumber(String dataSerialNumber) {
        this.dataSerialNumber = dataSerialNumber;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAnalysisTyp() {
        return analysisTyp;
    }

    public void setAnalysisTyp(String analysisTyp) {
        this.analysisTyp = analysisTyp;
    }

    public String getMeasureTyp() {
        return measureTyp;
    }

    public void setMeasureTyp(String measureTyp) {
        this.measureTyp = measureTyp;
    }

    public String getMeasureVal() {
        return measureVal;
    }

    public void setMeasureVal(String measureVal) {
        this.measureVal = measureVal;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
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

    public String getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(String powerStatus) {
        this.powerStatus = powerStatus;
    }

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
}
