/*
 * Tests the data tab's display and chromatogram settings and the chromatogram screens. Each flow
 * opens a screen from the tab menu, builds it with Robolectric from the recorded intent, and
 * drives its views. Where the screen returns a result, the test hands that result back to the host
 * with receiveResult. The chromatogram tests first switch on ENABLE_CHROMATOGRAM_KEY. The factor
 * the settings screen saves under CHROMATOGRAM_UNI_KEY, 400, reappears in the EMG screen's peak
 * area of 3 × 400.
 */
package net.quamedor.equipment.data;

import static net.quamedor.equipment.data.DataTabScreen.cell;
import static net.quamedor.equipment.data.DataTabScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.SpUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.ChromatogramGaussianTestActivity;
import net.quamedor.equipment.activity.presenter.ChromatogramEMG2Activity;
import net.quamedor.equipment.activity.presenter.ChromatogramEMGActivity;
import net.quamedor.equipment.activity.presenter.ChromatogramSettingActivity;
import net.quamedor.equipment.activity.presenter.DataDisplaySettingActivity;
import net.quamedor.equipment.activity.view.DoubleEMGView;
import net.quamedor.equipment.activity.view.GaussianView;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The display and chromatogram settings of the data tab, and the chromatogram screens. */
@RunWith(RobolectricTestRunner.class)
public class DataSettingsTest {
    private final DataTabScreen screen = new DataTabScreen();

    @Test
    public void displaySettingsChooseTheColumnsAndAreKept() {
        screen.record("10:00:00", "Stack 1", "Plant A", "0", 12f, 6f);
        screen.open();
        screen.click(R.id.txt_search);
        // The ppmCH4 column stays hidden until it is chosen in the display settings.
        assertEquals(View.GONE, screen.rows().get(0).findViewById(R.id.txt_total_hydrocarbon_ppmCH4).getVisibility());

        screen.menu(R.id.txt_operation, R.id.txt_data_display_setting);
        Intent asked = shadowOf(screen.host).getNextStartedActivityForResult().intent;
        DataDisplaySettingActivity settings = Robolectric.buildActivity(DataDisplaySettingActivity.class, asked).setup().get();
        RecyclerView options = settings.findViewById(R.id.ry_show_data_view);
        // Measured large so that every option row exists before the loop looks for the ppmCH4 one.
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1000, 5000);
        String ppm = settings.getString(R.string.text_ppmCH4_value);
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            // Clicks the checkbox of the option named by text_ppmCH4_value, which turns that
            // column on.
            if (ppm.equals(cell(option, R.id.txt_name))) option.findViewById(R.id.checkbox).performClick();
        }
        settings.findViewById(R.id.txt_close_btn).performClick();
        idle();
        // Robolectric does not pass results between activities, so the settings' result intent is
        // handed to the host with RESULT_OK.
        shadowOf(screen.host).receiveResult(asked, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        idle();
        View row = screen.rows().get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_total_hydrocarbon_ppmCH4).getVisibility());
        // 12 mgC/m3 becomes 12 × 16/12 = 16 mg/m3 of methane, and 16 × 22.4/16 = 22.4 ppmCH4.
        assertEquals("22.400", cell(row, R.id.txt_total_hydrocarbon_ppmCH4));
        assertEquals(View.VISIBLE, screen.text(R.id.txt_column_total_hydrocarbon_ppmCH4).getVisibility());

        screen.open(); // opened again, the tab keeps the choice
        screen.click(R.id.txt_search);
        assertEquals(View.VISIBLE, screen.text(R.id.txt_column_total_hydrocarbon_ppmCH4).getVisibility());
        assertEquals(View.VISIBLE, screen.rows().get(0).findViewById(R.id.txt_total_hydrocarbon_ppmCH4).getVisibility());
    }

    @Test
    public void chromatogramSettingsGiveThePeaksTheirSize() {
        SpUtils.putBoolean(screen.app, "ENABLE_CHROMATOGRAM_KEY", true);
        screen.open();
        screen.menu(R.id.txt_operation, R.id.ll_chromatogram_setting);
        Intent opened = shadowOf(screen.host).getNextStartedActivity();
        ChromatogramSettingActivity settings = Robolectric.buildActivity(ChromatogramSettingActivity.class, opened).setup().get();
        ((EditText) settings.findViewById(R.id.edit_peak_area)).setText("100000");
        ((EditText) settings.findViewById(R.id.edit_standard_gas_concentration)).setText("250");
        // A peak area of 100000 over a standard gas concentration of 250 gives 100000 / 250 = 400.
        // Confirming saves that value and finishes the screen.
        settings.findViewById(R.id.txt_confirm).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(400f, SpUtils.getFloat(screen.app, "CHROMATOGRAM_UNI_KEY", 0), 0.01f);

        Intent record = new Intent(screen.app, ChromatogramEMGActivity.class).putExtra("totalHydrocarbonMgc_M3", 3f)
                .putExtra("methaneMgc_M3", 1f).putExtra("hydrogenPressure", "0.3").putExtra("zeroGasPressure", "0.1");
        // The EMG screen takes concentrations and pressures from the intent. Peak 1's area is 3
        // mgC/m3 × 400 = 1200, and its height is 4.5, which is 1.5 × 3.
        ChromatogramEMGActivity emg = Robolectric.buildActivity(ChromatogramEMGActivity.class, record).setup().get();
        DoubleEMGView peaks = emg.findViewById(R.id.emg_view);
        assertEquals(1200f, peaks.getPeak1Area(), 0.01f);
        assertEquals(4.5f, peaks.getPeak1Height(), 0.01f);
        ((SeekBar) emg.findViewById(R.id.peak_center_seek_bar)).setProgress(300);
        // Moving the centre seek bar to 300 updates both the view's peak centre and the linked
        // text field.
        assertEquals(300f, peaks.getPeakCenter(), 0.01f);
        assertEquals("300.0", ((EditText) emg.findViewById(R.id.peak_center_edit_text)).getText().toString());

        ChromatogramGaussianTestActivity gauss = Robolectric.buildActivity(ChromatogramGaussianTestActivity.class).setup().get();
        ((SeekBar) gauss.findViewById(R.id.peak_height_seek_bar)).setProgress(800);
        // In the Gaussian test screen, the height seek bar's progress becomes the peak height
        // unchanged.
        assertEquals(800f, ((GaussianView) gauss.findViewById(R.id.gaussian_view)).getPeakHeight(), 0.01f);
    }

    @Test
    public void aPeakAreaThatIsNoNumberIsRefusedWithTheRangeMessage() {
        SpUtils.putBoolean(screen.app, "ENABLE_CHROMATOGRAM_KEY", true);
        screen.open();
        screen.menu(R.id.txt_operation, R.id.ll_chromatogram_setting);
        Intent opened = shadowOf(screen.host).getNextStartedActivity();
        ChromatogramSettingActivity settings = Robolectric.buildActivity(ChromatogramSettingActivity.class, opened).setup().get();
        ((EditText) settings.findViewById(R.id.edit_peak_area)).setText("100,000");
        ((EditText) settings.findViewById(R.id.edit_standard_gas_concentration)).setText("250");
        // With a comma, the area is not read as a number. The toast shows the chromatogram_uni
        // text, the screen stays open and nothing is stored, so the preference still reads its
        // default 0.
        settings.findViewById(R.id.txt_confirm).performClick();
        idle();
        assertEquals(settings.getString(R.string.chromatogram_uni), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertEquals(0f, SpUtils.getFloat(screen.app, "CHROMATOGRAM_UNI_KEY", 0), 0f);
    }

    @Test
    public void aRecordsSpectrogramOpensItsChromatogram() {
        SpUtils.putBoolean(screen.app, "ENABLE_CHROMATOGRAM_KEY", true);
        MeasureRecord stored = screen.record("10:00:00", "Stack 1", "Plant A", "0", 12f, 6f);
        // The peak values and their factors are set on the stored entity and written with update
        // before the search.
        stored.setTotalHydrocarbon(12f);
        stored.setMethane(6f);
        stored.setTotalHydrocarbonUni(375f);
        stored.setMethaneUni(312.5f);
        screen.dao.update(stored);
        screen.open();
        screen.click(R.id.txt_search);
        // With the chromatogram preference on, the spectrogram column shows.
        assertEquals(View.VISIBLE, screen.text(R.id.txt_spectrogram).getVisibility());
        screen.rows().get(0).findViewById(R.id.iv_spectrogram).performClick();
        Intent opened = shadowOf(screen.host).getNextStartedActivity();
        ChromatogramEMG2Activity chromatogram = Robolectric.buildActivity(ChromatogramEMG2Activity.class, opened).setup().get();
        LineChart chart = chromatogram.findViewById(R.id.lineChart);
        // The chart holds 900 points. Point 225 carries "1," followed by total hydrocarbon times
        // its factor, 12 × 375 = 4500.0.
        assertEquals(900, chart.getData().getDataSetByIndex(0).getEntryCount());
        Entry peak = chart.getData().getDataSetByIndex(0).getEntryForIndex(225);
        assertEquals("1," + 12f * 375f, peak.getData());
        assertTrue(peak.getY() > 18f); // 1.5 x 12 above the 0.4 baseline of the pressures
    }
}
