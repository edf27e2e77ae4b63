/*
 * Shows the top-level category list in a vertical list, fetched from the server in one request,
 * with pull-to-refresh and a reload panel for offline starts. onCreate() binds views, sets up the
 * list, loads the data and then installs the refresh handler. A successful reply builds a
 * BigSortListController once from the data and the list view. Later replies only pass new data to
 * that controller. Errors leave the current list and panels as they are.
 */
package com.lorlatec.app.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.adapter.BigSortListController;
import com.lorlatec.app.shopping.entity.SortParseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.ptrputorefresh.PtrRefreshHandler;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 类    名：分类界面
 */

public class TescoSortActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @BindView(R.id.my_ptr_puto_referesh)
    MyPrtPutoRefresh myPtrPutoReferesh;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * The activity itself, used as the Context for requests, toasts and the controller.
     */
    private Activity activity;
    /**
     * Created on the first successful reply and reused after that.
     */
    private BigSortListController adapter;
    /**
     * The last request started, kept so onDestroy() can cancel it.
     */
    private RequestManager httpTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_sort);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        activity = this;

        initViews();
        // Passing false runs the network check first and allows a cached reply.
        loadCategories(false);
        setupRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel the http task
        if (httpTask != null) {
            // Cancels the pending category request, if any, when the activity goes away.
            httpTask.cancel();
        }
    }

    private void initViews() {
        setTitleRes(R.string.sort);
        showBackButton();

        tvReload.setOnClickListener(this);
        textViewNoOrderMsg.setText(R.string.no_classified_information);

        // 初始化列表
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        // The list is vertical. Its content comes from the controller created in handleResponse().
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void loadCategories(boolean cleanCache) {
        // Pull-to-refresh passes true and skips the network check. An offline refresh still sends
        // the request and ends in onRequestError().
        if (!cleanCache) {
            if (!NetworkUtils2.isNetworkAvailable(activity)) {
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            } else {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }

        httpTask = new RequestManager(activity, this);
        RequestParams params = HttpUtils.getBaseParams(activity);
        // The third argument is !cleanCache, so a normal load sends true and a pull-to-refresh
        // sends false.
        HttpRequest httpRequest = new HttpRequest(UrlData.URL_TESCO_SORT, params, !cleanCache);
        httpTask.execute(httpRequest);
    }

    @Override
    public void onRequestError(HttpRequest request, String errorMsg) {
        // Every error shows a toast and ends a pull-to-refresh. Existing list and panels are left
        // unchanged.
        ToastUtils.showRes(activity, R.string.network_is_error);
        if (myPtrPutoReferesh.isRefreshing()) {
            myPtrPutoReferesh.refreshComplete();
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseString) {
        handleResponse(responseString);
    }

    private void handleResponse(String responseString) {
        SortParseEntity sortParseEntity = JsonUtils.fromJson(responseString, SortParseEntity.class);
        // Success requires a parsed reply with status "200". Anything else shows the empty panel.
        if (sortParseEntity != null && sortParseEntity.getStatus().equals("200")) {
            if (llNoDataParent.getVisibility() == View.VISIBLE) {
                llNoDataParent.setVisibility(View.GONE);
            }
            // The first reply builds the controller with the data and the list view. Later replies
            // only replace its data.
            if (adapter == null) {
                adapter = new BigSortListController(sortParseEntity.getData(), activity, mRecyclerView);
            } else {
                adapter.updateData(sortParseEntity.getData());
            }
        } else {
            if (sortParseEntity != null) {
                // Appending "" turns a null info value into the text "null" instead of passing
                // null to the toast.
                ToastUtils.show(activity, sortParseEntity.getInfo() + "");
            }
            if (llNoDataParent.getVisibility() == View.GONE) {
                llNoDataParent.setVisibility(View.VISIBLE);
            }
        }
        // A pull-to-refresh ends with any answer.
        if (myPtrPutoReferesh.isRefreshing()) {
            myPtrPutoReferesh.refreshComplete();
        }
    }

    private void setupRefresh() {
        myPtrPutoReferesh.setPtrHandler(new PtrRefreshHandler(activity) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Refresh calls loadCategories(true), which skips the offline check and sends
                // false as the third request argument.
                loadCategories(true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reload:
                // Reload goes through the network check again, so it hides the panel only when a
                // connection is present.
                loadCategories(false);
                break;
            default:
                break;
        }
    }
}
