/*
 * Handles the box's measuring methods over Bluetooth. The first test picks the active method from
 * the new main screen. The second uses the older BjClientMainActivity: it connects from its
 * equipment tab, then opens the method list, edit and new-method activities in turn, each built
 * from the intent the previous one started. Each request the client sends is read with request and
 * answered with answer, in the order the client sends them. The layout and tapRow helpers exist
 * because RecyclerView rows appear only after measure and layout.
 */
package net.quamedor.equipment.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientEditMethodActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientMainActivity;
import net.quamedor.equipment.activity.pyxis.beijing.BjClientMethodListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The box's methods over Bluetooth: pick the active one, list, edit, copy from an uncalibrated one. */
@RunWith(RobolectricTestRunner.class)
public class BjClientMethodsTest extends BjClientTestBase {
    /**
     * A method with a 600 total cycle time and the name BTEX. It is the reply both when editing
     * BTEX and when loading the default for a new method.
     */
    private static final String METHOD = "{\"@name\":\"BTEX\",\"@id\":\"1\",\"@calibrated\":\"1\",\"module\":{\"baseparameters\":{"
            + "\"configparam\":{\"totcycletime\":\"600\",\"injectiontime\":\"20\",\"basetemp\":\"40\",\"manifoldtemp\":\"60\","
            + "\"precondesorptiontemp\":\"100\",\"preheatingtime\":\"5\",\"cleaningdelay\":\"150\",\"samplingvolume\":\"500\","
            + "\"rampstabilization\":\"100\",\"measureunit\":\"1\"},"
            + "\"temperatureramp\":{\"@numstep\":\"2\",\"stepramp\":[{\"time\":\"60\",\"starttemp\":\"40\",\"endtemp\":\"100\"},"
            + "{\"time\":\"120\",\"starttemp\":\"100\",\"endtemp\":\"160\"}]},"
            + "\"pidparameters\":{\"pidsamplingstartdelay\":\"10\",\"pidsamplingtime\":\"400\",\"pidsamplinginterval\":\"100\",\"pidgain\":\"1\"}}}}";

    @Test
    public void setsTheActiveMethod() throws Exception {
        startClient();
        connectBox();
        click(main.findViewById(R.id.tv_method_name));
        // Tapping the method name asks the box for its method list.
        request("getMethodList()");
        answer("getMethodList()", "{\"returnCode\":200,\"r\":[\"BTEX\",\"BTEX_FAST\"]}");
        tapListRow("BTEX_FAST");
        // The request content is JSON and must name the tapped method.
        assertTrue(request("setActiveMethod(name)").contains("\"name\":\"BTEX_FAST\""));
        answer("setActiveMethod(name)", "{\"returnCode\":200,\"returnMsg\":\"BTEX_FAST\"}");
        // The title shows the name returned in returnMsg.
        assertEquals("BTEX_FAST", text(main, R.id.tv_method_name));
    }

    /** The older two-tab client: connect on the equipment tab, then the methods from the measure tab. */
    @Test
    public void listsEditsAndCopiesMethods() throws Exception {
        // The controller is kept so the shell can be torn down at the end of the test.
        ActivityController<BjClientMainActivity> shell = Robolectric.buildActivity(BjClientMainActivity.class).setup();
        BjClientMainActivity client = shell.get();
        click(client.findViewById(R.id.rbtn_equipment));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, box));
        idle();
        // This screen's device list is a RecyclerView, so tapRow lays it out and matches the row
        // by its device name label.
        tapRow(client.findViewById(R.id.ry_un_paired_view), "PYB01");
        startReadingClientLink();
        // The connection completes later, so waitFor polls the device name field.
        waitFor("the box connected", () -> "PYB01".equals(text(client, R.id.txt_analyse_device_name)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        click(client.findViewById(R.id.rbtn_measure));
        click(client.findViewById(R.id.txt_choose_method));
        Intent next = shadowOf(client).getNextStartedActivity();
        BjClientMethodListActivity list = Robolectric.buildActivity(BjClientMethodListActivity.class, next).setup().get();
        // The list activity logs in first, then asks for the active method and the method list.
        request("login()");
        answer("login()", "{\"returnCode\":200,\"token\":\"1001\"}");
        request("getActiveMethodThenMethodList()");
        answer("getActiveMethodThenMethodList()", "{\"returnCode\":200,\"r\":[{\"name\":\"BTEX\",\"calibrated\":0},{\"name\":\"BTEX_FAST\",\"calibrated\":1}]}");
        RecyclerView methods = list.findViewById(R.id.rv_method);
        // Rows exist only after layout, so getChildCount would be zero without it.
        layout(methods);
        assertEquals(2, methods.getChildCount());
        assertEquals("BTEX", ((TextView) methods.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // edit BTEX: load it, change the cycle time, save it
        click(methods.getChildAt(0).findViewById(R.id.btn_edit));
        BjClientEditMethodActivity edit = Robolectric.buildActivity(BjClientEditMethodActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The editor requests the method named in the tapped row.
        assertEquals("BTEX", request("getDefaultMethod(name)"));
        answer("getDefaultMethod(name)", "{\"returnCode\":200,\"r\":" + METHOD + "}");
        // The loaded method's totcycletime fills the cycle time field.
        assertEquals("600", text(edit, R.id.et_total_cycle_time));
        assertEquals("BTEX", text(edit, R.id.et_name));
        ((TextView) edit.findViewById(R.id.et_total_cycle_time)).setText("500");
        click(edit.findViewById(R.id.btn_save));
        String saved = request("setMethod(m)");
        // The save request must carry the edited cycle time and the method's name as filename.
        assertTrue(saved, saved.contains("\"totcycletime\":\"500\"") && saved.contains("\"filename\":\"BTEX\""));
        answer("setMethod(m)", "{\"returnCode\":200,\"returnMsg\":\"ok\"}");
        // A returnCode 200 reply to the save finishes the editor.
        assertTrue(edit.isFinishing());

        // a new method copied from an uncalibrated one
        click(list.findViewById(R.id.txt_close_btn));
        // Tapping txt_close_btn starts a new, empty BjClientEditMethodActivity.
        Intent add = shadowOf(list).getNextStartedActivity();
        BjClientEditMethodActivity create = Robolectric.buildActivity(BjClientEditMethodActivity.class, add).setup().get();
        // With no name in its intent, the editor asks for a default method.
        request("getDefaultMethod()");
        answer("getDefaultMethod()", "{\"returnCode\":200,\"r\":" + METHOD + "}");
        click(create.findViewById(R.id.btn_copy_method));
        // The copy request must carry type N.
        assertTrue(request("getMethodList(token,N)").contains("\"type\":\"N\""));
        answer("getMethodList(token,N)", "{\"returnCode\":200,\"r\":[\"BTEX_RAW\"]}");
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = choose.getListView();
        assertEquals("BTEX_RAW", names.getAdapter().getItem(0));
        // Choosing BTEX_RAW loads that method by name and puts its name on the copy button.
        shadowOf(names).performItemClick(0);
        idle();
        assertEquals("BTEX_RAW", request("getDefaultMethod(name)"));
        assertEquals("BTEX_RAW", text(create, R.id.btn_copy_method));
        // Pauses, stops and destroys the shell activity, in the lifecycle order.
        shell.pause().stop().destroy();
    }

    /**
     * Measures with exact specs of 800 by 3000 pixels and lays the view out, so a RecyclerView
     * creates the rows that fit.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 3000);
    }

    /**
     * Only rows created by the layout are searched, and the first whose txt_device_name matches is
     * clicked. If none matches, an AssertionError names the missing row.
     */
    private static void tapRow(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_device_name)).getText().toString())) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
