/*
 * Gson model for real-time PID data. It holds a Values block with the sample range and a list of
 * PIDSample entries. @SerializedName maps JSON keys to field names, such as "Tempc" to tempc.
 * Every sample reading stays a String, so callers parse numbers themselves.
 */
package net.quamedor.equipment.entry;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Inherits its other fields from BasePyxisData and adds only values.
 */
public class RTPidData extends BasePyxisData {
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    /**
     * The temperature, time and value readings are all kept as Strings exactly as received.
     */
    public static class PIDSample {
        /**
         * 暖箱温度
         */
        @SerializedName("Tempc")
        private String tempc;
        /**
         * 柱箱温度
         */
        @SerializedName("Tempp")
        private String tempp;
        /**
         * 柱箱温度设定值
         */
        @SerializedName("Temppd")
        private String temppd;
        /**
         * Capitalised JSON keys map onto lower-case fields, so a renamed field keeps working only
         * while its annotation stays.
         */
        @SerializedName("Time")
        private String time;
        @SerializedName("Value")
        private String value;

        public String getTempc() {
            return tempc;
        }

        public String getTempp() {
            return tempp;
        }

        public String getTemppd() {
            return temppd;
        }

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }

        public void setTempc(String tempc) {
            this.tempc = tempc;
        }

        public void setTempp(String tempp) {
            this.tempp = tempp;
        }

        public void setTemppd(String temppd) {
            this.temppd = temppd;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * The three Integer counters read null when their key is absent, so unboxing them to int would
     * throw.
     */
    public static class Values {
        @SerializedName("endid")
        private Integer endid;
        @SerializedName("idxstart")
        private Integer idxstart;
        @SerializedName("numsample")
        private Integer numsample;
        /**
         * Stays null until set, and an empty JSON array gives an empty list instead.
         */
        @SerializedName("samples")
        private List<PIDSample> samples = null;

        public Integer getEndid() {
            return endid;
        }

        public Integer getIdxstart() {
            return idxstart;
        }

        public Integer getNumsample() {
            return numsample;
        }

        public List<PIDSample> getSamples() {
            return samples;
        }

        public void setEndid(Integer endid) {
            this.endid = endid;
        }

        public void setIdxstart(Integer idxstart) {
            this.idxstart = idxstart;
        }

        public void setNumsample(Integer numsample) {
            this.numsample = numsample;
        }

        public void setSamples(List<PIDSample> samples) {
            this.samples = samples;
        }
    }
}
