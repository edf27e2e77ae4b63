/*
 * Routes taps on home-screen option views to web pages or native screens, using the
 * HomeOptionEntity stored in each view's tag. onClick first switches on the view id: intelligent
 * and healthy items log a statistics event and open the entity's url in a web view. It then reads
 * the tag a second time and passes it to routeOption, but only for the life item ids. routeOption
 * chooses between opening the entity's jump value as a web page, opening a generic business list,
 * or calling openServiceByType, which picks a native activity from the entity id. Every launch
 * goes through the context given to the constructor.
 */
package com.lorlatec.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.BusinessListActivity;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.HouseRentSellActivity;
import com.lorlatec.app.lifeSteward.SelectServiceProviderActivity;
import com.lorlatec.app.home.HomeDecorationActivity;
import com.lorlatec.app.home.WuyeUnrepairedActivity;
import com.lorlatec.app.home.entity.HomeOptionEntity;
import com.lorlatec.app.shopping.WebViewActivity;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;

/**
 * Each handled view must carry a HomeOptionEntity as its tag; a null tag makes every branch do
 * nothing.
 */
public class HomeOptionClickListener implements View.OnClickListener {
	private Context context;
	private ConfirmDialog dialog;
	/**
	 * Loaded only when the constructor receives a non-null context; otherwise it stays null.
	 */
	private MyPreference preference;

	public HomeOptionClickListener(Context context) {
		this.context = context;
		if (this.context != null) {
			preference = MyPreference.getInstance(this.context);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// All five intelligent items log the same event with the same value and share one
			// launch path; the url and title come from the tag, not the id.
			case R.id.view_intelligentItem0:
				StatisticsUtils.onEvent(context, "V50_Intelligence", "0");
				openIntelligentWeb(v);
				break;
			case R.id.view_intelligentItem1:
				StatisticsUtils.onEvent(context, "V50_Intelligence", "0");
				openIntelligentWeb(v);
				break;
			case R.id.view_intelligentItem2:
				StatisticsUtils.onEvent(context, "V50_Intelligence", "0");
				openIntelligentWeb(v);
				break;
			case R.id.view_intelligentItem3:
				StatisticsUtils.onEvent(context, "V50_Intelligence", "0");
				openIntelligentWeb(v);
				break;
			case R.id.view_intelligentItem4:
				StatisticsUtils.onEvent(context, "V50_Intelligence", "0");
				openIntelligentWeb(v);
				break;

			case R.id.view_healthyItem0:
				HomeOptionEntity entity2 = (HomeOptionEntity) v.getTag();
				if (entity2 != null) {
					// An empty url skips the launch. A null url is not caught here, because
					// "".equals(null) is false, so it is passed on to the intent.
					if ("".equals(entity2.getUrl())) {
						break;
					}

					// This healthy item uses WebViewActivity with plain url and title extras,
					// unlike the other items, which wrap their data in a WebIntentEntity for
					// CommonWebViewActivity2.
					Intent intent2 = new Intent(context, WebViewActivity.class);
					intent2.putExtra("url", entity2.getUrl());
					intent2.putExtra("title", entity2.getName());
					context.startActivity(intent2);
				}
				break;
			case R.id.view_healthyItem1:
				StatisticsUtils.onEvent(context, "V50_Make_An_Appointment", "0");
				openUrlWeb(v);
				break;
			case R.id.view_healthyItem2:
				// 查看档案
				if (!LoginUtil.needLogin(context)) {
					StatisticsUtils.onEvent(context, "V50_Health_Archives","0");
					openUrlWeb(v);
				}
				break;

			default:
				break;
		}

		// The tag is read again on every click, but only the life item ids below act on it.
		HomeOptionEntity entity4 = (HomeOptionEntity) v.getTag();
		if (entity4 != null) {
			switch (v.getId()) {
				case R.id.view_lifeItem0:
				case R.id.view_lifeItem1:
				case R.id.view_lifeItem2:
				case R.id.view_lifeItem3:
				case R.id.view_lifeItem4:
					routeOption(entity4);
					break;

				default:
					break;
			}
		}
	}

	private void openIntelligentWeb(View v){
		HomeOptionEntity option = (HomeOptionEntity) v.getTag();
		if (option != null) {
			if ("".equals(option.getUrl())) {
				return;
			}

			Intent intent0 = new Intent(context, CommonWebViewActivity2.class);
			intent0.putExtra("webIntentEntity",new WebIntentEntity(option.getUrl(),option.getName(), true));
			intent0.putExtra("isHidePanel", true);
			context.startActivity(intent0);
		}
	}

	private void openUrlWeb(View v){
		HomeOptionEntity entity1 = (HomeOptionEntity) v.getTag();
		if (entity1 != null) {
			if ("".equals(entity1.getUrl())) {
				return;
			}

			Intent intent1 = new Intent(context, CommonWebViewActivity2.class);
			intent1.putExtra("webIntentEntity", new WebIntentEntity(entity1.getUrl()));
			intent1.putExtra("isHidePanel", true);
			context.startActivity(intent1);
		}
	}

	/**
	 * 路由
	 */
	private void routeOption(HomeOptionEntity entity) {
		// Route selection, in order: ids 59/9999 and 62 go straight to native pages; otherwise a
		// jump value other than "1" means a web page. Jump "1" with type other than "1" opens the
		// generic list, and type "1" goes to openServiceByType. Example: jump "1", type "0", name
		// "Laundry" gives BusinessListActivity with title and type both "Laundry".
		if (entity != null) {
			// 判断是否有原生页面
			boolean isWeb = !"1".equals(entity.getJump());
			// A null jump counts as web, because "1".equals(null) is false.
			boolean isAccess = "1".equals(entity.getType());
			// 短租
			boolean isRentRoom = "59".equals(entity.getId()) || "9999".equals(entity.getId());
			// 以下两项暂未参与判断
			boolean isAccess2 = "60".equals(entity.getId()) || "8888".equals(entity.getId());
			boolean isGetMaterial = "61".equals(entity.getId()) || "7777".equals(entity.getId());
			// 找装修
			boolean isRenovation = "62".equals(entity.getId()) || "62".equals(entity.getId());

			// These two ids are checked before isWeb, so their jump value is never used for
			// routing.
			if (isRentRoom) {
				//短租需要单独处理
				openServiceByType(entity);
			} else if(isRenovation){
				//找装修也要单独处理
				openServiceByType(entity);
			} else {
				if (isWeb) {
					openJumpWeb(entity);

				} else if (!isAccess) {
					// 通用页面
					Intent intent = new Intent(context, BusinessListActivity.class);
					intent.putExtra("title", entity.getName());
					intent.putExtra("type", entity.getName());
					context.startActivity(intent);

				} else {
					openServiceByType(entity);
				}
			}
		}
	}

	/**
	 * The jump field itself is the url loaded here, with the entity name as the title.
	 */
	private void openJumpWeb(HomeOptionEntity entity) {
		Intent intent = new Intent(context, CommonWebViewActivity2.class);
		intent.putExtra("isHidePanel", true);
		intent.putExtra("webIntentEntity", new WebIntentEntity(entity.getJump(), entity.getName()));
		context.startActivity(intent);
	}

	/**
	 * 打开原生的页面
	 */
	private void openServiceByType(HomeOptionEntity entity) {
		Intent intent = null;

		// A String switch throws NullPointerException if getId() returns null.
		switch (entity.getId()) {
			case "59":
			case "9999":
				intent = new Intent(context, HouseRentSellActivity.class);
				intent.putExtra("title", entity.getName());
				context.startActivity(intent);
				break;

			case "60":
			case "8888":
				// Ids 60/8888 and 61/7777 build identical web intents from the jump url and name.
				WebIntentEntity webIntentEntity = new WebIntentEntity(entity.getJump(), entity.getName());
				Intent webIntent = new Intent(context, CommonWebViewActivity2.class);
				webIntent.putExtra("webIntentEntity", webIntentEntity);
				webIntent.putExtra("isHidePanel", true);
				context.startActivity(webIntent);
				break;

			case "61":
			case "7777":
				WebIntentEntity webIntentEntity2 = new WebIntentEntity(entity.getJump(), entity.getName());
				Intent webIntent2 = new Intent(context, CommonWebViewActivity2.class);
				webIntent2.putExtra("webIntentEntity", webIntentEntity2);
				webIntent2.putExtra("isHidePanel", true);
				context.startActivity(webIntent2);
				break;
				//找装修
			case "62":
				intent = new Intent(context, HomeDecorationActivity.class);
				context.startActivity(intent);
				break;
			case "63":

				// The unrepaired-items page opens only when the user is logged in.
				if (!LoginUtil.needLogin(context)) {

					intent = new Intent(context, WuyeUnrepairedActivity.class);
					context.startActivity(intent);
				}
				break;

			// Ids "1" to "7" send a fixed type id that matches the entity id, with an empty type
			// name.
			case "1":
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", "");
				intent.putExtra("business_type_id", String.valueOf("1"));
				context.startActivity(intent);
				break;
				
			case "2":
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", "");
				intent.putExtra("business_type_id", String.valueOf("2"));
				context.startActivity(intent);
				break;
				
			case "3":
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", "");
				intent.putExtra("business_type_id", String.valueOf("3"));
				context.startActivity(intent);
				break;
				
			case "4":
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", "");
				intent.putExtra("business_type_id", String.valueOf("4"));
				context.startActivity(intent);
				break;
				
			case "5":
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", "");
				intent.putExtra("business_type_id", String.valueOf("5"));
				context.startActivity(intent);
				break;
				
			case "6":
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", "");
				intent.putExtra("business_type_id", String.valueOf("6"));
				context.startActivity(intent);
				break;
				
			case "7":
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", "");
				intent.putExtra("business_type_id", String.valueOf("7"));
				context.startActivity(intent);
				break;
				
			// Any other id passes the entity's own name and id. For example, id "42" named
			// "Moving" gives business_type "Moving" and business_type_id "42".
			default:
				intent = new Intent(context, SelectServiceProviderActivity.class);
				intent.putExtra("business_type", entity.getName());
				intent.putExtra("business_type_id", entity.getId());
				context.startActivity(intent);
				break;

		}
	}

	/**
	 * 正在为本小区引进认证服务商
	 */
	private void showCertifyingDialog() {
		// The dialog is built once and cached in the field; later calls only create and show it
		// again.
		if (dialog == null) {
			dialog = new ConfirmDialog(context);
			dialog.setCancelable(false);
			dialog.setMessage("正在为本小区引进认证服务商，敬请期待！");
			// The positive button's handler has an empty body.
			dialog.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}

		dialog.create().show();
	}
}
