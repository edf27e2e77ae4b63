/*
 * Runs repair list requests: loading a page of repairs for the view, changing a repair's status,
 * and a delete call that moves the view's page on success. Each method builds a callback, takes
 * the request stream from the model and subscribes through the base class with an observer bound
 * to the view's context; errors go to view.showError. Only loadRepairList adds a
 * RequestTransformer.
 */
package com.lorlatec.app.wuye_repair.presenter;

import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import com.lorlatec.app.wuye_repair.base.BasePresenter;
import com.lorlatec.app.wuye_repair.entity.ProPertyRepairListEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;
import com.lorlatec.app.wuye_repair.network.RequestObserver;
import com.lorlatec.app.wuye_repair.network.RequestTransformer;
import com.lorlatec.app.wuye_repair.network.ResponseCallback;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;

import java.util.ArrayList;

public class RepairListPresenter extends BasePresenter<ProPertyRepairListContract.View2> implements ProPertyRepairListContract.Presenter {
    private ProPertyRepairListContract.Model model;

    public RepairListPresenter(ProPertyRepairListContract.View2 view, ProPertyRepairListContract.Model model) {
        attachView(view);
        this.model = model;
    }

    @Override
    public void loadRepairList(String coid, String syid, String status) {
        ResponseCallback<ArrayList<ProPertyRepairListEntity>> callback = new ResponseCallback<ArrayList<ProPertyRepairListEntity>>() {
                @Override
                public void onSuccess(ArrayList<ProPertyRepairListEntity> result) {
                    if (view == null || result == null) {
                        return;
                    }
                    view.showRepairList(result);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    view.showError(msg);
                }
            };
        // The page number is read from the view when the request starts, so the view must hold the
        // wanted page before this call.
        int page = view.getCurrentPage();
        // The model receives syid before coid, the reverse of this method's parameter order.
        subscribe(model.loadRepairs(syid, coid, status, page),
                new RequestObserver(callback, view.getContext(), false), new RequestTransformer());
    }

    @Override
    public void changeRepairStatus(String repairType, String repairId, String operatorId) {
        ResponseCallback<HttpResult> callback = new ResponseCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult e) {
                if (view == null || e == null) return;
                // The server's message is toasted; the view is not refreshed.
                ToastUtils.showShort(e.msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showError(msg);
            }
        };

        subscribe(model.submitRepairAction(repairType, operatorId, repairId),
                new RequestObserver(callback, view.getContext(), false));
    }

    @Override
    public void updateRepairProgress(String currentPager, final int progress) {
        ResponseCallback<HttpResult> callback = new ResponseCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult e) {
                if (view == null || e == null) return;
                // Any non-null result moves the view to progress; its success flag is not checked.
                view.setCurrentPage(progress);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showError(msg);
            }
        };

        // Only currentPager is sent; progress never leaves the client.
        subscribe(model.deleteRepair(currentPager),
                new RequestObserver(callback, view.getContext(), false));
    }
}
