/*
 * Checks the start of the handheld app through its activities and stores. Launch waits three
 * seconds of looper time and then opens either login or main. Boot clears the kept login and
 * restarts launch plus a service. Login checks the password, keeps the account and logs the entry.
 * The first-run setup screen refuses blank fields and collects each field from a picker result.
 * Stored values carry from one step to the next within a test, and each test starts from a fresh
 * application.
 */
package net.quamedor.equipment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.LaunchActivity;
import net.quamedor.equipment.activity.LoginActivity;
import net.quamedor.equipment.activity.SettingBasicInfoActivity;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.receiver.BootCompleteReceiver;
import net.quamedor.equipment.receiver.KeepAliveService;
import net.quamedor.equipment.utils.LogManager;
import net.quamedor.equipment.utils.LoginBootStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.norvotro.utils.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class HandheldStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the looper clock by 3 s so the launch screen's delayed redirect runs. It requires
     * that the screen finished, and returns the one activity it started.
     */
    private Intent launchAndWait() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity();
    }

    /**
     * No looper idle follows the click, so the assertions after this call see only what the click
     * handler did synchronously.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void launchLeadsToLoginAndBootStartsItWithAutoLoginOff() {
        // With nothing stored, the launch redirect goes to login.
        assertEquals(LoginActivity.class.getName(), launchAndWait().getComponent().getClassName());

        // A saved login is switched off by the boot broadcast. The receiver then starts the launch
        // screen and KeepAliveService.
        LoginBootStore.saveLogin(app, "admin", "admin");
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(LoginBootStore.isLoginAfterBoot(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
        // The started intent must carry FLAG_ACTIVITY_NEW_TASK, because the receiver starts it
        // from the application context and not from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginChecksThePasswordAndIsKeptUntilBoot() {
        // A wrong password keeps the screen open, shows the error toast and stores no kept login.
        LoginActivity wrong = login("admin", "nope");
        assertFalse(wrong.isFinishing());
        assertEquals(app.getString(R.string.text_wrong_user_name_or_password), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginBootStore.isLoginAfterBoot(app));

        // The right pair finishes the screen, keeps the login, stores the account, and makes the
        // newest log entry carry the user name.
        LoginActivity ok = login("admin", "admin");
        assertTrue(ok.isFinishing());
        assertTrue(LoginBootStore.isLoginAfterBoot(app));
        assertEquals("admin", LoginBootStore.getAccount(app));
        assertEquals("admin", LogManager.getLogs(app).get(0).getUserName());
        // The sampling info is still blank, so the setup screen comes first.
        Intent next = shadowOf(ok).getNextStartedActivity();
        assertEquals(SettingBasicInfoActivity.class.getName(), next.getComponent().getClassName());
        // The setup screen opens in init mode because the three sampling fields are still blank.
        assertTrue(next.getBooleanExtra(SettingBasicInfoActivity.EXTRA_IS_INIT, false));

        // A later start skips the login while it is kept, and goes to the main screen once the
        // sampling info is set.
        PreferencesUtils.putString(app, "sampling_name", "Stack 1");
        PreferencesUtils.putString(app, "sampling_place", "Plant A");
        PreferencesUtils.putString(app, "sampling_user_info", "Tester");
        assertEquals(MainActivity.class.getName(), launchAndWait().getComponent().getClassName());
    }

    @Test
    public void firstRunInfoRefusesAnEmptyFieldThenOpensTheMainScreen() {
        // EXTRA_IS_INIT selects the first-run mode with its own confirm button, tv_init_confirm.
        Intent init = new Intent(app, SettingBasicInfoActivity.class).putExtra(SettingBasicInfoActivity.EXTRA_IS_INIT, true);
        SettingBasicInfoActivity setup = Robolectric.buildActivity(SettingBasicInfoActivity.class, init).setup().get();
        // The confirm runs with all fields blank, so it is refused and only the toast appears.
        setup.findViewById(R.id.tv_init_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(setup.isFinishing());
        assertEquals(app.getString(R.string.text_please_select_name_or_place_or_user_info), ShadowToast.getTextOfLatestToast());

        // Name, place and user info each open the picker of their type and take back its choice.
        Object[][] picks = {{R.id.tv_name, "Stack 1"}, {R.id.tv_place, "Plant A"}, {R.id.tv_user, "Tester"}};
        // The loop index doubles as the picker type sent back in "mType": 0 for name, 1 for place,
        // 2 for user info. Each answer uses result code 1002 and carries the chosen text as
        // "context".
        for (int type = 0; type < 3; type++) {
            setup.findViewById((Integer) picks[type][0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent picker = shadowOf(setup).getNextStartedActivityForResult().intent;
            shadowOf(setup).receiveResult(picker, 1002, new Intent().putExtra("mType", type).putExtra("context", (String) picks[type][1]));
        }
        // The picker result for place is written straight to preferences, before confirm is
        // pressed.
        assertEquals("Plant A", PreferencesUtils.getString(app, "sampling_place"));
        setup.findViewById(R.id.tv_init_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }
}
