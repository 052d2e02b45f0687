package net.quamedor.equipment.activity.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.utils.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogManagerActivityTest {

    private static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    @Test
    public void logsAreListedPagedAndFilteredByTime() {
        for (int i = 0; i < 25; i++) {
            LogManager.addLog(RuntimeEnvironment.getApplication(), "admin", "entry " + i);
        }
        LogManagerActivity activity = Robolectric.buildActivity(LogManagerActivity.class).setup().visible().get();
        RecyclerView rv = activity.findViewById(R.id.rv_logs);
        // The first page holds 20 entries; scrolling to its end loads the other 5.
        assertEquals(20, rv.getAdapter().getItemCount());
        // Search on the fresh screen (no time picked) lists the first page again; with only the
        // start picked it asks for the end.
        activity.findViewById(R.id.txt_search).performClick();
        assertEquals(20, rv.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.txt_start_time)).setText(minute(System.currentTimeMillis()));
        activity.findViewById(R.id.txt_search).performClick();
        assertEquals(activity.getString(R.string.text_please_select_second_time), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        rv.scrollBy(0, 100_000);
        assertEquals(25, rv.getAdapter().getItemCount());

        long now = System.currentTimeMillis();
        TextView start = activity.findViewById(R.id.txt_start_time);
        TextView end = activity.findViewById(R.id.txt_end_time);
        start.setText(minute(now - 3_600_000L));
        end.setText(minute(now + 3_600_000L));
        activity.findViewById(R.id.txt_search).performClick();
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rv.getVisibility());

        // A window in the past holds none of them, and the no-data view shows. (ButterKnife's
        // debouncing drops a second click until the main looper has run.)
        shadowOf(Looper.getMainLooper()).idle();
        start.setText(minute(now - 7_200_000L));
        end.setText(minute(now - 3_600_000L));
        activity.findViewById(R.id.txt_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }
}
