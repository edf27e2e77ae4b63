/*
 * Shows a paged list of shop orders filtered by one status code taken from the fragment arguments.
 * The first page is loaded through loadIfNeeded once the page becomes visible, further pages when
 * the list is scrolled to its end, and page 0 again on pull-to-refresh. Every request goes from
 * requestOrders through one RequestManager, whose callbacks land in onRequestSuccess or
 * onRequestFailed. handleOrderResponse fills orderList, which the OrderAdapter shares, advances
 * pageIndex and passes per-status counts to an OrderCountListener. The adapter calls back through
 * refreshAndSelect and resetCounts.
 */
package com.lorlatec.app.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.shopping.adapter.OrderAdapter;
import com.lorlatec.app.shopping.entity.TescoOrderEnity;
import com.lorlatec.app.shopping.entity.TescoOrderListEntity;
import com.lorlatec.app.shopping.entity.TescoOrderUnReadCountEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TescoOrderFragment extends BaseFragment implements OrderAdapter.OrderChangeListener, OrderAdapter.OnOrderClickListener, RequestCallback {
	/**
	 * Status codes sent as the "status" request parameter; a tab's fragment is built with one of
	 * them.
	 */
	public static final String STATUS_WAIT_PAY = "0";
	public static final String STATUS_WAIT_RECEIPT = "2";
	public static final String STATUS_COMPLETE = "3";
	public static final String STATUS_ALL = "99";
	private static final String KEY_ORDER_TYPE = "type_key";
	
	@BindView(R.id.pull_list_order)
	PullToRefreshListView pullListOrder;
	@BindView(R.id.tv_reload)
	TextView tvReload;
	@BindView(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@BindView(R.id.ll_loading)
	LinearLayout llLoading;
	
	/**
	 * Zero-based number of the next page to request; it is raised only after a successful
	 * response, so it is 1 once the first page has arrived.
	 */
	private int pageIndex;
	/**
	 * Page count from the server's "pages" field. With "3", after three successful loads pageIndex
	 * is 3 and a further scroll to the end only shows the no-more-data toast.
	 */
	private int totalPages;
	private ListView listView;
	private String statusType;		// 当前fragment显示的订单类型
	/**
	 * Set on the first successful response; while true, loadIfNeeded does nothing until
	 * resetLoaded clears it.
	 */
	private boolean loaded;
	private ProgressBar footerProgress;
	private RequestManager requestManager;
	private List<TescoOrderEnity> orderList;
	private OrderAdapter orderAdapter;
	private OrderCountListener countListener;
	private int pendingSelection = -1;		// 数据加载完成后要定位到的item位置
	private ReloadListener reloadListener;
	
	Unbinder unbinder;
	
	/**
	 * 工厂方法的方式实例化fragment
	 * @param orderType	    订单类型(刷新订单列表的时候需要传订单类型)
	 */
	public static TescoOrderFragment newInstance(String orderType){
		TescoOrderFragment fragment = new TescoOrderFragment();
		Bundle bundle = new Bundle();
		// The type is read back in onCreate, and again in requestOrders if it is still empty
		// there.
		bundle.putString(KEY_ORDER_TYPE, orderType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without arguments statusType stays null and the request is sent with a null status.
		Bundle arguments = getArguments();
		if(arguments != null){
			statusType = arguments.getString(KEY_ORDER_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tesco_order, container, false);
		// Binding must come first: initListView reads pullListOrder.
		unbinder = ButterKnife.bind(this, view);
		
		// initListView sets listView, which initListeners then uses for the scroll listener, so
		// this order is required.
		initListView();
		initListeners();
		// The pager may mark this page visible before it made the page's view.
		if (getUserVisibleHint()) {
			loadIfNeeded();
		}
		
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView; in that case the call in onCreateView does the
		// load instead.
		if( isVisibleToUser ){
			loadIfNeeded();
		}
	}
	
	/**
	 * fragment显示时，如果未加载过则发送网络请求获取数据
	 */
	public void loadIfNeeded(){
		if(!loaded){
			// The offline panel appears only when nothing was ever shown (no adapter) and there is
			// no network; once an adapter exists, the request is sent even offline.
			if( orderAdapter == null && !NetworkUtils2.isNetworkAvailable(context) ){
				if(llNetWorkParent != null && llNetWorkParent.getVisibility() == View.GONE){
					llNetWorkParent.setVisibility(View.VISIBLE);
				}
				if(llLoading != null && llLoading.getVisibility() == View.VISIBLE){
					llLoading.setVisibility(View.GONE);
				}
			}else {
				// A first load always restarts at page 0, drops any pending selection and shows
				// the loading overlay.
				pageIndex = 0;
				pendingSelection = -1;
				requestOrders(true);
			}
		}
	}
	
	public void resetLoaded(){
		loaded = false;
	}
	
	private void initListView(){
		listView = pullListOrder.getRefreshableView();
		//创建底部加载提示框
		View footerView = LayoutInflater.from(context).inflate(R.layout.footer_loading_layout, null, false);
		footerProgress = findView(footerView, R.id.footer_load_pb);
		//添加底部加载提示框
		listView.addFooterView(footerView, null, false);
		initEmptyView();
		// A view made again for a page that has loaded shows the orders it holds.
		if (orderAdapter != null) {
			listView.setAdapter(orderAdapter);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initEmptyView(){
		// 1.初始化自定义空视图
		View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_tesco_not_order, null, false);
		Button button = findView(emptyView, R.id.button_toBuySome);
		// 2、设置空视图
		listView.setEmptyView(emptyView);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EstateApplication application = EstateApplication.getInstance();
				// 去逛逛按钮事件
				Intent intent = new Intent(context, FrameActivity.class);
				intent.putExtra("DATA_KEY", false);
				// CLEAR_TOP returns to an existing FrameActivity and removes the activities above
				// it; the application flag is set before the launch.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				application.shouldRefresh = true;
				context.startActivity(intent);
			}
		});
	}
	
	private void initListeners(){
		//下拉刷新监听
		pullListOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

				boolean networkAvailable = NetworkUtils2.isNetworkAvailable(context);		// 判断网络是否可用
				if( !networkAvailable ){
					// The toast and the end of the refresh are posted, so they run after this
					// refresh callback has returned.
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(context, R.string.network_is_disabled);
							pullListOrder.onRefreshComplete();
						}
					});
				}else{
					//请求数据
					pageIndex = 0;
					pendingSelection = -1;
					// The pull header already shows progress, so no loading overlay is requested.
					requestOrders(false);
				}
			}
		});
		//滚动事件监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer row: with 20 orders the count is 21, and the check
				// fires when position 20, the footer, is the last visible row as scrolling stops.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() -1){
					//到底刷新
					if(pageIndex >= totalPages){
						ToastUtils.show(context, R.string.no_more_data);
					}else if(footerProgress.getVisibility() != View.VISIBLE){
						// The footer shows while a page is on its way; that page is not asked for again.
						footerProgress.setVisibility(View.VISIBLE);
						requestOrders(false);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		tvReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing once a load has succeeded, since loadIfNeeded checks loaded.
				loadIfNeeded();
			}
		});
	}
	
	/**
	 * 向服务端请求订单数据
	 */
	private void requestOrders(boolean showLoading){
		// The preference object is looked up lazily here, before mid is read from it.
		if( preference == null ){
			preference = MyPreference.getInstance(context);
		}
		if(showLoading && llLoading != null && llLoading.getVisibility() != View.VISIBLE ){
			llLoading.setVisibility(View.VISIBLE);
		}
		
		int mid = preference.getMid();
		if(StringUtils.isEmpty(statusType)){
			Bundle arguments = getArguments();
			if(arguments != null){
				statusType = arguments.getString(KEY_ORDER_TYPE);
			}
		}
		
		RequestParams params = HttpUtils.getRequestParams(context);
		params.put("mid",""+mid);
		params.put("page",""+pageIndex);
		params.put("status", statusType);
		HttpRequest httpRequest = new HttpRequest(UrlData.URL_TESCO_ORDER_LIST, params, false);		// 商城订单列表
		// One manager, created lazily with this fragment as its callback, carries every request,
		// so cancelAll in onDestroyView reaches all of them.
		if( requestManager == null ){
			requestManager = new RequestManager(context, this);
		}
		requestManager.execute(httpRequest);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound views, which is why the callbacks check llLoading and
		// llNetWorkParent for null.
		unbinder.unbind();
		if( requestManager != null ){
			// Pending requests are cancelled so no response arrives for a view that is gone.
			requestManager.cancelAll();
		}
	}
	
	@Override
	public void onRequestFailed(HttpRequest request, String errorMsg) {
		// On failure the paging footer and the loading overlay are hidden and a refresh ends.
		// loaded and pageIndex stay unchanged, so the same page is requested again next time.
		if(footerProgress != null && footerProgress.getVisibility() == View.VISIBLE ){
			footerProgress.setVisibility(View.GONE);
		}
		if(llLoading != null && llLoading.getVisibility() == View.VISIBLE ){
			llLoading.setVisibility(View.GONE);
		}
		if(pullListOrder.isRefreshing()){
			pullListOrder.onRefreshComplete();
		}
	}
	
	@Override
	public void onRequestSuccess(HttpRequest request, String resultJson) {
		handleOrderResponse(resultJson);
	}
	
	/**
	 * 解析最新的订单列表json字符串、更新数据源、更新订单tab
	 */
	private void handleOrderResponse(String result){
		// A null parse result goes to the failure branch and shows no toast.
		TescoOrderListEntity tescoOrder = JsonUtils.fromJson(result, TescoOrderListEntity.class);

		if( tescoOrder != null && tescoOrder.getStatus().equals("200")){
			List<TescoOrderEnity> addition = tescoOrder.getData();
			//第1步：更新数据源
			if( orderList == null ){
				orderList = new ArrayList<>();
			}
			// The first success creates the adapter over orderList. Later responses change that
			// same list and call notifyDataSetChanged instead of making a new adapter.
			if(orderAdapter == null ){
				orderList.addAll(addition);
				orderAdapter = new OrderAdapter(orderList, context, statusType);
				orderAdapter.setOnOrderClickListener((OrderAdapter.OnOrderClickListener) this);
				orderAdapter.setOrderChangeListener((OrderAdapter.OrderChangeListener) this);
				listView.setAdapter(orderAdapter);
			}else{
				// Page 0 means a refresh, so its rows replace the list; any other page is appended
				// and the paging footer is hidden.
				if(pageIndex == 0){
					orderList.clear();
					orderList.addAll(addition);
					orderAdapter.notifyDataSetChanged();
				}else{
					orderList.addAll(addition);
					footerProgress.setVisibility(View.GONE);
					orderAdapter.notifyDataSetChanged();
				}
			}
			pageIndex++;
			// Re-read on each response; a non-numeric "pages" value makes parseInt throw.
			totalPages = Integer.parseInt(tescoOrder.getPages());
			//第2步：更新订单tab计数
			if(countListener != null){
				// The server's counts for every status go to the listener, with "-1" as the tab
				// argument.
				TescoOrderUnReadCountEntity firstOrderStatus = tescoOrder.getStatus_cnt();
				countListener.updateCounts(firstOrderStatus.getAll(), firstOrderStatus.getWait_pay(), firstOrderStatus.getWait_receipt(), firstOrderStatus.getDeal_complete(), "-1");
			}
			loaded = true;

			if( llNetWorkParent != null && llNetWorkParent.getVisibility() == View.VISIBLE){
				llNetWorkParent.setVisibility(View.GONE);
			}
			if(llLoading != null && llLoading.getVisibility() == View.VISIBLE ){
				llLoading.setVisibility(View.GONE);
			}
			
			if(pullListOrder.isRefreshing()){
				pullListOrder.onRefreshComplete();
			}
			// A selection asked for by refreshAndSelect is applied only now that the rows exist,
			// and is then cleared so it is used once.
			if( pendingSelection != -1 ){
				listView.setSelection(pendingSelection);
				pendingSelection = -1;
			}
		}else{
			// A 401 status shows no toast; any other failed status shows the server's info text.
			if(tescoOrder != null && !tescoOrder.getStatus().equals("401")){
				ToastUtils.show(context, "" + tescoOrder.getInfo());
			}
			if(pullListOrder.isRefreshing()){
				pullListOrder.onRefreshComplete();
			}
			footerProgress.setVisibility(View.GONE);

			if( llNetWorkParent != null && llNetWorkParent.getVisibility() == View.VISIBLE){
				llNetWorkParent.setVisibility(View.GONE);
			}
			if(llLoading != null && llLoading.getVisibility() == View.VISIBLE ){
				llLoading.setVisibility(View.GONE);
			}
			//更新其tab计数
			if(tescoOrder != null){
				// On 401 the counts are blanked for this tab's status and the rows are cleared,
				// leaving the empty view.
				if( tescoOrder.getStatus().equals("401") ){
					if(countListener != null){
						countListener.updateCounts("", "", "", "", statusType);
					}
					// 清空数据源，清空列表
					if( tescoOrder.getStatus().equals("401") && orderList != null && orderAdapter != null ){
						orderList.clear();
						orderAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@Override
	public void refreshAndSelect(boolean refresh, int selection) {
		// A refresh empties the list at once and requests page 0 with the overlay; orderList and
		// orderAdapter must already exist, so this is only valid after a first load.
		if( refresh ){
			pageIndex = 0;
			orderList.clear();
			orderAdapter.notifyDataSetChanged();
			requestOrders(true);
		}
		
		// Stored after the request is sent; handleOrderResponse applies it when the response
		// arrives.
		pendingSelection = selection;
		if(reloadListener != null){
			reloadListener.onReloadRequested();
		}
	}
	
	@Override
	public void resetCounts() {
		if(countListener != null){
			// "-1" for every count, with this tab's status as the tab to update.
			countListener.updateCounts("-1", "-1", "-1", "-1", statusType);
		}
	}
	
	public void setReloadListener(ReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}
	
	public void setCountListener(OrderCountListener countListener) {
		this.countListener = countListener;
	}
	
	public interface ReloadListener {
		void onReloadRequested();
	}
	/**
	 * Receives the server counts after each successful page, empty strings on a 401, and "-1"
	 * values from resetCounts.
	 */
	public interface OrderCountListener {
		/**
		 * 更新所有的tab计数
		 * @param all		所有
		 * @param waitPay	待付款
		 * @param waitReceipt	待收货
		 * @param complete      交易完成
		 * @param notifyTab		更新需要重新加载的tab
		 */
		void updateCounts(String all, String waitPay, String waitReceipt, String complete, String notifyTab);
	}
}
