/*
 * Shows the member's blood-pressure readings in two tabs that cannot be swiped, a chart page and a
 * list page, and lets the member type in a new reading. On start and on restart it fetches the
 * member's profile, caches it under type "0" and reloads whichever tab is showing. The cached
 * profile supplies the suid that uploadBloodPressure sends with each reading. The title-bar right
 * button opens a reused input dialog whose save path checks all three values before posting them.
 * selectTab keeps the tab buttons and pager page in step.
 */
package com.lorlatec.device.bloodpressure;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.neighbor.adapter.NeighborFragmentAdapter;
import com.lorlatec.device.bloodpressure.entity.UserInfoEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.device.bloodpressure.fragment.TabChartFragment;
import com.lorlatec.device.bloodpressure.fragment.TabListFragment;
import com.lorlatec.device.bloodpressure.util.BPInputDialog;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.NotMoveViewPager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class BPDataCenterActivity extends BaseActivity {
	private NotMoveViewPager viewPager;	
	private Button handpickButton;
	private Button circleButton;
	private View selectedTab;
	
	private BPInputDialog inputDialog;// 添加输入
	
	private TabChartFragment chartFragment;
	private TabListFragment listFragment;
	
	private View pageHeaderView;
	private View titleBarRightButton;
	private View bottomView;

	private PopupWindow filterPopup;
	
	private PopupWindow topPopup;
	
	
	/**
	 * Request code matched in onActivityResult; a result whose boolean extra "success" is true
	 * switches to the list tab and reloads it from scratch.
	 */
	private static final int REQUEST_ADD_RECORD = 10;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bpdata_center);
		StatusBarUtils.init(this);
		initViews();
		loadUserInfo(true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the profile screen: the saved profile is cached for the readings.
		loadUserInfo(false);
	}

	/**
	 * Caches the member's blood-pressure profile (type "0"), whose suid the readings are saved
	 * under. A profile without a name sends the member to the profile screen when askProfile is set.
	 */
	private void loadUserInfo(final boolean askProfile) {
		MyPreference pref = MyPreference.getInstance(this);
		RequestParams params = HttpUtils.createParams(this);
		params.put("mid", "" + pref.getMid());
		params.put("eid", "" + pref.getEid());
		params.put("type", "0");
		HttpUtils.post(this, UrlData.URL_USER_INFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				UserInfoResponseEntity resp = UserInfoResponseEntity.getInstance(content);
				// A missing response, any status other than "200" or absent data leaves the cache
				// and the tabs as they are.
				if (resp == null || !"200".equals(resp.getStatus()) || resp.getData() == null) {
					return;
				}
				// A blank name counts as no profile: the first load sends the member to fill one
				// in, while onRestart passes false so coming back without saving does not reopen
				// the profile screen.
				if (resp.getData().getName() == null || resp.getData().getName().length() == 0) {
					if (askProfile) {
						startActivity(new Intent(BPDataCenterActivity.this, BPPersonalDataActivity.class));
					}
				} else {
					// The raw response text is cached rather than the parsed entity, and
					// getUserSuid reads it back later.
					CacheManager.getInstance(BPDataCenterActivity.this).saveUserInfo("0", content);
					refreshCurrentFragment();
				}
			}
		});
	}

	private void initViews() {
		viewPager = findView(R.id.viewPager);
		handpickButton = findView(R.id.button_handpick);
		handpickButton.setOnClickListener(this);
		// selectedTab is set first, so selectTab takes its else branch and resets this button's
		// colour before highlighting it.
		selectedTab = handpickButton;
		selectTab(handpickButton, 0);
		
		// Pages change only through the tab buttons, never by swiping.
		viewPager.setPagerMoving(false);
		viewPager.setAdapter(new NeighborFragmentAdapter(getSupportFragmentManager(), createFragments()));

		circleButton = findView(R.id.button_circle);
		circleButton.setOnClickListener(this);
		titleBarRightButton = findView(R.id.imageButton_titleBarRight);
		titleBarRightButton.setOnClickListener(this);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		// Runs after setAdapter because createFragments is what assigns chartFragment.
		chartFragment.reload();
	}

	/**
	 * The order fixes the page indices used throughout: 0 is the chart and 1 the list; both
	 * fragment fields are assigned as a side effect.
	 */
	private ArrayList<Fragment> createFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(chartFragment = new TabChartFragment());
		fragments.add(listFragment = new TabListFragment());
		return fragments;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish(); 
			break;
		case R.id.imageButton_titleBarRight:
			showAddDialog();
			break;			
		case R.id.button_handpick:
			selectTab(v, 0);
			chartFragment.reload();
			// 折线图
			if (filterPopup != null && filterPopup.isShowing()) {
				filterPopup.dismiss();
			}			
			break;
		case R.id.button_circle:
			selectTab(v, 1);
			listFragment.reload();
			break;
		}
	}
	
	/**
	 * The dialog is created once and reused; its title, buttons and listener are set again on
	 * every call before the wrapped dialog is shown.
	 */
	public void showAddDialog(){
		if(inputDialog == null){
			inputDialog = new BPInputDialog(this);
		}
		
		inputDialog.setTitle("手动添加");
		inputDialog.setCancelable(false);
		inputDialog.setButtons("取消", "保存", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 1:// 取消
					inputDialog.dismiss();
					break;
	
				case 2:// 保存
					String systoleStr = inputDialog.getSystolic();
					String diastoleStr = inputDialog.getDiastolic();
					String pulseStr = inputDialog.getPulse();
					
					LogUtils.debug("收缩压：舒张压：脉搏", systoleStr + "\n" + diastoleStr + "\n" + pulseStr);
					
					// Only emptiness is checked, in the order systolic, diastolic, pulse; the
					// first empty value shows a toast and returns with the dialog still open and
					// its text kept.
					if(systoleStr.equals("")){
						ToastUtils.show(BPDataCenterActivity.this, "请输入收缩压");
						return;
					}
					
					if(diastoleStr.equals("")){
						ToastUtils.show(BPDataCenterActivity.this, "请输入舒张压");
						return;
					}
					
					if(pulseStr.equals("")){
						ToastUtils.show(BPDataCenterActivity.this, "请输入脉搏");
						return;
					}
					// The fields are cleared after dismissing so the reused dialog opens blank
					// next time.
					inputDialog.dismiss();
					inputDialog.setSystolic("");
					inputDialog.setDiastolic("");
					inputDialog.setPulse("");
					// 保存
					uploadBloodPressure(systoleStr , diastoleStr , pulseStr);
					
					break;
					
				default:
					break;
				}
			}
		});
		inputDialog.getDialog().show();
	}
	
	/**
	 * Returns "" when no profile is cached or the cached response has no data, otherwise the
	 * cached profile's suid.
	 */
	public String getUserSuid(){
		String userSuid = "";
		// 获取用户信息
		UserInfoResponseEntity userInfoEntiny = CacheManager.getInstance(this).getUserInfo("0");
		
		if(userInfoEntiny == null){
			return userSuid;
		}
		
		UserInfoEntity userInfo =  userInfoEntiny.getData();
		if(userInfo != null){
			userSuid = userInfo.getSuid();
		}
		
		return userSuid;
	}
	
	
	/**
	 * 上传血压数据
	 */
	protected void uploadBloodPressure(String systoleStr, String diastoleStr, String pulseStr) {

		// 上传网络请求
		
		// 用户suid
		RequestParams params = HttpUtils.createParams(this);
		// The reading is tied to the member only through the cached suid; with nothing cached an
		// empty suid is sent.
		params.put("type", "0");
		params.put("suid", getUserSuid());
		params.put("sbp", systoleStr);
		params.put("dbp", diastoleStr);
		params.put("pulse", pulseStr);
		
		HttpUtils.post(BPDataCenterActivity.this, UrlData.URL_SAVE_RESULT,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity responseEntity = MessageResponseEntity	.getInstance(content);
						if (responseEntity != null) {
							// Only a "200" status reloads the visible tab; the server's message is
							// toasted either way, and a response that cannot be parsed shows
							// nothing.
							if ("200"	.equals(responseEntity.getStatus())) {
								refreshCurrentFragment();
								ToastUtils.show(BPDataCenterActivity.this,responseEntity.getMsg());
							} else {
								ToastUtils.show(BPDataCenterActivity.this,
										responseEntity.getMsg());
							}
						}
					}
				});
	}

	/**
	 * Example: from the chart tab, tapping the list button turns handpickButton white and
	 * unselected, makes circleButton yellow and selected, and moves the pager to page 1.
	 */
	private void selectTab(View selectedTab, int position) {
		if (this.selectedTab == null) {
			this.selectedTab = selectedTab;
		} else {
			this.selectedTab.setSelected(false);
			((Button) this.selectedTab).setTextColor(getResources().getColor(R.color.white));
		}
		
		((Button) selectedTab).setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));
		selectedTab.setSelected(true);
		this.selectedTab = selectedTab;
		viewPager.setCurrentItem(position);
	}
	
	
	/**
	 * Resets the list's load state and puts the chart back on its week view without reloading
	 * either.
	 */
	public void refreshFragments(){
		if(listFragment != null){
			listFragment.resetLoadState();
		}
		
		if(chartFragment != null){
			chartFragment.selectWeek();
		}
	}
	
	/**
	 * Reloads only the tab on screen: page 0 reloads the chart, any other page the list.
	 */
	public void refreshCurrentFragment(){
		if(viewPager.getCurrentItem() == 0){
			chartFragment.reload();
		}else{
			listFragment.reload();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is forwarded to the list fragment first, whatever the request code.
		if (listFragment != null) {
			listFragment.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case REQUEST_ADD_RECORD:// 手动添加一条记录
			if (data != null) {
				// A missing intent or an absent or false "success" extra leaves the tabs as they
				// are.
				boolean result = data.getBooleanExtra("success", false);
				if (result) {
					viewPager.setCurrentItem(1);
					selectTab(circleButton, 1);
					listFragment.resetLoadState();
					listFragment.reload();
				}
			}

			break;
		}
	}

}
