/*
 * Generic response envelope read through Gson. It holds a data body, a message, a status code, an
 * extra message and a version. getCode and getMessage are aliases for status and msg.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

public class RespData {
    /**
     * 返回的数据体
     */
    @SerializedName("data")
    private Object data;
    /**
     * 请求状态信息
     */
    @SerializedName("msg")
    private String msg;
    /**
     * 返回的状态码
     */
    @SerializedName("status")
    private Integer status;
    /**
     * 扩展消息
     */
    @SerializedName("subMsg")
    private String subMsg;
    /**
     * 版本号
     */
    @SerializedName("version")
    private String version;

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Same value as getStatus. It is an Integer that may be null, so unboxing it to int can throw.
     */
    public Integer getCode() {
        return status;
    }

    /**
     * Same value as getMsg.
     */
    public String getMessage() {
        return msg;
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

    public void setData(Object d) {
        data = d;
    }

    public void setMsg(String str) {
        msg = str;
    }

    public void setStatus(Integer i) {
        status = i;
    }

    public void setSubMsg(String str) {
        subMsg = str;
    }

    public void setVersion(String str) {
        version = str;
    }
}
