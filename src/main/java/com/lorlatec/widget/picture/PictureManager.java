/*
 * Keeps one shared instance that caches the folders read from the media store and reuses them
 * until a refresh is asked for. init must be called first: without a ContentResolver a load finds
 * no folders yet still marks the cache as loaded, so later calls without refresh return none. A
 * failed query clears the loaded mark, so the next call reads the media store again.
 */
package com.lorlatec.widget.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, grouped into their folders.
 */
public class PictureManager {

    private static PictureManager instance;

    private ContentResolver resolver;
    private final Map<String, AlbumBucket> buckets = new LinkedHashMap<String, AlbumBucket>();
    private boolean loaded = false;

    private PictureManager() {
    }

    public static synchronized PictureManager getInstance() {
        if (instance == null) {
            instance = new PictureManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later init calls change nothing.
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * The folders with their pictures, newest first; read again when refresh is true or on the
     * first call.
     */
    public List<AlbumBucket> getBuckets(boolean refresh) {
        if (refresh || !loaded) {
            load();
        }
        // A new list on each call, but the AlbumBucket objects in it are the cached ones.
        return new ArrayList<AlbumBucket>(buckets.values());
    }

    private void load() {
        buckets.clear();
        // Set before the query, so a missing resolver or a null cursor still counts as loaded;
        // only the catch below clears it.
        loaded = true;
        if (resolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                // Column indexes follow the columns array (0 id, 1 path, 2 bucket id, 3 bucket
                // name); rows without a path are skipped and not counted.
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(2);
                String bucketName = cursor.getString(3);
                // Pictures with a null bucket id share one key and so one folder, which takes the
                // first such row's name.
                String key = bucketId == null ? "" : bucketId;
                AlbumBucket bucket = buckets.get(key);
                if (bucket == null) {
                    bucket = new AlbumBucket();
                    bucket.bucketName = bucketName == null ? "" : bucketName;
                    buckets.put(key, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = path;
                item.thumbnailPath = path;
                bucket.images.add(item);
                bucket.count++;
            }
        } catch (RuntimeException e) {
            // Folders added before the failure stay in buckets, and getBuckets returns them from
            // this call.
            loaded = false;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
