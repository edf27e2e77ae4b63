/*
 * Fetches the repair problem-category list and takes no arguments. It fills the request from the
 * eid and user id currently stored in MyPreference, so the result follows whichever account is
 * stored at the moment of the call.
 */
package com.lorlatec.app.wuye_repair.model;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;
import com.lorlatec.app.wuye_repair.entity.CommonRequestParams;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryListEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;
import com.lorlatec.app.wuye_repair.utils.AppUtils;
import com.lorlatec.utils.MyPreference;

import io.reactivex.Observable;

public class ProblemCategoryRemote implements ProblemCategoryContract.Model {

    private RepairApi api;

    public ProblemCategoryRemote(RepairApi api) {
        this.api = api;
    }

    @Override
    public Observable<HttpResult<ProblemCategoryListEntity>> loadCategories() {

        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("eid", MyPreference.getInstance(AppUtils.getContext()).getEid());
        // Appending "" turns the user id into the String that putParams takes here; if it is an
        // object that is null, it becomes the text "null".
        requestParamsForJZY.putParams("userid", MyPreference.getInstance(AppUtils.getContext()).getUserId() + "");
        // The type is fixed at "2" for every call, so callers cannot choose another value.
        requestParamsForJZY.putParams("type", "2");

        return api.getEstateCateList(requestParamsForJZY.getStringParamsForJZY());
    }
}
