/*
 * Checks what the data tab sends to a printer: checked records with the chosen items and their
 * mean, the totals dialog, the detection limit, and a CSV printed from the file list. A
 * TestPrinter is connected before each test and released after it, and every assertion reads the
 * text it captured. storeSearchAndCheckAll stores records one minute apart, searches, checks every
 * row and calls later before the print flow starts.
 */
package net.quamedor.equipment.data;

import static net.quamedor.equipment.data.DataTabScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.PrintActivity;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.print.TestPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Printing from the data tab: the checked records, their totals and their detection limit. */
@RunWith(RobolectricTestRunner.class)
public class DataTabPrintTest {
    private final DataTabScreen screen = new DataTabScreen();
    /**
     * Created for each test in setUp; tearDown releases it so the next test connects its own.
     */
    private TestPrinter printer;

    @Before
    public void setUp() {
        printer = new TestPrinter();
        printer.connectedForPrinting();
    }

    @After
    public void tearDown() {
        printer.release();
    }

    private void storeSearchAndCheckAll(int count) {
        for (int i = 0; i < count; i++) {
            // Record i is at 10:i:00 with total hydrocarbon 1 + i/10 and methane 0.5. Three
            // records give 1.0, 1.1 and 1.2, from 10:00:00 to 10:02:00.
            screen.record(String.format("10:%02d:00", i), "Stack 1", "Plant A", "0", 1f + i / 10f, 0.5f);
        }
        screen.open();
        screen.click(R.id.txt_search);
        screen.selectAll();
        DataTabScreen.later();
    }

    /**
     * Ticks the first print item whose name equals item. The list is laid out at 1000×20000 first
     * so every item row exists. A missing item fails the test.
     */
    private static void check(PrintActivity activity, String item) {
        RecyclerView rv = activity.findViewById(R.id.ry_print_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.txt_name)).getText().toString().equals(item)) {
                rv.getChildAt(i).findViewById(R.id.checkbox).performClick();
                return;
            }
        }
        throw new AssertionError("item not shown: " + item);
    }

    @Test
    public void theCheckedRecordsPrintWithTheChosenItemsAndTheirMean() {
        storeSearchAndCheckAll(3);
        screen.menu(R.id.txt_operation, R.id.txt_bluetooth_print);
        // The bluetooth print entry starts PrintActivity for a result, where the items to print
        // are chosen.
        ShadowActivity.IntentForResult started = shadowOf(screen.host).getNextStartedActivityForResult();
        assertEquals(PrintActivity.class.getName(), started.intent.getComponent().getClassName());

        PrintActivity items = Robolectric.buildActivity(PrintActivity.class, started.intent).setup().get();
        check(items, screen.app.getString(R.string.text_total_hydrocarbon));
        check(items, screen.app.getString(R.string.text_total_hydrocarbon_mean));
        items.findViewById(R.id.txt_close_btn).performClick();
        // The choice is handed back with the activity's own result code and intent. Printing then
        // happens on the host once the looper idles.
        shadowOf(screen.host).receiveResult(started.intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        idle();

        String text = printer.text();
        assertTrue(text, text.contains("1.000") && text.contains("1.200"));
        // (1.0 + 1.1 + 1.2) / 3 = 1.1.
        assertTrue(text, text.contains("1.100")); // the mean
        assertTrue(text, text.contains("Stack 1") && text.contains("Plant A"));
    }

    @Test
    public void theTotalsOfTheCheckedRecordsPrint() {
        storeSearchAndCheckAll(3);
        screen.click(R.id.txt_amount);
        Dialog totals = ShadowDialog.getLatestDialog();
        // The totals dialog averages the checked records to 1.100. Its print also holds 1.200,
        // 1.000 and the first and last record times.
        assertEquals("1.100", ((TextView) totals.findViewById(R.id.txt_average_total_hydrocarbon)).getText().toString());
        totals.findViewById(R.id.txt_print).performClick();
        String text = printer.text();
        assertTrue(text, text.contains("1.100") && text.contains("1.200") && text.contains("1.000"));
        assertTrue(text, text.contains("2024-03-01 10:00:00") && text.contains("2024-03-01 10:02:00"));
    }

    @Test
    public void theDetectionLimitPrintsWithItsSamples() {
        storeSearchAndCheckAll(8);
        screen.menu(R.id.txt_operation, R.id.txt_detect_limit_calc);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick(); // total hydrocarbon in mgC/m3
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_print).performClick();
        idle();
        String text = printer.text();
        assertTrue(text, text.contains(screen.app.getString(R.string.text_detect_limit_calc)));
        // Eight records from 1.0 to 1.7 have a sample standard deviation of 0.2449, so the printed
        // limit is 3.143 × 0.2449 = 0.770. The largest sample, 1.7, is printed with it.
        assertTrue(text, text.contains("1.7") && text.contains("0.770"));
    }

    /** The CSV the data tab generates prints from its file list (SelectFileActivity). */
    @Test
    public void aCsvExportedHerePrintsFromTheFileList() {
        storeSearchAndCheckAll(3);
        // The CSV is saved as round, and the data file list is then opened from the search-file
        // menu.
        screen.generateFile(R.id.rbtn_csv, "round");
        screen.menu(R.id.txt_search_file, R.id.txt_data_file);
        Intent files = shadowOf(screen.host).getNextStartedActivity();
        SelectFileActivity list = Robolectric.buildActivity(SelectFileActivity.class, files).setup().get();
        RecyclerView rv = list.findViewById(R.id.ry_data_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        // Clicks print on the row named round.csv. Without such a row nothing prints, and the
        // assertions below fail.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.txt_file_name)).getText().toString().equals("round.csv")) {
                rv.getChildAt(i).findViewById(R.id.txt_print).performClick();
            }
        }
        idle();
        String text = printer.text();
        assertTrue(text, text.contains("1.000") && text.contains("1.100") && text.contains("1.200"));
        assertTrue(text, text.contains("2024-03-01 10:02:00") && text.contains(screen.app.getString(R.string.text_total_hydrocarbon)));
    }
}
