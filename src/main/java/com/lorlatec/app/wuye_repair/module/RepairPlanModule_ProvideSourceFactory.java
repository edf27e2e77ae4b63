/*
 * Returns the list view stored in RepairPlanModule, so every get() yields that single object
 * passed in at module construction.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepairPlanModule_ProvideSourceFactory implements Factory<ProPertyRepairListContract.View2> {
    private final RepairPlanModule module;

    public RepairPlanModule_ProvideSourceFactory(RepairPlanModule module) {
        assert module != null;
        this.module = module;
    }

    @Override public ProPertyRepairListContract.View2 get() {
        // A module built with a null view fails here, during injection, rather than later in the
        // presenter.
        return Preconditions.checkNotNull(
                module.getSource(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProPertyRepairListContract.View2> create(RepairPlanModule module) {
        return new RepairPlanModule_ProvideSourceFactory(module);
    }
}
