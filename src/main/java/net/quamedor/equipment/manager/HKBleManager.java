/*
 * Keeps one lazily created object that builds and holds a configured Ble instance. getInstance
 * locks on the class, so concurrent first calls still create only one object. Scan and connection
 * options are applied as soon as the object is constructed.
 */
package net.quamedor.equipment.manager;

import android.content.Context;

import cn.com.heaton.blelibrary.ble.Ble;

import net.quamedor.equipment.base.HKApplication;

public class HKBleManager {
    private static final String TAG = "HKBleManager";
    private static HKBleManager hkInstance = null;
    /**
     * Field initializers run before the constructor body, so this context is already set when
     * init() passes it to create().
     */
    private Context mContext = HKApplication.getContext();
    private Ble mBle = null;

    public static HKBleManager getInstance() {
        synchronized (HKBleManager.class) {
            if (hkInstance == null) {
                hkInstance = new HKBleManager();
            }
            return hkInstance;
        }
    }

    public HKBleManager() {
        init();
    }

    private void init() {
        mBle = Ble.options()
                .setLogBleEnable(true)//设置是否输出打印蓝牙日志
                .setThrowBleException(true)//设置是否抛出蓝牙异常
                .setAutoConnect(false) //设置是否自动连接
                .setConnectFailedRetryCount(3)  //连接异常时（如蓝牙协议栈错误），重新连接次数
                .setConnectTimeout(10 * 1000L)  //设置连接超时时长
                .setScanPeriod(12 * 1000L)    //设置扫描时长
                .create(mContext);
    }
}
