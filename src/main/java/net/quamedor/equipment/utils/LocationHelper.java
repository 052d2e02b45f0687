/*
 * Wraps Android's LocationManager to start and stop periodic location updates and to read last
 * known locations. One static ForwardingLocationListener is registered for updates. It passes each
 * fix to the static callback set by the latest start call, so the whole process shares a single
 * callback. stopLocationUpdates removes that same listener instance, so it undoes the updates
 * started through this class. Before each LocationManager request, the code checks the needed
 * permission; without it, the call does nothing or returns null instead of asking for permission.
 * Last-location lookups either take the best enabled provider or fall back to the network
 * provider.
 */
package net.quamedor.equipment.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;

public class LocationHelper {

    /**
     * Shared by every start call. A start call with a null callback keeps the previous one.
     */
    private static LocationCallback callback;
    /**
     * One listener instance is used for both requestLocationUpdates and removeUpdates, so a stop
     * call can remove the registration made by a start call.
     */
    private static LocationListener listener = new ForwardingLocationListener();
    /**
     * The defaults give a fix at most every 5000 ms with no minimum distance, so only time limits
     * updates.
     */
    private static final long minTimeMillis = 5 * 1000;
    private static final float minDistanceMeters = 0f;

    /**
     * 开始定位
     * @param minTimeMillis  定位间隔时间（单位ms）
     * @param minDistanceMeters 定位间隔距离（单位米）
     * @param callback 定位回调
     */
    public static void startLocationUpdates(Context context, String provider, long minTimeMillis, float minDistanceMeters, LocationCallback callback) {
        // Passing null keeps the earlier callback instead of clearing it.
        if (callback != null) {
            LocationHelper.callback = callback;
        }
        if (listener == null) {
            listener = new ForwardingLocationListener();
        }
        LocationManager locationManager = getLocationManager(context);
        // Either fine or coarse permission is enough. With neither, nothing is registered and no
        // error is raised.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED){
            locationManager.requestLocationUpdates(provider, minTimeMillis, minDistanceMeters, listener);
        }
    }

    /**
     * 开始定位
     */
    public static void startDefaultLocationUpdates(Context context, String provider, LocationCallback callback) {
        // Uses the 5-second, 0-metre defaults.
        startLocationUpdates(context, provider, minTimeMillis, minDistanceMeters, callback);
    }


    /**
     * 获取最优的定位 location
     */
    public static Location getBestLastLocation(Context context, Criteria criteria) {
        Location location = null;
        LocationManager locationManager = getLocationManager(context);
        // A null criteria becomes a default Criteria.
        if (criteria == null) {
            criteria = new Criteria();
        }
        // With true, only enabled providers are considered. If none qualifies, the network
        // provider's last location is used.
        String provider = locationManager.getBestProvider(criteria, true);
        if (TextUtils.isEmpty(provider)) {
            location = getNetworkLastLocation(context);
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED) {
                // Without either permission, location stays null.
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        return location;
    }


    /**
     * GPS最后位置
     *
     * @return 返回Location对象，可能为null
     */
    public static Location getGpsLastLocation(@NonNull Context context) {
        LocationManager locationManager = getLocationManager(context);
        // The GPS lookup needs fine permission, and it returns null when the GPS provider is
        // disabled.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
    }


    /**
     * 网络最后位置
     */
    public static Location getNetworkLastLocation(Context context) {
        LocationManager locationManager = getLocationManager(context);
        // The network lookup needs only coarse permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;

    }


    /**
     * 停止定位
     */
    public static void stopLocationUpdates(Context context) {
        // The callback is not cleared, so a later start with a null callback reuses it.
        if (listener != null) {
            LocationManager locationManager = getLocationManager(context);
            // If both permissions were revoked since starting, the listener is not removed.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED) {
                locationManager.removeUpdates(listener);
            }
        }
    }

    private static LocationManager getLocationManager(@NonNull Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Forwards only new fixes. Provider and status events are ignored.
     */
    private static class ForwardingLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that arrive before any callback is set are dropped.
            if (callback != null) {
                callback.onLocationReceived(location);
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

        }
    }

    /**
     * Receives each fix that the shared listener forwards.
     */
    public interface LocationCallback {
        void onLocationReceived(Location location);
    }
}
