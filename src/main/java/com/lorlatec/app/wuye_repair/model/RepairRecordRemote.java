/*
 * Loads one repair task's detail, sends a push action for a task, and deletes a task through
 * RepairApi. Each uses a ForJZY request serialized by getStringParamsForJZY. submitRecordAction
 * and deleteRecord build the same keys as the matching RepairListRemote methods and call the same
 * sendPush and delTask endpoints.
 */
package com.lorlatec.app.wuye_repair.model;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import com.lorlatec.app.wuye_repair.entity.CommonRequestParams;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRecordDetailEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;
import com.lorlatec.app.wuye_repair.utils.AppUtils;
import com.lorlatec.utils.MyPreference;

import io.reactivex.Observable;

public class RepairRecordRemote implements PropertyRepairRecordDetailContract.Model {

    private RepairApi api;

    public RepairRecordRemote(RepairApi api) {
        this.api = api;
    }

    @Override
    public Observable<HttpResult<PropertyRepairRecordDetailEntity>> loadRecordDetail(String taskid, String type) {
        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("taskid", taskid);
        requestParamsForJZY.putParams("type", type);
        return api.getTaskDetail(requestParamsForJZY.getStringParamsForJZY());
    }

    @Override
    public Observable<HttpResult> submitRecordAction(String taskId, String eid, String coid) {
        // The keys are eid, taskid and coid; the camel-case argument taskId is stored under the
        // lower-case key "taskid".
        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("eid", eid);
        requestParamsForJZY.putParams("taskid", taskId);
        requestParamsForJZY.putParams("coid", coid);
        return api.sendPush(requestParamsForJZY.getStringParamsForJZY());
    }

    @Override
    public Observable<HttpResult> deleteRecord(String taskId) {
        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("taskid", taskId);
        // The user id is read from MyPreference getUserId() at call time, not passed in, so
        // deletion uses whichever user is stored then.
        requestParamsForJZY.putParams("userid", MyPreference.getInstance(AppUtils.getContext()).getUserId()+ "");
        return api.delTask(requestParamsForJZY.getStringParamsForJZY());
    }
}
