// Stand-in for cn.com.heaton.blelibrary.ble.Ble (the BLE entry point of the heaton BleLib, not
// served here). Only the option setup the app calls: options() builds the settings and
// create(context) gives the Ble that holds them. No BLE operation is called by the app.
package cn.com.heaton.blelibrary.ble;

import android.content.Context;

public class Ble {
    private final Options options;
    private final Context context;

    private Ble(Options options, Context context) {
        this.options = options;
        this.context = context;
    }

    public static Options options() {
        return new Options();
    }

    public static class Options {
        boolean logBleEnable;
        boolean throwBleException;
        boolean autoConnect;
        int connectFailedRetryCount;
        long connectTimeout;
        long scanPeriod;

        public Options setLogBleEnable(boolean log) {
            logBleEnable = log;
            return this;
        }

        public Options setThrowBleException(boolean doThrow) {
            throwBleException = doThrow;
            return this;
        }

        public Options setAutoConnect(boolean auto) {
            autoConnect = auto;
            return this;
        }

        public Options setConnectFailedRetryCount(int count) {
            connectFailedRetryCount = count;
            return this;
        }

        public Options setConnectTimeout(long millis) {
            connectTimeout = millis;
            return this;
        }

        public Options setScanPeriod(long millis) {
            scanPeriod = millis;
            return this;
        }

        public Ble create(Context context) {
            return new Ble(this, context);
        }
    }
}
