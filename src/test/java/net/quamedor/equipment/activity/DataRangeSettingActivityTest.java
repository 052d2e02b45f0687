/*
 * Tests the measuring-range editor, which splits a scale into contiguous segments where each
 * segment's min is the previous segment's max and the last one is open-ended. The first test
 * reaches the editor from the settings screen. It adds, edits and deletes segments, then saves,
 * and reads the JSON list the editor stored in preferences. A fresh editor must load that list
 * back. The other tests check that bad maximums are undone or refused.
 */
package net.quamedor.equipment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import cn.com.norvotro.utils.PreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.SettingActivity;
import net.quamedor.equipment.entry.DataRangeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataRangeSettingActivityTest {

    /**
     * Drains posted main-looper work such as adapter updates and dialog showing before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out; the 2000-pixel height
     * is tall enough for every row to be bound, so findViewHolderForAdapterPosition does not
     * return null.
     */
    private static View row(DataRangeSettingActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_range);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rangeSegmentsAreAddedChangedDeletedAndKept() {
        Context ctx = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The button only starts the editor; the test builds that activity from the recorded
        // intent so that any extras the settings screen adds are kept.
        settings.findViewById(R.id.btn_change_data_range).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(DataRangeSettingActivity.class.getName(), intent.getComponent().getClassName());

        DataRangeSettingActivity a = Robolectric.buildActivity(DataRangeSettingActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_range);
        // The editor starts with five segments, the first running from 0 to 10 and the last
        // bounded segment ending at 10000.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("量程范围：0 ~ 10000", text(a.getWindow().getDecorView(), R.id.tv_range));

        // add 10000..20000 before the open tail
        a.findViewById(R.id.btn_add_range).performClick();
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_max)).setText("20000");
        ((EditText) add.findViewById(R.id.et_desc)).setText("0～20000mgC/m³");
        // A max of 20000 is above the current 10000 limit, so the dialog accepts it; the list
        // grows to six rows and the overall range becomes 0 ~ 20000.
        add.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("量程范围：0 ~ 20000", text(a.getWindow().getDecorView(), R.id.tv_range));

        // change the first segment's max to 5: the next one starts at 5
        EditText max0 = row(a, 0).findViewById(R.id.et_max);
        max0.setText("5");
        // The edit is committed when the field loses focus, so the listener is called with
        // hasFocus false instead of moving focus through the UI.
        max0.getOnFocusChangeListener().onFocusChange(max0, false);
        idle();
        // The neighbour's min follows the edited max: 0..10 becomes 0..5, and the second row goes
        // from 10..100 to 5..100.
        assertEquals("5", text(row(a, 1), R.id.tv_min));

        // delete the second segment (5..100): the first grows to 100
        row(a, 1).findViewById(R.id.btn_delete).performClick();
        // Deleting 5..100 closes the gap by extending the row before it, so 0..5 becomes 0..100,
        // and the list drops back to five rows.
        idle();
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("100", text(row(a, 0), R.id.et_max));

        a.findViewById(R.id.btn_save_range).performClick();
        // The editor saves the segments as a JSON list of DataRangeItem under this preference key.
        List<DataRangeItem> saved = new Gson().fromJson(PreferencesUtils.getString(ctx, "DATA_RANGE_KEY", ""),
                new TypeToken<List<DataRangeItem>>() {}.getType());
        assertEquals(5, saved.size());
        assertEquals(100f, saved.get(0).getMax(), 0f);
        // Index 3 is the added segment, ending at 20000 with its description, and index 4 is the
        // open tail, now starting at 20000.
        assertEquals(20000f, saved.get(3).getMax(), 0f);
        assertEquals("0～20000mgC/m³", saved.get(3).getDesc());
        assertEquals(20000f, saved.get(4).getMin(), 0f);

        // Built with no intent, this instance can only show the saved list by reading it back from
        // preferences.
        DataRangeSettingActivity again = Robolectric.buildActivity(DataRangeSettingActivity.class).setup().get();
        assertEquals(5, ((RecyclerView) again.findViewById(R.id.rv_range)).getAdapter().getItemCount());
        assertEquals("量程范围：0 ~ 20000", text(again.getWindow().getDecorView(), R.id.tv_range));
        // The tail's min is checked with endsWith because the row may show the number after other
        // text.
        assertTrue(text(row(again, 4), R.id.tv_min).endsWith("20000"));
    }

    @Test
    public void aLoneDecimalPointInAMaxIsUndone() {
        DataRangeSettingActivity a = Robolectric.buildActivity(DataRangeSettingActivity.class).setup().get();
        EditText max0 = row(a, 0).findViewById(R.id.et_max);
        // Focus is requested first so that the done action behaves like a real edit in progress.
        max0.requestFocus();
        max0.setText(".");
        max0.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // A lone "." does not parse as a number, so the old max of 10 comes back and the next
        // row's min stays 10.
        assertEquals("10", text(row(a, 0), R.id.et_max));
        assertEquals("10", text(row(a, 1), R.id.tv_min));
    }

    @Test
    public void aMaxNotAboveTheLimitIsRefused() {
        DataRangeSettingActivity a = Robolectric.buildActivity(DataRangeSettingActivity.class).setup().get();
        a.findViewById(R.id.btn_add_range).performClick();
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_max)).setText("9000");
        add.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(add.isShowing());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.rv_range)).getAdapter().getItemCount());
    }

    @Test
    public void aMaxThatIsNoNumberIsRefused() {
        DataRangeSettingActivity a = Robolectric.buildActivity(DataRangeSettingActivity.class).setup().get();
        a.findViewById(R.id.btn_add_range).performClick();
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_max)).setText(".");
        add.findViewById(R.id.tv_confirm).performClick();
        idle();
        // A value that is not a number gets the same message as one that is too small, which names
        // the current limit of 10000.0.
        assertEquals("最大值需大于10000.0", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.rv_range)).getAdapter().getItemCount());
    }
}
