/*
 * Maps a binding-check reply with five keys (data, msg, status, subMsg and version) and adds alias
 * getters, so callers can read status as a code, msg as a message and data as a bind status.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

public class BindingResult {

    @SerializedName("data")
    private Integer data;
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private Integer status;
    @SerializedName("subMsg")
    private String subMsg;
    @SerializedName("version")
    private String version;

    public Integer getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Same field as getStatus; the Integer may be null when the key is absent, so unboxing it
     * needs a check first.
     */
    public Integer getCode() {
        return status;
    }

    /**
     * Returns msg, not subMsg.
     */
    public String getMessage() {
        return msg;
    }

    /**
     * data holds the binding state: 0 not bound, otherwise bound.
     */
    public Integer getBindStatus() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public String getVersion() {
        return version;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
