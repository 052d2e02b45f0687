/*
 * Runs the quality-control tab end to end through QcTab, whose constructor builds a logged-in
 * MainActivity with sync on against a loopback IotPlatformServer and opens the tab. Most tests
 * start a run with startRun (switch, gas-type dialog, camera photo, gas-details dialog), then
 * confirm, end or cancel it. They check the saved QcGroupData, the run's photo folder under
 * StoragePaths.BASE_PATH and the status the platform received. Uploads finish off the main looper,
 * so results on the platform side are waited for with IotPlatform.await, not just an idle.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.com.norvotro.utils.StoragePaths;

import com.google.gson.JsonObject;

import java.io.File;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.iotstub.IotPlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The quality-control tab: a run started with its photo and gas details, saved to the database
 * and reported to the IoT platform (stand-in on loopback); ending and cancelling a run; the retry of
 * a reading that failed to sync.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityControlTest {

    private QcTab qc;
    private IotPlatformServer platform;
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        // A new QcTab for each test, so each test gets its own activity, fragment and platform
        // server.
        qc = new QcTab();
        platform = qc.platform;
        host = qc.host;
    }

    private SwitchCompat qcSwitch() {
        return qc.qcSwitch();
    }

    private static void click(View view) {
        QcTab.click(view);
    }

    private String text(int id) {
        // The chart tab has a total-hydrocarbon view of its own.
        return ((TextView) qc.fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Reads the single saved group; it is null when no group is stored, which the cancel tests
     * rely on.
     */
    private QcGroupData savedGroup() {
        return qc.savedGroup();
    }

    @Test
    public void standardGasRunStartsWithTheGasDetailsAndIsSavedAndUploaded() throws Exception {
        Dialog info = qc.startRun(R.id.rbtn_standard_gas);
        ((EditText) info.findViewById(R.id.edit_number)).setText("GAS-7");
        ((EditText) info.findViewById(R.id.edit_concentration)).setText("10.5");
        click(info.findViewById(R.id.rbtn_propane));
        // The expiry field opens a date picker; its OK button is found by its text, and the field
        // is then expected to hold a yyyy/MM/dd date.
        click(info.findViewById(R.id.txt_expiry_date));
        click(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        String expiry = ((TextView) info.findViewById(R.id.txt_expiry_date)).getText().toString();
        assertTrue(expiry, expiry.matches("\\d{4}/\\d{2}/\\d{2}"));
        click(info.findViewById(R.id.txt_confirm));

        assertTrue(qcSwitch().isChecked());
        QcGroupData group = savedGroup();
        // The group name starts with the device name set up by QcTab.
        assertTrue(group.getGroupName(), group.getGroupName().startsWith("QC-PF311-"));
        // The stored QC type is "1" for standard gas; the zero-gas test expects "2".
        assertEquals("1", group.getQcType());
        assertEquals("GAS-7", group.getGasNum());
        assertEquals("10.5", group.getGasConcentration());
        assertEquals("ppmCH4", group.getGasConcentrationUnit());
        assertEquals("PROPANE", group.getStandardGasType());
        assertEquals(expiry, group.getGasExpiryDate());
        // The watermarked start photo is kept in the run's folder.
        assertTrue(new File(StoragePaths.BASE_PATH + group.getGroupName(), group.getGroupName() + "-start.png").exists());

        // The start report reaches the platform asynchronously, so the run is awaited before it is
        // read.
        IotPlatform.await(() -> platform.getQcRun(group.getGroupName()) != null);
        JsonObject run = platform.getQcRun(group.getGroupName());
        assertEquals("started", run.get("status").getAsString());
        assertEquals("10.5", run.get("standardGasConcentration").getAsString());
        assertEquals("GAS-7", run.get("standardGasNum").getAsString());
    }

    @Test
    public void zeroGasRunTakesTheReadingsAndEndsWithTheEndPhoto() throws Exception {
        // Readings of the analyser (as the Bluetooth link broadcasts its lines) count only during a run.
        qc.reading("12.5");
        // Outside a run the reading is ignored and the tab keeps its placeholder.
        assertEquals("----", text(R.id.txt_total_hydrocarbon));

        Dialog info = qc.startRun(R.id.rbtn_zero_gas);
        // Zero gas has the fixed concentration 0.
        assertEquals("0", ((EditText) info.findViewById(R.id.edit_concentration)).getText().toString());
        click(info.findViewById(R.id.txt_confirm));
        assertTrue(qcSwitch().isChecked());
        QcGroupData group = savedGroup();
        assertEquals("2", group.getQcType());
        assertEquals("0", group.getGasConcentration());
        IotPlatform.await(() -> platform.getQcRun(group.getGroupName()) != null);
        qc.reading("0.2");
        // During the run the reading is shown with three decimals: "0.2" becomes "0.200".
        assertEquals("0.200", text(R.id.txt_total_hydrocarbon));

        // Switching off asks to confirm, then takes the end photo.
        qc.endRun();
        // The end photo goes into the same folder as the start photo.
        assertTrue(new File(StoragePaths.BASE_PATH + group.getGroupName(), group.getGroupName() + "-end.png").exists());
        IotPlatform.await(() -> "ended".equals(platform.getQcRun(group.getGroupName()).get("status").getAsString()));
    }

    @Test
    public void cancellingARunDropsItsGroupAndPhotosAndTellsThePlatform() throws Exception {
        Dialog info = qc.startRun(R.id.rbtn_zero_gas);
        click(info.findViewById(R.id.txt_confirm));
        String name = savedGroup().getGroupName();
        IotPlatform.await(() -> platform.getQcRun(name) != null);

        click(host.findViewById(R.id.txt_cancel_qc));
        // Cancelling asks for confirmation, which the submit button gives.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit));

        assertFalse(qcSwitch().isChecked());
        assertNull(savedGroup());
        // The whole folder of the run, photos included, is removed.
        assertFalse(new File(StoragePaths.BASE_PATH + name).exists());
        IotPlatform.await(() -> "cancelled".equals(platform.getQcRun(name).get("status").getAsString()));
    }

    @Test
    public void aMissingConcentrationIsRefusedAndCancellingLeavesQcOff() throws Exception {
        Dialog info = qc.startRun(R.id.rbtn_standard_gas);
        click(info.findViewById(R.id.txt_confirm));
        // With no concentration the confirm is refused: the dialog stays open and the switch stays
        // off.
        assertEquals("请填写标气浓度", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isShowing());
        assertFalse(qcSwitch().isChecked());

        // Counts the QC- folders while the dropped run's folder still exists; after the cancel
        // there is one fewer. For example, 3 folders before gives 2 after.
        File[] runs = new File(StoragePaths.BASE_PATH).listFiles((dir, name) -> name.startsWith("QC-"));
        click(info.findViewById(R.id.txt_cancel));
        assertFalse(info.isShowing());
        assertFalse(qcSwitch().isChecked());
        assertNull(savedGroup());
        // The start photo of the dropped run is deleted with its folder.
        assertEquals(runs.length - 1, new File(StoragePaths.BASE_PATH).listFiles((dir, name) -> name.startsWith("QC-")).length);
    }

    /** A reading the platform refused to sync shows the note; a tap sends it again. */
    @Test
    public void aReadingThatFailedToSyncIsSentAgainByTheRetry() throws Exception {
        TextView note = host.findViewById(R.id.txt_sync_fail);
        assertEquals(View.GONE, note.getVisibility());
        platform.clear();   // the device is no longer bound: its uploads are refused
        // The chart tab saves and uploads every reading.
        qc.reading("0.2");
        // The failed upload only shows up once its async result arrives, so the note is awaited.
        IotPlatform.await(() -> note.getVisibility() == View.VISIBLE);
        assertTrue(platform.getRecords().isEmpty());

        platform.bind("PF311");
        // Tapping the note retries once the device is bound again; it hides when the retry
        // succeeds, with exactly one record of 0.2.
        click(note);
        IotPlatform.await(() -> note.getVisibility() == View.GONE);
        assertEquals(1, platform.getRecords().size());
        assertEquals(0.2f, platform.getRecords().get(0).get("totalHydrocarbon").getAsFloat(), 1e-6);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one, or null if none
     * matches; it finds the date picker's OK button, which has no known id.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
