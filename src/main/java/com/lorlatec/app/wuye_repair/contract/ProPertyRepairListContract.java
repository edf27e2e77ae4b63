/*
 * Covers loading a paged repair list and acting on single records. loadRepairs takes a page
 * number, and the view keeps the current page through setCurrentPage and getCurrentPage, so the
 * presenter can read and advance it. submitRepairAction and deleteRepair return an HttpResult with
 * no typed payload, so only the result itself can be checked.
 */
package com.lorlatec.app.wuye_repair.contract;

import com.lorlatec.app.wuye_repair.entity.ProPertyRepairListEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface ProPertyRepairListContract {

    interface Model {
        Observable<HttpResult<ArrayList<ProPertyRepairListEntity>>>
        loadRepairs(String record_id, String order_status, String complaintId, int page);

        Observable<HttpResult>
        submitRepairAction(String recordId, String operateType, String type);

        Observable<HttpResult>
        deleteRepair(String recordId);
    }

    interface View2 extends com.lorlatec.app.wuye_repair.base.View2 {
        void showRepairList(ArrayList<ProPertyRepairListEntity> records);

        void setCurrentPage(int page);

        int getCurrentPage();
    }

    interface Presenter extends com.lorlatec.app.wuye_repair.base.Presenter<View2> {
        void updateRepairProgress(String order_status, int page);

        void changeRepairStatus(String recordId, String operateType, String type);

        void loadRepairList(String record_id, String order_status, String complaintId);
    }
}
