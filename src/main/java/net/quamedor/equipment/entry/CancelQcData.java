/*
 * Builds an upload request that carries a quality-control group number and status. The constructor
 * copies the five envelope fields from an existing BaseUploadData, then adds qcGroupNum and
 * qcStatus.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 取消质控实体类
 */

public class CancelQcData extends BaseUploadData {
    // 质控编号
    @SerializedName("qcGroupNum")
    private String qcGroupNum;
    // 质控命令
    @SerializedName("qcStatus")
    private String qcStatus;

    /**
     * baseData must be non-null; its fields are read once, so later changes to it do not reach
     * this object.
     */
    public CancelQcData(BaseUploadData baseData, String qcGroupNum, String qcStatus) {
        this.setAppId(baseData.getAppId());
        this.setAppScript(baseData.getAppScript());
        this.setDeviceNumber(baseData.getDeviceNumber());
        this.setOrderId(baseData.getOrderId());
        this.setProtocolVersion(baseData.getProtocolVersion());
        this.qcGroupNum = qcGroupNum;
        this.qcStatus = qcStatus;
    }
}
