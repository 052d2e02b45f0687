/*
 * Walks through the box's first run with Robolectric and uses the stored preferences as the
 * visible outcome. The first test declines the terms, expecting the launcher to finish without
 * recording acceptance. It then builds a fresh launcher and accepts, and advancing the clock three
 * seconds lets the setup screen open in first-run mode. The second test opens that setup screen
 * directly, checks that confirming with empty fields is refused, and fills the name through the
 * real list activity. It then sets the unit and frequency, feeds the place and user back as
 * results, and confirms to reach the main screen.
 */
package net.quamedor.equipment.o3server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PreferencesUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.o3.server.O3ServerLaunchActivity;
import net.quamedor.equipment.activity.o3.server.O3ServerMainSimpleActivity;
import net.quamedor.equipment.activity.o3.server.O3ServerSettingActivity;
import net.quamedor.equipment.activity.presenter.SelectNameOrPlaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The box's start: the terms dialog, then the first-run setup of the sampling info. */
@RunWith(RobolectricTestRunner.class)
public class O3ServerStartTest {
    /**
     * This is the application context the activities use, so the preferences read through it are
     * the ones the screens wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // This runs only the messages that are already due; unlike idleFor, it does not move the
        // looper's clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termsStayUntilAgreedThenTheFirstRunOpensTheSetup() {
        O3ServerLaunchActivity launch = Robolectric.buildActivity(O3ServerLaunchActivity.class).setup().get();
        // The cast is needed because getButton is declared on the framework AlertDialog; the
        // latest dialog is the one this launcher showed during setup.
        android.app.AlertDialog terms = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining finishes the launcher and leaves the flag unset, so the next start asks again.
        assertTrue(launch.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(app, "shown_term_dialog"));

        // A new launcher reads the still-unset flag and shows the terms a second time.
        launch = Robolectric.buildActivity(O3ServerLaunchActivity.class).setup().get();
        terms = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor moves the paused looper's clock forward by three seconds and runs the delayed
        // posts that fall due; plain idle would leave them queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(PreferencesUtils.getBoolean(app, "shown_term_dialog"));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(O3ServerSettingActivity.class.getName(), next.getComponent().getClassName());
        // The extra selects first-run mode, which the next test checks shows the confirm button
        // and hides the back button.
        assertTrue(next.getBooleanExtra(O3ServerSettingActivity.INTENT_EXTRA_IS_INIT, false));
    }

    @Test
    public void firstRunSetupTakesTheSamplingInfoUnitAndFrequency() throws InterruptedException {
        Intent init = new Intent(app, O3ServerSettingActivity.class).putExtra(O3ServerSettingActivity.INTENT_EXTRA_IS_INIT, true);
        O3ServerSettingActivity setting = Robolectric.buildActivity(O3ServerSettingActivity.class, init).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_init_confirm).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.btn_back).getVisibility());
        // The empty fields show the placeholder, which is not stored: confirming is refused.
        assertEquals(app.getString(R.string.text_no_setting), ((TextView) setting.findViewById(R.id.tv_place)).getText().toString());
        setting.findViewById(R.id.tv_init_confirm).performClick();
        idle();
        // The refusal keeps the screen open, shows the prompt toast and stores nothing, so the
        // place preference still reads as an empty string.
        assertFalse(setting.isFinishing());
        assertEquals(app.getString(R.string.text_please_select_name_or_place_or_user_info), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferencesUtils.getString(app, "sampling_place"));

        // The name comes from the name list, where an empty entry is refused.
        setting.findViewById(R.id.txt_change_name).performClick();
        idle();
        // The name list is started for a result, and its intent is replayed into a real
        // SelectNameOrPlaceActivity so that the list's own checks run.
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(SelectNameOrPlaceActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectNameOrPlaceActivity names = Robolectric.buildActivity(SelectNameOrPlaceActivity.class, pick.intent).setup().get();
        RecyclerView list = names.findViewById(R.id.ry_data_view);
        names.findViewById(R.id.txt_add).performClick();
        idle();
        // Adding while the text field is empty leaves the list with no entries.
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) names.findViewById(R.id.edit_context)).setText("Riverside station");
        Thread.sleep(1100); // the add button takes one click a second
        names.findViewById(R.id.txt_add).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Nothing lays out the RecyclerView here, so it is measured and laid out by hand to create
        // the view holder for row 0.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Robolectric does not pass results between activities, so the list's result code and
        // intent are handed back to the setup screen explicitly.
        shadowOf(setting).receiveResult(pick.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        idle();
        assertEquals("Riverside station", ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Riverside station", PreferencesUtils.getString(app, "sampling_name"));

        setting.findViewById(R.id.rb_unit_nmol_mol).performClick();
        // The radio button stores the unit as soon as it is tapped, without waiting for
        // confirmation.
        assertEquals("nmol/mol", PreferencesUtils.getString(app, "o3_unit", ""));

        setting.findViewById(R.id.tv_change_sample_frequency).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        idle();
        assertEquals(30, PreferencesUtils.getInt(app, "o3_sampleFrequencySec", 0));
        assertTrue(((TextView) setting.findViewById(R.id.tv_sample_frequency)).getText().toString().contains("30"));

        // Place and user come from their lists in the same way.
        for (int type = 1; type <= 2; type++) {
            setting.findViewById(type == 1 ? R.id.tv_place : R.id.tv_user).performClick();
            idle();
            // Each pick is replayed with result code 1002 instead of running the list screen; the
            // extras carry the type (1 for place, 2 for user) and the chosen text.
            shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, 1002,
                    new Intent().putExtra("mType", type).putExtra("context", type == 1 ? "Roof" : "Li"));
        }
        setting.findViewById(R.id.tv_init_confirm).performClick();
        idle();
        // With every field filled, confirming starts the main screen and finishes the setup
        // screen.
        assertEquals(O3ServerMainSimpleActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }
}
