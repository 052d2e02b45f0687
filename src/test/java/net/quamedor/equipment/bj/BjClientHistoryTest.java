/*
 * Syncs three measures from the box into the local database and then works in BjClientDataActivity
 * on them: its calculations, its file exports, a receipt print and an upload to an IoT platform
 * stub. syncThreeMeasures must run before openHistory, which searches, expects three rows and
 * selects them all. calculation then opens a menu item and returns the result dialog. Exported
 * files are read back from FileConversionUtils.ROOT_FOLDER_NAME as GB2312 text. The second test
 * also uses a TestPrinter and checks the receipt bytes and each record's synced flag.
 */
package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.FileConversionUtils;
import cn.com.norvotro.utils.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientDataActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.PyxisData;
import net.quamedor.equipment.print.TestPrinter;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.iotstub.IotPlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The local history of the synced measures: calculations, exports, print and the IoT upload. */
@RunWith(RobolectricTestRunner.class)
public class BjClientHistoryTest extends BjClientTestBase {

    /**
     * Benzene 12.5, 14.0 and 13.0 at half-hour steps. The empty first argument sends an empty date
     * list.
     */
    private void syncThreeMeasures() throws Exception {
        startClient();
        connectBox();
        syncFromBox("[]", "[" + record("101", "08:00:00", 12.5, 10000) + "," + record("102", "08:30:00", 14.0, 10100) + ","
                + record("103", "09:00:00", 13.0, 10050) + "]");
    }

    /**
     * The history activity is built from the intent main started, and the select-all checkbox
     * makes each later action cover all three rows.
     */
    private BjClientDataActivity openHistory() throws Exception {
        click(main.findViewById(R.id.ll_history));
        BjClientDataActivity history = Robolectric.buildActivity(BjClientDataActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(history.findViewById(R.id.txt_search));
        RecyclerView rows = history.findViewById(R.id.rv_data);
        // Three rows only if syncThreeMeasures ran first.
        assertEquals(3, rows.getAdapter().getItemCount());
        ((CheckBox) history.findViewById(R.id.checkbox)).setChecked(true);
        idle();
        return history;
    }

    /**
     * Each caller reads this right after a click, so the latest dialog is the one that click
     * opened.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The file must exist and be non-empty before it is decoded as GB2312.
     */
    private static String read(String name) throws Exception {
        File file = new File(FileConversionUtils.ROOT_FOLDER_NAME, name);
        assertTrue(name, file.exists() && file.length() > 0);
        return new String(Files.readAllBytes(file.toPath()), Charset.forName("GB2312"));
    }

    /** Picks the calculation from the menu and benzene as its compound. */
    private Dialog calculation(BjClientDataActivity history, int item) {
        click(history.findViewById(R.id.txt_calc));
        // The calculations menu is a PopupWindow, so the item is looked up in the application's
        // latest popup.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item));
        click(latest().findViewById(R.id.txt_confirm));
        // After confirm, the newest dialog is the result dialog.
        return latest();
    }

    @Before
    public void mountStorage() {
        // Runs before each test so the exports find external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void calculatesAndExports() throws Exception {
        syncThreeMeasures();
        BjClientDataActivity history = openHistory();

        Dialog limit = calculation(history, R.id.txt_detect_limit_calc);
        assertEquals("2.401 ppb", ((TextView) limit.findViewById(R.id.txt_result)).getText().toString());
        ((TextView) limit.findViewById(R.id.txt_file_name)).setText("limit");
        click(limit.findViewById(R.id.txt_generate_csv));
        // The CSV name is "DL-" followed by the name typed into the dialog.
        assertTrue(read("DL-limit.csv").contains("2.401 ppb"));

        Dialog repeat = calculation(history, R.id.txt_detect_repeat_calc);
        // The relative standard deviation of 12.5, 14.0 and 13.0: mean 13.1667, sample SD 0.7638,
        // and 0.7638 / 13.1667 = 5.801%.
        assertEquals("5.801%", ((TextView) repeat.findViewById(R.id.txt_result)).getText().toString());
        ((TextView) repeat.findViewById(R.id.txt_file_name)).setText("repeat");
        click(repeat.findViewById(R.id.txt_generate_png));
        read("DL-repeat.png");

        Dialog accuracy = calculation(history, R.id.txt_detect_accuracy_calc);
        ((TextView) accuracy.findViewById(R.id.txt_ys)).setText("."); // a value begun with its decimal point
        ((TextView) accuracy.findViewById(R.id.txt_ys)).setText("13");
        // With reference 13, |13.1667 − 13| / 13 = 1.282%.
        assertEquals("1.282%", ((TextView) accuracy.findViewById(R.id.txt_result)).getText().toString());
        ((TextView) accuracy.findViewById(R.id.txt_file_name)).setText("accuracy");
        click(accuracy.findViewById(R.id.txt_generate_csv));
        assertTrue(read("DL-accuracy.csv").contains("1.282"));

        // the records as CSV, TXT and PNG (PDF is offered too; android.graphics.pdf has no
        // implementation under Robolectric)
        int[] types = {R.id.rbtn_csv, R.id.rbtn_txt, R.id.rbtn_png};
        // Each name is the typed "day", then "_pyxis", then the chosen type's extension, in the
        // same order as types.
        String[] files = {"day_pyxis.csv", "day_pyxis.txt", "day_pyxis.png"};
        for (int i = 0; i < types.length; i++) {
            click(history.findViewById(R.id.txt_generate));
            Dialog type = latest();
            // The PDF option must still be offered, though it is not chosen here.
            assertEquals(View.VISIBLE, type.findViewById(R.id.rbtn_pdf).getVisibility());
            ((RadioGroup) type.findViewById(R.id.radio_group)).check(types[i]);
            ((TextView) type.findViewById(R.id.txt_file_name)).setText("day");
            click(type.findViewById(R.id.txt_confirm));
            read(files[i]);
            Thread.sleep(1100);   // the dialog takes one tap per second
        }
        // Lines split on an optional \r so both line endings parse.
        String[] csv = read("day_pyxis.csv").split("\\r?\\n");
        // Row 1 carries the sampling name sent to the box on connect.
        assertTrue(csv[1].contains("Gate"));
        // the ppb columns hold the measures in ppb (12.5, 14.0 and 13.0 ppb of benzene, 20 of toluene)
        int benzene = Arrays.asList(csv[0].split(",")).indexOf(app.getString(R.string.benzene) + " " + app.getString(R.string.text_ppb));
        int toluene = Arrays.asList(csv[0].split(",")).indexOf(app.getString(R.string.toluene) + " " + app.getString(R.string.text_ppb));
        // A set, because the row order of the CSV is not asserted.
        Set<Double> benzenePpb = new HashSet<>();
        for (int row = 1; row <= 3; row++) {
            benzenePpb.add(Double.parseDouble(csv[row].split(",")[benzene]));
            assertEquals(20.0, Double.parseDouble(csv[row].split(",")[toluene]), 0.0005);
        }
        assertEquals(new HashSet<>(Arrays.asList(12.5, 14.0, 13.0)), benzenePpb);
    }

    @Test
    public void printsAndUploadsTheRecords() throws Exception {
        // The platform stub must be running and bound before the upload further down.
        IotPlatformServer platform = IotPlatform.start();
        platform.bind("PB-7");
        TestPrinter printer = new TestPrinter();
        // The printer's list row is matched by the name P5800 set on this shadow.
        BluetoothDevice p5800 = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:CC:DD");
        shadowOf(p5800).setName("P5800");
        syncThreeMeasures();
        click(main.findViewById(R.id.cl_print));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, p5800));
        idle();
        tapListRow("P5800");
        stopReadingClient();
        printer.awaitOlderPrintConnection();
        waitFor("the printer card", () -> "已连接".equals(text(main, R.id.tv_print_status)));

        BjClientDataActivity history = openHistory();
        // the newest measure alone
        ((CheckBox) history.findViewById(R.id.checkbox)).setChecked(false);
        RecyclerView rows = history.findViewById(R.id.rv_data);
        // The RecyclerView has no child rows until it is measured and laid out. 800 by 2000 pixels
        // gives room for all three.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 2000);
        // The receipt later contains 13.000, the 09:00 record, so row 0 is the newest measure.
        click(rows.getChildAt(0).findViewById(R.id.checkbox));
        click(history.findViewById(R.id.txt_print));
        click(latest().findViewById(R.id.txt_confirm));
        // the bytes are gathered before they are read as GBK: a part may end inside a two-byte character
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Each poll appends what the printer has received so far and stops once the xylene label
        // appears, which the test takes as the end of the receipt.
        waitFor("the receipt", () -> {
            received.writeBytes(printer.bytes());
            return new String(received.toByteArray(), TestPrinter.GBK).contains(app.getString(R.string.xylene));
        });
        String printed = new String(received.toByteArray(), TestPrinter.GBK);
        // The printed text is the assertion message, so a failure shows the whole receipt.
        assertTrue(printed, printed.contains("Gate") && printed.contains("13.000"));

        // all three to the IoT platform
        ((CheckBox) history.findViewById(R.id.checkbox)).setChecked(true);
        idle();
        click(history.findViewById(R.id.txt_operation));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_sync));
        // The platform side is counted first, then the local rows are polled until each has its
        // synced flag set.
        waitFor("the upload", () -> platform.getPyxisRecords().size() == 3);
        waitFor("the records marked synced", () -> {
            for (PyxisData d : ((HKApplication) app).getDaoSession().getPyxisDataDao().loadAll()) {
                if (!d.getIsSynced()) return false;
            }
            return true;
        });
        // Releases the test printer at the end of the test.
        printer.release();
    }
}
