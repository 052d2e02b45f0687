/*
 * Setter-only envelope holding the fields of both the new request shape and the older one. Which
 * fields the caller sets decides what the body carries. setDataSerialNumber, setNonce and
 * setRequestId all write the same dataSerialNumber field, so the last call wins. Items go into
 * dataList for the new shape and into list for the older one.
 */
package net.quamedor.equipment.entry;

import java.util.List;

/**
 * PF300 数据批量上传报文：version/channel/dataSerialNumber/sign/dataList，
 * 旧接口为 protocolVersion/appId/orderId/appScript/list
 */
public class UploadPF300DataListWrapper {
    private String version;
    private String channel;
    private String dataSerialNumber;//请求流水号
    private String sign;
    /**
     * Item list for the new shape, paired with version, channel, dataSerialNumber and sign.
     */
    private List<UploadPF300Data> dataList;
    private String protocolVersion;
    private String appId;
    private String orderId;
    private String appScript;
    /**
     * Item list for the older shape, paired with protocolVersion, appId, orderId and appScript.
     */
    private List<UploadPF300Data> list;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDataSerialNumber(String dataSerialNumber) {
        this.dataSerialNumber = dataSerialNumber;
    }

    /**
     * This writes dataSerialNumber, the same field as setDataSerialNumber.
     */
    public void setNonce(String nonce) {
        this.dataSerialNumber = nonce;
    }

    /**
     * This also writes dataSerialNumber, replacing any nonce set earlier.
     */
    public void setRequestId(String requestId) {
        this.dataSerialNumber = requestId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDataList(List<UploadPF300Data> dataList) {
        this.dataList = dataList;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAppScript(String appScript) {
        this.appScript = appScript;
    }

    public void setList(List<UploadPF300Data> list) {
        this.list = list;
    }
}
