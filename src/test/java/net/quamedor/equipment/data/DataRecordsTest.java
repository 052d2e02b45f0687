/*
 * Covers what the data tab does with checked records: CSV, TXT and PNG export, the QR code,
 * deletion, one-minute mean rows, and the detection-limit calculation with its selection rules.
 * storeAndSearch stores numbered records and runs a search. Tests then check rows through
 * screen.rows() and read exported files from FileConversionUtils.ROOT_FOLDER_NAME. Each test
 * chooses its records through the row checkboxes or selectAll before opening a menu action.
 */
package net.quamedor.equipment.data;

import static net.quamedor.equipment.data.DataTabScreen.cell;
import static net.quamedor.equipment.data.DataTabScreen.idle;
import static net.quamedor.equipment.data.DataTabScreen.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.SpUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the data tab does with the chosen records: files, QR code, deletion, detection limit. */
@RunWith(RobolectricTestRunner.class)
public class DataRecordsTest {
    private final DataTabScreen screen = new DataTabScreen();

    /**
     * Record i gets minute i % 60, second i / 60, total hydrocarbon 1 + i/10 and methane 0.5. For
     * example, i = 2 gives 10:02:00 with 1.2, and i = 100 gives 10:40:01 with 11.0.
     */
    private void storeAndSearch(int count) {
        for (int i = 0; i < count; i++) {
            screen.record(String.format("10:%02d:%02d", i % 60, i / 60), "Stack 1", "Plant A", "0", 1f + i / 10f, 0.5f);
        }
        screen.open();
        screen.click(R.id.txt_search);
    }

    private static String read(String name) throws Exception {
        // Exported text is decoded as GB2312 before the assertions search it.
        return new String(Files.readAllBytes(new File(FileConversionUtils.ROOT_FOLDER_NAME, name).toPath()), Charset.forName("GB2312"));
    }

    @Test
    public void generatesCsvTxtAndPngFilesAndAQrCode() throws Exception {
        storeAndSearch(3);
        screen.selectAll();
        int[] types = {R.id.rbtn_csv, R.id.rbtn_txt, R.id.rbtn_png};
        for (int type : types) screen.generateFile(type, "run");
        String csv = read("run.csv");
        // Record 2 appears as 10:02:00, 1.200 and 0.500 with three decimals, comma-separated in
        // the CSV and tab-separated in the TXT.
        assertTrue(csv, csv.contains("10:02:00,1.200,0.500"));
        assertTrue(read("run.txt").contains("10:02:00\t1.200\t0.500"));
        assertTrue(new File(FileConversionUtils.ROOT_FOLDER_NAME, "run.png").length() > 0);

        screen.menu(R.id.txt_send, R.id.txt_generate_qr_code);
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.qr_code_image_view);
        // The QR code dialog shows a bitmap 500 pixels wide.
        assertEquals(500, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPngOfMoreThanAHundredRecordsKeepsEachPageOfRows() throws Exception {
        // With 101 records, the rows go to many.png and the rows past the first hundred go to a
        // second file, many_2.png.
        storeAndSearch(101);
        screen.selectAll();
        screen.generateFile(R.id.rbtn_png, "many");
        assertTrue(new File(FileConversionUtils.ROOT_FOLDER_NAME, "many.png").length() > 0);
        assertTrue(new File(FileConversionUtils.ROOT_FOLDER_NAME, "many_2.png").length() > 0);
    }

    @Test
    public void aMeanRowKeepsTheRecordsIndustryAndSamplingPoint() throws Exception {
        // record returns the stored entity. A field the helper doesn't set can be changed and
        // written back with update before the tab searches.
        MeasureRecord stored = screen.record("10:00:10", "Stack 1", "Plant A", "0", 1f, 0.5f);
        stored.setSampleSite("Outlet 3");
        screen.dao.update(stored);
        screen.open();
        screen.click(R.id.txt_search);
        screen.click(R.id.switch_mean); // one-minute means
        // The one-minute mean row keeps the industry Chemicals, the same industry the search test
        // filters by.
        assertEquals("Chemicals", cell(screen.rows().get(0), R.id.txt_industry));
        screen.selectAll();
        screen.generateFile(R.id.rbtn_csv, "means");
        String csv = read("means.csv");
        // The mean rows' CSV carries the sampling point that was set on the record.
        assertTrue(csv, csv.contains("Outlet 3"));
    }

    @Test
    public void deletesTheCheckedRecords() {
        SpUtils.putBoolean(screen.app, "Setting_enable_factory_pattern_key", true);
        storeAndSearch(3);
        // Rows are newest first, so row 1 is 10:01:00. After the confirm dialog's submit it is
        // gone from both the list and the DAO, which leaves 10:02:00 and 10:00:00 as rows 0 and 1.
        screen.rows().get(1).findViewById(R.id.checkbox).performClick();
        screen.menu(R.id.txt_operation, R.id.txt_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        idle();
        List<View> rows = screen.rows();
        assertEquals(2, rows.size());
        assertEquals("2024-03-01 10:00:00", cell(rows.get(1), R.id.txt_time));
        assertEquals(2, screen.dao.count());
    }

    @Test
    public void calculatesTheDetectionLimitAndExportsIt() throws Exception {
        storeAndSearch(8);
        screen.selectAll();
        screen.menu(R.id.txt_operation, R.id.txt_detect_limit_calc);
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(R.id.txt_confirm).performClick(); // total hydrocarbon in mgC/m3
        idle();
        // For 1.0 to 1.7, the squared deviations from the mean 1.35 sum to 0.42. Dividing by 7
        // gives a sample standard deviation of 0.2449, and 3.143 × 0.2449 = 0.770.
        Dialog calc = ShadowDialog.getLatestDialog();
        // 3.143 times the standard deviation of 1.0 ... 1.7
        assertEquals("0.770(mgC/m³)", ((android.widget.TextView) calc.findViewById(R.id.txt_result)).getText().toString());
        ((EditText) calc.findViewById(R.id.txt_file_name)).setText("limit");
        calc.findViewById(R.id.txt_generate_csv).performClick();
        idle();
        // The entered name is saved with a DL- prefix. The export holds the limit with its unit
        // and the serial PF1001.
        String csv = read("DL-limit.csv");
        assertTrue(csv, csv.contains("0.770 mgC/m3") && csv.contains("PF1001"));
    }

    @Test
    public void theDetectionLimitNeedsSevenRecordsInARow() {
        // With eight checked records and row 3 unchecked, seven remain but not in a row, which
        // gives the tips message. Unchecking row 0 leaves six, which gives the other message. So
        // the count is tested before the run: six records with a gap still get the count message.
        storeAndSearch(8);
        screen.selectAll();
        screen.rows().get(3).findViewById(R.id.checkbox).performClick(); // a gap in the run
        screen.menu(R.id.txt_operation, R.id.txt_detect_limit_calc);
        assertEquals(screen.app.getString(R.string.text_please_select_your_data_for_detect_limit_calc_tips), ShadowToast.getTextOfLatestToast());
        screen.rows().get(0).findViewById(R.id.checkbox).performClick(); // six left
        screen.menu(R.id.txt_operation, R.id.txt_detect_limit_calc);
        assertEquals(screen.app.getString(R.string.text_please_select_your_data_for_detect_limit_calc), ShadowToast.getTextOfLatestToast());
    }
}
