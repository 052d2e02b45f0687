/*
 * Carries one parsed detector reading as nine float quantities plus manual, set and over-range
 * flags, and stores whatever a setter is given with no range or unit check. Each quantity can be
 * written two ways, through its named setter or through the numbered setValueN used for record
 * slots, and both land in the same field, so the later write wins. Further names alias existing
 * fields: getHumidity and setHumidity share humidityPct, three setters and two getters share
 * smokeTemperatureOverRange, and setType fills deviceType.
 */
package net.quamedor.equipment.db.greendao.entry;

/**
 * One reading of the smoke/flue-gas detector, as DataReceiver parses a "T" or "GR" record. The
 * record's value slots 1-9 carry, in order: humidity %, static pressure kPa, dynamic pressure Pa,
 * flow speed m/s, oxygen %, sectional area m2, sampling flow L/min, atmospheric pressure kPa and
 * smoke temperature degC. Each quantity also keeps whether it was typed in by hand (manual) or
 * overridden from the settings (set).
 */
public class DeviceRecord {

    /**
     * The nine measured quantities default to 0, so a slot never written reads as 0 rather than as
     * missing.
     */
    private float sectionalArea;
    private float humidityPct;
    private float pressure;
    private float dynamicPressure;
    private float flowSpeed;
    private float atmosPressure;
    private float smokeTemperature;
    private float oxygenPct;
    private float samplingFlow;
    /**
     * Manual flags, one per quantity, start false and change only through their own setters.
     */
    private boolean sectionalAreaManual;
    private boolean humidityPctManual;
    private boolean pressureManual;
    private boolean dynamicPressureManual;
    private boolean flowSpeedManual;
    private boolean atmosPressureManual;
    private boolean smokeTemperatureManual;
    private boolean oxygenPctManual;
    private boolean samplingFlowManual;
    /**
     * Set flags are independent of the manual flags, so a quantity can be marked both manual and
     * set at once.
     */
    private boolean sectionalAreaSet;
    private boolean humidityPctSet;
    private boolean pressureSet;
    private boolean dynamicPressureSet;
    private boolean flowSpeedSet;
    private boolean atmosPressureSet;
    private boolean smokeTemperatureSet;
    private boolean oxygenPctSet;
    private boolean samplingFlowSet;
    /**
     * One flag behind every over-range alias; it is never computed from smokeTemperature, the
     * caller decides it.
     */
    private boolean smokeTemperatureOverRange;
    private boolean manualInput;
    /**
     * Filled only by setType.
     */
    private String deviceType;
    private String deviceName;
    /**
     * Kept as the text received, with no parsing or format check.
     */
    private String dateTime;

    public float getSectionalArea() {
        return sectionalArea;
    }

    public void setSectionalArea(float sectionalArea) {
        this.sectionalArea = sectionalArea;
    }

    public void setSectionalAreaManual(boolean sectionalAreaManual) {
        this.sectionalAreaManual = sectionalAreaManual;
    }

    public void setSectionalAreaSet(boolean sectionalAreaSet) {
        this.sectionalAreaSet = sectionalAreaSet;
    }

    public float getHumidityPct() {
        return humidityPct;
    }

    /**
     * Same field as setHumidity and setValue1.
     */
    public void setHumidityPct(float humidityPct) {
        this.humidityPct = humidityPct;
    }

    public void setHumidityPctManual(boolean humidityPctManual) {
        this.humidityPctManual = humidityPctManual;
    }

    public void setHumidityPctSet(boolean humidityPctSet) {
        this.humidityPctSet = humidityPctSet;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setPressureManual(boolean pressureManual) {
        this.pressureManual = pressureManual;
    }

    public void setPressureSet(boolean pressureSet) {
        this.pressureSet = pressureSet;
    }

    public float getDynamicPressure() {
        return dynamicPressure;
    }

    public void setDynamicPressure(float dynamicPressure) {
        this.dynamicPressure = dynamicPressure;
    }

    public void setDynamicPressureManual(boolean dynamicPressureManual) {
        this.dynamicPressureManual = dynamicPressureManual;
    }

    public void setDynamicPressureSet(boolean dynamicPressureSet) {
        this.dynamicPressureSet = dynamicPressureSet;
    }

    public float getFlowSpeed() {
        return flowSpeed;
    }

    public void setFlowSpeed(float flowSpeed) {
        this.flowSpeed = flowSpeed;
    }

    public void setFlowSpeedManual(boolean flowSpeedManual) {
        this.flowSpeedManual = flowSpeedManual;
    }

    public void setFlowSpeedSet(boolean flowSpeedSet) {
        this.flowSpeedSet = flowSpeedSet;
    }

    public float getAtmosPressure() {
        return atmosPressure;
    }

    public void setAtmosPressure(float atmosPressure) {
        this.atmosPressure = atmosPressure;
    }

    public void setAtmosPressureManual(boolean atmosPressureManual) {
        this.atmosPressureManual = atmosPressureManual;
    }

    public void setAtmosPressureSet(boolean atmosPressureSet) {
        this.atmosPressureSet = atmosPressureSet;
    }

    public float getSmokeTemperature() {
        return smokeTemperature;
    }

    /**
     * Same field as setValue9.
     */
    public void setSmokeTemperature(float smokeTemperature) {
        this.smokeTemperature = smokeTemperature;
    }

    public void setSmokeTemperatureManual(boolean smokeTemperatureManual) {
        this.smokeTemperatureManual = smokeTemperatureManual;
    }

    public void setSmokeTemperatureSet(boolean smokeTemperatureSet) {
        this.smokeTemperatureSet = smokeTemperatureSet;
    }

    public float getOxygenPct() {
        return oxygenPct;
    }

    public void setOxygenPct(float oxygenPct) {
        this.oxygenPct = oxygenPct;
    }

    public void setOxygenPctManual(boolean oxygenPctManual) {
        this.oxygenPctManual = oxygenPctManual;
    }

    public void setOxygenPctSet(boolean oxygenPctSet) {
        this.oxygenPctSet = oxygenPctSet;
    }

    public float getSamplingFlow() {
        return samplingFlow;
    }

    public void setSamplingFlow(float samplingFlow) {
        this.samplingFlow = samplingFlow;
    }

    public void setSamplingFlowManual(boolean samplingFlowManual) {
        this.samplingFlowManual = samplingFlowManual;
    }

    public void setSamplingFlowSet(boolean samplingFlowSet) {
        this.samplingFlowSet = samplingFlowSet;
    }

    /** QC screens average this under the name humidity; it is the same humidity %. */
    public float getHumidity() {
        return humidityPct;
    }

    public void setHumidity(float humidity) {
        this.humidityPct = humidity;
    }

    public boolean isSmokeTemperatureOverRange() {
        return smokeTemperatureOverRange;
    }

    public void setSmokeTemperatureOverRange(boolean smokeTemperatureOverRange) {
        this.smokeTemperatureOverRange = smokeTemperatureOverRange;
    }

    /**
     * Same flag as isSmokeTemperatureOverRange.
     */
    public boolean isOverRange() {
        return smokeTemperatureOverRange;
    }

    public void setOverRange(boolean overRange) {
        // setOverRange and setOutOfRange both write the smoke-temperature flag, so clearing it
        // through any one of the three setters undoes a set made through another.
        this.smokeTemperatureOverRange = overRange;
    }

    public void setOutOfRange(boolean outOfRange) {
        this.smokeTemperatureOverRange = outOfRange;
    }

    /** The value checked against the detector's measuring range: the smoke temperature. */
    public float getConcentration() {
        return smokeTemperature;
    }

    public void setManualInput(boolean manualInput) {
        this.manualInput = manualInput;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /** "T" or "GR", the record kind the detector sent. */
    public void setType(String type) {
        this.deviceType = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setValue1(float value) {
        // setValueN maps record slot N to a field. Example: a record whose slot 5 is 20.9 ends
        // with getOxygenPct() returning 20.9f. Slot order differs from field declaration order, so
        // follow these setters, not the field list, when matching slots.
        this.humidityPct = value;
    }

    public void setValue2(float value) {
        this.pressure = value;
    }

    public void setValue3(float value) {
        this.dynamicPressure = value;
    }

    public void setValue4(float value) {
        this.flowSpeed = value;
    }

    public void setValue5(float value) {
        this.oxygenPct = value;
    }

    public void setValue6(float value) {
        // Slot 6 is the sectional area, although sectionalArea is declared first among the fields.
        this.sectionalArea = value;
    }

    public void setValue7(float value) {
        this.samplingFlow = value;
    }

    public void setValue8(float value) {
        this.atmosPressure = value;
    }

    public void setValue9(float value) {
        // Slot 9, the last, is smoke temperature, which getConcentration returns.
        this.smokeTemperature = value;
    }

}
