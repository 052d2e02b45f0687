/*
 * Tests the screens behind the tab's operation menu: the live status chart, the instrument
 * settings, and one measure's group data. The group data screen is reached either from a point on
 * the day chart or by picking a date and then a measure. Each screen is started from the intent
 * the tab or menu recorded, and its text is compared with values set on the instrument. Both
 * routes to the group data end in assertPeaks, which checks the chromatogram and its peak labels.
 */
package net.quamedor.equipment.pyxis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.fragment.PyxisFragment_Dark;
import net.quamedor.equipment.activity.pyxis.PyxisGroupDataActivity;
import net.quamedor.equipment.activity.pyxis.PyxisSettingActivity;
import net.quamedor.equipment.activity.pyxis.StatusChartActivity;
import net.quamedor.equipment.network.LocalEquipmentApi;
import net.quamedor.equipment.ui.PyxisLineChart;
import net.quamedor.equipment.ui.PyxisMarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens of the Pyxis tab's menu: status chart, instrument settings, one group's data. */
@RunWith(RobolectricTestRunner.class)
public class PyxisScreensTest extends PyxisTestBase {

    /**
     * Reads a TextView by id from any activity, as a plain string for comparison.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row view is built from the adapter and handed to performItemClick, so the click works
     * whether or not the list has laid out its children; the position also serves as the id.
     */
    static void clickItem(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // Items are counted from 0: on the settings screen item 1 is the second method, and on the
        // group screen item 0 is the first measure of the day.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void showsTheModuleAndColumnTemperaturesAndThePidSignal() {
        // Measuring is switched on through the app's API before the screen opens, and
        // blockingFirst waits until that request has been answered.
        LocalEquipmentApi.getInstance().setMeasuring(true).blockingFirst();
        StatusChartActivity status = openFromMenu(openTab(), R.id.btn_realtime_status, StatusChartActivity.class).get();
        // the method's manifold (60 °C) and its column's base temperature 40 °C plus the 20 °C of a run
        assertEquals(app.getString(R.string.module_temp, "60.0"), text(status, R.id.tv_module_temp));
        assertEquals(app.getString(R.string.column_temp, "60.0"), text(status, R.id.tv_column_temp));
        // the detector's baseline of 5 mV at the start of a cycle, shown in whole mV
        assertEquals(app.getString(R.string.pid_signal, 5), text(status, R.id.tv_pid_signal));
    }

    @Test
    public void setsTheDeviceTimeAndTheActiveMethod() {
        // A second method is added so that the method dialog offers two items.
        instrument.addMethod("Night");
        PyxisSettingActivity setting = openFromMenu(openTab(), R.id.btn_setting, PyxisSettingActivity.class).get();
        // At first the time is shown zero-padded to the minute, in the same pattern the
        // instrument's time is formatted with here.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(instrument.getDeviceTime()),
                text(setting, R.id.txt_curr_time));
        assertEquals("BTEX", text(setting, R.id.txt_curr_method));

        // The new date and time go into the dialog's pickers, and confirming sends them to the
        // instrument.
        click(setting.findViewById(R.id.txt_modify_time));
        android.app.Dialog dialog = latestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, Calendar.MAY, 17);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setHour(9);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setMinute(30);
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals("2024-05-17 09:30", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(instrument.getDeviceTime()));
        // After the change the screen shows the time without zero padding, while the instrument
        // holds 09:30.
        assertEquals("2024-5-17 9:30", text(setting, R.id.txt_curr_time));

        click(setting.findViewById(R.id.txt_modify_method));
        // Item 1 is Night, the instrument's second method after BTEX, and choosing it makes Night
        // active on the instrument and on the screen.
        clickItem((AlertDialog) latestDialog(), 1);
        assertEquals("Night", instrument.getActiveMethod());
        assertEquals("Night", text(setting, R.id.txt_curr_method));
    }

    @Test
    public void showsTheGroupOfAPointOfTheDayChart() {
        // Two cycles with the same sample, so the second point and the picked measure carry the
        // same peak values.
        instrument.setSample(0.012, 0.034, 0.008, 0.021);
        measure(2);
        PyxisFragment_Dark tab = openTab();
        View host = tab.getView();
        click(host.findViewById(R.id.tv_refresh));
        PyxisLineChart chart = host.findViewById(R.id.chart);
        // Entry 1 of data set "0" is the day's second measure.
        Entry second = ((LineData) chart.getData()).getDataSetByLabel("0", true).getEntryForIndex(1);
        // The second argument makes the chart call its selection listener, so the marker with the
        // detail button is shown.
        chart.highlightValue(new Highlight(second.getX(), second.getY(), 0), true);
        // The marker's detail button starts the group data screen for the highlighted point.
        click(((PyxisMarkerView) chart.getMarker()).findViewById(R.id.btn_check_detail));

        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        // The point at index 1 passes measure id 2 to the group screen.
        assertEquals(2, intent.getIntExtra(PyxisGroupDataActivity.EXTRA_MEASURE_ID, 0));
        PyxisGroupDataActivity group = start(PyxisGroupDataActivity.class, intent).get();
        assertPeaks(group);
    }

    @Test
    public void showsAGroupChosenByDateAndTime() {
        // Here the group is chosen by date and then by measure, not from the chart.
        instrument.setSample(0.012, 0.034, 0.008, 0.021);
        measure(2);
        PyxisGroupDataActivity group = openFromMenu(openTab(), R.id.btn_single_measure_data, PyxisGroupDataActivity.class).get();
        click(group.findViewById(R.id.tv_date));
        Calendar day = Calendar.getInstance();
        day.setTime(instrument.getDeviceTime());
        pickDate(group, day);
        click(group.findViewById(R.id.tv_selected_measure));
        // Item 0 is the day's first measure; it has the same sample as the second, so the same
        // peaks are expected.
        clickItem((AlertDialog) latestDialog(), 0);
        assertPeaks(group);
    }

    /**
     * The chromatogram data set is labelled "chroma" and must hold 601 entries, with highlighting
     * turned on so that the peak labels are shown.
     */
    private void assertPeaks(PyxisGroupDataActivity group) {
        LineChart chart = group.findViewById(R.id.chart);
        ILineDataSet chroma = ((LineData) chart.getData()).getDataSetByLabel("chroma", true);
        assertNotNull(chroma);
        // Entries are looked up by x value with no tolerance, so the peaks are expected exactly at
        // x 95 and 225.
        assertEquals(601, chroma.getEntryCount());
        // The entry data at each peak holds the label text, a line break and the concentration in
        // ppm, which here are the benzene and xylene values set on the instrument.
        assertTrue(chart.valuesToHighlight());
        assertEquals("苯\n0.012 " + app.getString(R.string.text_ppm), chroma.getEntryForXValue(95f, 0f).getData());
        assertEquals("二甲苯\n0.021 " + app.getString(R.string.text_ppm), chroma.getEntryForXValue(225f, 0f).getData());
    }
}
