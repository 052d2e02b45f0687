/*
 * Models a Gson-parsed group-measurement payload. The top-level object holds a Values wrapper, and
 * that wrapper holds a list of Record rows. Each Record is a flat set of fields bound to JSON keys
 * through @SerializedName. Keys with a ":1" or ":2" suffix are separate JSON keys, so "groupid"
 * and "groupid:1" fill two independent fields and are never merged. Every field is a boxed or
 * reference type, so a key missing from the JSON, or sent as null, leaves that field null. The
 * only logic is the date fallback in getDateaddit; everything else is plain storage.
 */
package net.quamedor.equipment.entry;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 组测量实体
 */

public class GroupMeasure extends BasePyxisData{
    //values
    private Values values;

    public Values getValues() {
        return values;
    }

    /**
     * Stores the given reference as is, so later changes to that Values object or its record list
     * show through this object.
     */
    public void setValues(Values values) {
        this.values = values;
    }
    /**
     * One row of the payload. As a non-static inner class it holds a hidden reference to an
     * enclosing GroupMeasure, so code outside this class must create it with outer.new Record()
     * rather than new Record().
     */
    public class Record{

        /**
         * adddata1
         */
        @SerializedName("adddata1")
        private Float adddata1;
        /**
         * adddata1
         */
        @SerializedName("adddata1:1")
        private Float adddata11;
        /**
         * adddata2
         */
        @SerializedName("adddata2")
        private Float adddata2;
        /**
         * adddata2
         */
        @SerializedName("adddata2:1")
        private Float adddata21;
        /**
         * adddata3
         */
        @SerializedName("adddata3")
        private Float adddata3;
        /**
         * adddata3
         */
        @SerializedName("adddata3:1")
        private Float adddata31;
        /**
         * adddata4
         */
        @SerializedName("adddata4")
        private Float adddata4;
        /**
         * adddata4
         */
        @SerializedName("adddata4:1")
        private Float adddata41;
        /**
         * AddValue1
         */
        @SerializedName("addvalue1")
        private Float addvalue1;
        /**
         * AddValue1
         */
        @SerializedName("addvalue1:1")
        private Float addvalue11;
        /**
         * AddValue2
         */
        @SerializedName("addvalue2")
        private Float addvalue2;
        /**
         * AddValue2
         */
        @SerializedName("addvalue2:1")
        private Float addvalue21;
        /**
         * AddValue3
         */
        @SerializedName("addvalue3")
        private Float addvalue3;
        /**
         * AddValue3
         */
        @SerializedName("addvalue3:1")
        private Float addvalue31;
        /**
         * AddValue4
         */
        @SerializedName("addvalue4")
        private Float addvalue4;
        /**
         * AddValue4
         */
        @SerializedName("addvalue4:1")
        private Float addvalue41;
        /**
         * Area of the integrated peak
         */
        @SerializedName("areacalc")
        private Float areacalc;
        /**
         * Normalized peak area
         */
        @SerializedName("areacalcnorm")
        private Float areacalcnorm;
        /**
         * Area of the integrated peak including tailing
         */
        @SerializedName("arearecived")
        private Float arearecived;
        /**
         * Normalized Area of the integrated peak including tailing
         */
        @SerializedName("arearecivednorm")
        private Float arearecivednorm;
        /**
         * Base pressure
         */
        @SerializedName("basepress")
        private Object basepress;
        /**
         * Base temperature
         */
        @SerializedName("basetemp")
        private Object basetemp;
        /**
         * Calibration ID
         */
        @SerializedName("calibrationid")
        private Object calibrationid;
        /**
         * 色谱文件名
         */
        @SerializedName("chromfile")
        private String chromfile;
        /**
         * Compound name
         */
        @SerializedName("compound")
        private String compound;
        /**
         * concentration
         */
        @SerializedName("conc")
        private Float conc;
        /**
         * 校准的时间
         */
        @SerializedName("dateaddit")
        private String dateaddit;
        /**
         * Typed as Object, so Gson picks the Java type from the JSON value: a string becomes
         * String, a number Double, true/false Boolean, an array a List and an object a Map.
         * Callers must check with instanceof before casting.
         */
        @SerializedName("desc")
        private Object desc;
        /**
         * Bound to the separate key "description"; it is filled independently of desc, and neither
         * field falls back to the other.
         */
        @SerializedName("description")
        private Object description;
        /**
         * Gas-Density Ideal
         */
        @SerializedName("gasdensideal")
        private Object gasdensideal;
        /**
         * Gas-Density Real
         */
        @SerializedName("gasdensreal")
        private Object gasdensreal;
        /**
         * Gas name
         */
        @SerializedName("gasname")
        private String gasname;
        /**
         * Gas group ID
         */
        @SerializedName("groupid")
        private Object groupid;
        /**
         * Gas group ID
         */
        @SerializedName("groupid:1")
        private Object groupid1;
        /**
         * Bound to "groupname", while groupname1 below takes "groupname:1"; both are Object, so
         * the two may arrive as different Java types in the same row.
         */
        @SerializedName("groupname")
        private Object groupname;
        /**
         * Filled only from the suffixed key; if the JSON carries just "groupname", this stays
         * null.
         */
        @SerializedName("groupname:1")
        private Object groupname1;
        /**
         * 组槽号
         */
        @SerializedName("groupnum")
        private Object groupnum;
        /**
         * 表的索引ID
         */
        @SerializedName("id")
        private Integer id;
        /**
         * 面积表的ID
         */
        @SerializedName("idareacalib")
        private Integer idareacalib;
        /**
         * 组分名
         */
        @SerializedName("idgas")
        private String idgas;
        /**
         * 组分名
         */
        @SerializedName("idgas:1")
        private String idgas1;
        /**
         * 组分ID
         */
        @SerializedName("idgasid")
        private String idgasid;
        /**
         * The only Object-typed field among the idgas group, since idgas, idgas1 and idgasid are
         * Strings; check its runtime type instead of comparing it as a String.
         */
        @SerializedName("idgaspc")
        private Object idgaspc;
        /**
         * Measurement ID
         */
        @SerializedName("idmeasure")
        private Integer idmeasure;
        /**
         * The minimum value when no wide threshold is reached
         */
        @SerializedName("limitdw")
        private Float limitdw;
        /**
         * Boxed Float, so it is null when "limitdwavr" is missing, and unboxing it into a float
         * then throws NullPointerException; test for null first.
         */
        @SerializedName("limitdwavr")
        private Float limitdwavr;
        /**
         * The maximum value when the narrow threshold is reached
         */
        @SerializedName("limitup")
        private Float limitup;
        /**
         * Same null rule as limitdwavr: an absent "limitupavr" key leaves null, not zero.
         */
        @SerializedName("limitupavr")
        private Float limitupavr;
        /**
         * 测量日期
         */
        @SerializedName("measuredate")
        private String measuredate;
        /**
         * The measure ids are kept apart: "measureid" and "measureid:1" parse to Integer, while
         * "measureid:2" below is Object.
         */
        @SerializedName("measureid")
        private Integer measureid;
        /**
         * 测量组索引ID
         */
        @SerializedName("measureid:1")
        private Integer measureid1;
        /**
         * Because this is Object, a JSON number arrives as Double. For 5 in both keys, measureid
         * gives Integer 5 and this gives Double 5.0, and Integer.valueOf(5).equals(5.0) is false,
         * so convert before comparing.
         */
        @SerializedName("measureid:2")
        private Object measureid2;
        /**
         * 测量的类型
         */
        @SerializedName("measuretype")
        private String measuretype;
        /**
         * For identification purposes only, an additional data filed to mark the measurement
         */
        @SerializedName("mesdate")
        private String mesdate;
        /**
         * External method being used
         */
        @SerializedName("method")
        private String method;
        /**
         * Internal method being used
         */
        @SerializedName("methodinternal")
        private String methodinternal;
        /**
         * Calibration ID for Miscellaneous data
         */
        @SerializedName("miscalid")
        private Object miscalid;
        /**
         * 物理模组
         */
        @SerializedName("modulesign")
        private String modulesign;
        /**
         * measurement note
         */
        @SerializedName("note")
        private String note;
        /**
         * Number of the peak as identified after integration of the chromatogram
         */
        @SerializedName("peaknumber")
        private Integer peaknumber;
        /**
         * Object-typed like the other descriptive fields. pointn is an Integer but pointn1 is
         * Object, so the same point number can come back as Integer from one and Double from the
         * other.
         */
        @SerializedName("pointdesc")
        private Object pointdesc;
        /**
         * 测试点
         */
        @SerializedName("pointn")
        private Integer pointn;
        /**
         * 测试点
         */
        @SerializedName("pointn:1")
        private Object pointn1;
        /**
         * All eight pot-cal fields are Object and have both getters and setters. Numeric JSON
         * values come back as Double, so read them with ((Number) value).doubleValue() after an
         * instanceof check.
         */
        @SerializedName("potcaldwidealmj")
        private Object potcaldwidealmj;
        @SerializedName("potcaldwkj")
        private Object potcaldwkj;
        @SerializedName("potcaldwmj")
        private Object potcaldwmj;
        @SerializedName("potcaldwrealmj")
        private Object potcaldwrealmj;
        @SerializedName("potcalupidealmj")
        private Object potcalupidealmj;
        @SerializedName("potcalupkj")
        private Object potcalupkj;
        @SerializedName("potcalupmj")
        private Object potcalupmj;
        @SerializedName("potcaluprealmj")
        private Object potcaluprealmj;
        /**
         * Relative Density Ideal
         */
        @SerializedName("relativedensideal")
        private Object relativedensideal;
        /**
         * Relative Density Real
         */
        @SerializedName("relativedensreal")
        private Object relativedensreal;
        /**
         * RT (end)
         */
        @SerializedName("rtend")
        private Float rtend;
        /**
         * RT (start)
         */
        @SerializedName("rtstart")
        private Float rtstart;
        /**
         * RT (top)
         */
        @SerializedName("rttop")
        private Float rttop;
        /**
         * 测量采样周期
         */
        @SerializedName("sequence")
        private String sequence;
        /**
         * Signal-to-Noise Ratio 信噪比
         */
        @SerializedName("snr")
        private Float snr;
        /**
         * Tailing factor 拖尾因子
         */
        @SerializedName("tailing")
        private Float tailing;
        /**
         * tmw, tra and trm are untyped Object fields; they are copied in and out unchanged, with
         * no conversion anywhere in this class.
         */
        @SerializedName("tmw")
        private Object tmw;
        @SerializedName("tra")
        private Object tra;
        @SerializedName("trm")
        private Object trm;
        /**
         * 上传状态
         */
        @SerializedName("uploaded")
        private String uploaded;
        /**
         * 上传状态
         */
        @SerializedName("uploaded:1")
        private String uploaded1;
        /**
         * 定义组分是否有效
         */
        @SerializedName("valid")
        private Integer valid;
        /**
         * 定义组分是否有效
         */
        @SerializedName("valid:1")
        private Integer valid1;
        /**
         * Untyped like the density fields above. A missing "wobbeidx" key and a JSON null both
         * leave it null, and the two cases cannot be told apart afterwards.
         */
        @SerializedName("wobbeidx")
        private Object wobbeidx;
        /**
         * Follows the same Object rules, so getZfactor returns whatever Gson built, and a numeric
         * value is a Double.
         */
        @SerializedName("zfactor")
        private Object zfactor;

        // dateaddit为空时返回measuredate
        public String getDateaddit() {
            // Only a null dateaddit triggers the fallback; any non-null value, whatever its
            // content, is returned unchanged.
            if(dateaddit == null){
                // Delegates to getMeasuredate, so the result can still be null. With dateaddit
                // absent and measuredate "A", this returns "A"; with both absent it returns null.
                return getMeasuredate();
            }
            return dateaddit;
        }

        /**
         * May return null when "tailing" was absent; unboxing without a check throws
         * NullPointerException.
         */
        public Float getTailing() {
            return tailing;
        }

        /**
         * Replaces the Object as given with no type check, so a String is accepted where a number
         * was parsed before.
         */
        public void setIdgaspc(Object idgaspc) {
            this.idgaspc = idgaspc;
        }

        /**
         * Returns the raw parsed value of "desc", which may be a String, Double, Boolean, List or
         * Map.
         */
        public Object getDesc() {
            return desc;
        }

        public Object getTmw() {
            return tmw;
        }

        /**
         * Sets only idmeasure; measureid, measureid1 and measureid2 are separate fields and are
         * not updated with it.
         */
        public void setIdmeasure(Integer idmeasure) {
            this.idmeasure = idmeasure;
        }

        public Object getDescription() {
            return description;
        }

        public Object getTra() {
            return tra;
        }

        public void setLimitdw(Float limitdw) {
            this.limitdw = limitdw;
        }

        public Object getGasdensideal() {
            return gasdensideal;
        }

        public Object getTrm() {
            return trm;
        }

        public void setLimitdwavr(Float limitdwavr) {
            this.limitdwavr = limitdwavr;
        }

        public Object getGasdensreal() {
            return gasdensreal;
        }

        /**
         * Returns the raw string from "uploaded"; getUploaded1 reads "uploaded:1", and the two are
         * never combined.
         */
        public String getUploaded() {
            return uploaded;
        }

        public void setLimitup(Float limitup) {
            this.limitup = limitup;
        }

        /**
         * Returns only "gasname"; compound and idgas are separate keys, and no getter here
         * substitutes one for another when it is null.
         */
        public String getGasname() {
            return gasname;
        }

        public String getUploaded1() {
            return uploaded1;
        }

        public void setLimitupavr(Float limitupavr) {
            this.limitupavr = limitupavr;
        }

        public Object getGroupid() {
            return groupid;
        }

        /**
         * Integer, not int: compare with equals, or with intValue() after a null check. == between
         * two Integer objects compares identity, which can fail for equal values outside the boxed
         * cache range.
         */
        public Integer getValid() {
            return valid;
        }

        /**
         * Also changes what getDateaddit returns whenever dateaddit is null, since that getter
         * falls back to this field.
         */
        public void setMeasuredate(String measuredate) {
            this.measuredate = measuredate;
        }

        public Object getGroupid1() {
            return groupid1;
        }

        public Integer getValid1() {
            return valid1;
        }

        public void setMeasureid(Integer measureid) {
            this.measureid = measureid;
        }

        public Object getGroupname() {
            return groupname;
        }

        public Object getWobbeidx() {
            return wobbeidx;
        }

        public void setMeasureid1(Integer measureid1) {
            this.measureid1 = measureid1;
        }

        public Object getGroupname1() {
            return groupname1;
        }

        public Object getZfactor() {
            return zfactor;
        }

        public void setMeasureid2(Object measureid2) {
            this.measureid2 = measureid2;
        }

        public Object getGroupnum() {
            return groupnum;
        }

        /**
         * The plain and ":1" variants are independent; setting adddata1 leaves adddata11
         * untouched.
         */
        public void setAdddata1(Float adddata1) {
            this.adddata1 = adddata1;
        }

        public void setMeasuretype(String measuretype) {
            this.measuretype = measuretype;
        }

        /**
         * Integer parsed from "id". Gson rejects the whole parse with an exception if the JSON
         * value there is not an integer, such as 1.5.
         */
        public Integer getId() {
            return id;
        }

        public void setAdddata11(Float adddata11) {
            this.adddata11 = adddata11;
        }

        public void setMesdate(String mesdate) {
            this.mesdate = mesdate;
        }

        public Integer getIdareacalib() {
            return idareacalib;
        }

        public void setAdddata2(Float adddata2) {
            this.adddata2 = adddata2;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getIdgas() {
            return idgas;
        }

        public void setAdddata21(Float adddata21) {
            this.adddata21 = adddata21;
        }

        public void setMethodinternal(String methodinternal) {
            this.methodinternal = methodinternal;
        }

        public String getIdgas1() {
            return idgas1;
        }

        public void setAdddata3(Float adddata3) {
            this.adddata3 = adddata3;
        }

        public void setMiscalid(Object miscalid) {
            this.miscalid = miscalid;
        }

        public String getIdgasid() {
            return idgasid;
        }

        public void setAdddata31(Float adddata31) {
            this.adddata31 = adddata31;
        }

        /**
         * Stored as a String here, while MeasureResult's rows hold modulesign as an Integer;
         * convert one side before matching rows from the two models.
         */
        public void setModulesign(String modulesign) {
            this.modulesign = modulesign;
        }

        public Object getIdgaspc() {
            return idgaspc;
        }

        public void setAdddata4(Float adddata4) {
            this.adddata4 = adddata4;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public Integer getIdmeasure() {
            return idmeasure;
        }

        public void setAdddata41(Float adddata41) {
            this.adddata41 = adddata41;
        }

        public void setPeaknumber(Integer peaknumber) {
            this.peaknumber = peaknumber;
        }

        /**
         * Returns the stored bound as is; nothing in this class checks it against limitup or
         * against any measured value.
         */
        public Float getLimitdw() {
            return limitdw;
        }

        public void setAddvalue1(Float addvalue1) {
            this.addvalue1 = addvalue1;
        }

        public void setPointdesc(Object pointdesc) {
            this.pointdesc = pointdesc;
        }

        public Float getLimitdwavr() {
            return limitdwavr;
        }

        public void setAddvalue11(Float addvalue11) {
            this.addvalue11 = addvalue11;
        }

        public void setPointn(Integer pointn) {
            this.pointn = pointn;
        }

        public Float getLimitup() {
            return limitup;
        }

        public void setAddvalue2(Float addvalue2) {
            this.addvalue2 = addvalue2;
        }

        public void setPointn1(Object pointn1) {
            this.pointn1 = pointn1;
        }

        public Float getLimitupavr() {
            return limitupavr;
        }

        public void setAddvalue21(Float addvalue21) {
            this.addvalue21 = addvalue21;
        }

        public void setPotcaldwidealmj(Object potcaldwidealmj) {
            this.potcaldwidealmj = potcaldwidealmj;
        }

        /**
         * Returns only the measuredate field with no fallback; getDateaddit is the getter that
         * mixes both dates.
         */
        public String getMeasuredate() {
            return measuredate;
        }

        public void setAddvalue3(Float addvalue3) {
            this.addvalue3 = addvalue3;
        }

        public void setPotcaldwkj(Object potcaldwkj) {
            this.potcaldwkj = potcaldwkj;
        }

        public Integer getMeasureid() {
            return measureid;
        }

        public void setAddvalue31(Float addvalue31) {
            this.addvalue31 = addvalue31;
        }

        public void setPotcaldwmj(Object potcaldwmj) {
            this.potcaldwmj = potcaldwmj;
        }

        public Integer getMeasureid1() {
            return measureid1;
        }

        public void setAddvalue4(Float addvalue4) {
            this.addvalue4 = addvalue4;
        }

        public void setPotcaldwrealmj(Object potcaldwrealmj) {
            this.potcaldwrealmj = potcaldwrealmj;
        }

        public Object getMeasureid2() {
            return measureid2;
        }

        public void setAddvalue41(Float addvalue41) {
            this.addvalue41 = addvalue41;
        }

        public void setPotcalupidealmj(Object potcalupidealmj) {
            this.potcalupidealmj = potcalupidealmj;
        }

        public Float getAdddata1() {
            return adddata1;
        }

        public String getMeasuretype() {
            return measuretype;
        }

        /**
         * Stores the area alone; areacalcnorm is a separate field and is not recomputed when this
         * changes.
         */
        public void setAreacalc(Float areacalc) {
            this.areacalc = areacalc;
        }

        public void setPotcalupkj(Object potcalupkj) {
            this.potcalupkj = potcalupkj;
        }

        public Float getAdddata11() {
            return adddata11;
        }

        public String getMesdate() {
            return mesdate;
        }

        public void setAreacalcnorm(Float areacalcnorm) {
            this.areacalcnorm = areacalcnorm;
        }

        public void setPotcalupmj(Object potcalupmj) {
            this.potcalupmj = potcalupmj;
        }

        public Float getAdddata2() {
            return adddata2;
        }

        public String getMethod() {
            return method;
        }

        /**
         * Likewise stored alone; arearecivednorm is not derived from it here.
         */
        public void setArearecived(Float arearecived) {
            this.arearecived = arearecived;
        }

        public void setPotcaluprealmj(Object potcaluprealmj) {
            this.potcaluprealmj = potcaluprealmj;
        }

        public Float getAdddata21() {
            return adddata21;
        }

        public String getMethodinternal() {
            return methodinternal;
        }

        public void setArearecivednorm(Float arearecivednorm) {
            this.arearecivednorm = arearecivednorm;
        }

        public void setRelativedensideal(Object relativedensideal) {
            this.relativedensideal = relativedensideal;
        }

        public Float getAdddata3() {
            return adddata3;
        }

        public Object getMiscalid() {
            return miscalid;
        }

        public void setBasepress(Object basepress) {
            this.basepress = basepress;
        }

        public void setRelativedensreal(Object relativedensreal) {
            this.relativedensreal = relativedensreal;
        }

        public Float getAdddata31() {
            return adddata31;
        }

        public String getModulesign() {
            return modulesign;
        }

        public void setBasetemp(Object basetemp) {
            this.basetemp = basetemp;
        }

        public void setRtend(Float rtend) {
            this.rtend = rtend;
        }

        public Float getAdddata4() {
            return adddata4;
        }

        public String getNote() {
            return note;
        }

        public void setCalibrationid(Object calibrationid) {
            this.calibrationid = calibrationid;
        }

        public void setRtstart(Float rtstart) {
            this.rtstart = rtstart;
        }

        public Float getAdddata41() {
            return adddata41;
        }

        public Integer getPeaknumber() {
            return peaknumber;
        }

        public void setChromfile(String chromfile) {
            this.chromfile = chromfile;
        }

        public void setRttop(Float rttop) {
            this.rttop = rttop;
        }

        public Float getAddvalue1() {
            return addvalue1;
        }

        public Object getPointdesc() {
            return pointdesc;
        }

        public void setCompound(String compound) {
            this.compound = compound;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public Float getAddvalue11() {
            return addvalue11;
        }

        public Integer getPointn() {
            return pointn;
        }

        public void setConc(Float conc) {
            this.conc = conc;
        }

        public void setSnr(Float snr) {
            this.snr = snr;
        }

        public Float getAddvalue2() {
            return addvalue2;
        }

        public Object getPointn1() {
            return pointn1;
        }

        /**
         * Setting null here makes getDateaddit fall back to measuredate rather than return null.
         */
        public void setDateaddit(String dateaddit) {
            this.dateaddit = dateaddit;
        }

        public void setTailing(Float tailing) {
            this.tailing = tailing;
        }

        public Float getAddvalue21() {
            return addvalue21;
        }

        public Object getPotcaldwidealmj() {
            return potcaldwidealmj;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public void setTmw(Object tmw) {
            this.tmw = tmw;
        }

        public Float getAddvalue3() {
            return addvalue3;
        }

        public Object getPotcaldwkj() {
            return potcaldwkj;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public void setTra(Object tra) {
            this.tra = tra;
        }

        public Float getAddvalue31() {
            return addvalue31;
        }

        public Object getPotcaldwmj() {
            return potcaldwmj;
        }

        public void setGasdensideal(Object gasdensideal) {
            this.gasdensideal = gasdensideal;
        }

        public void setTrm(Object trm) {
            this.trm = trm;
        }

        public Float getAddvalue4() {
            return addvalue4;
        }

        public Object getPotcaldwrealmj() {
            return potcaldwrealmj;
        }

        public void setGasdensreal(Object gasdensreal) {
            this.gasdensreal = gasdensreal;
        }

        public void setUploaded(String uploaded) {
            this.uploaded = uploaded;
        }

        public Float getAddvalue41() {
            return addvalue41;
        }

        public Object getPotcalupidealmj() {
            return potcalupidealmj;
        }

        public void setGasname(String gasname) {
            this.gasname = gasname;
        }

        public void setUploaded1(String uploaded1) {
            this.uploaded1 = uploaded1;
        }

        public Float getAreacalc() {
            return areacalc;
        }

        public Object getPotcalupkj() {
            return potcalupkj;
        }

        public void setGroupid(Object groupid) {
            this.groupid = groupid;
        }

        public void setValid(Integer valid) {
            this.valid = valid;
        }

        public Float getAreacalcnorm() {
            return areacalcnorm;
        }

        public Object getPotcalupmj() {
            return potcalupmj;
        }

        public void setGroupid1(Object groupid1) {
            this.groupid1 = groupid1;
        }

        public void setValid1(Integer valid1) {
            this.valid1 = valid1;
        }

        public Float getArearecived() {
            return arearecived;
        }

        public Object getPotcaluprealmj() {
            return potcaluprealmj;
        }

        public void setGroupname(Object groupname) {
            this.groupname = groupname;
        }

        public void setWobbeidx(Object wobbeidx) {
            this.wobbeidx = wobbeidx;
        }

        public Float getArearecivednorm() {
            return arearecivednorm;
        }

        public Object getRelativedensideal() {
            return relativedensideal;
        }

        public void setGroupname1(Object groupname1) {
            this.groupname1 = groupname1;
        }

        public void setZfactor(Object zfactor) {
            this.zfactor = zfactor;
        }

        public Object getBasepress() {
            return basepress;
        }

        public Object getRelativedensreal() {
            return relativedensreal;
        }

        public void setGroupnum(Object groupnum) {
            this.groupnum = groupnum;
        }

        public Object getBasetemp() {
            return basetemp;
        }

        public Float getRtend() {
            return rtend;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Object getCalibrationid() {
            return calibrationid;
        }

        public Float getRtstart() {
            return rtstart;
        }

        public void setIdareacalib(Integer idareacalib) {
            this.idareacalib = idareacalib;
        }

        public String getChromfile() {
            return chromfile;
        }

        public Float getRttop() {
            return rttop;
        }

        public void setIdgas(String idgas) {
            this.idgas = idgas;
        }

        /**
         * Returns "compound" only; it is null when that key was absent, even if gasname is set.
         */
        public String getCompound() {
            return compound;
        }

        public String getSequence() {
            return sequence;
        }

        public void setIdgas1(String idgas1) {
            this.idgas1 = idgas1;
        }

        /**
         * A Float holds about seven significant digits. A JSON 0.1 is stored as the nearest float,
         * which widened to double reads 0.10000000149011612, so round or format before display or
         * exact comparison.
         */
        public Float getConc() {
            return conc;
        }

        /**
         * Null when "snr" was absent; apply the same null check before unboxing.
         */
        public Float getSnr() {
            return snr;
        }

        public void setIdgasid(String idgasid) {
            this.idgasid = idgasid;
        }
    }
    /**
     * Wrapper for the row list. Like Record, it is a non-static inner class, so direct
     * construction needs an enclosing GroupMeasure.
     */
    public class Values {
        /**
         * Starts as null. A payload with no "record" key leaves it null, while an empty JSON array
         * yields an empty list, so callers must handle both before iterating.
         */
        private List<Record> record = null;

        /**
         * Returns the stored list itself, not a copy, so adding or removing rows through the
         * result changes this object.
         */
        public List<Record> getRecord() {
            return record;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list are visible here.
         */
        public void setRecord(List<Record> record) {
            this.record = record;
        }
    }
}
