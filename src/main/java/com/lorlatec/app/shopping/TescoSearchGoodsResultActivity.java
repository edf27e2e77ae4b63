/*
 * Shows one keyword's goods search results in a two-column grid that supports paging,
 * pull-to-refresh and sorting by price, and keeps a cart badge up to date. Each load builds
 * request parameters from the keyword and current sort, sends them through sendRequest, and routes
 * the response by its request type to handleSearchResult or onFailure. pageNumber and sortOrder
 * are shared by the refresh, load-more and sort paths, and failures roll pageNumber back. The cart
 * badge is updated by fetches after loads and by a broadcast receiver that is registered in
 * onCreate and unregistered in onDestroy. Leaving the screen always returns a DATA_KEY flag to the
 * caller.
 */
package com.lorlatec.app.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lorlatec.app.shopping.entity.SearchGoodsEntity;
import com.lorlatec.app.shopping.entity.SearchGoodsParseEntity;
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

public class TescoSearchGoodsResultActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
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
     * Always this activity, set in onCreate before initViews, and used wherever a Context is
     * needed.
     */
    private Activity context;
    private CartCountReceiver cartCountReceiver;
    private RequestManager httpTask;
    private GridLayoutManager gridLayoutManager;
    private RcyBaseAdapterHelper resultAdapter;

    /**
     * The list the adapter is built from: it is changed in place, and notifyDataSetChanged is
     * called afterwards.
     */
    private List<SearchGoodsEntity> goodsList;
    /**
     * Zero-based index of the last page requested. Load-more increments it before loading, and
     * failure or empty-page paths decrement it, so a failed page is requested again next time.
     */
    private int pageNumber;
    private String keyword;
    /**
     * Sent back as the DATA_KEY extra by onBackPressed. It starts true; the search box click sets
     * it false, and the return button sets it true.
     */
    private boolean dataChanged = true;
    private String currencySymbol;
    private DecimalFormat priceFormat;

    private final int REQUEST_CODE_SHOP = 221;
    /**
     * Tags set on each HttpRequest so onSuccess and onFailure can tell a plain or paged load from
     * a re-sort.
     */
    private final int TYPE_SEARCH = 1, TYPE_SORT = 2;

    private String sortOrder = "";  //排序方式，asc代表升序，desc代表降序
    private final String SORT_ASC = "asc", SORT_DESC = "desc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_result);
        StatusBarUtils.applyStatusBar(this);
        // The views must be bound before initViews, which reads and configures them.
        ButterKnife.bind(this);
        context = this;
        // Must be non-null: buildSearchParams trims it on every request.
        keyword = getIntent().getStringExtra("content");
        initViews();
        initListeners();
        // The first load sends page 0 with a dialog; the cart receiver is registered only after
        // it.
        loadData(true, 0);
        registerCartReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpTask != null) {
            // Cancels the most recent request, which is the only one still held.
            httpTask.cancel();
        }
        unregisterReceiver(cartCountReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, from any request code, closes this screen too, passing the returned DATA_KEY
        // on to the caller; a missing intent or extra counts as true.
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
        // The result code is always RESULT_CANCELED; callers read only the DATA_KEY extra.
        setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    /**
     * 注册Receiver广播通知的方法
     */
    private void registerCartReceiver() {
        cartCountReceiver = new CartCountReceiver();
        IntentFilter filter = new IntentFilter();
        //购物车商品数
        filter.addAction("action_refresh_tesco_shopping_cart_num");
        // Registered on this activity, matching the unregisterReceiver call in onDestroy.
        context.registerReceiver(cartCountReceiver, filter);
    }

    private void initViews() {
        edSearch.setText(keyword);
        tvSearchType.setText(R.string.commodity);
        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        //排序
        llSortMoods.setOnClickListener(this);
        //价格
        llSortPirce.setOnClickListener(this);
        // Not focusable, so tapping the box does not open the keyboard but reaches onClick, which
        // leaves with dataChanged false.
        edSearch.setFocusable(false);
        edSearch.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        rlShoppingCart.setOnClickListener(this);

        String currentAddress = appSettings.getCurrentAddress();
        textViewNoOrderMsg.setText(getString(R.string.search_no_data_hint, currentAddress));
        tvNoDataHint.setText(getString(R.string.search_no_data_hint_two, keyword) + getString(R.string.commodity));
        tvNoDataHint.setVisibility(View.VISIBLE);
        // Created only once, so the adapter below and later clear or addAll calls act on the same
        // list.
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        ryView.setLayoutManager(gridLayoutManager);
        currencySymbol = getString(R.string.yuan);
        priceFormat = StringUtils.getPriceFormat();
        resultAdapter = new RcyBaseAdapterHelper<SearchGoodsEntity>(R.layout.item_search_shop, goodsList) {
            @Override
            public void convert(RcyBaseHolder holder, SearchGoodsEntity item, int position) {
                // Price text is the currency symbol followed by the formatted price, plus " +
                // score" and the score label when a score is present. For price "12.5" and score
                // "100" the text reads symbol, formatted 12.5, " + 100", then the label.
                // Float.valueOf throws if the price is not numeric.
                String score = item.getScore();
                StringBuilder sbPrice = new StringBuilder("");
                if (!StringUtils.isEmpty(score)) {
                    String contact = priceFormat.format(Float.valueOf(item.getPrice())) + " + " + score + getString(R.string.score);
                    sbPrice.append(contact);
                } else {
                    sbPrice.append("" + priceFormat.format(Float.valueOf(item.getPrice())));
                }
                holder.setText(R.id.tv_shop_price, currencySymbol + sbPrice);
                holder.setText(R.id.tv_shop_name, item.getName());
                // Each cell carries its item as the tag on R.id.parent; the click goes to onClick,
                // which passes the tag to openGoodsDetail.
                holder.loadImage(R.id.img_shop, UrlData.SERVER_IMAGE_URL + item.getThumbnail_url())
                        .setTag(R.id.parent, item)
                        .setOnClickListener(R.id.parent, (View.OnClickListener) TescoSearchGoodsResultActivity.this);
            }
        };
        ryView.setAdapter(resultAdapter);
    }

    /**
     * 显示搜索类型下拉列表
     */
    private void showSortMenu(final View view) {
        // fillAfter keeps the arrow in its rotated state while the popup is open; the dismiss
        // listener plays the reverse rotation, so either choice restores it.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_rotatee);
        animation.setFillAfter(true);
        imgSelect.startAnimation(animation);
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_search_type, null, false);
        // The focusable window plus a background drawable lets a touch outside the popup dismiss
        // it.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
        popupWindow.showAsDropDown(view);

        View tvCommodity = popView.findViewById(R.id.tv_commodity);
        tvCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the current type only closes the popup.
                popupWindow.dismiss();
            }
        });
        View tvMerchant = popView.findViewById(R.id.tv_merchant);
        tvMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String msg = ((TextView) v).getText().toString();
                // The label changes to the tapped text, and the shop results screen opens with the
                // same keyword; its result returns through onActivityResult, which closes this
                // screen.
                tvSearchType.setText(msg);
                Intent intent = new Intent(context, TescoSearchShopResultActivity.class);
                intent.putExtra("content", keyword);
                startActivityForResult(intent, REQUEST_CODE_SHOP);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_rotatee);
                animation.setFillAfter(true);
                imgSelect.startAnimation(animation);
            }
        });
    }

    /**
     * 根据价格排序
     *
     * @param isSortPriceView 是否是点击的价格排序的布局
     */
    private void sortByPrice(boolean isSortPriceView) {
        // Params are built before sortOrder changes, and order and sort are added only for the
        // price layout. The other layout clears sortOrder, so a request is sent without order
        // parameters.
        RequestParams params = buildSearchParams();
        // A new order always restarts from the first page; the TYPE_SORT result scrolls the list
        // to the top. A load-more still running is cancelled by sendRequest, so its footer is
        // ended here.
        pageNumber = 0;
        ryView.finishLoadMore();
        if (!isSortPriceView) {
            sortOrder = "";
        } else {
            // The toggle runs "" then desc, then asc, then desc again, and so on; after the other
            // layout clears it, the next price tap starts at desc.
            if (sortOrder.equals("")) {
                sortOrder = SORT_DESC;
            } else {
                sortOrder = sortOrder.equals(SORT_DESC) ? SORT_ASC : SORT_DESC;
            }
            params.put("order", "price");
            params.put("sort", sortOrder);
        }
        // No page parameter is sent, and no dialog is shown.
        sendRequest(params, TYPE_SORT, false);
    }

    private void openGoodsDetail(Object obj) {
        String url = "";
        if (obj instanceof SearchGoodsEntity) {
            // The goods id is passed to WebNavigator. A tag that is not a SearchGoodsEntity, or an
            // empty id, opens nothing.
            url = ((SearchGoodsEntity) obj).getId();
        }

        if (!StringUtils.isEmpty(url)) {
            WebNavigator.openTescoGoodDetails(context, url);
        }
    }

    private void sendRequest(RequestParams params, int requestType, boolean openDialog) {
        HttpRequest httpRequest = new HttpRequest(UrlData.URL_TESCO_SEARCH, params, openDialog);
        // The type set here comes back through httpRequest.getRequestType() in the callbacks.
        httpRequest.setRequestType(requestType);
        // Each request cancels and replaces httpTask, so onDestroy cancels only the latest one.
        if (httpTask != null) {
            httpTask.cancel();
        }
        httpTask = new RequestManager(context, this);
        httpTask.execute(httpRequest);
    }

    /**
     * The parameter pageNumber shadows the field; the offline rollback below changes the field
     * through this.
     */
    private void loadData(boolean openDialog, int pageNumber) {
        // Offline on the first page shows the network error view; offline on a later page stops
        // the load-more footer and rolls back the page counter.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            if (pageNumber == 0) {
                llNetWorkParent.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.GONE);
                if (ptrFragmeLayout.isInRefresh()) {
                    ptrFragmeLayout.finishRefresh();
                }
            } else {
                this.pageNumber--;
                ryView.finishLoadMore();
                // Clears the footer's no-more state after the failed page.
                ryView.setIsnomore(false);
            }
        } else {
            if (llNetWorkParent.getVisibility() == View.VISIBLE) {
                llNetWorkParent.setVisibility(View.GONE);
            }
            RequestParams params = buildSearchParams();
            // The first load and the reload button pass openDialog true and send no page
            // parameter; refresh and load-more pass false and send the page explicitly.
            if (!openDialog) {
                params.put("page", "" + pageNumber);
            }
            // An active price sort is kept on refresh and on load-more, so new pages follow the
            // same order.
            if (!sortOrder.equals("")) {
                params.put("order", "price");
                params.put("sort", sortOrder);
            }
            sendRequest(params, TYPE_SEARCH, openDialog);

            // Each online load also fetches the cart count. "-1" leaves the badge as it is, "0"
            // hides it, and any other value is shown.
            CartNumLoader.fetchTescoCartNum(context, new CartNumLoader.CartNumCallback() {
                @Override
                public void onCartNumLoaded(String cartNum) {
                    if (!cartNum.equals("-1")) {
                        if (cartNum.equals("0")) {
                            if (tvCount.getVisibility() == View.VISIBLE) {
                                tvCount.setVisibility(View.GONE);
                            }
                        } else {
                            if (tvCount.getVisibility() == View.GONE) {
                                tvCount.setVisibility(View.VISIBLE);
                            }
                            tvCount.setText(cartNum);
                        }
                    }
                }
            });
        }
    }

    private RequestParams buildSearchParams() {
        RequestParams params = HttpUtils.getBaseParams(context);
        params.put("keyword", keyword.trim());
        return params;
    }

    @Override
    public void onFailure(HttpRequest httpRequest, String errorMessage) {
        // Only TYPE_SEARCH failures change the UI.
        switch (httpRequest.getRequestType()) {
            case TYPE_SEARCH:
                // The network error view appears only when nothing is listed yet, so a failed
                // load-more keeps the loaded goods visible.
                if (goodsList == null || goodsList.isEmpty()) {
                    llLoading.setVisibility(View.GONE);
                    llNetWorkParent.setVisibility(View.VISIBLE);
                }
                // Undoes the increment from onLoadMore. For example, a failed page 3 leaves
                // pageNumber at 2, so the next scroll asks for page 3 again.
                if (pageNumber > 0) {
                    pageNumber--;
                    ryView.finishLoadMore();
                }
                if (ptrFragmeLayout.isInRefresh()) {
                    ptrFragmeLayout.finishRefresh();
                }
                break;
        }
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String result) {
        // Only a re-sort result scrolls the list back to the top.
        switch (httpRequest.getRequestType()) {
            case TYPE_SEARCH:
                handleSearchResult(result, false);
                break;
            case TYPE_SORT:
                handleSearchResult(result, true);
                break;
        }
    }

    /**
     * 处理搜索数据
     *
     * @param isScrollTop 是否需要结果集滚动到顶部
     */
    private void handleSearchResult(String result, boolean isScrollTop) {
        SearchGoodsParseEntity resultEntity = (SearchGoodsParseEntity) JsonUtils.parseObject(result, SearchGoodsParseEntity.class);
        // Success is judged only by status "200"; any other status or an unparsable body takes the
        // else branch.
        if (resultEntity != null && resultEntity.getStatus().equals("200")) {
            llLoading.setVisibility(View.GONE);
            List<SearchGoodsEntity> list = resultEntity.getData();
            // Page 0 replaces the list, refreshes the cart badge and clears the no-more state;
            // later pages append.
            if (this.pageNumber == 0) {
                goodsList.clear();
                refreshCartCount();
                ryView.setIsnomore(false);
            } else {
                ryView.finishLoadMore();
                ryView.setIsnomore(false);
                // An empty later page means there are no more goods. pageNumber steps back, for
                // example from 4 to 3, and returning here leaves the list and the no-data view as
                // they are.
                if (list.size() == 0) {
                    pageNumber--;
                    ToastUtils.showToast(context, R.string.no_more_data);
                    return;
                }
            }
            goodsList.addAll(list);
            // The no-data view shows only when even page 0 returned nothing.
            if (goodsList.size() == 0) {
                llNoDataParent.setVisibility(View.VISIBLE);
            } else {
                llNoDataParent.setVisibility(View.GONE);
            }
            if (rlShoppingCart.getVisibility() == View.GONE) {
                rlShoppingCart.setVisibility(View.VISIBLE);
            }
            resultAdapter.notifyDataSetChanged();
            // Run after each successful load, so the icon reflects the sortOrder that the request
            // was sent with.
            updateSortIcon();
            if (isScrollTop) {
                ryView.scrollToPosition(0);
            }
            if (ptrFragmeLayout.isInRefresh()) {
                ptrFragmeLayout.finishRefresh();
            }
        } else {
            if (resultEntity != null) {
                ToastUtils.showToastText(context, resultEntity.getInfo());
            }
            // On page 0, status "401" shows the no-data view if it is hidden; the server info is
            // shown as a toast for any parsed non-200 response.
            if (resultEntity != null && resultEntity.getStatus().equals("401") && pageNumber == 0 && llNoDataParent.getVisibility() == View.GONE) {
                llNoDataParent.setVisibility(View.VISIBLE);
            }
            if (pageNumber > 0) {
                pageNumber--;
                ryView.finishLoadMore();
            }
            llLoading.setVisibility(View.GONE);
            rlShoppingCart.setVisibility(View.VISIBLE);
            if (ptrFragmeLayout.isInRefresh()) {
                ptrFragmeLayout.finishRefresh();
            }
        }
    }

    private void updateSortIcon() {
        // Strings other than "asc" and "desc", including "", fall to the default icon.
        switch (sortOrder) {
            case "asc":
                imgPrice.setImageResource(R.drawable.icon_low_price);
                break;
            case "desc":
                imgPrice.setImageResource(R.drawable.icon_high_price);
                break;
            default:
                imgPrice.setImageResource(R.drawable.icon_sort_default);
                break;
        }
    }

    //更新购物车商品数量
    private void refreshCartCount() {
        // Uses the same "-1", "0" and count rules as the fetch in loadData.
        CartNumLoader.fetchTescoCartNum(context, new CartNumLoader.CartNumCallback() {
            @Override
            public void onCartNumLoaded(String cartNum) {
                if (!cartNum.equals("-1")) {
                    if (cartNum.equals("0")) {
                        if (tvCount.getVisibility() == View.VISIBLE) {
                            tvCount.setVisibility(View.GONE);
                        }
                    } else {
                        if (tvCount.getVisibility() == View.GONE) {
                            tvCount.setVisibility(View.VISIBLE);
                        }
                        tvCount.setText(cartNum);
                    }
                }
            }
        });
    }

    private void initListeners() {
        ptrFragmeLayout.setPtrHandler(new PtrRefreshHandler(context) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A refresh always restarts at page 0 without a dialog, keeping the current sort.
                pageNumber = 0;
                loadData(false, 0);
            }
        });
        ryView.setLoadingListener(new MyFootXRecycler.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before the request; failure and empty-page paths step it back.
                pageNumber++;
                loadData(false, pageNumber);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                // The return button and the search box both leave through onBackPressed but send
                // opposite DATA_KEY values.
                dataChanged = true;
                onBackPressed();
                break;
            case R.id.ll_search_type:
                showSortMenu(v);
                break;
            case R.id.tv_reload:
                // Retry after the network error view, the same as the first load.
                loadData(true, 0);
                break;
            case R.id.ll_sort_pirce:
                sortByPrice(true);
                break;
            case R.id.ll_sort_moods:
                sortByPrice(false);
                break;
            case R.id.rl_shopping_cart:
                Intent intent = new Intent(context, TescoShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.ed_search:
                dataChanged = false;
                onBackPressed();
                break;
            case R.id.parent:
                openGoodsDetail(v.getTag());
                break;
        }
    }

    class CartCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no "shopping_count" extra, the count is fetched again. "0" hides the badge, and
            // any other value is shown directly without a fetch.
            String shoppingCount = intent.getStringExtra("shopping_count");
            if (shoppingCount == null) {
                refreshCartCount();
            } else {
                if (shoppingCount.equals("0")) {
                    if (tvCount.getVisibility() == View.VISIBLE) {
                        tvCount.setVisibility(View.GONE);
                    }
                } else {
                    tvCount.setText(shoppingCount);
                    if (tvCount.getVisibility() == View.GONE) {
                        tvCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
