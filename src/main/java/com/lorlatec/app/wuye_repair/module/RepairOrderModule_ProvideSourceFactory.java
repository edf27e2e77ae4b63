/*
 * Returns the view handed to RepairOrderModule's constructor. Every get() gives back that same
 * stored object and builds nothing new.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepairOrderModule_ProvideSourceFactory implements Factory<PropertyRepairRecordDetailContract.View2> {

    private final RepairOrderModule module;

    public RepairOrderModule_ProvideSourceFactory(RepairOrderModule module) {
        assert module != null;
        this.module = module;
    }

    @Override public PropertyRepairRecordDetailContract.View2 get() {
        // If the module was built with a null view, the failure shows up here, at injection time,
        // as a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.getSource(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PropertyRepairRecordDetailContract.View2> create(RepairOrderModule module) {
        return new RepairOrderModule_ProvideSourceFactory(module);
    }
}
