package net.quamedor.equipment.entry.mqtt.sample;

import net.quamedor.equipment.entry.mqtt.deviceStatus.Location;

import q2.c_2;

/**
 * 采样结果主数据类
 */
public class SamplingResultData {

    /**
     * This differs from the "7221AStatus" default of the status classes, and setDataType can still
     * overwrite it.
     */
    @c_2(value = "DataType")
    private String dataType = "7221ASampResult";

    @c_2(value = "MN")
    private String deviceId;

    @c_2(value = "SoftVer")
    private String softwareVersion;

    @c_2(value = "BootT")
    private String bootTime;

    /**
     * DataTime appears only in this class. Unlike the status classes, there is no ShutT or Working
     * here.
     */
    @c_2(value = "DataTime")
    private String dataTime;

    /**
     * This is the deviceStatus Location with boxed coordinates, not StatusData.Location, so the
     * coordinates can be null.
     */
    @c_2(value = "Location")
    private Location location;

    @c_2(value = "SamplingData")
    private SamplingData samplingData;


    public String getBootTime() {
        return bootTime;
    }

    public String getDataTime() {
        return dataTime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Location getLocation() {
        return location;
    }

    public SamplingData getSamplingData() {
        return samplingData;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setSamplingData(SamplingData samplingData) {
        this.samplingData = samplingData;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
