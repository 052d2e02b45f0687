/*
 * Lazily creates one shared instance whose constructor configures the BLE library on the
 * application context. The configuration sets logging on, exceptions thrown, auto-connect off,
 * three connect retries, a 10-second connect timeout and a 12-second scan period.
 */
package net.quamedor.equipment.manager;

import android.content.Context;

import cn.com.heaton.blelibrary.ble.Ble;

import net.quamedor.equipment.base.HKApplication;

public class BleManager {

    private static final String TAG = "HKBleManager";

    private static BleManager instance;
    /**
     * Field initializers run before the constructor body, so init_ble already sees this context.
     */
    private Context context = HKApplication.getContext();

    private Ble bleManager = null;

    public BleManager() {
        init_ble();
    }

    public static BleManager getInstance(){
        // Both checks run while the class lock is held, so concurrent callers wait on each other
        // even after the instance exists.
        synchronized (BleManager.class) {
            if(null != instance){
                return instance;
            }

            synchronized (BleManager.class) {
                if (null == instance) {
                    instance = new BleManager();

                }
                return instance;
            }
        }
    }

    /**
     * 初始化蓝牙库
     */
    private void init_ble() {
        bleManager = Ble.options()
                .setLogBleEnable(true)
                .setThrowBleException(true)
                .setAutoConnect(false)
                .setConnectFailedRetryCount(3)
                .setConnectTimeout(10 * 1000L)
                .setScanPeriod(12 * 1000L)
                .create(context);
    }
}
