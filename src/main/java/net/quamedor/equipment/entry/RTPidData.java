package net.quamedor.equipment.entry;

import java.util.List;

import q2.c_2;

/**
 * Real-time samples, grouped under values.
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
     * Every reading, including time and value, is kept as a String. Callers parse numbers
     * themselves and must handle null or non-numeric text.
     */
    public class Sample {
        /**
         * 暖箱温度
         */
        @c_2("Tempc")
        private String tempc;
        /**
         * 柱箱温度
         */
        @c_2("Tempp")
        private String tempp;
        /**
         * 柱箱温度设定值
         */
        @c_2("Temppd")
        private String temppd;
        @c_2("Time")
        private String time;
        @c_2("Value")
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
     * Index and count fields are boxed Integers and null when absent. Unboxing a missing one to
     * int throws.
     */
    public class Values {
        @c_2("endid")
        private Integer endid;
        @c_2("idxstart")
        private Integer idxstart;
        @c_2("numsample")
        private Integer numsample;
        /**
         * samples is null, not empty, until it is set.
         */
        @c_2("samples")
        private List<Sample> samples = null;

        public Integer getEndid() {
            return endid;
        }

        public Integer getIdxstart() {
            return idxstart;
        }

        public Integer getNumsample() {
            return numsample;
        }

        public List<Sample> getSamples() {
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

        public void setSamples(List<Sample> samples) {
            this.samples = samples;
        }
    }
}
