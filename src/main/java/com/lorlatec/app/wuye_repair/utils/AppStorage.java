package com.lorlatec.app.wuye_repair.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the repair module, under the app's own storage (no permission needed).
 */
public class AppStorage {

    private AppStorage() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The app cache directory; the system may clear it.
     */
    public static File getCacheDir() {
        File dir = AppUtils.getContext().getCacheDir();
        if (dir == null) {
            dir = AppUtils.getContext().getFilesDir();
        }
        return dir;
    }

    /**
     * True when path names an existing file.
     */
    public static boolean isExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Writes bitmap as JPEG (quality 90) to path, creating the parent directories, and returns
     * the file.
     */
    public static File saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
