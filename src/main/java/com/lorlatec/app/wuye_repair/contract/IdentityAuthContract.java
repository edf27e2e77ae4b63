/*
 * Authentication sends the owner's name and certificate number and returns the entity wrapped in
 * HttpResult. The presenter's submitAuth takes no arguments, and the result goes to
 * showAuthResult.
 */
package com.lorlatec.app.wuye_repair.contract;

import com.lorlatec.app.wuye_repair.entity.IndentityAuthenticationEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

public interface IdentityAuthContract {

    interface Model {
        Observable<HttpResult<IndentityAuthenticationEntity>>
        authenticate(String owner_name, String owner_certificate_num);
    }

    interface View2 extends com.lorlatec.app.wuye_repair.base.View2 {
        void showAuthResult(IndentityAuthenticationEntity info);
    }

    interface Presenter extends com.lorlatec.app.wuye_repair.base.Presenter<View2> {
        void submitAuth();
    }
}
