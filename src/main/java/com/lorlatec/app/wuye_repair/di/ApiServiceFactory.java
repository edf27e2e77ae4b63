/*
 * Supplies the RepairApi for the component. get() takes a Retrofit from the injected provider,
 * passes it to AppModule.provideApiService, and rejects a null result.
 */
package com.lorlatec.app.wuye_repair.di;

import com.lorlatec.app.wuye_repair.api.RepairApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<RepairApi> {
  private final AppModule application;
  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(AppModule application, Provider<Retrofit> retrofitProvider) {  
	// These asserts only check anything when assertions are enabled.
	assert application != null;
    this.application = application;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RepairApi get() {  
    // Nothing is cached here: each call asks retrofitProvider and the module again. A null from
    // the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        application.provideApiService(retrofitProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RepairApi> createApiServiceFactory(AppModule application, Provider<Retrofit> retrofitProvider) {  
    return new ApiServiceFactory(application, retrofitProvider);
  }

  /** Proxies {@link AppModule#provideApiService(Retrofit)}. */
  public static RepairApi proxyProvideApiService(AppModule instance, Retrofit retrofit) {
    return instance.provideApiService(retrofit);
  }
}
