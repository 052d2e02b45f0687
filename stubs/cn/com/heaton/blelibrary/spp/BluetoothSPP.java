// Stand-in for cn.com.heaton.blelibrary.spp.BluetoothSPP (heaton BleLib, not served here): access
// to the SPP connections that BtManager holds; null while BtManager is not initialised.
package cn.com.heaton.blelibrary.spp;

import java.util.List;

public class BluetoothSPP {
    private static final BluetoothSPP INSTANCE = new BluetoothSPP();

    public static BluetoothSPP getInstance() {
        return BtManager.getBtManagerNullable() == null ? null : INSTANCE;
    }

    public List<SppDevice> getConnectedDevices() {
        return SppDevice.connected();
    }
}
