/*
 * Checks that playback moves the records checked in the data tab onto the view tab's line chart.
 * Unlike the other data tests, a real MainActivity is built so that tab switching happens. The
 * DataTabScreen helper is then pointed at that activity and its visible DataFragment. The result
 * is read back both from DataFragment.playbackList and from the data attached to the entries of
 * the chart's first data set.
 */
package net.quamedor.equipment.data;

import static net.quamedor.equipment.data.DataTabScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.fragment.DataFragment;
import net.quamedor.equipment.activity.presenter.fragment.PF300ZhiLianChartFragment_Dark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Playback hands the chosen records of the data tab to the chart of the view tab. */
@RunWith(RobolectricTestRunner.class)
public class DataPlaybackTest {
    private final DataTabScreen screen = new DataTabScreen();

    /**
     * Returns the first fragment of the given type that is visible, since hidden tab fragments can
     * stay in the manager. Fails the test when there is none.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void playsTheCheckedRecordsBackIntoTheChart() {
        screen.record("10:00:00", "Stack 1", "Plant A", "0", 3f, 1f);
        screen.record("10:05:00", "Stack 1", "Plant A", "0", 4f, 1f);
        screen.record("10:10:00", "Stack 1", "Plant A", "0", 5f, 2f);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ll_tab_data).performClick();
        idle();
        // host and data are set directly instead of through screen.open(), so the helper clicks
        // and reads inside this MainActivity and its data tab.
        screen.host = main;
        screen.data = shown(main, DataFragment.class);
        screen.window();
        screen.click(R.id.txt_search);
        // Rows are newest first, so row 0 is 10:10:00 and row 2 is 10:00:00. The 10:05:00 record
        // stays unchecked.
        screen.rows().get(0).findViewById(R.id.checkbox).performClick();
        screen.rows().get(2).findViewById(R.id.checkbox).performClick();
        DataTabScreen.later();
        screen.click(R.id.txt_playback);

        assertEquals(2, DataFragment.playbackList.size());
        assertTrue(main.findViewById(R.id.ll_tab_view).isSelected());
        LineChart line = shown(main, PF300ZhiLianChartFragment_Dark.class).getView().findViewById(R.id.chart);
        ILineDataSet total = line.getData().getDataSetByIndex(0);
        List<String> played = new ArrayList<>();
        for (int i = 0; i < total.getEntryCount(); i++) {
            Object point = total.getEntryForIndex(i).getData();
            // Only entries that carry data are counted. The text after the last comma is the
            // record's time, collected in chart order.
            if (point != null) played.add(point.toString().substring(point.toString().lastIndexOf(',') + 1));
        }
        // The played times keep the rows' newest-first order and leave out the unchecked 10:05:00
        // record.
        assertEquals(Arrays.asList("2024-03-01 10:10:00", "2024-03-01 10:00:00"), played);
    }
}
