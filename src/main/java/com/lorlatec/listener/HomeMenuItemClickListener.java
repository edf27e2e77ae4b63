/*
 * Turns a tap on a home menu grid into a screen launch, a web view, a broadcast or a server check,
 * based on the tapped item's id. onItemClick reloads preference and looks the item up in the list
 * stored as the parent's tag. Many branches first store a module code and check login or
 * verification through LoginUtil. The bill and complaint branches hand off to helpers.
 * verifyResidentStatus posts to the server and picks a screen from the returned status.
 * isSmartDoorEnabled gates the door broadcast. openWebView builds the shared intent for web items
 * and for any unknown id.
 */
package com.lorlatec.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.BillRoomListActivity;
import com.lorlatec.app.CitizenHomeListActivity;
import com.lorlatec.app.CitizenWindowListActivity;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.CommunityStewardWebViewActivity;
import com.lorlatec.app.FangKeTongXingActivity;
import com.lorlatec.app.HouseRentSellActivity;
import com.lorlatec.app.NotificationActivity;
import com.lorlatec.app.WuyeComplainActivity;
import com.lorlatec.app.YanzhaoNewsActivity;
import com.lorlatec.app.lifeSteward.SelectServiceProviderActivity;
import com.lorlatec.app.home.ContactPropertyActivity;
import com.lorlatec.app.home.ExpressCollectionRecordActivity;
import com.lorlatec.app.home.IntegralWelfareActivity;
import com.lorlatec.app.wuye_repair.IdentityAuthenticationActivity;
import com.lorlatec.app.home.SmartHomeKingRootManageActvity;
import com.lorlatec.app.home.ZhangDanJiaoHuiActivity;
import com.lorlatec.app.home.entity.ListAEntity;
import com.lorlatec.app.ketuo.ParkingHomeActivity;
import com.lorlatec.app.mycar.ParkingActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairActivity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Routes home menu clicks by the item's id string. Items are read from the parent's tag, not from
 * the adapter. Throughout, needLogin returning false is treated as logged in.
 */
@Deprecated
public class HomeMenuItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 上下文
     */
    private Context context;

    /**
     * Reassigned on every click, so verifyResidentStatus, which reads eid and userId from it, only
     * works after onItemClick has run.
     */
    public MyPreference preference;

    public HomeMenuItemClickListener(Context context) {
        this.context = context;
    }

    // 判断是否有智能门禁
    public boolean isSmartDoorEnabled() {
        // Returns false without any checks when needLogin returns true. Status "202" counts as
        // enabled, and a missing response shows a hint. Any other status counts as enabled only
        // when the response carries a list.
        boolean flag = false;

        if (!LoginUtil.needLogin(context)) {
            // The check uses whatever getDoorResponse returns at tap time. The two hint texts
            // differ only in their last mark: "!" for a missing response and "." for a response
            // with no list.
            DoorDataManager doorManager = DoorDataManager.getInstance(context);
            SmartDoorResponseEntity responseEntity = doorManager.getDoorResponse();
            if (responseEntity != null
                    && responseEntity.getStatus().equals("202")) {
                flag = true;
            } else {
                if (null == responseEntity) {
                    ToastUtils.showHint(context, "您暂未开通智能门禁，请联系物业办理!");
                    flag = false;
                } else {
                    if (null == responseEntity.getList()) {
                        ToastUtils.showHint(context, "您暂未开通智能门禁，请联系物业办理.");
                        flag = false;
                    } else {
                        flag = true;
                    }
                }
            }

        }
        return flag;
    }

    // 发送广播我的智能设备
    private void sendDeviceActivityBroadcast() {
        // The check also shows the hint toasts, so a user without door access gets a message and
        // no broadcast is sent.
        if (isSmartDoorEnabled()) {
            Intent broadcast = new Intent(
                    "com.estate.app.home.MyIntelligentDeviceActivity");
            context.sendBroadcast(broadcast);
        }
    }

    // 查询当前用户的业主身份，决定进入投诉界面或提示登记房屋
    private void verifyResidentStatus() {
        // Sends the user id and the eid, turned into a string, as form parameters.
        RequestParams params = HttpUtils.createParams();
        String eid = String.valueOf(preference.getEid());
        String userId = preference.getUserId();
        LogUtils.debug("CommunityStewardActivity类eid1===>", eid + "userid==>"
                + userId);
        params.put("userid", userId);
        params.put("eid", eid);

        // 获取访客身份和备注信息，返回状态为0时访客审核通过用户可以进入投诉界面
        HttpUtils.post(context, UrlData.SERVER_URL + "api/check_is_yezhu", params,
                new AsyncHttpResponseHandler() {
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToast(context,
                                R.string.get_data_failure);
                    }

                    public void onFinish() {
                        super.onFinish();
                    }

                    public void onStart() {
                        super.onStart();
                    }

                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        JsonParser parser = new JsonParser();
                        // The response body must be a JSON object, or the cast fails.
                        JsonObject jsonData = (JsonObject) parser.parse(content);
                        // String.valueOf on a JsonElement gives its JSON text, so a string status
                        // keeps its quotes. This is why the checks below compare against "\"0\""
                        // and "\"401\"". A numeric 0 would give 0 without quotes and reach the
                        // final toast.
                        String status = String.valueOf(jsonData.get("status"));
                        String informationNotice = String.valueOf(jsonData
                                .get("msg"));
                        if (StringUtils.isEmpty(status) || StringUtils.isEmpty(informationNotice)) {
                            return;
                        }
                        Intent intent = new Intent();
                        // Status "0" means the check passed, and the complaint screen opens right
                        // away.
                        if (status.equals("\"0\"")) {
                            intent.setClass(context,
                                    WuyeComplainActivity.class);
                            context.startActivity(intent);
                        } else if (status.equals("\"401\"")) {
                            // Status "401" asks for confirmation before going to identity
                            // authentication.
                            ConfirmDialog confirmDialog = new ConfirmDialog(
                                    context);
                            confirmDialog.setTitleRes(R.string.title_tip);
                            confirmDialog.setMessageRes(R.string.visitor_msg);
                            confirmDialog.setButtons("取消", "确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dia,
                                                int which) {
                                            // Only the right-hand button acts. It reuses the
                                            // intent created in onSuccess and retargets it to the
                                            // authentication screen.
                                            if (which == ConfirmDialog.BUTTON_RIGHT) {
                                                intent.setClass(
                                                        context,
                                                        IdentityAuthenticationActivity.class);
                                                context.startActivity(intent);
                                            }
                                        }
                                    });
                            confirmDialog.create().show();
                        } else {
                            // Any other status, quoted or not, only shows the verifying toast.
                            ToastUtils.showToast(context,
                                    R.string.verifying);
                        }
                    }
                });
    }

    /**
     * 打开WebView
     * @param url
     * @param title
     */
    private void openWebView(String url, String title) {
        // Shared by the web-link items and the default branch. The panel is always hidden, and the
        // url and title travel together in one WebIntentEntity.
        Intent intent = new Intent(context, CommonWebViewActivity2.class);

        intent.putExtra("isHidePanel", true);
        intent.putExtra("webIntentEntity", new WebIntentEntity(url, title));
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Loaded here, before any branch, because several branches and verifyResidentStatus write
        // or read it.
        preference = MyPreference.getInstance(context);
        Intent intent = new Intent();
        // The tag must be a list in the same order as the grid. position indexes it directly, and
        // a null tag makes the click do nothing.
        @SuppressWarnings("unchecked")
        ArrayList<ListAEntity> adapterData = (ArrayList<ListAEntity>) parent
                .getTag();

        if (adapterData != null) {
            ListAEntity item = adapterData.get(position);

            if (item != null) {
                // Ids are matched with String equality, so getId must not return null, or the
                // switch throws NullPointerException.
                switch (item.getId()) {
                    case "4":
                    case "22":

                        // The module code is stored before the login check, so it changes even
                        // when the tap goes no further.
                        preference.setModuleCode("1002");

                        // 未登录或不具备业主权限时不处理
                        if (LoginUtil.needLogin(context)
                                || !LoginUtil.checkOwnerPermission(context)) {
                            break;
                        }
                        // Bill type "0" opens the room bill list and "1" opens the other bill
                        // screen, both titled 账单缴费. Any other type falls into case "5". Example:
                        // item "4" with bill type "2" ends with module code "1003" and opens the
                        // contact screen.
                        if (MyPreference.getBillType().equals(
                                "0")) {
                            intent.setClass(context,
                                    BillRoomListActivity.class);
                            intent.putExtra("title", "账单缴费");
                            context.startActivity(intent);
                            break;
                        } else if (MyPreference.getBillType()
                                .equals("1")) {
                            intent.setClass(context,
                                    ZhangDanJiaoHuiActivity.class);
                            intent.putExtra("title", "账单缴费");
                            context.startActivity(intent);
                            break;
                        }
                        // 其他账单类型继续进入联系物业

                    case "5":

                        preference.setModuleCode("1003");

                        if (!LoginUtil.needLogin(context)) {
                            intent.setClass(context,
                                    ContactPropertyActivity.class);
                            intent.putExtra("title", item.getName());
                            context.startActivity(intent);
                        }
                        break;

                    // 访客通行
                    case "6":

                        preference.setModuleCode("1004");

                        if (!LoginUtil.needLogin(context)) {
                            // Visitor access also needs checkVerified with argument 2 after login.
                            if (LoginUtil.checkVerified(context, 2)) {
                                intent.setClass(context,
                                        FangKeTongXingActivity.class);
                                intent.putExtra("title", item.getName());
                                context.startActivity(intent);
                            }
                        }
                        break;

                    // 物业信息公告
                    case "2":
                        intent.setClass(context, NotificationActivity.class);
                        context.startActivity(intent);
                        break;

                    // 物业报修
                    case "3":

                        //判断登录，和权限
                        LoginUtil.startActivityByIdentity(context, PropertyRepairActivity.class, PropertyRepairActivity.class, PropertyRepairActivity.class);

                        break;

                    // 物业投诉
                    case "23":

                        preference.setModuleCode("1001");

                        // 智慧投诉
                        if (!LoginUtil.needLogin(context)) {
                            // Asynchronous. The screen the user sees is chosen later, in the
                            // response handler.
                            verifyResidentStatus();
                        }
                        break;

                    // 社区管家
                    case "10":

                        if (!LoginUtil.needLogin(context)) {
                            // The item url is relative. The full address is SERVER_URL, then the
                            // item url, then the preference suffix. A null or empty url makes the
                            // tap do nothing.
                            String shequgujiaUrl = item.getUrl();
                            if (shequgujiaUrl != null
                                    && shequgujiaUrl.equals("") == false) {
                                shequgujiaUrl = UrlData.SERVER_URL
                                        + shequgujiaUrl + preference.getUrlSuffix();
                                intent.setClass(context,
                                        CommunityStewardWebViewActivity.class);
                                intent.putExtra("webIntentEntity",
                                        new WebIntentEntity(shequgujiaUrl));
                                intent.putExtra("isHidePanel", true);
                                context.startActivity(intent);
                            }
                        }
                        break;

                    // 智能门禁
                    case "11":
                        // The event is logged before the door check, so every tap is counted,
                        // enabled or not.
                        StatisticsUtils.onEvent(context, "V50_District_Access_Control", "0");
                        sendDeviceActivityBroadcast();
                        break;

                    // (更多)停车
                    case "12":
                        if (!LoginUtil.needLogin(context)) {
                            // A ketuo flag of "1" picks one parking screen and any other value
                            // picks the other. getKetuo must not be null.
                            if (item.getKetuo().equals("1")) {
                                intent = new Intent(context,
                                        ParkingHomeActivity.class);
                            } else {
                                intent = new Intent(context,
                                        ParkingActivity.class);
                            }
                            context.startActivity(intent);
                        }
                        break;

                    // 快递管家更多按钮事件
                    case "24":
                        // Short-circuit order: checkVerified runs only once needLogin reports
                        // logged in.
                        if (!LoginUtil.needLogin(context) && LoginUtil.checkVerified(context, 2)) {
                            intent.setClass(context, ExpressCollectionRecordActivity.class);
                            context.startActivity(intent);
                        }
                        break;

                    // 家政服务：钟点工
                    case "17":
                        // The four home-service items share one screen and differ only in label
                        // and type id: 17→"1", 16→"2", 13→"3", 14→"4". None of them checks login.
                        intent = new Intent(context,
                                SelectServiceProviderActivity.class);
                        intent.putExtra("business_type", "钟点工");
                        intent.putExtra("business_type_id",
                                String.valueOf("1"));
                        context.startActivity(intent);
                        break;
                    // 家政服务：干洗
                    case "16":
                        intent = new Intent(context,
                                SelectServiceProviderActivity.class);
                        intent.putExtra("business_type", "干洗");
                        intent.putExtra("business_type_id",
                                String.valueOf("2"));
                        context.startActivity(intent);
                        break;
                    // 家政服务：家电维修
                    case "14":
                        intent = new Intent(context,
                                SelectServiceProviderActivity.class);
                        intent.putExtra("business_type", "家电维修");
                        intent.putExtra("business_type_id",
                                String.valueOf("4"));
                        context.startActivity(intent);
                        break;
                    // 家政服务：家电清洗
                    case "13":
                        intent = new Intent(context,
                                SelectServiceProviderActivity.class);
                        intent.putExtra("business_type", "家电清洗");
                        intent.putExtra("business_type_id",
                                String.valueOf("3"));
                        context.startActivity(intent);
                        break;
                    // 二手房更多
                    case "15":
                        intent = new Intent(context,
                                HouseRentSellActivity.class);
                        intent.putExtra("title", item.getName());
                        context.startActivity(intent);
                        break;
                    case "18":
                        intent = new Intent(context, YanzhaoNewsActivity.class);
                        // An empty name falls back to the default label. A null name is not equal
                        // to "", so null is passed on as the extra.
                        if (!"".equals(item.getName())) {
                            intent.putExtra("business_type", item.getName());
                        } else {
                            intent.putExtra("business_type", "燕赵晚报");
                        }
                        context.startActivity(intent);
                        break;
                    case "19":
                    case "21":
                        // Any exception from building or starting the web view is printed and
                        // swallowed, so a bad item only makes the tap do nothing.
                        try {
                            openWebView(item.getUrl(), item.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case "20":
                        if (!LoginUtil.needLogin(context)) {
                            try {
                                // Logged-in users only, and the web view gets an empty title
                                // instead of the item name.
                                openWebView(item.getUrl(), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "917":
                        if (!LoginUtil.needLogin(context)) {
                            Intent newIntent = new Intent(context,
                                    SmartHomeKingRootManageActvity.class);
                            context.startActivity(newIntent);

                        }
                        break;
                    case "99":
                        // The offline toast shows only when both checks report no connection.
                        if (!NetworkUtils2.isWifiConnected(context)
                                && !NetworkUtils2.isNetworkConnected(context))
                            ToastUtils.showToastWithDuration(context,
                                    R.string.network_is_disabled,
                                    1);
                        else {
                            ActivityLauncher.start(context);
                        }
                        break;
                    case "1":
                        if (!LoginUtil.needLogin(context)) {
                            // The citizen help list needs login, while the citizen window list
                            // below opens for anyone.
                            Intent intent_help = new Intent(context, CitizenHomeListActivity.class);
                            intent_help.putExtra("title", item.getName());
                            context.startActivity(intent_help);
                        }
                        break;
                    case "7":
                        Intent intent_citizenWindow = new Intent(context, CitizenWindowListActivity.class);
                        intent_citizenWindow.putExtra("title", item.getName());
                        context.startActivity(intent_citizenWindow);
                        break;
                    // 积分福利
                    case "25":
                        intent = new Intent(context,
                                IntegralWelfareActivity.class);
                        context.startActivity(intent);
                        break;

                    // Any id not listed here is treated as a web link, using the item's url and
                    // name.
                    default:
                        try {
                            openWebView(item.getUrl(), item.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
