package com.lorlatec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具：解码（按尺寸采样）、压缩、临时文件名。
 * Decoded pictures are sampled down so neither side is much over 1280 px; compressed uploads are
 * JPEG of at most about 200 KB.
 */
public class BitmapUtil {

    /** Longest side, in px, that decoding aims for. */
    private static final int MAX_SIDE = 1280;

    /** Upper bound for a compressed upload. */
    private static final int MAX_BYTES = 200 * 1024;

    private BitmapUtil() {
    }

    // ---------------- 解码 ----------------

    /**
     * Decodes the picture file, sampled down by a power of two until neither side is over
     * 2 x 1280 px. Returns null for a missing or undecodable file.
     */
    public static Bitmap decodeFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Same as {@link #decodeFile(String)}.
     */
    public static Bitmap decode(String path) {
        return decodeFile(path);
    }

    /**
     * Same as {@link #decodeFile(String)}.
     */
    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (width / sample > MAX_SIDE * 2 || height / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        return sample;
    }

    // ---------------- 压缩 ----------------

    /**
     * JPEG bytes of the bitmap, scaled to at most 1280 px on the longest side, with the quality
     * lowered from 90 in steps of 10 (not below 30) until it is at most 200 KB. Null gives null.
     */
    public static byte[] compress(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = scaleDown(bitmap, MAX_SIDE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Same as {@link #compress(Bitmap)}.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        return compress(bitmap);
    }

    /**
     * A copy to keep in memory for a picked photo: the bitmap scaled to at most 1280 px on the
     * longest side (the bitmap itself when it is already small enough). Null gives null.
     */
    public static Bitmap saveToCache(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return scaleDown(bitmap, MAX_SIDE);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longest;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    // ---------------- 文件名与目录 ----------------

    /**
     * Directory for temporary upload files, ending with "/": java.io.tmpdir, which Android sets
     * to the app's cache directory.
     */
    public static String getCacheDir() {
        File dir = new File(System.getProperty("java.io.tmpdir", "/tmp"));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Path prefix of temporary upload files: the cache directory plus "upload_".
     */
    public static String getFilePrefix() {
        return getCacheDir() + "upload_";
    }

    /**
     * The rest of a temporary upload file's name: "2" gives "2.jpg".
     */
    public static String getFileIndex(String index) {
        return index + ".jpg";
    }

    /**
     * Name of a temporary image file for an index: "2" gives "img_2.jpg".
     */
    public static String getFileName(String index) {
        return "img_" + index + ".jpg";
    }

    /**
     * A new photo file name from the current time, e.g. "IMG_20240307_140509_123.jpg".
     */
    public static String getFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Directory for photos taken or cropped, ending with "/", created if missing: "estate/photo"
     * on the external storage (so the camera app can write there), or "photo" in the app's cache
     * directory when the external storage is not mounted.
     */
    public static String getFileDirectory() {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory(), "estate" + File.separator + "photo");
        } else {
            dir = new File(System.getProperty("java.io.tmpdir", "/tmp"), "photo");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
