/*
 * Loads room information by access id and room id. Unlike the other contracts, the model returns
 * the entity directly rather than wrapped in HttpResult. The view redeclares showError from the
 * base and adds clearRoomInfo to empty what it shows; requestRoomInfo takes no arguments.
 */
package com.lorlatec.app.wuye_repair.contract;

import com.lorlatec.app.wuye_repair.entity.PropertyRepairRoomEntity;

import io.reactivex.Observable;

public interface PropertyRepairRoomContract {

    interface Model {
        Observable<PropertyRepairRoomEntity>
        loadRoomInfo(String access_id, String room_id);
    }

    interface View2 extends com.lorlatec.app.wuye_repair.base.View2 {
        void showRoomInfo(PropertyRepairRoomEntity param);

        void showError(String msg);

        void clearRoomInfo();
    }

    interface Presenter extends com.lorlatec.app.wuye_repair.base.Presenter<View2> {
        void requestRoomInfo();
    }
}
