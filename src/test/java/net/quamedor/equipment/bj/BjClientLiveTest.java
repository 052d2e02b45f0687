/*
 * Answers the box's requests one at a time with hand-built JSON and checks what the main screen
 * shows and what it stores. The measure and state helpers build getLatestMeasureData and
 * getRtValues replies. The first test follows a full cycle: ready state, start, running states
 * with readings, signal points, hourly means, the next reading, stop and ready again. The second
 * checks that a 12-hour time with PM is stored as 24-hour time.
 */
package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.norvotro.utils.PreferencesUtils;

import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live measure view: the box pushes its state, readings and signal; the user starts and stops it. */
@RunWith(RobolectricTestRunner.class)
public class BjClientLiveTest extends BjClientTestBase {

    /**
     * The date is passed through as written. The second test shows "05/03/2026 02:15:00 PM" stored
     * as 2026-03-05 14:15:00, day first. The measure id is 7 and the method BTEX, with four gas
     * concentrations.
     */
    private static String measure(String date, double benzene, double toluene, double ethylbenzene, double xylene) {
        return "{\"status\":\"OK\",\"values\":{\"measure\":{\"dateaddit\":\"" + date + "\",\"measureid\":\"7\",\"method\":\"BTEX\"},"
                + "\"measuredata\":[{\"gasname\":\"Benzene\",\"concentration\":" + benzene + "},{\"gasname\":\"Toluene\",\"concentration\":" + toluene + "},"
                + "{\"gasname\":\"Ethylbenzene\",\"concentration\":" + ethylbenzene + "},{\"gasname\":\"Xylene\",\"concentration\":" + xylene + "}]}}";
    }

    /**
     * Only the status and PreconcTemp vary; ColumnTemp stays 45.0 and ElapsMeasureTime 60000.
     */
    private static String state(String status, float preconcTemp) {
        return "{\"status\":\"OK\",\"values\":{\"Status\":\"" + status + "\",\"PreconcTemp\":" + preconcTemp
                + ",\"ColumnTemp\":45.0,\"ElapsMeasureTime\":60000}}";
    }

    @Test
    public void showsTheBoxsMeasuresAndSwitchesItOnAndOff() throws Exception {
        PreferencesUtils.putString(app, "PYXIS_DISPLAY_UNIT_KEY", "PPB");
        startClient();
        connectBox();
        answer("getRtValues", state("eReady", 40));
        // An eReady state shows the launch label.
        assertEquals(main.getString(R.string.text_launch_wider), text(main, R.id.tv_start));

        click(main.findViewById(R.id.ll_start));
        request("startMeasure");
        answer("startMeasure", "{\"status\":\"OK\",\"desc\":\"\"}");
        // After the start reply, the launching label stays until a running state arrives.
        assertEquals(main.getString(R.string.text_launching), text(main, R.id.tv_start));

        answer("getLatestMeasureData", measure("05/03/2026 10:00:00", 12.5, 20, 3, 4.25));
        answer("getRtValues", state("eRunning", 106));
        answer("getRtValues", state("eRunning", 108));
        // Once eRunning states arrive, the button shows the stop label.
        assertEquals(main.getString(R.string.text_stop_wider), text(main, R.id.tv_start));
        // Values are shown with three decimals: 12.5 becomes "12.500" and 4.25 becomes "4.250".
        assertEquals("12.500", text(main, R.id.tv_benzene_value_base));
        assertEquals("20.000", text(main, R.id.tv_methylbenzene_value_base));
        assertEquals("4.250", text(main, R.id.tv_xylene_value_base));

        answer("getRTPIDData", "{\"status\":\"OK\",\"values\":{\"endid\":2,\"numsample\":2,\"samples\":["
                + "{\"Time\":\"1\",\"Value\":\"0.0125\",\"Tempp\":\"106\",\"Tempc\":\"45\"},{\"Time\":\"2\",\"Value\":\"0.0130\",\"Tempp\":\"108\",\"Tempc\":\"46\"}]}}");
        LineChart chart = main.findViewById(R.id.chart);
        // Dataset "0" holds the signal: Value 0.0125 appears as 12.5, so it is shown ×1000.
        // Dataset "1" holds Tempp, so its second point is 108.
        assertEquals(2, chart.getData().getDataSetByLabel("0", true).getEntryCount());
        assertEquals(12.5f, chart.getData().getDataSetByLabel("0", true).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(108f, chart.getData().getDataSetByLabel("1", true).getEntryForIndex(1).getY(), 0.001f);

        answer("getMeanValueOneHour", "{\"returnCode\":200,\"r\":{\"benzeneLastHourAvg\":\"11.2\",\"tolueneLastHourAvg\":\"19.8\","
                + "\"ethylbenzeneLastHourAvg\":\"2.9\",\"xyleneLastHourAvg\":\"4.1\"}}");
        // The hourly mean string is shown as sent, without reformatting.
        assertEquals("11.2", text(main, R.id.tv_benzene_value_one_hour));
        assertEquals("（1h均值）", text(main, R.id.tv_benzene_one_hour));

        // the next measure: the last one moves aside and the new one is stored
        answer("getLatestMeasureData", measure("05/03/2026 10:15:00", 14, 21, 3.5, 5));
        // The earlier 12.5 moves to the last-time field while the new 14 takes the main field.
        assertEquals("12.500", text(main, R.id.tv_benzene_last_time));
        assertEquals("14.000", text(main, R.id.tv_benzene_value_base));
        List<PyxisData> stored = ((HKApplication) app).getDaoSession().getPyxisDataDao().loadAll();
        // Two readings give one stored row, and it holds the second. The first reading seen after
        // connecting is shown but not stored.
        assertEquals(1, stored.size());
        assertEquals(14, stored.get(0).getBenzeneConcPpb(), 0.001);
        // The stored row takes the sampling name sent on connect.
        assertEquals("Gate", stored.get(0).getName());

        click(main.findViewById(R.id.ll_start));
        request("stopMeasure");
        answer("stopMeasure", "{\"status\":\"OK\",\"desc\":\"\"}");
        // After the stop reply the button shows the stopping label, and it returns to launch only
        // on the next eReady state.
        assertEquals(main.getString(R.string.text_stopping), text(main, R.id.tv_start));
        answer("getRtValues", state("eReady", 40));
        assertEquals(main.getString(R.string.text_launch_wider), text(main, R.id.tv_start));
        // The start control must be usable again after the stop completes.
        assertTrue(main.findViewById(R.id.ll_start).isEnabled());
    }

    @Test
    public void anAfternoonMeasureIsStoredAtItsAfternoonTime() throws Exception {
        startClient();
        connectBox();
        answer("getLatestMeasureData", measure("05/03/2026 02:00:00 PM", 12.5, 20, 3, 4.25));
        answer("getLatestMeasureData", measure("05/03/2026 02:15:00 PM", 14, 21, 3.5, 5));
        List<PyxisData> stored = ((HKApplication) app).getDaoSession().getPyxisDataDao().loadAll();
        // Again only the second reading is stored.
        assertEquals(1, stored.size());
        // The PM time 02:15:00 is stored as 14:15:00 in yyyy-MM-dd HH:mm:ss form.
        assertEquals("2026-03-05 14:15:00", stored.get(0).getMeasureTime());
    }
}
