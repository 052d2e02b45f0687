/*
 * Drives the app's data tab under Robolectric. record() writes measurement rows straight into the
 * PF300 DAO. open() hosts a fresh DataFragment and sets its search window. The other helpers press
 * buttons and menus, read the laid-out result rows and generate files. Every view helper reads
 * data.getView(), so open() must run before any of them, and clicks on the operation bar go
 * through later() because the screen takes at most one click a second.
 */
package net.quamedor.equipment.data;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.DateStyle;
import cn.com.norvotro.utils.DateUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.fragment.DataFragment;
import net.quamedor.equipment.base.HKApplication;
import net.quamedor.equipment.db.greendao.entry.MeasureRecord;
import net.quamedor.equipment.db.greendaodemo.db.PF300DataDao;
import net.quamedor.equipment.device.EquipmentHostActivity;
import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The data tab (DataFragment) in a stand-in for MainActivity, over records the test stores. */
class DataTabScreen {
    /**
     * Shared by record() and the tests.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application's own DaoSession, so record() writes into the database the app
     * itself uses rather than into a separate one.
     */
    final PF300DataDao dao = ((HKApplication) app).getDaoSession().getPF300DataDao();
    AppCompatActivity host;
    DataFragment data;

    DataTabScreen() {
        // Storage is granted and reported as mounted before anything opens, so the file generation
        // in generateFile finds external storage available.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A PF record of device PF1001 measuring all three gases, in mgC/m3. */
    MeasureRecord record(String time, String name, String place, String source, float thc, float ch4) {
        MeasureRecord r = new MeasureRecord();
        // The time must be HH:mm:ss, such as "10:00:00", because it is appended to a fixed day and
        // parsed with the full year-to-seconds pattern.
        r.setTime(DateUtils.parse("2024-03-01 " + time, DateStyle.YYYY_MM_DD_HH_MM_SS));
        r.setEquipmentSerialNumber("PF1001");
        r.setSerialNumber("PF1001");
        r.setName(name);
        r.setPlace(place);
        r.setIndustry("Chemicals");
        r.setDataSource(source);
        r.setAnalysisTyp("2");
        r.setUnit("mgC/m3");
        r.setTotalHydrocarbonMgc_M3(thc);
        r.setMethaneMgc_M3(ch4);
        // Every derived value follows from thc and ch4. With thc 12 and ch4 3, the non-methane
        // value is 9, the mg/m3 CH4 values are 16 and 4, and the ppm CH4 values are 22.4 and 5.6.
        r.setUnMethaneMgc_M3(thc - ch4);
        r.setTotalHydrocarbonMg_M3_CH4(thc * 16 / 12);
        r.setMethaneMg_M3_CH4(ch4 * 16 / 12);
        r.setTotalHydrocarbonPpmCH4(thc * 22.4f / 12);
        r.setMethanePpmCH4(ch4 * 22.4f / 12);
        r.setZeroGasPressure("0.10");
        r.setGasPressure("0.20");
        r.setHydrogenPressure("0.30");
        // The row is inserted at once, so each call adds one more record, and the returned object
        // is the one handed to the DAO.
        dao.insert(r);
        return r;
    }

    void open() {
        // setup() takes the host to resumed, and commitNow attaches the fragment synchronously, so
        // its view exists before window() writes into it.
        host = Robolectric.buildActivity(EquipmentHostActivity.class).setup().get();
        data = new DataFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, data).commitNow();
        window();
    }

    /** Sets the search window to 09:00-11:00 on the day of the records. */
    void window() {
        text(R.id.txt_first_time).setText("2024-03-01 09:00");
        text(R.id.txt_second_time).setText("2024-03-01 11:00");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen takes one click a second: lets a second pass before the next one. */
    static void later() {
        // Advances both the paused main looper's clock and the wall clock by 1100 ms, so the gap
        // exceeds a second on either clock. An interrupt is rethrown unchecked so that callers
        // need no throws clause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    TextView text(int id) {
        return data.getView().findViewById(id);
    }

    void click(int id) {
        data.getView().findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the caller inspects the
        // screen.
        idle();
    }

    /** Opens a menu of the operation bar and picks an entry. */
    void menu(int bar, int entry) {
        // later() comes first so the bar click is not dropped as too soon after an earlier click.
        // The popup that click opens is then the latest popup window.
        later();
        click(bar);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        idle();
    }

    List<View> rows() {
        RecyclerView list = data.getView().findViewById(R.id.ry_data_view);
        // The list creates row views only during a layout pass, which the test must drive itself.
        // A 20000 by 20000 box leaves room for every row, so each one is bound and returned in
        // screen order.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String cell(View row, int id) {
        // Throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Generates a file of the checked rows from the send menu; type is the dialog's file-type button. */
    void generateFile(int type, String name) {
        menu(R.id.txt_send, R.id.txt_generate_file);
        // The latest dialog is the one the menu pick just opened. The file type is clicked before
        // the name is typed, and both happen before confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(type).performClick();
        ((EditText) dialog.findViewById(R.id.txt_file_name)).setText(name);
        dialog.findViewById(R.id.txt_confirm).performClick();
        idle();
    }

    /** Checks every row through the header's select-all box. */
    void selectAll() {
        data.getView().findViewById(R.id.checkbox).performClick();
        idle();
    }
}
