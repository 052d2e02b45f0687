/*
 * Covers the main screen's tabs, settings gates, alarm overlay, back confirmation and the mine
 * tab's entries. Every test starts from a kept login and filled sampling info, set in @Before. The
 * tab bar and mine entries ignore a click that follows another within a second of real time, so
 * `click` sleeps before each press. `shown` reports which fragment the manager currently leaves
 * unhidden. Started screens are read from the activity's queue of started intents, in the order
 * they were started.
 */
package net.quamedor.equipment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.heaton.blelibrary.spp.BtManager;
import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.BeidouTimeActivity;
import net.quamedor.equipment.activity.IntroductionActivity;
import net.quamedor.equipment.activity.LoginActivity;
import net.quamedor.equipment.activity.PrivacyPolicyActivity;
import net.quamedor.equipment.activity.TermOfServiceActivity;
import net.quamedor.equipment.activity.presenter.LogManagerActivity;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.SettingActivity;
import net.quamedor.equipment.activity.presenter.UserManagementActivity;
import net.quamedor.equipment.activity.presenter.fragment.DataFragment;
import net.quamedor.equipment.activity.presenter.fragment.MineZhiLianFragmentPresenter;
import net.quamedor.equipment.activity.presenter.fragment.O3Fragment;
import net.quamedor.equipment.activity.presenter.fragment.PF300ZhiLianChartFragment_Dark;
import net.quamedor.equipment.activity.presenter.fragment.PyxisFragment_Dark;
import net.quamedor.equipment.activity.presenter.fragment.QualityControlFragment_Dark;
import net.quamedor.equipment.activity.presenter.fragment.ZhiLianEquipmentFragment;
import net.quamedor.equipment.utils.LogManager;
import net.quamedor.equipment.utils.LoginBootStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives each test the stored state that the start tests show leads past login and setup.
     */
    @Before
    public void loggedInWithSamplingInfo() {
        LoginBootStore.saveLogin(app, "admin", "admin");
        PreferencesUtils.putString(app, "sampling_name", "Stack 1");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Tester");
    }

    /**
     * Sleeps 1010 ms of real time to pass the one-second click throttle, then advances the looper
     * by 1100 ms so delayed tasks due in that span also run before the press.
     */
    private static void click(MainActivity main, int id) throws InterruptedException {
        // The tab bar and the mine entries take one click a second (of the wall clock).
        Thread.sleep(1010);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class of the first fragment, in manager order, that is not hidden, or null if
     * there is none. This assumes the tab fragments are switched by hide and show.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getClass();
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragmentAndTheSettingsGateThem() throws InterruptedException {
        // These three settings give the state in which the tab table is walked. The default test
        // shows that without them the pyxis, O3 and quality control tabs are gone.
        PreferencesUtils.putBoolean(app, "ENABLE_PYXIS_KEY", true);
        PreferencesUtils.putBoolean(app, "ENABLE_O3_KEY", true);
        PreferencesUtils.putString(app, "PF300_VERSION_PF300_KEY", "PF300");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the version set to "PF300", the screen opens on the chart fragment.
        assertEquals(PF300ZhiLianChartFragment_Dark.class, shown(main));

        Object[][] tabs = {{R.id.ll_tab_equipment, ZhiLianEquipmentFragment.class}, {R.id.ll_tab_quality_control, QualityControlFragment_Dark.class},
                {R.id.ll_tab_data, DataFragment.class}, {R.id.ll_tab_pyxis, PyxisFragment_Dark.class}, {R.id.ll_tab_o3, O3Fragment.class},
                {R.id.ll_tab_mine, MineZhiLianFragmentPresenter.class}, {R.id.ll_tab_view, PF300ZhiLianChartFragment_Dark.class}};
        // Each tab must show its fragment and be marked selected. The last entry goes back to the
        // view tab, so switching back to the first fragment is covered too.
        for (Object[] tab : tabs) {
            click(main, (Integer) tab[0]);
            assertEquals(tab[1], shown(main));
            assertTrue(main.findViewById((Integer) tab[0]).isSelected());
        }
    }

    /**
     * With no settings, these three tabs have visibility GONE from the start.
     */
    @Test
    public void defaultSettingsHidePyxisO3AndQualityControl() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.ll_tab_pyxis).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_tab_o3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_tab_quality_control).getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingAndTheAlarmBlinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The overlay shows at once and is hidden again within 7 s of looper time.
        main.blinkRedBackground();
        View blink = main.findViewById(R.id.fl_red_blink);
        assertEquals(View.VISIBLE, blink.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, blink.getVisibility());

        // Back does not finish the screen by itself. It opens a dialog whose submit button
        // finishes the screen.
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // After leaving, the Bluetooth manager either was never created or has no connected
        // devices.
        assertTrue(BtManager.getBtManagerNullable() == null || BtManager.getBtManagerNullable().getConnectedDevices().isEmpty());
    }

    @Test
    public void mineEntriesOpenTheirScreensAndLogoutReturnsToLogin() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_tab_mine);
        // Forget what the start itself opened (the GPS and Bluetooth prompts).
        while (shadowOf(main).getNextStartedActivity() != null) ;
        Object[][] entries = {{R.id.ll_user_manage, UserManagementActivity.class}, {R.id.ll_log_manage, LogManagerActivity.class},
                {R.id.ll_setting, SettingActivity.class}, {R.id.ll_bds, BeidouTimeActivity.class},
                {R.id.txt_introduction, IntroductionActivity.class}, {R.id.txt_term_of_service, TermOfServiceActivity.class},
                {R.id.txt_privacy_policy, PrivacyPolicyActivity.class}};
        // Each entry goes through click, so presses are at least 1.01 s apart, and exactly one
        // started intent is read per entry.
        for (Object[] entry : entries) {
            click(main, (Integer) entry[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }

        // Logout opens login, finishes the main screen and drops the kept login. The newest log
        // entry still carries the user name.
        click(main, R.id.txt_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(!LoginBootStore.isLoginAfterBoot(app));
        assertEquals("admin", LogManager.getLogs(app).get(0).getUserName());
    }
}
