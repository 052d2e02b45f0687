/*
 * Syncs stored data from the box on connect, browses one day's measures on the trend chart, and
 * opens one measure's chromatogram in BjDataCurveActivity, which it saves as a PNG. The fake box
 * answers each request in the order the client sends it: the sync, then getAllDates and
 * getDayMeasures, then the chromatogram. The database counts after the sync tie the dates, records
 * and chromatogram points to what was answered.
 */
package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.BjDataCurveActivity;
import net.quamedor.equipment.base.HKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The client syncs the box's stored data, shows the dates and a day's measures as a trend, and
 * opens one measure's chromatogram, which it saves as an image.
 */
@RunWith(RobolectricTestRunner.class)
public class BjClientDaysTest extends BjClientTestBase {
    /**
     * Formatting with Locale.US keeps the digits ASCII. The same string is used in the box's
     * answers and in the expected screen text and file name.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    @Test
    public void syncsBrowsesADayAndSavesAChromatogram() throws Exception {
        // The unit is set before the client starts, so the peak label ends in "PPB".
        PreferencesUtils.putString(app, "PYXIS_DISPLAY_UNIT_KEY", "PPB");
        startClient();
        connectBox();

        // "Sync the data?" on connecting: yes
        String records = "[" + record("101", "08:00:00", 12.5, 10000) + "," + record("102", "08:30:00", 14.0, 10100) + "]";
        // The first argument is the box's date list and the second its records. Here there is one
        // date and two measures.
        syncFromBox("[{\"date\":\"" + today + "\",\"time\":\"" + today + " 08:00:00\"}]", records);
        StringBuilder chroma = new StringBuilder("{\"returnCode\":200,\"r\":[");
        // Builds 51 points, t = 0 to 50, of a peak centred at t = 10: the value is 0.001 far from
        // the peak and 0.001 + 0.02 = 0.021 at t = 10. Time is sent as t × 1000 and value as a
        // five-decimal string.
        for (int t = 0; t <= 50; t++) {
            double value = 0.001 + 0.02 * Math.exp(-Math.pow(t - 10, 2) / 4.0);
            chroma.append(t > 0 ? "," : "").append("{\"sampleTime\":\"").append(today).append(" 08:00:00\",\"measureId\":\"101\",\"time\":")
                    .append(t * 1000).append(",\"value\":\"").append(String.format(Locale.US, "%.5f", value)).append("\"}");
        }
        // This answer completes the sync, so the counts that follow are 2 records, 1 date and 51
        // chromatogram points.
        answer("getChromaDataForRevise()", chroma.append("]}").toString());
        HKApplication application = (HKApplication) app;
        assertEquals(2, application.getDaoSession().getPyxisDataDao().count());
        assertEquals(1, application.getDaoSession().getMeasureDateDao().count());
        assertEquals(51, application.getDaoSession().getChromaDataDao().count());

        // the trend tab: the box's dates, then today's measures
        click(main.findViewById(R.id.ll_tendency));
        request("getAllDates");
        answer("getAllDates", "[{\"date\":\"" + today + "\",\"time\":\"" + today + " 08:00:00\"}]");
        // request returns the content of the pending call: the day request carries today's date.
        assertEquals(today, request("getDayMeasures"));
        answer("getDayMeasures", records);
        assertEquals("日期： " + today, text(main, R.id.tv_method_name));
        LineChart trend = main.findViewById(R.id.chart_tendency);
        assertEquals(2, trend.getData().getDataSetByLabel("0", true).getEntryCount());
        // Index 1 is the 08:30 record, whose benzene value is 14.0.
        assertEquals(14f, trend.getData().getDataSetByLabel("0", true).getEntryForIndex(1).getY(), 0.001f);

        // pick the first measure and open its detail
        trend.highlightValue(new Highlight(0f, 12.5f, 0), true);
        ((MarkerView) trend.getMarker()).findViewById(R.id.btn_check_detail).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BjDataCurveActivity.class.getName(), detail.getComponent().getClassName());

        BjDataCurveActivity curve = Robolectric.buildActivity(BjDataCurveActivity.class, detail).setup().visible().get();
        idle();
        LineChart chart = curve.findViewById(R.id.chart);
        assertEquals(51, chart.getData().getDataSetByLabel("chroma", true).getEntryCount());
        Entry peak = chart.getData().getDataSetByIndex(0).getEntryForXValue(10f, 0);
        // At x 10, which is time 10000 sent as t × 1000, the sent value 0.021 must appear as 21 on
        // the chart.
        assertEquals(21f, peak.getY(), 0.01f);
        // The peak entry carries the compound name and the measure's 12.5 concentration, shown
        // with three decimals and the PPB unit.
        assertEquals("苯\n12.500 PPB", peak.getData());

        click(curve.findViewById(R.id.tv_generate_image));
        // The expected file name joins today's date and the sample time 08:00:00 with its colons
        // removed.
        File image = new File(FileConversionUtils.ROOT_FOLDER_NAME, "信号值 " + today + "_080000.png");
        // waitFor polls until the file appears rather than checking once.
        waitFor("the image saved", image::exists);
        assertTrue(image.length() > 0);
    }
}
