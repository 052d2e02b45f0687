/*
 * Drives the chart fragment from the limit drawer to the alarm, all on the main looper. `idle`
 * runs the looper's due work, and `tap` clicks and then idles, so each step's handlers have
 * finished before the next line checks them. `withText` and `confirmLatestPicker` accept whatever
 * a picker dialog shows first. `totalHydrocarbon` feeds readings as app broadcasts. The test first
 * stores a setting and one limit record, because the drawer's region and site pickers offer only
 * what the database holds.
 */
package net.quamedor.equipment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.norvotro.utils.NumberUtils;
import cn.com.norvotro.utils.SpUtils;

import com.github.mikephil.charting.charts.LineChart;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;
import net.quamedor.equipment.activity.presenter.fragment.PF300ChartFragment_Dark;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The over-limit alarm of the chart screen with the limit drawer (PF300ChartFragment_Dark, which
 * the app keeps unhosted; here it stands in MainActivity's content like its live sibling): a region
 * and sampling site are chosen, the limit line is drawn, and a reading above it raises the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class OverLimitAlarmTest {
    /**
     * The same serial goes into the stored setting value and into the first field of every
     * broadcast frame.
     */
    private static final String SERIAL = "PF3001234";

    /**
     * Runs only tasks already due on the main looper; it does not move the clock forward, so
     * anything posted with a delay stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    /**
     * Searches depth-first in child order and returns the first view whose text equals the given
     * one, or null when none matches. contentEquals compares the characters of any CharSequence,
     * so styled text still matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Takes the most recent dialog and presses its OK button without changing the selection. The
     * test relies on there being one region and one site record, so the preselected entry is the
     * inserted one.
     */
    private static void confirmLatestPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(withText(picker.getWindow().getDecorView(), "OK"));
    }

    private static void totalHydrocarbon(Application app, int seq, String value) {
        // The seq goes into the second field and, padded by %02d, into the seconds of the time
        // field, so seq 2 gives ":02" and each frame has its own time. The total hydrocarbon value
        // is the eighth field.
        String text = String.format("<%s#%d#0#0#0#0#0#%s#01/02/2024 10:00:%02d#25.0#0.30#0.40#0.20#80>", SERIAL, seq, value, seq);
        // setPackage keeps the "data_found" broadcast within this app. The frame travels as the
        // "data_key" extra, and idle() lets the registered receiver handle it before returning.
        app.sendBroadcast(new Intent("data_found").setPackage(app.getPackageName()).putExtra("data_key", text));
        idle();
    }

    @Test
    public void aReadingAboveTheChosenSiteLimitRaisesTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // The value is stored already encoded, exactly as NumberUtils.encode returns it.
        SpUtils.putString(app, "Setting_key", NumberUtils.encode("SSDDAA" + SERIAL));
        // One record, whose region, site and analysis type are what the pickers and the drawer
        // look up. A limit of 3 is later shown as "3.0" and drawn as a limit line at 3.
        LimitInfo limit = new LimitInfo();
        limit.setProvinceCity("广东省-深圳市-南山区");
        limit.setDistrict("Site C");
        limit.setAnalysisTyp("0");
        limit.setTotalHydrocarbonLimit(3);
        ((HKApplication) app).getDaoSession().getLimitInfoDao().insert(limit);

        // The cast on the next line fails unless the helper places the fragment in a MainActivity,
        // which the red overlay lookup needs.
        PF300ChartFragment_Dark chart = LiveMeasurementTest.host(new PF300ChartFragment_Dark());
        MainActivity main = (MainActivity) chart.requireActivity();
        View v = chart.getView();

        // The operation menu opens the limit drawer; there: total hydrocarbon mode, the region, then the site.
        tap(v.findViewById(R.id.txt_operation));
        // The operation tap opens a popup window, and the limit entry is found in the latest
        // popup's own content view, not in the fragment.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_limit));
        tap(v.findViewById(R.id.rb_total_hydrocarbon));
        tap(v.findViewById(R.id.txt_province_city));
        confirmLatestPicker();
        assertEquals("广东省-深圳市-南山区", ((TextView) v.findViewById(R.id.txt_province_city)).getText().toString());
        tap(v.findViewById(R.id.txt_district));
        confirmLatestPicker();
        assertEquals("Site C", ((TextView) v.findViewById(R.id.txt_district)).getText().toString());
        // Choosing the site fills the limit field from the stored record: the int 3 reads back as
        // the float text "3.0".
        assertEquals("3.0", ((TextView) v.findViewById(R.id.txt_limit_total_hydrocarbon)).getText().toString());
        tap(v.findViewById(R.id.txt_confirm));
        LineChart lineChart = v.findViewById(R.id.chart);
        // Confirming adds exactly one limit line to the left axis, at the stored value.
        assertEquals(1, lineChart.getAxisLeft().getLimitLines().size());
        assertEquals(3f, lineChart.getAxisLeft().getLimitLines().get(0).getLimit(), 1e-6);

        // The red overlay of the main screen blinks (it fades to light red and hides again).
        View redBlink = main.findViewById(R.id.fl_red_blink);
        // 2.5 is below 3, so the overlay's background is never set and stays null.
        totalHydrocarbon(app, 1, "2.500");
        assertNull(redBlink.getBackground());
        totalHydrocarbon(app, 2, "4.200");
        TextView error = v.findViewById(R.id.txt_error_message);
        // 4.2 exceeds 3. The message is built from the format string with the limit text "3.0",
        // not with the reading.
        assertEquals(app.getString(R.string.text_error_thc_out_limit_format, "3.0"), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        // After this idle, the assertions expect the overlay's background to be left light red and
        // the overlay to be hidden again.
        assertEquals(app.getColor(R.color.color_trans_red_light), ((ColorDrawable) redBlink.getBackground()).getColor());
        assertEquals(View.GONE, redBlink.getVisibility());
        // Back under the limit the message goes.
        totalHydrocarbon(app, 3, "1.000");
        // A reading of 1.0 hides the message again. Its text is not checked.
        assertEquals(View.GONE, error.getVisibility());
    }
}
