package net.quamedor.equipment.db.greendao.entry;

import java.util.Date;

/**
 * Stored result holding four compound concentrations, each in two sets. Unlike O3Data it is not
 * Parcelable.
 */
public class PyxisData {

    /**
     * The four Conc values come first, then the four MgM3 values in the same compound order. All
     * eight are doubles, so a swapped argument still compiles.
     */
    public PyxisData(Long id, Date time, String name, String place, String userInfo, double benzeneConc, double tolueneConc, double ethylbenzeneConc, double xyleneConc, double benzeneConcMgM3, double tolueneConcMgM3, double ethylbenzeneConcMgM3, double xyleneConcMgM3, boolean select, boolean delete) {
        this.id = id;
        // Keeps the Date reference as given; it is not copied.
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

    private Long id;
    private Date time;
    private String name;
    private String place;
    private String userInfo;
    /**
     * Nothing here converts between the Conc and MgM3 sets. Callers must keep the two consistent.
     */
    private double benzeneConc;
    private double tolueneConc;
    private double ethylbenzeneConc;
    private double xyleneConc;
    private double benzeneConcMgM3;
    private double tolueneConcMgM3;
    private double ethylbenzeneConcMgM3;
    private double xyleneConcMgM3;
    /**
     * Both flags default to false when the no-argument constructor is used.
     */
    private boolean select;
    private boolean delete;
}
