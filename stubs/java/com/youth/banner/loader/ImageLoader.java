// Stand-in for the Banner library (com.youth.banner), which no registry serves:
// the image loader through which a Banner shows each of its pictures.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the picture path (whatever was in the Banner's image list) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view each picture is shown in. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
