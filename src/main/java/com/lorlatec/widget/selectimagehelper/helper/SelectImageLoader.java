package com.lorlatec.widget.selectimagehelper.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.lorlatec.utils.ImageLoader2;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files for the picker: thumbnails for the grid and the folder list on a small
 * thread pool with a memory cache, and full-screen previews.
 * <p>
 * One loader is shared; the thread count and queue order of the first getLoader call are kept.
 * With LIFO the newest request runs first, so a fast-scrolled grid shows the cells in view
 * before the ones scrolled past.
 */
public class SelectImageLoader {

    private static final String TAG = "SelectImageLoader";

    /**
     * Previews are scaled down to at most this many pixels a side (a common texture limit).
     */
    private static final int MAX_PREVIEW_SIDE = 2048;

    /**
     * Order in which queued thumbnails load.
     */
    public enum Type {
        FIFO, LIFO
    }

    private static SelectImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService threadPool;
    private final LinkedList<Runnable> taskQueue = new LinkedList<>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private SelectImageLoader(int threadCount, Type type) {
        this.type = type == null ? Type.LIFO : type;
        threadPool = Executors.newFixedThreadPool(threadCount > 0 ? threadCount : 1);
        // An eighth of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    /**
     * The shared loader.
     *
     * @param threadCount decoding threads (used by the first call only)
     * @param type        queue order (used by the first call only)
     */
    public static synchronized SelectImageLoader getLoader(int threadCount, Type type) {
        if (instance == null) {
            instance = new SelectImageLoader(threadCount, type);
        }
        return instance;
    }

    /**
     * Same as {@link #getLoader(int, Type)} (the name DirectoryPopupWindow calls).
     */
    public static SelectImageLoader a(int threadCount, Type type) {
        return getLoader(threadCount, type);
    }

    /**
     * Shows a thumbnail of the local file at path in imageView, asynchronously. A recycled view
     * only receives the image of the last path asked for it.
     */
    public void displayImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        imageView.setTag(path);
        Bitmap cached = memoryCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final int[] size = targetSize(imageView);
        addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeFile(path, size[0], size[1]);
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(path, bitmap);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as {@link #displayImage(String, ImageView)} (the name DirectoryPopupWindow calls).
     */
    public void a(String path, ImageView imageView) {
        displayImage(path, imageView);
    }

    /**
     * Shows the image at path full size (scaled to the screen) in imageView, for the preview
     * pages. A local file ("/..." or "file://...") is decoded at once and true means it is shown;
     * a URL (http, https, content) is handed to ImageLoader2, loads later, and gives true.
     * False when the file cannot be decoded.
     */
    public boolean displayImage(ImageView imageView, String path) {
        if (imageView == null || path == null || path.length() == 0) {
            return false;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        } else if (path.contains("://")) {
            ImageLoader2.getInstance().display(imageView, path);
            return true;
        }
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, MAX_PREVIEW_SIDE);
        int height = Math.min(metrics.heightPixels, MAX_PREVIEW_SIDE);
        Bitmap bitmap = decodeFile(path, width, height);
        if (bitmap == null) {
            return false;
        }
        imageView.setImageBitmap(bitmap);
        return true;
    }

    private synchronized void addTask(Runnable task) {
        taskQueue.add(task);
        // Each submission runs exactly one queued task, taken by the queue order.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next = nextTask();
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    private synchronized Runnable nextTask() {
        if (taskQueue.isEmpty()) {
            return null;
        }
        return type == Type.LIFO ? taskQueue.removeLast() : taskQueue.removeFirst();
    }

    /**
     * The view's size when laid out, else its max size, else a third of the screen width (the
     * picker grid has three columns).
     */
    private static int[] targetSize(ImageView imageView) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        int fallback = imageView.getResources().getDisplayMetrics().widthPixels / 3;
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = fallback;
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = fallback;
        }
        return new int[]{width, height};
    }

    /**
     * Decodes the file scaled down by a power of two to about reqWidth x reqHeight, turned upright
     * by its EXIF orientation; null when it is not a readable image.
     */
    private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PREVIEW_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int degrees = readRotation(path);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "out of memory decoding " + path);
            return null;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot decode " + path + ": " + e);
            return null;
        }
    }

    private static int readRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
