/*
 * Shows orders in four swipeable tabs (all, awaiting payment, awaiting receipt, awaiting
 * evaluation), each backed by an order fragment created with a status code. A cursor view slides
 * under the selected tab label, and small badges show a count for each tab. onCreate binds views,
 * builds the fragments and pager, ties page changes to moveCursorTo and registers a broadcast
 * receiver that onDestroy unregisters. Fragments report counts through updateCounts and ask for
 * reloads through onReloadRequested, which resets every fragment; refreshCurrentFragment then
 * loads only the visible one.
 */
package com.lorlatec.app.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.adapter.TescoOrderViewPagerAdapter;
import com.lorlatec.app.shopping.fragment.TescoOrderFragment;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：{@link TescoOrderActivity}
 * 包名：{@link com.lorlatec.app.shopping}
 * 描述：商城订单Activity
 */
public class TescoOrderActivity extends BaseActivity implements
		TescoOrderFragment.OrderCountListener, TescoOrderFragment.ReloadListener {
	/**
	 * Tab labels, their count badges, the sliding cursor, the pager and the history-orders button,
	 * all filled in by ButterKnife.bind in onCreate.
	 */
	@BindView(R.id.tv_all_order) TextView tvAllOrder;
	@BindView(R.id.tv_all_order_count) TextView tvAllOrderCount;
	@BindView(R.id.tv_wait_payment) TextView tvWaitPayment;
	@BindView(R.id.tv_wait_payment_count) TextView tvWaitPaymentCount;
	@BindView(R.id.tv_wait_receiving) TextView tvWaitReceiving;
	@BindView(R.id.tv_wait_receiving_count) TextView tvWaitReceivingCount;
	@BindView(R.id.tv_wait_evaluate) TextView tvWaitEvaluate;
	@BindView(R.id.tv_wait_evaluate_count) TextView tvWaitEvaluateCount;
	@BindView(R.id.v_cursor) View vCursor;
	@BindView(R.id.vp_tesco_order) ViewPager vpTescoOrder;
	@BindView(R.id.bt_to_history_order)Button btToHistoryOrder;

	public static final int TAB_WAIT_PAYMENT = 1;
	/**
	 * As refreshType this means every count was reloaded; as a single count argument it asks for
	 * that stored count to drop by one.
	 */
	public static final String RELOAD_ALL_COUNTS = "-1";

	/**
	 * Status codes passed to each fragment and echoed back as refreshType; createFragments gives
	 * tabs 0 to 3 STATUS_ALL, STATUS_WAIT_PAYMENT, STATUS_WAIT_RECEIVING and STATUS_WAIT_EVALUATE.
	 */
	public static final String STATUS_WAIT_PAYMENT = "0";
	public static final String STATUS_WAIT_RECEIVING = "2";
	public static final String STATUS_WAIT_EVALUATE = "3";
	public static final String STATUS_ALL = "99";

	private TescoOrderActivity.OrderRefreshReceiver refreshReceiver;
	/**
	 * Becomes true when a returning screen asks for a refresh and then stays true; onBackPressed
	 * hands it back as the isRefresh extra.
	 */
	private boolean isRefresh;
	/**
	 * One quarter of the screen width, set by initCursor; tab i's cursor sits at x = i *
	 * cursorWidth.
	 */
	private int cursorWidth;
	/**
	 * Label currently marked selected, so moveCursorTo can unselect it before selecting the next
	 * one.
	 */
	private TextView flagTextView;
	private List<Fragment> fragmentList;

	/**
	 * Counts currently shown in the badges; single-status updates decrement these stored values
	 * instead of parsing new text.
	 */
	private int allCount = 0;
	private int waitPaymentCount = 0;
	private int waitReceivingCount = 0;
	private int waitEvaluateCount = 0;

	public static final String REFRESH_FLAG="-1";

	/**
	 * X where the cursor's last animation ended, used as the start of the next one.
	 */
	private int cursorOffset;
	/**
	 * Sizes the fragment list and the pager's offscreen limit, so all four pages stay alive while
	 * switching.
	 */
	private final int tabCount = 4;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tesco_order);
		//设置状态栏颜色
		StatusBarUtils.setup(TescoOrderActivity.this);

		// Views must be bound before setupViews and setupPageListener touch them, and binding must
		// follow setContentView so the ids resolve.
		ButterKnife.bind(this);
		setupViews();
		setupPageListener();
		registerRefreshReceiver();
	}

	@Override protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(refreshReceiver);
	}

	@Override public void onBackPressed()
	{
		// Result code 0 carries the isRefresh flag so the calling screen can decide whether to
		// reload.
		Intent i = new Intent();
		i.putExtra("isRefresh",isRefresh);
		setResult(0,i);//返回当前配置数据
		finish();
	}

	@Override public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	/**
	 * 初始化界面
	 *
	 */
	private void setupViews()
	{
		setTitleText(R.string.orders_laugh_shopping);
		initTitleBar();
		setRightButtonImage(R.drawable.search_order);

		// The activity itself handles title-bar buttons as well as tab labels; see onClick.
		setTitleBarListener(this);

		tvAllOrder.setOnClickListener(this);
		tvWaitEvaluate.setOnClickListener(this);
		tvWaitPayment.setOnClickListener(this);
		tvWaitReceiving.setOnClickListener(this);

		initCursor();

		initCursor();

		// List order matches getTabView and onClick, so a pager index, a tab label and a fragment
		// always agree.
		fragmentList = createFragments();
		vpTescoOrder.setAdapter(
				new TescoOrderViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		vpTescoOrder.setOffscreenPageLimit(tabCount);

		// The launching intent picks the opening tab, defaulting to 0, the all-orders tab.
		int startTab = getIntent().getIntExtra("DATA_KEY", 0);
		vpTescoOrder.setCurrentItem(startTab);
		// Places the cursor and highlights the label for the opening tab; with startTab 2 and 270
		// px slots the cursor slides from 0 to 540 px.
		moveCursorTo(startTab);

		boolean toRefund = getIntent().getBooleanExtra("DATA_KEY", false);
		if(toRefund)
		{
			// The member has earlier orders (MyOrderActivity's showOldLgOrder): 历史订单 shows.
			btToHistoryOrder.setVisibility(View.VISIBLE);
			btToHistoryOrder.setOnClickListener(this);
		}
	}

	private void registerRefreshReceiver()
	{
		refreshReceiver = new TescoOrderActivity.OrderRefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with this action marks every fragment for reload and loads the visible
		// one.
		intentFilter.addAction("action_refresh_tesco_order");
		registerReceiver(refreshReceiver, intentFilter);
	}

	@Override protected void onActivityResult(
			int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored; otherwise only an isRefresh extra of true triggers a
		// reload.
		if(data == null)
		{
			return;
		}
		else if(data.getBooleanExtra("isRefresh", false))
		{
			isRefresh = true;
			// Every tab is marked to load again first, then the visible one is loaded now.
			onReloadRequested();
			refreshCurrentFragment();
		}
	}

	/**
	 * 初始化指示器，设置指示器宽度
	 *
	 */
	private void initCursor()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Four equal slots across the screen; 1080 px gives 270 px per tab, and integer division
		// drops any remainder.
		cursorWidth = dm.widthPixels / 4;
		int cursorHeight = getResources().getDimensionPixelOffset(R.dimen.cursor_height);
		ViewGroup.LayoutParams LayoutParams = vCursor.getLayoutParams();
		LayoutParams.width = cursorWidth;
		LayoutParams.height = cursorHeight;
		vCursor.setLayoutParams(LayoutParams);
	}

	/**
	 * 创建各标签页的Fragment
	 * @return Fragment列表
	 */
	private List<Fragment> createFragments()
	{
		List<Fragment> fragmentList = new ArrayList<>();
		for(int i = 0; i < tabCount; ++i)
		{
			// The loop bound keeps i in 0 to 3, so each fragment gets one of the four status
			// codes.
			String orderType = "";

			if (i == 0) {
				orderType = STATUS_ALL;
			} else if (i == 1) {
				orderType = STATUS_WAIT_PAYMENT;
			} else if (i == 2) {
				orderType = STATUS_WAIT_RECEIVING;
			} else if (i == 3) {
				orderType = STATUS_WAIT_EVALUATE;
			}

			TescoOrderFragment fragment = TescoOrderFragment.newInstance(orderType);
			// Each fragment calls back into this activity for reloads and count updates.
			fragment.setReloadListener(this);
			fragment.setCountListener(this);
			fragmentList.add(fragment);
		}
		return fragmentList;
	}

	/**
	 * 设置页面滑动事件监听器
	 */
	private void setupPageListener()
	{
		vpTescoOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(
					int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override public void onPageSelected(int position)
			{
				moveCursorTo(position);
			}

			@Override public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	/**
	 * 将指示器移动到指定位置
	 * @param position
	 */
	private void moveCursorTo(int position)
	{
		// 将字体颜色变回原来的颜色
		if(flagTextView != null)
		{
			flagTextView.setSelected(false);
		}
		TextView currentTab = getTabView(position);
		// Target x is position times slot width, e.g. tab 3 with 270 px slots ends at 810 px.
		int toX = position * cursorWidth;
		TranslateAnimation translateAnimation =
				new TranslateAnimation(cursorOffset, toX, 0, 0);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setDuration(100);
		// Fill-after keeps the cursor drawn at toX after the 100 ms run, since a translate
		// animation does not move the view's layout position.
		translateAnimation.setFillAfter(true);
		vCursor.startAnimation(translateAnimation);
		flagTextView = currentTab;
		cursorOffset = toX;
		// 给tab设置表示当前位置的颜色
		currentTab.setSelected(true);
	}

	/**
	 * 获取指定位置的控件
	 * @param index
	 * @return 指定位置的控件
	 */
	private TextView getTabView(int index)
	{
		// Index order matches createFragments and onClick; any index outside 0 to 3 falls back to
		// the all-orders label.
		switch(index)
		{
			case 0:
				return tvAllOrder;
			case 1:
				return tvWaitPayment;
			case 2:
				return tvWaitReceiving;
			case 3:
				return tvWaitEvaluate;
			default:
				break;
		}
		return tvAllOrder;
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			// The left title button acts as back, so it also returns the isRefresh result.
			case R.id.imageButton_titleBarLeft:
				onBackPressed();
				break;
			case R.id.imageButton_titleBarRight:
				// Opened for a result, so a refresh request from search comes back through
				// onActivityResult.
				startActivityForResult(
						new Intent(
								TescoOrderActivity.this,
								TescoOrderSearchActivity.class), 0);
				break;
			case R.id.bt_to_history_order:
				startActivity(new Intent(this,ShoppingOrderActivity.class));
				break;
			case R.id.tv_all_order:
				// Tab taps only change the pager page; the page listener then moves the cursor.
				vpTescoOrder.setCurrentItem(0);
				break;
			case R.id.tv_wait_payment:
				vpTescoOrder.setCurrentItem(1);
				break;
			case R.id.tv_wait_receiving:
				vpTescoOrder.setCurrentItem(2);
				break;
			case R.id.tv_wait_evaluate:
				vpTescoOrder.setCurrentItem(3);
				break;
			default:
				break;
		}
	}

	/**
	 * Fragments report counts as strings, plus a refreshType. With RELOAD_ALL_COUNTS all four
	 * strings are parsed and every badge is redrawn. With a single status code, only that tab's
	 * badge is redrawn, and if its count argument is "-1" the stored count drops by one first,
	 * e.g. a stored waitPaymentCount of 5 shows as 4.
	 */
	@Override public void updateCounts(
			String allCount, String waitPaymentCount, String waitReceivingCount,
			String waitEvaluateCount, String refreshType)
	{
		// An empty count string resets the stored value to 0 before the branches below run.
		if(StringUtils.isEmpty(allCount))
		{
			this.allCount = 0;
		}
		if(StringUtils.isEmpty(waitPaymentCount))
		{
			this.waitPaymentCount = 0;
		}
		if(StringUtils.isEmpty(waitReceivingCount))
		{
			this.waitReceivingCount = 0;
		}
		if(StringUtils.isEmpty(waitEvaluateCount))
		{
			this.waitEvaluateCount = 0;
		}

		if(refreshType.equals(RELOAD_ALL_COUNTS))
		{
			// fragments自发刷新
			this.allCount = Integer.parseInt(allCount);
			this.waitPaymentCount = Integer.parseInt(waitPaymentCount);
			this.waitReceivingCount = Integer.parseInt(waitReceivingCount);
			this.waitEvaluateCount = Integer.parseInt(waitEvaluateCount);
			showCount(tvAllOrderCount, this.allCount);
			showCount(tvWaitEvaluateCount, this.waitEvaluateCount);
			showCount(tvWaitPaymentCount, this.waitPaymentCount);
			showCount(tvWaitReceivingCount, this.waitReceivingCount);
		}
		else if(refreshType.equals(STATUS_WAIT_PAYMENT))
		{
			// 待付款状态
			if(waitPaymentCount.equals(RELOAD_ALL_COUNTS))
			{
				this.waitPaymentCount = Integer.parseInt(
						decrementCountText(this.waitPaymentCount));
			}
			showCount(tvWaitPaymentCount, this.waitPaymentCount);
		}
		else if(refreshType.equals(STATUS_WAIT_RECEIVING))
		{
			// 待收货状态
			if(waitReceivingCount.equals(RELOAD_ALL_COUNTS))
			{
				this.waitReceivingCount = Integer.parseInt(
						decrementCountText(this.waitReceivingCount));
			}
			showCount(tvWaitReceivingCount, this.waitReceivingCount);
		}
		else if(refreshType.equals(STATUS_WAIT_EVALUATE))
		{
			// 待评价状态
			if(waitEvaluateCount.equals(RELOAD_ALL_COUNTS))
			{
				this.waitEvaluateCount = Integer.parseInt(
						decrementCountText(this.waitEvaluateCount));
			}
			showCount(tvWaitEvaluateCount, this.waitEvaluateCount);
		}
		else if(refreshType.endsWith(STATUS_ALL))
		{
			if(allCount.endsWith(RELOAD_ALL_COUNTS))
			{
				this.allCount = Integer.parseInt(
						decrementCountText(this.allCount));
			}
			showCount(tvAllOrderCount, this.allCount);
		}
	}

	/**
	 * 减少代表订单数量的字符串
	 * @param count 当前数量
	 * @return 减1后的新数字字符串，不小于0
	 */
	private String decrementCountText(int count)
	{
		// Counts at or below zero come back unchanged, so a decrement never goes negative: 1
		// becomes "0" and 0 stays "0".
		if(count > 0)
		{
			--count;
			if(count <= 0)
			{
				count = 0;
			}
		}

		return count + "";
	}

	@Override public void onReloadRequested()
	{
		// Every fragment is reset, not just the visible one; the cast holds because
		// createFragments adds only order fragments.
		for(Fragment fragment : fragmentList)
		{
			TescoOrderFragment orderFragment = (TescoOrderFragment)fragment;
			orderFragment.resetLoaded();
		}
	}

	/**
	 * 显示数量到指定TextView
	 * @param tv 需要显示数量的TextView
	 * @param count 待显示的数量
	 */
	private void showCount(TextView tv, int count)
	{
		// Zero or less hides the badge; 1 to 99 shows the number and anything larger shows "99+",
		// e.g. 150 shows "99+".
		if(count > 0)
		{
			String countText;
			if(count > 99)
			{
				countText = "99+";
			}
			else
			{
				countText = count + "";
			}
			tv.setText(countText);
			tv.setVisibility(View.VISIBLE);
		}
		else
		{
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新当前列表
	 *
	 */
	private void refreshCurrentFragment()
	{
		// The pager index maps straight into fragmentList because both use the same tab order.
		int currentItem = vpTescoOrder.getCurrentItem();
		TescoOrderFragment fragment = (TescoOrderFragment)fragmentList.get(
				currentItem);
		fragment.loadIfNeeded();
	}

	/**
	 * An inner class, so onReceive can call the activity's reload methods directly; it is
	 * registered in onCreate and removed in onDestroy.
	 */
	class OrderRefreshReceiver extends BroadcastReceiver
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			onReloadRequested();
			refreshCurrentFragment();
		}
	}
}
