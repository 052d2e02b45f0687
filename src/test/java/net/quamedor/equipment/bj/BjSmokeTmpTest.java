package net.quamedor.equipment.bj;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BjSmokeTmpTest extends BjClientTestBase {
    private void start(String name) {
        try {
            Class<? extends Activity> c = Class.forName("net.quamedor.equipment.activity.pyxis.beijing." + name).asSubclass(Activity.class);
            Robolectric.buildActivity(c).setup().visible();
            idle();
            System.out.println("SMOKE OK " + name);
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + name + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void all() {
        for (String n : new String[]{"BjClientMainActivity", "BjClientMeasureActivity", "BjClientNewMainActivityService", "BjClientDataActivity",
                "BjClientEditMethodActivity", "BjClientMethodListActivity", "BjClientSettingActivity", "BjDataCurveActivity",
                "BjDataRangeSettingActivity", "BjPyxisServerMineActivity", "BjPyxisServerSettingActivity", "BjPyxisServerSettingAdvanceActivity",
                "BjReviseActivity"}) start(n);
    }
}
