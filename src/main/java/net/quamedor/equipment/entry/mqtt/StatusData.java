/*
 * Holds one device status message whose fields Gson maps to the JSON keys named in each
 * @SerializedName. The data type and shut time are fixed constant strings, and the caller supplies
 * the rest. StatusDataCollector builds it in one constructor call from boot time, version,
 * location and working state. The nested Location and Working classes carry the coordinate pair
 * and a single integer state under their own keys.
 */
package net.quamedor.equipment.entry.mqtt;

import com.google.gson.annotations.SerializedName;

/**
 * dataType : 7221AStatus
 * shutT : 20000000000000
 * MN : 7221A20240001
 * Working : {"R01269-Rtd":2}
 */
public class StatusData {


    @SerializedName(value = "BootT") private String bootTime;
    /**
     * Final and assigned only in the constructor, with no setter, so every instance built through
     * the constructor carries the same literal.
     */
    @SerializedName(value = "DataType")private final String dataType;
    @SerializedName(value = "Location")private Location location;
    @SerializedName(value = "MN")private String deviceId;
    @SerializedName(value = "ShutT")private final String shutTime;
    @SerializedName(value = "SoftVer")private String softwareVersion;
    @SerializedName(value = "Working")private Working working;

    public StatusData(String bootTime, String deviceId,
                      String softwareVersion, Location location, Working working) {
        this.dataType = "7221AStatus";
        this.shutTime = "20000000000000";
        this.bootTime = bootTime;
        this.deviceId = deviceId;
        this.softwareVersion = softwareVersion;
        this.location = location;
        this.working = working;
    }

    public String getBootTime() {
        return bootTime;
    }

    /**
     * Returns the literal directly rather than the field, so the result does not depend on what
     * the field holds.
     */
    public String getDataType() {
        return "7221AStatus";
    }

    public Location getLocation() {
        return location;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Like getDataType, this returns the literal, not the shutTime field.
     */
    public String getShutTime() {
        return "20000000000000";
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public Working getWorking() {
        return working;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setWorking(Working working) {
        this.working = working;
    }

    public static class Location {
        @SerializedName(value = "R01097-Rtd")private float r01097Rtd;
        @SerializedName(value = "R01098-Rtd")private float r01098Rtd;

        /**
         * StatusDataCollector passes longitude first and latitude second, and that order decides
         * which value lands under each key.
         */
        public Location(float r01097Rtd, float r01098Rtd) {
            this.r01097Rtd = r01097Rtd;
            this.r01098Rtd = r01098Rtd;
        }
    }

    public static class Working {
        /**
         * R01269-Rtd : 2
         */
        @SerializedName(value = "R01269-Rtd") private int r01269Rtd;

        /**
         * StatusDataCollector always passes 2 here.
         */
        public Working(int r01269Rtd) {
            this.r01269Rtd = r01269Rtd;
        }
    }
}
