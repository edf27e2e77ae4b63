/*
 * Produces the record-detail model. Each get() takes a RepairApi from appProvider and passes it to
 * RepairOrderModule.provideRepository, which wraps it in a new RepairRecordRemote exposed under
 * the contract's Model type.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepairOrderModule_ProvideRepositoryFactory implements Factory<PropertyRepairRecordDetailContract.Model> {
    private final RepairOrderModule module;
    private final Provider<RepairApi> appProvider;

    public RepairOrderModule_ProvideRepositoryFactory(RepairOrderModule module,
                                                         Provider<RepairApi> appProvider) {
        // Checked only when assertions are enabled; otherwise a null module or provider is first
        // noticed on the first get().
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override public PropertyRepairRecordDetailContract.Model get() {
        // As written, provideRepository always constructs an object. If it ever returned null,
        // this call would throw a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideRepository(appProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PropertyRepairRecordDetailContract.Model> create(RepairOrderModule module,
                                                                              Provider<RepairApi> appProvider) {
        return new RepairOrderModule_ProvideRepositoryFactory(module, appProvider);
    }
}
