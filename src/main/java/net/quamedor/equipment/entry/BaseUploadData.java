/*
 * Holds the five fields shared by upload requests, each bound to a JSON key of the same name. An
 * instance can be built empty and filled through setters, or filled in one constructor call.
 * CancelQcData extends it and copies these fields from another instance.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 上传请求基本数据类
 */

public class BaseUploadData {

    // 基本请求参数
    @SerializedName("appId")
    private String appId;
    @SerializedName("appScript")
    private String appScript;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("protocolVersion")
    private String protocolVersion;
    @SerializedName("deviceNumber")
    private String deviceNumber;


    /**
     * Leaves all five fields null; CancelQcData's constructor calls this one implicitly, so
     * removing it breaks that subclass.
     */
    public BaseUploadData() {
    }

    /**
     * Arguments are appId, appScript, orderId, protocolVersion and deviceNumber, in that order;
     * all are Strings, so swapped arguments still compile.
     */
    public BaseUploadData(String appId, String appScript, String orderId, String protocolVersion, String deviceNumber) {
        this.appId = appId;
        this.appScript = appScript;
        this.orderId = orderId;
        this.protocolVersion = protocolVersion;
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
