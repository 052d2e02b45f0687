/*
 * Serves image loading for the image browser library through Glide. The image at uri is decoded as
 * a bitmap and scaled to fit centered in originView. A placeholder drawable shows while it loads,
 * and the launcher icon shows on failure. progressView is hidden once the load ends either way.
 */
package net.quamedor.equipment.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import net.quamedor.equipment.R;

public class GlideImageLoader implements com.maning.imagebrowserlibrary.ImageEngine {


    @Override
    public void loadImage(Context context, String uri, ImageView originView, View progressView, View errorView) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .fitCenter()
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.drawable.dradetor)
                )
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // This runs on success and onLoadFailed runs on failure, so the progress
                        // indicator is hidden whether the load succeeds or fails.
                        progressView.setVisibility(View.GONE);
                        // Returning false leaves Glide to set the bitmap on originView itself, or
                        // the error drawable when onLoadFailed runs.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(originView);
    }
}
