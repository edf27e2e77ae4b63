/*
 * Returns the EmptyContract view held by RepairTicketModule; every get() yields that same stored
 * object.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.EmptyContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepairTicketModule_ProvideSourceFactory implements Factory<EmptyContract.View2> {
    private final RepairTicketModule module;

    public RepairTicketModule_ProvideSourceFactory(RepairTicketModule module) {
        assert module != null;
        this.module = module;
    }

    @Override public EmptyContract.View2 get() {
        // A null view stored in the module is rejected here, at injection time, with this message.
        return Preconditions.checkNotNull(
                module.getSource(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EmptyContract.View2> create(RepairTicketModule module) {
        return new RepairTicketModule_ProvideSourceFactory(module);
    }
}
