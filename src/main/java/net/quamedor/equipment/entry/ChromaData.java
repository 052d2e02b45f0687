/*
 * Models a reply that carries chromatography samples: the status and desc fields from
 * BasePyxisData plus a values object holding a list of Record. Each Record binds five capitalised
 * JSON keys to String fields, so callers must parse any numeric readings themselves.
 */
package net.quamedor.equipment.entry;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 获取色谱数据的实体
 */
public class ChromaData extends BasePyxisData {
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    /**
     * All five values stay as raw strings, and an absent key yields null, so parsing code must
     * handle both null and non-numeric text.
     */
    public class Record {
        @SerializedName("Tempc")
        private String tempc;
        @SerializedName("Tempp")
        private String tempp;
        @SerializedName("Temppd")
        private String temppd;
        @SerializedName("Time")
        private String time;
        // 色谱数据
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

    public class Values {
        /**
         * Explicitly null by default, so a reply without "record" leaves it null rather than
         * holding an empty list.
         */
        private List<Record> record = null;

        public List<Record> getRecord() {
            return record;
        }

        public void setRecord(List<Record> record) {
            this.record = record;
        }
    }
}
