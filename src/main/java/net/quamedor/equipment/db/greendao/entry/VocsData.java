/*
 * A plain record of one VOCS_DATA row: identity and location text, an int status and gas type, a
 * timestamp held both as a Date and as a separate string, and float readings where most have a
 * second "MgM3" twin field. VocsDataDao fills it from a cursor through the full constructor or the
 * setters, and writes it back through the getters in a fixed column order. A null id marks a
 * record with no row yet, and the DAO sets it after an insert. The no-argument constructor leaves
 * every number at 0, select at false and every object field null.
 */
package net.quamedor.equipment.db.greendao.entry;

import java.util.Date;

public class VocsData {

    /**
     * Boxed Long so that null can mean "no row yet"; VocsDataDao.hasKey tests it for null and
     * updateKeyAfterInsert fills it with the new row id.
     */
    private Long id;

    /**
     * Read and written through two accessor pairs, getDeviceNumber/setDeviceNumber and
     * getInstrumentNumber/setInstrumentNumber, which all touch this one field.
     */
    private String deviceNumber;

    private String companyName;

    private String place;

    private String industry;

    /**
     * Primitive, so the STATUS column is NOT NULL and a fresh object stores 0 rather than NULL.
     */
    private int status;

    /**
     * Persisted as epoch milliseconds in the TIME column, and a null Date becomes SQL NULL; it is
     * independent of dateTime, and nothing here keeps the two in step.
     */
    private Date time;

    /**
     * Each float below is bound to its REAL column as a double and narrowed back with getFloat
     * when read, so a value such as 0.1f comes back as the same float.
     */
    private float flow;

    private float cumulativeTime;

    private float momentaryValue;

    private float momentaryValueMgM3;


    private float meanValue;

    private float meanValueMgM3;


    private float fifteenMinutesValue;

    private float fifteenMinutesValueMgM3;


    private float eightHoursValue;

    private float eightHoursValueMgM3;


    private float peakValue;

    private float peakValueMgM3;


    private int gasType;

    private float airPressure;

    private float temperature;

    private float humidity;

    /**
     * Stored as integer 1 or 0; on reading, any nonzero value becomes true.
     */
    private boolean select;

    private String dateTime;

    private String gps;

    /**
     * Parameter order is the column order 0 to 25 that VocsDataDao.readEntity passes values in, so
     * adding or moving a field means changing that call in the same way.
     */
    public VocsData(Long id, String deviceNumber, String companyName, String place, String industry, int status,
                    Date time, float flow, float cumulativeTime, float momentaryValue, float momentaryValueMgM3, float meanValue,
                    float meanValueMgM3, float fifteenMinutesValue, float fifteenMinutesValueMgM3, float eightHoursValue,
                    float eightHoursValueMgM3, float peakValue, float peakValueMgM3, int gasType, float airPressure,
                    float temperature, float humidity, boolean select, String dateTime, String gps) {
        this.id = id;
        this.deviceNumber = deviceNumber;
        this.companyName = companyName;
        this.place = place;
        this.industry = industry;
        this.status = status;
        this.time = time;
        this.flow = flow;
        this.cumulativeTime = cumulativeTime;
        this.momentaryValue = momentaryValue;
        this.momentaryValueMgM3 = momentaryValueMgM3;
        this.meanValue = meanValue;
        this.meanValueMgM3 = meanValueMgM3;
        this.fifteenMinutesValue = fifteenMinutesValue;
        this.fifteenMinutesValueMgM3 = fifteenMinutesValueMgM3;
        this.eightHoursValue = eightHoursValue;
        this.eightHoursValueMgM3 = eightHoursValueMgM3;
        this.peakValue = peakValue;
        this.peakValueMgM3 = peakValueMgM3;
        this.gasType = gasType;
        this.airPressure = airPressure;
        this.temperature = temperature;
        this.humidity = humidity;
        this.select = select;
        this.dateTime = dateTime;
        this.gps = gps;
    }

    public VocsData() {
    }

    public float getMomentaryValueMgM3() {
        return momentaryValueMgM3;
    }

    public void setMomentaryValueMgM3(float momentaryValueMgM3) {
        this.momentaryValueMgM3 = momentaryValueMgM3;
    }

    public float getMeanValueMgM3() {
        return meanValueMgM3;
    }

    public void setMeanValueMgM3(float meanValueMgM3) {
        this.meanValueMgM3 = meanValueMgM3;
    }

    public float getFifteenMinutesValueMgM3() {
        return fifteenMinutesValueMgM3;
    }

    public void setFifteenMinutesValueMgM3(float fifteenMinutesValueMgM3) {
        this.fifteenMinutesValueMgM3 = fifteenMinutesValueMgM3;
    }

    public float getEightHoursValueMgM3() {
        return eightHoursValueMgM3;
    }

    public void setEightHoursValueMgM3(float eightHoursValueMgM3) {
        this.eightHoursValueMgM3 = eightHoursValueMgM3;
    }

    public float getPeakValueMgM3() {
        return peakValueMgM3;
    }

    public void setPeakValueMgM3(float peakValueMgM3) {
        this.peakValueMgM3 = peakValueMgM3;
    }

    /**
     * Returns the same field as getSelect; the DAO calls getSelect.
     */
    public boolean isSelect() {
        return select;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Alias for getDeviceNumber, and setInstrumentNumber overwrites the value getDeviceNumber
     * returns.
     */
    public String getInstrumentNumber() {
        return deviceNumber;
    }

    public void setInstrumentNumber(String instrumentNumber) {
        this.deviceNumber = instrumentNumber;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public float getFlow() {
        return flow;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    public float getCumulativeTime() {
        return cumulativeTime;
    }

    public void setCumulativeTime(float cumulativeTime) {
        this.cumulativeTime = cumulativeTime;
    }

    public float getMomentaryValue() {
        return momentaryValue;
    }

    public void setMomentaryValue(float momentaryValue) {
        this.momentaryValue = momentaryValue;
    }

    public float getMeanValue() {
        return meanValue;
    }

    public void setMeanValue(float meanValue) {
        this.meanValue = meanValue;
    }

    public float getFifteenMinutesValue() {
        return fifteenMinutesValue;
    }

    public void setFifteenMinutesValue(float fifteenMinutesValue) {
        this.fifteenMinutesValue = fifteenMinutesValue;
    }

    public float getEightHoursValue() {
        return eightHoursValue;
    }

    public void setEightHoursValue(float eightHoursValue) {
        this.eightHoursValue = eightHoursValue;
    }

    public float getPeakValue() {
        return peakValue;
    }

    public void setPeakValue(float peakValue) {
        this.peakValue = peakValue;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPlace() {
        return this.place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIndustry() {
        return this.industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public boolean getSelect() {
        return this.select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getGasType() {
        return this.gasType;
    }

    public void setGasType(int gasType) {
        this.gasType = gasType;
    }

    public float getAirPressure() {
        return this.airPressure;
    }

    public void setAirPressure(float airPressure) {
        this.airPressure = airPressure;
    }

    public float getTemperature() {
        return this.temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getHumidity() {
        return this.humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public String getDeviceNumber() {
        return this.deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getGps() {
        return this.gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
