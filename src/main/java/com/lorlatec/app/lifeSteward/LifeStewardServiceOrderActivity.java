/*
 * Shows the user's life-steward service orders as four tabbed lists. Each tab is a
 * LifeStewardServiceOrderFragment built with a status number from 1 to 4 and the current
 * order-type filter typeId. Lists load on demand: initViews loads the starting tab, and
 * onPageSelected loads whichever tab becomes current. The title-bar right button opens a type
 * picker, and if its result changes typeId, every tab is reset and the visible one is reloaded.
 * Fragments call back through refreshFragmentAt to reset the other tabs, and the result sent on
 * leaving carries isRefresh or is_finish for the caller.
 */
package com.lorlatec.app.lifeSteward;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.LifeStewardActivity;
import com.lorlatec.app.lifeSteward.adapter.LifeStwardServicePageAdapter;
import com.lorlatec.app.lifeSteward.fragment.LifeStewardServiceOrderFragment;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;

/**
 * 生活管家-服务-我的订单
 */
public class LifeStewardServiceOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LifeStewardServiceOrderFragment.OrderChangeListener {
	
	private static final String TAG = "LifeStewardServiceOrderActivity";
	
	private TextView titleText;
	public static final int REQUEST_CODE_ORDER_TYPE = 1;
	public static final int RESULT_CODE_REFRESH = 10;
	/**
	 * Order-type filter passed to every fragment; 0 is the unfiltered case, shown with the
	 * orders_service title.
	 */
	private int typeId = 0;
	/**
	 * Last filter applied; onActivityResult compares against it so picking the same type again
	 * causes no refresh.
	 */
	private int lastTypeId;
	
	@BindView(R.id.tab_navigation) TabLayout tabNavigation;
	@BindView(R.id.vp_order) ViewPager vpOrder;
	
	private ArrayList<Fragment> fragments;
	
	public boolean needRefresh;

	private boolean pendingRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_steward_service_order);
		StatusBarUtils.setStatusBar(this);
		ButterKnife.bind(this);
		initViews();
		// Set before initExtras, so the first comparison in onActivityResult is against 0.
		lastTypeId = typeId;
		initExtras();
	}
	
	private void initExtras() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is not cleared here, so every resume resets all tabs and reloads the current
		// one until setPendingRefresh(false) is called.
		if (pendingRefresh && (vpOrder != null) && (fragments != null)) {
			refreshFragments(-1, true);
		}
	}
	
	/**
	 * With no super call nothing is written to the bundle, so after recreation onCreate builds
	 * fresh fragments rather than restoring old ones.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用父类实现，不保存状态
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_ORDER_TYPE:
			if (data != null) {
				// 从选择订单类型页返回之后
				typeId = data.getIntExtra("type_id", 0);
				// A missing type_id reads as 0. Example: the picker returns 3 while lastTypeId is
				// 0, so the title takes the returned typename and all four tabs are reset, with
				// only the current one reloaded.
				if (lastTypeId != typeId) {
					String typeName;
					if (typeId == 0) {
						typeName = getString(R.string.orders_service);
					} else {
						typeName = data.getStringExtra("typename");
					}
					
					lastTypeId = typeId;
					titleText.setText(typeName);
					
					// 全部刷新
					refreshFragments(-1, true);
				}
			}
			break;

		default:
			// Any other request code lands here; is_finish is passed on with the same flag so the
			// screen that opened this one closes too.
			if (data != null) {
				boolean isFinish = data.getBooleanExtra("is_finish", false);
				if (isFinish) {
					// 进行返回
					Intent finishIntent = new Intent();
					finishIntent.putExtra("is_finish", true);
					setResult(RESULT_CANCELED, finishIntent);
					finish();
					return;
				}
				
				boolean isRefresh = data.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					// 刷新当前页列表
					refreshFragments(-1, true);
				}
			}
			break;
		}
	}
	
	private void initViews() {
		// 可操作标题栏
		titleText = findView(R.id.textView_titleBarTitle);
		titleText.setText(R.string.orders_service);
		ImageButton rightButton = findView(R.id.imageButton_titleBarRight);
		rightButton.setImageResource(R.drawable.selector_icon_service_type);
		rightButton.setVisibility(View.VISIBLE);
		
		String[] tabs = new String[]{getString(R.string.order_tab0), getString(R.string.wait_to_pay), getString(R.string.order_tab22), getString(R.string.order_tab3)};
		FragmentManager fm = getSupportFragmentManager();
		// 创建多个频道的订单列表
		ArrayList<Fragment> fragments = createFragments();
		
		rightButton.setOnClickListener(this);

		View back = findView(R.id.imageButton_titleBarLeft);
		back.setOnClickListener(this);
		// The local list shadows the field, but createFragments stores that same list in the
		// field, so both refer to one list.
		LifeStwardServicePageAdapter pa = new LifeStwardServicePageAdapter(fm, fragments, tabs);
		int page = getIntent().getIntExtra("page", 0);
		// A limit equal to the tab count keeps all four fragments alive, so refreshFragments works
		// on the instances createFragments made.
		vpOrder.setOffscreenPageLimit(tabs.length);
		vpOrder.setAdapter(pa);
		tabNavigation.setupWithViewPager(vpOrder);
		tabNavigation.setTabMode(TabLayout.MODE_FIXED);
		// The page listener is added only after this, so the starting tab is loaded explicitly
		// below; page must be 0 to 3 or fragments.get throws.
		vpOrder.setCurrentItem(page);
		vpOrder.addOnPageChangeListener(this);
		LifeStewardServiceOrderFragment lifeStewardServiceOrderFragment = (LifeStewardServiceOrderFragment) fragments.get(page);
		lifeStewardServiceOrderFragment.loadOrders(typeId);
	}
	
	private ArrayList<Fragment> createFragments() {
		fragments = new ArrayList<>();
		
		for (int i = 0; i < 4; i++) {
			// Tab index 0 to 3 maps to status number 1 to 4; the listener lets each fragment ask
			// for the other tabs to be reset.
			LifeStewardServiceOrderFragment fragment = LifeStewardServiceOrderFragment.newInstance(i + 1, typeId);
			fragment.setOrderChangeListener(this);
			fragments.add(fragment);
		}
		
		return fragments;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			onBackPressed();
			break;
		case R.id.imageButton_titleBarRight:
			Intent intent = new Intent(this, LifeStewardOrderType.class);
			// The current filter goes to the picker; its answer returns through
			// REQUEST_CODE_ORDER_TYPE.
			intent.putExtra("type_id", typeId);
			startActivityForResult(intent, REQUEST_CODE_ORDER_TYPE);
			overridePendingTransition(R.anim.start_activity_anim_from_the_bottom_top, R.anim.no_effect_duration_300);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Always RESULT_CANCELED, so the caller reads isRefresh from the extras rather than the
		// result code.
		intent.putExtra("isRefresh", needRefresh);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * Example: the fragment at position 1 calls this, so tabs 0, 2 and 3 are reset and none is
	 * reloaded.
	 */
	@Override
	public void refreshFragmentAt(int position) {
		// 刷新其他页，除开position表示的页
		refreshFragments(position, false);
	}
	
	/**
	 * 返回生活管家首页
	 */
	public void returnToHome() {
		Intent intent = new Intent(this, LifeStewardActivity.class);
		startActivity(intent);
		
		// is_finish makes a caller that handles results like the default case above close as well.
		Intent finishIntent = new Intent();
		finishIntent.putExtra("is_finish", true);
		setResult(RESULT_CANCELED, finishIntent);
		finish();
	}
	
	/**
	 * 
	 * @param skip 表示不更新第几项的界面
	 * @param selectedNotUpdate 是否重新加载当前选中的项
	 */
	private void refreshFragments(int skip, boolean selectedNotUpdate) {
		// A skip of -1 matches no index, so all four tabs are reset; with selectedNotUpdate true
		// only the pager's current tab is reloaded, the others stay empty until selected. The
		// count 4 must match createFragments.
		for (int i = 0; i < 4; i++) {
			if (i != skip) {
				if (fragments != null) {
					LifeStewardServiceOrderFragment fragment = (LifeStewardServiceOrderFragment) fragments.get(i);
					fragment.resetData();
					if (fragment != null) {
						if (selectedNotUpdate) {
							if (i == vpOrder.getCurrentItem()) {
								fragment.loadOrders(typeId);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		// Runs on every selection, so switching back to a tab fetches its list again.
		LifeStewardServiceOrderFragment fragment = (LifeStewardServiceOrderFragment) fragments.get(position);
		fragment.loadOrders(typeId);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}
	
	
}
