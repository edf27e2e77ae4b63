package com.lorlatec.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件保存工具。Missing parent directories are created. Nothing here throws: a failure returns
 * null.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Writes the bytes to the file at path, replacing it. Returns the file, or null when data is
     * null or the write fails.
     */
    public static File saveFile(byte[] data, String path) {
        if (data == null || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file;
        } catch (IOException e) {
            Log.w(TAG, "saveFile failed: " + path + ": " + e);
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Writes the bitmap as a JPEG (quality 90) to dir/name, replacing it. Returns the file, or
     * null when the bitmap is null or the write fails.
     */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null || name == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap failed: " + file + ": " + e);
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // Nothing more to do.
            }
        }
    }
}
