/*
 * Holds one O3 measurement record and moves it between Android components as a Parcelable. The
 * sixteen-argument constructor fills the core record; channel, uuid, creator, title and the three
 * trailing floats are set only through setters or restored from a Parcel. Several alias accessors
 * read and write the same fields as the plain getters and setters, so a value changed under one
 * name changes under every name. writeToParcel and the Parcel constructor must list fields in
 * exactly the same order and types, with a presence byte before id and before time.
 */
package net.quamedor.equipment.db.greendao.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class O3Data implements Parcelable {

    /**
     * Arguments are positional and many are adjacent floats, so swapping two of them compiles
     * without complaint. Fields not listed here keep their defaults of null or 0.
     */
    public O3Data(Long id, java.util.Date time, String name, String place, String userInfo, float concentration , String concentrationUnit, float concentrationUg_M3, float concentrationNmol_Mol, float temperature, float pressure, float flowQuantity, double latitude, double longitude, boolean select, boolean delete) {
        this.id = id;
        this.time = time;
        this.name = name;
        this.place = place;
        this.userInfo = userInfo;
        this.concentration = concentration;
        this.concentrationUnit = concentrationUnit;
        this.concentrationUg_M3 = concentrationUg_M3;
        this.concentrationNmol_Mol = concentrationNmol_Mol;
        this.temperature = temperature;
        this.pressure = pressure;
        this.flowQuantity = flowQuantity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.select = select;
        this.delete = delete;
    }

    /**
     * Every field keeps its default: null for objects, 0 for numbers and false for the flags.
     */
    public O3Data() {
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

    public float getConcentration() {
        return concentration;
    }

    public void setConcentration(float concentration) {
        this.concentration = concentration;
    }

    public String getConcentrationUnit() {
        return concentrationUnit;
    }

    public void setConcentrationUnit(String concentrationUnit) {
        this.concentrationUnit = concentrationUnit;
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

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getFlowQuantity() {
        return flowQuantity;
    }

    public void setFlowQuantity(float flowQuantity) {
        this.flowQuantity = flowQuantity;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /**
     * id is a boxed Long so it can be null. The parcel code writes a marker byte for that case.
     */
    private Long id;
    private Date time;
    private String name;
    private String place;
    private String userInfo;
    /**
     * concentration and concentrationUnit are stored apart from the µg/m3 and nmol/mol fields. No
     * accessor here converts between them.
     */
    private float concentration;
    private String concentrationUnit;
    private float concentrationUg_M3;
    private float concentrationNmol_Mol;
    private float temperature;
    private float pressure;
    private float flowQuantity;
    private double latitude;
    private double longitude;
    private boolean select;
    private boolean delete;

    /**
     * These seven fields are absent from the full constructor. They are filled only by their
     * setters or by the Parcel constructor.
     */
    private String channel;
    private String uuid;
    private String creator;
    private String title;
    private float no;
    private float nm;
    private float no3;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public float getNo() {
        return no;
    }

    public void setNo(float no) {
        this.no = no;
    }

    public float getNm() {
        return nm;
    }

    public void setNm(float nm) {
        this.nm = nm;
    }

    public float getNo3() {
        return no3;
    }

    public void setNo3(float no3) {
        this.no3 = no3;
    }

    // The names below are the ones the O3 screens, dialogs and the CSV import use for the same
    // values: sampling name/place/user info, measuring time, the μg/m3 and nmol/mol
    // concentrations, and the select and delete flags.
    public void setSamplingName(String name) {
        this.name = name;
    }

    public void setSamplingPlace(String place) {
        this.place = place;
    }

    public void setSamplingUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setMeasureTime(Date time) {
        this.time = time;
    }

    public Date getRecordTime() {
        return time;
    }

    public float getMicrogramConcentration() {
        return concentrationUg_M3;
    }

    public void setMicrogramConcentration(float concentration) {
        this.concentrationUg_M3 = concentration;
    }

    public float getConcentrationUgM3() {
        return concentrationUg_M3;
    }

    /**
     * getO3 and setO3 are one more pair on concentrationUg_M3, not a separate field. After
     * setO3(42f), getMicrogramConcentration() and getConcentrationUg_M3() both return 42.0.
     */
    public float getO3() {
        return concentrationUg_M3;
    }

    public void setO3(float o3) {
        this.concentrationUg_M3 = o3;
    }

    /**
     * The alternate concentration is the nmol/mol field. A value set with
     * setAlternateConcentration(3f) is read back by getConcentrationNmolMol() as well.
     */
    public float getAlternateConcentration() {
        return concentrationNmol_Mol;
    }

    public void setAlternateConcentration(float concentration) {
        this.concentrationNmol_Mol = concentration;
    }

    public float getConcentrationNmolMol() {
        return concentrationNmol_Mol;
    }

    /**
     * setChecked and setDeleted write the same select and delete flags as setSelect and setDelete.
     * There is no separate checked state.
     */
    public void setChecked(boolean checked) {
        this.select = checked;
    }

    public void setDeleted(boolean deleted) {
        this.delete = deleted;
    }

    /**
     * Reads in the exact order writeToParcel wrote. Adding a field to one side only shifts every
     * later read onto the wrong bytes.
     */
    protected O3Data(Parcel in) {
        // A null id was written as the single byte 0, so no long follows and none is read. An id
        // of 7 was written as byte 1 followed by the long 7.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // time follows the same scheme: a 0 byte means null, a 1 byte means the epoch millis follow.
        if (in.readByte() == 0) {
            time = null;
        } else {
            time = new Date(in.readLong());
        }
        name = in.readString();
        place = in.readString();
        userInfo = in.readString();
        concentration = in.readFloat();
        concentrationUnit = in.readString();
        concentrationUg_M3 = in.readFloat();
        concentrationNmol_Mol = in.readFloat();
        temperature = in.readFloat();
        pressure = in.readFloat();
        flowQuantity = in.readFloat();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Flags come back as bytes: any non-zero byte means true, matching the 1 or 0 written
        // below.
        select = (in.readByte() != 0);
        delete = (in.readByte() != 0);
        // readString returns null for a null that writeString stored, so the string fields survive
        // being null.
        channel = in.readString();
        uuid = in.readString();
        creator = in.readString();
        title = in.readString();
        no = in.readFloat();
        nm = in.readFloat();
        no3 = in.readFloat();
    }

    /**
     * flags is ignored, so every field is written whatever the write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no null long, so a presence byte comes first, and the reader tests that byte
        // before reading anything else.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        if (time == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            // Stores the Date as epoch millis, and the reader rebuilds it with new Date(long), so
            // the restored record holds a new Date equal in value.
            dest.writeLong(time.getTime());
        }
        dest.writeString(name);
        dest.writeString(place);
        dest.writeString(userInfo);
        dest.writeFloat(concentration);
        dest.writeString(concentrationUnit);
        dest.writeFloat(concentrationUg_M3);
        dest.writeFloat(concentrationNmol_Mol);
        dest.writeFloat(temperature);
        dest.writeFloat(pressure);
        dest.writeFloat(flowQuantity);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeByte((byte) (delete ? 1 : 0));
        // The extra fields go last, after the core record, in the same order as the final reads in
        // the Parcel constructor.
        dest.writeString(channel);
        dest.writeString(uuid);
        dest.writeString(creator);
        dest.writeString(title);
        dest.writeFloat(no);
        dest.writeFloat(nm);
        dest.writeFloat(no3);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild O3Data from a Parcel. createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<O3Data> CREATOR = new Creator<O3Data>() {
        @Override
        public O3Data createFromParcel(Parcel in) {
            return new O3Data(in);
        }

        @Override
        public O3Data[] newArray(int size) {
            // Only allocates the array; every slot stays null until filled.
            return new O3Data[size];
        }
    };
}
