package net.quamedor.equipment.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PathConfig;
import cn.com.norvotro.utils.PreferencesUtils;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SendMailActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.iotstub.IotPlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The QC groups list as the data tab opens it: a group's detail, uploading its items to the IoT
 * platform (stand-in on loopback), mailing its folder and copying it to a USB stick.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectQcGroupActivityTest {
    private static final String GROUP = "QC-PF311-20240102030405";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesUtils.putBoolean(app, "ENABLE_TEST_QC_DEVICE_KEY", true);
        // A finished standard-gas run, as the QC tab leaves it: its folder with both photos, its
        // group and its readings (one of them an abnormal reading).
        File folder = new File(PathConfig.BASE_PATH + GROUP);
        folder.mkdirs();
        for (String end : new String[]{"start", "end"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, GROUP + "-" + end + ".png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        HKApplication hk = (HKApplication) app;
        hk.getDaoSession().getQcGroupDataDao().insert(
                new QcGroupData(null, GROUP, "1", "GAS-7", "METHANE", "10.5", "ppmCH4", "2030/01/01"));
        for (float value : new float[]{10.2f, 10.4f, 99f}) {
            MeasureRecord record = new MeasureRecord();
            record.setEquipmentSerialNumber("PF311");
            record.setUnit("ppmCH4");
            record.setAnalysisType("0");
            record.setTime(new Date());
            record.setTotalHydrocarbon(value);
            record.setQcGroupName(GROUP);
            record.setQcType("1");
            record.setQcStandardGasType("METHANE");
            record.setAbnormal(value > 50);
            hk.getDaoSession().getPF300DataDao().insert(record);
        }
    }

    private SelectQcGroupActivity open() {
        return Robolectric.buildActivity(SelectQcGroupActivity.class).setup().get();
    }

    private static View row(SelectQcGroupActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.ry_data_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (GROUP.contentEquals(((TextView) child.findViewById(R.id.txt_file_name)).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + GROUP);
    }

    private static void chooseSendOption(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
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
        assertEquals(GROUP, text(activity, R.id.tv_qc_group_name));
        assertEquals(app.getString(R.string.text_standard_gas), text(activity, R.id.tv_qc_type));
        assertEquals("GAS-7", text(activity, R.id.tv_gas_num));
        assertEquals(app.getString(R.string.text_methane), text(activity, R.id.tv_standard_gas_type));
        assertEquals("10.5 ppmCH4", text(activity, R.id.tv_gas_concentration));
        assertEquals("2030/01/01", text(activity, R.id.tv_expiry_date));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_data_view)).getAdapter().getItemCount());

        // A tap on a photo shows it full size.
        activity.findViewById(R.id.iv_end).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(new File(PathConfig.BASE_PATH + GROUP, GROUP + "-end.png").getPath(), photo.getSerializableExtra("path"));
    }

    @Test
    public void uploadsTheGroupsItemsWithBothPhotos() throws Exception {
        IotPlatformServer platform = IotPlatform.start();
        SelectQcGroupActivity list = open();
        row(list).findViewById(R.id.txt_upload).performClick();
        IotPlatform.await(() -> platform.getQcRun(GROUP) != null);
        IotPlatform.await(() -> "上传数据成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject run = platform.getQcRun(GROUP);
        // The abnormal reading is left out.
        assertEquals(2, run.getAsJsonArray("items").size());
    }

    @Test
    public void mailsTheGroupsFolder() {
        SelectQcGroupActivity list = open();
        row(list).findViewById(R.id.txt_send).performClick();
        chooseSendOption(0);
        Intent mail = shadowOf(list).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals(new File(PathConfig.BASE_PATH + GROUP).getPath(), mail.getStringExtra("folderPath"));
    }

    /** Robolectric has no USB mass-storage device to give, so the copy stops at discovery. */
    @Test
    public void copyToUsbWithoutAStickSaysNoDeviceWasFound() {
        SelectQcGroupActivity list = open();
        row(list).findViewById(R.id.txt_send).performClick();
        chooseSendOption(1);
        assertEquals(app.getString(R.string.no_usb_device_found), ShadowToast.getTextOfLatestToast());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
