/*
 * Drives the BeiDou timing screen through a shadowed location manager. The test grants location
 * permissions, enables the GPS provider, then feeds satellite status and a location fix and idles
 * the main looper after each so the screen's callbacks run. The root shell is replaced by the
 * RootShell shadow, whose static lists record each command and whether it ran on the main thread.
 * The lists are static, so the first test clears them before building the activity. The second
 * test checks that a fix alone, with no BeiDou satellite in use, fills no time.
 */
package net.quamedor.equipment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.print.TestPrinter;
import net.quamedor.equipment.utils.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BeidouTimeActivityTest.RootShell.class, instrumentedPackages = "net.quamedor.equipment.activity")
public class BeidouTimeActivityTest {

    /**
     * Stands in for the device's root shell: the commands are recorded, never run on this machine
     * (whose clock they would set).
     */
    @Implements(value = BeidouTimeActivity.class, isInAndroidSdk = false)
    public static class RootShell extends ShadowActivity {
        /**
         * Static, because Robolectric creates shadow instances itself and the test has no handle
         * on them; cleared at the start of the test that reads it.
         */
        static final List<String> commands = new ArrayList<>();
        static final List<Boolean> onMainThread = new ArrayList<>();

        @Implementation
        protected boolean execRootCommand(String command) {
            // Recorded before the command so the test can prove the blocking call never ran on the
            // UI thread.
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            commands.add(command);
            // Always reports success, which lets the screen reach its success toast and log entry.
            return true;
        }
    }

    /**
     * Runs every task queued on the main looper, such as posted UI updates and location callbacks,
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void satellitesAndTimeFromTheReceiverSetTheClock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without both permissions the screen cannot register for location or GNSS updates, and
        // the simulated status and fix would never reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager receiver = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        receiver.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RootShell.commands.clear();
        // Both lists are static and outlive a test, so stale entries from an earlier run would
        // shift index 0.
        RootShell.onMainThread.clear();

        BeidouTimeActivity a = Robolectric.buildActivity(BeidouTimeActivity.class).setup().get();

        // Before any fix arrives, a tap must refuse to set the clock and toast that no BeiDou time
        // has been obtained.
        a.findViewById(R.id.txt_get_bd_time).performClick();
        idle();
        assertEquals("北斗定位时间未获取", ShadowToast.getTextOfLatestToast());

        // Three satellites are visible and two have usedInFix true (BeiDou 23 and GPS 7), which
        // gives the "3 visible | 2 usable" line; BeiDou 30 is visible but not used in the fix.
        receiver.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 23, 38.5f, 45f, 120f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 30, 31f, 20f, 240f, true, true, false, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 28f, 60f, 10f, true, true, true, false, 0f, false, 0f)
                .build());
        idle();
        assertEquals("可见：3 颗 | 可用：2 颗", ((TextView) a.findViewById(R.id.tv_satellite_count)).getText().toString());
        // The satellite list is expected to hold two rows for these three satellites.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_satellites)).getAdapter().getItemCount());

        // The string is parsed in the JVM's default time zone, and the screen is expected to print
        // it back unchanged to the millisecond.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        long fixTime = fmt.parse("2024-05-06 07:08:09.123").getTime();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(fixTime);
        receiver.simulateLocation(fix);
        idle();
        assertEquals("2024-05-06 07:08:09.123", ((TextView) a.findViewById(R.id.tv_beidou_time)).getText().toString());
        // The latitude is compared with String.format("%.6f") so that the expected value uses the
        // same locale as the screen.
        assertEquals(String.format("%.6f", 39.9042), ((TextView) a.findViewById(R.id.tv_latitude)).getText().toString());

        a.findViewById(R.id.txt_get_bd_time).performClick();
        // The shell blocks until it ends, so it runs off the main thread and reports back to it.
        TestPrinter.waitFor(() -> !LogManager.getLogs(a).isEmpty());
        // The date command takes month, day, hour, minute, two-digit year, then seconds after the
        // dot; the milliseconds of the fix are dropped.
        assertEquals("date 0506070824.09", RootShell.commands.get(0));
        assertFalse(RootShell.onMainThread.get(0));
        assertEquals("系统时间设置成功:2024-05-06 07:08:09.123", ShadowToast.getTextOfLatestToast());
        // The log check is the same condition the wait above polled on, so by now the worker has
        // finished and posted its result.
        assertTrue(LogManager.getLogs(a).get(0).getContent().contains("北斗授时成功，时间：2024-05-06 07:08:09.123"));
    }

    @Test
    public void aFixWithoutBeidouInUseLeavesTheTimeEmpty() {
        // The setup repeats the first test's setup because each test builds its own activity and
        // registers its own listeners.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager receiver = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        receiver.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BeidouTimeActivity a = Robolectric.buildActivity(BeidouTimeActivity.class).setup().get();

        // The only satellite is a GPS one that is used in the fix, so no BeiDou satellite counts
        // towards the fix.
        receiver.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 28f, 60f, 10f, true, true, true, false, 0f, false, 0f)
                .build());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        receiver.simulateLocation(fix);
        idle();
        // An empty string rather than a placeholder means the screen never wrote to the field for
        // this fix.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_beidou_time)).getText().toString());
    }
}
