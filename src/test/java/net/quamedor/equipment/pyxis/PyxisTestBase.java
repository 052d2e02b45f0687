package net.quamedor.equipment.pyxis;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.norvotro.utils.PreferencesUtils;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.fragment.PyxisFragment_Dark;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.utils.LoginBootStore;
import net.quamedor.pyxisstub.PyxisInstrumentServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Pyxis instrument (stand-in on loopback) and the app pointed at it through its base-URL
 * setting; the Pyxis tab opened in MainActivity. Requests run at once (io scheduler made
 * synchronous); their answers arrive when the main looper runs.
 */
public abstract class PyxisTestBase {
    protected Application app;
    protected PyxisInstrumentServer instrument;

    @Before
    public void startInstrument() throws IOException {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        instrument = new PyxisInstrumentServer();
        PreferencesUtils.putString(app, LocalEquipmentApi.BASE_URL_KEY, instrument.startServer());
        PreferencesUtils.putString(app, "sampling_name", "Gate");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Inspector");
    }

    @After
    public void stopInstrument() {
        instrument.stop();
        RxJavaPlugins.reset();
    }

    /** Starts measuring through the app's API and lets n cycles pass, then stops. */
    protected void measure(int n) {
        LocalEquipmentApi.getInstance().setMeasuring(true).blockingFirst();
        for (int i = 0; i < n; i++) instrument.runCycle();
        LocalEquipmentApi.getInstance().setMeasuring(false).blockingFirst();
    }

    /** The Pyxis tab of the main screen, connected: its first refresh (1 s after the view) has run. */
    protected PyxisFragment_Dark openTab() {
        LoginBootStore.saveLogin(app, "admin", "admin");
        PreferencesUtils.putBoolean(app, "ENABLE_PYXIS_KEY", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forget what the start itself opened (the GPS and Bluetooth prompts).
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The tab bar takes one click a second (of the wall clock).
        try {
            Thread.sleep(1010);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
        click(main.findViewById(R.id.ll_tab_pyxis));
        idle(Duration.ofSeconds(1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PyxisFragment_Dark) return (PyxisFragment_Dark) f;
        }
        throw new AssertionError("no Pyxis tab");
    }

    /** Clicks an entry of the tab's operation menu and starts the screen it opens. */
    protected <T extends Activity> ActivityController<T> openFromMenu(PyxisFragment_Dark tab, int entry, Class<T> screen) {
        click(tab.getView().findViewById(R.id.txt_operation));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry));
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertNotNull(intent);
        return start(screen, intent);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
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

    /** Picks a date in the date picker the screen shows. */
    protected static void pickDate(FragmentActivity activity, Calendar date) {
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(picker);
        picker.getOnDateSetListener().onDateSet(picker, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
