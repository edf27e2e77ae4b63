package com.lorlatec.widget.picture;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder where the picked pictures are saved as JPEG before they are uploaded: each picture
 * is CACHE_DIR + its file name without extension + ".JPEG". The album screens leave out the
 * folder's own bucket ("formats").
 */
public class ImageCache {

    /** The cache folder, ending with "/". */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/formats/";

    /** Same as CACHE_DIR. */
    public static final String dirPath = CACHE_DIR;

    /** Saves bitmap as CACHE_DIR + name + ".JPEG". */
    public static void save(Bitmap bitmap, String name) {
        File dir = new File(CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".JPEG");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Deletes CACHE_DIR + fileName. */
    public static void deleteImage(String fileName) {
        File file = new File(CACHE_DIR + fileName);
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Deletes every file of the cache folder. */
    public static void clear() {
        File dir = new File(CACHE_DIR);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Same as clear(). */
    public static void clearCache() {
        clear();
    }
}
