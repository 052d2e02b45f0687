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

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets the serial port's reader and the app's request threads run, the app's clock moving on a little. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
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
