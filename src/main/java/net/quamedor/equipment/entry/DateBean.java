package net.quamedor.equipment.entry;

/** A Bluetooth client's request for one day's data: the date (yyyy-MM-dd). */
public class DateBean {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
