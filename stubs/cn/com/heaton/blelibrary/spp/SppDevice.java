// Stand-in for cn.com.heaton.blelibrary.spp.SppDevice (heaton BleLib, not served here): the view
// of one connected SPP device that SppManager and BluetoothSPP list.
package cn.com.heaton.blelibrary.spp;

import java.util.ArrayList;
import java.util.List;

public class SppDevice {
    private final BtDevice device;

    SppDevice(BtDevice device) {
        this.device = device;
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getMacAddress() {
        return device.getAddress();
    }

    /** The manager's connected devices, or an empty list when it is not initialised. */
    static List<SppDevice> connected() {
        List<SppDevice> list = new ArrayList<>();
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager != null) {
            for (BtDevice d : manager.getConnectedDevices()) list.add(new SppDevice(d));
        }
        return list;
    }
}
