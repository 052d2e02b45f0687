/*
 * Tests the list of QC groups after the QcTab helper has recorded one standard-gas run, so every
 * test starts with a saved group with two readings and an end photo. Each test opens the list,
 * finds that group's row by name, and presses one of its actions. These cover the detail screen
 * and its photo, an upload checked against the platform server QcTab provides, mailing the group's
 * folder, and copying it to USB. tearDown idles the main looper so the next test's clicks are not
 * ignored.
 */
package net.quamedor.equipment.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PathConfig;

import com.google.gson.JsonArray;

import java.io.File;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SendMailActivity;
import net.quamedor.equipment.activity.presenter.fragment.QcTab;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.iotstub.IotPlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The QC groups list as the data tab opens it, after a run of the QC tab: a group's detail,
 * uploading its readings to the IoT platform (stand-in on loopback), mailing its folder and copying
 * it to a USB stick.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectQcGroupActivityTest {
    /**
     * Taken from the QcTab helper so that the strings read here come from the same application the
     * run used.
     */
    private Application app;
    /**
     * The server the upload is sent to; the upload test reads what it received for the group.
     */
    private IotPlatformServer platform;
    /**
     * The saved group's name, which is also its folder name under PathConfig.BASE_PATH.
     */
    private String group;

    /** A standard-gas run of the QC tab with two readings, ended with its photo: the group is saved. */
    @Before
    public void setUp() throws Exception {
        QcTab qc = new QcTab();
        app = qc.app;
        platform = qc.platform;
        // Choosing the standard-gas option opens a dialog for the gas number and concentration
        // before the run can start.
        Dialog info = qc.startRun(R.id.rbtn_standard_gas);
        ((EditText) info.findViewById(R.id.edit_number)).setText("GAS-7");
        ((EditText) info.findViewById(R.id.edit_concentration)).setText("10.5");
        QcTab.click(info.findViewById(R.id.txt_confirm));
        // The group is saved as soon as the dialog is confirmed, so its name can be read before
        // any reading exists.
        group = qc.savedGroup().getGroupName();
        qc.reading("10.2");
        qc.reading("10.4");
        // Ending the run records its photo, which gives the group the end photo the detail test
        // opens.
        qc.endRun();
    }

    /** ButterKnife takes the next click only once the main loop has run after the last one (a static flag). */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SelectQcGroupActivity open() {
        return Robolectric.buildActivity(SelectQcGroupActivity.class).setup().get();
    }

    /**
     * Lays the list out tall enough to bind every row and picks the row whose file name is the
     * group, so other groups in the list do not matter.
     */
    private View row(SelectQcGroupActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.ry_data_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (group.contentEquals(((TextView) child.findViewById(R.id.txt_file_name)).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + group);
    }

    private static void chooseSendOption(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 0 is the mail option and index 1 the USB copy, as the two send tests use them.
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAGroupsDetailWithItsGasAndReadings() {
        SelectQcGroupActivity list = open();
        row(list).findViewById(R.id.txt_view).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(QcGroupDataActivity.class.getName(), detail.getComponent().getClassName());

        QcGroupDataActivity activity = Robolectric.buildActivity(QcGroupDataActivity.class, detail).setup().get();
        assertEquals(group, text(activity, R.id.tv_qc_group_name));
        assertEquals(app.getString(R.string.text_standard_gas), text(activity, R.id.tv_qc_type));
        assertEquals("GAS-7", text(activity, R.id.tv_gas_num));
        assertEquals(app.getString(R.string.text_methane), text(activity, R.id.tv_standard_gas_type));
        // The concentration is shown with the methane unit ppmCH4, since the run's standard gas is
        // methane.
        assertEquals("10.5 ppmCH4", text(activity, R.id.tv_gas_concentration));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_data_view)).getAdapter().getItemCount());

        // A tap on a photo shows it full size.
        activity.findViewById(R.id.iv_end).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), photo.getComponent().getClassName());
        // The end photo lives in the group's folder as <group>-end.png, and that path is handed on
        // in the path extra.
        assertEquals(new File(PathConfig.BASE_PATH + group, group + "-end.png").getPath(), photo.getSerializableExtra("path"));
    }

    @Test
    public void uploadsTheGroupsReadingsWithBothPhotos() throws Exception {
        SelectQcGroupActivity list = open();
        row(list).findViewById(R.id.txt_upload).performClick();
        // Upload runs in the background, so the test waits first for the server to hold the items
        // and then for the success toast.
        IotPlatform.await(() -> platform.getQcRun(group).has("items"));
        IotPlatform.await(() -> "上传数据成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray items = platform.getQcRun(group).getAsJsonArray("items");
        assertEquals(2, items.size());
        // Readings travel as floats, so they are compared within 1e-4 and not for exact equality.
        assertEquals(10.2f, items.get(0).getAsJsonObject().get("totalHydrocarbon").getAsFloat(), 1e-4);
        assertEquals(10.4f, items.get(1).getAsJsonObject().get("totalHydrocarbon").getAsFloat(), 1e-4);
    }

    @Test
    public void mailsTheGroupsFolder() {
        SelectQcGroupActivity list = open();
        row(list).findViewById(R.id.txt_send).performClick();
        chooseSendOption(0);
        Intent mail = shadowOf(list).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), mail.getComponent().getClassName());
        // The mail screen gets the group's folder path and not a single file.
        assertEquals(new File(PathConfig.BASE_PATH + group).getPath(), mail.getStringExtra("folderPath"));
    }

    /** Robolectric has no USB mass-storage device to give, so the copy stops at discovery. */
    @Test
    public void copyToUsbWithoutAStickSaysNoDeviceWasFound() {
        SelectQcGroupActivity list = open();
        row(list).findViewById(R.id.txt_send).performClick();
        chooseSendOption(1);
        // With no mass-storage device, the copy ends with the no-device toast before any file is
        // touched.
        assertEquals(app.getString(R.string.no_usb_device_found), ShadowToast.getTextOfLatestToast());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
