/*
 * Loads a remote image into an ImageView with Glide, using rounded corners and a placeholder. It
 * skips the load when any input is missing.
 */
package com.pelrevex.comic.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelrevex.comic.R;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Each guard returns silently, so nothing at all is drawn for a null context, a null view
        // or an empty URL.
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // RoundedCornersTransformation takes radius then margin, here 5dp and 2dp converted to
        // pixels; the placeholder shows until the download finishes.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(2.0F))).placeholder(R.drawable.comic_banner_default))
                .into(imageView);
    }
}
