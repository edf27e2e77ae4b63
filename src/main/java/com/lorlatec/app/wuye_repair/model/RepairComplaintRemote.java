/*
 * Sends repair or complaint tasks to the server and queries complaint detail and status through
 * RepairApi. submitComplaint copies 23 string fields into a ForJZY request, marks where the string
 * parameters end, then appends each file and sends everything as a multipart body. complaintDetail
 * and complaintStatus send plain string requests, and no method subscribes to the Observable it
 * returns.
 */
package com.lorlatec.app.wuye_repair.model;

import com.lorlatec.app.wuye_repair.api.RepairApi;
import com.lorlatec.app.wuye_repair.contract.RepairContract;
import com.lorlatec.app.wuye_repair.entity.CommonRequestParams;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairComplainEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理来自网络请求的数据或操作
 */

public class RepairComplaintRemote implements RepairContract.ComplaintSource {

    private HashMap<String, String> headers = new HashMap<>();
    private RepairApi api;

    public RepairComplaintRemote(RepairApi api) {
        this.api = api;
    }

    /**
     * Every string parameter has the same type, so swapping two arguments still compiles and sends
     * the values under the wrong keys; each value is stored under a key spelled exactly like its
     * parameter name.
     */
    @Override
    public Observable<HttpResult> submitComplaint(
            String coid,
            String range_type,
            String author_name,
            String author_phone,
            String handle_time,
            String des,
            String userid,
            String orisender_name,
            String frist_level_coid,
            String file_type,
            ArrayList<File> video1,

            String task_unique,
            String house_syid,
            String author_syid,
            String coid_syid,
            String frist_level_coid_syid,
            String by_the_complainant,
            String complainant_depart,
            String is_complain,
            String house_name,
            String author_id,
            String category_name,
            String ctt_id,
            String coid_name) {

        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("coid", coid);
        requestParamsForJZY.putParams("range_type", range_type);
        requestParamsForJZY.putParams("author_name", author_name);
        requestParamsForJZY.putParams("author_phone", author_phone);
        requestParamsForJZY.putParams("handle_time", handle_time);
        requestParamsForJZY.putParams("des", des);
        requestParamsForJZY.putParams("userid", userid);
        requestParamsForJZY.putParams("orisender_name", orisender_name);
        requestParamsForJZY.putParams("frist_level_coid", frist_level_coid);
        requestParamsForJZY.putParams("file_type", file_type);

        requestParamsForJZY.putParams("task_unique", task_unique);
        requestParamsForJZY.putParams("house_syid", house_syid);
        requestParamsForJZY.putParams("author_syid", author_syid);
        requestParamsForJZY.putParams("coid_syid", coid_syid);
        requestParamsForJZY.putParams("frist_level_coid_syid", frist_level_coid_syid);
        requestParamsForJZY.putParams("by_the_complainant", by_the_complainant);
        requestParamsForJZY.putParams("complainant_depart", complainant_depart);
        requestParamsForJZY.putParams("is_complain", is_complain);
        requestParamsForJZY.putParams("house_name", house_name);
        requestParamsForJZY.putParams("author_id", author_id);


        requestParamsForJZY.putParams("category_name", category_name);
        requestParamsForJZY.putParams("ctt_id", ctt_id);
        requestParamsForJZY.putParams("coid_name", coid_name);

        requestParamsForJZY.setSortParamsKenMapFileJZY();//必须放在存放字符串参数之后，文件参数之前
        // keycount numbers the file parts from zero so each gets a distinct indexed key: three
        // files become video1[0], video1[1] and video1[2]. An empty list adds no file parts, and a
        // null list throws NullPointerException when the loop starts.
        int keycount = 0;
        for (File file : video1) {
            requestParamsForJZY.putParams("video1[" + String.valueOf(keycount) + "]", file);
            keycount++;
        }
        // getMultipartParams is used instead of a string serializer because the request now holds
        // File values alongside the strings.
        return api.createTempTask(requestParamsForJZY.getMultipartParams());
    }

    @Override
    public Observable<PropertyRepairComplainEntity> complaintDetail( String estate_syid) {
        // The API returns the entity directly rather than inside an HttpResult, so callers read it
        // without unwrapping.
        CommonRequestParams requestParamsForJZY = CommonRequestParams.getRequestParamsForJZY();
        requestParamsForJZY.putParams("estate_syid", estate_syid);
        return api.getComplainInfo(requestParamsForJZY.getStringParamsForJZY());
    }

    @Override
    public Observable<HttpResult> complaintStatus() {
        // Sends only what the plain builder supplies by itself, with no parameters added here.
        CommonRequestParams requestParams = CommonRequestParams.getRequestParams();
        return api.touchRepairButton(requestParams.getStringParams());
    }
}
