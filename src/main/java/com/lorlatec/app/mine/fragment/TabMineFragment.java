/*
 * Builds the "mine" tab: it inflates a pull-to-refresh layout, wires each entry row to onClick,
 * and draws the member card from preferences. A server reply from requestUserInfo is kept in
 * userInfoResponse. updateViews first copies that reply into preferences through saveUserInfo,
 * then reads every display value back from preferences, so the cache and the screen stay in step.
 * Each user info request ends by asking for the message red dot, whose result toggles the tip view
 * and is rebroadcast to the host. A receiver is registered in onCreateView and unregistered in
 * onDestroyView, and it reacts to update, logout, score and red-dot broadcasts.
 */
package com.lorlatec.app.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlatec.R;
import com.lorlatec.app.AppErWeiMaActivity;
import com.lorlatec.app.EstateRankingActivity;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.LoginActivity;
import com.lorlatec.app.MyActivitysActivity;
import com.lorlatec.app.MyBalanceActivity;
import com.lorlatec.app.SettingActivity;
import com.lorlatec.app.UserInfoActivity;
import com.lorlatec.app.VipShopActivity;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.home.AddressListOfServiceActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordActivity;
import com.lorlatec.app.mine.AdviseFeedBackActivity;
import com.lorlatec.app.mine.AskJoinActivity;
import com.lorlatec.app.mine.CreateShopActivity;
import com.lorlatec.app.mine.MessageCenterActivity;
import com.lorlatec.app.mine.MyEstateActivity;
import com.lorlatec.app.myPosts.MyPostsActivity;
import com.lorlatec.app.mine.MyScoreWebViewActivity;
import com.lorlatec.app.mine.MyVoucherListActivity;
import com.lorlatec.app.mine.entity.MessageDataEntity;
import com.lorlatec.app.order.MyOrderActivity;
import com.lorlatec.app.selfget.SellVegetableWebViewActivity;
import com.lorlatec.app.shopping.TescoShoppingCartActivity;
import com.lorlatec.app.store.NearStoreCollectActivity;
import com.lorlatec.entity.UMengHelper;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.UserInfoEntity;
import com.lorlatec.entity.UserInfoResponseEntity;
import com.lorlatec.entity.UserOtherInfoEntity;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.GradeUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

/**
 * Listens for clicks on every view bound in bindViews. The context and preference it uses are
 * inherited from BaseFragment, since this class does not declare them.
 */
public class TabMineFragment extends BaseFragment implements View.OnClickListener {


	public static final int REQUEST_CODE_EXTRA = 5;
	/**
	 * Used as the request code when UserInfoActivity is opened, but onActivityResult compares it
	 * with resultCode. The user info screen must therefore return 6 as its result code for the
	 * refresh branch to run.
	 */
	public static final int REQUEST_CODE_USER_INFO = 6;
	public static final int REQUEST_CODE_PICK_IMAGE = 1365;
	public static final String MIME_TYPE_IMAGE = "image/*";
	public static final int REQUEST_CODE_MESSAGE_CENTER = 301;// 走消息中心返回的请求码
	private ScrollView scrollView;
	private TextView levelText,  rankText, scoreText, nameText;
	private TextView voucherText,neighborNumText;
	private View userView, visitorView;


	private ImageView gradeIcon1, gradeIcon2, gradeIcon3;
	private CircularImage headImage, visitorHeadImage;

	//-----------------未读帖子-----------------
	private TextView unreadCountText;
	private ImageView unreadIcon;
	private RelativeLayout unreadLayout;
	/**
	 * Running total read only by addBalance. saveUserInfo reseeds it from each stored reply, and
	 * because it is static, all instances of this fragment share it.
	 */
	private static double balance;
	private TextView visitorNameText, messageTipView;
	private MineBroadcastReceiver messageReceiver;
	private LoadingDialog loadingDialog;
	private UserInfoResponseEntity userInfoResponse;
	private PullToRefreshScrollView scrollRefreshView;
	/**
	 * Set true after a successful reply. scrollToTop clears it, so the next
	 * refreshUserInfoIfNotLoaded or refreshUserInfo call requests again.
	 */
	private boolean infoLoaded;

	private static TextView balanceText;

	/**
	 * Shared by the order and cart screens. onActivityResult uses it to move the host pager to a
	 * page those screens send back.
	 */
	public final int orderRequestCode = 9;
	/**
	 * Lets setUserVisibleHint redraw only the first time the tab becomes visible.
	 */
	private boolean initialLoad = true;
	/**
	 * 友盟分享组件
	 */
	public final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs once, because the first visible hint clears the flag. The hint can arrive before
		// onCreateView, so the null check on scrollRefreshView keeps updateViews from touching
		// widgets that are not bound yet; onCreateView then draws on its own.
		if (isVisibleToUser && initialLoad) {
			initialLoad = false;
		
			// preference can still be null here if the hint comes before bindViews has set it.
			if (null == preference) {
				preference = MyPreference.getInstance(context);
			}
			if(null != scrollRefreshView)
			{
				updateViews();
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root view.
		View contentView = inflater.inflate(R.layout.fragment_tab_mine, null);
		scrollRefreshView = findView(contentView, R.id.pull_refresh_scrollView);
		scrollRefreshView.setPullToRefreshOverScrollEnabled(false);
		// The inner ScrollView is kept so that scrollToTop and the logout broadcast can jump to
		// the top.
		scrollView = scrollRefreshView.getRefreshableView();
		loadingDialog = new LoadingDialog(context);

		// Order matters here. The views must be bound before updateViews writes to them, and
		// loadingDialog must exist before requestUserInfo(true) shows it. bindViews also creates
		// messageReceiver, which registerMessageReceiver needs.
		bindViews(contentView);
		updateViews();
		requestUserInfo(true);
		registerMessageReceiver();
		setRefreshListener();
		return contentView;
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.debug("--onResume--", "getShowRedDot();");
		// Checks the red dot each time the fragment resumes, for example after returning from
		// another screen.
		requestMessageRedDot();
	}


	/**
	 * Marks the info as stale only when the view exists, so a call made before onCreateView
	 * changes nothing.
	 */
	public void scrollToTop() {
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
			infoLoaded = false;
		}
	}

	/**
	 * Looks up each widget and sets this fragment as the listener for the title bar message
	 * button, the user card, the rank text and the menu rows; onClick tells them apart by view id.
	 * It also sets the preference field that later methods read.
	 */
	private void bindViews(View contentView) {
		/** 标题栏 */
		RelativeLayout topRelativeLayout = findView(contentView, R.id.top_rl);
		topRelativeLayout.setBackgroundColor(getResources().getColor(R.color.common_text_yellow_lorlatec));
		TextView tv = findView(contentView, R.id.textView_titleBarTitle);
		tv.setText(R.string.tab_mine);
		tv.setTextColor(getResources().getColor(R.color.white));
		//左边的返回按钮不显示
		View ib = findView(contentView, R.id.imageButton_titleBarLeft);
		ib.setVisibility(View.GONE);
		ImageButton rightIB = findView(contentView, R.id.imageButton_titleBarRight);
		rightIB.setImageResource(R.drawable.selector_icon_message_center);
		rightIB.setOnClickListener(this);
		messageTipView = findView(contentView, R.id.view_mine_messageTip);
		messageReceiver = new MineBroadcastReceiver();
		preference = MyPreference.getInstance(getActivity());
		// balanceText is static so the static addBalance can reach it. It holds the view from the
		// most recently created fragment.
		balanceText = findView(contentView, R.id.tv_mine_balance);//余额
		scoreText = findView(contentView, R.id.tv_mine_score);//积分
		levelText = findView(contentView, R.id.tv_main_mine_lv);//等级
		gradeIcon1 = findView(contentView, R.id.imageView_grade1);
		gradeIcon2 = findView(contentView, R.id.imageView_grade2);
		gradeIcon3 = findView(contentView, R.id.imageView_grade3);
		visitorNameText = findView(contentView, R.id.textView_visitorName);
		neighborNumText = findView(contentView, R.id.textView_neighborNum);//邻里号
		findView(contentView, R.id.button_loginOrRegister).setOnClickListener(this);//登陆/注册
		rankText = findView(contentView, R.id.tv_main_mine_paiming);//积分排名
		rankText.setOnClickListener(this);
		userView = findView(contentView, R.id.view_user);
		visitorView = findView(contentView, R.id.view_visitor);
		userView.setOnClickListener(this);
		nameText = findView(contentView, R.id.tv_main_mine_name);
		headImage = findView(contentView, R.id.imageView_head);
		visitorHeadImage = findView(contentView, R.id.imageView_headVisitor);
		RelativeLayout rlmyJuan = findView(contentView, R.id.rl_daijinjuan);
		voucherText = findView(contentView, R.id.voucher);//代金券张数
		//		-----------------未读帖子-----------------
		unreadCountText = findView(contentView, R.id.fragment_mine_tiezi_lv_item_no_read_big_tv);
		unreadIcon = findView(contentView, R.id.fragment_mine_tiezi_lv_item_no_read_iv);
		unreadLayout = findView(contentView, R.id.fragment_mine_tiezi_lv_item_unread_rl);
		findView(contentView, R.id.rl_myShoppingCart).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_vipCard).setOnClickListener(this); //会员卡
		findView(contentView, R.id.relativeLayoutMyPosts).setOnClickListener(this);
		findView(contentView, R.id.rl_myshop).setOnClickListener(this);
		findView(contentView, R.id.rl_address_manage).setOnClickListener(this);
		findView(contentView, R.id.rl_ask_join).setOnClickListener(this);
		findView(contentView, R.id.rl_erweima).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_feedback).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_setting).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_redPacket).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_myOrder).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_myCollect).setOnClickListener(this);
		findView(contentView, R.id.btn_main_mine_chongzhi).setOnClickListener(this);
		findView(contentView, R.id.button_sign).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_estate).setOnClickListener(this);
		findView(contentView, R.id.relativelayout_mine_score).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_myPosts).setOnClickListener(this);
		findView(contentView, R.id.relativeLayout_repair_record).setOnClickListener(this);
		rlmyJuan.setOnClickListener(this);
	}

	/**
	 * 网络请求个人用户信息
	 */
	public void refreshUserInfoIfNotLoaded() {
		// Same as refreshUserInfo(true): it loads only while infoLoaded is false, and it shows the
		// dialog.
		if (!infoLoaded) {
			requestUserInfo(true);
		}
	}

	/**
	 * 网络请求个人用户信息
	 *
	 * @param refresh 是否显示加载对话框
	 */
	public void refreshUserInfo(boolean refresh) {
		if (!infoLoaded) {
			requestUserInfo(refresh);
		}
	}

	/**
	 * 网络请求个人用户信息
	 *
	 * @param refresh 是否显示加载对话框
	 */
	public void requestUserInfo(final boolean refresh) {
		// Without network it shows a toast, ends any pull refresh and returns, leaving infoLoaded
		// unchanged and skipping the red-dot request that onFinish would make.
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.network_is_disabled);
			scrollRefreshView.onRefreshComplete();
			return;
		}
		RequestParams params = HttpUtils.getRequestParams(getActivity());
		// The empty-string prefix turns whatever getMid returns into text for the mid parameter.
		params.put("mid", "" + MyPreference.getInstance(context).getMid());

		HttpUtils.sendRequest(getActivity(), UrlData.MAIN_MINE_INFO,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog appears only when refresh is true. Pull refresh and the
						// broadcasts pass false, so only the pull spinner shows progress.
						if (refresh && loadingDialog != null) {
							loadingDialog.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure. It ends the pull spinner,
						// dismisses the dialog even if it was never shown, then requests the red
						// dot, so each sent user info request is followed by one red-dot request.
						if (scrollRefreshView.isRefreshing()) {
							scrollRefreshView.onRefreshComplete();
						}
						loadingDialog.dismiss();
						requestMessageRedDot();
					}

					@Override
					public void onSuccess(String paramString) {
						super.onSuccess(paramString);
						UserInfoResponseEntity entity = UserInfoResponseEntity.getInstance(paramString);

						// Only status "0" counts as success. Any other status, or a reply that
						// parses to null, leaves the screen, the cache and infoLoaded unchanged.
						if (entity != null && "0".equals(entity.getStatus())) {
							userInfoResponse = entity;
							// updateViews saves this entity into preferences before drawing, so
							// the new values appear at once. The raw reply is then cached, and a
							// broadcast announces that the head image changed.
							updateViews();
							CacheManager.getInstance(context).save(paramString);
							infoLoaded = true;

							context.sendBroadcast(new Intent("com.estate.app.neighbor.fragment.circlefragment.update_mcomface"));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Nothing is handled here beyond the superclass; onFinish still closes the
						// spinner and the dialog.
						super.onFailure(error, content);
					}
				});

	}
	/**
	 * 查询个人中心的消息是否显示小红点
	 *
	 */
	public void requestMessageRedDot() {
		// Same network guard as requestUserInfo: a toast, an ended pull refresh and an early
		// return.
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.network_is_disabled);
			scrollRefreshView.onRefreshComplete();
			return;
		}
		RequestParams params = HttpUtils.getRequestParams(getActivity());
		params.put("mid", "" + MyPreference.getInstance(context).getMid());
		HttpUtils.sendRequest(getActivity(), UrlData.URL_IS_SHOW_REDDOT,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final String response) {
						super.onSuccess(response);
						try {
							// A parsing error or a null getData is caught and printed, and the tip
							// view keeps its current state.
							MessageDataEntity entity = MessageDataEntity.getInstance(response);
							if (entity != null) {

								// The dot shows only when status is "200" and data is "1". Any
								// other data or status hides it. In every parsed case the same
								// action is broadcast with message "1" or "0", so the host can
								// mirror the dot. This endpoint's success status differs from the
								// "0" used by the user info reply.
								if ("200".equals(entity.getStatus())) {
									if (entity.getData().equals("1")) {
										messageTipView.setVisibility(View.VISIBLE);
										// 通知主界面，收到消息，个人中心有小红点
										Intent intent = new Intent("com.lorlatec.app.mine.fragment.tabminefragment.update_message_reddot");
										intent.putExtra("message", "1");
										context.sendBroadcast(intent);
									} else {
										messageTipView.setVisibility(View.GONE);
										Intent intent = new Intent("com.lorlatec.app.mine.fragment.tabminefragment.update_message_reddot");
										intent.putExtra("message", "0");
										context.sendBroadcast(intent);
									}
								} else {
									messageTipView.setVisibility(View.GONE);
									// 其他则没有小红点
									Intent intent = new Intent("com.lorlatec.app.mine.fragment.tabminefragment.update_message_reddot");
									intent.putExtra("message", "0");
									context.sendBroadcast(intent);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 保存个人用户信息
	 */
	private void saveUserInfo() {
		// Does nothing when no reply is held, as at first draw or after logout, so preferences
		// keep their earlier values. Both vo and data must be non-null before anything is written.
		if (userInfoResponse != null) {
			UserInfoEntity personalEntity = userInfoResponse.getVo();
			UserOtherInfoEntity userOtherInfoEntity = userInfoResponse.getData();

			if (null != personalEntity && null != userOtherInfoEntity) {
				MyPreference preference = MyPreference.getInstance(context);
				// 是否已设置交易密码
				preference.putString("is_set_pay_pwd", personalEntity.getIsSetPaypwd());
				preference.setHeadImage(personalEntity.getM_comface());
				preference.setNickname(personalEntity.getNickname());
				//等级
				preference.setLevel(userInfoResponse.getLevel());
				// 保存余额
				preference.setBalance(userOtherInfoEntity.getBalance());
				// 保存邻里号
				preference.setSnsId(userInfoResponse.getSnsid());
				// 用户积分
				preference.setScore(userOtherInfoEntity.getScore());
				// 积分排名
				preference.setScoreRank(userOtherInfoEntity.getScore_rank());
				// 个性签名
				preference.putString("personalSign", personalEntity.getQianming());
				// 代金券数目
				preference.setVoucherNum(userInfoResponse.getVoucher_num());
				// 未读帖子数量
				updateUnreadMessageTip();
				// Reseeds the static balance from the reply, so addBalance adds to the server
				// value. For example, balance "12.5" followed by addBalance("10") shows ￥22.5. A
				// non-numeric balance string throws NumberFormatException out of this method.
				balance = Double.valueOf(userInfoResponse.getData().getBalance());
			}
		}
	}

	/**
	 * 更新用户显示信息
	 */
	private void updateViews() {
		// Saves first, so preferences hold the newest reply, and then draws everything below from
		// preferences.
		saveUserInfo();

		// Logged-out users see the visitor block with the cached nickname and head image;
		// logged-in users see the user block. The fields below are filled in both cases, even
		// while userView is hidden.
		if (!preference.isLogin()) {
			visitorView.setVisibility(View.VISIBLE);
			userView.setVisibility(View.GONE);
			visitorNameText.setText(preference.getNickname());
			ImageLoader2.withDefault(R.drawable.default_head_circle).display(visitorHeadImage,
					preference.getHeadImage());
		} else {
			visitorView.setVisibility(View.GONE);
			userView.setVisibility(View.VISIBLE);
			ImageLoader2.withDefault(R.drawable.default_head_circle).display(headImage,
					preference.getHeadImage());
		}
		// This local, taken from MyPreference.getInstance(context), shadows the inherited
		// preference field for the rest of the method.
		MyPreference preference = MyPreference.getInstance(context);
		nameText.setText(preference.getNickname());
		// The rank is shown as the label string followed directly by the stored rank value.
		rankText.setText(context.getString(R.string.score_order) + preference.getScoreRank());
		scoreText.setText(preference.getScore());
		// 等级
		updateLevel(preference.getLevel());
		// 余额
		balanceText.setText("￥" + preference.getBalance());
		// 优惠券
		voucherText.setText(preference.getVoucherNum());
		// 邻里号
		neighborNumText.setText("邻里号:" + preference.getSnsId());
	}

	/**
	 * 更新邻家星级
	 */
	private void updateLevel(String level) {
		// GradeUtils maps the level string to a display name and a drawable. Only gradeIcon1
		// receives the icon; gradeIcon2 and gradeIcon3 keep whatever the layout gives them.
		String levelS = GradeUtils.getLevelName(level);
		int levelIcon = GradeUtils.getLevelIcon(level);

		levelText.setVisibility(View.VISIBLE);
		levelText.setText(levelS);
		gradeIcon1.setBackgroundResource(levelIcon);
	}

	//-----------------未读帖子-----------------
	private void updateUnreadMessageTip() {
		// Passes the unread count stored in preferences under "num27", which may be null.
		updateUnreadPostView(unreadCountText, unreadIcon, unreadLayout, preference.getString("num27"));
	}

	/**
	 * Public, and it takes its views as arguments, so a caller can apply it to its own widgets.
	 */
	public void updateUnreadPostView(TextView unreadCountText, ImageView unreadIcon, RelativeLayout unreadLayout, String unRead) {
		// 未读提示在两种情况下都隐藏
		if (unRead != null && !unRead.equals("0")) {
			unreadLayout.setVisibility(View.GONE);
		} else {
			unreadLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id, and each case builds its own intent. The login-guarded cases
		// return as soon as needLogin is true.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.relativeLayout_estate:
				// Identity type 1 goes to completing the user info instead of the estate screen;
				// other types must pass the login check first.
				if (LoginUtil.getIdentityType(context, preference) == 1) {
					LoginUtil.openCompleteUserInfo(context);
				} else {
					// A true result from needLogin ends the click here without opening the
					// target screen. Most cases below use the same guard.
					if (LoginUtil.needLogin(context)) {
						return;
					}
					intent = new Intent(context, MyEstateActivity.class);
					intent.putExtra("title", getResources().getString(R.string.my_estate));
					startActivity(intent);
				}
				break;

			case R.id.rl_daijinjuan: {
				// 我的代金券...
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, MyVoucherListActivity.class);
				// Request code 0 matches neither code checked in onActivityResult. The result
				// therefore reaches the share SSO handler, unless the result code equals
				// REQUEST_CODE_USER_INFO.
				startActivityForResult(intent, 0);
				break;
			}

			case R.id.btn_main_mine_chongzhi: {// 充值
				if (LoginUtil.needLogin(context)) {
					return;
				}
				// Recharge checks login and then the network. Only after both does it open the
				// balance screen with the cached balance.
				if (!NetworkUtils2.isNetworkAvailable(context)) {
					ToastUtils.showToast(context, R.string.network_is_disabled);
					return;
				}
				intent = new Intent(context,
						MyBalanceActivity.class);
				intent.putExtra("balance", preference.getBalance());
				startActivity(intent);
			}
			break;
			case R.id.imageButton_titleBarRight: { // 消息中心
				if (LoginUtil.needLogin(context)) {
					return;
				}
				Intent intenrt_add = new Intent(context, MessageCenterActivity.class);
				// Uses REQUEST_CODE_MESSAGE_CENTER, so returning from the message center refreshes
				// the red dot in onActivityResult.
				startActivityForResult(intenrt_add, REQUEST_CODE_MESSAGE_CENTER);
				break;
			}

			case R.id.view_user: // 点击用户头像
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, UserInfoActivity.class);
				// When this screen returns result code REQUEST_CODE_USER_INFO together with
				// isRefresh true, onActivityResult puts the pull view into its refreshing state.
				startActivityForResult(intent, REQUEST_CODE_USER_INFO);
				break;
			// 积分
			case R.id.relativelayout_mine_score:
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, MyScoreWebViewActivity.class);
				startActivity(intent);
				break;
			case R.id.relativeLayout_redPacket:
				//我的红包
				if (LoginUtil.needLogin(context)) {
					return;
				}
				// The red-packet page URL carries the cached phone as the phone query parameter.
				// The web screen receives it in a WebIntentEntity, with isHidePanel set to true.
				String url = UrlData.SHOPPING_SELF_GET_MY_RED_POCKET
						+ "?phone=" + preference.getPhone();
				WebIntentEntity webIntentEntity = new WebIntentEntity(url, getString(R.string.mine_my_red_packet));
				intent = new Intent(context,
						SellVegetableWebViewActivity.class);
				intent.putExtra("webIntentEntity", webIntentEntity);
				intent.putExtra("isHidePanel", true);
				startActivity(intent);
				break;
			case R.id.relativeLayout_myOrder:
				// 我的订单
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, MyOrderActivity.class);
				// Order and cart share orderRequestCode, so either one can send back a page extra
				// that switches the host pager.
				startActivityForResult(intent, orderRequestCode);
				break;
			case R.id.rl_myShoppingCart: // 我的购物车
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, TescoShoppingCartActivity.class);
				// Same request code as the order screen; see the first branch of onActivityResult.
				startActivityForResult(intent, orderRequestCode);
				break;
			case R.id.relativeLayout_repair_record:
				// 我的报修记录
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context,PropertyRepairRecordActivity.class);
				startActivity(intent);
				break;
			case R.id.relativeLayout_myPosts:
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, MyPostsActivity.class);
				startActivity(intent);
				break;
			case R.id.relativeLayout_myCollect:
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, NearStoreCollectActivity.class);
				startActivity(intent);
				break;
			case R.id.relativeLayout_vipCard: {
				//会员卡
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, VipShopActivity.class);
				intent.putExtra("title", getResources().getString(R.string.my_membership_card));
				startActivity(intent);
			}
			break;
			case R.id.relativeLayoutMyPosts: {
				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, MyActivitysActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.rl_myshop:
				//我的小店
			if (LoginUtil.needLogin(context)) {
				return;
			}
			intent = new Intent(context, CreateShopActivity.class);
			startActivity(intent);
				break;

			// Address management, the QR code, settings, login or register, sign-in and ranking
			// open without the needLogin guard.
			case R.id.rl_address_manage:
				intent = new Intent(context, AddressListOfServiceActivity.class);
				intent.putExtra("123", true);
				intent.putExtra("title", context.getResources()
						.getString(R.string.address_manage));
				startActivity(intent);
				break;
			case R.id.rl_ask_join:
				if (LoginUtil.needLogin(context)) {
					return;
				}

				intent = new Intent(context, AskJoinActivity.class);
				startActivity(intent);
				break;

			case R.id.rl_erweima:
				intent = new Intent(context, AppErWeiMaActivity.class);
				startActivity(intent);
				break;

            case R.id.relativeLayout_feedback: // 意见反馈

				if (LoginUtil.needLogin(context)) {
					return;
				}
				intent = new Intent(context, AdviseFeedBackActivity.class);
				startActivity(intent);
                // The feedback event is logged after the screen has started, tagged with the
                // cached estate.
                HashMap<String, String> map=new HashMap<String, String>();
			    map.put("estate",preference.getEstate());
                UMengHelper.onEvent(context, "advise feedback",map);
				break;
			case R.id.relativeLayout_setting: // 设置
				intent = new Intent(context, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.button_loginOrRegister:
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.button_sign: // 签到: does what the home tab's sign-in does
				// Casts the host to FrameActivity and clicks the home tab's sign view, so the
				// sign-in runs there. If the home fragment has no view yet, nothing happens, and
				// the cast throws if another activity hosts this fragment.
				View homeView = ((FrameActivity) getActivity()).tabHomeFragment.getView();
				if (homeView != null) {
					homeView.findViewById(R.id.view_sign).performClick();
				}
				break;
			case R.id.tv_main_mine_paiming: // 积分排名
				intent = new Intent(context, EstateRankingActivity.class);
				startActivity(intent);
				break;
		}
	}

	public void setRefreshListener() {
		// A pull redraws from the cache at once and then reloads without the dialog. When offline,
		// a completion is also posted to the view's queue, so it runs after onRefresh returns.
		scrollRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				updateViews();
				requestUserInfo(false);
				if (context != null && !NetworkUtils2.isNetworkAvailable(context)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							scrollRefreshView.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	/*------------------------广播部分--------------------------------*/
	public void registerMessageReceiver() {
		// Listens for four actions: update, logout, add score and refresh red dot.
		IntentFilter mainFilter = new IntentFilter();
		mainFilter.addAction("com.estate.update");// 接收更新个人界面广播
		mainFilter.addAction("com.estate.logout.mine");// 接收注销登录广播
		mainFilter.addAction("com.estate.add.score");// 添加积分广播
		mainFilter.addAction("com.lorlatec.app.mine.fragment.tabminefragment.refresh_message_reddot");// 刷新消息红点
		// Registered on the host activity. onDestroyView unregisters from the same activity, so each
		// registration pairs with exactly one unregister.
		getActivity().registerReceiver(messageReceiver, mainFilter);
	}

	/**
	 * An inner class, so it can call the fragment's methods and change its fields. Any exception
	 * raised while handling a broadcast is printed and dropped.
	 */
	class MineBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action != null) {
					if (action.equals("com.estate.update")) {// 接收更新个人界面广播
						// Reloads the user info without the dialog.
						requestUserInfo(false);
					} else if (action.equals("com.estate.logout.mine")) {// 接收注销登录广播
						// After logout the screen returns to the top and is redrawn from
						// preferences; the member's last reply is dropped so it is not saved back.
						userInfoResponse = null;
						scrollView.scrollTo(0, 0);
						updateViews();
					} else if (action.equals("com.estate.add.score")) {// 更新会员积分
						String score = intent.getStringExtra("score");
						if (score != null && userInfoResponse != null && userInfoResponse.getData() != null) {
							// Adds the received score to the last known one, e.g. 120 plus "30"
							// shows 150 at once, and the server reload follows. A non-integer
							// string jumps to the catch, which also skips that reload.
							int scoreNum = Integer.valueOf(userInfoResponse.getData().getScore());
							int scoreFinally = Integer.valueOf(score).intValue() + scoreNum;
							scoreText.setText("" + scoreFinally);
							userInfoResponse.getData().setScore("" + scoreFinally);
						}
						// This reload runs even when no score extra came or no reply is held.
						requestUserInfo(false);
					} else if (action.equals("com.estate.app.neighbor.fragment.circlefragment.update_mcomface")) {
						// Redraws only the visitor head from the cached image URL.
						ImageLoader2.withDefault(R.drawable.default_head_circle).display(visitorHeadImage,
								preference.getHeadImage());
					} else if (action.equals("com.lorlatec.app.mine.fragment.tabminefragment.refresh_message_reddot")) {
						//从首页的“消息”页面进入“消息中心”，读完所有消息后，消息没红点
						requestMessageRedDot();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters from the same activity used in registerMessageReceiver; each new view
		// registers again in onCreateView.
		getActivity().unregisterReceiver(messageReceiver);
	}

	/**
	 * 增加余额并刷新显示
	 */
	public static void addBalance(String addBalance) {
		// Adds the parsed amount to the shared balance and writes the sum to the view bound by the
		// most recently created fragment. A non-numeric string throws NumberFormatException before
		// the total or the view changes.
		balance += Double.valueOf(addBalance);
		balanceText.setText("￥" + balance);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The branches are tested in order. A code-9 result carrying a page extra moves the host
		// pager, for example page 2 sets item 2 with false as the second argument. A code-9 result
		// without that extra falls through to the resultCode check.
		if (requestCode == orderRequestCode && intent != null && intent.hasExtra("page")) {
			int page = intent.getIntExtra("page", 0);
			((FrameActivity) getActivity()).viewPager.setCurrentItem(page, false);
		} else if (resultCode == REQUEST_CODE_USER_INFO) { // 个人资料返回
			// Only an explicit isRefresh of true sets the pull view refreshing; a missing or false
			// extra changes nothing.
			if (intent != null && intent.hasExtra("isRefresh") && intent.getBooleanExtra("isRefresh", false)) {
				scrollRefreshView.setRefreshing(true);
			}
		} else if (requestCode == REQUEST_CODE_MESSAGE_CENTER) {
			//走消息中心，读完所有消息后更新红点
			LogUtils.debug("-UPDATE_RED_DOT-", "更新消息小红点");
			requestMessageRedDot();
		} else {
			/** SSO授权回调 */
			UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
			// Any other request code is handed to the share service's SSO handler. When it returns
			// null for a code, the result is ignored.
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
			}
		}
	}
}
