/*
 * Writes five small files into the app's export folder, opens SelectFileActivity with an
 * "extra_type" extra, lays its RecyclerView out by hand and finds rows by the name in
 * txt_file_name. Each test then clicks a row's preview, share, delete or send control and checks
 * the started intent, the dialog outcome, the file on disk or the toast. The helpers list,
 * shownNames and row all re-measure the list before reading its children, so they can be called
 * again after a deletion to see the refreshed rows. Send choices go through the latest
 * AlertDialog's list, index 0 for mail and 1 for USB, followed by a main-looper idle.
 */
package net.quamedor.equipment.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import cn.com.norvotro.utils.FileConstants;
import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.WebViewActivity;
import net.quamedor.equipment.activity.presenter.SelectFileActivity;
import net.quamedor.equipment.activity.presenter.SendMailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The exported-file list (SelectFileActivity) as the data screens open it: listing per device type,
 * preview, share, delete, and the send choices mail and USB.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportFilesTest {

    private Application app;
    /**
     * The export folder the activity lists; each test writes its fixtures here, and the delete
     * test checks the disk through it.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage write permission is granted before any file is written or the list is opened.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = new File(FileConstants.FILE_DIR);
        // Creates the folder if it is missing; an existing folder is reused, and the files below
        // are overwritten each time.
        dir.mkdirs();
        // The names carry the markers the listing filters on: no marker, _btex, _o3, a DL- prefix,
        // and one picture that every device type is expected to show.
        for (String name : new String[]{"run1.csv", "run2_btex.csv", "run3_o3.csv", "DL-run4.csv", "curve chromatogram.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // Every file gets the same two-line CSV; the text is ASCII, so its GB2312 bytes
                // equal its plain bytes, and the preview test looks for its cells.
                out.write("No.,Value\n1,2.5\n".getBytes("GB2312"));
            }
        }
    }

    /** Opens the list the way DataFragment / PyxisDataTableActivity / O3HistoryDataActivity do. */
    private SelectFileActivity open(String type) {
        // The type string is passed as given, so "pf300", "btex" and "03" are the exact values the
        // screen receives.
        Intent intent = new Intent(app, SelectFileActivity.class).putExtra("extra_type", type);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // adapter has its data by the time the list is read.
        return Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.ry_data_view);
        // Robolectric does not lay views out on its own; measuring with exact sizes and then
        // laying out makes the RecyclerView create its row children. The 20000 px height is far
        // more than five rows need, so every file becomes a child and none is left off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    private static Set<String> shownNames(Activity activity) {
        RecyclerView rv = list(activity);
        Set<String> names = new HashSet<>();
        // After list() the laid-out children are all the adapter rows; names go into a set, so row
        // order does not matter to the comparisons.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_file_name)).getText().toString());
        }
        return names;
    }

    private static View row(Activity activity, String name) {
        RecyclerView rv = list(activity);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_file_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Failing here names the missing file instead of letting a later click on null throw.
        throw new AssertionError("row not shown: " + name);
    }

    private static void chooseSendOption(int which) {
        // Relies on the send control having just shown its choice dialog, which getLatestDialog
        // returns.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view still reaches the dialog's item listener, with the position given as both
        // index and id.
        dialog.getListView().performItemClick(null, which, which);
        // Idles the main looper so whatever the choice posts, such as starting the mail screen or
        // showing the USB toast, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheFilesOfEachDeviceType() {
        Set<String> pf300 = new HashSet<>();
        pf300.add("run1.csv");
        pf300.add("DL-run4.csv");
        pf300.add("curve chromatogram.png");
        // pf300 takes the unmarked file and the DL- file, but none marked _btex or _o3.
        assertEquals(pf300, shownNames(open("pf300")));

        Set<String> btex = new HashSet<>();
        btex.add("run2_btex.csv");
        btex.add("curve chromatogram.png");
        assertEquals(btex, shownNames(open("btex")));

        Set<String> o3 = new HashSet<>();
        o3.add("run3_o3.csv");
        o3.add("curve chromatogram.png");
        // The type passed is "03", while the file marker is _o3.
        assertEquals(o3, shownNames(open("03")));
    }

    @Test
    public void previewShowsTheCsvAsATable() {
        SelectFileActivity activity = open("pf300");
        // The preview control starts WebViewActivity rather than showing the content inline.
        row(activity, "run1.csv").findViewById(R.id.txt_preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());

        // The recorded intent is replayed into a real WebViewActivity so its loading code runs.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, preview).setup().get();
        String html = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        // The CSV header and value each appear as table cells; the html is the assertion message,
        // so a failure shows what was loaded.
        assertTrue(html, html.contains("<td>No.</td><td>Value</td>") && html.contains("<td>2.5</td>"));
    }

    /** Native graphics: the legacy shadows cannot decode a picture file for ImageView.setImageURI. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePngPreviewTakesAPinchStartedWithTheFingersTogether() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, "curve chromatogram.png"))) {
            // Replaces the CSV text written in setUp with a real 400 x 300 PNG so the preview can
            // decode it.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SelectFileActivity activity = open("pf300");
        row(activity, "curve chromatogram.png").findViewById(R.id.txt_preview).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View image = web.findViewById(R.id.file_img);
        // A picture file is expected in file_img rather than in the web view.
        assertEquals(View.VISIBLE, image.getVisibility());
        // The second finger comes down 5 px from the first, then the two spread 200 px apart.
        assertTrue(image.dispatchTouchEvent(fingersAt(MotionEvent.ACTION_DOWN, 100)));
        // The action code carries pointer index 1 in its index bits, telling the view that the
        // second pointer of the event went down.
        assertTrue(image.dispatchTouchEvent(fingersAt(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 105)));
        // Each dispatch must return true, meaning the image consumed it; a view that dropped the
        // gesture after the close start would fail here.
        assertTrue(image.dispatchTouchEvent(fingersAt(MotionEvent.ACTION_MOVE, 100, 300)));
    }

    /** A touch event with one finger at each given x, all at y = 100. */
    private static MotionEvent fingersAt(int action, float... xs) {
        // Pointer ids run 0..n-1 in step with the array index.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Down and event time 0, meta and button state 0, precision 1 in x and y, and device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void shareOffersTheFileThroughTheFileProvider() {
        // The export folder is fixed once per process (a static path), while Robolectric gives each
        // test new storage folders: the external root is widened so the FileProvider covers it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir")));
        SelectFileActivity activity = open("pf300");
        // The picture is shared, so the MIME type checked below is the image one.
        row(activity, "curve chromatogram.png").findViewById(R.id.txt_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("net.quamedor.equipment.fileprovider", uri.getAuthority());
        // getPath returns the decoded path, so the space in the file name appears literally.
        assertTrue(uri.toString(), uri.getPath().endsWith("/curve chromatogram.png"));
    }

    @Test
    public void deleteRemovesTheFileAfterConfirmation() {
        SelectFileActivity activity = open("pf300");
        // Deleting needs confirmation: the delete control shows a dialog, and only its txt_submit
        // removes the file.
        row(activity, "run1.csv").findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        // Idle so the deletion and the list refresh run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(dir, "run1.csv").exists());
        // shownNames lays the list out again, so it reads the refreshed rows; the other pf300
        // files must still be shown.
        assertFalse(shownNames(activity).contains("run1.csv"));
        assertTrue(shownNames(activity).contains("DL-run4.csv"));
    }

    @Test
    public void sendByMailOpensTheMailScreenWithTheFile() {
        SelectFileActivity activity = open("pf300");
        row(activity, "run1.csv").findViewById(R.id.txt_send).performClick();
        chooseSendOption(0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), mail.getComponent().getClassName());
        // The mail screen receives the file's full path under the "filePath" extra, matching the
        // folder used in setUp.
        assertEquals(new File(dir, "run1.csv").getPath(), mail.getStringExtra("filePath"));
    }

    /** Robolectric has no USB mass-storage device to give, so the copy stops at discovery. */
    @Test
    public void copyToUsbWithoutAStickSaysNoDeviceWasFound() {
        SelectFileActivity activity = open("pf300");
        row(activity, "run1.csv").findViewById(R.id.txt_send).performClick();
        chooseSendOption(1);
        // The expected toast is read from resources, so the check holds in any locale.
        assertEquals(app.getString(R.string.no_usb_device_found), ShadowToast.getTextOfLatestToast());
    }
}
