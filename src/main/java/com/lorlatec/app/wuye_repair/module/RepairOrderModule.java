/*
 * Supplies a Dagger graph with three bindings for the repair record detail screen: the
 * PropertyRepairRecordDetailContract view passed to the constructor, a RepairRecordRemote model
 * wrapped around the injected RepairApi, and a RepairRecordDetailPresenter built from both. Dagger
 * fills the presenter method's two parameters from the other two bindings; this class never calls
 * them itself.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import com.lorlatec.app.wuye_repair.model.RepairRecordRemote;
import com.lorlatec.app.wuye_repair.presenter.RepairRecordDetailPresenter;
import dagger.Module;
import dagger.Provides;

@Module
public class RepairOrderModule {
    private PropertyRepairRecordDetailContract.View2 source;

    public RepairOrderModule(PropertyRepairRecordDetailContract.View2 source) {
        this.source = source;
    }

    @Provides
    public PropertyRepairRecordDetailContract.View2 getSource() {
        return source;
    }

    @Provides
    public PropertyRepairRecordDetailContract.Model provideRepository(RepairApi appRepository) {
        return new RepairRecordRemote(appRepository);
    }

    @Provides
    public RepairRecordDetailPresenter providePresenter(PropertyRepairRecordDetailContract.Model repository, PropertyRepairRecordDetailContract.View2 source) {
        // The presenter takes the view first and the model second, the reverse of this method's
        // parameter order.
        return new RepairRecordDetailPresenter(source, repository);
    }
}
