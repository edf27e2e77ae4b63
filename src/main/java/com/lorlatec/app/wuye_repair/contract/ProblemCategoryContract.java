/*
 * Fetches the problem categories as one entity wrapped in HttpResult. The presenter's
 * requestCategories takes no arguments and hands the result to showCategories.
 */
package com.lorlatec.app.wuye_repair.contract;

import com.lorlatec.app.wuye_repair.entity.ProblemCategoryListEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

public interface ProblemCategoryContract {

    interface Model {
        Observable<HttpResult<ProblemCategoryListEntity>>
        loadCategories();
    }

    interface View2 extends com.lorlatec.app.wuye_repair.base.View2 {
        void showCategories(ProblemCategoryListEntity res);
    }

    interface Presenter extends com.lorlatec.app.wuye_repair.base.Presenter<View2> {
        void requestCategories();
    }
}
