/*
 * Shows red-package recharge records for the stored user in a pull-to-refresh list, loaded from
 * the server page by page. onCreateView binds the views, sets the context and preferences,
 * attaches the adapter and footer, then requests page 1. Pages are one-based here: pull-to-refresh
 * resets page to 1 and scrolling to the bottom asks for the next one. loadRecords sets the loading
 * flag and onFinish clears it, but the flag is checked by the scroll and refresh listeners, not
 * inside loadRecords.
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
import com.lorlatec.adapter.RedpackageRechargeRecordAdapter;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.entity.RedpackageRechargeRecordEntity;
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
public class RedpackageRechargeRecordFragment extends BaseFragment {
    private Logger logger = LoggerFactory.getLogger();
    Unbinder binder;
    @BindView(R.id.layout_loading)
    LinearLayout viewLoading;
    @BindView(R.id.pullToRefreshListView_rechargeRecord)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.tv_nothing_refresh)
    TextView textNothingCharge;//无充值记录

    private ListView listView;//充值记录
    private View footerView;
    private List<RedpackageRechargeRecordEntity> records = new ArrayList<RedpackageRechargeRecordEntity>();
    private RedpackageRechargeRecordAdapter adapter;
    private Context context;
    private MyPreference preference;
    /**
     * One-based index of the next page; advanced only when a page returns rows, and reset to 1 by
     * refresh.
     */
    private int page=1;
    /**
     * Sent to the server as pagesize and also used to spot the last page.
     */
    private int pageSize = 10;
    private String recordType;
    /**
     * Set when a request starts and cleared in onFinish; the scroll and refresh listeners read it
     * before calling loadRecords.
     */
    private boolean loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            recordType = getArguments().getString("type");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_record_list, container, false);
        // Binding must precede initData and initListView, which use the bound list view.
        binder = ButterKnife.bind(this, view);
        // Sets context, needed by initListView for the adapter and footer.
        initData();
        initListView();
        loadRecords();
        return view;
    }

    private void initListView() {
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        adapter = new RedpackageRechargeRecordAdapter(context, listView, records);
        listView.setAdapter(adapter);

        footerView = LayoutInflater.from(context).inflate(R.layout.bottom_view, null);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
    }

    //加载数据
    public void loadRecords() {
        // No in-flight check here; the listeners test loading before calling, and onCreateView
        // calls it directly for the first page.
        RequestParams params = HttpUtils.createParams(context);
        // Sends the stored user id, the one-based page and pagesize, so the server returns up to
        // 10 rows.
        params.put("userid", preference.getUserId() );
        params.put("page", page + "");
        params.put("pagesize",  pageSize + "");

        logger.log((Object) ("请求页码：" + page));
        loading = true;
        HttpUtils.sendRequest(context, UrlData.REDPACKAGERE_CHARGE_RECORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Null once onDestroyView has unbound the views; a late response then changes
                // nothing.
                if (pullToRefreshListView == null) {
                    return;
                }
                logger.log((Object) ("请求到的充值记录：" + content));
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    // Only status "0" is handled; any other status leaves the list and footer as
                    // they were.
                    if (object.getString("status").equals("0")) {
                        // Rows are read from the data key, parsed by Gson as a list of entities.
                        String list = object.getString("data");
                        List<RedpackageRechargeRecordEntity> tmpRecords = new Gson().fromJson(list, new TypeToken<ArrayList<RedpackageRechargeRecordEntity>>() {
                        }.getType());
                        // Page 1 means the first load or a refresh, so earlier rows are dropped.
                        if (page == 1) {
                            records.clear();
                        }
                        if (tmpRecords != null && tmpRecords.size() > 0) {
                            records.addAll(tmpRecords);
                            logger.log((Object) ("充值记录列表：" + records.size()));
                            page++;
                            // With pageSize 10, a page of 10 rows moves page on and keeps the
                            // footer; a page of 4 moves it on too but hides the footer as the last
                            // page.
                            if (tmpRecords.size() < pageSize) {
                                footerView.setVisibility(View.GONE);
                                textNothingCharge.setVisibility(View.GONE);
                            }
                        } else {
                            // A null or empty page hides both footer and empty text and shows a
                            // no-more-data toast.
                            footerView.setVisibility(View.GONE);
                            textNothingCharge.setVisibility(View.GONE);
                            ToastUtils.show(context, context.getString(R.string.no_more_data));//没有更多了
                        }
                        adapter.notifyDataSetChanged();
                        // page is still 1 only when the first page came back empty, since a
                        // non-empty first page has just moved it to 2; that is the case where the
                        // empty-state text is shown, e.g. a refresh returning zero rows.
                        if(page==1){
                            if (records.size() == 0) {
                                textNothingCharge.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing status or data key lands here, leaving the
                    // list unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared before the null check, so the listeners can start a new request even if
                // the view was destroyed meanwhile.
                loading = false;
                if (pullToRefreshListView == null) {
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
                if (pullToRefreshListView == null) {
                    return;
                }
                // On failure records and page stay unchanged, so the next trigger asks for the
                // same page again.
                viewLoading.setVisibility(View.GONE);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //到达底部
            if (scrollState == 0 && !loading) {
                // getCount includes the footer, so this holds when the footer or last row is on
                // screen.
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
            // Reset to 1 so the success callback clears the old rows before adding the fresh first
            // page.
            page = 1;
            loadRecords();
        }
    };

    public static RedpackageRechargeRecordFragment newInstance(String type) {
        RedpackageRechargeRecordFragment fragment = new RedpackageRechargeRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views that the response callbacks test before updating the UI.
        binder.unbind();
    }
}
