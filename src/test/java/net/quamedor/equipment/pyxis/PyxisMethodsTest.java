/*
 * Tests the method list and the method editor against the methods stored on the instrument. The
 * list opens from the tab's operation menu, and its add and edit buttons start EditMethodActivity
 * for a result. The tests build that editor from the captured intent and, after it saves, pass the
 * result back to the list by hand so that the list reloads. Assertions check both the list's rows
 * and the instrument's method JSON: the name, the calibrated flag, the temperature ramp steps and
 * the PID delay.
 */
package net.quamedor.equipment.pyxis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.EditMethodActivity;
import net.quamedor.equipment.activity.pyxis.MethodListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The instrument's methods: list, add, edit (temperature ramp, PID), delete; names checked. */
@RunWith(RobolectricTestRunner.class)
public class PyxisMethodsTest extends PyxisTestBase {

    /**
     * openTab has to run first, because the list is reached only through the tab's operation menu.
     */
    private MethodListActivity openList() {
        return openFromMenu(openTab(), R.id.btn_method_detail, MethodListActivity.class).get();
    }

    /**
     * A RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at 1000 by 4000 before a position is looked up; a position outside the laid-out area would
     * give a null holder.
     */
    private static View row(MethodListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_method);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        // This fails if the position has no holder, for example when it lies past the laid-out
        // height.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Read from the adapter, so it needs no layout and counts rows that have no view yet.
     */
    private static int rows(MethodListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_method)).getAdapter().getItemCount();
    }

    /** The editor the list opened, with the result it sends back to the list. */
    private EditMethodActivity openEditor(MethodListActivity list, View button) {
        click(button);
        // Robolectric records an activity started for a result without launching it, so the editor
        // is built from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        return start(EditMethodActivity.class, started.intent).get();
    }

    /**
     * Saving checks the name, writes the method to the instrument and finishes the editor only
     * when the name is accepted.
     */
    private static void save(EditMethodActivity editor, String name) {
        ((EditText) editor.findViewById(R.id.et_name)).setText(name);
        click(editor.findViewById(R.id.btn_save));
    }

    @Test
    public void listsAddsAndDeletesMethods() {
        MethodListActivity list = openList();
        // A new instrument holds only the BTEX method, and its row shows the active label.
        assertEquals(1, rows(list));
        assertEquals("BTEX", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("启用中", ((TextView) row(list, 0).findViewById(R.id.tv_is_active)).getText().toString());

        // The add button has the id txt_close_btn, and it opens an empty editor.
        EditMethodActivity editor = openEditor(list, list.findViewById(R.id.txt_close_btn));
        save(editor, "Night");
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Arrays.asList("BTEX", "Night"), instrument.getMethodNames());
        // A newly added method is stored as uncalibrated, with its "@calibrated" attribute set to
        // "0".
        assertEquals("0", instrument.getMethod("Night").get("@calibrated").getAsString());

        // The result is handed to the list by hand because Robolectric does not link the two
        // activities; with RESULT_OK the list reloads from the instrument and shows two rows.
        shadowOf(list).receiveResult(new Intent(list, EditMethodActivity.class), Activity.RESULT_OK, null);
        idle();
        assertEquals(2, rows(list));
        assertEquals("编辑", ((TextView) row(list, 1).findViewById(R.id.btn_edit)).getText().toString());

        // Deleting takes a confirmation in the dialog, after which the method is gone from both
        // the instrument and the list.
        click(row(list, 1).findViewById(R.id.btn_delete));
        click(latestDialog().findViewById(R.id.txt_submit));
        assertEquals(Collections.singletonList("BTEX"), instrument.getMethodNames());
        assertEquals(1, rows(list));
    }

    @Test
    public void refusesAnEmptyOrADuplicateName() {
        MethodListActivity list = openList();
        EditMethodActivity editor = openEditor(list, list.findViewById(R.id.txt_close_btn));
        // The empty-name check comes before the duplicate check, so an empty name never reaches
        // the duplicate lookup.
        save(editor, "");
        assertEquals("名称不得为空", ShadowToast.getTextOfLatestToast());
        save(editor, "BTEX");
        assertEquals(app.getString(R.string.text_pyxis_method_name_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("BTEX"), instrument.getMethodNames());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void editsTheTemperatureRampAndThePid() {
        // Night is added directly on the instrument, so the list shows it at position 1 and the
        // editor opens with its name filled in.
        instrument.addMethod("Night");
        MethodListActivity list = openList();
        EditMethodActivity editor = openEditor(list, row(list, 1).findViewById(R.id.btn_edit));
        assertEquals("Night", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
        // The method had two ramp steps, since @numstep becomes 3 after one add; the new step goes
        // in at index 2 with a start temperature of 120 and a time of 20.
        click(editor.findViewById(R.id.btn_add_step));
        ((EditText) editor.findViewById(R.id.et_pid_sampling_delay)).setText("20");
        click(editor.findViewById(R.id.btn_save));
        assertTrue(editor.isFinishing());

        // Both the ramp and the PID parameters are stored under module, then baseparameters, in
        // the method's JSON.
        JsonObject base = instrument.getMethod("Night").getAsJsonObject("module").getAsJsonObject("baseparameters");
        assertEquals("3", base.getAsJsonObject("temperatureramp").get("@numstep").getAsString());
        JsonObject added = base.getAsJsonObject("temperatureramp").getAsJsonArray("stepramp").get(2).getAsJsonObject();
        assertEquals("120", added.get("starttemp").getAsString());
        assertEquals("20", added.get("time").getAsString());
        assertEquals("20", base.getAsJsonObject("pidparameters").get("pidsamplingstartdelay").getAsString());
    }
}
