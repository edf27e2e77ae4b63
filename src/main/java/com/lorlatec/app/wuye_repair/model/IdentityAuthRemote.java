/*
 * Builds the identity-authentication request from a member id and an eid and passes it to
 * RepairApi. It returns the response stream without subscribing, so the caller decides when and on
 * which thread it runs.
 */
package com.lorlatec.app.wuye_repair.model;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;
import com.lorlatec.app.wuye_repair.entity.CommonRequestParams;
import com.lorlatec.app.wuye_repair.entity.IndentityAuthenticationEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

public class IdentityAuthRemote implements IdentityAuthContract.Model {

    private RepairApi api;

    public IdentityAuthRemote(RepairApi api) {
        this.api = api;
    }

    @Override
    public Observable<HttpResult<IndentityAuthenticationEntity>> authenticate(String mid, String eid) {
        // Pairs the plain getRequestParams builder with its matching getStringParams serializer,
        // rather than the ForJZY pair used by the other request builders in this package.
        CommonRequestParams requestParams = CommonRequestParams.getRequestParams();
        requestParams.putParams("mid", mid);
        requestParams.putParams("eid", eid);
        return api.getTaskInfoAuth(requestParams.getStringParams());
    }
}
