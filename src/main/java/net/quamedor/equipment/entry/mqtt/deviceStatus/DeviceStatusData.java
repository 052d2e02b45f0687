/*
 * Describes a device status message as a mutable Gson model with the same JSON keys as StatusData.
 * Here every field, including the data type and shut time, has a setter. Location and Working are
 * the standalone classes from this package.
 */
package net.quamedor.equipment.entry.mqtt.deviceStatus;

import com.google.gson.annotations.SerializedName;

/**
 * 设备状态数据模型类
 * 用于映射设备状态信息的JSON结构
 */
public class DeviceStatusData {

    /**
     * The field initializer gives "7221AStatus" to any instance made through the implicit no-arg
     * constructor; setDataType or a DataType key in parsed JSON replaces it.
     */
    @SerializedName(value = "DataType")
    private String dataType = "7221AStatus";

    @SerializedName(value = "MN")
    private String deviceId;

    @SerializedName(value = "SoftVer")
    private String softwareVersion;

    @SerializedName(value = "BootT")
    private String bootTime;

    /**
     * Has no default, so it stays null until set.
     */
    @SerializedName(value = "ShutT")
    private String shutTime;

    /**
     * Resolves to this package's own Location, not StatusData.Location.
     */
    @SerializedName(value = "Location")
    private Location location;

    @SerializedName(value = "Working")
    private Working working;

    // Getters
    public String getBootTime() {
        return bootTime;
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

    public String getShutTime() {
        return shutTime;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public Working getWorking() {
        return working;
    }

    // Setters
    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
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

    public void setShutTime(String shutTime) {
        this.shutTime = shutTime;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setWorking(Working working) {
        this.working = working;
    }
}
