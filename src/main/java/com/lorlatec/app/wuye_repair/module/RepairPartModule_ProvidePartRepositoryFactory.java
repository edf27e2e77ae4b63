/*
 * Builds a fresh RepairRoomRemote on each get(). It pulls a RepairApi from appProvider and passes
 * it through RepairPartModule.providePartRepository, so the result's type is the concrete class,
 * not an interface.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.model.RepairRoomRemote;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepairPartModule_ProvidePartRepositoryFactory implements Factory<RepairRoomRemote> {
    private final RepairPartModule module;
    private final Provider<RepairApi> appProvider;

    public RepairPartModule_ProvidePartRepositoryFactory(RepairPartModule module,
                                                                     Provider<RepairApi> appProvider) {
        // Asserts are skipped unless the JVM enables them, so a null can get past here and only
        // fail once get() dereferences it.
        assert module != null;
        this.module = module;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override public RepairRoomRemote get() {
        // The RepairApi is requested again on every call. A null from the module is turned into a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.providePartRepository(appProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static helper that only forwards to the constructor.
     */
    public static Factory<RepairRoomRemote> create(RepairPartModule module,
                                                                   Provider<RepairApi> appProvider) {
        return new RepairPartModule_ProvidePartRepositoryFactory(module, appProvider);
    }
}
