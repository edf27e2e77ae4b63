/*
 * Dagger Factory for RepairSubmitPresenter. On each get() it asks its providers for a complaint
 * source and an activity view and passes them to ComplaintModule.provideComplaintPresenter, which
 * constructs a new presenter every time. A null result makes checkNotNull throw a
 * NullPointerException with the message given.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.RepairContract;
import com.lorlatec.app.wuye_repair.presenter.RepairSubmitPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComplaintPresenterFactory implements Factory<RepairSubmitPresenter> {
  private final ComplaintModule module;

  private final Provider<RepairContract.ComplaintSource> sourceProvider;

  private final Provider<RepairContract.ActivityView> viewProvider;

  public ComplaintPresenterFactory(
      ComplaintModule module,
      Provider<RepairContract.ComplaintSource> sourceProvider,
      Provider<RepairContract.ActivityView> viewProvider) {
    // These asserts are skipped unless the JVM runs with assertions enabled; in that case a null
    // argument surfaces only later, inside get().
    assert module != null;
    this.module = module;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public RepairSubmitPresenter get() {
    return Preconditions.checkNotNull(
        module.provideComplaintPresenter(sourceProvider.get(), viewProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RepairSubmitPresenter> create(
      ComplaintModule module,
      Provider<RepairContract.ComplaintSource> sourceProvider,
      Provider<RepairContract.ActivityView> viewProvider) {
    return new ComplaintPresenterFactory(module, sourceProvider, viewProvider);
  }
}
