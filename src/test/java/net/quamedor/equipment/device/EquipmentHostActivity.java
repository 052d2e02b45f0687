package net.quamedor.equipment.device;

import androidx.appcompat.app.AppCompatActivity;

import net.quamedor.equipment.interfaces.IFragmentInteractionListener;
import net.quamedor.equipment.utils.Gps;

/**
 * Stands in for the host of the equipment screens (MainActivity for the live tab): an activity
 * that gives the fragment its location switch.
 */
public class EquipmentHostActivity extends AppCompatActivity implements IFragmentInteractionListener {
    boolean gps;

    @Override
    public Gps getGps() {
        return null;
    }

    @Override
    public boolean isEnableGps() {
        return gps;
    }

    @Override
    public void enableGps(boolean enableGps) {
        gps = enableGps;
    }
}
