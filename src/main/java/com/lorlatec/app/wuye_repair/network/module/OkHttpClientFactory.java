/*
 * A Dagger factory that builds a new OkHttpClient on every get by calling
 * NetworkModule.provideOkHttpClient, and throws if that returns null. Any single-instance reuse
 * has to come from whatever wraps this factory.
 */
package com.lorlatec.app.wuye_repair.network.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override 
  public OkHttpClient get() {
    return createClient();
  }

  public OkHttpClient createClient() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }
}
