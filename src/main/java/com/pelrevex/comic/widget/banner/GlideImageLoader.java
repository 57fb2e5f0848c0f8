/*
 * Loads banner images through Glide for the banner library, stretching each to fill its ImageView
 * and showing a default drawable until it arrives.
 */
package com.pelrevex.comic.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrevex.comic.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The application context binds the request to the app lifecycle rather than an
        // activity's; only the decoded resource is cached on disk, and no fade is played.
        Glide.with(context.getApplicationContext())
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.comic_banner_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate())
                .into(imageView);
    }
}
