/*
 * Supplies the status and desc fields that ActiveMethod, AllDates, CalibrateInfo and ChromaData
 * inherit beside their own values object.
 */
package net.quamedor.equipment.entry;

/**
 * Pyxis仪器请求基本参数
 */
public class BasePyxisData {
    // 请求结果
    private String desc; // 请求的仪器端消息
    private String status;

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
