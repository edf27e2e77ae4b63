/*
 * Creates a RepairRecordDetailPresenter each time get() is called. It asks the model provider and
 * the view provider for a value, then passes both to RepairOrderModule.providePresenter. The
 * constructor only stores the module and the two providers. Nothing is cached, so each get()
 * queries both providers again and returns whatever new presenter the module builds.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import com.lorlatec.app.wuye_repair.presenter.RepairRecordDetailPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepairOrderModule_ProvidePresenterFactory implements Factory<RepairRecordDetailPresenter> {
    private final RepairOrderModule module;
    private final Provider<PropertyRepairRecordDetailContract.Model> repositoryProvider;
    private final Provider<PropertyRepairRecordDetailContract.View2> sourceProvider;

    public RepairOrderModule_ProvidePresenterFactory(RepairOrderModule module,
                                                               Provider<PropertyRepairRecordDetailContract.Model> repositoryProvider,
                                                               Provider<PropertyRepairRecordDetailContract.View2> sourceProvider
    ) {
        // These asserts run only when the JVM has assertions enabled. Without them a null argument
        // is stored silently and fails later, inside get(), with a NullPointerException.
        assert module != null;
        this.module = module;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
    }

    @Override public RepairRecordDetailPresenter get() {
        // Java evaluates arguments left to right, so the model provider is called before the view
        // provider. A null from the module becomes a NullPointerException with the message below
        // and is never returned.
        return Preconditions.checkNotNull(
                module.providePresenter(repositoryProvider.get(), sourceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static route to the constructor that hands the instance back typed as a plain Factory.
     */
    public static Factory<RepairRecordDetailPresenter> create(RepairOrderModule module,
                                                                             Provider<PropertyRepairRecordDetailContract.Model> repositoryProvider,
                                                                             Provider<PropertyRepairRecordDetailContract.View2> sourceProvider
    ) {
        return new RepairOrderModule_ProvidePresenterFactory(
                module, repositoryProvider, sourceProvider);
    }
}
