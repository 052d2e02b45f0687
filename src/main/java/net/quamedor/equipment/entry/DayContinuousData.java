/*
 * Gson target for one day's continuous data. A values object wraps the JSON array "record", and
 * each Record carries the measure id, time, compound name and concentration under the JSON keys
 * set by @SerializedName. Because the fields are boxed, any key missing from the reply reads as
 * null rather than 0.
 */
package net.quamedor.equipment.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某日的连续测量数据（GetMeasuresDataExt）：每条为一次测量中一种气体的浓度，同一测量的记录相邻
 */
public class DayContinuousData extends BasePyxisData {

    private Values values;

    public Values getValues() {
        return values;
    }

    public static class Values {
        @SerializedName("record")
        private List<Record> records;

        public List<Record> getRecords() {
            return records;
        }
    }

    public static class Record {
        @SerializedName("idmeasure")
        private Integer measureId;
        // yyyy-MM-dd HH:mm:ss
        @SerializedName("dateaddit")
        private String dateTime;
        // Benzene / Toluene / Ethylbenzene / Xylene
        @SerializedName("compound")
        private String compound;
        /**
         * This is a Float, so a record without "conc" gives null. Check for null before unboxing.
         */
        @SerializedName("conc")
        private Float concentration;

        public Integer getMeasureId() {
            return measureId;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getCompound() {
            return compound;
        }

        /**
         * This returns the same compound field as getCompound.
         */
        public String getGasName() {
            return compound;
        }

        public Float getConcentration() {
            return concentration;
        }
    }
}
