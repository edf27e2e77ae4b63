/*
 * Shows the result of a monthly card renewal: on create it requests the payment details for the
 * card number and car id from the launching intent and fills the bound text views from the
 * response. A loading dialog is shown while the request runs and is dismissed when it finishes or
 * the activity is destroyed. Buttons lead to the parking record list for this card, to the parking
 * main screen, or back.
 */
package com.lorlatec.app.mycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mycar.entity.PaymentSuccessItemEntity;
import com.lorlatec.app.mycar.entity.PaymentSuccessRequestEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 月卡续期成功页面
 */

public class RenewPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.textView_car_num)
    TextView textViewCarNum;
    @BindView(R.id.textView_time_out)
    TextView textViewTimeOut;
    @BindView(R.id.textView_txpire_time)
    TextView textViewTxpireTime;
    @BindView(R.id.textView_pay_type)
    TextView textViewPayType;
    @BindView(R.id.textView_pay_money)
    TextView textViewPayMoney;
    @BindView(R.id.textView_pay_success_time)
    TextView textViewPaySuccessTime;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;

    private Activity activity;
    private String carPid;
    /**
     * Stays empty when the intent has no card extra, and is then sent empty in the request.
     */
    private String carNumber = "";

    private LoadingDialog progressDialog;

    /**
     * The data part of the last successful response, kept after showPaymentResult fills the views.
     */
    private PaymentSuccessItemEntity paymentEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_pay_success);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);

        activity = this;
        if (getIntent().hasExtra(StaticData.CARD)) {
            carNumber = getIntent().getStringExtra(StaticData.CARD);
        }
        carPid = getIntent().getStringExtra("my_car_pid");
        bindClickListeners();
        // Created before the request because its onStart callback shows this dialog.
        progressDialog = new LoadingDialog(this);
        requestPaymentSuccess();
    }

    private void bindClickListeners() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findView(R.id.button_history).setOnClickListener(this);
        findView(R.id.button_back_to_main).setOnClickListener(this);
        textViewTitleBarTitle.setText("月卡续期");
    }

    private void requestPaymentSuccess() {
        RequestParams params = HttpUtils.createParams(this);
        params.put("eid", userSession.getEidString());
        params.put("code", userSession.getCode());
        params.put(StaticData.CARD, carNumber);
        params.put("number", carPid);
        HttpUtils.sendRequest(this, UrlData.URL_PAYMENT_SUCCESS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                try {
                    PaymentSuccessRequestEntity pae = JsonUtils.fromJson(responseString, PaymentSuccessRequestEntity.class);
                    // Only status "200" fills the page; any other parsed response shows its
                    // message as a toast.
                    if (pae != null && "200".equals(pae.getStatus())) {
                        showPaymentResult(pae);
                    } else {
                        ToastUtils.show(activity, pae.getMsg());
                    }
                } catch (Exception e) {
                    LogUtils.log("数据出错", String.valueOf(e.getMessage()));
                    ToastUtils.show(activity, "数据异常");
                }
            }
        });
    }


    private void showPaymentResult(PaymentSuccessRequestEntity pae) {
        try {
            paymentEntity = pae.getData();
            textViewCarNum.setText(carNumber);
            textViewTimeOut.setText(paymentEntity.getRenewaltime());
            try {
                // Expiry and pay type share one try, so a non-numeric expiry string also leaves
                // the pay type unset.
                String endTime = DateUtils.formatExpireTime(Long.parseLong(paymentEntity.getExpir()));
                textViewTxpireTime.setText(endTime);
                // Pay type codes 2, 4, 5 and 6 pick their matching string resources; any other
                // number shows the "other" text, and a non-numeric code throws and is only logged.
                switch (Integer.parseInt(paymentEntity.getPaytype())) {
                    case 2:
                        textViewPayType.setText(getString(R.string.paytyme_alipay));
                        break;
                    case 4:
                        textViewPayType.setText(getString(R.string.paytyme_wewchat));
                        break;
                    case 5:
                        textViewPayType.setText(getString(R.string.paytyme_union));
                        break;
                    case 6:
                        textViewPayType.setText(getString(R.string.paytyme_balance));
                        break;
                    default:
                        textViewPayType.setText(getString(R.string.other));
                        break;
                }
            } catch (Exception e) {
                LogUtils.log("时间出错", e.getMessage());
            }

            // The amount string is shown as received, prefixed with the currency string.
            textViewPayMoney.setText(getString(R.string.yuan) + paymentEntity.getPaymoney());
            try {
                // paytime must be a numeric timestamp string; otherwise the time view is left
                // unchanged.
                String payTime = DateUtils.formatPayTime(Long.parseLong(paymentEntity.getPaytime()));
                textViewPaySuccessTime.setText(payTime);
            } catch (Exception e) {
                LogUtils.log("时间出错", e.getMessage());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.button_history:
                intent.setClass(this, ParkingRecordActivity.class);
                // Opens the record list for the card that was renewed and closes this page so it
                // is not returned to.
                intent.putExtra("type", "0");
                intent.putExtra(StaticData.CARD, carNumber);
                startActivity(intent);
                finish();
                break;
            case R.id.button_back_to_main:
                intent.setClass(this, ParkingActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Nulled after dismissing so a late onFinish callback skips the dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
