/*
 * Tests printing exported CSV files from the file list screen. Each test writes a GB2312 file into
 * the export directory, opens the list with an extra_type and taps print on the row whose name
 * matches. The print helper makes the test printer reachable over SPP and taps once. It then waits
 * for the printer connection, taps again and returns the text the printer received. The assertions
 * count page titles, look for values and joined timestamps, and check that a column is left out.
 * When no printer is connected, a single tap only brings up a prompt to connect one.
 */
package net.quamedor.equipment.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.norvotro.utils.FileConstants;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.base.Keys.O3Export;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Printing an exported file from the file list (SelectFileActivity), as the data screens open it:
 * the first tap connects the printer that is connected over Bluetooth, the next one prints.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintFileTest {

    private TestPrinter printer;
    private File dir;

    @Before
    public void setUp() throws Exception {
        printer = new TestPrinter();
        // Storage write permission is granted in advance, so a permission check in the screen does
        // not stop the test.
        shadowOf(printer.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(FileConstants.FILE_DIR);
        // mkdirs creates the export directory if it is missing, before any file is written into
        // it.
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        printer.release();
    }

    private void write(String name, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The files are written in GB2312, so their non-ASCII header texts reach the screen in
            // that encoding.
            out.write(text.getBytes("GB2312"));
        }
    }

    private static SelectFileActivity open(String type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectFileActivity.class)
                .putExtra("extra_type", type);
        // The type extra is passed the same way the data screens pass it; these tests use 03,
        // pf300 and btex.
        return Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
    }

    private static void tapPrint(Activity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.ry_data_view);
        // A height of 20000 pixels is laid out so that every row of these short lists exists as a
        // child; a row outside the laid-out area would not be created and would end in the
        // row-not-shown error.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A row matches only if its shown file name equals the given name exactly; the first
            // match is tapped and the search stops there.
            if (((TextView) row.findViewById(R.id.txt_file_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.txt_print).performClick();
                TestPrinter.idle();
                return;
            }
        }
        throw new AssertionError("row not shown: " + name);
    }

    /** Connects on the first tap, prints on the second; returns what the printer received. */
    private String print(String type, String file) {
        printer.connectedOverSpp();
        SelectFileActivity activity = open(type);
        tapPrint(activity, file);
        // The first tap only starts the connection, and waiting here keeps the second tap from
        // coming before the printer is connected.
        printer.awaitPrintConnection();
        tapPrint(activity, file);
        return printer.text();
    }

    @Test
    public void anO3FilePrintsEachReadingOnItsOwnPage() throws Exception {
        // the columns of the O3 export (O3HistoryDataActivity), in its order, with μg/m3 picked
        write("run_o3.csv", String.join(",", O3Export.INDEX, O3Export.NAME, O3Export.CHANNEL, O3Export.PLACE, O3Export.DATE,
                O3Export.TIME, O3Export.O3_UG_M3, O3Export.TEMPERATURE + " " + str(R.string.text_normal_C),
                O3Export.PRESSURE + " " + str(R.string.text_kpa)) + "\n"
                + "1,Stack 1,1,Plant A,2024-05-01,10:00:00,45.5,25.0,100.5\n"
                + "2,Stack 1,1,Plant A,2024-05-01,10:01:00,47.0,25.5,100.6\n");
        String text = print("03", "run_o3.csv");
        String title = printer.app.getString(R.string.text_print_sub_title_o3);
        // Splitting with limit -1 keeps trailing empty pieces, so the count of occurrences is the
        // number of pieces minus one; two titles give three pieces, and the result is 2.
        assertEquals(2, text.split(title, -1).length - 1);
        assertTrue(text, text.contains("Stack 1") && text.contains("Plant A"));
        assertTrue(text, text.contains("45.5") && text.contains("47.0") && text.contains("25.5"));
        // The pressure value 100.5 must not appear in the printout, and no field may come out as
        // the text null.
        assertTrue(text, !text.contains("100.5") && !text.contains("null"));
        // The second reading's date and time columns are expected to be joined with one space.
        assertTrue(text, text.contains("2024-05-01 10:01:00"));
    }

    @Test
    public void aPf300FilePrintsItsRecords() throws Exception {
        String header = "No.,Serial,UUID,Creator," + str(R.string.text_date) + "," + str(R.string.text_data_time) + ","
                + str(R.string.text_total_hydrocarbon) + ","
                + str(R.string.text_methane) + "," + str(R.string.text_un_methane_total_hydrocarbon) + ","
                + str(R.string.text_zero_gas_pressure) + ",Zero gas flow,Zero gas temperature,Mode\n";
        write("run1.csv", header + "1,SN01,u1,me,2024-05-01,10:00:00,2.5,1.0,1.5,0.2,300,25,总烃模式\n");
        String text = print("pf300", "run1.csv");
        assertTrue(text, text.contains(str(R.string.text_print_sub_title)));
        // The value 2.5 is expected with three decimals, followed by five spaces and then the
        // unit.
        assertTrue(text, text.contains("2.500     " + str(R.string.text_mgc_m3)));
        assertTrue(text, text.contains("2024-05-01 10:00:00"));
    }

    @Test
    public void aPyxisFilePrintsEachMeasureOnItsOwnPage() throws Exception {
        write("run2_btex.csv", "No.,uuid,creator,date,time,a,b,c,d\n"
                + "1,u1,tester,2024-05-01,10:00:00,1.5,2.5,3.5,4.5\n"
                + "2,u2,tester,2024-05-01,10:05:00,1.5,2.5,3.5,4.5\n");
        String text = print("btex", "run2_btex.csv");
        assertEquals(2, text.split(str(R.string.text_print_sub_title_pyxis), -1).length - 1);
        assertTrue(text, text.contains(str(R.string.benzene)) && text.contains(str(R.string.xylene)));
        assertTrue(text, text.contains("2024-05-01 10:05:00"));
    }

    @Test
    public void aDetectionLimitFilePrintsTheSamplesAndTheLimit() throws Exception {
        write("DL-run4.csv", "No.,a,b," + str(R.string.text_total_hydrocarbon) + "\n1,x,y,0.04\n2,x,y,0.05\n"
                + str(R.string.text_detect_limit) + ",0.05 mgC/m3\n" + str(R.string.text_device_serial_number) + ",SN01\n");
        String text = print("pf300", "DL-run4.csv");
        assertTrue(text, text.contains(str(R.string.text_detect_limit_calc)));
        // Each sample line is a newline, the index 1 or 2, spaces, a number such as 0.04, spaces
        // and mgC/m3; two matches leave three pieces.
        assertEquals(2, text.split("\\n[12] +[0-9.]+ +mgC/m3").length - 1);
        // (?s) lets .* run across lines, so the limit line can appear anywhere; the colon after
        // the label is optional.
        assertTrue(text, text.matches("(?s).*" + str(R.string.text_detect_limit) + ":? *0\\.05 +mgC/m3.*"));
    }

    private String str(int id) {
        return printer.app.getString(id);
    }

    @Test
    public void withNoPrinterConnectedTheUserIsAskedToConnectOne() throws Exception {
        write("run_o3.csv", "No.,uuid\n1,u1\n");
        // The printer was never made connectable, so one tap is expected to give only the connect
        // prompt.
        tapPrint(open("03"), "run_o3.csv");
        assertEquals(printer.app.getString(R.string.text_please_connect_bluetooth_printer), ShadowToast.getTextOfLatestToast());
    }
}
