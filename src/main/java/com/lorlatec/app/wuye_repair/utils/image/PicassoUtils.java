/*
 * Static helpers that load a URL into an ImageView through the Picasso singleton from
 * Picasso.with(context). Each helper picks its own sizing: a fixed resize with center crop,
 * fitting to the view with or without a crop plus a placeholder, or a centered square crop through
 * SquareTransformation.
 */
package com.lorlatec.app.wuye_repair.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 显示图片 Picasso来缓存图片
 */
public class PicassoUtils {

    /**
     * Cuts the largest centered square from the bitmap. For example, 400x300 gives size 300, x 50
     * and y 0.
     */
    public static class SquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            int size = Math.min(width, height);
            int x = (width - size) / 2;
            int y = (height - size) / 2;
            Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap may hand back the source itself, which must not be recycled then
            if (result != null && result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to the cache key, so every instance shares one cached square
            // result per URL.
            return "lgl";
        }
    }

    ////////////////////////
    // 显示普通的url图片   //
    ////////////////////////

    /**
     * 显示图片，加载固定大小
     */
    public static void showResized(Context context, String url, int width, int height, ImageView target) {
        Picasso.with(context)
                .load(url)
                .resize(width, height)
                .centerCrop()
                .into(target);
    }

    public static void showCropped(Context context, String url, int PreloadImageResId, ImageView target) {
        // fit waits until the view is laid out and resizes to its bounds, and centerCrop trims any
        // overflow. The placeholder is shown until the image loads.
        Picasso.with(context)
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(PreloadImageResId)
                .into(target);
    }

    public static void showFit(Context context, String url, int PreloadImageResId, ImageView target) {
        // Same as showCropped but without centerCrop.
        Picasso.with(context)
                .load(url)
                .fit()
                .placeholder(PreloadImageResId)
                .into(target);
    }

    /**
     * 裁剪成正方形的
     */
    public static void showSquare(Context context, String url, ImageView target) {
        Picasso.with(context)
                .load(url)
                .transform(new SquareTransformation())
                .into(target);
    }

}
