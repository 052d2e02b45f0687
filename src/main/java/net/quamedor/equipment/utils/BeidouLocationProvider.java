/*
 * Pairs each GPS-provider location fix with a snapshot of the BeiDou satellites from the most
 * recent GNSS status update. The status callback rebuilds the satellite list on every update and
 * swaps it into a volatile field, and the location listener copies that field when a fix arrives.
 * Call start to register both callbacks and stop to remove them; errors reach the callback's
 * onError as text.
 */
package net.quamedor.equipment.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * GNSS fixes from the GPS provider of LocationManager, each handed over with the BeiDou satellites
 * of the latest satellite status.
 */
public class BeidouLocationProvider {

    public interface LocationCallback {
        void onLocation(Location location, List<SatelliteInfo> satellites);

        /**
         * Unless overridden, errors are only logged.
         */
        default void onError(String error) {
            Log.e("BeidouLocationProvider", error);
        }
    }

    public static class SatelliteInfo {
        public int svid;
        public float cn0;
        public boolean usedInFix;
    }

    private final LocationManager locationManager;
    private final Context context;
    private final LocationCallback callback;
    /**
     * The list is replaced as a whole and never modified after it is published, so readers never
     * see a half-built list. It is empty until the first status update, so early fixes carry no
     * satellites.
     */
    private volatile List<SatelliteInfo> beidouSatellites = new ArrayList<>();

    private final GnssStatus.Callback statusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(@NonNull GnssStatus status) {
            List<SatelliteInfo> list = new ArrayList<>();
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                // Only BeiDou entries are kept: a status listing 20 satellites, 7 of them BeiDou,
                // yields a list of 7.
                if (status.getConstellationType(i) == GnssStatus.CONSTELLATION_BEIDOU) {
                    SatelliteInfo info = new SatelliteInfo();
                    info.svid = status.getSvid(i);
                    info.cn0 = status.getCn0DbHz(i);
                    info.usedInFix = status.usedInFix(i);
                    list.add(info);
                }
            }
            beidouSatellites = list;
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // A copy, so the receiver can change its list without touching the shared one.
            callback.onLocation(location, new ArrayList<>(beidouSatellites));
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            callback.onError("GNSS定位已关闭");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public BeidouLocationProvider(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            callback.onError("未授予定位权限");
            return;
        }
        // A disabled provider is reported, but registration still goes ahead.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            callback.onError("GNSS定位已关闭");
        }
        locationManager.registerGnssStatusCallback(statusCallback);
        // At most one update per 1000 ms with no minimum distance, delivered on the main looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                locationListener, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.unregisterGnssStatusCallback(statusCallback);
        locationManager.removeUpdates(locationListener);
    }
}
