/*
 * Exercises the data tab's search filters and its averaging modes against records stored through
 * DataTabScreen. Filter values come from picker activities. pick fakes the picker's reply by
 * taking the intent the host started for a result and returning it with request code 1002 and the
 * chosen value. Each filter is set before the next search click. Rows come back newest first, so
 * the oldest time sits last.
 */
package net.quamedor.equipment.data;

import static net.quamedor.equipment.data.DataTabScreen.cell;
import static net.quamedor.equipment.data.DataTabScreen.idle;
import static net.quamedor.equipment.data.DataTabScreen.later;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import net.quamedor.equipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The data tab's search and its averages. */
@RunWith(RobolectricTestRunner.class)
public class DataSearchTest {
    private final DataTabScreen screen = new DataTabScreen();

    /**
     * The extras context and mType carry the picked text and what it filters; these tests use 0
     * for name, 4 for industry and 1 for place.
     */
    private void pick(int type, String value) {
        Intent asked = shadowOf(screen.host).getNextStartedActivityForResult().intent;
        shadowOf(screen.host).receiveResult(asked, 1002, new Intent().putExtra("context", value).putExtra("mType", type));
        idle();
    }

    @Test
    public void searchesByTimeWindowNameIndustryAndSource() {
        screen.record("10:00:00", "Stack 1", "Plant A", "0", 3f, 1f);
        screen.record("10:05:00", "Stack 2", "Plant A", "1", 4f, 1f);
        screen.record("10:10:00", "Stack 1", "Plant B", "1", 5f, 2f);
        screen.record("12:00:00", "Stack 1", "Plant A", "0", 6f, 2f);
        screen.open();

        screen.click(R.id.txt_search);
        List<View> rows = screen.rows();
        // The 12:00:00 record falls outside the tab's time window, which leaves three rows with
        // 10:10:00 on top.
        assertEquals(3, rows.size());
        assertEquals("2024-03-01 10:10:00", cell(rows.get(0), R.id.txt_time));
        assertEquals("5.000", cell(rows.get(0), R.id.txt_total_hydrocarbon_mgc_m3));

        later();
        screen.click(R.id.txt_name);
        pick(0, "Stack 1");
        later();
        screen.click(R.id.txt_industry);
        pick(4, "Chemicals");
        later();
        screen.click(R.id.txt_search);
        // Name Stack 1 and industry Chemicals leave the 10:00:00 and 10:10:00 records.
        assertEquals(2, screen.rows().size());

        later();
        screen.click(R.id.txt_data_source);
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the source list selects imported records, those stored with source "1". Of the
        // two records left, only 10:10:00 has that source.
        sources.getListView().performItemClick(null, 2, 2); // imported
        idle();
        later();
        screen.click(R.id.txt_search);
        rows = screen.rows();
        assertEquals(1, rows.size());
        assertEquals("导入", cell(rows.get(0), R.id.txt_data_source));

        later();
        screen.click(R.id.txt_place);
        pick(1, "Plant A");
        later();
        screen.click(R.id.txt_search);
        // Place Plant A excludes the only remaining record, which is at Plant B.
        assertEquals(0, screen.rows().size());
    }

    @Test
    public void averagesOverOneAndFiveMinutesInTheHj1331Format() {
        screen.record("10:00:10", "Stack 1", "Plant A", "0", 2.02f, 1f);
        screen.record("10:00:40", "Stack 1", "Plant A", "0", 4.04f, 1f);
        screen.record("10:01:20", "Stack 1", "Plant A", "0", 6.06f, 1f);
        screen.record("10:05:30", "Stack 1", "Plant A", "0", 8.08f, 1f);
        screen.open();
        screen.click(R.id.txt_search);
        assertEquals(4, screen.rows().size());

        // In one-minute buckets, 10:00:10 and 10:00:40 average to (2.02 + 4.04) / 2 = 3.03 under
        // 10:00:00. 10:01:20 and 10:05:30 each stand alone, so there are three rows and the 10:00
        // bucket is last.
        screen.click(R.id.switch_mean); // one-minute means
        List<View> rows = screen.rows();
        assertEquals(3, rows.size());
        assertEquals("1分钟均值", cell(rows.get(2), R.id.txt_test_type));
        assertEquals("2024-03-01 10:00:00", cell(rows.get(2), R.id.txt_time));
        assertEquals("3.030", cell(rows.get(2), R.id.txt_total_hydrocarbon_mgc_m3));

        later();
        screen.click(R.id.txt_mean_value);
        AlertDialog means = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) means.findViewById(R.id.option_5)).setChecked(true);
        means.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        rows = screen.rows();
        // In five-minute buckets, 2.02, 4.04 and 6.06 average to 4.04 for 10:00, and 8.08 alone
        // forms the 10:05 bucket.
        assertEquals(2, rows.size());
        assertEquals("4.040", cell(rows.get(1), R.id.txt_total_hydrocarbon_mgc_m3));
        assertEquals("均值计算：5分钟", screen.text(R.id.txt_mean_value).getText().toString());

        // The HJ 1331 format rounds to one decimal and shows the mg/m3 CH4 column. 4.04 × 16/12 =
        // 5.39, shown as 5.4.
        screen.click(R.id.switch_hj_1331);
        rows = screen.rows();
        assertEquals("4.0", cell(rows.get(1), R.id.txt_total_hydrocarbon_mgc_m3));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.txt_total_hydrocarbon_mg_m3_ch4).getVisibility());
        assertEquals("5.4", cell(rows.get(1), R.id.txt_total_hydrocarbon_mg_m3_ch4));
        assertEquals(View.VISIBLE, screen.text(R.id.txt_column_total_hydrocarbon_mg_m3_ch4).getVisibility());
    }

    @Test
    public void refusesAWindowThatEndsBeforeItStarts() {
        screen.record("10:00:00", "Stack 1", "Plant A", "0", 3f, 1f);
        screen.open();
        // An end time of 08:00 lies before the only record's 10:00:00, so the search is refused
        // with a toast and shows no rows.
        screen.text(R.id.txt_second_time).setText("2024-03-01 08:00");
        screen.click(R.id.txt_search);
        assertEquals(screen.app.getString(R.string.text_choose_the_deadline_of_not_less_than_actually_date), ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.rows().size());
    }
}
