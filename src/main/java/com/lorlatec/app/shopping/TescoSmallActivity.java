/*
 * Shows one category's products as a paged two-column grid, loaded from a server endpoint, with a
 * default sort, another sort and a price sort that flips direction on each tap. loadPage() and
 * sortBy() build request parameters and hand them to requestData(), which sends them through a
 * RequestManager. The result returns through onRequestSuccess() or onRequestError(), keyed by
 * request type, and handleResponse() updates the items list that the adapter shares. The fields
 * page, sortOrder and priceToggled carry state between these calls. The cart badge is kept in step
 * by a broadcast receiver and by refreshCartCount(). The receiver is registered in onCreate() and
 * unregistered in onDestroy().
 */
package com.lorlatec.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.SmallEntity;
import com.lorlatec.app.shopping.entity.SmallParseEnity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.store.CartNumLoader;
import com.lorlatec.utils.store.WebNavigator;
import com.lorlatec.widget.MyFootXRecycler;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.ptrputorefresh.PtrRefreshHandler;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类    名：小分类界面
 */

public class TescoSmallActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.my_recycler_view)
    MyFootXRecycler myRecyclerView;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @BindView(R.id.ptr_fragme_layout)
    MyPrtPutoRefresh ptrFragmeLayout;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.ll_sort_moods)
    LinearLayout llSortMoods;
    @BindView(R.id.img_price)
    ImageView imgPrice;
    @BindView(R.id.ll_sort_pirce)
    LinearLayout llSortPirce;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_shopping_cart)
    RelativeLayout rlShoppingCart;

    /**
     * Comes from the "name" intent extra and is shown as the title bar text.
     */
    private String title;
    /**
     * Comes from the "type_id" intent extra and is sent with every request as the category filter.
     */
    private String typeId;
    /**
     * Index of the last page asked for. It is raised before a load-more request and lowered again
     * when that request fails or returns nothing.
     */
    private int page;
    private Activity activity;
    private RcyBaseAdapterHelper<SmallEntity> adapter;
    private List<SmallEntity> items;
    /**
     * Decides the next price-sort direction. It is false after any non-price sort, so the next
     * price tap always starts with the high-price order.
     */
    private boolean priceToggled = false;
    /**
     * Only the newest request is kept here, because each requestData() call replaces it.
     */
    private RequestManager httpTask;
    private DecimalFormat priceFormat;
    private ShoppingCountReceiver countReceiver;

    /**
     * Tags for requests, telling the callbacks whether a reply came from a page load or from a
     * sort change.
     */
    private final int loadRequestType = 1;
    private final int sortRequestType = 2;
    /**
     * Values sent as the "order" parameter. updateSortIcon() also switches on them to pick the
     * price icon.
     */
    private final String sortDefault = "1";
    private final String sortLowPrice = "2";
    private final String sortHighPrice = "3";
    /**
     * Every later page load reuses this order, so paging keeps the sort the user chose.
     */
    private String sortOrder = sortDefault;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_small);
        StatusBarUtils.setStatusBar(this);
        // The views must be bound before initViews() and the listeners below use them.
        ButterKnife.bind(this);
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("name");
        typeId = intent.getStringExtra("type_id");
        initViews();
        // Requests page 0 with the loading panel visible.
        loadPage(true, 0);
        setListeners();
        registerCountReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel the http task
        if (httpTask != null) {
            // Cancels only the last request started. Earlier requests were already replaced in
            // this field.
            httpTask.cancel();
        }

        // Pairs with registerCountReceiver() in onCreate(), so the receiver does not outlive the
        // activity.
        unregisterReceiver(countReceiver);
    }

    private void registerCountReceiver() {
        countReceiver = new ShoppingCountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_tesco_shopping_cart_num");
        // Listens for the cart-count broadcast action. The receiver updates the badge while this
        // screen is alive.
        activity.registerReceiver(countReceiver, filter);
    }

    /**
     * 监听 shoppingCart 商品数量变化广播
     **/
    class ShoppingCountReceiver extends BroadcastReceiver {
        /**
         * Without a "shopping_count" extra, the count is fetched again. "0" hides the badge. Any
         * other value is shown as the badge text.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String shopingCount = intent.getStringExtra("shopping_count");
            if (shopingCount == null) {
                refreshCartCount();
            } else {
                if (shopingCount.equals("0")) {
                    if (tvCount.getVisibility() == View.VISIBLE) {
                        tvCount.setVisibility(View.GONE);
                    }
                } else {
                    tvCount.setText(shopingCount);
                    if (tvCount.getVisibility() == View.GONE) {
                        tvCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void initViews() {
        setTitleText(title);
        showBackButton();
        llSortMoods.setOnClickListener(this);
        llSortPirce.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);
        textViewNoOrderMsg.setText(R.string.no_commodity_information);

        // Uses two columns, so products are shown in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        myRecyclerView.setLayoutManager(gridLayoutManager);
        // The same list object is given to the adapter. handleResponse() changes it in place and
        // then notifies the adapter, so it must never be replaced.
        if (items == null) {
            items = new ArrayList<>();
        }
        final String yuan = getString(R.string.yuan);
        priceFormat = StringUtils.getPriceFormat();
        adapter = new RcyBaseAdapterHelper<SmallEntity>(R.layout.item_search_shop, items) {

            @Override
            public void convert(RcyBaseHolder holder, SmallEntity item, int position) {
                // Builds the price label. A price of 12.5 with score "100" becomes yuan +
                // formatted price + " + 100" + the score text. With an empty score, only yuan and
                // the formatted price are shown.
                String scoreStr = item.getScore();
                StringBuilder priceWithScore = new StringBuilder("");
                if (!StringUtils.isEmpty(scoreStr)) {
                    priceWithScore.append(priceFormat.format(Float.valueOf(item.getPrice())) + " + " + scoreStr + getString(R.string.score));
                } else {
                    priceWithScore.append("" + priceFormat.format(Float.valueOf(item.getPrice())));
                }
                holder.setText(R.id.tv_shop_price, yuan + priceWithScore);
                holder.setText(R.id.tv_shop_name, item.getName())
                        .loadImage(R.id.img_shop, UrlData.SERVER_IMAGE_URL + item.getThumbnail_url())
                        .setTag(R.id.parent, item)
                        .setOnClickListener(R.id.parent, TescoSmallActivity.this);
            }
        };

        myRecyclerView.setAdapter(adapter);
    }

    /**
     * 切换排序方式并重新请求第一页
     *
     * @param isPrice true为排价格
     */
    private void sortBy(boolean isPrice) {
        // Resets to page 0 so the reply replaces the list. A price tap sends order "3" when
        // priceToggled is false, then order "2" on the next tap, flipping the flag each time. Any
        // other sort sends "1" and clears the flag.
        RequestParams requestParams = buildParams();
        page = 0;
        sortOrder = sortDefault;

        if (!isPrice) {
            priceToggled = false;
        } else {
            sortOrder = priceToggled ? sortLowPrice : sortHighPrice;
            priceToggled = !priceToggled;
        }

        requestParams.put("order", sortOrder);
        requestParams.put("page", "" + page);
        requestData(requestParams, sortRequestType, false);
    }

    private RequestParams buildParams() {
        // Adds type_id on top of the shared base parameters. Page and order are put in by the
        // callers.
        RequestParams params = HttpUtils.getBaseParams(activity);
        params.put("type_id", typeId);
        return params;
    }

    private void openProductDetail(Object tag) {
        // A tag that is not a SmallEntity, or an entity with an empty id, opens nothing.
        String pid = "";
        if (tag instanceof SmallEntity) {
            pid = ((SmallEntity) tag).getId();
        }
        if (!StringUtils.isEmpty(pid)) {
            WebNavigator.openTescoGoodDetails(activity, pid);
        }
    }

    /**
     * @param pageIndex 请求网络之前的页数
     */
    private void loadPage(boolean showLoading, int pageIndex) {
        // When offline, page 0 shows the network panel and returns. For a later page only the
        // load-more footer is closed, and the request is still sent, so its callback settles the
        // page counter.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            if (pageIndex == 0) {
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            }
            myRecyclerView.loadMoreComplete();
        } else {
            if (llNetWorkParent.getVisibility() == View.VISIBLE) {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }

        if (showLoading) {
            llLoading.setVisibility(View.VISIBLE);
        }

        RequestParams requestParams = buildParams();
        requestParams.put("page", "" + pageIndex);
        requestParams.put("order", sortOrder);
        requestData(requestParams, loadRequestType, false);

        // Only first-page loads, including pull-to-refresh and reload, fetch the cart count again.
        if (pageIndex == 0) {
            refreshCartCount();
        }
    }


    private void requestData(RequestParams params, int requestType, boolean shouldCache) {
        // Page loads and sort changes both go to the same endpoint. The request type alone tells
        // their replies apart.
        HttpRequest request = new HttpRequest(UrlData.URL_TESCO_SMALL, params, shouldCache);
        request.setRequestType(requestType);
        httpTask = new RequestManager(activity, this);
        httpTask.execute(request);
    }

    @Override
    public void onRequestError(HttpRequest request, String errorMsg) {
        switch (request.getRequestType()) {
            // A failed first-page load shows the reload panel; a failed later page is stepped back;
            // a failed sort only shows a toast and keeps the current list.
            case loadRequestType:
                if (page > 0) {
                    // Undoes the increment from onLoadMore(). If page 2 fails, page drops back to
                    // 1, so the next scroll asks for page 2 again.
                    page--;
                    myRecyclerView.loadMoreComplete();
                    break;
                }
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
                break;
            case sortRequestType:
                ToastUtils.showRes(activity, R.string.network_is_busy);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String responseString) {
        // Sort replies pass true, so handleResponse() also scrolls to the top and clears the list.
        switch (request.getRequestType()) {
            case loadRequestType:
                handleResponse(responseString, false);
                break;
            case sortRequestType:
                handleResponse(responseString, true);
                break;
            default:
                break;
        }
    }

    /**
     * A reply counts as success only when it parses and its status equals "200". Anything else
     * follows the error branch below.
     */
    private void handleResponse(String responseString, boolean sort) {
        SmallParseEnity smallParseEntity = JsonUtils.fromJson(responseString, SmallParseEnity.class);
        if (smallParseEntity != null && smallParseEntity.getStatus().equals("200")) {
            if (llNoDataParent.getVisibility() == View.VISIBLE) {
                llNoDataParent.setVisibility(View.GONE);
            }
            rlShoppingCart.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);

            List<SmallEntity> entityList = smallParseEntity.getList();
            // Page 0 replaces the list and allows paging again.
            if (page == 0) {
                items.clear();
                myRecyclerView.setIsnomore(false);
            } else {
                // An empty later page marks the end. The page is stepped back and the method
                // returns before the list or the adapter changes.
                if (entityList.size() == 0) {
                    page--;
                    ToastUtils.showRes(activity, R.string.no_more_data);
                    myRecyclerView.setIsnomore(true);
                    return;
                } else {
                    myRecyclerView.loadMoreComplete();
                    myRecyclerView.setIsnomore(false);
                }
            }

            // sortBy() has already set page to 0, so the list was cleared above. This step also
            // brings the grid back to its first row.
            if (sort) {
                myRecyclerView.scrollToPosition(0);
                items.clear();
                myRecyclerView.setIsnomore(false);
            }
            items.addAll(entityList);
            adapter.notifyDataSetChanged();
            // The icon follows sortOrder, so it changes only once the new order's data has
            // arrived.
            updateSortIcon();

            if (ptrFragmeLayout.isRefreshing()) {
                ptrFragmeLayout.refreshComplete();
            }
            // Load-more is enabled only after a successful reply.
            myRecyclerView.setLoadingMoreEnabled(true);

        } else {
            if (smallParseEntity != null) {
                // Shows the server's info text when the reply parsed but its status was not "200".
                ToastUtils.show(activity, smallParseEntity.getInfo());
            }
            if (ptrFragmeLayout.isRefreshing()) {
                ptrFragmeLayout.refreshComplete();
            }
            // The empty panel is shown only for the first page. A failed later page keeps the list
            // already shown.
            if (page == 0) {
                if (llNoDataParent.getVisibility() == View.GONE) {
                    llNoDataParent.setVisibility(View.VISIBLE);
                    llLoading.setVisibility(View.GONE);
                }
            }
            rlShoppingCart.setVisibility(View.VISIBLE);
            // A failed later page is stepped back, the same way as in onRequestError().
            if (page > 0) {
                page--;
                myRecyclerView.loadMoreComplete();
            }
        }
    }

    private void updateSortIcon() {
        // A string switch: any value other than the three sort constants leaves the icon as it is.
        switch (sortOrder) {
            case sortLowPrice:
                imgPrice.setImageResource(R.drawable.icon_low_price);
                break;
            case sortHighPrice:
                imgPrice.setImageResource(R.drawable.icon_high_price);
                break;
            case sortDefault:
                imgPrice.setImageResource(R.drawable.icon_sort_default);
                break;
        }
    }

    private void refreshCartCount() {
        CartNumLoader.fetchTescoCartNum(activity, new CartNumLoader.CartNumCallback() {
            @Override
            public void onCartNumLoaded(String originalCountString) {
                // "-1" is ignored and the badge stays as it is. "0" hides the badge. Any other
                // value is shown as the count.
                if (!originalCountString.equals("-1")) {
                    if (originalCountString.equals("0")) {
                        if (tvCount.getVisibility() == View.VISIBLE) {
                            tvCount.setVisibility(View.GONE);
                        }
                    } else {
                        if (tvCount.getVisibility() == View.GONE) {
                            tvCount.setVisibility(View.VISIBLE);
                        }
                        tvCount.setText(originalCountString);
                    }
                }
            }
        });
    }


    private void setListeners() {

        ptrFragmeLayout.setPtrHandler(new PtrRefreshHandler(activity) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Pull-to-refresh reloads page 0 without the full loading panel. The refresh
                // indicator is closed in handleResponse().
                page = 0;
                loadPage(false, 0);
            }
        });

        // 列表上拉加载监听
        myRecyclerView.setLoadingListener(new MyFootXRecycler.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent. The error paths lower it again.
                page++;
                loadPage(false, page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first. Then the switch handles this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.parent:
                // Product rows carry their item as a tag, which was set in the adapter's
                // convert().
                openProductDetail(v.getTag());
                break;
            case R.id.ll_sort_moods:
                sortBy(false);
                break;
            case R.id.ll_sort_pirce:
                sortBy(true);
                break;

            case R.id.tv_reload:
                // Reload starts again from page 0 with the loading panel visible.
                page = 0;
                loadPage(true, 0);
                break;

            case R.id.rl_shopping_cart:
                startActivity(new Intent(activity, TescoShoppingCartActivity.class));
                break;

            default:
                break;
        }
    }
}
