package com.lorlatec.app.wuye_repair.api;

import com.lorlatec.app.wuye_repair.entity.IndentityAuthenticationEntity;
import com.lorlatec.app.wuye_repair.entity.ProPertyRepairListEntity;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryListEntity;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairComplainEntity;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRecordDetailEntity;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRoomEntity;
import com.lorlatec.app.wuye_repair.network.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/* API服务。
 */
public interface RepairApi {

    // 分类列表
    @FormUrlEncoded
    @POST("Partner/DispatchTask/getEstateCateList")
    Observable<HttpResult<ProblemCategoryListEntity>> getEstateCateList(@FieldMap HashMap<String, String> params);

    // 创建临时报修任务
    @Multipart
    @POST("partner/DispatchTaskEstate/create_temp_task")
    Observable<HttpResult> createTempTask(@PartMap HashMap<String, RequestBody> params);

    // 获取房屋列表
    @FormUrlEncoded
    @POST("app/index.php/Yzrz/getHouse")
    Observable<PropertyRepairRoomEntity> getHouse(@FieldMap HashMap<String, String> params);

    // 获取报修记录
    @FormUrlEncoded
    @POST("partner/DispatchTaskEstate/get_task_list")
    Observable<HttpResult<ArrayList<ProPertyRepairListEntity>>> getTaskList(@FieldMap HashMap<String, String> map);

    // 获取维修任务详情
    @FormUrlEncoded
    @POST("partner/DispatchTaskEstate/get_task_info")
    Observable<HttpResult<PropertyRepairRecordDetailEntity>> getTaskDetail(@FieldMap HashMap<String, String> params);

    // 获取维修任务ID详情
    @FormUrlEncoded
    @POST("partner/DispatchTaskEstate/get_task_info")
    Observable<HttpResult<IndentityAuthenticationEntity>> getTaskInfoAuth(@FieldMap HashMap<String, String> map);

    // 申诉信息
    @FormUrlEncoded
    @POST("partner/DispatchTaskEstate/get_complain_info")
    Observable<PropertyRepairComplainEntity> getComplainInfo(@FieldMap HashMap<String, String> params);

    // 推送
    @FormUrlEncoded
    @POST("partner/DispatchTaskEstate/jg_Push")
    Observable<HttpResult> sendPush(@FieldMap HashMap<String, String> params);

    // 删除任务
    @FormUrlEncoded
    @POST("partner/DispatchTaskEstate/del_task")
    Observable<HttpResult> delTask(@FieldMap HashMap<String, String> params);

    // 点击报修按钮
    @FormUrlEncoded
    @POST("API/V1/Index/touchRepairButton")
    Observable<HttpResult> touchRepairButton(@FieldMap HashMap<String, String> map);
}
