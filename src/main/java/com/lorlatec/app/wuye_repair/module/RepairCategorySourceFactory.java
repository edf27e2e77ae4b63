/*
 * Dagger Factory that builds the problem-category model on each get(). It takes a RepairApi from
 * its provider and passes it to RepairModule.provideCategorySource, which returns a new
 * ProblemCategoryRemote every time.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepairCategorySourceFactory implements Factory<ProblemCategoryContract.Model> {
  private final RepairModule module;

  private final Provider<RepairApi> apiProvider;

  public RepairCategorySourceFactory(RepairModule module, Provider<RepairApi> apiProvider) {
    // These asserts fire only when assertions are enabled; otherwise a null module or provider is
    // stored and fails on the first get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProblemCategoryContract.Model get() {
    return Preconditions.checkNotNull(
        module.provideCategorySource(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProblemCategoryContract.Model> create(
      RepairModule module, Provider<RepairApi> apiProvider) {
    return new RepairCategorySourceFactory(module, apiProvider);
  }
}
