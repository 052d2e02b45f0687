/*
 * Carries a coordinate pair for the Location object of a status or sampling message, mapped by
 * Gson to the R01097-Rtd and R01098-Rtd keys.
 */
package net.quamedor.equipment.entry.mqtt.deviceStatus;

import com.google.gson.annotations.SerializedName;

/**
 * 位置信息类
 */
public class Location {

    /**
     * A boxed Float, so a missing key leaves null instead of 0.
     */
    @SerializedName(value = "R01097-Rtd")
    private Float longitudeRtd;  // 经度实时值

    @SerializedName(value = "R01098-Rtd")
    private Float latitudeRtd;   // 纬度实时值

    // Getters
    public Float getLatitudeRtd() {
        return latitudeRtd;
    }

    public Float getLongitudeRtd() {
        return longitudeRtd;
    }

    // Setters
    public void setLatitudeRtd(Float latitudeRtd) {
        this.latitudeRtd = latitudeRtd;
    }

    public void setLongitudeRtd(Float longitudeRtd) {
        this.longitudeRtd = longitudeRtd;
    }
}
