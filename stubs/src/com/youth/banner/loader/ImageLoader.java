package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * A stand-in for the banner library 1.4 (com.youth.banner), not the real library: draws one
 * banner image into the banner's ImageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
