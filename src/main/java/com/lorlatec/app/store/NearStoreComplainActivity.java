/*
 * Sends one complaint about a merchant. The merchant id and shop name come from the launching
 * intent and the text from the edit box. The request goes through a RequestManager that reports
 * back to this activity. A reply with status 200 closes the screen; any other reply only shows its
 * info, so the user can edit the text and send again.
 */
package com.lorlatec.app.store;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 投诉商家：a complaint about one merchant (extras "shopName", "merchant_id"), sent to
 * URL_STORE_COMPLAIN (merchant_id, content, mid). The screen closes once the server took it.
 */
public class NearStoreComplainActivity extends BaseActivity implements RequestCallback {

    private EditText etContent;
    private String merchantId;
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_complain);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_complain_title);
        merchantId = getIntent().getStringExtra("merchant_id");
        TextView tvShopName = findView(R.id.tv_shop_name);
        tvShopName.setText(getIntent().getStringExtra("shopName"));
        etContent = findView(R.id.et_complain_content);
        findViewById(R.id.bt_complain_submit).setOnClickListener(this);
        // The manager delivers replies to this activity's onRequestSuccess and onRequestFailed.
        requestManager = new RequestManager(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests stops replies from reaching an activity that has been
        // destroyed.
        requestManager.cancelAll();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_complain_submit) {
            String content = etContent.getText().toString().trim();
            // Text made only of spaces trims to empty and is rejected before any request is built.
            if (content.length() == 0) {
                ToastUtils.show(this, R.string.shop_complain_empty);
                return;
            }
            RequestParams params = HttpUtils.createParams(this);
            // A missing merchant_id extra is sent as an empty value instead of being left out.
            params.put("merchant_id", merchantId == null ? "" : merchantId);
            params.put("content", content);
            requestManager.execute(new HttpRequest(UrlData.URL_STORE_COMPLAIN, params, true));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        InfoResponseEntity entity = InfoResponseEntity.getInstance(result);
        if (entity == null) {
            ToastUtils.show(this, R.string.get_data_error);
            return;
        }
        // The server's info is shown whether the complaint succeeded or not; only status 200
        // closes the screen.
        ToastUtils.show(this, entity.getInfo());
        if ("200".equals(entity.getStatus())) {
            finish();
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        // A failed request keeps the screen and the typed text, so the user can submit again.
        ToastUtils.show(this, R.string.network_is_error);
    }
}
