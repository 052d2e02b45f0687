package net.quamedor.equipment.o3server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.activity.o3.server.O3ServerLaunchActivity;
import net.quamedor.equipment.activity.o3.server.O3ServerMainSimpleActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the box as its launcher does, on a configured box, with the analyser on the serial port. */
abstract class O3ServerTestBase {
    final Context app = RuntimeEnvironment.getApplication();
    O3Analyser analyser;
    O3ServerMainSimpleActivity main;
    ActivityController<O3ServerMainSimpleActivity> mainController;

    @Before
    public void startAnalyser() {
        analyser = new O3Analyser();
    }

    @After
    public void stopAnalyser() {
        if (main != null) main.finish();
        analyser.stop();
    }

    /** The terms were accepted and the setup done before: the splash opens the main screen, which reads the mode. */
    O3ServerMainSimpleActivity startBox() {
        PreferencesUtils.putBoolean(app, "shown_term_dialog", true);
        PreferencesUtils.putString(app, "sampling_name", "Riverside station");
        PreferencesUtils.putString(app, "sampling_place", "Roof");
        PreferencesUtils.putString(app, "sampling_user_info", "Li");
        O3ServerLaunchActivity launch = Robolectric.buildActivity(O3ServerLaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(O3ServerMainSimpleActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(O3ServerMainSimpleActivity.class, next).setup();
        main = mainController.get();
        waitForText(main, net.quamedor.equipment.R.id.tv_state, "待机");
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view once the screen has read all the analyser wrote to its port, as a user would wait for it. */
    static void click(Activity activity, int id) {
        waitFor(() -> portRead(activity));
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /** Whether the screen's serial port (if it has one open) has read its file to the end. */
    static boolean portRead(Activity activity) {
        try {
            java.lang.reflect.Field field = activity.getClass().getDeclaredField("mSerialPortManager");
            field.setAccessible(true);
            android_serialport_api.SerialPortManager manager = (android_serialport_api.SerialPortManager) field.get(activity);
            if (manager == null || manager.mSerialPort == null) return true;
            field = android_serialport_api.SerialPort.class.getDeclaredField("file");
            field.setAccessible(true);
            java.io.RandomAccessFile file = (java.io.RandomAccessFile) field.get(manager.mSerialPort);
            return file.getFilePointer() >= file.length();
        } catch (NoSuchFieldException e) {
            return true;
        } catch (ReflectiveOperationException | java.io.IOException e) {
            return true; // closed
        }
    }

    /** Lets the serial port's reader and the app's request threads run, the app's clock moving on a little. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out; " + O3Analyser.last);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Starts measuring on the main screen: once the analyser confirms, a 15 s lead-in runs before the first read. */
    void startMeasuring() {
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(main, net.quamedor.equipment.R.id.tv_switch_measure);
        waitFor(() -> analyser.get(O3Analyser.MODE) == 1);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    /** Opens the main screen's menu and taps one of its items. */
    void menu(int itemId) {
        click(main, net.quamedor.equipment.R.id.txt_operation);
        shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity activity, int id, String expected) {
        waitFor(() -> text(activity, id).equals(expected));
    }
}
