/*
 * Wraps a list of UploadPyxisData records in the envelope shown by the JSON sample below, with
 * appId, appScript, orderId and protocolVersion beside the list. All five fields have explicit
 * SerializedName keys, and setList stores the given list reference itself.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadPyxisDataListWrapper {
    //{"appId":"YOUR_APP_ID","appScript":"api/uploadLMData","orderId":"2","protocolVersion":"V1.0","list":[]}
    @SerializedName("appId")
    private String appId;
    @SerializedName("appScript")
    private String appScript;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("protocolVersion")
    private String protocolVersion;
    /**
     * Each UploadPyxisData record also carries its own appId, appScript, orderId and
     * protocolVersion; nothing here keeps them equal to this header.
     */
    @SerializedName("list")
    private List<UploadPyxisData> list;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppScript() {
        return appScript;
    }

    public void setAppScript(String appScript) {
        this.appScript = appScript;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public List<UploadPyxisData> getList() {
        return list;
    }

    public void setList(List<UploadPyxisData> list) {
        this.list = list;
    }
}
