/*
 * Robolectric tests of the print-items screen. Each test builds PrintActivity with setup(), finds
 * rows of its RecyclerView by their shown label through item(), clicks checkboxes and the close
 * button, and reads the result code and extra the activity set. Each test then builds a second
 * instance to check which choices it shows again. The dilution test first drives SettingActivity
 * through enableDilution(), because only then is the undiluted-value item offered.
 */
package net.quamedor.equipment.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.PrintActivity;
import net.quamedor.equipment.activity.presenter.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The print items screen (PrintActivity) that the data screen opens before printing records. */
@RunWith(RobolectricTestRunner.class)
public class PrintItemsTest {

    /**
     * Used only to resolve string resources, so the assertions compare against the same localized
     * labels the screen shows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static PrintActivity open() {
        return Robolectric.buildActivity(PrintActivity.class).setup().get();
    }

    /**
     * Returns the checkbox of the row whose name text equals name exactly, and fails the test with
     * an AssertionError when no laid-out row matches.
     */
    private static CheckBox item(PrintActivity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.ry_print_view);
        // An exact 1000 by 20000 pixel size gives the list enough height that every row is bound
        // as a child; a row that did not fit would never be found by the loop below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_name)).getText().toString().equals(name)) {
                return row.findViewById(R.id.checkbox);
            }
        }
        throw new AssertionError("item not shown: " + name);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theChosenItemsAreReturnedAndKeptForNextTime() {
        String methane = app.getString(R.string.text_methane);
        PrintActivity activity = open();
        // By default methane is off.
        assertFalse(item(activity, methane).isChecked());
        // one of the data start and end times is always chosen
        assertTrue(item(activity, app.getString(R.string.text_data_start_time)).isChecked());

        // Toggles methane on; the close button then hands the current choices back to the caller.
        item(activity, methane).performClick();
        activity.findViewById(R.id.txt_close_btn).performClick();
        // Runs the work posted to the main looper, so the result is set and finish() has been
        // called before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(PrintActivity.RESULT_CODE_PRINT, shadow.getResultCode());
        // The choices come back as a serializable list under LISTS_EXTRA_KEY, hence the unchecked
        // cast.
        List<String> items = (List<String>) shadow.getResultIntent().getSerializableExtra(PrintActivity.LISTS_EXTRA_KEY);
        assertTrue(items.toString(), items.contains(methane));
        // The returned list carries the data-time label, although the row checked on screen is the
        // data start time.
        assertTrue(items.contains(app.getString(R.string.text_data_time)));
        assertTrue(activity.isFinishing());

        // A new instance shows methane still checked, while total hydrocarbon, never clicked,
        // stays off.
        PrintActivity again = open();
        assertTrue(item(again, methane).isChecked());
        assertFalse(item(again, app.getString(R.string.text_total_hydrocarbon)).isChecked());
    }

    @Test
    public void atLeastOnePrintUnitStaysChosen() {
        PrintActivity activity = open();
        CheckBox mgc = activity.findViewById(R.id.cb_print_unit_mgc_m3);
        CheckBox ppm = activity.findViewById(R.id.cb_print_unit_ppmch4);
        assertTrue(mgc.isChecked());
        // Checking ppm first lets mgC be unchecked. Unchecking ppm, the only unit left, turns mgC
        // back on, so the two are never both off.
        ppm.performClick();
        mgc.performClick();
        assertTrue(ppm.isChecked());
        assertFalse(mgc.isChecked());
        ppm.performClick();
        assertTrue(mgc.isChecked());

        // A new instance shows the last state, mgC alone.
        PrintActivity again = open();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_print_unit_mgc_m3)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_print_unit_ppmch4)).isChecked());
    }

    /** Switches dilution on in the settings screen, behind its admin password. */
    private static void enableDilution() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The long click opens the password dialog. Confirming it unlocks the dilution checkbox,
        // and clicking that checkbox turns dilution on.
        settings.findViewById(R.id.tv_password_title).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("12345678");
        dialog.findViewById(R.id.txt_confirm).performClick();
        // Idling lets the dialog's confirm take effect before the checkbox is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.cb_enable_dilution_ratio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void withDilutionTheUndilutedValueIsOfferedChosenAndKept() {
        // Must run before open(), so that the print screen builds its item list with dilution
        // already on.
        enableDilution();
        String undiluted = app.getString(R.string.text_undiluted_value);
        PrintActivity activity = open();
        // With dilution on, the undiluted-value row starts checked without any click.
        assertTrue(item(activity, undiluted).isChecked());

        activity.findViewById(R.id.txt_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> items = (List<String>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(PrintActivity.LISTS_EXTRA_KEY);
        assertTrue(items.toString(), items.contains(undiluted));

        PrintActivity again = open();
        assertTrue(item(again, undiluted).isChecked());
    }
}
