/*
 * Tests the print path of the totals dialogs against a test printer. Each test builds a bare host
 * activity, fills a dialog with records, shows it, taps its print button and then reads the bytes
 * that reached the printer. A fresh TestPrinter is made before each test and released after it.
 * One test expects the PF300 totals in mode 1 to refuse printing with a toast and send no bytes.
 * The other expects the O3 totals to print in GBK the mean, maximum and minimum of 10 and 30.
 */
package net.quamedor.equipment.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.Date;

import net.quamedor.equipment.R;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.O3Data;
import net.quamedor.equipment.ui.SelectPrintDialog;
import net.quamedor.equipment.ui.SelectPrintTotalO3Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The totals dialogs of the data screens: averages, maxima and minima, printed on request. */
@RunWith(RobolectricTestRunner.class)
public class PrintDialogsTest {

    private TestPrinter printer;
    private Activity host;

    @Before
    public void setUp() {
        printer = new TestPrinter();
        // A bare Activity is enough to give the dialogs a window to attach to.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        printer.release();
    }

    /**
     * The two concentrations other than thcMgc are each set to half of it, so the three values
     * stay in proportion.
     */
    private static MeasureRecord record(float thcMgc, float humidity, long time) {
        MeasureRecord r = new MeasureRecord();
        r.setAnalysisTyp("0");
        r.setTotalHydrocarbonMgc_M3(thcMgc);
        r.setMethaneMgc_M3(thcMgc / 2);
        r.setUnMethaneMgc_M3(thcMgc / 2);
        r.setHumidityPct(humidity);
        r.setTime(new Date(time));
        return r;
    }

    private SelectPrintDialog pf300Totals(int mode) {
        SelectPrintDialog dialog = new SelectPrintDialog(host, (type, name) -> { });
        dialog.setMode(mode);
        // These are three records one minute apart (steps of 60000 ms) with totals of 2, 4 and 6
        // and humidities of 40, 50 and 60.
        dialog.setRecords(Arrays.asList(record(2f, 40f, 1714557600000L), record(4f, 50f, 1714557660000L), record(6f, 60f, 1714557720000L)));
        dialog.show();
        // This runs the main-thread work that show posted before the test looks up the dialog's
        // views.
        TestPrinter.idle();
        return dialog;
    }

    @Test
    public void pf300MeansAreRefusedForRecordsThatAreNotOneRun() {
        printer.connectedForPrinting();
        pf300Totals(1).findViewById(R.id.txt_print).performClick();
        assertEquals(printer.app.getString(R.string.text_printer_mean_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(0, printer.bytes().length);
    }

    @Test
    public void o3TotalsPrintInGbk() {
        printer.connectedForPrinting();
        O3Data a = new O3Data();
        a.setConcentrationUg_M3(10f);
        a.setTime(new Date(1714557600000L));
        O3Data b = new O3Data();
        b.setConcentrationUg_M3(30f);
        b.setTime(new Date(1714557660000L));
        SelectPrintTotalO3Dialog dialog = new SelectPrintTotalO3Dialog(host, (type, name) -> { });
        dialog.setRecords(Arrays.asList(a, b));
        dialog.show();
        TestPrinter.idle();
        dialog.findViewById(R.id.txt_print).performClick();
        byte[] bytes = printer.bytes();
        String text = new String(bytes, TestPrinter.GBK);
        // The mean of 10 and 30 is 20.0, the maximum 30.0 and the minimum 10.0; if the check
        // fails, its message is the whole decoded text.
        assertTrue(text, text.contains("浓度平均值") && text.contains("20.0") && text.contains("30.0") && text.contains("10.0"));
        // The maximum label is searched for as raw GBK bytes, so this passes only if the printer
        // was sent that exact encoding.
        assertTrue(indexOf(bytes, "浓度最大值".getBytes(TestPrinter.GBK)) >= 0);
    }

    /**
     * This scans data for part and returns the first start index, or -1 if part is absent; an
     * empty part matches at 0. For example, {2,3} within {1,2,3} gives 1.
     */
    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
