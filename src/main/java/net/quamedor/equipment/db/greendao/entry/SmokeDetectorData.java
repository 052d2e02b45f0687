/*
 * A plain record of one smoke-flow measurement: a run-time string, ten float readings each paired
 * with its own boolean manual flag, a temperature-abnormal flag, a record-wide manual flag and a
 * version string. Nothing here computes or checks values. Callers fill fields through the setters
 * or the ten-argument constructor and read them back through the getters.
 */
package net.quamedor.equipment.db.greendao.entry;

public class SmokeDetectorData {
    /**
     * Boxed Long, so it stays null until set, unlike the float readings, which default to 0.
     */
    private Long id;

    /**
     * 运行时间
     */
    private String time;

    /**
     * 湿度
     */
    private float humidityPct;
    /**
     * Paired flag for humidityPct; each reading below has a matching is...Manual flag, all default
     * false, and no other member here reads or sets them.
     */
    private boolean isHumidityPctManual;
    /**
     * 检测计之静压
     */
    private float pressure;
    private boolean isPressureManual;
    /**
     * 检测计之动压
     */
    private float dynamicPressure;
    private boolean isDynamicPressureManual;
    /**
     * 烟流速
     */
    private float flowSpeed;
    private boolean isFlowSpeedManual;
    /**
     * 烟气流量
     */
    private float flowQuantity;
    private boolean isFlowQuantityManual;
    /**
     * 含氧量
     */
    private float oxygenPct;
    private boolean isOxygenPctManual;
    /**
     * 采样管面积
     */
    private float sectionalArea;
    private boolean isSectionalAreaManual;
    /**
     * 采样流量
     */
    private float samplingFlow;
    private boolean isSamplingFlowManual;
    /**
     * 大气压力
     */
    private float atmosPressure;
    private boolean isAtmosPressureManual;
    /**
     * 烟流温度
     */
    private float smokeTemperature;
    private boolean isSmokeTemperatureManual;
    /**
     * 温度是否异常
     */
    private boolean smokeTemperatureIsAbnormal = false;

    /**
     * Record-wide flag kept apart from the per-reading flags; no code here derives one from the
     * others, so setting it changes no is...Manual field.
     */
    private boolean isManual=false;
    /**
     * Free-form string, null until setVersion is called.
     */
    private String version;

    /**
     * Manual-flag accessors keep the field's "is" prefix in the getter and drop it from the
     * setter, so setSectionalAreaManual(true) writes isSectionalAreaManual; the parameter name
     * differs from the field, so no this qualifier is needed.
     */
    public boolean isSectionalAreaManual() {
        return isSectionalAreaManual;
    }

    public void setSectionalAreaManual(boolean sectionalAreaManual) {
        isSectionalAreaManual = sectionalAreaManual;
    }

    /**
     * Leaves every reading at 0, every flag false, and id, time and version null.
     */
    public SmokeDetectorData() {
    }
    /**
     * flowQuantity and samplingFlow are not taken by the ten-argument constructor, so only their
     * setters fill them.
     */
    public float getFlowQuantity() {
        return flowQuantity;
    }

    public void setFlowQuantity(float flowQuantity) {
        this.flowQuantity = flowQuantity;
    }

    public float getSamplingFlow() {
        return samplingFlow;
    }

    public void setSamplingFlow(float samplingFlow) {
        this.samplingFlow = samplingFlow;
    }

    public boolean isSamplingFlowManual() {
        return isSamplingFlowManual;
    }

    public void setSamplingFlowManual(boolean samplingFlowManual) {
        isSamplingFlowManual = samplingFlowManual;
    }

    public boolean isOxygenPctManual() {
        return isOxygenPctManual;
    }

    public void setOxygenPctManual(boolean oxygenPctManual) {
        isOxygenPctManual = oxygenPctManual;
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

    public boolean isFlowQuantityManual() {
        return isFlowQuantityManual;
    }

    public void setFlowQuantityManual(boolean flowQuantityManual) {
        isFlowQuantityManual = flowQuantityManual;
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getHumidityPct() {
        return this.humidityPct;
    }

    public void setHumidityPct(float humidityPct) {
        this.humidityPct = humidityPct;
    }

    public float getPressure() {
        return this.pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getDynamicPressure() {
        return this.dynamicPressure;
    }

    public void setDynamicPressure(float dynamicPressure) {
        this.dynamicPressure = dynamicPressure;
    }

    public float getFlowSpeed() {
        return this.flowSpeed;
    }

    public void setFlowSpeed(float flowSpeed) {
        this.flowSpeed = flowSpeed;
    }

    public float getSectionalArea() {
        return sectionalArea;
    }

    public void setSectionalArea(float sectionalArea) {
        this.sectionalArea = sectionalArea;
    }

    public float getAtmosPressure() {
        return this.atmosPressure;
    }

    public void setAtmosPressure(float atmosPressure) {
        this.atmosPressure = atmosPressure;
    }

    public float getSmokeTemperature() {
        return this.smokeTemperature;
    }

    public void setSmokeTemperature(float smokeTemperature) {
        this.smokeTemperature = smokeTemperature;
    }

    public float getOxygenPct() {
        return this.oxygenPct;
    }

    public void setOxygenPct(float oxygenPct) {
        this.oxygenPct = oxygenPct;
    }

    /**
     * The getter name carries "is" twice because the field name itself already contains "Is".
     */
    public boolean isSmokeTemperatureIsAbnormal() {
        return this.smokeTemperatureIsAbnormal;
    }

    public void setSmokeTemperatureIsAbnormal(boolean smokeTemperatureIsAbnormal) {
        this.smokeTemperatureIsAbnormal = smokeTemperatureIsAbnormal;
    }



    /**
     * Arguments are positional floats in an order that differs from field declaration order:
     * sectionalArea follows flowSpeed, and oxygenPct follows smokeTemperature. The compiler cannot
     * catch two swapped readings. id, version, flowQuantity, samplingFlow and every manual flag
     * keep their defaults.
     */
    public SmokeDetectorData(String time, float humidityPct, float pressure, float dynamicPressure,
                   float flowSpeed,float sectionalArea, float atmosPressure, float smokeTemperature,float oxygenPct, boolean smokeTemperatureIsAbnormal) {

        this.time=time;
        this.humidityPct=humidityPct;
        this.pressure=pressure;
        this.dynamicPressure=dynamicPressure;
        this.flowSpeed=flowSpeed;
        this.sectionalArea=sectionalArea;
        this.atmosPressure=atmosPressure;
        this.smokeTemperature=smokeTemperature;
        this.oxygenPct=oxygenPct;
        this.smokeTemperatureIsAbnormal=smokeTemperatureIsAbnormal;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns only the record-wide flag, whatever the per-reading flags hold.
     */
    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

}
