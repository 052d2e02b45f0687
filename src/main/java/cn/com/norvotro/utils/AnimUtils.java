package cn.com.norvotro.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import net.quamedor.equipment.R;

/**
 * Endless rotation of a view (a search icon while searching); view.clearAnimation() stops it.
 */
public class AnimUtils {

    public static void startRotate(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
    }
}
