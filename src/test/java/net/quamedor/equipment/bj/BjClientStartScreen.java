package net.quamedor.equipment.bj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import net.quamedor.equipment.activity.pyxis.beijing.BjClientNewMainActivity;
import net.quamedor.equipment.main.HandheldStartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the Beijing Pyxis client as its launcher entry does (BjClientNewMainActivity, Bluetooth on,
 * no server box connected yet), prints the texts of its first screen and writes
 * target/screens/bj-client-start.png.
 * Run with: mvn -B test -Dtest=BjClientStartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BjClientStartScreen {

    @Test
    public void showFirstScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity activity = Robolectric.buildActivity(BjClientNewMainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        HandheldStartScreen.show(activity, "bj-client-start");
    }
}
