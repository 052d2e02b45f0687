package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;

import net.quamedor.equipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BjClientConnectTest extends BjClientTestBase {

    @Test
    public void connectsToTheServerBox() throws Exception {
        startClient();
        connectBox();
        assertEquals("PYB01", text(main, R.id.tv_name));
    }
}
