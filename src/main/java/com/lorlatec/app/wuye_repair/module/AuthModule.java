/*
 * Dagger module that supplies three objects: the identity-auth view given to its constructor, an
 * IdentityAuthRemote built from the injected RepairApi, and an IdentityAuthPresenter wired from
 * those two.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;
import com.lorlatec.app.wuye_repair.model.IdentityAuthRemote;
import com.lorlatec.app.wuye_repair.presenter.IdentityAuthPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class AuthModule {

    private IdentityAuthContract.View2 view;

    public AuthModule(IdentityAuthContract.View2 view) {
        this.view = view;
    }

    @Provides
    public IdentityAuthContract.View2 authSource(){
        return view;
    }

    @Provides
    public IdentityAuthContract.Model provideAuthSource(RepairApi api) {
        return new IdentityAuthRemote(api);
    }

    @Provides
    public IdentityAuthPresenter provideAuthPresenter(IdentityAuthContract.Model source, IdentityAuthContract.View2 view) {
        // The presenter takes the view first and the model second, the reverse of this method's
        // parameter order.
        return new IdentityAuthPresenter(view, source);
    }
}
