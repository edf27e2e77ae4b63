/*
 * Gives a Dagger graph three bindings for the property repair screen: the EmptyContract view
 * supplied at construction, a RepairSupportRemote built over the injected RepairApi, and a
 * PropertyRepairPresenter built from the view and that model.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.EmptyContract;
import com.lorlatec.app.wuye_repair.model.RepairSupportRemote;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairPresenter;
import dagger.Module;
import dagger.Provides;

@Module
public class RepairTicketModule {
    private EmptyContract.View2 source;

    public RepairTicketModule(EmptyContract.View2 source) {
        this.source = source;
    }

    @Provides
    public EmptyContract.View2 getSource() {
        return source;
    }

    @Provides
    public EmptyContract.Model provideRepository(RepairApi appRepository) {
        return new RepairSupportRemote(appRepository);
    }

    @Provides
    public PropertyRepairPresenter providePresenter(EmptyContract.Model repository, EmptyContract.View2 source) {
        // The view comes first and the model second, the reverse of this method's own parameters.
        return new PropertyRepairPresenter(source, repository);
    }

}
