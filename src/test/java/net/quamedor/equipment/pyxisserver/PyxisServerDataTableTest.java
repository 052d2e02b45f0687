/*
 * Checks the data table screen over measures the box polled and stored itself. openTableOfToday
 * stores two measures, waits until both rows are in the database and searches with both bounds on
 * today. The tests then tick rows and act on them: print to a test printer, sync to an IoT
 * platform server, delete, export as text or CSV under a chosen name, and list the exported files.
 * rows measures and lays out the RecyclerView by hand so that its rows exist as child views for
 * getChildAt.
 */
package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.FileConversionUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerDataTableActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSelectFileActivity;
import net.quamedor.equipment.engine.PrintfManager;
import net.quamedor.equipment.print.TestPrinter;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.iotstub.IotPlatformServer;
import net.quamedor.pyxisstub.PyxisInstrumentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The stored measures in the data table: found by time, printed, synced, deleted, exported and listed as files. */
@RunWith(RobolectricTestRunner.class)
public class PyxisServerDataTableTest extends PyxisServerTestBase {

    /** The box stored two measures; the table lists today's. */
    private PyxisServerDataTableActivity openTableOfToday() {
        // This stores the first measure. newMeasure then starts a second one in a second of its
        // own, so the two rows are distinct.
        PyxisServerMainActivity main = startBoxAndStoreAMeasure();
        newMeasure();
        // Ten seconds of looper time let the poll pick up the second measure. The count check then
        // waits until the write has landed.
        idle(Duration.ofSeconds(10));
        waitFor("two stored measures", () -> application().getDaoSession().getPyxisDataDao().count() == 2);
        PyxisServerDataTableActivity table = openFromMenu(main, R.id.btn_data_table, PyxisServerDataTableActivity.class);
        click(table.findViewById(R.id.txt_start_time));
        press(app.getString(android.R.string.ok)); // today 00:00
        click(table.findViewById(R.id.txt_end_time));
        press(app.getString(android.R.string.ok)); // today 23:59
        // The search loads the rows between the two confirmed bounds into rv_data.
        click(table.findViewById(R.id.txt_search));
        return table;
    }

    private static RecyclerView rows(PyxisServerDataTableActivity table) {
        RecyclerView list = table.findViewById(R.id.rv_data);
        // A fixed 2000-pixel exact size is enough to lay out both rows. Without this pass,
        // getChildAt would find no row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    @Test
    public void foundMeasuresArePrintedSyncedAndDeleted() throws Exception {
        // The platform server starts and binds the instrument's serial number before the sync,
        // which is later checked through platform.getPyxisRecords.
        IotPlatformServer platform = IotPlatform.start();
        platform.bind(PyxisInstrumentServer.SERIAL_NUMBER);
        TestPrinter printer = new TestPrinter();
        PyxisServerDataTableActivity table = openTableOfToday();
        // Both stored measures are found.
        assertEquals(2, rows(table).getAdapter().getItemCount());

        // the newest measure
        click(rows(table).getChildAt(0).findViewById(R.id.checkbox));
        // The printer is connected, and its connection awaited, before Print is tapped. This makes
        // the job go to the test printer.
        PrintfManager.getInstance(table).openPrinter(printer.device);
        printer.awaitOlderPrintConnection();
        click(table.findViewById(R.id.txt_print));
        Dialog print = ShadowDialog.getLatestDialog();
        // With the ppm unit and the device number both selected, the printed text must hold the
        // serial number and the sample's 0.034.
        click(print.findViewById(R.id.rb_ppm));
        ((CheckBox) print.findViewById(R.id.cb_device_no)).setChecked(true);
        click(print.findViewById(R.id.txt_confirm));
        String printed = printer.text();
        assertTrue(printed, printed.contains(PyxisInstrumentServer.SERIAL_NUMBER));
        assertTrue(printed, printed.contains("0.034"));

        click(table.findViewById(R.id.txt_action));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_sync));
        // The sync does not finish within the click, so the test polls until the platform has one
        // record.
        waitFor("the synced measure", () -> platform.getPyxisRecords().size() == 1);

        // Only the ticked row is deleted: the count drops from 2 to 1 in the database and in the
        // list.
        click(table.findViewById(R.id.txt_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit));
        assertEquals(1, application().getDaoSession().getPyxisDataDao().count());
        assertEquals(1, rows(table).getAdapter().getItemCount());
    }

    /**
     * Sets the export format to text and the file name to the given name. The file is written as
     * name + "_btex.txt" in ROOT_FOLDER_NAME.
     */
    private static void exportText(PyxisServerDataTableActivity table, String name) {
        click(table.findViewById(R.id.txt_generate));
        Dialog export = ShadowDialog.getLatestDialog();
        click(export.findViewById(R.id.rbtn_txt));
        ((EditText) export.findViewById(R.id.txt_file_name)).setText(name);
        click(export.findViewById(R.id.txt_confirm));
    }

    @Test
    public void aTextExportedAgainUnderItsNameHoldsOnlyTheNewRows() throws Exception {
        // External storage is marked mounted before the export writes its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PyxisServerDataTableActivity table = openTableOfToday();
        click(table.findViewById(R.id.checkbox)); // all
        exportText(table, "gate");
        File text = new File(FileConversionUtils.ROOT_FOLDER_NAME, "gate_btex.txt");
        // Three lines: the header plus the two selected rows.
        assertEquals(3, Files.readAllLines(text.toPath(), Charset.defaultCharset()).size());

        click(table.findViewById(R.id.checkbox)); // none
        click(rows(table).getChildAt(0).findViewById(R.id.checkbox)); // the newest measure
        // The second export uses the same name with only one row ticked.
        exportText(table, "gate");

        List<String> lines = Files.readAllLines(text.toPath(), Charset.defaultCharset());
        // Two lines: the header plus the one new row. The earlier rows are gone, not appended to.
        assertEquals(lines.toString(), 2, lines.size());
        // The rows are numbered from 1 in each export, so the single row starts with "1" and a
        // tab.
        assertTrue(lines.get(1), lines.get(1).startsWith("1\t"));
    }

    @Test
    public void exportedMeasuresAreListedAmongTheFiles() throws Exception {
        PyxisServerDataTableActivity table = openTableOfToday();
        click(table.findViewById(R.id.checkbox)); // all
        // No format button is tapped here, and the file written is the CSV one.
        click(table.findViewById(R.id.txt_generate));
        Dialog export = ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.txt_file_name)).setText("gate");
        click(export.findViewById(R.id.txt_confirm));

        File csv = new File(FileConversionUtils.ROOT_FOLDER_NAME, "gate_btex.csv");
        assertTrue(csv.exists());
        // The CSV is read as GB2312.
        List<String> lines = Files.readAllLines(csv.toPath(), Charset.forName("GB2312"));
        // Each row carries its index, the serial number, and the name, place and user info that
        // the base stored in the preferences.
        assertTrue(lines.get(1).startsWith("1," + PyxisInstrumentServer.SERIAL_NUMBER + ",Gate,Plant A,Inspector,"));
        assertTrue(lines.get(2).startsWith("2," + PyxisInstrumentServer.SERIAL_NUMBER + ",Gate,Plant A,Inspector,"));

        click(table.findViewById(R.id.txt_search_file));
        Intent intent = shadowOf(table).getNextStartedActivity();
        // The file list screen is built from the intent that the search-file tap started. Its list
        // is then laid out at 800×1200 so the first row exists.
        PyxisServerSelectFileActivity files = Robolectric.buildActivity(PyxisServerSelectFileActivity.class, intent).setup().get();
        RecyclerView list = files.findViewById(R.id.ry_data_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        assertEquals("gate_btex.csv", ((TextView) list.getChildAt(0).findViewById(R.id.txt_file_name)).getText().toString());
    }
}
