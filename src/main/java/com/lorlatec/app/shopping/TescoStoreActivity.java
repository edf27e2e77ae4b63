/*
 * Shows one shop's page: a header with name, cover, logo, notice and favourite button, a
 * horizontal voucher list, a pager of topic fragments with matching tabs, and a cart badge.
 * onCreate binds views, wires listeners, sends the detail request and registers a broadcast
 * receiver for cart counts. Each successful detail reply, the first one and every pull-to-refresh,
 * rebuilds the header, vouchers, tab titles and fragments. Favourite and voucher taps send their
 * own requests, whose replies come back through the same onRequestSuccess and are told apart by
 * request code. The cart badge is set from a fetched count or from a count carried in a broadcast.
 */
package com.lorlatec.app.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.adapter.TescoStoreTopicsPagerAdapter;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.app.shopping.entity.StoreDetailEntity;
import com.lorlatec.app.shopping.entity.StoreTopicSpecialEntity;
import com.lorlatec.app.shopping.entity.StoreVoucherEntity;
import com.lorlatec.app.shopping.entity.StroeDetailResponseEntity;
import com.lorlatec.app.shopping.fragment.TescoStoreTopicFragment;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.store.CartNumLoader;
import com.lorlatec.widget.AlwaysMarqueeTextView;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.scrollableLayout.ScrollableLayout;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 乐购商家中心
 */

public class TescoStoreActivity extends BaseActivity implements TescoStoreTopicFragment.ScrollListener,
        RequestCallback {
  /**
   * The shared callbacks switch on these codes to tell detail, favourite and voucher replies
   * apart, so the three must stay distinct.
   */
  private static final int REQUEST_STORE_DETAIL = 0x111;
  private static final int REQUEST_COLLECT = 0x222;
  private static final int REQUEST_VOUCHER = 0x333;
  @BindView(R.id.ptr_fragme_layout)
  MyPrtPutoRefresh ptrFragmeLayout;
  @BindView(R.id.tab_store_topics)
  TabLayout tabStoreTopics;
  @BindView(R.id.vp_store_topics)
  ViewPager vpStoreTopics;
  @BindView(R.id.store_scrollable)
  ScrollableLayout mScrollable;
  @BindView(R.id.tv_reload)
  TextView tvReload;
  @BindView(R.id.ll_net_work_parent)
  LinearLayout llNetWorkParent;
  @BindView(R.id.tv_all_count)
  TextView tvAllCount;
  @BindView(R.id.tv_count)
  TextView tvCount;
  @BindView(R.id.rl_shopping_cart)
  RelativeLayout rlShoppingCart;
  @BindView(R.id.tv_curr_page)
  TextView tvCurrPage;
  @BindView(R.id.rl_show_page)
  RelativeLayout rlShowPage;
  @BindView(R.id.rl_top)
  RelativeLayout rlTop;
  @BindView(R.id.ll_loading)
  LinearLayout llLoading;
  @BindView(R.id.iv_store_cover)
  ImageView ivStoreCover;
  @BindView(R.id.iv_store_logo)
  ImageView ivStoreLogo;
  @BindView(R.id.tv_store_name)
  TextView tvStoreName;
  @BindView(R.id.tv_store_notification)
  AlwaysMarqueeTextView tvStoreNotification;
  @BindView(R.id.rv_store_voucher)
  RecyclerView rvStoreVoucher;
  @BindView(R.id.rl_store_notification)
  RelativeLayout rlStoreNotification;
  @BindView(R.id.imageButton_titleBarRight)
  ImageButton imageButtonTitleBarRight;
  @BindView(R.id.iv_store_favorite)
  ImageView ivStoreFavorite;
  @BindView(R.id.tv_favorite)
  TextView tvFavorite;
  @BindView(R.id.rl_store_favorite)
  View rlStoreFavorite;
  /**
   * Created on the first detail load and reused for later ones, so onDestroy can cancel them;
   * favourite and voucher requests go through separate managers that are not kept here.
   */
  private RequestManager requester;
  private StoreDetailEntity storeDetail;
  /**
   * Rebuilt together on each successful detail load; titles and fragments share indexes with each
   * other and with the pager pages.
   */
  private ArrayList<Spanned> tabTitles;
  private ArrayList<TescoStoreTopicFragment> topicFragments;
  /**
   * Kept across refreshes so the same tab is selected again, unless the new topic list is too
   * short for it.
   */
  private int currentTabIndex;
  /**
   * Set only by the outer layout's scroll listener: true while currentY equals maxY, false at any
   * other position.
   */
  private boolean isScrolledToTop;
  private TescoStoreTopicFragment currentTopicFragment;
  private ArrayList<StoreVoucherEntity> vouchers;
  /**
   * These three remember the voucher card last tapped so the voucher reply can restyle that card;
   * each new tap overwrites them.
   */
  private StoreVoucherEntity selectedVoucher;
  private View selectedVoucherView;
  private TextView selectedVoucherState;
  private CartCountReceiver cartCountReceiver;
  /**
   * Tracks the favourite state last drawn by updateFavoriteState; a successful favourite reply
   * flips it.
   */
  private boolean isFavorite;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tesco_store);
    StatusBarUtils.setStatusBar(this);
    ButterKnife.bind(this);
    initViews();
    // true shows the loading overlay for the first load; pull-to-refresh passes false so only the
    // refresh header is seen.
    loadStoreDetail(true);
    registerCartReceiver();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (requester != null) {
      requester.cancelAll();
    }
    // Pairs with registerCartReceiver in onCreate; Android throws if a receiver that was never
    // registered is unregistered, so the two calls must stay matched.
    unregisterReceiver(cartCountReceiver);
  }

  private void registerCartReceiver() {
    cartCountReceiver = new CartCountReceiver();
    IntentFilter filter = new IntentFilter();
    // Broadcasts with this action update the cart badge through CartCountReceiver.
    filter.addAction("action_refresh_tesco_shopping_cart_num");
    registerReceiver(cartCountReceiver, filter);
  }

  private void initViews() {
    // All these click listeners are the activity itself, so onClick below switches on the view id
    // to act.
    tvReload.setOnClickListener(this);
    initTitleBar();
    rlShowPage.setVisibility(View.GONE);
    rlShoppingCart.setOnClickListener(this);
    rlTop.setOnClickListener(this);
    rlShowPage.setOnClickListener(this);
    rlStoreFavorite.setOnClickListener(this);
    ptrFragmeLayout.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the scrollable layout allows it.
        return mScrollable.canPullToRefresh();
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        if (!NetworkUtils2.isNetworkAvailable(TescoStoreActivity.this)) {
          // Without network the refresh is ended on a posted runnable, on a later pass of the
          // frame's queue, instead of inside this callback.
          frame.post(new Runnable() {
            @Override
            public void run() {
              ptrFragmeLayout.refreshComplete();
            }
          });
          ToastUtils.showToast(TescoStoreActivity.this, R.string.network_is_error);
        } else {
          // With network the spinner is stopped right after the request is sent, not when the
          // reply arrives; the reply then rebuilds the page.
          loadStoreDetail(false);
          ptrFragmeLayout.refreshComplete();
        }
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    rvStoreVoucher.setLayoutManager(layoutManager);
    vpStoreTopics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Keeps the current fragment, the tab index and the outer layout's scrollable container in
        // step with the selected page; the cast requires every topic fragment to be a
        // ScrollableContainer.
        currentTopicFragment = topicFragments.get(position);
        currentTabIndex = position;
        mScrollable.getHelper().setCurrentScrollableContainer(
                (com.lorlatec.widget.scrollableLayout.ScrollableHelper.ScrollableContainer) topicFragments.get(position));
        // Unless isScrolledToTop is set, the newly shown page's list is moved back to its first
        // item.
        if (!isScrolledToTop) {
          topicFragments.get(position).scrollToPosition(0);
        }
        // Called on every selection, including a return to a page that was already shown.
        currentTopicFragment.ensureLoaded();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * Without network nothing is sent and only the retry panel shows; with network the panel is
   * hidden and one detail request goes out with the shop id from the launching intent and the
   * member id.
   */
  private void loadStoreDetail(boolean isShowLoading) {
    if (!NetworkUtils2.isNetworkAvailable(this)) {
      llLoading.setVisibility(View.GONE);
      if (llNetWorkParent.getVisibility() == View.GONE) {
        llNetWorkParent.setVisibility(View.VISIBLE);
      }
    } else {
      if (llNetWorkParent.getVisibility() == View.VISIBLE) {
        llNetWorkParent.setVisibility(View.GONE);
      }
      if (isShowLoading) {
        llLoading.setVisibility(View.VISIBLE);
      }
      RequestParams params = HttpUtils.getRequestParams(this);
      params.put("shop_id", getIntent().getStringExtra("shop_id"));
      params.put("mid", userInfo.getMemberId() + "");

      if (requester == null) {
        requester = new RequestManager(this, this);
      }
      HttpRequest httpRequest = new HttpRequest(UrlData.URL_LG_SHOP_DETAIL, params);
      // The request's own progress display is off; the only loading indicator here is llLoading,
      // shown when isShowLoading is true.
      httpRequest.setShowProgress(false);
      httpRequest.setRequestCode(REQUEST_STORE_DETAIL);
      requester.sendRequest(httpRequest);
    }
  }

  @Override
  public void onClick(View view) {
    // The base class's handler runs first; ids not listed in the switch do nothing more here.
    super.onClick(view);
    switch (view.getId()) {
      case R.id.rl_store_favorite:
        collectStore();
        break;
      case R.id.tv_reload:
        loadStoreDetail(true);
        break;
      case R.id.rl_top:
        backToTop();
        break;
      case R.id.rl_shopping_cart:
        Intent intent = new Intent(this, TescoShoppingCartActivity.class);
        startActivity(intent);
        break;
      // Tapping the page indicator does the same as the back-to-top button.
      case R.id.rl_show_page:
        backToTop();
        break;
    }
  }

  private void collectStore() {
    // Taps before a detail load has set storeDetail send nothing.
    if (storeDetail != null) {
      RequestParams params = HttpUtils.getRequestParams(this);
      params.put("shop_id", storeDetail.getId() + "");
      params.put("mid", userInfo.getMemberId() + "");

      RequestManager rm = new RequestManager(this, this);
      HttpRequest httpRequest = new HttpRequest(UrlData.URL_LG_SHOPCOLLECT, params);
      httpRequest.setShowProgress(false);
      httpRequest.setRequestCode(REQUEST_COLLECT);
      rm.sendRequest(httpRequest);
    }
  }

  private void backToTop() {
    rlTop.setVisibility(View.GONE);
    rlShowPage.setVisibility(View.GONE);
    // currentTopicFragment is set only after a detail load that returned at least one topic, or
    // after a page selection.
    currentTopicFragment.scrollToPosition(0);
    mScrollable.scrollTo(0, 0);
  }

  /**
   * Scroll events from the topic fragments reach this activity but are ignored.
   */
  @Override
  public void onListScrolled(int firstVisibleItemPosition, int firstVisibleItemTop) {

  }

  @Override
  public void onScrollStateChange(int newState, boolean scrollToTop) {

  }

  @Override
  public void onRequestFailed(HttpRequest request, String result) {
    // Every failed request shows the same toast; only a failed detail request also swaps the
    // loading overlay for the retry panel.
    ToastUtils.showToast(this, "数据请求失败");
    switch (request.getRequestCode()) {
      case REQUEST_STORE_DETAIL:
        llLoading.setVisibility(View.GONE);
        if (llNetWorkParent.getVisibility() == View.GONE) {
          llNetWorkParent.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  @Override
  public void onRequestSuccess(HttpRequest request, String result) {
    switch (request.getRequestCode()) {
      case REQUEST_STORE_DETAIL:
        // A null parse result, a status other than "200" and a failed request all end in the same
        // retry panel.
        StroeDetailResponseEntity storeDetailResponseEntity = JsonUtils.fromJson(result, StroeDetailResponseEntity.class);
        if (storeDetailResponseEntity == null) {
          llLoading.setVisibility(View.GONE);
          if (llNetWorkParent.getVisibility() == View.GONE) {
            llNetWorkParent.setVisibility(View.VISIBLE);
          }
          ToastUtils.showToast(this, "数据异常");
          return;
        }
        if ("200".equals(storeDetailResponseEntity.getStatus())) {
          llLoading.setVisibility(View.GONE);
          if (llNetWorkParent.getVisibility() == View.VISIBLE) {
            llNetWorkParent.setVisibility(View.GONE);
          }
          // This local shadows the field; showStoreDetail stores it in the field.
          StoreDetailEntity storeDetail = storeDetailResponseEntity.getShopdetail();
          if (storeDetail != null) {
            showStoreDetail(storeDetail);

            // 优惠信息
            vouchers = storeDetail.getVoucher();
            showVouchers();

            // 切换卡信息
            ArrayList<StoreTopicSpecialEntity> specials = storeDetail.getSpecial();
            // Each tab title has two lines, e.g. num 12 and a name give "12<br>" followed by the
            // name, which Html.fromHtml renders with a line break.
            tabTitles = new ArrayList<>();
            for (int i = 0; i < specials.size(); i++) {
              StoreTopicSpecialEntity special = specials.get(i);
              Spanned title = Html.fromHtml(special.getNum() + "<br>" + special.getChinese_name());
              tabTitles.add(title);
            }
            topicFragments = new ArrayList<>();
            // One fragment per topic, told its type id and the shop id through its arguments and
            // reporting scrolls back to this activity.
            for (StoreTopicSpecialEntity special : specials) {
              TescoStoreTopicFragment fragment = new TescoStoreTopicFragment();
              Bundle arguments = new Bundle();
              arguments.putInt("typeid", special.getType_id());
              arguments.putString("shop_id", storeDetail.getId());
              fragment.setArguments(arguments);
              fragment.setScrollListener(this);
              topicFragments.add(fragment);
            }
            TescoStoreTopicsPagerAdapter adapter = new TescoStoreTopicsPagerAdapter(getSupportFragmentManager(), tabTitles, topicFragments);
            vpStoreTopics.setAdapter(adapter);
            tabStoreTopics.setupWithViewPager(vpStoreTopics);
            // Up to three tabs share the bar's width; more tabs scroll, e.g. 3 topics give fixed
            // tabs and 5 give scrolling ones.
            if (specials.size() <= 3) {
              tabStoreTopics.setTabMode(TabLayout.MODE_FIXED);
            } else {
              tabStoreTopics.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // 缓存所有子Fragment
            vpStoreTopics.setOffscreenPageLimit(tabTitles.size());
            // If a refresh returns fewer topics, e.g. index 4 with only 3 topics, selection falls
            // back to the first tab.
            if (currentTabIndex >= topicFragments.size()) {
              currentTabIndex = 0;
            }
            if (!topicFragments.isEmpty()) {
              // Sets the current fragment, loads it and hands its container to the outer layout
              // here, as the page listener does on a selection.
              vpStoreTopics.setCurrentItem(currentTabIndex);
              currentTopicFragment = topicFragments.get(currentTabIndex);
              currentTopicFragment.ensureLoaded();
              mScrollable.getHelper().setCurrentScrollableContainer(topicFragments.get(currentTabIndex));
            }
            // A new listener replaces the old one on every load; any position other than maxY
            // clears isScrolledToTop and hides both floating buttons.
            mScrollable.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
              @Override
              public void onScroll(int currentY, int maxY) {
                if (currentY == maxY) {
                  isScrolledToTop = true;
                } else {
                  isScrolledToTop = false;
                  rlTop.setVisibility(View.GONE);
                  rlShowPage.setVisibility(View.GONE);
                }
              }
            });

            // The cart badge is fetched again after every successful detail load.
            refreshCartCount();
          }
        } else {
          llLoading.setVisibility(View.GONE);
          if (llNetWorkParent.getVisibility() == View.GONE) {
            llNetWorkParent.setVisibility(View.VISIBLE);
          }
          ToastUtils.showToast(this, "数据异常");
        }
        break;
      case REQUEST_COLLECT:
        InfoResponseEntity infoResponse = InfoResponseEntity.getInstance(result);
        if (infoResponse != null) {
          if ("200".equals(infoResponse.getStatus())) {
            // A "200" reply flips the drawn state: a favourite is redrawn with "0", any other
            // state with "1", and isFavorite follows inside updateFavoriteState.
            updateFavoriteState(isFavorite ? "0" : "1");
            ToastUtils.showToast(this, infoResponse.getInfo());
          }

          // "401" only shows the server message; any other status shows nothing.
          if ("401".equals(infoResponse.getStatus())) {
            ToastUtils.showToast(this, infoResponse.getInfo());
          }
        }
        break;
      case REQUEST_VOUCHER:
        InfoResponseEntity infoResponse2 = InfoResponseEntity.getInstance(result);
        if (infoResponse2 != null) {
          if ("200".equals(infoResponse2.getStatus())) {
            ToastUtils.showToast(this, infoResponse2.getInfo());
            // Marks the tapped voucher as claimed in the data and gives its card the same invalid
            // background that showVouchers uses for is_get 1.
            selectedVoucher.setIs_get(1);
            selectedVoucherView.setBackgroundResource(R.drawable.store_voucher_bg_invalid);
            selectedVoucherState.setText("已经领取");
          }

          if ("401".equals(infoResponse2.getStatus())) {
            ToastUtils.showToast(this, infoResponse2.getInfo());
          }
        }
        break;
    }
  }

  private void refreshCartCount() {
    CartNumLoader.fetchTescoCartNum(this, new CartNumLoader.CartNumCallback() {
      @Override
      public void onCartNumLoaded(String result) {
        // "-1" leaves the badge as it is, "0" hides it, and any other value is shown as the count.
        if (!result.equals("-1")) {
          if (result.equals("0")) {
            tvCount.setVisibility(View.GONE);
          } else {
            tvCount.setText(result);
            tvCount.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  private void showVouchers() {
    // The list and the v_line2 divider hide when there are no vouchers; the adapter is set either
    // way.
    if (vouchers == null || vouchers.size() == 0) {
      rvStoreVoucher.setVisibility(View.GONE);
      findView(R.id.v_line2).setVisibility(View.GONE);
    } else {
      rvStoreVoucher.setVisibility(View.VISIBLE);
      findView(R.id.v_line2).setVisibility(View.VISIBLE);
    }
    RcyBaseAdapterHelper adapterHelper = new RcyBaseAdapterHelper(R.layout.item_store_voucher, vouchers) {
      @Override
      public void convert(RcyBaseHolder h, Object voucher, int position) {
        // The divider after the last card is hidden, e.g. with 3 vouchers, positions 0 and 1 keep
        // it and position 2 hides it.
        if (position == vouchers.size() - 1) {
          h.getView(R.id.v_item_division).setVisibility(View.GONE);
        } else {
          h.getView(R.id.v_item_division).setVisibility(View.VISIBLE);
        }
        final StoreVoucherEntity item = vouchers.get(position);
        TextView view2 = (TextView) h.getView(R.id.tv_item_voucher_state);
        final View view3 = h.getView(R.id.ll_item_voucher_bg);
        // is_get 0 means unclaimed and 1 claimed; any other value sets neither the text nor the
        // background.
        switch (item.getIs_get()) {
          case 0:
            // 未领取
            view2.setText("立即  领取");
            view3.setBackgroundResource(R.drawable.store_voucher_bg_valid);
            break;
          case 1:
            // 已领取
            view2.setText("已经  领取");
            view3.setBackgroundResource(R.drawable.store_voucher_bg_invalid);
            break;
        }

        TextView view1 = (TextView) h.getView(R.id.tv_item_voucher_sum);
        TextView view = (TextView) h.getView(R.id.tv_item_voucher_rule);
        String price = item.getPrice();
        // Prices longer than five characters get size 18 instead of 24, e.g. "10" stays 24 while
        // "100.00", six characters, drops to 18.
        if (price.length() > 5) {
          view1.setTextSize(18F);
        } else {
          view1.setTextSize(24F);
        }
        view1.setText(price);
        String startPrice = item.getStart_price();
        // Only the whole part of the minimum spend is shown, e.g. start_price "99.50" splits at
        // the dot and gives 99 in the rule text.
        view.setText("满" + startPrice.split("\\.")[0] + "元使用");
        final TextView finalView = view2;

        view3.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Saves the tapped card's data, background view and state label so the voucher reply
            // can update that card.
            selectedVoucher = item;
            selectedVoucherView = v;
            selectedVoucherState = finalView;
            receiveVoucher(item);
          }
        });

      }
    };
    rvStoreVoucher.setAdapter(adapterHelper);
  }

  /**
   * Sends the member id and the voucher's id as planid; the reply returns to onRequestSuccess
   * under REQUEST_VOUCHER.
   */
  private void receiveVoucher(StoreVoucherEntity voucher) {
    RequestParams params = HttpUtils.getRequestParams(this);
    params.put("mid", userInfo.getMemberId() + "");
    params.put("planid", voucher.getId());

    RequestManager rm = new RequestManager(this, this);
    HttpRequest httpRequest = new HttpRequest(UrlData.URL_LG_SHOP_GETVOUCHERL, params);
    httpRequest.setShowProgress(false);
    httpRequest.setRequestCode(REQUEST_VOUCHER);
    rm.sendRequest(httpRequest);
  }

  private void showStoreDetail(StoreDetailEntity storeDetail) {
    // Kept so collectStore can send this shop's id.
    this.storeDetail = storeDetail;
    setTitleText(storeDetail.getName());
    tvStoreName.setText(storeDetail.getName());
    // Image URLs are the server image prefix joined to the relative paths in the entity.
    ImageLoader2.getInstance().displayImage(ivStoreCover, UrlData.SERVER_IMAGE_URL + storeDetail.getCover_pic());
    ImageLoader2.getInstance().displayImage(ivStoreLogo, UrlData.SERVER_IMAGE_URL + storeDetail.getLogo());
    updateFavoriteState(storeDetail.getIs_collect());
    // A null or empty notice hides the whole notice row.
    if (storeDetail.getNotice_info() == null || storeDetail.getNotice_info().equals("")) {
      rlStoreNotification.setVisibility(View.GONE);
    } else {
      rlStoreNotification.setVisibility(View.VISIBLE);
      // 走马灯
      tvStoreNotification.setFocusable(true);
      tvStoreNotification.setText(storeDetail.getNotice_info());
    }
  }

  private void updateFavoriteState(String is_collect) {
    // Only "1" counts as favourite, and any other string counts as not favourite; the argument
    // must not be null, since equals is called on it.
    if (is_collect.equals("1")) {
      ivStoreFavorite.setImageResource(R.drawable.tesco_store_favorited);
      isFavorite = true;
      rlStoreFavorite.setBackgroundColor(getResources().getColor(R.color.transparent4));
      tvFavorite.setText(R.string.has_collect);
    } else {
      ivStoreFavorite.setImageResource(R.drawable.tesco_store_favorite);
      isFavorite = false;
      rlStoreFavorite.setBackgroundColor(getResources().getColor(R.color.common_red));
      tvFavorite.setText(R.string.collect);
    }
  }

  /**
   * With no shopping_count extra the count is fetched again; "0" hides the badge, and any other
   * string is shown as the count and makes the badge visible.
   */
  class CartCountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String count = intent.getStringExtra("shopping_count");
      if (count == null) {
        refreshCartCount();
      } else {
        if (count.equals("0")) {
          if (tvCount.getVisibility() == View.VISIBLE) {
            tvCount.setVisibility(View.GONE);
          }
        } else {
          tvCount.setText(count);
          if (tvCount.getVisibility() == View.GONE) {
            tvCount.setVisibility(View.VISIBLE);
          }
        }
      }

    }
  }
}
