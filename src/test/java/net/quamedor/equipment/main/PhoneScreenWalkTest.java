/*
 * Drives real touch events through the screens of three app starts on a 360 x 740 dp phone.
 * `touch` waits past the one-second click throttle, scrolls the view into sight and checks it is
 * visible. It then sends down and up at the view's centre and confirms, by reflection, that the
 * down reached that view or one inside it. `checkScreen` takes the newest window root from the
 * window manager and walks its views. `next` and `start` build each screen the previous one
 * requested, because the test runner only records started intents. Every reached screen is
 * checked.
 */
package net.quamedor.equipment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.LaunchActivity;
import net.quamedor.equipment.activity.o3.server.O3ServerLaunchActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientNewMainActivity;
import net.quamedor.equipment.activity.pyxis.server.PyxisServerSettingBasicInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import cn.com.norvotro.utils.PreferencesUtils;

/**
 * Walks the starts by touch on a phone of 360 x 740 dp. Each screen reached is checked: a shown view
 * with an id has a size and lies whole on the screen (or in something that scrolls), and each touch
 * lands on the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointServersAtLoopback() {
        // The server addresses point at port 9 on loopback, so connections opened during the walk
        // stay on this machine.
        PreferencesUtils.putString(app, "IOT_BASE_URL_KEY", "http://127.0.0.1:9/");
        PreferencesUtils.putString(app, "PYXIS_BASE_URL_KEY", "http://127.0.0.1:9/");
        PreferencesUtils.putString(app, "PYXIS_DRONE_MQTT_URI_KEY", "tcp://127.0.0.1:9");
    }

    @Test
    public void handheldAndBeijingClientScreensFitAPhoneAndTakeTouches() throws Exception {
        // visible() attaches the window, so views get laid out and can receive touches.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().visible().get();
        checkScreen();
        // Three seconds of looper time let the launch redirect to login run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity login = next(launch);
        touch(login.findViewById(R.id.et_user_name));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("admin");
        touch(login.findViewById(R.id.et_password));
        ((EditText) login.findViewById(R.id.et_password)).setText("admin");
        touch(login.findViewById(R.id.bt_login));

        // First run: name, place and user each come from their list.
        Activity info = next(login);
        // Ids are looked up by name. An unknown name gives 0, findViewById returns null, and touch
        // then fails.
        String[][] picks = {{"tv_name", "Stack 1"}, {"tv_place", "Plant A"}, {"tv_user", "Tester"}};
        for (String[] pick : picks) {
            touch(info.findViewById(app.getResources().getIdentifier(pick[0], "id", app.getPackageName())));
            Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
            // The list screen is built by hand from the recorded intent. After typing, add puts
            // the text in the list, and touching its first row sets the screen's result.
            Activity list = start(intent);
            touch(list.findViewById(R.id.edit_context));
            ((EditText) list.findViewById(R.id.edit_context)).setText(pick[1]);
            touch(list.findViewById(R.id.txt_add));
            touch(((RecyclerView) list.findViewById(R.id.ry_data_view)).getChildAt(0));
            // The list's result code and data are passed back to the setup screen, as the system
            // would do.
            shadowOf(info).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        }
        // Clears the picker intents still queued, so next(info) gets the screen that confirm
        // opens.
        shadowOf(info).clearNextStartedActivities();
        touch(info.findViewById(R.id.tv_init_confirm));

        Activity main = next(info);
        for (int tab : new int[]{R.id.ll_tab_equipment, R.id.ll_tab_data, R.id.ll_tab_mine, R.id.ll_tab_view}) touch(main.findViewById(tab));
        touch(main.findViewById(R.id.rb_smoke_temperature));
        touch(main.findViewById(R.id.ll_tab_mine));
        // each row of the mine tab opens its screen
        String[][] rows = {{"ll_bds", "BeidouTimeActivity"}, {"ll_log_manage", "LogManagerActivity"},
                {"ll_mail_setting", "MailSettingActivity"}, {"ll_setting", "SettingActivity"}, {"ll_user_manage", "UserManagementActivity"}};
        for (String[] row : rows) {
            // Clears the queue first and then skips intents without a component, so the first
            // named screen opened by this touch is the one compared. The failure message is the
            // row id.
            shadowOf(app).clearNextStartedActivities();
            touch(main.findViewById(app.getResources().getIdentifier(row[0], "id", app.getPackageName())));
            Intent opened;
            do opened = shadowOf(app).getNextStartedActivity(); while (opened != null && opened.getComponent() == null);
            assertTrue(row[0], opened != null && opened.getComponent().getClassName().endsWith("." + row[1]));
        }

        // Permissions and an enabled adapter are set before the client is built, so its start does
        // not stop at a permission or enable prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity client = Robolectric.buildActivity(BjClientNewMainActivity.class).setup().visible().get();
        touch(client.findViewById(R.id.ll_history));
        Activity history = next(client);
        touch(history.findViewById(R.id.txt_search));
        touch(history.findViewById(R.id.txt_operation));
    }

    @Test
    public void serverBoxScreensFitAPhoneAndTakeTouches() throws Exception {
        // the O3 box: the terms, then the first-run setup
        Activity launch = Robolectric.buildActivity(O3ServerLaunchActivity.class).setup().visible().get();
        // The O3 launch first shows its terms as an AlertDialog, and the positive button accepts
        // them.
        touch(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity setup = next(launch);
        touch(setup.findViewById(R.id.rb_unit_nmol_mol));
        touch(setup.findViewById(R.id.tv_change_sample_frequency));

        // the Pyxis box, named before: the sampling info, then the main screen and its menu
        PreferencesUtils.putString(app, "sampling_name", "Gate");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Inspector");
        Activity info = Robolectric.buildActivity(PyxisServerSettingBasicInfoActivity.class).setup().visible().get();
        checkScreen();
        touch(info.findViewById(R.id.tv_init_confirm));
        Activity main = next(info);
        touch(main.findViewById(R.id.txt_operation));
        touch(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_setting));
        Activity settings = next(main);
        touch(settings.findViewById(R.id.rb_measure_mode_manual));
    }

    /** Starts the activity that a started. */
    private static Activity next(Activity a) throws ClassNotFoundException {
        // Fails with the activity in the message when it started nothing.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing was opened from " + a, intent);
        return start(intent);
    }

    /** Starts the activity that intent names, shown, and checks its screen. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass fails if the named class is not an Activity. The intent is passed on, so
        // extras such as the init flag reach the new screen.
        Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
        checkScreen();
        return started;
    }

    /** Touches v's centre as a finger does, after scrolling it into view, and checks the screen it leads to. */
    static void touch(View v) {
        // The resource entry name labels failures; a view without an id falls back to its
        // toString.
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        // a user's pause between touches: the screens take one click a second, by the wall clock
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // immediate=true asks the scrolling ancestors to jump rather than animate, so the idle
        // that follows sees the final position.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        Rect shown = new Rect();
        // isShown needs every ancestor to be visible too. getGlobalVisibleRect returns false when
        // the view is clipped away entirely.
        assertTrue(name + " is 0 px or off the screen", v.isShown() && v.getGlobalVisibleRect(shown) && !shown.isEmpty());
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre in window coordinates, which the root view expects. A 200 x 48 view at (40,
        // 300) gives (140, 324).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Read between down and up, because the chain of touch targets lasts only for the gesture
        // and is reset on up.
        View target = touchTarget(root);
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        boolean reached = false;
        // Walks up the parents from the target, so the touch counts if it landed on v itself or on
        // any view inside v.
        for (Object p = target; p instanceof View; p = ((View) p).getParent()) reached |= p == v;
        assertTrue("the touch on " + name + " went to " + target, reached);
        checkScreen();
    }

    /** The view that took the last touch down in root's window. */
    private static View touchTarget(View root) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View target = root;
            for (Object t; target instanceof ViewGroup && (t = first.get(target)) != null; ) {
                Field child = t.getClass().getDeclaredField("child");
                child.setAccessible(true);
                target = (View) child.get(t);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Checks each shown view with an id in the top window: it has a size and lies whole on the screen, or scrolls into it. */
    static void checkScreen() {
        idle();
        idle(); // a second frame lays out what the first one's work changed
        try {
            // mViews holds the root of each added window, in order of adding. The last one is the
            // newest window, such as a dialog over its activity.
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = windows.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(windows);
            check((View) roots.get(roots.size() - 1));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void check(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only ids with 0x7f in the top byte are checked, which is the app's own resource package.
        // Framework and dynamically generated ids are skipped, but their children are still
        // walked.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
            // a text, picture or list that the code fills later may still be empty
            boolean empty = v instanceof TextView && !(v instanceof Button) && ((TextView) v).length() == 0
                    || v instanceof ImageView && ((ImageView) v).getDrawable() == null
                    || v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 0 && !v.isClickable();
            String name = v.getResources().getResourceEntryName(v.getId());
            if (!empty) assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            Rect shown = new Rect();
            // Views inside a scrolling container may lie off screen until scrolled, so only their
            // size is checked.
            if (!empty && !scrolls(v)) {
                assertTrue(name + " is off the screen", v.getGlobalVisibleRect(shown));
                // Compares areas: a 200 x 48 view clipped to 200 x 28 gives 5600 against 9600 and
                // fails.
                assertEquals(name + " is cut", v.getWidth() * v.getHeight(), shown.width() * shown.height());
            }
        }
        // Recursion goes through every visible group; the early return skips the whole subtree of
        // a view that is not visible.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i));
    }

    /**
     * True when any ancestor up to the root is one of the listed scrolling or paging containers.
     */
    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView || p instanceof RecyclerView
                    || p instanceof androidx.core.widget.NestedScrollView || p instanceof androidx.viewpager.widget.ViewPager) return true;
        }
        return false;
    }

    /** Lets the queued work and the next frames run, so the screen is laid out. */
    private static void idle() {
        // Advancing the clock by 100 ms lets delayed posts and the next frames run, unlike an idle
        // that only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
