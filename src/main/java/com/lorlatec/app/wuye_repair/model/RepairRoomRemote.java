/*
 * Requests house (room) information for a member id and an eid. It returns the API's
 * PropertyRepairRoomEntity stream directly rather than wrapped in an HttpResult.
 */
package com.lorlatec.app.wuye_repair.model;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRoomContract;
import com.lorlatec.app.wuye_repair.entity.CommonRequestParams;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRoomEntity;

import io.reactivex.Observable;

public class RepairRoomRemote implements PropertyRepairRoomContract.Model {

    private RepairApi api;

    public RepairRoomRemote(RepairApi api) {
        this.api = api;
    }


    @Override
    public Observable<PropertyRepairRoomEntity> loadRoomInfo(String mid, String eid) {
        // Uses the plain builder with getStringParams, like the identity-auth request, rather than
        // the ForJZY pair.
        CommonRequestParams requestParams = CommonRequestParams.getRequestParams();
        requestParams.putParams("mid", mid);
        requestParams.putParams("eid", eid);

        return api.getHouse(requestParams.getStringParams());
    }
}
