/*
 * Adapts the banner library's ImageLoader so each banner slot gets its image from Glide, which
 * loads whatever path object the banner passes.
 */
package com.example.android_youth.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Draws a banner image with Glide.
 */
public class MyLoder extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
