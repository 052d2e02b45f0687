/*
 * Builds the request body for a binding check, using the same five JSON keys as BaseUploadData
 * without extending it. The constructor takes the account token, request serial and device serial.
 * appId comes from its field initializer and protocolVersion is fixed at construction, and setters
 * can replace any field before serialisation.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定请求实体
 */

public class CheckBindingData {

    // 基本请求参数
    @SerializedName("appId")
    private String appId = "YOUR_APP_ID";
    @SerializedName("appScript")
    private String appScript;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("protocolVersion")
    private String protocolVersion;
    @SerializedName("deviceNumber")
    private String deviceNumber;

    /**
     * @param appScript    用户账户Token
     * @param orderId      请求序列号
     * @param deviceNumber 仪器设备序列号
     */
    public CheckBindingData(String appScript, String orderId, String deviceNumber) {
        this.appScript = appScript;
        this.orderId = orderId;
        // Every instance starts on this protocol version, and setProtocolVersion is the only way
        // to send a different one.
        this.protocolVersion = "V1.0";
        this.deviceNumber = deviceNumber;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppScript() {
        return appScript;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppScript(String appScript) {
        this.appScript = appScript;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
}
