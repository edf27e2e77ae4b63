/*
 * Loads one repair record's detail and applies actions to it. Detail lookup takes both a repair id
 * and a record id, and actions take an operate type plus a cancel reason. The model's deleteRecord
 * needs only the repair id, while the presenter's requestDeleteRecord also receives a record id.
 * Typed details go to showRecordDetail, and action outcomes reach the view as a message through
 * showActionResult.
 */
package com.lorlatec.app.wuye_repair.contract;

import com.lorlatec.app.wuye_repair.entity.PropertyRepairRecordDetailEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

public interface PropertyRepairRecordDetailContract {

    interface Model {
        Observable<HttpResult<PropertyRepairRecordDetailEntity>>
        loadRecordDetail(String repair_id, String record_id);

        Observable<HttpResult>
        submitRecordAction(String repair_id, String order_operate_type, String cancel_reason);

        Observable<HttpResult>
        deleteRecord(String repair_id);
    }

    interface View2 extends com.lorlatec.app.wuye_repair.base.View2 {
        void showRecordDetail(PropertyRepairRecordDetailEntity param);

        void showActionResult(String msg);
    }

    interface Presenter extends com.lorlatec.app.wuye_repair.base.Presenter<View2> {
        void requestRecordDetail(String repair_id, String record_id);

        void requestRecordAction(String order_id, String order_operate_type, String cancel_reason);

        void requestDeleteRecord(String repair_id, String record_id);
    }
}
