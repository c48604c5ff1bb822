/*
 * Wraps a Picasso instance built on the given context; load starts an asynchronous fetch of the
 * address and sets the result on the view when it arrives.
 */
package com.priterix.di;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads pictures from the network into image views, through Picasso.
 */
public class ImageLoader {
    private final Picasso picasso;

    public ImageLoader(Context context) {
        picasso = new Picasso.Builder(context).build();
    }

    public void load(String url, ImageView imageView) {
        picasso.load(url).into(imageView);
    }
}
