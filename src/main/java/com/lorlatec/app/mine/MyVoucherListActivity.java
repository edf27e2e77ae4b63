/*
 * Shows the member's vouchers in a pull-to-refresh list and pages more in as the user scrolls to
 * the end. loadVouchers asks for page 0 and replaces the list and adapter, while loadMoreVouchers
 * asks for pageIndex and appends to that same adapter, so it needs a first load that returned
 * items. The scroll callbacks record the first visible row and its top offset, which are used to
 * restore the position after an append and after an item is expanded. The isLoadingMore and
 * isLastPage flags decide whether reaching the bottom starts another request or shows a "no more"
 * toast.
 */
package com.lorlatec.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.adapter.VoucherAdapter;
import com.lorlatec.entity.MsgEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.VoucherEntity;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表
 *
 */
public class MyVoucherListActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {
    // 代金券列表展示
    private VoucherAdapter adapter;
    /**
     * Rebuilt as a new list on every successful first-page response and handed to a new adapter;
     * later pages are added through the adapter instead.
     */
    private List<VoucherEntity> voucherList;
    /**
     * Supplies the member id sent as the "mid" parameter of both requests.
     */
    private MyPreference preference;
    // top
    private ImageButton leftButton;
    private TextView titleView;
    // footer
    private View footerView;
    private ProgressBar footerProgress;
    private LinearLayout contentLayout;
    private View loadingView;
    // listview
    private ListView listView;
    private PullToRefreshListView refreshListView;
    /**
     * Set true when a load-more response has a non-"0" status, and reset to false whenever a page
     * returns items; while true, reaching the bottom only shows a toast.
     */
    private boolean isLastPage;
    /**
     * True from the start of loadMoreVouchers until its onFinish, so repeated idle-at-bottom
     * events don't start a second page request.
     */
    private boolean isLoadingMore;
    /**
     * Index of the first visible row, updated on every scroll callback and used with firstChildTop
     * in setSelectionFromTop.
     */
    private int firstVisibleItem;
    /**
     * Top offset in pixels of the first visible child, captured only when scrolling comes to rest.
     */
    private int firstChildTop;
    private TextView rightTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mine_voucher_list);
        StatusBarUtils.setStatusBar(this);
        preference = MyPreference.getInstance(this);
        initViews();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 刷新
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadVouchers();
            }
        });
        // First load; the overlay shown in initViews is hidden again in the response's onFinish.
        loadVouchers();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position - 2 < 0 || position - 2 >= voucherList.size()) {
                    return;
                }
            }
        });

        StatisticsUtils.onEvent(this, "V45_mine_djq", "0");
    }

    private void initViews() {
        loadingView = findViewById(R.id.linearLayout_loading);
        // Called right after loadingView is found, because showLoading touches it and nothing
        // else.
        showLoading();
        leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleView.setText("代金劵");
        rightTitleView= findView(R.id.textView_titleBarRight);
        rightTitleView.setOnClickListener(this);
        rightTitleView.setText(R.string.use_directions);
        rightTitleView.setTextColor(getResources().getColor(R.color.white));
        rightTitleView.setVisibility(View.VISIBLE);

        refreshListView = (PullToRefreshListView) findViewById(R.id.tiezi_pull_refresh_list);
        // The pull-to-refresh list shows this view whenever the adapter has no rows, for example
        // after the adapter is cleared on a non-"0" status.
        refreshListView.setEmptyView(findViewById(R.id.empty_view));

        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(this);
        // Inflated without a parent, and its progress bar stays hidden until a load-more request
        // starts.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        footerProgress.setVisibility(View.GONE);
        // The footer counts as a row in getCount, so the "last visible == count - 1" check in
        // onScrollStateChanged fires when the footer comes into view.
        listView.addFooterView(footerView);


    }

    private void showLoading() {
        // The overlay is only shown when a network is present; offline it stays as the layout
        // defines it.
        if (NetworkUtils2.isConnected(this)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void loadVouchers() {
        RequestParams params = HttpUtils.getCommonParams(this);
        params.put("mid", preference.getMemberId() + "");
        // Always page 0, so a pull-to-refresh restarts paging from the first page.
        params.put("page", "0");
        params.put("lg_type", "1");
        HttpUtils.request(this, UrlData.VOUCHER_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs whether the request succeeded or failed, so both the first-load
                // overlay and the pull-to-refresh indicator are cleared either way.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    Gson gson = new Gson();
                    JsonObject object = (JsonObject) new JsonParser().parse(response);
                    MsgEntity entity = gson.fromJson(object, MsgEntity.class);
                    // The list is replaced before the status check, but the adapter is only
                    // rebuilt when the "list" array has entries.
                    voucherList = new ArrayList<VoucherEntity>();
                    if (entity.getStatus().equals("0")) {
                        JsonArray jsonArray = object.getAsJsonArray("list");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                VoucherEntity vouchers = gson.fromJson(jsonArray.get(i),
                                        VoucherEntity.class);
                                voucherList.add(vouchers);
                            }
                            adapter = new VoucherAdapter(MyVoucherListActivity.this, voucherList, MyVoucherListActivity.this);
                            listView.setAdapter(adapter);
                            isLastPage = false;
                            // The next page request starts at 1; for example, page 0 loads,
                            // pageIndex becomes 1, the next scroll fetches page 1, and pageIndex
                            // then becomes 2.
                            pageIndex = 1;
                        }
                    } else {
                        // A non-"0" status clears the list, so the empty view appears.
                        listView.setAdapter(null);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void loadMoreVouchers() {
        // Set before the request goes out, so scroll events that arrive while it is pending see
        // it.
        isLoadingMore = true;
        RequestParams params = HttpUtils.getCommonParams(this);
        params.put("mid", preference.getMemberId() + "");
        params.put("page", pageIndex + "");
        params.put("lg_type", "1");
        HttpUtils.request(this, UrlData.VOUCHER_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // INVISIBLE keeps the footer's height, so the list doesn't jump when the spinner
                // hides.
                footerProgress.setVisibility(View.INVISIBLE);
                isLoadingMore = false;
            }

            @Override
            public void onStart() {
                footerProgress.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                Logger.log(response);
                Gson gson = new Gson();
                Logger.log(response);
                JsonObject object = (JsonObject) new JsonParser().parse(response);
                MsgEntity entity = gson.fromJson(object, MsgEntity.class);
                if (entity.getStatus().equals("0")) {
                    JsonArray jsonArray = object.getAsJsonArray("list");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            VoucherEntity vouchers = gson.fromJson(jsonArray.get(i),
                                    VoucherEntity.class);
                            // Appends to the adapter built in loadVouchers; this path assumes that
                            // adapter exists.
                            adapter.addItem(vouchers);
                        }
                        // Restores the row and offset recorded by the scroll listener, so the view
                        // stays where the user stopped.
                        listView.setSelectionFromTop(
                                firstVisibleItem, firstChildTop);
                        adapter.notifyDataSetChanged();
                        isLastPage = false;
                        pageIndex++;
                    }
                } else {
                    ToastUtils.showToast(MyVoucherListActivity.this, entity.getMsg());
                    // Any non-"0" status is treated as the end of the list, and the server's
                    // message is shown.
                    isLastPage = true;
                }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Next page number for loadMoreVouchers; it is 0 until a first load returns items and then
     * grows by one for each appended page.
     */
    int pageIndex = 0;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
        // The parameter shadows the field, so this.firstVisibleItem is needed.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Captured only at rest, so firstChildTop matches the row stored in firstVisibleItem.
            ViewGroup group = (ViewGroup) listView.getChildAt(0);
            if (group != null) {
                firstChildTop = group.getTop();
            }

            // True when the last row, which is the footer, is on screen.
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                if (isLastPage) {
                    ToastUtils.showToast(MyVoucherListActivity.this, "没有更多了");
                } else if (!isLoadingMore) {
                    loadMoreVouchers();
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_titleBarRight://使用介绍
            {
                // Opens the help page in a web view titled "使用说明".
                WebIntentEntity entity = new WebIntentEntity(UrlData.URL_VOUCHER_USE_HELP, "使用说明");
                Intent intent = new Intent(this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", entity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
            }
            break;
            default: {
                // Any other clicked view whose tag is a LinearLayout toggles it: expanding also
                // hides the clicked view, while collapsing leaves that view hidden.
                LinearLayout layout = (LinearLayout) view.getTag();
                if (layout != null) {
                    if (layout.getVisibility() == View.GONE) {
                        layout.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
                if (listView != null) {
                    // Keeps the same first row but places it 120 pixels higher than its recorded
                    // top; for example, a top of -30 becomes -150.
                    listView.setSelectionFromTop(firstVisibleItem, firstChildTop - 120);
                }
            }
            break;
        }
    }
}
