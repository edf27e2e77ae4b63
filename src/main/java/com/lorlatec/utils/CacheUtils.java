package com.lorlatec.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's cache folders (internal and external), for the settings screen, and
 * their clearing.
 */
public class CacheUtils {

    private CacheUtils() {
    }

    /** The cache size in megabytes with one decimal, e.g. "1.5M"; "0M" when empty. */
    public static String getCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (bytes == 0) {
            return "0M";
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024.0 * 1024.0));
    }

    /** Empties the cache folders. */
    public static void clearCache(Context context) {
        AppDataCleaner.cleanCache(context);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
