/*
 * Handles taps on grid service entries by switching on each ListAEntity's string id and starting
 * the matching screen, web page, broadcast or launcher. Many branches first check
 * LoginUtil.needLogin, and some also require owner permission or a verification level. The bill
 * entries choose their screen from MyPreference.getBillMode, and the repair entries ask the server
 * which page to open before starting it. routeListEntry is the only place that assigns preference,
 * so it must run before anything that reads that field. Most launches use the activity argument,
 * while the helper methods use the context passed to the constructor.
 */
package com.lorlatec.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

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
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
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
 * 九宫格有关服务的点击事件
 *
 */
public class ListEntityClickHandler {
	/**
	 * Public and mutable; callers can replace it after construction.
	 */
	public Context context;
	/**
	 * Stays null until routeListEntry has been called once.
	 */
	public MyPreference preference;

	public ListEntityClickHandler(Context context) {
		this.context = context;
	}

	/**
	 * A null list does nothing. The position must be a valid index, or get throws
	 * IndexOutOfBoundsException.
	 */
	public void routeListEntry(ArrayList<ListAEntity> listAEntities, Activity activity, int position) {
		preference = MyPreference.getInstance(activity);
		if (listAEntities != null) {
			// 路由
			ListAEntity entity = listAEntities.get(position);
			if (entity != null) {
				// The switch is on a String, so a null id throws NullPointerException.
				switch (entity.getId()) {
					case "1":
						if (!LoginUtil.needLogin(activity)) {
								Intent intent = new Intent(activity, CitizenHomeListActivity.class);
								intent.putExtra("title", entity.getName());
								activity.startActivity(intent);
						}
						break;

					case "2": // 通知
						Intent intent2 = new Intent(activity, NotificationActivity.class);
						activity.startActivity(intent2);
						break;

					// 报修
					case "23":
					// Both repair ids take the server-decided path in openRepairPage.
					case "3":
						 openRepairPage();
						break;

					case "4": // 物业账单

						// The entry tag is cleared before the login check, so it is reset even
						// when login is still needed.
						preference.setEntryTag("");
						if(!LoginUtil.needLogin(activity)){
						if(LoginUtil.checkOwnerPermission(activity)){
							// Bill mode "0" opens the room bill list, "1" opens
							// ZhangDanJiaoHuiActivity, and any other value opens
							// ContactPropertyActivity with the entry name as its title.
							if (MyPreference.getBillMode().equals("0")) {
								Intent intent11 = new Intent(activity, BillRoomListActivity.class);
								intent11.putExtra("title", "");
								activity.startActivity(intent11);
							} else if (MyPreference.getBillMode().equals("1")) {
								Intent intent11 = new Intent(activity, ZhangDanJiaoHuiActivity.class);
								intent11.putExtra("title", "");
								activity.startActivity(intent11);
							} else {
								// 其他模式转到联系物业
								preference.setEntryTag("");
								if (!LoginUtil.needLogin(activity)) {
									Intent intent4 = new Intent(activity, ContactPropertyActivity.class);
									intent4.putExtra("title", entity.getName());
									activity.startActivity(intent4);
								}
							}
							}	
							}
						break;

					case "15":
						Intent intent15 = new Intent(activity, HouseRentSellActivity.class);
						intent15.putExtra("title", entity.getName());
						activity.startActivity(intent15);
						break;

					case "24": // 快递代收
						if (!LoginUtil.needLogin(activity)) {
							// The express page needs both login and a passing checkVerified call
							// at level 2.
							if (LoginUtil.checkVerified(activity, 2)) {
							Intent exPressIntent = new Intent(activity, ExpressCollectionRecordActivity.class);
							activity.startActivity(exPressIntent);
							}
						}
						break;

					case "5":
						preference.setEntryTag("");
						if (!LoginUtil.needLogin(activity)) {
								Intent intent5 = new Intent(activity, ContactPropertyActivity.class);
								intent5.putExtra("title", entity.getName());
								activity.startActivity(intent5);
							}
						break;

					case "6":
						preference.setEntryTag("");
						if (!LoginUtil.needLogin(activity)) {
							if (LoginUtil.checkVerified(activity, 2)) {
								Intent intent6 = new Intent(activity, FangKeTongXingActivity.class);
								intent6.putExtra("title", entity.getName());
								activity.startActivity(intent6);
							}
						}
						break;

					case "7":
						Intent intent7 = new Intent(activity, CitizenWindowListActivity.class);
						intent7.putExtra("title", entity.getName());
						activity.startActivity(intent7);
						break;


					case "917":
						if (!LoginUtil.needLogin(activity)) {
							Intent intent917 = new Intent(activity, SmartHomeKingRootManageActvity.class);
							activity.startActivity(intent917);
						}

						break;


					case "10": // 社区管家
						if (!LoginUtil.needLogin(activity)) {
							String url = entity.getUrl();
							if (url != null && !url.equals("")) {
								// The entry holds a relative path; for example, url "steward/home"
								// becomes SERVER_URL + "steward/home" + the preference suffix. A
								// null or empty url opens nothing.
								url = UrlData.SERVER_URL + url + preference.getUrlSuffix();
								Intent intent10 = new Intent(activity, CommunityStewardWebViewActivity.class);
								intent10.putExtra("webIntentEntity", new WebIntentEntity(url));
								intent10.putExtra("isHidePanel", true);
								activity.startActivity(intent10);
							}
						}
						break;

					case "11": // 智能门禁
						StatisticsUtils.onEvent(activity, "V50_District_Access_Control", "0");
							// The broadcast is sent only when isSmartDoorReady returns true.
							sendSmartDeviceBroadcast();
						break;

					case "12": // 智慧停车
						if (!LoginUtil.needLogin(activity)) {
							Intent intent12;
							// A ketuo flag of "1" selects ParkingHomeActivity and anything else
							// selects ParkingActivity; a null flag throws here.
							if (entity.getKetuo().equals("1")) {
								intent12 = new Intent(activity, ParkingHomeActivity.class);
							} else {
								intent12 = new Intent(activity, ParkingActivity.class);
							}
							activity.startActivity(intent12);
						}
						break;

					case "18":
					{
						Intent intent18 = new Intent(activity, YanzhaoNewsActivity.class);
						if (entity.getName() != "") {
							intent18.putExtra("business_type", entity.getName());
						} else {
							intent18.putExtra("business_type", "");
						}
						activity.startActivity(intent18);
					}
						break;

					case "13": {

						// Ids 13, 14, 16 and 17 open the provider picker with fixed type ids "3",
						// "4", "2" and "1" respectively.
						Intent intent13 = new Intent(activity, SelectServiceProviderActivity.class);
						intent13.putExtra("business_type", "");
						intent13.putExtra("business_type_id", String.valueOf("3"));
						activity.startActivity(intent13);
					}
					break;

					case "14":
					{
						Intent intent14 = new Intent(activity, SelectServiceProviderActivity.class);
						intent14.putExtra("business_type", "");
						intent14.putExtra("business_type_id", String.valueOf("4"));
						activity.startActivity(intent14);
					}
						break;

					case "16": {

						Intent intent16 = new Intent(activity, SelectServiceProviderActivity.class);
						intent16.putExtra("business_type", "");
						intent16.putExtra("business_type_id", String.valueOf("2"));
						activity.startActivity(intent16);
					}
						break;

					case "17": {
						Intent intent17 = new Intent(activity, SelectServiceProviderActivity.class);
						intent17.putExtra("business_type", "");
						intent17.putExtra("business_type_id", String.valueOf("1"));
						activity.startActivity(intent17);
					}
						break;

					case "19":
						// Exceptions while opening the page are printed and swallowed, so a failed
						// launch leaves the user where they were.
						try {
							openWebPage(entity.getUrl(), entity.getName());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case "20":
						if(!LoginUtil.needLogin(activity)){
							try {
								// This entry requires login and opens its page with an empty
								// title.
								openWebPage(entity.getUrl(), "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;

					case "21":
						try {
							openWebPage(entity.getUrl(), entity.getName());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case "22": // 账单查询
						preference.setEntryTag("");

					if(!LoginUtil.needLogin(activity)){
							if(LoginUtil.checkOwnerPermission(activity)){
							if (MyPreference.getBillMode().equals("0")) {
								Intent intent22_2 = new Intent(activity, BillRoomListActivity.class);
								intent22_2.putExtra("title", "");
								activity.startActivity(intent22_2);
							} else if (MyPreference.getBillMode().equals("1")) {
								Intent intent22_3 = new Intent(activity, ZhangDanJiaoHuiActivity.class);
								intent22_3.putExtra("title", "");
								activity.startActivity(intent22_3);
							} else {
								// 其他模式转到联系物业
								preference.setEntryTag("");
								if (!LoginUtil.needLogin(activity)) {
									Intent intent22 = new Intent(activity, ContactPropertyActivity.class);
									intent22.putExtra("title", entity.getName());
									activity.startActivity(intent22);
								}
							}
						}
					}	
						break;

					case "25": // 积分福利

							Intent exPressIntent2 = new Intent(activity, IntegralWelfareActivity.class);
							activity.startActivity(exPressIntent2);

						break;
					case "99":
						// Launching goes ahead if either network check passes; otherwise a toast
						// shows with duration argument 1.
						if (NetworkUtils2.isNetworkConnected(activity)
								|| NetworkUtils2.isNetworkAvailable(activity)) {
							ActivityLauncher.launch(activity);
						} else {
							ToastUtils.showToast(activity, R.string.network_is_disabled,1);
						}
						break;

					// Any id not listed falls through to opening its url as a web page, so new ids
					// appear as web entries by default.
					default:
						try {
							openWebPage(entity.getUrl(), entity.getName());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	}

	/**
	 * 自助报修：判断打开维修还是投诉页面
	 */
	private void openRepairPage() {
		// Posts the common parameters to the repair-type endpoint and opens the page from the
		// callback, after the tap has already returned.
		RequestParams params = HttpUtils.getCommonParams(context);
		HttpUtils.post(context, UrlData.URL_REPAIR_TYPE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				MessageResponseEntity entity = MessageResponseEntity.getInstance(response);
				if (entity != null) {
					// Status "200" maps all three identity slots to the repair page. Any other
					// status keeps repair for the first slot and uses the complaint page for the
					// other two.
					if ("200".equals(entity.getStatus())) {
						LoginUtil.startActivityByIdentity(context, PropertyRepairActivity.class,
								PropertyRepairActivity.class, PropertyRepairActivity.class);
					} else {
						LoginUtil.startActivityByIdentity(context, PropertyRepairActivity.class,
								WuyeComplainActivity.class, WuyeComplainActivity.class);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed request only shows a toast, and no page opens.
				ToastUtils.show(context, R.string.get_data_failure);
			}
		});
	}

	// 检查身份
	private void checkOwnerStatus() {
		// Reads preference, so routeListEntry must have run first or this throws
		// NullPointerException.
		RequestParams params = HttpUtils.createParams();
		String eid = String.valueOf(preference.getEstateId());
		String userid = preference.getUserId();
		LogUtils.debug("CommunityStewardActivity类eid1===>", eid + "userid==>" + userid);
		params.put("userid", userid);
		params.put("", eid);

		HttpUtils.post(context, UrlData.SERVER_URL + "api/check_is_yezhu", params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.show(context, R.string.get_data_failure);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JsonParser parser = new JsonParser();
				JsonObject o = (JsonObject) parser.parse(response);
				// String.valueOf of a JsonElement returns its JSON text, so a string status keeps
				// its quotes: "0" becomes "\"0\"", which is why the comparisons below include
				// them. A missing key gives the text "null", which is not empty.
				String status = String.valueOf(o.get("status"));
				String msg = String.valueOf(o.get("msg"));
				if (!StringUtils.isEmpty(status) && !StringUtils.isEmpty(msg)) {
					Intent intent = new Intent();
					if (status.equals("\"0\"")) {
						intent.setClass(context, WuyeComplainActivity.class);
						context.startActivity(intent);
					} else if (status.equals("\"401\"")) {// 非业主
						// For status "401", the dialog's right button reuses the same intent to
						// open identity authentication, and the other button does nothing.
						ConfirmDialog dialog = new ConfirmDialog(context);
						dialog.setTitle(R.string.title_tip);
						dialog.setMessageResource(R.string.visitor_msg);
						dialog.setButtons("", "", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								if (which == ConfirmDialog.BUTTON_RIGHT) {
									intent.setClass(context, IdentityAuthenticationActivity.class);
									context.startActivity(intent);
								}
							}
						});
						dialog.create().show();
					} else {
						// Every other status only shows a toast.
						ToastUtils.show(context, R.string.verifying);
					}
				}
			}
		});
	}

	private void sendSmartDeviceBroadcast(){
		if(isSmartDoorReady()) {
			// The intent carries only this action string; it reaches any receiver registered for
			// that action.
			Intent broadcast = new Intent("com.estate.app.home.MyIntelligentDeviceActivity");
			context.sendBroadcast(broadcast);
		}
	}

	/**
	 * Returns false when login is needed. A door response with status "202" returns true. A null
	 * response, or a non-202 response with a null list, shows a toast and returns false. Any other
	 * non-202 response returns true.
	 */
	public boolean isSmartDoorReady() {
		if (!LoginUtil.needLogin(context)) {
			SmartDoorResponseEntity entity = DoorDataManager.getInstance(context).getDoorResponse();
			if (entity != null && entity.getStatus().equals("202")) {
				return true;
			} else if (entity == null) {
				ToastUtils.showMessage(context, "");
				return false;
			} else if (entity.getList() == null) {
				ToastUtils.showMessage(context, "");
				return false;
			}
			return true;

		}
		return false;
	}

	/**
	 * 打开H5页面
	 */
	private void openWebPage(String url, String name) {
		// Every web entry in this handler goes through here with the panel hidden; url and name
		// are passed through unchanged.
		Intent intent;
		intent = new Intent(context, CommonWebViewActivity2.class);
		intent.putExtra("isHidePanel", true);
		intent.putExtra("webIntentEntity", new WebIntentEntity(url, name));
		context.startActivity(intent);
	}
}
