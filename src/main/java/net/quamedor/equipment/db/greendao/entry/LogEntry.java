/*
 * Holds one log line as five mutable fields, each with a getter and setter and no checks; id and
 * timestamp default to 0 and the strings to null until set.
 */
package net.quamedor.equipment.db.greendao.entry;

/**
 * One operation-log line. LogManager keeps the entries as JSON in the "AppLog" preferences, not in a table.
 */
public class LogEntry {

    /**
     * A primitive long, so an entry without an id reads 0 rather than null.
     */
    private long id;
    private String userName;
    private String deviceNum;
    private String content;
    private long timestamp;

    public LogEntry() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
