package net.quamedor.equipment.probe;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.View;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.presenter.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlinkProbeTest {
    @Test
    public void probe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = main.findViewById(R.id.fl_red_blink);
        System.out.println("PROBE scale=" + ValueAnimator.getDurationScale() + " before=" + v.getVisibility());
        main.blinkRedBackground();
        System.out.println("PROBE after call=" + v.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE after idle=" + v.getVisibility());
    }
}
