/*
 * Holds one Pyxis measurement record: time and sampling details, benzene, toluene, ethylbenzene
 * and xylene concentrations in several units, last-hour averages, per-compound fit values and four
 * more float fields. It is a plain mutable holder with no Parcelable support and no validation.
 * Callers fill it through the fifteen-argument constructor, the setters or the alias methods at
 * the end. The alias methods and both setLastHourAvgData overloads write the same fields as the
 * plain setters, so a value set under one name is read under every other. Time is kept twice, as a
 * Date in time and as text in measureTime, and only setMeasureTime(Date) updates both.
 */
package net.quamedor.equipment.db.greendao.entry;

import java.util.Date;

public class PyxisData {

    /**
     * Fills only the first fifteen fields. The rest, from equipmentSerialNumber on, stay at null,
     * 0 or false until their setters run. The eight concentration arguments are all doubles in a
     * fixed order, so swapping two compiles without error.
     */
    public PyxisData(Long id, Date time, String name, String place, String userInfo, double benzeneConc, double tolueneConc, double ethylbenzeneConc, double xyleneConc, double benzeneConcMgM3, double tolueneConcMgM3, double ethylbenzeneConcMgM3, double xyleneConcMgM3, boolean select, boolean delete) {
        this.id = id;
        this.time = time;
        this.name = name;
        this.place = place;
        this.userInfo = userInfo;
        this.benzeneConc = benzeneConc;
        this.tolueneConc = tolueneConc;
        this.ethylbenzeneConc = ethylbenzeneConc;
        this.xyleneConc = xyleneConc;
        this.benzeneConcMgM3 = benzeneConcMgM3;
        this.tolueneConcMgM3 = tolueneConcMgM3;
        this.ethylbenzeneConcMgM3 = ethylbenzeneConcMgM3;
        this.xyleneConcMgM3 = xyleneConcMgM3;
        this.select = select;
        this.delete = delete;
    }

    /**
     * All fields start at their defaults; nothing is computed or checked.
     */
    public PyxisData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Changes only the Date. measureTime keeps any text set earlier, so the two can disagree
     * unless setMeasureTime(Date) is used instead.
     */
    public void setTime(Date time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public double getBenzeneConc() {
        return benzeneConc;
    }

    public void setBenzeneConc(double benzeneConc) {
        this.benzeneConc = benzeneConc;
    }

    public double getTolueneConc() {
        return tolueneConc;
    }

    public void setTolueneConc(double tolueneConc) {
        this.tolueneConc = tolueneConc;
    }

    public double getEthylbenzeneConc() {
        return ethylbenzeneConc;
    }

    public void setEthylbenzeneConc(double ethylbenzeneConc) {
        this.ethylbenzeneConc = ethylbenzeneConc;
    }

    public double getXyleneConc() {
        return xyleneConc;
    }

    public void setXyleneConc(double xyleneConc) {
        this.xyleneConc = xyleneConc;
    }

    public double getBenzeneConcMgM3() {
        return benzeneConcMgM3;
    }

    public void setBenzeneConcMgM3(double benzeneConcMgM3) {
        this.benzeneConcMgM3 = benzeneConcMgM3;
    }

    public double getTolueneConcMgM3() {
        return tolueneConcMgM3;
    }

    public void setTolueneConcMgM3(double tolueneConcMgM3) {
        this.tolueneConcMgM3 = tolueneConcMgM3;
    }

    public double getEthylbenzeneConcMgM3() {
        return ethylbenzeneConcMgM3;
    }

    public void setEthylbenzeneConcMgM3(double ethylbenzeneConcMgM3) {
        this.ethylbenzeneConcMgM3 = ethylbenzeneConcMgM3;
    }

    public double getXyleneConcMgM3() {
        return xyleneConcMgM3;
    }

    public void setXyleneConcMgM3(double xyleneConcMgM3) {
        this.xyleneConcMgM3 = xyleneConcMgM3;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * id is a boxed Long, so it can be null.
     */
    private Long id;
    private Date time;
    private String name;
    private String place;
    private String userInfo;
    /**
     * Each compound's plain and MgM3 values are independent fields. Nothing here converts one unit
     * into the other, so each must be set on its own.
     */
    private double benzeneConc;
    private double tolueneConc;
    private double ethylbenzeneConc;
    private double xyleneConc;
    private double benzeneConcMgM3;
    private double tolueneConcMgM3;
    private double ethylbenzeneConcMgM3;
    private double xyleneConcMgM3;
    private boolean select;
    private boolean delete;

    /**
     * Fields from here on are not in the full constructor.
     */
    private String equipmentSerialNumber;
    private String measureId;
    /**
     * The text form of the time. setMeasureTime(String) sets only this field, while
     * setMeasureTime(Date) fills it and time together.
     */
    private String measureTime;
    private String method;
    private double latitude;
    private double longitude;
    /**
     * Its accessors are getIsSynced and setIsSynced; no isSynced() method exists.
     */
    private boolean isSynced;
    private String uuid;
    private String creator;
    private String title;
    /**
     * The eight-argument setLastHourAvgData never touches the ppb last-hour averages; only the
     * twelve-argument form or the single setters do.
     */
    private double benzeneConcPpb;
    private double tolueneConcPpb;
    private double ethylbenzeneConcPpb;
    private double xyleneConcPpb;
    /**
     * orthoXylene values are separate from xyleneConc. The dimethylbenzene aliases map to
     * xyleneConc, not to these fields.
     */
    private double orthoXyleneConc;
    private double orthoXyleneConcMgM3;
    /**
     * The last-hour averages can be set together through setLastHourAvgData or one at a time
     * through their setters.
     */
    private double benzeneConcLastHourAvg;
    private double tolueneConcLastHourAvg;
    private double ethylbenzeneConcLastHourAvg;
    private double xyleneConcLastHourAvg;
    private double benzeneConcPpbLastHourAvg;
    private double tolueneConcPpbLastHourAvg;
    private double ethylbenzeneConcPpbLastHourAvg;
    private double xyleneConcPpbLastHourAvg;
    private double benzeneConcMgM3LastHourAvg;
    private double tolueneConcMgM3LastHourAvg;
    private double ethylbenzeneConcMgM3LastHourAvg;
    private double xyleneConcMgM3LastHourAvg;
    /**
     * Slope, intercept, R and RtTop are per-compound floats, unlike the double concentrations. No
     * method here uses them in a calculation; they are only stored and returned.
     */
    private float benzeneSlope;
    private float tolueneSlope;
    private float ethylbenzeneSlope;
    private float xyleneSlope;
    private float benzeneIntercept;
    private float tolueneIntercept;
    private float ethylbenzeneIntercept;
    private float xyleneIntercept;
    private float benzeneR;
    private float tolueneR;
    private float ethylbenzeneR;
    private float xyleneR;
    private float benzeneRtTop;
    private float tolueneRtTop;
    private float ethylbenzeneRtTop;
    private float xyleneRtTop;
    private float no;
    private float no2;
    private float nox;
    private float o3;

    public String getEquipmentSerialNumber() {
        return equipmentSerialNumber;
    }

    public void setEquipmentSerialNumber(String equipmentSerialNumber) {
        this.equipmentSerialNumber = equipmentSerialNumber;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    /**
     * Stores the string exactly as given, without parsing it, and leaves time unchanged.
     */
    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getBenzeneConcPpb() {
        return benzeneConcPpb;
    }

    public void setBenzeneConcPpb(double benzeneConcPpb) {
        this.benzeneConcPpb = benzeneConcPpb;
    }

    public double getTolueneConcPpb() {
        return tolueneConcPpb;
    }

    public void setTolueneConcPpb(double tolueneConcPpb) {
        this.tolueneConcPpb = tolueneConcPpb;
    }

    public double getEthylbenzeneConcPpb() {
        return ethylbenzeneConcPpb;
    }

    public void setEthylbenzeneConcPpb(double ethylbenzeneConcPpb) {
        this.ethylbenzeneConcPpb = ethylbenzeneConcPpb;
    }

    public double getXyleneConcPpb() {
        return xyleneConcPpb;
    }

    public void setXyleneConcPpb(double xyleneConcPpb) {
        this.xyleneConcPpb = xyleneConcPpb;
    }

    public double getOrthoXyleneConc() {
        return orthoXyleneConc;
    }

    public void setOrthoXyleneConc(double orthoXyleneConc) {
        this.orthoXyleneConc = orthoXyleneConc;
    }

    public double getOrthoXyleneConcMgM3() {
        return orthoXyleneConcMgM3;
    }

    public void setOrthoXyleneConcMgM3(double orthoXyleneConcMgM3) {
        this.orthoXyleneConcMgM3 = orthoXyleneConcMgM3;
    }

    public double getBenzeneConcLastHourAvg() {
        return benzeneConcLastHourAvg;
    }

    public void setBenzeneConcLastHourAvg(double benzeneConcLastHourAvg) {
        this.benzeneConcLastHourAvg = benzeneConcLastHourAvg;
    }

    public double getTolueneConcLastHourAvg() {
        return tolueneConcLastHourAvg;
    }

    public void setTolueneConcLastHourAvg(double tolueneConcLastHourAvg) {
        this.tolueneConcLastHourAvg = tolueneConcLastHourAvg;
    }

    public double getEthylbenzeneConcLastHourAvg() {
        return ethylbenzeneConcLastHourAvg;
    }

    public void setEthylbenzeneConcLastHourAvg(double ethylbenzeneConcLastHourAvg) {
        this.ethylbenzeneConcLastHourAvg = ethylbenzeneConcLastHourAvg;
    }

    public double getXyleneConcLastHourAvg() {
        return xyleneConcLastHourAvg;
    }

    public void setXyleneConcLastHourAvg(double xyleneConcLastHourAvg) {
        this.xyleneConcLastHourAvg = xyleneConcLastHourAvg;
    }

    public double getBenzeneConcPpbLastHourAvg() {
        return benzeneConcPpbLastHourAvg;
    }

    public void setBenzeneConcPpbLastHourAvg(double benzeneConcPpbLastHourAvg) {
        this.benzeneConcPpbLastHourAvg = benzeneConcPpbLastHourAvg;
    }

    public double getTolueneConcPpbLastHourAvg() {
        return tolueneConcPpbLastHourAvg;
    }

    public void setTolueneConcPpbLastHourAvg(double tolueneConcPpbLastHourAvg) {
        this.tolueneConcPpbLastHourAvg = tolueneConcPpbLastHourAvg;
    }

    public double getEthylbenzeneConcPpbLastHourAvg() {
        return ethylbenzeneConcPpbLastHourAvg;
    }

    public void setEthylbenzeneConcPpbLastHourAvg(double ethylbenzeneConcPpbLastHourAvg) {
        this.ethylbenzeneConcPpbLastHourAvg = ethylbenzeneConcPpbLastHourAvg;
    }

    public double getXyleneConcPpbLastHourAvg() {
        return xyleneConcPpbLastHourAvg;
    }

    public void setXyleneConcPpbLastHourAvg(double xyleneConcPpbLastHourAvg) {
        this.xyleneConcPpbLastHourAvg = xyleneConcPpbLastHourAvg;
    }

    public double getBenzeneConcMgM3LastHourAvg() {
        return benzeneConcMgM3LastHourAvg;
    }

    public void setBenzeneConcMgM3LastHourAvg(double benzeneConcMgM3LastHourAvg) {
        this.benzeneConcMgM3LastHourAvg = benzeneConcMgM3LastHourAvg;
    }

    public double getTolueneConcMgM3LastHourAvg() {
        return tolueneConcMgM3LastHourAvg;
    }

    public void setTolueneConcMgM3LastHourAvg(double tolueneConcMgM3LastHourAvg) {
        this.tolueneConcMgM3LastHourAvg = tolueneConcMgM3LastHourAvg;
    }

    public double getEthylbenzeneConcMgM3LastHourAvg() {
        return ethylbenzeneConcMgM3LastHourAvg;
    }

    public void setEthylbenzeneConcMgM3LastHourAvg(double ethylbenzeneConcMgM3LastHourAvg) {
        this.ethylbenzeneConcMgM3LastHourAvg = ethylbenzeneConcMgM3LastHourAvg;
    }

    public double getXyleneConcMgM3LastHourAvg() {
        return xyleneConcMgM3LastHourAvg;
    }

    public void setXyleneConcMgM3LastHourAvg(double xyleneConcMgM3LastHourAvg) {
        this.xyleneConcMgM3LastHourAvg = xyleneConcMgM3LastHourAvg;
    }

    public float getBenzeneSlope() {
        return benzeneSlope;
    }

    public void setBenzeneSlope(float benzeneSlope) {
        this.benzeneSlope = benzeneSlope;
    }

    public float getTolueneSlope() {
        return tolueneSlope;
    }

    public void setTolueneSlope(float tolueneSlope) {
        this.tolueneSlope = tolueneSlope;
    }

    public float getEthylbenzeneSlope() {
        return ethylbenzeneSlope;
    }

    public void setEthylbenzeneSlope(float ethylbenzeneSlope) {
        this.ethylbenzeneSlope = ethylbenzeneSlope;
    }

    public float getXyleneSlope() {
        return xyleneSlope;
    }

    public void setXyleneSlope(float xyleneSlope) {
        this.xyleneSlope = xyleneSlope;
    }

    public float getBenzeneIntercept() {
        return benzeneIntercept;
    }

    public void setBenzeneIntercept(float benzeneIntercept) {
        this.benzeneIntercept = benzeneIntercept;
    }

    public float getTolueneIntercept() {
        return tolueneIntercept;
    }

    public void setTolueneIntercept(float tolueneIntercept) {
        this.tolueneIntercept = tolueneIntercept;
    }

    public float getEthylbenzeneIntercept() {
        return ethylbenzeneIntercept;
    }

    public void setEthylbenzeneIntercept(float ethylbenzeneIntercept) {
        this.ethylbenzeneIntercept = ethylbenzeneIntercept;
    }

    public float getXyleneIntercept() {
        return xyleneIntercept;
    }

    public void setXyleneIntercept(float xyleneIntercept) {
        this.xyleneIntercept = xyleneIntercept;
    }

    public float getBenzeneR() {
        return benzeneR;
    }

    public void setBenzeneR(float benzeneR) {
        this.benzeneR = benzeneR;
    }

    public float getTolueneR() {
        return tolueneR;
    }

    public void setTolueneR(float tolueneR) {
        this.tolueneR = tolueneR;
    }

    public float getEthylbenzeneR() {
        return ethylbenzeneR;
    }

    public void setEthylbenzeneR(float ethylbenzeneR) {
        this.ethylbenzeneR = ethylbenzeneR;
    }

    public float getXyleneR() {
        return xyleneR;
    }

    public void setXyleneR(float xyleneR) {
        this.xyleneR = xyleneR;
    }

    public float getBenzeneRtTop() {
        return benzeneRtTop;
    }

    public void setBenzeneRtTop(float benzeneRtTop) {
        this.benzeneRtTop = benzeneRtTop;
    }

    public float getTolueneRtTop() {
        return tolueneRtTop;
    }

    public void setTolueneRtTop(float tolueneRtTop) {
        this.tolueneRtTop = tolueneRtTop;
    }

    public float getEthylbenzeneRtTop() {
        return ethylbenzeneRtTop;
    }

    public void setEthylbenzeneRtTop(float ethylbenzeneRtTop) {
        this.ethylbenzeneRtTop = ethylbenzeneRtTop;
    }

    public float getXyleneRtTop() {
        return xyleneRtTop;
    }

    public void setXyleneRtTop(float xyleneRtTop) {
        this.xyleneRtTop = xyleneRtTop;
    }

    public float getNo() {
        return no;
    }

    public void setNo(float no) {
        this.no = no;
    }

    public float getNo2() {
        return no2;
    }

    public void setNo2(float no2) {
        this.no2 = no2;
    }

    public float getNox() {
        return nox;
    }

    public void setNox(float nox) {
        this.nox = nox;
    }

    public float getO3() {
        return o3;
    }

    public void setO3(float o3) {
        this.o3 = o3;
    }

    /** Also keeps the time as the "yyyy-MM-dd HH:mm:ss" text the other screens store. */
    public void setMeasureTime(Date measureTime) {
        this.time = measureTime;
        // A null Date clears both fields. Otherwise a new SimpleDateFormat is built on every call
        // with the default locale and time zone, so the text shows device-local time while time
        // holds the instant, and 9:05:07 in the morning appears as 09:05:07.
        this.measureTime = measureTime == null ? null
                : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(measureTime);
    }

    /**
     * Sets only the ppm and mg/m3 last-hour averages, four of each in that order. The four ppb
     * averages keep whatever they held before.
     */
    public void setLastHourAvgData(double benzeneConc, double tolueneConc, double ethylbenzeneConc, double xyleneConc,
                                  double benzeneConcMgM3, double tolueneConcMgM3, double ethylbenzeneConcMgM3, double xyleneConcMgM3) {
        this.benzeneConcLastHourAvg = benzeneConc;
        this.tolueneConcLastHourAvg = tolueneConc;
        this.ethylbenzeneConcLastHourAvg = ethylbenzeneConc;
        this.xyleneConcLastHourAvg = xyleneConc;
        this.benzeneConcMgM3LastHourAvg = benzeneConcMgM3;
        this.tolueneConcMgM3LastHourAvg = tolueneConcMgM3;
        this.ethylbenzeneConcMgM3LastHourAvg = ethylbenzeneConcMgM3;
        this.xyleneConcMgM3LastHourAvg = xyleneConcMgM3;
    }

    /**
     * The argument order here is ppm, then ppb, then mg/m3, unlike the eight-argument form's ppm
     * then mg/m3. It forwards the ppm and mg/m3 groups to that form and then sets ppb, so all
     * twelve averages are written.
     */
    public void setLastHourAvgData(double benzeneConc, double tolueneConc, double ethylbenzeneConc, double xyleneConc,
                                  double benzeneConcPpb, double tolueneConcPpb, double ethylbenzeneConcPpb, double xyleneConcPpb,
                                  double benzeneConcMgM3, double tolueneConcMgM3, double ethylbenzeneConcMgM3, double xyleneConcMgM3) {
        setLastHourAvgData(benzeneConc, tolueneConc, ethylbenzeneConc, xyleneConc, benzeneConcMgM3, tolueneConcMgM3, ethylbenzeneConcMgM3, xyleneConcMgM3);
        this.benzeneConcPpbLastHourAvg = benzeneConcPpb;
        this.tolueneConcPpbLastHourAvg = tolueneConcPpb;
        this.ethylbenzeneConcPpbLastHourAvg = ethylbenzeneConcPpb;
        this.xyleneConcPpbLastHourAvg = xyleneConcPpb;
    }

    // The names below are the ones the Pyxis screens use for values held above: the ppm and mg/m3
    // concentrations per compound (m/p-xylene is called dimethylbenzene there), the sampling
    // name/place/user info and the select flag.
    public double getBenzene() {
        return benzeneConc;
    }

    /**
     * getBenzene and getBenzeneConc return the same field, so setBenzene(0.8) is read back by
     * getBenzeneConc() as 0.8.
     */
    public void setBenzene(double value) {
        this.benzeneConc = value;
    }

    public double getBenzeneMg() {
        return benzeneConcMgM3;
    }

    /**
     * The Mg variants pair with the ConcMgM3 fields, not with the ppm ones.
     */
    public void setBenzeneMg(double value) {
        this.benzeneConcMgM3 = value;
    }

    public double getToluene() {
        return tolueneConc;
    }

    public void setToluene(double value) {
        this.tolueneConc = value;
    }

    public double getTolueneMg() {
        return tolueneConcMgM3;
    }

    public void setTolueneMg(double value) {
        this.tolueneConcMgM3 = value;
    }

    public double getEthylbenzene() {
        return ethylbenzeneConc;
    }

    public void setEthylbenzene(double value) {
        this.ethylbenzeneConc = value;
    }

    public double getEthylbenzeneMg() {
        return ethylbenzeneConcMgM3;
    }

    public void setEthylbenzeneMg(double value) {
        this.ethylbenzeneConcMgM3 = value;
    }

    public double getXylene() {
        return xyleneConc;
    }

    public void setXylene(double value) {
        this.xyleneConc = value;
    }

    public double getXyleneMg() {
        return xyleneConcMgM3;
    }

    public void setXyleneMg(double value) {
        this.xyleneConcMgM3 = value;
    }

    /**
     * The dimethylbenzene accessors read and write xyleneConc and xyleneConcMgM3 directly, so
     * setDimethylbenzeneConc(1.5) followed by getXylene() returns 1.5.
     */
    public double getDimethylbenzeneConc() {
        return xyleneConc;
    }

    public void setDimethylbenzeneConc(double value) {
        this.xyleneConc = value;
    }

    public double getDimethylbenzeneConcMgM3() {
        return xyleneConcMgM3;
    }

    public void setDimethylbenzeneConcMgM3(double value) {
        this.xyleneConcMgM3 = value;
    }

    /**
     * The sampling setters have no matching getters. Their values are read back through getName,
     * getPlace and getUserInfo.
     */
    public void setSamplingName(String value) {
        this.name = value;
    }

    public void setSamplingPlace(String value) {
        this.place = value;
    }

    public void setSamplingUserInfo(String value) {
        this.userInfo = value;
    }

    /**
     * Writes select, the same flag that getSelect returns.
     */
    public void setChecked(boolean checked) {
        this.select = checked;
    }

}
