/*
 * Shows a paged, pull-to-refresh list of parking records for the card passed in the host
 * activity's intent, and loads the next page when the list is scrolled to the bottom while idle.
 * loadRecords sends a request with this fragment as listener, and the callbacks move through
 * onRequestStart, onRequestSuccess or onRequestFailed, then onRequestFinish. The fragment, the
 * adapter and the callbacks share parkingRecords, page and isLoading, and page goes back to 0 for
 * a refresh. A floating month header over the list follows the creation time of the first visible
 * record. A broadcast receiver, registered on the host activity, empties the list on demand.
 */
package com.lorlatec.app.mycar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.mycar.adapter.ParkingRecordAdapter;
import com.lorlatec.app.mycar.entity.ParkingRecordEntity;
import com.lorlatec.app.mycar.entity.ParkingRecordResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 停车记录
 */
public class ParkingRecordFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RequestCallback.ResponseListener {
    private Unbinder unbinder;
    @BindView(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.view_empty)
    RelativeLayout viewEmpty;
    @BindView(R.id.tv_payment_month)
    TextView tvPaymentMonth;
    @BindView(R.id.rl_item_header)
    RelativeLayout rlItemHeader;

    /**
     * Built over parkingRecords, so every change to that list below is followed by
     * notifyDataSetChanged.
     */
    private ParkingRecordAdapter adapter;
    private ArrayList<ParkingRecordEntity> parkingRecords = new ArrayList<>();

    /**
     * Index of the next page to request; starts at 0, goes up only after a non-empty page is
     * shown, and is reset to 0 for a refresh or a return from another activity.
     */
    private int page;
    /**
     * Passed to the request as its type, not as a page length.
     */
    private int pageSize = 1;

    private ListView listView;
    private TextView footerTextView;
    private View footerProgressBar, loadingView;
    ParkingRecordFragment.ParkingRecordReceiver receiver;
    /**
     * Scroll position saved from scroll callbacks, restored by showRecords after rows are
     * appended, and read by the pull listener.
     */
    private int firstItemTop, firstVisiblePosition;
    /**
     * True while a records request is in flight; cleared in onRequestFinish.
     */
    private boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parking_record, container, false);
        // Binding must happen before initViews, which uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initViews(inflater, rootView);
        // The first load runs with page 0, so showRecords replaces rather than appends.
        loadRecords(false);
        registerRecordReceiver();
        return rootView;
    }

    private void loadRecords(boolean isClear) {
        // Set before sending so the scroll listener cannot start a second request; onRequestFinish
        // clears it.
        isLoading = true;
        RequestParams params = HttpUtils.createParams(activity);
        params.put("code", userSession.getCode());
        params.put("eid", userSession.getEid() + "");
        params.put("page", page + "");
        params.put("type", "1");
        // The card number comes from the host activity's intent, not from this fragment's
        // arguments.
        params.put(StaticData.CARD, activity.getIntent().getStringExtra(StaticData.CARD));
        requestRecords(UrlData.URL_PARK_RECORD, params, pageSize, isClear);
    }

    private void requestRecords(String url, RequestParams params, int type, boolean isClear) {
        // A new manager is made per request; this fragment is the listener that receives its
        // start, success, failure and finish callbacks.
        RequestManager requestManager = new RequestManager(activity, this);
        HttpRequest request = new HttpRequest(url, params);
        // With isClear true (pull-to-refresh) the request is marked to clear; showRecords also
        // clears on its own whenever page is 0.
        request.setClear(isClear);
        request.setType(type);
        requestManager.execute(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which the null checks in the request callbacks
        // rely on when a response arrives after the view is gone.
        unbinder.unbind();
        if (receiver != null) {
            // Unregisters from the same host activity that registerRecordReceiver used.
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void initViews(LayoutInflater inflater, View contentView) {
        pullToRefreshListView.setRefreshing(true);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = pullToRefreshListView.getRefreshableView();

        loadingView = contentView.findViewById(R.id.view_loading);
        View footerView = inflater.inflate(R.layout.park_footer_loading_layout, null);
        footerProgressBar = footerView.findViewById(R.id.footer_load_pb);
        footerTextView = footerView.findViewById(R.id.footer_load_tv);
        footerTextView.setText(R.string.park_record_maxtime_hint);
        // Added as a non-selectable footer, so it counts in getCount, which onScrollStateChanged
        // relies on to detect the bottom.
        listView.addFooterView(footerView, null, false);

        adapter = new ParkingRecordAdapter(activity, parkingRecords);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 first makes showRecords replace the list instead of
                // appending the first page again.
                page = 0;
                loadRecords(true);
            }
        });
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State event, PullToRefreshBase.Mode direction) {
                // Uses the top offset saved when scrolling last went idle: 0 means the first row
                // sits flush with the top, so the header is hidden.
                if (firstItemTop == 0) {
                    rlItemHeader.setVisibility(View.INVISIBLE);
                } else {
                    rlItemHeader.setVisibility(View.VISIBLE);
                    try {
                        // createtime must be a numeric epoch string; anything else throws here and
                        // is only logged, leaving the previous month text.
                        tvPaymentMonth.setText(DateUtils.format(Long.valueOf(parkingRecords.get(firstVisiblePosition).getCreatetime()), "yyyy年MM月"));
                    } catch (Exception e) {
                        LogUtils.log("时间出错", e.getMessage());
                    }
                }
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            // The first child's top offset is saved for onPullEvent and for restoring position
            // after new rows are appended.
            View v = listView.getChildAt(0);
            if (null != v) {
                firstItemTop = v.getTop();
            }

            // getCount includes the footer, so this fires when the footer row is on screen, e.g.
            // 10 records give count 11 and lastItem 10.
            final int lastItem = view.getCount() - 1;
            // Skipped while a pull-to-refresh or another page load is running, so pages are not
            // requested twice.
            if (view.getLastVisiblePosition() == lastItem && !pullToRefreshListView.isRefreshing() && !isLoading) {
                loadRecords(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisiblePosition = firstVisibleItem;
        // Returns null for positions with no record entity, in which case the header is left
        // unchanged.
        ParkingRecordEntity firstVisibleItemEntity = (ParkingRecordEntity) view.getItemAtPosition(firstVisibleItem);
        if (firstVisibleItemEntity != null) {
            // At the top of the list the first row shows its own month, so the floating header is
            // hidden.
            if (firstVisibleItem == 0) {
                rlItemHeader.setVisibility(View.INVISIBLE);
            } else {
                rlItemHeader.setVisibility(View.VISIBLE);
                try {
                    tvPaymentMonth.setText(DateUtils.format(Long.valueOf(firstVisibleItemEntity.getCreatetime()), "yyyy年MM月"));
                } catch (Exception e) {
                    LogUtils.log("时间出错", e.getMessage());
                }
            }
            LogUtils.log("firstVisibleItem", firstVisibleItem + "");
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String errorMsg) {
        ToastUtils.show(activity, R.string.get_data_failure);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        // The view may have been destroyed and unbound before the response arrived.
        if (pullToRefreshListView == null) {
            return;
        }
        ParkingRecordResponseEntity entity = ParkingRecordResponseEntity.getInstance(result);
        if (entity != null) {
            if ("200".equals(entity.getStatus())) {
                showRecords(entity.getData());
            } else {
                // A non-200 status shows the footer hint; only on the first page is the list
                // emptied and the empty view shown.
                footerTextView.setVisibility(View.VISIBLE);
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (page == 0) {
                    parkingRecords.clear();
                    adapter.notifyDataSetChanged();
                    showEmptyState();
                }
            }
        }
    }

    /**
     * Appends one page of records, or on an empty page shows either the empty view (first page) or
     * the end-of-list footer text (later pages).
     */
    private void showRecords(ArrayList<ParkingRecordEntity> records) {
        try {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (records == null || records.isEmpty()) {
                if (page == 0) {
                    // A refresh that returns nothing keeps the old rows, since they are only
                    // cleared below once data arrives, so the empty view shows only when the list
                    // already has no rows.
                    if (parkingRecords.size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        viewEmpty.setVisibility(View.GONE);
                    }
                } else {
                    footerTextView.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (page == 0) {
                // Clearing here rather than at refresh time keeps the old rows visible until the
                // new first page has arrived.
                parkingRecords.clear();
            }
            showLoadingState();
            parkingRecords.addAll(records);
            adapter.notifyDataSetChanged();
            // Only advanced on a non-empty page, e.g. after page 0 loads, the next scroll to the
            // bottom requests page 1.
            page++;
            // Restores the saved scroll position, since the data change may otherwise move the
            // list.
            listView.setSelectionFromTop(firstVisiblePosition, firstItemTop);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestStart(HttpRequest request) {
        // The footer shows a spinner instead of the end-of-list text while a request runs.
        footerProgressBar.setVisibility(View.VISIBLE);
        footerTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestFinish(HttpRequest request) {
        // Cleared before the null check so a response that arrives after the view is destroyed
        // still releases the loading flag.
        isLoading = false;
        if (pullToRefreshListView == null) {
            return;
        }
        if (pullToRefreshListView.isRefreshing()) {
            // Ends the pull-to-refresh spinner started in initViews or by a pull.
            pullToRefreshListView.onRefreshComplete();
        }
        footerProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a started activity reloads from the first page; isClear is false, but
        // page 0 still makes showRecords replace the list.
        page = 0;
        loadRecords(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * Any broadcast matching the filter empties the list and shows the empty view; it does not
     * reload.
     */
    private class ParkingRecordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            parkingRecords.clear();
            adapter.notifyDataSetChanged();
            showEmptyState();

        }
    }

    private void registerRecordReceiver() {

        receiver = new ParkingRecordFragment.ParkingRecordReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtain.parking.record");
        // Registered on the host activity, so it must be unregistered in onDestroyView for each
        // view created.
        getActivity().registerReceiver(receiver, filter);
    }

    private void showLoadingState() {
        viewEmpty.setVisibility(View.GONE);
        // Footer text is shown below loaded rows, and the empty view is hidden.
        footerTextView.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        viewEmpty.setVisibility(View.VISIBLE);
        footerTextView.setVisibility(View.GONE);
    }
}
