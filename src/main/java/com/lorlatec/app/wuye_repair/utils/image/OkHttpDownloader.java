package com.lorlatec.app.wuye_repair.utils.image;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 基于OkHttp的Picasso下载器，磁盘缓存由OkHttpClient的Cache实现
 */
public final class OkHttpDownloader implements Downloader {
    private static final String cacheDirName = "k_life_picasso_cache";//缓存文件夹
    /**
     * Bounds for the computed size: 5 MiB to 50 MiB.
     */
    private static final int MIN_CACHE_SIZE = 5 * 1024 * 1024;//最小的缓存
    private static final int MAX_CACHE_SIZE = 50 * 1024 * 1024;//缓存的最大值

    //构造OkHttpClient的方式
    private final Call.Factory callFactory;
    private final Cache cache;//会操作缓存的对象

    /**
     * 创建缓存文件夹
     */
    private static File createDefaultCacheDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 计算缓存大小
     * 取给定文件夹所在磁盘总容量的2%，并限制在最小和最大值之间
     */
    private static long calculateDiskCacheSize(File cacheDir) {
        // Falls back to the minimum if StatFs throws IllegalArgumentException for the path.
        long size = MIN_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            long blockCount = statFs.getBlockCount();
            // blockCount is long, so the product cannot overflow int. Example: 16 GiB disk / 50 ≈
            // 328 MiB, capped to 50 MiB; a 200 MiB disk gives 4 MiB, raised to 5 MiB.
            size = blockCount * statFs.getBlockSize() / 50;
        } catch (IllegalArgumentException e) {
            //Ignore
        }
        //限制下最大和最小值
        return Math.max(Math.min(size, MAX_CACHE_SIZE), MIN_CACHE_SIZE);
    }

    /**
     * Returns a Cache on the same directory the context constructors use; it is attached to no
     * client here.
     */
    public static Cache createCache(Context context) {
        File cacheDir = createDefaultCacheDir(context);
        long maxSize = calculateDiskCacheSize(cacheDir);
        return new Cache(cacheDir, maxSize);
    }

    private static OkHttpClient createClient(File cacheDirectory, long maxSize) {
        return new OkHttpClient.Builder().cache(new Cache(cacheDirectory, maxSize)).build();
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache into your application
     * cache directory.
     */
    public OkHttpDownloader(final Context context) {
        // Every context or file constructor ends in the OkHttpClient one, so cache is set and
        // shutdown() closes it.
        this(createDefaultCacheDir(context));
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache into the specified
     * directory.
     *
     * @param cacheDir The directory in which the cache should be stored
     */
    public OkHttpDownloader(final File cacheDir) {
        this(cacheDir, calculateDiskCacheSize(cacheDir));
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache into your application
     * cache directory.
     *
     * @param context  An {@link Context}.
     * @param maxSize  The size limit for the cache.
     */
    public OkHttpDownloader(final Context context, final long maxSize) {
        this(createDefaultCacheDir(context), maxSize);
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache into the specified
     * directory.
     *
     * @param cacheDir The directory in which the cache should be stored
     * @param maxSize  The size limit for the cache.
     */
    public OkHttpDownloader(final File cacheDir, final long maxSize) {
        this(createClient(cacheDir, maxSize));
    }

    /**
     * Create a new downloader that uses the specified OkHttp instance. A response cache will not be
     * automatically configured.
     */
    public OkHttpDownloader(final OkHttpClient client) {
        this.callFactory = client;
        this.cache = client.cache();
    }

    /**
     * Create a new downloader that uses the specified {@link Call.Factory} instance.
     */
    public OkHttpDownloader(final Call.Factory callFactory) {
        // A plain Call.Factory exposes no cache, so shutdown() does nothing for it.
        this.callFactory = callFactory;
        this.cache = null;
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // Policy 0 adds no CacheControl; the HTTP cache headers alone decide.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // With FORCE_CACHE a missing entry comes back from OkHttp as 504, which the code
                // check below turns into ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();//缓存文件必须从服务器验证，即使是没有过期
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();//不能缓存响应
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);//设置缓存策略
        }
        Request request = builder.build();

        Call call = callFactory.newCall(request);
        okhttp3.Response response = call.execute();//同步执行请求
        int responseCode = response.code();
        // Any 3xx not followed, 4xx or 5xx: the body is closed before throwing so the connection
        // is released.
        if (responseCode >= 300) {
            response.body().close();
            throw new Downloader.ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        //是否命中了缓存
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // contentLength is -1 when unknown. The stream goes to Picasso, which must close it.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
