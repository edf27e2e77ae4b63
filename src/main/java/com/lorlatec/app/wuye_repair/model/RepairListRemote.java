/*
 * Loads the paged repair task list, sends a push action for a task, and deletes a task. Each
 * method fills a ForJZY request and passes its string form to RepairApi. loadRepairs sends the
 * caller's mid twice, under both "mid" and "userid", while deleteRepair takes its user id from
 * MyPreference instead of from an argument.
 */
package com.lorlatec.app.wuye_repair.model;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import com.lorlatec.app.wuye_repair.entity.CommonRequestParams;
import com.lorlatec.app.wuye_repair.entity.ProPertyRepairListEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;
import com.lorlatec.app.wuye_repair.utils.AppUtils;
import com.lorlatec.utils.MyPreference;

import io.reactivex.Observable;

import java.util.ArrayList;

public class RepairListRemote implements ProPertyRepairListContract.Model {

    private RepairApi api;

    public RepairListRemote(RepairApi api) {
        this.api = api;
    }


    @Override
    public Observable<HttpResult<ArrayList<ProPertyRepairListEntity>>> loadRepairs(String eid, String mid, String type, int page) {
        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("eid", eid);
        requestParamsForJZY.putParams("mid", mid);
        requestParamsForJZY.putParams("userid", mid);
        // String.valueOf sends page 2 as "2"; no range check happens here, so zero or negative
        // pages reach the server unchanged.
        requestParamsForJZY.putParams("page", String.valueOf(page));
        requestParamsForJZY.putParams("type", type);
        return api.getTaskList(requestParamsForJZY.getStringParamsForJZY());
    }

    @Override
    public Observable<HttpResult> submitRepairAction(String taskId, String eid, String coid) {
        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("eid", eid);
        requestParamsForJZY.putParams("taskid", taskId);
        requestParamsForJZY.putParams("coid", coid);
        return api.sendPush(requestParamsForJZY.getStringParamsForJZY());
    }

    @Override
    public Observable<HttpResult> deleteRepair(String taskId) {
        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("taskid", taskId);
        // The user id comes from MyPreference getUid(), converted to a String by appending "", and
        // reflects whoever is stored when the call runs.
        requestParamsForJZY.putParams("userid", MyPreference.getInstance(AppUtils.getContext()).getUid()+ "");
        return api.delTask(requestParamsForJZY.getStringParamsForJZY());
    }
}
