/*
 * Loads images from URL strings or files into ImageViews through the Picasso instance given at
 * construction. Each public overload fills in defaults and hands off to loadInternal or
 * loadFileInternal. Those two methods add an error image and a resize only when the values given
 * are positive, and pass Picasso's result to an optional ImageCallback. The getBitmap methods load
 * without a target and return null when an IOException occurs.
 */
package com.lorlatec.app.wuye_repair.utils.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载
 */
public class ImageLoader2 implements ImageFileLoader {

    private final Picasso picasso;

    //错误显示的图
    private final int errorResId = 0;

    public ImageLoader2(Picasso picasso) {
        this.picasso = picasso;
    }

    public Picasso getPicasso() {
        return picasso;
    }


    ////////////////////////
    // 1. 加载普通的url图片//
    ////////////////////////

    public void load(String url, ImageView target) {
        // An error id of 0 and bounds of -1 mean no error image and no resizing.
        loadInternal(url, 0, -1, -1, target, null);
    }

    /**
     * 加载图片，并重新调整尺寸
     */
    public void loadResized(String url, ImageView target, int maxWidth, int maxHeight) {
        loadInternal(url, 0, maxWidth, maxHeight, target, null);
    }

    /**
     * 加载图片，可以指定加载失败时显示的图片
     */
    public void loadWithOptions(String url, int errorResId, ImageView target, int maxWidth, int maxHeight) {
        loadInternal(url, errorResId, maxWidth, maxHeight, target, null);
    }

    ///////////////////////
    // 2. 带回调加载url图片//
    ///////////////////////

    public void load(String url, ImageView target, ImageCallback callback) {
        loadInternal(url, 0, -1, -1, target, callback);
    }

    public void loadInternal(String url, int errorResId, int maxWidth, int maxHeight, ImageView target, ImageCallback callback) {
        RequestCreator requestCreator = picasso.load(url);
        // Zero or a negative id means no error drawable is set.
        if (errorResId > 0) {
            requestCreator.error(errorResId);
        }
        // Both bounds must be positive for a resize to happen, so a request of (200, 0) loads at
        // full size.
        if (maxWidth > 0 && maxHeight > 0) {
            requestCreator.resize(maxWidth, maxHeight);
        }
        // Without a callback the plain into is used, and the caller gets no result notice.
        if (callback == null) {
            requestCreator.into(target);
        } else {
            // The anonymous Picasso Callback only forwards each outcome to the captured
            // ImageCallback.
            requestCreator.into(target, new Callback() {

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }

    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // get blocks the calling thread until the image is decoded.
            bitmap = picasso.load(url).get();
        } catch (IOException e) {
            // The IOException is only printed, so the caller gets null.
            e.printStackTrace();
        }
        return bitmap;
    }

    ////////////////////////
    // 1. 加载普通的file图片//
    ////////////////////////

    public void loadFile(File file, ImageView target) {
        loadFileInternal(file, 0, target, -1, -1, null);
    }

    /**
     * 加载图片，可以指定加载失败时显示的图片
     */
    public void loadFile(File file, ImageView target, int errorResId) {
        loadFileInternal(file, errorResId, target, -1, -1, null);
    }

    public void loadFile(File file, ImageView target, int maxWidth, int maxHeight) {
        loadFileInternal(file, 0, target, maxWidth, maxHeight, null);
    }

    ///////////////////////
    // 2. 带回调加载file图片//
    ///////////////////////

    public void loadFile(File file, ImageView imageView, ImageCallback callback) {
        loadFileInternal(file, 0, imageView, -1, -1, callback);
    }

    public void loadFile(File file, ImageView imageView, int maxWidth, int maxHeight, ImageCallback callback) {
        loadFileInternal(file, 0, imageView, maxWidth, maxHeight, callback);
    }

    public void loadFileInternal(File file, int errorResId, ImageView target, int maxWidth, int maxHeight, ImageCallback callback) {
        // Same option handling as loadInternal, but the source is a File.
        RequestCreator requestCreator = picasso.load(file);
        if (errorResId > 0) {
            requestCreator.error(errorResId);
        }
        if (maxWidth > 0 && maxHeight > 0) {
            requestCreator.resize(maxWidth, maxHeight);
        }
        if (callback == null) {
            requestCreator.into(target);
        } else {
            requestCreator.into(target, new Callback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }

    public Bitmap getBitmap(File file) {
        Bitmap bitmap = null;
        try {
            // A blocking load from the file, with the same null-on-IOException result.
            bitmap = picasso.load(file).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
