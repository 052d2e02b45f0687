/*
 * Tests scene photos across the gallery and the scene-folder list. setUp grants storage access,
 * registers a resolvable camera for the capture intent, and deletes the scene folders left under
 * the shared photo root. The first test plays the camera's part by writing a PNG to the file the
 * request names. It returns RESULT_OK, waits for the gallery to list the new photo, then opens
 * that folder from the folder list in view-only mode. The second test checks that a new scene with
 * no photos can be cancelled and leaves no folder behind.
 */
package net.quamedor.equipment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.norvotro.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;

import net.quamedor.equipment.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Scene photos: one is taken into a new scene folder, and the folder list opens the folder's photos. */
@RunWith(RobolectricTestRunner.class)
public class ScenePhotoTest {
    /**
     * Set in setUp and used to reach the files directory the capture uri points into.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The gallery writes scene folders to external storage, so it needs both permissions
        // before it may create them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A camera app that answers the capture request.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Without a resolvable activity for IMAGE_CAPTURE, the gallery would have no camera to
        // start and the capture intent would never be recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        // The photo root is fixed once per JVM: start each test without scene folders.
        File[] old = new File(PathUtils.ROOT_PATH).listFiles((dir, name) -> name.startsWith("scene-"));
        // listFiles returns null when the root does not exist yet, as on a first run.
        for (File scene : old == null ? new File[0] : old) {
            // A directory must be empty before File.delete can remove it, so its photos are
            // deleted first.
            for (File f : scene.listFiles()) f.delete();
            scene.delete();
        }
    }

    /** A user's tap, then the frame in which the screen reacts. */
    private static void tap(View v) {
        // Idling after the click lets any posted reaction, such as finishing, happen before the
        // caller asserts.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the list so that the holder at the position exists and has a bound
     * view.
     */
    private static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPhotoIsTakenIntoASceneFolderAndTheFolderShowsIt() throws Exception {
        SceneGalleryActivity gallery = Robolectric.buildActivity(SceneGalleryActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rv_image);
        assertEquals(1, grid.getAdapter().getItemCount()); // only the "take a photo" tile

        // Tapping the capture tile must start the camera for a result, which the shadow records
        // for the test to answer.
        item(grid, 0).findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        // The camera writes its picture where the request says (a FileProvider uri into the app's files).
        Uri output = capture.intent.getParcelableExtra("output");
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The file is named by the uri's last segment inside getFilesDir, which is where the
        // capture uri is taken to point.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), output.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent is null, so the gallery has to find the picture through the uri it
        // handed out and not through returned data.
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The watermarked copy is written on a worker thread, then listed on the main thread.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());

        File[] scenes = new File(PathUtils.ROOT_PATH).listFiles((dir, name) -> name.startsWith("scene-"));
        // Exactly one scene folder holding exactly one non-empty photo- file: the watermarked copy
        // was saved and nothing else was.
        assertEquals(1, scenes.length);
        File[] photos = scenes[0].listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().startsWith("photo-") && photos[0].length() > 0);
        tap(gallery.findViewById(R.id.txt_complete));
        assertTrue(gallery.isFinishing());

        // The scene folder list shows the folder; "view" opens it with its photo and no capture tile.
        SelectSceneFolderActivity folders = Robolectric.buildActivity(SelectSceneFolderActivity.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.ry_data_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = item(list, 0);
        assertEquals(scenes[0].getName(), ((TextView) row.findViewById(R.id.txt_file_name)).getText().toString());
        row.findViewById(R.id.txt_view).performClick();
        Intent open = shadowOf(folders).getNextStartedActivity();
        // Built from the intent the view button started, so the gallery opens the existing folder
        // instead of a new scene.
        SceneGalleryActivity existing = Robolectric.buildActivity(SceneGalleryActivity.class, open).setup().get();
        RecyclerView shown = existing.findViewById(R.id.rv_image);
        assertEquals(1, shown.getAdapter().getItemCount());
        // Viewing an existing folder shows only its photo and hides the complete button, unlike a
        // new scene.
        assertEquals(View.GONE, existing.findViewById(R.id.txt_complete).getVisibility());
    }

    @Test
    public void leavingANewSceneWithoutPhotosLeavesNoFolder() {
        SceneGalleryActivity gallery = Robolectric.buildActivity(SceneGalleryActivity.class).setup().get();
        // With no photo taken, complete does nothing; only cancel leaves the screen.
        tap(gallery.findViewById(R.id.txt_complete));
        assertTrue(!gallery.isFinishing());
        tap(gallery.findViewById(R.id.txt_cancel));
        assertTrue(gallery.isFinishing());
        File[] scenes = new File(PathUtils.ROOT_PATH).listFiles((dir, name) -> name.startsWith("scene-"));
        // A null listing (no root) counts as zero folders, the same as an empty one.
        assertEquals(0, scenes == null ? 0 : scenes.length);
    }
}
