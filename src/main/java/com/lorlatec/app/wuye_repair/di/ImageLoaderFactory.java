/*
 * Supplies the ImageLoader2. get() takes an OkHttpClient from the injected provider and passes it
 * to AppModule.provideImageLoader, which builds a Picasso-backed loader.
 */
package com.lorlatec.app.wuye_repair.di;

import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ImageLoaderFactory implements Factory<ImageLoader2> {
  private final AppModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ImageLoaderFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {  
	assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ImageLoader2 get() {  
    // Each call builds a new Picasso and tries again to register it globally. DaggerAppComponent
    // wraps this factory in DoubleCheck, so that happens once per component. A null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideImageLoader(okHttpClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader2> createImageLoaderFactory(AppModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    return new ImageLoaderFactory(module, okHttpClientProvider);
  }

  /** Proxies {@link AppModule#provideImageLoader(OkHttpClient)}. */
  public static ImageLoader2 proxyProvideImageLoader(AppModule instance, OkHttpClient okHttpClient) {
    return instance.provideImageLoader(okHttpClient);
  }
}
