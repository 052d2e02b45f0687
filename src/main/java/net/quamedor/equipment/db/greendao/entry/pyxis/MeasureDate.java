package net.quamedor.equipment.db.greendao.entry.pyxis;

import java.util.Date;

/**
 * A day (yyyy-MM-dd) on which the Pyxis instrument stored measurements, with the time of the
 * latest one; the history lists are built from these.
 */
public class MeasureDate {

    private String date;
    private Date time;

    public MeasureDate(String date, Date time) {
        this.date = date;
        this.time = time;
    }

    public MeasureDate() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
