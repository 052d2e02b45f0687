/*
 * Converts coordinates between the WGS-84, GCJ-02 and BD-09 systems, and turns coordinates into
 * addresses through the platform Geocoder. It also formats degrees as degree-minute-second text,
 * checks whether location providers are on, and runs a single location subscription. The
 * subscription state lives in three static fields: startLocationUpdates fills them, GpsListener
 * reads the stored callback on every platform event, and stopLocationUpdates empties them. Only
 * one subscription and one callback exist per process, so a second start replaces the stored
 * callback.
 */
package net.quamedor.equipment.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class LocationUtils {
    /**
     * Used by the GCJ-02 transform: EARTH_RADIUS is the semi-major axis in metres and
     * ECCENTRICITY_SQ is the squared eccentricity in the radius formulas below.
     */
    public static double PI = 3.1415926535897932384626;
    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQ = 0.00669342162296594323;

    /**
     * Removes the fixed BD-09 shift, then corrects the polar radius and angle with small sine and
     * cosine terms. gcj02ToBd09 applies the same terms with the opposite sign, so the two methods
     * are approximately each other's inverse.
     */
    public static GeoPoint bd09ToGcj02(double bd09Lon, double bd09Lat) {
        double x = bd09Lon - 0.0065;
        double y = bd09Lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        return new GeoPoint(gcjLon, gcjLat);
    }

    /**
     * Two-step chain. The second step is an approximate inverse, so the result carries that error.
     */
    public static GeoPoint bd09ToWgs84(double bd09Lon, double bd09Lat) {
        GeoPoint gcjPoint = bd09ToGcj02(bd09Lon, bd09Lat);
        return gcj02ToWgs84(gcjPoint.getLongitude(), gcjPoint.getLatitude());
    }

    public static GeoPoint gcj02ToBd09(double gcjLon, double gcjLat) {
        double z = Math.sqrt(gcjLon * gcjLon + gcjLat * gcjLat) + 0.00002 * Math.sin(gcjLat * PI);
        double theta = Math.atan2(gcjLat, gcjLon) + 0.000003 * Math.cos(gcjLon * PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new GeoPoint(bdLon, bdLat);
    }

    /**
     * Inverts the offset in a single step, g − (f(g) − g) = 2g − f(g), where the offset is
     * evaluated at the GCJ point rather than the unknown WGS point. For example, if f adds 0.003
     * at 116.400, the result is 116.397. Outside the box, f(g) = g, so the input comes back
     * unchanged.
     */
    public static GeoPoint gcj02ToWgs84(double gcjLon, double gcjLat) {
        GeoPoint wgsOffset = wgs84ToGcj02(gcjLon, gcjLat);
        double wgsLon = gcjLon * 2 - wgsOffset.getLongitude();
        double wgsLat = gcjLat * 2 - wgsOffset.getLatitude();
        return new GeoPoint(wgsLon, wgsLat);
    }

    // WGS-84 to GCJ-02; returns null for points outside China
    public static GeoPoint gcjOffsetOrNull(double wgsLon, double wgsLat) {
        // Same calculation as wgs84ToGcj02, except that a point outside the box returns null, so
        // callers can tell that no offset applies.
        if (isOutOfChina(wgsLon, wgsLat)) {
            return null;
        }
        double dLon = wgsLon - 105.0;
        double dLat = wgsLat - 35.0;
        double dLatTemp = transformLatitude(dLon, dLat);
        double dLonTemp = transformLongitude(dLon, dLat);
        // Converts the polynomial offsets into degrees. The latitude term divides by the meridian
        // radius a(1−e²)/(1−e²sin²φ)^1.5 and the longitude term by the prime-vertical radius times
        // cos φ.
        double radLat = wgsLat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQ * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLatTemp = (dLatTemp * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtMagic) * PI);
        dLonTemp = (dLonTemp * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);
        double gcjLon = wgsLon + dLonTemp;
        double gcjLat = wgsLat + dLatTemp;
        return new GeoPoint(gcjLon, gcjLat);
    }

    /**
     * Asks for at most one result in the default locale and runs synchronously on the calling
     * thread. Both an IOException and an empty list give null, which the three getters below turn
     * into "unknown".
     */
    public static Address reverseGeocode(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCountryName(Context context, double latitude, double longitude) {
        Address address = reverseGeocode(context, latitude, longitude);
        // Returns "unknown" only when no address was found. The Address field itself can still be
        // null.
        return address == null ? "unknown" : address.getCountryName();
    }

    /**
     * Used by startLocationUpdates to pick a provider: fine accuracy, low power and no cost.
     * Speed, bearing and altitude are not required.
     */
    private static Criteria createFineCriteria() {
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_FINE);
        c.setSpeedRequired(false);
        c.setCostAllowed(false);
        c.setBearingRequired(false);
        c.setAltitudeRequired(false);
        c.setPowerRequirement(Criteria.POWER_LOW);
        return c;
    }

    public static String getLocality(Context context, double latitude, double longitude) {
        Address address = reverseGeocode(context, latitude, longitude);
        return address == null ? "unknown" : address.getLocality();
    }

    public static String getAddressLine(Context context, double latitude, double longitude) {
        Address address = reverseGeocode(context, latitude, longitude);
        return address == null ? "unknown" : address.getAddressLine(0);
    }

    /**
     * Works on the absolute value and puts the sign back in front. For -12.5125: du 12, fen 30.75,
     * fenFloor 30, miao 45, giving "-12°30′45″". Seconds are rounded to at most two decimals.
     */
    public static String toDegreeMinuteSecond(double decimalDegrees) {
        double du = Math.floor(Math.abs(decimalDegrees));
        double fen = (Math.abs(decimalDegrees) - du) * 60;
        double fenFloor = Math.floor(fen);
        double miao = (fen - fenFloor) * 60;
        return (decimalDegrees < 0 ? "-" : "") + ((int) du) + "°" + ((int) fenFloor) + "′" + new DecimalFormat("#.##").format(miao) + "″";
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True if either the network provider or the GPS provider is on. isGpsEnabled checks GPS only.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Required so the settings screen can also be started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true only once updates are registered. If neither location permission is granted, it
     * requests both with request code 1 and returns false, so the caller must call again after the
     * grant. The cast requires context to be an Activity in that case.
     */
    public static boolean startLocationUpdates(Context context, long minTime, long minDistance, LocationCallback listener) {
        if (listener == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return false;
        }
        // Stored before the enabled check, so a false return from there still leaves the callback
        // set until stopLocationUpdates.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationUtils.listener = listener;

        if (!isLocationEnabled(context)) {
            return false;
        }

        Criteria criteria = createFineCriteria();
        String provider = locationManager.getBestProvider(criteria, true);
        // Delivers the cached fix at once through onLocation, before any live update arrives.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            listener.onLocation(location);
        }

        // One GpsListener is reused across calls, so stopLocationUpdates can remove it.
        if (gpsListener == null) {
            gpsListener = new GpsListener();
        }
        locationManager.requestLocationUpdates(provider, minTime, minDistance, gpsListener);
        return true;
    }

    // Latitude offset polynomial of the GCJ-02 transform
    private static double transformLatitude(double dLon, double dLat) {
        double dLatTemp;
        // Inputs are offsets from 105°E and 35°N. The result is scaled into degrees by the caller.
        dLatTemp = -100.0 + 2.0 * dLon + 3.0 * dLat + 0.2 * dLat * dLat + 0.1 * dLon * dLat + 0.2 * Math.sqrt(Math.abs(dLon));
        dLatTemp += (20.0 * Math.sin(6.0 * dLon * PI) + 20.0 * Math.sin(2.0 * dLon * PI)) * 2.0 / 3.0;
        dLatTemp += (20.0 * Math.sin(dLat * PI) + 40.0 * Math.sin(dLat / 3.0 * PI)) * 2.0 / 3.0;
        dLatTemp += (160.0 * Math.sin(dLat / 12.0 * PI) + 320 * Math.sin(dLat * PI / 30.0)) * 2.0 / 3.0;
        return dLatTemp;
    }

    // Longitude offset polynomial of the GCJ-02 transform
    private static double transformLongitude(double dLon, double dLat) {
        double dLonTemp;
        dLonTemp = 300.0 + dLon + 2.0 * dLat + 0.1 * dLon * dLon + 0.1 * dLon * dLat + 0.1 * Math.sqrt(Math.abs(dLon));
        dLonTemp += (20.0 * Math.sin(6.0 * dLon * PI) + 20.0 * Math.sin(2.0 * dLon * PI)) * 2.0 / 3.0;
        dLonTemp += (20.0 * Math.sin(dLon * PI) + 40.0 * Math.sin(dLon / 3.0 * PI)) * 2.0 / 3.0;
        dLonTemp += (150.0 * Math.sin(dLon / 12.0 * PI) + 300.0 * Math.sin(dLon / 30.0 * PI)) * 2.0 / 3.0;
        return dLonTemp;
    }

    /**
     * Can be called repeatedly, because the nulls make later calls do nothing. The stored callback
     * is cleared as well.
     */
    public static void stopLocationUpdates() {
        // Only the listener registered on this manager is removed.
        if (locationManager != null) {
            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
                gpsListener = null;
            }
            locationManager = null;
        }
        listener = null;
    }

    public static boolean isOutOfChina(double lon, double lat) {
        // A rectangle only, so any point inside the box counts as inside, whatever the border.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * Shared static state written by startLocationUpdates and cleared by stopLocationUpdates.
     */
    private static GpsListener gpsListener;

    private static LocationCallback listener;

    private static LocationManager locationManager;

    /**
     * Locations are passed on as the platform supplies them, with no coordinate conversion.
     */
    public interface LocationCallback {
        void onLocation(Location wgsLoc);

        void onLocationChanged(Location wgsLoc);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    // WGS-84 to GCJ-02; points outside China are returned unchanged
    public static GeoPoint wgs84ToGcj02(double wgsLon, double wgsLat) {
        if (isOutOfChina(wgsLon, wgsLat)) {
            return new GeoPoint(wgsLon, wgsLat);
        }
        double dLon = wgsLon - 105.0;
        double dLat = wgsLat - 35.0;
        double dLatTemp = transformLatitude(dLon, dLat);
        double dLonTemp = transformLongitude(dLon, dLat);
        double radLat = wgsLat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQ * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLatTemp = (dLatTemp * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtMagic) * PI);
        dLonTemp = (dLonTemp * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);
        double gcjLon = wgsLon + dLonTemp;
        double gcjLat = wgsLat + dLatTemp;
        return new GeoPoint(gcjLon, gcjLat);
    }

    /**
     * Forwards platform events to whatever callback is stored at the time of each event. The null
     * checks let events that arrive after stopLocationUpdates be ignored.
     */
    private static class GpsListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                listener.onStatusChanged(provider, status, extras);
            }
            // After forwarding, logs one debug line for each of the three known status values and
            // ignores any other value.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.d("onStatusChanged", "当前GPS状态为可见状态");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.d("onStatusChanged", "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.d("onStatusChanged", "当前GPS状态为暂停服务状态");
                    break;
            }
        }
    }
}
