/*
 * Dagger Factory that takes a RepairApi from its provider on each get() and returns a new
 * IdentityAuthRemote built by AuthModule.provideAuthSource, rejecting a null result with
 * checkNotNull.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthSourceFactory implements Factory<IdentityAuthContract.Model> {
  private final AuthModule module;

  private final Provider<RepairApi> apiProvider;

  public AuthSourceFactory(AuthModule module, Provider<RepairApi> apiProvider) {
    // With assertions disabled these checks are skipped, so a null module or provider fails only
    // when get() dereferences it.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public IdentityAuthContract.Model get() {
    return Preconditions.checkNotNull(
        module.provideAuthSource(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityAuthContract.Model> create(
      AuthModule module, Provider<RepairApi> apiProvider) {
    return new AuthSourceFactory(module, apiProvider);
  }
}
