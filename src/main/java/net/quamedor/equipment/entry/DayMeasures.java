/*
 * Gson target for a day's measurement list. values wraps the JSON array "record", and each Record
 * carries the measure id, two date strings, a method name and a chromatogram file name. getRecord
 * and getRecords return the same list, and getDatetime gives the same value as getDateaddit.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某日的测量列表（GetDayMeasures / GetDayMeasuresExt）
 */
public class DayMeasures extends BasePyxisData {

    private Values values;

    public Values getValues() {
        return values;
    }

    public static class Values {
        @SerializedName("record")
        private List<Record> record;

        public List<Record> getRecord() {
            return record;
        }

        public List<Record> getRecords() {
            return record;
        }
    }

    public static class Record {
        @SerializedName("measureid")
        private Integer measureid;
        @SerializedName("measuredate")
        private String measuredate;
        @SerializedName("dateaddit")
        private String dateaddit;
        @SerializedName("method")
        private String method;
        @SerializedName("chromfile")
        private String chromfile;

        public Integer getMeasureid() {
            return measureid;
        }

        /**
         * String.valueOf on a null Integer returns the text "null", so a record without
         * "measureid" gives the id "null" rather than null.
         */
        public String getId() {
            return String.valueOf(measureid);
        }

        //如果dateaddit为空则为measuredate
        public String getDateaddit() {
            // Only null triggers the fallback, so an empty dateaddit is returned as it is. When
            // both dates are null the result is null.
            return dateaddit == null ? measuredate : dateaddit;
        }

        public String getDatetime() {
            return getDateaddit();
        }

        public String getMethod() {
            return method;
        }

        public String getChromfile() {
            return chromfile;
        }
    }
}
