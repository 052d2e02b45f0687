/*
 * Carries the measured values of one sampling run as a Gson model: humidity, plus three gas
 * averages that each come in a wet and a dry form, and the run's start time, end time, duration
 * and file number. Numbers are boxed Float and time fields are plain strings, so nothing is parsed
 * or converted here, and a key missing from the JSON stays null. SamplingResultData nests it under
 * its SamplingData key.
 */
package net.quamedor.equipment.entry.mqtt.sample;

import com.google.gson.annotations.SerializedName;

/**
 * 采样数据类
 */
public class SamplingData {

    @SerializedName(value = "a01014-Avg")
    private Float humidity;            // 平均湿度

    /**
     * Kept as an unparsed String, and nothing here ties it to the start time or the duration.
     */
    @SerializedName(value = "R01167-Rtd")
    private String measureEndTime;     // 测量结束时间

    @SerializedName(value = "R01168-Rtd")
    private String measureStartTime;   // 测量开始时间

    /**
     * A String rather than a number, so leading zeros or letters survive the round trip.
     */
    @SerializedName(value = "R01061-Rtd")
    private String fileNumber;         // 文件编号

    @SerializedName(value = "R01062-Rtd")
    private String measureDuration;    // 测量时长

    /**
     * The wet and dry readings are separate fields with their own keys, and nothing here converts
     * one into the other.
     */
    @SerializedName(value = "a05002-Avg")
    private Float methane;             // 平均甲烷浓度（湿值）

    @SerializedName(value = "R01267-Avg")
    private Float methaneDry;          // 平均甲烷浓度（干值）

    @SerializedName(value = "a24088-Avg")
    private Float nonMethane;          // 平均非甲烷浓度（湿值）

    @SerializedName(value = "R01268-Avg")
    private Float nonMethaneDry;       // 平均非甲烷浓度（干值）

    /**
     * Not computed from the methane and non-methane fields; each of the three values is set
     * independently.
     */
    @SerializedName(value = "R01271-Avg")
    private Float totalHydrocarbon;    // 平均总烃浓度（湿值）

    @SerializedName(value = "R01266-Avg")
    private Float totalHydrocarbonDry; // 平均总烃浓度（干值）

    // Getter 方法
    public String getFileNumber() {
        return fileNumber;
    }

    public Float getHumidity() {
        return humidity;
    }

    public String getMeasureDuration() {
        return measureDuration;
    }

    public String getMeasureEndTime() {
        return measureEndTime;
    }

    public String getMeasureStartTime() {
        return measureStartTime;
    }

    public Float getMethane() {
        return methane;
    }

    public Float getMethaneDry() {
        return methaneDry;
    }

    public Float getNonMethane() {
        return nonMethane;
    }

    public Float getNonMethaneDry() {
        return nonMethaneDry;
    }

    public Float getTotalHydrocarbon() {
        return totalHydrocarbon;
    }

    public Float getTotalHydrocarbonDry() {
        return totalHydrocarbonDry;
    }

    // Setter 方法
    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public void setMeasureDuration(String measureDuration) {
        this.measureDuration = measureDuration;
    }

    public void setMeasureEndTime(String measureEndTime) {
        this.measureEndTime = measureEndTime;
    }

    public void setMeasureStartTime(String measureStartTime) {
        this.measureStartTime = measureStartTime;
    }

    public void setMethane(Float methane) {
        this.methane = methane;
    }

    public void setMethaneDry(Float methaneDry) {
        this.methaneDry = methaneDry;
    }

    public void setNonMethane(Float nonMethane) {
        this.nonMethane = nonMethane;
    }

    public void setNonMethaneDry(Float nonMethaneDry) {
        this.nonMethaneDry = nonMethaneDry;
    }

    public void setTotalHydrocarbon(Float totalHydrocarbon) {
        this.totalHydrocarbon = totalHydrocarbon;
    }

    public void setTotalHydrocarbonDry(Float totalHydrocarbonDry) {
        this.totalHydrocarbonDry = totalHydrocarbonDry;
    }
}
