/*
 * Models a reply that lists measurement records: the status and desc fields from BasePyxisData,
 * then a values object that wraps a list of Record. Record fields carry no @SerializedName, so
 * each JSON key must match its lowercase field name exactly. Numeric fields use boxed types, so a
 * key missing from a record reads back as null rather than zero. A few getters add aliases or a
 * fallback instead of returning the raw field.
 */
package net.quamedor.equipment.entry;

import java.util.List;

/**
 * 获取全部数据实体类
 */

public class AllDates extends BasePyxisData {
    /**
     * Null when the reply carries no "values" object, and Values.record may itself be null or
     * empty, so both levels need checks before iterating.
     */
    private Values values;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    /**
     * One stored measurement; every field is optional and is kept as the JSON gives it, with
     * measuredate, dateaddit and uploaded held as strings rather than parsed.
     */
    public class Record {
        private Float adddata1;

        private Float adddata2;

        private Float adddata3;

        private Float adddata4;

        private Float addvalue1;

        private Float addvalue2;

        private Float addvalue3;

        private Float addvalue4;

        /**
         * Declared as Object so any JSON shape binds here; Gson then produces a number, string,
         * map or list, so callers must test the runtime type before casting.
         */
        private Object calibrationid;

        private String chromfile;

        private String datam;

        private String dateaddit;

        private String measuredate;

        private Integer measureid;

        private String measuretype;

        private String method;

        private String methodinternal;

        private String note;

        private Integer pointn;

        private String sequence;

        private String uploaded;

        /**
         * Boxed Integer, so an absent key gives null, and unboxing it for an int comparison would
         * throw NullPointerException.
         */
        private Integer valid;

        public void setAddvalue1(Float addvalue1) {
            this.addvalue1 = addvalue1;
        }

        public void setAddvalue2(Float addvalue2) {
            this.addvalue2 = addvalue2;
        }

        public void setAddvalue3(Float addvalue3) {
            this.addvalue3 = addvalue3;
        }

        public void setAddvalue4(Float addvalue4) {
            this.addvalue4 = addvalue4;
        }

        public void setCalibrationid(Object calibrationid) {
            this.calibrationid = calibrationid;
        }

        public void setChromfile(String chromfile) {
            this.chromfile = chromfile;
        }

        public void setDatam(String datam) {
            this.datam = datam;
        }

        public void setDateaddit(String dateaddit) {
            this.dateaddit = dateaddit;
        }

        public void setMeasuredate(String measuredate) {
            this.measuredate = measuredate;
        }

        public void setMeasureid(Integer measureid) {
            this.measureid = measureid;
        }

        public void setMeasuretype(String measuretype) {
            this.measuretype = measuretype;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setMethodinternal(String methodinternal) {
            this.methodinternal = methodinternal;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPointn(Integer pointn) {
            this.pointn = pointn;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public void setUploaded(String uploaded) {
            this.uploaded = uploaded;
        }

        public void setValid(Integer valid) {
            this.valid = valid;
        }

        public Float getAdddata1() {
            return adddata1;
        }

        public Float getAdddata2() {
            return adddata2;
        }

        public Float getAdddata3() {
            return adddata3;
        }

        public Float getAdddata4() {
            return adddata4;
        }

        public Float getAddvalue1() {
            return addvalue1;
        }

        public Float getAddvalue2() {
            return addvalue2;
        }

        public Float getAddvalue3() {
            return addvalue3;
        }

        public Float getAddvalue4() {
            return addvalue4;
        }

        public Object getCalibrationid() {
            return calibrationid;
        }

        public String getChromfile() {
            return chromfile;
        }

        public String getDatam() {
            return datam;
        }

        /**
         * Second name for datam: returns the same field as getDatam, so both always reflect the
         * last setDatam call.
         */
        public String getDate() {
            return datam;
        }

        /**
         * Falls back to measuredate only when dateaddit is null: with dateaddit absent and
         * measuredate set to some string s, this returns s, while an empty dateaddit is not null
         * and is returned as is.
         */
        public String getDateaddit() {
            return dateaddit == null ? getMeasuredate() : dateaddit;
        }

        public String getMeasuredate() {
            return measuredate;
        }

        public Integer getMeasureid() {
            return measureid;
        }

        public String getMeasuretype() {
            return measuretype;
        }

        public String getMethod() {
            return method;
        }

        public String getMethodinternal() {
            return methodinternal;
        }

        public String getNote() {
            return note;
        }

        public Integer getPointn() {
            return pointn;
        }

        public String getSequence() {
            return sequence;
        }

        public String getUploaded() {
            return uploaded;
        }

        public Integer getValid() {
            return valid;
        }

        public void setAdddata1(Float adddata1) {
            this.adddata1 = adddata1;
        }

        public void setAdddata2(Float adddata2) {
            this.adddata2 = adddata2;
        }

        public void setAdddata3(Float adddata3) {
            this.adddata3 = adddata3;
        }

        public void setAdddata4(Float adddata4) {
            this.adddata4 = adddata4;
        }
    }

    public class Values {
        /**
         * No default value, so a reply without a "record" key leaves this null.
         */
        private List<Record> record;

        public List<Record> getRecord() {
            return record;
        }

        /**
         * Alias of getRecord that returns the same list instance, so callers may use either name.
         */
        public List<Record> getRecords() {
            return record;
        }

        /**
         * Stores the given list by reference, so later changes to it show through both getters.
         */
        public void setRecord(List<Record> record) {
            this.record = record;
        }
    }
}
