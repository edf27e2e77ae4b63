/*
 * Produces a RepairListPresenter on every get() by combining a list model and a list view from its
 * two providers through RepairPlanModule.providePresenter. The constructor only records its
 * collaborators. Each call resolves both dependencies again and yields whatever presenter the
 * module builds, with no instance kept between calls.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import com.lorlatec.app.wuye_repair.presenter.RepairListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepairPlanModule_ProvidePresenterFactory implements Factory<RepairListPresenter> {
    private final RepairPlanModule module;
    private final Provider<ProPertyRepairListContract.Model> repositoryProvider;
    private final Provider<ProPertyRepairListContract.View2> sourceProvider;

    public RepairPlanModule_ProvidePresenterFactory(RepairPlanModule module,
                                                         Provider<ProPertyRepairListContract.Model> repositoryProvider,
                                                         Provider<ProPertyRepairListContract.View2> sourceProvider) {
        // Effective only when assertions are enabled; with them off, a null argument is kept and
        // causes a NullPointerException in get().
        assert module != null;
        this.module = module;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
    }

    @Override public RepairListPresenter get() {
        // The repository provider is called before the source provider because arguments evaluate
        // left to right. A null result is rejected here with the message below.
        return Preconditions.checkNotNull(
                module.providePresenter(repositoryProvider.get(), sourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static factory method equivalent to calling the constructor, returned as Factory.
     */
    public static Factory<RepairListPresenter> create(RepairPlanModule module,
                                                         Provider<ProPertyRepairListContract.Model> repositoryProvider,
                                                         Provider<ProPertyRepairListContract.View2> sourceProvider) {
        return new RepairPlanModule_ProvidePresenterFactory(
                module, repositoryProvider, sourceProvider);
    }
}
