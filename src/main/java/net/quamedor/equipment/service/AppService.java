/*
 * Wraps one Baidu LocationClient built on the application context, so the client isn't tied to any
 * single screen. registerListener, start and stop pass straight to the client, and null listeners
 * or options are refused before they reach it. The default option asks for GPS and a 3000 ms scan
 * span.
 */
package net.quamedor.equipment.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app-wide location client: screens register a listener, start it while they need fixes and
 * stop it when they leave.
 */
public class AppService {

    private final LocationClient client;

    public AppService(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * A running client is stopped, given the option and started again, so the new option applies
     * and the client stays running; a stopped client only gets the option and stays stopped. On
     * null it returns false and changes nothing.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        boolean running = client.isStarted();
        if (running) {
            client.stop();
        }
        client.setLocOption(option);
        if (running) {
            client.start();
        }
        return true;
    }

    /** A fix every 3 s, GPS included. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(3000);
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public boolean isStarted() {
        return client.isStarted();
    }
}
