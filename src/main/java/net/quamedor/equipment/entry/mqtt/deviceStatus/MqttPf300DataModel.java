/*
 * Holds three header strings without @SerializedName, so Gson uses the capitalized field names
 * DataType, MN and SoftVer directly as JSON keys.
 */
package net.quamedor.equipment.entry.mqtt.deviceStatus;

public class MqttPf300DataModel {
    private String DataType;
    private String MN;
    private String SoftVer;

    public String getDataType() {
        return DataType;
    }

    public String getMN() {
        return MN;
    }

    public String getSoftVer() {
        return SoftVer;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public void setMN(String MN) {
        this.MN = MN;
    }

    public void setSoftVer(String softVer) {
        SoftVer = softVer;
    }
}
