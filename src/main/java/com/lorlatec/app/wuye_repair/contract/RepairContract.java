package com.lorlatec.app.wuye_repair.contract;

import com.lorlatec.app.wuye_repair.entity.PropertyRepairComplainEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

/**
 * 物业报修 (submit a repair): the screen, its data source and its presenter.
 */
public interface RepairContract {

    interface ActivityView extends com.lorlatec.app.wuye_repair.base.View2 {

        void showLoading();

        void hideLoading();

        /** The repair was accepted by the server. */
        void onSubmitSuccess();

        /** The departments and people that can be named in a complaint. */
        void showComplainEntity(PropertyRepairComplainEntity entity);

        /** Local paths of the photos the user added, in order. */
        ArrayList<String> getImagePaths();
    }

    interface ComplaintSource {

        /**
         * Creates a repair task (multipart): the string fields in this order, then one file part
         * per photo in video1.
         */
        Observable<HttpResult> submitComplaint(String coid, String range_type, String author_name,
                                               String author_phone, String handle_time, String des,
                                               String userid, String orisender_name, String frist_level_coid,
                                               String file_type, ArrayList<File> video1,
                                               String task_unique, String house_syid, String author_syid,
                                               String coid_syid, String frist_level_coid_syid,
                                               String by_the_complainant, String complainant_depart,
                                               String is_complain, String house_name, String author_id,
                                               String category_name, String ctt_id, String coid_name);

        /** The complaint departments of the estate estate_syid. */
        Observable<PropertyRepairComplainEntity> complaintDetail(String estate_syid);

        /** Reports that the repair button was pressed; the reply tells whether repairs are open. */
        Observable<HttpResult> complaintStatus();
    }

    interface RepairSubmitPresenterApi extends com.lorlatec.app.wuye_repair.base.Presenter<ActivityView> {

        void submitRepair(String coid, String syid, String build_syid, String periods_id,
                          String dep_setting_id, String receiverid, String receiver_name, String phone,
                          String des, String type, ArrayList<File> assignimgs, String assignCaiids,
                          String assignCaiName, String starttime, String finishtime, String createtime,
                          String eid, String caiPhone, String adminImgs, String message_remark,
                          String item_ids, String typename, String customerimgs, String complainCredit);

        /** Asks the server whether repairs can be submitted; a refusal is toasted. */
        void loadOptions();

        /** Loads the complaint departments and shows them in the view's picker. */
        void loadComplaint(String complaintId);
    }
}
