/*
 * Serves the repair record detail screen: it loads a record's detail for display, sends an action
 * on a record, and deletes a record. Each request takes its stream from the model and subscribes
 * through the base class with an observer bound to the view's context; the callbacks return early
 * when the view is detached or the result is null, and failures go to view.showError. Only the
 * detail load adds a RequestTransformer.
 */
package com.lorlatec.app.wuye_repair.presenter;

import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import com.lorlatec.app.wuye_repair.base.BasePresenter;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRecordDetailEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;
import com.lorlatec.app.wuye_repair.network.RequestObserver;
import com.lorlatec.app.wuye_repair.network.RequestTransformer;
import com.lorlatec.app.wuye_repair.network.ResponseCallback;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;

public class RepairRecordDetailPresenter extends BasePresenter<PropertyRepairRecordDetailContract.View2>
        implements PropertyRepairRecordDetailContract.Presenter {
    private PropertyRepairRecordDetailContract.Model model;

    public RepairRecordDetailPresenter(PropertyRepairRecordDetailContract.View2 view,
                                       PropertyRepairRecordDetailContract.Model model) {
        attachView(view);
        this.model = model;
    }

    @Override
    public void requestRecordDetail(String processId, String recordId) {
        ResponseCallback<PropertyRepairRecordDetailEntity> callback =
                new ResponseCallback<PropertyRepairRecordDetailEntity>() {
                    @Override
                    public void onSuccess(PropertyRepairRecordDetailEntity e) {
                        if (view == null || e == null) return;
                        view.showRecordDetail(e);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        view.showError(msg);
                    }
                };

        // Both ids go to the model in the order received.
        subscribe(model.loadRecordDetail(processId, recordId),
                new RequestObserver(callback, view.getContext(), false), new RequestTransformer());
    }

    @Override
    public void requestRecordAction(String recordId, String actionItem, String actionName) {
        ResponseCallback<HttpResult> callback = new ResponseCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult e) {
                if (view == null || e == null) return;
                // The outcome is shown only as a toast of the server message; the detail is not
                // reloaded.
                ToastUtils.showShort(e.msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showError(msg);
            }
        };

        // actionName is passed before actionItem, the reverse of this method's parameter order.
        subscribe(model.submitRecordAction(recordId, actionName, actionItem),
                new RequestObserver(callback, view.getContext(), false));
    }

    @Override
    public void requestDeleteRecord(String recordId, String actionName) {
        ResponseCallback<HttpResult> callback = new ResponseCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult e) {
                if (view == null || e == null) return;
                // Reports the action name back to the view instead of the server message;
                // actionName is captured without final, which Java 8 and later allow because it is
                // effectively final.
                view.showActionResult(actionName);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showError(msg);
            }
        };

        subscribe(model.deleteRecord(recordId),
                new RequestObserver(callback, view.getContext(), false));
    }
}
