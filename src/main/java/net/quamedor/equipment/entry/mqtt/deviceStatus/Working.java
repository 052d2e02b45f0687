/*
 * Wraps one integer state under the R01269-Rtd key; the no-arg constructor lets Gson create it and
 * leaves the value at 0 when the key is absent.
 */
package net.quamedor.equipment.entry.mqtt.deviceStatus;

import com.google.gson.annotations.SerializedName;

/**
 * 工作状态类
 */
public class Working {

    @SerializedName(value = "R01269-Rtd")
    private int workStatus; // 工作状态码

    public Working() {
    }

    public Working(int workStatus) {
        this.workStatus = workStatus;
    }

    // Getter
    public int getWorkStatus() {
        return workStatus;
    }

    // Setter
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
