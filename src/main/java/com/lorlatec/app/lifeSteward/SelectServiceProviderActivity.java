/*
 * Pages through the service providers for one business type, fetched from URL_GET_SHOPS, in a
 * pull-to-refresh list with a footer spinner. Tapping a provider opens
 * ChooseServiceContentActivity with the type and shop details. loadData puts the current page
 * number into the parameters, and executeRequest sends one reused HttpRequest through a
 * RequestManager, whose callbacks return to onRequestSuccess, onRequestFailure and
 * onRequestFinish. updateList appends each non-empty page and advances page. Pull-to-refresh and
 * onRestart reset page to 0 so the next result replaces the list, while reaching the list end
 * fetches the next page.
 */
package com.lorlatec.app.lifeSteward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.adapter.SelectServiceProviderAdapter;
import com.lorlatec.app.lifeSteward.entity.SelectServiceProviderEntity;
import com.lorlatec.app.lifeSteward.entity.SelectServiceProviderResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 选择服务供应商
 */
public class SelectServiceProviderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RequestCallback.ResponseListener {
	public static final String TAG = "SelectServiceProviderActivity";
	@BindView(R.id.refreshListView_list)
	PullToRefreshListView refreshListView;
	@BindView(R.id.ll_loading)
	LinearLayout loadingLayout;// 加载提示布局
	@BindView(R.id.linearLayout_loading)
	LinearLayout linearLayoutLoading;
	@BindView(R.id.textView_no_data_msg)
	TextView textViewNoDataMsg;// 无数据显示的消息

	private int listTop;
	private int visibleCount, totalCount, firstVisibleItem;
	private ProgressBar footerProgress;// 底部加载进度

	private ListView listView;
	private SelectServiceProviderAdapter adapter;
	private ArrayList<SelectServiceProviderEntity> entities;// 内容列表

	/**
	 * Next page number to request; starts at 0 and grows only when a non-empty page arrives.
	 */
	private int page;// 页号
	/**
	 * Both are compile-time constants, as the switch labels in the request callbacks require;
	 * every request is sent with modeRefresh.
	 */
	private final int modeRefresh = 0;// 列表刷新的标识
	private final int modeLoadMore = 1;// 加载更多的标识

	/**
	 * Empty when the extra is absent; businessTypeId is what gets sent as mod_id.
	 */
	private String businessType = "";// 业务类型
	private String businessTypeId = "";// 业务类型ID

	private LoadingDialog loadingDialog;// 加载对话框

	private RequestManager requestManager;// 网络访问对象
	private Activity activity;
	/**
	 * Single request object that executeRequest reuses for every call.
	 */
	private HttpRequest currentRequest;

	@BindView(R.id.ll_net_work_parent)LinearLayout llNetWorkParent;
	@BindView(R.id.tv_reload)TextView tvReload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_service_provider);
		StatusBarUtils.setStatusBar(this);
		ButterKnife.bind(this);
		activity = this;
		loadingDialog = new LoadingDialog(this);
		if (getIntent().hasExtra("business_type")) {
			businessType = getIntent().getStringExtra("business_type");
		}
		if (getIntent().hasExtra("business_type_id")) {
			businessTypeId = getIntent().getStringExtra("business_type_id");
		}
		initViews();
		// The footer spinner stays hidden and the full loading panel shows until the first
		// response.
		footerProgress.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	//显示网络不可用界面
	private void showNetworkError() {
		llNetWorkParent.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}


	/**
	 * 再次打开Activity时的返回
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Resetting page makes the reload replace the list with first-page data after returning
		// from another screen.
		page = 0;
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels outstanding requests so no callback touches views after destroy.
		if (requestManager != null) {
			requestManager.cancelAll();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_reload:
				// Retries with the current page number.
				loadData();
				break;

			default:
				break;
		}
	}

	private void initViews() {
		initTitleBar();
		setTitleText(R.string.select_service_provider);
		tvReload.setOnClickListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		setScrollListener();
		setRefreshListener();

		listView.setOnItemClickListener(this);

		// 增加底部布局ListItem
		LayoutInflater inflater = LayoutInflater.from(this);
		View footerView = inflater.inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter, which older platform versions require.
		listView.addFooterView(footerView);

		entities = new ArrayList<>();
		adapter = new SelectServiceProviderAdapter(this, listView, entities, businessTypeId);
		listView.setAdapter(adapter);
	}

	private void setScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// On idle, the top offset of the first visible child is kept in listTop.
					ViewGroup lastItem = (ViewGroup) listView.getChildAt(0);
					if (lastItem != null) {
						listTop = lastItem.getTop();
					}
					// Reaching the last position, the footer, asks for the next page unless a
					// pull-to-refresh is already running.
					if (view.getLastVisiblePosition() ==(view.getCount() - 1)) {
						if (refreshListView.isRefreshing()) {
							// 正在进行下拉刷新
						} else {
							// 进行上拉加载更多
							footerProgress.setVisibility(View.VISIBLE);
							loadData();
						}
					}

					// Uses counts cached by onScroll; when every item fits on screen the loading
					// panel is hidden.
					if (visibleCount == totalCount) {
						// 已经加载完所有的项
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				SelectServiceProviderActivity.this.visibleCount = visibleItemCount;
				SelectServiceProviderActivity.this.totalCount = totalItemCount;
				SelectServiceProviderActivity.this.firstVisibleItem = firstVisibleItem;
			}
		});
	}

	private void setRefreshListener() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 0;
						loadData();
						// Without network loadData only shows a toast and no callback ends the
						// refresh, so it is ended here; posting runs it after onRefresh returns.
						if (!NetworkUtils2.isNetworkAvailable(SelectServiceProviderActivity.this)) {
							refreshView.post(new Runnable() {

								@Override
								public void run() {
									refreshListView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
								}
							});
						}
					}
				});
	}

	private void updateList(ArrayList<SelectServiceProviderEntity> list) {
		// An empty list means no more data, so page is not advanced and the spinners stop.
		// Example: after pages 0 and 1 arrive, page is 2; a reload sets it to 0, so the next
		// non-empty result clears entities first.
		if (!list.isEmpty()) {
			if (page == 0) {
				entities.clear();
			}
			page++;
			entities.addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			loadingLayout.setVisibility(View.GONE);
			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			footerProgress.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	public void loadData() {
		// No request is sent without network, so no callback will hide the spinners.
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtils.showRes(this,
					R.string.network_is_disabled);
		} else {
			RequestParams params = HttpUtils.getRequestParams(activity);
			params.put("eid", userInfo.getEid()
					+ "");
			params.put("mod_id", businessTypeId);
			params.put("page", page + "");
			executeRequest(params, UrlData.URL_GET_SHOPS, false, modeRefresh);
		}
	}

	private void executeRequest(RequestParams requestParams, String url,
			boolean isPriority, int mode) {
		if (requestManager == null) {
			// Created lazily with this activity as the listener for the onRequest callbacks.
			requestManager = new RequestManager(activity, this);
		}
		if (currentRequest == null) {
			currentRequest = new HttpRequest(url, requestParams, isPriority);
		} else {
			// Reuse overwrites the url, params and priority of the previous call.
			currentRequest.setParams(requestParams);
			currentRequest.setUrl(url);
			currentRequest.setPriority(isPriority);
		}
		currentRequest.setMode(mode);
		requestManager.execute(currentRequest);
	}

	@Override
	public void onRequestStart(HttpRequest request) {

	}

	@Override
	public void onRequestFinish(HttpRequest request) {
		// Runs after success or failure, hiding both spinners and ending a pull refresh.
		loadingLayout.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
		if (refreshListView.isRefreshing()) {
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onRequestFailure(HttpRequest request, String errorInfor) {
		switch (request.getMode()) {
		case modeRefresh:
			try {
				ToastUtils.showRes(this,
						R.string.get_data_error);
				loadingLayout.setVisibility(View.GONE);
				footerProgress.setVisibility(View.GONE);
				// An active pull refresh is just ended; otherwise, as on the first load or a
				// load-more, the network error panel replaces the loading panel.
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				} else {
					showNetworkError();
				}
			} catch (Exception e) {
				// 忽略异常
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String obj) {
		switch (request.getMode()) {
		case modeRefresh:
			// Parse or update errors show an error toast, leaving the list as it was.
			try {
				SelectServiceProviderResponseEntity entity = SelectServiceProviderResponseEntity
						.getIntance(obj);

				if (entity != null) {
					if ("200".equals(entity.getStatus())) {
						textViewNoDataMsg.setVisibility(View.GONE);
						updateList(entity.getData());
					} else {
						// 无更多数据
						if (page == 0) {
							textViewNoDataMsg.setVisibility(View.VISIBLE);
						} else {
							ToastUtils.showRes(this,
									R.string.no_more_data);
						}
						footerProgress.setVisibility(View.GONE);
					}
				} else {
					// A null parse result leaves the list unchanged.
					ToastUtils.showRes(this,
							R.string.get_data_error);
				}
			} catch (Exception e) {
				LogUtils.debug(TAG + "-解析-", String.valueOf(e.getMessage()));
				ToastUtils.showRes(this,
						R.string.get_data_error);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		// Position 0 is skipped and the rest shifted by one, so position 3 opens entities[2]; the
		// footer's position is past the end, so get throws and the exception is only logged.
		if (position > 0) {
			int index = position - 1;
			try {
				SelectServiceProviderEntity entity = entities.get(index);
				Intent intent = new Intent(SelectServiceProviderActivity.this, ChooseServiceContentActivity.class);
				LogUtils.debug(TAG + "-businessMode-", businessTypeId);
				LogUtils.debug(TAG + "-SHOP_ID-", entity.getChild_shopid());
				// The next screen receives the type id, the shop id and the provider's start and
				// end times.
				intent.putExtra("mod_id", businessTypeId);//服务类型ID
				intent.putExtra("shop_id", entity.getChild_shopid());//服务商ID
				intent.putExtra("start_time", entity.getStart_time());
				intent.putExtra("end_time", entity.getEnd_time());
				startActivity(intent);
			} catch (Exception e) {
				LogUtils.debug(TAG + "-点击-", e.getMessage());
			}
		}

	}
}
