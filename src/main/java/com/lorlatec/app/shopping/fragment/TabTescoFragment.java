/*
 * Drives the shop home tab: a title bar, an ad banner, a horizontal flash-sale row with a
 * countdown, a horizontal points-goods row, and a pager of topic pages under a tab strip, all
 * inside a scrollable layout wrapped in pull-to-refresh. Home JSON arrives either from the cache
 * through loadCachedHome or from the network through loadData and requestHome, and both paths end
 * in parseHomeData, which refills the shared lists, shows or hides each section and keeps or
 * rebuilds the topic pages in setupTopics. The refreshing flag tells parseHomeData that the JSON
 * came from the cache, so the countdown, the cache write, the topic data push and the cart count
 * lookup are skipped for it. Topic pages report list scrolling back through ScrollListener to
 * drive a page indicator and a back-to-top button. A broadcast receiver registered in onCreateView
 * and removed in onDestroyView keeps the cart badge current.
 */
package com.lorlatec.app.shopping.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.shopping.TescoSearchGoodsActivity;
import com.lorlatec.app.shopping.TescoShoppingCartActivity;
import com.lorlatec.app.shopping.TescoSortActivity;
import com.lorlatec.app.shopping.WebViewActivity;
import com.lorlatec.app.shopping.adapter.TescoTopicsPagerAdapter;
import com.lorlatec.app.shopping.entity.TescoAdsEntity;
import com.lorlatec.app.shopping.entity.TescoHomeEntity;
import com.lorlatec.app.shopping.entity.TescoHomeParseEntity;
import com.lorlatec.app.shopping.entity.TescoHomeSpecialEnity;
import com.lorlatec.app.shopping.entity.TescoScoreShopGoodEntity;
import com.lorlatec.app.shopping.entity.TescoTopicsEntity;
import com.lorlatec.app.shopping.entity.TescoWillRobGoodEnity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.AdsJumpType;
import com.lorlatec.entity.CommonAdsEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.CountDown;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.store.CartNumLoader;
import com.lorlatec.utils.store.WebNavigator;
import com.lorlatec.widget.convenientbanner.ConvenientBanner;
import com.lorlatec.widget.convenientbanner.holder.HolderCreator;
import com.lorlatec.widget.convenientbanner.holder.ResourceHolderView;
import com.lorlatec.widget.convenientbanner.adapter.CBViewPagerAdapter;
import com.lorlatec.widget.convenientbanner.listener.OnBannerItemClickListener;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.scrollableLayout.ScrollableLayout;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click handler for the title bar, the section links and every goods item view, as
 * the scroll listener of each topic page, and as the callback of the home request.
 */
public class TabTescoFragment extends BaseFragment implements
		View.OnClickListener, TescoTopicsFragment.ScrollListener,
		RequestCallback {

	@BindView(R.id.imageButton_titleBarLeft)
	ImageButton imageButtonTitleBarLeft;
	@BindView(R.id.textView_titleBarLeft)
	TextView textViewTitleBarLeft;
	@BindView(R.id.textView_titleBarTitle)
	TextView textViewTitleBarTitle;
	@BindView(R.id.imageButton_titleBarRight)
	ImageButton imageButtonTitleBarRight;

	@BindView(R.id.vp_tesco_home_ad)
	ConvenientBanner<String> convenientBanner;// 首页的广告板块
	// 商城的滑动 板块 和底部的布局
	@BindView(R.id.tab_tesco_topics)
	TabLayout tabTescoTopics;//分类tab
	/**
	 * Taken from the last successful parse and sent as snapup_id when the flash-sale page is
	 * opened; it stays empty until a parse succeeds.
	 */
	private String snapupId="";//顶部的时间 广告相关的id
	@BindView(R.id.vp_tesco_topics)
	ViewPager vpTescoTopics;
	/**
	 * Set only after a successful parse that was not a pull-to-refresh; while it is true loadData
	 * does nothing, and markDataStale clears it so the next loadData fetches again.
	 */
	private boolean dataLoaded;//数据是否已经加载
	private TescoTopicsFragment topicsFragment;
	private CartCountReceiver cartReceiver;
	private TabLayout.Tab selectedTab;
	/**
	 * True while the outer scroll sits at its maximum, meaning the header has scrolled away and
	 * the topic list fills the screen; it gates the back-to-top and page-indicator pills.
	 */
	private boolean atTop;
	private Activity activity;
	private CountDown willRobTimer;
	private RequestManager httpManager;
	/**
	 * Sent as the channel parameter of the home request; onPageSelected sets it to page index plus
	 * one, so the first tab is channel 1.
	 */
	private int channel = 1;
	/**
	 * Lets loadCachedHome parse the cached JSON at most once per fragment instance.
	 */
	private boolean firstLoad = true;
	/**
	 * True while parseHomeData is handling cached JSON; loadCachedHome sets it, and
	 * onRequestSuccess clears it before parsing network data.
	 */
	private boolean refreshing;//当前解析的是缓存数据
	/**
	 * Becomes true on the first successful parse; until then both item adapters leave the item
	 * width from the layout untouched.
	 */
	private boolean hasLoadedData;
	/**
	 * Tells onFinish whether the running countdown was toward the sale's end (true) or toward its
	 * start (false).
	 */
	private boolean willRobStarted;
	/**
	 * Duration in milliseconds of the second countdown that starts when the sale opens; 0 means
	 * onFinish does not chain one.
	 */
	private long willRobEndTime = 0;
	Unbinder unbinder;
	@BindView(R.id.ll_loading)
	LinearLayout llLoading;
	@BindView(R.id.ll_will_rob_parent)
	LinearLayout llWillRobParent;
	@BindView(R.id.tv_will_rob_more)
	TextView tvWillRobMore;
	@BindView(R.id.rv_will_rob)
	RecyclerView rvWillRob;
	@BindView(R.id.tv_will_rob_hint)
	TextView tvWillRobHint;
	@BindView(R.id.tv_time_hour)
	TextView tvTimeHour;
	@BindView(R.id.tv_time_minute)
	TextView tvTimeMinute;
	@BindView(R.id.tv_time_secnd)
	TextView tvTimeSecnd;
	@BindView(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@BindView(R.id.tv_reload)
	TextView tvReload;
	@BindView(R.id.rl_top)
	RelativeLayout rlTop;
	@BindView(R.id.ptr_fragme_layout)
	MyPrtPutoRefresh ptrFragmeLayout;
	@BindView(R.id.tv_curr_page)
	TextView tvCurrPage;
	@BindView(R.id.tv_all_count)
	TextView tvAllCount;
	@BindView(R.id.rl_show_page)
	RelativeLayout rlShowPage;
	@BindView(R.id.tv_count)
	TextView tvCount;
	@BindView(R.id.rl_shopping_cart)
	RelativeLayout rlShoppingCart;
	@BindView(R.id.ll_integral_parent)
	LinearLayout llIntegralParent;
	@BindView(R.id.tv_more)
	TextView tvMore;
	@BindView(R.id.rv_shop)
	RecyclerView rvShop;
	private RcyBaseAdapterHelper willRobAdapter;
	private RcyBaseAdapterHelper integralAdapter;
	@BindView(R.id.scrollable)
	ScrollableLayout mScrollable;

	private CBViewPagerAdapter bannerAdapter;
	//底部的分类情况
	private List<TescoHomeSpecialEnity> topics;
	//分类的fragemnt
	private List<Fragment> topicFragments;
	private TescoTopicsPagerAdapter topicsPagerAdapter;

	private ArrayList<TescoAdsEntity> bannerAds;//顶部的广告
	private ArrayList<String> bannerUrls;
	//快抢专区
	private List<TescoWillRobGoodEnity> willRobGoods;
	//积分商城
	private List<TescoScoreShopGoodEntity> integralGoods;

	/**
	 * Auto-turn period of the banner in milliseconds, used at first setup and every time onResume
	 * restarts turning.
	 */
	private final int bannerInterval = 2000;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for the whole view lifetime because the receiver, timer, adapters and navigation
		// calls all need it.
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment_tesco_home, container,
				false);
		// Binding must come before the init calls below, since each of them touches bound views.
		unbinder = ButterKnife.bind(this, view);
		initTitleBar();
		initAdapters();
		setupListeners();
		// Paired with unregisterReceiver in onDestroyView, so each created view holds exactly one
		// registered receiver.
		registerCartReceiver();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After unbinding the bound view fields are cleared, which is why the countdown callbacks
		// check them for null.
		unbinder.unbind();
		if (httpManager != null) {
			// Cancels the pending home request so its callback cannot touch the views after they
			// are gone.
			httpManager.cancelAll();
		}
		activity.unregisterReceiver(cartReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (convenientBanner != null) {
			// Turning stops in onPause and restarts here, so the banner only animates while the
			// tab is visible.
			convenientBanner.startTurning(bannerInterval);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (convenientBanner != null) {
			convenientBanner.stopTurning();
		}
	}
	//注册相应的广播
	private void registerCartReceiver() {
		cartReceiver = new CartCountReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts carrying this exact action reach CartCountReceiver.
		filter.addAction("action_refresh_tesco_shopping_cart_num");
		activity.registerReceiver(cartReceiver, filter);
	}

	public void initTitleBar() {
		textViewTitleBarLeft.setText(R.string.sort);
		textViewTitleBarLeft.setTextColor(getResources()
				.getColor(R.color.white));
		imageButtonTitleBarRight.setImageResource(R.drawable.tesco_home_search);
		textViewTitleBarTitle.setText(R.string.tab_shopping);

		textViewTitleBarLeft.setOnClickListener(this);
		imageButtonTitleBarRight.setOnClickListener(this);
		rlShoppingCart.setOnClickListener(this);
		rlShowPage.setOnClickListener(this);
		rlTop.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		tvWillRobMore.setOnClickListener(this);
		tvReload.setOnClickListener(this);

		// The left image button is hidden so the sort text takes its place and opens the sort
		// screen through onClick.
		imageButtonTitleBarLeft.setVisibility(View.GONE);
		textViewTitleBarLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取宽度
	 */
	private double getWillRobItemWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// Over three goods, the width is divided by 3.5 so part of the fourth item peeks in as a
		// scroll hint; for a 1080 px screen that is 308.57 (cast to 308 by the caller), while
		// three or fewer goods get 1080 / 3 = 360.
		return willRobGoods.size() > 3 ? (double) width / 3.5d
				: width / 3;
	}
	
	/**
	 * 获取宽度
	 */
	private double getIntegralItemWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// Same sizing rule as the flash-sale row, but counted on the points goods.
		return integralGoods.size() > 3 ? (double) width / 3.5d
				: width / 3;
	}

	/**
	 * Both rows use the same item layout and the same root id rl_parent, which onClick routes to
	 * openGoodsDetail by reading the view's tag.
	 */
	private void initAdapters() {
		willRobGoods = new ArrayList<>();
		integralGoods=new ArrayList<>();
		willRobAdapter = new RcyBaseAdapterHelper(
				R.layout.item_tesco_home_shop_and_will_rob_medium,
				willRobGoods) {
			@Override
			public void convert(RcyBaseHolder holder, Object item, int position) {
				final TescoWillRobGoodEnity good = (TescoWillRobGoodEnity) item;
				DecimalFormat priceFormat = StringUtils.getPriceFormat();
				String y = activity.getString(R.string.yuan);
				holder.setText(R.id.tv_good_name, good.getName())
						.loadImage(R.id.item_img,
								UrlData.SERVER_IMAGE_URL
										+ good.getThumbnail_url());
				// 重新设置宽度
				final View view = holder.getView(R.id.rl_parent);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				// The width is only overridden after the first parse, so rows bound earlier keep
				// the layout width.
				if (hasLoadedData) {
					layoutParams.width = (int) getWillRobItemWidth();
					view.setLayoutParams(layoutParams);
				}
				// The good is stored as the tag so the shared onClick can pass it to
				// openGoodsDetail.
				view.setTag(good);
				view.setOnClickListener(TabTescoFragment.this);

				TextView item_tv2 = (TextView) holder.getView(R.id.item_tv2);
				// The old price is struck through and greyed to contrast with the current price in
				// item_tv1.
				item_tv2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				item_tv2.setText(y
						+ priceFormat.format(Float.valueOf(good
								.getOld_price())));
				item_tv2.setTextColor(ContextCompat.getColor(activity,
						R.color.common_text_gray_thin));
				holder.setText(R.id.item_tv1, y
						+ priceFormat.format(Float.valueOf(good
								.getPrice())) + "  ");
			}
		};
		integralAdapter=new RcyBaseAdapterHelper(R.layout.item_tesco_home_shop_and_will_rob_medium, integralGoods) {
			
			@Override
			public void convert(RcyBaseHolder holder, Object item, int position) {
				final TescoScoreShopGoodEntity good = (TescoScoreShopGoodEntity) item;
				DecimalFormat priceFormat = StringUtils.getPriceFormat();
				String y = activity.getString(R.string.yuan);
				// 重新设置宽度
				final View view = holder.getView(R.id.rl_parent);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				if (hasLoadedData) {
					layoutParams.width = (int) getIntegralItemWidth();
					view.setLayoutParams(layoutParams);
				}
				view.setTag(good);
				String scoreGet=good.getScore();
				// A score without the 分 character is passed through the tesco_minute string
				// resource as its format argument; text that already has it is shown as it is.
				if (!scoreGet.contains("分")) {
					scoreGet=getString(R.string.tesco_minute, scoreGet);
				}
				view.setOnClickListener(TabTescoFragment.this);
				
				// Here item_tv2 shows the extra cash price prefixed with a plus sign, while
				// item_tv1 shows the score, the reverse of the flash-sale row's use of these two
				// views.
				holder.setText(R.id.item_tv2,"+"+ y
						+ priceFormat.format(Float.valueOf(good
								.getScore_price())))
				.setText(R.id.tv_good_name, ""+good.getName())
				.setText(R.id.item_tv1, scoreGet)
				.loadImage(R.id.item_img,
						UrlData.SERVER_IMAGE_URL
								+ good.getThumbnail_url());

			}
		};
		rvShop.setAdapter(integralAdapter);
		rvWillRob.setAdapter(willRobAdapter);
		rvWillRob.setItemAnimator(new DefaultItemAnimator());
		
		// Each RecyclerView gets its own horizontal LinearLayoutManager, because a layout manager
		// can only be attached to one RecyclerView at a time.
		LinearLayoutManager manager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
		LinearLayoutManager manager2=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
		rvShop.setLayoutManager(manager);
		rvWillRob.setLayoutManager(manager2);
		
	}
	
	/**
	 * Called from outside to force the next loadData to fetch from the network again.
	 */
	public void markDataStale() {
		dataLoaded = false;
	}
	
	//有网络时请求数据 无网络且没有缓存时显示网络错误
	public void loadData() {
		// Repeat calls after a successful load are skipped until markDataStale runs.
		if (!dataLoaded) {
			if (!NetworkUtils2.isNetworkAvailable(activity)) {
				String home = CacheManager.getInstance(activity).getHomeData();
				// When offline, the error panel appears only if the cache is empty too; otherwise
				// the panel stays hidden and any cached content parsed by loadCachedHome remains
				// on screen.
				if (StringUtils.isEmpty(home)) {
					llNetWorkParent.setVisibility(View.VISIBLE);
					llLoading.setVisibility(View.GONE);
				} else {
					llNetWorkParent.setVisibility(View.GONE);
				}
			} else {
				llNetWorkParent.setVisibility(View.GONE);
				llLoading.setVisibility(View.VISIBLE);
				// The loading panel is hidden later by parseHomeData on either outcome or by
				// onRequestFailed.
				requestHome(false);
				scrollToTop();
			}
		}
	}
	
	public void loadCachedHome() {
		// Only the first call parses the cache; later calls do nothing even if the cache has
		// changed since.
		if (firstLoad) {
			String home = CacheManager.getInstance(activity).getHomeData();
			// Must be set before parsing so parseHomeData skips the countdown, the cache write and
			// the topic data push for stale JSON.
			refreshing = true;
			firstLoad = false;
			parseHomeData(home);// 购物界面缓存
		}
	}
	
	
	/**
	 * Runs a one-second-tick countdown over millis milliseconds and, when a start countdown ends,
	 * chains a second one for the sale's remaining time.
	 */
	private void startWillRobCountDown(long millis) {
		try {
			// The previous timer is cancelled first so two timers never write to the same time
			// views.
			if (willRobTimer != null) {
				willRobTimer.cancel();
			}
			willRobTimer = new CountDown(millis, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The formatted text is split on colons into hour, minute and second parts,
					// and each part is only written if it exists and its view is still bound.
					String[] times = DateUtils.formatCountDown(
							millisUntilFinished).split(":");
					if (times.length >= 1 && tvTimeHour != null) {
						tvTimeHour.setText(times[0]);
					}
					if (times.length >= 2 && tvTimeMinute != null) {
						tvTimeMinute.setText(times[1]);
					}
					if (times.length >= 3 && tvTimeSecnd != null) {
						tvTimeSecnd.setText(times[2]);
					}
				}
				
				@Override
				public void onFinish() {
					// A finished end countdown marks the sale as over; a finished start countdown
					// either chains the end countdown or, with no usable end time, marks the sale
					// as over.
					if (willRobStarted) {
						if (tvWillRobHint != null) {
							tvWillRobHint.setText(R.string.activity_had_end);
							tvTimeSecnd.setText("00");
						}
					} else {
						// An end time of 1000 ms or less is treated as no remaining sale, so no
						// second countdown starts.
						if (willRobEndTime > 1000) {
							willRobStarted = true;
							if (tvWillRobHint != null) {
								tvWillRobHint.setText(R.string.remaining);
							}
							// willRobStarted is set to true first, so when this chained countdown
							// finishes it takes the ended branch instead of chaining again.
							startWillRobCountDown(willRobEndTime);
						} else if (tvWillRobHint != null) {
							tvWillRobHint.setText(R.string.activity_had_end);
							tvTimeSecnd.setText("00");
						}
					}
				}
			};
			willRobTimer.start();
		} catch (Exception e) {
			LogUtils.e("this is TabTescoFragment willRobCountDown Exception",e.toString());
		}
	}
	
	/**
	 * Hides both floating pills and scrolls both the current topic list and the outer layout back
	 * to the start; every reference is null-checked because this also runs before topics exist.
	 */
	private void scrollToTop() {
		if (rlTop != null) {
			rlTop.setVisibility(View.GONE);
		}
		if (rlShowPage != null) {
			rlShowPage.setVisibility(View.GONE);
		}
		if (topicsFragment != null) {
			topicsFragment.scrollToPosition(0);
		}
		if (mScrollable != null) {
			mScrollable.scrollTo(0, 0);
		}
	}

	/**
	 * 请求首页的数据
	 */
	private void requestHome(boolean showLoading) {
		// Each request gets a new manager, and the previous one is cancelled first.
		if (httpManager != null) {
			httpManager.cancelAll();
		}
		httpManager = new RequestManager(activity, this);
		RequestParams params = HttpUtils.getCommonParams(activity);
		// The current channel travels with each home request, so after a tab change the next
		// request asks for that tab's channel.
		params.put("channel", "" + channel);//加入类 channel的id
		HttpRequest httpRequest = new HttpRequest(UrlData.URL_TESCO_HOME,
				params, showLoading);
		httpManager.send(httpRequest);
	}

	@Override
	public void onRequestFailed(HttpRequest request, String result) {
		ToastUtils.showToast(activity, R.string.network_is_error);
		// A pull-to-refresh failure only closes the refresh header and keeps the current content;
		// a first load failure swaps the loading panel for the error panel with its reload button.
		if (ptrFragmeLayout.isRefreshing()) {
			ptrFragmeLayout.refreshComplete();
		} else {
			llLoading.setVisibility(View.GONE);
			llNetWorkParent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) {
		// Clearing the flag makes parseHomeData treat this JSON as fresh, so it starts the
		// countdown and writes it to the cache.
		refreshing = false;
		parseHomeData(result);//请求成功后解析数据
	}
	
	private void parseHomeData(final String result) {
		TescoHomeParseEntity parseEntity = JsonUtils.parse(result,
				TescoHomeParseEntity.class);
		// Only a parse result whose status is "200" is applied; anything else falls through to the
		// error branch at the end.
		if (parseEntity != null && (parseEntity.getStatus().equals("200"))) {//=200 表示获取到数据
			// The lists are reused and cleared instead of replaced, because the banner receives
			// bannerUrls as a reference.
			if (bannerAds == null) {
				bannerAds = new ArrayList<TescoAdsEntity>();
			} else {
				bannerAds.clear();
			}
			if (bannerUrls == null) {
				bannerUrls = new ArrayList<String>();
			} else {
				bannerUrls.clear();
			}
			
			final TescoHomeEntity entity = parseEntity.getDate();
			bannerAds.addAll(entity.getAd());
			setupBanner();//渲染广告的图片
			// Set before the adapters are notified, so this bind already applies the computed item
			// widths.
			hasLoadedData = true;
			willRobGoods.clear();//快抢的商品
			willRobGoods.addAll(entity.getPanic_buying());
			willRobAdapter.notifyDataSetChanged();
			
			// Each section is hidden when its list is empty and shown again when goods return, so
			// a previous result cannot leave an empty block on screen.
			if ((willRobGoods.size() == 0)) {
				if (llWillRobParent.getVisibility() == (View.VISIBLE)) {
					llWillRobParent.setVisibility(View.GONE);
				}
			} else {
				if (llWillRobParent.getVisibility() == (View.GONE)) {
					llWillRobParent.setVisibility(View.VISIBLE);
				}
			}
			
			integralGoods.clear();
			integralGoods.addAll(entity.getScore_goods());
			integralAdapter.notifyDataSetChanged();
			
			if (integralGoods.size()==0) {
				if (llIntegralParent.getVisibility() == (View.VISIBLE)) {
					llIntegralParent.setVisibility(View.GONE);
				}
			}else {
				if (llIntegralParent.getVisibility() == (View.GONE)) {
					llIntegralParent.setVisibility(View.VISIBLE);
				}
			}
			
			// Only network data starts the countdown and is saved, so the cache always holds the
			// last network response that passed the status check.
			if (!refreshing) {
				// The server gives times in seconds, which are multiplied by 1000 for the timer;
				// panic_buying_time 600 gives a 600000 ms countdown, to the start or to the end
				// depending on willRobIsStart.
				Long timeLong = Long.valueOf(entity.getPanic_buying_time());
				willRobStarted = entity.willRobIsStart();
				if (!willRobStarted) {
					// Saved for onFinish to chain once the start countdown ends; an end time of
					// 3600 seconds becomes 3600000 ms.
					willRobEndTime = Long.valueOf(entity.getPanic_buying_end_time()) * 1000l;
					tvWillRobHint.setText(R.string.for_the_start);
				} else {
					tvWillRobHint.setText(R.string.remaining);
				}
				startWillRobCountDown(timeLong * 1000l);//快抢的倒计时
			
				CacheManager.getInstance(activity).saveHomeData(result);
			}
			
			// Cached and network data both reach setupTopics, which decides from refreshing
			// whether to push topic data and reload the cart count.
			setupTopics(entity.getChannel_arr(), entity.getSpecial());//加载对应的分类模块信息
			
			// A pull-to-refresh only closes its header and leaves dataLoaded as it was.
			if (ptrFragmeLayout.isRefreshing()) {
				ptrFragmeLayout.refreshComplete();
			} else {
				dataLoaded = true;
			}
			snapupId = entity.getSnapup_id();
			llNetWorkParent.setVisibility(View.GONE);
			llLoading.setVisibility(View.GONE);
		} else {
			// On failure the loading panel is hidden unless a pull-to-refresh is running or the
			// JSON came from the cache, and the server's info text is toasted when a parse result
			// exists.
			if (ptrFragmeLayout.isRefreshing()) {
				ptrFragmeLayout.refreshComplete();
			} else if (!refreshing) {
				llLoading.setVisibility(View.GONE);
			}
			if (parseEntity != null) {
				ToastUtils.showToast(activity, parseEntity.getInfo() + "");
			}
		}
	}
	
	private void setupTopics(ArrayList<TescoHomeSpecialEnity> topics_,
			ArrayList<TescoTopicsEntity> subjects) {
		// With neither channels nor special topics the tab strip and pager are hidden and the
		// scroll limit is set to 0; they are shown again only when this branch finds them hidden.
		if (topics_.size() == 0 && subjects.size() == 0) {
			tabTescoTopics.setVisibility(View.GONE);
			vpTescoTopics.setVisibility(View.GONE);
			mScrollable.setMaxY(0);
		} else {
			if (tabTescoTopics.getVisibility() == View.GONE) {
				tabTescoTopics.setVisibility(View.VISIBLE);
				vpTescoTopics.setVisibility(View.VISIBLE);
				mScrollable.setMaxY(-1);
			}
			// Pages are rebuilt only when the channel list differs from the one already shown, so
			// an unchanged refresh keeps the existing fragments and their state.
			boolean needRebuild = true;//需要重建
			
			if (topics == null) {
				topics = new ArrayList<TescoHomeSpecialEnity>();
			}
			
			if (topicFragments == null) {
				topicFragments = new ArrayList<Fragment>();
			}
			
			// First run: one topic fragment is created per channel, each reporting scrolls back to
			// this fragment.
			if (topics.size() == 0) {
				topics.addAll(topics_);
				for (int i = 0; i < topics.size(); i++) {
					TescoTopicsFragment tesco = TescoTopicsFragment
							.newInstance(topics.get(i).getChannel());
					tesco.setScrollListener(this);
					topicFragments.add(tesco);
				}
			} else if (topics.size() == topics_.size()) {
				// Same count: lists are compared index by index on name and channel, and the first
				// mismatch forces a rebuild.
				needRebuild = false;
				//比较分类的名称和channel是否有改变
				for (int i = 0; i < topics.size(); i++) {
					String oldName = topics.get(i).getChannel_name();
					String newName = topics_.get(i).getChannel_name();
					if (!newName.equals(oldName)) {
						needRebuild = true;
						break;
					}
					String oldChannel = topics.get(i).getChannel();
					String newChannel = topics_.get(i).getChannel();
					if (!newChannel.equals(oldChannel)) {
						needRebuild = true;
						break;
					}
				}
				if (needRebuild) {
					topics.clear();
					topics.addAll(topics_);
					topicFragments.clear();
					for (int i = 0; i < topics.size(); i++) {
						TescoTopicsFragment tescoTopicsFragment = TescoTopicsFragment
								.newInstance(topics.get(i).getChannel());
						tescoTopicsFragment.setScrollListener(this);
						topicFragments.add(tescoTopicsFragment);
					}
				}
			} else {
				// A different count always rebuilds every page from the new list.
				topics.clear();
				topics.addAll(topics_);
				topicFragments.clear();
				for (int i = 0; i < topics.size(); i++) {
					TescoTopicsFragment tescoTopicsFragment = TescoTopicsFragment
							.newInstance(topics.get(i).getChannel());
					tescoTopicsFragment.setScrollListener(this);
					topicFragments.add(tescoTopicsFragment);
				}
			}
			
			if (needRebuild) {
				topicsPagerAdapter = new TescoTopicsPagerAdapter(
						getChildFragmentManager(), topics, topicFragments);//填入数据
				vpTescoTopics.setAdapter(topicsPagerAdapter);
				// The limit equals the page count so every topic page stays alive; with 5 topics
				// all 5 fragments are kept.
				vpTescoTopics.setOffscreenPageLimit(topics
						.size());
				vpTescoTopics.setCurrentItem(0);//初始化 第0项
				
				// After a rebuild the first page becomes the active scroller for the outer layout
				// and loads its cached data.
				topicsFragment = topicFragments.isEmpty() ? null
						: (TescoTopicsFragment) topicFragments.get(0);
				if (topicsFragment != null) {
					mScrollable.getHelper()
							.setCurrentScroller(topicsFragment);
					topicsFragment.loadFromCache();
				}
				
				tabTescoTopics.setTabsFromPagerAdapter(topicsPagerAdapter);
				tabTescoTopics.setupWithViewPager(vpTescoTopics);
				
				// Up to 4 tabs share the width in fixed mode; 5 or more scroll horizontally.
				if (topics.size() <= 4) {//设置tab的模式
					tabTescoTopics.setTabMode(TabLayout.MODE_FIXED);
				} else {
					tabTescoTopics.setTabMode(TabLayout.MODE_SCROLLABLE);
				}
				
				TabLayout.Tab selected = tabTescoTopics.getTabAt(0);
				selectedTab = selected;
				if (selected != null) {
					// The selected tab is marked by replacing its text with bold HTML;
					// onPageSelected restores the previous tab's plain text.
					String text = selected.getText().toString();
					selected.setText(Html.fromHtml("<b>" + text + "</b>"));
				}
			} else {
				// Without a rebuild each existing page only has its changed-data state cleared,
				// and topicsFragment keeps pointing at the page the user is on.
				for (Fragment f : topicFragments) {
					TescoTopicsFragment tf = (TescoTopicsFragment) f;
					tf.clearDataChanged();
				}
			}
			
			// Special topics are pushed only to the current page, and only from network data.
			if (topicsFragment != null && !refreshing) {
				topicsFragment.setData(subjects);
			}
			if (!refreshing) {
				updateCartCount();
			}
		}
	}

	/**
	 * 加载购物车数量
	 */
	private void updateCartCount() {
		CartNumLoader.fetchTescoCartNum(activity,
				new CartNumLoader.CartNumCallback() {
					@Override
					public void onCartNumLoaded(String num) {
						// A result of "-1" is ignored and leaves the badge as it was, "0" hides
						// the badge, and any other value is shown as the count.
						if (!num.equals("-1")) {
							if (num.equals("0")) {
								if (tvCount.getVisibility() == View.VISIBLE) {
									tvCount.setVisibility(View.GONE);
								}
							} else {
								if (tvCount.getVisibility() == View.GONE) {
									tvCount.setVisibility(View.VISIBLE);
								}
								tvCount.setText(num);
							}
						}
					}
				});
	}

	/**
	 * 初始化滚动的广告
	 */
	private void setupBanner() {
		if (bannerAds == null || bannerAds.isEmpty()) {
			convenientBanner.setVisibility(View.GONE);
		} else {
			convenientBanner.setVisibility(View.VISIBLE);
			// bannerUrls was cleared in parseHomeData, so it is filled fresh from the current ads
			// in the same order, and banner positions map straight to bannerAds indexes.
			for (TescoAdsEntity ad : bannerAds) {
				bannerUrls.add(ad.getPicture());
			}
			// With no adapter held, pages are set with default_icon_2 as each holder's resource
			// and turning starts; otherwise the held adapter is notified of the new URLs.
			if (bannerAdapter == null) {
				convenientBanner
						.setPages(new HolderCreator<ResourceHolderView>() {
							@Override
							public ResourceHolderView createView(
									Context context) {
								return new ResourceHolderView(
										R.drawable.default_icon_2);
							}
						}, bannerUrls)
						.startTurning(bannerInterval);
			} else {
				bannerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置监听
	 */
	private void setupListeners() {
		mScrollable.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {
				// Reaching maxY means the header has fully scrolled away, so the back-to-top pill
				// appears; any smaller offset hides both pills.
				if (currentY == maxY) {
					atTop = true;
					rlTop.setVisibility(View.VISIBLE);
				} else {
					atTop = false;
					rlTop.setVisibility(View.GONE);
					rlShowPage.setVisibility(View.GONE);
				}
			}
		});

		vpTescoTopics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 maps to channel 1, page 2 to channel 3, and so on.
				channel = position + 1;//channel 从1开始
				topicsFragment = (TescoTopicsFragment) topicFragments.get(position);
				topicsFragment.refresh();
				topicsFragment.loadFromCache();
				mScrollable.getHelper().setCurrentScroller(topicsFragment);
				// The page indicator is refreshed from the new page's list, shown one-based: first
				// visible position 0 displays as 1.
				int firstPosition = topicsFragment.getFirstVisiblePosition();
				int itemCount = topicsFragment.getItemCount();
				tvCurrPage.setText(firstPosition + 1 + "");
				tvAllCount.setText(itemCount + "");
				// When the header is still visible, the new page's list is reset to its start so
				// it lines up with the outer scroll.
				if (!atTop) {
					topicsFragment.scrollToPosition(0);
				}
				// Setting the previous tab's text from its own toString drops the bold styling.
				if (selectedTab != null) {
					String text = selectedTab.getText().toString();
					selectedTab.setText(text);
				}
				TabLayout.Tab selected = tabTescoTopics.getTabAt(position);
				selectedTab = selected;
				String text = selected.getText().toString();
				selected.setText(Html.fromHtml("<b>" + text + "</b>"));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		ptrFragmeLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Offline, the refresh header is closed through a posted runnable and a toast
				// explains why; no request is sent.
				if (!NetworkUtils2.isNetworkAvailable(activity)) {
					final PtrFrameLayout f = frame;
					frame.post(new Runnable() {
						@Override
						public void run() {
							f.refreshComplete();
						}
					});
					ToastUtils.showToast(activity, R.string.network_is_disabled);
				} else {
					requestHome(false);
					try {
						// topicsFragment is null until topic pages exist; any exception from
						// refresh is printed and the home request above still proceeds.
						topicsFragment.refresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pulling only starts a refresh when the outer scroll is at its top.
				return mScrollable.isAtTop();
			}
		});

		convenientBanner.setOnItemClickListener(new OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The position indexes bannerAds, which has the same order as the URLs handed to
				// the banner.
				TescoAdsEntity data = bannerAds.get(position);
				CommonAdsEntity adsEntity = new CommonAdsEntity();
				adsEntity.setContent(data.getContent());
				adsEntity.setLinktype(data.getLinktype());
				adsEntity.setUrl(data.getUrl());
				AdsJumpType.jumpTo(activity, data.getIsapp(),
						data.getParam_id(),
						data.getUrl(), data.getJumpto(), data.getTitle(),
						adsEntity);
			}
		});
	}

	@Override
	public void onListScrolled(int first, int itemCount) {
		tvAllCount.setText(itemCount + "");
		// A negative first position is shown as 1.
		if (first < 0) {
			first = 1;
		}
		tvCurrPage.setText(first + "");
	}

	@Override
	public void onScrollStateChange(int state, boolean show_page) {
		// With the header visible both pills stay hidden; once it is gone the pill shows the page
		// indicator while show_page is true and the back-to-top button otherwise.
		if (!atTop) {
			rlTop.setVisibility(View.GONE);
			rlShowPage.setVisibility(View.GONE);
		} else {
			if (show_page) {
				rlTop.setVisibility(View.GONE);
				rlShowPage.setVisibility(View.VISIBLE);
			} else {
				rlShowPage.setVisibility(View.GONE);
				rlTop.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//打开即将抢购的 界面
	private void openWillRobMore() {
		// The user's ids and location plus the last snapupId are sent as query parameters; before
		// any successful parse snapup_id is sent empty.
		String url = UrlData.URL_TESCO_DAY_WILL_ROB_MORE + "?mid=" + userPrefs.getMid()
				+ "&lng=" + userPrefs.getLng() + "&lat=" + userPrefs.getLat() + "&eid="
				+ userPrefs.getEid() + "&userid=" + userPrefs.getUserId() + "&snapup_id="
				+ snapupId;//获得特价活动内容id
		Intent intent = new Intent(activity, CommonWebViewActivity2.class);
		WebIntentEntity entity = new WebIntentEntity(url,
				getString(R.string.today_will_rob));
		intent.putExtra("webIntentEntity", entity);
		intent.putExtra("isHidePanel", true);
		startActivity(intent);
	}
	
	/**
	 * 积分兑换更多
	 */
	private void openIntegralMore(){
		// The user id is added with an ampersand, so it is joined onto the query already in
		// URL_TESCO_INTEGRAL_SHOP_MORE.
		String url=UrlData.URL_TESCO_INTEGRAL_SHOP_MORE+"&userid="+userPrefs.getUserId();
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", getString(R.string.integral_shop));
		intent.putExtra("slide_available", "10");
		startActivity(intent);
	}
	
	
	/**
	 * 商品详情
	 */
	private void openGoodsDetail(Object good) {
		// The id is read from whichever of the two goods types the tag holds; any other tag, or an
		// empty id, opens nothing.
		String id="";
		if (good instanceof TescoWillRobGoodEnity) {
			id=((TescoWillRobGoodEnity) good).getId();
		}else if(good instanceof TescoScoreShopGoodEntity){
			id=((TescoScoreShopGoodEntity) good).getId();
		}
		if (!StringUtils.isEmpty(id)) {
			WebNavigator.openTescoGoodDetails(activity, id);
		}
	}

	@Override
	public void onClick(View v) {
		// Goods items from both rows share the rl_parent id, and both the back-to-top and
		// page-indicator pills scroll everything back to the top.
		switch (v.getId()) {
		case R.id.imageButton_titleBarRight:
			Intent searchIntent = new Intent(activity,
					TescoSearchGoodsActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.textView_titleBarLeft://去分类
			startActivity(new Intent(activity, TescoSortActivity.class));
			break;
		case R.id.tv_reload:
			loadData();
			break;
		case R.id.rl_parent:
			openGoodsDetail(v.getTag());
			break;
		case R.id.tv_will_rob_more:
			openWillRobMore();
			break;
		case R.id.tv_more:
			openIntegralMore();//我的积分商城
			break;
		case R.id.rl_top:
			scrollToTop();
			break;
		case R.id.rl_shopping_cart:
			Intent cartIntent = new Intent(getActivity(),
					TescoShoppingCartActivity.class);
			startActivity(cartIntent);
			break;
		case R.id.rl_show_page:
			scrollToTop();
			break;
		default:
			break;
		}
	}

	/**
	 * Inner class so it can update the badge views and call updateCartCount directly.
	 */
	class CartCountReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String count = intent.getStringExtra("shopping_count");
			// A broadcast without a count makes the fragment fetch it; a count of "0" hides the
			// badge, and any other count is shown as it is.
			if (count == null) {
				updateCartCount();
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
