package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerGroupDataActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored measures by date: the main screen's day picker and a day's single measure with its chromatogram. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerHistoryTest extends PyxisServerTestBase {

    /** The day curve of one compound ("Benzene" … "Xylene"): the points the gas toggles plot. */
    @SuppressWarnings("unchecked")
    private static List<Entry> dayCurve(PyxisServerMainActivity main, String compound) throws Exception {
        Field field = PyxisServerMainActivity.class.getDeclaredField("m" + compound + "EntryList");
        field.setAccessible(true);
        return (List<Entry>) field.get(main);
    }

    @Test
    public void storedMeasureOfADayIsShownWithItsChromatogram() throws Exception {
        PyxisServerMainActivity main = startBoxAndStoreAMeasure();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        click(main.findViewById(R.id.tv_date));
        pickToday(main);
        assertEquals(today, text(main, R.id.tv_date));
        // the day's one measure on each curve, in the display unit (ppm for a PB150): the sampled air
        assertEquals(1, dayCurve(main, "Benzene").size());
        assertEquals(0.012f, dayCurve(main, "Benzene").get(0).getY(), 0.0005f);
        assertEquals(0.021f, dayCurve(main, "Xylene").get(0).getY(), 0.0005f);

        PyxisServerGroupDataActivity screen = openFromMenu(main, R.id.btn_single_measure_data, PyxisServerGroupDataActivity.class);
        click(screen.findViewById(R.id.tv_date));
        pickToday(screen);
        click(screen.findViewById(R.id.tv_selected_measure));
        pick(0);

        LineChart chart = screen.findViewById(R.id.chart);
        assertTrue(chart.getData().getDataSetByLabel("chroma", true).getEntryCount() > 500);
        // the compounds' peaks are marked with their concentrations (benzene's top at 95 s)
        assertEquals("苯\n0.012 PPM", chart.getData().getDataSetByIndex(0).getEntryForXValue(95f, 0f).getData());
    }
}
