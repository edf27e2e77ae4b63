/*
 * Each get() creates a PropertyRepairPresenter from an EmptyContract model and view, both drawn
 * from the two providers and passed to RepairTicketModule.providePresenter. The constructor just
 * holds references. No presenter is kept, so every call asks both providers again and returns the
 * module's newly built object.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.EmptyContract;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepairTicketModule_ProvidePresenterFactory implements Factory<PropertyRepairPresenter> {
    private final RepairTicketModule module;
    private final Provider<EmptyContract.Model> repositoryProvider;
    private final Provider<EmptyContract.View2> sourceProvider;

    public RepairTicketModule_ProvidePresenterFactory(RepairTicketModule module,
                                                              Provider<EmptyContract.Model> repositoryProvider,
                                                              Provider<EmptyContract.View2> sourceProvider) {
        // These asserts are no-ops unless the JVM enables assertions; a null provider would
        // otherwise only fail when get() calls it.
        assert module != null;
        this.module = module;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public PropertyRepairPresenter get() {
        // The model is fetched before the view because Java evaluates arguments left to right. If
        // the module returned null, this throws a NullPointerException with the given message.
        return Preconditions.checkNotNull(
                module.providePresenter(repositoryProvider.get(), sourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static convenience wrapper around the constructor.
     */
    public static Factory<PropertyRepairPresenter> create(RepairTicketModule module,
                                                                         Provider<EmptyContract.Model> repositoryProvider,
                                                                         Provider<EmptyContract.View2> sourceProvider) {
        return new RepairTicketModule_ProvidePresenterFactory(
                module, repositoryProvider, sourceProvider);
    }
}
