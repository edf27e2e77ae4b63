/*
 * Shows a member's recharge records in a pull-to-refresh list, fetched from the server one page at
 * a time. onCreateView binds the views, sets the context and preferences, builds the list with a
 * footer and adapter, then requests the first page. Pulling down resets page to 0 and reloads, and
 * scrolling to the bottom asks for the next page. Every request goes through loadRecords, whose
 * loading flag blocks overlapping calls until the response handler's onFinish clears it. The
 * records list backs the adapter, so each page is added to it (or replaces it on page 0) before
 * the adapter is notified.
 */
package com.lorlatec.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.adapter.RechargeRecordAdapter;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.entity.RechargeRecordEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 *
 */
public class RechargeRecordFragment extends BaseFragment {
    private Logger logger = LoggerFactory.getLogger();
    /**
     * Holds the bindings made in onCreateView; unbinding in onDestroyView nulls the three bound
     * views, which the response callbacks test before touching the UI.
     */
    Unbinder binder;
    @BindView(R.id.layout_loading)
    LinearLayout viewLoading;
    @BindView(R.id.pullToRefreshListView_rechargeRecord)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.tv_nothing_refresh)
    TextView textNothingCharge;//无充值记录

    private ListView listView;//充值记录
    /**
     * Bottom row added as a list footer; hidden once a page comes back short or empty, marking the
     * end of the data.
     */
    private View footerView;
    /**
     * Same list object the adapter reads; changed only in the success callback, after which the
     * adapter is notified.
     */
    private List<RechargeRecordEntity> records = new ArrayList<RechargeRecordEntity>();
    private RechargeRecordAdapter adapter;
    private Context context;
    private MyPreference preference;
    /**
     * Zero-based index of the next page to request; advanced only when a page returns at least one
     * record, and reset to 0 by pull-to-refresh.
     */
    private int page;
    /**
     * Not sent to the server; only used to treat a page with fewer than 10 rows as the last one.
     */
    private int pageSize = 10;
    /**
     * True from the start of loadRecords until onFinish, so scroll and refresh triggers cannot
     * start a second request.
     */
    private boolean loading;
    private String recordType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the type stored by newInstance; arguments are absent when the fragment is built
        // with the plain constructor.
        if (getArguments() != null) {
            recordType = getArguments().getString("type");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_record_list, container, false);
        // Binding must come first, because initData and initListView both use
        // pullToRefreshListView.
        binder = ButterKnife.bind(this, view);
        // initData sets context, which initListView needs to inflate the footer and build the
        // adapter.
        initData();
        initListView();
        loadRecords();
        return view;
    }

    private void initListView() {
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        footerView = LayoutInflater.from(context).inflate(R.layout.bottom_view, null);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
        adapter = new RechargeRecordAdapter(context, listView, records);
        listView.setAdapter(adapter);
    }

    //加载数据
    public void loadRecords() {
        // Drops the call while a request is in flight; the flag is cleared only in onFinish.
        if (loading) {
            return;
        }
        loading = true;
        RequestParams params = HttpUtils.createParams(context);
        params.put("mid", preference.getMemberId() + "");
        params.put("page", page + "");

        logger.log((Object) ("请求页码：" + page));
        HttpUtils.sendRequest(context, UrlData.RECHARGE_RECORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // After onDestroyView the bound views are null, so a response arriving late does
                // nothing.
                if (textNothingCharge == null) {
                    return;
                }
                logger.log((Object) ("请求到的充值记录：" + content));
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    // Only status "0" counts as success; any other status hides the footer and
                    // shows the server's msg text.
                    if (object.getString("status").equals("0")) {
                        String list = object.getString("list");
                        List<RechargeRecordEntity> tmpRecords = new Gson().fromJson(list, new TypeToken<ArrayList<RechargeRecordEntity>>() {
                        }.getType());
                        // Page 0 means the first load or a pull-to-refresh, so earlier rows are
                        // dropped before the new ones are added.
                        if (page == 0) {
                            records.clear();
                        }
                        // With pageSize 10, a page of 10 rows advances page and keeps the footer;
                        // a page of 7 also advances page but hides the footer and empty text as
                        // the last page.
                        if (tmpRecords != null && tmpRecords.size() > 0) {
                            records.addAll(tmpRecords);
                            logger.log((Object) ("充值记录列表：" + records.size()));
                            page++;
                            if (tmpRecords.size() < pageSize) {
                                footerView.setVisibility(View.GONE);
                                textNothingCharge.setVisibility(View.GONE);
                            }
                        } else {
                            // A null or empty page hides the footer; the empty-state text appears
                            // only if no rows are held at all, e.g. page 0 returning nothing.
                            footerView.setVisibility(View.GONE);
                            textNothingCharge.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                            ToastUtils.show(context, context.getString(R.string.no_more_data));//没有更多了
                        }
                        // Runs in both branches, so a list cleared on page 0 is redrawn even when
                        // no rows came back.
                        adapter.notifyDataSetChanged();
                    } else {
                        try {
                            footerView.setVisibility(View.GONE);
                            ToastUtils.show(context, object.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing status or list key lands here and leaves the
                    // list unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared before the null check, so a request that ends after the view is gone
                // still unlocks loadRecords.
                loading = false;
                if (viewLoading == null) {
                    return;
                }
                //关闭和刷新
                viewLoading.setVisibility(View.GONE);
                // Stops the pull-to-refresh indicator whether or not a pull started this request.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (viewLoading == null) {
                    return;
                }
                // On failure the records and page stay as they were, so the next trigger asks for
                // the same page again.
                viewLoading.setVisibility(View.GONE);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //到达底部
            if (scrollState == 0) {
                // Scroll state 0 is idle; getCount includes the footer, so this holds when
                // scrolling stops with the footer or last row on screen.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadRecords();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private void initData() {
        context = getActivity();
        preference = MyPreference.getInstance(context);
        pullToRefreshListView.setOnRefreshListener(refreshListener);
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            //重置页面
            if (loading) {
                return;
            }
            // Reset to 0 so the success callback clears the old rows before adding the fresh first
            // page.
            page = 0;
            loadRecords();
        }
    };

    /**
     * Passes type through the arguments bundle, which onCreate reads back.
     */
    public static RechargeRecordFragment newInstance(String type) {
        RechargeRecordFragment fragment = new RechargeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the network callbacks rely on this to skip UI work after the view
        // is gone.
        binder.unbind();
    }
}
