/*
 * Holds a longitude and latitude pair in double fields. The constructor takes longitude first, and
 * toString prints the two in that same order.
 */
package net.quamedor.equipment.utils;

public class GeoPoint {

    private double longitude;//经度
    private double latitude;//纬度

    public GeoPoint(double longitude, double latitude) {
        this.setLatitude(latitude);
        this.setLongitude(longitude);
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


    @Override
    public String toString() {
        // A worked example: new GeoPoint(116.4, 39.9) prints "116.4,39.9".
        return longitude + "," + latitude;
    }
}
