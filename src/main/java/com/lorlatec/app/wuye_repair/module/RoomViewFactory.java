/*
 * Dagger Factory that supplies the PropertyRepairRoomContract view by calling
 * RepairPartModule.getSource on each get().
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.PropertyRepairRoomContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomViewFactory implements Factory<PropertyRepairRoomContract.View2> {
  private final RepairPartModule module;

  public RoomViewFactory(RepairPartModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PropertyRepairRoomContract.View2 get() {
    // checkNotNull throws NullPointerException with this message if getSource returns null, so
    // callers never receive a null view from this factory.
    return Preconditions.checkNotNull(
        module.getSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PropertyRepairRoomContract.View2> create(RepairPartModule module) {
    return new RoomViewFactory(module);
  }
}
