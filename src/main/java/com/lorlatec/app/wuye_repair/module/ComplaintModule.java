/*
 * Dagger module that supplies the activity view given to its constructor, a RepairComplaintRemote
 * built from the injected RepairApi as the complaint source, and a RepairSubmitPresenter created
 * from both.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.RepairContract;
import com.lorlatec.app.wuye_repair.model.RepairComplaintRemote;
import com.lorlatec.app.wuye_repair.presenter.RepairSubmitPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class ComplaintModule {

    private RepairContract.ActivityView view;

    public ComplaintModule(RepairContract.ActivityView view) {
        this.view = view;
    }

    @Provides
    public RepairContract.ActivityView activityView(){
        return view;
    }

    @Provides
    public RepairContract.ComplaintSource provideComplaintSource(RepairApi api) {
        return new RepairComplaintRemote(api);
    }

    @Provides
    public RepairSubmitPresenter provideComplaintPresenter(RepairContract.ComplaintSource source, RepairContract.ActivityView view) {
        // The view is passed first and the source second, the reverse of this method's parameters.
        return new RepairSubmitPresenter(view, source);
    }
}
