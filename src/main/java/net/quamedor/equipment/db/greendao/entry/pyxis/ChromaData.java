package net.quamedor.equipment.db.greendao.entry.pyxis;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class ChromaData {
    @Id(autoincrement = false)
    private Long id;
    //样品采样时间
    private Date sampleTime;
    @Index(unique = false)
    private String measureId;

    private int time;
    private String value;
    private String temppd;
    private String tempc;
    private String tempp;

    @Generated(hash = 986933183)
    public ChromaData(Long id, Date sampleTime, String measureId, int time,
            String value, String temppd, String tempc, String tempp) {
        this.id = id;
        this.sampleTime = sampleTime;
        this.measureId = measureId;
        this.time = time;
        this.value = value;
        this.temppd = temppd;
        this.tempc = tempc;
        this.tempp = tempp;
    }

    @Generated(hash = 1671225102)
    public ChromaData() {
    }

    public ChromaData(Date sampleTime, String measureId, int time, String value, String temppd, String tempc, String tempp) {
        this.sampleTime = sampleTime;
        this.measureId = measureId;
        this.time = time;
        this.value = value;
        this.temppd = temppd;
        this.tempc = tempc;
        this.tempp = tempp;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getSampleTime() {
        return this.sampleTime;
    }

    public void setSampleTime(Date sampleTime) {
        this.sampleTime = sampleTime;
    }

    public int getTime() {
        return this.time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTemppd() {
        return this.temppd;
    }

    public void setTemppd(String temppd) {
        this.temppd = temppd;
    }

    public String getTempc() {
        return this.tempc;
    }

    public void setTempc(String tempc) {
        this.tempc = tempc;
    }

    public String getTempp() {
        return this.tempp;
    }

    public void setTempp(String tempp) {
        this.tempp = tempp;
    }

    public String getMeasureId() {
        return this.measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }
}
