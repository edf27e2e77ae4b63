/*
 * Dagger module for the problem-category screen. It supplies the view passed to its constructor, a
 * ProblemCategoryRemote built from the injected RepairApi, and a ProblemCategoryPresenter that
 * joins the two.
 */
package com.lorlatec.app.wuye_repair.module;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;
import com.lorlatec.app.wuye_repair.model.ProblemCategoryRemote;
import com.lorlatec.app.wuye_repair.presenter.ProblemCategoryPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class RepairModule {

    private ProblemCategoryContract.View2 view;

    public RepairModule(ProblemCategoryContract.View2 view) {
        this.view = view;
    }

    @Provides
    public ProblemCategoryContract.View2 categoryView() {
        return view;
    }

    @Provides
    public ProblemCategoryContract.Model provideCategorySource(RepairApi api) {
        return new ProblemCategoryRemote(api);
    }

    @Provides
    public ProblemCategoryPresenter provideCategoryPresenter(ProblemCategoryContract.Model source, ProblemCategoryContract.View2 view) {
        // The presenter takes the view first and the model second, the opposite of this method's
        // parameter order.
        return new ProblemCategoryPresenter(view, source);
    }
}
