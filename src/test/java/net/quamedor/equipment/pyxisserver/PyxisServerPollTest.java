/*
 * Follows the main screen as it polls the instrument. It shows the measure already present, stores
 * each new measure with its chromatogram and measure date, shows the one-hour mean, feeds the live
 * PID chart and temperature, and keeps the realtime status screen polling after the instrument
 * went away and came back. The tests drive the instrument directly (setSample, measure,
 * newMeasure, stop, startServer) and advance the main looper by fixed durations so the screen's
 * timers fire.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;

import java.time.Duration;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerRealtimeStatusActivity;
import net.quamedor.equipment.db.PyxisDbManager;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.AppDaoSession;
import net.quamedor.equipment.ui.PyxisLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen polls the instrument: each new measure is shown, stored with its chromatogram, and averaged. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerPollTest extends PyxisServerTestBase {

    /**
     * Each value block is an included layout whose tv_value child holds the shown number.
     */
    private static String block(Activity main, int id) {
        return ((TextView) main.findViewById(id).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void newMeasureIsShownStoredAndAveraged() {
        // The sample is set before the cycle, so the measure carries these four values. Toluene is
        // the second, at 0.034.
        instrument.setSample(0.012, 0.034, 0.008, 0.021);
        measure(1);
        PyxisServerMainActivity main = startBox();
        AppDaoSession db = application().getDaoSession();
        // the measure already on the instrument is shown, not stored
        assertEquals("0.012", block(main, R.id.block_benzene));
        // No row is stored for the measure that was already there when the box started.
        assertTrue(db.getPyxisDataDao().loadAll().isEmpty());

        newMeasure();
        idle(Duration.ofSeconds(10));
        waitFor("the new measure stored", () -> db.getPyxisDataDao().count() == 1);

        PyxisData stored = db.getPyxisDataDao().loadAll().get(0);
        // The stored measure is the instrument's second, after the one made by measure(1).
        assertEquals("2", stored.getMeasureId());
        assertEquals(0.034, stored.getTolueneConc(), 1e-9);
        // The ppb value is ppm × 1000: 0.034 gives 34.
        assertEquals(34, stored.getTolueneConcPpb(), 1e-9);
        assertEquals("PB150-0001", stored.getEquipmentSerialNumber());
        // The name comes from the "Gate" sampling name that the base stored.
        assertEquals("Gate", stored.getName());
        assertFalse(PyxisDbManager.getChromaDataByMeasureId(db.getChromaDataDao(), "2").isEmpty());
        // One measure date row exists for today's single stored measure.
        assertEquals(1, db.getMeasureDateDao().count());
        // one-hour mean of the one stored measure
        assertEquals("0.021", block(main, R.id.block_xylene_last_hour_avg));
        assertEquals("0.034", block(main, R.id.block_toluene));
    }

    @Test
    public void runningInstrumentFeedsTheLivePidChart() {
        // measure(1) leaves the instrument running, so the switch must read stop.
        measure(1);
        PyxisServerMainActivity main = startBox();
        // the timer starts once a measure is known; the PID samples follow every 4 s
        idle(Duration.ofSeconds(8));
        assertEquals(app.getString(R.string.text_stop_wider), text(main, R.id.tv_device_switch));
        PyxisLineChart chart = main.findViewById(R.id.chart);
        // Data set "0" of the chart has received at least one live point.
        assertTrue(chart.getData().getDataSetByLabel("0", true).getEntryCount() > 0);
        assertTrue(text(main, R.id.tv_realtime_temp).contains("60"));
    }

    @Test
    public void realtimeStatusPollsOnAfterTheInstrumentWasUnreachable() throws IOException {
        measure(1);
        PyxisServerMainActivity main = startBox();
        click(main.findViewById(R.id.ll_temp_and_time));
        // The status screen is built from the intent started by tapping the temperature and time
        // area.
        Activity status = Robolectric.buildActivity(PyxisServerRealtimeStatusActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Once the status screen has polled, it shows a module temperature instead of "--".
        assertNotEquals("--", block(status, R.id.block_module_temp));
        // The port is kept so the restarted server can listen at the same address that the stored
        // base URL points to.
        int port = instrument.getListeningPort();
        instrument.stop();
        idle(Duration.ofSeconds(4));
        // While the instrument cannot be reached, the block falls back to "--".
        assertEquals("--", block(status, R.id.block_module_temp));
        // the instrument answers again at its address
        instrument.setServerSocketFactory(() -> new ServerSocket() {
            @Override
            public void bind(SocketAddress any, int backlog) throws IOException {
                super.bind(new InetSocketAddress("127.0.0.1", port), backlog);
            }
        });
        instrument.startServer();
        idle(Duration.ofSeconds(4));
        assertNotEquals("--", block(status, R.id.block_module_temp));
        // The status screen is finished here, since the teardown closes only the main screen.
        status.finish();
    }
}
