/*
 * Holds one O3 average row as plain mutable fields with getters and setters. O3AvgDataDao binds
 * these getters into the twelve columns of O3_AVG_DATA and rebuilds objects through the full
 * constructor or the setters. A new object has a null id until the DAO inserts it and writes the
 * generated row id back.
 */
package net.quamedor.equipment.db.greendao.entry;

import java.util.Date;

/**
 * An O3 average over a period (type MIN, HOUR or 8HOUR) starting at startTime, in both concentration units.
 */
public class O3AvgData {

    /**
     * Null until the row is inserted. The DAO then sets it to the SQLite row id, and a non-null
     * value makes the entity count as stored.
     */
    private Long id;
    /**
     * The DAO keeps this as epoch milliseconds; a null start time is stored as NULL and read back
     * as null.
     */
    private Date startTime;
    private String type;
    private String name;
    private String place;
    private String userInfo;
    /**
     * Both concentrations are floats kept in REAL columns. They are widened to double when bound
     * and narrowed back on reading, so a value such as 0.1f comes back unchanged.
     */
    private float concentrationUg_M3;
    private float concentrationNmol_Mol;
    /**
     * Primitive coordinates default to 0.0 on the no-argument constructor, so an unset position
     * looks the same as 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Stored as 1 or 0, and read back as true for any non-zero value.
     */
    private boolean select;
    private boolean delete;

    /**
     * Arguments follow the DAO's column order, id first and delete last, and readEntity relies on
     * that order.
     */
    public O3AvgData(Long id, Date startTime, String type, String name, String place, String userInfo, float concentrationUg_M3, float concentrationNmol_Mol, double latitude, double longitude, boolean select, boolean delete) {
        this.id = id;
        this.startTime = startTime;
        this.type = type;
        this.name = name;
        this.place = place;
        this.userInfo = userInfo;
        this.concentrationUg_M3 = concentrationUg_M3;
        this.concentrationNmol_Mol = concentrationNmol_Mol;
        this.latitude = latitude;
        this.longitude = longitude;
        this.select = select;
        this.delete = delete;
    }

    public O3AvgData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public float getConcentrationUg_M3() {
        return concentrationUg_M3;
    }

    public void setConcentrationUg_M3(float concentrationUg_M3) {
        this.concentrationUg_M3 = concentrationUg_M3;
    }

    public float getConcentrationNmol_Mol() {
        return concentrationNmol_Mol;
    }

    public void setConcentrationNmol_Mol(float concentrationNmol_Mol) {
        this.concentrationNmol_Mol = concentrationNmol_Mol;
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

}
