/*
 * Dagger Factory for PropertyRepairRoomPresenter. On each get() it takes a RepairRoomRemote and a
 * room view from their providers and passes them to RepairPartModule.providePresenter, rejecting a
 * null result with checkNotNull. Unlike the other presenter factories here, its repository
 * provider is typed to the concrete RepairRoomRemote rather than a contract interface.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.PropertyRepairRoomContract;
import com.lorlatec.app.wuye_repair.model.RepairRoomRemote;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairRoomPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepairRoomFactory implements Factory<PropertyRepairRoomPresenter> {
  private final RepairPartModule module;

  private final Provider<RepairRoomRemote> repoProvider;

  private final Provider<PropertyRepairRoomContract.View2> viewProvider;

  public RepairRoomFactory(
      RepairPartModule module,
      Provider<RepairRoomRemote> repoProvider,
      Provider<PropertyRepairRoomContract.View2> viewProvider) {
    // These asserts are checked only when assertions are enabled, so otherwise a null module or
    // provider surfaces later, at get().
    assert module != null;
    this.module = module;
    assert repoProvider != null;
    this.repoProvider = repoProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public PropertyRepairRoomPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(repoProvider.get(), viewProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PropertyRepairRoomPresenter> create(
      RepairPartModule module,
      Provider<RepairRoomRemote> repoProvider,
      Provider<PropertyRepairRoomContract.View2> viewProvider) {
    return new RepairRoomFactory(module, repoProvider, viewProvider);
  }
}
