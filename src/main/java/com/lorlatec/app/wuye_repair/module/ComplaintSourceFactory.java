/*
 * Dagger Factory that takes a RepairApi from its provider on each get() and returns the
 * RepairComplaintRemote built by ComplaintModule.provideComplaintSource, so each call yields a new
 * remote.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.RepairContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComplaintSourceFactory implements Factory<RepairContract.ComplaintSource> {
  private final ComplaintModule module;

  private final Provider<RepairApi> apiProvider;

  public ComplaintSourceFactory(ComplaintModule module, Provider<RepairApi> apiProvider) {
    // These null checks depend on assertions being enabled; without them a null module or provider
    // fails at get() instead.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public RepairContract.ComplaintSource get() {
    return Preconditions.checkNotNull(
        module.provideComplaintSource(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RepairContract.ComplaintSource> create(
      ComplaintModule module, Provider<RepairApi> apiProvider) {
    return new ComplaintSourceFactory(module, apiProvider);
  }
}
