/*
 * Shows the order center: one row per order category, with counts of orders waiting for payment or
 * delivery. At creation it shows counts from the cached last response, and it asks the server
 * again on every resume and on pull-to-refresh. Only a response with status "0" updates the counts
 * and the cache. Each row opens that category's order screen, most of them for a result under
 * REQUEST_CODE_ORDER. When one of those returns, onActivityResult either closes this screen with a
 * result or reloads the counts with the loading dialog.
 */
package com.lorlatec.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.OrderNumEntity;
import com.lorlatec.app.home.entity.OrderNumResponseEntity;
import com.lorlatec.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.lorlatec.app.selfget.SellVegetableWebViewActivity;
import com.lorlatec.app.shopping.TescoOrderActivity;
import com.lorlatec.app.store.NearStoreOrderActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 
 * @description 订单中心-首页
 * 
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared request code for every order screen started for a result; onActivityResult reacts to
	 * this code only, and the DingDanActivity row uses plain startActivity, so it never reports
	 * back here.
	 */
	public static final int REQUEST_CODE_ORDER = 10;
	private PullToRefreshScrollView pullRefreshScrollView;
	private ScrollView refreshableScrollView;
	private TextView shoppingOrderDesc;
	private TextView serviceOrderDesc;
	/*新添加-周边商超*/
	private TextView storeOrderDesc;
	/*新添加-到店自提订单*/
	private TextView selfGetOrderDesc;
	private LoadingDialog loadingDialog;
	/**
	 * Set only by a load that returns status "0"; resetLoadedFlag clears it, and
	 * loadOrderNumIfNeeded loads again only while it is false.
	 */
	private boolean orderNumLoaded;//是否已经读取了订单数目
	/**
	 * Latest counts from the server, null until the first successful load; the shopping row then
	 * passes false as its DATA_KEY flag.
	 */
	private OrderNumEntity orderNumEntity;//订单数目实体类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_orders);
		StatusBarUtils.applyTransparent(this);
		initViews();
		// Cached counts fill the rows at once so they are not blank while the request from
		// onResume is running.
		OrderNumResponseEntity orderNumResponseEntity = CacheManager.getInstance(this).getOrderNumResponse();
		if(orderNumResponseEntity != null) {
			showOrderNum(orderNumResponseEntity.getVo());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreate and every return to this screen, so the counts refresh each
		// time, silently with no dialog.
		loadOrderNum(false);
	}
	
	public void initViews() {
		 TextView titleTextView = findView(R.id.textView_titleBarTitle);
		 titleTextView.setText(R.string.order_center);
		 ImageButton backImageButton = findView(R.id.imageButton_titleBarLeft);
		 backImageButton.setOnClickListener(this);
		 pullRefreshScrollView = findView(R.id.pull_refresh_scrollView);
		 pullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
		 refreshableScrollView = pullRefreshScrollView.getRefreshableView();
		 setRefreshListener();
		 findView(R.id.relativeLayout_serviceOrder).setOnClickListener(this);
		 findView(R.id.relativeLayout_shoppingOrder).setOnClickListener(this);
		 findView(R.id.rl_periphery_store).setOnClickListener(this);
		 findView(R.id.rl_self_get_Order).setOnClickListener(this);
		 findView(R.id.rl_dingdan_order).setOnClickListener(this);
		 shoppingOrderDesc = findView(R.id.textView_shoppingOrderDesc);
		 serviceOrderDesc = findView(R.id.textView_serviceOrderDesc);
		 storeOrderDesc=findView(R.id.tv_store_desc);
		 selfGetOrderDesc=findView(R.id.tv_self_get_order);
	}
	
	/**
	 * 设置下拉刷新事件的监听
	 */
	private void setRefreshListener() {
		pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				// Offline: the pull refresh is ended by a posted call that runs after this
				// callback returns, a toast is shown, and no request is sent.
				if(this != null && !NetworkUtils2.isNetworkAvailable(MyOrderActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							pullRefreshScrollView.onRefreshComplete();
						}
					});
		    		ToastUtils.show(MyOrderActivity.this, "网络异常");
		    		return;
		    	}
		    	// Online: reload with no dialog; onFinish of the request ends the pull refresh.
		    	loadOrderNum(false);
			}
		});
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()) {
		case R.id.imageButton_titleBarLeft://返回
			finish();
			break;
		case R.id.relativeLayout_shoppingOrder://在线购物
			// A true result from needLogin ends the click here, so the order list opens only
			// when it returns false.
			if(LoginUtil.needLogin(this))
				return;
			Intent tescoOrderIntent = new Intent(this, TescoOrderActivity.class);
			// Passes whether old orders should be shown, false while the counts have not loaded
			// yet.
			tescoOrderIntent.putExtra("DATA_KEY", orderNumEntity != null && orderNumEntity.isShowOldLgOrder());
			startActivityForResult(tescoOrderIntent, REQUEST_CODE_ORDER);
			break;
		case R.id.relativeLayout_serviceOrder:/*生活管家订单中心*/
			if(LoginUtil.needLogin(this))
				return;
			//统计 
			StatisticsUtils.onEvent(this, "V50_Order", "0");		
			Intent serviceIntent = new Intent(this, LifeStewardServiceOrderActivity.class);
			startActivityForResult(serviceIntent, REQUEST_CODE_ORDER);
			break;
		case R.id.rl_periphery_store:/*周边商超订单中心*/
			if(LoginUtil.needLogin(this))
				return;
			Intent intent = new Intent(this, NearStoreOrderActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ORDER);
			break;
		case R.id.rl_self_get_Order:/*商城到店自提订单*/
			// This row has no login check; the page URL carries the member, id, user id and city
			// from preference as query parameters.
			String url = UrlData.SHOPPING_SELF_GET_ORDER+"?mid="+preference.getMid()
			+"&eid="+preference.getId()+"&userid="+preference.getUserId()+"&city="+preference.getCity();
			WebIntentEntity webIntentEntity = new WebIntentEntity(url);
			Intent vegetableIntent = new Intent(this,SellVegetableWebViewActivity.class);
			vegetableIntent.putExtra("webIntentEntity", webIntentEntity);
			// Opens the web page with isHidePanel set to true.
			vegetableIntent.putExtra("isHidePanel", true);
			startActivityForResult(vegetableIntent, REQUEST_CODE_ORDER);
			break;
		case R.id.rl_dingdan_order:/*干洗/清洗订单*/
			if(LoginUtil.needLogin(this))
				return;
			startActivity(new Intent(this, DingDanActivity.class));
			break;
			default:
				break;
		}
	}
	
	/**
	 * 加载未完成订单的数目
	 * @param isShowLoading true 显示圆圈等待动画 false 不显示
	 */
	private void loadOrderNum(final boolean isShowLoading) {
		// Beyond the base parameters from HttpUtils, only the member id is posted.
		RequestParams params = HttpUtils.createParams(this);
		params.put("mid", "" + preference.getMid());
		HttpUtils.post(this, UrlData.URL_GET_ORDER_NUM, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is made on the first request even when it will not be shown, so
				// onFinish can dismiss it without a null check.
				if(loadingDialog == null) {
					loadingDialog = new LoadingDialog(MyOrderActivity.this);
				}
				if(isShowLoading) {
					loadingDialog.show();
				}
	    	}
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// A failure ends the pull refresh here; onFinish then runs as well.
				pullRefreshScrollView.onRefreshComplete();
			}
			
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtils.d("-订单数目-",response);
				OrderNumResponseEntity orderNumResponseEntity = OrderNumResponseEntity.getInstance(response);
				if(orderNumResponseEntity != null) {
		    		String status = orderNumResponseEntity.getStatus();
		    		// Only status "0" is taken as success; any other status keeps the current
		    		// counts, the flag and the cache as they were.
		    		if("0".equals(status)) {
		    			orderNumLoaded = true;
		    			orderNumEntity = orderNumResponseEntity.getVo();
		    			showOrderNum(orderNumResponseEntity.getVo());
		    			// Stores the raw response text, which onCreate reads back through
		    			// getOrderNumResponse on the next launch.
		    			CacheManager.getInstance(MyOrderActivity.this).saveOrderNum(response);
		    		}
		    	}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
				pullRefreshScrollView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 显示订单数目
	 * @param entity 订单数目实体类
	 */
	private void showOrderNum(OrderNumEntity entity) {
		// A null entity leaves all four texts as they were.
		if(entity != null) {
			StringBuffer shoppingSb = new StringBuffer();
			shoppingSb.append("待付款");
			// Each count sits in an orange font tag with a space on each side; for example, a pay
			// count of 2 and a confirm count of 1 give "待付款 2 个，待收货 1 个" with the 2 and the 1 in
			// orange.
			shoppingSb.append("<font color='#fd7d28'> ");
			shoppingSb.append(entity.getNewLgPay());
			shoppingSb.append(" </font>");
			shoppingSb.append("个，待收货");
			shoppingSb.append("<font color='#fd7d28'> ");
			shoppingSb.append(entity.getNewLgConfirm());
			shoppingSb.append(" </font>");
			shoppingSb.append("个");
			
			StringBuffer serviceSb = new StringBuffer();
			serviceSb.append("待付款");
			serviceSb.append("<font color='#fd7d28'> ");
			serviceSb.append(entity.getDaifukuan());
			serviceSb.append(" </font>");
			serviceSb.append("个，待验收");
			serviceSb.append("<font color='#fd7d28'> ");
			// The service row's second count, labelled 待验收, is taken from getDaijiedan.
			serviceSb.append(entity.getDaijiedan());
			serviceSb.append(" </font>");
			serviceSb.append("个");


			/*添加-自取菜订单-待付款-待提货*/
			StringBuffer selfGetOrderSb = new StringBuffer();
			selfGetOrderSb.append("待付款");
			selfGetOrderSb.append("<font color='#fd7d28'> ");
			selfGetOrderSb.append(entity.getVeg_daifukuan());
			selfGetOrderSb.append(" </font>");
			selfGetOrderSb.append("个，待提货");
			selfGetOrderSb.append("<font color='#fd7d28'> ");
			selfGetOrderSb.append(entity.getVeg_daishouhuo());
			selfGetOrderSb.append(" </font>");
			selfGetOrderSb.append("个");
			
			/*添加-商超订单-待付款-待收货*/
			StringBuffer storeOrderSb = new StringBuffer();
			storeOrderSb.append("待付款");
			storeOrderSb.append("<font color='#fd7d28'> ");
			storeOrderSb.append(entity.getWaitpay());
			storeOrderSb.append(" </font>");
			storeOrderSb.append("个，待收货");
			storeOrderSb.append("<font color='#fd7d28'> ");
			storeOrderSb.append(entity.getWaitreceipt());
			storeOrderSb.append(" </font>");
			storeOrderSb.append("个");
			
			// Html.fromHtml turns the font tags into colored spans before the text is set.
			shoppingOrderDesc.setText(Html.fromHtml(shoppingSb.toString()));
			serviceOrderDesc.setText(Html.fromHtml(serviceSb.toString()));
			/*添加-自取菜订单*/
			selfGetOrderDesc.setText(Html.fromHtml(selfGetOrderSb.toString()));
/*添加-商超订单*/
			storeOrderDesc.setText(Html.fromHtml(storeOrderSb.toString()));
		}
	}
	
	public void resetLoadedFlag() {
		// Makes the next loadOrderNumIfNeeded call send a request.
		orderNumLoaded = false;
	}
	
	public void loadOrderNumIfNeeded() {
		// Loads with the dialog shown, and only until one load has succeeded.
		if(!orderNumLoaded)
			loadOrderNum(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_ORDER:
			if(data != null) {
				// A child screen that sets is_finish makes this screen return too: result code 0
				// with page 0, then finish; the return keeps the refresh check below from running.
				boolean isFinish = data.getBooleanExtra("is_finish", false);
				if(isFinish) {
					Intent intent = new Intent();
					intent.putExtra("page", 0);
					setResult(0, intent);
					finish();
					return;
				}
				// Otherwise isRefresh reloads the counts with the dialog; a null data intent does
				// nothing.
				boolean isRefresh = data.getBooleanExtra("isRefresh", false);
				if(isRefresh) {
					loadOrderNum(true);
				}
			}
			break;
		}
	}
	
}
