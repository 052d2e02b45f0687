/*
 * Exercises the O3 history screen as the O3 tab opens it. setUp() stores four readings (one
 * already flagged deleted), hosts an O3Fragment, opens history from the tab's popup menu to
 * capture the started intent, builds O3HistoryDataActivity from it, and searches 09:00-11:00.
 * rows() lays out the result list so its item views exist, and select() ticks one row. The tests
 * then cover totals and soft deletion, export files, printing, and playing a selection back
 * through the activity result onto the tab's chart.
 */
package net.quamedor.equipment.o3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;
import cn.com.norvotro.utils.FileConstants;

import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.O3HistoryDataActivity;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.activity.presenter.fragment.O3Fragment;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.db.greendaodemo.db.O3DataDao;
import net.quamedor.equipment.print.TestPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The O3 history (O3HistoryDataActivity) as the O3 tab's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class O3HistoryTest {
    private Application app;
    private O3DataDao dao;
    private O3HostActivity host;
    private O3Fragment o3;
    /**
     * The intent the tab started for a result; the playback test hands the history result back
     * against it.
     */
    private Intent opened;
    private O3HistoryDataActivity history;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Exports write to external storage, so the permission and a mounted state are set first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dao = ((HKApplication) app).getDaoSession().getO3DataDao();
        record("10:00", 40f, false);
        // Already flagged deleted, so the search never lists it.
        record("10:02", 99f, true); // deleted before
        record("10:05", 60f, false);
        record("10:10", 50f, false);
        host = Robolectric.buildActivity(O3HostActivity.class).setup().get();
        o3 = new O3Fragment();
        // commitNow attaches the fragment at once, so its view exists for the click that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, o3).commitNow();
        o3.getView().findViewById(R.id.txt_operation).performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_history_data).performClick();
        // The history activity is built from the tab's own intent, so its result can be routed
        // back to the tab.
        opened = shadowOf(host).getNextStartedActivityForResult().intent;
        history = Robolectric.buildActivity(O3HistoryDataActivity.class, opened).setup().get();
        text(R.id.txt_start_time).setText("2024-03-01 09:00");
        text(R.id.txt_end_time).setText("2024-03-01 11:00");
        click(R.id.txt_search);
    }

    private void record(String time, float ugM3, boolean deleted) {
        // The nmol/mol value is the μg/m3 value divided by 1.8898; the playback test checks the
        // chart against the same ratio.
        dao.insert(new O3Data(null, DateUtils.parse("2024-03-01 " + time, DateStyle.YYYY_MM_DD_HH_MM), "Stack 1", "Plant A", "Inspector",
                ugM3, "μg/m3", ugM3, ugM3 / 1.8898f, 25f, 101f, 0.9f, 31.2, 121.5, false, deleted));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(int id) {
        return history.findViewById(id);
    }

    private void click(int id) {
        history.findViewById(id).performClick();
        idle();
    }

    private List<View> rows() {
        RecyclerView list = history.findViewById(R.id.rv_data);
        // A RecyclerView creates item views only during layout; the 20000-pixel height leaves room
        // for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private String concentration(View row) {
        return ((TextView) row.findViewById(R.id.tv_concentration_ug_m3)).getText().toString();
    }

    private void select(int row) {
        rows().get(row).findViewById(R.id.checkbox).performClick();
        idle();
    }

    @Test
    public void searchesShowsTotalsAndDeletes() {
        List<View> rows = rows();
        // Three of the four records match, newest first: 50 (10:10), 60 (10:05), 40 (10:00).
        assertEquals(3, rows.size());
        assertEquals("50.0", concentration(rows.get(0)));
        assertEquals("40.0", concentration(rows.get(2)));

        // The header checkbox selects every row, so the totals cover 40, 60 and 50: average 50.0,
        // maximum 60.0, minimum 40.0.
        click(R.id.checkbox);
        click(R.id.txt_amount);
        Dialog totals = ShadowDialog.getLatestDialog();
        assertEquals("50.0", ((TextView) totals.findViewById(R.id.txt_average_concentration_ug_m3)).getText().toString());
        assertEquals("60.0", ((TextView) totals.findViewById(R.id.txt_max_concentration_ug_m3)).getText().toString());
        assertEquals("40.0", ((TextView) totals.findViewById(R.id.txt_min_concentration_ug_m3)).getText().toString());
        totals.dismiss();

        click(R.id.checkbox); // select none
        // Row 1 is the 60 reading.
        select(1);
        click(R.id.txt_operation);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        idle();
        assertEquals(2, rows().size());
        // Deletion only sets the flag, so two rows now carry it: the one seeded as deleted and the
        // 60 reading.
        assertEquals(2, dao.queryBuilder().where(O3DataDao.Properties.Delete.eq(true)).list().size());
        click(R.id.txt_search);
        // After searching again, only 50 and 40 remain, so 40 moves up to row 1.
        assertEquals("40.0", concentration(rows().get(1)));
    }

    @Test
    public void exportsTheSelectionAsCsvTxtAndPngAndListsTheFiles() throws Exception {
        click(R.id.checkbox);
        int[] types = {R.id.rbtn_csv, R.id.rbtn_txt, R.id.rbtn_png};
        for (int type : types) {
            click(R.id.txt_generate);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(type).performClick();
            ((EditText) dialog.findViewById(R.id.txt_file_name)).setText("run" + type);
            dialog.findViewById(R.id.txt_confirm).performClick();
            idle();
        }
        // Exports are named "<name>_o3.<extension>" in FileConstants.FILE_DIR.
        File csv = new File(FileConstants.FILE_DIR, "run" + R.id.rbtn_csv + "_o3.csv");
        // The CSV is read as GB2312 so that its text can be searched.
        String table = new String(Files.readAllBytes(csv.toPath()), Charset.forName("GB2312"));
        assertTrue(table, table.contains("50.0") && table.contains("Stack 1") && table.contains("Plant A"));
        assertTrue(new File(FileConstants.FILE_DIR, "run" + R.id.rbtn_txt + "_o3.txt").length() > 0);
        assertTrue(new File(FileConstants.FILE_DIR, "run" + R.id.rbtn_png + "_o3.png").length() > 0);

        click(R.id.txt_search_file);
        Intent list = shadowOf(history).getNextStartedActivity();
        assertEquals(SelectFileActivity.class.getName(), list.getComponent().getClassName());
        // The file list opens SelectFileActivity with the type code "03".
        assertEquals("03", list.getStringExtra("extra_type"));
    }

    @Test
    public void printsTheSelectionInTheUnitTickedAsTheUnitDialogOpens() {
        TestPrinter printer = new TestPrinter().connectedForPrinting();
        try {
            select(0);
            click(R.id.txt_operation);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_print).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
            String text = printer.text();
            assertTrue(text, text.contains("50.0"));
        } finally {
            // The printer is released even when an assertion fails.
            printer.release();
        }
    }

    @Test
    public void playsTheSelectionBackOnTheO3Tab() {
        // Rows 0 and 2 are the 50 and 40 readings.
        select(0);
        select(2);
        click(R.id.txt_playback);
        Dialog unit = ShadowDialog.getLatestDialog();
        unit.findViewById(R.id.rbtn_nmol_mol).performClick();
        unit.findViewById(R.id.txt_confirm).performClick();
        idle();
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());

        // Robolectric does not route the finished activity's result to its caller, so the result
        // is handed to the host explicitly.
        shadowOf(host).receiveResult(opened, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        idle();
        LineChart chart = o3.getView().findViewById(R.id.chart);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        // In nmol/mol the 40 μg/m3 reading is plotted as 40 / 1.8898, about 21.17, at entry index
        // 2.
        assertEquals(40f / 1.8898f, chart.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.01f);
        assertEquals("nmol/mol", ((TextView) o3.getView().findViewById(R.id.tv_concentration_unit)).getText().toString());
    }
}
