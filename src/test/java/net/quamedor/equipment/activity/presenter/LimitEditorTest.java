/*
 * Tests the limit editor through its list screen and edit screen against the application's
 * greenDAO LimitInfo table. The edit helper opens the edit screen the list started for a result,
 * lets the test fill it, and confirms. The result is passed back only when the edit screen
 * finishes, so a refused edit leaves the list unchanged. Taps on the list go through tap, which
 * sleeps past the screens' one-second double-tap guard. The tests cover listing a seeded row,
 * adding with the region picker, changing a row in place, refusing a limit without region, and
 * refusing a duplicate site.
 */
package net.quamedor.equipment.activity.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.db.greendaodemo.db.LimitInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The limit editor: the saved region/site limits are listed, a limit is added and one is changed. */
@RunWith(RobolectricTestRunner.class)
public class LimitEditorTest {

    /**
     * The same DAO the screens use, so rows inserted here are what the list loads and rows saved
     * by the screens are what the assertions read.
     */
    private static LimitInfoDao dao() {
        return ((HKApplication) RuntimeEnvironment.getApplication()).getDaoSession().getLimitInfoDao();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap; the screens ignore a second tap within a second of wall-clock time. */
    private static void tap(View v) {
        try {
            // 1100 ms is just over the one-second guard, so each tap is taken as a new one even
            // right after the last.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /**
     * Measures and lays the list out 4000 pixels tall so every row's holder exists when it is
     * looked up.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A depth-first search returning the first TextView whose text equals the given string, or
     * null; it finds the picker's OK button without knowing its id.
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

    /** Opens the edit screen the list started, lets the test fill it, confirms, and hands the result back. */
    private static LimitEditActivity edit(LimitSettingActivity list, java.util.function.Consumer<LimitEditActivity> fill) {
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LimitEditActivity.class.getName(), started.intent.getComponent().getClassName());
        LimitEditActivity edit = Robolectric.buildActivity(LimitEditActivity.class, started.intent).setup().get();
        fill.accept(edit);
        edit.findViewById(R.id.txt_confirm).performClick();
        idle();
        // The result is passed back only when the edit screen has finished; a refused edit stays
        // open, and the list never sees a result.
        if (edit.isFinishing()) {
            shadowOf(list).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            idle();
        }
        return edit;
    }

    @Test
    public void limitsAreListedAddedAndChanged() {
        LimitInfo saved = new LimitInfo();
        saved.setProvinceCity("上海市-上海市-黄浦区");
        saved.setDistrict("Site A");
        // Analysis type "0" goes with the total hydrocarbon limit set here; a methane limit is
        // saved as "1", as the added row shows.
        saved.setAnalysisTyp("0");
        saved.setTotalHydrocarbonLimit(4);
        dao().insert(saved);

        LimitSettingActivity list = Robolectric.buildActivity(LimitSettingActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.ry_data_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Site A", ((TextView) row(rv, 0).findViewById(R.id.txt_district)).getText().toString());

        // Add: the region comes from the province/city picker (assets/province.json), then a methane limit.
        tap(list.findViewById(R.id.txt_right_title));
        LimitEditActivity added = edit(list, e -> {
            e.findViewById(R.id.edit_province_city).performClick();
            idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            // Confirming the picker without scrolling takes its first province, city and district.
            withText(picker.getWindow().getDecorView(), "OK").performClick();
            idle();
            assertEquals("北京市-北京市-东城区", ((TextView) e.findViewById(R.id.edit_province_city)).getText().toString());
            ((EditText) e.findViewById(R.id.edit_district)).setText("Site B");
            // Selecting methane makes the methane limit field the one that is saved, and sets
            // analysis type "1".
            e.findViewById(R.id.rb_methane).performClick();
            ((EditText) e.findViewById(R.id.edit_limit_methane)).setText("2.5");
        });
        assertTrue(added.isFinishing());
        assertEquals(2, rv.getAdapter().getItemCount());
        List<LimitInfo> rows = dao().queryBuilder().where(LimitInfoDao.Properties.District.eq("Site B")).list();
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).getAnalysisTyp());
        assertEquals(2.5f, rows.get(0).getMethaneLimit(), 1e-6);

        // Change: tap the first row and raise its total hydrocarbon limit.
        row(rv, 0).performClick();
        edit(list, e -> {
            assertEquals("Site A", ((EditText) e.findViewById(R.id.edit_district)).getText().toString());
            ((EditText) e.findViewById(R.id.edit_limit_total_hydrocarbon)).setText("6");
        });
        // The seeded row is read back by the id the insert left on it; the edit updated it in
        // place.
        assertEquals(6f, dao().load(saved.getId()).getTotalHydrocarbonLimit(), 1e-6);
        // The list refreshes from the result, and the float limit 6 is shown as "6.0".
        assertEquals("6.0", ((TextView) row(rv, 0).findViewById(R.id.txt_total_hydrocarbon_limit)).getText().toString());
        // Still two rows: the change updated the existing one and added none.
        assertEquals(2, dao().loadAll().size());
    }

    @Test
    public void aLimitWithoutRegionIsRefusedAndADuplicateSiteIsNotSaved() {
        LimitSettingActivity list = Robolectric.buildActivity(LimitSettingActivity.class).setup().get();
        tap(list.findViewById(R.id.txt_right_title));
        // Only the site is filled, so the missing region is refused with a toast and the screen
        // stays open.
        LimitEditActivity refused = edit(list, e -> ((EditText) e.findViewById(R.id.edit_district)).setText("Site C"));
        assertTrue(!refused.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_limit_province_tip), ShadowToast.getTextOfLatestToast());

        // The same region and site are saved twice; the first saves and the second is refused as
        // existing.
        for (int i = 0; i < 2; i++) {
            tap(list.findViewById(R.id.txt_right_title));
            edit(list, e -> {
                ((TextView) e.findViewById(R.id.edit_province_city)).setText("广东省-深圳市-南山区");
                ((EditText) e.findViewById(R.id.edit_district)).setText("Site C");
                ((EditText) e.findViewById(R.id.edit_limit_total_hydrocarbon)).setText("3");
            });
        }
        // One row proves the duplicate was not inserted, and the latest toast is the one saying
        // the limit exists.
        assertEquals(1, dao().loadAll().size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_limit_existed), ShadowToast.getTextOfLatestToast());
    }
}
