/*
 * Wraps one sampling result message: header fields shared with the status models (device number,
 * software version, boot time), a data time, the shared Location class and a nested SamplingData.
 * Gson maps each field to the key in its annotation. All fields are mutable and start null except
 * the data type.
 */
package net.quamedor.equipment.entry.mqtt.sample;

import net.quamedor.equipment.entry.mqtt.deviceStatus.Location;

import com.google.gson.annotations.SerializedName;

/**
 * 采样结果主数据类
 */
public class SamplingResultData {

    /**
     * Defaults to "7221ASampResult" when built through the implicit no-arg constructor;
     * setDataType or a parsed DataType key overrides it.
     */
    @SerializedName(value = "DataType")
    private String dataType = "7221ASampResult";

    @SerializedName(value = "MN")
    private String deviceId;

    @SerializedName(value = "SoftVer")
    private String softwareVersion;

    @SerializedName(value = "BootT")
    private String bootTime;

    @SerializedName(value = "DataTime")
    private String dataTime;

    /**
     * This is the imported deviceStatus Location class, not StatusData.Location.
     */
    @SerializedName(value = "Location")
    private Location location;

    @SerializedName(value = "SamplingData")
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
