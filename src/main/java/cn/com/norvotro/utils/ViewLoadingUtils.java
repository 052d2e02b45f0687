/*
 * Shows a spinning loading image that cannot be clicked while work runs, and hides it again
 * afterwards. beginLoadingForUpload and endLoading are used as a pair on the same view.
 */
package cn.com.norvotro.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import net.quamedor.equipment.R;

public class ViewLoadingUtils {

    private ViewLoadingUtils() {
    }


    /****************************************************************************************
     ***********************************加载效果用户点击等待*************************************
     ***************************************************************************************/

    public static void beginLoadingForUpload(Context context, ImageView iv_loading) {
        // Clicks stay blocked while the animation runs, until endLoading restores them.
        iv_loading.setClickable(false);
        if (iv_loading.getVisibility() != View.VISIBLE) {
            iv_loading.setVisibility(View.VISIBLE);
        }
        iv_loading.setImageResource(R.drawable.ic_mine_auth_upload_image_loading);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        iv_loading.startAnimation(animation);
    }

    public static void endLoading(ImageView iv_loading) {
        iv_loading.clearAnimation();
        iv_loading.setClickable(true);
        // GONE also frees the image's layout space, not just hides it.
        iv_loading.setVisibility(View.GONE);
    }
}
