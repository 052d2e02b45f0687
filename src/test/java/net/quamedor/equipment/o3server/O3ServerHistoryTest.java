/*
 * Exercises the history screen that the main screen's menu opens. The tests put raw records or
 * averages into the database, or record them live, then search a time window and check totals,
 * playback to the main screen, CSV export, and the exported-file list with its preview and delete
 * actions. openHistory starts the box, opens the screen and fills both time fields with a window
 * on today's date. Playback is checked by passing the history screen's result back to the main
 * screen.
 */
package net.quamedor.equipment.o3server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.O3SelectFileActivity;
import net.quamedor.equipment.activity.o3.server.O3HistoryDataActivity;
import net.quamedor.equipment.activity.o3.server.O3ServerWebViewActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3AvgData;
import net.quamedor.equipment.db.greendao.entry.O3Data;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The history screen opened from the main screen's menu, on the records the box saved. */
@RunWith(RobolectricTestRunner.class)
public class O3ServerHistoryTest extends O3ServerTestBase {
    /**
     * Today's date in the form the time fields use. Every record made with at() falls on today.
     */
    private final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private ShadowActivity.IntentForResult opened;

    /**
     * Gives today at the given time with milliseconds cleared, so records sit exactly at the
     * chosen seconds.
     */
    private static Date at(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Inserts one raw record with concentration ugM3 and half of it as a second concentration
     * value. The last argument sets the record's deleted flag.
     */
    private void record(Date time, float ugM3, boolean deleted) {
        ((HKApplication) app).getDaoSession().getO3DataDao().insert(new O3Data(null, time, "Riverside station", "Roof", "Li", ugM3, "μg/m3",
                ugM3, ugM3 / 2, 41f, 101.3f, 0.95f, 0, 0, false, deleted));
    }

    /**
     * The window of 09:00–11:00 today is written straight into the fields, the way the time
     * pickers would leave them.
     */
    private O3HistoryDataActivity openHistory() {
        startBox();
        menu(R.id.txt_history_data);
        opened = shadowOf(main).getNextStartedActivityForResult();
        O3HistoryDataActivity history = Robolectric.buildActivity(O3HistoryDataActivity.class, opened.intent).setup().get();
        ((TextView) history.findViewById(R.id.txt_start_time)).setText(day + " 09:00"); // as the time pickers write it
        ((TextView) history.findViewById(R.id.txt_end_time)).setText(day + " 11:00");
        return history;
    }

    /**
     * Lays the list out at 800×1200 so its visible rows are bound.
     */
    private static RecyclerView rows(Activity history) {
        RecyclerView list = history.findViewById(R.id.rv_data);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    @Test
    public void searchTotalsAndPlaybackOnTheMainScreen() {
        // Of these five records, the one at 10:00:35 is deleted and the one at 12:00 falls outside
        // the window. That leaves three rows: 40, 50 and 60.
        record(at(10, 0, 5), 40f, false);
        record(at(10, 0, 15), 50f, false);
        record(at(10, 0, 25), 60f, false);
        record(at(10, 0, 35), 70f, true);
        record(at(12, 0, 0), 80f, false);
        O3HistoryDataActivity history = openHistory();

        click(history, R.id.txt_search);
        assertEquals(3, rows(history).getAdapter().getItemCount());
        ((CheckBox) history.findViewById(R.id.checkbox)).setChecked(true);

        click(history, R.id.txt_amount);
        Dialog totals = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) totals.findViewById(R.id.txt_top)).getText().toString().contains("3"));
        // The mean of 40, 50 and 60 is 50.
        assertTrue(((TextView) totals.findViewById(R.id.txt_average_concentration_ug_m3)).getText().toString().contains("50"));
        totals.dismiss();

        click(history, R.id.txt_playback);
        // Confirming playback finishes the history screen with a result, and that result is then
        // handed to the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        idle();
        assertTrue(history.isFinishing());
        shadowOf(main).receiveResult(opened.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        idle();
        LineChart chart = main.findViewById(R.id.chart);
        // One placeholder entry plus the three played-back records makes 4.
        assertEquals(4, chart.getData().getDataSetByIndex(0).getEntryCount());
        // The main screen shows the first played-back record: 40 μg/m³ at 41 °C.
        assertEquals("40.0", text(main, R.id.tv_concentration));
        assertEquals("41.0", text(main, R.id.tv_temperature));
    }

    @Test
    public void minuteAveragesExportToTheFileListWithItsActions() throws IOException {
        // Export writes to external storage, so both storage permissions are granted first.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HKApplication application = (HKApplication) app;
        application.getDaoSession().getO3AvgDataDao().insert(new O3AvgData(null, at(10, 1, 0), "MIN", "Riverside station", "Roof", "Li", 45f, 22.5f, 0, 0, false, false));
        application.getDaoSession().getO3AvgDataDao().insert(new O3AvgData(null, at(10, 2, 0), "MIN", "Riverside station", "Roof", "Li", 55f, 27.5f, 0, 0, false, false));
        // Two minute averages at 10:01 and 10:02, plus one hourly average at 10:00 that the
        // minute-average search must leave out.
        application.getDaoSession().getO3AvgDataDao().insert(new O3AvgData(null, at(10, 0, 0), "ONE_HOUR", "Riverside station", "Roof", "Li", 50f, 25f, 0, 0, false, false));
        O3HistoryDataActivity history = openHistory();

        click(history, R.id.txt_data_type);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("时间段", text(history, R.id.tv_col_time));
        click(history, R.id.txt_search);
        assertEquals(2, rows(history).getAdapter().getItemCount());
        ((CheckBox) history.findViewById(R.id.checkbox)).setChecked(true);

        click(history, R.id.txt_generate);
        Dialog type = ShadowDialog.getLatestDialog();
        ((EditText) type.findViewById(R.id.txt_file_name)).setText("riverside");
        type.findViewById(R.id.txt_confirm).performClick();
        idle();
        // The file name is the name entered in the dialog plus "_o3.csv". It is read as GB2312,
        // the charset used for the export.
        File csv = new File(FileConversionUtils.ROOT_FOLDER_NAME + "riverside_o3.csv");
        String content = FileUtils.readFileToString(csv, Charset.forName("GB2312"));
        assertTrue(content.contains("分钟均值μg/m3"));
        assertTrue(content.contains("55.0"));

        click(history, R.id.txt_search_file);
        Intent files = shadowOf(history).getNextStartedActivity();
        // The file list is opened with type "03", and it shows only the one file just exported.
        assertEquals("03", files.getStringExtra(O3SelectFileActivity.EXTRA_TYPE));
        O3SelectFileActivity fileList = Robolectric.buildActivity(O3SelectFileActivity.class, files).setup().get();
        RecyclerView list = fileList.findViewById(R.id.ry_data_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("riverside_o3.csv", ((TextView) row.findViewById(R.id.txt_file_name)).getText().toString());

        row.findViewById(R.id.txt_preview).performClick();
        idle();
        Intent preview = shadowOf(fileList).getNextStartedActivity();
        O3ServerWebViewActivity viewer = Robolectric.buildActivity(O3ServerWebViewActivity.class, preview).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.web).getVisibility());

        // Deleting asks for confirmation, and the file is only gone after it is submitted.
        row.findViewById(R.id.txt_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        idle();
        assertFalse(csv.exists());
    }

    @Test
    public void rawRecordsExportEachUnitInItsColumn() throws IOException {
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Recording every 5 s is enabled, so live measuring saves raw records for the export
        // below.
        PreferencesUtils.putBoolean(app, "o3_enableDataRecord", true);
        PreferencesUtils.putInt(app, "o3_sampleFrequencySec", 5);
        analyser.reading(52.5f, 26.4f, 41.25f, 101.3f, 0.95f);
        startBox();
        startMeasuring();
        waitForText(main, R.id.tv_flow_quantity, "0.95");
        // The first saved record is the reference. Its stored values must appear in the CSV
        // unchanged.
        O3Data saved = ((HKApplication) app).getDaoSession().getO3DataDao().loadAll().get(0);

        menu(R.id.txt_history_data);
        O3HistoryDataActivity history = Robolectric.buildActivity(O3HistoryDataActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) history.findViewById(R.id.txt_start_time)).setText(day + " 00:00");
        ((TextView) history.findViewById(R.id.txt_end_time)).setText(day + " 23:59");
        click(history, R.id.txt_search);
        ((CheckBox) history.findViewById(R.id.checkbox)).setChecked(true);
        click(history, R.id.txt_generate);
        Dialog type = ShadowDialog.getLatestDialog();
        ((EditText) type.findViewById(R.id.txt_file_name)).setText("raw");
        ((CheckBox) type.findViewById(R.id.cb_ug_m3)).setChecked(true);
        ((CheckBox) type.findViewById(R.id.cb_nmol_mol)).setChecked(true);
        type.findViewById(R.id.txt_confirm).performClick();
        idle();

        String[] csv = FileUtils.readFileToString(new File(FileConversionUtils.ROOT_FOLDER_NAME + "raw_o3.csv"),
                Charset.forName("GB2312")).split("\\r?\\n");
        List<String> header = Arrays.asList(csv[0].split(","));
        String[] row = csv[1].split(",");
        // Columns are located by the header text from the string resources, not by position, and
        // the delta of 0 requires an exact round trip of the stored float.
        assertEquals(saved.getConcentrationUg_M3(), Float.parseFloat(row[header.indexOf(app.getString(R.string.concentration_ug_m3))]), 0f);
        assertEquals(saved.getConcentrationNmol_Mol(), Float.parseFloat(row[header.indexOf(app.getString(R.string.concentration_nmol_mol))]), 0f);
    }
}
