/*
 * Supplies the list model. Each get() obtains a RepairApi from appProvider and passes it to
 * RepairPlanModule.provideRepository, which returns a new RepairListRemote under the
 * ProPertyRepairListContract.Model type.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepairPlanModule_ProvideRepositoryFactory implements Factory<ProPertyRepairListContract.Model> {
    private final RepairPlanModule module;
    private final Provider<RepairApi> appProvider;

    public RepairPlanModule_ProvideRepositoryFactory(RepairPlanModule module,
                                                           Provider<RepairApi> appProvider) {
        // Only enforced with assertions enabled; otherwise a null shows up on the first get().
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override public ProPertyRepairListContract.Model get() {
        // A new model is built on every call, since nothing is stored between calls. A null return
        // from the module would raise a NullPointerException with this text.
        return Preconditions.checkNotNull(
                module.provideRepository(appProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProPertyRepairListContract.Model> create(RepairPlanModule module,
                                                                       Provider<RepairApi> appProvider) {
        return new RepairPlanModule_ProvideRepositoryFactory(module, appProvider);
    }
}
