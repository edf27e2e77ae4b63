/*
 * Runs the screen for renewing a parking month card: it loads the renewal rule and the renewal
 * info, lets the user pick a length and a pay option, then asks the server for a pay order and
 * starts payment from the response. onCreate reads park, rule and card ids from the intent,
 * registers the pay-result receiver and fires the rule and renewal-info requests together through
 * one RequestManager. Every response comes back through onRequestSucceeded or onRequestFailed and
 * is routed by request code to a parser. showRule builds the month grid and the price. The confirm
 * button starts the pay request, and the broadcast receiver later shows the result dialog.
 */
package com.lorlatec.app.ketuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.ketuo.adapter.MonthTimesAdapter;
import com.lorlatec.app.ketuo.entity.KetuoMonthCardRenewRuleVoEntity;
import com.lorlatec.app.ketuo.entity.KetuoMonthCardRenewRuleVoResponseEntity;
import com.lorlatec.app.ketuo.entity.KetuoMonthCardRenewXuFeiVoEntity;
import com.lorlatec.app.ketuo.entity.KetuoMonthCardRenewXuFeiVoResponseEntity;
import com.lorlatec.app.ketuo.entity.KetuoMonthDataEntity;
import com.lorlatec.app.ketuo.entity.KetuoOrderPayResponseEntity;
import com.lorlatec.app.shopping.entity.OrderPayTypeUtil;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.MyGridView;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 科拓--月卡续费，付款界面
 */
public class KetuoMonthCardRenewActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    /**
     * Request codes tag each HttpRequest so the shared callbacks can tell the three responses
     * apart; the values only need to be distinct.
     */
    private final static int REQUEST_GET_RULE = 0x111;//获取停车月卡的规则
    private final static int REQUEST_GET_XUFEI = 0x222;//获取续费信息(金额)
    private final static int REQUEST_PAY = 0x333;

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;

    /**
     * Created lazily by whichever request method runs first and reused for every later request,
     * with this activity as the callback.
     */
    private RequestManager requestManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private PayResultReceiver payResultReceiver;//交易结果的广播接收器
    /**
     * Built on the first payment result and reused, so later results overwrite its title, message
     * and button.
     */
    private ConfirmDialog progressDialog;//支付结果的提示框

    /**
     * These stay empty strings when the launching intent lacks the matching extra, and are then
     * sent to the server as empty parameters.
     */
    private String parkId = "";
    private String ruleId = "";
    private String cardId = "";

    @BindView(R.id.textViewPrice)
    TextView textViewPrice;

    @BindView(R.id.checkBox_useAlipayClient)
    CheckBox checkBoxUseAlipayClient;
    @BindView(R.id.view_alipay)
    RelativeLayout viewAlipay;
    @BindView(R.id.checkBox_wechatPay)
    CheckBox checkBoxWechatPay;
    @BindView(R.id.view_wechat)
    RelativeLayout viewWechat;
    @BindView(R.id.checkBox_useUnionPay)
    CheckBox checkBoxUseUnionPay;
    @BindView(R.id.view_unionPay)
    RelativeLayout viewUnionPay;
    @BindView(R.id.buttonConfirm)
    Button buttonConfirm;
    @BindView(R.id.textViewMonthCardPayTips)
    TextView textViewMonthCardPayTips;
    /**
     * Not bound by annotation; looked up in initViews and only given an adapter once the renewal
     * rule has arrived.
     */
    private MyGridView gridViewMonths;
    private List<KetuoMonthDataEntity> monthDataList;//月份数据集合
    private MonthTimesAdapter monthAdapter;

    /**
     * Updated on every grid tap but not by showRule, which sets only the id.
     */
    private String selectedMonthText = "一个月";//已选择的月份
    /**
     * Month count of the chosen option as a string; it multiplies the per-month amount for the
     * price and is sent as the num parameter of the pay request.
     */
    private String selectedMonthId = "1";//已选择的月份的ID
    private DecimalFormat priceFormat;

    /**
     * Price as a decimal string, rebuilt by showRule and by each grid tap, and displayed only
     * after priceFormat has formatted it.
     */
    String price = "0";//总价
    /**
     * Index into the five-entry month list; showRule sets it from the rule type so the grid opens
     * on that option.
     */
    int selectedIndex = 0;//默认选择一个月月的


    KetuoMonthCardRenewRuleVoEntity rule;//停车月卡续费规则

    /**
     * Set by parseXuFei on a 200 response and null until then; requestPay reads its card id and
     * valid-to date.
     */
    KetuoMonthCardRenewXuFeiVoEntity xuFeiVo;//续费信息
    /**
     * Set before the one retry, so a second failure of the renewal-info request is not retried
     * again.
     */
    private boolean xuFeiRetried;//续费信息是否已重试

    /**
     * Pay code sent to the server; confirmPay rewrites it from the checked box before each pay
     * request.
     */
    private String payType = "2";//支付方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_month_card_renew);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        // The format must exist before either response is parsed, since showRule and
        // parsePayResponse both use it.
        priceFormat = StringUtils.getPriceFormat(false);

        if (getIntent().hasExtra("parkid")) {
            parkId = getIntent().getStringExtra("parkid");
        }
        if (getIntent().hasExtra("ruleid")) {
            ruleId = getIntent().getStringExtra("ruleid");
        }
        if (getIntent().hasExtra(StaticData.CARD)) {
            cardId = getIntent().getStringExtra(StaticData.CARD);
        }
        LogUtils.log("-parkid-", parkId);
        LogUtils.log("-ruleid-", ruleId);
        LogUtils.log("-card-", cardId);

        // The receiver is registered before any request goes out. Both data requests are then sent
        // at once through the same manager, with a waiting indicator only for the rule, so their
        // responses may arrive in either order.
        initViews();
        //注册支付结果的广播接收器
        registerPayReceiver();

        //发起请求获取停车月卡的规则
        requestRule(true, REQUEST_GET_RULE);
        //获取续费信息，金额
        requestXuFei(false, REQUEST_GET_XUFEI);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(payResultReceiver);
    }

    private void initViews() {
        initTitleBar();
        setTitleText(R.string.month_card_pay);
        ((TextView) findViewById(R.id.textView_plate_num)).setText(cardId);
        // cardId is shown as the plate number just above. The grid found here stays empty until
        // showRule gives it an adapter.
        gridViewMonths = findView(R.id.gridView_months);
        // The park name comes from the inherited userPrefs, not from the parkId extra.
        textViewMonthCardPayTips.setText("您将续租"+userPrefs.getParkName()+"的停车月卡，请选择续期时长");
    }

    //根据续费规则显示月份选项和价格
    private void showRule(KetuoMonthCardRenewRuleVoEntity rule) {
        // A null rule leaves the grid empty and the price text unchanged.
        if (rule != null) {
            String ruleType = rule.getRuleType();
            String ruleAmount = rule.getRuleAmount();
            // The fee is divided by 100 and multiplied by the rule amount to give the per-month
            // price, so fee "1500" with amount "1" gives 15.0. A non-numeric fee or amount throws
            // NumberFormatException, which parseRule's try catches, so nothing is shown.
            double amount = (Double.parseDouble(rule.getRuleFee()) / 100) * (Double.parseDouble(ruleAmount));

            // Each entry's id is its month count, which serves both as the price multiplier and as
            // the num value sent when paying.
            monthDataList = new ArrayList<>();
            KetuoMonthDataEntity ketuoMonthDataEntity0 = new KetuoMonthDataEntity("1", "一个月");
            KetuoMonthDataEntity ketuoMonthDataEntity1 = new KetuoMonthDataEntity("2", "二个月");
            KetuoMonthDataEntity ketuoMonthDataEntity2 = new KetuoMonthDataEntity("3", "三个月");
            KetuoMonthDataEntity ketuoMonthDataEntity3 = new KetuoMonthDataEntity("6", "半年");
            KetuoMonthDataEntity ketuoMonthDataEntity4 = new KetuoMonthDataEntity("12", "一年");
            monthDataList.add(ketuoMonthDataEntity0);
            monthDataList.add(ketuoMonthDataEntity1);
            monthDataList.add(ketuoMonthDataEntity2);
            monthDataList.add(ketuoMonthDataEntity3);
            monthDataList.add(ketuoMonthDataEntity4);

            // The rule type picks the starting option and its price: with amount 15.0 and type
            // "3", selectedIndex becomes 2 and price becomes "45.0". Unknown types fall back to
            // one month, and a null type throws inside parseRule's try.
            if (ruleType.equals("1")) {
                selectedIndex = 0;

                price = "" + 1 * amount;

            } else if (ruleType.equals("2")) {
                selectedIndex = 1;

                price = "" + 2 * amount;

            } else if (ruleType.equals("3")) {
                selectedIndex = 2;

                price = "" + 3 * amount;

            } else if (ruleType.equals("6")) {
                selectedIndex = 3;

                price = "" + 6 * amount;

            } else if (ruleType.equals("12")) {
                selectedIndex = 4;

                price = "" + 12 * amount;

            } else {
                selectedIndex = 0;

                price = "" + 1 * amount;

            }
            // Keeps the id in step with the preselected grid item, so paying without tapping the
            // grid sends that month count.
            selectedMonthId = monthDataList.get(selectedIndex).getId();
            if (price != null)
                textViewPrice.setText(getString(R.string.yuan) + priceFormat.format(Double.parseDouble(price)));

            // The subclass lets the adapter handle the selection first, then recomputes the price
            // from the captured amount; tapping "半年" (id "6") with amount 15.0 gives 90.0.
            monthAdapter = new MonthTimesAdapter(this, gridViewMonths, monthDataList, selectedIndex) {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    super.onItemClick(parent, view, position, id);
                    selectedMonthText = monthDataList.get(position).getMonth();
                    selectedMonthId = monthDataList.get(position).getId();
                    price = amount * Double.parseDouble(selectedMonthId) + "";
                    if (price != null)
                        textViewPrice.setText(getString(R.string.yuan) + priceFormat.format(Double.parseDouble(price)));
                }
            };
            gridViewMonths.setAdapter(monthAdapter);
        }
    }





    /**
     * 显示可用的交易方式
     *
     * @param list
     */
    private void showPayTypes(ArrayList<String> list) {
        // Looks up the same three rows that the bound fields point to.
        RelativeLayout viewAlipay = (RelativeLayout) findViewById(R.id.view_alipay);
        RelativeLayout viewWechat = (RelativeLayout) findViewById(R.id.view_wechat);
        RelativeLayout viewUnionPay = (RelativeLayout) findViewById(R.id.view_unionPay);
        // Every row is hidden first, then only rows whose code appears are shown: 2 shows
        // viewAlipay, 4 shows viewWechat and 5 shows viewUnionPay, and other codes are ignored. A
        // non-numeric code makes Integer.valueOf throw, which parseXuFei's try catches.
        if (list != null) {
            viewAlipay.setVisibility(View.GONE);
            viewWechat.setVisibility(View.GONE);
            viewUnionPay.setVisibility(View.GONE);
            for (String type : list) {
                switch (Integer.valueOf(type)) {
                    case 2:
                        viewAlipay.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        viewWechat.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        viewUnionPay.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * 注册支付结果的广播接收器
     */
    private void registerPayReceiver() {
        // The filter admits only the pay-back action that PayResultReceiver handles.
        payResultReceiver = new PayResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtain.order.pay.back");
        /*
          注册广播
         */
        registerReceiver(payResultReceiver, filter);

    }

    /**
     * 显示支付结果
     *
     * @param isSuccess 支付结果
     */
    public void showPayResult(boolean isSuccess) {
        // One dialog instance is reused across results and filled anew each time.
        if (progressDialog == null)
            progressDialog = new ConfirmDialog(this);
        if (isSuccess) {
            progressDialog.setTitle("缴费成功");
            progressDialog.setMessage("您可以在我的记录中查看订单信息");
        } else {
            progressDialog.setTitle("缴费失败");
            progressDialog.setMessage(getResources().getString(R.string.pay_failed) + ",请重新操作");
        }
        // Not cancelable, so the user must press the positive button; only on success does that
        // button open the parking record for cardId and close this screen.
        progressDialog.setCancelable(false);
        progressDialog.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //如果支付成功，跳转到停车记录页
                if (isSuccess) {
                    Intent intent1 = new Intent(KetuoMonthCardRenewActivity.this, KetuoParkingRecordActivity.class);
                    intent1.putExtra(StaticData.CARD, cardId);
                    startActivity(intent1);
                    finish();
                }
            }
        });
        progressDialog.create().show();
    }

    @OnClick({R.id.imageButton_titleBarLeft, R.id.checkBox_useAlipayClient, R.id.view_alipay,
            R.id.checkBox_wechatPay, R.id.view_wechat, R.id.checkBox_useUnionPay, R.id.view_unionPay, R.id.buttonConfirm})
    @Override
    public void onClick(View v) {
        // A pay row and its checkbox select the same option, and selecting one unchecks the other
        // two.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
            case R.id.checkBox_useAlipayClient:
            case R.id.view_alipay:
                checkBoxUseAlipayClient.setChecked(true);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(false);
                break;
            case R.id.checkBox_wechatPay:
            case R.id.view_wechat:
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(true);
                checkBoxUseUnionPay.setChecked(false);
                break;
            case R.id.checkBox_useUnionPay:
            case R.id.view_unionPay:
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(true);
                break;

            // Only starts the pay request; payment itself is launched when that response is
            // parsed.
            case R.id.buttonConfirm:
                confirmPay();
                break;
        }
    }

    /**
     * 确认缴费信息
     */
    private void confirmPay() {
        //判断是否已选择交易方式
        if (!checkBoxUseAlipayClient.isChecked() && !checkBoxWechatPay.isChecked() && !checkBoxUseUnionPay.isChecked()) {
            // With no box checked the user is only prompted and no request is sent.
            ToastUtils.showRes(this, R.string.please_choose_paytype);
        } else {
            //获取选中的支付方式
            if (checkBoxUseAlipayClient.isChecked()) {
                // These codes match the ones showPayTypes reads: 2, 4 and 5 for the three rows.
                payType = "2";
            } else if (checkBoxWechatPay.isChecked()) {
                payType = "4";
            } else if (checkBoxUseUnionPay.isChecked()) {
                payType = "5";
            } else {
                payType = "2";
            }
            //向服务端发起请求
            requestPay(true, REQUEST_PAY, payType);
        }
    }

    /**
     * 请求停车月卡的规则
     */
    private void requestRule(boolean isShowWaiting, int requestCode) {
        //先检测网络是否异常
        if (!NetworkUtils2.isNetworkAvailable(KetuoMonthCardRenewActivity.this)) {
            // Without a network the activity shows a toast and closes instead of sending; the same
            // check guards the other two requests.
            ToastUtils.showRes(this, R.string.network_is_disabled);
            finish();
        } else {
            // The rule lookup is keyed by the park and rule ids from the intent.
            RequestParams params = HttpUtils.createParams(this);
            params.put("parkid", parkId);
            params.put("ruleid", ruleId);
            HttpRequest request = new HttpRequest(UrlData.URL_KETUO_GETYUEKARULE, params, isShowWaiting);
            request.setRequestCode(requestCode);
            if (requestManager == null)
                requestManager = new RequestManager(KetuoMonthCardRenewActivity.this, this);
            requestManager.sendRequest(request);
        }
    }


    /**
     * 请求续费信息，金额
     */
    private void requestXuFei(boolean isShowWaiting, int requestCode) {
        //先检测网络是否异常
        if (!NetworkUtils2.isNetworkAvailable(KetuoMonthCardRenewActivity.this)) {
            ToastUtils.showRes(this, R.string.network_is_disabled);
            finish();
        } else {
            // Renewal info is keyed by park and card; its response supplies xuFeiVo and the
            // allowed pay codes.
            RequestParams params = HttpUtils.createParams(this);
            params.put("parkid", parkId);
            params.put(StaticData.CARD, cardId);
            HttpRequest request = new HttpRequest(UrlData.URL_KETUO_YUEKAXUFEI, params, isShowWaiting);
            request.setRequestCode(requestCode);
            if (requestManager == null)
                requestManager = new RequestManager(KetuoMonthCardRenewActivity.this, this);
            requestManager.sendRequest(request);
        }
    }

    /**
     * 发起请求
     *
     * @param isShowWaiting
     * @param requestCode
     */
    private void requestPay(boolean isShowWaiting, int requestCode, String payType) {
        //先检测网络是否异常
        if (!NetworkUtils2.isNetworkAvailable(KetuoMonthCardRenewActivity.this)) {
            ToastUtils.showRes(this, R.string.network_is_disabled);
            finish();
        } else {

            //取出初步数据
            String cardid = "";
            // These empty defaults are what gets sent if xuFeiVo is still null: the first getter
            // throws and the catch swallows it. num is also left empty, because its assignment
            // comes after that call.
            String cardValidTo = "";
            String numForRenew = "";
            try {
                cardid = xuFeiVo.getCardId();
                cardValidTo = xuFeiVo.getValidTo();
                numForRenew = selectedMonthId;//选中项
            } catch (Exception e) {
            }

            RequestParams params = HttpUtils.createParams(this);
            params.put("parkid", parkId);

            // cardId from the intent and cardid from the renewal info are sent as separate
            // parameters.
            params.put(StaticData.CARD, cardId);
            // The user id and code come from the inherited userPrefs.
            params.put("eid", userPrefs.getUserId());
            params.put("code", userPrefs.getCode());

            params.put("cardid", cardid);
            params.put("ruleid", ruleId);
            //当前月卡到期时间
            params.put("endtime", cardValidTo);
            //续费时长(月数)
            params.put("num", numForRenew);


            params.put("paytype", payType);

            HttpRequest request = new HttpRequest(UrlData.URL_KETUO_GETTOPAYYUEKA, params, isShowWaiting);
            request.setRequestCode(requestCode);
            if (requestManager == null)
                requestManager = new RequestManager(KetuoMonthCardRenewActivity.this, this);
            requestManager.sendRequest(request);
        }
    }


    @Override
    public void onRequestFailed(HttpRequest request, String msg) {
        // Only the renewal-info request reacts to failure, retrying once with no waiting
        // indicator; a failed rule or pay request gets no action.
        switch (request.getRequestCode()) {
            case REQUEST_GET_XUFEI:
                //获取续费信息，失败后只重试一次
                if (!xuFeiRetried) {
                    xuFeiRetried = true;
                    requestXuFei(false, REQUEST_GET_XUFEI);
                }
                break;
            case REQUEST_PAY:
                break;
        }
    }

    @Override
    public void onRequestSucceeded(HttpRequest request, String response) {
        // Each response is routed by the code set on its request.
        switch (request.getRequestCode()) {
            case REQUEST_PAY:
                parsePayResponse(response);
                break;
            case REQUEST_GET_RULE:
                parseRule(response);//规则
                break;
            case REQUEST_GET_XUFEI:
                parseXuFei(response);//续费信息
                break;
        }
    }


    /**
     * 解析停车月卡的规则
     *
     * @param json
     */
    private void parseRule(String json) {
        try {
            KetuoMonthCardRenewRuleVoResponseEntity list = JsonUtils.fromJson(json, KetuoMonthCardRenewRuleVoResponseEntity.class);
            // Only status "200" counts as success, and otherwise the server message is toasted.
            // Any exception from parsing or from showRule is caught and printed.
            if (list != null && "200".equals(list.getStatus())) {
                rule = list.getVo();
                showRule(rule);
            } else {
                ToastUtils.showText(KetuoMonthCardRenewActivity.this, list.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析续费信息
     *
     * @param json
     */
    private void parseXuFei(String json) {
        try {
            KetuoMonthCardRenewXuFeiVoResponseEntity xuFeiVoResponseEntity = JsonUtils.fromJson(json, KetuoMonthCardRenewXuFeiVoResponseEntity.class);
            if (xuFeiVoResponseEntity != null && "200".equals(xuFeiVoResponseEntity.getStatus())) {
                // xuFeiVo is stored before the pay list is checked, so the pay request can use it
                // even when no codes came back. An empty or missing list leaves the rows as laid
                // out.
                xuFeiVo = xuFeiVoResponseEntity.getVo();

                //交易方式
                ArrayList<String> paytypelist = xuFeiVoResponseEntity.getPaytypelist();
                if (paytypelist != null && paytypelist.size() > 0)
                    showPayTypes(paytypelist);

            } else {
                ToastUtils.showText(KetuoMonthCardRenewActivity.this, xuFeiVoResponseEntity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析服务端返回的支付结果
     *
     * @param responseString
     */
    private void parsePayResponse(String responseString) {
        try {
            KetuoOrderPayResponseEntity responseEntity = JsonUtils.fromJson(responseString, KetuoOrderPayResponseEntity.class);
            if (responseEntity != null && "200".equals(responseEntity.getStatus())) {
                String tradeSN = responseEntity.getPid();
                String payMoney = responseEntity.getPayable();

                // payable arrives in hundredths, so "4500" becomes 45.0 before formatting.
                double payable = Double.parseDouble(payMoney) / 100;
                String payable2 = priceFormat.format(payable);
                //唤起交易
                OrderPayTypeUtil typeUtil = new OrderPayTypeUtil(this);
                // A payable that formats to "0.00" is refused with a toast. Otherwise the channel
                // is chosen from the checkboxes as they stand when the response arrives, not from
                // the payType field.
                if (payable2.equals("0.00")) {
                    ToastUtils.showRes(this, R.string.ketuo_money_error);
                } else if (checkBoxUseAlipayClient.isChecked()) {
                    typeUtil.toAlipayPay(tradeSN, "科拓月卡", "科拓月卡", Double.parseDouble("0.01"));
                } else if (checkBoxWechatPay.isChecked()) {
                    typeUtil.toWeChatPay(payable2, tradeSN, "科拓月卡", false);
                } else if (checkBoxUseUnionPay.isChecked()) {
                    typeUtil.toUnionPay(payable2, tradeSN, "科拓月卡");
                } else {
                    typeUtil.toAlipayPay(tradeSN, "科拓月卡", "科拓月卡", Double.parseDouble("0.01"));
                }
            } else {
                ToastUtils.showText(this, responseEntity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付结果的接收器
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing success extra counts as failure because of the false default.
            String action = intent.getAction();//接收的广播类型
            Boolean isSuccess = intent.getBooleanExtra("success", false);//交易结果
            switch (action) {
                case "com.obtain.order.pay.back":
                    showPayResult(isSuccess);
                    break;
            }
        }
    }
}
