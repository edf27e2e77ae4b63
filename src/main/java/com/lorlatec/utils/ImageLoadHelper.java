package com.lorlatec.utils;

import android.widget.ImageView;

/**
 * Image loading for the post and review lists, over {@link ImageLoader2}: getInstance() shows no
 * default image, withDefaultImage(resId) shows the drawable while loading and when the load
 * fails.
 */
public class ImageLoadHelper {

    private final ImageLoader2 loader;

    private ImageLoadHelper(ImageLoader2 loader) {
        this.loader = loader;
    }

    public static ImageLoadHelper getInstance() {
        return new ImageLoadHelper(ImageLoader2.getInstance());
    }

    public static ImageLoadHelper withDefaultImage(int resId) {
        return new ImageLoadHelper(ImageLoader2.create(resId));
    }

    public void displayImage(ImageView imageView, String url) {
        loader.display(imageView, url);
    }
}
