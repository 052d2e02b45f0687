package net.quamedor.equipment.pyxisserver;

import android.app.Activity;

import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingBasicInfoActivity;
import net.quamedor.equipment.main.HandheldStartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the Pyxis server box's app as its launcher entry does (PyxisServerSettingBasicInfoActivity),
 * prints the texts of its first screen and writes target/screens/pyxis-server-start.png.
 * Run with: mvn -B test -Dtest=PyxisServerStartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PyxisServerStartScreen {

    @Test
    public void showFirstScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(PyxisServerSettingBasicInfoActivity.class).setup().visible().get();
        HandheldStartScreen.show(activity, "pyxis-server-start");
    }
}
