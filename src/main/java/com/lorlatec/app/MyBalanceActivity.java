/*
 * Shows the member's balance, first from whatever the caller passed as the "balance" extra and
 * then from the server each time the screen resumes. onCreate sets up the title bar, the balance
 * text and two links, one to top up and one to the wallet records; onResume calls loadBalance,
 * whose reply replaces the shown value only on status "0" with a non-null balance. Because
 * onResume follows onCreate, the first fetch also runs when the screen opens.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.ChongZhiActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 我的余额：the account balance, first from the extra "balance" when given, then from
 * URL_LIVEMANAGER_GET_BALANCE ({status, msg, balance}; status "0" is success); leads on to the
 * top-up (ChongZhiActivity) and the wallet records (RechargeRecordListActivity).
 */
public class MyBalanceActivity extends BaseActivity {

    private TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);

        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.home_balance_title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        balanceView = (TextView) findViewById(R.id.textView_balance);
        // The extra may be of any type, hence the untyped get; String.valueOf turns e.g. a double
        // 12.5 into "12.5", and an absent extra shows "0.00".
        Object given = getIntent().getExtras() == null ? null
                : getIntent().getExtras().get("balance");
        showBalance(given == null ? "0.00" : String.valueOf(given));
        findViewById(R.id.button_balance_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyBalanceActivity.this, ChongZhiActivity.class));
            }
        });
        findViewById(R.id.textView_balance_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyBalanceActivity.this, RechargeRecordListActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on the way back from a top-up.
        loadBalance();
    }

    /**
     * Every displayed value goes through the same format string, whether it came from the extra or
     * from the server.
     */
    private void showBalance(String balance) {
        balanceView.setText(getString(R.string.home_balance_value, balance));
    }

    private void loadBalance() {
        // Offline, the screen keeps the earlier value and only toasts; the next onResume tries
        // again.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        MyPreference preference = MyPreference.getInstance(this);
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", "" + preference.getMid());
        params.put("password", preference.getPassword());
        HttpUtils.post(this, UrlData.URL_LIVEMANAGER_GET_BALANCE, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            // getAsJsonObject throws when the reply is not an object, and
                            // getAsString throws on non-plain values; the catch below absorbs both
                            // and leaves the old balance shown.
                            JsonObject reply = new JsonParser().parse(response).getAsJsonObject();
                            JsonElement status = reply.get("status");
                            JsonElement balance = reply.get("balance");
                            // A non-"0" status or a null balance is ignored without any message,
                            // unlike a transport failure, which toasts.
                            if (status != null && "0".equals(status.getAsString())
                                    && balance != null && !balance.isJsonNull()) {
                                showBalance(balance.getAsString());
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToast(MyBalanceActivity.this, R.string.home_load_failed);
                    }
                });
    }
}
