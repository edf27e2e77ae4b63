/*
 * Supplies the EmptyContract model. Each get() draws a RepairApi from appProvider and gives it to
 * RepairTicketModule.provideRepository, which wraps it in a new RepairSupportRemote.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.EmptyContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepairTicketModule_ProvideRepositoryFactory implements Factory<EmptyContract.Model> {
    private final RepairTicketModule module;
    private final Provider<RepairApi> appProvider;

    public RepairTicketModule_ProvideRepositoryFactory(RepairTicketModule module,
                                                              Provider<RepairApi> appProvider) {
        // Enforced only when assertions are on; otherwise nulls pass and fail on the first get().
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override public EmptyContract.Model get() {
        // Nothing is cached, so each call builds another model. A null from the module becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideRepository(appProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EmptyContract.Model> create(RepairTicketModule module,
                                                                       Provider<RepairApi> appProvider) {
        return new RepairTicketModule_ProvideRepositoryFactory(module, appProvider);
    }
}
