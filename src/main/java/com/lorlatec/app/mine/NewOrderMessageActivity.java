/*
 * Shows new-order messages in a pull-to-refresh list, with this activity as the response listener
 * for RequestManager. loadMessages sends the current page through sendRequest; onSuccess passes
 * the parsed data to showEntities, which clears the list on page 0, appends and moves page
 * forward; onFinish then clears isLoading and the spinners. Pull-to-refresh and onRestart reset
 * page to 0 before loading. An idle scroll with the footer visible loads the next page, unless a
 * refresh or another request is in progress.
 */
package com.lorlatec.app.mine;

import android.app.Activity;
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
import com.lorlatec.app.lifeSteward.adapter.NewOrderMessageAdapter;
import com.lorlatec.app.mine.entity.NewOrderMessageEntity;
import com.lorlatec.app.mine.entity.NewOrderMessageResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 新订单消息页面
 */
public class NewOrderMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, RequestCallback.ResponseListener {
    public static final String TAG = "NewOrderMessageActivity";
    /**
     * Context passed to HttpUtils and RequestManager.
     */
    private Activity activity;

    // 网络加载数据对象
    private RequestManager requestManager;
    /**
     * A single HttpRequest, created on the first sendRequest and later reused by replacing its
     * parameters, URL, cache flag and request code.
     */
    private HttpRequest request;

    // listView 相关变量
    @BindView(R.id.refreshListView_list)
    PullToRefreshListView refreshListView;
    private ListView listView;
    // 数据
    private ArrayList<NewOrderMessageEntity> entities;
    private NewOrderMessageAdapter adapter;
    /**
     * Latest visible and total row counts from onScroll, compared when scrolling stops.
     */
    private int visibleCount, totalCount;
    private ProgressBar footerProgress;
    @BindView(R.id.ll_loading)
    LinearLayout loadingLayout;

    @BindView(R.id.linearLayout_loading)
    LinearLayout linearLayoutLoading;

    // 提示用户没有数据的view
    @BindView(R.id.textView_no_data_msg)
    TextView textViewNoDataMsg;

    // 页码
    private int page;
    // 是否有请求正在进行
    private boolean isLoading;

    // 显示加载进度
    private LoadingDialog loadingDialog;

    //重新加载
    @BindView(R.id.tv_reload)
    TextView tvReload;

    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;

    /**
     * Index of the first visible row, recorded from onScroll.
     */
    private int firstVisibleItem;
    /**
     * Top offset of the first visible child, captured when scrolling stops.
     */
    private int listTop;

    /**
     * Request code for the message request, set by loadMessages; onSuccess and onFailure act only
     * on this code.
     */
    private final int statusFailure = 0;
    private final int statusSuccess = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_message);
        StatusBarUtils.setStatusBar(this);
        // Must run before initViews, which uses the bound refreshListView and tvReload.
        ButterKnife.bind(this);
        activity = this;
        loadingDialog = new LoadingDialog(this);
        initViews();
        // footerProgress is only assigned inside initViews, so it can be hidden only after that
        // call.
        footerProgress.setVisibility(View.GONE);
        // Stays visible until a response arrives or showEntities hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        loadMessages();
    }

    /**
     * Shows the reload panel in place of the loading layout; onFailure calls this when no refresh
     * is in progress.
     */
    private void showNetworkError() {
        llNetWorkParent.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads from the first page, and showEntities replaces the old
        // rows when page is 0.
        page = 0;
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null)
            requestManager.cancel();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the reload case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reload:
                // Retries the current page without resetting it.
                loadMessages();
                break;
        }
    }

    private void initViews() {
        initTitleBar();
        // 设置标题
        setTitleText(R.string.order_info);
        tvReload.setOnClickListener(this);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        setupScrollListener();
        setupRefresh();
        listView.setOnItemClickListener(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) view.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter, and its row is what the bottom-of-list check
        // detects.
        listView.addFooterView(view);
        entities = new ArrayList<>();
        // 实例化相应的adapter
        adapter = new NewOrderMessageAdapter(this, listView, entities);
        listView.setAdapter(adapter);
    }

    private void setupScrollListener() {
        // 滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    final ViewGroup group = (ViewGroup) listView.getChildAt(0);
                    if (group != null) {
                        listTop = group.getTop();
                    }
                    // The last visible row is the footer, so the user has reached the bottom.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        // Skipped while a refresh or a request is running, so one page is never
                        // requested twice at once.
                        if (!refreshListView.isRefreshing() && !isLoading) {
                            footerProgress.setVisibility(View.VISIBLE);
                            loadMessages();
                        }
                    }
                    // When every row fits on screen, the loading layout is hidden; otherwise the
                    // footer spinner is shown until onFinish hides it.
                    if (visibleCount == totalCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
                NewOrderMessageActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void setupRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cancels any request in flight and clears isLoading, so the page-0 load is not
                // blocked.
                if (requestManager != null)
                    requestManager.cancel();
                isLoading = false;
                page = 0;
                loadMessages();
                // Offline, loadMessages only shows a toast and no callback comes, so the refresh
                // indicator is ended here; post runs this after onRefresh returns.
                if (!NetworkUtils2.isConnected(NewOrderMessageActivity.this)) {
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

    // 刷新数据
    private void showEntities(ArrayList<NewOrderMessageEntity> list) {
        // An empty page leaves the rows and the page number unchanged, so the next bottom scroll
        // asks for the same page again.
        if (list.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            footerProgress.setVisibility(View.GONE);
        } else {
            // Page 0 replaces the rows; for example, a refresh that gets 10 items clears the list,
            // adds the 10 and sets page to 1, so the next scroll asks for page 1.
            if (page == 0) {
                entities.clear();
            }
            page++;
            entities.addAll(list);
            adapter.notifyDataSetChanged();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 获取新订单消息
     */
    public void loadMessages() {
        // Offline, no request is sent and isLoading stays as it was.
        if (!NetworkUtils2.isConnected(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
        } else {
            RequestParams params = HttpUtils.getCommonParams(activity);
            params.put("mid", myPreference.getMemberId() + "");
            params.put("page", page + "");
            // Set before sending and cleared in onFinish or by a refresh.
            isLoading = true;
            // Results are not cached; the request code routes the response to the statusFailure
            // branches.
            sendRequest(params, UrlData.URL_NEW_ORDER_MESSAGE, false, statusFailure);
        }
    }

    private void sendRequest(RequestParams params, String urlPath, boolean shouldCache, int status) {
        // Created on first use with this activity as the listener.
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }

        if (request == null) {
            request = new HttpRequest(urlPath, params, shouldCache);
        } else {
            request.setParams(params);
            request.setUrl(urlPath);
            request.setShouldCache(shouldCache);
        }

        request.setRequestCode(status);

        requestManager.execute(request);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, String response) {
        switch (httpRequest.getRequestCode()) {
            case statusFailure:
                try {
                    ToastUtils.showToast(NewOrderMessageActivity.this,
                            R.string.get_data_error);
                    loadingLayout.setVisibility(View.GONE);
                    footerProgress.setVisibility(View.GONE);
                    // During a refresh only the refresh indicator ends; otherwise the
                    // network-error panel with its reload button is shown.
                    if (refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    } else {
                        showNetworkError();
                    }
                } catch (Exception ex) {

                }
                break;
        }
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String response) {
        switch (httpRequest.getRequestCode()) {
            case statusFailure:
                try {
                    NewOrderMessageResponseEntity newOrderMessageEntity = NewOrderMessageResponseEntity.getInstance(response);
                    if (null != newOrderMessageEntity) {
                        llNetWorkParent.setVisibility(View.GONE);
                        // "200" means data was found; any other status shows the no-data text on
                        // the first page, or a "no more data" toast on later pages.
                        if ("200".equals(newOrderMessageEntity.getStatus())) {
                            textViewNoDataMsg.setVisibility(View.GONE);
                            showEntities(newOrderMessageEntity.getData());
                        } else {
                            if (page == 0) {
                                textViewNoDataMsg.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showToast(this, R.string.no_more_data);
                            }
                            footerProgress.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast(NewOrderMessageActivity.this,
                                R.string.get_data_error);
                    }
                } catch (Exception ex) {
                    ToastUtils.showToast(NewOrderMessageActivity.this,
                            R.string.get_data_error);
                }
                break;
        }
    }

    @Override
    public void onStart(HttpRequest httpRequest) {

    }

    @Override
    public void onFinish(HttpRequest httpRequest) {
        // Clearing isLoading allows the next bottom-of-list scroll to load again.
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        if (refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            int realPosition = position - 1;

        }
    }
}
