/*
 * Holds one position fix for display: coordinates, altitude, speed, bearing and a time string,
 * plus the visible and used satellite counts, all through plain getters and setters. Nothing is
 * computed or checked here; each field starts at zero or null and returns exactly what was last
 * set.
 */
package net.quamedor.equipment.entry.beidou;

/**
 * One GNSS fix as BeidouTimeActivity shows it, with the satellite counts of the latest status.
 */
public class LocationData {
    private double latitude;
    private double longitude;
    private double altitude;
    private float speed;
    private float bearing;
    private String utcTime;
    /**
     * Both counts are written separately from the fix values, so a caller that updates only one
     * group leaves the other as it was.
     */
    private int visibleCount;
    private int usedCount;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public String getUtcTime() { return utcTime; }
    public void setUtcTime(String utcTime) { this.utcTime = utcTime; }
    public int getVisibleCount() { return visibleCount; }
    public void setVisibleCount(int visibleCount) { this.visibleCount = visibleCount; }
    public int getUsedCount() { return usedCount; }
    public void setUsedCount(int usedCount) { this.usedCount = usedCount; }
}
