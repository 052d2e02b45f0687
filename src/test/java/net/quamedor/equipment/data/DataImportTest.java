/*
 * Drives the PF300 .fid import end to end under Robolectric: a fixture file is written into local
 * storage, the data tab's menu starts the importer activity, and the importer's chooser dialog
 * picks, previews and imports the file into the helper's record DAO. openImporterWith must run
 * first, because it sets importerController and importer, which importFile and chooseAndImport
 * then use. importFile adds the button press that opens the chooser. chooseAndImport is split out
 * so the recreation test can open the chooser, rebuild the activity and carry on from the restored
 * dialog.
 */
package net.quamedor.equipment.data;

import static net.quamedor.equipment.data.DataTabScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.ImportPF300DataActivity;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Importing PF300 analyser files (.fid) from local storage, as the data tab's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class DataImportTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with its own
     * DataTabScreen.
     */
    private final DataTabScreen screen = new DataTabScreen();
    /**
     * Kept next to importer so a test can recreate the activity and then swap importer for the new
     * instance.
     */
    private ActivityController<ImportPF300DataActivity> importerController;
    private ImportPF300DataActivity importer;
    /**
     * Three tab-separated rows follow the header, each with a date, a time and then A, B and C
     * value pairs. The preview and the import both expect exactly three rows from them, including
     * the third row, whose A value is -99999.
     */
    private static final String PPM_ROWS = "\t\t\t01/03/24\t10:00:00\tA\t3.500\tB\t1.200\tC\t2.300\n"
            + "\t\t\t01/03/24\t10:00:30\tA\t3.700\tB\t1.300\tC\t2.400\n"
            + "\t\t\t01/03/24\t10:01:00\tA\t-99999\tB\t1.100\tC\t0.000\n";

    /**
     * RecyclerView only creates child views for items inside its laid-out bounds. Measuring and
     * laying it out at 1000×20000 pixels binds every row before the caller reads getChildCount.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** Writes a toggle THC/MHC file of the FID in this unit with these rows and opens the importer from the data tab. */
    private void openImporterWith(String name, String unit, String rows) throws Exception {
        File fid = new File(StoragePaths.LOCAL_ROOT, name);
        fid.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(fid)) {
            // The header gives serial 1234, which the first test sees stored as PF1234. It also
            // gives the toggle THC/MHC sequence mode and the unit that decides how A and B are
            // read. The rows follow, all written as US-ASCII.
            out.write(("POLLUTION  -  POLARIS FID  -  S/N: 1234\n--> Analysis #: 1\n"
                    + "\t\tSequence MODE: Toggle THC/MHC\n\t\tMeasure Unit: " + unit + "\n" + rows).getBytes("US-ASCII"));
        }
        screen.open();
        screen.menu(R.id.txt_operation, R.id.txt_import_data_from_file);
        // Robolectric records the intent instead of starting the activity, so the importer is
        // built from that intent and brought through its lifecycle by setup().
        Intent opened = shadowOf(screen.host).getNextStartedActivity();
        importerController = Robolectric.buildActivity(ImportPF300DataActivity.class, opened).setup();
        importer = importerController.get();
    }

    /** Picks the file in the chooser dialog, previews it, checks every row and imports them. */
    private void importFile(String name) {
        importer.findViewById(R.id.btn_select_file).performClick();
        idle();
        chooseAndImport(name);
    }

    private void chooseAndImport(String name) {
        // The chooser is a DialogFragment added under the tag "dialog". Looking it up through the
        // current importer's fragment manager also finds the instance restored after recreation.
        DialogFragment chooser = (DialogFragment) importer.getSupportFragmentManager().findFragmentByTag("dialog");
        View dialog = chooser.getView();
        RecyclerView files = list(dialog, R.id.rv_file);
        // Clicks every row whose name cell equals the file name, which selects that file in the
        // chooser.
        for (int i = 0; i < files.getChildCount(); i++) {
            View row = files.getChildAt(i);
            if (name.equals(DataTabScreen.cell(row, R.id.tv_name))) row.performClick();
        }
        dialog.findViewById(R.id.btn_import).performClick();
        // The preview rows appear only after delayed main-looper work, so the clock is advanced
        // 800 ms before the three rows are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(3, list(importer.getWindow().getDecorView(), R.id.rv_data).getChildCount());
        CheckBox all = importer.findViewById(R.id.checkbox);
        // The select-all box is marked pressed before the click, as a touch would leave it.
        all.setPressed(true);
        all.performClick();
        importer.findViewById(R.id.btn_import).performClick();
        idle();
    }

    @Test
    public void importsAFileOnceAsImportedRecords() throws Exception {
        openImporterWith("run.fid", "ppm", PPM_ROWS);

        importFile("run.fid");
        // Each of the three file rows becomes one record.
        assertEquals(3, screen.dao.count());
        // Ordering by time puts the 10:00:00 row first. Its A value 3.5 lands in total hydrocarbon
        // ppmCH4 and its B value 1.2 in methane ppmCH4.
        MeasureRecord first = screen.dao.queryBuilder().orderAsc(PF300DataDao.Properties.Time).list().get(0);
        assertEquals("PF1234", first.getEquipmentSerialNumber());
        // Data source "1" is the value that the search test's imported filter matches.
        assertEquals("1", first.getDataSource());
        assertEquals(3.5f, first.getTotalHydrocarbonPpmCH4(), 0.001f);
        assertEquals(1.2f, first.getMethanePpmCH4(), 0.001f);

        importFile("run.fid"); // already stored: nothing new
        assertEquals(3, screen.dao.count());
    }

    @Test
    public void anOpenChooserStillImportsAfterTheScreenIsRecreated() throws Exception {
        openImporterWith("turned.fid", "ppm", PPM_ROWS);
        importer.findViewById(R.id.btn_select_file).performClick();
        idle();
        // recreate() keeps the same controller but yields a new activity. importer must be
        // replaced, or chooseAndImport would search the destroyed one.
        importer = importerController.recreate().get();
        chooseAndImport("turned.fid");
        assertEquals(3, screen.dao.count());
    }

    @Test
    public void importsACarbonUnitFileAsMgC() throws Exception {
        // With mgC/m3 as the unit, A and B are read as carbon mass concentrations and the other
        // units are derived from them.
        openImporterWith("carbon.fid", "mgC/m3",
                "\t\t\t01/03/24\t10:00:00\tA\t3.600\tB\t1.200\tC\t2.400\n"
                + "\t\t\t01/03/24\t10:00:30\tA\t3.700\tB\t1.300\tC\t2.400\n"
                + "\t\t\t01/03/24\t10:01:00\tA\t3.800\tB\t1.100\tC\t2.700\n");

        importFile("carbon.fid");
        MeasureRecord first = screen.dao.queryBuilder().orderAsc(PF300DataDao.Properties.Time).list().get(0);
        // 3.6 mgC/m3 is 4.8 mg/m3(CH4) and 6.72 ppmCH4; methane 1.2 mgC/m3 is 1.6 mg/m3 and 2.24 ppm
        assertEquals(3.6f, first.getTotalHydrocarbonMgC(), 0.001f);
        // The factor from carbon mass to methane mass is 16/12, so 3.6 × 16/12 = 4.8. The factor
        // from mg/m3 of methane to ppm is 22.4/16, so 4.8 × 1.4 = 6.72.
        assertEquals(4.8f, first.getTotalHydrocarbonMgCh4(), 0.001f);
        assertEquals(6.72f, first.getTotalHydrocarbonPpmCH4(), 0.001f);
        assertEquals(1.2f, first.getMethaneMgC(), 0.001f);
        assertEquals(2.24f, first.getMethanePpmCH4(), 0.001f);
        // In the first row, both the C value and A minus B equal 2.4.
        assertEquals(2.4f, first.getNonMethaneHydrocarbonMgC(), 0.001f);
    }
}
