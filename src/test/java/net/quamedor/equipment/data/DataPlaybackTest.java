package net.quamedor.equipment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.fragment.DataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playback hands the chosen records to the live chart: DataFragment.playbackList and the
 * "data_found_playback" broadcast, which the chart's DataReceiver takes; then MainActivity turns to
 * the chart tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DataPlaybackTest {
    private final DataTabScreen screen = new DataTabScreen();

    @Test
    public void playsTheCheckedRecordsBackIntoTheChart() {
        screen.record("10:00:00", "Stack 1", "Plant A", "0", 3f, 1f);
        screen.record("10:05:00", "Stack 1", "Plant A", "0", 4f, 1f);
        screen.record("10:10:00", "Stack 1", "Plant A", "0", 5f, 2f);
        screen.open();
        screen.click(R.id.txt_search);
        screen.rows().get(0).findViewById(R.id.checkbox).performClick();
        screen.rows().get(2).findViewById(R.id.checkbox).performClick();
        DataTabScreen.later();
        try {
            screen.click(R.id.txt_playback);
        } catch (ClassCastException e) {
            // The stand-in host is not MainActivity, whose tab switch ends the job.
        }
        List<Intent> sent = shadowOf(screen.app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "data_found_playback".equals(i.getAction())));
        assertEquals(2, DataFragment.playbackList.size());
        assertEquals(5f, DataFragment.playbackList.get(0).getTotalHydrocarbonMgc_M3(), 0.001f);
        assertEquals(3f, DataFragment.playbackList.get(1).getTotalHydrocarbonMgc_M3(), 0.001f);
    }
}
