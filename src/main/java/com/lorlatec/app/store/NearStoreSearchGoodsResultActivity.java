/*
 * Shows the goods that match a search keyword in a two-column grid, with pull-to-refresh,
 * load-more paging and two sort toggles. The keyword comes from the "content" intent extra, and
 * onCreate builds the adapter and listeners before it loads page 0. Every load, refresh, page and
 * sort goes through startRequest, which cancels the request still running before it starts a new
 * one. Replies come back through the RequestCallback methods, where handleResponse merges pages
 * into resultList, the list the adapter also holds. pageIndex is shared state: load-more raises
 * it, refresh and sort reset it to 0, and failure paths step it back. Leaving always returns
 * RESULT_CANCELED with a "DATA_KEY" boolean.
 */
package com.lorlatec.app.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.store.entity.NearStoreSearchGoodsParseEntity;
import com.lorlatec.app.store.entity.NearStoreSearchGoodsResultEntity;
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
 * 附近商城商品搜索结果Activity。
 */
public class NearStoreSearchGoodsResultActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    @BindView(R.id.img_return)
    ImageButton imgReturn;
    @BindView(R.id.tv_search_type)
    TextView tvSearchType;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.ll_search_type)
    LinearLayout llSearchType;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @BindView(R.id.img_price)
    ImageView imgPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_shopping_cart)
    RelativeLayout rlShoppingCart;
    @BindView(R.id.ry_view)
    MyFootXRecycler ryView;
    @BindView(R.id.ptr_fragme_layout)
    MyPrtPutoRefresh ptrFragmeLayout;
    @BindView(R.id.ll_sort_moods)
    LinearLayout llSortMoods;
    @BindView(R.id.ll_sort_pirce)
    LinearLayout llSortPirce;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.tv_no_data_hint)
    TextView tvNoDataHint;

    /**
     * Same list instance the adapter was built with, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<NearStoreSearchGoodsResultEntity> resultList;
    private RequestManager httpTask;
    /**
     * Page most recently requested by loadData; page 0 means the next successful reply replaces
     * the list instead of appending.
     */
    private int pageIndex;
    private Activity activity;
    private String sortOrder;
    private String keyword;
    private GridLayoutManager gridLayoutManager;
    private RcyBaseAdapterHelper goodsAdapter;
    private String priceUnit;
    /**
     * Sent back to the caller under "DATA_KEY"; the back arrow and a finished child screen leave
     * it true, a tap on the search box sets it false.
     */
    private boolean dataChanged = true;
    /**
     * Any result for this code ends this screen as well, through onActivityResult.
     */
    private final int searchRequestCode = 221;
    /**
     * Tags a request so the callbacks know whether a reply came from paging or from a sort change.
     */
    private final int requestTypeLoad = 1;
    private final int requestTypeSort = 2;
    /**
     * Values sent as the "order" parameter; updatePriceIcon picks the price icon from the same
     * strings.
     */
    private final String sortTypeOne = "1";
    private final String sortPriceAsc = "2";
    private final String sortPriceDesc = "3";
    private final String sortDefault = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_result);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        activity = this;
        keyword = getIntent().getStringExtra("content");
        initViews();
        setupRefreshListeners();
        // Must be set before loadData, because the value is sent as "order" and updatePriceIcon
        // switches on it, and a switch on a null String throws.
        sortOrder = sortDefault;
        loadData(true, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the screen goes away.
        if (httpTask != null) {
            httpTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no intent counts as a change; after that the screen closes itself,
        // so returning from the shop results also leaves this screen and passes the flag on.
        if (data == null) {
            dataChanged = true;
        } else {
            dataChanged = data.getBooleanExtra("DATA_KEY", true);
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", dataChanged);
        // The result code is always RESULT_CANCELED, so the caller tells the cases apart by the
        // "DATA_KEY" extra only.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    // ==================== 初始化 ====================

    private void initViews() {
        edSearch.setText(keyword);
        tvSearchType.setText(R.string.commodity);
        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        llSortMoods.setOnClickListener(this);
        llSortPirce.setOnClickListener(this);
        // The search box cannot take focus; a tap on it goes back with dataChanged false.
        edSearch.setFocusable(false);
        edSearch.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);

        String shopName = sharedPrefs.getShopName();
        textViewNoOrderMsg.setText(getString(R.string.search_no_data_hint, shopName));
        tvNoDataHint.setText(getString(R.string.search_no_data_hint_two, keyword) + getString(R.string.commodity));
        tvNoDataHint.setVisibility(View.VISIBLE);

        priceUnit = getString(R.string.yuan);

        // Created only when missing, so the adapter built below and handleResponse share this one
        // list.
        if (resultList == null) {
            resultList = new ArrayList<>();
        }

        gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        ryView.setLayoutManager(gridLayoutManager);

        goodsAdapter = new RcyBaseAdapterHelper<NearStoreSearchGoodsResultEntity>(R.layout.item_search_shop, resultList) {
            @Override
            public void convert(RcyBaseHolder helper, NearStoreSearchGoodsResultEntity item, int pos) {
                // The price arrives as a string, is parsed as a float, formatted and prefixed with
                // the currency unit; the item is stored as the tag so onClick can hand it to
                // openGoodsDetail.
                DecimalFormat df = StringUtils.getPriceFormat();
                helper.setText(R.id.tv_shop_name, item.getName())
                        .loadImage(R.id.img_shop, UrlData.SERVER_IMAGE_URL + item.getThumbnail_url())
                        .setText(R.id.tv_shop_price, priceUnit + df.format(Float.valueOf(item.getPrice())))
                        .setTag(R.id.parent, item)
                        .setOnClickListener(R.id.parent, NearStoreSearchGoodsResultActivity.this);
                int nums = item.getNums();
                // A stock count of 0 or below shows the out-of-stock label.
                if (nums > 0) {
                    helper.setVisible(R.id.tv_out_of_stork, false);
                } else {
                    helper.setVisible(R.id.tv_out_of_stork, true);
                }
                helper.setChecked(R.id.tv_collect_good, item.getIs_collect());
            }
        };
        ryView.setAdapter(goodsAdapter);
    }

    // ==================== 点击事件 ====================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                // The back arrow reports a change, while the search box below reports none, so the
                // caller can tell the two exits apart.
                dataChanged = true;
                onBackPressed();
                break;
            case R.id.ll_search_type:
                showSearchTypePopup(v);
                break;
            case R.id.ed_search:
                dataChanged = false;
                onBackPressed();
                break;
            case R.id.ll_sort_moods:
                toggleSortAndReload(false);
                break;
            case R.id.ll_sort_pirce:
                toggleSortAndReload(true);
                break;
            case R.id.rl_shopping_cart:
                startActivity(new Intent(activity, NearStoreShoppingCartActivity.class));
                break;
            case R.id.tv_reload:
                // Retries page 0 with the loading view shown.
                loadData(true, 0);
                break;
            case R.id.parent:
                openGoodsDetail(v.getTag());
                break;
            default:
                break;
        }
    }

    // ==================== 搜索类型弹窗 ====================

    /**
     * 弹出搜索类型选择弹窗，切换"商品"和"商家"搜索结果页
     */
    private void showSearchTypePopup(View v) {
        Animation rotate1 = AnimationUtils.loadAnimation(activity, R.anim.up_rotatee);
        // Keeps the arrow at its rotated end state until the dismiss listener turns it back.
        rotate1.setFillAfter(true);
        imgSelect.startAnimation(rotate1);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_search_type, null, false);
        // A focusable popup with a background drawable is dismissed by a touch outside it, which
        // fires the dismiss listener below.
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new PaintDrawable());
        window.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
        window.showAsDropDown(v);
        final PopupWindow w = window;
        view.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goods is already the current type, so this choice only closes the popup.
                w.dismiss();
            }
        });
        view.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                w.dismiss();
                // Copies the chosen label into the type text and opens the shop results with the
                // same keyword; its result then closes this screen too.
                String type = ((TextView) v).getText().toString();
                tvSearchType.setText(type);
                Intent intent = new Intent(activity, NearStoreSearchShopResultActivity.class);
                intent.putExtra("content", keyword);
                startActivityForResult(intent, searchRequestCode);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.down_rotatee);
                rotate.setFillAfter(true);
                imgSelect.startAnimation(rotate);
            }
        });
    }

    // ==================== 排序与刷新 ====================

    /**
     * 切换排序方式并重新加载数据（统一处理价格排序和默认排序）
     * <p/>
     * 排序切换规则：
     * - 价格排序：0 或 1 → 3，2 → 3，其余 → 2
     * - 非价格排序：固定为 1
     */
    private void toggleSortAndReload(boolean priceClicked) {
        // Sort requests carry the common parameters and "order" but no "page" parameter.
        RequestParams params = buildRequestParams();
        // Resetting to 0 makes handleResponse replace the list rather than append the sorted page.
        // A load-more still running is cancelled by startRequest, so its footer is ended here.
        pageIndex = 0;
        ryView.loadMoreComplete();
        if (!priceClicked) {
            // 非价格排序
            sortOrder = sortTypeOne;
        } else {
            // 点击"价格排序"
            if (sortDefault == sortOrder || sortTypeOne == sortOrder) {
                // 当前为 0 或 1，切换到 3
                sortOrder = sortPriceDesc;
            } else if (sortOrder.equals(sortPriceAsc)) {
                // 当前为 2，切换到 3
                sortOrder = sortPriceDesc;
            } else {
                // 其余情况切换到 2
                sortOrder = sortPriceAsc;
            }
        }
        params.put("order", sortOrder);
        // Tagged as a sort so handleResponse scrolls the grid back to the top.
        startRequest(params, requestTypeSort, false);
    }

    /**
     * 打开商品详情页
     */
    private void openGoodsDetail(Object tag) {
        String goodId = "";
        // A tag that is not a goods entry, or an entry with an empty id, opens nothing.
        if (tag instanceof NearStoreSearchGoodsResultEntity) {
            goodId = ((NearStoreSearchGoodsResultEntity) tag).getId();
        }
        if (!StringUtils.isEmpty(goodId)) {
            WebNavigator.openStoreGoodDetails(activity, goodId);
        }
    }

    // ==================== 网络请求 ====================

    private void startRequest(RequestParams params, int requestType, boolean showLoading) {
        HttpRequest task = new HttpRequest(UrlData.URL_NEAR_SEARCH_GOOD, params, showLoading);
        task.setRequestType(requestType);
        // Only one request is live at a time; loading views are shown by this screen, not by the
        // request, since showLoading is always false.
        if (httpTask != null) {
            httpTask.cancel();
        }
        httpTask = new RequestManager(activity, this);
        httpTask.execute(task);
    }

    /**
     * 加载数据
     *
     * @param isFirstPage 为 true 时显示加载中视图
     * @param page        页码
     */
    private void loadData(boolean isFirstPage, int page) {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            // With no network, the first page shows the network error view. Later pages stop the
            // load-more footer and step pageIndex back.
            if (page == 0) {
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
                if (ptrFragmeLayout.isPullRefreshing()) {
                    ptrFragmeLayout.finishRefresh();
                }
            } else {
                // Example: a load-more raises pageIndex from 2 to 3, and going offline brings it
                // back to 2, so the next load-more asks for page 3 again.
                pageIndex--;
                ryView.loadMoreComplete();
                // Keeps load-more enabled so the user can try again.
                ryView.setIsnomore(false);
            }
            return;
        }

        // Hides the error view left from an earlier failed attempt before the new request starts.
        if (llNetWorkParent.getVisibility() == View.VISIBLE) {
            llNetWorkParent.setVisibility(View.GONE);
        }

        RequestParams params = buildRequestParams();
        // Only onCreate and the reload button pass true; refresh and load-more already show their
        // own indicators.
        if (isFirstPage) {
            llLoading.setVisibility(View.VISIBLE);
        }
        String pageStr = "" + page;
        params.put("page", pageStr);
        params.put("order", sortOrder);
        startRequest(params, requestTypeLoad, false);
    }

    /**
     * 构建公共请求参数
     */
    private RequestParams buildRequestParams() {
        // Concatenation turns the stored values into strings, since they are sent as text
        // parameters.
        String xqId = "" + sharedPrefs.getXqId();
        RequestParams params = HttpUtils.getBaseParams(activity);
        params.put("keyword", keyword);
        params.put("xq_id", xqId);
        String mid = "" + sharedPrefs.getMid();
        params.put("mid", mid);
        return params;
    }

    // ==================== 请求回调 ====================

    @Override
    public void onRequestFailed(HttpRequest task, String error) {
        switch (task.getRequestType()) {
            case requestTypeLoad:
                // The network error view replaces the grid only when nothing has been shown yet;
                // otherwise the results already loaded stay visible.
                if (resultList == null || resultList.isEmpty()) {
                    llLoading.setVisibility(View.GONE);
                    llNetWorkParent.setVisibility(View.VISIBLE);
                }
                // Undoes the raise from onLoadMore so the failed page is asked for again next
                // time.
                if (pageIndex > 0) {
                    pageIndex--;
                    ryView.loadMoreComplete();
                }
                if (ptrFragmeLayout.isPullRefreshing()) {
                    ptrFragmeLayout.finishRefresh();
                }
                break;
            // A failed sort request changes no view.
            default:
                break;
        }
    }

    @Override
    public void onRequestSucceeded(HttpRequest task, String json) {
        switch (task.getRequestType()) {
            case requestTypeLoad:
                handleResponse(json, false);
                break;
            case requestTypeSort:
                handleResponse(json, true);
                break;
            default:
                break;
        }
    }

    /**
     * 统一处理服务器返回的数据响应
     *
     * @param scrollToTop 切换排序后需要滚动到列表顶部
     */
    private void handleResponse(String json, boolean scrollToTop) {
        NearStoreSearchGoodsParseEntity response = JsonUtils.fromJson(json, NearStoreSearchGoodsParseEntity.class);
        // A reply that cannot be parsed, or whose status is not "200", takes this branch.
        if (response == null || !response.getStatus().equals("200")) {
            if (response != null) {
                ToastUtils.show(activity, response.getInfo());
                // Status "401" on the first page shows the empty-state view if it is hidden.
                if (response.getStatus().equals("401") && pageIndex == 0 && llNoDataParent.getVisibility() == View.GONE) {
                    llNoDataParent.setVisibility(View.VISIBLE);
                }
                if (pageIndex > 0) {
                    pageIndex--;
                    ryView.loadMoreComplete();
                }
                llLoading.setVisibility(View.GONE);
                rlShoppingCart.setVisibility(View.VISIBLE);
            }
            if (ptrFragmeLayout.isPullRefreshing()) {
                ptrFragmeLayout.finishRefresh();
            }
            return;
        }

        llLoading.setVisibility(View.GONE);
        List<NearStoreSearchGoodsResultEntity> listData = response.getData();

        // A success reply with no data list is shown as the empty state, with the server's message
        // in a toast.
        if (listData == null) {
            ToastUtils.show(activity, response.getInfo());
            if (pageIndex > 0) {
                pageIndex--;
                ryView.loadMoreComplete();
            }
            llLoading.setVisibility(View.GONE);
            rlShoppingCart.setVisibility(View.VISIBLE);
            llNoDataParent.setVisibility(View.VISIBLE);
            return;
        }

        // Page 0 replaces the list; a later page appends.
        if (pageIndex == 0) {
            resultList.clear();
            ryView.setIsnomore(false);
        } else {
            ryView.loadMoreComplete();
            ryView.setIsnomore(false);
            // Example: page 3 comes back empty, so pageIndex goes back to 2, a no-more toast
            // shows, and the list and empty state stay as they were.
            if (listData.size() == 0) {
                pageIndex--;
                ToastUtils.show(activity, R.string.no_more_data);
                return;
            }
        }

        resultList.addAll(listData);
        // After a page 0 reply with no items the list is empty and the empty-state view shows.
        if (resultList.size() == 0) {
            llNoDataParent.setVisibility(View.VISIBLE);
        } else {
            llNoDataParent.setVisibility(View.GONE);
        }
        if (rlShoppingCart.getVisibility() == View.GONE) {
            rlShoppingCart.setVisibility(View.VISIBLE);
        }

        // The price icon is only updated after a successful reply, so it shows the order of the
        // data on screen.
        updatePriceIcon();
        goodsAdapter.notifyDataSetChanged();

        if (scrollToTop) {
            ryView.scrollToPosition(0);
        }

        // A pull-to-refresh is finished here on the success path.
        if (ptrFragmeLayout.isPullRefreshing()) {
            ptrFragmeLayout.finishRefresh();
        }
    }

    // ==================== UI 辅助 ====================

    /**
     * 根据排序状态更新价格排序图标
     */
    private void updatePriceIcon() {
        // "0" and "1" share the default icon; any other value leaves the icon unchanged.
        switch (sortOrder) {
            case "0":
            case "1":
                imgPrice.setImageResource(R.drawable.icon_sort_default);
                break;
            case "2":
                imgPrice.setImageResource(R.drawable.icon_low_price);
                break;
            case "3":
                imgPrice.setImageResource(R.drawable.icon_high_price);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新购物车数量
     */
    private void refreshCartCount() {
        CartNumLoader.fetchStoreCartNum(activity, new CartNumLoader.CartNumCallback() {
            @Override
            public void onCartNumLoaded(String cartNum) {
                // A count that is not a number makes parseInt throw, which is caught and logged
                // without changing the badge.
                try {
                    // "-1" leaves the badge as it was, and "0" hides it.
                    if (!cartNum.equals("-1")) {
                        if (cartNum.equals("0")) {
                            tvCount.setVisibility(View.GONE);
                        } else {
                            // Example: "150" shows "99+", while "5" shows "5".
                            String count = Integer.parseInt(cartNum) > 99 ? "99+" : cartNum;
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText(count);
                        }
                    }
                } catch (Exception e) {
                    logger.log("this is StoreSearchGoodsResultActvity Exception : " + e);
                }
            }
        });
    }

    // ==================== 刷新与加载更多设置 ====================

    private void setupRefreshListeners() {
        ptrFragmeLayout.setPtrHandler(new PtrRefreshHandler(activity) {
            @Override
            public void onRefresh(PtrFrameLayout ptr) {
                // No loading view is shown for a pull, so the current list stays until the reply
                // replaces it.
                pageIndex = 0;
                loadData(false, 0);
            }
        });

        ryView.setLoadingListener(new MyFootXRecycler.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; every failure path or empty reply lowers
                // it again.
                pageIndex++;
                loadData(false, pageIndex);
            }
        });
    }
}
