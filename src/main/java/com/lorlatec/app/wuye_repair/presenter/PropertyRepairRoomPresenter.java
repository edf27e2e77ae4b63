package com.lorlatec.app.wuye_repair.presenter;

import com.lorlatec.app.wuye_repair.base.BasePresenter;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRoomContract;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRoomEntity;
import com.lorlatec.app.wuye_repair.model.RepairRoomRemote;
import com.lorlatec.app.wuye_repair.network.HttpResult;
import com.lorlatec.app.wuye_repair.network.RequestObserver;
import com.lorlatec.app.wuye_repair.network.ResponseCallback;
import com.lorlatec.app.wuye_repair.utils.AppUtils;
import com.lorlatec.utils.MyPreference;

/**
 * Loads the houses of the signed-in member in the current estate for the room picker.
 */
public class PropertyRepairRoomPresenter extends BasePresenter<PropertyRepairRoomContract.View2>
        implements PropertyRepairRoomContract.Presenter {

    private RepairRoomRemote repository;

    public PropertyRepairRoomPresenter(RepairRoomRemote repository, PropertyRepairRoomContract.View2 view) {
        attachView(view);
        this.repository = repository;
    }

    /**
     * Same as requestRoomInfo; the room screen calls it on start and on refresh.
     */
    public void loadRooms() {
        requestRoomInfo();
    }

    /**
     * Asks for the houses of the stored member id (mid) in the stored estate (eid). A reply whose
     * status is not 200 shows its msg and the empty state.
     */
    @Override
    public void requestRoomInfo() {
        ResponseCallback<PropertyRepairRoomEntity> callback = new ResponseCallback<PropertyRepairRoomEntity>() {
            @Override
            public void onSuccess(PropertyRepairRoomEntity result) {
                if (view == null) {
                    return;
                }
                if (result != null && result.getStatus() == HttpResult.SUCCESS && result.getData() != null) {
                    // An empty list is shown by the view as its empty state.
                    view.showRoomInfo(result);
                } else {
                    view.showError(result == null || result.getMsg() == null ? "暂无房屋信息" : result.getMsg());
                    view.clearRoomInfo();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }
        };
        MyPreference preference = MyPreference.getInstance(AppUtils.getContext());
        subscribe(repository.loadRoomInfo(preference.getUserId(), preference.getEid()),
                new RequestObserver(callback, view.getContext(), false));
    }
}
