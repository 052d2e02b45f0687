/*
 * Renders the launcher activity's first screen with Robolectric's native graphics so that it can
 * be looked at as an image. The activity is built and made visible, and the main looper is drained
 * so that any dialog posted during start is up. The window's texts are then printed and its decor
 * view is drawn onto an 800 by 1400 bitmap. A dialog that is still showing is printed as well and
 * drawn on top, inset, before the bitmap is saved as a PNG.
 */
package net.quamedor.equipment.o3server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import net.quamedor.equipment.activity.o3.server.O3ServerLaunchActivity;
import net.quamedor.equipment.main.HandheldStartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the O3 analyser server box's app as its launcher entry does (O3ServerLaunchActivity, first
 * run), prints the texts of its first screen and writes target/screens/o3-server-start.png.
 * Run with: mvn -B test -Dtest=O3ServerStartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class O3ServerStartScreen {

    @Test
    public void showFirstScreen() throws IOException {
        Activity activity = Robolectric.buildActivity(O3ServerLaunchActivity.class).setup().visible().get();
        // Draining the main looper runs the messages posted during start, so a dialog shown from
        // one of them already counts as the latest dialog on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when no dialog was shown; the check further down covers that case and a
        // dialog that was already dismissed.
        Dialog terms = ShadowDialog.getLatestDialog();

        System.out.println("== " + activity.getClass().getSimpleName());
        HandheldStartScreen.printTexts(activity.getWindow().getDecorView());
        Bitmap bitmap = Bitmap.createBitmap(800, 1400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An EXACTLY height makes the screen fill the whole 1400-pixel bitmap rather than only its
        // content height.
        draw(activity.getWindow().getDecorView(), canvas, 800, View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        if (terms != null && terms.isShowing()) {
            System.out.println("== dialog");
            HandheldStartScreen.printTexts(terms.getWindow().getDecorView());
            canvas.save();
            // Shifting the origin 40 across and 350 down centres the 720-wide dialog on the
            // 800-wide bitmap (40 + 720 + 40); restore then undoes the shift.
            canvas.translate(40, 350);
            // AT_MOST lets the dialog be shorter than 700 pixels but no taller.
            draw(terms.getWindow().getDecorView(), canvas, 720, View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.AT_MOST));
            canvas.restore();
        }
        File out = new File("target/screens/o3-server-start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("== wrote " + out.getAbsolutePath());
    }

    private static void draw(View root, Canvas canvas, int width, int heightSpec) {
        // Measure, layout and draw must run in this order, because draw paints at the size that
        // layout set and layout uses the measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        root.layout(0, 0, width, root.getMeasuredHeight());
        root.draw(canvas);
    }
}
