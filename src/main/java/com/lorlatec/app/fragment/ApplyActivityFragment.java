/*
 * Shows the member's applied-for activities in a pull-to-refresh list that loads one page at a
 * time. loadActivities sends the member id and the current page number, and showActivities either
 * appends the returned rows and advances the page, or, on an empty reply, shows the no-data text
 * or a no-more-data toast. Pulling down resets the page to 0 so the next non-empty reply replaces
 * the list. Scrolling to the footer while idle asks for the next page, with loadingMore blocking a
 * second request until the request's onFinish clears it. Tapping a row opens its detail screen,
 * and a confirmed long press deletes the row on the server, removing it locally when the reply
 * status is "0".
 */
package com.lorlatec.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.lorlatec.adapter.MyActivityAdapter;
import com.lorlatec.app.neighbor.ActivityDetailActivity;
import com.lorlatec.entity.MyActivityEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ActivityJsonParser;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申请的活动列表界面
 *
 */
public class ApplyActivityFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Wraps listView; its refreshing state is checked by the scroll handler and by every response
     * callback, so each of them ends the pull-down spinner.
     */
    public PullToRefreshListView refreshView;
    private ListView listView;
    private LinearLayout loadingLayout;
    private TextView noDataText;

    private MyActivityAdapter adapter;
    private ArrayList<MyActivityEntity> activityList;

    /**
     * Index of the next page to request. It starts at 0, pull-to-refresh sets it back to 0, and it
     * grows only when a reply has rows: after pages 0 and 1 load it is 2, and an empty reply
     * leaves it at 2.
     */
    public int page;
    /**
     * Scroll position saved when scrolling stops; showActivities restores it after appending so
     * the list does not jump.
     */
    private int firstVisibleItem;
    private int topOffset;

    /**
     * Latest counts from onScroll; when they are equal the whole list fits on screen.
     */
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Set on each loadActivities call and reused by deleteActivity, so a delete sends the id read
     * by the latest load.
     */
    private int memberId;

    private ProgressBar footerProgress;

    /**
     * True while a bottom-of-list page request is in flight; set in onScrollStateChanged and
     * cleared in the request's onFinish.
     */
    private boolean loadingMore;

    /**
     * 返回一个新的实例
     */
    public static ApplyActivityFragment newInstance() {
        ApplyActivityFragment myFragment = new ApplyActivityFragment();

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apply_activity, container, false);
        initViews(rootView);

        // Only the full-screen loading layout is shown for the first request, which uses page 0.
        footerProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadActivities();

        return rootView;
    }

    public void initViews(View v) {
        loadingLayout = (LinearLayout) v.findViewById(R.id.linearLayout_loading);
        // The adapter below holds this same list object, so later clear, addAll and remove calls
        // change it in place and only need notifyDataSetChanged.
        activityList = new ArrayList<>();

        noDataText = (TextView) v.findViewById(R.id.textView_no_data_msg);

        refreshView = (PullToRefreshListView) v.findViewById(R.id.apply_refresh_view);
        listView = refreshView.getRefreshableView();

        setupRefresh();
        // The footer is added before setAdapter, an order that older Android versions require for
        // footer views.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // The footer counts as a list item, so getCount includes it and the last visible position
        // reaches getCount() - 1 once the footer is on screen.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);

        adapter = new MyActivityAdapter(getActivity(), activityList);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
    }

    private void setupRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page back at 0, showActivities clears the old rows before adding the next
                // non-empty reply.
                page = 0;
                loadActivities();
                // The request is still sent; without a network the spinner and loading layout are
                // cleared in a posted task that runs after this callback returns.
                if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The outer class name is needed because the callback parameter named
                            // refreshView hides the field.
                            ApplyActivityFragment.this.refreshView.onRefreshComplete();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断listview的状态
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Top of the first child, negative when it is partly scrolled off; it is saved for
            // setSelectionFromTop in showActivities.
            ViewGroup firstView = (ViewGroup) listView.getChildAt(0);
            if (firstView != null) {
                topOffset = firstView.getTop();
            }

            // 当到底自动加载
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                // Skipped while a pull-down refresh runs or a page is already pending, so one
                // bottom scroll sends at most one request.
                if (!refreshView.isRefreshing() && !loadingMore) {
                    loadingMore = true;
                    footerProgress.setVisibility(View.VISIBLE);
                    loadActivities();
                }
            }

            // When every item fits on screen the full loading layout is hidden; otherwise the
            // footer spinner follows loadingMore.
            if (visibleItemCount == totalItemCount) {
                loadingLayout.setVisibility(View.GONE);
            } else {
                footerProgress.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only stored here; read when scrolling stops.
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
        ListView listView = (ListView) arg0;
        // The footer row has no data item, so this gives null there and the long press does
        // nothing but consume the event.
        final MyActivityEntity activity = (MyActivityEntity) listView.getItemAtPosition(position);
        if (activity != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("活动删除");
            confirmDialog.setButtons("确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the left button, the first label passed above, deletes; the
                            // other just closes the dialog.
                            if (which == ConfirmDialog.BUTTON_LEFT) {
                                deleteActivity(activity);
                            }
                        }
                    });

            confirmDialog.create().show();
        }
        // Returning true consumes the long press so the item click does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        ListView listView = (ListView) arg0;
        MyActivityEntity activity = (MyActivityEntity) listView.getItemAtPosition(position);
        if (activity != null) {
            // The detail screen receives the activity id and a fixed type string.
            final Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
            intent.putExtra("id", activity.getId());
            intent.putExtra("type", "同城活动");
           startActivity(intent);
        }
    }


    /**
     * 获取我的申请活动
     */
    public void loadActivities() {
        // Read fresh on each call and kept in the field for deleteActivity.
        memberId = MyPreference.getInstance(getActivity()).getMemberId();
        RequestParams params = HttpUtils.createParams(getActivity());
        params.put("mid", "" + memberId);
        params.put("page", "" + page);

        HttpUtils.request(getActivity(), UrlData.APPLY_ACTIVITY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // showActivities calls isEmpty on the parsed list, so a null result would
                        // throw there.
                        ArrayList<MyActivityEntity> activities = ActivityJsonParser.parseMyActivityList(response);
                        showActivities(activities);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (loadingLayout.getVisibility() == View.VISIBLE)
                            loadingLayout.setVisibility(View.GONE);
                        if (refreshView.isRefreshing())
                            refreshView.onRefreshComplete();
                        loadingMore = false;
                        footerProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // page is left unchanged here, so the next load retries the same page;
                        // loadingMore is cleared in onFinish.
                        super.onFailure(error, content);
                        loadingLayout.setVisibility(View.GONE);
                        ToastUtils.show(getActivity(), R.string.get_data_failure);
                        if (refreshView.isRefreshing())
                            refreshView.onRefreshComplete();
                        footerProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void showActivities(ArrayList<MyActivityEntity> list) {
        // An empty reply means no data at all when nothing is shown yet, and the end of the list
        // otherwise.
        if (list.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            if (activityList.isEmpty()) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                // 没有跟多数据
                ToastUtils.show(getActivity(), R.string.no_more_data);
            }

            if (refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }

            footerProgress.setVisibility(View.GONE);
        } else {
            // Page 0 means a first load or a pull-down refresh, so the old rows are replaced
            // instead of appended to.
            if (page == 0) {
                activityList.clear();
            }
            noDataText.setVisibility(View.GONE);
            // Advanced only for a non-empty reply: after page 0 returns rows, the next request
            // asks for page 1.
            page += 1;
            activityList.addAll(list);

            adapter.notifyDataSetChanged();
            // Puts the first visible row back at the offset saved when scrolling stopped.
            listView.setSelectionFromTop(firstVisibleItem, topOffset);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 删除我的活动
     */
    private void deleteActivity(final MyActivityEntity activity) {
        // Sends the member id from the last load and the activity id; the server's msg is toasted
        // whatever the status.
        String actId = activity.getId();
        RequestParams params = HttpUtils.createParams(getActivity());
        params.put("mid", "" + memberId);
        params.put("qid", actId);

        HttpUtils.request(getActivity(), UrlData.DELETE_APPLY_ACTIVITY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        HashMap<String, String> map = ActivityJsonParser
                                .parseStatusMap(response);
                        String msg = map.get("msg");
                        String status = map.get("status");

                        if ("0".equals(status)) {
                            // Removes the same object that was taken from the list, so the row
                            // disappears without a reload.
                            activityList.remove(activity);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.show(getActivity(), msg);

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.show(getActivity(), "删除失败");
                    }
                });


    }

}
