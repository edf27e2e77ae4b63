package com.lorlatec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载（基于 Universal Image Loader）。
 * <p>
 * getInstance() (also instance() and getDefault()) loads without a default image; the loaders
 * from withPlaceholder(resId) and its aliases show the drawable while loading, for an empty URL
 * and when the load fails. Images are cached in memory and on disk. An empty or unreachable URL
 * never throws: the view shows the default image (or nothing). Loaders are shared, one per
 * drawable.
 */
public class ImageLoader2 {

    private static final String TAG = "ImageLoader2";

    private static final Map<Integer, ImageLoader2> LOADERS = new HashMap<Integer, ImageLoader2>();

    private final DisplayImageOptions options;

    private ImageLoader2(int defaultResId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (defaultResId != 0) {
            builder.showImageOnLoading(defaultResId)
                    .showImageForEmptyUri(defaultResId)
                    .showImageOnFail(defaultResId);
        } else {
            // Without a default image a recycled view is cleared so it does not show the last
            // row's picture while loading.
            builder.resetViewBeforeLoading(true);
        }
        options = builder.build();
    }

    /**
     * The shared loader without a default image.
     */
    public static ImageLoader2 getInstance() {
        return of(0);
    }

    /**
     * Same as {@link #getInstance()}.
     */
    public static ImageLoader2 instance() {
        return getInstance();
    }

    /**
     * Same as {@link #getInstance()}.
     */
    public static ImageLoader2 getDefault() {
        return getInstance();
    }

    /**
     * A loader that shows the drawable while loading, for an empty URL and on failure.
     */
    public static ImageLoader2 withPlaceholder(int resId) {
        return of(resId);
    }

    /**
     * Same as {@link #withPlaceholder(int)}.
     */
    public static ImageLoader2 withDefault(int resId) {
        return of(resId);
    }

    /**
     * Same as {@link #withPlaceholder(int)}.
     */
    public static ImageLoader2 placeholder(int resId) {
        return of(resId);
    }

    /**
     * Same as {@link #withPlaceholder(int)}.
     */
    public static ImageLoader2 create(int resId) {
        return of(resId);
    }

    /**
     * Same as {@link #withPlaceholder(int)}: the type is the default drawable.
     */
    public static ImageLoader2 forType(int resId) {
        return of(resId);
    }

    private static synchronized ImageLoader2 of(int resId) {
        ImageLoader2 loader = LOADERS.get(resId);
        if (loader == null) {
            loader = new ImageLoader2(resId);
            LOADERS.put(resId, loader);
        }
        return loader;
    }

    /**
     * Loads the image at url (http(s)://, file://, content://, assets://, drawable://) into the
     * view, asynchronously. A null view does nothing.
     */
    public void display(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        ImageLoader loader = getLoader(imageView.getContext());
        if (loader == null) {
            return;
        }
        try {
            loader.displayImage(TextUtils.isEmpty(url) ? null : url, imageView, options);
        } catch (RuntimeException e) {
            Log.w(TAG, "display failed for " + url + ": " + e);
        }
    }

    /**
     * Same as {@link #display(ImageView, String)}.
     */
    public void displayImage(ImageView imageView, String url) {
        display(imageView, url);
    }

    /**
     * Same as {@link #display(ImageView, String)}.
     */
    public void load(ImageView imageView, String url) {
        display(imageView, url);
    }

    /**
     * Loads the image synchronously; call it off the main thread. Returns null for an empty URL,
     * when the load fails, or before the application has set the loader up.
     */
    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application sets the loader up in its onCreate.
            return null;
        }
        try {
            return loader.loadImageSync(url, options);
        } catch (RuntimeException e) {
            Log.w(TAG, "load failed for " + url + ": " + e);
            return null;
        }
    }

    /**
     * The underlying Universal Image Loader (for PauseOnScrollListener and the like), which the
     * application sets up in its onCreate.
     */
    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * The Universal Image Loader, initialised with the default configuration if the application
     * has not done it yet; null when that is needed and no context is at hand.
     */
    private static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            if (context == null) {
                return null;
            }
            synchronized (ImageLoader2.class) {
                if (!loader.isInited()) {
                    loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
                }
            }
        }
        return loader;
    }
}
