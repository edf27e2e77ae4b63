/*
 * Dagger Factory that returns the activity view stored in ComplaintModule, so every get() gives
 * the same object that was passed to the module's constructor.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.RepairContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComplaintViewFactory implements Factory<RepairContract.ActivityView> {
  private final ComplaintModule module;

  public ComplaintViewFactory(ComplaintModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RepairContract.ActivityView get() {
    // A null view makes checkNotNull throw NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.activityView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RepairContract.ActivityView> create(ComplaintModule module) {
    return new ComplaintViewFactory(module);
  }
}
