package net.quamedor.equipment.pyxisserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import cn.com.heaton.blelibrary.spp.BtManager;
import cn.com.norvotro.utils.PreferencesUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerMainActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingBasicInfoActivity;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.network.PyxisDataManager;
import net.quamedor.pyxisstub.PyxisInstrumentServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Pyxis server box beside its instrument (the stand-in on loopback, reached through the
 * PYXIS_BASE_URL_KEY setting) with Bluetooth on. Requests run at once on the calling thread; their
 * answers arrive when the main looper runs.
 */
public abstract class PyxisServerTestBase {
    protected Application app;
    protected PyxisInstrumentServer instrument;
    protected ActivityController<PyxisServerMainActivity> mainController;

    @Before
    public void startInstrument() throws IOException {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        instrument = new PyxisInstrumentServer();
        instrument.setPassword("PYXIS_PASSWORD_PLACEHOLDER");
        PreferencesUtils.putString(app, "PYXIS_BASE_URL_KEY", instrument.startServer());
        PreferencesUtils.putString(app, "sampling_name", "Gate");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Inspector");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void stopInstrument() {
        if (mainController != null) mainController.pause().stop().destroy();
        BtManager manager = BtManager.getBtManagerNullable();
        if (manager != null) manager.destroy();
        instrument.stop();
        RxJavaPlugins.reset();
    }

    /** Starts the box as its launcher does and confirms the sampling info: the main screen, connected. */
    protected PyxisServerMainActivity startBox() {
        PyxisServerSettingBasicInfoActivity info = Robolectric.buildActivity(PyxisServerSettingBasicInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_init_confirm));
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(PyxisServerMainActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(PyxisServerMainActivity.class, next).setup();
        // the first refresh runs one second after the screen shows
        idle(Duration.ofSeconds(1));
        return mainController.get();
    }

    /** The box started beside a running instrument and stored the instrument's next measure. */
    protected PyxisServerMainActivity startBoxAndStoreAMeasure() {
        measure(1);
        PyxisServerMainActivity main = startBox();
        newMeasure();
        idle(Duration.ofSeconds(10));
        waitFor("a stored measure", () -> application().getDaoSession().getPyxisDataDao().count() == 1);
        return main;
    }

    /** Opens the main screen's menu, taps an entry and starts the screen it opens. */
    protected <T extends Activity> T openFromMenu(PyxisServerMainActivity main, int entry, Class<T> screen) {
        click(main.findViewById(R.id.txt_operation));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps an entry of the list the latest (AppCompat) dialog shows. */
    protected static void pick(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    protected HKApplication application() {
        return (HKApplication) app;
    }

    /** Starts measuring on the instrument and lets n cycles pass. */
    protected void measure(int n) {
        if (!instrument.isRunning()) {
            PyxisDataManager.getInstance().switchDevice(true).blockingFirst();
        }
        for (int i = 0; i < n; i++) instrument.runCycle();
    }

    /**
     * One more measure, made from now on: the instrument's clock is set to the box's first (a cycle
     * moves it on by the cycle's length).
     */
    protected void newMeasure() {
        // the instrument's clock counts whole seconds: each measure starts in a second of its own
        try {
            Thread.sleep(1010 - System.currentTimeMillis() % 1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Calendar c = Calendar.getInstance();
        PyxisDataManager.getInstance().setDeviceTime(String.format(Locale.US,
                "{\"Year\":%d,\"Month\":%d,\"Day\":%d,\"Hour\":%d,\"Minute\":%d,\"Second\":%d}",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))).blockingFirst();
        measure(1);
    }

    /** Picks today in the date picker that the screen shows. */
    protected static void pickToday(FragmentActivity screen) {
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(picker);
        Calendar today = Calendar.getInstance();
        picker.getOnDateSetListener().onDateSet(picker, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        idle();
    }

    /** Taps the button with this text in the latest dialog. */
    protected static void press(String text) {
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (and lets other threads work) until the condition holds, at most 30 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
