/*
 * Banner image loader that passes each path to Glide with a cross-fade, using the application
 * context.
 */
package com.renrolix.guanshanhu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Integer paths load as drawable resources; any other path is turned into a string and
        // prefixed with the image host.
        if (path instanceof Integer) {
            Glide.with(context.getApplicationContext())
                    .load((Integer) path)
                    .crossFade()
                    .into(imageView);
        } else {
            Glide.with(context.getApplicationContext())
                    .load("http://images.example/" + path.toString())
                    .crossFade()
                    .into(imageView);
        }
    }
}
