/*
 * Searches the signed-in member's Tesco orders one page at a time and shows them in a list. A
 * search-key press stores the trimmed text in query, resets page to 0 and calls loadOrders. Each
 * successful reply goes through parseOrders, which replaces or extends the shared orders list,
 * records the page count and advances page. Scrolling to the footer requests the next page with
 * the same query until page reaches totalPages. An adapter callback reloads from page 0 and sets
 * isRefresh, which back navigation returns to the caller.
 */
package com.lorlatec.app.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.adapter.OrderAdapter;
import com.lorlatec.app.shopping.entity.TescoOrderEnity;
import com.lorlatec.app.shopping.entity.TescoOrderListEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Tesco 订单搜索
 */
public class TescoOrderSearchActivity extends BaseActivity implements TextWatcher, AbsListView.OnScrollListener,
        TextView.OnEditorActionListener, OrderAdapter.OnOrderClickListener, RequestCallback
{
    @BindView(R.id.ib_titleBarLeft) ImageButton ibTitleBarLeft; // 左部返回按钮.
    @BindView(R.id.et_search) EditText etSearch;                // 搜索框.
    @BindView(R.id.bt_cancel) Button btCancel;                  // 取消按钮.
    @BindView(R.id.lv_order) ListView lvOrder;                  // 订单.
    @BindView(R.id.view_close) View viewClose;                  // 清除搜索内容
    
    private Activity activity;                                  // Activity.
    /**
     * Zero-based index of the next page to request; parseOrders increments it after each
     * successful reply, so it is 1 after the first page arrives.
     */
    private int page;
    /**
     * Filled from each reply and 0 until then, so scrolling before any search gives page 0 >= 0
     * and shows the no-more-data toast instead of sending a request.
     */
    private int totalPages;                                     // 总页数.
    /**
     * Kept from the last search-key press, so load-more requests reuse it even if the box text
     * changes afterwards.
     */
    private String query;                                       // 搜索内容.
    private OrderAdapter adapter;                               // 适配器.
    private ProgressBar footerProgress;                         // 加载更多进度条

    /**
     * Created on the first load and reused after that; onDestroy cancels it so no reply is handled
     * once the screen is gone.
     */
    private RequestManager searchLoader;                                // 订单请求器.
    /**
     * Set once an order callback triggers a reload, and sent back in onBackPressed so the caller
     * can tell whether orders may have changed.
     */
    private boolean isRefresh;

    /**
     * Shared with the adapter by reference, so parseOrders edits it in place and then only has to
     * notify the adapter.
     */
    private List<TescoOrderEnity> orders;                               // 订单列表.


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_order_search);
        StatusBarUtils.setup(TescoOrderSearchActivity.this);
        ButterKnife.bind(this);
        this.activity = this;
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (searchLoader != null) {
            searchLoader.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the title-bar button and the cancel button end here; the result is RESULT_CANCELED,
        // with isRefresh carried as an extra.
        Intent intent = new Intent();
        intent.putExtra("isRefresh",isRefresh);
        setResult(RESULT_CANCELED,intent);
        finish();
    }

    /** 初始化控件 */
    private void initViews() {
        ibTitleBarLeft.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        viewClose.setOnClickListener(this);
    
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is added as non-selectable and becomes the last list position, so reaching it
        // is what triggers load-more in onScrollStateChanged.
        View footerView = inflater.inflate(R.layout.footer_loading_layout, null, false);
        footerProgress = findView(footerView, R.id.footer_load_pb);
        lvOrder.addFooterView(footerView, null, false);
        lvOrder.setOnScrollListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break here: the back button falls through to the cancel case and also leaves
            // through onBackPressed.
            case R.id.ib_titleBarLeft:

            case R.id.bt_cancel:
                onBackPressed();
                break;
    
            case R.id.view_close:
                etSearch.setText("");
                break;

            default:

                break;
        }
    }

    /** 加载订单 */
    private void loadOrders(boolean isLoading) {
        // Sends the member id, page and query. isLoading is passed to HttpRequest and is true for
        // a new search and false for load-more, where the footer bar shows progress instead.
        RequestParams params = HttpUtils.createParams(activity);
        params.put("mid",String.valueOf(preferences.getMemberId()));
        params.put("page",String.valueOf(page));
        params.put("query",query);
        if (null == searchLoader) {
            searchLoader = new RequestManager(activity, this);
        }
        HttpRequest request = new HttpRequest(UrlData.URL_TESCO_ORDER_SEARCH, params, isLoading);
        searchLoader.execute(request);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the clear icon only when the box holds non-blank text, so a box holding only
        // spaces counts as empty after trim.
        if (etSearch.getText().toString().trim().length()>0){
            viewClose.setVisibility(View.VISIBLE);
        } else {
            viewClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(HttpRequest request, final String error) {
        // Hides the load-more footer so the user can retry a failed page by scrolling to the end
        // again.
        if (footerProgress.getVisibility() == View.VISIBLE) {
            footerProgress.setVisibility(View.GONE);
        }
        ToastUtils.showText(activity, error);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        parseOrders(result);
    }
    private void parseOrders(String result) {
    
        TescoOrderListEntity entity = JsonUtils.fromJson(result, TescoOrderListEntity.class);

        // Only status "200" counts as success; any other status shows the server's info text and
        // leaves page and totalPages unchanged.
        if (entity != null && entity.getStatus().equals("200")) {

            if (orders == null) {
                orders = new ArrayList<TescoOrderEnity>();
            }

            // Page 0 means a fresh search or a refresh, so old results are dropped before
            // appending; later pages add to the end.
            if (page == 0) {
                orders.clear();
            }

            orders.addAll(entity.getData());

            if (adapter == null) {
                adapter = new OrderAdapter(orders, activity, "99");
                adapter.setOnOrderClickListener(this);
                lvOrder.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            if (footerProgress.getVisibility() == View.VISIBLE) {
                footerProgress.setVisibility(View.GONE);
            }

            // page advances only after a success: with pages "3", three successful loads leave
            // page at 3, and further scrolling shows no more data.
            totalPages = Integer.parseInt(entity.getPages());
            page ++;

        } else {
            if (entity != null) {
                ToastUtils.showText(activity, entity.getInfo());
            }

            if (footerProgress.getVisibility() == View.VISIBLE) {
                footerProgress.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            query = etSearch.getText().toString().trim();
            // Blank text shows a prompt and falls through to return false; the action is consumed
            // only when a search actually starts.
            if(query.length() == 0){
                ToastUtils.showText(activity, getString(R.string.search_neighbor_by_number1));//请输入查询内容
            } else {
                page = 0;
                loadOrders(true);
                return true;
            }
        }
        return false;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the footer in view, since the footer is at position
        // count - 1.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (page >= totalPages) {
                ToastUtils.show(activity, R.string.no_more_data);
            } else {
                footerProgress.setVisibility(View.VISIBLE);
                loadOrders(false);
            }
        }
    }
    
    @Override
    public void refreshAndSelect(boolean isBackUp, int direction) {
        // Called from the adapter; it empties the list at once and reloads page 0 with the same
        // query.
        isRefresh = true;
        page = 0;
        orders.clear();
        adapter.notifyDataSetChanged();
        loadOrders(true);
    }
}
