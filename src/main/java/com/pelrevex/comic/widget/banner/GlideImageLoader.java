package com.pelrevex.comic.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d.b.i;
import com.bumptech.glide.g.e;
import com.pelrevex.comic.R;
import com.youth.banner.b.a_2;

public class GlideImageLoader extends a_2 {

    @Override
    public void a(Context context, Object path, ImageView imageView) {
        // FIT_XY stretches the image to fill both dimensions of the view, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        c_2.b(context.getApplicationContext())
                .a(path)
                .a(new e()
                        .a(R.drawable.comic_banner_default)
                        .b(i.d)
                        .g())
                .a(imageView);
    }
}
