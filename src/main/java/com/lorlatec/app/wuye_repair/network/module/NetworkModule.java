/*
 * Provides Dagger singletons for HTTP: an OkHttpClient with timeouts, connection retry, a disk
 * cache and debug-only body logging, and a Retrofit built on that client. Retrofit also uses the
 * base URL given to the constructor, Gson conversion and RxJava2 call adapters. Because
 * provideRetrofit takes the client as a parameter, Dagger resolves provideOkHttpClient first.
 */
package com.lorlatec.app.wuye_repair.network.module;

import com.lorlatec.app.wuye_repair.network.HttpLoggingInterceptor;
import com.lorlatec.app.wuye_repair.utils.AppStorage;
import com.lorlatec.app.wuye_repair.utils.LogUtils;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    private final String baseUrl;

    public NetworkModule(String aBaseUrl) {
        baseUrl = aBaseUrl;
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient aClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(aClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Body-level logging is added only when LogUtils reports debug mode, so otherwise requests
        // go out without this interceptor.
        if (LogUtils.isDebug()) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        File cacheDirectory = new File(AppStorage.getCacheDir(), "httpCache");
        // 50 * 1024 * 1024 = 52,428,800 bytes, the size limit for the httpCache directory under
        // the app cache dir.
        int cacheSize = 50 * 1024 * 1024;
        Cache cache = new Cache(cacheDirectory, cacheSize);
        builder.cache(cache);
        return builder.build();
    }
}
