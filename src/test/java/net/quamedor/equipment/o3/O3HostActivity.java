package net.quamedor.equipment.o3;

import net.quamedor.equipment.device.EquipmentHostActivity;
import net.quamedor.equipment.utils.Gps;

/** Stands in for MainActivity as the O3 tab's host: it also gives the location a record is stamped with. */
public class O3HostActivity extends EquipmentHostActivity {
    final Gps gps = new Gps(31.23, 121.47);

    @Override
    public Gps getGps() {
        return gps;
    }
}
