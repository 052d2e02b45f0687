// Stand-in for networkmanager's com.androidstudy.networkmanager.Tovuti (Tovuti library, not served
// here): reports the ConnectivityManager's active network to its listeners, once on the main thread
// after monitor() and on every connectivity change, until stop().
package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class Tovuti {
    private static Tovuti tovuti;

    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    private Tovuti(Context context) {
        this.context = context;
    }

    public static synchronized Tovuti from(Context context) {
        if (tovuti == null || tovuti.context != context.getApplicationContext()) {
            tovuti = new Tovuti(context.getApplicationContext());
        }
        return tovuti;
    }

    public Tovuti monitor(final Monitor.ConnectivityListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                report(listener);
            }
        };
        receivers.add(receiver);
        if (context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
            // As a sticky broadcast would be, the first report is delivered on the main thread
            // after the caller returns.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (receivers.contains(receiver)) report(listener);
            });
        }
        return this;
    }

    /** Ends every monitor started through this Tovuti. */
    public void stop() {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
        receivers.clear();
    }

    private void report(Monitor.ConnectivityListener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        listener.onConnectivityChanged(info == null ? -1 : info.getType(), connected,
                connected && isFast(info.getType(), info.getSubtype()));
    }

    private static boolean isFast(int type, int subType) {
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
