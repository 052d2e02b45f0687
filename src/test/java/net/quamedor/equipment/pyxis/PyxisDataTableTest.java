/*
 * Tests the BTEX data table screen against the app's database and the instrument server set up by
 * the base class. The first test puts rows straight into the DAO, then filters them by time window
 * and sampling name, exports the checked rows to CSV and deletes them. The second starts the sync
 * service for one picked day and checks that a rerun adds no duplicate rows. The third confirms
 * the display-unit dialog without changes and checks that the mg/m3 columns stay hidden. Each test
 * reaches the table through openTab and then the tab's operation menu.
 */
package net.quamedor.equipment.pyxis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.FileConversionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.PyxisDataTableActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.db.greendaodemo.db.PyxisDataDao;
import net.quamedor.equipment.service.SyncPyxisDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The BTEX data table: filter, export, delete; and the sync of the instrument's days into it. */
@RunWith(RobolectricTestRunner.class)
public class PyxisDataTableTest extends PyxisTestBase {
    /**
     * The time fields hold text in this pattern, so the filter window is typed in as formatted
     * strings rather than picked.
     */
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * Fetched from the application's shared DAO session on every call, so rows inserted here are
     * in the same database the activity and the sync service read and write.
     */
    private PyxisDataDao dao() {
        return ((HKApplication) app).getDaoSession().getPyxisDataDao();
    }

    /**
     * Sets a fixed place and inspector and only the benzene concentration; the name and measure
     * time are the fields the table's filter matches.
     */
    private void store(String name, Date time, double benzene) {
        PyxisData data = new PyxisData();
        data.setMeasureTime(time);
        data.setSamplingName(name);
        data.setSamplingPlace("Plant A");
        data.setSamplingUserInfo("Inspector");
        data.setBenzene(benzene);
        dao().insert(data);
    }

    @Test
    public void filtersExportsAndDeletesRows() {
        Date now = new Date();
        // Two "Gate" rows, one hour and two hours back, and one "Yard" row; the window set below
        // runs from a day back to a minute ahead and covers all three, so only the name filter
        // brings the count down to 2.
        store("Gate", new Date(now.getTime() - 3_600_000), 0.011);
        store("Gate", new Date(now.getTime() - 7_200_000), 0.012);
        store("Yard", new Date(now.getTime() - 3_600_000), 0.013);
        PyxisDataTableActivity table = openFromMenu(openTab(), R.id.btn_data_table, PyxisDataTableActivity.class).get();

        ((TextView) table.findViewById(R.id.txt_start_time)).setText(MINUTE.format(new Date(now.getTime() - 86_400_000)));
        ((TextView) table.findViewById(R.id.txt_end_time)).setText(MINUTE.format(new Date(now.getTime() + 60_000)));
        ((TextView) table.findViewById(R.id.txt_name)).setText("Gate");
        // The search runs when this is clicked; setting the fields alone does not change the list.
        click(table.findViewById(R.id.txt_search));
        RecyclerView rows = table.findViewById(R.id.rv_data);
        assertEquals(2, rows.getAdapter().getItemCount());

        ((CheckBox) table.findViewById(R.id.checkbox)).setChecked(true);
        // The permission is granted before the export starts, because the export writes to
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Generating opens a file-type dialog, which must be filled in and confirmed before any
        // file is written.
        click(table.findViewById(R.id.txt_generate));
        android.app.Dialog fileType = latestDialog();
        ((TextView) fileType.findViewById(R.id.txt_file_name)).setText("gate");
        click(fileType.findViewById(R.id.txt_confirm));
        // The typed name "gate" gets a "_btex.csv" suffix in the utility's root folder, which
        // gives gate_btex.csv.
        File csv = new File(FileConversionUtils.ROOT_FOLDER_NAME + "gate_btex.csv");
        assertTrue(csv.exists());

        // Deleting goes through the action popup and then a confirmation dialog, and it acts on
        // the rows checked above: both Gate rows leave the list.
        click(table.findViewById(R.id.txt_action));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_delete));
        click(latestDialog().findViewById(R.id.txt_submit));
        assertEquals(0, rows.getAdapter().getItemCount());
        // Only rows whose Delete property is false are counted, and of the three inserted rows
        // only Yard remains.
        List<PyxisData> left = dao().queryBuilder().where(PyxisDataDao.Properties.Delete.eq(false)).list();
        assertEquals(1, left.size());
        assertEquals("Yard", left.get(0).getName());
    }

    @Test
    public void syncsTheInstrumentsMeasuresOfTheChosenDays() {
        // These are the instrument's next readings; the second value, 0.034, is the toluene
        // concentration checked after the sync.
        instrument.setSample(0.012, 0.034, 0.008, 0.021);
        // Two cycles are stored on the instrument, so the sync should bring in exactly two rows.
        measure(2);
        PyxisDataTableActivity table = openFromMenu(openTab(), R.id.btn_data_table, PyxisDataTableActivity.class).get();
        // The sync button starts enabled and is disabled from the moment a sync starts until the
        // service finishes.
        TextView sync = table.findViewById(R.id.txt_sync);
        assertTrue(sync.isEnabled());

        // A sync asks for a start day and then an end day in two date pickers; both are set to the
        // instrument's own date so that both cycles fall inside the range.
        click(sync);
        Calendar day = Calendar.getInstance();
        day.setTime(instrument.getDeviceTime());
        pickDate(table, day);
        pickDate(table, day);
        // Picking the second date starts the sync service instead of doing the work inline, and
        // the captured intent is replayed by hand below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncPyxisDataService.class.getName(), started.getComponent().getClassName());
        assertTrue(!sync.isEnabled());

        // Robolectric records started services but does not run them, so the service is built from
        // the intent and given one start command; idle then delivers its results on the main
        // looper.
        Robolectric.buildService(SyncPyxisDataService.class, started).create().startCommand(0, 1);
        idle();
        List<PyxisData> synced = dao().loadAll();
        assertEquals(2, synced.size());
        // Row 0 carries the sample's toluene value, and row 1's name comes from the sampling_name
        // preference the base class set.
        assertEquals(0.034, synced.get(0).getTolueneConc(), 1e-9);
        assertEquals("Gate", synced.get(1).getName());
        // The button is enabled again once the service reports that it is done.
        assertTrue(sync.isEnabled());

        // A second sync of the same days adds nothing.
        Robolectric.buildService(SyncPyxisDataService.class, started).create().startCommand(0, 2);
        idle();
        assertEquals(2, dao().loadAll().size());
    }

    @Test
    public void confirmingTheUnitSettingsUnchangedKeepsTheMgM3ColumnsHidden() {
        // One cycle is measured and synced so the table has a row; the rows are then searched over
        // the window from a day back to a minute ahead.
        instrument.setSample(0.012, 0.034, 0.008, 0.021);
        measure(1);
        PyxisDataTableActivity table = openFromMenu(openTab(), R.id.btn_data_table, PyxisDataTableActivity.class).get();
        click(table.findViewById(R.id.txt_sync));
        Calendar day = Calendar.getInstance();
        day.setTime(instrument.getDeviceTime());
        pickDate(table, day);
        pickDate(table, day);
        Robolectric.buildService(SyncPyxisDataService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        // The filter window is set after the sync so that it covers the synced measure's time.
        Date now = new Date();
        ((TextView) table.findViewById(R.id.txt_start_time)).setText(MINUTE.format(new Date(now.getTime() - 86_400_000)));
        ((TextView) table.findViewById(R.id.txt_end_time)).setText(MINUTE.format(new Date(now.getTime() + 60_000)));
        click(table.findViewById(R.id.txt_search));

        click(table.findViewById(R.id.txt_action));
        // The data display setting dialog is opened and confirmed as it stands, so the unit
        // settings stay unchanged.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_data_display_setting));
        click(latestDialog().findViewById(R.id.txt_confirm));
        RecyclerView rows = table.findViewById(R.id.rv_data);
        // A RecyclerView creates its row views only in a measure and layout pass; without that
        // pass getChildAt(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 2000, 1000);
        // The mg/m3 column must stay hidden both in the header and in the first row's cell.
        assertEquals(View.GONE, table.findViewById(R.id.tv_col_benzene_mg_m3).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_benzene_mg_m3).getVisibility());
    }
}
