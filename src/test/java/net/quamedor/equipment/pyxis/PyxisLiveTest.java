/*
 * Tests the Pyxis tab's live view against the instrument server: the start and stop switch, the
 * latest readings shown, which cycles are stored, and the day chart drawn from stored measures.
 * Time moves forward only when the main looper is idled for a set duration, and each wait lets the
 * tab's refresh pick up the instrument's latest cycle.
 */
package net.quamedor.equipment.pyxis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.ui.PyxisLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pyxis tab: live BTEX values, start and stop, the stored measures and the day chart. */
@RunWith(RobolectricTestRunner.class)
public class PyxisLiveTest extends PyxisTestBase {

    /**
     * Loads every stored row without a filter, so the count includes every measure the tab has
     * written.
     */
    private List<PyxisData> stored() {
        return ((HKApplication) app).getDaoSession().getPyxisDataDao().loadAll();
    }

    @Test
    public void startsTheInstrumentShowsItsValuesAndStoresEachNewMeasure() {
        // Before the first click the switch shows the launch label, and the current method line
        // names BTEX, the instrument's method.
        View host = openTab().getView();
        TextView deviceSwitch = host.findViewById(R.id.tv_device_switch);
        assertEquals(app.getString(R.string.text_launch_wider), deviceSwitch.getText().toString());
        assertEquals(app.getString(R.string.curr_method, "BTEX"), ((TextView) host.findViewById(R.id.tv_curr_method)).getText().toString());

        // The click starts the instrument at once, but the switch stays disabled until the looper
        // has moved past its wait; after 4 s it shows the stop label.
        click(deviceSwitch);
        assertTrue(instrument.isRunning());
        assertFalse(deviceSwitch.isEnabled());
        idle(Duration.ofSeconds(4));
        assertEquals(app.getString(R.string.text_stop_wider), deviceSwitch.getText().toString());

        // The first cycle is seen while the tab is open, and its values are shown with three
        // decimals: 0.012 for benzene and 0.021 for xylene.
        instrument.setSample(0.012, 0.034, 0.008, 0.021);
        instrument.runCycle();
        idle(Duration.ofSeconds(10));
        assertEquals("0.012", ((TextView) host.findViewById(R.id.tv_benzene)).getText().toString());
        assertEquals("0.021", ((TextView) host.findViewById(R.id.tv_xylene)).getText().toString());
        // The measure seen when the tab opens is the baseline; each later one is stored once.
        assertEquals(0, stored().size());

        // A second cycle with new values; after two 10 s waits it is stored once, holding this
        // cycle's values rather than the baseline's.
        instrument.setSample(0.02, 0.04, 0.01, 0.03);
        instrument.runCycle();
        idle(Duration.ofSeconds(10));
        idle(Duration.ofSeconds(10));
        assertEquals(1, stored().size());
        PyxisData data = stored().get(0);
        assertEquals(0.02, data.getBenzeneConc(), 1e-9);
        assertEquals(0.04, data.getTolueneConc(), 1e-9);
        assertEquals(0.03, data.getXyleneConc(), 1e-9);
        // The stored name comes from the sampling_name preference the base class set, not from the
        // instrument.
        assertEquals("Gate", data.getName());

        click(deviceSwitch);
        assertFalse(instrument.isRunning());
    }

    @Test
    public void drawsTheDayChartOfTheLatestDate() {
        // Three cycles are measured before the tab opens, so the latest date has three points for
        // each gas.
        instrument.setSample(0.012, 0.034, 0.008, 0.021);
        measure(3);
        View host = openTab().getView();

        // The refresh loads the latest date that has measures, and that date is the instrument's
        // own date.
        click(host.findViewById(R.id.tv_refresh));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(instrument.getDeviceTime());
        assertEquals(today, ((TextView) host.findViewById(R.id.tv_date)).getText().toString());
        LineData data = (LineData) ((PyxisLineChart) host.findViewById(R.id.chart)).getData();
        // Each gas has one data set, labelled by its index: the values 0.012 and 0.034 show that
        // "0" is benzene and "1" is toluene, with one entry per cycle.
        assertEquals(3, data.getDataSetByLabel("0", true).getEntryCount());
        assertEquals(0.012f, data.getDataSetByLabel("0", true).getEntryForIndex(2).getY(), 1e-6);
        assertEquals(0.034f, data.getDataSetByLabel("1", true).getEntryForIndex(0).getY(), 1e-6);
    }
}
