package com.lorlatec.widget.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures being picked for a post, review or report, shared by the album screens
 * (AlbumActivity, ImageGridActivity, PhotoActivity) and the screen that started them.
 * <p>
 * paths holds the picked files in pick order; bitmaps holds the decoded pictures of the first
 * {@link #position} paths (PictureGridAdapter decodes the rest in the background). All three
 * are static, so a screen that starts a new selection empties them first.
 */
public class PictureSelection {

    /** Longest side of a decoded picture, in pixels. */
    private static final int MAX_SIDE = 1000;

    /** The decoded pictures, in the order of paths. */
    public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /** The picked files' paths. */
    public static List<String> paths = new ArrayList<String>();

    /** How many of paths are decoded into bitmaps. */
    public static int position = 0;

    /**
     * The picture at path, scaled down by powers of two until both sides are at most 1000
     * pixels.
     */
    public static Bitmap decodeBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        while ((options.outWidth / sample) > MAX_SIDE || (options.outHeight / sample) > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        return bitmap;
    }
}
