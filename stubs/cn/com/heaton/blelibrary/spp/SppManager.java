// Stand-in for cn.com.heaton.blelibrary.spp.SppManager (heaton BleLib, not served here): access to
// the SPP connections that BtManager holds; null while BtManager is not initialised.
package cn.com.heaton.blelibrary.spp;

import java.util.List;

public class SppManager {
    private static final SppManager INSTANCE = new SppManager();

    public static SppManager getInstance() {
        return BtManager.getBtManagerNullable() == null ? null : INSTANCE;
    }

    /** The connected devices. */
    public List<SppDevice> getDevices() {
        return SppDevice.connected();
    }
}
