/*
 * Provides the repair list screen's pieces to a Dagger graph: the ProPertyRepairListContract view
 * given to the constructor, a RepairListRemote over the injected RepairApi, and a
 * RepairListPresenter made from both. Dagger resolves the presenter method's parameters from the
 * other two bindings, so changing either binding changes what the presenter receives.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import com.lorlatec.app.wuye_repair.model.RepairListRemote;
import com.lorlatec.app.wuye_repair.presenter.RepairListPresenter;
import dagger.Module;
import dagger.Provides;

@Module
public class RepairPlanModule {
    private ProPertyRepairListContract.View2 source;

    public RepairPlanModule(ProPertyRepairListContract.View2 source) {
        this.source = source;
    }

    @Provides
    public ProPertyRepairListContract.View2 getSource() {
        return source;
    }

    @Provides
    public ProPertyRepairListContract.Model provideRepository(RepairApi appRepository) {
        return new RepairListRemote(appRepository);
    }

    @Provides
    public RepairListPresenter providePresenter(ProPertyRepairListContract.Model repository, ProPertyRepairListContract.View2 source) {
        // The view is passed first and the model second, the reverse of the parameter list above.
        return new RepairListPresenter(source, repository);
    }
}
