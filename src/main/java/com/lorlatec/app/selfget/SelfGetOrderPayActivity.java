/*
 * Runs the payment screen for one order that arrives as JSON in the "content" extra. onCreate
 * parses the order, hides all four payment rows, then sends three startup requests (remaining
 * time, balance, allowed pay types) through one shared RequestManager, whose replies come back to
 * onRequestSuccess or onRequestFailed by request code. Clicking a visible row sets payType. The
 * confirm button then either submits a balance payment over HTTP after a password dialog, or hands
 * off to OrderPayTypeUtil, whose outcome arrives later as a broadcast to PayResultReceiver. Both
 * success paths return RESULT_OK with the price and order id and finish; when the countdown
 * expires, a dialog closes the screen.
 */
package com.lorlatec.app.selfget;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.BalanceResponseEntity;
import com.lorlatec.app.mine.ChongZhiActivity;
import com.lorlatec.app.mine.SetPayPasswordActivity;
import com.lorlatec.app.selfget.entity.OrderLeaveTimeResponseEntity;
import com.lorlatec.app.selfget.entity.SelfGetOrderEntity;
import com.lorlatec.app.selfget.entity.SelfGetOrderPayBalancePayEntity;
import com.lorlatec.app.shopping.entity.OrderPayTypeUtil;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.PayTypeEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CountDown;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.RsaUtil;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.SecurityPasswordEditText;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.dialog.PasswordDialog;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SelfGetOrderPayActivity extends BaseActivity implements RequestCallback {
	@BindView(R.id.rl_pay_type_one)
	RelativeLayout rlPayTypeOne;
	@BindView(R.id.rl_pay_type_two)
	RelativeLayout rlPayTypeTwo;
	@BindView(R.id.rl_pay_type_three)
	RelativeLayout rlPayTypeThree;
	@BindView(R.id.rl_pay_type_four)
	RelativeLayout rlPayTypeFour;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.tv_order_number)
	TextView tvOrderNumber;
	@BindView(R.id.tv_actual_money)
	TextView tvActualMoney;
	@BindView(R.id.tv_balance)
	TextView tvBalance;
	@BindView(R.id.iv_pay_type_one)
	ImageView ivPayTypeOne;
	@BindView(R.id.iv_pay_type_two)
	ImageView ivPayTypeTwo;
	@BindView(R.id.iv_pay_type_three)
	ImageView ivPayTypeThree;
	@BindView(R.id.iv_pay_type_four)
	ImageView ivPayTypeFour;
	@BindView(R.id.btn_confirm_pay)
	Button btnConfirmPay;

	/**
	 * Local selection codes stored in payType; they differ from the server pay-type codes (2, 4,
	 * 5, 6) read in showAvailablePayTypes.
	 */
	private final int PAY_TYPE_WECHAT = 1;
	private final int PAY_TYPE_ALIPAY = 2;
	private final int PAY_TYPE_BALANCE = 3;
	private static final int PAY_TYPE_UNION = 4;
	/**
	 * Request code for the pay-type list; the other requests use the literals 1 (balance payment),
	 * 3 (balance) and 4 (remaining time), and the callbacks dispatch on these values.
	 */
	private static final int REQUEST_PAY_TYPES = 5;

	/**
	 * Stays 0 until a row is clicked, and pay() treats 0 as no method chosen.
	 */
	private int payType;
	private String orderId;

	private Activity activity;
	private ConfirmDialog dialog;
	private PasswordDialog passwordDialog;

	private RequestManager httpTaskManager;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private SelfGetOrderPayActivity.PayResultReceiver payResultReceiver;

	/**
	 * Seeded from cached user info in initViews, replaced by the server value in onBalanceLoaded,
	 * and reduced locally after a successful balance payment.
	 */
	private double balance;
	/**
	 * Kept as the server string and parsed with Double at each use, so it must be numeric.
	 */
	private String payPrice;
	private String shopId;

	private SelfGetOrderEntity order;
	/**
	 * Raw six-character password from the dialog; buildBalancePayEntity encodes it.
	 */
	private String payPassword;
	private Handler handler;
	private CountDownTimer countDownTimer;

	/**
	 * Set when any startup load (codes 3, 4 or 5) fails; the confirm button then shows an exit
	 * dialog instead of paying.
	 */
	private boolean requestFailed;

	private ArrayList<String> payTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_get_order_pay);
		StatusBarUtils.setStatusBar(this);
		ButterKnife.bind(this);
		activity = this;
		// Must run before initViews and loadLeaveTime, because both read orderId and payPrice,
		// which this fills.
		loadOrderInfo();
		initViews();
		loadLeaveTime();
		loadBalance();
		loadPayTypes();
		registerPayReceiver();
	}

	private void loadPayTypes() {
		RequestParams params = HttpUtils.createParams(activity);
		params.put("module", "vegetable");
		params.put("condition", "");
		// Replies go to onPayTypesLoaded, which reveals only the rows the server lists.
		sendRequest(UrlData.GET_PAY_TYPE, params, REQUEST_PAY_TYPES, false);
	}

	private void loadOrderInfo() {
		order = JsonUtils.fromJson(getIntent().getStringExtra("content"), SelfGetOrderEntity.class);
		orderId = order.getPid();
		shopId = order.getSid();
		payPrice = order.getPayprice();
	}

	private void loadBalance() {
		RequestParams params = HttpUtils.createParams(activity);
		params.put("mid", userInfo.getUserId() + "");
		params.put("password", userInfo.getPassword());
		// Sent as request code 3 at start, and again whenever a "com.update.balance" broadcast
		// arrives.
		sendRequest(UrlData.URL_LIVEMANAGER_GET_BALANCE, params, 3, false);
	}

	private void loadLeaveTime() {
		RequestParams params = HttpUtils.createParams(activity);
		params.put("pid", orderId);
		// Request code 4; its reply starts the countdown.
		sendRequest(UrlData.VEGETABLEORDER_ORDER_LEAVE_TIME, params, 4, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager exists only if a request was ever sent, hence the null check.
		if (httpTaskManager != null) {
			httpTaskManager.cancelAll();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// No null check is needed because onCreate always registers the receiver.
		unregisterReceiver(payResultReceiver);
	}

	private void registerPayReceiver() {
		payResultReceiver = new SelfGetOrderPayActivity.PayResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.update.balance");
		filter.addAction("com.obtain.order.pay.back");
		// On API 33 and above the receiver is registered as not exported, so only broadcasts sent
		// from within this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}

	private void initViews() {
		setTitleText("订单支付");
		initTitleBar();

		// Non-numeric cached balance text throws NumberFormatException here.
		balance = Double.parseDouble(userInfo.getBalance());
		tvOrderNumber.setText(orderId);
		tvActualMoney.setText("￥" + payPrice);

		rlPayTypeOne.setOnClickListener(this);
		rlPayTypeTwo.setOnClickListener(this);
		rlPayTypeThree.setOnClickListener(this);
		rlPayTypeFour.setOnClickListener(this);
		ivPayTypeOne.setOnClickListener(this);
		ivPayTypeTwo.setOnClickListener(this);
		ivPayTypeThree.setOnClickListener(this);
		ivPayTypeFour.setOnClickListener(this);
		btnConfirmPay.setOnClickListener(this);

		// All rows start hidden; showAvailablePayTypes reveals them once the pay-type reply
		// arrives.
		rlPayTypeOne.setVisibility(View.GONE);
		rlPayTypeTwo.setVisibility(View.GONE);
		rlPayTypeThree.setVisibility(View.GONE);
		rlPayTypeFour.setVisibility(View.GONE);
	}

	private void startCountdown(long leaveTime) {
		// leaveTime is in seconds and becomes milliseconds with one tick per second; for example
		// 125 gives 125000 ms.
		countDownTimer = new CountDown(leaveTime * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// For a three-part result such as "00:02:05" the second and third parts are shown,
				// giving "02:05"; fewer parts yield ":" or a partial string.
				String[] times = DateUtils.formatDuration(millisUntilFinished).split(":");
				String time1 = times.length >= 2 ? times[1] + ":" : ":";
				String time2 = times.length >= 3 ? times[2] + "" : "";
				tvTime.setText(time1 + time2);
			}

			@Override
			public void onFinish() {
				tvTime.setText("00:00");
				// The tip dialog is not cancelable, and its button finishes the screen, so an
				// expired order cannot be paid here.
				showTipDialog(getString(R.string.order_out_of_date));
			}
		}.start();
	}

	private void showTipDialog(String msg) {
		// Skipped once the activity is finishing, because showing a dialog on a closing window can
		// fail.
		if (!isFinishing()) {
			// One ConfirmDialog is reused by every dialog method; each resets title, message and
			// buttons, but callers that do not set cancelable keep the previous setting.
			if (dialog == null) {
				dialog = new ConfirmDialog(activity);
			}
			dialog.setTitle(R.string.title_tip)
					.setCancelable(false)
					.setMessage(msg)
					.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							finish();
						}
					}).create().show();
		}
	}

	@Override
	public void onClick(View v) {
		// Each row and its check image share a case, and the title-bar back button goes to the
		// cancel dialog. Row three maps to balance and row four to the union channel.
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				showCancelPayDialog();
				break;
			case R.id.rl_pay_type_three:
			case R.id.iv_pay_type_three:
				ivPayTypeOne.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeThree.setBackgroundResource(R.drawable.xuanze);
				ivPayTypeFour.setBackgroundResource(R.drawable.xuanze1);
				payType = PAY_TYPE_BALANCE;
				break;
			case R.id.rl_pay_type_one:
			case R.id.iv_pay_type_one:
				ivPayTypeOne.setBackgroundResource(R.drawable.xuanze);
				ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeThree.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeFour.setBackgroundResource(R.drawable.xuanze1);
				payType = PAY_TYPE_WECHAT;
				break;
			case R.id.rl_pay_type_two:
			case R.id.iv_pay_type_two:
				ivPayTypeOne.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze);
				ivPayTypeThree.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeFour.setBackgroundResource(R.drawable.xuanze1);
				payType = PAY_TYPE_ALIPAY;
				break;
			case R.id.rl_pay_type_four:
			case R.id.iv_pay_type_four:
				ivPayTypeOne.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeThree.setBackgroundResource(R.drawable.xuanze1);
				ivPayTypeFour.setBackgroundResource(R.drawable.xuanze);
				payType = PAY_TYPE_UNION;
				break;
			case R.id.btn_confirm_pay:
				// quit is true here, so the dialog finishes the screen.
				if (requestFailed) {
					showDialogAndExit(getString(R.string.title_tip), "数据请求失败，去订单列表重新支付", true);
				} else {
					pay(payType);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		showCancelPayDialog();
	}

	private void pay(int payType) {
		if (payType == 0) {
			ToastUtils.show(activity, "请选择一种支付方式");
		} else if (payType == PAY_TYPE_BALANCE) {
			startBalancePay();
		} else {
			// External channels refuse a zero or negative amount; for example "0.00" shows a toast
			// and stops, leaving balance payment as the only option.
			if (Double.valueOf(payPrice) <= 0) {
				ToastUtils.show(activity, R.string.pro_amount_of_0_can_only_use_the_balace_payment);
				return;
			}
			OrderPayTypeUtil util = new OrderPayTypeUtil(activity);
			if (payType == PAY_TYPE_WECHAT) {
				util.toWeChatPay(payPrice, orderId, "乐购自提", false);
			} else if (payType == 2) {
				new OrderPayTypeUtil(activity).toAlipayPay(orderId, "乐购自提", "乐购自提", Double.valueOf(payPrice));
			} else if (payType == PAY_TYPE_UNION) {
				util.toUnionPay(payPrice, orderId, "乐购自提");
			}

		}
	}

	private void startBalancePay() {
		// Compared as doubles; a balance of 10.0 against "12.50" opens the recharge dialog.
		if (balance < Double.parseDouble(payPrice)) {
			showInsufficientBalanceDialog();
		} else {
			// Unless the user setting "is_set_pay_pwd" equals "1", the dialog only offers the
			// password setup screen; this screen does not resume the payment afterwards, so the
			// user must tap confirm again.
			if (!"1".equals(userInfo.getSetting("is_set_pay_pwd"))) {// 没有设置支付密码
				//跳转设置
				if (dialog == null) {
					dialog = new ConfirmDialog(activity);
				}
				dialog.setTitle(R.string.pay_pwd_hint);
				dialog.setMessage(R.string.pay_pwd_message);
				dialog.setButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ConfirmDialog.BUTTON_RIGHT == which) {
							Intent intent = new Intent(activity, SetPayPasswordActivity.class);
							intent.putExtra("flag", "setPayPwd");
							startActivity(intent);
						}
					}
				});
				dialog.create().show();
			} else {//已设置支付密码
				//显示支付密码输入框
				if (passwordDialog == null) {
					passwordDialog = new PasswordDialog(activity);
				}
				passwordDialog.setTitle("请输入支付密码");
				passwordDialog.setButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordDialogListener() {
					@Override
					public void onClick(Dialog dialog, int which, String password) {
						// Only which == 2 submits; any other value closes without paying. A
						// password that is not exactly six characters shows a toast instead.
						if (which == 2) {
							if (password.length() != 6) {
								ToastUtils.showLong(activity, "您输入的支付密码格式不正确", 0);
							} else {
								payPassword = password;
								submitBalancePay();
							}
						}
					}
				});
				passwordDialog.create().show();
				// The keyboard is opened on the dialog's edit text 300 ms after show(), once the
				// dialog is on screen.
				if (handler == null) {
					handler = new Handler();
				}
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						SecurityPasswordEditText passwordEditText = passwordDialog.getPasswordEditText();
						KeyboardUtils.showKeyboard(activity, passwordEditText.editText, true);
					}
				}, 300);
			}
		}
	}

	private void submitBalancePay() {
		// The JSON goes out twice: plain as "data", and as "token" after PasswordEncoder, RSA with
		// the public key from resources, then URL encoding. Request code 1 shows a loading
		// indicator.
		SelfGetOrderPayBalancePayEntity entity = buildBalancePayEntity();
		String json = JsonUtils.toJson(entity);
		String reals = PasswordEncoder.encode(json);
		String rsa = RsaUtil.encrypt(getString(R.string.rsa_public_key), reals);
		String token = Uri.encode(rsa);
		RequestParams params = HttpUtils.createParams(activity);
		params.put("data", json);
		params.put("token", token);
		sendRequest(UrlData.VEGETABLEORDER_BALANCEPAY, params, 1, true);
	}

	private SelfGetOrderPayBalancePayEntity buildBalancePayEntity() {
		String mid = userInfo.getUserId() + "";
		SelfGetOrderPayBalancePayEntity entity = new SelfGetOrderPayBalancePayEntity();
		entity.setMid(mid);
		entity.setShop_id(shopId);
		// "6" matches the server code that showAvailablePayTypes maps to the balance row.
		entity.setPaytype("6");
		entity.setBalance(payPrice);
		// The password is encoded inside the entity, and the whole JSON is encoded again when the
		// token is built.
		entity.setPaypwd(PasswordEncoder.encode(payPassword));
		entity.setPid(orderId);
		return entity;
	}

	private void sendRequest(String api, RequestParams params, int requestCode, boolean showLoading) {
		// Created lazily and reused for every request; onDestroy cancels it.
		if (httpTaskManager == null) {
			httpTaskManager = new RequestManager(activity, this);
		}
		HttpRequest request = new HttpRequest(api, params, showLoading);
		request.setRequestCode(requestCode);
		httpTaskManager.execute(request);
	}

	private void showInsufficientBalanceDialog() {
		if (dialog == null) {
			dialog = new ConfirmDialog(activity);
		}
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage("余额不足");
		dialog.setButtons(R.string.cancel, R.string.recharge, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ConfirmDialog.BUTTON_RIGHT == which) {
					// After recharging, a "com.update.balance" broadcast makes the receiver reload
					// the balance.
					Intent intent = new Intent(activity, ChongZhiActivity.class);
					intent.putExtra("tag", "is_from_select_pay");
					startActivity(intent);
				}
			}
		});
		dialog.create().show();
	}

	private void showCancelPayDialog() {
		if (dialog == null) {
			dialog = new ConfirmDialog(activity);
		}
		// This dialog is cancelable, unlike the tip and exit dialogs.
		dialog.setCancelable(true);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage("确定要取消支付吗？");
		dialog.setButtons(R.string.cancel, R.string.certain, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ConfirmDialog.BUTTON_RIGHT == which) {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		});
		dialog.create().show();
	}

	@Override
	public void onRequestFailed(HttpRequest request, String errorMsg) {
		// Only the startup loads mark the screen as failed; a failed balance payment just shows
		// the toast below, so confirm can be pressed again.
		switch (request.getRequestCode()) {
			case REQUEST_PAY_TYPES:
			case 3:
			case 4:
				requestFailed = true;
				break;
		}
		ToastUtils.show(activity, "请求数据失败");
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String responseString) {
		switch (request.getRequestCode()) {
			case 1:
				MessageResponseEntity entity1 = MessageResponseEntity.getInstance(responseString);
				if (entity1 != null) {
					// Balance payment reports success as status "200"; any other status shows the
					// server message and keeps the screen open.
					if (entity1.getStatus().equals("200")) {
						sendBroadcast(new Intent("com.estate.update"));
						// Updated locally instead of reloaded; for example 50.0 minus "12.5" shows
						// "（￥37.5）", the raw double without rounding.
						balance -= Double.parseDouble(payPrice);
						BigDecimal bigDecimal1 = new BigDecimal(balance);
						BigDecimal bigDecimal2 = bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP);
						tvBalance.setText("（￥" + balance + "）");
						Intent intent = new Intent();
						// Same result keys ("prince", "pid") as the external-payment success path
						// in PayResultReceiver.
						intent.putExtra("prince", payPrice);
						intent.putExtra("pid", orderId);
						activity.setResult(RESULT_OK, intent);
						activity.finish();
					} else {
						showDialogAndExit(getString(R.string.title_tip), entity1.getMsg(), false);
					}
				}
				break;
			case 3:
				onBalanceLoaded(responseString);
				break;
			case 4:
				onLeaveTimeLoaded(responseString);
				break;
			case REQUEST_PAY_TYPES:
				onPayTypesLoaded(responseString);
				break;
		}
	}

	private void onPayTypesLoaded(String responseString) {
		PayTypeEntity payEntity = PayTypeEntity.getInstance(responseString);
		// This endpoint signals success with code "200".
		if ("200".equals(payEntity.getCode())) {
			payTypes = payEntity.getData();
			showAvailablePayTypes(payTypes);
		} else {
			ToastUtils.show(activity, payEntity.getMessage());
		}
	}

	private void showAvailablePayTypes(ArrayList<String> payTypes) {
		if (payTypes != null) {
			for (String type : payTypes) {
				// Maps server codes to rows: 2 shows row one, 4 row two, 5 row four, 6 row three;
				// other codes are ignored. A non-numeric entry throws NumberFormatException.
				switch (Integer.valueOf(type)) {
					case 2:
						rlPayTypeOne.setVisibility(View.VISIBLE);
						break;
					case 4:
						rlPayTypeTwo.setVisibility(View.VISIBLE);
						break;
					case 5://银联支付
						rlPayTypeFour.setVisibility(View.VISIBLE);
						break;
					case 6://余额支付
						rlPayTypeThree.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}
	}

	private void onLeaveTimeLoaded(String responseString) {
		OrderLeaveTimeResponseEntity entity = JsonUtils.fromJson(responseString, OrderLeaveTimeResponseEntity.class);
		if (entity != null) {
			// leave_time is seconds as text; Long.valueOf throws if it is not numeric.
			if ("200".equals(entity.getStatus())) {
				startCountdown(Long.valueOf(entity.getLeave_time()));
			} else {
				ToastUtils.show(activity, entity.getMsg());
			}
		}
	}

	private void onBalanceLoaded(String responseString) {
		BalanceResponseEntity entity = BalanceResponseEntity.getInstance(responseString);
		if (entity != null) {
			// The balance endpoint uses status "0" for success, unlike the other calls, which
			// expect "200".
			if ("0".equals(entity.getStatus())) {
				balance = Double.parseDouble(entity.getBalance());
				tvBalance.setText("（￥" + balance + "）");
			} else {
				ToastUtils.show(activity, entity.getMsg());
			}
		}
	}

	/**
	 * Like showDialogAndExit but takes resource ids and always finishes when the button is
	 * pressed.
	 */
	private void showResDialog(int title, int msg) {
		if (dialog == null) {
			dialog = new ConfirmDialog(this);
		}
		dialog.setCancelable(false);
		dialog.setTitle(getString(title));
		dialog.setMessage(getString(msg));
		dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.create().show();
	}

	/**
	 * Always non-cancelable; quit decides whether pressing the button also finishes the screen or
	 * only closes the dialog.
	 */
	private void showDialogAndExit(String title, String msg, boolean quit) {
		if (dialog == null) {
			dialog = new ConfirmDialog(this);
		}
		dialog.setCancelable(false);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (quit)
					finish();
			}
		});
		dialog.create().show();
	}

	/**
	 * pay callback
	 */
	private class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Only pay-back broadcasts whose orderType equals the label this screen passes to
			// OrderPayTypeUtil are acted on.
			String orderType = intent.getStringExtra("orderType");

			switch (action) {

				case "com.obtain.order.pay.back":

					if (orderType.equals("乐购自提")) {

						// A missing "success" extra counts as failure, which shows a message but
						// keeps the screen open for another attempt.
						boolean isSuccess = intent.getBooleanExtra("success", false);
						if (isSuccess) {

							Intent newIntent = new Intent();
							newIntent.putExtra("prince", payPrice);
							newIntent.putExtra("pid", orderId);
							activity.setResult(RESULT_OK, newIntent);
							activity.finish();
						} else {
							showDialogAndExit(getString(R.string.message), getString(R.string.pay_failed), false);
						}
					}
					break;

				case "com.update.balance":

					// Refreshes the displayed balance, for example after returning from the
					// recharge screen.
					loadBalance();
					break;

				default:

					break;
			}

		}
	}
}
