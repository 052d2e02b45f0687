package net.quamedor.equipment.utils;

/**
 * The latest position fix of a screen, updated in place by its location listener and read when a
 * sample is stamped.
 */
public class Gps {

    private double latitude;
    private double longitude;

    public Gps(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
