/*
 * Sends an identity check through the model and hands the parsed result to the attached view, or
 * its error message on failure. The view is attached in the constructor, and its context is passed
 * to the request observer when submitAuth runs.
 */
package com.lorlatec.app.wuye_repair.presenter;

import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;
import com.lorlatec.app.wuye_repair.base.BasePresenter;
import com.lorlatec.app.wuye_repair.entity.IndentityAuthenticationEntity;
import com.lorlatec.app.wuye_repair.network.RequestObserver;
import com.lorlatec.app.wuye_repair.network.RequestTransformer;
import com.lorlatec.app.wuye_repair.network.ResponseCallback;

public class IdentityAuthPresenter extends BasePresenter<IdentityAuthContract.View2>
        implements IdentityAuthContract.Presenter {
    private IdentityAuthContract.Model model;

    public IdentityAuthPresenter(IdentityAuthContract.View2 view, IdentityAuthContract.Model model) {
        attachView(view);
        this.model = model;
    }

    @Override
    public void submitAuth() {
        ResponseCallback<IndentityAuthenticationEntity> callback = new ResponseCallback<IndentityAuthenticationEntity>() {
            @Override
            public void onSuccess(IndentityAuthenticationEntity e) {
                // A detached view or an empty result ends the callback without touching the
                // screen.
                if (view == null || e == null) return;
                view.showAuthResult(e);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showError(msg);
            }
        };
        // Fixed values are sent; no input from the view is read.
        String phone = "1";
        String code = "22";
        subscribe(model.authenticate(phone, code),
                new RequestObserver(callback, view.getContext(), false), new RequestTransformer());
    }
}
