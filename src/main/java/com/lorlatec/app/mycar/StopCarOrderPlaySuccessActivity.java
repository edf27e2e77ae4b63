/*
 * Shows the result of a finished parking payment and where to go next. onCreate reads the card and
 * number extras, sets the title and asks the server for the payment record. A "200" reply fills in
 * the pay type and amount, keeps the order id and starts a countdown from the record's expir
 * value. The order-detail button opens StopCarOrderDatailsActivity with that id as the record id,
 * the return button opens ParkingActivity, and both close this screen; onDestroy stops the
 * countdown.
 */
package com.lorlatec.app.mycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mycar.entity.PaymentSuccessItemEntity;
import com.lorlatec.app.mycar.entity.PaymentSuccessRequestEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.CountdownTimeView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class StopCarOrderPlaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView payTypeView,payMoneyView;//支付方式,支付金额
    private TextView titleView;//标题
    /**
     * Started in showPaymentResult and stopped in onDestroy.
     */
    private CountdownTimeView countdownView;

    /**
     * Stays null when the number extra is absent.
     */
    private String number;
    private String cardNumber="";
    /**
     * Filled from the payment reply and empty until then, so tapping order detail before the reply
     * arrives passes an empty record id.
     */
    private String orderId = "";//订单序号

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_car_play_success);
        StatusBarUtils.setStatusBar(this);
        activity = this;
        initView();
        // initView must run first, since showTitle writes to titleView.
        showTitle();
        requestPaymentSuccess();

    }
    private void initView() {
        titleView = findView(R.id.textView_titleBarTitle);
        payTypeView= findView(R.id.textView_pay_type);
        payMoneyView= findView(R.id.textView_pay_money);
        countdownView = findView(R.id.count_down_time_view);
        countdownView.setColorTextView(R.color.common_text_gray_thin);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findView(R.id.button_orderDetail).setOnClickListener(this);//订单详情
        findView(R.id.button_return).setOnClickListener(this);         //返回停车首页

        Intent intent=getIntent();
        if (getIntent().hasExtra(StaticData.CARD))
            cardNumber = getIntent().getStringExtra(StaticData.CARD);
        // hasExtra is checked on getIntent() while the value is read from the local intent; both
        // refer to the same intent.
        if (getIntent().hasExtra("number"))
            number=intent.getStringExtra("number");
    }

    /**
     * 获取支付订单详情
     */
    public void requestPaymentSuccess(){
        RequestParams params= HttpUtils.getParams(this);
        params.put("eid", userSession.getEid());
        params.put("code",userSession.getCode());
        params.put(StaticData.CARD,cardNumber);
        params.put("number",number);
        HttpUtils.request(this, UrlData.URL_PAYMENT_SUCCESS, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    PaymentSuccessRequestEntity paymentSuccessRequestEntity=JsonUtils.parse(content,PaymentSuccessRequestEntity.class);
                    // A null parse result or any status other than "200" shows the server's msg,
                    // or a fixed fallback message when nothing was parsed.
                    if(paymentSuccessRequestEntity!=null&&"200".equals(paymentSuccessRequestEntity.getStatus())){
                        showPaymentResult(paymentSuccessRequestEntity);
                    }else {
                        ToastUtils.show(activity,paymentSuccessRequestEntity!=null?paymentSuccessRequestEntity.getMsg():"获取支付订单详情失败");

                    }
                }catch (Exception e){
                    // The exception is only logged; the screen keeps whatever was set before the
                    // failure, and the countdown may not start.
                    LogUtils.log("智能停车", "出现异常" + e.getMessage());
                }
            }
        });
    }

    /**
     * Throws NumberFormatException if paytype or expir is not an integer. paytype is parsed before
     * any view is set, and expir only after the amount is shown. Paytype 2, 4, 5 and 6 map to
     * their string resources, and any other number maps to R.string.other.
     */
    private void showPaymentResult(PaymentSuccessRequestEntity paymentSuccessRequestEntity) throws Exception{
        PaymentSuccessItemEntity paymentSuccessItemEntity=paymentSuccessRequestEntity.getData();
        orderId =paymentSuccessItemEntity.getId();
        switch (Integer.parseInt(paymentSuccessItemEntity.getPaytype())){
            case 2:
                payTypeView.setText(getString(R.string.paytyme_alipay));
                break;
            case 4:
                payTypeView.setText(getString(R.string.paytyme_wewchat));
                break;
            case 5:
                payTypeView.setText(getString(R.string.paytyme_union));
                break;
            case 6:
                payTypeView.setText(getString(R.string.paytyme_balance));
                break;
            default:
                payTypeView.setText(getString(R.string.other));
                break;
        }
        payMoneyView.setText(paymentSuccessItemEntity.getPaymoney());


        // The first argument is expir parsed as an int; when the countdown finishes a timeout
        // toast appears, and each tick is only logged.
        countdownView.startCountdown(Integer.parseInt(paymentSuccessItemEntity.getExpir()), 0, new CountdownTimeView.CountdownListener() {
            @Override
            public void onFinish() {
                ToastUtils.show(activity,getString(R.string.paytyme_timeout));
            }

            @Override
            public void onTick(int millisUntilFinished, int second) {
                LogUtils.log(millisUntilFinished + "倒计时======》", "" + second);
            }
        });

    }

    /**
     * 设置标题
     */
    public void showTitle(){
        titleView.setText("支付成功");
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_orderDetail:
                //订单详情
                Intent intent=new Intent();
                // Calling finish after startActivity takes this success screen off the back stack,
                // so going back from the details does not return here.
                intent.setClass(this,StopCarOrderDatailsActivity.class);
                intent.putExtra(StaticData.CARD,cardNumber);
                intent.putExtra(StaticData.RECORD_ID,orderId);
                startActivity(intent);
                finish();
                break;
            case R.id.button_return:
                //回到首页

                startActivity(new Intent(this,ParkingActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown that showPaymentResult starts.
        countdownView.stopCountdown();
    }
}
