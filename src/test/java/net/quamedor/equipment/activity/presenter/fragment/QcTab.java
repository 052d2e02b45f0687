package net.quamedor.equipment.activity.presenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.PreferencesUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.InputQcInfoDialog;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.iotstub.IotPlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The main screen's quality-control tab as a user drives it: a camera app for the run's photos,
 * the analyser PF311's lines (as the Bluetooth link broadcasts them), and sync switched on in the
 * chart tab for the device bound on the IoT platform (stand-in on loopback).
 */
public class QcTab {
    public final Application app = RuntimeEnvironment.getApplication();
    public final IotPlatformServer platform;
    public final MainActivity host;
    final QualityControlFragment_Dark fragment;

    public QcTab() throws Exception {
        // The FileProvider keeps the roots it saw first, while each test gets new folders: the
        // external root is widened so that it covers them all.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir")));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        platform = IotPlatform.start();
        // The debug build's test analyser names the device without a Bluetooth link.
        PreferencesUtils.putBoolean(app, "ENABLE_TEST_QC_DEVICE_KEY", true);
        PreferencesUtils.putBoolean(app, "ENABLE_SYNC_OPTION_KEY", true);
        PreferencesUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + "PF311"));
        // A camera app to take the photo intent.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The main screen of a logged-in user, with its quality-control tab (shown for the PF300).
        PreferencesUtils.putString(app, "sampling_name", "Stack 1");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Tester");
        PreferencesUtils.putString(app, "PF300_VERSION_PF300_KEY", "PF300");
        LoginBootStore.saveLogin(app, "admin", "admin");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forget what the start itself opened (the GPS and Bluetooth prompts).
        while (shadowOf(host).getNextStartedActivityForResult() != null) ;
        while (shadowOf(host).getNextStartedActivity() != null) ;
        // Sync is switched on in the chart tab, for a device bound on the platform.
        platform.bind("PF311");
        host.findViewById(R.id.switch_sync).performClick();
        IotPlatform.await(() -> PreferencesUtils.getBoolean(app, "STATE_ENABLE_SYNC_KEY", false));
        // The tab bar takes one click a second (of the wall clock).
        Thread.sleep(1010);
        shadowOf(Looper.getMainLooper()).idle();
        click(host.findViewById(R.id.ll_tab_quality_control));
        QualityControlFragment_Dark qc = null;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof QualityControlFragment_Dark) qc = (QualityControlFragment_Dark) f;
        }
        fragment = qc;
    }

    public SwitchCompat qcSwitch() {
        return host.findViewById(R.id.switch_quality_control);
    }

    /** Plays the camera app: writes a picture to the output the app gave, and returns OK. */
    public void takePhoto() throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("net.quamedor.equipment.fileprovider", output.getAuthority());
        // The file behind that output (written directly: Robolectric cannot close a provider's stream).
        try (OutputStream out = new FileOutputStream(fragment.photoPath)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    /** Switches QC on, picks the gas type and takes the start photo: the gas details dialog opens. */
    public Dialog startRun(int gasTypeButton) throws Exception {
        qcSwitch().performClick();
        assertFalse(qcSwitch().isChecked());
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(gasTypeButton).performClick();
        type.findViewById(R.id.txt_confirm).performClick();
        takePhoto();
        IotPlatform.await(() -> ShadowDialog.getLatestDialog() instanceof InputQcInfoDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** Switches QC off: confirms, takes the end photo, and waits until the run has ended. */
    public void endRun() throws Exception {
        qcSwitch().performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit));
        takePhoto();
        IotPlatform.await(() -> !qcSwitch().isChecked());
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A total-hydrocarbon line of the analyser PF311, in mgC/m3. */
    public void reading(String value) {
        String line = "<PF311#0919114735#0#0#0#0#0#" + value + "#01/02/2024 10:00:00#180.0#04.37#00.00#06.49#85>";
        app.sendBroadcast(new Intent(DataReceiver.ACTION_FOUND).setPackage(app.getPackageName())
                .putExtra(DataReceiver.EXTRA_DATA_KEY, line));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public QcGroupData savedGroup() {
        return ((HKApplication) app).getDaoSession().getQcGroupDataDao().queryBuilder().unique();
    }
}
