/*
 * Shows a paged list of door-access records, with pull-to-refresh to reload from the first page
 * and a footer spinner that loads the next page once the list is scrolled to its end. Every load
 * goes through requestRecords, which posts the current page, user id and mid; its success callback
 * hands the parsed batch to showRecords, which replaces the list on page 1, appends on later
 * pages, and advances the page only when a non-empty batch arrives. A serial counter lets only the
 * newest request touch the UI, and the requesting flag keeps the scroll handler from starting a
 * second load while one is in flight. onCreate, onRestart, the refresh listener and
 * onActivityResult each start a new request.
 */
package com.lorlatec.app.home;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.DoorsRecordAdapter;
import com.lorlatec.app.home.entity.SmartHomeDrrosRecordItemListResponseEntity;
import com.lorlatec.app.home.entity.SmartHomeDrrosRecordListResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 门禁记录
 */
public class SmartHomeDoorsRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Pull-to-refresh wrapper; its inner ListView is kept in listView, and its refreshing state is
     * ended by whichever callback finishes the load.
     */
    private PullToRefreshListView refreshListView;

    /**
     * Inner list of refreshListView; the adapter, the footer and the scroll and item listeners are
     * all attached to it.
     */
    private ListView listView;

    /**
     * Full-screen loading indicator, shown for the first load and hidden when a request finishes
     * or fails, or when a refresh is started offline.
     */
    private LinearLayout loadingLayout;

    /**
     * Empty-state message, shown when page 1 parses to null, when a first page comes back with a
     * non-200 status, or when records is empty after a 200 reply.
     */
    private TextView noRecordMsg;

    private int firstVisibleItem;

    /**
     * Latest counts reported by onScroll; when they are equal every row fits on screen, and the
     * idle handler hides the loading layout instead of showing the footer.
     */
    private int visibleItemCount;

    private int totalItemCount;

    /**
     * Top offset of the first visible child, recorded each time scrolling comes to rest.
     */
    private int scrollTop;

    private ProgressBar footerProgress;

    /**
     * Next page to request, starting at 1. showRecords increments it after each non-empty batch,
     * and refresh and onRestart reset it to 1; for example, after pages 1 and 2 both return rows
     * it is 3.
     */
    private int page = 1;

    /**
     * Bumped for every request; each callback compares the value it captured with this one and
     * returns early if a newer request has started, so a late reply cannot overwrite newer
     * results.
     */
    private int requestSerial;

    /**
     * True from the start of a request until onFinish runs for the latest serial; the scroll
     * handler checks it so the same page is not requested twice.
     */
    private boolean requesting;

    private LoadingDialog loadingDialog;

    private DoorsRecordAdapter adapter;

    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged so the adapter keeps seeing the same list.
     */
    private ArrayList<SmartHomeDrrosRecordItemListResponseEntity> records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shake_record);
        StatusBarUtils.apply(this);
        loadingDialog = new LoadingDialog(this);
        initViews();
        // The footer spinner starts hidden and the full loading layout covers the first page
        // request.
        footerProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        requestRecords();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen starts again from page 1, so the reply replaces the list
        // instead of being appended.
        page = 1;
        requestRecords();
    }

    private void requestRecords() {
        // Pre-increment both stores and captures the new serial, making this request the current
        // one.
        final int serial = ++requestSerial;
        requesting = true;
        RequestParams params = HttpUtils.getParams(this);
        params.put("page", page + "");
        params.put("userid", userInfo.getUserId() + "");
        params.put("mid", userInfo.getMid() + "");
        HttpUtils.post(this, UrlData.URL_GET_DOORS_RECORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A reply to a superseded request is dropped.
                if (serial != requestSerial) {
                    return;
                }
                try {
                    SmartHomeDrrosRecordListResponseEntity recordResponse = (SmartHomeDrrosRecordListResponseEntity) JsonUtils.parse(content, SmartHomeDrrosRecordListResponseEntity.class);
                    // A null parse result on the first page means there is nothing to show; on a
                    // later page it is treated as the end of the list.
                    if (page == 1) {
                        if (recordResponse == null) {
                            noRecordMsg.setVisibility(View.VISIBLE);
                            return;
                        }

                    } else {
                        if (recordResponse == null) {
                            ToastUtils.show(SmartHomeDoorsRecordActivity.this, R.string.no_more_data);
                            footerProgress.setVisibility(View.GONE);
                            return;
                        }
                    }

                    // Status is compared as the string "200"; any other value is handled as no
                    // data.
                    if ("200".equals(recordResponse.getStatus())) {
                        showRecords(recordResponse.getResult());
                        // Checked after showRecords so it reflects the merged list, not just the
                        // batch that arrived.
                        noRecordMsg.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // A non-200 reply on page 1 shows the empty message; on later pages it
                        // only reports that there is no more data.
                        if (page == 1) {
                            ToastUtils.show(SmartHomeDoorsRecordActivity.this, R.string.no_content_hint_str);
                            noRecordMsg.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show(SmartHomeDoorsRecordActivity.this, R.string.no_more_data);
                        }

                        footerProgress.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse or view errors are printed and dropped; onFinish still hides the
                    // loading layout and ends the refresh.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Failures of superseded requests are ignored, as in onSuccess.
                if (serial != requestSerial) {
                    return;
                }
                ToastUtils.show(SmartHomeDoorsRecordActivity.this, R.string.get_data_error);
                loadingLayout.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
                // onRefreshComplete is called only while a pull is active, so a scroll-triggered
                // load does not touch the pull header.
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the latest request clears requesting; a stale one returning here leaves the
                // flag to the newer request.
                if (serial != requestSerial) {
                    return;
                }
                requesting = false;
                loadingLayout.setVisibility(View.GONE);
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Merges one batch into records. An empty batch clears the list on page 1 and leaves page
     * unchanged; a non-empty batch replaces the list on page 1 or appends otherwise, then advances
     * page. Example: on page 2 a batch of 10 rows is appended after the first page's rows and page
     * becomes 3.
     */
    private void showRecords(ArrayList<SmartHomeDrrosRecordItemListResponseEntity> newRecords) {
        if (newRecords.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            if (page == 1) {
                records.clear();
                adapter.notifyDataSetChanged();
            }
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            footerProgress.setVisibility(View.GONE);
        } else {
            if (page == 1) {
                records.clear();
            }
            // Incremented after the page == 1 check, so that check sees the page that was just
            // requested.
            page++;
            records.addAll(newRecords);
            adapter.notifyDataSetChanged();
            footerProgress.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Watches for scrolling to come to rest and starts the next page load when the footer row is
     * in view.
     */
    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // The first child may be null when the list has no rows, hence the check
                        // before reading its top.
                        ViewGroup view1 = (ViewGroup) listView.getChildAt(0);

                        if (view1 != null) {
                            scrollTop = view1.getTop();
                        }
                        // getCount includes the footer, so this fires when the footer row is
                        // visible. It is skipped during a pull refresh or while a request is in
                        // flight so the same page is not requested twice.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && !refreshListView.isRefreshing() && !requesting) {
                            footerProgress.setVisibility(View.VISIBLE);
                            requestRecords();
                        }
                        // When every row fits on screen the loading layout is hidden; otherwise
                        // the footer spinner is made visible.
                        if (visibleItemCount == totalItemCount) {
                            loadingLayout.setVisibility(View.GONE);
                        } else {
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                        break;

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Stored for the idle handler above, since onScrollStateChanged is not given these
                // counts.
                SmartHomeDoorsRecordActivity.this.visibleItemCount = visibleItemCount;
                SmartHomeDoorsRecordActivity.this.totalItemCount = totalItemCount;
                SmartHomeDoorsRecordActivity.this.firstVisibleItem = firstVisibleItem;

            }
        });
    }

    private void setupRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // A pull always restarts from page 1 and sends the request before the network
                // check.
                page = 1;
                requestRecords();
                boolean state = NetworkUtils2.isNetworkAvailable(SmartHomeDoorsRecordActivity.this);
                // When offline, the pull indicator and loading layout are cleared through a posted
                // Runnable, so this runs after onRefresh has returned.
                if (!state) {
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

    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText("开门记录");
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        loadingLayout = findView(R.id.linearLayout_loading);
        noRecordMsg = findView(R.id.textView_no_record_msg);
        refreshListView = findView(R.id.refreshListView_my_shake_list);
        // The ListView is the refreshable view inside the pull-to-refresh wrapper.
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        setupScrollListener();
        setupRefreshListener();


        listView.setOnItemClickListener(this);

        // The footer is added before setAdapter and counts in getCount, which the scroll handler
        // relies on to detect the last row.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        LayoutInflater inflater = LayoutInflater.from(this);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        listView.addFooterView(footerView);
        // records is created before the adapter, which receives this same list.
        records = new ArrayList<SmartHomeDrrosRecordItemListResponseEntity>();
        adapter = new DoorsRecordAdapter(this, records);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (records.size() + 1 == position) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result empties the list and requests again with the current page value.
        records.clear();
        adapter.notifyDataSetChanged();
        requestRecords();
    }

    @Override
    public void onClick(View view) {
        // Only the title-bar back button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            default:
                break;
        }

    }
}
