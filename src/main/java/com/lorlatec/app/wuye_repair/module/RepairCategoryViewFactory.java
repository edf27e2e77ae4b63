/*
 * Dagger Factory that returns the ProblemCategoryContract view held by RepairModule through
 * categoryView, so each get() yields the single view given to the module's constructor.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepairCategoryViewFactory implements Factory<ProblemCategoryContract.View2> {
  private final RepairModule module;

  public RepairCategoryViewFactory(RepairModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProblemCategoryContract.View2 get() {
    // If that view is null, checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.categoryView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProblemCategoryContract.View2> create(RepairModule module) {
    return new RepairCategoryViewFactory(module);
  }
}
