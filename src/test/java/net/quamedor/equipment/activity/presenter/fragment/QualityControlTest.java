package net.quamedor.equipment.activity.presenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.PreferencesUtils;
import cn.com.norvotro.utils.StoragePaths;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.QcGroupData;
import net.quamedor.equipment.event.EventMessage;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.InputQcInfoDialog;
import net.quamedor.equipment.upload.IotPlatform;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.iotstub.IotPlatformServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The quality-control tab: a run started with its photo and gas details, saved to the database
 * and reported to the IoT platform (stand-in on loopback); ending and cancelling a run.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityControlTest {

    private Application app;
    private IotPlatformServer platform;
    private MainActivity host;
    private QualityControlFragment_Dark fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The FileProvider keeps the roots it saw first, while each test gets new folders: the
        // external root is widened so that it covers them all.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir")));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        platform = IotPlatform.start();
        // The debug build's test analyser names the device without a Bluetooth link.
        PreferencesUtils.putBoolean(app, "ENABLE_TEST_QC_DEVICE_KEY", true);
        PreferencesUtils.putBoolean(app, "ENABLE_SYNC_OPTION_KEY", true);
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
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof QualityControlFragment_Dark) fragment = (QualityControlFragment_Dark) f;
        }
    }

    private SwitchCompat qcSwitch() {
        return host.findViewById(R.id.switch_quality_control);
    }

    /** Plays the camera app: writes a picture to the output the app gave, and returns OK. */
    private void takePhoto() throws Exception {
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
    private Dialog startRun(int gasTypeButton) throws Exception {
        qcSwitch().performClick();
        assertFalse(qcSwitch().isChecked());
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(gasTypeButton).performClick();
        type.findViewById(R.id.txt_confirm).performClick();
        takePhoto();
        IotPlatform.await(() -> ShadowDialog.getLatestDialog() instanceof InputQcInfoDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A total-hydrocarbon line of the analyser PF311, in mgC/m3. */
    private void reading(String value) {
        String line = "<PF311#0919114735#0#0#0#0#0#" + value + "#01/02/2024 10:00:00#180.0#04.37#00.00#06.49#85>";
        app.sendBroadcast(new Intent(DataReceiver.ACTION_FOUND).setPackage(app.getPackageName())
                .putExtra(DataReceiver.EXTRA_DATA_KEY, line));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        // The chart tab has a total-hydrocarbon view of its own.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private QcGroupData savedGroup() {
        return ((HKApplication) app).getDaoSession().getQcGroupDataDao().queryBuilder().unique();
    }

    @Test
    public void standardGasRunStartsWithTheGasDetailsAndIsSavedAndUploaded() throws Exception {
        Dialog info = startRun(R.id.rbtn_standard_gas);
        ((EditText) info.findViewById(R.id.edit_number)).setText("GAS-7");
        ((EditText) info.findViewById(R.id.edit_concentration)).setText("10.5");
        click(info.findViewById(R.id.rbtn_propane));
        click(info.findViewById(R.id.txt_expiry_date));
        click(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        String expiry = ((TextView) info.findViewById(R.id.txt_expiry_date)).getText().toString();
        assertTrue(expiry, expiry.matches("\\d{4}/\\d{2}/\\d{2}"));
        click(info.findViewById(R.id.txt_confirm));

        assertTrue(qcSwitch().isChecked());
        QcGroupData group = savedGroup();
        assertTrue(group.getGroupName(), group.getGroupName().startsWith("QC-PF311-"));
        assertEquals("1", group.getQcType());
        assertEquals("GAS-7", group.getGasNum());
        assertEquals("10.5", group.getGasConcentration());
        assertEquals("ppmCH4", group.getGasConcentrationUnit());
        assertEquals("PROPANE", group.getStandardGasType());
        assertEquals(expiry, group.getGasExpiryDate());
        // The watermarked start photo is kept in the run's folder.
        assertTrue(new File(StoragePaths.BASE_PATH + group.getGroupName(), group.getGroupName() + "-start.png").exists());

        IotPlatform.await(() -> platform.getQcRun(group.getGroupName()) != null);
        JsonObject run = platform.getQcRun(group.getGroupName());
        assertEquals("started", run.get("status").getAsString());
        assertEquals("10.5", run.get("standardGasConcentration").getAsString());
        assertEquals("GAS-7", run.get("standardGasNum").getAsString());
    }

    @Test
    public void zeroGasRunTakesTheReadingsAndEndsWithTheEndPhoto() throws Exception {
        // Readings of the analyser (as the Bluetooth link broadcasts its lines) count only during a run.
        PreferencesUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + "PF311"));
        reading("12.5");
        assertEquals("----", text(R.id.txt_total_hydrocarbon));

        Dialog info = startRun(R.id.rbtn_zero_gas);
        // Zero gas has the fixed concentration 0.
        assertEquals("0", ((EditText) info.findViewById(R.id.edit_concentration)).getText().toString());
        click(info.findViewById(R.id.txt_confirm));
        assertTrue(qcSwitch().isChecked());
        QcGroupData group = savedGroup();
        assertEquals("2", group.getQcType());
        assertEquals("0", group.getGasConcentration());
        IotPlatform.await(() -> platform.getQcRun(group.getGroupName()) != null);
        reading("0.2");
        assertEquals("0.200", text(R.id.txt_total_hydrocarbon));

        // Switching off asks to confirm, then takes the end photo.
        qcSwitch().performClick();
        assertTrue(qcSwitch().isChecked());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit));
        takePhoto();
        IotPlatform.await(() -> !qcSwitch().isChecked());
        assertTrue(new File(StoragePaths.BASE_PATH + group.getGroupName(), group.getGroupName() + "-end.png").exists());
        IotPlatform.await(() -> "ended".equals(platform.getQcRun(group.getGroupName()).get("status").getAsString()));
    }

    @Test
    public void cancellingARunDropsItsGroupAndPhotosAndTellsThePlatform() throws Exception {
        Dialog info = startRun(R.id.rbtn_zero_gas);
        click(info.findViewById(R.id.txt_confirm));
        String name = savedGroup().getGroupName();
        IotPlatform.await(() -> platform.getQcRun(name) != null);

        click(host.findViewById(R.id.txt_cancel_qc));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit));

        assertFalse(qcSwitch().isChecked());
        assertNull(savedGroup());
        assertFalse(new File(StoragePaths.BASE_PATH + name).exists());
        IotPlatform.await(() -> "cancelled".equals(platform.getQcRun(name).get("status").getAsString()));
    }

    @Test
    public void aMissingConcentrationIsRefusedAndCancellingLeavesQcOff() throws Exception {
        Dialog info = startRun(R.id.rbtn_standard_gas);
        click(info.findViewById(R.id.txt_confirm));
        assertEquals("请填写标气浓度", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isShowing());
        assertFalse(qcSwitch().isChecked());

        File[] runs = new File(StoragePaths.BASE_PATH).listFiles((dir, name) -> name.startsWith("QC-"));
        click(info.findViewById(R.id.txt_cancel));
        assertFalse(info.isShowing());
        assertFalse(qcSwitch().isChecked());
        assertNull(savedGroup());
        // The start photo of the dropped run is deleted with its folder.
        assertEquals(runs.length - 1, new File(StoragePaths.BASE_PATH).listFiles((dir, name) -> name.startsWith("QC-")).length);
    }

    /** The failed-sync note: shown and hidden by the upload events, a tap asks for the retry. */
    @Test
    public void tappingTheSyncFailedNoteAsksForTheRetry() {
        TextView note = host.findViewById(R.id.txt_sync_fail);
        assertEquals(View.GONE, note.getVisibility());
        EventBus.getDefault().post(new EventMessage<>(1110));
        assertEquals(View.VISIBLE, note.getVisibility());

        RetryListener retry = new RetryListener();
        EventBus.getDefault().register(retry);
        try {
            click(note);
        } finally {
            EventBus.getDefault().unregister(retry);
        }
        assertTrue(retry.asked);

        EventBus.getDefault().post(new EventMessage<>(1112));
        assertEquals(View.GONE, note.getVisibility());
    }

    /** Stands for the live chart tab, which retries the failed uploads on event 1111. */
    public static class RetryListener {
        boolean asked;

        @Subscribe
        public void onEvent(EventMessage event) {
            asked |= event.getCode() == 1111;
        }
    }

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
