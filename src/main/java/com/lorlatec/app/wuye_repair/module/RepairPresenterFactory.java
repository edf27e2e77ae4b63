/*
 * Dagger Factory that produces a ProblemCategoryPresenter on each get(). It takes a model and a
 * view from their providers and passes them to RepairModule.provideCategoryPresenter, which
 * constructs a new presenter every time; checkNotNull turns a null result into a
 * NullPointerException carrying the message shown.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;
import com.lorlatec.app.wuye_repair.presenter.ProblemCategoryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepairPresenterFactory implements Factory<ProblemCategoryPresenter> {
  private final RepairModule module;

  private final Provider<ProblemCategoryContract.Model> modelProvider;

  private final Provider<ProblemCategoryContract.View2> viewProvider;

  public RepairPresenterFactory(
      RepairModule module,
      Provider<ProblemCategoryContract.Model> modelProvider,
      Provider<ProblemCategoryContract.View2> viewProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument is kept and fails
    // when get() first uses it.
    assert module != null;
    this.module = module;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public ProblemCategoryPresenter get() {
    return Preconditions.checkNotNull(
        module.provideCategoryPresenter(modelProvider.get(), viewProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProblemCategoryPresenter> create(
      RepairModule module,
      Provider<ProblemCategoryContract.Model> modelProvider,
      Provider<ProblemCategoryContract.View2> viewProvider) {
    return new RepairPresenterFactory(module, modelProvider, viewProvider);
  }
}
