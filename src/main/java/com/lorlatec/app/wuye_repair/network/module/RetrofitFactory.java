/*
 * A Dagger factory for Retrofit: each get takes an OkHttpClient from the injected provider, passes
 * it to NetworkModule.provideRetrofit and throws if the result is null. Because the client comes
 * through a provider, whether calls share one client depends on how that provider is scoped, not
 * on this class.
 */
package com.lorlatec.app.wuye_repair.network.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override 
  public Retrofit get() {
    return createRetrofit();
  }

  public Retrofit createRetrofit() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new RetrofitFactory(module, okHttpClientProvider);
  }
}
