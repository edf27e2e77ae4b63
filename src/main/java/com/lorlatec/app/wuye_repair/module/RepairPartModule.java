/*
 * Binds three things for the repair room screen: the PropertyRepairRoomContract view given to the
 * constructor, a RepairRoomRemote built over the injected RepairApi, and a
 * PropertyRepairRoomPresenter made from both. The repository is bound as the concrete
 * RepairRoomRemote class, not a contract interface, so the presenter's parameter is matched
 * against that class.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRoomContract;
import com.lorlatec.app.wuye_repair.model.RepairRoomRemote;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairRoomPresenter;
import dagger.Module;
import dagger.Provides;

@Module
public class RepairPartModule {
    private PropertyRepairRoomContract.View2 source;

    public RepairPartModule(PropertyRepairRoomContract.View2 source) {
        this.source = source;
    }

    @Provides
    public PropertyRepairRoomContract.View2 getSource() {
        return source;
    }

    @Provides
    public RepairRoomRemote providePartRepository(RepairApi appRepository) {
        return new RepairRoomRemote(appRepository);
    }

    @Provides
    public PropertyRepairRoomPresenter providePresenter(RepairRoomRemote repository, PropertyRepairRoomContract.View2 source) {
        // This presenter takes the repository first and the view second, the opposite order to the
        // other presenters built in this package.
        return new PropertyRepairRoomPresenter(repository,source);
    }

}
