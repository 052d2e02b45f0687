/*
 * Models a Gson-parsed measurement result. The top level holds a Values object that gathers three
 * parts of the JSON: a measurepcdata object, a measuredata array of per-compound rows, and a
 * measure header with dates, id, method and point. Each row carries area, concentrations and gas
 * identifiers, and the header's getDateaddit falls back to measuredate when dateaddit is null. All
 * fields are boxed or reference types, so absent keys leave nulls.
 */
package net.quamedor.equipment.entry;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 测量结果实体类
 *
 */
public class MeasureResult extends BasePyxisData{
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    /**
     *
     * values类
     *
     */
    public class Values {
        //measurepcdata
        @SerializedName("measurepcdata")
        private Measurepcdata measurepcdata;
        //measuredata
        @SerializedName("measuredata")
        private List<MeasureData> measureDataList = null;
        //measure
        @SerializedName("measure")
        private Measure measure;

        /**
         * Null when the JSON had no "measure" object.
         */
        public Measure getMeasure() {
            return measure;
        }

        /**
         * Returns the list bound to "measuredata" itself, not a copy. It is null if the key was
         * absent and empty if the array was empty.
         */
        public List<MeasureData> getMeasureDataList() {
            return measureDataList;
        }

        public Measurepcdata getMeasurepcdata() {
            return measurepcdata;
        }

        public void setMeasure(Measure measure) {
            this.measure = measure;
        }

        public void setMeasureDataList(List<MeasureData> measureDataList) {
            this.measureDataList = measureDataList;
        }

        public void setMeasurepcdata(Measurepcdata measurepcdata) {
            this.measurepcdata = measurepcdata;
        }

        /**
         * measurepcdata类
         */
        public class Measurepcdata {

        }
        //measuredata
        public class MeasureData {
            //area
            @SerializedName("area")
            private Float area;
            //concentration
            @SerializedName("concentration")
            private Float concentration;
            //gascompound
            @SerializedName("gascompound")
            private String gascompound;
            //gasid
            @SerializedName("gasid")
            private String gasid;
            //gasname
            @SerializedName("gasname")
            private String gasname;
            //modulesign
            @SerializedName("modulesign")
            private Integer modulesign;
            //normalizedconc
            @SerializedName("normalizedconc")
            private Float normalizedconc;
            //peaknumber
            @SerializedName("peaknumber")
            private Integer peaknumber;

            /**
             * Boxed Float, so it is null when "area" was absent, and unboxing it then throws
             * NullPointerException.
             */
            public Float getArea() {
                return area;
            }

            public Float getConcentration() {
                return concentration;
            }

            public String getGascompound() {
                return gascompound;
            }

            public String getGasid() {
                return gasid;
            }

            public String getGasname() {
                return gasname;
            }

            /**
             * Integer here, while GroupMeasure's rows hold modulesign as a String; convert one
             * side before matching rows from the two models.
             */
            public Integer getModulesign() {
                return modulesign;
            }

            /**
             * Read straight from "normalizedconc"; nothing here derives it from concentration.
             */
            public Float getNormalizedconc() {
                return normalizedconc;
            }

            public Integer getPeaknumber() {
                return peaknumber;
            }

            public void setArea(Float area) {
                this.area = area;
            }

            public void setConcentration(Float concentration) {
                this.concentration = concentration;
            }

            public void setGascompound(String gascompound) {
                this.gascompound = gascompound;
            }

            public void setGasid(String gasid) {
                this.gasid = gasid;
            }

            public void setGasname(String gasname) {
                this.gasname = gasname;
            }

            public void setModulesign(Integer modulesign) {
                this.modulesign = modulesign;
            }

            public void setNormalizedconc(Float normalizedconc) {
                this.normalizedconc = normalizedconc;
            }

            public void setPeaknumber(Integer peaknumber) {
                this.peaknumber = peaknumber;
            }
        }

        /**
         * measure类
         */
        public class Measure {
            /**
             * measureid is a String in this header, unlike the Integer measureid in GroupMeasure's
             * rows.
             */
            @SerializedName("dateaddit")
            private String dateaddit;
            @SerializedName("measuredate")
            private String measuredate;
            @SerializedName("measureid")
            private String measureid;
            @SerializedName("method")
            private String method;
            @SerializedName("point")
            private Integer point;

            //如果dateaddit为空则为measuredate
            public String getDateaddit() {
                // Only null triggers the fallback; a non-null dateaddit is returned whatever it
                // contains.
                if(dateaddit == null){
                    // With dateaddit absent and measuredate "A", the result is "A"; with both
                    // absent, it is null.
                    return getMeasuredate();
                }
                return dateaddit;
            }

            public String getMeasuredate() {
                return measuredate;
            }

            public String getMeasureid() {
                return measureid;
            }

            public String getMethod() {
                return method;
            }

            /**
             * Integer; null when "point" was absent.
             */
            public Integer getPoint() {
                return point;
            }

            /**
             * Setting null makes getDateaddit return measuredate from then on.
             */
            public void setDateaddit(String dateaddit) {
                this.dateaddit = dateaddit;
            }

            /**
             * Also changes getDateaddit's result while dateaddit is null.
             */
            public void setMeasuredate(String measuredate) {
                this.measuredate = measuredate;
            }

            public void setMeasureid(String measureid) {
                this.measureid = measureid;
            }

            public void setMethod(String method) {
                this.method = method;
            }

            public void setPoint(Integer point) {
                this.point = point;
            }
        }

    }
}
