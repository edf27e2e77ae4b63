package com.lorlatec.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears what the app keeps on the device. cleanCache empties the cache folders (internal and
 * external); clearAppData also empties the files folder and deletes the databases, as at logout.
 * The preferences are left alone: their owners clear them. Both may run off the main thread.
 */
public class AppDataCleaner {

    /** Empties the internal and external cache folders. */
    public static void cleanCache(Context context) {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
        try {
            deleteChildren(context.getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Empties the caches and the files folder, and deletes the app's databases. */
    public static void clearAppData(Context context) {
        if (context == null) {
            return;
        }
        cleanCache(context);
        deleteChildren(context.getFilesDir());
        String[] databases = context.databaseList();
        if (databases != null) {
            for (String name : databases) {
                context.deleteDatabase(name);
            }
        }
    }

    /** Deletes everything inside dir, keeping dir itself. */
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
