/*
 * Holds the application instance and supplies it, along with a RepairApi built from an injected
 * Retrofit and an ImageLoader2 backed by Picasso over the shared OkHttpClient.
 */
package com.lorlatec.app.wuye_repair.di;

import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;
import com.lorlatec.app.wuye_repair.utils.image.OkHttpDownloader;

import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 应用程序级(单例)依赖module
 */
@Module
public class AppModule {

    private final EstateApplication application;

    public AppModule(EstateApplication estateApplication) {
        this.application = estateApplication;
    }

    @Provides
    @Singleton
    EstateApplication provideApplication() {
        return application;
    }

    // 远程仓库
    @Provides
    @Singleton
    RepairApi provideApiService(Retrofit retrofit) {
        // Retrofit builds a proxy that implements RepairApi from its annotations, and @Singleton
        // keeps one proxy per component.
        return retrofit.create(RepairApi.class);
    }

    // 图片加载仓库
    @Provides
    @Singleton
    ImageLoader2 provideImageLoader(OkHttpClient okHttpClient) {
        Picasso picasso = new Picasso.Builder(application)
                .downloader(new OkHttpDownloader(okHttpClient))
                .build();
        try {
            // Picasso throws if a global instance already exists. The catch only prints the trace,
            // so even then the returned ImageLoader2 still wraps this new Picasso.
            Picasso.setSingletonInstance(picasso);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ImageLoader2(picasso);
    }
}
