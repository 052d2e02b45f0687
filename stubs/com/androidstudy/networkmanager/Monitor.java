// Stand-in for networkmanager's com.androidstudy.networkmanager.Monitor (Tovuti library, not served
// here): the listener of a Tovuti monitor.
package com.androidstudy.networkmanager;

public interface Monitor {

    interface ConnectivityListener {
        /**
         * @param connectionType the ConnectivityManager.TYPE_* of the active network, -1 when none
         */
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
