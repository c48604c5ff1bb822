/*
 * Holds one ImageLoader, fixed at construction, and returns that same instance on each
 * getImageLoader call.
 */
package com.priterix.di;

/**
 * Hands the app's one ImageLoader to the screens.
 */
public class ImageLoaderHolder {
    private final ImageLoader imageLoader;

    public ImageLoaderHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
